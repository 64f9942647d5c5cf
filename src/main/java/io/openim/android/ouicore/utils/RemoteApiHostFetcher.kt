/*
 * Gets candidate API hosts from an ordered list of source URLs and tries the sources one at a time
 * until one of them yields hosts. Each response body is parsed into hosts by
 * RemoteApiHostListRules and then ordered by RemoteApiHostHealthRanker. The requests use OkHttp's
 * blocking execute, so callers wait for the network and for the ranking step.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 远程纯文本列表：([RemoteApiHostListSource])，再按健康度探测延迟（[RemoteApiHostHealthRanker]）。
 */
object RemoteApiHostFetcher {
    /**
     * One client is built lazily, on first use, and shared by all requests, with 10-second
     * connect, read and write timeouts.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Returns the ranked hosts, or an empty list on a non-2xx status, a blank body, a body that
     * parses to no hosts, or any exception. sourceIndex and sourceCount only feed the log text,
     * shown 1-based.
     */
    private fun fetchPlainTextHostsFromSource(
        sourceUrl: String,
        sourceIndex: Int,
        sourceCount: Int,
    ): List<String> {
        val tag = StringDecoder._se_v1("").intern()
        val urlSeparator = StringDecoder._se_v1("").intern()
        val request = Request.Builder()
            .url(sourceUrl)
            .get()
            .build()
        return try {
            // `use` closes the response on every path, including the early returns inside the
            // block, which leave the whole function.
            client.newCall(request).execute().use { response ->
                XLog.i(
                    tag,
                    StringDecoder._se_v1("").intern() + response.code +
                        StringDecoder._se_v1("").intern() +
                        response.message +
                        urlSeparator +
                        sourceUrl,
                )
                if (!response.isSuccessful) {
                    XLog.w(tag, StringDecoder._se_v1("").intern() + response.code + urlSeparator + sourceUrl)
                    return emptyList()
                }
                // A missing body and a body of only whitespace both count as empty here.
                val body = response.body?.string()?.trim()
                if (body.isNullOrEmpty()) {
                    XLog.w(tag, StringDecoder._se_v1("").intern() + sourceUrl)
                    return emptyList()
                }
                XLog.i(
                    tag,
                    StringDecoder._se_v1("").intern() +
                        body.length +
                        StringDecoder._se_v1("").intern() +
                        body.take(160),
                )
                // This rendering of the body is only logged. Hosts are parsed from the raw body on
                // the next step.
                val textForUi = RemoteApiHostListRules.textForHostList(body)
                XLog.i(tag, StringDecoder._se_v1("").intern() + textForUi)
                val hosts = RemoteApiHostListRules.hostsFromRemoteBody(body)
                if (hosts.isEmpty()) {
                    XLog.w(
                        tag,
                        StringDecoder._se_v1("").intern() + sourceUrl +
                            StringDecoder._se_v1("").intern() +
                            body.take(120),
                    )
                    // The returned list is empty, which makes the caller move on to the next
                    // source.
                    return hosts
                }
                XLog.i(tag, StringDecoder._se_v1("").intern() + hosts + StringDecoder._se_v1("").intern())
                // The order of this list decides which host fetchPlainTextHost picks, because it
                // takes the first element.
                val ranked = RemoteApiHostHealthRanker.rankByHealthLatency(hosts)
                XLog.i(
                    tag,
                    StringDecoder._se_v1("").intern() +
                        (sourceIndex + 1) +
                        StringDecoder._se_v1("").intern() +
                        sourceCount +
                        StringDecoder._se_v1("").intern() +
                        ranked.size +
                        StringDecoder._se_v1("").intern() +
                        ranked,
                )
                ranked
            }
        } catch (e: Exception) {
            // Catching Exception keeps a failure in one source, whether network, parsing or
            // ranking, from ending the loop over sources.
            XLog.e(
                tag,
                StringDecoder._se_v1("").intern() + (sourceIndex + 1) +
                    StringDecoder._se_v1("").intern() + sourceUrl,
                e,
            )
            emptyList()
        }
    }

    /**
     * 排序后的主机列表，全失败时为空列表。
     */
    fun fetchPlainTextHosts(): List<String> {
        val tag = StringDecoder._se_v1("").intern()
        // The list order is the priority order, because the first source that yields hosts wins.
        val sources = RemoteApiHostListSource.urlsInOrder()
        XLog.i(
            tag,
            StringDecoder._se_v1("").intern() + sources.size + StringDecoder._se_v1("").intern() + sources,
        )
        if (sources.isEmpty()) {
            XLog.w(tag, StringDecoder._se_v1("").intern())
            return emptyList()
        }
        // For example, with three sources where the first fails and the second yields [a, b], the
        // ranked list from the second is returned and the third is never requested.
        for (i in sources.indices) {
            val url = sources[i]
            XLog.i(
                tag,
                StringDecoder._se_v1("").intern() + (i + 1) + StringDecoder._se_v1("").intern() +
                    sources.size + StringDecoder._se_v1("").intern() + url,
            )
            val hosts = fetchPlainTextHostsFromSource(url, i, sources.size)
            if (hosts.isNotEmpty()) {
                XLog.i(
                    tag,
                    StringDecoder._se_v1("").intern() + (i + 1) + StringDecoder._se_v1("").intern() + hosts,
                )
                return hosts
            }
            XLog.w(
                tag,
                StringDecoder._se_v1("").intern() + (i + 1) + StringDecoder._se_v1("").intern(),
            )
        }
        XLog.w(
            tag,
            StringDecoder._se_v1("").intern() + sources.size + StringDecoder._se_v1("").intern(),
        )
        // Reached only when every source returned an empty list.
        return emptyList()
    }

    /** 第一个可用服务器（已按延迟排序时即延迟最低） */
    fun fetchPlainTextHost(): String? = fetchPlainTextHosts().firstOrNull()

}
