/*
 * A Gson TypeAdapterFactory that handles only the String type and gives that work to
 * StringNullAdapter.
 */
package com.dortefen.mobile.base.common.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 如果json字符串中有null值，使用Gson解析时对应字段会变成""
 */

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson that this factory does not handle the type, so Gson asks its
        // other factories for every type other than String.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }
}
