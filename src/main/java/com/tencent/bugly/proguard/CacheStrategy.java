package com.tencent.bugly.proguard;

public interface CacheStrategy {
    byte[] compress(byte[] data) throws Exception;

    byte[] decompress(byte[] data) throws Exception;
}
