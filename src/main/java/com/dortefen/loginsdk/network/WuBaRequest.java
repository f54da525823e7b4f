package com.dortefen.loginsdk.network;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.ThreadTask;
import com.dortefen.loginsdk.utils.CookiesManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A passport HTTP request built by RequestBuilder2. It runs once on the SDK's thread pool and
 * hands its parsed result to the builder's ResponseCallback on the main thread. send, execute
 * and exec all start it; a request that was already started is not sent again.
 */
public class WuBaRequest<R> {

    private static final String TAG = "WuBaRequest";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final RequestBuilder2<R> builder;
    private final AtomicBoolean started = new AtomicBoolean(false);
    private volatile boolean running;
    private volatile boolean cancelled;

    WuBaRequest(RequestBuilder2<R> builder) {
        this.builder = builder;
    }

    public WuBaRequest<R> send() {
        if (!started.compareAndSet(false, true)) {
            return this;
        }
        running = true;
        TaskHelper.execute2(new ThreadTask("WuBaRequest") {
            @Override
            public void run() {
                R bean = null;
                Exception error = null;
                try {
                    HttpResponse response = builder.execute();
                    if (response.code < 200 || response.code >= 300) {
                        throw new IOException("HTTP " + response.code + " " + response.message);
                    }
                    ResponseCallback2<R> parser = builder.getCallback();
                    bean = parser != null ? parser.parse(response.body) : null;
                } catch (Exception e) {
                    LOGGER.d(TAG, "request failed: " + builder.getUrl(), e);
                    error = e;
                }
                onResult(bean, error);
            }
        });
        return this;
    }

    public WuBaRequest<R> execute() {
        return send();
    }

    public WuBaRequest<R> exec() {
        return send();
    }

    /**
     * The listener then gets onCancel instead of the result.
     */
    public WuBaRequest<R> cancel() {
        cancelled = true;
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Delivers a result to the builder's listener on the main thread.
     */
    public void onResult(final R bean, final Exception e) {
        running = false;
        final ResponseCallback<R> listener = builder.getDownloadListener();
        if (listener == null) {
            return;
        }
        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    listener.onCancel();
                } else if (e != null) {
                    listener.onError(e);
                } else {
                    listener.onSuccess(bean);
                }
            }
        });
    }

    private static HttpUrl buildUrl(RequestBuilder2<?> builder) throws IOException {
        HttpUrl url = HttpUrl.parse(builder.getUrl());
        if (url == null) {
            throw new IOException("bad url: " + builder.getUrl());
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> entry : builder.getQueryParams().entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build();
    }

    /**
     * A passport request also carries the held tickets (the PPU) as cookies, unless it sets its own.
     */
    private static Headers buildHeaders(String url, Map<String, String> values) {
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            headers.addUnsafeNonAscii(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        if (!values.containsKey("Cookie") && url != null && url.startsWith(PassportSettings.passportHost)) {
            List<TicketBean> tickets = TicketManager.getInstance().getAllTickets();
            if (tickets != null && !tickets.isEmpty()) {
                headers.addUnsafeNonAscii("Cookie", CookiesManager.joinTickets(tickets));
            }
        }
        return headers.build();
    }

    private static HttpResponse call(okhttp3.Request request) throws IOException {
        Call call = CLIENT.newCall(request);
        try (Response response = call.execute()) {
            HttpResponse result = new HttpResponse();
            result.code = response.code();
            result.message = response.message();
            result.headers = response.headers();
            result.body = response.body() != null ? response.body().string() : "";
            return result;
        }
    }

    /**
     * GET: the params travel as request headers, the query params in the url.
     */
    public static class GetBuilder<R> extends RequestBuilder2<R> {

        public GetBuilder(String url) {
            super(url);
        }

        @Override
        public WuBaRequest<R> createRequest() {
            return new WuBaRequest<>(this);
        }

        @Override
        protected HttpResponse execute() throws Exception {
            return call(new okhttp3.Request.Builder()
                    .url(buildUrl(this))
                    .headers(buildHeaders(getUrl(), getHeaders()))
                    .get()
                    .build());
        }
    }

    /**
     * POST: a form of the form fields (multipart when a file is set), the query params in the url.
     */
    public static class PostBuilder<R> extends RequestBuilder2<R> {

        public PostBuilder(String url) {
            super(url);
        }

        @Override
        public WuBaRequest<R> createRequest() {
            return new WuBaRequest<>(this);
        }

        @Override
        protected HttpResponse execute() throws Exception {
            RequestBody body;
            if (getFile() != null) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : getFormFields().entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                multipart.addFormDataPart(getCacheKey(), getFile().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), getFile()));
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : getFormFields().entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                body = form.build();
            }
            return call(new okhttp3.Request.Builder()
                    .url(buildUrl(this))
                    .headers(buildHeaders(getUrl(), getHeaders()))
                    .post(body)
                    .build());
        }
    }
}
