/*
 * Maps a URL string to a RouteRequest object.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

public interface IRouteMatcher {
    RouteRequest match(String url);
}
