/*
 * Menu panel that inflates R.layout.layout_right into itself and binds five text items to
 * listeners. Each listener starts one activity from mContext and then finishes it. Because of the
 * cast to Activity, the panel must be built with an Activity context, or a click throws
 * ClassCastException.
 */
package com.veltedor.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.btlinker.AboutActivity;
import com.veltedor.btlinker.BopLostActivity;
import com.veltedor.btlinker.DeviceScanActivity;
import com.veltedor.btlinker.SleepDataActivity;
import com.veltedor.btlinker.SportsActivity;

public class RightLayout extends LinearLayout {
	private TextView mDevices;
	private TextView mSports;
	private TextView mSmart;
	private TextView mRadar;
	private TextView mHelp;
	private TextView mAbout;
	private TextView mSynchParam;
	private Context mContext;

	public RightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public RightLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are looked up only after inflation attaches them. The item ids and their targets
		// differ in name: smart_reminder opens SportsActivity, sports_course opens
		// SleepDataActivity and radar1 opens BopLostActivity.
		inflater.inflate(R.layout.layout_right, this);
		mDevices = (TextView) findViewById(R.id.Search_for_connected_devices);
		mDevices.setOnClickListener(new GoToDevices());

		mSmart = (TextView) findViewById(R.id.smart_reminder);
		mSmart.setOnClickListener(new GoToSports());

		mRadar = (TextView) findViewById(R.id.radar1);
		mRadar.setOnClickListener(new GoToRadar());

		mSports = (TextView) findViewById(R.id.sports_course);
		mSports.setOnClickListener(new GoToSleep());

		mAbout = (TextView) findViewById(R.id.about);
		mAbout.setOnClickListener(new GoToAbout());

	}

	/**
	 * Finishing right after startActivity removes the current screen, so Back from the new screen
	 * does not return to it. Each of the five bound listeners follows this same start-then-finish
	 * order.
	 */
	class GoToDevices implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DeviceScanActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	class GoToSports implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SportsActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	class GoToSleep implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SleepDataActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	class GoToRadar implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, BopLostActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	class GoToHelp implements OnClickListener {
		public void onClick(View v) {
			
		}
	}

	class GoToAbout implements OnClickListener {
		public void onClick(View v) {
			
			Intent intent = new Intent(mContext, AboutActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}
}
