/*
 * Builds and holds one process-wide OkHttp client and Retrofit instance over a shared connection
 * pool, and hands out cached Retrofit service proxies. init stores the logging flag, builds the
 * client through rebuildClient, then registers a default-network callback that evicts idle pooled
 * connections when the default network switches or is lost. Every client build ends in
 * notifyGatewayHostChanged, which makes a new Retrofit and empties the service cache.
 * okHttpClient, retrofit and createService read lateinit fields, so they throw until init has run.
 */
package com.telrotro.shybase.net.classic

import com.telrotro.shybase.utils.systemServiceOf
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.interceptor.ApiEncryptionInterceptor
import com.telrotro.shybase.interceptor.ConfigRequestTimeoutInterceptor
import com.telrotro.shybase.interceptor.DomainSwitchInterceptor
import com.telrotro.shybase.interceptor.ImGlobalHeaderInterceptor
import com.telrotro.shybase.interceptor.LocalHttpLogInterceptor
import com.telrotro.shybase.interceptor.RemoteHttpLogInterceptor
import com.telrotro.shybase.interceptor.StaleConnectionRetryInterceptor
import com.telrotro.shybase.net.log.RemoteLogService

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * 统一构建的 OkHttp + Retrofit 实例。
 */
object ImHttp {

    const val JSON_MEDIA_TYPE = ""

    /**
     * Keeps up to 8 idle connections for at most 5 minutes each; because it lives outside any
     * client, every rebuilt client reuses the same pool and its connections.
     */
    private val connectionPoolInternal = ConnectionPool(
        8,
        5,
        TimeUnit.MINUTES,
    )

    private lateinit var okHttpClientInternal: OkHttpClient
    private lateinit var retrofitInternal: Retrofit

    val okHttpClient: OkHttpClient
        get() = okHttpClientInternal

    val retrofit: Retrofit
        get() = retrofitInternal

    val sharedConnectionPool: ConnectionPool
        get() = connectionPoolInternal

    fun isNetworking(): Boolean {
        // Returns false when the service, the active network or its capabilities are unavailable;
        // true only when the active network reports the internet capability.
        val manager = BaseApp.inst().systemServiceOf(StringDecoder._se_v1("").intern(), ConnectivityManager::class.java) as? ConnectivityManager
            ?: return false
        val network = manager.activeNetwork ?: return false
        val cap = manager.getNetworkCapabilities(network) ?: return false
        return cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private var debugLogging = false
    private var httpCache: Cache? = null

    @Volatile
    private var remoteLogService: RemoteLogService? = null

    /** 按接口缓存由 Retrofit 创建的 Service，避免每次调用 create。 */
    private val serviceCacheLock = Any()
    /**
     * Entries are valid only for the Retrofit recorded in serviceCacheRetrofit; a mismatch means
     * the whole map is stale.
     */
    private val serviceCache = mutableMapOf<Class<*>, Any>()
    @Volatile
    private var serviceCacheRetrofit: Retrofit? = null

    inline fun <reified T : Any> createService(): T = createService(T::class.java)

    fun <T: Any> createService(serviceClass: Class<T>): T {
        // The lock makes check, clear and insert one step. Example: after notifyGatewayHostChanged
        // sets serviceCacheRetrofit to null, the next call sees a mismatch, clears the map,
        // records the current Retrofit and creates a new proxy; later calls for that class get the
        // same proxy.
        synchronized(serviceCacheLock) {
            val r = retrofitInternal
            if (serviceCacheRetrofit === r) {
                @Suppress("UNCHECKED_CAST")
                (serviceCache[serviceClass] as? T)?.let { return it }
            } else {
                serviceCache.clear()
                serviceCacheRetrofit = r
            }
            val instance = r.create(serviceClass)
            serviceCache[serviceClass] = instance
            return instance
        }
    }

    private val networkCallbackRegistered = AtomicBoolean(false)
    /**
     * Last default network seen, so callbacks can tell a real switch from a repeated notification.
     */
    private val lastDefaultNetwork = AtomicReference<Network?>(null)

    /**
     * 主动淘汰连接池中的空闲连接；默认网络切换或断开时由网络回调调用。
     */
    fun evictIdleConnections() {
        connectionPoolInternal.evictAll()
    }

    private fun registerNetworkChangeEviction() {
        // Only the first caller registers; a failed registration resets the flag so a later init
        // can try again.
        if (!networkCallbackRegistered.compareAndSet(false, true)) {
            return
        }
        val manager = BaseApp.inst().systemServiceOf(StringDecoder._se_v1("").intern(), ConnectivityManager::class.java) as? ConnectivityManager
            ?: return
        lastDefaultNetwork.set(manager.activeNetwork)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Example: Wi-Fi is recorded and cellular becomes default, so last is Wi-Fi,
                // differs, and idle connections are evicted. With nothing recorded, or the same
                // network reported again, nothing is evicted.
                val last = lastDefaultNetwork.getAndSet(network)
                if (last != null && last != network) {
                    // 默认网络发生变化：清理旧网络上的空闲连接
                    XLog.i(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + last + StringDecoder._se_v1("").intern() + network +
                            StringDecoder._se_v1("").intern(),
                    )
                    evictIdleConnections()
                }
            }

            override fun onLost(network: Network) {
                // Evicts only when the lost network is the recorded default; losing any other
                // network leaves the record and pool alone.
                if (lastDefaultNetwork.compareAndSet(network, null)) {
                    XLog.i(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + network + StringDecoder._se_v1("").intern(),
                    )
                    evictIdleConnections()
                }
            }
        }
        try {
            manager.registerDefaultNetworkCallback(callback)
        } catch (e: Exception) {
            networkCallbackRegistered.set(false)
            XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.message)
        }
    }

    fun init(debugLogging: Boolean) {
        // Calling init again rebuilds the client with the new flag, while the callback is still
        // registered only once.
        this.debugLogging = debugLogging
        rebuildClient(forceOkHttp = true)
        registerNetworkChangeEviction()
    }

    fun setRemoteLogService(service: RemoteLogService?) {
        // Stored before rebuilding so the new client sees it; before init it is only kept and used
        // by the first build.
        remoteLogService = service
        if (::okHttpClientInternal.isInitialized) {
            // 日志上报链路变化后，重建 OkHttpClient 以注入/移除 RemoteHttpLogInterceptor，否则已构建实例不会生效。
            rebuildClient(forceOkHttp = true)
        }
    }

    fun rebuildClient(forceOkHttp: Boolean = false) {
        // 非强制且客户端已存在时只刷新 Retrofit 的 base URL
        if (!forceOkHttp && ::okHttpClientInternal.isInitialized) {
            notifyGatewayHostChanged()
            return
        }
        // Created once (16 MiB in the app cache directory) and passed to every later build.
        if (httpCache == null) {
            httpCache = Cache(
                BaseApp.inst().cacheDir,
                16 * 1024 * 1024L,
            )
        }
        val okBuilder = OkHttpClient.Builder()
            .connectionPool(connectionPoolInternal)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(httpCache)
            .addInterceptor(ImGlobalHeaderInterceptor())
            .addInterceptor(ConfigRequestTimeoutInterceptor())
        if (debugLogging) {
            okBuilder.addInterceptor(LocalHttpLogInterceptor())
        }
        val logService = remoteLogService
        // Interceptors run in the order added: headers, timeout, optional local log, encryption,
        // domain switch, optional remote log, stale-connection retry.
        val okHttpClient = okBuilder
            .addInterceptor(ApiEncryptionInterceptor())
            .addInterceptor(DomainSwitchInterceptor())
            .apply { if (logService != null) addInterceptor(RemoteHttpLogInterceptor(logService)) }
            .addInterceptor(StaleConnectionRetryInterceptor())
            .build()
        okHttpClientInternal = okHttpClient
        notifyGatewayHostChanged()
    }

    fun notifyGatewayHostChanged() {
        // Reads appAuthUrl at call time, so calling this after the host changes points newly
        // created services at the new base URL; needs the client to be built first.
        retrofitInternal = Retrofit.Builder()
            .baseUrl(AppEndpoints.appAuthUrl)
            .client(okHttpClientInternal)
            .build()
        // API 域名会变：必须清空按 Class 缓存的 Service（仍指向旧 Retrofit → 旧 base URL）
        synchronized(serviceCacheLock) {
            serviceCache.clear()
            serviceCacheRetrofit = null
        }
    }
}
