/*
 * One named request parameter: a string key paired with a value of any type.
 */
package com.dortefen.mobile.lib.net;

public class RequestParams<T> {
    /** key值 **/
    public String mKey = null;
    /** 参数值 **/
    public T mValue = null;

    public RequestParams(String key, T value) {
        mKey = key;
        mValue = value;
    }

}
