/*
 * Shows a share dialog for a web page. The request data is a URL-encoded JSON string that is
 * decoded, parsed into a ShareBean and passed to utils.showShare. No success or failure callback
 * is sent on any path. Errors are only printed, and null data does nothing.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.AppManager;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.ShareBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@Route(path = "meishi://app/share")
public class SharePlugin extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        if (requestBean.data != null) {
            try {
                // The data must be a JSON string primitive holding percent-encoded text; for
                // example, "%7B%7D" decodes to "{}". URLDecoder also turns '+' into a space.
                String decode = URLDecoder.decode(requestBean.data.getAsString(), "UTF-8");
                ShareBean shareBean = GSonHelper.getGSon().fromJson(decode, new TypeToken<ShareBean>() {
                }.getType());

                if (shareBean != null) {
                    // instanceof is false only when activity is null, and in that case the current
                    // activity from AppManager is used instead.
                    if (activity instanceof Activity){
                        utils.showShare(shareBean, activity);
                    }else {
                        utils.showShare(shareBean, AppManager.getInstance().getCurrentActivity());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
