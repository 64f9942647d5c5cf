/*
 * Encrypts byte arrays with a public key built from a Base64 X.509 encoding, using an OAEP cipher
 * whose mask function is MGF1 with SHA-256. encryptData is the only entry point: on its first call
 * it builds the key through generatePublicKey and keeps it in publicKey for reuse.
 */
package com.tencent.bugly.common.reporter.upload

import android.util.Base64

import apkmanager.stringen.v1.StringDecoder

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object EncryptionUtil {

    private const val publicKeyText = ""

    /**
     * Stays null if generatePublicKey throws, so the next encryptData call tries to build the key
     * again.
     */
    private var publicKey: PublicKey? = null

    /**
     * 生成公钥
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generatePublicKey(): PublicKey {
        // The decoded text is read as Base64 with default flags, and X509EncodedKeySpec expects
        // these bytes as an X.509 SubjectPublicKeyInfo encoding.
        val publicKeyBytes: ByteArray = Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern())
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * 公钥加密
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptData(data: ByteArray): ByteArray {
        if (null == publicKey) {
            publicKey = generatePublicKey()
        }
        // A new Cipher is made and initialized on each call, so no cipher state carries over
        // between calls.
        val cipher: Cipher = Cipher.getInstance(StringDecoder._se_v1("").intern())
        // The digest and mask-function names come from decoded strings, and the OAEP label is the
        // default PSource.
        val oaepParams = OAEPParameterSpec(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT
        )
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        // All of data is encrypted in one doFinal call, with no chunking.
        return cipher.doFinal(data)
    }
}
