/*
 * Builds a settings screen whose rows show the app version and current font scale, open other
 * pages, and request runtime permissions. The screen closes itself when a logout event arrives.
 * Each permission row is set up once in initView through bindRuntimePermission, which records the
 * row with its permission list in permissionRows and sets its on/off text. onResume re-reads the
 * grant status of every recorded row and the IM log file count, so changes made in system settings
 * show up when the user comes back. Tapping a permission row requests its permissions, and any
 * denial opens the system permission page after a short delay.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySettingsBinding
import com.telrotro.app.login.AccountSession
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import com.telrotro.shybase.view.SettingItemView
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置主页。
 */
class SettingsActivity : ShyBaseActivity<BaseViewModel, ActivitySettingsBinding>() {
    /**
     * Each registered row paired with the permissions it stands for. It is filled only from
     * bindRuntimePermission during initView and walked by refreshPermissionRows on every resume.
     */
    private val permissionRows = mutableListOf<Pair<SettingItemView, List<IPermission>>>()

    override fun ActivitySettingsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.app_settings_title)
        tvLogout.click {
            CommonDialogShowUtils.showConfirmDialog(
                this@SettingsActivity,
                getString(R.string.mine_logout_title),
                getString(R.string.mine_logout_message),
                {
                    // Logout runs only from the dialog's confirm callback, never directly from the
                    // tap.
                    AccountSession.logoutToLogin(this@SettingsActivity)
                },
            )
        }
        // If the package lookup throws, the version row gets no right text and the error is only
        // logged. The click handler below is still attached, so the upgrade check keeps working.
        try {
            stVersion.setRightText(
                getString(R.string.app_version_v, packageManager.getPackageInfo(packageName, 0).versionName)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            XLog.e(e)
        }
        // The label is read only here in initView, not in onResume, so a level changed in
        // FontSizeActivity does not update this row while the screen stays alive.
        stFontSize.setRightText(getString(fontScaleLabelRes(FontScalePreference.currentLevel(this@SettingsActivity))))
        stFontSize.click { startPage(FontSizeActivity::class.java) }
        stApp.click {
            // Because of the safe call, a null LoginManager instance counts as logged out and
            // sends the user to LoginActivity.
            val login = io.openim.android.ouicore.data.LoginManager.getInstance()?.isLogin() == true
            if (login) {
                startPage(AccountSecurityActivity::class.java)
            } else {
                startPage(LoginActivity::class.java)
            }
        }
        stViewLogs.click { startPage(ImLogViewerActivity::class.java) }
        stVersion.click { AppUpgradeChecker.check(this@SettingsActivity, true) }

        bindRuntimePermission(
            stPermission,
            PermissionLists.getCameraPermission(),
            R.string.settings_toast_camera_granted,
            R.string.settings_toast_camera_rationale,
        )
        bindRuntimePermission(
            stMicrophone,
            PermissionLists.getRecordAudioPermission(),
            R.string.settings_toast_microphone_granted,
            R.string.settings_toast_microphone_rationale,
        )
        // The Bluetooth connect permission exists only from Android 12 (S). On older versions the
        // row is hidden and never added to permissionRows, so onResume never refreshes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            bindRuntimePermission(
                stCall,
                PermissionLists.getBluetoothConnectPermission(),
                R.string.settings_toast_call_granted,
                R.string.settings_toast_call_rationale,
            )
        } else {
            stCall.visibility = View.GONE
        }
        bindRuntimePermission(
            stStorage,
            albumPermissions(),
            R.string.settings_toast_storage_granted,
            R.string.settings_toast_storage_rationale,
        )
        bindRuntimePermission(
            stOverlay,
            PermissionLists.getSystemAlertWindowPermission(),
            R.string.settings_toast_overlay_granted,
            R.string.settings_toast_overlay_rationale,
        )
        bindRuntimePermission(
            stNotify,
            PermissionLists.getPostNotificationsPermission(),
            R.string.settings_toast_notify_granted,
            R.string.settings_toast_notify_rationale,
        )
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionRows()
        refreshLogFileCount()
    }

    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            // All other event types are ignored.
            if (it.event == FlowType.Logout) finish()
        }
    }

    private fun fontScaleLabelRes(level: FontScaleLevel): Int = when (level) {
        FontScaleLevel.NORMAL -> R.string.settings_font_size_normal
        FontScaleLevel.LARGE -> R.string.settings_font_size_large
    }

    private fun refreshLogFileCount() {
        // The log entries are counted on the IO dispatcher, and the result is applied back on the
        // lifecycle scope's main thread. The coroutine is tied to this activity's lifecycle.
        lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                io.openim.android.ouicore.im.ImLogExporter.listLogEntries().size
            }
            // A count of zero clears the text instead of showing a "0 files" label.
            binding.stViewLogs.setRightText(
                if (count == 0) "" else getString(R.string.im_log_file_count, count)
            )
        }
    }

    /**
     * Android 13 (TIRAMISU) or later, or a target SDK of 13 or later, uses the separate image and
     * video read permissions. Everything else uses the legacy read and write storage pair. The
     * annotation covers those deprecated legacy permissions.
     */
    @Suppress("DEPRECATION")
    private fun albumPermissions(): List<IPermission> =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ||
            applicationInfo.targetSdkVersion >= android.os.Build.VERSION_CODES.TIRAMISU
        ) {
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
            )
        } else {
            listOf(
                PermissionLists.getReadExternalStoragePermission(),
                PermissionLists.getWriteExternalStoragePermission(),
            )
        }

    private fun bindRuntimePermission(
        row: SettingItemView,
        permission: IPermission,
        grantedToastRes: Int,
        rationaleToastRes: Int,
    ) {
        // Wraps the single permission in a one-element list so both overloads share the same
        // registration and click logic.
        bindRuntimePermission(row, listOf(permission), grantedToastRes, rationaleToastRes)
    }

    private fun bindRuntimePermission(
        row: SettingItemView,
        permissions: List<IPermission>,
        grantedToastRes: Int,
        rationaleToastRes: Int,
    ) {
        // This registration is what lets refreshPermissionRows update the row on later resumes.
        permissionRows += row to permissions
        bindPermissionStatus(row, permissions)
        row.click {
            XXPermissions.with(this@SettingsActivity)
                .permissions(permissions)
                .request(object : OnPermissionCallback {
                    override fun onResult(
                        grantedList: MutableList<IPermission>,
                        deniedList: MutableList<IPermission>,
                    ) {
                        // The granted branch runs only when nothing was denied. A partial result,
                        // such as images granted but video denied, takes the rationale branch.
                        if (deniedList.isEmpty()) {
                            getString(grantedToastRes).showToast()
                            bindPermissionStatus(row, permissions)
                        } else {
                            getString(rationaleToastRes).showToast()
                            // The toast shows first, and 800 ms later the system settings page
                            // opens for the denied permissions only. The row text is not updated
                            // here; the onResume refresh on return updates it.
                            row.postDelayed({
                                XXPermissions.startPermissionActivity(this@SettingsActivity, deniedList)
                            }, 800)
                        }
                    }
                })
        }
    }

    private fun refreshPermissionRows() {
        permissionRows.forEach { (row, permissions) -> bindPermissionStatus(row, permissions) }
    }

    private fun bindPermissionStatus(row: SettingItemView, permissions: List<IPermission>) {
        row.setRightText(
            if (XXPermissions.isGrantedPermissions(this, permissions)) {
                getString(R.string.settings_permission_on)
            } else {
                getString(R.string.settings_permission_off)
            }
        )
    }
}
