/*
 * Scans a QR code with the camera. onCreate sets up animated hint views and buttons, reads the
 * "isOffline" extra and initialises CameraManager. The camera opens only once a preview surface
 * exists: onResume either calls initCamera right away or registers for surfaceCreated, which then
 * does it. initCamera creates the CaptureHandler exposed by getHandler. handleDecode beeps,
 * finishes, and passes the decoded text to the current ExActivity's handler. onPause stops the
 * handler and closes the camera driver, and onDestroy releases the timer and the beep player.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.camera.CameraManager;
import com.garrorix.dongyang.decoding.CaptureHandler;
import com.garrorix.dongyang.decoding.InactivityTimer;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 */
public class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {

	private CaptureHandler captureHandler;

	private ViewfinderView viewfinderView;

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so the camera is opened once per
	 * surface and never before a surface exists.
	 */
	private boolean hasSurface;

	/**
	 * Both values are reset to null on every resume and handed to a newly created CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;

	private String characterSet;

	private InactivityTimer inactivityTimer;

	private MediaPlayer beepPlayer;

	private boolean playBeep;

	private boolean vibrate;

	/**
	 * Read from the "isOffline" extra and false when it is absent.
	 */
	private boolean offline = false;
	
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CaptureRewindListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.capture);
		/* 动画效果 */
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.rotate_right);
		operatingAnim.setFillAfter(true);
		// 加载动画
		TextView ivMerchantShow = (TextView) findViewById(R.id.tvDis);
		ivMerchantShow.setAnimation(operatingAnim);
		ivMerchantShow.setText("请向商家索取二维码进行扫描确认");
		
		Animation operatingAnim2 = AnimationUtils.loadAnimation(this,
				R.anim.rotate_right2);
		operatingAnim2.setFillAfter(true);
		 //加载动画
		LinearLayout llMerchantShow = (LinearLayout) findViewById(R.id.llGoPw);
		llMerchantShow.setAnimation(operatingAnim2);
		
		LinearLayout llGoPw2 = (LinearLayout) findViewById(R.id.llGoPw2);
		llGoPw2.setOnClickListener(new CaptureCloseListener(this));
		
		TextView btnGoPw = (TextView) findViewById(R.id.btnGoPw);
		btnGoPw.setOnClickListener(new CaptureBackListener(this));
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			offline = bundle.getBoolean("isOffline", false);
		}
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(AppNavigator.MY_PID==0)return;
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are needed for camera preview on older Android versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is played only in normal ringer mode, so silent and vibrate modes turn it off.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is created once and reused on later resumes.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has received its file, offset
				// and length.
				file.close();
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, beepPlayer stays null, so handleDecode skips the beep.
				beepPlayer = null;
			}
		}
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the driver closes. Setting the handler to null makes the next
		// initCamera build a fresh one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * If the driver fails to open, this returns without creating a handler, so no decoding takes
	 * place.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final Handler getHandler() {
		return captureHandler;
	}

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 扫描成功后消息处理方式
	 */
	public final void handleDecode(Result result, Bitmap qrcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(qrcode);
		
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		
		// The scanner finishes first and then messages whichever activity AppNavigator reports as
		// current. That activity must be an ExActivity whose handler reads the "barcode" string
		// for what 4680. A cast failure or null handler is caught and only printed.
		try {
			finish();
			Bundle bundle = new Bundle();
			ExActivity prev;
			prev = (ExActivity)AppNavigator.INSTANCE.getCurrentActivity();
			Message msg = new Message();
			bundle.putString("barcode", result.getText());
			msg.setData(bundle);
			msg.what = 4680;
			prev.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result= true;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            	// Going back without a scan flags NWView for a ticket refresh before the normal
            	// back handling runs.
            	NWView.needTicketRefresh = true;
                result= super.onKeyDown(keyCode,event);
                break;
            default:
            	result= super.onKeyDown(keyCode,event);
            	break;
        }
        return  result;
	}
}
