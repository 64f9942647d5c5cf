/*
 * Downloads remote files into the download directory on a background thread pool and reports
 * results on the main thread, reusing a non-empty local copy when one already exists. Requests are
 * keyed by file name in a concurrent map. The first caller for a key starts the only network job.
 * Later callers for that key just attach their callbacks and receive the same cancel token. The
 * worker streams into a temporary file and moves it into place. It then removes the map entry and
 * posts one outcome (complete, error or cancelled) to a snapshot of every attached callback.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.R
import io.openim.android.ouicore.im.FileDownloadDiagnosticLogger
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.net.OuiCoreNetBridge
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.ResponseBody

/**
 * File download utility.
 *
 * Same-fileName requests are coalesced (single-flight). Active jobs can be
 * cancelled via the returned [CancelToken].
 */
object AppHttpFileDownload {

    /** Cancel handle for an in-progress download. */
    class CancelToken internal constructor() {
        /**
         * Atomic because cancel() runs on callers' threads while the worker thread polls
         * isCancelled between reads.
         */
        private val cancelled = AtomicBoolean(false)
        fun cancel() { cancelled.set(true) }
        val isCancelled: Boolean get() = cancelled.get()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Cached pool of daemon threads. */
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, StringDecoder._se_v1("")).apply { isDaemon = true }
    }

    /**
     * onError and onCancelled are optional; a waiter that passed null simply gets no notice for
     * that outcome.
     */
    private data class Callbacks(
        val onComplete: (String) -> Unit,
        val onError: ((String) -> Unit)?,
        val onCancelled: (() -> Unit)?
    )

    /**
     * The callbacks list is guarded by synchronizing on the list itself. Joiners append inside
     * compute, and the finishing methods copy it under the same lock before posting.
     */
    private data class InFlight(val token: CancelToken, val callbacks: MutableList<Callbacks>)

    /** fileName -> in-flight download; one network job per file. */
    private val inFlight = ConcurrentHashMap<String, InFlight>()

    /**
     * Returns the absolute path of the non-empty cached file for [fileName], or null.
     */
    fun resolveLocalPath(fileName: String?): String? {
        if (fileName.isNullOrBlank()) return null
        val f = fileInDir(fileName) ?: return null
        /**
         * Zero-length files count as not cached, so an empty file left on disk causes a fresh
         * download.
         */
        if (f.isFile && f.exists() && f.length() > 0L) return f.absolutePath
        return null
    }

    /** Resolves [name] below the download directory, or null when it would leave it. */
    private fun fileInDir(name: String): File? {
        return try {
            val base = File(Constants.file_DIR).canonicalFile
            val f = File(Constants.file_DIR, name).canonicalFile
            // Appending the separator to the base prefix stops a sibling directory from matching.
            // With base /d, the path /d2/x is rejected. A name like ../x, or one that resolves to
            // the base itself, also yields null.
            if (f.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)) f else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * @param context Context used to look up the error message.
     * @param url Remote file URL.
     * @param fileName Local file name (used as cache key and local file name).
     * @param onComplete Main thread: local absolute path.
     * @param onError Main thread: human-readable error.
     * @param onCancelled Main thread: download was cancelled.
     * @return [CancelToken] to cancel the job; no-op token when already cached locally or the URL is blank.
     */
    fun download(
        context: Context,
        url: String?,
        fileName: String?,
        onComplete: (String) -> Unit,
        onError: ((String) -> Unit)? = null,
        onCancelled: (() -> Unit)? = null
    ): CancelToken {
        // Every blank file name maps to the same fixed key, so such requests coalesce with one
        // another.
        val key = if (fileName.isNullOrBlank()) StringDecoder._se_v1("") else fileName

        resolveLocalPath(fileName)?.let { path ->
            FileMsgLog.w(StringDecoder._se_v1("") + key + StringDecoder._se_v1("") + path)
            mainHandler.post { onComplete(path) }
            // The cached and blank-URL paths return a fresh token tied to no job, so cancelling it
            // does nothing and the callback is still posted.
            return CancelToken()
        }

        if (url.isNullOrBlank()) {
            val msg = context.getString(R.string.file_not_find)
            reportFailure(key, StringDecoder._se_v1(""), url, null)
            mainHandler.post { onError?.invoke(msg) }
            return CancelToken()
        }

        val accessUrl = AppEndpoints.resolveFileAccessUrl(url)
        val callbacks = Callbacks(onComplete, onError, onCancelled)
        var isOwner = false
        // compute runs atomically per key, so only one concurrent caller creates the entry and
        // becomes owner. isOwner is written only inside that lambda, on this thread.
        val entry = inFlight.compute(key) { _, existing ->
            if (existing != null) {
                synchronized(existing.callbacks) { existing.callbacks.add(callbacks) }
                existing
            } else {
                isOwner = true
                InFlight(CancelToken(), mutableListOf(callbacks))
            }
        }!!
        if (!isOwner) {
            FileMsgLog.w(StringDecoder._se_v1("") + key)
            // Joiners get the owner's token, so cancelling from any caller stops the shared job
            // and every waiter receives onCancelled.
            return entry.token
        }

        FileMsgLog.w(StringDecoder._se_v1("") + key + StringDecoder._se_v1("") + accessUrl)

        val token = entry.token
        executor.execute {
            val localFile = fileInDir(key)
            val tmpFile = fileInDir(key + StringDecoder._se_v1(""))
            // If either path resolves outside the directory, all waiters fail before any network
            // access.
            if (localFile == null || tmpFile == null) {
                failAll(key, context.getString(R.string.file_not_find), accessUrl)
                return@execute
            }
            var fos: FileOutputStream? = null
            var inStream: InputStream? = null
            var body: ResponseBody? = null
            try {
                val dirFile = File(Constants.file_DIR)
                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    failAll(key, StringDecoder._se_v1(""), accessUrl)
                    return@execute
                }
                if (tmpFile.exists()) tmpFile.delete()

                body = OuiCoreNetBridge.downloadFile(accessUrl)
                inStream = body.byteStream()
                fos = FileOutputStream(tmpFile)

                val buf = ByteArray(8192)
                var length: Int
                var cancelled = false
                while (true) {
                    // Cancellation is checked only between 8192-byte reads, so a read blocked on
                    // the network must return before the flag takes effect.
                    if (token.isCancelled) { cancelled = true; break }
                    length = inStream.read(buf)
                    if (length == -1) break
                    fos.write(buf, 0, length)
                }
                if (cancelled) {
                    FileMsgLog.w(StringDecoder._se_v1("") + key)
                    // fos is set to null after closing so the finally block does not close it
                    // again; the partial temp file is then removed.
                    closeQuietly(fos); fos = null
                    tmpFile.delete()
                    cancelAll(key)
                    return@execute
                }
                fos.flush()
                closeQuietly(fos); fos = null

                // The existing file is deleted first so the rename has a free target. If renameTo
                // still fails, the bytes are copied over and the temp file is removed.
                if (localFile.exists()) localFile.delete()
                if (!tmpFile.renameTo(localFile)) {
                    tmpFile.copyTo(localFile, overwrite = true)
                    tmpFile.delete()
                }

                val result = localFile.absolutePath
                FileMsgLog.w(StringDecoder._se_v1("") + key + StringDecoder._se_v1("") + result)
                completeAll(key, result)
            } catch (e: Exception) {
                tmpFile.delete()
                val detail = e.message ?: ""
                // An exception with a blank or null message is reported by its class name, e.g. an
                // IOException without a message gives "IOException".
                failAll(key, if (detail.isBlank()) e.javaClass.simpleName else detail, accessUrl, e)
            } finally {
                closeQuietly(fos)
                closeQuietly(inStream)
                body?.close()
            }
        }
        return token
    }

    private fun closeQuietly(closeable: AutoCloseable?) {
        try { closeable?.close() } catch (_: Exception) {}
    }

    private fun completeAll(key: String, result: String) {
        // Removing the entry before posting means a later download() for this key starts a new job
        // instead of joining a finished one. If the entry is already gone, nothing is posted.
        val waiters = inFlight.remove(key)?.callbacks ?: return
        val snap = synchronized(waiters) { waiters.toList() }
        mainHandler.post { for (cb in snap) cb.onComplete(result) }
    }

    private fun failAll(key: String, message: String, accessUrl: String?, t: Throwable? = null) {
        reportFailure(key, message, accessUrl, t)
        val waiters = inFlight.remove(key)?.callbacks ?: return
        val snap = synchronized(waiters) { waiters.toList() }
        // Failures are logged even when no entry remains. Waiters that passed no onError are
        // skipped.
        mainHandler.post { for (cb in snap) cb.onError?.invoke(message) }
    }

    private fun cancelAll(key: String) {
        val waiters = inFlight.remove(key)?.callbacks ?: return
        val snap = synchronized(waiters) { waiters.toList() }
        // Only waiters that supplied onCancelled are notified; the others hear nothing about the
        // stopped job.
        mainHandler.post { for (cb in snap) cb.onCancelled?.invoke() }
    }

    private fun reportFailure(key: String, message: String, accessUrl: String?, t: Throwable? = null) {
        val err = t?.javaClass?.simpleName ?: ""
        val head = StringDecoder._se_v1("") + key + StringDecoder._se_v1("")
        val fallback = StringDecoder._se_v1("")
        // A blank message or a missing throwable is replaced by the fallback text, so each field
        // of the diagnostic line is filled.
        val msg = (if (message.isBlank()) fallback else message)
        val et = (if (err.isBlank()) fallback else err)
        val line = (head + msg
            + StringDecoder._se_v1("") + et
            + StringDecoder._se_v1("") + urlForDiag(accessUrl))
        FileDownloadDiagnosticLogger.e(StringDecoder._se_v1(""), line)
        FileMsgLog.e(StringDecoder._se_v1("") + line, t)
    }

    private fun urlForDiag(raw: String?): String =
        if (raw.isNullOrBlank()) StringDecoder._se_v1("")
        else raw.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
}
