package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 每个 key 一个线程池，首次使用时创建
 */
public final class ExecutorServiceFactory {

    private static final Map<String, ExecutorService> POOLS = new ConcurrentHashMap<>();

    private ExecutorServiceFactory() {
    }

    /**
     * The pool of this key; threads counts only when the pool is made.
     */
    public static ExecutorService getThreadPool(String key, int threads) {
        return POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(threads));
    }
}
