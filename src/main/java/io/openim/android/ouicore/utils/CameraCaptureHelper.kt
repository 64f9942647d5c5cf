package io.openim.android.ouicore.utils

import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import androidx.core.content.FileProvider

import apkmanager.stringen.v1.StringDecoder

import java.io.File

/** 系统相机拍照：输出文件位于图片目录，经 FileProvider 授权给相机写入。 */
object CameraCaptureHelper {
    fun newCameraOutputFile(): File {
        val dir = File(Constants.PICTURE_DIR).apply { mkdirs() }
        return File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
    }

    fun buildTakePhotoIntent(context: Context, output: File): Intent {
        val uri = FileProvider.getUriForFile(context, context.packageName + StringDecoder._se_v1("").intern(), output) // the FileProvider authority ImLogExporter shares through
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
