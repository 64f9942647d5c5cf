package com.tencent.bugly.common.reporter.upload;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报内容加密：随机 AES 密钥加密正文，公钥加密该密钥，按 [密钥长度][加密密钥][IV][密文] 拼接
 */
public class UploadEncrypt {
    public static byte[] doUploadEncryptWithAppId(byte[] data, String appId) throws Exception {
        if (data == null) {
            return null;
        }
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] sealedKey = EncryptionUtil.INSTANCE.encryptData(key);
        return ByteBuffer.allocate(4 + sealedKey.length + iv.length + body.length)
                .putInt(sealedKey.length).put(sealedKey).put(iv).put(body).array();
    }
}
