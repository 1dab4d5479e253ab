/*
 * Side panel that inflates R.layout.right into itself, shows a profile block built from static
 * fields of MainActivity, and binds each menu row to a click listener. Both constructors run
 * initView, which must come first because it fills the view fields, and then updateInfo.
 * updateInfo can be called again later to refresh the avatar, name, stature and weight from the
 * same statics. Most listeners start an activity from mContext. One row flips a picture-taking
 * mode kept in a static flag and copied into UserInfor.m_sTakePicture, the recommend row opens an
 * SMS composer, and the heart-rate row first checks that the device reports a camera flash.
 */
package com.veltedor.layout;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dami.sportsbracelet.R;
import com.veltedor.btlinker.AboutActivity;
import com.veltedor.btlinker.DeviceScanActivity;
import com.veltedor.btlinker.HearRateActivity;
import com.veltedor.btlinker.MainActivity;
import com.veltedor.btlinker.RankingActivity;
import com.veltedor.btlinker.SettingActivity;
import com.veltedor.btlinker.SleepDataActivity;
import com.veltedor.btlinker.SportsActivity;
import com.veltedor.btlinker.UpdateActivity;
import com.veltedor.btlinker.UserInfoActivity;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.btlinker.mActivity;
import com.veltedor.lib.util.XrzUtils;

public class MainRight extends LinearLayout {
	/**
	 * The context this panel was built in. All click handlers start activities from it.
	 */
	private Context mContext;
	private TextView mExitView;
	private RelativeLayout mExitLayout;
	private ImageView mPersonalInformationView;
	private RelativeLayout mPersonalInformationLayout;

	private TextView mNameView;
	private TextView mStatureView;
	private TextView mWeightView;

	private ImageView mFriendsView;
	private RelativeLayout mFriendsLayout;

	private ImageView mUpdateView;
	private RelativeLayout mUpdateLayout;

	private ImageView mMessageView;
	private RelativeLayout mMessageLayout;

	private ImageView mRankView;
	private RelativeLayout mRankLayout;

	private RelativeLayout mTempLayout;
	private ImageView mTempView;
	private RelativeLayout mURLayout;
	private ImageView mURView;

	private ImageView mSettingsView;
	private RelativeLayout mSettingsLayout;

	/**
	 * Static, so every instance of this panel shares one picture-mode state; true means the mode
	 * is off and the next toggle turns it on.
	 */
	private static boolean m_bTakeOrNothing =true ;
	private TextView view_take_state ;

	private ImageView mAboutView;
	private RelativeLayout mAboutLayout;
	/**
	 * Copied into UserInfor.m_sTakePicture when picture mode is turned on; the empty string is
	 * stored there when it is turned off.
	 */
	public static String mTakePicture="startTakePicture";
	private AlertDialog mdialog;
	public  MainRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		updateInfo();
	}

	public MainRight(Context context) {
		super(context);
		mContext = context;
		initView();
		updateInfo();
	}

	/**
	 * Inflating with this as root attaches the layout's views to the panel, so every findViewById
	 * below depends on the inflate call running first. Each row and its icon get their own
	 * listener instance of the same class, so a tap on either one does the same thing.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.right, this);
		mPersonalInformationLayout = (RelativeLayout) findViewById(R.id.right_layout_personal_information);
		mPersonalInformationLayout.setOnClickListener(new GoToUserInfor());
		mPersonalInformationView = (ImageView) findViewById(R.id.imageView_login);
		mPersonalInformationView.setOnClickListener(new GoToUserInfor());

		mBtnEditor = (Button) findViewById(R.id.button_editor);
		mBtnEditor.setOnClickListener(new GoToUserInfor());

		mNameView = (TextView) findViewById(R.id.textView_login_name);
		mStatureView = (TextView) findViewById(R.id.textView_login_stature);
		mWeightView = (TextView) findViewById(R.id.textView_login_weight);

		mFriendsLayout = (RelativeLayout) findViewById(R.id.right_layout_friends);
		mFriendsLayout.setOnClickListener(new TogglePictureMode());
		mFriendsView = (ImageView) findViewById(R.id.imageView_friends);
		mFriendsView.setOnClickListener(new TogglePictureMode());

		mRankLayout = (RelativeLayout) findViewById(R.id.right_layout_rank);
		mRankLayout.setOnClickListener(new GoToRanking());
		mRankView = (ImageView) findViewById(R.id.imageView_rank);
		mRankView.setOnClickListener(new GoToRanking());

		mMessageLayout = (RelativeLayout) findViewById(R.id.right_layout_info);
		mMessageLayout.setOnClickListener(new GoToMessage());
		mMessageView = (ImageView) findViewById(R.id.imageView_info);
		mMessageView.setOnClickListener(new GoToMessage());

		// The temperature ids lead to the heart-rate screen, and the radar ids below lead to the
		// update screen.
		mTempLayout = (RelativeLayout) findViewById(R.id.right_layout_temp);
		mTempLayout.setOnClickListener(new GoToHeartRate());
		mTempView = (ImageView) findViewById(R.id.imageView_temp);
		mTempView.setOnClickListener(new GoToHeartRate());
		// 推荐好友layout和view;
		mURLayout = (RelativeLayout) findViewById(R.id.right_layout_ur);
		mURLayout.setOnClickListener(new GoToRecommend());
		// 推荐好友view
		mURView = (ImageView) findViewById(R.id.imageView_ur);
		mURView.setOnClickListener(new GoToRecommend());

		mUpdateLayout = (RelativeLayout) findViewById(R.id.right_layout_radar);
		mUpdateLayout.setOnClickListener(new GoToUpdate());
		mUpdateView = (ImageView) findViewById(R.id.imageView_radar);
		mUpdateView.setOnClickListener(new GoToUpdate());
		
		mSettingsLayout = (RelativeLayout) findViewById(R.id.right_layout_settings);
		mSettingsLayout.setOnClickListener(new GoToSettings());
		mSettingsView = (ImageView) findViewById(R.id.imageView_settings);
		mSettingsView.setOnClickListener(new GoToSettings());

		mAboutLayout = (RelativeLayout) findViewById(R.id.right_layout_about);
		mAboutLayout.setOnClickListener(new GoToAbout());
		mAboutView = (ImageView) findViewById(R.id.imageView_about);
		mAboutView.setOnClickListener(new GoToAbout());
		mExitLayout = (RelativeLayout) findViewById(R.id.right_layout_exit);
		mExitLayout.setOnClickListener(new GotoLogin());
		mExitView = (TextView) findViewById(R.id.textView_exit);
		mExitView.setOnClickListener(new GotoLogin());
		// The on/off label is only written by TogglePictureMode, so until the first toggle it
		// shows whatever text the layout gives it.
		view_take_state=(TextView) findViewById(R.id.on_off);

	}

	/**
	 * Reads MainActivity's static login values at call time and caches nothing, so a second call
	 * reflects any change to them.
	 */
	public void updateInfo() {

		SetPersonalImage();
		if (MainActivity.m_sNickName != null) {
			String NickName = MainActivity.m_sNickName;
			// A name longer than 12 characters is cut to its first 11: a 13-character name shows
			// 11 characters, while a 12-character name is shown whole. A null name leaves the
			// view's current text unchanged.
			if (MainActivity.m_sNickName.length() > 12) {
				NickName = MainActivity.m_sNickName.substring(0, 11);
			}
			mNameView.setText(NickName);
		}
		// The label resource is joined with the raw number and a unit, e.g. the stature label
		// followed by 175 and "cm".
		mStatureView
				.setText(getResources().getString(R.string.bt_stature)
						+ MainActivity.mLoginStature + "cm");
		mWeightView
				.setText(getResources().getString(R.string.bt_weight)
						+ MainActivity.mLoginWeight + "kg");

	}

	private Button mBtnEditor;
	public static boolean bLoginstate = false;

	/**
	 * Shared by the profile row, the avatar and the editor button.
	 */
	class GoToUserInfor implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, UserInfoActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Each click inverts the static flag and updates three places together: a toast,
	 * UserInfor.m_sTakePicture and the on/off label, with the toast and label showing the same on
	 * or off string.
	 */
	class TogglePictureMode implements OnClickListener {
		public void onClick(View v) {
			if(m_bTakeOrNothing)
			{
				m_bTakeOrNothing=false;
				Toast.makeText(getContext(), getResources().getString(R.string.take_pictures_on),Toast.LENGTH_SHORT).show();
				UserInfor.m_sTakePicture= mTakePicture;
				view_take_state.setText(getResources().getString(R.string.take_pictures_on));
				
			}
			else
			{
				m_bTakeOrNothing=true;
				Toast.makeText(getContext(), getResources().getString(R.string.take_pictures_off),Toast.LENGTH_SHORT).show();
				UserInfor.m_sTakePicture="";
				view_take_state.setText(getResources().getString(R.string.take_pictures_off));
			}
		}
	}

	class GoToUpdate implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, UpdateActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToSports implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SportsActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToRanking implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, RankingActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToDevices implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DeviceScanActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToSleep implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SleepDataActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToRecommend implements OnClickListener {
		public void onClick(View v) {
			// SENDTO with a bare "smsto:" URI opens a messaging app with the body filled in and no
			// recipient. Without such an app, a toast is shown.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:"));
			// "sms_body" is the extra key messaging apps read for the prefilled message text.
			intent.putExtra("sms_body", getResources().getString(
					R.string.recommendbody));
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getContext(), "Not support", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 心率监测
	class GoToHeartRate implements OnClickListener {
		public void onClick(View v) {
			// checking for flash
			boolean isFlashAvailable = false;
			// The list of system features is scanned for the camera-flash name, stopping at the
			// first match. With no match, the heart-rate screen is not opened and a toast is shown
			// instead.
			PackageManager pm = mContext.getPackageManager();
			final FeatureInfo[] features = pm.getSystemAvailableFeatures();
			for (FeatureInfo f : features) {
				if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
					isFlashAvailable = true;
					break;
				}
			}
			if (isFlashAvailable) {
				Intent intent = new Intent(mContext, HearRateActivity.class);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(getContext(), "Not support", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class GoToMessage implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, mActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GotoLogin implements OnClickListener {
		public void onClick(View v) {
			
		}
	}

	class GoToHelp implements OnClickListener {
		public void onClick(View v) {
			
		}
	}

	class GoToSettings implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(intent);
		}
	}

	class GoToAbout implements OnClickListener {
		public void onClick(View v) {
			
			Intent intent = new Intent(mContext, AboutActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Builds the avatar path from the registration date and login name. When loading it gives
	 * null, the bundled default image is shown; otherwise the path is loaded a second time and
	 * that bitmap is set. updateInfo calls this first, so refreshing the profile also refreshes
	 * the avatar.
	 */
	void SetPersonalImage() {
		String FILEPATH = XrzUtils.getUserLocalAbsPathUserImage(
				MainActivity.mRegistDate, MainActivity.m_sLoginName);
		if (XrzUtils.GetRoundBMPFromPath(FILEPATH) == null) {
			mPersonalInformationView.setImageResource(R.drawable.user_image);
		} else {

			mPersonalInformationView.setImageBitmap(XrzUtils
					.GetRoundBMPFromPath(FILEPATH));
		}
	}

}
