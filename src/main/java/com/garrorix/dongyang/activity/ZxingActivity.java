/*
 * Runs a barcode scan screen whose camera opens only when the screen is resumed and its preview
 * surface exists, which hasSurface tracks. onResume opens the camera at once if the surface is
 * there; otherwise it registers this class as surface callback so that surfaceCreated opens it.
 * onPause stops the decode handler and closes the camera driver. A decoded result beeps when
 * allowed, finishes the screen and sends the text to the current bottom screen as message 4096.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.camera.CameraManager;
import com.garrorix.dongyang.decoding.ZxingCaptureHandler;
import com.garrorix.dongyang.decoding.InactivityTimer;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Scanner screen. It shows the camera preview in a SurfaceView and lets ZxingCaptureHandler decode
 * frames. On a result it beeps, closes itself and passes the text to the current ExBottomActivity.
 */
public class ZxingActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Built in initCamera after the camera opens and cleared in onPause, so getHandler returns
	 * null when no camera session is running.
	 */
	private ZxingCaptureHandler handler;
	
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it tells onResume whether the camera can
	 * open right away.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Reset on each resume and turned false when the ringer mode is not normal, so silent or
	 * vibrate mode gets no beep.
	 */
	private boolean playBeep;
	/**
	 * Left and right beep volume, on the player's 0 to 1 scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private MediaPlayer mediaPlayer;
	
	private final MediaPlayer.OnCompletionListener beepListener = new ZxingBeepCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zxing);
		// The prompt text turns with the rotate_right animation, and setFillAfter keeps its final
		// pose.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_right);
		animation.setFillAfter(true);
		TextView tvDis = (TextView) findViewById(R.id.tvDis);
		tvDis.setAnimation(animation);
		tvDis.setText("请对准二维码进行扫描");

		Animation animation2 = AnimationUtils.loadAnimation(this,
				R.anim.rotate_right2);
		animation2.setFillAfter(true);

		// CameraManager is set up here, before onResume, initCamera or onPause reach
		// CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		// The inactivity timer is told of each decode and shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Camera and beep setup run only when AppNavigator.MY_PID is non-zero; otherwise resume
		// does nothing past the superclass call.
		if(AppNavigator.MY_PID != 0) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			// Null formats and charset are handed to ZxingCaptureHandler on every resume.
			decodeFormats = null;
			characterSet = null;
			
			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			// The player is built once, kept across resumes and released at destroy. On IOException
			// it is set back to null, so handleDecode skips the beep.
			if (playBeep && mediaPlayer == null) {
				// The volume keys then adjust the music stream, which the beep plays on.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(beepListener);

				AssetFileDescriptor file = getResources().openRawResourceFd(
						R.raw.beep);
				try {
					// The raw resource is read through its descriptor with offset and length,
					// because raw resources sit inside the package file.
					mediaPlayer.setDataSource(file.getFileDescriptor(),
							file.getStartOffset(), file.getLength());
					file.close();
					mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
					mediaPlayer.prepare();
				} catch (IOException e) {
					mediaPlayer = null;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and cleared so the next initCamera builds a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		// The beep player exists only if some resume built it.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Any IO or runtime error from opening the camera returns quietly, leaving handler null so no
	 * decoding starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so a repeated call while one is live builds no second
		// decoder.
		if (handler == null) {
			handler = new ZxingCaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a second camera open for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is closed in onPause, not here.
		hasSurface = false;
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Receives a decoded result: the timer is touched, the barcode image is drawn over the
	 * viewfinder, and the beep plays if it is allowed and loaded.
	 */
	public final void handleDecode(Result additionalData, Bitmap barcode) {
		inactivityTimer.onActivity();
		
		viewfinderView.drawResultBitmap(barcode);

		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		try{
			// finish runs before the message is sent. The screen AppNavigator reports as current
			// must be an ExBottomActivity; otherwise the cast throws and the exception is only
			// printed.
			finish();
			ExBottomActivity current = (ExBottomActivity)AppNavigator.INSTANCE.getCurrentActivity();  
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("barcode", additionalData.getText());
			msg.setData(bundle);
			// scanned barcode for the bottom activity
			msg.what = 4096;
			current.handler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}

	/**
	 * Both branches call the superclass, so back and every other key get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
