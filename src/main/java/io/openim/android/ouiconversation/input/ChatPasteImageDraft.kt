/*
 * Turns an image message's picture data into a pasted-image draft tied to a conversation key,
 * flattens it into a plain storage record and back, and rebuilds a sendable image message from it.
 * fromMessage and fromStorage are the two entry points, and each returns null when no source URL
 * can be found. toStorage is the inverse of fromStorage. Missing snapshot or big URLs are filled
 * from the source picture, so drafts from either factory carry a non-empty URL in all three
 * pictures.
 */
package io.openim.android.ouiconversation.input

import android.text.TextUtils

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo

data class ChatPasteImageDraft(
    val conversationKey: String,
    val sourcePath: String,
    val source: PictureInfo,
    val snapshot: PictureInfo,
    val big: PictureInfo,
    val previewUrl: String
) {
    /**
     * Flat record of a draft that keeps one width, height and size, taken from the source picture,
     * and no uuid or type. A round trip through toStorage and fromStorage therefore gives all
     * three pictures the source's dimensions and drops uuid and type.
     */
    internal data class PasteImageStorage(
        val conversationKey: String = "",
        val sourcePath: String = "",
        val sourceUrl: String = "",
        val snapshotUrl: String = "",
        val bigUrl: String = "",
        val width: Int = 0,
        val height: Int = 0,
        val size: Long = 0L,
        val previewUrl: String = ""
    )

    companion object {
        /**
         * Builds a draft from an image message; picture variants without a URL
         * fall back to the first picture that has one.
         */
        fun fromMessage(
            message: Message?,
            conversationKey: String = ""
        ): ChatPasteImageDraft? {
            val elem = message?.pictureElem ?: return null
            // The first of source, snapshot and big with a non-empty URL becomes the fallback; for
            // example, if only the big picture has a URL, all three variants of the draft copy the
            // big picture.
            val source = firstPictureWithUrl(
                elem.sourcePicture,
                elem.snapshotPicture,
                elem.bigPicture
            ) ?: return null
            if ((source.url ?: "").isEmpty()) {
                return null
            }
            val snapshot =
                elem.snapshotPicture?.takeIf { it.url.isNullOrEmpty().not() } ?: source
            val big = elem.bigPicture?.takeIf { it.url.isNullOrEmpty().not() } ?: source
            val sourceFinal = elem.sourcePicture?.takeIf { it.url.isNullOrEmpty().not() } ?: source
            val path = elem.sourcePath ?: ""
            // Each chosen picture is copied into a new PictureInfo, so the draft does not hold the
            // message's own picture instances.
            return ChatPasteImageDraft(
                conversationKey = conversationKey,
                sourcePath = path,
                source = clonePictureInfo(sourceFinal),
                snapshot = clonePictureInfo(snapshot),
                big = clonePictureInfo(big),
                previewUrl = AppEndpoints.resolveObjectUrl(
                    snapshot.url?.takeIf { !TextUtils.isEmpty(it) } ?: source.url.orEmpty()
                )
            )
        }

        /**
         * Returns null when sourceUrl is empty. Empty snapshot and big URLs fall back to
         * sourceUrl, and an empty stored previewUrl is recomputed from the resulting snapshot URL.
         */
        internal fun fromStorage(storage: PasteImageStorage): ChatPasteImageDraft? {
            if (storage.sourceUrl.isEmpty()) {
                return null
            }
            val source = pictureInfoFrom(
                url = storage.sourceUrl,
                width = storage.width,
                height = storage.height,
                size = storage.size
            )
            val snapshotUrl = storage.snapshotUrl.ifEmpty { storage.sourceUrl }
            val bigUrl = storage.bigUrl.ifEmpty { storage.sourceUrl }
            val snapshot = pictureInfoFrom(
                url = snapshotUrl,
                width = storage.width,
                height = storage.height,
                size = storage.size
            )
            val big = pictureInfoFrom(
                url = bigUrl,
                width = storage.width,
                height = storage.height,
                size = storage.size
            )
            return ChatPasteImageDraft(
                conversationKey = storage.conversationKey,
                sourcePath = storage.sourcePath,
                source = source,
                snapshot = snapshot,
                big = big,
                previewUrl = storage.previewUrl.ifEmpty {
                    AppEndpoints.resolveObjectUrl(snapshotUrl)
                }
            )
        }

        /**
         * Skips null candidates and those with a null or empty URL; returns null when none
         * qualifies, including when called with no arguments.
         */
        private fun firstPictureWithUrl(vararg candidates: PictureInfo?): PictureInfo? {
            return candidates.firstOrNull { candidate ->
                val url = candidate?.url ?: ""
                url.isNotEmpty()
            }
        }

        /**
         * Copies url, uuid, type, size, width and height into a new PictureInfo; any other fields
         * keep PictureInfo's defaults.
         */
        private fun clonePictureInfo(source: PictureInfo): PictureInfo {
            return PictureInfo().apply {
                url = source.url
                uuid = source.uuid
                type = source.type
                size = source.size
                width = source.width
                height = source.height
            }
        }

        private fun pictureInfoFrom(
            url: String,
            width: Int,
            height: Int,
            size: Long
        ): PictureInfo {
            return PictureInfo().apply {
                this.url = url
                this.width = width
                this.height = height
                this.size = size
            }
        }
    }

    /**
     * Null URLs become empty strings, which fromStorage treats as missing, so a draft whose source
     * URL is null cannot be restored from its storage record.
     */
    internal fun toStorage(): PasteImageStorage {
        return PasteImageStorage(
            conversationKey = conversationKey,
            sourcePath = sourcePath,
            sourceUrl = source.url.orEmpty(),
            snapshotUrl = snapshot.url.orEmpty(),
            bigUrl = big.url.orEmpty(),
            width = source.width,
            height = source.height,
            size = source.size,
            previewUrl = previewUrl
        )
    }

    /**
     * Builds the message through the OpenIM client's message manager from the local source path
     * and the three pictures; the draft itself is left unchanged.
     */
    fun createSendMessage(): Message {
        return OpenIMClient.getInstance()
            .messageManager
            .createImageMessageByURL(sourcePath, source, snapshot, big)
    }

    /**
     * Compares the same six properties that hashCode combines, so equal drafts hash alike;
     * pictures are compared with PictureInfo's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatPasteImageDraft) return false
        if (conversationKey != other.conversationKey) return false
        if (sourcePath != other.sourcePath) return false
        if (source != other.source) return false
        if (snapshot != other.snapshot) return false
        if (big != other.big) return false
        if (previewUrl != other.previewUrl) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next property's hash, in
        // declaration order.
        var result = conversationKey.hashCode()
        result = 31 * result + sourcePath.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + snapshot.hashCode()
        result = 31 * result + big.hashCode()
        result = 31 * result + previewUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // Concatenates each property between strings returned by _se_v1, in declaration order.
        return H9b2be54f._se_v1("") + conversationKey + H9b2be54f._se_v1("") + sourcePath + H9b2be54f._se_v1("") + source + H9b2be54f._se_v1("") + snapshot + H9b2be54f._se_v1("") + big + H9b2be54f._se_v1("") + previewUrl + H9b2be54f._se_v1("")
    }
}
