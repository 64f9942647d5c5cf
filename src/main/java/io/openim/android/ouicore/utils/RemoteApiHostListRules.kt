/*
 * Turns a remote host-list response into an ordered list of API hosts. textForHostList accepts
 * plain text or Base64 of it, parseHostGroup splits on commas and reduces each entry with
 * normalizeHost, and hostsFromRemoteBody chains these and drops duplicates. rankHealthyFirst then
 * orders hosts by health samples, and mergeCandidates appends the build-time host as a fallback.
 * The object keeps no mutable state, so its functions can be called in any order.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.startsWithNamed
import okio.ByteString.Companion.decodeBase64

object RemoteApiHostListRules {

    /**
     * One probe result per host; rankHealthyFirst ranks only entries whose healthy is true, by
     * latencyMs.
     */
    data class HostHealthSample(val host: String, val healthy: Boolean, val latencyMs: Long)

    /**
     * The pattern is compiled once and case-insensitive, and isHealthStatusOk needs a match
     * anywhere in the body, not a full-body match.
     */
    private val HEALTH_STATUS_OK = Regex(StringDecoder._se_v1("").intern(), RegexOption.IGNORE_CASE)

    fun isHealthStatusOk(body: String): Boolean =
        body.trim().isNotEmpty() && HEALTH_STATUS_OK.containsMatchIn(body.trim())

    /** Trimmed remote hosts, then the build-time host appended when not already present (case-insensitive). */
    fun mergeCandidates(rankedRemote: List<String>, buildTime: String): List<String> {
        val bt = buildTime.trim()
        val out = mutableListOf<String>()
        for (h in rankedRemote) {
            val x = h.trim()
            if (x.isNotEmpty()) out.add(x)
        }
        /**
         * If the build-time host already matches an entry, ignoring case, the list is returned
         * unchanged; e.g. remote [a.com, B.com] with b.com stays two entries.
         */
        if (out.any { it.equals(bt, ignoreCase = true) }) return out.toList()
        /**
         * An empty build-time host is never appended, so empty remote input plus an empty
         * build-time host gives an empty list.
         */
        if (bt.isNotEmpty()) out.add(bt)
        return out.toList()
    }

    fun normalizeHost(raw: String): String {
        var s = raw.trim()
        if (s.isEmpty()) return ""
        s.indexOfAny(charArrayOf())
            .takeIf { it >= 0 }
            ?.let { s = s.substring(0, it).trim() }
        // A matching prefix is cut off by a fixed count of characters: 8 for the first check, 7
        // for the second. At most one of the two is removed.
        if (s.startsWithNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)) s = s.substring(8)
        else if (s.startsWithNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)) s = s.substring(7)
        // Everything from the first slash on is dropped, so a.com/api becomes a.com.
        val slash = s.indexOf('/')
        if (slash >= 0) s = s.substring(0, slash)
        return s.trim().trimEnd(*charArrayOf())
    }

    /**
     * Blank pieces, such as those left by trailing commas, are dropped; duplicates are kept here.
     */
    fun parseHostGroup(body: String): List<String> =
        body.split(',')
            .map { normalizeHost(it) }
            .filter { it.isNotEmpty() }

    /**
     * Healthy hosts only, sorted by [HostHealthSample.latencyMs] ascending.
     * If none is healthy, returns [originalOrder].
     */
    fun rankHealthyFirst(originalOrder: List<String>, samples: List<HostHealthSample>): List<String> {
        // Hosts come from the samples, not from originalOrder; e.g. (a, true, 90), (b, false, 10),
        // (c, true, 20) gives [c, a].
        val healthy = samples.filter { it.healthy }.sortedBy { it.latencyMs }.map { it.host }
        if (healthy.isNotEmpty()) return healthy
        // With no healthy sample, or no samples at all, the unranked list is returned.
        return originalOrder
    }

    /**
     * Remote may be a plain host list, or **Base64** (UTF-8) of the same list.
     */
    fun textForHostList(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return ""
        // Only the Base64 attempt uses the compacted string; the plain-text fallback keeps the
        // trimmed original.
        val compact = trimmed.replace(Regex(StringDecoder._se_v1("").intern()), "")
        val decoded = decodeBase64Utf8(compact)
        // Decoded text wins only if it still looks like a host list, so plain host text that
        // happens to decode stays as given.
        if (decoded != null && decoded.isNotEmpty() && looksLikeHostList(decoded)) {
            return decoded
        }
        return trimmed
    }

    private fun decodeBase64Utf8(compact: String): String? {
        if (compact.isEmpty()) return null
        var s = compact
        // pad to a multiple of four characters
        when (s.length % 4) {
            2 -> s += StringDecoder._se_v1("").intern()
            3 -> s += StringDecoder._se_v1("").intern()
        }
        // Invalid Base64 makes decodeBase64 return null, which ends the attempt.
        val bytes = s.decodeBase64()?.toByteArray() ?: return null
        return String(bytes, Charsets.UTF_8).trim().takeIf { it.isNotEmpty() }
    }

    private fun looksLikeHostList(s: String): Boolean {
        val parts = s.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.isEmpty()) return false
        // At least one entry needs a dot; e.g. "a.com,b" passes but "abc,def" does not.
        return parts.any { it.contains('.') }
    }


    fun hostsFromRemoteBody(raw: String): List<String> {
        val group = textForHostList(raw)
        val hosts = parseHostGroup(group)
        // If decoded text gave no hosts, the raw body is parsed instead. distinct then removes
        // exact, case-sensitive duplicates from either branch.
        return if (hosts.isEmpty() && group != raw.trim()) {
            parseHostGroup(raw)
        } else {
            hosts
        }.distinct()
    }

    /** Trimmed, non-empty URLs in the given order, without duplicates. */
    fun urlsInOrder(vararg listUrls: String): List<String> =
        listUrls.map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
}
