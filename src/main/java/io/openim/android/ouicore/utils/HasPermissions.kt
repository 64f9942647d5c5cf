package io.openim.android.ouicore.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R

/**
 * 运行时权限：已授权直接回调；否则在 Activity 中请求，全部授权后回调，拒绝时可提示。
 */
class HasPermissions(private val context: Context, vararg permissions: String) {

    fun interface OnGrantedListener {
        fun onGranted()
    }

    private val permissions: Array<String> = permissions.filter { it.isNotEmpty() }.toTypedArray()

    private fun isAllGranted(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmOverloads
    fun safeGo(listener: OnGrantedListener, showTips: Boolean = true) {
        if (isAllGranted()) {
            listener.onGranted()
            return
        }
        val activity = context as? ComponentActivity
        if (activity == null) {
            if (showTips) showToast(context.getString(R.string.open_permissions_tips))
            return
        }
        val key = "HasPermissions#" + System.nanoTime()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            if (result.values.all { it }) {
                listener.onGranted()
            } else if (showTips) {
                showToast(activity.getString(R.string.open_permissions_tips))
            }
        }
        launcher.launch(permissions)
    }

    companion object {
        /** 相册读取权限（Android 13 起为图片/视频权限） */
        fun forMediaAlbum(context: Context): HasPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                HasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                HasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }
}
