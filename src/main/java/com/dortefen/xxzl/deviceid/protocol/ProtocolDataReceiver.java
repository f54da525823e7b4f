/*
 * Collects a response body chunk by chunk, and on onFinish decrypts it with the supplied
 * AesEncryptor and passes it to ResponseDecoder. The parsed JSON and the error are kept for later
 * reads. Calls must run in the order begin, writeChunk, onFinish, because the buffer exists only
 * after begin, and setEncryptor must be called before onFinish.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.annotation.SuppressLint;

import com.dortefen.xxzl.deviceid.crypto.AesEncryptor;
import com.dortefen.xxzl.deviceid.net.StreamListener;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ProtocolDataReceiver implements StreamListener {
    private ByteArrayOutputStream buffer = null;
    private HttpError error = null;
    private JSONObject result = null;
    private AesEncryptor encryptor;
    /** Which request this receiver reads, e.g. "timer". */
    private String requestType = "";

    @Override
    public void begin() {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(1024);
        }
        // reset lets one receiver be reused for another request without allocating a new buffer.
        buffer.reset();
    }

    public void setEncryptor(AesEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public void writeChunk(byte[] chunk, int datalen) {
        buffer.write(chunk, 0, datalen);
    }

    @Override
    public void close() {
    }

    public byte[] toBytes() {
        return buffer.toByteArray();
    }

    public JSONObject getResult2() {
        return result;
    }

    public JSONObject getJson() {
        return getResult2();
    }

    @Override
    public void onFinish() {
        ResponseDecoder decoder = new ResponseDecoder();
        LogUtil.d("JsonAesReceiver", "read: data size " + toBytes().length);
        // A failed decrypt passes null to decode, so the outcome depends on
        // JsonUtils.parseResponse; a null parse yields error -4 "json decode error".
        decoder.decode(encryptor.decrypt(toBytes()));
        result = decoder.getJson();
        // After decode the error is always set, with code 0 on success, so a non-null error here
        // does not by itself mean failure.
        error = decoder.getError();
    }

    @Override
    public HttpError getError() {
        return error;
    }

    @Override
    public Object getResult() {
        return getJson();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("<ProtocolDataReceiver: error_code = %s, error_description = %s, \n  result = %s>",
                error != null ? Integer.valueOf(error.code) : "0",
                error != null ? error.description : "",
                result != null ? result.toString() : "");
    }
}
