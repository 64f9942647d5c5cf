/*
 * Encrypts and decrypts byte arrays with DES, building a fresh Cipher on every call from the
 * stored key string. The key string's encoded bytes serve as both the DES key and the IV. A
 * missing key or missing input returns null instead of throwing.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher implements Cipher2 {
    public String key = null;

    @Override
    public void setKey(String key) {
        // A null argument is ignored, so an earlier key stays in place.
        if (key != null) {
            this.key = key;
        }
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public byte[] encrypt(byte[] src) throws Exception, NoSuchAlgorithmException {
        if (this.key == null || src == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        String charset = StringDecoder._se_v1("").intern();
        // DESKeySpec reads the first 8 bytes and throws InvalidKeyException if the encoded key is
        // shorter.
        DESKeySpec keySpec = new DESKeySpec(this.key.getBytes(charset));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, SecretKeyFactory.getInstance(StringDecoder._se_v1("").intern()).generateSecret(keySpec), new IvParameterSpec(this.key.getBytes(charset)));
        return cipher.doFinal(src);
    }

    @Override
    public byte[] decrypt(byte[] enc) throws Exception {
        if (this.key == null || enc == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        String charset = StringDecoder._se_v1("").intern();
        DESKeySpec keySpec = new DESKeySpec(this.key.getBytes(charset));
        // Mode 2 is Cipher.DECRYPT_MODE; reversing encrypt needs the same key string.
        cipher.init(2, SecretKeyFactory.getInstance(StringDecoder._se_v1("").intern()).generateSecret(keySpec), new IvParameterSpec(this.key.getBytes(charset)));
        return cipher.doFinal(enc);
    }
}
