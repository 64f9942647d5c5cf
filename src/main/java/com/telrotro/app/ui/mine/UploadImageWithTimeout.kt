/*
 * Uploads a file for a scene and returns the helper's result, throwing
 * TimeoutCancellationException after 15 seconds.
 */
package com.telrotro.app.ui.mine

import com.telrotro.shybase.net.ImageUploadHelper
import java.io.File
import kotlinx.coroutines.withTimeout

internal suspend fun uploadImageWithTimeout(file: File, scene: String) =
    withTimeout(15_000L) { ImageUploadHelper.uploadImage(file, scene) }
