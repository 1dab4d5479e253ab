package com.veltedor.btlinker;

import android.app.Activity;

/**
 * A plain screen with its title; the app has no data for it yet.
 */
public class mActivity extends Activity {
}
