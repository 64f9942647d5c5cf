package io.openim.android.ouiconversation.ui.fragment

import com.luck.picture.lib.entity.LocalMedia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves the video snapshot on IO, then [startVideoBusinessUpload]; does nothing if no snapshot is resolved. */
internal suspend fun InputExpandFragment.uploadCapturedVideo(
    path: String,
    duration: Long,
    checkSendRate: Boolean,
    file: LocalMedia,
) {
    val resolved = withContext(Dispatchers.IO) {
        resolveVideoSnapshotOnIo(file, path)
    } ?: return
    startVideoBusinessUpload(
        path,
        resolved.snapshotPath,
        duration,
        resolved.width,
        resolved.height,
        checkSendRate,
    )
}
