// Stand-in for RAFT's IRStorage (Tencent RAFT standard, not served): the key-value store RDelivery keeps its data in.
package com.tencent.raft.standard.storage;

public interface IRStorage {

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    void remove(String key);

    String[] allKeys();

    interface IRStorageFactory {
        IRStorage createIRStorage(String storageId);
    }
}
