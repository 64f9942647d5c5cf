/*
 * Checks the server for a newer app release and, if there is one, offers it in a confirm dialog
 * that can open the download link. check launches a coroutine on the activity's lifecycleScope and
 * fetches the upgrade record from MineRepository. The dialog is shown only when the Android entry
 * is present, has status 1, and has a version newer than the installed one. The "already latest"
 * and "fetch failed" toasts appear only when showLatestToast is true.
 */
package com.telrotro.app.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.shybase.model.AppUpgradeItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.view.CommonDialogShowUtils
import kotlinx.coroutines.launch

object AppUpgradeChecker {

    /**
     * Keeps the leading digits of each dot-separated part and drops parts that start with no
     * digit, so "1.2.3-beta" gives [1, 2, 3] and "v1.2" gives [2]; input with no usable part gives
     * [0].
     */
    private fun toVersionParts(version: String): List<Int> =
        version.split('.')
            .mapNotNull { part ->
                val numeric = part.takeWhile { it.isDigit() }
                numeric.toIntOrNull()
            }
            .ifEmpty { listOf(0) }

    /**
     * Falls back to an empty name when the package lookup fails or versionName is null, which
     * toVersionParts turns into [0].
     */
    private fun currentVersionName(activity: FragmentActivity): String {
        return try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            info.versionName.orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Compares part by part and treats missing parts as 0, so remote "1.10" beats local "1.9.5"
     * (10 > 9), while "1.2" against "1.2.0" returns false.
     */
    private fun isRemoteVersionNewer(activity: FragmentActivity, remoteVersion: String): Boolean {
        val remoteParts = toVersionParts(remoteVersion)
        val localParts = toVersionParts(currentVersionName(activity))
        val maxSize = maxOf(remoteParts.size, localParts.size)
        for (i in 0 until maxSize) {
            val remotePart = remoteParts.getOrElse(i) { 0 }
            val localPart = localParts.getOrElse(i) { 0 }
            if (remotePart != localPart) {
                return remotePart > localPart
            }
        }
        return false
    }

    private fun openDownloadUrl(activity: FragmentActivity, downloadUrl: String) {
        runCatching {
            // Any exception from building or starting the intent, for example when no activity can
            // handle it, ends in a toast instead of a crash.
            val intent = Intent(H9b2be54f._se_v1("").intern(), Uri.parse(downloadUrl)).apply {
                addCategory(H9b2be54f._se_v1("").intern())
            }
            activity.startActivity(intent)
        }.onFailure {
            activity.getString(R.string.app_update_open_browser_failed).showToast()
        }
    }

    private fun showUpgradeDialog(activity: FragmentActivity, upgrade: AppUpgradeItem) {
        // isForce == 1 passes cancelable and showClose as false to the dialog; a blank version or
        // description falls back to default text.
        val forceMode = upgrade.isForce == 1
        val version = upgrade.appVersion.ifBlank { H9b2be54f._se_v1("").intern() }
        val rawDesc = upgrade.updateDesc.ifBlank { activity.getString(R.string.new_version_available) }
        val message = activity.getString(R.string.app_update_dialog_content, version, rawDesc)

        CommonDialogShowUtils.showConfirmDialog(
            context = activity,
            title = activity.getString(R.string.new_version_available),
            content = message,
            clickSureListener = {
                if (upgrade.downloadUrl.isBlank()) {
                    activity.getString(R.string.app_update_download_url_empty).showToast()
                } else {
                    openDownloadUrl(activity, upgrade.downloadUrl)
                }
            },
            cancelable = !forceMode,
            showClose = !forceMode,
        )
    }

    fun check(activity: FragmentActivity, showLatestToast: Boolean) {
        activity.lifecycleScope.launch {
            // runCatching around the request turns any thrown exception into the onFailure branch,
            // so a failed fetch shows at most a toast.
            runCatching { MineRepository.getAppUpgrade() }
                .onSuccess { upgrade ->
                    val android = upgrade.android
                    // The remote version must be strictly newer; an equal or older version goes to
                    // the "latest" toast branch.
                    if (
                        android != null &&
                        android.status == 1 &&
                        isRemoteVersionNewer(activity, android.appVersion)
                    ) {
                        showUpgradeDialog(activity, android)
                    } else if (showLatestToast) {
                        activity.getString(R.string.app_update_latest).showToast()
                    }
                }
                .onFailure {
                    if (showLatestToast) {
                        activity.getString(R.string.app_update_fetch_failed).showToast()
                    }
                }
        }
    }
}
