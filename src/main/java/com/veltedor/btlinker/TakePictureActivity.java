/*
 * Opens the camera in onCreate, starts the preview once the surface exists, and listens for the
 * "TakePicture" broadcast. Each broadcast takes a JPEG that mJpeg writes to the external pictures
 * folder before restarting the preview. onDestroy unregisters the receiver, releases the camera
 * and clears MainActivity.isOpenCamera.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The camera preview; each "TakePicture" broadcast (a bracelet key press) takes a picture into the
 * app's pictures folder.
 */
@SuppressWarnings("deprecation")
public class TakePictureActivity extends Activity implements SurfaceHolder.Callback {
	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
		mCamera = Camera.open();
		registerReceiver(mTakeReceiver, new IntentFilter("TakePicture"));
	}

	private final BroadcastReceiver mTakeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only the JPEG callback is given; no shutter or raw callback is requested.
			mCamera.takePicture(null, null, mJpeg);
		}
	};

	private final Camera.PictureCallback mJpeg = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// Names look like IMG_yyyyMMdd_HHmmss_SSS.jpg, and the milliseconds keep two shots
			// taken in one second apart.
			String name = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'").format(new Date());
			try {
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(new File(dir, name));
				out.write(data);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// takePicture stops the preview, so it is restarted here for the next shot.
			camera.startPreview();
		}
	};

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The preview needs a display surface, so it starts here rather than in onCreate.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mTakeReceiver);
		mCamera.release();
		MainActivity.isOpenCamera = false;
		super.onDestroy();
	}
}
