package com.dortefen.mobile.plugin.weblib.webview.commonconfig;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page shares: title, link, text and thumbnail. The field names are the JSON keys that
 * pages send (Gson reads them directly).
 */
public class ShareBean implements Parcelable {
    public String title;
    public String siteUrl;
    public String description;
    public String imageUrl;

    public ShareBean(String title, String siteUrl, String description, String imageUrl) {
        this.title = title;
        this.siteUrl = siteUrl;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    protected ShareBean(Parcel in) {
        title = in.readString();
        siteUrl = in.readString();
        description = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return siteUrl;
    }

    public String getThumbPath() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(siteUrl);
        dest.writeString(description);
        dest.writeString(imageUrl);
    }
}
