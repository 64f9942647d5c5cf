package com.telrotro.app

import com.telrotro.app.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class StartTest {
    /** Job 1: a first start goes Application → Splash (config, IM init) → login, with the backend's captcha shown. */
    @Test
    fun firstStartEndsOnLogin() {
        val login = AppHost.launchUntil<LoginActivity>()
        AppHost.settle(1000)
        println(AppHost.visibleTexts(login.window.decorView))
        assertTrue(login.captchaID.isNotEmpty())
    }
}
