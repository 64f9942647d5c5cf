/*
 * Extension on InputExpandFragment that chains MediaFileUtil and the fragment's frame extractor to
 * build a VideoSnapshotResult. The duration is read first so that both the failure log entry and
 * the success log entry can carry it along with the video path.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.graphics.Bitmap
import android.net.Uri

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.logs.PictureMsgLog
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.MediaFileUtil

/** 读取视频时长与首帧并保存缩略图；取不到首帧时返回 null。 */
internal fun InputExpandFragment.snapshotPickedVideo(
    videoPath: String,
    contentUri: Uri?,
): InputExpandFragment.VideoSnapshotResult? {
    // contentResolver is null once the fragment has no activity, and contentUri is passed on as
    // given, possibly null.
    val duration = MediaFileUtil.durationSecondsOf(videoPath, activity?.contentResolver, contentUri)
    val frame: Bitmap? = extractVideoFirstFrame(videoPath)
    // Without a frame there is no width, height or thumbnail, so the duration alone is dropped and
    // the whole result is null.
    if (frame == null) {
        PictureMsgLog.e("${H9b2be54f._se_v1("")}$duration${H9b2be54f._se_v1("")}$videoPath", null)
        return null
    }
    // The result is returned whatever path comes back here; the log below only records whether
    // that path is non-blank.
    val snapshotPath = MediaFileUtil.saveBitmap(frame, Constants.PICTURE_DIR, true)
    PictureMsgLog.w("${H9b2be54f._se_v1("")}$duration${H9b2be54f._se_v1("")}${snapshotPath.isNotBlank()}" +
        "${H9b2be54f._se_v1("")}${frame.width}${H9b2be54f._se_v1("")}${frame.height}${H9b2be54f._se_v1("")}$videoPath")
    // Width and height are the pixel size of the extracted bitmap.
    return InputExpandFragment.VideoSnapshotResult(snapshotPath, frame.width, frame.height, duration)
}
