/*
 * Keeps named values in one of two modes: the inherited data map of per-key field maps, or a flat
 * map from key to encoded bytes once encodedData is set by initEncoded or decodeFromBytes. Each
 * override checks encodedData first and otherwise defers to the parent. Decoded values are kept in
 * decodedCache, so repeated reads skip decoding. The one jceReader is rewrapped and given the
 * current encoding before every read. In flat mode, getOrDefault, getStruct and getRequired throw
 * rather than answer.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AttributeMap extends JceAttributeMap {



    /**
     * Null means the parent's nested map is in use. Non-null switches every overridden accessor to
     * this flat key-to-bytes map.
     */
    public HashMap<String, byte[]> encodedData = null;
    /**
     * Entries leave only through clearCache. put and remove do not touch it, so a cached value
     * outlives a later put under the same key.
     */
    public HashMap<String, Object> decodedCache = new HashMap();
    /**
     * Single reader shared by every decode step. Each use wraps new bytes and copies the encoding
     * before reading.
     */
    public JceInputStream jceReader;

    public AttributeMap() {
        jceReader = new JceInputStream();
    }

    private void cacheValue(String key, Object value) {
        decodedCache.put(key, value);
    }

    @Override
    public void setEncoding(String type) {
        encoding = type;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void decode(byte[] data) {
        // Tries the parent format first. If that throws, the same bytes are read as a flat map,
        // which also switches the object into flat mode.
        try {
            super.decode(data);
        } catch (Exception e) {
            decodeFromBytes(data);
        }
    }

    public void decodeAsSuper(byte[] dataBuffer) {
        super.decode(dataBuffer);
    }

    public void decodeFromBytes(byte[] dataBuffer) {
        jceReader.wrap(dataBuffer);
        jceReader.encoding = encoding;
        HashMap<String, byte[]> rawMap = new HashMap();
        // The one-entry map only serves as the type template for the read (String keys, byte array
        // values). Tag 0 is read as not required.
        rawMap.put("", new byte[0]);
        encodedData = jceReader.read(rawMap, 0, false);
    }

    @Override
    public byte[] encode() {
        // The whole flat map is written back as tag 0, matching what decodeFromBytes reads.
        if (encodedData != null) {
            JceOutputStream writer = new JceOutputStream(0);
            writer.encoding = encoding;
            writer.write(encodedData, 0);
            return ArrayUtils.toByteArray(writer.buffer);
        } else {
            return super.encode();
        }
    }

    @Override
    public <T> T getOrDefault(String key, Object defaultValue) {
        if (encodedData != null) {
            // No typed access exists here in flat mode. Callers use getOptional, getWithDefault or
            // decodeEntry instead.
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        } else {
            return super.getOrDefault(key, defaultValue);
        }
    }

    public <T> T getEncodedOr(String key, T defaultValue, Object fallback) throws DecodeException {
        // Valid only in flat mode, since encodedData is used without a null check. A present key
        // is decoded with defaultValue as template, and an absent one returns fallback cast to T.
        return encodedData.containsKey(key) ? getOptional(key, defaultValue) : (T) fallback;
    }

    @Override
    public <T> void put(String key, T value) {
        // In flat mode the value is encoded at once into its own byte array under tag 0. Null
        // keys, null values and Sets are rejected before any write.
        if (encodedData != null) {
            if (key == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            if (value == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            if (value instanceof Set) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            JceOutputStream writer = new JceOutputStream(128);
            writer.encoding = encoding;
            writer.write(value, 0);
            byte[] bytes = ArrayUtils.toByteArray(writer.buffer);
            encodedData.put(key, bytes);
        } else {
            super.put(key, value);
        }
    }

    @Override
    public <T> T remove(String key) throws DecodeException {
        if (encodedData != null) {
            // Flat mode returns null whether or not the key existed, because the removed bytes are
            // never decoded.
            if (!encodedData.containsKey(key)) {
                return null;
            }
            encodedData.remove(key);
            return null;
        } else {
            return super.remove(key);
        }
    }

    @Override
    public Set<String> keySet() {
        if (encodedData != null) {
            return Collections.unmodifiableSet(encodedData.keySet());
        }
        return Collections.unmodifiableSet(data.keySet());
    }

    @Override
    public boolean containsKey(String key) {
        if (encodedData != null) {
            return encodedData.containsKey(key);
        }
        return data.containsKey(key);
    }

    @Override
    public int size() {
        return encodedData != null ? encodedData.size() : data.size();
    }

    @Override
    public boolean isEmpty() {
        return encodedData != null ? encodedData.isEmpty() : data.isEmpty();
    }

    public void initEncoded() {
        encodedData = new HashMap<>();
    }

    /**
     * Same lookup as getOptional, except a missing key yields fallback instead of null. Example:
     * in flat mode, an absent key returns fallback, while a present key already in decodedCache
     * returns the cached value without decoding.
     */
    public <T> T getWithDefault(String key, T defaultValue, T fallback) throws DecodeException {
        if (encodedData != null) {
            if (!encodedData.containsKey(key)) {
                return fallback;
            }
            if (decodedCache.containsKey(key)) {
                return (T) decodedCache.get(key);
            }

            byte[] dataBytes = encodedData.get(key);
            try {
                T value = (T) decodeValue(dataBytes, defaultValue);
                // A null decode result is not cached, so the next call decodes the bytes again.
                if (value != null) {
                    decodedCache.put(key, value);
                }
                return value;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        } else {
            if (!data.containsKey(key)) {
                return fallback;
            }
            if (decodedCache.containsKey(key)) {
                return (T) decodedCache.get(key);
            }
            // Only the first entry of the parent's per-key map supplies the bytes. An empty field
            // map leaves a zero-length array to decode.
            HashMap<String, byte[]> fieldMap = data.get(key);
            byte[] dataBytes = new byte[0];
            for (Map.Entry<String, byte[]> entry : fieldMap.entrySet()) {
                dataBytes = entry.getValue();
                break;
            }
            try {
                jceReader.wrap(dataBytes);
                jceReader.encoding = encoding;
                T value = (T) jceReader.read(defaultValue, 0, true);
                // Unlike the flat branch, this branch caches a null result too.
                decodedCache.put(key, value);
                return value;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        }
    }

    @Override
    public <T> T getStruct(String key) throws DecodeException {
        if (encodedData != null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        } else {
            return super.getStruct(key);
        }
    }

    /**
     * Returns null for a missing key. Otherwise it returns the cached value, or decodes the stored
     * bytes with defaultValue as the type template and caches the result. Any decode exception is
     * wrapped in DecodeException.
     */
    public <T> T getOptional(String key, T defaultValue) throws DecodeException {
        if (encodedData != null) {
            if (!encodedData.containsKey(key)) {
                return null;
            }
            if (decodedCache.containsKey(key)) {
                return (T) decodedCache.get(key);
            }

            byte[] dataBytes = encodedData.get(key);
            try {
                T value = (T) decodeValue(dataBytes, defaultValue);
                if (value != null) {
                    decodedCache.put(key, value);
                }
                return value;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        } else {
            if (!data.containsKey(key)) {
                return null;
            }
            if (decodedCache.containsKey(key)) {
                return (T) decodedCache.get(key);
            }
            HashMap<String, byte[]> fieldMap = data.get(key);
            byte[] dataBytes = new byte[0];
            for (Map.Entry<String, byte[]> entry : fieldMap.entrySet()) {
                dataBytes = entry.getValue();
                break;
            }
            try {
                jceReader.wrap(dataBytes);
                jceReader.encoding = encoding;
                T value = (T) jceReader.read(defaultValue, 0, true);
                decodedCache.put(key, value);
                return value;
            } catch (Exception e) {
                throw new DecodeException(e);
            }
        }
    }

    @Override
    public <T> T getRequired(String key) throws DecodeException {
        if (encodedData != null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        } else {
            return super.getRequired(key);
        }
    }

    /**
     * Flat-mode-only form of getOptional's first branch. encodedData must already be set.
     */
    public <T> T decodeEntry(String key, T defaultValue) throws DecodeException {
        if (!encodedData.containsKey(key)) {
            return null;
        }
        if (decodedCache.containsKey(key)) {
            return (T) decodedCache.get(key);
        }

        byte[] dataBytes = encodedData.get(key);
        try {
            T value = (T) decodeValue(dataBytes, defaultValue);
            if (value != null) {
                decodedCache.put(key, value);
            }
            return value;
        } catch (Exception e) {
            throw new DecodeException(e);
        }
    }

    /**
     * Shared decode step: the value is read as tag 0, marked required, with defaultValue giving
     * the type.
     */
    public final Object decodeValue(byte[] data, Object defaultValue) {
        jceReader.wrap(data);
        jceReader.encoding = encoding;
        return jceReader.read(defaultValue, 0, true);
    }

    @Override
    public void clearCache() {
        decodedCache.clear();
    }

    /**
     * Flat mode only. A null defaultValue deletes the entry without decoding. Otherwise the
     * removed bytes are decoded with it as the template. The decodedCache entry is left as it is.
     */
    public <T> T removeAndDecode(String key, T defaultValue) throws DecodeException {
        if (!encodedData.containsKey(key)) {
            return null;
        }
        if (defaultValue != null) {
            byte[] data = encodedData.remove(key);
            return (T) decodeValue(data, defaultValue);
        } else {
            encodedData.remove(key);
            return null;
        }
    }
}
