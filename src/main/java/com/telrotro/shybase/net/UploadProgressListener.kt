package com.telrotro.shybase.net

/** 上传进度回调，[percent] 为 0..100。 */
fun interface UploadProgressListener {
    fun onProgress(percent: Int)
}
