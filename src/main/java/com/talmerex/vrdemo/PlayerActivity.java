/*
 * Plays a media URL through ArcMediaPlayer and renders it in a VRVideoView, with on-screen
 * controls, a saved URL list and lens settings. onCreate builds the UI and the player, then
 * openMedia sets the data source and calls prepareAsync. The player callbacks (onPrepared, onInfo,
 * onError, onCompletion, onVideoSizeChanged) move the shared PlayerState field and refresh the UI.
 * The handler's delayed messages poll the playback position and the buffering percent, and hide
 * the scale and rotation hints. Clicks and key events all go through togglePlayback, onStopClick
 * and switchRenderMode, and these act on the same player, state and views.
 */
package com.talmerex.vrdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerex.MediaPlayer.ArcMediaPlayer;
import com.talmerex.demo.R;
import com.talmerex.vrkit.VRConst;
import com.talmerex.vrkit.VRVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class PlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		ArcMediaPlayer.OnCompletionListener, ArcMediaPlayer.OnErrorListener, 
		ArcMediaPlayer.OnInfoListener, ArcMediaPlayer.OnPreparedListener, ArcMediaPlayer.OnSeekCompleteListener,
		ArcMediaPlayer.OnVideoSizeChangedListener, VRVideoView.OnScaleChangedListener {
	private static final String TAG = "ArcVRDemo";
	private static final int HIDE_DELAY_MS = 5000;

	// constants
	public static final int ACTION_ONE = 1;
	public static final int ACTION_TWO = 2;
	public static final int ACTION_THREE = 3;
	public static final int ACTION_TEN = 10;
	public static final int ACTION_ELEVEN = 11;
	static boolean flag;
	// button on dialog
	private Button dialogBtnOpen;
	private Button dialogBtnCancel;
	public String url;
	// ArcPlayer instance
	protected ArcMediaPlayer player;
	// corner coordinates of the video quad
	private float[] quadCoords = new float[]{
			-0.52f, 0.29f, -0.85f,
			-0.52f, -0.29f, -0.85f,
			0.52f, -0.29f, -0.85f,
			0.52f, 0.29f, -0.85f};

	// player status
	enum PlayerState {
		IDLE,
		INITIALIZED,
		PREPARING,
		PREPARED,
		STARTED,
		PAUSED,
		STOPPED,
		PLAYCOMPLETED
	};

	/**
	 * Written by openMedia (PREPARING), onPrepared (PREPARED, then STARTED), togglePlayback,
	 * stopPlayback and onCompletion (STOPPED); togglePlayback and stopPlayback choose their action
	 * from it.
	 */
	PlayerState state = PlayerState.IDLE;
	// list of saved urls
	public ListView listView = null;
	// "duration" holds the max progress of seek bar
	long duration = 0;
	// current screen orientation
	private int orientation = 0;
	private RelativeLayout bottomLayout = null;
	private boolean controlsVisible = true;

	// main screen controls
	private ImageButton playPauseButton = null;
	private ImageButton stopButton = null;
	private ImageButton addButton = null;
	private Button modeButton = null;
	private Button controlButton = null;
	private Button threeDButton = null;
	private TextView endTimeView = null;
	private TextView currentTimeView = null;
	private TextView statusView = null;
	protected TextView metadataView = null;
	// VR video view
	VRVideoView videoView = null;
	// VR controls
	private SeekBar seekBar = null;
	/**
	 * Set by info code 701 and cleared by 702; while it is true the position poll leaves the seek
	 * bar thumb where it is.
	 */
	private boolean buffering = false;

	// controllers for adjusting lens params
	SeekBar lensBar1 = null;
	SeekBar lensBar2 = null;
	SeekBar lensBar3 = null;

	//the width and height of the movie
	int videoWidth = 0;
	/**
	 * Hold the size last passed to onVideoSizeChanged; when the player reports a non-zero aspect
	 * ratio, videoWidth is replaced by an adjusted value, and onConfigurationChanged replays both.
	 */
	int videoHeight = 0;
	//the position of the selected url in the list
	int selectedIndex = 0;
	//whether the activity is launched by an intent
	private int launchedFromIntent = 0;

	int sessionFlag = 0;
	
	private String appId = "YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";
	private String appSecret = "YOUR_APP_SECRET";
	
	/**
	 * Runs on the main thread and drives the UI timers: ACTION_ONE polls the position every 500
	 * ms, ACTION_TWO polls the buffer percent every 300 ms, ACTION_THREE opens the current url,
	 * and ACTION_TEN and ACTION_ELEVEN hide the scale and rotation hints.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Self-rescheduling position poll, started by onPrepared and stopped by
				// stopPlayback, onCompletion and the back key.
				case ACTION_ONE: {
					// Removing any queued copy first keeps at most one poll pending, even if the
					// message is sent again while a poll is waiting.
					handler.removeMessages(ACTION_ONE);
					if (player != null) {
						int curPos = 0;
						try {
							curPos = player.getCurrentPosition();
						} catch (IllegalStateException e) {
							// If the player is in a state where it can't report a position, the
							// break skips the reschedule, so polling stops until something sends
							// ACTION_ONE again.
							break;
						}
						currentTimeView.setText(formatTime(curPos));
						// The thumb is not moved while the user holds it, while paused or while
						// buffering, so a drag in progress is not pulled back to the playing
						// position.
						if (seekBar.isPressed() || state == PlayerState.PAUSED || buffering)
							;
						else
							seekBar.setProgress(curPos);
						handler.sendEmptyMessageDelayed(ACTION_ONE, 500);

						// onPrepared sets the status to "Opened"; the first poll that finds the
						// player running and not buffering turns it into "Playing".
						if (player.isPlaying() && !buffering && statusView.getText().toString().equals("Opened"))
							statusView.setText("Playing");
					}
					break;
				}
				
				// Buffer poll, started by info code 701 and removed by code 702, or by
				// stopPlayback and onCompletion.
				case ACTION_TWO: {
					handler.removeMessages(ACTION_TWO);
					if (player != null) {
						int percent = 0;
						try {
							percent = player.getCurrentBufferingPercent();
						} catch (IllegalStateException e) {
							break;
						}
						statusView.setText("Buf:" + percent);
						handler.sendEmptyMessageDelayed(ACTION_TWO, 300);
					}
	
					break;
				}
				
				// Sent, delayed by 200 ms, from onCreate when the launching intent carries a url,
				// so the file opens after onCreate has finished building the views.
				case ACTION_THREE: {
					try {
						openMedia();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				// Both hide messages are sent 2000 ms after the latest scale or rotation change;
				// each change cancels the pending one, so the hint disappears 2 s after the last
				// change.
				case ACTION_TEN: {
					handler.removeMessages(ACTION_TEN);
					((TextView)PlayerActivity.this.findViewById(R.id.scale)).setVisibility(View.INVISIBLE);
					break;
				}
				case ACTION_ELEVEN: {
					handler.removeMessages(ACTION_ELEVEN);
					((TextView)PlayerActivity.this.findViewById(R.id.rotation)).setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	};

	// array list storing url items
	private AlertDialog dialog = null;
	private ArrayList<Map<String, Object>> urlItems = new ArrayList<Map<String, Object>>();
	/**
	 * Tried first; loadUrlList switches to url.txt on external storage when this file is missing
	 * or unreadable, and saveUrlList then writes to whichever file was chosen.
	 */
	private File urlFile = new File("/data/local/tmp/url.txt");
	/**
	 * Used both to split the file in loadUrlList and to end each entry in saveUrlList, so a saved
	 * list reads back entry for entry.
	 */
	final private String LINE_SEPARATOR = "\r\n";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Application-level setup runs before any view or the player is created.
		MyApplication.applicationInit(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.vrdemo_streamingplayer);

		// Kept so onConfigurationChanged can tell a real orientation change from other
		// configuration changes.
		orientation = this.getResources().getConfiguration().orientation;

		bottomLayout = (RelativeLayout) findViewById(R.id.bottoml);
		playPauseButton = (ImageButton) findViewById(R.id.but_play_pausel);
		playPauseButton.setOnClickListener(this);
		stopButton = (ImageButton) findViewById(R.id.but_stop);
		stopButton.setOnClickListener(this);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		threeDButton = (Button) findViewById(R.id.but_3d);
		threeDButton.setOnClickListener(new View.OnClickListener() {
			boolean flag = false;
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				flag = ! flag;
				threeDButton.setText(flag ? "上下" : "左右");
				videoView.setVideo3DMode(flag ? VRConst.Video3DMode.TopBottom : VRConst.Video3DMode.LeftRight);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		lensBar1 = (SeekBar)findViewById(R.id.lensparam1);
		// Progress 0..40 maps to 40..80 mm, and the view gets metres: progress 20 shows "60mm" and
		// passes 0.001f * 60 = 0.06f as the first parameter.
		lensBar1.setMax(40);
		lensBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			TextView label = (TextView)findViewById(R.id.lenstext1);
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				label.setText(String.format("%dmm", progress + 40));
				if (fromUser) {
					// Only user drags reach the view; programmatic setProgress calls (from
					// loadLensParams) just update the label, which matters because videoView is
					// still null when those run.
					videoView.setVRDeviceParams(0.001f * (progress + 40), 0.001f * (lensBar2.getProgress() + 30), 0.001f * (lensBar3.getProgress() + 40));
				}
			}
		});
		
		lensBar2 = (SeekBar)findViewById(R.id.lensparam2);
		// Progress 0..20 maps to 30..50 mm for the second parameter.
		lensBar2.setMax(20);
		lensBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			TextView label = (TextView)findViewById(R.id.lenstext2);
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				label.setText(String.format("%dmm", progress + 30));
				if (fromUser) {
					videoView.setVRDeviceParams(0.001f * (lensBar1.getProgress() + 40), 0.001f * (progress + 30), 0.001f * (lensBar3.getProgress() + 40));
				}
			}
		});
		
		lensBar3 = (SeekBar)findViewById(R.id.lensparam3);
		// Progress 0..10 maps to 40..50 mm for the third parameter.
		lensBar3.setMax(10);
		lensBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			TextView label = (TextView)findViewById(R.id.lenstext3);
			@SensorsDataInstrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				label.setText(String.format("%dmm", progress + 40));
				if (fromUser) {
					videoView.setVRDeviceParams(0.001f * (lensBar1.getProgress() + 40), 0.001f * (lensBar2.getProgress() + 30), 0.001f * (progress + 40));
				}
			}
		});
		loadLensParams();
		videoView = (VRVideoView) findViewById(R.id.textureView);
		videoView.setOnScaleChangedListener(this);
	
		videoView.setVideo3DMode(VRConst.Video3DMode.LeftRight);

		try {
			// A failed decode yields null, which is logged and still passed to setBackgroundImage.
			InputStream inputStream = getAssets().open("360.jpg");
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			if (bitmap != null) {
				Log.d("ArcVRDemo", "bitmap:width=" + bitmap.getWidth() + " ,height=" + bitmap.getHeight());
			} else {
				Log.d("ArcVRDemo", "bitmap == null");
			}
			videoView.setBackgroundImage(bitmap);
			// quadCoords gives the four corners (x, y, z) of a quad at z = -0.85, 1.04 wide and
			// 0.58 high, about a 1.79:1 shape.
			videoView.setVideoCoords(quadCoords);

			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			Point p = new Point();
			this.getWindowManager().getDefaultDisplay().getRealSize(p);

			// Pushes the lens values loaded above, because the seek bar listeners did not forward
			// them.
			videoView.setVRDeviceParams(0.001f * (lensBar1.getProgress() + 40), 0.001f * (lensBar2.getProgress() + 30), 0.001f * (lensBar3.getProgress() + 40));
			// Physical screen size in metres: pixels / dpi gives inches, times 0.0254. For example
			// 1080 px at 440 dpi is about 2.45 in, or about 0.0623 m.
			videoView.setScreenSize(p.x / metrics.xdpi * 0.0254f, p.y / metrics.ydpi * 0.0254f);
			// The 3D packing button appears only for the VR3DVIEW, VR3DVIEW180 and
			// VR3DVIEWLEFTONLY render modes; switchRenderMode repeats this check.
			if (renderMode != VRConst.RenderMode.VR3DVIEW 
				&& renderMode != VRConst.RenderMode.VR3DVIEW180 
				&& renderMode != VRConst.RenderMode.VR3DVIEWLEFTONLY) { 
				threeDButton.setVisibility(View.GONE);
			} else {
				threeDButton.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			Log.d(TAG, "exception:" + e.toString());
		}

		// Must run before setRenderMode so that, on a device without a motion sensor, controlMode
		// and modeIndex already fall back to touch.
		applyControlMode();
		videoView.setRenderMode(renderMode);

		currentTimeView = (TextView) findViewById(R.id.time1);
		currentTimeView.setText(formatTime(0));
		endTimeView = (TextView) findViewById(R.id.time2);
		endTimeView.setText(formatTime(0));
		statusView = (TextView) findViewById(R.id.status);
		statusView.setText("Idle");
		metadataView = (TextView) findViewById(R.id.metadata);
		modeButton = (Button) findViewById(R.id.but_mode);
		modeButton.setOnClickListener(this);
		// labelRes is a string resource id, so this uses setText(int).
		modeButton.setText(modes[modeIndex].labelRes);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

		mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		selectLayout = (RelativeLayout) findViewById(R.id.SelectLayout);
		listView = (ListView) findViewById(R.id.listitem);

		controlButton = (Button) findViewById(R.id.but_control);
		controlButton.setOnClickListener(new View.OnClickListener() {
			boolean gyroscope = false;

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (videoView != null) {
					gyroscope = !gyroscope;
					controlButton.setText(gyroscope ? "感" : "触");
					controlMode = gyroscope ? VRConst.ControlMode.GYROSCOPE : VRConst.ControlMode.TOUCH;
					applyControlMode();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		final ImageButton paramsButton = (ImageButton)findViewById(R.id.paramset);
		paramsButton.setOnClickListener(new View.OnClickListener() {
			boolean open = false;
			RelativeLayout panel = (RelativeLayout)findViewById(R.id.vrparam);

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (open) {
					open = false;
					paramsButton.setImageResource(R.drawable.vrdemo_face_off);
					panel.setVisibility(View.GONE);
				} else {
					open = true;
					paramsButton.setImageResource(R.drawable.vrdemo_face_on);
					panel.setVisibility(View.VISIBLE);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// get url list
		loadUrlList();

		// The adapter is bound to the urlItems list itself; addUrlToList edits that list and then
		// calls notifyDataSetChanged.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, urlItems, R.layout.vrdemo_footer_selectview, new String[]{
				"url"}, new int[]{R.id.url});
		listView.setAdapter(simpleAdapter);
		// Only the most recently selected row is highlighted: the previous row is painted white
		// again before the new one turns dark gray.
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			View previousView = null;

			@SensorsDataInstrumented
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("VRDemo", "selected " + position + "," + id);
				if (previousView != null)
					previousView.setBackgroundColor(Color.WHITE);
				view.setBackgroundColor(Color.DKGRAY);
				previousView = view;
				selectedIndex = position;
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.e("VRDemo", "nothing selected");
			}
		});
		listView.requestFocus();
		listView.setSelection(selectedIndex);//默认选中第一个Item
		// Up and down wrap around: up from row 0 gives -1 + count, the last row; down from the
		// last row gives count - count = 0. Both key actions are consumed, but the selection moves
		// only on ACTION_UP.
		listView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View view, int keyCode, KeyEvent event) {
				int newPos = 0;
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						newPos = listView.getSelectedItemPosition() - 1;
						Log.d(TAG, "newPos: " + newPos);
						if (newPos < 0) {
							newPos += listView.getCount();
						}
						if (event.getAction() == KeyEvent.ACTION_UP)
							listView.setSelection(newPos);
						return true;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						newPos = listView.getSelectedItemPosition() + 1;
						Log.d(TAG, "newPos: " + newPos);
						if (newPos >= listView.getCount()) {
							newPos = newPos - listView.getCount();
						}
						if (event.getAction() == KeyEvent.ACTION_UP)
							listView.setSelection(newPos);
						return true;
				}
				
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SensorsDataInstrumented
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The url comes from the row's text view, trimmed, not from urlItems by position.
				TextView tv = (TextView)view.findViewById(R.id.url);
				url = tv.getText().toString().trim();
				Log.d(TAG, "onItemClick" + position);
				try {
					mainLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
					selectLayout.setVisibility(View.GONE);
					setVideoVisible(true);
					openMedia();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

		// The activity starts on the player screen with the url list hidden; the list appears
		// through togglePlayback in IDLE or STOPPED, or through handleBack.
		mainLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		selectLayout.setVisibility(View.GONE);
		setVideoVisible(true);

		Log.e(TAG, "new ArcMediaPlayer " + this.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
		// The player is set up once here (config file, validation, reset) before any openMedia
		// call; retryPlayback repeats the same sequence on a new instance.
		player = new ArcMediaPlayer();
		player.setConfigFile(this, this.getFilesDir()
				.getAbsolutePath() + "/MV3Plugin.ini");
		player.validate(PlayerActivity.this, appId, appKey, appSecret);
		player.reset();
		Intent intent = getIntent();
		if (intent != null) {
			// When a url is found it is opened through the delayed ACTION_THREE message, and
			// launchedFromIntent = 1 makes stop and completion finish the activity and makes
			// openMedia leave the dialog alone.
			url = resolveUri(this, intent.getData());
			Log.d(TAG, "URL: " + url);
			if (url != null) {
				handler.removeMessages(ACTION_THREE);

				handler.sendEmptyMessageDelayed(ACTION_THREE, 200);
				launchedFromIntent = 1;
			}

		}
	}

	/**
	 * Turns an intent Uri into a string the player accepts, or null when the uri or context is
	 * null.
	 */
	private static String resolveUri(Context context, Uri uri) {
		if (uri == null || context == null)
			return null;
		String result = null;
		Cursor cursor = null;
		Log.d(TAG, "uri=" + uri.toString());

		String uriStr = uri.toString();
		if (uriStr.startsWith("http://") || uriStr.startsWith("rtmp://")
				|| uriStr.startsWith("rtsp://")) {
			result = uriStr.replaceAll("%20", " ");
		} else if (uri.toString().startsWith("file://")) {
			result = uriStr.replaceAll("%20", " ");
			result = result.replaceAll("%25", "%");
		} else {
			// fall back to the uri itself when the resolver gives no path
			result = uriStr;
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			// The first row's data column wins. Without a row or a data column, the uri string
			// stays the result.
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column >= 0) {
					result = cursor.getString(column);
				}
			}
		}
		// The cursor is set only on the content-resolver branch, so it is closed only there.
		if (null != cursor) {
			cursor.close();
		}

		return result;
	}

	/**
	 * Detaches the player from the view before reset and release, then drops the reference so
	 * later callbacks see player as null.
	 */
	@Override
	protected void onDestroy() {
		Log.d(TAG, "Destory");
		if (null != videoView) {
			videoView.setMediaPlayer(null);
		}
		if (player != null) {
			if (null != videoView) {
				videoView.setMediaPlayer(null);
			}
			player.reset();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Milliseconds to hh:mm:ss with truncation: 3725000 ms is 3725 s, which gives hour 1, min 2,
	 * sec 5 and "01:02:05". Hours are not wrapped, so 100 h prints as "100".
	 */
	private String formatTime(int curPos) {
		curPos = curPos / 1000;
		int sec = curPos % 60;
		int min = (curPos / 60) % 60;
		int hour = curPos / 3600;

		return String.format("%02d:%02d:%02d", hour, min, sec).toString();
	}

	/**
	 * A size of at most 1 x 1 hides the view: it gets zero size and is moved to the display's
	 * bottom-right corner. Any other size is applied as given. The view's layout params must be
	 * AbsoluteLayout params or the cast throws.
	 */
	public void setVideoBounds(int x, int y, int w, int h) {
		if (w <= 1 && h <= 1) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) videoView
					.getLayoutParams();
			layoutParams.x =  this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			layoutParams.y =  this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
			layoutParams.width = 0;
			layoutParams.height = 0;
			videoView.setLayoutParams(layoutParams);
			Log.e("VRDemo", "[0]x="+layoutParams.x+"y="+layoutParams.y+"w="+layoutParams.width+"h="+layoutParams.height);
		} else {
			Log.e("VRDemo", "[1]x="+x+"y="+y+"w="+w+"h="+h);
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) videoView
					.getLayoutParams();
			Log.e("VRDemo", "[2]x="+layoutParams.x+"y="+layoutParams.y+"w="+layoutParams.width+"h="+layoutParams.height);
			layoutParams.x = x;
			layoutParams.y = y;
			layoutParams.width = w;
			layoutParams.height = h;
			videoView.setLayoutParams(layoutParams);
			Log.e("VRDemo", "[3]x="+layoutParams.x+"y="+layoutParams.y+"w="+layoutParams.width+"h="+layoutParams.height);
		}
	}

	// on seek bar changes
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Changes to any seek bar are ignored here; the playback seek happens once, in
		// onStopTrackingTouch.
		if (!fromUser)
			return;
		if (seekBar == this.seekBar) {
		} else {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d(TAG, "start tracking touch");
		if (seekBar == this.seekBar) {
			// do nothing
		} else {
			// do nothing
		}
	}

	/**
	 * Seeks to the bar's progress in milliseconds, unless the player is IDLE. onKeyUp also calls
	 * it after rewind and fast forward so the jump takes effect.
	 */
	@SensorsDataInstrumented
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d(TAG, "stop tracking touch");
		if (seekBar == this.seekBar) {
			if (null != player && state != PlayerState.IDLE)
				player.seekTo(seekBar.getProgress());
		} else {
			// do nothing
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
	}

	/**
	 * Only a change of orientation acts. The bottom bar is resized to 100 px high across the full
	 * width (hidden while its params change), the video is laid out again from the stored size,
	 * and the physical screen size is recomputed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("VRDemo", "onConfigurationChanged, " + newConfig.orientation + ","+newConfig.keyboardHidden+","+newConfig.screenWidthDp+"x"+newConfig.screenHeightDp);
		if (newConfig.orientation != orientation){
			if (controlsVisible) {
				bottomLayout.setVisibility(View.GONE);
			}
			int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			orientation = newConfig.orientation;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
			if (null != params) {
				params.height = 100;
				params.width = width;
				bottomLayout.setLayoutParams(params);
			}
			if (controlsVisible) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			// Replays the last known size so the layout fits the new display dimensions.
			onVideoSizeChanged(player, videoWidth, videoHeight);

			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			Point p = new Point();
			this.getWindowManager().getDefaultDisplay().getRealSize(p);
			videoView.setScreenSize(p.x / metrics.xdpi * 0.0254f, p.y / metrics.ydpi * 0.0254f);
		}

		super.onConfigurationChanged(newConfig);
	}

	public static boolean isSafeName(String base) {

		if (base == null || base.length() == 0) {
			return false;
		}
		boolean ret = true;
		String FORBIDDEN_FILE_CHAR = "\\*<>|\n";
		for (int i = 0; i < base.length(); i++) {
			// The bound 6 is the length of the forbidden-character string above; the break exits
			// only the inner loop, and the result stays false once set.
			for (int j = 0; j < 6; j++) {
				char c = base.charAt(i);
				if (c == FORBIDDEN_FILE_CHAR.charAt(j))
				{
					ret = false;
					break;
				}
			}
		}

		return ret;
	}

	// get url list
	private void loadUrlList() {
		// Fills urlItems from the url file at startup; any IO failure is logged and leaves the
		// list as read so far.
		Log.e("getUrlList", "getUrlList 0 ,m_fileUrl:" + urlFile);
		try {
			Log.e("getUrlList", "getUrlList 1 ");
			
			if (urlFile != null) {
				
				Log.e("getUrlList", "getUrlList 2 ");
				
				// The fallback file replaces urlFile for good, so saveUrlList later writes there
				// too.
				if (!urlFile.exists() || !urlFile.canRead())
				{
					urlFile = new File( Environment.getExternalStorageDirectory().getPath() + "/url.txt");
				}
				if (urlFile.exists() && urlFile.canRead()) {
					Log.e("getUrlList", "getUrlList 3 ");
					
					FileInputStream is = new FileInputStream(urlFile);
					Log.e("getUrlList", "getUrlList 4, is:" + is);
					// The buffer is sized from available() and read whole; an empty file skips the
					// read and yields no entries.
					int len = is.available();
					StringBuffer sb = new StringBuffer();
					String[] str_list = null;

					if (len != 0) {
						byte[] buffer = new byte[len];
						Log.e("getUrlList", "getUrlList 5, buffer:" + len+ "  " + buffer);
						Log.e("getUrlList", "getUrlList 6, sb:" + sb);
						while ((is.read(buffer)) != -1) {
							Log.e("getUrlList", "getUrlList 7:" + len+ "  " + buffer);
							
							sb.append(new String(buffer));
						}
						Log.e("getUrlList", "getUrlList 8");
						
						System.out.println(sb.toString());
					}
					is.close();
					// Entries must be separated by CRLF; text with LF-only line breaks stays one
					// entry, which isSafeName then rejects when opened because it contains '\n'.
					str_list = sb.toString().split(LINE_SEPARATOR);
					if (str_list != null) {
						for (int i = 0; i < str_list.length; i++) {

							// Drops empty pieces, such as the one after a trailing separator.
							if (str_list[i].compareToIgnoreCase("") != 0) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("url", str_list[i]);
								urlItems.add(map);
							}

						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("getUrlList", "getUrlList 61");
			e.printStackTrace();
		} catch (IOException e) {

			Log.e("getUrlList", "getUrlList 62");
			
			e.printStackTrace();
		}
	}

	// save url list
	private void saveUrlList() {
		// Rewrites the whole file from urlItems, each url followed by CRLF, in list order; called
		// after stop and after completion.
		Log.e("saveUrlList", "saveUrlList 0 ,m_fileUrl:" + urlFile);
		
		if (urlFile != null) {
			if (urlFile.exists()) {
				urlFile.delete();
			}
			try {
				urlFile.createNewFile();
				StringBuffer sb = new StringBuffer();
				Log.e("saveUrlList", "saveUrlList 1 ,sb:" + sb);
				for (int i = 0; i < urlItems.size(); i++) {
					sb.append(urlItems.get(i).get("url"));
					sb.append(LINE_SEPARATOR);
				}
				FileOutputStream os = new FileOutputStream(urlFile);
				Log.e("saveUrlList", "saveUrlList 2 ,os:" + os);
				System.out.println(sb.toString());
				os.write(sb.toString().getBytes());
				os.flush();
				os.close();
			} catch (IOException e) {
				Log.e("saveUrlList", "saveUrlList 71:" );
				
				e.printStackTrace();
			}
		}
	}

	// add url to url list
	private void addUrlToList(String strUrl) {
		boolean bAlreadyContained = false;
		for (int j = 0; j < urlItems.size(); j++) {
			if (strUrl.compareToIgnoreCase(urlItems.get(j).get("url")
					.toString()) == 0) {
				bAlreadyContained = true;
				break;
			}
		}
		if (bAlreadyContained == false) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("url", strUrl);

			urlItems.add(0, map);
			((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	public void showToast(String message, boolean isLongDuration) {
		Toast.makeText(this, message,
				isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	// create url edit dialog
	public void showUrlEditDialog(String message, String strDefaultUrl) {
		// Builds a dialog prefilled with strDefaultUrl. Confirm reads the trimmed text into url
		// and opens it; the dialog is then closed by openMedia's cancel call, except for intent
		// launches, and Cancel just closes it.
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(
				R.layout.vrdemo_dialog_edit_text, null);
		EditText editText = (EditText) dialogView
				.findViewById(R.id.edittext_edit);
		editText.getEditableText().insert(0, strDefaultUrl);

		dialogBtnOpen = (Button) dialogView.findViewById(R.id.plsBtnConfirm);
		dialogBtnCancel = (Button) dialogView.findViewById(R.id.plsBtnCancel);
		dialogBtnOpen.requestFocus();
		dialog = new AlertDialog.Builder(this).create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();

		// The window attributes exist only after show(), so the full-width sizing has to come
		// after it.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		View.OnClickListener listener = new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.plsBtnConfirm) {
					Log.e("VRDemo", "showOpenURLDlg 5");
					EditText et = (EditText) dialogView
							.findViewById(R.id.edittext_edit);
					Log.e("VRDemo", "showOpenURLDlg 6");
					url = et.getText().toString().trim();
					try {
						mainLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.INVISIBLE);
						selectLayout.setVisibility(View.GONE);
						setVideoVisible(true);
						openMedia();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (id == R.id.plsBtnCancel) {
					Log.e("VRDemo", "showOpenURLDlg 15");
					dialog.cancel();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};

		dialogBtnOpen.setOnClickListener(listener);
		dialogBtnCancel.setOnClickListener(listener);
	}
	
	private void setVideoVisible(boolean show) {
		videoView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Play/pause button and center key: IDLE shows the url list; STARTED pauses; PAUSED resumes;
	 * STOPPED resets the player to IDLE and shows the list. PREPARING and PREPARED do nothing.
	 */
	private void togglePlayback() {
		switch (state) {
		case IDLE:
			 Log.e("VRDemo", "onClick,but_open:begin");

			mainLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
			
			listView.requestFocus();
			setVideoVisible(false);
			 Log.e("VRDemo", "onClick,but_open:End");
			break;
		case STARTED:
			setKeepScreenOn(this, true);
			Log.e("VRDemo", "onClick,but_pause:begin");
			statusView.setText("Pause");
			playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_play);
			state = PlayerState.PAUSED;
			player.pause();
			 Log.e("VRDemo", "onClick,but_pause:end");
			break;
		case STOPPED:
			setKeepScreenOn(this, false);
			 Log.e("VRDemo", "onClick,but_play:begin");
			duration = 0;
			state = PlayerState.IDLE;
			if(null!=player){
				player.reset();
			}
			statusView.setText("Idle");

			mainLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
			
			listView.requestFocus();
			setVideoVisible(false);
			 Log.e("VRDemo", "onClick,but_play:end");
			break;
		case PAUSED:
			 Log.e("VRDemo", "onClick,but_play:begin");
			player.start();
			state = PlayerState.STARTED;
			playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_pause);
			statusView.setText("Playing");
			 Log.e("VRDemo", "onClick,but_play:end");
			break;
		}
	}
	/**
	 * Back from the url list returns to the player screen. Otherwise a playing player is stopped,
	 * and a non-playing one switches to the list and finishes the activity.
	 */
	private void handleBack() {
		if (selectLayout.getVisibility() == View.VISIBLE) {
			mainLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			selectLayout.setVisibility(View.GONE);
			setVideoVisible(true);
		} else {
			final boolean isPlaying = player.isPlaying();
			if (isPlaying) {
				this.onStopClick();
			} else {
				mainLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
	            listView.setVisibility(View.VISIBLE);
				listView.requestFocus();
				setVideoVisible(false);
				
				this.finish();
			}
		}
	}
	/**
	 * Clears the time and seek bars, stops and resets the player, lets the screen sleep and saves
	 * the url list; intent launches then finish the activity.
	 */
	private void onStopClick() {
		Log.e("VRDemo", "onClick,but_stop:Begin");
		endTimeView.setText(formatTime(0));
		playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_play);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

		stopPlayback();
		player.reset();
		setKeepScreenOn(PlayerActivity.this, false);
		saveUrlList();
		Log.e("VRDemo", "onClick,but_stop:end," + 0);
		if(launchedFromIntent==1){
			Log.d("VRDemo", "Intent Click stop out");
			this.finish();
		}
	}
	/**
	 * Dispatches the main-screen buttons by view id, then records the click with the analytics
	 * helper.
	 */
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_play_pausel) {
			togglePlayback();
		} else if (v.getId() == R.id.but_stop) {
			onStopClick();
		} else if (v.getId() == R.id.btn_add) {
			showUrlEditDialog("", "");
		} else if (v.getId() == R.id.but_mode) {
			switchRenderMode(false);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * From IDLE only the end time is cleared. Otherwise the state becomes STOPPED, the player
	 * stops, the view drops the player and both polling messages are removed.
	 */
	@SuppressLint("DefaultLocale")
	protected void stopPlayback() {
		endTimeView.setText(formatTime(0));
		if (state == PlayerState.IDLE)
			return;
		statusView.setText("stopped");
		state = PlayerState.STOPPED;
		playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_play);
		if(null!=player){
			player.stop();
		}
		if(videoView != null) {
			videoView.setMediaPlayer(null);
		}
		Log.e("VRDemo", "stopPlayback");
		setKeepScreenOn(this, false);
		// remove message
		handler.removeMessages(ACTION_ONE);
		handler.removeMessages(ACTION_TWO);
	}

	void showMetadata(String url) {
		Log.e(TAG, "Showing metadata");
		if (url == null) {
			return;
		}

		String strDecodeMode = (true == player.isHardware())?"HW":"SW";
		Log.e("VRDemo", "Video Decode: " + strDecodeMode);
		int type = 0;
		if (url.contains("rtsp://")) {
			type = 1;
		} else if (url.contains("http://")) {
			type = 0;
		} else if (url.contains("udp://") || url.contains("igmp://")) {
			type = 2;
		} else if(url.contains("rtmp://")) {
			type = 3;
		} else {
			type = 10;
		}

		String main_info = null;
		String sourceStr = "Other";
		switch (type) {
		case 0:
			sourceStr = "HTTP";
			break;
		case 1:
			sourceStr = "RTSP";
			break;
		case 2:
			sourceStr = "UDP";
			break;
		case 3:
			sourceStr = "RTMP";
			break;
		}

		int vw = player.getVideoWidth();
		int vh = player.getVideoHeight();

		main_info = String.format("%d x %d, " + sourceStr + ", " + strDecodeMode, vw, vh);

		metadataView.setText(main_info);
	}

	// on buffering updates
	public void onBufferingUpdate(ArcMediaPlayer arg0, int percent) {
		// The secondary progress is the buffered share of the duration: 600000 ms at 25 % gives
		// 150000.
		Log.d(TAG, "onBufferingUpdate percent: " + percent);
		seekBar.setSecondaryProgress((int)(duration * percent / 100));
	}

	/**
	 * End of media: stops the player, sets STOPPED, clears the bars and polls, and saves the url
	 * list; an intent launch finishes the activity.
	 */
	@Override
	public void onCompletion(ArcMediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		player.stop();
		state = PlayerState.STOPPED;
		statusView.setText("Stop");

		playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_play);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		handler.removeMessages(ACTION_ONE);
		handler.removeMessages(ACTION_TWO);
		
		// Cleared so the next onPrepared runs its own layout call.
		videoSizeKnown = false;
		saveUrlList();
		if(launchedFromIntent==1){
			Log.d("VRDemo", "Intent Click stop out");
			this.finish();
		}
		setKeepScreenOn(this, false);
	}

	/**
	 * Becomes true only for a non-zero size reported while STARTED; onPrepared lays out the video
	 * itself while it is false.
	 */
	boolean videoSizeKnown = false;
	@Override
	public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
		Log.v("ArcVRDemo", "onVideoSizeChanged called: " + width + "x" + height);
		// Only NORMALVIEW and NORMALVIEW3DHALF are letterboxed to the video shape; every other
		// mode gets the whole screen.
		boolean adjustSize =
			renderMode == VRConst.RenderMode.NORMALVIEW
			|| renderMode == VRConst.RenderMode.NORMALVIEW3DHALF;

		this.videoWidth = width;
		this.videoHeight = height;
		boolean layoutVideo = adjustSize &&
		 (this.videoWidth != 0 && this.videoHeight != 0);

		if (width != 0 && height != 0 && (state == PlayerState.STARTED)) {
			videoSizeKnown = true;
		}
		Log.v("ArcVRDemo", "onVideoSizeChanged m_bVideoSizeChanged: " + videoSizeKnown);
		int screenX = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int screenY = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		float aspect_ratio = this.player.getAspectRatio();
		Log.v("ArcVRDemo", "aspect_ratio=" + aspect_ratio);
		int viewport_w = this.videoWidth,	viewport_h = this.videoHeight;
		Log.v("ArcVRDemo", "before adjuct aspect, w=" + viewport_w + ",h=" + viewport_h );
		if (aspect_ratio != 0) {
			// the stored video width is replaced by the aspect-adjusted one
			viewport_w = Float.floatToIntBits(Float.intBitsToFloat(viewport_h) * aspect_ratio);
			this.videoWidth = viewport_w;
			Log.v("ArcVRDemo", "after adjuct aspect, w=" + viewport_w + ",h=" + viewport_h );
		}

		// The fit is w = screenY * videoWidth / videoHeight or h = screenX * videoHeight /
		// videoWidth. For a 1920x1080 screen and a 640x480 video, 1920*480 > 1080*640, so w =
		// 1080*640/480 = 1440, h stays 1080, x = 240 and y = 0.
		if (layoutVideo) {
			int w = screenX;
			int h = screenY;
			int iVideoWidth = this.videoHeight;
			int iVideoHeight = this.videoWidth;

			// Compares the screen shape with the video shape by cross-multiplying, so no fractions
			// are needed; the wider side is then reduced to a multiple of 4, e.g. 1443 becomes
			// 1440.
			if (screenX * iVideoWidth > screenY * iVideoHeight) {
				w = screenY * iVideoHeight / iVideoWidth;
				int mod = w % 4;
				if (mod != 0) {
					w = w - mod;
				}
			} else {
				h = screenX * iVideoWidth / iVideoHeight;
				int mod = h % 4;
				if (mod != 0) {
					h = h - mod;
				}
			}
			// Centres the rectangle, then rounds x and y down to multiples of 4, like the size.
			int x = (screenX - w) / 2;
			int y = (screenY - h) / 2;
			int mod = x % 4;
			if (mod != 0) {
				x = x - mod;
			}
			mod = y % 4;
			if (mod != 0) {
				y = y - mod;
			}
			Log.d(TAG, x + ", " + y + ", " + w + "x" + h);
			setVideoBounds(x, y, w, h);
		} else {
			this.setVideoBounds(0, 0, screenX, screenY);
		}

		// Refreshes the metadata text whenever the size changes, since it shows the dimensions.
		showMetadata(url);
	}

	/**
	 * Reads the duration, starts the position poll, lays out the video if no size has arrived yet,
	 * then starts playback and records the url.
	 */
	@Override
	public void onPrepared(ArcMediaPlayer mp) {
		Log.d(TAG, "onPrepared called");
		state = PlayerState.PREPARED;
		currentTimeView.setText(formatTime(0));
		statusView.setText("Opened");
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

		// The duration in ms becomes the seek bar's range; each rewind or fast-forward key step
		// moves 5000 ms.
		int iduration = (int)player.getDuration();
		duration = iduration;
		seekBar.setMax(iduration);
		seekBar.setKeyProgressIncrement(5000);
		endTimeView.setText(formatTime(iduration));

		handler.sendEmptyMessage(ACTION_ONE);

		if (!videoSizeKnown) {
			onVideoSizeChanged(player, player.getVideoWidth(),
					player.getVideoHeight());
		}
		// Starts playback, then jumps to resumePosition if retryPlayback stored one, clearing it
		// so later prepares start at 0.
		state = PlayerState.STARTED;
		player.start();
		if (resumePosition > 0) {
			player.seekTo(resumePosition);
			resumePosition = 0;
		}
		playPauseButton.setBackgroundResource(R.drawable.vrdemo_ic_videoview_pause);
		stopButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);

		// Every opened url joins the list; it is written to the file on the next stop or
		// completion.
		addUrlToList(url);
	}

	/**
	 * Every code is reported as handled by returning true; only 701, 702 and 8001 change state or
	 * the UI.
	 */
	@Override
	public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
		switch (what) {
		case 900:
		{
			Log.w(TAG, "video decode succeeded, start rendering");
			break;
		}
		case 700:
		{
			Log.w(TAG, "It's too complex for the decoder, extra is " + extra);
			break;
		}
		// Buffering starts: the status shows "Buffering" and the ACTION_TWO poll begins.
		case 701: {
			buffering = true;
			statusView.setText("Buffering");
			Log.w(TAG,
					"Player is temporarily pausing playback internally to "
							+ "buffer more data, extra is " + extra);
			
			handler.sendEmptyMessage(ACTION_TWO);
			
			break;
		}
		// Buffering ends: the status reflects whether the player runs, and the buffer poll stops.
		case 702:
		{
			buffering = false;
			if(mp.isPlaying()) {
				statusView.setText("Playing");
			} else {
				statusView.setText("Pause");
			}
			
			handler.removeMessages(ACTION_TWO);
			Log.w(TAG, "Player is resuming playback after filling buffer, extra is " + extra);
			break;
		}
		case 800: {
			Log.e(TAG,
					"Bad interleaving of media file, audio/video are not "
							+ "well-formed, extra is " + extra);
			break;
		}
		case 801: {
			Log.e(TAG,
					"The stream cannot be seeked, extra is "
							+ extra);
			break;
		}
		case 802: {
			Log.w(TAG, "A new set of metadata is available, extra is " + extra);
			break;
		}
		case 1: {
			Log.w(TAG, "Unknown info, extra is " + extra);
			break;
		}
		case 12297: {
			Log.e(TAG, "MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is " + what
					+ ", level is " + extra);
			break;
		}
		case 12293: {
			Log.e(TAG, "MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is " + what
					+ ", level is " + extra);
			break;
		}
		case 32769: {
			Log.e(TAG, "MEDIA_INFO_SPLITTER_NOVIDEO, Info type is " + what
					+ ", level is " + extra);
			break;
		}
		case 32770: {
			Log.e(TAG,"MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is " + what
					+ ", level is " + extra);
			break;
		}
		// License problems report their detail in extra, which showLicenseError turns into a
		// toast.
		case 8001: {
			this.showLicenseError(extra);
			Log.e(TAG, "===license onInfo");
			break;
		}
		default: {
			Log.i(TAG, "Unknown info code: " + what + ", extra is " + extra);
			break;
		}
		}
		return true;
	}

	/**
	 * Every error stops playback and shows a toast with the codes; the source codes listed first
	 * also reconnect at the position current when the error came.
	 */
	@Override
	public boolean onError(ArcMediaPlayer mp, int what, int extra) {
		boolean needReconnect = false;
		int curPos = 0;

		switch (what) {
		case 1: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_UNKNOWN, value = " + what);
			break;
		}
		case 8000: {
			Log.e(TAG, "===license onError");
			this.showAuthError(extra);
			break;
		}
		case 100001: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + what);
			break;
		}
		// these source errors restart playback
		case 100002:
		case 100003:
		case 100005:
		case 100006:
		case 100007:
		case 100009:
		case 100010:
		case 100011:
		case 100012:
		case 100013:
		case 100014:
		case 100015:
		case 100016: {
			// The position is read before stopPlayback runs, so the reconnect can resume from it.
			curPos = mp.getCurrentPosition();
			needReconnect = true;
			break;
		}
		case 100004: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + what);
			break;
		}
		case 100008: {
			 Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + what);
			 break;
		}
		case 100017: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + what);
			break;
		}
		case 200001: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + what);
			break;
		}
		case 200002: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + what);

			String video = player.getMediaMetadata(3000, false);
			Log.e(TAG, "onError: unsupproted video codec is " + video);
			break;
		}
		case 200003: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + what);

			String audio = player.getMediaMetadata(2000, false);
			Log.e(TAG, "onError: unsupproted audio codec is " + audio);
			break;
		}
		case 200004: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + what);

			String video = player.getMediaMetadata(3000, false);
			Log.e(TAG, "onError: unsupproted video codec is " + video);
			String audio = player.getMediaMetadata(2000, false);
			Log.e(TAG, "onError: unsupproted audio codec is " + audio);
			break;
		}
		case 200005: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + what);
			break;
		}
		case 200006: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + what);
			break;
		}
		case 200007: {
			Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + what);
			break;
		}
		default: {
			// error codes in this range carry an HTTP status code
			if(what >= 100400 && what <= 100599){
				Log.e(TAG, "onError: error type is one of the http critical status code, value = " + what);
			}
			else {
				 Log.e(TAG, "onError: what the Fxxxx!! error is " + what +"? code is "+extra);
			}
			break;
		}
		}

		// Stops before any reconnect, so retryPlayback starts from STOPPED with the polls removed.
		stopPlayback();
		showToast("Error code = " + what + ", extra = " + extra, false);
		if(needReconnect){
			retryPlayback(curPos);
		}
		return true;
	}

	/**
	 * retryCount counts over the activity's whole life; after five retries, later recoverable
	 * errors only show a toast.
	 */
	private int retryCount = 0;
	private int maxRetries = 5;
	private int resumePosition = 0;

	/**
	 * Discards the current player, builds and validates a new one, opens the same url and stores
	 * curPos so onPrepared seeks there. If openMedia throws, a toast is shown.
	 */
	private void retryPlayback(int curPos) {
		if (retryCount++ < maxRetries) {
			if (player != null) {
				if(videoView != null) {
					videoView.setMediaPlayer(null);
				}
				player.reset();
				player.release();
				player = null;
			}
			player = new ArcMediaPlayer();

			player.setConfigFile(PlayerActivity.this, PlayerActivity.this.getFilesDir()
					.getAbsolutePath() + "/MV3Plugin.ini");
			player.validate(PlayerActivity.this, appId, appKey, appSecret);

			try {
				openMedia();
				// Set after openMedia because openMedia resets resumePosition to 0.
				resumePosition = curPos;
			} catch (Exception e) {
				e.printStackTrace();
				showToast("重试出错", false);
			}
		} else {
			showToast("达到重试次数上限", false);
		}
	}

	@Override
	public void onSeekComplete(ArcMediaPlayer mp) {
		Log.d(TAG, "onSeekComplete, new position: "
				+ mp.getCurrentPosition() + "ms");
	}

	/**
	 * Key releases: play/pause, stop, render mode cycling (page up goes back), one more seek step
	 * then the seek itself, and back handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyUp in " + keyCode);
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			togglePlayback();
			return true;

		case KeyEvent.KEYCODE_MEDIA_STOP:
			onStopClick();
			return true;

		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			switchRenderMode(keyCode == KeyEvent.KEYCODE_PAGE_UP);
			return true;
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// The repeat count restarts and the release adds one more increment before seeking;
			// e.g. at 20000 ms, fast forward seeks to 25000 plus whatever the held key already
			// added.
			seekRepeatCount = 0;
			if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
				seekBar.setProgress(seekBar.getProgress() - seekBar.getKeyProgressIncrement());
			else
				seekBar.setProgress(seekBar.getProgress() + seekBar.getKeyProgressIncrement());
			onStopTrackingTouch(seekBar);
			return true;
		// Stops the position poll before handleBack, which may stop playback or finish the
		// activity.
		case KeyEvent.KEYCODE_BACK:
			Log.d(TAG, "KEYCODE_BACK in");
			handler.removeMessages(ACTION_ONE);
			handleBack();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Counts key-down repeats of rewind/fast forward while held; it is only logged and is reset on
	 * release.
	 */
	private int seekRepeatCount = 0;
	/**
	 * Arrow keys rotate the video view by 5 degrees (up/down about X, left/right about Y); held
	 * rewind/fast-forward keys move the seek bar thumb without seeking yet.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown in " + keyCode);
		// Back goes to the default handling on key down, leaving onKeyUp to do the back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			videoView.setRotationX(videoView.getRotationX() - 5.0f);
			showRotationHint();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			videoView.setRotationX(videoView.getRotationX() + 5.0f);
			showRotationHint();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			videoView.setRotationY(videoView.getRotationY() - 5.0f);
			showRotationHint();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			videoView.setRotationY(videoView.getRotationY() + 5.0f);
			showRotationHint();
			return true;
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			onStartTrackingTouch(seekBar);
			++seekRepeatCount;
			Log.d(TAG, "KeyDown:" + seekBar.getProgress() + "/" + seekBar.getMax() + "??" + seekBar.getKeyProgressIncrement() + ", holding=" + seekRepeatCount);
			// The seek bar max is 0 until onPrepared sets the duration, so nothing moves before a
			// file is open.
			if (seekBar.getMax() != 0) {
				if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
					seekBar.setProgress(seekBar.getProgress() - seekBar.getKeyProgressIncrement());
				else
					seekBar.setProgress(seekBar.getProgress() + seekBar.getKeyProgressIncrement());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows both rotation angles and hides the hint 2 s after the last arrow key.
	 */
	private void showRotationHint() {
		TextView text = (TextView)findViewById(R.id.rotation);
		text.setText(String.format("旋转角度: 竖直 " + videoView.getRotationX() + ", 水平 " + videoView.getRotationY()));
		handler.removeMessages(ACTION_ELEVEN);
		if (text.getVisibility() != View.VISIBLE)
			text.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(ACTION_ELEVEN, 2000);
	}
	/**
	 * Sets both the view's flag and the window flag; it uses videoView, so it needs onCreate to
	 * have run.
	 */
	public void setKeepScreenOn(Activity activity, boolean bKeep) {
		if (activity == null)
			return;
		Window window = activity.getWindow();
		if (bKeep) {
			videoView.setKeepScreenOn(true);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			videoView.setKeepScreenOn(false);
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Needs url set and player created. Invalid names only show a toast. Otherwise the player is
	 * reset, given the url with request headers and these listeners, attached to the view and
	 * prepared asynchronously; onPrepared continues from there.
	 */
	@SuppressLint("NewApi")
	private void openMedia() throws IllegalArgumentException,
			IllegalStateException, IOException {
		if (!isSafeName(url)) {
			showToast(getString(R.string.str_invalid_url), false);
			return;
		}
		Log.e("ammf", "--------openFileStr------->" + url);
		
		if (launchedFromIntent == 0 && dialog != null)
		{
			dialog.cancel();
		}
		Log.e("VRDemo", "Opening " + url);
		duration = 0;
		resumePosition = 0;
		// Reset comes before setDataSource so the same player can open a new url after earlier
		// playback.
		player.reset();

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "Talmerex Player/3.5");
		headers.put("Referer", "Talmerex Sample Player");
		player.setDataSource(url, headers);

		Log.e("VRDemo", "setOnCompletionListener");
		player.setOnCompletionListener(this);
		Log.e("VRDemo", "setOnPreparedListener");
		player.setOnPreparedListener(this);
		Log.e("VRDemo", "setOnVideoSizeChangedListener");
		// Cleared before the size listener is set, so a size reported during preparation decides
		// whether onPrepared lays out again.
		videoSizeKnown = false;
		player.setOnVideoSizeChangedListener(this);
		player.setOnInfoListener(this);
		player.setOnErrorListener(this);
		player.setOnSeekCompleteListener(this);
		Log.e("VRDemo", "setDisplay");
		// The view gets the player before prepareAsync, so rendering is ready when preparation
		// ends.
		videoView.setMediaPlayer(player);

		player.setConfig(83886324, 2);

		player.prepareAsync();
		setKeepScreenOn(PlayerActivity.this, true);
		// PREPARING keeps togglePlayback from acting until onPrepared; the status texts set below
		// end on "Opening...".
		state = PlayerState.PREPARING;
		currentTimeView.setText(formatTime(0));
		endTimeView.setText(formatTime(0));
		duration = 0;
		statusView.setText("Connecting...");

		currentTimeView.setText(formatTime(0));
		endTimeView.setText(formatTime(0));
		statusView.setText("Opening...");

		Log.e("VRDemo", "showOpenURLDlg 12" + (-1));
	}

	/**
	 * Detaches the player from the view while the activity is in the background; onResume
	 * reattaches it.
	 */
	@Override
	protected void onPause() {

		Log.e("VRDemo", "onPause");
		super.onPause();

		if (null != player) {
			videoView.setMediaPlayer(null);
		}
	}

	@Override
	protected void onResume() {

		Log.e("VRDemo", "onResume");
		super.onResume();
		if (null != player) {
			videoView.setMediaPlayer(player);
		}
	}

	// controls layout
	private RelativeLayout mainLayout, selectLayout;
	/**
	 * One selectable mode: a render mode, a control mode and the string resource id for its button
	 * label.
	 */
	class ModeEntry {
		VRConst.RenderMode renderMode;
		VRConst.ControlMode controlMode;
		int labelRes;
		public ModeEntry(VRConst.RenderMode r, VRConst.ControlMode c, int l) {
			renderMode = r;
			controlMode = c;
			labelRes = l;
		}
	}
	/**
	 * The nine modes that switchRenderMode steps through in order, wrapping at both ends.
	 */
	ModeEntry[] modes = {
			new ModeEntry(VRConst.RenderMode.FULLVIEW, VRConst.ControlMode.TOUCH, R.string.mode_touch_vr),
			new ModeEntry(VRConst.RenderMode.FULLVIEW3D, VRConst.ControlMode.GYROSCOPE, R.string.mode_gyro_3d),
			new ModeEntry(VRConst.RenderMode.VR3DVIEW, VRConst.ControlMode.GYROSCOPE, R.string.mode_gyro_3dvr),
			new ModeEntry(VRConst.RenderMode.VR3DVIEW180, VRConst.ControlMode.TOUCH, R.string.mode_touch_3dvr2),
			new ModeEntry(VRConst.RenderMode.NORMALVIEW, VRConst.ControlMode.TOUCH, R.string.mode_normal),
			new ModeEntry(VRConst.RenderMode.CINEMAVIEW, VRConst.ControlMode.TOUCH, R.string.mode_cinema),
			new ModeEntry(VRConst.RenderMode.CINEMAVIEW3D, VRConst.ControlMode.GYROSCOPE, R.string.mode_cinema_3d),
			new ModeEntry(VRConst.RenderMode.CINEMAVIEW3DREAL, VRConst.ControlMode.GYROSCOPE, R.string.mode_cinema_3dreal),
			new ModeEntry(VRConst.RenderMode.FISHEYEVIEW, VRConst.ControlMode.TOUCH, R.string.mode_fisheye),
	};
	int modeIndex = 0;
	/**
	 * Field initializers run before onCreate, so the activity starts in entry 0's render and
	 * control mode.
	 */
	VRConst.RenderMode renderMode = modes[modeIndex].renderMode;
	VRConst.ControlMode controlMode = modes[modeIndex].controlMode;
	
	/**
	 * Shows the zoom factor with two decimals, e.g. 1.5 as "1.50X", and hides it 2 s after the
	 * last change.
	 */
	@Override
	public void onScaleChanged(float scale) {
		TextView text = (TextView)findViewById(R.id.scale);
		text.setText(String.format("%.2fX", scale));
		handler.removeMessages(ACTION_TEN);
		if (text.getVisibility() != View.VISIBLE)
			text.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(ACTION_TEN, 2000);
	}
	
	/**
	 * Steps modeIndex and applies the entry's render mode. The control mode stays as it was, set
	 * by the control button or the fallback in applyControlMode. Then the 3D button, the label,
	 * the layout and the distortion are updated.
	 */
	void switchRenderMode(boolean prev) {
		// Adding modes.length keeps the value non-negative: going back from 0 gives (0 + 9 - 1) %
		// 9 = 8, the last entry.
		modeIndex = (modeIndex + modes.length + (prev ? -1 : 1)) % modes.length;
		if (renderMode != modes[modeIndex].renderMode) {
			renderMode = modes[modeIndex].renderMode;
			videoView.setRenderMode(renderMode);
		}
		if (renderMode != VRConst.RenderMode.VR3DVIEW
			&& renderMode != VRConst.RenderMode.VR3DVIEW180 
			&& renderMode != VRConst.RenderMode.VR3DVIEWLEFTONLY) {
			threeDButton.setVisibility(View.GONE);
		} else {
			threeDButton.setVisibility(View.VISIBLE);
		}
		modeButton.setText(modes[modeIndex].labelRes);
		// Relayouts from the player's size, so a player must exist when this runs.
		onVideoSizeChanged(player, player.getVideoWidth(), player.getVideoHeight());
		// Distortion 0.2 is used only for the stereo modes listed when the gyroscope controls the
		// view; every other case uses 0.
		if(renderMode == VRConst.RenderMode.VR3DVIEW 
				|| renderMode == VRConst.RenderMode.FULLVIEW3D
				|| renderMode == VRConst.RenderMode.FULLVIEW3DCLONE
				|| renderMode == VRConst.RenderMode.VR3DVIEW180
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3D
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3DCLONE
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3DREAL) {
			if (controlMode == VRConst.ControlMode.GYROSCOPE) {
				videoView.setDistortionCoefficients(0.2f, 0.2f);
			} else {
				videoView.setDistortionCoefficients(0.0f, 0.0f);
			}
		} else {
			videoView.setDistortionCoefficients(0.0f, 0.0f);
		}
	}

	/**
	 * Passes every touch to the video view so touch control works even where the view is not the
	 * touched view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		videoView.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns 1 after falling back from gyroscope to touch on a device without a motion sensor,
	 * else 0; then sets the control mode and the matching distortion, as in switchRenderMode.
	 */
	private int applyControlMode() {
		int result = 0;
		if (controlMode == VRConst.ControlMode.GYROSCOPE
			&& !videoView.isMotionSensorPresent()) {
			result = 1;
			Log.e(TAG, "该设备不支持陀螺仪，将自动转为触屏模式");
			showToast("该设备不支持陀螺仪，将自动转为触屏模式", true);
			controlMode = VRConst.ControlMode.TOUCH;
			findModeIndex();
		}
		videoView.setControlMode(controlMode);
		if(renderMode == VRConst.RenderMode.VR3DVIEW
				|| renderMode == VRConst.RenderMode.FULLVIEW3D
				|| renderMode == VRConst.RenderMode.FULLVIEW3DCLONE
				|| renderMode == VRConst.RenderMode.VR3DVIEW180
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3D
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3DCLONE
				|| renderMode == VRConst.RenderMode.CINEMAVIEW3DREAL) {
			if (controlMode == VRConst.ControlMode.GYROSCOPE) {
				videoView.setDistortionCoefficients(0.2f, 0.2f);
			} else {
				videoView.setDistortionCoefficients(0.0f, 0.0f);
			}
		} else {
			videoView.setDistortionCoefficients(0.0f, 0.0f);
		}
		return result;
	}
	
	/**
	 * Points modeIndex at the first entry matching both the render and the control mode; with no
	 * match the index is left unchanged.
	 */
	private int findModeIndex() {
		for (int i = 0, len = modes.length; i < len; ++i) {
			if (modes[i].controlMode == controlMode
				&& modes[i].renderMode == renderMode) {
				modeIndex = i;
				break;
			}
		}
		return modeIndex;
	}

	/**
	 * Writes the three raw progress values as "p1,p2,p3," to a fixed file that loadLensParams
	 * reads.
	 */
	private void saveLensParams() {
		File file = new File("/sdcard/vr.cfg");
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			StringBuffer sb = new StringBuffer();
			sb.append(lensBar1.getProgress()).append(',');
			sb.append(lensBar2.getProgress()).append(',');
			sb.append(lensBar3.getProgress()).append(',');
			FileOutputStream os = new FileOutputStream(file);
			os.write(sb.toString().getBytes());
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the "p1,p2,p3," text back into the three bars; the bars clamp each value to their max.
	 */
	private void loadLensParams() {
		File file = new File("/sdcard/vr.cfg");
		// Without a readable, non-empty file the defaults are 20, 5 and 2, which is 60, 35 and 42 mm.
		if (!file.exists() || !file.canRead() || file.length() == 0) {
			lensBar1.setProgress(20);
			lensBar2.setProgress(5);
			lensBar3.setProgress(2);
			return;
		}
		try {
			FileInputStream inputStream = new FileInputStream(file);
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[inputStream.available()];
			while((inputStream.read(buffer)) != -1) {
				sb.append(new String(buffer));
			}
			inputStream.close();
			// The trailing comma leaves no empty last item: "20,5,2," splits into "20", "5" and
			// "2".
			String[] params = sb.toString().split(",");
			lensBar1.setProgress(Integer.parseInt(params[0]));
			lensBar2.setProgress(Integer.parseInt(params[1]));
			lensBar3.setProgress(Integer.parseInt(params[2]));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the auth error code from onError code 8000 to a toast message; a code of 0 shows
	 * nothing and an unlisted code shows the generic message.
	 */
	private void showAuthError(int errCode) {
		String hint = "未知错误!";
		switch (errCode) {
			case 1: {
					hint = "appname不一致，禁止";
				break;
			}
			case 2: {
					hint = "验证不通过，禁止";
				break;
			}
			case 3: {
				hint = "账号无设置，禁止";
			break;
			}
			case 4: {
				hint = "多SDK账号信息不一致，禁止";
			break;
			}
			case 5: {
					hint = "目录错误，禁止";
				break;
			}
			case 6:
			{
					hint = "内存不足，禁止";
				break;
			}
			case 7: {
				hint = "平台不支持，禁止";
				break;
			}
			case 8: {
				hint = "sdk信息不存在，禁止";
				break;
			}
			case 11:
			{
					hint = "无更新，禁止";
				break;
			}
			case 12: {
					hint = "网络错误，禁止";
				break;
			}
			case 13: {
				hint = "license格式错误，禁止";
				break;
			}

		}
		if (errCode != 0) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same mapping for the license code from onInfo code 8001, with its own set of codes.
	 */
	private void showLicenseError(int errCode) {
		String hint = "未知错误!";
		switch (errCode) {
			case 31: {
				hint = "sdk过期";
				break;
			}
			case 21: {
				hint = "license没更新";
				break;
			}
			case 22: {
				hint = "网络错误";
				break;
			}
			case 23: {
				hint = "license格式错误";
				break;
			}
		}
		if (errCode != 0) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		}
	}
	
}
