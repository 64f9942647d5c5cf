/*
 * Holds the signed-in user's session as a process-wide singleton and tears it down on logout. The
 * credential lives on BaseApp, so the property and most getters read that shared field, while
 * UserInfo is kept here and feeds only getPhone. Logout runs in one order: logoutThenReset asks
 * ImLoginHelper to log out, and its callback calls resetLocalSession and then onDone.
 */
package io.openim.android.ouicore.data

import android.app.Application

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.clearAppViewModels
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.LogoutTrace
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

/**
 * 登录状态与 IM 会话领域：密钥、UserInfo、IM 登出/重置、会话事件等。
 */
class LoginManager private constructor() {

    /**
     * Backed by BaseApp rather than a field here, so every reader of BaseApp.loginCertificate sees
     * the same value.
     */
    var loginCertificate: LoginCertificate?
        get() = BaseApp.inst().loginCertificate
        set(value) { BaseApp.inst().loginCertificate = value }

    fun getImToken(): String? {
        // Yields an empty string when there is no certificate, but null when a certificate exists
        // without an imToken; the other getters follow the same rule.
        return if (loginCertificate == null) "" else loginCertificate?.imToken
    }

    fun getChatToken(): String? {
        return if (loginCertificate == null) "" else loginCertificate?.chatToken
    }

    fun getUid(): String? {
        return if (loginCertificate == null) "" else loginCertificate?.userID
    }

    private var userInfo: UserInfo? = null

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun getPhone(): String? {
        return if (userInfo == null) "" else userInfo?.phoneNumber
    }

    fun getFaceURL(): String? {
        return if (loginCertificate == null) "" else loginCertificate?.faceURL
    }

    fun getNickname(): String? {
        return if (loginCertificate == null) "" else loginCertificate?.nickname
    }

    /**
     * clear user data
     */
    fun clear() {
        // Clears the local UserInfo, the certificate's stored state and the call-record reported
        // keys, then drops the credential from BaseApp so isLogin returns false.
        userInfo = null
        LoginCertificate.clear()
        CallRecordHelper.clearReportedKeys()
        BaseApp.inst().loginCertificate = null
        loginCertificate = null
    }

    /** 调用 IM SDK logout，并在回调后清除本地会话与 ViewModel；不含页面跳转。 */
    fun logoutIM() {
        logoutThenReset { XLog.d(StringDecoder._se_v1("").intern()) }
    }

    /** IM 登出后清理本地会话，再调用 onDone。 */
    fun logoutThenReset(onDone: () -> Unit) {
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        // Local state is reset only inside the logout callback, so credentials stay in place until
        // the SDK reports back; if it never calls back, neither the reset nor onDone runs.
        ImLoginHelper.logout({
            LogoutTrace.phase(StringDecoder._se_v1("").intern())
            resetLocalSession()
            onDone()
        }, true)
    }

    /** 清理内存中的 IM 会话相关数据（不调用 SDK）。 */
    fun resetLocalSession() {
        // The LogoutTrace phases mark progress between steps; onSessionReset fires last, after
        // ViewModels are cleared, so listeners see an empty session.
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        clear()
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        GroupVirtualMemberCount.clearCache()
        UserOnlineStatusManager.instance.clear()
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        clearAppViewModels(BaseApp.inst() as Application)
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        onSessionReset?.invoke()
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
    }

    /**
     * 判断是否登录，依据loginCertificate本地信息
     */
    fun isLogin(): Boolean {
        return loginCertificate != null
    }

    companion object {
        /** 本地会话数据清空后回调 */
        @Volatile
        var onSessionReset: (() -> Unit)? = null

        @Volatile
        private var instance: LoginManager? = null

        /**
         * Double-checked locking: the volatile instance skips the lock once set, and the second
         * null check inside synchronized stops two threads from each creating an instance.
         */
        fun getInstance(): LoginManager {
            if (instance == null) {
                synchronized(LoginManager::class.java) {
                    if (instance == null) {
                        instance = LoginManager()
                    }
                }
            }
            return instance!!
        }
    }
}
