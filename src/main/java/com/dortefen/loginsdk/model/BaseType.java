package com.dortefen.loginsdk.model;

/**
 * Marker of the beans a passport response is parsed into.
 */
public interface BaseType {
}
