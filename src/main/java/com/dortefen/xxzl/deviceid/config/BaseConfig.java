package com.dortefen.xxzl.deviceid.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class_describe: 基础的配置类，主要负责配置项解析工具类的实现
 **/

public abstract class BaseConfig {

    protected JSONObject json;
    private int[] filterCodes = null;

    BaseConfig(JSONObject json) {
        this.json = json;
    }

    /**
     * 判断某个字段的编码是否在配置的字段列表中
     *
     * @param key 某个字段的名字
     * @return true 在配置列表中，false 不在配置列表中或字段没有编码
     */
    public boolean isFieldIncluded(String key) {
        // 初始化配置的字段编码列表
        if (null == filterCodes) {
            filterCodes = loadFieldCodes();
        }

        // 字段名对应的编码
        int fieldCode = ConfigKeys.indexOf(key);
        if (fieldCode >= 0) {
            for (int code : filterCodes) {
                if (fieldCode == code) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract int[] loadFieldCodes();

    /**
     * 将json数组解析成int数组
     *
     * @param fields JSONArray
     * @return 字段code组合
     */
    public int[] parseCodes(JSONArray fields) {
        if (fields == null) {
            return new int[0];
        }
        int[] codes = new int[fields.length()];
        for (int i = 0; i < fields.length(); i++) {
            codes[i] = fields.optInt(i);
        }
        return codes;
    }
}
