package com.dortefen.loginsdk.activity;

import android.app.Activity;

/**
 * Base of the login SDK's screens that host only a dialog.
 */
public class BaseFragmentActivity extends Activity {
}
