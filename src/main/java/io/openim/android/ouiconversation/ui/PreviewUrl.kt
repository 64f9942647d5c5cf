package io.openim.android.ouiconversation.ui

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.vm.PreviewMediaVM

/** 预览用的地址：要求保留原始地址时原样使用，否则按对象名解析为可访问地址。 */
fun previewUrlOf(mediaData: PreviewMediaVM.MediaData, url: String?): String {
    val t = url?.trim().orEmpty()
    return if (mediaData.keepOriginalUrl) t else AppEndpoints.resolveObjectUrl(t)
}
