/*
 * Collects a response body in memory and turns it into a JSONObject and an HttpError. Callers call
 * reset, then write chunks, then parse, then read getResult or getError; parse picks a
 * ProtocolFactory protocol, decodes the bytes with it and lets ResponseParser extract the JSON and
 * the error.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import android.annotation.SuppressLint;

import com.dortefen.xxzl.ianus.fastlogin.protocol.ProtocolFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class JsonDataReceiver implements DataReceiver {


    private ByteArrayOutputStream buffer = null;
    private HttpError error = null;
    private JSONObject json = null;
    private ProtocolFactory.Protocol protocol;

    @Override
    public void reset() {
        // The buffer is allocated lazily and reused afterwards, so calling write before the first
        // reset throws NullPointerException.
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(1024);
        }
        buffer.reset();
    }

    @Override
    public void write(byte[] bytes, int num) {
        // Only the first num bytes of the chunk are kept.
        buffer.write(bytes, 0, num);
    }

    @Override
    public void finish() {
    }

    @Override
    public void parse() {
        // An empty body has no first byte, so parse throws ArrayIndexOutOfBoundsException.
        // getBytes copies the buffer on every call, so the body is copied twice here.
        ResponseParser parser = new ResponseParser();
        // the first byte of the body selects the protocol used to decode it
        protocol = ProtocolFactory.create(this.getBytes()[0]);
        parser.parse(protocol.decode(this.getBytes()));
        this.json = parser.getJson();
        // ResponseParser always sets an error, even on success, where its code is 0, so getError
        // is non-null after parse returns normally.
        this.error = parser.getError();

    }

    @Override
    public Object getResult() {
        return getJsonResult();
    }

    @Override
    public HttpError getError() {
        return this.error;
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    public JSONObject getJson() {
        return this.json;
    }

    public JSONObject getJsonResult() {
        return getJson();
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public String toString() {
        int errorCode = 0;
        String errorDescription = "";
        String resultString = "";
        JSONObject result = null;
        if (error != null) {
            errorCode = error.code;
            errorDescription = error.description;
        }
        if (json != null) {
            result = this.json;
            if (result != null) {
                resultString = result.toString();
            }
        }
        return String.format("<JsonDataReceiver: error_code = %s, error_description = %s, \n  result = %s>", new Object[]{Integer.valueOf(errorCode), errorDescription, resultString});
    }
}
