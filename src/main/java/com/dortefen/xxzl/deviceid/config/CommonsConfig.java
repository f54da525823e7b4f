package com.dortefen.xxzl.deviceid.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class_describe: 通用API收集字段的配置
 **/

public class CommonsConfig extends BaseConfig {

    public CommonsConfig(JSONObject json) {
        super(json);
    }

    @Override
    public int[] loadFieldCodes() {
        if (json == null) {
            // 代表保持默认配置
            return new int[0];
        }

        JSONArray fields = json.optJSONArray("commons_fd");
        return parseCodes(fields);
    }
}
