/*
 * Holds an error as a numeric code and a description, and create never leaves the description
 * null.
 */
package com.dortefen.xxzl.deviceid.protocol;

public class HttpError {

    /**
     * Zero is also the code that ResponseDecoder stores for a successful response.
     */
    public int code = 0;
    public String description = "";

    static public HttpError create(int code, String description) {
        HttpError error = new HttpError();
        error.code = code;
        if (description != null) {
            error.description = description;
        }

        return error;
    }

    @Override
    public String toString() {
        return "HttpError:<code:" + code + ", " + "description " + description + ">";
    }
}
