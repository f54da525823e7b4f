/*
 * Supplies a location option object of a caller-chosen type.
 */
package com.dortefen.mobile.lib.mapapi.utils;

public interface ILocationOption<T> {
    T getOption();
}
