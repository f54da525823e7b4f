package com.dortefen.mobile.middle.mis.base.route.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The router's worker pool for interceptors and intent building.
 */
public class DefaultPoolExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private static final DefaultPoolExecutor instance = new DefaultPoolExecutor();

    private DefaultPoolExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    public static DefaultPoolExecutor getInstance() {
        return instance;
    }
}
