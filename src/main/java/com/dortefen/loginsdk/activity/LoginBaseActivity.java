package com.dortefen.loginsdk.activity;

import android.app.Activity;

/**
 * Base of the login SDK's plain screens.
 */
public class LoginBaseActivity extends Activity {
}
