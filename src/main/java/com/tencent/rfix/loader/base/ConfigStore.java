package com.tencent.rfix.loader.base;

/**
 * 配置存储
 */
public interface ConfigStore {

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void remove(String key);

    void load(boolean useFileLock);

    void save(boolean useFileLock);

    boolean delete(boolean useFileLock);

    default int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    default String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    default boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    default void put(String key, int value) {
        putInt(key, value);
    }

    default void put(String key, String value) {
        putString(key, value);
    }

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    default boolean exists(String key) {
        return getString(key, null) != null;
    }
}
