/*
 * Decrypts string resources into JSON maps and hands them to the Mob and ShareSDK libraries. init
 * decodes an AES resource and starts MobSDK with its AppKey. setPlatform decodes DES and
 * triple-DES resources into WeChat and WeChat Moments developer info. Both methods catch every
 * exception and only print its trace, so a bad resource leaves the SDK unconfigured without
 * failing the caller.
 */
package com.dortefen.mobile.plugin.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;
import com.dortefen.mobile.plugin.sharesdk.crypt.EncryptUtil;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.AseEnum;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.Des3Enum;
import com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum.DesEnum;

import java.util.HashMap;
import java.util.Map;

public class ShareSDKApi {

    /**
     * 初始化分享SDK
     */
    public static void init(Context context) {
        try {
            Gson gson = new Gson();
            // The id is looked up by resource name at run time, so the name must match a string
            // resource shipped with the app.
            int resId = ResHelper.getStringRes(context, "share_sdk");
            String value = context.getString(resId);
            if (value != null) {
                // Only the ciphertext and padding mode are passed here; this class supplies no key
                // or IV.
                value = EncryptUtil.AES_ENCRYPT.decryptBase64(value,AseEnum.CBC_PKCS5PADDING);
                if (value != null) {
                    //将AES解密后的JSON解析为配置信息
                    HashMap<String, Object> info = gson.fromJson(value,HashMap.class);
                    //输出解密出的配置项
                    printMap(info);
                    // Gson fills a raw map with Object values, so AppKey is cast; a non-string
                    // value throws and is swallowed by the catch below.
                    MobSDK.init(context, (String)info.get("AppKey"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享平台的开发者信息
     */
    public static void setPlatform(Context context) {
        try {
            Gson gson = new Gson();
            String wechatKey = "wechat";
            int resId = ResHelper.getStringRes(context, wechatKey);
            String value = context.getString(resId);
            if (value != null) {
                String decrypted = EncryptUtil.DES_ENCRYPT.decryptBase64(value, DesEnum.CBC_PKCS5PADDING);
                if (decrypted != null) {
                    HashMap<String, Object> info = gson.fromJson(decrypted,HashMap.class);
                    printMap(info);
                    ShareSDK.setPlatformDevInfo(Wechat.NAME, info);
                }
            }
            System.out.println("---------------------------------");
            String wechatMomentsKey = "wechat_moments";
            resId = ResHelper.getStringRes(context, wechatMomentsKey);
            String momentsValue = context.getString(resId);
            if (value != null) {
                // WeChat Moments reads its own resource and decrypts it with triple DES rather
                // than single DES.
                String decrypted = EncryptUtil.DES3_ENCRYPT.decryptBase64(momentsValue, Des3Enum.CBC_PKCS5PADDING);
                if (decrypted != null) {
                    HashMap<String, Object> info = gson.fromJson(decrypted,HashMap.class);
                    printMap(info);
                    ShareSDK.setPlatformDevInfo(WechatMoments.NAME, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出解密出来的分享信息的键，值不输出
     */
    private static void printMap(HashMap<String, Object> info) {
        // Values are masked as *** so the log lists which settings were decrypted without
        // revealing them.
        for (Map.Entry entry : info.entrySet()) {
            String key = (String) entry.getKey();
            System.out.println(key + "=***");
        }
    }
}
