/*
 * Shows the chosen file as the preview for one ID card side, then suspends while uploading it.
 */
package com.telrotro.app.ui.mine

import java.io.File

internal suspend fun RealNameVerificationActivity.uploadIdCardSide(
    side: RealNameVerificationActivity.IdCardSide,
    file: File,
) {
    // 乐观更新：不等上传完成，先显示本地图片预览。
    updateIdCardPreview(side, file.absolutePath)

    uploadIdCardImage(side, file)

}
