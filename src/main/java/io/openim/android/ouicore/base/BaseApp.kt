/*
 * Application base class holding the logged-in user's certificate, a lazily opened encrypted Realm
 * and a foreground/background flag. attachBaseContext sets up the local key manager and the
 * locale-wrapped context before onCreate runs. onCreate then publishes the instance used by inst()
 * and installs language and font-scale handling. An activity lifecycle callback counts started
 * activities to drive isAppBackground, and ensureRealm opens the database on first use under a
 * lock.
 */
package io.openim.android.ouicore.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.RealmEncryptedOpener
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.LanguageUtil
import io.realm.Realm

open class BaseApp : Application() {

    /**
     * A null value means no user is logged in; isLoginUser and loginUserId both read it.
     */
    var loginCertificate: LoginCertificate? = null

    @Volatile
    var realm: Realm? = null
        private set

    private val realmLock = Any()

    /**
     * 是否为当前登录用户
     */
    fun isLoginUser(userId: String?): Boolean {
        // A null or empty id is false even when the certificate's userID is also null or empty.
        return !userId.isNullOrEmpty() && loginCertificate?.userID?.let { userId == it } == true
    }


    fun loginUserId(): String? {
        return loginCertificate?.userID
    }

    /**
     * 程序是否在后台运行
     */
    val isAppBackground = State(true)

    /**
     * Opens encrypted Realm on first use.
     */
    fun ensureRealm(): Realm? {
        // Fast path without locking once the Realm exists; @Volatile makes a Realm published by
        // another thread visible here.
        realm?.let { return it }
        synchronized(realmLock) {
            // Checked again inside the lock so two threads racing past the fast path open the
            // database only once.
            if (realm == null) {
                val start = SystemClock.elapsedRealtime()
                Realm.init(this)
                // The key manager is set up before the open call, which needs it for the
                // encryption key.
                LocalStoreKeyManager.init(this)
                realm = RealmEncryptedOpener.open(this)
                StartupTrace.phase(
                    StringDecoder._se_v1(""),
                    "${StringDecoder._se_v1("")}${SystemClock.elapsedRealtime() - start}${StringDecoder._se_v1("")}"
                )
            }
            // Can still be null if the opener returned null; each later call then tries to open
            // again.
            return realm
        }
    }

    override fun attachBaseContext(base: Context) {
        try {
            // Runs before the Application is fully created. A failure is logged and swallowed so
            // startup goes on, and ensureRealm initialises the key manager again anyway.
            LocalStoreKeyManager.init(base)
        } catch (e: Throwable) {
            Log.e(StringDecoder._se_v1(""), StringDecoder._se_v1(""), e)
        }
        super.attachBaseContext(LanguageUtil.attachBaseContext(base))
    }

    /**
     * Each resource lookup goes through LanguageUtil so the fixed font scale also holds after
     * configuration changes.
     */
    override fun getResources(): Resources =
        LanguageUtil.ensureFixedFontScaleResources(super.getResources(), this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtil.onApplicationConfigurationChanged(this)
    }

    /**
     * Counts started minus stopped activities; lifecycle callbacks run on the main thread, so a
     * plain Int is used.
     */
    private var activityCount = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        LanguageUtil.installOnApplication(this)
        LanguageUtil.applyFixedFontScaleToApplication(this)
        StartupTrace.phase(StringDecoder._se_v1(""))
        var phaseStart = SystemClock.elapsedRealtime()
        registerActivityLifecycleCallbacks()
        StartupTrace.phase(
            StringDecoder._se_v1(""),
            "${StringDecoder._se_v1("")}${SystemClock.elapsedRealtime() - phaseStart}${StringDecoder._se_v1("")}"
        )
        StartupTrace.phase(StringDecoder._se_v1(""))
    }


    private fun registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }


            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Starts true and turns false on the first activity start.
                activityCount++
                if (isAppBackground.value == true) {
                    isAppBackground.value = false
                }
            }

            override fun onActivityStopped(activity: Activity) {
                activityCount--
                if (activityCount == 0) {
                    isAppBackground.value = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }

    companion object {
        private var instance: BaseApp? = null
        fun inst(): BaseApp {
            // Throws if called before onCreate has stored the instance.
            return instance
                ?: throw IllegalStateException(StringDecoder._se_v1(""))
        }
    }
}
