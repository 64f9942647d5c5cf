package com.telrotro.app.ui.mine

import com.telrotro.app.ui.mine.RealNameVerificationActivity.IdCardSide
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Real-name form: name, an 18- or 15-digit ID number and both uploaded ID-card sides, with no upload running. */
class RealNameSubmitRuleTest {
    private val both = setOf(IdCardSide.FRONT, IdCardSide.BACK)

    @Test
    fun submitNeedsNameValidIdNumberAndBothSides() {
        assertTrue(RealNameVerificationActivity.canSubmit("张三", "11010519491231002X", both, emptySet()))
        assertTrue(RealNameVerificationActivity.canSubmit("张三", "110105491231002", both, emptySet()))
        assertFalse(RealNameVerificationActivity.canSubmit(" ", "11010519491231002X", both, emptySet()))
        assertFalse(RealNameVerificationActivity.canSubmit("张三", "1101051949123100", both, emptySet()))
        assertFalse(RealNameVerificationActivity.canSubmit("张三", "11010519491231002X", setOf(IdCardSide.FRONT), emptySet()))
        assertFalse(RealNameVerificationActivity.canSubmit("张三", "11010519491231002X", both, setOf(IdCardSide.BACK)))
    }
}
