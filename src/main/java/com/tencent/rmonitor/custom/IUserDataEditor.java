package com.tencent.rmonitor.custom;

/**
 * 用户自定义数据（key -> value）的读写
 */
public interface IUserDataEditor {
    String getUserData(String key);

    boolean putUserData(String key, String value);
}
