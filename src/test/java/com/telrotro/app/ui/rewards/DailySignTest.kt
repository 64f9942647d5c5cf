package com.telrotro.app.ui.rewards

import android.widget.TextView
import backend.RewardsHandlers
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.sign.DailySignActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 70: daily sign-in from the Mine tab's quick entry; a run of days goes on from yesterday. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class DailySignTest {

    @Test
    fun signInCreditsTodaysScore() {
        val user = AppHost.savedSession("13800000700")
        val rewards = RewardsHandlers.of(AppHost.backend.store())
        rewards.signDays(user).add(LocalDate.now().minusDays(1)) // signed yesterday: today continues the run
        val sign = MineEntry.open(R.id.llDailySignEntry) as DailySignActivity
        val button = sign.findViewById<TextView>(R.id.tvSignNow)
        AppHost.waitUntil(what = "sign info") { button.isShown && button.text == "立即签到" }
        AppHost.tap(button)
        AppHost.waitUntil(what = "signed") { button.text == "今日已签到" && AppHost.shows(sign, "已连续签到2天") }
        assertTrue(LocalDate.now() in rewards.signDays(user))
        assertEquals(10.0, rewards.score(user), 0.0)
    }
}
