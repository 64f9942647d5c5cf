/*
 * Decides whether the current user may go ahead with an action that needs real-name verification,
 * using boolean resource flags and the user's verification status. ensureVerified checks in order:
 * the master flag, then the gate flag (unless forced), then the cached user's is_verify, and only
 * then asks MineRepository in the host's lifecycleScope. A pass runs onVerified; otherwise it
 * opens a verification page and calls onBlocked. Fragment overloads forward to the activity or
 * context versions. toastIfUnverifiedOnAction is a separate, toast-only check with its own flag.
 */
package com.telrotro.app.utils

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.utils.XLog
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

/**
 * 实名认证拦截。
 * 总开关见 [R.bool.feature_real_name_verification]。
 */
object RealNameVerificationGuard {

    fun isEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.feature_real_name_verification)

    /**
     * True only when both the master flag and the sign/wallet flag are true.
     */
    fun isGateEnabled(host: AppCompatActivity): Boolean =
        isEnabled(host) &&
            host.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    /** 拦截场景：提示文案（需用户先去完成实名） */
    private fun toastIfUnverifiedOnAction(context: Context): Boolean {
        // Returns true only when the toast was shown, so callers can treat true as "stop here".
        if (!isEnabled(context)) return false
        if (!context.resources.getBoolean(R.bool.feature_real_name_toast_on_sign_lottery)) return false
        val user = UserCache.instance.user
        // A null cached user does not match 1, so it counts as unverified and gets the toast.
        if (user?.is_verify == 1) return false
        showToast(context.getString(R.string.toast_complete_real_name_first))
        return true
    }

    /**
     * Only Status 1 passes; a null verification or any other status counts as unverified.
     */
    fun isVerified(verification: Verification?): Boolean =
        verification?.Status == 1

    fun navigateToVerification(host: AppCompatActivity, verification: Verification?) {
        // Does nothing when the master flag is off, but ensureVerified still calls onBlocked after
        // it.
        if (!isEnabled(host)) return
        // A missing record or Status 2 opens the entry form; any other status, Status 1 included,
        // opens the status page.
        if (verification == null || verification.Status == 2) {
            host.startPage(RealNameVerificationActivity::class.java)
        } else {
            host.startPage(VerificationStatusActivity::class.java)
        }
    }

    fun ensureVerified(activity: AppCompatActivity, onVerified: () -> Unit) {
        ensureVerified(activity, onVerified, null, false)
    }

    /**
     * 先查本地缓存，未认证时异步查询认证状态。
     * 通过时执行 [onVerified]；不通过时跳转认证页。
     */
    fun ensureVerified(
        host: AppCompatActivity,
        onVerified: () -> Unit,
        onBlocked: (() -> Unit)? = null,
        force: Boolean = false,
    ) {
        // force skips only the gate flag and never the master flag; with either check off, the
        // action is allowed at once.
        if (!isEnabled(host) || (!force && !isGateEnabled(host))) {
            onVerified()
            return
        }
        // A verified cached user skips the network request.
        if (isVerifiedLocal()) {
            onVerified()
            return
        }
        // The request is tied to the activity's lifecycle; if the activity is destroyed first,
        // neither callback runs.
        host.lifecycleScope.launch {
            try {
                val data = MineRepository.verificationGet()
                if (isVerified(data.verification)) {
                    onVerified()
                } else {
                    navigateToVerification(host, data.verification)
                    onBlocked?.invoke()
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine rather than being handled as a
                // failed request.
                throw e
            } catch (e: Exception) {
                XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e)
                // On any request failure, goes straight to the entry form, without the
                // status-based choice in navigateToVerification.
                host.startPage(RealNameVerificationActivity::class.java)
                onBlocked?.invoke()
            }
        }
    }

    fun ensureVerified(
        fragment: Fragment,
        onVerified: () -> Unit,
        force: Boolean = false,
    ) {
        // Returns quietly, without calling onVerified, if the fragment has no activity or its
        // activity is not an AppCompatActivity.
        val activity = fragment.activity as? AppCompatActivity ?: return
        // This overload has no onBlocked, so a blocked result only navigates.
        ensureVerified(activity, onVerified, force = force)
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun toastIfUnverifiedOnAction(host: Fragment): Boolean =
        toastIfUnverifiedOnAction(host.requireContext())

    fun toastIfUnverifiedOnAction(host: AppCompatActivity): Boolean =
        toastIfUnverifiedOnAction(host as Context)

    fun isGateEnabled(fragment: Fragment): Boolean =
        isEnabled(fragment.requireContext()) &&
            fragment.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    private fun isVerifiedLocal(): Boolean =
        UserCache.instance.user?.is_verify == 1
}
