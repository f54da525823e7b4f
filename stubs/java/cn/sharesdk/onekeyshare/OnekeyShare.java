// Stand-in for ShareSDK's one-key share panel (not served by the registry): collects the share content and logs it on show; no panel or app is opened.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String siteUrl;
    private String site;
    private String imageUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share title=" + title + " text=" + text + " url=" + url
                + " siteUrl=" + siteUrl + " site=" + site + " imageUrl=" + imageUrl);
    }
}
