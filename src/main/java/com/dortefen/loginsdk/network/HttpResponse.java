/*
 * Holds one HTTP result: status code (-1 until set), message, headers and body text.
 */
package com.dortefen.loginsdk.network;

import okhttp3.Headers;

public class HttpResponse {
    public int code =-1;
    public String message;
    public Headers headers;
    public String body;
}
