/*
 * Fills a settings screen with facts about the signed-in user, the Android release, the device,
 * the app version, storage and the IM log count, plus rows that open system settings pages.
 * initView fills the fixed rows once, starts the storage and log-count refreshes, and attaches the
 * click handlers. onResume repeats both refreshes, so those two rows update after the user comes
 * back from another screen. Each refresh does its disk work on Dispatchers.IO, and lifecycleScope
 * writes the result to the binding back on the main thread. Each settings row calls a
 * BackgroundPolicyNavigator method that returns a boolean, logs it, and shows a failure message
 * when it is false.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPermissionManageBinding
import com.telrotro.app.utils.BackgroundPolicyNavigator
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.utils.XLog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppPermissionManageActivity : ShyBaseActivity<BaseViewModel, ActivityPermissionManageBinding>() {

    /**
     * The maker is MANUFACTURER if it is not blank, otherwise BRAND, with only its first letter
     * capitalized. The model is added after a space unless it equals the maker or starts with the
     * maker plus a fixed string, ignoring case. For example, "samsung" with model "SM-G991B" gives
     * "Samsung SM-G991B". If nothing remains, a fixed fallback string is returned.
     */
    private fun deviceBrandSummary(): String {
        val man = Build.MANUFACTURER?.trim()?.takeIf { it.isNotEmpty() }
        val brand = Build.BRAND?.trim()?.takeIf { it.isNotEmpty() }
        val model = Build.MODEL?.trim()?.takeIf { it.isNotEmpty() }
        val maker = when {
            !man.isNullOrBlank() -> man.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            !brand.isNullOrBlank() -> brand.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            else -> ""
        }
        val mid = model.orEmpty()
        return buildString {
            if (maker.isNotBlank()) append(maker)
            // Skip the model when it only repeats the maker name.
            if (mid.isNotBlank() && mid.lowercase(Locale.getDefault()) != maker.lowercase(Locale.getDefault()) &&
                !mid.startsWith(maker + H9b2be54f._se_v1("").intern(), ignoreCase = true)
            ) {
                // The space is added only when a maker was written, so a missing maker leaves just
                // the model with no leading space.
                if (isNotEmpty()) append(' ')
                append(mid)
            }
        }.trim().ifEmpty { H9b2be54f._se_v1("").intern() }
    }

    /**
     * Passes versionName (or the fallback if it is blank) and the version code into a string
     * resource. If this package cannot be found, the fallback string alone is returned.
     */
    private fun readAppVersionLine(): String {
        val fallback = H9b2be54f._se_v1("").intern()
        return try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val vn = info.versionName?.trim().orEmpty().ifEmpty { fallback }
            val code =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    info.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    info.versionCode.toString()
                }
            getString(R.string.permission_app_version_value, vn, code)
        } catch (_: PackageManager.NameNotFoundException) {
            fallback
        }
    }

    private fun refreshLogSizeDisplay() {
        // Listing log entries may touch disk, so it runs on IO. A count of zero clears the row
        // instead of showing a zero count.
        lifecycleScope.launch {
            val count =
                withContext(Dispatchers.IO) {
                    ImLogExporter.listLogEntries().size
                }
            binding.stViewLogs.setRightText(
                if (count == 0) ""
                else getString(R.string.im_log_file_count, count),
            )
        }
    }

    private fun refreshStorageDisplay() {
        // The path is read on the main thread before the coroutine starts. Only the StatFs call
        // runs on IO.
        val dataDir = filesDir.absolutePath
        lifecycleScope.launch {
            val sizes =
                withContext(Dispatchers.IO) {
                    // A StatFs failure is logged and becomes null, so the row is set to empty text
                    // instead of the activity crashing.
                    try {
                        val stat = StatFs(dataDir)
                        stat.availableBytes to stat.totalBytes
                    } catch (e: Exception) {
                        XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
                        null
                    }
                }
            val line =
                sizes?.let { (available, total) ->
                    getString(
                        R.string.permission_storage_value,
                        ImLogExporter.formatSize(available),
                        ImLogExporter.formatSize(total),
                    )
                } ?: ""
            binding.stStorage.setRightText(line)
        }
    }

    /**
     * Logs the message with a fixed tag and prefix, then shows it to the user.
     */
    private fun toastFail(msg: String) {
        XLog.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + msg)
        this.toast(msg, Toast.LENGTH_LONG)
        msg.showToast()
    }

    override fun ActivityPermissionManageBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.permission_manage_title)
        // Shown when the cached user or its uid is missing or blank, and when
        // Build.VERSION.RELEASE is blank.
        val placeholder = H9b2be54f._se_v1("").intern()
        stUserId.setRightText(
            UserCache.getInstance().getUser()?.uid?.takeIf { it.isNotBlank() } ?: placeholder,
        )
        stDeviceAndroid.setRightText(
            buildString {
                val release =
                    Build.VERSION.RELEASE.orEmpty().ifBlank { placeholder }
                append(release)
                // The release and SDK_INT are joined with fixed strings before and after the SDK
                // number.
                append(H9b2be54f._se_v1("").intern())
                append(Build.VERSION.SDK_INT)
                append(H9b2be54f._se_v1("").intern())
            },
        )
        stDeviceBrand.setRightText(deviceBrandSummary())
        stAppVersion.setRightText(readAppVersionLine())

        // This is the first fill of the storage and log rows. onResume runs the same two calls
        // again each time the screen returns.
        refreshStorageDisplay()
        refreshLogSizeDisplay()

        stViewLogs.click {
            this@AppPermissionManageActivity.startPage(ImLogViewerActivity::class.java)
        }

        // This row and the four below follow the same pattern: open a settings page, log whether
        // it opened, and report a row-specific failure message.
        stAppInfo.click {
            val ok = BackgroundPolicyNavigator.openAppDetails(this@AppPermissionManageActivity)
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ok)
            if (!ok) toastFail(getString(R.string.permission_toast_generic_failed))
        }

        stBattery.click {
            val ok = BackgroundPolicyNavigator.openBatteryOptimization(this@AppPermissionManageActivity)
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ok)
            if (!ok) toastFail(getString(R.string.permission_toast_battery_failed))
        }

        stNotify.click {
            val ok = BackgroundPolicyNavigator.openAppNotificationSettings(this@AppPermissionManageActivity)
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ok)
            if (!ok) toastFail(getString(R.string.permission_toast_open_notify_failed))
        }

        stBackgroundData.click {
            val ok = BackgroundPolicyNavigator.openBackgroundDataSettings(this@AppPermissionManageActivity)
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ok)
            if (!ok) toastFail(getString(R.string.permission_toast_open_background_data_failed))
        }

        stAutostart.click {
            val ok = BackgroundPolicyNavigator.openAutostartOrRelated(this@AppPermissionManageActivity)
            XLog.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + ok)
            if (!ok) toastFail(getString(R.string.permission_toast_open_autostart_failed))
        }
    }

    /**
     * Storage and log counts can change while the user is away, for example after opening the log
     * viewer, so both are read again here.
     */
    override fun onResume() {
        super.onResume()
        refreshStorageDisplay()
        refreshLogSizeDisplay()
    }
}
