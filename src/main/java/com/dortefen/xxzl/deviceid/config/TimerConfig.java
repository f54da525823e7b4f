package com.dortefen.xxzl.deviceid.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class_describe: timer 相关的配置数据
 * <p>
 * 1. tim_sw：timer 开关,0 代表关闭，1 代表开启，默认是开启的
 * 2. tim_fd：timer 字段配置
 * 3. tim_iv：timer 请求时间间隔配置,默认为3600
 * 4. tim_ct：timer 请求次数配置,默认为 Integer.MAX_VALUE
 **/
public class TimerConfig extends BaseConfig {

    public TimerConfig(JSONObject json) {
        super(json);
    }

    /**
     * 父类抽象方法的子类实现，解析tim_fd字段
     *
     * @return 字段code组合
     */
    @Override
    public int[] loadFieldCodes() {
        if (json == null) {
            return new int[]{};
        }

        JSONArray fields = json.optJSONArray("tim_fd");
        return parseCodes(fields);
    }

    /**
     * timer 开关是否打开
     *
     * @return true 代表打开，false 代表关闭
     */
    public boolean isTimerEnabled() {
        return json == null || json.optInt("tim_sw", 1) == 1;
    }

    /**
     * timer 时间间隔取值
     *
     * @return 默认是3600
     */
    public int getTimerInterval() {
        return json != null ? json.optInt("tim_iv", 3600) : 3600;
    }

    /**
     * timer 次数
     *
     * @return 默认是 Integer.MAX_VALUE
     */
    public int getTimerCount() {
        return json != null ? json.optInt("tim_ct", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    }

}
