/*
 * Contract for an object that handles one request with Activity-style hooks: onCreate hands over
 * the activity, request and both callbacks. onActivityResult and onRequestPermissionsResult mirror
 * the Activity callbacks of the same names so an implementation can receive those results. It
 * extends IProvider.
 */
package com.dortefen.mobile.plugin.weblib.delegate;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.middle.mis.base.route.IProvider;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;

public interface FakeActivityDelegate extends IProvider {

    @Nullable
    void onCreate(@NonNull Activity activity, RequestBean bean, IRequestCallBack callBack, DelegateCallBack callback);

    @Nullable
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    @Nullable
    void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
