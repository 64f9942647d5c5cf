/*
 * Builds a debug-only tools menu on the login screen and the dialogs behind its entries. setup
 * reveals the hidden debug layout and wires its entry button to showDebugToolsMenu. That menu is
 * built from resource feature flags and current toggle state, and each click is routed to a
 * toggle, a dialog or a helper in ImDebugHostUi. Toggles flip in-memory flags in LoginDebugFlags
 * or AppRequestMeta and confirm with a toast. The host and AES-key dialogs validate input, hand an
 * override to ShyApplication and then restart the process. Both public entry points return early
 * unless isDebugBuild passes.
 */
package com.telrotro.app.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.debug.DebugApiAesKeyStore
import com.telrotro.app.debug.DebugApiEncryptStore
import com.telrotro.app.debug.DebugApiHostStore
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.debug.LoginDebugFlags
import com.telrotro.shybase.utils.showToast

import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.security.ChatApiAesKeyCodec
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.RegexValid

import kotlin.text.Charsets

object LoginDebugHostUi {

    /**
     * These IDs only identify items in the click handler. Display order comes from the order
     * argument passed when each item is added, not from these numbers. Each ID must stay unique,
     * or the when block in the click listener would send two items to the same branch.
     */
    private const val MENU_API_HOST = 1
    private const val MENU_CORRUPT_DB = 2
    private const val MENU_SIMULATE_IM_LOGIN_FAIL = 3
    private const val MENU_SIMULATE_CONV_LIST_FETCH_FAIL = 4
    private const val MENU_MARK_DB_READONLY = 5
    private const val MENU_RESTORE_DB_WRITABLE = 6
    private const val MENU_PRINT_LOCAL_STORE = 7
    private const val MENU_API_ENCRYPT = 8
    private const val MENU_SIMULATE_SPLASH_SERVER_ERROR = 9
    private const val MENU_SIMULATE_CRASH = 10
    private const val MENU_SIMULATE_IM_SDK_STACK_ERROR = 11
    private const val MENU_API_AES_KEY = 12

    // AES accepts 128, 192 or 256 bit keys
    private fun isValidAesKeyPlain(plain: String): Boolean {
        // Counts UTF-8 bytes, not characters. "abcdefghijklmnop" is 16 bytes and passes, but 15
        // ASCII characters plus "é" make 17 bytes and fail. The caller trims first, so surrounding
        // spaces never count toward the length.
        val n = plain.toByteArray(Charsets.UTF_8).size
        return n == 16 || n == 24 || n == 32
    }

    /**
     * Compares the two decoded strings ignoring case. setup and showDebugToolsMenu both return
     * early when this is false, so neither the entry nor the menu appears.
     */
    fun isDebugBuild(): Boolean {
        val s = StringDecoder._se_v1("").intern()
        return StringDecoder._se_v1("").intern().equals(s, ignoreCase = true)
    }

    /**
     * Both views must exist in the activity layout. If either lookup returns null, the method
     * returns before changing anything, so the debug layout keeps its XML visibility.
     */
    fun setup(activity: LoginActivity) {
        if (!isDebugBuild()) return
        val run = activity.findViewById<View?>(R.id.layoutDebugApiHost) ?: return
        val entry = activity.findViewById<TextView?>(R.id.btnDebugToolsEntry) ?: return
        run.visibility = View.VISIBLE
        entry.setOnClickListener { showDebugToolsMenu(it, activity) }
    }

    /**
     * Items tied to a boolean resource (host, AES key, encryption, splash error) are added only
     * when that resource is true; all others are always added. Checkable items read their flag on
     * every call, so the check marks reflect state at the moment the menu opens.
     */
    fun showDebugToolsMenu(anchor: View, activity: Activity) {
        if (!isDebugBuild()) return
        val res = activity.resources
        val showHost = res.getBoolean(R.bool.feature_login_debug_api_host_entry)
        val showEncrypt = res.getBoolean(R.bool.feature_login_debug_api_encrypt_entry)
        val showAesKey = res.getBoolean(R.bool.feature_login_debug_api_aes_key_entry)
        val showSplashErr = res.getBoolean(R.bool.feature_login_debug_splash_server_error_entry)
        val popup = PopupMenu(activity, anchor)
        if (showHost) {
            // Passing the current menu size as the order places each item after those already
            // added, so the on-screen order follows the sequence of these add calls.
            popup.menu.add(0, MENU_API_HOST, popup.menu.size(), R.string.login_debug_api_host_entry)
        }
        if (showAesKey) {
            popup.menu.add(
                0,
                MENU_API_AES_KEY,
                popup.menu.size(),
                R.string.login_debug_api_aes_key_entry,
            )
        }
        if (showEncrypt) {
            popup.menu.add(
                0,
                MENU_API_ENCRYPT,
                popup.menu.size(),
                R.string.login_debug_api_encrypt_entry,
            ).apply {
                isCheckable = true
                isChecked = AppRequestMeta.chatApiEncryptEnabled
            }
        }
        popup.menu.add(0, MENU_CORRUPT_DB, popup.menu.size(), R.string.login_debug_im_db_corrupt_entry)
        popup.menu.add(
            0,
            MENU_SIMULATE_IM_LOGIN_FAIL,
            popup.menu.size(),
            R.string.login_debug_menu_simulate_im_login_fail,
        ).apply {
            isCheckable = true
            isChecked = LoginDebugFlags.simulateImLoginFailure
        }
        popup.menu.add(
            0,
            MENU_SIMULATE_IM_SDK_STACK_ERROR,
            popup.menu.size(),
            R.string.login_debug_menu_simulate_im_sdk_stack_error,
        ).apply {
            isCheckable = true
            isChecked = LoginDebugFlags.simulateImSdkStackError
        }
        popup.menu.add(
            0,
            MENU_SIMULATE_CONV_LIST_FETCH_FAIL,
            popup.menu.size(),
            R.string.login_debug_menu_simulate_conv_list_fetch_fail,
        ).apply {
            isCheckable = true
            isChecked = ImDebugHostUi.isSimulateConversationListFetchFailureEnabled()
        }
        if (showSplashErr) {
            popup.menu.add(
                0,
                MENU_SIMULATE_SPLASH_SERVER_ERROR,
                popup.menu.size(),
                R.string.login_debug_menu_simulate_splash_server_error,
            )
        }
        popup.menu.add(0, MENU_SIMULATE_CRASH, popup.menu.size(), R.string.login_debug_menu_simulate_crash)
        popup.menu.add(0, MENU_MARK_DB_READONLY, popup.menu.size(), R.string.im_debug_mark_db_readonly)
        popup.menu.add(0, MENU_RESTORE_DB_WRITABLE, popup.menu.size(), R.string.im_debug_restore_db_writable)
        popup.menu.add(0, MENU_PRINT_LOCAL_STORE, popup.menu.size(), R.string.im_debug_print_local_store_paths)
        // Returning true marks the click as handled. Any ID not matched falls to else and returns
        // false, so the popup treats that click as unhandled.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                MENU_API_HOST -> showDebugApiHostDialog(activity)
                MENU_API_AES_KEY -> showDebugApiAesKeyDialog(activity)
                MENU_CORRUPT_DB -> showCorruptImDbDialog(activity)
                MENU_SIMULATE_IM_LOGIN_FAIL -> toggleSimulateImLoginFailure(activity)
                MENU_SIMULATE_IM_SDK_STACK_ERROR -> toggleSimulateImSdkStackError(activity)
                MENU_SIMULATE_CONV_LIST_FETCH_FAIL ->
                    ImDebugHostUi.toggleSimulateConversationListFetchFailure(activity)
                MENU_MARK_DB_READONLY ->
                    ImDebugHostUi.markLocalDbReadOnlyAndRefetch(activity)
                MENU_RESTORE_DB_WRITABLE ->
                    ImDebugHostUi.restoreLocalDbWritable(activity)
                MENU_PRINT_LOCAL_STORE ->
                    ImDebugHostUi.printLocalStorePaths(activity)
                MENU_API_ENCRYPT -> toggleApiEncrypt(activity)
                MENU_SIMULATE_SPLASH_SERVER_ERROR ->
                    scheduleSplashServerErrorAndRestart(activity)
                MENU_SIMULATE_CRASH ->
                    simulateJavaCrash()
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    /**
     * The exception propagates out of the menu click listener on the UI thread, with no catch
     * anywhere in this object.
     */
    private fun simulateJavaCrash() {
        throw RuntimeException(StringDecoder._se_v1("").intern())
    }

    /**
     * Only switching on is guarded. Turning on while the AES key is blank shows a toast and
     * changes nothing, while turning off always goes through. The live flag is set before
     * DebugApiEncryptStore.saveOverride is called, so the running process sees the change without
     * a restart.
     */
    private fun toggleApiEncrypt(activity: Activity) {
        val next = !AppRequestMeta.chatApiEncryptEnabled
        // Encryption cannot be switched on without a key
        if (next && AppRequestMeta.chatApiAesKey.isBlank()) {
            showToast(activity.getString(R.string.login_debug_api_encrypt_need_key))
            return
        }
        AppRequestMeta.chatApiEncryptEnabled = next
        DebugApiEncryptStore.saveOverride(next)
        showToast(
            activity.getString(
                if (next) R.string.login_debug_api_encrypt_toast_on
                else R.string.login_debug_api_encrypt_toast_off,
            ),
        )
    }

    /**
     * Inverts the flag and then picks the toast from its new value, so the message always
     * describes the state after the flip.
     */
    private fun toggleSimulateImSdkStackError(activity: Activity) {
        LoginDebugFlags.simulateImSdkStackError = !LoginDebugFlags.simulateImSdkStackError
        showToast(
            activity.getString(
                if (LoginDebugFlags.simulateImSdkStackError) R.string.login_debug_im_sdk_stack_error_toast_on
                else R.string.login_debug_im_sdk_stack_error_toast_off,
            ),
        )
    }

    /**
     * Same pattern as the SDK stack-error toggle: read, invert, write back, then toast based on
     * the updated flag.
     */
    private fun toggleSimulateImLoginFailure(activity: Activity) {
        LoginDebugFlags.simulateImLoginFailure = !LoginDebugFlags.simulateImLoginFailure
        showToast(
            activity.getString(
                if (LoginDebugFlags.simulateImLoginFailure) R.string.login_debug_im_login_fail_toast_on
                else R.string.login_debug_im_login_fail_toast_off,
            ),
        )
    }

    /**
     * The one-shot splash error is scheduled with the application context, not the activity,
     * before the process restart is requested.
     */
    private fun scheduleSplashServerErrorAndRestart(activity: Activity) {
        LoginDebugFlags.scheduleSplashServerErrorOnce(activity.applicationContext)
        showToast(activity.getString(R.string.login_debug_splash_server_error_restarting))
        (activity.application as ShyApplication).restartProcessForDebugHostChange()
    }

    /**
     * The user ID field is prefilled from the cached login certificate. It falls back to empty
     * text when there is no certificate or no user ID. Blank input after trimming shows an inline
     * error and keeps the dialog open. A false result from corruptLocalDatabaseForTest shows a
     * failure toast and also leaves the dialog open for another try. Only success dismisses it.
     */
    private fun showCorruptImDbDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_im_db_corrupt, null)
        val input = view.findViewById<EditText>(R.id.etDebugImDbUserId)
        val errorView = view.findViewById<TextView>(R.id.tvDebugImDbError)
        input.setText(LoginCertificate.getCache(activity)?.userID.orEmpty())
        // Any edit hides the inline error left by the last rejected apply.
        input.doAfterTextChanged { errorView.isVisible = false }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<android.view.View>(R.id.btnApplyDebugImDbCorrupt).setOnClickListener {
            // Null text becomes an empty string, so the emptiness check below covers both null and
            // whitespace-only input.
            val userId = input.text?.toString()?.trim().orEmpty()
            if (userId.isEmpty()) {
                errorView.text = activity.getString(R.string.login_debug_im_db_corrupt_need_user)
                errorView.isVisible = true
                input.requestFocus()
                return@setOnClickListener
            }
            if (!ImLoginHelper.corruptLocalDatabaseForTest(userId)) {
                showToast(activity.getString(R.string.login_debug_im_db_corrupt_failed))
                return@setOnClickListener
            }
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_im_db_corrupt_done_fmt, userId))
        }
        dialog.show()
    }

    /**
     * The input starts with the stored override when read() returns non-null, otherwise with the
     * build key unwrapped by ChatApiAesKeyCodec. The label instead shows the key the running
     * process holds, which can differ from both. Apply and reset each end in
     * restartProcessForDebugTools, and neither assigns AppRequestMeta directly.
     */
    private fun showDebugApiAesKeyDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_api_aes_key, null)
        val input = view.findViewById<EditText>(R.id.etDebugApiAesKey)
        val errorView = view.findViewById<TextView>(R.id.tvDebugApiAesKeyError)
        val currentLabel = view.findViewById<TextView>(R.id.tvDebugApiAesKeyCurrent)
        val app = activity.application as ShyApplication
        val buildPlain = ChatApiAesKeyCodec.unwrap(StringDecoder._se_v1("").intern())
        val storedOverride = DebugApiAesKeyStore.read()
        input.setText(storedOverride ?: buildPlain)
        updateAesKeyCurrentLabel(currentLabel)
        input.doAfterTextChanged { errorView.isVisible = false }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<android.view.View>(R.id.btnApplyDebugApiAesKey).setOnClickListener {
            val k = input.text?.toString()?.trim().orEmpty()
            // A key of the wrong byte length keeps the dialog open with the error visible. Nothing
            // is passed to the application in that case.
            if (!isValidAesKeyPlain(k)) {
                errorView.isVisible = true
                input.requestFocus()
                return@setOnClickListener
            }
            // A non-null key is handed over as the override. The reset button below passes null
            // instead.
            app.applyDebugAesKeyOverride(k)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_aes_key_restarting))
            app.restartProcessForDebugTools()
        }
        view.findViewById<android.view.View>(R.id.btnResetDebugApiAesKey).setOnClickListener {
            input.setText(buildPlain)
            app.applyDebugAesKeyOverride(null)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_aes_key_restarting))
            app.restartProcessForDebugTools()
        }
        dialog.show()
    }

    /**
     * Follows the same flow as the AES-key dialog, with three differences. Input is checked by
     * RegexValid.isValidApiHost, and the label shows AppEndpointHosts.getEffectiveApiHost(). Both
     * buttons restart through restartProcessForDebugHostChange.
     */
    private fun showDebugApiHostDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_api_host, null)
        val input = view.findViewById<EditText>(R.id.etDebugApiHost)
        val errorView = view.findViewById<TextView>(R.id.tvDebugApiHostError)
        val currentLabel = view.findViewById<TextView>(R.id.tvDebugApiHostCurrent)
        val app = activity.application as ShyApplication
        val buildHost = StringDecoder._se_v1("").intern()
        val storedOverride = DebugApiHostStore.read()
        input.setText(storedOverride ?: buildHost)
        updateCurrentLabel(currentLabel)
        input.doAfterTextChanged { errorView.isVisible = false }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<android.view.View>(R.id.btnApplyDebugApiHost).setOnClickListener {
            val host = input.text?.toString()?.trim().orEmpty()
            if (!RegexValid.isValidApiHost(host)) {
                errorView.isVisible = true
                input.requestFocus()
                return@setOnClickListener
            }
            app.applyDebugApiHostOverride(host)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_host_restarting))
            app.restartProcessForDebugHostChange()
        }
        view.findViewById<android.view.View>(R.id.btnResetDebugApiHost).setOnClickListener {
            input.setText(buildHost)
            app.applyDebugApiHostOverride(null)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_host_restarting))
            app.restartProcessForDebugHostChange()
        }
        dialog.show()
    }

    /**
     * Shows a placeholder string when the live key is blank; otherwise the key itself is formatted
     * into the label.
     */
    private fun updateAesKeyCurrentLabel(label: TextView) {
        val k = AppRequestMeta.chatApiAesKey
        label.text = if (k.isBlank()) {
            label.context.getString(R.string.login_debug_api_aes_key_empty)
        } else {
            label.context.getString(R.string.login_debug_api_aes_key_current_fmt, k)
        }
    }

    /**
     * The host is read when the dialog opens, so the label shows the value the current process
     * resolved, not what is typed in the input.
     */
    private fun updateCurrentLabel(label: TextView) {
        label.text = label.context.getString(
            R.string.login_debug_api_host_current_fmt,
            AppEndpointHosts.getEffectiveApiHost(),
        )
    }
}
