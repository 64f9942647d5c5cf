/*
 * Builds the profile tab: a header with name, avatar and optional level badge, feature-gated quick
 * entries, a meeting banner and a RecyclerView of function rows. initView must run first, because
 * it builds the row list from the mine_function_keys string array and hands that same list to the
 * adapter. User data then arrives by two paths. The view model's home UI state feeds updateUI,
 * which writes per-row text through patchFunctionContent, while the cached user flow drives the
 * name, avatar and badge. Row taps branch on the row's dynamic field and target activity, and some
 * pass through the real-name verification guard.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.bean.MineDynamicField
import com.telrotro.app.bean.MineFunction
import com.telrotro.app.databinding.FragmentMineBinding
import com.telrotro.app.databinding.ItemMineFunctionBinding
import com.telrotro.app.login.AccountSession
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.app.ui.lottery.LuckyWheelActivity
import com.telrotro.app.ui.mall.GxtExchangeMallActivity
import com.telrotro.app.ui.meeting.MeetingListActivity
import com.telrotro.app.ui.sign.DailySignActivity
import com.telrotro.app.ui.team.TeamActivity
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.avatarUrlStableKey
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.utils.XLog
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * Most behaviour is chosen at runtime from boolean resources, so one layout serves several
 * configurations; the two cache keys below are shared between the user-flow collector and
 * bindLevelBadge.
 */
class MineFragment : ShyBaseFragment<MineViewModel, FragmentMineBinding>() {

    /** 上次加载的头像地址 key，未变化时不重复触发 [loadImg] */
    private var lastAvatarUrlLoaded: String? = null

    /** 等级标签图的上次加载 key，与头像缓存策略一致 */
    private var lastLevelBadgeUrlLoaded: String? = null

    /**
     * 展示等级标签；未开启展示开关或 URL 为空时隐藏。
     */
    private fun FragmentMineBinding.bindLevelBadge(detailPic: String?) {
        // The feature flag is checked before the URL, so with the flag off the badge stays hidden
        // and the cached key is left untouched.
        val show = resources.getBoolean(R.bool.feature_mine_show_level_badge)
        if (!show) {
            ivLevelBadge.visibleOrGone(false)
            return
        }
        val url = detailPic?.takeIf { it.isNotBlank() }
        // Clearing the key and the drawable for a null or blank URL means a later non-blank URL,
        // even the same one as before, is loaded again instead of being skipped.
        if (url == null) {
            lastLevelBadgeUrlLoaded = null
            ivLevelBadge.setImageDrawable(null)
            ivLevelBadge.visibleOrGone(false)
            return
        }
        // The stable key, not the raw URL, is compared, so two URLs that map to the same key count
        // as unchanged and skip loadImg.
        val key = avatarUrlStableKey(url)
        if (key == lastLevelBadgeUrlLoaded) {
            // Same key as last time: only visibility is restored, with no new image request.
            ivLevelBadge.visibleOrGone(true)
            return
        }
        // The key is stored before loading, so a repeated emission with the same URL returns early
        // even while the first load is still running.
        lastLevelBadgeUrlLoaded = key
        ivLevelBadge.visibleOrGone(true)
        ivLevelBadge.loadImg(
            url,
            isCrossFade = false,
            imageLoadScene = H9b2be54f._se_v1("").intern(),
            imageLoadExtra = mapOf(
                H9b2be54f._se_v1("").intern() to H9b2be54f._se_v1("").intern(),
            ),
        )
    }

    /**
     * 会议横幅：按开关显示，横幅与操作按钮均进入会议列表。
     */
    private fun FragmentMineBinding.bindMeetingBanner() {
        // The banner is looked up by id rather than through the binding field, and the method
        // returns quietly when the inflated layout has no such view.
        val banner = root.findViewById<View>(R.id.clMeetingBanner) ?: return
        val show = resources.getBoolean(R.bool.feature_meeting)
        banner.visibleOrGone(show)
        if (!show) {
            return
        }
        // One lambda is shared so the banner body and its action button both open the meeting
        // list.
        val openMeetingList = {
            startPage(MeetingListActivity::class.java)
        }
        banner.click {
            openMeetingList()
        }
        // The action button is optional as well; when it is missing only the banner itself is
        // clickable.
        root.findViewById<View>(R.id.tvMeetingBannerAction)?.click {
            openMeetingList()
        }
    }

    /**
     * Registers three independent sources: the home UI state, which feeds updateUI, the
     * verification navigation result, and the global user cache flow.
     */
    override fun initObserve() {
        // Only states carrying a non-null userInfo reach updateUI; null user info leaves the
        // current rows unchanged.
        collectUiState(viewModel.mineHomeUiState) { state ->
            state.userInfo?.also(::updateUI)
        }

        // Emits after viewModel.verificationGet(), which the function-row click handler calls. A
        // result with no verification record opens the submission screen; any existing record
        // opens the status screen.
        viewModel.verificationNav.observe(viewLifecycleOwner) { ver ->
            if (ver?.verification == null) {
                startPage(RealNameVerificationActivity::class.java)
            } else {
                startPage(VerificationStatusActivity::class.java)
            }
        }

        // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
        // restarts it on return, so the cache keys below are what stop every restart from
        // reloading images.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.getInstance().userFlow.collect { user ->
                    if (user == null) {
                        // A logged-out or missing user resets both keys, so the next user's avatar
                        // and badge always load even if their URLs match the previous ones.
                        lastAvatarUrlLoaded = null
                        lastLevelBadgeUrlLoaded = null
                        return@collect
                    }
                    binding.tvName.text = user.name
                    val avatarUrl = user.avatarDisplayUrl()
                    val key = avatarUrlStableKey(avatarUrl)
                    // Example: two emissions with the same avatar URL but a changed name update
                    // tvName both times, yet call loadImg only once.
                    if (key != lastAvatarUrlLoaded) {
                        lastAvatarUrlLoaded = key
                        binding.ivAvatar.loadImg(
                            avatarUrl,
                            R.drawable.ic_default_avatar,
                            isCircle = true,
                            isCrossFade = false,
                            imageLoadScene = H9b2be54f._se_v1("").intern(),
                            imageLoadExtra = mapOf(H9b2be54f._se_v1("").intern() to user.uid),
                        )
                    }
                    // Runs on every non-null emission; bindLevelBadge applies its own key check,
                    // so unchanged badges cost no reload.
                    binding.bindLevelBadge(user.userLevelInfo?.detailPic)
                }
            }
        }
    }

    /**
     * Row order follows the string array. mapNotNull drops keys that are unknown or whose feature
     * is switched off, and an empty array gives an empty list.
     */
    private fun buildMineFunctionList(ctx: Context): List<MineFunction> {
        val keys = ctx.resources.getStringArray(R.array.mine_function_keys)
        return keys.mapNotNull { mineFunctionForKey(ctx, it) }
    }

    /**
     * 按配置 key 生成功能行模型；未知 key 或对应功能未开启时返回 null。
     */
    private fun mineFunctionForKey(ctx: Context, key: String): MineFunction? {
        // Each branch compares against a fixed configured key. Rows with a dynamicField get their
        // text later through patchFunctionContent, and rows with an activity class open it from
        // the click handler.
        return when (key) {
            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_phone,
                ctx.getString(R.string.mine_func_phone),
                showArrow = false,
                dynamicField = MineDynamicField.PHONE,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_invite_code,
                ctx.getString(R.string.mine_func_invite_code),
                showArrow = false,
                dynamicField = MineDynamicField.INVITE_CODE,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_permission_manage,
                ctx.getString(R.string.permission_manage_title),
                AppPermissionManageActivity::class.java,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_version,
                ctx.getString(R.string.mine_func_version_label),
                dynamicField = MineDynamicField.VERSION,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_change_password,
                ctx.getString(R.string.mine_func_change_password),
                ChangePasswordActivity::class.java,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_change_password,
                ctx.getString(R.string.mine_func_payment_password),
                dynamicField = MineDynamicField.PAYMENT_PASSWORD,
            )

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_settings,
                ctx.getString(R.string.mine_func_settings),
                SettingsActivity::class.java,
            )

            // Feature-gated rows return null when their boolean is false, so they vanish from the
            // list, not just from view.
            H9b2be54f._se_v1("").intern() -> if (!ctx.resources.getBoolean(R.bool.feature_real_name_verification)) {
                null
            } else {
                MineFunction(
                    R.drawable.ic_mine_function_real_name,
                    ctx.getString(R.string.mine_func_real_name),
                    RealNameVerificationActivity::class.java,
                )
            }

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.ic_mine_function_invite_code,
                ctx.getString(R.string.mine_func_invite_friends),
                InviteFriendsActivity::class.java,
            )

            H9b2be54f._se_v1("").intern() -> if (!ctx.resources.getBoolean(R.bool.feature_shipping_address)) {
                null
            } else {
                MineFunction(
                    R.drawable.ic_mine_function_shipping_address,
                    ctx.getString(R.string.shipping_address_title),
                    ShippingAddressActivity::class.java,
                )
            }

            H9b2be54f._se_v1("").intern() -> if (!ctx.resources.getBoolean(R.bool.feature_mine_withdrawal_account_entry)) {
                null
            } else {
                MineFunction(
                    R.drawable.ic_mine_function_withdraw_account,
                    ctx.getString(R.string.mine_func_withdrawal_account),
                    WithdrawalAccountActivity::class.java,
                )
            }

            // The wallet record row appears if either the withdrawal entry or the GXT wallet style
            // is enabled, and is dropped only when both are off.
            H9b2be54f._se_v1("").intern() -> {
                val withdrawal = ctx.resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)
                val gxt = ctx.resources.getBoolean(R.bool.feature_wallet_gxt_style)
                if (!withdrawal && !gxt) {
                    null
                } else {
                    MineFunction(
                        R.drawable.ic_mine_function_wallet_record,
                        ctx.getString(R.string.mine_func_wallet_record),
                        WithdrawalWalletActivity::class.java,
                    )
                }
            }

            // The balance row always exists, but its target follows a fixed precedence:
            // withdrawal, then GXT, then multi-asset, then the plain balance screen. Example:
            // withdrawal false, gxt true, xgfc true selects GxtWalletActivity.
            H9b2be54f._se_v1("").intern() -> {
                val withdrawal = ctx.resources.getBoolean(io.openim.android.ouicore.R.bool.config_mine_show_withdrawal_entry)
                val gxt = ctx.resources.getBoolean(R.bool.feature_wallet_gxt_style)
                val xgfc = ctx.resources.getBoolean(R.bool.feature_wallet_multi_asset)
                val target = when {
                    withdrawal -> WithdrawalActivity::class.java
                    gxt -> GxtWalletActivity::class.java
                    xgfc -> XgfcWalletActivity::class.java
                    else -> WalletBalanceActivity::class.java
                }
                MineFunction(
                    R.drawable.ic_mine_function_balance,
                    ctx.getString(R.string.mine_func_balance),
                    target,
                    dynamicField = MineDynamicField.BALANCE,
                )
            }

            H9b2be54f._se_v1("").intern() -> MineFunction(
                R.drawable.main_ic_nav_team,
                ctx.getString(R.string.my_team_title),
                TeamActivity::class.java,
            )

            H9b2be54f._se_v1("").intern() -> if (!ctx.resources.getBoolean(R.bool.feature_daily_sign)) {
                null
            } else {
                MineFunction(
                    R.drawable.ic_mine_function_daily_sign,
                    ctx.getString(R.string.daily_sign_title),
                    DailySignActivity::class.java,
                )
            }

            else -> null
        }
    }

    /**
     * Mutates the model in place and refreshes one row by index, relying on the adapter's models
     * being this same list, which initView assigns. Fields with no row in the current
     * configuration are ignored.
     */
    private fun patchFunctionContent(field: MineDynamicField, content: String) {
        val idx = function.indexOfFirst { it.dynamicField == field }
        if (idx < 0) {
            return
        }
        function[idx].content = content
        binding.rvFunction.bindingAdapter.notifyItemChanged(idx)
    }

    /**
     * Assigned in initView; every patchFunctionContent call depends on initView having run first.
     */
    private lateinit var function: List<MineFunction>

    private fun showFeatureComingSoon() {
        showToast(getString(R.string.feature_coming_soon))
    }

    /**
     * Fills the header account text and the dynamic rows from the fetched user info. Each patch is
     * a no-op when its row is not configured.
     */
    private fun updateUI(data: MineUseInfo) {
        binding.run {
            // The same flag picks short_no or uid for the copy button in initView, so the shown
            // and copied account values match.
            val communityId = if (resources.getBoolean(R.bool.feature_mine_community_account_use_invite_code)) {
                data.short_no
            } else {
                data.uid
            }
            tvActing.text = getString(R.string.mine_community_account, communityId)
            // When the amount is hidden no content is written, and onBind also hides the text view
            // for that row.
            if (!resources.getBoolean(R.bool.feature_mine_hide_balance_amount)) {
                patchFunctionContent(
                    MineDynamicField.BALANCE,
                    String.format(
                        H9b2be54f._se_v1("").intern(),
                        BigDecimal(data.balance).setScale(2, RoundingMode.HALF_UP).toDouble(),
                    ),
                )
            }
            patchFunctionContent(MineDynamicField.PHONE, data.phone)
            patchFunctionContent(MineDynamicField.INVITE_CODE, data.short_no)
            // The payment password row shows set or unset text only when its status is not hidden;
            // onBind applies the same flag.
            if (!resources.getBoolean(R.bool.feature_mine_hide_payment_password_status)) {
                patchFunctionContent(
                    MineDynamicField.PAYMENT_PASSWORD,
                    getString(
                        if (data.isSetPayPassword) R.string.mine_payment_password_set else R.string.mine_payment_password_unset,
                    ),
                )
            }
            // If the package lookup throws, the error is logged and the version row keeps whatever
            // content it already had.
            try {
                patchFunctionContent(
                    MineDynamicField.VERSION,
                    getString(
                        R.string.app_version_v,
                        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName,
                    ),
                )
            } catch (e: PackageManager.NameNotFoundException) {
                XLog.e(e)
            }
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; all state is built in initView.
         */
        fun newInstance(): MineFragment = MineFragment()
    }

    override fun FragmentMineBinding.initView() {
        val ctx = requireContext()
        // Must come before the adapter setup below and before any updateUI call, because
        // patchFunctionContent reads this list.
        function = buildMineFunctionList(ctx)
        // The hz design hides the shared title bar; otherwise the bar is sized for the status bar
        // and given the screen title.
        if (resources.getBoolean(R.bool.feature_mine_hz_design)) {
            mainTabTitleBar.root.visibleOrGone(false)
        } else {
            mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
            mainTabTitleBar.tvTitleBarTitle.text = ctx.getString(R.string.mine_screen_title)
        }
        llMineQuickEntries.visibleOrGone(resources.getBoolean(R.bool.feature_mine_quick_entries))
        bindMeetingBanner()
        // Three quick-entry layouts exist: hz design with the sign, lottery and team set; hz
        // design alone; and the default. The same entry views get different actions in each.
        if (resources.getBoolean(R.bool.feature_mine_hz_design) &&
            resources.getBoolean(R.bool.feature_mine_quick_entries_sign_lottery_team)
        ) {
            // 快捷入口：签到、抽奖（未开启时提示敬请期待）、邀请好友
            llDailySignEntry.click {
                // Daily sign is reached only through the real-name guard, with the page launch
                // passed as the callback.
                RealNameVerificationGuard.ensureVerified(requireActivity() as AppCompatActivity) {
                    startPage(DailySignActivity::class.java)
                }
            }
            llMineTeamEntry.click {
                // The lucky wheel is read at tap time, so the flag decides between the guarded
                // launch and the coming-soon toast on each click.
                if (resources.getBoolean(R.bool.feature_lucky_wheel_native)) {
                    RealNameVerificationGuard.ensureVerified(requireActivity() as AppCompatActivity) {
                        startPage(LuckyWheelActivity::class.java)
                    }
                } else {
                    showFeatureComingSoon()
                }
            }
            root.findViewById<View>(R.id.llMineInviteEntry)?.click {
                startPage(InviteFriendsActivity::class.java)
            }
        } else if (resources.getBoolean(R.bool.feature_mine_hz_design)) {
            // In the plain hz design this entry opens the exchange mall instead of daily sign, or
            // shows the coming-soon toast when the native mall is off.
            llDailySignEntry.click {
                if (resources.getBoolean(R.bool.feature_exchange_mall_gxt_native)) {
                    startPage(GxtExchangeMallActivity::class.java)
                } else {
                    showFeatureComingSoon()
                }
            }
            llMineTeamEntry.click {
                if (resources.getBoolean(R.bool.feature_lucky_wheel_native)) {
                    RealNameVerificationGuard.ensureVerified(requireActivity() as AppCompatActivity) {
                        startPage(LuckyWheelActivity::class.java)
                    }
                } else {
                    showFeatureComingSoon()
                }
            }
            root.findViewById<View>(R.id.llMineInviteEntry)?.click {
                startPage(InviteFriendsActivity::class.java)
            }
            root.findViewById<View>(R.id.ivCopyCommunityAccount)?.click {
                // Copies from the latest UI state value, not from the displayed text; nothing
                // happens before user info has loaded or when the value is blank.
                val user = viewModel.mineHomeUiState.value.userInfo ?: return@click
                val copiedValue = if (resources.getBoolean(R.bool.feature_mine_community_account_use_invite_code)) {
                    user.short_no
                } else {
                    user.uid
                }
                if (copiedValue.isNotBlank()) {
                    copyTxt(copiedValue, requireContext())
                }
            }
        } else {
            // Default layout: daily sign is guarded while the team entry opens directly with no
            // verification.
            llDailySignEntry.click {
                RealNameVerificationGuard.ensureVerified(requireActivity() as AppCompatActivity) {
                    startPage(DailySignActivity::class.java)
                }
            }
            llMineTeamEntry.click {
                startPage(TeamActivity::class.java)
            }
        }
        // The four-block quick entry style uses a gap divider between rows instead of a horizontal
        // line.
        val dividerRes = if (resources.getBoolean(R.bool.feature_mine_quick_entries_sign_lottery_team)) {
            R.drawable.divider_mine_function_gap
        } else {
            R.drawable.divider_horizontal
        }
        rvFunction.divider(dividerRes)
            .setup {
                addType<MineFunction>(R.layout.item_mine_function)
                onBind {
                    val b = getBinding<ItemMineFunctionBinding>()
                    val m = getModel<MineFunction>()
                    b.ivIcon.setImageResource(m.icon)
                    b.tvFun.text = m.name

                    // Content is hidden only for the row whose field matches the enabled flag;
                    // every other row shows its content, which may still be empty before updateUI
                    // runs.
                    val hideBalanceAmount = resources.getBoolean(R.bool.feature_mine_hide_balance_amount) &&
                        m.dynamicField == MineDynamicField.BALANCE
                    val hidePaymentPasswordStatus = resources.getBoolean(R.bool.feature_mine_hide_payment_password_status) &&
                        m.dynamicField == MineDynamicField.PAYMENT_PASSWORD
                    if (hideBalanceAmount || hidePaymentPasswordStatus) {
                        // Text is cleared as well as hidden, so a recycled holder cannot carry a
                        // previous row's value.
                        b.tvContent.text = ""
                        b.tvContent.visibleOrGone(false)
                    } else {
                        b.tvContent.visibleOrGone(true)
                        b.tvContent.text = m.content
                    }
                    // In the four-block style the version row loses its arrow even when showArrow
                    // is true.
                    val hideVersionArrowInFourBlock =
                        resources.getBoolean(R.bool.feature_mine_quick_entries_sign_lottery_team) &&
                            m.dynamicField == MineDynamicField.VERSION
                    b.ivMore.visibleOrGone(m.showArrow && !hideVersionArrowInFourBlock)
                    // Only the invite code row shows the copy label and makes its value area
                    // clickable and focusable; other rows leave taps on that area to the item
                    // click.
                    val isInviteCodeEntry = m.dynamicField == MineDynamicField.INVITE_CODE
                    b.tvCopy.visibleOrGone(isInviteCodeEntry)
                    b.llValueEnd.isClickable = isInviteCodeEntry
                    b.llValueEnd.isFocusable = isInviteCodeEntry
                }
                // Copies the invite code from the model content; the field check guards against
                // taps from other rows, and blank content copies nothing.
                R.id.llValueEnd.onClick {
                    val entry = getModel<MineFunction>()
                    if (entry.dynamicField != MineDynamicField.INVITE_CODE) {
                        return@onClick
                    }
                    val text = entry.content
                    if (text.isNotBlank()) {
                        copyTxt(text, requireContext())
                    }
                }
                // Handled in order: invite code rows ignore item taps, balance and payment
                // password can be switched off with a toast, payment password and version have
                // their own actions, and any other row opens its target activity. Rows with
                // neither an action nor a target, such as phone, do nothing.
                R.id.clItem.onClick {
                    val model = getModel<MineFunction>()
                    if (model.dynamicField == MineDynamicField.INVITE_CODE) {
                        return@onClick
                    }
                    if (model.dynamicField == MineDynamicField.BALANCE && !resources.getBoolean(R.bool.feature_mine_wallet_entry_enabled)) {
                        showFeatureComingSoon()
                        return@onClick
                    }
                    if (model.dynamicField == MineDynamicField.PAYMENT_PASSWORD) {
                        if (!resources.getBoolean(R.bool.feature_mine_payment_password_entry_enabled)) {
                            showFeatureComingSoon()
                            return@onClick
                        }
                        // A missing user counts as not set, so the payment password screen opens
                        // in its unset mode.
                        val user = viewModel.mineHomeUiState.value.userInfo
                        startPage(
                            PaymentPasswordActivity::class.java,
                            PaymentPasswordActivity.args(user?.isSetPayPassword == true),
                        )
                        return@onClick
                    }
                    if (model.dynamicField == MineDynamicField.VERSION) {
                        // A tap on the version row runs the upgrade check with true passed as the
                        // second argument.
                        AppUpgradeChecker.check(requireActivity(), true)
                        return@onClick
                    }
                    model.targetActivity?.also {
                        // Targets whose class name contains the configured fragment do not open
                        // directly; they ask the view model for verification status, and the
                        // observer in initObserve picks the screen.
                        if (it.name.contains(H9b2be54f._se_v1("").intern())) {
                            viewModel.verificationGet()
                        } else if (it == WithdrawalAccountActivity::class.java) {
                            // The withdrawal account screen always passes through the guard with
                            // force set to true, whatever the gate setting is.
                            RealNameVerificationGuard.ensureVerified(
                                requireActivity() as AppCompatActivity,
                                onVerified = { startPage(it) },
                                force = true,
                            )
                        } else if (
                            RealNameVerificationGuard.isGateEnabled(this@MineFragment) &&
                            (
                                model.dynamicField == MineDynamicField.BALANCE ||
                                    it == DailySignActivity::class.java
                            )
                        ) {
                            RealNameVerificationGuard.ensureVerified(requireActivity() as AppCompatActivity) {
                                startPage(it)
                            }
                        } else {
                            startPage(it)
                        }
                    }
                }
            }.models = function

        // The header info area opens the personal profile.
        slInfo.click {
            startPage(PersonalProfileActivity::class.java)
        }
        tvLogout.click {
            // Logout runs only after the user confirms the dialog.
            CommonDialogShowUtils.showConfirmDialog(
                requireContext(),
                title = getString(R.string.mine_logout_title),
                content = getString(R.string.mine_logout_message),
                clickSureListener = {
                    AccountSession.logoutToLogin(requireActivity())
                },
            )
        }

    }

    /**
     * 返回本页时刷新用户信息。
     */
    override fun onResume() {
        // Requests fresh user info on each resume; the result reaches updateUI through the home UI
        // state collected in initObserve.
        super.onResume()
        viewModel.fetchUserInfo(false)
    }

}
