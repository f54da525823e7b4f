/*
 * Route plugin that opens a URL from the page's request data in an external browser. It reads
 * data.url, parses it, and starts an ACTION_VIEW intent only for the http or https schemes.
 * Anything else, including a missing or empty url, shows an error toast, and a request with no
 * data does nothing at all.
 */
package com.dortefen.android.college.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://wb_college/browser")
public class OpenBrowserServiceProvider extends AbsWebPlugin {
    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        JsonElement data = requestBean.data;
        if (data != null) {
            // data must be a JSON object, because Gson's getAsJsonObject throws
            // IllegalStateException for any other kind of element.
            JsonElement urlElement = data.getAsJsonObject().get("url");
            // A missing "url" key and an explicit JSON null both end up as a null url, which leads
            // to the error toast.
            String url = urlElement == null || urlElement.isJsonNull() ? null : urlElement.getAsString();
            Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
            if (uri != null && isWebScheme(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // CATEGORY_BROWSABLE limits the match to activities that accept links opened from
                // a browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "跳转浏览器地址出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
