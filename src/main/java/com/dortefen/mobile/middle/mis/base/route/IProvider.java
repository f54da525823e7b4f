package com.dortefen.mobile.middle.mis.base.route;

/**
 * A routed service; the router creates one per call and calls init() first.
 */
public interface IProvider {
    void init();
}
