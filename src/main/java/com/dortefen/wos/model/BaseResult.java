package com.dortefen.wos.model;

/**
 * Code and message common to every WOS answer.
 */
public class BaseResult {
    public int code;
    public String message;
}
