/*
 * Parcelable holder for a user's name, bspId, token and msData, passed between Android components.
 * msData starts as an empty string with the no-argument constructor, but the other constructors
 * and parcel reads can still set it to null. The parcel read and write order must stay userName,
 * bspId, token, msData.
 */
package com.dortefen.mobile.plugin.weblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public String userName;// 用户名
    public String bspId;
    public String token;
    public String msData = "";

    protected UserInfo(Parcel in) {
        userName = in.readString();
        bspId = in.readString();
        token = in.readString();
        msData = in.readString();
    }

    public UserInfo(){

    }

    public UserInfo(String userName, String bspId, String token, String msData) {
        this.userName = userName;
        this.bspId = bspId;
        this.token = token;
        this.msData = msData;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(bspId);
        dest.writeString(token);
        dest.writeString(msData);
    }
}
