/*
 * Drives the account screens. Each public entry point builds a Parameter from the mutable input
 * fields or its arguments, usually shows loading, and hands the request to launchNet or to a
 * viewModelScope coroutine that calls AccountRepository. Results reach the UI only through shared
 * live data: loginSuccess carries captcha and password-reset payloads of differing types,
 * loginError carries text, loginNavigate fires after the IM login completes, and
 * diagnosticLogsVisible is raised on SDK stack errors. Registration chains into bridgeImLogin,
 * which checks the returned certificate and logs into IM before caching it. Account failures are
 * handled by notifyAccountError.
 */
package com.telrotro.app.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.bugly.BuglyUserData
import com.telrotro.app.repository.AccountRepository
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.launchNet
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.ImConnBuglyReporter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.launch

class LoginVM : BaseViewModel() {
    companion object {
        private const val TAG = ""
        private const val SAMPLE_SDK_STACK_ERROR = ""
        const val MAX_COUNTDOWN = 60
        /**
         * Only a server-side ServiceException triggers a fresh captcha. For example, the
         * IllegalStateException raised in bridgeImLogin leaves the current captcha in place.
         */
        private fun shouldRefreshCaptcha(e: Throwable): Boolean = e is ServiceException
    }
    //输入的参数
    var account: String = ""
    /**
     * The plain password typed by the user. getParameter hashes it with Common.md5 and sends it
     * only when no verification code is supplied.
     */
    var pwd: String = ""
    var areaCode: String = StringDecoder.decode("").intern()
    /**
     * Selects the identity shape in getParameter: true sends account together with areaCode, false
     * sends account alone.
     */
    var isPhone = true
    var isFindPassword = false
    /**
     * Fired once after the IM login in bridgeImLogin succeeds and the certificate has been stored.
     */
    val loginNavigate = OuiSingleLiveEvent<Unit>()
    val loginError = OuiSingleLiveEvent<String>()
    /**
     * A shared success channel whose payload depends on the call: the captcha response, null after
     * resetPassword, a String from resetPasswordByForget, or a Map from the V2 reset and
     * verifyAnswer. Observers must tell these apart by type.
     */
    val loginSuccess: DataMutableLiveData<Any?> = DataMutableLiveData<Any?>()
    /**
     * Starts false and is only ever switched to true, by revealDiagnosticLogsIfSdkStack. Nothing
     * in this class sets it back.
     */
    val diagnosticLogsVisible = MutableLiveData(false)

    private fun reportImLoginFailure(userId: String, code: Int, error: String?) {
        ImConnBuglyReporter.reportLoginFailure(
            userId,
            code,
            error,
            StringDecoder.decode(""),
        )
    }

    /**
     * Checks the raw error text rather than a code, so any failure path with a message can reveal
     * the logs. notifyAccountError and the IM failure callback both call it.
     */
    private fun revealDiagnosticLogsIfSdkStack(error: String?) {
        if (ImErrorToast.isSdkInternalStackError(error)) {
            diagnosticLogsVisible.postValue(true)
        }
    }

    private fun simulateImLoginFailure(userId: String) {
        XLog.w(StringDecoder.decode(""), StringDecoder.decode(""))
        val error = StringDecoder.decode("")
        val code = 1503
        reportImLoginFailure(userId, code, error)
        postHideLoading()
        loginError.postValue(ImErrorToast.formatMessage(code, error))
    }

    private fun simulateImSdkStackError(userId: String) {
        XLog.w(StringDecoder.decode(""), StringDecoder.decode(""))
        val error = StringDecoder.decode("")
        val code = 10005
        reportImLoginFailure(userId, code, error)
        postHideLoading()
        revealDiagnosticLogsIfSdkStack(error)
        loginError.postValue(ImErrorToast.formatMessage(code, error))
    }

    /**
     * The result is posted straight into loginSuccess. A failure goes to notifyAccountError rather
     * than onAccountError, so a ServiceException while fetching the captcha cannot start another
     * captcha fetch in a loop.
     */
    fun getCaptcha() {
        launchNet {
            try {
                AccountRepository.captcha(Parameter()).let { loginSuccess.postValue(it) }
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    /**
     * A ServiceException is a server answer and is not sent to ApiLogReport; any other throwable
     * is reported with its message. Every error is then checked for an SDK stack signature, with
     * code 0, and shown. A null message becomes an empty string in loginError.
     */
    fun notifyAccountError(e: Throwable) {
        if (e !is ServiceException) {
            ApiLogReport.report(
                StringDecoder.decode(""),
                StringDecoder.decode("") + e.message,
                e,
                StringDecoder.decode(""),
            )
        }
        ImErrorToast.recordSdkStackErrorIfNeeded(StringDecoder.decode(""), 0, e.message)
        revealDiagnosticLogsIfSdkStack(e.message)
        loginError.postValue(e.message ?: "")
    }

    /**
     * The captcha refresh starts before the error is posted, so the UI shows the message while a
     * new captcha is already being fetched.
     */
    fun onAccountError(e: Exception) {
        if (shouldRefreshCaptcha(e)) {
            getCaptcha()
        }
        notifyAccountError(e)
    }

    /**
     * Builds the password-login body. Unlike getParameter, the password is sent exactly as passed
     * in, along with the fixed values 2 and 3, the current time in milliseconds as text, and a
     * nested map of device UUID, name and model.
     */
    private fun getLoginParameter(
        phone: String?,
        pwdStr: String?,
        captchaID: String?,
        verificationCode: String?
    ): Parameter {
        val param = Parameter()
            .add(StringDecoder.decode(""), pwdStr)
            .add(StringDecoder.decode(""), 2)
            .add(StringDecoder.decode(""), 3)
            .add(StringDecoder.decode(""), System.currentTimeMillis().toString())
            .add(StringDecoder.decode(""), verificationCode)
            .add("", captchaID)
            .add("", phone)
            .add("", areaCode)

        val deviceInfo = HashMap<String, Any>()
        deviceInfo[""] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo[""] = DeviceInfoUtil.getDeviceName()
        deviceInfo[""] = DeviceInfoUtil.getDeviceModel()

        return param.add("", deviceInfo)
    }

    /**
     * Shared body for the code, login, check and reset requests. A password hash goes in only when
     * verificationCode is null or empty. With no code, the hash of pwd is sent; with a code such
     * as "123456", the password entry is null and the code takes its place.
     */
    private fun getParameter(verificationCode: String?, usedFor: Int): Parameter {
        val deviceInfo: MutableMap<String, Any> = HashMap()
        val param = Parameter()
            .add(
                StringDecoder.decode(""),
                if (TextUtils.isEmpty(verificationCode)) Common.md5(pwd) else null,
            )
            .add(StringDecoder.decode(""), 2)
            .add(StringDecoder.decode(""), usedFor)
            .add(StringDecoder.decode(""), System.currentTimeMillis().toString())
            .add(StringDecoder.decode(""), verificationCode)
        // Phone identities carry areaCode as well; other accounts send only the account string.
        if (isPhone) {
            param.add(StringDecoder.decode(""), account)
            param.add(StringDecoder.decode(""), areaCode)
        } else {
            param.add(StringDecoder.decode(""), account)
        }

        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceName()
        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceModel()
        // Device details go in as one nested map rather than as flat fields.
        param.add(StringDecoder.decode(""), deviceInfo)
        return param
    }

    /**
     * Builds the body with no code, so the hashed pwd is included, and shows loading before the
     * request runs.
     */
    fun getVerificationCode(usedFor: Int) {
        val param: Parameter = getParameter(null, usedFor)

        postShowLoading()
        launchNet(
            getVerificationCodeRequest(
                param,
                this
            )
        )
    }

    /**
     * Records the attempted account for crash reports before building the body. Through
     * getParameter, verificationCode decides whether the hashed password is sent.
     */
    fun login(verificationCode: String?, usedFor: Int) {
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, account)
        val param: Parameter = getParameter(verificationCode, usedFor)
        launchNet(
            loginByCodeRequest(
                param,
                this
            )
        )
    }

    /**
     * The phone here comes from the argument, not from the account field, and it is also what gets
     * recorded as the attempted account.
     */
    fun login(phone: String?, pwdStr: String?, captchaID: String?, verificationCode: String?) {
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, phone)
        val param: Parameter = getLoginParameter(
            phone,
            pwdStr,
            captchaID,
            verificationCode
        )
        postShowLoading()
        launchNet(
            loginByPasswordRequest(
                param,
                this
            )
        )
    }

    fun findByPhone(phoneNumber: String?) {
        val param = Parameter()
        param.add(StringDecoder.decode(""), areaCode)
        param.add(StringDecoder.decode(""), phoneNumber)
        postShowLoading()
        launchNet(
            findByPhoneRequest(
                param,
                this
            )
        )
    }

    /**
     * usedFor is fixed at 2 for this flow. The new password is hashed here, in addition to the
     * hash of pwd that getParameter adds when the code is empty.
     */
    fun resetPassword(password: String, verificationCode: String?) {
        val param: Parameter = getParameter(verificationCode, 2)
        param.add(StringDecoder.decode(""), Common.md5(password))
        postShowLoading()
        launchNet(
            resetPasswordRequest(
                param,
                this
            )
        )
    }

    /**
     * Identifies the user by the logged-in id from BaseApp rather than by account, and sends both
     * passwords as md5 hashes.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        val param = Parameter()
        param.add(StringDecoder.decode(""), BaseApp.inst().loginUserId())
            .add(StringDecoder.decode(""), Common.md5(currentPassword))
            .add(StringDecoder.decode(""), Common.md5(newPassword))

        postShowLoading()
        launchNet(
            changePasswordRequest(
                param,
                this
            )
        )
    }

    fun register(
        phone: String?,
        password: String,
        nickname: String?,
        inviteCode: String?,
        captchaID: String? = null,
        verificationCode: String? = null,
    ) {
        val context = BaseApp.inst()
        // The password rule check runs first, so an invalid password returns with a toast before
        // any loading indicator or request starts.
        if (!VerifyUtils.isPwd(password, context)) {
            postToast(context.getString(R.string.password_rule_mixed_8_20))
            return
        }
        val param = Parameter()
        // A null or blank code is replaced by a fixed fallback value, so the field is always
        // present.
        param.add(
            StringDecoder.decode(""),
            if (verificationCode.isNullOrBlank()) StringDecoder.decode("") else verificationCode
        )
        param.add(StringDecoder.decode(""), 2)
        param.add(StringDecoder.decode(""), true)
        // captchaID is sent only when it is non-blank. The same value later decides whether a
        // failed registration refreshes the captcha.
        if (!captchaID.isNullOrBlank()) {
            param.add(StringDecoder.decode(""), captchaID)
        }
        val registerInfo = HashMap<String, Any?>()
        registerInfo[StringDecoder.decode("")] = password
        registerInfo[StringDecoder.decode("")] = nickname
        // When the profile-name lock resource is true and a nickname was given, a trimmed copy is
        // added as an extra entry. A blank nickname skips this even with the lock on.
        val lockNickname = context.resources.getBoolean(R.bool.feature_lock_profile_name)
        if (lockNickname && !nickname.isNullOrBlank()) {
            registerInfo[StringDecoder.decode("")] = nickname.trim()
        }
        registerInfo[StringDecoder.decode("")] = areaCode
        registerInfo[StringDecoder.decode("")] = phone
        if (!inviteCode.isNullOrBlank()) {
            registerInfo[StringDecoder.decode("")] = inviteCode
        }
        val deviceInfo = HashMap<String, Any?>()
        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceName()
        deviceInfo[StringDecoder.decode("")] = DeviceInfoUtil.getDeviceModel()

        param.add(StringDecoder.decode(""), registerInfo)
        param.add(StringDecoder.decode(""), deviceInfo)

        postShowLoading()
        launchNet(registerRequest(param, this, captchaID))
    }

    fun checkVerificationCode(verificationCode: String?, usedFor: Int) {
        val param: Parameter = getParameter(verificationCode, usedFor)
        postShowLoading()
        launchNet(
            checkVerificationCodeRequest(
                param,
                this
            )
        )
    }

    fun resetPasswordByForget(password: String?, uid: String?, answer: String?) {
        val param = Parameter()
        param.add(StringDecoder.decode(""), uid)
        param.add(StringDecoder.decode(""), password)
        param.add(StringDecoder.decode(""), answer)
        launchNet(
            resetPasswordByForgetRequest(
                param,
                this
            )
        )
    }

    /**
     * 以真实姓名 + 身份证号 + 新密码 + 手机验证码 + 图片验证码重置密码。
     */
    fun resetPasswordByForgetV2(
        phone: String?,
        realName: String?,
        idNum: String?,
        newPassword: String?,
        confirmPassword: String?,
        code: String?,
        captchaId: String?,
    ) {
        val param = Parameter()
        param.add(StringDecoder.decode(""), phone)
        param.add(StringDecoder.decode(""), realName)
        param.add(StringDecoder.decode(""), idNum)
        param.add(StringDecoder.decode(""), newPassword)
        param.add(StringDecoder.decode(""), confirmPassword)
        param.add(StringDecoder.decode(""), code)
        param.add(StringDecoder.decode(""), captchaId)
        postShowLoading()
        launchNet(resetPasswordByForgetV2Request(param, this))
    }

    fun verifyAnswer(uid: String?, answer: String?) {
        val param = Parameter()
        param.add(StringDecoder.decode(""), uid)
        param.add(StringDecoder.decode(""), answer)
        postShowLoading()
        launchNet(
            verifyAnswerRequest(
                param,
                this
            )
        )
    }

    /**
     * Bridges an account-server login into the IM SDK. Both userID and imToken must be non-blank.
     * Otherwise loading is hidden and an IllegalStateException goes through onAccountError, which
     * reports it but, since it is not a ServiceException, leaves the captcha alone.
     */
    fun bridgeImLogin(certificate: LoginCertificate) {
        val imUserId = certificate.userID?.takeIf { it.isNotBlank() }
        val imToken = certificate.imToken?.takeIf { it.isNotBlank() }
        if (imUserId == null || imToken == null) {
            XLog.e(StringDecoder.decode(""), StringDecoder.decode(""))
            postHideLoading()
            onAccountError(IllegalStateException(StringDecoder.decode("")))
            return
        }
        // The callbacks are bound to this view model through SafeOnBase. Exceptions thrown
        // synchronously by the login call are only logged.
        try {
            ImLoginHelper.login(
                SafeOnBase.bindViewModel(
                    this,
                    { _, _ ->
                        XLog.d(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                        )
                        // The certificate is cached and set on BaseApp before loginNavigate fires,
                        // so whatever reacts to navigation already finds the logged-in state. The
                        // UserInfoUpdate event is posted last.
                        SyncTrace.markLoginSession()
                        certificate.cache(BaseApp.inst())
                        BaseApp.inst().loginCertificate = certificate
                        BuglyUserData.updateUserId(BaseApp.inst(), certificate.userID)
                        loginNavigate.postValue(Unit)
                        FlowEvent.postJava(FlowBean(FlowType.UserInfoUpdate, 0), true)
                    },
                    { _, code, error ->
                        XLog.d(
                            StringDecoder.decode(""),
                            StringBuilder(StringDecoder.decode(""))
                                .append(code)
                                .append(StringDecoder.decode(""))
                                .append(error)
                                .toString(),
                        )
                        XLog.e(
                            StringDecoder.decode(""),
                            StringBuilder(StringDecoder.decode(""))
                                .append(code)
                                .append(StringDecoder.decode(""))
                                .append(error)
                                .toString(),
                        )
                        // IM failures skip notifyAccountError. They are reported with the IM user
                        // id and SDK code, and the message shown is formatted from the code and
                        // error.
                        reportImLoginFailure(imUserId, code, error)
                        postHideLoading()
                        revealDiagnosticLogsIfSdkStack(error)
                        loginError.postValue(ImErrorToast.formatMessage(code, error))
                    },
                ),
                imUserId,
                imToken,
            )
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    /**
     * The coroutine half of registration casts the repository result to LoginCertificate, hides
     * loading, and hands the certificate to bridgeImLogin, which does its own failure handling. A
     * failed cast lands in the catch just like a network error.
     */
    fun register(parameter: Parameter, captchaID: String?) {
        viewModelScope.launch {
            try {
                val result = AccountRepository.register(parameter) as LoginCertificate
                XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                postHideLoading()
                bridgeImLogin(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
                // Refresh the captcha only when one was used for this attempt
                if (!captchaID.isNullOrBlank()) getCaptcha()
            }
        }
    }

    fun resetPassword(parameter: Parameter) {
        viewModelScope.launch {
            try {
                // The inner catch handles the error, and the outer finally hides loading in both
                // outcomes. Success is signalled by posting null to loginSuccess.
                try {
                    val body = parameter.buildJsonBody()
                    AccountRepository.resetPassword(body)
                    loginSuccess.postValue(null)
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }

    /**
     * Posts the server's String result on success; errors go to notifyAccountError.
     */
    fun resetPasswordByForget(parameter: Parameter) {
        viewModelScope.launch {
            try {
                val body = parameter.buildJsonBody()
                val result = AccountRepository.resetPasswordByForget(body) as String
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    fun resetPasswordByForgetV2(parameter: Parameter) {
        viewModelScope.launch {
            try {
                try {
                    val body = parameter.buildJsonBody()
                    // A response that is not a Map throws ClassCastException, which the inner
                    // catch routes to notifyAccountError like any other failure.
                    val result = AccountRepository.resetPasswordByForgetV2(body) as Map<String, Any>
                    loginSuccess.postValue(result)
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }

    /**
     * Has the same shape as the V2 reset. The answer-check result must be a Map and is posted to
     * loginSuccess, and the finally hides loading in every case.
     */
    fun verifyAnswer(parameter: Parameter) {
        viewModelScope.launch {
            try {
                try {
                    val body = parameter.buildJsonBody()
                    loginSuccess.postValue(
                        AccountRepository.verifyAnswer(body) as Map<String, Any>
                    )
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }
}
