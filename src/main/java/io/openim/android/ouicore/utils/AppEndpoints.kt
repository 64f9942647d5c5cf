/*
 * Builds the app API, IM API and IM WebSocket roots from the effective host on every read, and
 * turns stored media references into loadable URLs. toObjectName extracts an object name,
 * resolveObjectUrl either returns the input unchanged or routes the name through the proxy via
 * joinAvatarProxyUrl, and resolveFileAccessUrl adds an earlier pass-through for absolute URLs
 * before delegating to resolveObjectUrl. A host override therefore changes every derived URL at
 * once.
 */
package io.openim.android.ouicore.utils

import android.net.Uri
import apkmanager.stringen.v1.StringDecoder

/**
 * 前端统一访问地址：
 * - App API：[appAuthUrl]
 * - IM API：[imApiUrl]
 * - IM WebSocket：[imWsUrl]
 *
 * 均由 [AppEndpointHosts.getEffectiveApiHost] 推导。
 */
object AppEndpoints {
    private const val HTTPS = ""
    private const val WSS = ""

    /** @return [AppEndpointHosts.getEffectiveApiHost] */
    val DEFAULT_API_PATH: String
        get() = io.openim.android.ouicore.utils.AppEndpointHosts.getEffectiveApiHost()

    /** App 后端根，也用于拼接图片代理地址 */
    val appAuthUrl: String
        get() = resolvedAppAuth

    val imApiUrl: String
        get() = resolvedImApi

    val imWsUrl: String
        get() = resolvedImWs

    private val resolvedAppAuth: String
        get() {
            // Each root is the effective host between a fixed prefix and suffix; the three differ
            // only in those constant pieces.
            val raw = DEFAULT_API_PATH
            return StringDecoder._se_v1("").intern() + raw + StringDecoder._se_v1("").intern()
        }

    private val resolvedImApi: String
        get() {
            val raw = DEFAULT_API_PATH
            return StringDecoder._se_v1("").intern() + raw + StringDecoder._se_v1("").intern()
        }

    private val resolvedImWs: String
        get() {
            val raw = DEFAULT_API_PATH
            return StringDecoder._se_v1("").intern() + raw + StringDecoder._se_v1("").intern()
        }

    /** @param relativePath 相对路径或地址，先转为对象名再拼接代理地址。 */
    fun joinAvatarProxyUrl(relativePath: String): String {
        // Extracting the name first makes a full URL and its bare object name give the same proxy
        // address; the name is encoded as one query value, leaving the listed characters
        // unescaped.
        val objectName = toObjectName(relativePath)
        val base = appAuthUrl.trimEnd(*charArrayOf())
        val q = Uri.encode(objectName, StringDecoder._se_v1("").intern())
        return base + StringDecoder._se_v1("").intern() + q
    }

    /** @param relativePath 无域名的相对路径 */
    fun joinImApiPath(relativePath: String): String {
        val base = imApiUrl.trimEnd(*charArrayOf())
        val p = relativePath.trimStart(*charArrayOf())
        return base + StringDecoder._se_v1("").intern() + p
    }

    private fun isAbsoluteHttpUrl(s: String): Boolean =
        s.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
            s.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true)

    private fun isLocalMediaPath(s: String): Boolean =
        s.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
            s.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
            (s.startsWith(StringDecoder._se_v1("").intern()) && !isChatImageObjectName(s))

    /**
     * 从完整地址或相对路径中取出对象名。
     */
    fun toObjectName(urlOrPath: String?): String {
        val u = urlOrPath?.trim().orEmpty()
        if (u.isEmpty()) return ""
        if (u.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
            u.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true)
        ) {
            // A parse failure yields empty, and an empty result falls back to the raw string up to
            // its first question mark.
            val fromJoin = runCatching {
                val uri = Uri.parse(u)
                val q = uri.getQueryParameter(StringDecoder._se_v1("").intern())
                // When the path has the proxy ending and carries the query parameter, the name is
                // read from that parameter, undoing joinAvatarProxyUrl; otherwise the URL path is
                // used.
                if (uri.path.orEmpty().endsWith(StringDecoder._se_v1("").intern()) && !q.isNullOrBlank()) {
                    q.trimStart(*charArrayOf())
                } else {
                    uri.path.orEmpty().trimStart(*charArrayOf())
                }
            }.getOrDefault("")
            return fromJoin.ifEmpty {
                u.substringBefore('?').trimStart(*charArrayOf())
            }
        }
        return u.substringBefore('?').trimStart(*charArrayOf())
    }

    /**
     * 解析为完整的访问地址：本地路径原样返回，对象名走代理拼接。
     */
    fun resolveObjectUrl(urlOrPath: String?): String {
        val t = urlOrPath?.trim().orEmpty()
        if (t.isEmpty()) return ""
        if (isLocalMediaPath(t)) return t
        val name = toObjectName(t)
        if (name.isEmpty()) {
            // With no extractable name, absolute URLs are kept and anything else becomes empty.
            return if (isAbsoluteHttpUrl(t)) t else ""
        }
        if (isAbsoluteHttpUrl(t)) {
            val path = runCatching {
                Uri.parse(t).path.orEmpty()
            }.getOrDefault("")
            // An absolute URL that neither ends at the proxy endpoint nor names chat media is
            // kept; the others are re-joined against the current host.
            if (!path.endsWith(StringDecoder._se_v1("").intern()) && !isChatImageObjectName(name)) {
                return t
            }
        }
        return joinAvatarProxyUrl(name)
    }

    /**
     * 解析用于打开/播放的访问地址：完整 HTTP(S) 地址通常直接返回，其余按对象名处理。
     */
    fun resolveFileAccessUrl(urlOrPath: String?): String {
        val u = urlOrPath?.trim().orEmpty()
        if (u.isEmpty()) return ""
        if (isAbsoluteHttpUrl(u)) {
            val path = runCatching { Uri.parse(u).path.orEmpty() }.getOrDefault("")
            if (!path.endsWith(StringDecoder._se_v1("").intern())) return u
        }
        val objectName = toObjectName(u)
        // Names with this prefix bypass the proxy: a relative input yields the bare name and an
        // absolute one is returned unchanged.
        if (objectName.startsWith(StringDecoder._se_v1("").intern())) {
            return if (!isAbsoluteHttpUrl(u)) objectName else u
        }
        return resolveObjectUrl(u)
    }

    /**
     * 判断对象名是否属于聊天媒体的前缀。
     */
    internal fun isChatImageObjectName(objectName: String): Boolean {
        // Lowercasing makes both prefix checks case-insensitive.
        val n = objectName.trimStart(*charArrayOf()).lowercase()
        return n.startsWith(StringDecoder._se_v1("").intern()) || n.startsWith(StringDecoder._se_v1("").intern())
    }
}
