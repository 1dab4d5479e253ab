/*
 * Shows the key functions as a single-choice list and checks the row whose label matches the saved
 * UserInfor value. A tap saves that row's label. The custom app choice then opens a dialog of
 * launchable apps, and the pick stores a package and class name.
 */
package com.veltedor.btlinker;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dami.sportsbracelet.R;

import java.util.List;

/**
 * Chooses what the bracelet key does; the custom app choice also picks the app to start.
 */
public class SettingActivity extends ListActivity {
	private String[] mChoices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved values are matched to rows by label text, not by index, so a label saved under
		// another language checks no row.
		mChoices = new String[] { getString(R.string.tell_time), getString(R.string.bt_music),
				getString(R.string.hang_up), getString(R.string.app_custom), getString(R.string.Off) };
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mChoices));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		for (int i = 0; i < mChoices.length; i++) {
			if (mChoices[i].equals(UserInfor.sKeySettingDate))
				getListView().setItemChecked(i, true);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Both fields get the same label. The choice is saved before any app dialog opens, so
		// cancelling that dialog leaves the key on custom with the previous package and class.
		UserInfor.sKeySettingDate = mChoices[position];
		UserInfor.sKeySettingDate_en = mChoices[position];
		UserInfor.Save();
		if (mChoices[position].equals(getString(R.string.app_custom)))
			ChooseApp();
	}

	/** Lists the launchable apps; the one picked is the key's custom app. */
	private void ChooseApp() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
		String[] names = new String[apps.size()];
		// names[i] labels apps.get(i), so the dialog's which index picks the matching ResolveInfo.
		for (int i = 0; i < names.length; i++)
			names[i] = apps.get(i).loadLabel(pm).toString();
		new AlertDialog.Builder(this).setTitle(R.string.app_custom)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UserInfor.m_sPkg = apps.get(which).activityInfo.packageName;
						UserInfor.m_sCls = apps.get(which).activityInfo.name;
						UserInfor.Save();
					}
				}).show();
	}
}
