/*
 * Builds one-line diagnostic strings for voice-message playback taps and failures and sends them
 * to VoiceDiagnosticLogger, at info level for taps and error level for failures. tap, fail and
 * downloadFail only route their arguments to formatTap or formatFail, and both of those share
 * buildCommon for the message id, path kind, source host, sound-path flag and duration. Paths and
 * URLs are logged only as a kind from pathKind, a file's existence and size, a host from hostOf, a
 * blank flag or a shortened address from redactUrl. No state is kept, so calls may come in any
 * order.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import java.io.File
import java.io.IOException
import java.net.URI

/**
 * 语音点击播放诊断日志（脱敏）：
 * - 本地文件只记是否存在与大小；
 * - 链接只记 hostOf，完整地址去掉查询串与锚点后截断。
 */
object VoicePlayDiag {

    const val PATH_EMPTY = ""
    const val PATH_LOCAL = ""
    const val PATH_HTTP = ""
    const val PATH_RESOLVED = ""

    const val ERR_EMPTY_PATH = ""
    const val ERR_DOWNLOAD_IO = ""
    const val ERR_DOWNLOAD_HTTP = ""
    const val ERR_PREPARE_IO = ""
    const val ERR_PREPARE_STATE = ""
    const val ERR_MEDIAPLAYER = ""

    /** 下载失败日志；url 作为 pathUsed 记录。 */
    fun downloadFail(
        errorType: String,
        url: String?,
        httpCode: Int? = null,
        exClass: String? = null,
    ) {
        // Only errorType, url, httpCode and exClass are passed on, so the message id falls back to
        // its placeholder label and the path kind is worked out from the download url.
        VoiceDiagnosticLogger.e(
            StringDecoder._se_v1("").intern(),
            formatFail(
                errorType = errorType,
                pathUsed = url,
                httpCode = httpCode,
                exClass = exClass,
            ),
        )
    }

    fun tap(
        clientMsgId: String?,
        pathUsed: String,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long,
    ) {
        // durationS is required here, so the duration part always appears, unlike in fail, where a
        // null duration is left out.
        VoiceDiagnosticLogger.i(
            StringDecoder._se_v1("").intern(),
            formatTap(clientMsgId, pathUsed, sourceUrl, soundPath, durationS),
        )
    }

    fun fail(
        errorType: String,
        clientMsgId: String? = null,
        pathUsed: String? = null,
        sourceUrl: String? = null,
        soundPath: String? = null,
        durationS: Long? = null,
        what: Int? = null,
        extra: Int? = null,
        httpCode: Int? = null,
        exClass: String? = null,
    ) {
        // Every argument except errorType defaults to null. Each null optional field is dropped
        // from the line, while null path fields still produce fallback labels in buildCommon.
        VoiceDiagnosticLogger.e(
          StringDecoder._se_v1("").intern(),
          formatFail(
            errorType = errorType,
            clientMsgId = clientMsgId,
            pathUsed = pathUsed,
            sourceUrl = sourceUrl,
            soundPath = soundPath,
            durationS = durationS,
            what = what,
            extra = extra,
            httpCode = httpCode,
            exClass = exClass,
          ),
        )
    }

    fun formatTap(
        clientMsgId: String?,
        pathUsed: String,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long,
    ): String = buildCommon(clientMsgId, pathUsed, sourceUrl, soundPath, durationS)

    fun formatFail(
        errorType: String,
        clientMsgId: String? = null,
        pathUsed: String? = null,
        sourceUrl: String? = null,
        soundPath: String? = null,
        durationS: Long? = null,
        what: Int? = null,
        extra: Int? = null,
        httpCode: Int? = null,
        exClass: String? = null,
    ): String = buildString {
        // The order is fixed: a leading label, errorType and a space, the common part, then what,
        // extra, httpCode and exClass, each only when present. A blank exClass is dropped just
        // like a null one.
        append(StringDecoder._se_v1("").intern())
        append(errorType)
        append(' ')
        append(buildCommon(clientMsgId, pathUsed, sourceUrl, soundPath, durationS))
        what?.let { append(""); append(it) }
        extra?.let { append(""); append(it) }
        httpCode?.let { append(""); append(it) }
        exClass?.takeIf { it.isNotBlank() }?.let {
            append("")
            append(it)
        }
    }

    private fun buildCommon(
        clientMsgId: String?,
        pathUsed: String?,
        sourceUrl: String?,
        soundPath: String?,
        durationS: Long?,
    ): String = buildString {
        // pathUsed is classified once, and that kind decides which extra path details follow.
        append(StringDecoder._se_v1("").intern())
        append(clientMsgId?.takeIf { it.isNotBlank() } ?: StringDecoder._se_v1("").intern())

        val kind = pathKind(pathUsed)
        append(StringDecoder._se_v1("").intern())
        append(kind)
        append(StringDecoder._se_v1("").intern())
        // 该类路径额外记录主机名与脱敏后的地址
        val hostLoggedKind = StringDecoder._se_v1("").intern()
        // Appends true or false, depending on whether the path is of the kind that gets host and
        // address logging.
        append(kind == hostLoggedKind)

        // For this kind only file facts are recorded. Length is written as 0 when the file is
        // missing, and a blank path skips both values.
        if (kind == StringDecoder._se_v1("").intern()) {
            val p = pathUsed?.takeIf { it.isNotBlank() }
            if (p != null) {
                val f = File(p)
                val exists = f.exists()
                append(StringDecoder._se_v1("").intern())
                append(exists)
                append(StringDecoder._se_v1("").intern())
                append(if (exists) f.length() else 0L)
            }
        }

        if (kind == hostLoggedKind) {
            append(StringDecoder._se_v1("").intern())
            append(hostOf(pathUsed))
        }

        // sourceUrl is reduced to its host and soundPath to a blank flag, so neither value appears
        // in full.
        append(StringDecoder._se_v1("").intern())
        append(hostOf(sourceUrl))
        append(StringDecoder._se_v1("").intern())
        append(soundPath.isNullOrBlank())
        durationS?.let {
            append(StringDecoder._se_v1("").intern())
            append(it)
        }

        // The redacted address comes last, after the duration, and only for the host-logged kind.
        val p = pathUsed?.takeIf { it.isNotBlank() }
        if (p != null && kind == hostLoggedKind) {
            append(StringDecoder._se_v1("").intern())
            append(redactUrl(p))
        }
    }

    fun pathKind(pathUsed: String?): String = when {
        // The blank check comes first, which also smart-casts pathUsed to non-null for the
        // startsWith calls. The first prefix pair ignores case, but the third prefix is
        // case-sensitive.
        pathUsed.isNullOrBlank() -> StringDecoder._se_v1("").intern()
        pathUsed.startsWith(StringDecoder._se_v1("").intern(), true) ||
            pathUsed.startsWith(StringDecoder._se_v1("").intern(), true) -> StringDecoder._se_v1("").intern()
        pathUsed.startsWith(StringDecoder._se_v1("").intern()) -> StringDecoder._se_v1("").intern()
        else -> StringDecoder._se_v1("").intern()
    }

    /** 仅取主机名，不拼 path。 */
    fun hostOf(url: String?): String {
        val fallback = StringDecoder._se_v1("").intern()
        // A null or blank url, an unrecognised prefix, a missing or blank host and any parse
        // exception all return the same fallback.
        if (url.isNullOrBlank()) return fallback
        val u = url.trim()
        if (!u.startsWith(StringDecoder._se_v1("").intern(), true) &&
            !u.startsWith(StringDecoder._se_v1("").intern(), true)
        ) return fallback
        return runCatching { URI(u).host?.takeIf { it.isNotBlank() } ?: fallback }
            .getOrElse { fallback }
    }

    /** 去掉查询串与锚点，超过 80 字符时截断。 */
    fun redactUrl(url: String?): String {
        if (url.isNullOrBlank()) return StringDecoder._se_v1("").intern()
        return url.trim()
            .substringBefore('?')
            .substringBefore('#')
            .let { if (it.length > 80) it.take(80) + StringDecoder._se_v1("").intern() else it }
    }

    /**
     * IOException and its subclasses map to one error label and every other Throwable maps to
     * another, for use as errorType.
     */
    fun prepareErrorType(error: Throwable): String = when (error) {
        is IOException -> StringDecoder._se_v1("").intern()
        else -> StringDecoder._se_v1("").intern()
    }
}
