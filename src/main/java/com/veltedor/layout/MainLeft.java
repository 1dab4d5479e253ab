package com.veltedor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's left menu panel.
 */
public class MainLeft extends LinearLayout {
	public MainLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
