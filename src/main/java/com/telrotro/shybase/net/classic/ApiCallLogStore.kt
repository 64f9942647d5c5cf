/*
 * Keeps the last uploaded merged network log and turns it back into an ApiCallLog when a failure
 * needs one. onNetworkLogUploaded stores the text and latestFailedLog splits it with
 * splitMergedLog. findIn first looks for a log attached to a ServiceException in the cause chain
 * and falls back to the stored text.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringDecoder

object ApiCallLogStore {
    /**
     * Volatile so that a log stored on one thread is seen by readers on other threads.
     */
    @Volatile
    private var lastFailedMergedLog: String? = null

    fun findIn(throwable: Throwable?): ApiCallLog? {
        var current = throwable
        while (current != null) {
            if (current is ServiceException && current.apiCallLog != null) {
                return current.apiCallLog
            }
            current = current.cause
        }
        return latestFailedLog()
    }

    fun latestFailedLog(): ApiCallLog? {
        // If the first marker is missing, the request part is null, so this returns null as well.
        val merged = lastFailedMergedLog ?: return null
        val (requestLog, responseLog) = splitMergedLog(merged)
        return if (requestLog.isNullOrBlank()) null else ApiCallLog(requestLog, responseLog)
    }

    fun onNetworkLogUploaded(mergedLog: String) {
        lastFailedMergedLog = mergedLog
    }

    // Splits a merged network log into its request part and its response part.
    fun splitMergedLog(merged: String): Pair<String?, String?> {
        val responseStart = merged.indexOf(StringDecoder._se_v1("").intern())
        val requestEnd = merged.indexOf(StringDecoder._se_v1("").intern())
        // With no first marker, the whole text goes in the second slot, or null if it is blank.
        if (responseStart < 0) return null to merged.ifBlank { null }

        val requestLog = if (requestEnd > responseStart) {
            merged.substring(responseStart, requestEnd).trim()
        } else {
            merged.substring(responseStart).trim()
        }
        val responseLog = requestEnd.takeIf { it >= 0 }
            ?.let { merged.substring(it).trim() }

        return requestLog to responseLog
    }
}
