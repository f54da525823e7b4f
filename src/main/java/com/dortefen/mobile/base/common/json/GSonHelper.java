/*
 * Builds the Gson instance used here for JSON parsing, with an extra adapter factory for String
 * values.
 */
package com.dortefen.mobile.base.common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GSonHelper {

    public static Gson getGSon() {
        // Each call builds and returns a new Gson instance.
        return new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())//解析传输到端上，null转空字符串
                .create();
    }
}
