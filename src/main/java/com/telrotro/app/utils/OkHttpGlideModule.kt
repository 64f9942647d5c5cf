/*
 * Configures Glide for the whole app. The log level is picked from a debug flag, and every
 * GlideUrl image load goes through an OkHttp client built on ImHttp's shared connection pool.
 */
package com.telrotro.app.utils

import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.telrotro.shybase.net.classic.ImHttp

import io.openim.android.ouicore.debug.ImDebugFlags

import java.io.InputStream

import okhttp3.OkHttpClient

/**
 * Global GlideModule: replaces the default GlideUrl loader with OkHttp
 * using the shared connection pool.
 */
@GlideModule
class OkHttpGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide log level follows the debug flag.
        builder.setLogLevel(
            if (ImDebugFlags.glideLogEnabled) Log.VERBOSE else Log.ERROR,
        )
    }

    /**
     * Returning false stops Glide from scanning the manifest for legacy modules, so only this
     * annotated module applies.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // A separate client is built, but it shares ImHttp's pool, so image loads can reuse
        // connections opened by other requests; it follows redirects, including ones between HTTP
        // and HTTPS, and retries failed connections.
        val client = OkHttpClient.Builder()
            .connectionPool(ImHttp.sharedConnectionPool)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
        // Calling replace rather than append removes Glide's default GlideUrl loader, so OkHttp
        // serves every such request.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }
}
