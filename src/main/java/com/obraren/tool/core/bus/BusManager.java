package com.obraren.tool.core.bus;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Message bus of the app: one channel per key; values put from any thread reach the channel's
 * observers on the main thread.
 */
public final class BusManager {

    /**
     * A concurrent map, so channels can be created from any thread; computeIfAbsent makes exactly
     * one channel per key.
     */
    private static final Map<String, MutableLiveData<String>> channels = new ConcurrentHashMap<>();

    private BusManager() {
    }

    /** The channel of the key, for observers. */
    public static LiveData<String> with(String key) {
        return channel(key);
    }

    public static void putString(String key, String value) {
        // postValue hands the value to the main thread. If several values are posted before it
        // runs, observers see only the last one.
        channel(key).postValue(value);
    }

    private static MutableLiveData<String> channel(String key) {
        return channels.computeIfAbsent(key, k -> new MutableLiveData<>());
    }
}
