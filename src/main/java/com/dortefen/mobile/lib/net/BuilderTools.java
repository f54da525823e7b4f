/*
 * Static helpers that turn RequestParams lists into the parts of an OkHttp request: a query string
 * appended to a URL, headers added to a Request.Builder, and a multipart or form body.
 */
package com.dortefen.mobile.lib.net;

import com.dortefen.mobile.lib.net.okhttp.BodyBuilder;

import java.util.List;

import okhttp3.RequestBody;

public class BuilderTools {

    /**
     * 构建URL
     *
     * @param url    url
     * @param params url参数
     */
    public static String buildUrl(String url, List<RequestParams> params) {
        // Keys and values are appended as given with no encoding here; ParamsArrayList.addString
        // is what encodes values. For url "a" with params k=1 and j=2 the result is "a?k=1&j=2",
        // and a null or empty list returns url unchanged.
        StringBuilder urlBuilder = new StringBuilder(url);

        if (params != null && params.size() > 0) {
            urlBuilder.append("?");
            for (RequestParams requestParams : params) {
                urlBuilder.append(requestParams.mKey)
                        .append("=")
                        .append(requestParams.mValue)
                        .append("&");
            }
            if (urlBuilder.lastIndexOf("&") == urlBuilder.length() - 1) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
        }

        return urlBuilder.toString();
    }

    /**
     * 构建请求头
     *
     * @param builder 请求构建类
     * @param params  请求头
     */
    public static void buildHeader(okhttp3.Request.Builder builder, ParamsArrayList params) {
        if (params != null && params.size() > 0) {
            for (RequestParams requestParams : params) {
                // Parameters whose value is not a String are skipped rather than converted.
                if (requestParams.mValue instanceof String) {
                    builder.addHeader(requestParams.mKey, (String) requestParams.mValue);
                }
            }
        }
    }

    /**
     * 构建请求体
     *
     * @param bodyType 请求体类型：1 为 multipart，2 为表单
     * @param params   请求体参数
     * @return 请求体
     */
    public static RequestBody buildBody(int bodyType, ParamsArrayList params) {
        RequestBody body = null;
        // Any bodyType other than 1 or 2 yields null.
        switch (bodyType) {
            case 1:
                body = BodyBuilder.getMultipartFormBody(params);
                break;
            case 2:
                body = BodyBuilder.getFormEncodingBody(params);
                break;
        }

        return body;
    }

}
