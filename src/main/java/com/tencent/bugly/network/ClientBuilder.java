/*
 * Attaches a listener factory and a z1 interceptor to OkHttp client builders so that clients built
 * here carry both. createClient copies an existing client into a new builder, or falls back to one
 * lazily created shared builder. configBuilder then sets BuglyListenerFactory's instance as the
 * event-listener factory and puts z1.a first in the interceptor list unless a z1 is already there.
 * Any Throwable during setup is swallowed, so callers still get a builder back.
 */
package com.tencent.bugly.network;

import com.tencent.bugly.proguard.z1;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ClientBuilder {

    /**
     * Created on first use by getSharedBuilder and public. Every client built from it shares its
     * settings.
     */
    public static OkHttpClient.Builder sharedBuilder;

    /**
     * Double-checked locking: the outer test skips the lock once the builder exists, and the inner
     * test stops two racing threads from each creating one.
     */
    public static OkHttpClient.Builder getSharedBuilder() {
        if (sharedBuilder == null) {
            synchronized (ClientBuilder.class) {
                if (sharedBuilder == null) {
                    sharedBuilder = new OkHttpClient.Builder();
                }
            }
        }
        return sharedBuilder;
    }

    /**
     * The scan makes repeated calls idempotent: a builder that already holds any z1 instance is
     * left unchanged.
     */
    public static void addBuglyInterceptor(OkHttpClient.Builder builder) {
        boolean linked = false;
        List<Interceptor> interceptors = builder.interceptors();
        if (interceptors != null) {
            for (Interceptor interceptor: interceptors) {
                if (interceptor instanceof z1) {
                    linked = true;
                    break;
                }
            }
        }
        if (!linked && interceptors != null) {
            // Inserting at index 0 puts z1.a ahead of every interceptor the caller added.
            interceptors.add(0, z1.a);
        }
    }

    public static OkHttpClient.Builder configBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = getSharedBuilder();
        }
        try {
            builder.eventListenerFactory(BuglyListenerFactory.getInstance());
            addBuglyInterceptor(builder);
        } catch (Throwable unused) {
            // Configuration errors are ignored; the builder is returned as is.
        }
        return builder;
    }

    /**
     * A null client gives a client built from the shared builder. A non-null client is copied
     * through newBuilder, so configuration lands on the copy.
     */
    public static OkHttpClient createClient(OkHttpClient client) {
        OkHttpClient.Builder builder = client == null ? null : client.newBuilder();
        builder = configBuilder(builder);
        return builder.build();
    }
}
