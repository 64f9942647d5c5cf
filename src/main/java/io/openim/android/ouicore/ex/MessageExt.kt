/*
 * Builds single-line log summaries of SDK messages. toLogString appends identifiers, sequence,
 * send time, a content-type label, status, routing fields and a content hint. contentHint picks a
 * text, URL, name or detail by content type, and truncateForLog flattens newlines and caps the
 * hint at LOG_CONTENT_MAX_LEN characters. Any exception while reading elements yields an empty
 * hint instead of failing the whole log line.
 */
package io.openim.android.ouicore.ex

import apkmanager.stringen.v1.StringDecoder
import io.openim.android.sdk.models.Message

/**
 * Hints longer than this are cut to this many characters and followed by their full length.
 */
private const val LOG_CONTENT_MAX_LEN = 120

/**
 * Short, log-friendly hint about message content.
 */
private fun Message.contentHint(): String {
    return try {
        // The numeric content type chooses which element to read; unmatched types fall back to the
        // notification detail, and a null result becomes empty.
        when (contentType) {
            101 -> textElem?.content
            106 -> atTextElem?.let { at -> at.text ?: atTextElem?.text }
            // Prefers the source picture URL, then the snapshot, then the big picture.
            102 -> pictureElem?.let { pic ->
                pic.sourcePicture?.url ?: pic.snapshotPicture?.url ?: pic.bigPicture?.url
            }
            // Voice hint is the duration with an 's' suffix, then the local path if set, otherwise
            // the remote URL.
            103 -> soundElem?.let { voice ->
                StringBuilder(StringDecoder._se_v1("").intern()).apply {
                    append(voice.duration)
                    append('s')
                    if (!voice.soundPath.isNullOrBlank()) {
                        append(StringDecoder._se_v1("").intern()).append(voice.soundPath)
                    } else if (!voice.sourceUrl.isNullOrBlank()) {
                        append(StringDecoder._se_v1("").intern()).append(voice.sourceUrl)
                    }
                }.toString()
            }
            104 -> videoElem?.let { video ->
                video.videoUrl ?: video.snapshotUrl
            }
            105 -> fileElem?.let { file ->
                file.fileName ?: file.sourceUrl
            }
            114 -> quoteElem?.text
            110 -> customElem?.data
            else -> notificationElem?.detail
        }?.truncateForLog().orEmpty()
    } catch (e: Exception) {
        ""
    }
}

/**
 * Known codes map to fixed labels; an unknown code gets a generic label with the number appended,
 * so 999 ends in 999.
 */
private fun Int.contentTypeLabel(): String = when (this) {
    101 -> StringDecoder._se_v1("").intern()
    102 -> StringDecoder._se_v1("").intern()
    103 -> StringDecoder._se_v1("").intern()
    104 -> StringDecoder._se_v1("").intern()
    105 -> StringDecoder._se_v1("").intern()
    106 -> StringDecoder._se_v1("").intern()
    110 -> StringDecoder._se_v1("").intern()
    114 -> StringDecoder._se_v1("").intern()
    115 -> StringDecoder._se_v1("").intern()
    119 -> StringDecoder._se_v1("").intern()
    120 -> StringDecoder._se_v1("").intern()
    2101 -> StringDecoder._se_v1("").intern()
    else -> StringDecoder._se_v1("").intern() + this
}

/**
 * Single-line summary for logging instead of [Message.toString].
 */
fun Message?.toLogString(): String {
    // A null message logs as an empty string rather than throwing.
    if (this == null) {
        return ""
    }
    return buildString {
        append(StringDecoder._se_v1("").intern())
        append(clientMsgID ?: "")
        if (!serverMsgID.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern()).append(serverMsgID)
        }
        append(StringDecoder._se_v1("").intern()).append(seq)
        append(StringDecoder._se_v1("").intern()).append(sendTime)
        append(StringDecoder._se_v1("").intern()).append(contentType.contentTypeLabel())
        append(StringDecoder._se_v1("").intern()).append(status)
        if (!sendID.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern()).append(sendID)
        }
        if (!recvID.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern()).append(recvID)
        }
        if (!groupID.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern()).append(groupID)
        }
        append(StringDecoder._se_v1("").intern()).append(sessionType)
        if (!senderNickname.isNullOrBlank()) {
            append(StringDecoder._se_v1("").intern()).append(senderNickname)
        }
        // A blank hint is left out entirely, so messages with no readable content end straight
        // after the optional fields.
        val hint = contentHint()
        if (hint.isNotBlank()) {
            append("").append(hint)
        }
        append('}')
    }
}

/**
 * Blank input gives empty; otherwise newlines become spaces and the ends are trimmed. A
 * 300-character text keeps its first 120 characters plus a suffix carrying 300.
 */
private fun String.truncateForLog(): String {
    if (isBlank()) {
        return ""
    }
    val oneLine = replace('\n', ' ').trim()
    if (oneLine.length <= LOG_CONTENT_MAX_LEN) {
        return oneLine
    }
    return oneLine.take(LOG_CONTENT_MAX_LEN) + StringDecoder._se_v1("").intern() + oneLine.length + StringDecoder._se_v1("").intern()
}
