/*
 * Shows the user's invite team: the invite code, invite counts per level, a member-level badge and
 * a paged list of invited members for the selected level. Resource booleans decide whether one,
 * two or three levels and which rows are shown. initView wires the views and tabs, and initObserve
 * renders the view model's state and the user cache flow. Each onResume resets the local list and
 * render markers and requests page 1 again. A page from the state is merged only when
 * evaluateTeamMemberPageApply allows it, and both scrolling and each render ask for the next page
 * once the content bottom is within 48dp.
 */
package com.telrotro.app.ui.team

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentTeamBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.debug.TeamDebugHostUi
import com.telrotro.app.vm.TeamUiState
import com.telrotro.app.vm.TeamViewModel
import com.telrotro.app.vm.evaluateTeamMemberPageApply
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.avatarUrlStableKey
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

class TeamFragment : ShyBaseFragment<TeamViewModel, FragmentTeamBinding>() {

    /**
     * Holds members from every applied page of the selected level; the adapter receives a copy
     * after each merge.
     */
    private val memberList = ArrayList<TeamMemberItem>()
    /**
     * Starts at 1 and changes only through tab clicks, which refuse levels hidden by the flags.
     */
    private var selectedLevel = 1
    /**
     * These two markers hold the level and page of the last applied page and go to
     * evaluateTeamMemberPageApply; every reset puts both back to 0.
     */
    private var lastRenderedMemberLevel = 0
    private var lastRenderedMemberPage = 0
    /**
     * Holds the stable key of the last loaded badge, so repeated user emissions with the same
     * picture don't reload it; null makes the next non-blank picture load.
     */
    private var lastLevelBadgeUrlLoaded: String? = null

    /**
     * Lazy because resources need an attached context; each flag is read once and kept for the
     * fragment's life.
     */
    private val oneLevelOnly: Boolean by lazy { resources.getBoolean(R.bool.feature_team_one_level_only) }
    /**
     * If both flags are set, oneLevelOnly wins and only one level is shown.
     */
    private val showThreeLevels: Boolean by lazy {
        resources.getBoolean(R.bool.feature_team_three_levels) && !oneLevelOnly
    }
    override fun initObserve() {
        // 观察 UserCache 变更并刷新会员等级图
        lifecycleScope.launch {
            // Collects only while the fragment is started and restarts collection on each new
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { userInfo ->
                    if (userInfo == null) {
                        // A null user clears the key, so the badge loads again when a user
                        // arrives, even if it has the same URL.
                        lastLevelBadgeUrlLoaded = null
                        return@collect
                    }
                    bindMyLevelBadge(userInfo.userLevelInfo?.detailPic)
                }
            }
        }

        collectUiState(this, viewModel.uiState) { state ->
            PageStatusViews.bind(state.pageStatus, listOf(binding.rvMembers), binding.tvEmpty)

            state.teamInfo?.let { info ->
                // 邀请码优先 inviteCode，为空时回退 shortNo
                val inviteCode = info.inviteCode.ifBlank { info.shortNo }
                // 各层人数为 0 时回退 levelOneCount 等字段
                val l1 = ifZero(info.level1Count) { info.levelOneCount }
                val l2 = ifZero(info.level2Count) { info.levelTwoCount }
                val l3 = ifZero(info.level3Count) { info.levelThreeCount }
                binding.tvInviteCode.text = inviteCode.ifBlank { StringDecoder._se_v1("").intern() }
                binding.tvCopy.visibility = if (inviteCode.isNotBlank()) View.VISIBLE else View.GONE
                // Prefers totalInviteCount, then inviteTotal, and sums the levels only when both
                // are 0. For example, with l1=3, l2=2 and l3=1 the sum is 6, and l3 is included
                // even when the third level is hidden.
                val total = ifZero(info.totalInviteCount) { info.inviteTotal }.takeIf { it != 0 }
                    ?: (l1 + l2 + l3)
                binding.tvMyTeamCount.text = getString(
                    R.string.team_member_count_fmt,
                    if (oneLevelOnly) l1 else total
                )
                binding.tvInviteTotal.text = if (oneLevelOnly) l1.toString() else total.toString()
                binding.tvInviteToday.text = ifZero(info.todayNewCount) { info.todayNew }.toString()
                binding.tvInviteLevel.text = if (oneLevelOnly) {
                    l1.toString()
                } else {
                    val sep = StringDecoder._se_v1("").intern()
                    // With two levels l3 is left out, so l1=3 and l2=2 render as 3, the separator,
                    // then 2.
                    if (showThreeLevels) "${l1}${sep}${l2}${sep}${l3}" else "${l1}${sep}${l2}"
                }
                binding.tvTabLevelOne.text = getString(R.string.team_tab_level_one_count, l1)
                // Texts of hidden tabs are not updated.
                if (!oneLevelOnly) {
                    binding.tvTabLevelTwo.text = getString(R.string.team_tab_level_two_count, l2)
                }
                if (showThreeLevels) {
                    binding.tvTabLevelThree.text = getString(R.string.team_tab_level_three_count, l3)
                }
            }

            state.teamMembers?.let { page ->
                val applyDecision = evaluateTeamMemberPageApply(
                    membersLevel = state.membersLevel,
                    currentPage = state.currentPage,
                    teamMembers = page,
                    selectedLevel = selectedLevel,
                    lastRenderedLevel = lastRenderedMemberLevel,
                    lastRenderedPage = lastRenderedMemberPage
                )
                // A rejected page leaves the list and markers as they were, but the footer below
                // is still rebound.
                if (!applyDecision.shouldApply) return@let
                // A reset, for example for a new level's first page, stops pages of different
                // levels from mixing.
                if (applyDecision.shouldResetList) {
                    memberList.clear()
                }
                memberList.addAll(page.list)
                lastRenderedMemberLevel = applyDecision.renderedLevel
                lastRenderedMemberPage = applyDecision.renderedPage
                // Passing a copy keeps later changes to memberList out of the adapter until the
                // next assignment.
                binding.rvMembers.bindingAdapter.models = memberList.toList()
                // Posted so the check runs after the new rows are laid out. A list too short to
                // fill the screen then requests further pages with no scrolling, until it fills or
                // hasMore is false.
                binding.teamScrollView.post { maybeLoadNextPageIfNearBottom() }
            }
            // Runs for every state, including states with no member page.
            bindNoMoreFooter(state)
        }
    }

    private fun bindNoMoreFooter(state: TeamUiState) {
        // 仅在已加载到末页且列表非空时展示
        binding.tvNoMore.visibility =
            if (state.pageStatus != 1 || state.hasMore || memberList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Converts dp to px and truncates, so 48 at density 2.75 gives 132.
     */
    private fun dp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** 滚动时检查是否接近底部，接近时拉取同层级下一页 */
    private fun FragmentTeamBinding.setupAutoLoadMoreOnScroll() {
        teamScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maybeLoadNextPageIfNearBottom()
        })
    }

    /** 根据昵称/手机号脱敏展示邀请人，可通过开关切换展示模式 */
    private fun invitedUserText(item: TeamMemberItem): String {
        // A real name is used only when the flag is on and the item returns one; otherwise the
        // text falls back to the masked phone or name.
        if (resources.getBoolean(R.bool.feature_team_member_real_name)) {
            item.verifiedRealNameOrNull()?.let { return it }
        }
        return maskPhoneOrName(item.phone, item.nickname)
    }

    /** 当底部可见区距离滚动容器底部小于阈值时，触发下一页加载 */
    private fun maybeLoadNextPageIfNearBottom() {
        // Reached from posted callbacks and scroll events, so it stops when the binding is gone or
        // the fragment is detached.
        val b = bindingOrNull ?: return
        if (!isAdded) return
        val state = viewModel.uiState.value
        // Uses the same status test as the footer, and also requires more pages.
        if (state.pageStatus != 1 || !state.hasMore) return
        val scroll = b.teamScrollView
        val child = scroll.getChildAt(0) ?: return
        val threshold = dp(48)
        val distanceToBottom =
            child.bottom - (scroll.height + scroll.scrollY)
        if (distanceToBottom <= threshold) {
            viewModel.fetchNextPage()
        }
    }

    /**
     * State is cleared before fetching, so the incoming first page is treated as new and not
     * appended.
     */
    private fun reloadTeamData() {
        memberList.clear()
        lastRenderedMemberLevel = 0
        lastRenderedMemberPage = 0
        bindingOrNull?.let { b ->
            b.rvMembers.bindingAdapter.models = emptyList<TeamMemberItem>()
            b.tvNoMore.visibility = View.GONE
            // Returns the view to the top so the new first page is shown from the start.
            b.teamScrollView.scrollTo(0, 0)
        }
        viewModel.fetchTeamInfo()
        if (resources.getBoolean(R.bool.feature_team_show_my_level)) {
            viewModel.fetchUserInfo()
        }
        // Always requests page 1 of the current selectedLevel, so the chosen tab is kept across
        // resumes.
        viewModel.fetchMembers(1, selectedLevel)
    }

    /** 会员等级图；无图时清空图片并重置已加载的 key */
    private fun bindMyLevelBadge(detailPic: String?) {
        // With the flag off the method neither loads nor clears the badge, and the key stays
        // unchanged.
        if (!resources.getBoolean(R.bool.feature_team_show_my_level)) return
        if (detailPic.isNullOrBlank()) {
            lastLevelBadgeUrlLoaded = null
            binding.ivMyLevelBadge.setImageDrawable(null)
            return
        }
        // Compares the avatarUrlStableKey of the URL, not the raw string, and stores the key
        // before loading starts.
        val key = avatarUrlStableKey(detailPic)
        if (key != lastLevelBadgeUrlLoaded) {
            lastLevelBadgeUrlLoaded = key
            binding.ivMyLevelBadge.loadImg(
                detailPic,
                isCrossFade = false,
                imageLoadScene = StringDecoder._se_v1("").intern(),
                imageLoadExtra = mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern())
            )
        }
    }

    /** 手机号保留前三位与后四位打码，不足 11 位时回退昵称或原号码 */
    private fun maskPhoneOrName(phone: String, nickname: String): String {
        // An 11-digit value such as 12345678901 keeps 123 and 8901 around the mask. Shorter values
        // fall back to the nickname, then the raw phone, then a fixed text.
        if (phone.length >= 11) {
            val masked = phone.take(3) + StringDecoder._se_v1("").intern() + phone.takeLast(4)
            if (resources.getBoolean(R.bool.feature_team_hz_design)) return StringDecoder._se_v1("").intern() + masked
            return masked
        }
        return when {
            nickname.isNotBlank() -> nickname
            phone.isNotBlank() -> phone
            else -> StringDecoder._se_v1("").intern()
        }
    }

    /** 优先使用 registerTime（注册时间），缺省回退 inviteTime，兼容时间戳 */
    private fun resolveInviteTime(item: TeamMemberItem): String {
        // Uses registerTime, then inviteTime, then createdAt formatted as a time when it is
        // positive.
        return when {
            item.registerTime.isNotBlank() -> item.registerTime
            item.inviteTime.isNotBlank() -> item.inviteTime
            item.createdAt > 0L -> item.createdAt.toTimeStr()
            else -> StringDecoder._se_v1("").intern()
        }
    }

    /** 数值为 0 时回退到兜底 getter，避免新旧字段二选一丢失 */
    private fun ifZero(value: Int, fallback: () -> Int): Int =
        if (value == 0) fallback() else value

    override fun FragmentTeamBinding.initView() {
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_team)
        val hzDesign = resources.getBoolean(R.bool.feature_team_hz_design)
        if (hzDesign) {
            mainTabTitleBar.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(requireContext(), io.openim.android.ouicore.R.color.color_333333)
            )
        }
        // The back arrow appears only when the host is TeamActivity, and tapping it finishes that
        // activity.
        val standalone = requireActivity() is TeamActivity
        mainTabTitleBar.ivTitleBarLeft.visibility = if (standalone) View.VISIBLE else View.GONE
        if (standalone) {
            mainTabTitleBar.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    if (hzDesign) io.openim.android.ouicore.R.color.color_333333 else android.R.color.white
                )
            )
            mainTabTitleBar.ivTitleBarLeft.click { requireActivity().finish() }
        }
        // Each row shows the invited user's display text and the resolved time, both computed at
        // bind time.
        rvMembers.linear().setup {
            addType<TeamMemberItem>(R.layout.item_team_member)
            onBind {
                val itemBinding = getBinding<ItemTeamMemberBinding>()
                val item = getModel<TeamMemberItem>()
                itemBinding.tvInvitedUser.text = invitedUserText(item)
                itemBinding.tvInviteTime.text = resolveInviteTime(item)
            }
        }
        tvCopy.click {
            // Copies the displayed text; the copy button is hidden when the invite code is blank.
            copyTxt(tvInviteCode.text.toString(), requireContext())
            getString(R.string.mine_invite_copy).showToast()
        }
        tvTabLevelOne.click {
            // Each tab handler ignores a click on the current level and resets the list, markers
            // and footer the same way reload does, but without scrolling or fetching team info. It
            // then requests page 1.
            if (oneLevelOnly || selectedLevel == 1) return@click
            selectedLevel = 1
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(1, 1)
        }
        tvTabLevelTwo.click {
            if (oneLevelOnly || selectedLevel == 2) return@click
            selectedLevel = 2
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(1, 2)
        }
        tvTabLevelThree.click {
            if (!showThreeLevels || selectedLevel == 3) return@click
            selectedLevel = 3
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(1, 3)
        }
        llMyLevelRow.visibility = if (resources.getBoolean(R.bool.feature_team_show_my_level)) View.VISIBLE else View.GONE
        llMyTeamRow.visibility = if (resources.getBoolean(R.bool.feature_team_invite_show_team_row)) View.VISIBLE else View.GONE

        (tvInviteCode.parent as? View)?.visibility =
            if (resources.getBoolean(R.bool.feature_team_show_invite_code)) View.VISIBLE else View.GONE
        // Visibility uses the same flags as applyTabStyle and the click guards, so hidden tabs are
        // neither styled nor selectable.
        tvTabLevelTwo.visibility = if (oneLevelOnly) View.GONE else View.VISIBLE
        tvTabLevelThree.visibility = if (showThreeLevels) View.VISIBLE else View.GONE

        val showInviteStats = resources.getBoolean(R.bool.feature_team_invite_show_stats)
        vInviteStatsDivider.visibility = if (showInviteStats) View.VISIBLE else View.GONE
        llInviteStats.visibility = if (showInviteStats) View.VISIBLE else View.GONE

        // Styles the tabs for the initial selectedLevel, then attaches the scroll listener that
        // drives paging.
        applyTabStyle()
        setupAutoLoadMoreOnScroll()
        // 标题长按时重新加载团队数据
        TeamDebugHostUi.bindMockDataTitleLongPress(mainTabTitleBar.tvTitleBarTitle) {
            reloadTeamData()
        }
    }

    private fun applyTabStyle() {
        // Level 1 is always styled, and hidden tabs are skipped.
        val pairs = mutableListOf(1 to binding.tvTabLevelOne)
        if (!oneLevelOnly) pairs.add(2 to binding.tvTabLevelTwo)
        if (showThreeLevels) pairs.add(3 to binding.tvTabLevelThree)
        pairs.forEach { (level, tv) ->
            val selected = selectedLevel == level
            tv.background = ContextCompat.getDrawable(
                requireContext(),
                if (selected) R.drawable.bg_team_tab_selected else R.drawable.bg_team_tab_normal
            )
            tv.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected) io.openim.android.ouicore.R.color.color_E60012
                    else io.openim.android.ouicore.R.color.color_666666
                )
            )
        }
    }

    /**
     * Reloads on every resume, including the first, so initial loading starts here and not in
     * initView.
     */
    override fun onResume() {
        super.onResume()
        reloadTeamData()
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all state starts from the field defaults.
         */
        fun newInstance() = TeamFragment()
    }
}
