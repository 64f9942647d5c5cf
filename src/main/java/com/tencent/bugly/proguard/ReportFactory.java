/*
 * Creates codec instances: AesCrypto by default, DesCipher or AesCrypto from a numeric type code,
 * and null for any other code, so callers of createCodec must handle null.
 */
package com.tencent.bugly.proguard;

/**
 * 编解码工厂
 */
public class ReportFactory {

    /**
     * 默认编解码策略
     */
    public static AesCrypto createDefault() {
        return new AesCrypto();
    }

    /**
     * 根据类型返回编解码实例：
     * <ul>
     *     <li>1：DesCipher</li>
     *     <li>3：AesCrypto</li>
     * </ul>
     */
    public static Cipher2 createCodec(int cryptoType) {
        // Example: type 1 gives a DesCipher, type 3 an AesCrypto, and type 2 falls through to
        // null.
        if (cryptoType == 1) {
            return new DesCipher();
        } else if (cryptoType == 3) {
            return new AesCrypto();
        }

        // 其他类型不支持
        return null;
    }

    /**
     * 返回 DesCipher 实例
     */
    public static DesCipher createBinaryCodec() {
        return new DesCipher();
    }
}
