/*
 * Builds an SSLSocketFactory from an SSLContext whose only trust manager is the TrustManager class
 * in this package, with default key managers and a fresh SecureRandom.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.StringDecoder

import java.security.SecureRandom
import java.security.cert.CertificateException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * 创建 SSLSocketFactory，用于SSL握手认证
 */
fun createSSLSocketFactory(): SSLSocketFactory {
    try {
        val sc = SSLContext.getInstance(StringDecoder._se_v1("").intern())
        sc.init(
            null,
            arrayOf<javax.net.ssl.TrustManager>(TrustManager()),
            SecureRandom(),
        )
        return sc.socketFactory!!
    } catch (e: Exception) {
        // Any failure, including an unknown protocol name, surfaces as a CertificateException
        // without the original cause.
        throw CertificateException()
    }
}
