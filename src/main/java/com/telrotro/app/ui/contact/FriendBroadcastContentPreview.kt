/*
 * Describes one friend-broadcast preview (text, image, video or file) and turns its stored paths
 * into full URLs through AppEndpoints.resolveObjectUrl.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.utils.AppEndpoints

/**
 * Every field has a non-null default, so a preview can be built from only the fields its content
 * type uses.
 */
data class FriendBroadcastContentPreview(
    val contentType: Int = 101,
    val text: String = "",
    val imageUrl: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val videoUrl: String = "",
    val videoSnapshotUrl: String = "",
    val videoSnapshotWidth: Int = 0,
    val videoSnapshotHeight: Int = 0,
    val videoDurationSeconds: Long = 0L,
    val fileName: String = "",
    val fileUrl: String = "",
    val fileSize: Long = 0L,
) {
    // Falls back to the video snapshot when no image URL is set
    fun resolvedImageUrl(): String = AppEndpoints.resolveObjectUrl(imageUrl.ifBlank { videoSnapshotUrl })

    /**
     * No fallback applies here, so a blank video path is passed on as it is.
     */
    fun resolvedVideoUrl(): String = AppEndpoints.resolveObjectUrl(videoUrl)

    fun resolvedFileUrl(): String = AppEndpoints.resolveObjectUrl(fileUrl)
}
