/*
 * Turns a ParamsArrayList into OkHttp request bodies, either a URL-encoded form or a multipart
 * form. Each builder picks params by value type and skips the rest without error: the form body
 * keeps only String values, while the multipart body keeps String and File values. File parts get
 * a content type guessed from the file name.
 */
package com.dortefen.mobile.lib.net.okhttp;

import com.dortefen.mobile.lib.net.ParamsArrayList;
import com.dortefen.mobile.lib.net.RequestParams;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyBuilder {


    /**
     * A null or empty list gives an empty form body, not null. File values are dropped here, so
     * uploads need getMultipartFormBody.
     */
    public static RequestBody getFormEncodingBody(ParamsArrayList paramsArrayList) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsArrayList != null && paramsArrayList.size() > 0){
            for (RequestParams r : paramsArrayList) {
                if (r.mValue instanceof String){
                    String value = (String)r.mValue;
                    builder.add(r.mKey, value);
                }
            }
        }
        return builder.build();
    }

    public static RequestBody getMultipartFormBody(ParamsArrayList paramsArrayList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (paramsArrayList != null && paramsArrayList.size() > 0){
            for (RequestParams r : paramsArrayList) {
                if (r.mValue instanceof File){
                    File file = (File) r.mValue;
                    if (file != null){
                        String fileName = file.getName();
                        // The file is read from disk only when the body is written, not when it is
                        // built.
                        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                        // The field name is the param key and the filename is the file's base
                        // name, e.g. key avatar with /tmp/a.png gives name="avatar";
                        // filename="a.png".
                        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + r.mKey +"\"; filename=\""+ fileName + "\""), fileBody);
                    }
                }else if (r.mValue instanceof String){
                    String value = (String)r.mValue;
                    // A String value becomes a part with only a name header and no content type.
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + r.mKey + "\""), RequestBody.create(null, value));
                }

            }
        }
        return builder.build();
    }



    /**
     * Looks the name up in the JDK's file-name map by extension; a name it doesn't know, such as
     * one with no extension, falls back to application/octet-stream.
     */
    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
