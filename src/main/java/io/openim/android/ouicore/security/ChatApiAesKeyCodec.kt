/*
 * Reversibly masks strings by XORing their UTF-8 bytes with a repeating salt and Base64-encoding
 * the result; unwrap reverses wrap because XOR with the same byte undoes itself.
 */
package io.openim.android.ouicore.security

import apkmanager.stringen.v1.StringDecoder

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString

/**
 * 轻量混淆（盐异或 + Base64）。
 */
object ChatApiAesKeyCodec {
    private val wrapSalt = StringDecoder._se_v1("").intern().toByteArray(Charsets.UTF_8)

    fun unwrap(encoded: String): String {
        if (encoded.isBlank()) return ""
        // Input that is not valid Base64 yields an empty string instead of an exception, as does
        // blank input.
        val raw = encoded.trim().decodeBase64()?.toByteArray() ?: return ""
        val out = ByteArray(raw.size)
        for (i in raw.indices) {
            // The salt repeats by index modulo its length, e.g. with a 4-byte salt, byte 5 uses
            // salt byte 1.
            out[i] = (raw[i].toInt() xor wrapSalt[i % wrapSalt.size].toInt()).toByte()
        }
        return String(out, Charsets.UTF_8)
    }

    fun wrap(plain: String): String {
        if (plain.isEmpty()) return ""
        val raw = plain.toByteArray(Charsets.UTF_8)
        val out = ByteArray(raw.size)
        for (i in raw.indices) {
            out[i] = (raw[i].toInt() xor wrapSalt[i % wrapSalt.size].toInt()).toByte()
        }
        return out.toByteString().base64()
    }
}
