/*
 * Probes every given host's health endpoint in parallel and returns the hosts reordered by health
 * and response time. Each worker thread runs one probe through a single lazily built OkHttp client
 * and turns the outcome into a result record. The host ranking uses these records in input order,
 * converted into samples for RemoteApiHostListRules.rankHealthyFirst. Any failure while collecting
 * results falls back to the caller's original order, and the thread pool is shut down on every
 * path.
 */
package io.openim.android.ouicore.utils

import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder


import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrl

object RemoteApiHostHealthRanker {
    const val OPEN_CHAT_HEALTH_PATH = ""

    /**
     * One probe outcome. Paths that end before any response (empty host, bad URL, exception) keep
     * httpCode at -1. Empty-host, bad-URL and exception results also set latencyMs to
     * Long.MAX_VALUE. Non-2xx results keep their measured latency.
     */
    private data class HealthProbeResult(
        val host: String,
        val healthy: Boolean,
        val latencyMs: Long,
        val httpCode: Int = -1,
        val url: String = "",
        val bodyPreview: String = ""
    )

    /**
     * Built on first use and shared by all probe threads. With these timeouts a stalled host fails
     * on its own rather than holding its worker indefinitely.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()
    }

    // Calls the health endpoint of one host and records status, latency and a short body preview.
    private fun probe(host: String): HealthProbeResult {
        val sep = StringDecoder._se_v1("").intern()
        val slow = StringDecoder._se_v1("").intern()
        val throwable = StringDecoder._se_v1("").intern()
        val normalized = host.trim().trimEnd(*charArrayOf())
        val tag = StringDecoder._se_v1("").intern()
        // A blank host is marked unhealthy at once, with no network call.
        if (normalized.isEmpty()) {
            XLog.i(tag, StringDecoder._se_v1("").intern())
            return HealthProbeResult(host = host, healthy = false, latencyMs = Long.MAX_VALUE)
        }
        val scheme = StringDecoder._se_v1("").intern()
        // Only the part before the first '/' is kept, so any path in the input is dropped; for
        // example "a.example:8080/api" becomes "a.example:8080" before the health path is
        // appended.
        val base = normalized
            .removePrefix(scheme)
            .removePrefix(StringDecoder._se_v1("").intern())
            .substringBefore('/')
        // toHttpUrl throws on a malformed URL. The catch turns that into an unhealthy result
        // without sending a request.
        val finalUrl = try {
            (
                    scheme +
                            base +
                            StringDecoder._se_v1("").intern()
                    ).toHttpUrl()
        } catch (e: Exception) {
            XLog.i(tag, StringDecoder._se_v1("").intern() + host + sep + e.message)
            return HealthProbeResult(host = host, healthy = false, latencyMs = Long.MAX_VALUE)
        }
        XLog.i(tag, StringDecoder._se_v1("").intern() + finalUrl)
        // elapsedRealtime is monotonic, so wall-clock changes during a probe cannot distort the
        // latency.
        val start = SystemClock.elapsedRealtime()
        return try {
            val request = Request.Builder()
                .url(finalUrl)
                .get()
                .build()
            // use closes the response on every path. return@use leaves only the lambda, and its
            // value becomes the result of the try.
            client.newCall(request).execute().use { response ->
                val elapsed = SystemClock.elapsedRealtime() - start
                // The full body decides health below. The replace and the 160-character cut only
                // shape the preview that is logged and stored.
                val rawBody = response.body?.string().orEmpty()
                val body = rawBody
                    .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    .take(160)
                val bodySep = StringDecoder._se_v1("").intern()
                val codeSep = StringDecoder._se_v1("").intern()
                // A non-2xx status is unhealthy without looking at the body.
                if (!response.isSuccessful) {
                    XLog.i(
                        tag,
                        throwable + finalUrl + codeSep + response.code + slow + elapsed + bodySep + body
                    )
                    return@use HealthProbeResult(
                        host = host,
                        healthy = false,
                        latencyMs = elapsed,
                        httpCode = response.code,
                        url = finalUrl.toString(),
                        bodyPreview = body
                    )
                }
                // A 2xx status alone is not enough: the body must also pass isHealthStatusOk.
                val healthyValue = RemoteApiHostListRules.isHealthStatusOk(rawBody)
                XLog.i(
                    tag,
                    throwable + finalUrl + codeSep + response.code +
                            StringDecoder._se_v1("").intern() +
                            healthyValue + slow + elapsed + bodySep + body
                )
                HealthProbeResult(
                    host = host,
                    healthy = healthyValue,
                    latencyMs = elapsed,
                    httpCode = response.code,
                    url = finalUrl.toString(),
                    bodyPreview = body
                )
            }
        } catch (error: Exception) {
            // Elapsed time is logged for diagnosis, but the result records Long.MAX_VALUE so a
            // thrown probe carries no usable latency.
            val elapsed = SystemClock.elapsedRealtime() - start
            XLog.i(
                tag,
                throwable + finalUrl + sep + error.javaClass.simpleName + slow + error.message + slow + elapsed +
                        StringDecoder._se_v1("").intern()
            )
            HealthProbeResult(
                host = host,
                healthy = false,
                latencyMs = Long.MAX_VALUE,
                httpCode = -1,
                url = finalUrl.toString(),
                bodyPreview = error.message.orEmpty()
            )
        }
    }

    /**
     * Blocks the calling thread until every probe finishes or a wait times out. It returns either
     * the ranked hosts or the input list unchanged.
     */
    fun rankByHealthLatency(hosts: List<String>): List<String> {
        // An empty input returns the same list without creating a pool.
        if (hosts.isEmpty()) return hosts
        val tag = StringDecoder._se_v1("").intern()
        XLog.i(
            tag,
            StringDecoder._se_v1("").intern() +
                    hosts.size +
                    StringDecoder._se_v1("").intern() +
                    hosts
        )
        // Caps parallelism at eight: 3 hosts get 3 threads, while 20 hosts get 8 threads and the
        // other 12 probes queue.
        val workerCount = minOf(8, maxOf(1, hosts.size))
        val executor = Executors.newFixedThreadPool(workerCount)
        return try {
            val futures = hosts.map { host ->
                executor.submit<HealthProbeResult> { probe(host) }
            }
            // Futures are awaited in input order, and each get waits up to 12 seconds from when it
            // is called. A TimeoutException or ExecutionException skips ranking and goes to the
            // catch below.
            val results = futures.map { future ->
                future.get(12, TimeUnit.SECONDS)
            }
            results.forEach { result ->
                XLog.i(
                    tag,
                    StringDecoder._se_v1("").intern() +
                            result.host +
                            StringDecoder._se_v1("").intern() +
                            result.healthy +
                            StringDecoder._se_v1("").intern() +
                            result.latencyMs +
                            StringDecoder._se_v1("").intern() +
                            result.httpCode +
                            StringDecoder._se_v1("").intern() +
                            result.url +
                            StringDecoder._se_v1("").intern() +
                            result.bodyPreview
                )
            }
            // Samples are built in the same order as hosts, one per host.
            val sortedHosts = RemoteApiHostListRules.rankHealthyFirst(
                hosts,
                results.map {
                    RemoteApiHostListRules.HostHealthSample(
                        it.host,
                        it.healthy,
                        it.latencyMs
                    )
                }
            )
            // Logs a warning when no host is healthy; the ranked list is still returned.
            if (results.none { it.healthy }) {
                XLog.w(tag, StringDecoder._se_v1("").intern() + hosts)
            }
            XLog.i(tag, StringDecoder._se_v1("").intern() + sortedHosts)
            sortedHosts
        } catch (t: Exception) {
            XLog.w(
                tag,
                StringDecoder._se_v1("").intern() +
                        t.message
            )
            hosts
        } finally {
            // shutdown stops new submissions only. Probes still queued or running after a timeout
            // continue until their own HTTP timeouts end them.
            executor.shutdown()
        }
    }
}
