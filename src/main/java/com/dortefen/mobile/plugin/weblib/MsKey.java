/*
 * Builds a one-time authorization string for a request: a JSON object holding a 5-character random
 * value, a timestamp, the caller's URL parameter and the stored token is AES-encrypted with the
 * stored key. getMsKey also URL-encodes the ciphertext as UTF-8 so it can go into a query string,
 * while getRealMsKey returns the raw ciphertext. The class is Parcelable, so the read order in the
 * parcel constructor must match writeToParcel.
 */
package com.dortefen.mobile.plugin.weblib;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.base.common.utils.RandomUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 授权码类，5位随机码、时间、url和token组成的JSON经AES加密
 */

public class MsKey implements Parcelable {
    public String token;
    public long time; // 与服务器时间的差
    public String aes; // AES密钥

    public MsKey(String token, long time, String aes) {
        this.token = token;
        this.time = time;
        this.aes = aes;
    }

    /**
     * 动态MS码
     */
    public String getMsKey(String urlParam) {
        String rand = RandomUtils.createRandom(false, 5);
        long now = System.currentTimeMillis() ;
        // Local clock plus the stored offset, e.g. now 1,000,000 with time -2,000 sends 998,000.
        long sysTime = now +time;

        String result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("rand", rand);
            json.put("time", sysTime);
            json.put("url", urlParam);
            json.put("token", token);
            result = AES.encrypt(json.toString(), aes);
            result = URLEncoder.encode(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 动态MS码
     */
    public String getRealMsKey(String urlParam) {
        String rand = RandomUtils.createRandom(false, 5);
        long now = System.currentTimeMillis() ;
        long sysTime = now +time;

        String result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("rand", rand);
            json.put("time", sysTime);
            json.put("url", urlParam);
            json.put("token", token);
            // Unlike getMsKey, no URL encoding is applied, so the result may contain characters
            // that are unsafe in a URL.
            result = AES.encrypt(json.toString(), aes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads time, token, aes in exactly the order writeToParcel writes them; reordering one side
     * without the other swaps the fields.
     */
    protected MsKey(Parcel in) {
        time = in.readLong();
        token = in.readString();
        aes = in.readString();
    }

    public static final Creator<MsKey> CREATOR = new Creator<MsKey>() {
        @Override
        public MsKey createFromParcel(Parcel in) {
            return new MsKey(in);
        }

        @Override
        public MsKey[] newArray(int size) {
            return new MsKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(token);
        dest.writeString(aes);
    }

    public static void main(String[] args) throws Exception {
    }
}
