/*
 * Loads the GPS records from XrzUtils and shows each as a three-line row: type, then start time
 * and place, then end time and place. When there are no records it shows a single message instead.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.lib.util.XrzUtils;
import com.veltedor.model.GpsHistoryInfo;

import java.util.List;

/**
 * The saved GPS sport records, newest first.
 */
public class GpsHistoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<GpsHistoryInfo> records = XrzUtils.getGpsHistory(this);
		if (records.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText(R.string.no_gps_history);
			setContentView(empty);
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Inserting at position 0 reverses the order: records A, B, C appear as C, B, A.
		for (GpsHistoryInfo info : records)
			adapter.insert(info.type + "\n" + info.startTime + "  " + info.startLocation + "\n"
					+ info.endTime + "  " + info.endLocation, 0);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		setContentView(list);
	}
}
