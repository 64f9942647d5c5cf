/*
 * Supplies an X509 trust manager from the platform's TrustManagerFactory, using its default
 * algorithm and the default key store, and keeps it in a static field.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager {

    public static X509TrustManager defaultTrustManager;

    /**
     * Returns the platform's default X509 trust manager, looked up once and cached.
     */
    public static X509TrustManager getDefaultTrustManager() {
        // Only a non-null result counts as cached, so a lookup that found nothing repeats on the
        // next call.
        if (defaultTrustManager != null) {
            return defaultTrustManager;
        }

        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // If several X509 managers are returned, the last one wins.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) trustManager;
                }
            }
        } catch (Throwable e) {
        }
        // Failures are swallowed above, so the result can be null, which the verbose log then
        // shows.
        if (Logger.verbos) {
            String message = StringDecoder._se_v1("").intern() + defaultTrustManager;
            Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), message);
        }
        return defaultTrustManager;
    }
}
