/*
 * Holds two separate executors with core size zero and an unbounded queue, so each runs its tasks
 * one at a time, in order, on one thread that ends after 10 idle seconds.
 */
package com.dortefen.wblog.log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogExecutors {

    public static final ThreadPoolExecutor fileExecutor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
}
