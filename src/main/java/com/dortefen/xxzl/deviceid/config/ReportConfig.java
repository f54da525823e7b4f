package com.dortefen.xxzl.deviceid.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class_describe: 上报相关的配置
 **/

public class ReportConfig extends BaseConfig {

    public ReportConfig(JSONObject json) {
        super(json);
    }

    /**
     * 父类抽象方法的子类实现，解析rep_fd字段
     *
     * @return 字段code组合
     */
    @Override
    public int[] loadFieldCodes() {
        if (json == null) {
            //  return default
            return new int[]{};
        }

        JSONArray fields = json.optJSONArray("rep_fd");
        return parseCodes(fields);
    }


    public boolean isReportEnabled() {
        return json == null || json.optInt("rep_sw", 1) == 1;
    }

}
