/*
 * Fills the profile fields from UserInfor and shows the saved round avatar, or a default one. A
 * picked image is only previewed and remembered as a Uri. Save copies it to the avatar path and
 * writes the fields back to UserInfor, so leaving without Save discards every edit.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.dami.sportsbracelet.R;
import com.veltedor.lib.util.XrzUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the user's profile; a picture chosen in the system's chooser becomes the avatar.
 */
public class UserInfoActivity extends Activity {
	private static final int CHOOSE_PICTURE = 1;
	private EditText mLoginName;
	private EditText mNickname;
	private EditText mHeight;
	private EditText mWeight;
	/**
	 * Content Uri of the picture picked during this visit; null means the existing avatar file is
	 * kept.
	 */
	private Uri mPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		mLoginName = (EditText) findViewById(R.id.et_login_name);
		mNickname = (EditText) findViewById(R.id.et_nickname);
		mHeight = (EditText) findViewById(R.id.et_height);
		mWeight = (EditText) findViewById(R.id.et_weight);
		mLoginName.setText(UserInfor.sLoginName);
		mNickname.setText(UserInfor.sNickname);
		mHeight.setText(UserInfor.sHeight);
		mWeight.setText(UserInfor.sWeight);
		// The avatar path is built from the registration date and the login name, so it finds only
		// a file that Save wrote under those same values.
		Bitmap avatar = XrzUtils.GetRoundBMPFromPath(XrzUtils.getUserLocalAbsPathUserImage(UserInfor.sRegistDate, UserInfor.sLoginName));
		if (avatar != null)
			((ImageView) findViewById(R.id.iv_avatar)).setImageBitmap(avatar);
		else
			((ImageView) findViewById(R.id.iv_avatar)).setImageResource(R.drawable.user_image);
		findViewById(R.id.btn_picture).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_picture)), CHOOSE_PICTURE);
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Save();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser or an empty result leaves the previous preview and mPicture
		// unchanged.
		if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {
			mPicture = data.getData();
			try {
				InputStream in = getContentResolver().openInputStream(mPicture);
				((ImageView) findViewById(R.id.iv_avatar)).setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void Save() {
		// The registration date is set once, on the first save, as a yyyyMMddHHmmss timestamp. It
		// must exist before the avatar path below is built from it.
		if (UserInfor.sRegistDate.equals(""))
			UserInfor.sRegistDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		UserInfor.sLoginName = mLoginName.getText().toString();
		UserInfor.sNickname = mNickname.getText().toString();
		UserInfor.sHeight = mHeight.getText().toString();
		UserInfor.sWeight = mWeight.getText().toString();
		UserInfor.Save();
		if (mPicture != null) {
			try {
				// The path uses the login name just saved, so it matches what onCreate looks up
				// next time.
				File file = new File(XrzUtils.getUserLocalAbsPathUserImage(UserInfor.sRegistDate, UserInfor.sLoginName));
				file.getParentFile().mkdirs();
				InputStream in = getContentResolver().openInputStream(mPicture);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read stops returning a positive count, which is
				// -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
