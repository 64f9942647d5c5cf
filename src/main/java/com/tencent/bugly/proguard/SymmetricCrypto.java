/*
 * Wraps a javax.crypto Cipher for symmetric encryption and decryption. setKey normalises a key
 * string to KEY_LENGTH characters. encrypt and decrypt build a new Cipher on each call, taking the
 * algorithm and transformation names from StringDecoder strings. Until setKey receives a non-null
 * key, both methods return null. Cipher exceptions propagate to the caller.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCrypto implements Cipher2 {

    /**
     * Target length for setKey. The same string's bytes form both the secret key and the IV.
     */
    public static final int   KEY_LENGTH = 16;
    /**
     * Stays null until setKey gets a non-null value. A later null argument keeps the earlier key.
     */
    public        String key        = null;

    @Override
    public String getKey() {
        return key;
    }

    // Pads the key to KEY_LENGTH and truncates it to that length.
    @Override
    public void setKey(String key) {
        if (key != null) {
            int length = key.length();
            // The loop appends one StringDecoder piece per missing character, and the substring
            // then cuts the result to KEY_LENGTH. A 20-character key skips the loop and keeps its
            // first 16 characters.
            while (length < KEY_LENGTH) {
                key += StringDecoder._se_v1("").intern();
                length++;
            }
            // Both the key spec and the IV take bytes from getBytes in the default charset. They
            // hold 16 bytes only when every character encodes as a single byte.
            this.key = key.substring(0, KEY_LENGTH);
        }
    }

    // Decrypts with the key, which also serves as the IV.
    @Override
    public byte[] decrypt(byte[] src) throws Exception {
        // A missing key or missing input returns null without touching the cipher.
        if (key == null || src == null) {
            return null;
        }
        StringBuffer str1 = new StringBuffer();
        for (byte b : src) {
            str1.append(((int) b) + StringDecoder._se_v1("").intern());
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder._se_v1("").intern());
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // doFinal processes the whole input in one call. Any exception from init or doFinal passes
        // straight to the caller.
        byte[] encrypted = cipher.doFinal(src);

        StringBuffer str = new StringBuffer();
        for (byte b : encrypted) {
            str.append(((int) b) + StringDecoder._se_v1("").intern());
        }

        return encrypted;
    }

    // Encrypts with the key, which also serves as the IV.
    @Override
    public byte[] encrypt(byte[] data) throws Exception, NoSuchAlgorithmException {
        // Same null rule as decrypt: no key or no data returns null.
        if (key == null || data == null) {
            return null;
        }
        StringBuffer str1 = new StringBuffer();
        for (byte b : data) {
            str1.append(((int) b) + StringDecoder._se_v1("").intern());
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder._se_v1("").intern());
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // The whole input is encrypted in one doFinal call with a new Cipher instance, so no
        // cipher state carries over between calls.
        byte[] encrypted = cipher.doFinal(data);

        StringBuffer str = new StringBuffer();
        for (byte b : encrypted) {
            str.append(((int) b) + StringDecoder._se_v1("").intern());
        }

        return encrypted;
    }
}
