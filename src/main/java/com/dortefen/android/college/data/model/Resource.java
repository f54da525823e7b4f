/*
 * Wrapper that pairs a Status with an optional payload, a message and an error code, built through
 * the static factories. Only success stores the value passed in. errorCode is set only by the
 * two-argument error factory and stays null otherwise.
 */
package com.dortefen.android.college.data.model;

public class Resource<T> {

    private Status status;
    private T t;
    private String message;
    private String errorCode;

    public Resource(Status status, T t, String message) {
        this.status = status;
        this.t = t;
        this.message = message;
    }

    public Resource(Status status, T t, String errorCode, String message) {
        this.status = status;
        this.t = t;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public T getT() {
        return t;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static <T> Resource<T> success(T data) {
        // Success sets an empty message rather than null; its errorCode stays null.
        return new Resource<>(Status.SUCCESS, data, "");
    }

    public static <T> Resource<T> error( String msg) {
        return new Resource<>(Status.ERROR, null, msg);
    }

    public static <T> Resource<T> error(String errorCode, String msg) {
        return new Resource<>(Status.ERROR, null, errorCode, msg);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, null, "");
    }

    public static <T> Resource<T> init(String msg) {
        return new Resource<>(Status.INIT, null, "");
    }

}
