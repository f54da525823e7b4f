/*
 * Collects everything one request needs before a concrete subclass turns it into a request object
 * and runs it: URL, query parameters, form fields for a POST body, headers, a final callback and
 * an intermediate listener, an optional cache key and file, and flags for caching, retrying and
 * streaming. Most setters return the same builder so calls can be chained. Subclasses supply
 * createRequest and the synchronous execute. The three maps are insertion-ordered, so parameters
 * and headers keep the order in which they were added.
 */
package com.dortefen.loginsdk.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构造网络请求参数，并执行
 */
public abstract class RequestBuilder2<R> {
    /**
     * queryString 的参数
     */
    private Map<String, String> queryParams;

    /**
     * post 请求时，放在body中的参数
     */
    private Map<String, String> formFields;

    /**
     * http请求中的 header
     */
    private Map<String, String> headers;
    private String url;
    private ResponseCallback2<R> callback;
    private String cacheKey;
    private File file;
    /**
     * Caching and retrying are on by default until a caller turns them off.
     */
    private boolean shouldCache = true;
    private boolean shouldRetry = true;    // 是否允许失败重试

    private boolean streamed = false;
    private ResponseCallback<R> downloadListener;

    /**
     * Package-private, so subclasses must live in this package. The maps are allocated here so the
     * add methods can put into them at once.
     */
    RequestBuilder2(String url) {
        headers = new LinkedHashMap<>();
        queryParams = new LinkedHashMap<>();
        formFields = new LinkedHashMap<>();
        setUrl(url);
    }

    public RequestBuilder2<R> setUrl(String url) {
        this.url = url;
        return this;
    }


    /**
     * putAll replaces the value of a key already present, and the single-key adders do the same.
     * Passing a null map throws NullPointerException.
     */
    public RequestBuilder2<R> addQueryParams(Map<String, String> params) {
        this.queryParams.putAll(params);
        return this;
    }

    public RequestBuilder2<R> addQueryParam(String key, String value) {
        this.queryParams.put(key, value);
        return this;
    }


    public RequestBuilder2<R> addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public RequestBuilder2<R> addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public RequestBuilder2<R> addFormFields(Map<String, String> formFields) {
        this.formFields.putAll(formFields);
        return this;
    }

    public RequestBuilder2<R> addFormField(String key, String value) {
        this.formFields.put(key, value);
        return this;
    }

    //  最后一个请求回调数据
    public RequestBuilder2<R> setCallback(ResponseCallback2<R> callback) {
        this.callback = callback;
        return this;
    }

    // 中间的回调
    public RequestBuilder2<R> setDownloadListener(ResponseCallback<R> callback) {
        this.downloadListener = callback;
        return this;
    }

    public RequestBuilder2<R> setStreamed(boolean streamed) {
        this.streamed = streamed;
        return this;
    }


    /**
     * Stores the key and the file together without checking either. Whether caching happens at all
     * is the separate shouldCache flag.
     */
    public RequestBuilder2<R> setCache(String cacheKey, File file) {
        this.cacheKey = cacheKey;
        this.file = file;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public ResponseCallback2<R> getCallback() {
        return this.callback;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public File getFile() {
        return this.file;
    }

    /**
     * The null check is only a guard, because the constructor already allocates the map. The live
     * map is returned, so any change a caller makes to it goes into this request.
     */
    public Map<String, String> getQueryParams() {
        if (queryParams == null) {
            queryParams = new LinkedHashMap<>();
        }
        return this.queryParams;
    }

    public Map<String, String> getFormFields() {
        if (formFields == null) {
            formFields = new LinkedHashMap<>();
        }
        return this.formFields;
    }


    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        return headers;
    }

    public ResponseCallback<R> getDownloadListener() {
        return downloadListener;
    }

    public boolean isStreamed() {
        return streamed;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    /**
     * Unlike the other setters, this one and setShouldRetry return nothing, so they cannot be
     * chained.
     */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean isShouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    /**
     * 创建一个请求
     */
    public abstract WuBaRequest<R> createRequest();

    /**
     * 执行网络请求
     *
     * @return 同步请求
     */
    protected abstract HttpResponse execute() throws Exception;
}
