package com.telrotro.app.ui.rewards

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.RewardsHandlers
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.mall.GxtExchangeMallActivity
import com.telrotro.app.ui.mall.GxtMallOrderListActivity
import com.telrotro.app.ui.mall.GxtMallOrderResultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** Job 73: the points mall (products, score balance, exchange, orders). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class PointsMallTest {
    private val rewards = RewardsHandlers.of(AppHost.backend.store())
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun exchangeFromTheMallReachesTheResultPage() {
        val user = AppHost.savedSession("13800000730")
        rewards.addScore(user, 100.0, "签到奖励", "每日签到")
        val product = rewards.addProduct("保温杯", 60.0, 5)
        rewards.addAddress(user, "张三", "13800000730", "广东省", "深圳市", "南山区", "科技园1号", true)
        rewards.addAddress(user, "李四", "13800000739", "广东省", "深圳市", "福田区", "福华路2号", false)
        val page = Robolectric.buildActivity(GxtExchangeMallActivity::class.java, Intent(app, GxtExchangeMallActivity::class.java)).setup()
        val mall = page.get()
        AppHost.waitUntil(what = "products") { AppHost.shows(mall, "保温杯") && AppHost.shows(mall, "100") }
        AppHost.tap(mall.findViewById<RecyclerView>(R.id.rvProducts).getChildAt(0).findViewById(R.id.btnExchange))
        AppHost.waitUntil(what = "dialog address") { AppHost.shows(mall, "张三") || dialogShows(mall, "张三") }
        // change to the other address (the mall stops behind the list): the pick stays, also when the mall comes back again
        AppHost.tap(dialogView(mall)!!.findViewById(R.id.tvChangeAddress))
        val picker = AppHost.followNext()!!
        AppHost.waitUntil(what = "address list") { AppHost.shows(picker, "李四") }
        val rows = picker.findViewById<RecyclerView>(R.id.rvAddress)
        AppHost.tap((0 until rows.childCount).map(rows::getChildAt).first { AppHost.withText(it, "李四") != null }.findViewById(R.id.cardContent))
        page.pause().stop()
        shadowOf(mall).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        page.restart().resume()
        AppHost.waitUntil(what = "picked address") { dialogShows(mall, "李四") }
        page.pause().stop().restart().resume()
        AppHost.settle(500)
        assertEquals(listOf("李四"), listOf("张三", "李四").filter { dialogShows(mall, it) })
        AppHost.tap(dialogView(mall)!!.findViewById(R.id.btnSubmit))
        // the order's fields go under hidden (blank) keys, so the backend gets no product and refuses it
        AppHost.waitUntil(what = "result page") { AppHost.followNext() is GxtMallOrderResultActivity }
        assertEquals(100.0, rewards.score(user), 0.0)
        assertEquals(5, product.get("stock").asInt)
    }

    @Test
    fun orderListShowsPlacedOrders() {
        val user = AppHost.savedSession("13800000731")
        rewards.addScore(user, 100.0, "签到奖励", "每日签到")
        val product = rewards.addProduct("雨伞", 30.0, 2)
        val address = rewards.addAddress(user, "李四", "13800000731", "", "", "", "人民路2号", true)
        rewards.createOrder(user, product.get("id").asInt, address.get("id").asInt, 1)
        val orders = AppHost.start(Intent(app, GxtMallOrderListActivity::class.java))
        AppHost.waitUntil(what = "order") { AppHost.shows(orders, "雨伞") && AppHost.shows(orders, "待发货") }
    }

    private fun dialogView(host: android.app.Activity): View? =
        (host as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView

    private fun dialogShows(host: android.app.Activity, text: String) =
        dialogView(host)?.let { text in AppHost.visibleTexts(it) } == true
}
