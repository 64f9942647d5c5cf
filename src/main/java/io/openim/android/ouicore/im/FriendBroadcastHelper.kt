/*
 * Builds the content maps for friend broadcasts and posts them to the server. Each builder (text,
 * picture, video, link, file) turns its input into a Map<String, Any> with fixed keys. submit
 * wraps that map with a content type and an optional receiver list into a Parameter. It checks
 * receivers on the calling thread, runs the network call on the IO dispatcher and reports through
 * SubmitCallback on the main thread. The object keeps no state between calls.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.VideoElem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 好友广播 content 构建与提交。
 */
object FriendBroadcastHelper {

    /**
     * Validation failures call onFailure at once and return before any coroutine starts; otherwise
     * exactly one of onSuccess or onFailure fires later on the main thread.
     */
    fun submit(
        context: Context,
        contentType: Int,
        content: Map<String, Any>,
        uids: List<String>?,
        sendAllFriends: Boolean,
        callback: SubmitCallback,
    ) {
        // 非全部好友时必须指定接收者，且数量有上限
        if (!sendAllFriends) {
            if (uids.isNullOrEmpty()) {
                callback.onFailure(IllegalArgumentException(StringDecoder._se_v1("").intern()))
                return
            }
            // For example, 101 receivers fail here while 100 pass.
            if (uids.size > 100) {
                callback.onFailure(IllegalArgumentException(StringDecoder._se_v1("").intern()))
                return
            }
        }
        val parameter = Parameter()
            .add(StringDecoder._se_v1("").intern(), contentType)
            .add(StringDecoder._se_v1("").intern(), content)
        // The receiver list is added only when targeting specific friends; with sendAllFriends it
        // is left out even if uids is non-empty.
        if (!sendAllFriends && !uids.isNullOrEmpty()) {
            parameter.add(StringDecoder._se_v1("").intern(), uids)
        }
        // GlobalScope ties the request to no lifecycle, so the callback may run after the calling
        // screen is gone.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The bridge call runs off the main thread; any exception it throws lands in the
                // catch below and goes to onFailure.
                val data: FriendBroadcastResponse = withContext(Dispatchers.IO) {
                    OuiCoreNetBridge.friendBroadcast(parameter)
                }
                callback.onSuccess(data)
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }
    }

    interface SubmitCallback {
        fun onSuccess(data: FriendBroadcastResponse?)
        fun onFailure(error: Throwable)
    }

    /**
     * Maps a content type code to its label resource; any unlisted code, such as 103, falls back
     * to the text label.
     */
    fun contentTypeLabel(contentType: Int): Int {
        return when (contentType) {
            101 -> R.string.friend_broadcast_type_text
            102 -> R.string.friend_broadcast_type_image
            104 -> R.string.friend_broadcast_type_video
            105 -> R.string.friend_broadcast_type_file
            110 -> R.string.friend_broadcast_type_link
            else -> R.string.friend_broadcast_type_text
        }
    }

    fun textContent(text: String): Map<String, Any> = hashMapOf(StringDecoder._se_v1("").intern() to text)

    /**
     * Builds the picture descriptor used by pictureContent; the url comes from resolveUploadUrl,
     * so an upload URL it rejects is replaced by one built from the object name.
     */
    fun pictureInfoFromUpload(
        objectName: String,
        uploadUrl: String?,
        fileSize: Long,
        width: Int,
        height: Int,
        type: String,
    ): PictureInfo = PictureInfo().apply {
        uuid = ""
        this.type = type
        this.size = fileSize
        this.width = width
        this.height = height
        url = resolveUploadUrl(objectName, uploadUrl)
    }

    /**
     * Returns uploadUrl unchanged only when it is non-empty and starts with one of two prefixes;
     * null, empty or other URLs fall back to the endpoint resolved for objectName.
     */
    fun resolveUploadUrl(objectName: String, uploadUrl: String?): String {
        if (!TextUtils.isEmpty(uploadUrl) &&
            (uploadUrl != null && uploadUrl.startsWith(StringDecoder._se_v1("").intern()) ||
                uploadUrl != null && uploadUrl.startsWith(StringDecoder._se_v1("").intern()))
        ) {
            return uploadUrl!!
        }
        return AppEndpoints.resolveObjectUrl(objectName)
    }

    /**
     * The same info map is placed under three keys, so all three entries describe one image.
     */
    fun pictureContent(picture: PictureInfo): Map<String, Any> {
        val info = pictureInfoMap(picture)
        return hashMapOf(
            StringDecoder._se_v1("").intern() to "",
            StringDecoder._se_v1("").intern() to info,
            StringDecoder._se_v1("").intern() to info,
            StringDecoder._se_v1("").intern() to info,
        )
    }

    /**
     * Nullable string fields become empty strings so the map holds no null values; numeric fields
     * are copied as they are.
     */
    fun videoContent(videoElem: VideoElem): Map<String, Any> = hashMapOf(
        StringDecoder._se_v1("").intern() to "",
        StringDecoder._se_v1("").intern() to nullToEmpty(videoElem.videoUUID),
        StringDecoder._se_v1("").intern() to nullToEmpty(videoElem.videoUrl),
        StringDecoder._se_v1("").intern() to nullToEmpty(videoElem.videoType),
        StringDecoder._se_v1("").intern() to videoElem.videoSize,
        StringDecoder._se_v1("").intern() to videoElem.duration,
        StringDecoder._se_v1("").intern() to "",
        StringDecoder._se_v1("").intern() to nullToEmpty(videoElem.snapshotUUID),
        StringDecoder._se_v1("").intern() to videoElem.snapshotSize,
        StringDecoder._se_v1("").intern() to nullToEmpty(videoElem.snapshotUrl),
        StringDecoder._se_v1("").intern() to videoElem.snapshotWidth,
        StringDecoder._se_v1("").intern() to videoElem.snapshotHeight,
    )

    private fun pictureInfoMap(info: PictureInfo): Map<String, Any> = hashMapOf(
        StringDecoder._se_v1("").intern() to nullToEmpty(info.uuid),
        StringDecoder._se_v1("").intern() to nullToEmpty(info.type),
        StringDecoder._se_v1("").intern() to info.size,
        StringDecoder._se_v1("").intern() to info.width,
        StringDecoder._se_v1("").intern() to info.height,
        StringDecoder._se_v1("").intern() to nullToEmpty(info.url),
    )

    private fun nullToEmpty(value: String?): String = value ?: ""

    /**
     * The url and title are serialized to a JSON string that becomes the data of a custom content;
     * if serialization returns null the data is empty.
     */
    fun linkContent(url: String, title: String, description: String?): Map<String, Any> {
        val data = GsonHel.toJson(
            hashMapOf(
                StringDecoder._se_v1("").intern() to url,
                StringDecoder._se_v1("").intern() to title,
            )
        ) ?: ""
        return customContent(
            data = data,
            description = description.orEmpty().ifEmpty {
                BaseApp.inst().getString(R.string.msg_link_default)
            },
            extension = "",
        )
    }

    fun customContent(data: String, description: String, extension: String): Map<String, Any> =
        hashMapOf(
            StringDecoder._se_v1("").intern() to data,
            StringDecoder._se_v1("").intern() to description,
            StringDecoder._se_v1("").intern() to extension,
        )

    fun fileContent(sourceUrl: String, fileName: String, fileSize: Long): Map<String, Any> =
        hashMapOf(
            StringDecoder._se_v1("").intern() to "",
            StringDecoder._se_v1("").intern() to "",
            StringDecoder._se_v1("").intern() to sourceUrl,
            StringDecoder._se_v1("").intern() to fileName,
            StringDecoder._se_v1("").intern() to fileSize,
            StringDecoder._se_v1("").intern() to fileExtension(fileName),
        )

    /**
     * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name with no dot or
     * ending in a dot, such as "notes.", gives "".
     */
    private fun fileExtension(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val dot = fileName?.lastIndexOf('.') ?: -1
        return if (dot >= 0 && dot < (fileName?.length ?: 0) - 1) {
            fileName!!.substring(dot + 1)
        } else ""
    }
}
