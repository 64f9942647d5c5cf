package com.tencent.bugly.proguard;

public interface Cipher2 {
    void setKey(String key);

    String getKey();

    byte[] encrypt(byte[] data) throws Exception;

    byte[] decrypt(byte[] data) throws Exception;
}
