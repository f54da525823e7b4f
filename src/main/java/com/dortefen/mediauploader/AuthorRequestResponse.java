/*
 * Plain holder for an error code and a sign string.
 */
package com.dortefen.mediauploader;

class AuthorRequestResponse {
    public int errCode;
    public String sign;
}
