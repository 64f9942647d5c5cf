package io.openim.android.ouicore.utils

import android.net.Uri

/** 保存图片后的结果回调（拿到保存位置） */
interface OnResult {
    fun suc(uri: Uri?)
}
