/*
 * Builds the invite-friends screen: the user's invite code, the current level picture, the
 * download link with an optional QR code, and one of two team sections. onInitView binds the
 * cached user at once, wires the copy buttons, and picks a mode: a VIP level table with a team
 * count, or a member preview with level tabs. It then asks the view model for data. initObserve
 * rebinds every part of the screen from each UI state emission, and vipLevelsReady decides which
 * team fields it reads. The QR bitmap is kept in a field so it can be recycled when it is replaced
 * and when the screen is destroyed.
 */
package com.telrotro.app.ui.mine

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H9b2be54f
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.king.zxing.util.CodeUtils
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.ActivityInviteFriendsBinding
import com.telrotro.app.databinding.ItemInviteVipLevelBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.ui.team.TeamActivity
import com.telrotro.app.vm.InviteFriendsViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

class InviteFriendsActivity : ShyBaseActivity<InviteFriendsViewModel, ActivityInviteFriendsBinding>() {

    /**
     * Resource flag that picks the reward rule text: the rebate rates from the app config when
     * true, or one line per VIP level when false.
     */
    private val useHzRewardRule by lazy {
        resources.getBoolean(R.bool.feature_invite_friends_hz_reward_rule)
    }

    /**
     * When true, team counts show only the level-one figure, and the three level tabs are neither
     * labelled, styled nor made clickable.
     */
    private val oneLevelOnly by lazy {
        resources.getBoolean(R.bool.feature_team_one_level_only)
    }

    /**
     * Holds the last generated QR image so generateQrCode and onDestroy can recycle it.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Set once in onInitView, true only when the layout has the VIP level list; initObserve then
     * binds VIP levels and the team count instead of the member preview.
     */
    private var vipLevelsReady = false

    override fun onInitView(binding: ActivityInviteFriendsBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.invite_friends_title)
        val titleColor = ContextCompat.getColor(this, R.color.invite_friends_title_bar)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(titleColor)
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(titleColor)
        applyHeroHighlight()
        applyInviteQrVisibility(binding)
        // Binds from the cached user first, so the code and level picture appear before
        // loadUserInfo returns; later state emissions overwrite them.
        bindInviteCode(binding, UserCache.getInstance().user)
        bindCurrentLevel(UserCache.getInstance().user)
        viewModel.loadUserInfo(showLoading = false)

        binding.btnCopyInviteCode.click {
            val code = binding.tvInviteCode.text.toString().trim()
            if (code.isNotEmpty()) copyTxt(code, this)
        }
        binding.btnCopyDownloadLink.click {
            val url = binding.tvDownloadLink.text.toString().trim()
            if (url.isNotEmpty()) copyTxt(url, this)
        }
        // findViewById returns null when the layout lacks this inline button, so the click is
        // wired only in layouts that include it.
        findViewById<View>(R.id.btnCopyInviteCodeInline)?.click {
            val code = binding.tvInviteCode.text.toString().trim()
            if (code.isNotEmpty()) copyTxt(code, this)
        }

        // The VIP mode wins when rvInviteVipLevels exists. Otherwise the member preview is used if
        // rvInviteMembers exists. With neither list present, no team data is requested.
        vipLevelsReady = setupVipLevels()
        if (vipLevelsReady) {
            viewModel.loadVipLevelList()
            viewModel.loadTeamInfo()
        } else if (setupTeamPreview()) {
            viewModel.loadTeamPreview()
        }
        // Runs as a coroutine because config resolution may suspend; a null config ends it, so the
        // download link and QR code stay unset.
        lifecycleScope.launch {
            val config = (application as ShyApplication).resolveAppConfigOrNull() ?: return@launch
            viewModel.loadDownloadUrl(config)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            bindInviteCode(binding, state.userInfo)
            bindCurrentLevel(state.userInfo)
            // An empty URL is skipped, so a link already shown is not cleared; the QR code is
            // rebuilt on every emission that carries a URL, even an unchanged one.
            if (state.downloadUrl.isNotEmpty()) {
                binding.tvDownloadLink.text = state.downloadUrl
                if (resources.getBoolean(R.bool.feature_invite_friends_show_qr)) {
                    generateQrCode(binding, state.downloadUrl)
                }
            }
            if (vipLevelsReady) {
                bindVipLevels(state.vipLevelList)
                bindTeamCount(state.teamInfo)
            } else {
                // A null member page becomes an empty list, which clears the preview and shows the
                // empty hint.
                bindTeamPreview(state.teamInfo, state.teamMembers?.list.orEmpty(), state.teamLevel)
            }
        }
    }

    override fun onDestroy() {
        // Recycles the QR bitmap before super.onDestroy, unless it was already recycled.
        qrBitmap?.takeIf { !it.isRecycled }?.recycle()
        qrBitmap = null
        super.onDestroy()
    }

    private fun applyHeroHighlight() {
        val titleView = findViewById<TextView>(R.id.tvInviteHeroTitle) ?: return
        val highlight = getString(R.string.invite_friends_hero_highlight)
        if (highlight.isEmpty()) return
        // Prefers text already set in the layout and falls back to the string resource. Only the
        // first match is coloured: in "Invite and earn" with highlight "earn", start is 11 and the
        // span covers 11 to 15.
        val fullText = titleView.text?.toString()?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.invite_friends_hero_title)
        val start = fullText.indexOf(highlight)
        if (start < 0) return
        val span = SpannableString(fullText).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@InviteFriendsActivity, R.color.invite_friends_hero_highlight)),
                start,
                start + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        titleView.text = span
    }

    private fun applyInviteQrVisibility(binding: ActivityInviteFriendsBinding) {
        val show = resources.getBoolean(R.bool.feature_invite_friends_show_qr)
        binding.ivQrCode.visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvInviteQrHint)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun bindInviteCode(binding: ActivityInviteFriendsBinding, user: MineUseInfo?) {
        // A null user gives an empty code, which makes both copy buttons do nothing.
        val inviteCode = user?.short_no.orEmpty()
        binding.tvInviteCode.text = inviteCode
        findViewById<TextView>(R.id.tvInviteCodeSecondary)?.text = inviteCode
    }

    private fun bindCurrentLevel(user: MineUseInfo?) {
        val iv = findViewById<ImageView>(R.id.ivInviteCurrentLevel) ?: return
        val detailPic = user?.userLevelInfo?.detailPic.orEmpty()
        // A blank picture URL clears the image, so a picture from an earlier state is not left
        // showing.
        if (detailPic.isBlank()) {
            iv.setImageDrawable(null)
            return
        }
        iv.loadImg(detailPic, imageLoadScene = H9b2be54f._se_v1("").intern(),
            imageLoadExtra = mapOf(H9b2be54f._se_v1("").intern() to H9b2be54f._se_v1("").intern()),
        )
    }

    private fun bindTeamPreview(info: TeamInfo?, members: List<TeamMemberItem>, selectedLevel: Int) {
        val listView = findViewById<RecyclerView>(R.id.rvInviteMembers) ?: return
        info?.let { team ->
            val level1 = team.level1Count.takeIf { it != 0 } ?: team.levelOneCount
            val level2 = team.level2Count.takeIf { it != 0 } ?: team.levelTwoCount
            val level3 = team.level3Count.takeIf { it != 0 } ?: team.levelThreeCount
            val total = when {
                team.totalInviteCount != 0 -> team.totalInviteCount
                team.inviteTotal != 0 -> team.inviteTotal
                else -> level1 + level2 + level3
            }
            findViewById<TextView>(R.id.tvInviteTeamCount)?.text = getString(
                R.string.team_member_count_fmt,
                if (oneLevelOnly) level1 else total,
            )
            if (!oneLevelOnly) {
                findViewById<TextView>(R.id.tvInviteTabLevelOne)?.text =
                    getString(R.string.team_tab_level_one_count, level1)
                findViewById<TextView>(R.id.tvInviteTabLevelTwo)?.text =
                    getString(R.string.team_tab_level_two_count, level2)
                findViewById<TextView>(R.id.tvInviteTabLevelThree)?.text =
                    getString(R.string.team_tab_level_three_count, level3)
            }
        }
        // Tab styling runs even when info is null, so the selected tab still follows teamLevel.
        if (!oneLevelOnly) {
            applyPreviewTabStyle(selectedLevel)
        }
        // Replaces the whole adapter list on each emission rather than appending.
        listView.bindingAdapter.models = members
        findViewById<View>(R.id.tvInviteMembersEmpty)?.visibility =
            if (members.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun setupVipLevels(): Boolean {
        // Returning false lets onInitView fall back to the member preview mode.
        val listView = findViewById<RecyclerView>(R.id.rvInviteVipLevels) ?: return false
        listView.linear().setup {
            addType<UserLevelInfo> { R.layout.item_invite_vip_level }
            onBind {
                val bind = getBinding<ItemInviteVipLevelBinding>()
                val item = getModel<UserLevelInfo>()
                if (item.detailPic.isNotBlank()) {
                    bind.ivVipLevel.loadImg(
                        item.detailPic,
                        imageLoadScene = H9b2be54f._se_v1("").intern(),
                        imageLoadExtra = mapOf(H9b2be54f._se_v1("").intern() to H9b2be54f._se_v1("").intern()),
                    )
                } else {
                    bind.ivVipLevel.setImageDrawable(null)
                }
                bind.tvDirectCount.text = getString(R.string.team_member_count_fmt, item.userNum)
                bind.tvTeamCount.text = getString(R.string.team_member_count_fmt, item.teamNum)
                // Whole scores drop the decimal part through formatAwardScore.
                bind.tvAwardScore.text = formatAwardScore(item.awardScore)
            }
        }
        // Both modes wire this button to the full team screen.
        findViewById<View>(R.id.btnViewAllTeam)?.click {
            startActivity(Intent(this, TeamActivity::class.java))
        }
        findViewById<View>(R.id.btnInviteRewardRule)?.click { showRewardRuleDialog() }
        return true
    }

    private fun bindVipLevels(levels: List<UserLevelInfo>) {
        val listView = findViewById<RecyclerView>(R.id.rvInviteVipLevels) ?: return
        listView.bindingAdapter.models = levels
    }

    /**
     * Repeats the count rules of bindTeamPreview; with a null info the early return leaves the
     * existing count text untouched.
     */
    private fun bindTeamCount(info: TeamInfo?) {
        findViewById<TextView>(R.id.tvInviteTeamCount)?.text =
            info?.let {
                val level1 = it.level1Count.takeIf { count -> count != 0 } ?: it.levelOneCount
                val level2 = it.level2Count.takeIf { count -> count != 0 } ?: it.levelTwoCount
                val level3 = it.level3Count.takeIf { count -> count != 0 } ?: it.levelThreeCount
                val total = when {
                    it.totalInviteCount != 0 -> it.totalInviteCount
                    it.inviteTotal != 0 -> it.inviteTotal
                    else -> level1 + level2 + level3
                }
                getString(
                    R.string.team_member_count_fmt,
                    if (oneLevelOnly) level1 else total,
                )
            } ?: return
    }

    /**
     * Whole values print without a fraction, e.g. 5.0 gives "5", while 2.5 stays "2.5".
     */
    private fun formatAwardScore(score: Double): String =
        if (score % 1.0 == 0.0) score.toLong().toString() else score.toString()

    private fun showRewardRuleDialog() {
        // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px display, and its
        // height wraps the content.
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog).apply {
            setContentView(R.layout.dialog_daily_sign_reward_rule)
            window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            findViewById<TextView>(R.id.tvRewardRuleContent)?.text =
                if (useHzRewardRule) buildHzRewardRuleText() else buildRewardRuleText()
            findViewById<TextView>(R.id.tvBackToSign)?.apply {
                text = getString(R.string.invite_friends_reward_rule_back)
                setOnClickListener { dismiss() }
            }
        }
        dialog.show()
    }

    private fun buildHzRewardRuleText(): String {
        val config = AppConfigManager.snapshot()
        // Splits the comma list and drops blank entries, so "1, 2,,3" gives 1, 2 and 3; fewer than
        // three rates falls back to the per-level text.
        val rates = config?.sign_score_rebate_rates.orEmpty()
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (rates.size < 3) return buildRewardRuleText()
        return getString(
            R.string.invite_friends_hz_reward_rule_fmt,
            rates[0],
            rates[1],
            rates[2],
        )
    }

    private fun buildRewardRuleText(): String {
        // Reads the current state snapshot, so before the VIP levels load the dialog shows the
        // empty-rule message.
        val levels = viewModel.uiState.value.vipLevelList
        if (levels.isEmpty()) return getString(R.string.daily_sign_reward_rule_empty)
        return levels.joinToString(separator = H9b2be54f._se_v1("").intern()) { level ->
            getString(
                R.string.invite_friends_reward_rule_item_fmt,
                level.levelName.ifBlank { H9b2be54f._se_v1("").intern() + level.level },
                level.userNum,
                level.teamNum,
                formatAwardScore(level.awardScore),
            )
        }
    }

    /**
     * Tabs are numbered 1 to 3; a selectedLevel outside that range shows every tab unselected.
     */
    private fun applyPreviewTabStyle(selectedLevel: Int) {
        listOf(
            1 to R.id.tvInviteTabLevelOne,
            2 to R.id.tvInviteTabLevelTwo,
            3 to R.id.tvInviteTabLevelThree,
        ).forEach { (level, viewId) ->
            val tab = findViewById<TextView>(viewId) ?: return@forEach
            val selected = level == selectedLevel
            tab.background = ContextCompat.getDrawable(
                this,
                if (selected) R.drawable.bg_team_tab_selected else R.drawable.bg_team_tab_normal,
            )
            tab.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) R.color.invite_friends_tab_selected_text else R.color.invite_friends_tab_unselected_text,
                ),
            )
        }
    }

    private fun setupTeamPreview(): Boolean {
        val listView = findViewById<RecyclerView>(R.id.rvInviteMembers) ?: return false
        listView.linear().setup {
            addType<TeamMemberItem> { R.layout.item_team_member }
            onBind {
                val bind = getBinding<ItemTeamMemberBinding>()
                val item = getModel<TeamMemberItem>()
                bind.tvInvitedUser.text = invitedUserText(item)
                bind.tvInviteTime.text = resolveInviteTime(item)
            }
        }
        findViewById<View>(R.id.btnViewAllTeam)?.click {
            startActivity(Intent(this, TeamActivity::class.java))
        }
        // Each tab asks the view model for that level's members; the returned teamLevel then
        // drives the tab styling in bindTeamPreview.
        if (!oneLevelOnly) {
            findViewById<View>(R.id.tvInviteTabLevelOne)?.click {
                viewModel.loadTeamPreview(level = 1)
            }
            findViewById<View>(R.id.tvInviteTabLevelTwo)?.click {
                viewModel.loadTeamPreview(level = 2)
            }
            findViewById<View>(R.id.tvInviteTabLevelThree)?.click {
                viewModel.loadTeamPreview(level = 3)
            }
        }
        return true
    }

    private fun invitedUserText(item: TeamMemberItem): String {
        // With the real-name flag on, members without a verified real name show the unverified
        // label instead of a phone or nickname.
        if (resources.getBoolean(R.bool.feature_team_member_real_name)) {
            return item.verifiedRealNameOrNull() ?: getString(R.string.team_member_unverified)
        }
        return maskPhoneOrName(item.phone, item.nickname)
    }

    private fun maskPhoneOrName(phone: String, nickname: String): String {
        // A phone of 11 or more characters shows its first 3 and last 4 characters around fixed
        // text. Shorter phones fall back to the nickname, then to the raw phone, then to fixed
        // text.
        if (phone.length >= 11) {
            return "${H9b2be54f._se_v1("").intern()}${phone.take(3)}${H9b2be54f._se_v1("").intern()}${phone.takeLast(4)}"
        }
        if (nickname.isNotBlank()) return nickname
        if (phone.isNotBlank()) return phone
        return H9b2be54f._se_v1("").intern()
    }

    private fun resolveInviteTime(item: TeamMemberItem): String {
        // Uses registerTime first, then inviteTime, then createdAt formatted as time, but only
        // when it is positive; otherwise fixed text.
        if (item.registerTime.isNotBlank()) return item.registerTime
        if (item.inviteTime.isNotBlank()) return item.inviteTime
        return item.createdAt.takeIf { it > 0 }?.toTimeStr() ?: H9b2be54f._se_v1("").intern()
    }

    private fun generateQrCode(binding: ActivityInviteFriendsBinding, url: String) {
        qrBitmap?.takeIf { !it.isRecycled }?.recycle()
        // Encodes the URL as a 420-pixel QR image with no logo, after recycling the previous one.
        qrBitmap = CodeUtils.createQRCode(url, 420, null)
        binding.ivQrCode.setImageBitmap(qrBitmap)
    }
}
