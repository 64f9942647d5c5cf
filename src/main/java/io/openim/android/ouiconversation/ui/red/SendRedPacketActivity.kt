/*
 * Collects the details of a red packet, or of a bond when the feature flag is on, and submits them
 * through RedViewModel.sendRedPacket. initView reads the channel id and type from the intent and
 * sets up the main-type toggles and the tab list for group chats. It then applies any exclusive
 * preset, checks send permission and attaches the amount watchers. Each edit recomputes allMoney
 * and the total label, and checkBeforeSend validates the fields for the current chat type and tab
 * before building the request. UI clicks and group-member events all change the shared typeSet,
 * mainTypeSet, to_uid and to_name.
 */
package io.openim.android.ouiconversation.ui.red

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySendRedPacketBinding
import io.openim.android.ouiconversation.databinding.ItemRedTabBinding
import io.openim.android.ouiconversation.red.RedPacketSendAuth
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 发红包页面
 */
class SendRedPacketActivity : ShyBaseActivity<RedViewModel, ActivitySendRedPacketBinding>() {

    /**
     * startExclusive puts five extras on the intent: the group id, the literal 2, TAB_EXCLUSIVE,
     * and the receiver's id and name. applyExclusivePresetIfNeeded reads the preset tab and the
     * receiver back from the intent.
     */
    companion object {
        /** intent extra：预选 Tab；可取值 [TAB_EXCLUSIVE] */
        const val EXTRA_PRESET_TAB = ""
        /**
         * Equals the index of the exclusive entry in redPacketTypeTabModels and the 2 branch of
         * selectRedTypeTab, so a preset of this value selects that tab.
         */
        const val TAB_EXCLUSIVE = 2

        /** 发红包主类型 */
        private const val MAIN_TYPE_RED = 0
        /** 发保证金主类型 */
        private const val MAIN_TYPE_BOND = 1

        /** 以群聊方式打开，预选专属红包并填好接收人 */
        fun startExclusive(
            context: Context,
            groupId: String,
            toUid: String,
            toName: String
        ) {
            // The intent carries no new-task flag, so the caller's context is expected to be able
            // to start an activity.
            val intent = Intent(context, SendRedPacketActivity::class.java)
                .putExtra(H9b2be54f._se_v1("").intern(), groupId)
                .putExtra(H9b2be54f._se_v1("").intern(), 2)
                .putExtra(H9b2be54f._se_v1("").intern(), TAB_EXCLUSIVE)
                .putExtra(H9b2be54f._se_v1("").intern(), toUid)
                .putExtra(H9b2be54f._se_v1("").intern(), toName)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the resource is read on first use, after the Activity has a context, not at
     * construction. It decides whether the red/bond toggle row is shown and whether
     * applyMainTypeUi switches labels at all.
     */
    private val bondEnabled: Boolean by lazy {
        resources.getBoolean(R.bool.feature_bond_red_packet)
    }

    /**
     * Used first as the session id, as the receiver for single chat (sendType 1), and as the
     * argument handed to SelectMemberActivity.
     */
    private var channelId: String? = null

    /**
     * 1 means single chat and any other value is handled as a group chat. Both this field and the
     * getIntExtra fallback default to 1.
     */
    private var channelType = 1

    // 红包类型（-1 表示未选）
    private var typeSet = -1

    // 主类型（发红包 / 发保证金），默认发红包
    private var mainTypeSet = MAIN_TYPE_RED

    /**
     * Set either by a GroupMember event or by the exclusive preset. to_uid is sent only when
     * sendType is 4, and to_name only when typeSet is 2.
     */
    private var to_uid = ""
    private var to_name = ""

    /**
     * Assigned at the start of initView, before tabLayout.setup binds it as the adapter's models.
     */
    private lateinit var redPacketTypeTabModels: List<RedTabItem>

    // 发出的总金额
    private var allMoney = ""

    /**
     * GroupMember events come back from the member picker. The data is cast to MemberInfo, so that
     * event type is expected to carry one, and the chosen nickname also becomes the label
     * checkBeforeSend validates.
     */
    override fun initObserve() {
        FlowEvent.observe(this, FlowBean::class.java) {
            if (it.event == FlowType.GroupMember) {
                val memberInfo = it.data as MemberInfo
                to_uid = memberInfo.userID
                to_name = memberInfo.nickname
                binding.tvRedChose.text = memberInfo.nickname
            }
        }
        // After a successful send, shows a toast and closes the screen 500 ms later through a
        // callback posted on the send button.
        viewModel.sendSuccess.observe(this) { data ->
            getString(io.openim.android.ouicore.R.string.send_succ).showToast()
            binding.btSendRed.postDelayed({ finish() }, 500)
        }
    }

    /**
     * With the bond feature off, this always applies the red-packet texts and returns. Otherwise
     * it colours the selected main-type label red and the other dark, then swaps the page title,
     * field labels and button text. In bond mode the per-packet label reuses the bond-total
     * string.
     */
    private fun applyMainTypeUi() {
        if (!bondEnabled) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)

            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)
            return
        }
        val red = mainTypeSet == MAIN_TYPE_RED
        binding.tvMainSendRed.setTextColor(
            ContextCompat.getColor(
                this,
                if (red) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_333333
            )
        )
        binding.tvMainSendBond.setTextColor(
            ContextCompat.getColor(
                this,
                if (red) io.openim.android.ouicore.R.color.color_333333 else io.openim.android.ouicore.R.color.color_E60012
            )
        )
        if (red) {
            binding.tvPageTitle.setText(R.string.send_red_packet_title)

            binding.tvRedNumLabel.setText(R.string.string_red_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.red_money_one)
            binding.btSendRed.setText(R.string.fill_money_into_red_packet)

        } else {

            binding.tvPageTitle.setText(R.string.send_bond_title)

            binding.tvRedNumLabel.setText(R.string.string_bond_num)
            binding.tvRedMoneyAllLabel.setText(R.string.string_bond_money_all)
            binding.tvRedMoneyOneLabel.setText(R.string.string_bond_money_all)
            binding.btSendRed.setText(R.string.fill_money_into_bond)
        }
    }

    /**
     * Used by the watcher, the tab layout and validation to decide between per-packet and total
     * amounts.
     */
    private fun isBondMode(): Boolean = mainTypeSet == MAIN_TYPE_BOND

    //普通 拼手气 专属
    private fun selectRedTypeTab(position: Int) {
        // Stores the tab index in typeSet and shows or hides the field rows for it. Clearing
        // fields here fires the amount watchers once they are attached. Tab 0 shows the count and,
        // in red mode, the per-packet amount, or in bond mode the total. Tab 1 shows count and
        // total. Tab 2 shows the receiver picker and total, but hides the count without clearing
        // it. Other indexes only update typeSet.
        typeSet = position
        when (position) {
            0 -> {
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                binding.llRedMoneyOne.visibleOrGone(!isBondMode())
                binding.llRedMoneyAll.visibleOrGone(isBondMode())
                binding.llRedChose.gone()
            }
            1 -> {
                binding.etRedMoneyAll.setText("")
                binding.etRedNum.setText("")
                binding.llRedNum.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedChose.gone()
                binding.llRedMoneyOne.gone()
            }
            2 -> {
                binding.etRedMoneyAll.setText("")
                binding.llRedChose.visible()
                binding.llRedMoneyAll.visible()
                binding.llRedMoneyOne.gone()
                binding.llRedNum.gone()
            }
        }
    }

    /**
     * One watcher object is shared by the count, per-packet and total fields, so any edit
     * recomputes the displayed total.
     */
    private fun setupAmountWatcher() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateMoneyView()
            }
        }
        binding.etRedNum.addTextChangedListener(watcher)
        binding.etRedMoneyOne.addTextChangedListener(watcher)
        binding.etRedMoneyAll.addTextChangedListener(watcher)
    }

    /**
     * Only the normal red-packet tab multiplies count by per-packet amount. Every other case,
     * including bond mode and single chat (typeSet 1), takes the total field. Results are rounded
     * half-up to two decimals, and unparsable input counts as zero. Example: count 3 and
     * per-packet 1.5 gives 4.50. A total of 12.345 gives 12.35, and an empty total gives 0.00.
     */
    private fun updateMoneyView() {
        val num = binding.etRedNum.text.toString()
        val one = binding.etRedMoneyOne.text.toString()
        val all = binding.etRedMoneyAll.text.toString()
        allMoney = if (typeSet == 0) {
            val n = num.toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (isBondMode()) {
                (all.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
            } else {
                val u = one.toBigDecimalOrNull() ?: BigDecimal.ZERO
                n.multiply(u).setScale(2, RoundingMode.HALF_UP).toPlainString()
            }
        } else {
            (all.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
        }
        // Prefixes a fixed string to the computed figure for display.
        binding.tvMoney.text = H9b2be54f._se_v1("").intern() + allMoney
    }

    /**
     * Runs only for group chats whose preset extra equals TAB_EXCLUSIVE. It loads the receiver
     * from the extras, missing values becoming empty strings. notifyDataSetChanged moves the tab
     * highlight, so this must run after tabLayout.setup has created the adapter.
     */
    private fun applyExclusivePresetIfNeeded() {
        if (channelType == 1) return
        val preset = intent.getIntExtra(H9b2be54f._se_v1("").intern(), -1)
        if (preset != TAB_EXCLUSIVE) return
        to_uid = intent.getStringExtra(H9b2be54f._se_v1("").intern()) ?: ""
        to_name = intent.getStringExtra(H9b2be54f._se_v1("").intern()) ?: ""

        selectRedTypeTab(TAB_EXCLUSIVE)
        binding.tvRedChose.text = to_name
        binding.tabLayout.bindingAdapter.notifyDataSetChanged()
    }

    /**
     * Disables the send button up front when sending is not permitted. checkBeforeSend repeats the
     * check because it is also the only send path.
     */
    private fun applySendAuthUi() {
        if (RedPacketSendAuth.canSend(this)) return
        getString(R.string.red_packet_need_apply).showToast()
        binding.btSendRed.isEnabled = false
    }

    /**
     * Maps the chat type and tab to sendType: 1 single chat, 2 normal, 3 lucky, 4 exclusive. A
     * group chat with an unrecognised typeSet falls back to 1. Each case checks only its visible
     * fields and stops with a toast when one is blank.
     */
    private fun checkBeforeSend() {
        if (!RedPacketSendAuth.canSend(this)) {
            getString(R.string.red_packet_need_apply).showToast()
            return
        }
        //分类 1单聊 2普通 3拼手气 4专属
        val sendType: Int
        if (channelType == 1) {
            // 单聊
            if (binding.etRedMoneyAll.text.toString().isBlank()) {
                getString(R.string.red_err_total_empty).showToast()
                return
            }

            sendType = 1
        } else {
            //群聊
            when (typeSet) {
                //普通红包
                0 -> {
                    val num = binding.etRedNum.text.toString()
                    val one = binding.etRedMoneyOne.text.toString()
                    val all = binding.etRedMoneyAll.text.toString()
                    val needMoney = if (isBondMode()) all.isBlank() else one.isBlank()
                    if (num.isBlank() || needMoney) {
                        getString(R.string.red_err_num_or_unit_empty).showToast()
                        return
                    }
                    sendType = 2
                }
                //拼手气红包
                1 -> {
                    val num = binding.etRedNum.text.toString()
                    val total = binding.etRedMoneyAll.text.toString()
                    if (num.isBlank()) {
                        getString(R.string.red_err_num_empty).showToast()
                        return
                    }
                    if (total.isBlank()) {
                        getString(R.string.red_err_total_empty).showToast()
                        return
                    }
                    sendType = 3
                }
                //专属
                2 -> {
                    val toName = binding.tvRedChose.text.toString()
                    val total = binding.etRedMoneyAll.text.toString()
                    if (toName.isBlank()) {
                        getString(R.string.red_err_select_receiver).showToast()
                        return
                    }
                    if (total.isBlank()) {
                        getString(R.string.red_err_total_empty).showToast()
                        return
                    }
                    sendType = 4
                }
                else -> sendType = 1
            }
        }

        // BigDecimal(String) throws on empty or malformed text, so both amounts fall back to zero.
        // allMoney stays empty until the first edit fires the watcher.
        val ipt = binding.etRedNum.text.toString()
        val amount = try {
            BigDecimal(allMoney)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        val unitAmount = try {
            BigDecimal(binding.etRedMoneyOne.text.toString())
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        val bless = binding.etRedBlessing.text.toString()
        // Prefers the cached user's uid and falls back to the login user id. If both are blank, it
        // aborts with a toast.
        val fromUid = UserCache.instance.user?.uid?.trim().orEmpty().ifEmpty {
            BaseApp.inst().loginUserId()?.trim().orEmpty()
        }
        if (fromUid.isEmpty()) {
            getString(R.string.red_err_from_uid).showToast()
            return
        }
        // Falls back from the channel id to the cached uid and then the login id, so a missing
        // channel still yields a session id.
        val sessionId = channelId?.trim().orEmpty().ifEmpty {
            UserCache.instance.user?.uid?.trim().orEmpty()
        }.ifEmpty {
            BaseApp.inst().loginUserId()?.trim().orEmpty()
        }
        // The normal red packet sends the raw per-packet amount, and every other case sends the
        // rounded total. Example: count 3 and per-packet 1.5 sends 1.5, not 4.50.
        val redPacketAmount = if (typeSet == 0 && !isBondMode()) unitAmount else amount
        // Falls back to 1 when the count is blank or not an integer. For example, single chat
        // never fills the count.
        val totalCount = ipt.toIntOrNull() ?: 1
        // Uses the login certificate's nickname when present. Otherwise users matched by
        // Constants.isGfUser get the assistant name formatted with the app name, and everyone else
        // gets the default nickname.
        val redPacketNickname = BaseApp.inst().loginCertificate?.nickname
            ?: if (Constants.isGfUser(UserCache.instance.user?.uid)) {
                getString(
                    R.string.red_sender_nickname_assistant,
                    getString(io.openim.android.ouicore.R.string.app_name)
                )
            } else {
                getString(R.string.red_sender_nickname_default)
            }
        viewModel.sendRedPacket(
            sessionId,
            channelType,
            sendType,
            redPacketAmount,
            totalCount,
            fromUid,
            redPacketNickname,
            when (sendType) {
                4 -> to_uid
                1 -> channelId.orEmpty()
                else -> ""
            },
            when (typeSet) {
                2 -> to_name
                else -> ""
            },
            bless.ifEmpty { getString(R.string.string_red_blessing) },
            red_packet_type = if (isBondMode()) 2 else 1,
        )
    }

    /**
     * Order matters: the intent is read first, then the main-type UI and tab state are set. The
     * tab list is bound before the preset, and the watchers are attached last.
     */
    override fun ActivitySendRedPacketBinding.initView() {
        redPacketTypeTabModels = listOf(
            getString(R.string.red_packet_normal),
            getString(R.string.red_packet_lucky),
            getString(R.string.red_packet_only),

            ).map { RedTabItem(it) }
        // Missing extras give an empty channel id and single-chat type 1.
        channelId = intent.getStringExtra(H9b2be54f._se_v1("").intern()) ?: ""
        channelType = intent.getIntExtra(H9b2be54f._se_v1("").intern(), 1)

        // The toggle row and the standalone title are mutually exclusive, depending on the bond
        // feature flag.
        llMainType.visibleOrGone(bondEnabled)
        tvPageTitle.visibleOrGone(!bondEnabled)
        // Re-running selectRedTypeTab is needed because tab 0's visible amount field depends on
        // the main type. A typeSet still at -1 falls back to tab 0, and updateMoneyView then
        // applies the other formula.
        tvMainSendRed.click {
            if (mainTypeSet == MAIN_TYPE_RED) return@click
            mainTypeSet = MAIN_TYPE_RED
            applyMainTypeUi()
            selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        tvMainSendBond.click {
            if (mainTypeSet == MAIN_TYPE_BOND) return@click
            mainTypeSet = MAIN_TYPE_BOND
            applyMainTypeUi()
            selectRedTypeTab(if (typeSet < 0) 0 else typeSet)
            updateMoneyView()
        }
        applyMainTypeUi()
        // 单聊固定为拼手气
        if (channelType == 1) {
            llRedNum.gone()
            llRedMoneyAll.visible()
            llRedChose.gone()
            llRedMoneyOne.gone()
            tabLayout.gone()
            typeSet = 1
        } else {
            typeSet = 0
            selectRedTypeTab(0)
        }

        // Each bound row is highlighted and underlined when its position equals typeSet. A click
        // selects that tab and rebinds every row so only the new one stays highlighted.
        tabLayout.setup {
            // 注册条目类型（layout -> data class）
            addType<RedTabItem>(R.layout.item_red_tab)
            onBind {
                // 从viewBinding属性获取视图绑定
                getBinding<ItemRedTabBinding>().tv.text =
                    getModel<RedTabItem>().text
                getBinding<ItemRedTabBinding>().tv.isEnabled =
                    typeSet == layoutPosition
                getBinding<ItemRedTabBinding>().view.visibleOrGone(
                    typeSet == layoutPosition
                )
            }
            // 点击 item 触发刷新绑定内容
            R.id.llRed.onClick {
                selectRedTypeTab(layoutPosition)
                this@setup.notifyDataSetChanged()
            }
        }.models = redPacketTypeTabModels
        // Runs after the adapter exists because it calls notifyDataSetChanged on it.
        applyExclusivePresetIfNeeded()
        applySendAuthUi()
        // Opens the member picker for this channel. The choice comes back through the GroupMember
        // event handled in initObserve.
        llRedChose.click {
            this@SendRedPacketActivity.startPage(
                SelectMemberActivity::class.java,
                bundleOf(H9b2be54f._se_v1("").intern() to channelId)
            )
        }
        btSendRed.click {
            checkBeforeSend()
        }
        // Attached last, so text cleared earlier in initView does not fire them. The total label
        // is first filled on the first edit.
        setupAmountWatcher()
    }
}
