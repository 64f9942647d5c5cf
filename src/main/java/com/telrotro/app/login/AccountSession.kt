/*
 * Logs out and returns to the login screen, with an atomic flag allowing only one logout at a
 * time. A loading overlay is shown when the context can host one. LoginManager then logs out and
 * resets, and its callback finishes the activities and opens LoginActivity.
 */
package com.telrotro.app.login

import android.content.Context
import android.content.Intent
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.base.LoadingHost
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.im.LogoutTrace
import io.openim.android.ouicore.utils.ActivityManager
import java.util.concurrent.atomic.AtomicBoolean

/** 登出入口：显示全局 Loading 后登出，再切到登录页。 */
internal object AccountSession {
    /**
     * True while a logout runs. It is cleared on the missing-LoginManager path and at the start of
     * the callback.
     */
    private val exiting = AtomicBoolean(false)

    fun logoutToLogin(context: Context) {
        // 防连点：登出进行中时忽略重复调用
        if (!exiting.compareAndSet(false, true)) return
        LogoutTrace.begin(StringDecoder._se_v1("").intern())
        (context as? LoadingHost)?.showLoadingFore()
        LogoutTrace.phase(StringDecoder._se_v1("").intern())
        val app = context.applicationContext
        val login = LoginManager.getInstance()
        if (login == null) {
            // 没有 LoginManager：解锁并收起 Loading，不跳转登录页
            exiting.set(false)
            (context as? LoadingHost)?.hideLoading()
            LogoutTrace.phase(StringDecoder._se_v1("").intern())
            return
        }
        login.logoutThenReset({
            LogoutTrace.phase(StringDecoder._se_v1("").intern())
            // 先清锁
            exiting.set(false)
            ActivityManager.finishAllExceptActivity()
            LogoutTrace.phase(StringDecoder._se_v1("").intern())
            // NEW_TASK is required when starting from an application context. CLEAR_TASK removes
            // the old task's activities.
            app.startActivity(Intent(app, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            LogoutTrace.phase(StringDecoder._se_v1("").intern())
            // 不在这里收 Loading
        })
    }
}
