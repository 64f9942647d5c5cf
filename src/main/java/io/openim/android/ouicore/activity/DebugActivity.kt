/*
 * Initializes the IM SDK, fills a login certificate from fixed string values, caches it and then
 * logs in through OpenIMClient with callbacks bound to this activity's lifecycle. A successful
 * login does nothing further, and a failed one only writes the error message to the log.
 */
package io.openim.android.ouicore.activity

import android.os.Bundle

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.base.FixedFontScaleFragmentActivity
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient

open class DebugActivity : FixedFontScaleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IM.initSdk(getApplication(), true)
        val cer: LoginCertificate = LoginCertificate()
        // user id and nickname share the same value
        val userID = H9b2be54f._se_v1("").intern()
        cer.setUserID(userID)
        cer.setNickname(userID)
        cer.setImToken(H9b2be54f._se_v1("").intern())
        // The certificate is cached before the login call starts, so it stays stored even when the
        // login fails.
        cer.cache(this)
        OpenIMClient.getInstance().login(SafeOnBase.bindLifecycle(this, onSuccess = { _, _ ->

        }, onError = { _, _, errMsg ->
            XLog.e(H9b2be54f._se_v1("").intern() + errMsg)
        }), cer.getUserID(), cer.getImToken())

    }
}
