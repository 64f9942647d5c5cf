package com.telrotro.app

import android.content.Context
import android.widget.ImageView
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.config.AppConfigManager
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.sdk.OpenIMClient
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Program start: ShyApplication → SplashActivity → login or main, decided by the saved session. */
@RunWith(AppTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("customer_service_url", "http://127.0.0.1/kf")
    }

    /** Job 1: a first start fetches the config from the backend, initialises IM and ends on login with the backend's captcha. */
    @Test
    fun firstStartEndsOnLoginWithCaptcha() {
        val login = AppHost.launchUntil<LoginActivity>()
        AppHost.waitUntil(what = "captcha") { login.findViewById<ImageView>(R.id.captchaIv).drawable != null }
        assertTrue(AppHost.backend.store().captchas.containsKey(login.captchaID))
        AppHost.waitUntil(what = "config") { AppConfigManager.snapshot()?.customer_service_url == "http://127.0.0.1/kf" }
    }

    /** Job 2: a saved session logs in to IM with the cached token and opens the main screen. */
    @Test
    fun savedSessionResumesToMain() {
        val user = AppHost.savedSession("13800000002")
        assertNotNull(AppHost.launchUntil<MainActivity>())
        AppHost.waitUntil(what = "IM login") { OpenIMClient.getInstance().loginUserID == user.uid }
        assertEquals(3, OpenIMClient.getInstance().loginStatus)
    }

    /** Job 1: a sealed master key that this start cannot open stays on disk as it was, for a later start to open. */
    @Test
    fun unreadableMasterKeyFileIsKeptAtStart() {
        val app = RuntimeEnvironment.getApplication()
        val keys = LocalStoreKeyManager::class.java
        val file = keys.getDeclaredMethod("masterKeyFile", Context::class.java).apply { isAccessible = true }.invoke(LocalStoreKeyManager, app) as File
        val sealed = byteArrayOf(2, 12) + ByteArray(30) // soft-sealed layout: version, iv length, iv, ciphertext
        file.deleteRecursively() // with the hidden names blank here, that path is the files folder itself
        file.writeBytes(sealed)
        keys.getDeclaredField("cachedMasterKey").apply { isAccessible = true }.set(LocalStoreKeyManager, null) // a new start
        LocalStoreKeyManager.init(app)
        assertArrayEquals(sealed, file.readBytes())
    }
}
