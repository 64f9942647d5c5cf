/*
 * Encrypts and decrypts payloads with an authenticated GCM cipher whose raw key is the UTF-8 bytes
 * of a key string. encrypt draws a fresh random nonce on each call and prepends it to the
 * ciphertext and tag before Base64 encoding. decrypt splits that same layout back apart, so both
 * sides must use the same key text. The UTF-8 wrappers convert between strings and bytes on either
 * side.
 */
package com.telrotro.shybase.security

import apkmanager.stringen.v1.H9b2be54f
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

/**
 * Payload format: Base64(nonce[12] || ciphertext || tag).
 */
object ApiCrypto {
    const val NONCE_SIZE = 12
    const val TAG_SIZE = 16
    /**
     * 16 tag bytes give the 128-bit tag length that GCMParameterSpec expects in bits.
     */
    private const val TAG_BITS = TAG_SIZE * 8
    /**
     * One shared generator serves every call. A GCM nonce must not repeat under the same key,
     * which is why each encryption draws a new random one.
     */
    private val secureRandom = SecureRandom()

    fun encryptUtf8(plainJson: String, key: String): String =
        encrypt(plainJson.toByteArray(Charsets.UTF_8), key)

    fun decryptUtf8(encoded: String, key: String): String =
        String(decrypt(encoded, key), Charsets.UTF_8)

    fun encrypt(plain: ByteArray, key: String): String {
        val nonce = ByteArray(NONCE_SIZE).also(secureRandom::nextBytes)
        val cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern())
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(keyBytes(key), H9b2be54f._se_v1("").intern()),
            GCMParameterSpec(TAG_BITS, nonce),
        )
        // doFinal returns the ciphertext with the 16-byte tag already appended, so out holds 12 +
        // input length + 16 bytes. For example, a 5-byte input gives 33 bytes, which Base64
        // encodes as 44 characters.
        val ciphertext = cipher.doFinal(plain)
        val out = ByteArray(nonce.size + ciphertext.size)
        System.arraycopy(nonce, 0, out, 0, nonce.size)
        System.arraycopy(ciphertext, 0, out, nonce.size, ciphertext.size)
        return Base64.getEncoder().encodeToString(out)
    }

    fun decrypt(encoded: String, key: String): ByteArray {
        // Invalid Base64 makes decode throw IllegalArgumentException before any length check.
        val packed = Base64.getDecoder().decode(encoded)
        // Rejects packed data shorter than 28 bytes, the nonce plus the tag, since it cannot hold
        // even an empty ciphertext. A wrong key or an altered tag instead fails inside doFinal.
        require(packed.size >= NONCE_SIZE + TAG_SIZE) {
            H9b2be54f._se_v1("").intern() + packed.size
        }
        val nonce = packed.copyOfRange(0, NONCE_SIZE)
        val ciphertextAndTag = packed.copyOfRange(NONCE_SIZE, packed.size)
        val cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern())
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(keyBytes(key), H9b2be54f._se_v1("").intern()),
            GCMParameterSpec(TAG_BITS, nonce),
        )
        return cipher.doFinal(ciphertextAndTag)
    }

    /**
     * The key is neither hashed nor padded. Its text must encode to exactly 16, 24 or 32 UTF-8
     * bytes, so multi-byte characters count by their encoded length. For example, 16 ASCII
     * characters pass, while 15 throw IllegalArgumentException.
     */
    fun keyBytes(key: String): ByteArray {
        val bytes = key.toByteArray(Charsets.UTF_8)
        require(bytes.size == 16 || bytes.size == 24 || bytes.size == 32) {
            H9b2be54f._se_v1("").intern() + bytes.size
        }
        return bytes
    }
}
