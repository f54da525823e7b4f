package com.dortefen.xxzl.deviceid.config;

import android.os.Environment;

import com.dortefen.xxzl.deviceid.crypto.AesEncryptor;
import com.dortefen.xxzl.deviceid.utils.AppContext;
import com.dortefen.xxzl.deviceid.utils.FileUtils2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * class_describe: 配置缓存文件的读写工具类
 **/

public class CacheStore {

    private static CacheStore instance;
    private static final String cachePath =
            Environment.getExternalStorageDirectory().getPath() +
                    "/.acwubacfg_" + AppContext.getPackageName().replace(".", "_");

    private AesEncryptor cipher = new AesEncryptor();
    private String cipherKey = "PLACEHOLDER_KEY_";

    public synchronized static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    /**
     * 存放内容到缓存文件中
     *
     * @param content String
     */
    public void save(final String content) {

        if (FileUtils2.exists(cachePath)) {
            FileUtils2.delete(cachePath);
        }

        FileUtils2.createFile(cachePath);
        cipher.setKey(cipherKey);
        byte[] desEncryData = cipher.encrypt(content.getBytes());

        byte[] decrypted = cipher.decrypt(desEncryData);
        new String(decrypted);

        FileUtils2.write(desEncryData, cachePath);
    }

    public String getDataMd5() {
        if (FileUtils2.exists(cachePath)) {
            byte[] fileData = FileUtils2.read(cachePath);
            byte[] decrypt = cipher.decrypt(fileData);
            if (decrypt != null) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(decrypt);
                    byte[] bMD5Byte = digest.digest();
                    BigInteger oBigInt = new BigInteger(1, bMD5Byte);
                    return oBigInt.toString(16);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 从缓存文件中读取配置并加载到ConfigManager
     */
    public void restoreToConfig() {

        cipher.setKey(cipherKey);

        if (FileUtils2.exists(cachePath)) {
            // 获取配置文件内容
            byte[] fileData = FileUtils2.read(cachePath);

            if (fileData != null && fileData.length > 0) {
                // 解密
                byte[] decrypt = cipher.decrypt(fileData);
                String configData = new String(decrypt);// 获取到json
                ConfigManager.getInstance().loadJson(configData);
            }
        }
    }

    public void clear() {
        if (FileUtils2.exists(cachePath)) {
            FileUtils2.delete(cachePath);
        }
    }

}
