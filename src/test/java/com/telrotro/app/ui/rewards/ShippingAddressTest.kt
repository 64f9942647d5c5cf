package com.telrotro.app.ui.rewards

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.RewardsHandlers
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.mine.AddShippingAddressActivity
import com.telrotro.app.ui.mine.ShippingAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** Job 78: shipping addresses (list, delete with one default left, the add form's checks). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class ShippingAddressTest {
    private val rewards = RewardsHandlers.of(AppHost.backend.store())
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun deletingTheDefaultLeavesAnotherDefault() {
        val user = AppHost.savedSession("13800000780")
        rewards.addAddress(user, "王五", "13800000781", "浙江省", "杭州市", "西湖区", "文三路3号", false)
        rewards.addAddress(user, "赵六", "13800000782", "江苏省", "南京市", "鼓楼区", "中山路4号", true)
        val list = AppHost.start(Intent(app, ShippingAddressActivity::class.java))
        val rv = list.findViewById<RecyclerView>(R.id.rvAddress)
        AppHost.waitUntil(what = "addresses") { AppHost.shows(list, "王五") && AppHost.shows(list, "赵六") }
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text == "赵六" }
        AppHost.tap(row.findViewById(R.id.ivDelete))
        AppHost.waitUntil(what = "confirm") { list.window.decorView.findViewById<View>(R.id.tvConfirm)?.isShown == true }
        AppHost.tap(list.window.decorView.findViewById(R.id.tvConfirm))
        AppHost.waitUntil(what = "deleted") { AppHost.shows(list, "删除成功") && !AppHost.shows(list, "赵六") }
        assertEquals(listOf(1), rewards.addresses(user).map { it.get("is_default").asInt })
    }

    @Test
    fun addFormRefusesAPhoneItCannotCheck() {
        AppHost.savedSession("13800000785")
        val add = AppHost.start(Intent(app, AddShippingAddressActivity::class.java))
        add.findViewById<EditText>(R.id.etName).setText("孙七")
        add.findViewById<EditText>(R.id.etPhone).setText("13800000785")
        add.findViewById<EditText>(R.id.etDetail).setText("解放路5号")
        AppHost.tap(add.findViewById(R.id.btnSave))
        // the phone pattern is a hidden literal (blank), which no number matches
        AppHost.waitUntil(what = "phone check") { AppHost.shows(add, app.getString(R.string.hint_enter_valid_phone)) }
    }
}
