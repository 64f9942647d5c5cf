package com.telrotro.app.ui.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrotro.app.AppHost
import com.telrotro.app.R
import io.openim.android.ouicore.widget.FormSelectItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** Job 69 (set payment password) and job 83 (real-name form): the screens refuse bad input before any request. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class FormRulesTest {

    @Test
    fun mismatchedConfirmationKeepsThePageOpenOnTheConfirmField() {
        val activity = Robolectric.buildActivity(PaymentPasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etNewPassword).setText("123456")
        activity.findViewById<EditText>(R.id.etConfirmPassword).setText("654321")
        AppHost.tap(activity.findViewById<TextView>(R.id.tvSubmit))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.findViewById<EditText>(R.id.etConfirmPassword).hasFocus())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun formSelectLabelSizeInSpIsScaledOnce() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(io.openim.android.ouicore.R.attr.labelTextSize, "14sp").build()
        val view = FormSelectItemView(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(28f, view.findViewById<TextView>(io.openim.android.ouicore.R.id.labelTextView).textSize, 0.01f) // xhdpi
    }
}
