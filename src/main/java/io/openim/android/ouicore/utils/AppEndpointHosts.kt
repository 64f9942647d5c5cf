/*
 * Holds the API host as mutable global state and picks which host requests use: a remote override
 * set at runtime wins, otherwise the build-time choice between a custom debug host, the debug host
 * and the release host. installFromApp fills the build-time hosts, applyRemoteOverrideHost and
 * clearRemoteOverride set and drop the override, and getEffectiveApiHost reads all of it again on
 * each call, so changes reach the next lookup.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.startsWithNamed

/**
 * API 主机配置：构建期的 debug/release 主机，以及可选的后台远程覆盖主机。
 */
object AppEndpointHosts {
    private const val FALLBACK_DEBUG = ""

    private const val FALLBACK_RELEASE = ""

    var debugHost: String = StringDecoder._se_v1("").intern()
    var releaseHost: String = StringDecoder._se_v1("").intern()
    var customDebugHost: String? = null  // 自定义 debug 域名，若不为空则替换 debug 项
    var useDebugApiHost: Boolean = true  // false=使用 release，true=使用 debug 或自定义 debug

    /**
     * 后台远程地址。
     * 为 null 表示未设置或已清除，此时 API/WS 始终使用 debug/release。
     */
    var overrideHost: String? = null

    /**
     * 记录远程地址并输出日志；请求使用的 host 由 getEffectiveApiHost() 决定。
     */
    fun applyRemoteOverrideHost(rawHost: String) {
        val value = rawHost.trim()
        val old = overrideHost
        // The trimmed value is stored even when empty; getEffectiveApiHost then treats an empty
        // override like null and falls back to the build-time host.
        overrideHost = value
        XLog.i(StringDecoder._se_v1("").intern(), StringBuilder(StringDecoder._se_v1("").intern()).append(old).append(StringDecoder._se_v1("").intern()).append(overrideHost).append(StringDecoder._se_v1("").intern()).append(getBuildTimeApiHost()).append(StringDecoder._se_v1("").intern()).append(getEffectiveApiHost()).toString())
    }

    /** 清空远程覆盖，API/WS 恢复为仅用 debug/release。 */
    fun clearRemoteOverride() {
        // Returns without logging when no override is set, so repeated clears are silent.
        val old = overrideHost ?: return
        overrideHost = null
        XLog.i(StringDecoder._se_v1("").intern(), StringBuilder(StringDecoder._se_v1("").intern()).append(old).append(StringDecoder._se_v1("").intern()).append(getEffectiveApiHost()).toString())
    }

    /** 构建期/默认的 API 根（不含后台远程）。 */
    fun getBuildTimeApiHost(): String {
        return if (useDebugApiHost) {
            val custom = customDebugHost?.trim()
            // A blank custom host counts as absent; only the custom host is normalized, while
            // debugHost and releaseHost are returned as stored.
            if (!custom.isNullOrEmpty()) normalizeHost(custom) else debugHost
        } else {
            releaseHost
        }
    }

    /**
     * 当前请求实际使用的 API 根：后台远程地址优先，否则构建期默认。
     */
    fun getEffectiveApiHost(): String {
        val override = overrideHost?.trim()
        return if (!override.isNullOrEmpty()) {
            normalizeHost(override)
        } else {
            getBuildTimeApiHost()
        }
    }

    @JvmOverloads
    fun installFromApp(debugHost: String, releaseHost: String, useDebugApiHost: Boolean = true) {
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.useDebugApiHost = useDebugApiHost
    }

    /** 规范化主机名：截取首段，去掉前缀与路径部分。 */
    private fun normalizeHost(raw: String): String {
        var value = raw.trim()
        if (value.isEmpty()) return ""

        val schemeOrSlashIndex = value.indexOfAny(charArrayOf())
        if (schemeOrSlashIndex >= 0) {
            value = value.substring(0, schemeOrSlashIndex).trim()
        }
        // At most one of the two prefixes is stripped, checked in this order and removed by fixed
        // length, before the cut at the first slash leaves only the host part.
        if (value.startsWithNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)) {
            value = value.substring(8)
        } else if (value.startsWithNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)) {
            value = value.substring(7)
        }
        val slash = value.indexOf('/')
        if (slash >= 0) {
            value = value.substring(0, slash)
        }
        return value.trim().trimEnd(*charArrayOf())
    }

}
