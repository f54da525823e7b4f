package com.dortefen.mobile.middle.mis.base.route;

/**
 * Interceptor given to one go() call through addDumpInterceptors.
 */
public interface DumpInterceptor extends IInterceptor {
}
