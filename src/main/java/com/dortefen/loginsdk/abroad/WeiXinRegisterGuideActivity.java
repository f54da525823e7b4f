package com.dortefen.loginsdk.abroad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;

/**
 * Register guide for phones outside the mainland (RegisterGuideButton): such users sign up with
 * WeChat. Shows the app's logo (extra "com.dortefen:loginsdk:logo_res") and opens the WeChat login
 * (operate 11).
 */
public class WeiXinRegisterGuideActivity extends Activity implements View.OnClickListener {

    private static final int OPERATE_WEIXIN_LOGIN = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_weixin_register_guide);
        int logo = getIntent().getIntExtra("com.dortefen:loginsdk:logo_res", 0);
        if (logo != 0) {
            ((ImageView) findViewById(R.id.guide_logo)).setImageResource(logo);
        }
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.guide_weixin_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_weixin_login) {
            LoginClient.launch(this, new Request.Builder().setOperate(OPERATE_WEIXIN_LOGIN).create());
        }
        finish();
    }
}
