/*
 * A HashMap with opt(). opt() returns the fallback only when the key is absent, so a key mapped to
 * null still yields null.
 */
package com.mivaria.operate.support;

import java.util.HashMap;

public class ChainedMap<K, V> extends HashMap<K, V> {

    /**
     * The value of the key, or the fallback when the key is absent.
     */
    public V opt(K key, V fallback) {
        return containsKey(key) ? get(key) : fallback;
    }
}
