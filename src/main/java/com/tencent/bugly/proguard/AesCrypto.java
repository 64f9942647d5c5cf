package com.tencent.bugly.proguard;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 编解码（密钥同时作 IV，与 DesCipher 同样的约定）
 */
public class AesCrypto implements Cipher2 {
    public String key = null;

    @Override
    public void setKey(String key) {
        if (key != null) {
            this.key = key;
        }
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public byte[] encrypt(byte[] src) throws Exception {
        return run(Cipher.ENCRYPT_MODE, src);
    }

    @Override
    public byte[] decrypt(byte[] enc) throws Exception {
        return run(Cipher.DECRYPT_MODE, enc);
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        if (this.key == null || data == null) {
            return null;
        }
        byte[] keyBytes = java.util.Arrays.copyOf(this.key.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher.doFinal(data);
    }
}
