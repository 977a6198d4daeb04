/*
 * Declares typed put and get pairs for boolean, String, int, long and double values under string
 * keys; each getter takes a default value of the same type.
 */
package com.daltedex.lamech.common.config;

/**
 * Key-value store the host app gives the Lamech library.
 */
public interface IPreference {
    void put(String key, boolean value);

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, double value);

    boolean get(String key, boolean defaultValue);

    String get(String key, String defaultValue);

    int get(String key, int defaultValue);

    long get(String key, long defaultValue);

    double get(String key, double defaultValue);
}
