/*
 * Between onResume and onPause the torch is on and preview frames stream to onPreviewFrame. Each
 * frame is reduced by MeanRed, and beats are counted as rising crossings of a running average.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.dami.sportsbracelet.R;

/**
 * Measures the pulse with the camera: the flash lights the finger on the lens, each preview frame's
 * mean red rises with every beat, and the beats counted over ten seconds give beats per minute.
 */
@SuppressWarnings("deprecation")
public class HearRateActivity extends Activity implements Camera.PreviewCallback {
	private static final long MEASURE_TIME = 10000;
	private Camera mCamera;
	private TextView mBpmView;
	private int mAverage;
	private boolean mRed;
	private int mBeats;
	private long mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBpmView = new TextView(this);
		mBpmView.setTextSize(32);
		setContentView(mBpmView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(parameters);
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
		// Zero makes the next frame the baseline, so each resume starts a fresh window.
		mStart = 0;
	}

	@Override
	protected void onPause() {
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		super.onPause();
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int red = MeanRed(data, size.width, size.height);
		long now = SystemClock.elapsedRealtime();
		if (mStart == 0) {
			mStart = now;
			mAverage = red;
			return;
		}
		// A beat counts only on a rise from at-or-below the average to above it, so one long peak
		// counts once.
		if (red > mAverage && !mRed)
			mBeats++;
		mRed = red > mAverage;
		// An average of 100 and red of 120 give (300 + 120) / 4 = 105.
		mAverage = (mAverage * 3 + red) / 4;
		if (now - mStart >= MEASURE_TIME) {
			// 12 beats over 10000 ms give 12 * 60000 / 10000 = 72.
			mBpmView.setText(getString(R.string.bpm, (int) (mBeats * 60000 / (now - mStart))));
			mBeats = 0;
			mStart = now;
		}
	}

	/** The mean red of a YUV420SP (NV21) frame. */
	static int MeanRed(byte[] yuv, int width, int height) {
		int frameSize = width * height;
		long sum = 0;
		for (int j = 0, yp = 0; j < height; j++) {
			// NV21 puts interleaved V,U pairs after the Y plane, with one chroma row for every two
			// luma rows.
			int uvp = frameSize + (j >> 1) * width;
			for (int i = 0; i < width; i++, yp++) {
				int y = Math.max(0, (0xff & yuv[yp]) - 16);
				int v = (0xff & yuv[uvp + (i & ~1)]) - 128;
				// Red = 1.164(Y-16) + 1.596(V-128), in fixed point scaled by 1024 and clamped to
				// 0..255. The index i & ~1 takes the pair's even byte, which is V.
				sum += Math.min(255, Math.max(0, (1192 * y + 1634 * v) >> 10));
			}
		}
		return (int) (sum / frameSize);
	}
}
