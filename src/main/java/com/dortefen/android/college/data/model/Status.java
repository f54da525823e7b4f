/*
 * States a Resource can report: loaded, failed, in progress, or not started.
 */
package com.dortefen.android.college.data.model;

public enum  Status {

    SUCCESS, ERROR, LOADING, INIT
}
