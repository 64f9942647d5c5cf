package com.telrotro.app

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.ui.login.ForgetPasswordActivity
import com.telrotro.app.ui.login.GxtForgetPasswordActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.widget.BottomQuestionDialog
import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.widget.FormInputField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** Password recovery and customer service from the login screen (jobs 6, 7, 8). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: what a job taps is on it
class RecoveryTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("customer_service_url", "http://127.0.0.1/kf")
    }

    /**
     * Job 6: the phone number finds the account's security question; the answer goes to the backend, which refuses it:
     * the body names no account (its keys are hidden literals, so only the answer arrives).
     */
    @Test
    fun securityQuestionIsFoundAndTheAnswerChecked() {
        AppHost.backend.store().register("13800000006", Common.md5("abc12345"), "王五").apply { question = "出生城市"; answer = "北京" }
        val login = AppHost.launchUntil<LoginActivity>()
        AppHost.tap(login.findViewById(R.id.forgotPasswordTv))
        val page = AppHost.followNext() as ForgetPasswordActivity
        val phone = page.findViewById<FormInputField>(R.id.usernameInputField)
        AppHost.tap(page.findViewById(R.id.submit))
        assertTrue(AppHost.visibleTexts(phone).contains(page.getString(R.string.forget_enter_username)))
        AppHost.settle(500) // the submit button ignores a second click within 400 ms
        phone.text = "13800000006"
        AppHost.tap(page.findViewById(R.id.submit))
        val question = page.findViewById<TextView>(R.id.questionTv)
        AppHost.waitUntil(what = "question") { question.isShown }
        assertEquals(page.getString(R.string.forget_question_line, "出生城市"), question.text.toString())
        AppHost.settle(500)
        page.findViewById<FormInputField>(R.id.questionInputField).text = "北京"
        AppHost.tap(page.findViewById(R.id.submit))
        AppHost.waitUntil(what = "refusal") { AppHost.shows(page, "参数错误") }
    }

    /** Job 7 (GXT brands' page): its captcha comes from the backend; the phone check (a blank pattern) stops the form. */
    @Test
    fun gxtRecoveryLoadsCaptchaAndChecksThePhone() {
        val page = AppHost.start(Intent(RuntimeEnvironment.getApplication(), GxtForgetPasswordActivity::class.java))
        AppHost.waitUntil(what = "captcha") { page.findViewById<ImageView>(R.id.captchaIv).drawable != null }
        page.findViewById<FormInputField>(R.id.phoneInputField).text = "13800000007"
        AppHost.tap(page.findViewById(R.id.submit))
        assertTrue(AppHost.visibleTexts(page.findViewById(R.id.phoneInputField)).contains(page.getString(R.string.hint_enter_valid_phone)))
    }

    /** Rule of the security-question sheet: made anew with its page (rotation, a restored process), it closes, not a crash. */
    @Test
    fun questionSheetClosesWhenItsPageIsMadeAnew() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        BottomQuestionDialog.newInstance(listOf(QuestionBean("出生城市"))).show(page.get().supportFragmentManager, null)
        AppHost.settle(200)
        page.recreate()
        AppHost.settle(200)
        assertTrue(page.get().supportFragmentManager.fragments.none { it is BottomQuestionDialog })
    }

    /** Job 8: with a customer-service address in the config, login shows the entry and opens it in the web page. */
    @Test
    fun customerServiceOpensTheWebPage() {
        val login = AppHost.launchUntil<LoginActivity>()
        val entry = login.findViewById<View>(R.id.customerServiceTv)
        AppHost.waitUntil(what = "entry") { entry.isShown }
        AppHost.tap(entry)
        assertTrue(AppHost.followNext() is WebViewActivity)
    }
}
