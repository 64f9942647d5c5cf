/*
 * Picks an upload channel for an attachment and the upload string for that channel. resolve checks
 * image, then video, then audio, and falls back to FILE. For each kind it tests the path before
 * the trimmed MIME type, so a path that counts as an image wins even if the MIME type says video.
 */
package io.openim.android.ouiconversation.upload

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.utils.startsWithNamed

import io.openim.android.ouicore.utils.MediaFileUtil

object ChatAttachmentMimeRouter {
    fun resolve(path: String, mime: String): ChatAttachmentChannel {
        val normalizedMime = mime.trim()
        return when {
            MediaFileUtil.isImageType(path) || MediaFileUtil.isImageMimeType(normalizedMime) -> ChatAttachmentChannel.IMAGE
            MediaFileUtil.isVideoType(path) || MediaFileUtil.isVideoMimeType(normalizedMime) -> ChatAttachmentChannel.VIDEO
            // Unlike image and video, audio is matched by a prefix on the MIME type.
            MediaFileUtil.isAudioType(path) || normalizedMime.startsWithNamed(StringDecoder._se_v1("").intern()) -> ChatAttachmentChannel.AUDIO
            else -> ChatAttachmentChannel.FILE
        }
    }

    fun uploadApi(channel: ChatAttachmentChannel): String {
        return when (channel) {
            // IMAGE gets its own string; every other channel shares one.
            ChatAttachmentChannel.IMAGE -> StringDecoder._se_v1("").intern()
            else -> StringDecoder._se_v1("").intern()
        }
    }
}
