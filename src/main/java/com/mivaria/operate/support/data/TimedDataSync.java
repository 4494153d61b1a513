/*
 * Caches a value from loadData and reloads it when it is null or at least periodMillis old. Age is
 * measured on the elapsed-realtime clock, so wall-clock changes do not affect it.
 */
package com.mivaria.operate.support.data;

import android.os.SystemClock;

/**
 * 定时同步的数据：首次读取时加载，之后每隔 periodMillis 重新加载
 */
public abstract class TimedDataSync<T> {

    private final long periodMillis;
    private T data;
    private long loadedAt;

    public TimedDataSync(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public abstract T loadData();

    public T get() {
        final long now = SystemClock.elapsedRealtime();
        // With a period of 60000 ms, a read at 59 s reuses the value and a read at 60 s reloads
        // it. A loadData that returns null forces a reload on every get.
        if (data == null || now - loadedAt >= periodMillis) {
            data = loadData();
            loadedAt = now;
        }
        return data;
    }
}
