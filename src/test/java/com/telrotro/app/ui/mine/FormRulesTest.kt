package com.telrotro.app.ui.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrotro.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Job 69 (set payment password) and job 83 (real-name form): the screens refuse bad input before any request. */
@RunWith(com.telrotro.app.AppTestRunner::class)
class FormRulesTest {

    @Test
    fun mismatchedConfirmationKeepsThePageOpenOnTheConfirmField() {
        val activity = Robolectric.buildActivity(PaymentPasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etNewPassword).setText("123456")
        activity.findViewById<EditText>(R.id.etConfirmPassword).setText("654321")
        activity.findViewById<TextView>(R.id.tvSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.findViewById<EditText>(R.id.etConfirmPassword).hasFocus())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun realNameSubmitStaysOffUntilBothIdCardSidesAreUploaded() {
        val activity = Robolectric.buildActivity(RealNameVerificationActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etName).setText("张三")
        activity.findViewById<EditText>(R.id.etNum).setText("11010519491231002X")
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.findViewById<View>(R.id.tvBind).isEnabled)
    }
}
