/*
 * Runs a barcode scanning screen. onResume opens the camera at once if the preview surface exists;
 * otherwise it registers for surfaceCreated, which opens it. A successful openDriver then creates
 * the CaptureHandler. onPause quits the handler and closes the driver, so each resume starts again
 * from the surface check. handleDecode receives each decoded result: it restarts the inactivity
 * timer, shows the captured bitmap, may beep and vibrate, and prints the format and text. The beep
 * player is built in onResume when first needed and released only in onDestroy.
 */
package com.android.suzhoumap.ui.zxing;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.camera.CameraManager;
import com.android.suzhoumap.logic.capture.CaptureHandler;
import com.android.suzhoumap.logic.capture.InactivityTimer;
import com.android.suzhoumap.ui.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback
{

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed. onResume uses it to decide whether the
	 * camera can be opened directly.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private TextView resultView;
	/**
	 * Rewinds the beep after each play so the next decode plays it from the start.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletion(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);// 加载布局
		// Initialised here, before every later CameraManager.get() call in this activity and in
		// the viewfinder.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = (TextView) findViewById(R.id.result_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SurfaceHolder sh = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface)
			initCamera(sh);
		else
		{
			sh.addCallback(this);
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A silent or vibrate ringer turns the beep off for this resume. The flag is set back to
		// true on each resume before this check.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			playBeep = false;
		// The player is built once and kept across pauses, so a later resume with the beep on
		// reuses it.
		if (((playBeep)) && (mediaPlayer == null))
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor localAssetFileDescriptor = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				mediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
				localAssetFileDescriptor.close();
				mediaPlayer.setVolume(0.1F, 0.1F);
				mediaPlayer.prepare();
			}catch (IOException localIOException)
			{
				// If the beep cannot be loaded the player is dropped, and handleDecode then skips
				// the beep because it checks for null.
				this.mediaPlayer = null;
			}
		}
		vibrate = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (handler != null)
		{
			// Quits the decode handler and drops it, so initCamera creates a new one on the next
			// resume.
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy()
	{
		inactivityTimer.stop();
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// An IOException or RuntimeException from opening the camera returns before any
			// handler is created, so no decoding starts.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException localIOException)
		{
			return;
		} catch (RuntimeException localRuntimeException)
		{
			return;
		}
		if (handler == null)
			handler = new CaptureHandler(this, decodeFormats, characterSet);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The guard keeps the camera from being opened twice if surfaceCreated repeats without a
		// surfaceDestroyed in between.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
	{
		hasSurface = false;
		new PreviewSurface(this, this);
	}

	public final ViewfinderView getViewfinderView()
	{
		return this.viewfinderView;
	}

	public final Handler getHandler()
	{
		return this.handler;
	}

	public final void drawViewfinder()
	{
		this.viewfinderView.clearResultBitmap();
	}

	public final void handleDecode(Result rawResult, Bitmap barcode)
	{
		this.inactivityTimer.restartTimer();
		this.viewfinderView.drawResultBitmap(barcode);
		if (this.playBeep && this.mediaPlayer != null)
			this.mediaPlayer.start();
		if (this.vibrate)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		// Shows the format name, a colon and the text, for example QR_CODE:hello for a QR code
		// that holds hello.
		this.resultView.setText(new StringBuilder(String.valueOf(rawResult.getBarcodeFormat().toString())).append(":").append(rawResult.getText()).toString());
	}

}
