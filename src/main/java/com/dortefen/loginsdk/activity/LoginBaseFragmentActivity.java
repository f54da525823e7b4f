package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.DeviceUtils;

/**
 * Base of the login screens: the title bar text (view id "title") and the soft keyboard.
 */
public class LoginBaseFragmentActivity extends Activity {

    protected void hideSoftInput() {
        DeviceUtils.hideSoftInputFromWindow(this);
    }

    public void setActivityTitle(String title) {
        View view = findViewById(R.id.title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }
}
