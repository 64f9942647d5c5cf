package com.telrotro.app.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.BackendStore
import backend.WalletHandlers
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.mine.AddBankActivity
import com.telrotro.app.ui.mine.BankActivity
import com.telrotro.app.ui.mine.PaymentPasswordActivity
import com.telrotro.app.ui.mine.WithdrawalActivity
import com.telrotro.app.ui.mine.WithdrawalRecordActivity
import com.telrotro.app.ui.mine.WithdrawalWalletActivity
import com.google.gson.JsonObject
import com.google.android.material.R as MR
import com.google.android.material.datepicker.MaterialDatePicker
import com.telrotro.app.ui.mine.GxtWalletActivity
import com.telrotro.app.ui.mine.QlRechargeActivity
import com.telrotro.app.ui.mine.QlRechargeDetailActivity
import com.telrotro.app.ui.mine.QlWithdrawActivity
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.WithdrawalAccountActivity
import com.telrotro.app.ui.mine.XbfRechargeActivity
import com.telrotro.app.ui.mine.XgfcLedgerDetailActivity
import com.telrotro.app.ui.mine.XgfcWalletActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.user.UserCurrentFetcher
import io.openim.android.ouicore.activity.WebViewActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * Wallet and finance (jobs 59–69) against the backend stand-in. Each screen is started by Intent, as its callers start it:
 * the Mine rows that lead there match their keys against hidden (blank) literals and are not built.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class WalletTest {
    companion object {
        /** Set before the app's start fetches common/config (the runner starts the Application before a test's body). */
        @BeforeClass @JvmStatic
        fun serverConfig() {
            AppHost.backend.store().config.addProperty("min_deposit_money", "100")
            AppHost.backend.store().config.addProperty("h5_url", "http://127.0.0.1/pay")
        }

        @AfterClass @JvmStatic
        fun restoreConfig() {
            AppHost.backend.store().config.remove("min_deposit_money")
            AppHost.backend.store().config.remove("h5_url")
        }
    }

    private val store get() = AppHost.backend.store()

    private fun user(phone: String, balance: Double = 0.0): BackendStore.User =
        AppHost.savedSession(phone).also { it.info.addProperty("balance", balance) }

    private fun open(type: Class<out Activity>): Activity = AppHost.start(Intent(RuntimeEnvironment.getApplication(), type))

    private fun texts(a: Activity) = AppHost.visibleTexts(a.window.decorView)

    private fun waitFor(a: Activity, text: String) = AppHost.waitUntil(what = text) { texts(a).any { text in it } }

    /** Job 59: this brand's balance row opens the withdrawal page, which shows the cash balance. */
    @Test
    fun balanceIsShown() {
        user("13800000590", 88.5)
        UserCurrentFetcher.refresh() // as the main screen's Mine tab does
        AppHost.waitUntil(what = "user") { UserCache.getInstance().user != null }
        val page = open(WithdrawalActivity::class.java)
        assertEquals("88.5", page.findViewById<TextView>(R.id.tvBalance).text.toString())
    }

    /**
     * Job 61: the withdrawal records page lists the backend's records and their total; a row that showed a rejected
     * record (red) shows a pending one, when recycled for it, in the default colour; a date range picked (today to
     * today) asks for them again. (Its date format is a hidden literal, blank, so the query's dates stay blank.)
     */
    @Test
    fun withdrawalRecordsAreListed() {
        val u = user("13800000610", 100.0)
        val card = WalletHandlers.addCard(store, u, WalletHandlers.card(1, "张三", "6222000011112222", "工商银行"))
        WalletHandlers.withdraw(store, u, BigDecimal("30.00"), card, 0)
        WalletHandlers.withdraw(store, u, BigDecimal("12.50"), card, 0).addProperty("Status", 3) // newest first: row 0
        val page = open(WithdrawalRecordActivity::class.java) as WithdrawalRecordActivity
        val rv = page.findViewById<RecyclerView>(R.id.rvMoney)
        AppHost.waitUntil(what = "records") { rv.adapter?.itemCount == 2 }
        assertEquals("42.50", page.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertEquals(57.5, u.info.get("balance").asDouble, 0.001)
        AppHost.settle()
        val row = rv.findViewHolderForAdapterPosition(0)!!
        val defaultColor = row.itemView.findViewById<TextView>(R.id.tvTime).currentTextColor
        rv.adapter!!.bindViewHolder(row, 1) // as scrolling recycles the rejected row for the pending record
        assertEquals(defaultColor, row.itemView.findViewById<TextView>(R.id.tvState).currentTextColor)
        WalletHandlers.withdraw(store, u, BigDecimal("7.50"), card, 0)
        AppHost.tap(page.findViewById(R.id.tvDate))
        AppHost.settle()
        val range = page.supportFragmentManager.fragments.single { it is MaterialDatePicker<*> }.requireView()
        val months = range.findViewById<RecyclerView>(MR.id.mtrl_calendar_months)
        val today = AppHost.withText(months.layoutManager!!.findViewByPosition(months.adapter!!.itemCount - 1)!!, "${Calendar.getInstance()[Calendar.DAY_OF_MONTH]}")!!
        AppHost.tap(today)
        AppHost.tap(today)
        AppHost.tap(range.findViewById(MR.id.confirm_button))
        AppHost.waitUntil(what = "records again") { page.findViewById<TextView>(R.id.tvBalance).text.toString() == "50.00" }
    }

    /**
     * Job 62: the cash ledger shows the backend's record types as its filter tabs. (Its record path is a hidden literal,
     * blank, so the list asks withdraw_record and reads no ledger from it.)
     */
    @Test
    fun cashLedgerShowsTheRecordTypes() {
        user("13800000620")
        val page = open(WithdrawalWalletActivity::class.java)
        waitFor(page, "提现")
    }

    /** Job 63: the bank-card page lists the cards; deleting one removes it at the backend. */
    @Test
    fun bankCardIsListedAndDeleted() {
        val u = user("13800000630")
        WalletHandlers.addCard(store, u, WalletHandlers.card(1, "张三", "6222000011112222", "工商银行"))
        val page = open(BankActivity::class.java)
        val rv = page.findViewById<RecyclerView>(R.id.rvBank)
        AppHost.waitUntil(what = "card") { rv.adapter?.itemCount == 1 }
        AppHost.settle()
        assertTrue("工商银行" in texts(page))
        AppHost.tap(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tvDel))
        AppHost.settle()
        AppHost.tap(page.window.decorView.findViewById(R.id.tvConfirm))
        AppHost.waitUntil(what = "deleted") { WalletHandlers.wallet(store, u).cards.isEmpty() }
    }

    /**
     * Job 63, adding a card: this brand locks the holder's name to the profile name. The request's fields have hidden
     * (blank) names and arrive as {"": qrcode}, so the backend refuses it and adds nothing.
     */
    @Test
    fun addBankIsSubmitted() {
        val u = user("13800000632")
        UserCurrentFetcher.refresh()
        AppHost.waitUntil(what = "user") { UserCache.getInstance().user != null }
        val page = open(AddBankActivity::class.java)
        assertEquals("用户13800000632", page.findViewById<EditText>(R.id.etName).text.toString())
        page.findViewById<EditText>(R.id.etNo).setText("6222000011112222")
        page.findViewById<EditText>(R.id.etBankName).setText("工商银行")
        page.findViewById<EditText>(R.id.etBankAdd).setText("北京分行")
        AppHost.tap(page.findViewById(R.id.tvBind))
        AppHost.waitUntil(what = "refusal") { AppHost.shows(page, "${BackendServer.BAD_REQUEST}") }
        assertTrue(WalletHandlers.wallet(store, u).cards.isEmpty())
    }

    /** Job 69: a first payment password is set at the backend and the page closes. */
    @Test
    fun paymentPasswordIsSet() {
        val u = user("13800000690")
        val page = open(PaymentPasswordActivity::class.java)
        page.findViewById<EditText>(R.id.etNewPassword).setText("246810")
        page.findViewById<EditText>(R.id.etConfirmPassword).setText("246810")
        AppHost.tap(page.findViewById(R.id.tvSubmit))
        AppHost.waitUntil(what = "closed") { page.isFinishing }
        assertEquals("246810", WalletHandlers.wallet(store, u).payPassword)
        assertTrue(u.info.get("isSetPayPassword").asBoolean)
    }

    /**
     * Job 60: the withdrawal page loads config (minimum, fee), accounts and wallet; the user picks bank card and account,
     * sees the fee, and submits. The request's fields have hidden (blank) names, so it reaches the backend as
     * {"": payPassword} without the amount, which the backend refuses: the page shows that and the balance stays.
     */
    @Test
    fun withdrawalIsSubmitted() {
        store.config.addProperty("min_withdraw_amount", "10")
        store.config.addProperty("withdraw_fee", 2)
        val u = user("13800000600", 100.0)
        WalletHandlers.addCard(store, u, WalletHandlers.card(1, "张三", "6222000011112222", "工商银行"))
        try {
            val page = open(WithdrawalActivity::class.java)
            waitFor(page, "10元")
            page.findViewById<EditText>(R.id.etMoney).setText("50")
            assertTrue("手续费：1.00元" in texts(page))
            pick(page, R.id.llType, "主账户")
            pick(page, R.id.llAccount, "工商银行")
            AppHost.tap(page.findViewById(R.id.tvWithdrawal))
            AppHost.waitUntil(what = "refusal") { AppHost.shows(page, "${BackendServer.BAD_REQUEST}") }
            assertEquals(100.0, u.info.get("balance").asDouble, 0.001)
        } finally {
            store.config.remove("min_withdraw_amount"); store.config.remove("withdraw_fee")
        }
    }

    /** Job 64: the GXT wallet shows the backend's cash ledger (its record path is the default balance_change_record). */
    @Test
    fun gxtWalletListsTheLedger() {
        val u = user("13800000640")
        WalletHandlers.book(store, u, "balance_change_record", 3, "收益", 20.0, "邀请奖励")
        WalletHandlers.book(store, u, "balance_change_record", 1, "提现", -5.0, "提现")
        val page = open(GxtWalletActivity::class.java)
        AppHost.waitUntil(what = "ledger") { page.findViewById<RecyclerView>(R.id.rvRecord).adapter?.itemCount == 2 }
    }

    /** Job 65: the QL recharge page lists the backend's deposit channels; choosing one opens its detail page. */
    @Test
    fun qlRechargeListsChannelsAndOpensOne() {
        user("13800000650")
        WalletHandlers.data(store).depositCategories.add(JsonObject().apply {
            addProperty("id", 1); addProperty("category_name", "银行转账"); addProperty("description", "1-3分钟到账"); addProperty("status", 1)
        })
        try {
            val page = open(QlRechargeActivity::class.java)
            val rv = page.findViewById<RecyclerView>(R.id.rvChannels)
            AppHost.waitUntil(what = "channels") { rv.adapter?.itemCount == 1 }
            AppHost.settle()
            AppHost.tap(rv.findViewHolderForAdapterPosition(0)!!.itemView)
            assertTrue(AppHost.followNext() is QlRechargeDetailActivity)
        } finally {
            WalletHandlers.data(store).depositCategories.clear()
        }
    }

    /**
     * Job 66 and the pay-password rule: the QL withdrawal page shows the bound bank card; a wrong pay password is refused
     * by the backend and nothing is taken from the balance.
     */
    @Test
    fun qlWithdrawChecksThePayPassword() {
        val u = user("13800000660", 100.0)
        WalletHandlers.wallet(store, u).payPassword = "123456"
        WalletHandlers.addCard(store, u, WalletHandlers.card(1, "张三", "6222000011112222", "工商银行"))
        val page = open(QlWithdrawActivity::class.java)
        waitFor(page, "工商银行")
        AppHost.tap(page.findViewById(R.id.channelBank))
        page.findViewById<EditText>(R.id.etAmount).setText("50")
        AppHost.tap(page.findViewById(R.id.btnConfirm))
        AppHost.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPassword).setText("111111")
        AppHost.tap(dialog.findViewById(R.id.btnConfirm))
        AppHost.waitUntil(what = "refusal") { AppHost.shows(page, "${WalletHandlers.PAY_PASSWORD_WRONG}") }
        assertEquals(100.0, u.info.get("balance").asDouble, 0.001)
    }

    /** Job 67: the XGFC wallet shows the balances of user/finance/wallet (the score as a whole number). */
    @Test
    fun xgfcWalletShowsTheBalances() {
        user("13800000670").info.addProperty("score", 321.0)
        val page = open(XgfcWalletActivity::class.java)
        AppHost.waitUntil(what = "score") { page.findViewById<TextView>(R.id.tvScore).text.toString() == "321" }
        AppHost.tap(page.findViewById(R.id.clBondDetail))
        assertTrue(AppHost.followNext() is XgfcLedgerDetailActivity)
    }

    /** Job 68 and its minimum rule: below min_deposit_money the page refuses; above it opens the H5 page of h5_url. */
    @Test
    fun xbfRechargeOpensTheH5Page() {
        user("13800000680")
        AppHost.launchUntil<MainActivity>() // the app's start loads common/config
        AppHost.waitUntil(what = "config") { AppConfigManager.snapshot()?.h5_url == "http://127.0.0.1/pay" }
        val page = open(XbfRechargeActivity::class.java)
        waitFor(page, "最低充值100.00元")
        page.findViewById<EditText>(R.id.etAmount).setText("50")
        AppHost.tap(page.findViewById(R.id.btnRechargeNow))
        AppHost.waitUntil(what = "too low") { AppHost.shows(page, "充值金额低于最低限额") }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        AppHost.settle(1000) // the button takes one click a second
        page.findViewById<EditText>(R.id.etAmount).setText("200")
        AppHost.tap(page.findViewById(R.id.btnRechargeNow))
        AppHost.waitUntil(what = "h5") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /** Real-name rule (job 63): the withdrawal-account page lets a verified user in and sends an unverified one to verify. */
    @Test
    fun withdrawalAccountsNeedRealName() {
        val u = user("13800000631")
        val blocked = open(WithdrawalAccountActivity::class.java)
        AppHost.waitUntil(what = "blocked") { blocked.isFinishing }
        assertEquals(RealNameVerificationActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        u.info.addProperty("is_verify", 1)
        u.info.addProperty("realName", "张三")
        UserCurrentFetcher.refresh()
        AppHost.waitUntil(what = "verified user") { UserCache.getInstance().user?.is_verify == 1 }
        val page = open(WithdrawalAccountActivity::class.java)
        waitFor(page, "主账户")
        AppHost.tap(page.findViewById(R.id.stBank))
        assertTrue(AppHost.followNext() is BankActivity)
    }

    /** Opens the DialogX list that [anchor] shows and taps the row whose text contains [text]. */
    private fun pick(page: Activity, anchor: Int, text: String) {
        AppHost.tap(page.findViewById(anchor))
        var row: View? = null
        AppHost.waitUntil(what = text) { row = findRow(page.window.decorView, text)?.takeIf { it.width > 0 }; row != null }
        AppHost.tap(row!!)
        AppHost.settle(500)
    }

    private fun findRow(root: View, text: String): View? = when {
        root is TextView && root.isShown && text in root.text.toString() -> root.parent as View
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findRow(root.getChildAt(it), text) }
        else -> null
    }
}
