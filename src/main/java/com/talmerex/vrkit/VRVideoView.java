/*
 * Shows video through a VRRenderer that draws into this TextureView's own SurfaceTexture, and
 * routes touch, key, orientation and visibility input to it. The renderer exists only between
 * onSurfaceTextureAvailable and onSurfaceTextureDestroyed. Most setters save their value in a
 * field and also forward it when a renderer is present, and the creation callback replays those
 * fields onto each new renderer. A media player is given a Surface wrapping the renderer's video
 * texture, and teardown detaches it before releasing both. Center points reported by the renderer
 * reach the app through an inner forwarder that reads the listener field on each call.
 */
package com.talmerex.vrkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.motion.sensor.head.tracking.MotionSensorManager;
import com.talmerex.MediaPlayer.ArcMediaPlayer;
import com.talmerex.vrkit.VRConst.ControlMode;
import com.talmerex.vrkit.VRConst.RenderMode;
import com.talmerex.vrkit.VRConst.Video3DMode;

/**
 * VR渲染控件，基于TextureView，自行管理SurfaceTexture并交给渲染器使用
 */
@SuppressLint("NewApi")
public class VRVideoView extends TextureView implements TextureView.SurfaceTextureListener {
	Context context = null;
	/**
	 * Null before the texture is available and again after it is destroyed, so setters test it
	 * before forwarding.
	 */
	VRRenderer renderer = null;
	MotionSensorManager motionSensor = null;
	/**
	 * Wraps the renderer's video texture. It is made at creation or lazily in setMediaPlayer, and
	 * released on destroy.
	 */
	Surface surface = null;

	/** 自适应屏幕参数，反之可为手机代码设定屏幕尺寸 */
	boolean autoFitScreen = true;

	/** 显示缩放监听器，在改变缩放比例时回调 */
	OnScaleChangedListener scaleChangedListener = null;
	
	// 默认全景视频交互模式
	VRConst.RenderMode renderMode = VRConst.DEFAULT_FULL_SIGHT_RENDER_MODE;
	/**
	 * Cached with renderMode and pushed to each new renderer in onSurfaceTextureAvailable.
	 */
	VRConst.ControlMode controlMode = VRConst.DEFAULT_FULL_SIGHT_CONTROL_MODE;
	VRConst.Video3DMode video3DMode = VRConst.DEFAULT_3D_MODE;

	/**
	 * Holds the position handled by the last MOVE, not the first touch point, because each drag
	 * step overwrites it.
	 */
	float touchDownX = 0.0f;
	float touchDownY = 0.0f;
	float touchX = 0.0f;
	float touchY = 0.0f;
	/**
	 * Reset to the current finger distance after every pinch step, so each scale factor is
	 * relative to the previous event.
	 */
	float pinchStartDistance = 0.0f;
	float pinchDistance = 0.0f;

	/** 触摸响应区域，该值与显示区域的长/宽相等 */
	float viewHeight = 0.0f;
	/**
	 * Pixel size of the view, used to clamp the center and to turn it into the 0..1 fractions
	 * given to setCenter.
	 */
	float viewWidth = 0.0f;
	float centerX = 0.0f;
	float centerY = 0.0f;
	/**
	 * Last renderer scale read during a pinch, passed with every setCenter call.
	 */
	float scale = 1.0f;

	/**
	 * Moves to 1 on first finger down and to 2 when a pointer change leaves exactly two pointers.
	 */
	int touchState = 0; // 0 空闲状态 1 点击模式 2 双指模式

	ArcMediaPlayer mediaPlayer = null;
	// 渲染器创建前暂存的参数，渲染器创建时再设置
	Bitmap backgroundImage = null;
	/**
	 * Kept as a clone of the caller's array and applied only when a renderer is created.
	 */
	float[] videoCoords = null;
	boolean clearRotation = true;
	float distortionCoeffX = 0;
	float distortionCoeffY = 0;

	/**
	 * Kept so creation and orientation changes can pass them again with a new screen size.
	 */
	float vrDeviceParamA = 0.0f;
	float vrDeviceParamB = 0.0f;
	float vrDeviceParamC = 0.0f;
	/**
	 * Physical size in meters. Both must be nonzero for creation to use them instead of measuring
	 * the display.
	 */
	float screenWidth = 0.0f;
	float screenHeight = 0.0f;

	/**
	 * Created once and handed to each renderer. It reads centerPointChangeListener at dispatch
	 * time, so the listener can be set at any point.
	 */
	CenterPointForwarder centerPointForwarder = new CenterPointForwarder();
	OnCenterPointChangeListener centerPointChangeListener = null;

	/** 鱼眼数据 */
	float[] fishEyeParams = { 180.0f, 0.5f, 0.5f, 0.5f };

	/**
	 * Last orientation seen, compared against in onConfigurationChanged to skip repeated updates.
	 */
	int orientation;

	// ********************************************************* Java 标准视图接口 ******************************************************************
	public VRVideoView(Context _context) {
		super(_context);
		context = _context;
		motionSensor = MotionSensorManager.getInstance(context);
		// Registers this view for the texture lifecycle callbacks that create and release the
		// renderer.
		super.setSurfaceTextureListener(this);
	}

	public VRVideoView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		context = _context;
		motionSensor = MotionSensorManager.getInstance(context);
		super.setSurfaceTextureListener(this);
	}

	/**
	 * Callers of this view always get null. The renderer is built from super.getSurfaceTexture()
	 * instead.
	 */
	public final SurfaceTexture getSurfaceTexture() {
		// 独自管理SurfaceTexture,不对外提供
		return null;
	}

	// ********************************************************* 外部调用接口 ******************************************************************

	/**
	 * 是否有陀螺仪传感器
	 * 
	 * @return true 如果有陀螺仪传感器，倾斜手机将控制视图转动 false 则只能用触摸转动视图
	 */
	public boolean isMotionSensorPresent() {
		// Relies on motionSensor being set, which both constructors do.
		return motionSensor.isPresent();
	}

	/**
	 * 改变偏光状态：立体显示
	 * 
	 * @param isPolarization
	 *            ：TRUE：合成偏光 / FALSE：不合成偏光
	 */
	public void enablePolarization(boolean isPolarization) {
		this.renderer.setPolarization(isPolarization);
	}

	/**
	 * 获得Sdk内部记录的画面刷新率
	 */
	public float getDisplayRate() {
		return this.renderer != null ? this.renderer.getDisplayRate() : 0;
	}

	/**
	 * 获得Sdk内部记录的性能统计信息
	 */
	public String getProfilingInfo() {
		return this.renderer != null ? this.renderer.getProfilingInfo() : "N/A";
	}

	/**
	 * 获得上下转动的角度值
	 */
	public float getRotationX() {
		return this.renderer == null ? 0 : this.renderer.getRotationX();
	}

	/**
	 * 设置视频上下转动的角度值
	 * 
	 * @param rotationX
	 */
	public void setRotationX(float rotationX) {
		if (this.renderer != null) {
			this.renderer.setRotationX(rotationX);
		}
	}

	/**
	 * 获得左右转动的角度值
	 */
	public float getRotationY() {
		return this.renderer == null ? 0 : this.renderer.getRotationY();
	}

	/**
	 * 设置视频左右转动的角度值
	 * 
	 * @param rotationY
	 */
	public void setRotationY(float rotationY) {
		if (this.renderer != null) {
			this.renderer.setRotationY(rotationY);
		}
	}

	/**
	 * 获得视频自适应状态下的图像缩放值
	 */
	public float getScale() {
		return (this.renderer == null ? 0 : this.renderer.getScale());
	}

	/**
	 * 设置视频自适应状态下的图像缩放值
	 * 
	 * @param scale
	 */
	public void setScale(float scale) {
		if (this.renderer != null) {
			// Dividing by the current scale turns the target into a ratio, the same form the pinch
			// handler passes. For example, current 2.0 and target 3.0 give 1.5.
			float exactScale = scale / this.renderer.getScale();
			this.renderer.setScaleX(exactScale);
			this.renderer.setScaleY(exactScale);
		}
	}

	/**
	 * 设置渲染模式
	 * 
	 * @param mode
	 */
	public void setRenderMode(RenderMode mode) {
		// Forwards only on a real change with a live renderer. The field is always updated so the
		// next renderer gets it.
		if (this.renderMode != mode && this.renderer != null) {
			this.renderer.setRenderMode(mode);
		}
		this.renderMode = mode;
	}

	/**
	 * 设置3D片源的方向，可选上下两个视图和左右两个视图
	 * 
	 * @param mode
	 */
	public void setVideo3DMode(Video3DMode mode) {
		if (this.video3DMode != mode && this.renderer != null) {
			this.renderer.setVideo3DMode(mode);
		}
		this.video3DMode = mode;
	}

	/**
	 * 设置交互模式
	 * 
	 * @param mode
	 */
	public void setControlMode(ControlMode mode) {
		if (this.controlMode != mode && this.renderer != null) {
			this.renderer.setControlMode(mode);
		}
		this.controlMode = mode;
	}

	/**
	 * 设置VR设备的几何形状参数
	 * 
	 * @param distance
	 *            眼睛到屏幕的距离
	 * @param interpupillaryDistance
	 *            眼睛之间的（左右）距离
	 * @param lensPower
	 *            镜头参数
	 */
	public void setVRDeviceParams(float distance, float interpupillaryDistance,
			float lensPower) {
		vrDeviceParamA = distance;
		vrDeviceParamB = interpupillaryDistance;
		vrDeviceParamC = lensPower;

		// Screen width and height are passed as 0 here.
		if (renderer != null) {
			// 动态生效
			renderer.updateDisplayParams(distance, interpupillaryDistance,
					lensPower, 0, 0);
		}
	}

	/**
	 * 设置屏幕尺寸
	 * 
	 * @param physicalDisplayWidth
	 *            物理显示区域宽度，单位为米
	 * @param physicalDisplayHeight
	 *            物理显示区域高度，单位为米
	 */
	public void setScreenSize(float physicalDisplayWidth,
			float physicalDisplayHeight) {
		// Stops orientation changes from recomputing the size. A 0 width or height makes creation
		// measure the display and switch auto-fit back on.
		autoFitScreen = false;
		screenWidth = physicalDisplayWidth;
		screenHeight = physicalDisplayHeight;
		if (renderer != null) {
			// 动态生效
			renderer.updateDisplayParams(0, 0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * 设置ArcMediaPlayer<br/>
	 * <br/>
	 * Note: 非线程安全接口<br/>
	 * 卸载播放器将触发setSurface(null) <br/>
	 * 设置新的播放器将触发setSurface(surface)<br/>
	 *
	 * @param _mediaPlayer
	 */
	public void setMediaPlayer(ArcMediaPlayer _mediaPlayer) {
		// Three cases. A null player clears the old player's surface. A new player with a live
		// renderer gets the shared Surface. With no renderer, the player is only stored and
		// attached at creation. When one player replaces another, only the new one is given the
		// surface.
		if (_mediaPlayer == null && mediaPlayer != null) {
			mediaPlayer.setSurface(null);
			if (renderer != null) {
				renderer.setPlayerAttached(false);
			}
		} else if (renderer != null && _mediaPlayer != null) {
			if (surface == null) {
				surface = new Surface(renderer.getVideoSurfaceTexture());
			}
			_mediaPlayer.setSurface(surface);
			renderer.setPlayerAttached(true);
		}

		mediaPlayer = _mediaPlayer;
	}

	/**
	 * 设置背景图
	 * 
	 * @param imageBitmap
	 */
	public void setBackgroundImage(Bitmap imageBitmap) {
		// Stored only while no renderer exists. Once forwarded, the value is not kept for a later
		// renderer.
		if (renderer == null) {
			backgroundImage = imageBitmap;
		} else {
			renderer.setBackgroundImage(imageBitmap);
		}
	}

	/**
	 * 设置视频显示位置
	 * 
	 * @param coords
	 *            长度为12的坐标数组
	 * @throws IllegalArgumentException
	 */
	public void setVideoCoords(float[] coords) throws IllegalArgumentException {
		// Requires exactly 12 floats. Null or any other length throws before anything is stored.
		if (coords == null || coords.length != 12) {
			throw new IllegalArgumentException("");
		}

		if (renderer == null) {
			// Cloned so later edits to the caller's array do not change the pending copy. The
			// renderer path passes the array itself.
			videoCoords = coords.clone();
		} else {
			renderer.setVideoCoords(coords);
		}
	}

	/**
	 * 设置视差方向标识
	 * 
	 * @param clear
	 *            true 重置视频方向 false 不重置
	 */
	public void setClearRotationFlag(boolean clear) {
		if (renderer == null) {
			clearRotation = clear;
		} else {
			renderer.setClearRotation(clear);
		}
	}

	/**
	 * 设置鱼眼拓展参数
	 * 
	 * @param extendAngle
	 *            拓展角度
	 * @param centerX
	 *            中心位置x
	 * @param centerY
	 *            中心位置y
	 * @param effectRadius
	 *            有效半径
	 */
	public void setFishEyeVideoParam(float extendAngle, float centerX,
			float centerY, float effectRadius) {
		// Always stored, so a recreated renderer gets the latest values. Defaults are 180, 0.5,
		// 0.5, 0.5.
		fishEyeParams[0] = extendAngle;
		fishEyeParams[1] = centerX;
		fishEyeParams[2] = centerY;
		fishEyeParams[3] = effectRadius;

		if (renderer != null) {
			renderer.setFishEyeParams(extendAngle, centerX, centerY,
					effectRadius);
		}
	}

	/**
	 * 设置畸变校正系数 <br/>
	 * 
	 * @param distortionCorrectionXCoeff
	 *            x方向畸变校正系数 <br/>
	 * @param distortionCorrectionYCoeff
	 *            y方向畸变校正系数 <br/>
	 */
	public void setDistortionCoefficients(float distortionCorrectionXCoeff,
			float distortionCorrectionYCoeff) {
		distortionCoeffX = distortionCorrectionXCoeff;
		distortionCoeffY = distortionCorrectionYCoeff;
		if (renderer != null) {
			renderer.setDistortionCoefficients(distortionCorrectionXCoeff,
					distortionCorrectionYCoeff);
		}
	}

	/**
	 * 设置画面中心点坐标变化的回调
	 *
	 * @param callback
	 */
	public void setOnCenterPointChangeListener(OnCenterPointChangeListener callback) {
		centerPointChangeListener = callback;
	}
	
	/**
	 * 设置缩放监听器 <br/>
	 * 若显示引擎已创建则立即回调当前缩放值
	 * 
	 * @param scaleListener
	 */
	public void setOnScaleChangedListener(OnScaleChangedListener scaleListener) {
		scaleChangedListener = scaleListener;
		// Gives a new listener the current scale at once, but only if a renderer exists.
		if (renderer != null && scaleChangedListener != null) {
			scaleChangedListener.onScaleChanged(renderer.getScale());
		}
	}

	/**
	 * 设备方向改变回调 <br/>
	 * 自适应屏幕时按新的方向更新屏幕物理尺寸<br/>
	 * 
	 * @param newConfig
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Runs only while auto-fitting and on a real orientation change. The new orientation is
		// recorded even with no renderer.
		if (autoFitScreen && orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			if (renderer != null) {
				// 得到当前界面的装置参数
				DisplayMetrics physicalMetrics = getResources()
						.getDisplayMetrics();
				// The context must be an Activity for this cast.
				Point realSize = new Point();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getRealSize(realSize);

				// meter = px / dpi * 0.0254f
				float viewWidth = realSize.x / physicalMetrics.xdpi * 0.0254f;
				float viewHeight = realSize.y / physicalMetrics.ydpi * 0.0254f;

				// 动态生效
				renderer.updateDisplayParams(vrDeviceParamA, vrDeviceParamB,
						vrDeviceParamC, viewWidth, viewHeight);
			}
		}

		super.onConfigurationChanged(newConfig);
	}
	
	//************************************************************* 可见性回调 ******************************************************
	
	/**
	 * 可见时启动传感器，不可见时停止传感器
	 */
	@Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Fetches the sensor again if it is missing, provided a context exists.
        if (motionSensor == null) {
            if (context != null) {
                motionSensor = MotionSensorManager.getInstance(context);
            }
        }
        if (motionSensor != null) {
            // Any visibility other than VISIBLE, INVISIBLE or GONE alike, stops the sensor.
            if (visibility == View.VISIBLE) {
                motionSensor.start();
                
            } else {
                motionSensor.stop();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }
	
	// ****************************************************************************** Touch Events ******************************************************************
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each D-pad press turns the view by 5 degrees, and the key is consumed. It assumes a
		// renderer exists.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			this.renderer.setRotationX(this.renderer.getRotationX() - 5);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			this.renderer.setRotationX(this.renderer.getRotationX() + 5);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			this.renderer.setRotationY(this.renderer.getRotationY() - 5);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			this.renderer.setRotationY(this.renderer.getRotationY() + 5);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (this.renderer != null) {
			// Masking drops the pointer-index bits so multi-touch actions match their base codes.
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					touchState = 1;
					touchDownX = motionEvent.getX();
					touchDownY = motionEvent.getY();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP: {
					// On POINTER_UP the count still includes the lifting finger, so going from two
					// fingers to one restarts a pinch baseline. Any other count falls through to
					// the UP case and ends the gesture.
					if (motionEvent.getPointerCount() == 2) {
						touchState = 2;
						float xSlide = Math.abs(motionEvent.getX(0) - motionEvent.getX(1));
						float ySlide = Math.abs(motionEvent.getY(0) - motionEvent.getY(1));
						pinchStartDistance = (float) Math.sqrt(xSlide * xSlide + ySlide * ySlide);
						if (scaleChangedListener != null) {
							scaleChangedListener.onScaleChanged(renderer.getScale());
						}
						break;
					}
					// 非双指时按抬起处理
				}
				case MotionEvent.ACTION_UP: {
					// After falling through here, drags stay ignored until a fresh ACTION_DOWN.
					touchState = 0;
					break;
				} 
				case MotionEvent.ACTION_MOVE: {
					if (touchState == 1) {
						// *************Touch Down Mode*************
						touchX = motionEvent.getX();
						touchY = motionEvent.getY();
						if (this.renderer.getControlMode() == ControlMode.TOUCH) {
							Point displaySize = new Point();
							((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
									.getDefaultDisplay().getSize(displaySize);
							// 水平滑动对应的角度
							float angle_X = (touchX - touchDownX) * 180 / displaySize.x;
							// 垂直滑动对应的角度
							float angle_Y = (touchY - touchDownY) * 180 / displaySize.y;
							this.renderer.setRotationX(this.renderer.getRotationX() - angle_Y);
							this.renderer.setRotationY(this.renderer.getRotationY() - angle_X);
							// 平移坐标系
							centerX = centerX + (touchDownX - touchX) * 1.0f;
							centerY = centerY + (touchDownY - touchY) * 1.0f;
							centerX = Math.max(0, Math.min(viewWidth, centerX));
							centerY = Math.max(0, Math.min(viewHeight, centerY));
							// 设置画面中心点坐标
							this.renderer.setCenter(centerX / viewWidth, centerY / viewHeight, scale);
						}
						// *************Touch Down Mode End*************
						touchDownX = touchX;
						touchDownY = touchY;
					} else if (touchState == 2 && motionEvent.getPointerCount() == 2) {
						// *************Double Mode On*************
						float xSlide = Math.abs(motionEvent.getX(0) - motionEvent.getX(1));
						float ySlide = Math.abs(motionEvent.getY(0) - motionEvent.getY(1));
						pinchDistance = (float) Math.sqrt(xSlide * xSlide + ySlide * ySlide);

						Point displaySize = new Point();
						((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
						// The ratio of the current to the previous finger distance, for example
						// 200 to 220 px giving 1.1, scales the renderer by that factor.
						this.renderer.setScaleX(pinchDistance / pinchStartDistance);
						this.renderer.setScaleY(pinchDistance / pinchStartDistance);
						scale = this.renderer.getScale();
						// 双指中点
						centerX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
						centerY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
						centerX = Math.max(0, Math.min(viewWidth, centerX));
						centerY = Math.max(0, Math.min(viewHeight, centerY));
						// 设置画面中心点坐标
						this.renderer.setCenter(centerX / viewWidth, centerY / viewHeight, scale);
						if (scaleChangedListener != null) {
							scaleChangedListener.onScaleChanged(renderer.getScale());
						}
						// *************Double Mode On End*************
						pinchStartDistance = pinchDistance;
					}
					break;
				}
			}
		}
		// The result comes from the superclass whether or not the event was used here.
		return super.onTouchEvent(motionEvent);
	}

	/************************************************************* 以下接口回调 - SurfaceTexture事件 ******************************************************/

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture arg0, int width, int height) {
		Log.e("VRVideoView", "onSurfaceTextureAvailable");
		orientation = getResources().getConfiguration().orientation;
		
		// The renderer receives the view's real texture, which this class hides from callers.
		this.renderer = new VRRenderer(getContext(), super.getSurfaceTexture(), width, height);
		surface = new Surface(this.renderer.getVideoSurfaceTexture());
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
		
		// Started before any pending settings are replayed onto it.
		this.renderer.start();
		if (backgroundImage != null) {
			this.renderer.setBackgroundImage(backgroundImage);
		}

		if (videoCoords != null) {
			this.renderer.setVideoCoords(videoCoords);
		}
		this.renderer.setClearRotation(clearRotation);
		this.renderer.setDistortionCoefficients(distortionCoeffX, distortionCoeffY);
		this.renderer.setCenterPointCallback(centerPointForwarder);

		// Manual size applies only if both dimensions are nonzero. Otherwise the display is
		// measured as in onConfigurationChanged.
		if (screenWidth != 0 && screenHeight != 0) {
			this.renderer.updateDisplayParams(vrDeviceParamA, vrDeviceParamB, vrDeviceParamC, screenWidth, screenHeight);
		} else {
			autoFitScreen = true;

			// 得到当前界面的装置参数
			DisplayMetrics physicalMetrics = getResources().getDisplayMetrics();
			Point realSize = new Point();
			((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(realSize);

			// meter = px / dpi * 0.0254f
			float viewWidth = realSize.x / physicalMetrics.xdpi * 0.0254f;
			float viewHeight = realSize.y / physicalMetrics.ydpi * 0.0254f;
			this.renderer.updateDisplayParams(vrDeviceParamA, vrDeviceParamB, vrDeviceParamC, viewWidth, viewHeight);
		}

		// Fisheye values are always sent, using the defaults if never set.
		this.renderer.setFishEyeParams(fishEyeParams[0], fishEyeParams[1], fishEyeParams[2], fishEyeParams[3]);

		if (scaleChangedListener != null) {
			scaleChangedListener.onScaleChanged(renderer.getScale());
		}

		this.renderer.setViewSize(width, height);
		this.renderer.setRenderMode(renderMode);
		this.renderer.setControlMode(controlMode);
		this.renderer.setVideo3DMode(video3DMode);
		this.renderer.setMotionSensor(motionSensor);
		
		// The touch area matches the new view, and the center is reset to its middle using integer
		// division, so a width of 1081 gives 540.
		viewWidth = width;
		viewHeight = height;
		centerX = width / 2;
		centerY = height / 2;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int width, int height) {
		Log.e("VRVideoView", "onSurfaceTextureSizeChanged " + width + "x" + height);
		// Assumes a renderer exists. The center is reset the same way as at creation.
		this.renderer.setViewSize(width, height);
		viewWidth = width;
		viewHeight = height;
		centerX = width / 2;
		centerY = height / 2;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
		Log.e("VRVideoView", "onSurfaceTextureDestroyed");
		// The player is detached before its Surface is released.
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(null);
		}
		if (surface != null) {
			surface.release();
		}
		surface = null;
		
		if (this.renderer != null) {
			this.renderer.release();
		}
		this.renderer = null;
		// Returning false tells TextureView not to release the SurfaceTexture itself after this
		// callback.
		return false;
	}

	/**
	 * No work is done per frame.
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

	}
	
	/** 显示缩放监听器 */
	public interface OnScaleChangedListener {

		/** 显示缩放实际改变时回调本接口 */
		public void onScaleChanged(float scale);
	}
	
	//****************************************************************** 中心点回调接口 ******************************************************
	
	/**
	 * 转发到上层 VRVideoView的CenterPoint
	 */
	class CenterPointForwarder implements VRRenderer.CenterPointCallback {

		@Override
		public void dispatchCenterPoint(Point[] point) {
			// Points from the renderer are dropped when no listener is set.
			if ( centerPointChangeListener != null) {
				centerPointChangeListener.onCenterPointChanged(point);
			}
		}
	}
	
	/**
	 * 提供取得中心点坐标接口
	 */
	public interface OnCenterPointChangeListener {
		
		/**
		 * Receives the Point array exactly as the renderer dispatched it.
		 */
		public void onCenterPointChanged(Point[] point);
	}
}
