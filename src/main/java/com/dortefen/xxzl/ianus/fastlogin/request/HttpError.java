/*
 * Carries an error code and description, defaulting to code 0 and an empty description.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

public class HttpError {
    public int code = 0;
    public String description = "";

    public static HttpError create(int code, String description) {
        HttpError error = new HttpError();
        error.code = code;
        // A null description keeps the empty default, so readers and toString never see null.
        if (description != null) {
            error.description = description;
        }
        return error;
    }

    @Override
    public String toString() {
        return "HttpError:<code:" + this.code + ", description " + this.description + ">";
    }
}
