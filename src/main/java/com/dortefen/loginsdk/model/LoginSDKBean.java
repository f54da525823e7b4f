package com.dortefen.loginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.loginsdk.external.Request;

import java.util.ArrayList;

/**
 * The result handed to SDK callers (LoginCallback): the response values, the user's profile when
 * known, and the Request it answers.
 */
public class LoginSDKBean implements Parcelable {

    public String aboutTime, address, birthday, email, extend, face, lastUpdateTime, livePlace, loginIP, loginSource, msn, name, nickname, phone, postZip, qq, realName, registIP, registSource, workPlace, data, warnkey, vcodekey, userId, msg, errorMsg, token, mobile, ppu;
    public int credit, homeTownID, liveLocation, loginCity, registCityID, sex, workLocationID, code, requestType;
    public boolean locked, qqverified, verifyBussiness, verifyEmail, verifyFace, verifiedmobile, verifyRealName, weixinverified, weiboverified, isVip, isQianGui, hasMoney, isreg;
    public ArrayList<TicketBean> tickets;
    public Request mRequest;
    private boolean hasUserInfo;

    public LoginSDKBean() {
    }

    public void setHasUserInfo(boolean hasUserInfo) {
        this.hasUserInfo = hasUserInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getPpu() {
        return ppu;
    }

    public int getRequestType() {
        return requestType;
    }

    public Request getRequest() {
        return mRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aboutTime);
        dest.writeString(address);
        dest.writeString(birthday);
        dest.writeString(email);
        dest.writeString(extend);
        dest.writeString(face);
        dest.writeString(lastUpdateTime);
        dest.writeString(livePlace);
        dest.writeString(loginIP);
        dest.writeString(loginSource);
        dest.writeString(msn);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeString(postZip);
        dest.writeString(qq);
        dest.writeString(realName);
        dest.writeString(registIP);
        dest.writeString(registSource);
        dest.writeString(workPlace);
        dest.writeString(data);
        dest.writeString(warnkey);
        dest.writeString(vcodekey);
        dest.writeString(userId);
        dest.writeString(msg);
        dest.writeString(errorMsg);
        dest.writeString(token);
        dest.writeString(mobile);
        dest.writeString(ppu);
        dest.writeInt(credit);
        dest.writeInt(homeTownID);
        dest.writeInt(liveLocation);
        dest.writeInt(loginCity);
        dest.writeInt(registCityID);
        dest.writeInt(sex);
        dest.writeInt(workLocationID);
        dest.writeInt(code);
        dest.writeInt(requestType);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(qqverified ? 1 : 0);
        dest.writeInt(verifyBussiness ? 1 : 0);
        dest.writeInt(verifyEmail ? 1 : 0);
        dest.writeInt(verifyFace ? 1 : 0);
        dest.writeInt(verifiedmobile ? 1 : 0);
        dest.writeInt(verifyRealName ? 1 : 0);
        dest.writeInt(weixinverified ? 1 : 0);
        dest.writeInt(weiboverified ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(isQianGui ? 1 : 0);
        dest.writeInt(hasMoney ? 1 : 0);
        dest.writeInt(isreg ? 1 : 0);
        dest.writeInt(hasUserInfo ? 1 : 0);
        dest.writeString(TicketParser.serializeTickets(tickets));
        dest.writeParcelable(mRequest, flags);
    }

    private LoginSDKBean(Parcel in) {
        aboutTime = in.readString();
        address = in.readString();
        birthday = in.readString();
        email = in.readString();
        extend = in.readString();
        face = in.readString();
        lastUpdateTime = in.readString();
        livePlace = in.readString();
        loginIP = in.readString();
        loginSource = in.readString();
        msn = in.readString();
        name = in.readString();
        nickname = in.readString();
        phone = in.readString();
        postZip = in.readString();
        qq = in.readString();
        realName = in.readString();
        registIP = in.readString();
        registSource = in.readString();
        workPlace = in.readString();
        data = in.readString();
        warnkey = in.readString();
        vcodekey = in.readString();
        userId = in.readString();
        msg = in.readString();
        errorMsg = in.readString();
        token = in.readString();
        mobile = in.readString();
        ppu = in.readString();
        credit = in.readInt();
        homeTownID = in.readInt();
        liveLocation = in.readInt();
        loginCity = in.readInt();
        registCityID = in.readInt();
        sex = in.readInt();
        workLocationID = in.readInt();
        code = in.readInt();
        requestType = in.readInt();
        locked = in.readInt() == 1;
        qqverified = in.readInt() == 1;
        verifyBussiness = in.readInt() == 1;
        verifyEmail = in.readInt() == 1;
        verifyFace = in.readInt() == 1;
        verifiedmobile = in.readInt() == 1;
        verifyRealName = in.readInt() == 1;
        weixinverified = in.readInt() == 1;
        weiboverified = in.readInt() == 1;
        isVip = in.readInt() == 1;
        isQianGui = in.readInt() == 1;
        hasMoney = in.readInt() == 1;
        isreg = in.readInt() == 1;
        hasUserInfo = in.readInt() == 1;
        tickets = TicketParser.parseTickets(in.readString());
        mRequest = in.readParcelable(Request.class.getClassLoader());
    }

    public static final Creator<LoginSDKBean> CREATOR = new Creator<LoginSDKBean>() {
        @Override
        public LoginSDKBean createFromParcel(Parcel source) {
            return new LoginSDKBean(source);
        }

        @Override
        public LoginSDKBean[] newArray(int size) {
            return new LoginSDKBean[size];
        }
    };
}
