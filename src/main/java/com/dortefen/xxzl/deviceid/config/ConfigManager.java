package com.dortefen.xxzl.deviceid.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class_describe: 配置文件管理类
 **/

public class ConfigManager {

    private static ConfigManager instance;

    private JSONObject json;

    private String commonsKey = "commons";
    private String timerKey = "timer";
    private String reportKey = "report";
    private String simulatorKey = "simulator";

    private ConfigManager() {
    }

    public synchronized static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * what: 创建config方法
     *
     * @param key String key,配置模块对应的key,例如"commons"
     * @return 对应的配置实例，return null代表不处理的config项
     */
    private BaseConfig createConfig(String key) {
        if (json != null) {
            if (key.equals(commonsKey)) {
                return new CommonsConfig(json.optJSONObject(commonsKey));

            } else if (key.equals(reportKey)) {
                return new ReportConfig(json.optJSONObject(reportKey));

            } else if (key.equals(simulatorKey)) {
                return new SimConfig(json.optJSONObject(simulatorKey));

            } else if (key.equals(timerKey)) {
                return new TimerConfig(json.optJSONObject(timerKey));
            }
        } else {
            // 如果为空的话，则生产一个配置文件给各个模块
            if (key.equals(commonsKey)) {
                return new CommonsConfig(new JSONObject());

            } else if (key.equals(reportKey)) {
                return new ReportConfig(new JSONObject());

            } else if (key.equals(simulatorKey)) {
                return new SimConfig(new JSONObject());

            } else if (key.equals(timerKey)) {
                return new TimerConfig(new JSONObject());
            }
        }
        return null;
    }

    /**
     * 将字符串json解析并保存下来
     *
     * @param jsonConfig 字符串类型的json value
     */
    public void loadJson(String jsonConfig) {
        try {
            // json的保存，一次只保存一个json
            json = new JSONObject(jsonConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 持久化存储,json同步持久化存储成字符串即可
     */
   public void persist() {
       if (json == null) {
           return;
       }
       CacheStore.getInstance().save(json.toString());
   }

    /**
     * 获取上报配置
     *
     * @return ReportConfig
     */
    public ReportConfig getReportConfig() {
        return (ReportConfig) createConfig(reportKey);
    }

    /**
     * 获取timer配置
     *
     * @return TimerConfig
     */
    public TimerConfig getTimerConfig() {
        return (TimerConfig) createConfig(timerKey);
    }

    public SimConfig getSimConfig() {
        return (SimConfig) createConfig(simulatorKey);
    }

    /**
     * 获取通用配置
     *
     * @return CommonsConfig
     */
    public CommonsConfig getCommonsConfig() {
        return (CommonsConfig) createConfig(commonsKey);
    }

}
