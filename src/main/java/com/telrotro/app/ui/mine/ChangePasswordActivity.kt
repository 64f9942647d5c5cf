/*
 * Runs a change-password form. Tapping the confirm button checks the three password fields, and
 * only input that passes every check reaches the view model's modifyPassword. Each modifySuccess
 * value comes back as a toast, and toastMessageFromApiString reduces JSON replies to a single
 * message field first.
 */
package com.telrotro.app.ui.mine

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityChangePasswordBinding
import com.telrotro.app.ui.login.ForgetPasswordActivity
import com.telrotro.app.vm.ChangePasswordViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import org.json.JSONObject

class ChangePasswordActivity : ShyBaseActivity<ChangePasswordViewModel, ActivityChangePasswordBinding>() {

    // Pulls a readable message out of a JSON payload; falls back to the trimmed raw text.
    private fun toastMessageFromApiString(raw: String?): String {
        // Key of the primary message field, which is read first because its value wins over the
        // fallback field.
        val errKey = StringDecoder._se_v1("").intern()
        // Blank input is returned untrimmed, and null becomes an empty string.
        if (raw.isNullOrBlank()) return raw.orEmpty()
        val s = raw.trim()
        // Only text with the expected prefix is parsed as JSON; anything else is returned trimmed.
        if (!s.startsWith(StringDecoder._se_v1("").intern())) return s
        // Any parse failure falls back to the trimmed text through getOrDefault, so malformed JSON
        // never throws out of this method.
        return runCatching {
            val j = JSONObject(s)
            // A primary field that is present but JSON null counts as absent, so the fallback
            // field is tried next.
            val fromErr = if (j.has(errKey) && !j.isNull(errKey)) {
                j.get(errKey).toString().trim()
            } else {
                ""
            }
            // Lookup order is the primary field, then the second field through optString, then the
            // whole trimmed text if both are empty.
            if (fromErr.isNotEmpty()) fromErr else j.optString(StringDecoder._se_v1("").intern(), "").trim().ifEmpty { s }
        }.getOrDefault(s)
    }

    override fun initObserve() {
        // Every modifySuccess value becomes a toast, and the screen stays open afterwards.
        viewModel.modifySuccess.observe(this) { result ->
            showToast(toastMessageFromApiString(result))
        }
    }

    override fun ActivityChangePasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.change_password_title)

        pwdOld.setHint(getString(R.string.pwd_hint_old))
        pwdNew.setHint(getString(R.string.pwd_hint_new))
        pwdAgain.setHint(getString(R.string.pwd_hint_new_again))

        (pwdOld.pwdView as TextView).addTextChangedListener(PwdOldTextWatcher(this, this@ChangePasswordActivity))
        (pwdAgain.pwdView as TextView).addTextChangedListener(PwdAgainTextWatcher(this, this@ChangePasswordActivity))
        tvFind.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvFind.paint.isAntiAlias = true
        tvFind.click { startPage(ForgetPasswordActivity::class.java) }

        // A boolean resource decides whether the recover-password row is shown or removed from
        // layout.
        val showRecoverLink = resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)
        rowRecoverPassword.visibility = if (showRecoverLink) View.VISIBLE else View.GONE

        tvSure.click {
            val old = binding.pwdOld.text
            val new = binding.pwdNew.text
            val again = binding.pwdAgain.text
            // Checks run in order and only the first failure is toasted: empty old, empty new,
            // empty repeat, mismatch, then the VerifyUtils.isPwd rule. The rule is applied only
            // once both new entries match.
            when {
                old.isEmpty() -> showToast(getString(R.string.toast_enter_old_pwd))
                new.isEmpty() -> showToast(getString(R.string.toast_enter_new_pwd))
                again.isEmpty() -> showToast(getString(R.string.toast_enter_new_pwd_again))
                again != new -> showToast(getString(R.string.login_error_pwd_mismatch))
                !VerifyUtils.isPwd(new, this@ChangePasswordActivity) -> showToast(getString(R.string.pwd_rule_mix))
                else -> {
                    // pwdAgain is sent as the new password; after the mismatch check it equals
                    // pwdNew.
                    viewModel.modifyPassword(
                        pwdOld.text,
                        pwdAgain.text
                    )
                }
            }
        }
    }
}
