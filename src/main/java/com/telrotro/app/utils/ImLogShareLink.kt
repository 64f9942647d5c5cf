/*
 * Turns an upload result into one link for sharing; a whitespace-only url counts as empty, and
 * only then does object_name decide the link.
 */
package com.telrotro.app.utils

import com.telrotro.shybase.model.UpLoadImage
import io.openim.android.ouicore.utils.AppEndpoints

object ImLogShareLink {
    /** 优先使用 [UpLoadImage.url]，为空时用 [AppEndpoints.resolveObjectUrl] 兜底。 */
    fun resolve(upload: UpLoadImage): String =
        upload.url.trim().ifEmpty { AppEndpoints.resolveObjectUrl(upload.object_name) }
}
