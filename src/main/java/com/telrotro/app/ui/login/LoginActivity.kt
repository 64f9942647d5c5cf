/*
 * Drives one screen that switches between login and registration modes, checks the form locally
 * and hands each submission to the LoginVM view model. The tab listeners flip isLogin and show or
 * hide fields, and the submit button reads that flag to choose login() or register(). Results come
 * back through initObserve: a navigation event saves or clears remembered credentials and opens
 * the main screen, errors become toasts, and captcha data refreshes the image and the captchaID
 * sent with the next submission. onCreateAfterSuper registers the view model in
 * LoginSessionRegistry, and onDestroy clears it only when the activity is finishing.
 */
package com.telrotro.app.ui.login

import com.telrotro.shybase.utils.systemServiceOf
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityLoginBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.mine.ImLogViewerActivity
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.utils.RegisterNameRules
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : ShyBaseActivity<LoginVM, ActivityLoginBinding>() {
    /**
     * Built from the binding in onInitView and null before that, so every loginActions?. call made
     * earlier does nothing.
     */
    private var loginActions: LoginActionsHolder? = null
    private var isVCLogin = false
    /**
     * True in login mode and false in register mode; the submit routing, the forgot-password entry
     * and the captcha visibility all read it at the moment they run.
     */
    private var isLogin = true
    private val countdown = 60
    /**
     * Set from each captcha response in onLoginSuccess and sent with the typed code on login or
     * register; it stays empty until the first captcha arrives.
     */
    var captchaID: String = ""

    companion object {
        const val FORM_LOGIN: String = ""
        const val IS_REGISTER: String = ""
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Has to run after loginActions is assigned, otherwise the submit and forgot-password
     * listeners are never attached.
     */
    private fun click(binding: ActivityLoginBinding) {
        binding.loginContent.loginTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // Login tab: hides the register-only fields and restyles both tabs, then reapplies
                // visibility and always fetches a new captcha, because login always shows the
                // captcha.
                isLogin = true
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.login)
                binding.loginContent.pwdConfirmInputField.gone()
                binding.loginContent.nicknameInputField.gone()
                binding.loginContent.inviteInputField.gone()
                binding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_left_bg)

                binding.loginContent.loginTv.setTextColor(ContextCompat.getColor(this@LoginActivity, io.openim.android.ouicore.R.color.brand_primary))
                binding.loginContent.registerTv.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.login_register_tab_unselected_text))
                binding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.login_rect_bg))
                binding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                viewModel.getCaptcha()

            }
        })
        binding.loginContent.registerTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // Register tab: the invite field appears only when the invite-code resource flag
                // is true, and a captcha is fetched only when register captcha is enabled, which
                // matches applyCaptchaVisibility.
                isLogin = false
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.register)
                binding.loginContent.pwdConfirmInputField.visible()
                binding.loginContent.nicknameInputField.visible()
                binding.loginContent.inviteInputField.visibleOrGone(
                    resources.getBoolean(R.bool.feature_register_require_invite_code)
                )
                binding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_right_bg)
                binding.loginContent.registerTv.setTextColor(ContextCompat.getColor(this@LoginActivity, io.openim.android.ouicore.R.color.brand_primary))
                binding.loginContent.loginTv.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.login_register_tab_unselected_text))
                binding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getDrawable(R.drawable.login_rect_bg))
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                if (isRegisterCaptchaEnabled()) {
                    viewModel.getCaptcha()
                }
            }
        })
        // Chooses login or register from isLogin at click time, so the most recent tab choice
        // decides what is submitted.
        loginActions?.submit?.setOnClickListener {
            if (isLogin) {
                login()
            } else {
                register()
            }
        }
        loginActions?.forgotPasswordTv?.setOnClickListener {
            // A boolean resource chooses which of the two forgot-password screens opens.
            val cls = if (resources.getBoolean(R.bool.feature_forget_password_gxt_style))
                GxtForgetPasswordActivity::class.java
            else
                ForgetPasswordActivity::class.java
            startActivity(Intent(this, cls))
        }
        binding.loginContent.tvCodeChange.setOnClickListener { viewModel.getCaptcha() }
    }

    override fun initObserve() {
        viewModel.loginNavigate.observe(this) {
            onLoginNavigate()
        }
        viewModel.loginError.observe(this) { msg ->
            onLoginError(msg)
        }
        viewModel.loginSuccess.observe(this) {
            onLoginSuccess(it)
        }
        // A null value counts as false, so the diagnostic logs entry stays hidden until the view
        // model posts true.
        viewModel.diagnosticLogsVisible.observe(this) { visible ->
            loginActions?.diagnosticLogsTv?.visibleOrGone(visible == true)
        }
    }

    /**
     * Credentials are saved before finish() while the input fields can still be read. The first
     * boolean extra is !isLogin, so it is true after a registration and false after a login.
     */
    private fun onLoginNavigate() {
        println("${StringDecoder._se_v1("")}$isLogin")
        persistCredentials()
        ARouter.getInstance().buildOr(StringDecoder._se_v1(""), MainActivity::class.java).withBoolean(StringDecoder._se_v1(""), !isLogin)
            .withBoolean(StringDecoder._se_v1(""), true).navigation()
        finish()
    }

    private fun onLoginError(msg: String) {
        // Empty or whitespace-only messages show no toast.
        if (msg.isBlank()) return
        this.toast(msg, 0)
    }

    /**
     * Accepts two result shapes: a CaptchaPayload object or a JSON string. A payload with an empty
     * img is ignored. Any other type, a string without the key, or malformed JSON changes nothing;
     * a JSONException is only logged.
     */
    private fun onLoginSuccess(any: Any?) {
        val key = StringDecoder._se_v1("")
        println("${StringDecoder._se_v1("")}$any")
        if (any is CaptchaPayload) {
            if (!TextUtils.isEmpty(any.img)) {
                val img = any.img ?: ""
                // A null id becomes empty, so captchaID never holds null.
                captchaID = any.id ?: ""
                GlideUtils.loadBase64WithGlide(img, binding.loginContent.captchaIv)
                // Clears the typed code so an answer for the previous image is not sent with the
                // new captchaID.
                binding.loginContent.codeInputField.editText?.setText("")
            }
        } else if (any != null && any is String) {
            try {
                val jsonObject = JSONObject(any)
                if (jsonObject.has(key)) {
                    captchaID = jsonObject.getString(StringDecoder._se_v1(""))
                    GlideUtils.loadBase64WithGlide(
                        jsonObject.getString(key),
                        binding.loginContent.captchaIv
                    )
                    return
                }
            } catch (e: JSONException) {
                XLog.e(e)
            }
        }
    }

    /**
     * On ACTION_DOWN only, a touch whose raw coordinates fall outside the focused EditText's
     * global visible rect clears focus and hides the keyboard. The event is always passed on to
     * super, so the view that was tapped still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    hideKeyboard(binding)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** 隐藏软键盘 */
    private fun hideKeyboard(binding: ActivityLoginBinding) {
        val imm = systemServiceOf(StringDecoder._se_v1(""), InputMethodManager::class.java) as InputMethodManager
        // Uses the scroll view's window token with flags 0.
        imm.hideSoftInputFromWindow(binding.scrollView.windowToken, 0)
    }

    /**
     * 验证码根据用户配置显示或关闭，默认是开启状态
     */
    private fun applyCaptchaVisibility() {
        // Login mode always shows the captcha row and field; register mode shows them only when
        // AppConfigManager enables register captcha. For example, register mode with captcha
        // disabled hides both.
        val enabled: Boolean = isLogin || isRegisterCaptchaEnabled()
        binding.loginContent.llCode.visibleOrGone(enabled)
        binding.loginContent.codeInputField.visibleOrGone(enabled)
    }

    private fun isRegisterCaptchaEnabled(): Boolean = AppConfigManager.isRegisterCaptchaEnabled()

    /**
     * One listener is shared by all five inputs. When a field gains focus, it waits 100 ms, takes
     * the field's hit rect and grows it by 20 px on each side horizontally and 50 px vertically,
     * then asks the scroll view to bring that area on screen at once. A rect (0,100,300,160)
     * becomes (-20,50,320,210).
     */
    private fun setupSoftInputListeners(binding: ActivityLoginBinding) {
        val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                Handler().postDelayed({
                    val area = Rect()
                    view?.getHitRect(area)
                    println("${StringDecoder._se_v1("")}$area")
                    // 增强滚动效果，确保控件完全可见
                    area.inset(-20, -50) // 向外扩大区域，使滚动更明显
                    view?.let { binding.scrollView.requestChildRectangleOnScreen(it, area, true) }
                }, 100) // 延迟执行，等待键盘弹出
            }
        }
        binding.loginContent.usernameInputField.editText?.onFocusChangeListener = focusChangeListener
        binding.loginContent.pwdInputField.editText?.onFocusChangeListener = focusChangeListener
        binding.loginContent.pwdConfirmInputField.editText?.onFocusChangeListener = focusChangeListener
        binding.loginContent.inviteInputField.editText?.onFocusChangeListener = focusChangeListener
        binding.loginContent.codeInputField.editText?.onFocusChangeListener = focusChangeListener
        binding.scrollView.setOnClickListener {
            hideKeyboard(binding)
        }
    }

    /**
     * A null text becomes empty and surrounding whitespace is trimmed; both login and register
     * validate this value.
     */
    private fun usernamePhone(): String = binding.loginContent.usernameInputField.text.orEmpty().trim()

    /** 初始化依赖组件并登记登录会话 */
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        val app = application as ShyApplication
        app.ensureBuglyInitialized()
        app.ensureARouterInitialized()
        // Clears the registry before storing this view model so nothing from an earlier instance
        // stays registered.
        LoginSessionRegistry.clear()
        LoginSessionRegistry.setLoginVm(viewModel)
        // 在协程中异步初始化网络与 IM SDK
        lifecycleScope.launch {
            app.ensureNetAndImSdkInitializedAsync()
        }
    }

    override fun onDestroy() {
        // The registry is left alone when the activity is destroyed without finishing.
        if (isFinishing) {
            LoginSessionRegistry.clear()
        }
        super.onDestroy()
    }

    /**
     * 初始化视图和数据
     */
    override fun onInitView(binding: ActivityLoginBinding) {
        // Order matters: loginActions is assigned before click() and the visibility helpers that
        // use it, saved credentials are restored before the captcha request, and the screen starts
        // in login mode.
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, null)
        loginActions = LoginActionsHolder.from(binding)
        viewModel.isPhone = true
        setupSoftInputListeners(binding)
        click(binding)
        applyForgotPasswordVisibility()
        applyRememberAccountVisibility()
        LoginDebugHostUi.setup(this)
        setupCustomerServiceEntry(binding)
        setupDiagnosticLogsEntry()
        restoreSavedCredentials()
        applyCaptchaVisibility()
        viewModel.getCaptcha()
    }

    /** 注册页隐藏忘记密码；登录页按 feature_login_forgot_password_entry 或找回密码链接配置显示 */
    private fun applyForgotPasswordVisibility() {
        // Register mode always hides forgot-password; in login mode either of the two boolean
        // resources is enough to show it.
        if (!isLogin) {
            loginActions?.forgotPasswordTv?.gone()
            return
        }
        val enabled = resources.getBoolean(R.bool.feature_login_forgot_password_entry) ||
            resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)
        loginActions?.forgotPasswordTv?.visibleOrGone(enabled)
    }

    private fun isRememberAccountFeatureEnabled(): Boolean =
        resources.getBoolean(R.bool.feature_login_remember_account)

    /** feature_login_remember_account 为 false 时隐藏「记住密码」 */
    private fun applyRememberAccountVisibility() {
        binding.loginContent.rememberAccountCb.visibleOrGone(isRememberAccountFeatureEnabled())
    }

    /**
     * Does nothing when the remember-account feature is off. Otherwise the checkbox mirrors the
     * stored flag, and only non-empty stored values overwrite the fields.
     */
    private fun restoreSavedCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val remember = LoginCredentialStore.isRememberEnabled()
        binding.loginContent.rememberAccountCb.isChecked = remember
        if (!remember) return
        val (accountId, password) = LoginCredentialStore.load()
        if (!accountId.isNullOrEmpty()) binding.loginContent.usernameInputField.text = accountId
        if (!password.isNullOrEmpty()) binding.loginContent.pwdInputField.text = password
    }

    /**
     * Runs only on successful navigation. If the box is checked, it saves the trimmed account and
     * the untrimmed password; if unchecked, it clears anything stored. With the feature off,
     * stored data is left untouched.
     */
    private fun persistCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val accountId = binding.loginContent.usernameInputField.text.orEmpty().trim()
        val password = binding.loginContent.pwdInputField.text.orEmpty()
        if (binding.loginContent.rememberAccountCb.isChecked) {
            LoginCredentialStore.save(accountId, password)
        } else {
            LoginCredentialStore.clearCredentials()
        }
    }

    private fun setupDiagnosticLogsEntry() {
        loginActions?.diagnosticLogsTv?.apply {
            // ORs in the underline flag so the paint flags already set are kept.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(object : OnDedrepClickListener() {
                override fun click(v: View?) {
                    startActivity(Intent(this@LoginActivity, ImLogViewerActivity::class.java))
                }
            })
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows an error on that field only.
     * The account must pass the phone-number check, and the password and captcha code must be
     * non-empty. captchaID is sent as it is, even when empty.
     */
    private fun login() {
        val phoneOrAccount = usernamePhone()
        if (!RegexValid.isValidPhoneNumber(phoneOrAccount)) {
            binding.loginContent.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }

        if (TextUtils.isEmpty(binding.loginContent.pwdInputField.text)) {
            binding.loginContent.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }

        if (TextUtils.isEmpty(binding.loginContent.codeInputField.text)) {
            binding.loginContent.codeInputField.showError(getString(R.string.login_error_captcha_empty))
            return
        }
        viewModel.login(
            phoneOrAccount,
            binding.loginContent.pwdInputField.text,
            captchaID,
            binding.loginContent.codeInputField.text
        )
    }

    /**
     * Validation order: phone number, non-empty password, password rule, matching confirmation,
     * non-empty trimmed nickname, optional Han-only name rule, optional invite code, then captcha
     * only when enabled. The first failure marks its field and stops.
     */
    private fun register() {
        val phoneOrAccount = usernamePhone()
        if (!RegexValid.isValidPhoneNumber(phoneOrAccount)) {
            binding.loginContent.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }

        if (TextUtils.isEmpty(binding.loginContent.pwdInputField.text)) {
            binding.loginContent.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        val pwd = binding.loginContent.pwdInputField.text
        // The non-null assertion follows the isEmpty check above, which also rejects null text.
        if (!(VerifyUtils.isPwd(pwd!!, this))) {
            binding.loginContent.pwdInputField.showError(getString(R.string.password_rule_mixed_8_20))
            return
        }
        // Compares the raw texts without trimming, so a difference in spaces alone counts as a
        // mismatch.
        if (binding.loginContent.pwdInputField.text != binding.loginContent.pwdConfirmInputField.text) {
            binding.loginContent.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
            return
        }
        val nickname = binding.loginContent.nicknameInputField.text?.trim().orEmpty()
        if (nickname.isEmpty()) {
            binding.loginContent.nicknameInputField.showError(getString(R.string.login_error_real_name_empty))
            return
        }
        if (resources.getBoolean(R.bool.feature_register_name_han_only) &&
            !RegisterNameRules.isHanAndInterpunctOnly(nickname)
        ) {
            binding.loginContent.nicknameInputField.showError(
                getString(R.string.login_error_real_name_han_only),
            )
            return
        }
        val inviteRequired = resources.getBoolean(R.bool.feature_register_require_invite_code)
        val invite = binding.loginContent.inviteInputField.text?.trim().orEmpty()
        if (inviteRequired && invite.isEmpty()) {
            binding.loginContent.inviteInputField.showError(getString(R.string.invite_code_not_null))
            return
        }

        // When register captcha is disabled the pair is null, so both the captcha id and the code
        // are passed to register as null.
        val captcha = if (isRegisterCaptchaEnabled()) {
            if (TextUtils.isEmpty(binding.loginContent.codeInputField.text)) {
                binding.loginContent.codeInputField.showError(getString(R.string.login_error_captcha_empty))
                return
            }
            captchaID to binding.loginContent.codeInputField.text
        } else {
            null
        }
        viewModel.register(
            phoneOrAccount,
            binding.loginContent.pwdInputField.text.orEmpty(),
            nickname,
            invite,
            captcha?.first,
            captcha?.second,
        )
    }

}
