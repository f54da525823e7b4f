package com.dortefen.xxzl.deviceid.config;

import org.json.JSONObject;

/**
 * class_describe: 设备模拟器的配置内容
 * 1. sim_sw：模拟器识别开关，默认为1
 * 2. sim_config：模拟器配置
 **/

public class SimConfig extends BaseConfig {
    private JSONObject simConfig;

    public SimConfig(JSONObject json) {
        super(json);
        simConfig = json != null ? json.optJSONObject("sim_config") : null;
    }

    /**
     * 实现的父类方法
     * @return 默认是返回一个空的数组
     */
    @Override
    public int[] loadFieldCodes() {
        return new int[]{};
    }

    /**
     * 模拟开关所处的状态，1代表开，0代表关闭
     * @return false 则关闭，true开启
     */
    public boolean isSimEnabled() {
        return json == null || json.optInt("sim_sw", 1) == 1;
    }

}
