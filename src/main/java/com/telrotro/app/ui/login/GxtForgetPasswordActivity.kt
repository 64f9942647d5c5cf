/*
 * Resets a forgotten password through a single form: phone, name, ID number, the new password
 * twice and an image captcha. A captcha is requested when the view is built, when the user taps
 * the change link and after every error, and its id is kept in captchaId to go out with the reset.
 * submitReset checks the fields in order, stops at the first failure and then calls
 * resetPasswordByForgetV2. Replies arrive through loginSuccess: captcha payloads, as an object or
 * a JSON string, refresh the image, and a map means the reset finished and closes the page.
 */
package com.telrotro.app.ui.login

import android.os.Bundle
import android.text.InputFilter

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.IdCardNumberRules
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click

import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.RegexValid

import org.json.JSONObject

class GxtForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordGxtBinding>() {
    /**
     * Stays empty until a captcha with a non-blank image arrives; submitReset will not send while
     * it is blank.
     */
    private var captchaId = ""

    override fun ActivityForgetPasswordGxtBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.forgot_password)
        // Raw ID input is capped at 19 characters and is then normalized by IdCardNumberRules
        // before any check.
        idNumInputField.editText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(19))
        tvCodeChange.click { viewModel.getCaptcha() }
        submit.click { submitReset() }
        viewModel.getCaptcha()
    }

    override fun initObserve() {
        viewModel.apply {
            loginNavigate.observe(this@GxtForgetPasswordActivity) {
                onForgetNavigate()
            }
            loginError.observe(this@GxtForgetPasswordActivity) {
                onForgetError(it)
            }
            loginSuccess.observe(this@GxtForgetPasswordActivity) {
                onForgetSuccess(it)
            }
        }
    }

    private fun submitReset() {
        val phone = binding.phoneInputField.text?.trim().orEmpty()
        val name = binding.nameInputField.text?.trim().orEmpty()
        // Normalizing first means both the blank check and isNormalizedValid see the cleaned
        // value, and that same value is what gets sent.
        val idcard = IdCardNumberRules.normalize(binding.idNumInputField.text ?: "")
        val newPwd = binding.pwdInputField.text ?: ""
        val confirm = binding.pwdConfirmInputField.text ?: ""
        val captcha = binding.codeInputField.text?.trim().orEmpty()
        // Checks run in form order, and only the first failing field shows an error.
        if (!RegexValid.isValidPhoneNumber(phone)) {
            binding.phoneInputField.showError(getString(R.string.hint_enter_valid_phone))
            return
        }
        if (name.isBlank()) {
            binding.nameInputField.showError(getString(R.string.hint_enter_name))
            return
        }
        if (idcard.isBlank()) {
            binding.idNumInputField.showError(getString(R.string.hint_enter_id_card_number))
            return
        }
        if (!IdCardNumberRules.isNormalizedValid(idcard)) {
            binding.idNumInputField.showError(getString(R.string.id_card_number_invalid_18))
            return
        }
        if (newPwd.isBlank()) {
            binding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        if (!VerifyUtils.isPwd(newPwd, this)) {
            binding.pwdInputField.showError(getString(R.string.pwd_rule_mix))
            return
        }
        if (newPwd != confirm) {
            binding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
            return
        }
        if (captcha.isBlank()) {
            binding.codeInputField.showError(getString(R.string.login_error_captcha_empty))
            return
        }
        // With no captcha id yet, for example when the first fetch failed, submit shows the
        // captcha message and fetches a new one instead of sending.
        if (captchaId.isBlank()) {
            toast(getString(R.string.login_error_captcha_empty))
            viewModel.getCaptcha()
            return
        }
        viewModel.resetPasswordByForgetV2(
            phone,
            name,
            idcard,
            newPwd,
            confirm,
            captcha,
            captchaId,
        )
    }

    private fun onForgetNavigate() {
        finish()
    }

    private fun onForgetSuccess(it: Any?) {
        when (it) {
            is CaptchaPayload -> {
                // A payload with a blank image is ignored, so captchaId keeps the id of the image
                // still on screen.
                if (!it.img.isNullOrBlank()) {
                    captchaId = it.id.orEmpty()
                    GlideUtils.loadBase64WithGlide(it.img.orEmpty(), binding.captchaIv)
                }
            }
            is String -> {
                if (it.isNotBlank()) {
                    try {
                        // The string is read as JSON, and the id and image are taken only when it
                        // has the decoded key; a parse failure is swallowed and the current
                        // captcha stays.
                        val json = JSONObject(it)
                        if (json.has(StringDecoder._se_v1("").intern())) {
                            captchaId = json.optString(StringDecoder._se_v1("").intern())
                            GlideUtils.loadBase64WithGlide(json.optString(StringDecoder._se_v1("").intern()), binding.captchaIv)
                        }
                    } catch (_: Throwable) {
                    }
                }
            }
            is Map<*, *> -> {
                // A map reply means the reset succeeded; its message is shown, or the
                // forget_password_reset_success text when that is blank, and the page then closes.
                val msg = it[StringDecoder._se_v1("").intern()]?.toString().orEmpty().ifBlank {
                    getString(R.string.forget_password_reset_success)
                }
                toast(msg)
                onForgetNavigate()
            }
        }
    }

    private fun onForgetError(it: String) {
        toast(it)
        // After every error a fresh captcha is fetched, so the next submit goes with a new image
        // and id.
        viewModel.getCaptcha()
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The registry is cleared and then given this page's LoginVM, so it holds only the current
        // page's view model.
        LoginSessionRegistry.clear()
        LoginSessionRegistry.setLoginVm(viewModel)
    }
}
