// Stand-in for the VR SDK's GL renderer, which no registry here serves; it keeps state and draws nothing.
package com.talmerex.vrkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;

import com.motion.sensor.head.tracking.MotionSensorManager;

import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the VR SDK's GL renderer that VRVideoView drives: it keeps the view and display state
 * it is given and returns it, gives the player a SurfaceTexture to decode into, and draws nothing.
 */
public class VRRenderer {

    /** Told the view position of the picture's centre when the centre is moved. */
    public interface CenterPointCallback {
        void dispatchCenterPoint(Point[] point);
    }

    private final SurfaceTexture outputTexture;
    private SurfaceTexture videoTexture;
    private int viewWidth;
    private int viewHeight;
    private boolean started;
    private boolean playerAttached;
    private MotionSensorManager motionSensor;
    private VRConst.RenderMode renderMode;
    private VRConst.ControlMode controlMode;
    private VRConst.Video3DMode video3DMode;
    private float rotationX;
    private float rotationY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private boolean clearRotation;
    private boolean polarization;
    private Bitmap backgroundImage;
    private float[] videoCoords;
    private final float[] fishEyeParams = new float[4];
    private final float[] distortionCoefficients = new float[2];
    /** Eye-to-screen distance, interpupillary distance, lens power, screen width and height (m). */
    private final float[] displayParams = new float[5];
    private CenterPointCallback centerPointCallback;

    public VRRenderer(Context context, SurfaceTexture outputTexture, int width, int height) {
        this.outputTexture = outputTexture;
        viewWidth = width;
        viewHeight = height;
    }

    public void start() {
        started = true;
    }

    public void release() {
        started = false;
        if (videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
    }

    /**
     * The texture the player's Surface writes decoded frames into.
     */
    public SurfaceTexture getVideoSurfaceTexture() {
        if (videoTexture == null) {
            videoTexture = new SurfaceTexture(0);
        }
        return videoTexture;
    }

    public void setPlayerAttached(boolean attached) {
        playerAttached = attached;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setMotionSensor(MotionSensorManager motionSensor) {
        this.motionSensor = motionSensor;
    }

    public void setRenderMode(VRConst.RenderMode mode) {
        renderMode = mode;
    }

    public void setControlMode(VRConst.ControlMode mode) {
        controlMode = mode;
    }

    public VRConst.ControlMode getControlMode() {
        return controlMode;
    }

    public void setVideo3DMode(VRConst.Video3DMode mode) {
        video3DMode = mode;
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public float getScale() {
        return scaleX;
    }

    /**
     * Multiplies the horizontal scale by a factor.
     */
    public void setScaleX(float factor) {
        scaleX *= factor;
    }

    /**
     * Multiplies the vertical scale by a factor.
     */
    public void setScaleY(float factor) {
        scaleY *= factor;
    }

    /**
     * Moves the picture's centre to (x, y), in parts of the view size.
     */
    public void setCenter(float x, float y, float scale) {
        centerX = x;
        centerY = y;
        if (centerPointCallback != null) {
            centerPointCallback.dispatchCenterPoint(new Point[]{
                    new Point(Math.round(x * viewWidth), Math.round(y * viewHeight))});
        }
    }

    public void setCenterPointCallback(CenterPointCallback callback) {
        centerPointCallback = callback;
    }

    public void setClearRotation(boolean clear) {
        clearRotation = clear;
    }

    /**
     * VR device geometry and physical screen size; a 0 leaves that value as it was.
     */
    public void updateDisplayParams(float distance, float interpupillaryDistance, float lensPower,
                                    float screenWidth, float screenHeight) {
        float[] values = {distance, interpupillaryDistance, lensPower, screenWidth, screenHeight};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != 0) {
                displayParams[i] = values[i];
            }
        }
    }

    public void setPolarization(boolean polarization) {
        this.polarization = polarization;
    }

    public void setBackgroundImage(Bitmap image) {
        backgroundImage = image;
    }

    public void setVideoCoords(float[] coords) {
        videoCoords = coords.clone();
    }

    public void setFishEyeParams(float extendAngle, float centerX, float centerY, float effectRadius) {
        fishEyeParams[0] = extendAngle;
        fishEyeParams[1] = centerX;
        fishEyeParams[2] = centerY;
        fishEyeParams[3] = effectRadius;
    }

    public void setDistortionCoefficients(float x, float y) {
        distortionCoefficients[0] = x;
        distortionCoefficients[1] = y;
    }

    /**
     * Frames drawn per second: none are drawn.
     */
    public float getDisplayRate() {
        return 0;
    }

    /**
     * The renderer's state, as text.
     */
    public String getProfilingInfo() {
        return String.format(Locale.US,
                "started=%b player=%b sensor=%b view=%dx%d mode=%s control=%s 3d=%s rotation=%.1f/%.1f "
                        + "scale=%.2f/%.2f center=%.2f,%.2f clearRotation=%b polarization=%b background=%b "
                        + "coords=%s fisheye=%s distortion=%s display=%s output=%b",
                started, playerAttached, motionSensor != null && motionSensor.isPresent(), viewWidth, viewHeight,
                renderMode, controlMode, video3DMode, rotationX, rotationY, scaleX, scaleY, centerX, centerY,
                clearRotation, polarization, backgroundImage != null, Arrays.toString(videoCoords),
                Arrays.toString(fishEyeParams), Arrays.toString(distortionCoefficients),
                Arrays.toString(displayParams), outputTexture != null);
    }
}
