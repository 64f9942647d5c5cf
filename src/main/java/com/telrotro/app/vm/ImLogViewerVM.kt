/*
 * Turns one log file plus a device-info string into a zip on the IO dispatcher, then uploads that
 * zip and reports the result through the success or error callback. Export and upload run in order
 * inside one coroutine started with a loading indicator.
 */
package com.telrotro.app.vm

import android.content.Context

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.im.ImLogExporter

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImLogViewerVM : BaseViewModel() {
    fun uploadLogZip(
        context: android.content.Context,
        logFile: File,
        deviceInfo: String,
        scene: String,
        onSuccess: (UpLoadImage) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch(showLoading = true) {
            try {
                val zipFile = withContext(Dispatchers.IO) {
                    ImLogExporter.createExportZipForFile(context, logFile, deviceInfo)
                } ?: throw IOException(H9b2be54f._se_v1("").intern())
                val result = ImageUploadHelper.uploadImage(zipFile, scene, H9b2be54f._se_v1("").intern())
                onSuccess(result)
            } catch (e: Exception) {
                // Any exception from export or upload ends here, and onSuccess is skipped.
                onError(e)
            }
        }
    }
}
