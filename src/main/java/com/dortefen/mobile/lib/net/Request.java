/*
 * Turns a Request.Builder's settings into an okhttp3.Request and keeps the id and the bare URL
 * beside it. The constructor builds the query URL and headers through BuilderTools. For body
 * methods it also builds the body from the chosen body type and parameters.
 */
package com.dortefen.mobile.lib.net;

public class Request {
    private String mId;
    private String mUrl;
    private okhttp3.Request mRequest;

    public Request(Builder builder) {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder();

        mId = builder.mID;
        mUrl = builder.mUrl;

        request.tag(builder.mTag);
        // The stored mUrl is the bare URL; only the OkHttp request carries the appended query
        // string.
        request.url(BuilderTools.buildUrl(builder.mUrl, builder.mUrlParams));
        BuilderTools.buildHeader(request, builder.mHeaders);
        // The match is case-sensitive. Only "POST", "PUT" and "PATCH" get a body; "post" or any other
        // method is sent with no body.
        if ("POST".equals(builder.mMethod) || "PUT".equals(builder.mMethod)
                || "PATCH".equals(builder.mMethod)) {
            // OkHttp's method() rejects a null body for POST, PUT and PATCH, so these methods need
            // body type 1 or 2.
            request.method(builder.mMethod, BuilderTools.buildBody(builder.mBodyType, builder.mBodyParams));
        } else {
            // Every other method, including the default GET, is sent without a body.
            request.method(builder.mMethod, null);
        }

        mRequest = request.build();
    }

    /**
     * Returns the built OkHttp request itself, not an executed call.
     */
    public okhttp3.Request getCall() {
        return mRequest;
    }

    public Object getTag() {
        return mRequest.tag();
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public static class Builder {
        private String mID;
        private Object mTag;
        private String mUrl;
        private ParamsArrayList mUrlParams;
        private ParamsArrayList mHeaders;
        private ParamsArrayList mBodyParams;

        private String mMethod = "GET";
        private int mBodyType;
        private boolean isSupportCache;
        private int mCacheTime = 60 * 60;

        public Builder id(String id) {
            mID = id;
            return this;
        }

        public Builder tag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder url(String url, ParamsArrayList urlParams) {
            mUrl = url;
            mUrlParams = urlParams;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder header(ParamsArrayList headers) {
            mHeaders = headers;
            return this;
        }

        public Builder body(int bodyType, ParamsArrayList bodyParams) {
            mBodyType = bodyType;
            mBodyParams = bodyParams;
            return this;
        }

        public Builder cache(boolean isSupportCache, int cacheTime) {
            this.isSupportCache = isSupportCache;
            this.mCacheTime = cacheTime;
            return this;
        }

        /**
         * The builder can be reused; each build makes a new Request from its current settings.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
