/*
 * Runs a three-stage password recovery: the user enters a phone number, answers the security
 * question returned for it, and then sets a new password. One submit button dispatches on the step
 * field, and each stage's reply comes back through LoginVM's loginSuccess LiveData. There
 * onForgetSuccess checks the reply's runtime type to move step forward and show the next fields.
 * Messages from loginError are shown as toasts, and loginNavigate closes the page. When the
 * resource flag feature_forget_password_gxt_style is true, onCreate forwards to
 * GxtForgetPasswordActivity and finishes instead.
 */
package com.telrotro.app.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.app.databinding.ActivityForgetPasswordBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click

import io.openim.android.ouicore.utils.RegexValid

/**
 * 忘记密码页：找回密码。
 */
class ForgetPasswordActivity : ShyBaseActivity<LoginVM, ActivityForgetPasswordBinding>() {
    //0-输入手机号、1-输入密保问题答案、2-修改密码
    private var step: Int = 0
    /**
     * Filled when the phone lookup returns; its userID is sent with both the answer check and the
     * reset, so stage 1 refuses to submit while it is null.
     */
    private var findQuestionBean: FindQuestionBean? = null

    override fun ActivityForgetPasswordBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.forgot_password)
        listener()
    }

    private fun listener() {
        // The step value decides which request this one button sends, and step only advances
        // inside onForgetSuccess, so no stage is reached before the server has answered the
        // previous one.
        binding.submit.click {
            when (step) {
                0 -> {//点击下一步，寻址密保问题
                    // Whitespace-only input trims to empty and shows an error instead of calling
                    // findByPhone.
                    val phone = binding.usernameInputField.text?.trim().orEmpty()
                    if (phone.isNotEmpty()) {
                        viewModel.findByPhone(phone)
                    } else {
                        binding.usernameInputField.showError(getString(R.string.forget_enter_username))
                    }
                }
                1 -> {//验证密保问题答案
                    if (binding.questionInputField.text.isNullOrEmpty() || findQuestionBean == null) {
                        binding.questionInputField.showError(getString(R.string.forget_enter_answer))
                        return@click
                    }
                    // findQuestionBean was checked for null just above, so userID here comes from
                    // the looked-up question.
                    viewModel.verifyAnswer(
                        findQuestionBean?.userID.toString(),
                        binding.questionInputField.text
                    )
                }
                2 -> {//修改密码
                    val mobile = binding.usernameInputField.text?.trim().orEmpty()
                    // Stage 2 still checks the phone field, which was made non-focusable when the
                    // answer was accepted.
                    if (!RegexValid.isValidPhoneNumber(mobile)) {
                        binding.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
                        return@click
                    }
                    if (TextUtils.isEmpty(binding.pwdInputField.text.toString())) {
                        binding.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
                        return@click
                    }
                    if (!VerifyUtils.isPwd(binding.pwdInputField.text.toString(), this)) {
                        binding.pwdInputField.showError(getString(R.string.pwd_rule_mix))
                        return@click
                    }
                    // The confirmation must match the new password exactly, after both pass the
                    // empty and rule checks above.
                    if (binding.pwdInputField.text != binding.pwdConfirmInputField.text.toString()) {
                        binding.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
                        return@click
                    }
                    // The accepted answer is sent again together with the user ID and the new
                    // password.
                    viewModel.resetPasswordByForget(
                        binding.pwdInputField.text,
                        findQuestionBean?.userID.toString(),
                        binding.questionInputField.text
                    )
                }
            }
        }
    }

    override fun initObserve() {
        viewModel.apply {
            // All three observers watch the shared LoginVM, so replies from every stage arrive
            // through the same handlers.
            loginNavigate.observe(this@ForgetPasswordActivity) {
                onForgetNavigate()
            }
            loginError.observe(this@ForgetPasswordActivity) {
                onForgetError(it)
            }
            loginSuccess.observe(this@ForgetPasswordActivity) {
                onForgetSuccess(it)
            }
        }
    }

    private fun onForgetNavigate() {
        finish()
    }

    private fun onForgetSuccess(it: Any?) {
        // A FindQuestionBean is the reply to findByPhone: it moves to stage 1 and shows its
        // question with the answer field.
        if (it != null && it is FindQuestionBean) {
            findQuestionBean = it
            step = 1
            binding.llQuestion.visibility = View.VISIBLE
            binding.questionTv.text =
                getString(R.string.forget_question_line, findQuestionBean?.question)
            binding.questionInputField.visibility = View.VISIBLE
        } else if (it != null && it is MutableMap<*, *>) {
            // A map reply counts as a passed answer only when its value under the decoded key
            // equals the verify_success_message text; any other value leaves step at 1 so the user
            // can answer again.
            if (getString(R.string.verify_success_message) == it[StringDecoder._se_v1("").intern()].toString()) {//验证密保成功
                step = 2
                binding.llQuestion.visibility = View.GONE
                binding.questionInputField.visibility = View.GONE
                // Locking the phone field keeps the number the user entered fixed once the answer
                // is verified.
                binding.usernameInputField.editText?.isFocusable = false
                binding.usernameInputField.editText?.isFocusableInTouchMode = false
                binding.pwdInputField.visibility = View.VISIBLE
                binding.pwdConfirmInputField.visibility = View.VISIBLE
            }
        } else if (it != null && it is String) {
            // A String reply closes the page only in stage 2; in earlier stages it is ignored.
            if (step == 2)
            //修改密码成功，退出当前页面
                onForgetNavigate()
        } else if (it != null && it is Throwable) {
            toast(it.message)
        }
    }

    private fun onForgetError(it: String) {
        toast(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 模块开关：feature_forget_password_gxt_style 为 true 时跳转 [GxtForgetPasswordActivity]；
        //         为 false 时使用本页（手机号 + 密保问题两步）。
        if (resources.getBoolean(R.bool.feature_forget_password_gxt_style)) {
            // super.onCreate still runs before startActivity and finish, so the activity is
            // created even though it closes at once.
            super.onCreate(savedInstanceState)
            startActivity(Intent(this, GxtForgetPasswordActivity::class.java))
            finish()
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The registry is cleared and then given this page's LoginVM, so it holds only the current
        // page's view model.
        LoginSessionRegistry.clear()
        LoginSessionRegistry.setLoginVm(viewModel)
    }
}
