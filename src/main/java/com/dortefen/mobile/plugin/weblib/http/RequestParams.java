/*
 * Mutable key–value pair holding one request parameter of any value type.
 */
package com.dortefen.mobile.plugin.weblib.http;

public class RequestParams<T> {

    public RequestParams(String key, T value) {
        mKey = key;
        mValue = value;
    }

    public T mValue;
    public String mKey;

}
