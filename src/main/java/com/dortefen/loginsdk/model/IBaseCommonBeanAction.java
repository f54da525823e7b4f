package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * A bean that reads itself from, and writes itself to, a passport JSON object.
 */
public interface IBaseCommonBeanAction {
    void encode(JSONObject json);

    void decode(JSONObject json);
}
