package com.telrotro.app

import android.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView
import com.telrotro.app.ui.login.LoginActivity
import io.openim.android.ouicore.widget.FormInputField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Login screen: form checks, captcha, debug tools (jobs 3, 4, 5, 9). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: what a job taps is on it
class LoginTest {
    private fun loginScreen(): LoginActivity = AppHost.launchUntil<LoginActivity>().also { l ->
        AppHost.waitUntil(what = "captcha") { l.captchaID.isNotEmpty() }
    }

    private fun LoginActivity.field(id: Int): FormInputField = findViewById(id)

    private fun LoginActivity.fill(phone: String, password: String) {
        field(R.id.usernameInputField).text = phone
        field(R.id.pwdInputField).text = password
        field(R.id.codeInputField).text = AppHost.backend.store().captchas[captchaID]
    }

    /**
     * Job 3: login checks the phone number first. Its pattern is a hidden literal (blank), which no number matches, so
     * the form shows the phone error and sends nothing (the captcha stays unused).
     */
    @Test
    fun loginFormStopsAtThePhoneCheck() {
        val login = loginScreen()
        val captcha = login.captchaID
        login.fill("13800000003", "abc12345")
        AppHost.tap(login.findViewById(R.id.submit))
        AppHost.settle()
        assertTrue(AppHost.visibleTexts(login.field(R.id.usernameInputField))
            .contains(login.getString(io.openim.android.ouicore.R.string.valid_phone_num)))
        assertTrue(AppHost.backend.store().captchas.containsKey(captcha))
    }

    /** Job 4: the register tab adds the confirmation, name and invite fields, and checks the phone number the same way. */
    @Test
    fun registerTabAddsItsFieldsAndChecksThePhone() {
        val login = loginScreen()
        AppHost.tap(login.findViewById(R.id.registerTv))
        AppHost.settle()
        assertTrue(login.field(R.id.pwdConfirmInputField).isShown && login.field(R.id.nicknameInputField).isShown)
        assertEquals(login.getString(io.openim.android.ouicore.R.string.register), login.findViewById<TextView>(R.id.submit).text)
        login.fill("13800000004", "abc12345")
        AppHost.tap(login.findViewById(R.id.submit))
        AppHost.settle()
        assertTrue(AppHost.visibleTexts(login.field(R.id.usernameInputField))
            .contains(login.getString(io.openim.android.ouicore.R.string.valid_phone_num)))
    }

    /** Job 5: "换一张" fetches a new captcha from the backend and shows its image. */
    @Test
    fun captchaRefreshShowsANewImage() {
        val login = loginScreen()
        val image = login.findViewById<ImageView>(R.id.captchaIv)
        AppHost.waitUntil(what = "first image") { image.drawable != null }
        val first = login.captchaID to image.drawable
        AppHost.tap(login.findViewById(R.id.tvCodeChange))
        AppHost.waitUntil(what = "new image") { login.captchaID != first.first && image.drawable !== first.second }
        assertTrue(AppHost.backend.store().captchas.containsKey(login.captchaID))
    }

    /**
     * Job 9: the debug tools menu opens the API host dialog, which shows the host in use (the backend's, from the debug
     * host setting) and refuses an entry: its host pattern is a hidden literal.
     */
    @Test
    fun debugToolsShowTheApiHost() {
        val login = loginScreen()
        AppHost.tap(login.findViewById(R.id.btnDebugToolsEntry))
        AppHost.settle()
        AppHost.tap(login, login.getString(R.string.login_debug_api_host_entry))
        AppHost.settle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        val current = dialog.findViewById<TextView>(R.id.tvDebugApiHostCurrent).text.toString()
        assertTrue(current, current.endsWith("http:127.0.0.1:${AppHost.backend.port()}"))
        val error = dialog.findViewById<TextView>(R.id.tvDebugApiHostError)
        assertFalse(error.isShown)
        dialog.findViewById<TextView>(R.id.etDebugApiHost).text = "127.0.0.1"
        AppHost.tap(dialog.findViewById(R.id.btnApplyDebugApiHost))
        assertTrue(error.isShown)
    }
}
