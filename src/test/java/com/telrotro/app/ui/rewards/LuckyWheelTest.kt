package com.telrotro.app.ui.rewards

import android.content.Intent
import android.widget.TextView
import backend.RewardsHandlers
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.lottery.LuckyWheelActivity
import com.telrotro.app.ui.lottery.LuckyWheelRecordsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Jobs 71–72: spin the lucky wheel; see its prize records. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class LuckyWheelTest {
    private val rewards = RewardsHandlers.of(AppHost.backend.store())

    private fun openWheel() {
        rewards.prizes.clear()
        rewards.openWheel(7, "幸运大转盘")
        rewards.addPrize("谢谢参与", "none", "", 0.0)
        rewards.addPrize("100积分", "score", "100", 1.0)
        rewards.addPrize("保温杯", "goods", "保温杯", 0.0)
    }

    @Test
    fun spinShowsThePrizeAndCreditsTheScore() {
        openWheel()
        val user = AppHost.savedSession("13800000710")
        val wheel = MineEntry.open(R.id.llMineTeamEntry) as LuckyWheelActivity
        AppHost.waitUntil(what = "chances") { AppHost.shows(wheel, "剩余抽奖次数：3") }
        AppHost.tap(wheel.findViewById(R.id.btnCenterSpin))
        AppHost.waitUntil(timeoutMs = 20_000, what = "win dialog") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvWinPrizeName)?.text == "100积分"
        }
        AppHost.waitUntil(what = "chances left") { AppHost.shows(wheel, "剩余抽奖次数：2") }
        assertEquals(100.0, rewards.score(user), 0.0)
    }

    @Test
    fun withoutChancesTheWheelDoesNotSpin() {
        openWheel()
        rewards.wheelChances = 0
        try {
            val user = AppHost.savedSession("13800000711")
            val wheel = AppHost.start(Intent(RuntimeEnvironment.getApplication(), LuckyWheelActivity::class.java))
            AppHost.waitUntil(what = "chances") { AppHost.shows(wheel, "剩余抽奖次数：0") }
            AppHost.tap(wheel.findViewById(R.id.btnSpin))
            AppHost.settle(1000)
            assertEquals(null, ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvWinPrizeName))
            assertEquals(0.0, rewards.score(user), 0.0)
        } finally {
            rewards.wheelChances = 3
        }
    }

    @Test
    fun recordsPageListsThePrizesWon() {
        openWheel()
        val user = AppHost.savedSession("13800000720")
        rewards.spin(user, 7)
        val records = AppHost.start(Intent(RuntimeEnvironment.getApplication(), LuckyWheelRecordsActivity::class.java))
        AppHost.waitUntil(what = "record") { AppHost.shows(records, "100积分") && AppHost.shows(records, "已发放") }
    }
}
