package com.telrotro.shybase.security

import java.util.Base64
import org.junit.Assert.assertThrows
import org.junit.Test

/**
 * With the hidden cipher name blank, only the codec's rules before Cipher.getInstance run: the key length
 * (PageStatusViewsTest) and the payload length checked here.
 */
class ApiCryptoTest {

    @Test
    fun payloadShorterThanNonceAndTagIsRejected() {
        val short = Base64.getEncoder().encodeToString(ByteArray(ApiCrypto.NONCE_SIZE + ApiCrypto.TAG_SIZE - 1))
        assertThrows(IllegalArgumentException::class.java) { ApiCrypto.decrypt(short, "0123456789abcdef") }
    }
}
