/*
 * Shows the details of one red packet: its sender, a summary of how many shares and how much money
 * were received, and a paged list of receipt records. initView reads the intent extras into the
 * fields, draws the title and avatar, sets up the list and starts a refresh that asks the view
 * model for page 1 with 20 rows. initObserve then handles each detail state: page 1 also updates
 * the sender and the summary, and each applied page adds its rows. lastAppliedDetailPage is reset
 * on refresh, and evaluatePageApply uses it to decide whether a state is applied. The avatar
 * cancel token is shared by the uid-based avatar loads and is cancelled in onDestroy.
 */
package io.openim.android.ouiconversation.ui.red

import android.view.View
import apkmanager.stringen.v1.StringDecoder
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedRecord
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivityRedpacketDetailBinding
import io.openim.android.ouiconversation.databinding.ItemMemberRedInfoBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.im.SafeOnBase

class RedPacketDetailActivity :
    ShyBaseActivity<RedViewModel, ActivityRedpacketDetailBinding>() {
    private var redId: String? = null
    private var redType: Int = 0
    private var senderName: String? = null
    private var senderUid: String? = null
    private var senderFaceUrl: String? = null
    /**
     * Compared with a decoded constant throughout to choose between the bond strings and the
     * red-packet strings.
     */
    private var bizType: String = StringDecoder._se_v1("").intern()
    /**
     * Page last applied to the list; 0 means nothing has been applied since the latest refresh.
     */
    private var lastAppliedDetailPage: Int = 0
    /**
     * Shared by every uid-based avatar load so that onDestroy can cancel them together.
     */
    private val avatarCancelToken = SafeOnBase.CancelToken()

    /**
     * Picks the avatar source in order: a face URL, then a lookup by uid, then a placeholder that
     * has only the nickname. Blank values become null first, so a whitespace-only extra falls
     * through to the next choice.
     */
    private fun bindSenderAvatar() {
        val uidForAvatar = senderUid?.takeIf { it.isNotBlank() }
        val faceUrlForAvatar = senderFaceUrl?.takeIf { it.isNotBlank() }
        val nicknameForAvatar = senderName?.takeIf { it.isNotBlank() }
        if (!faceUrlForAvatar.isNullOrEmpty()) {
            RedPacketAvatarUtil.loadAvatar(
                binding.senderAvatar,
                faceUrlForAvatar,
                nicknameForAvatar,
                uidForAvatar
            )
        } else if (!uidForAvatar.isNullOrEmpty()) {
            RedPacketAvatarUtil.loadAvatarByUid(
                binding.senderAvatar,
                uidForAvatar,
                nicknameForAvatar,
                cancelToken = avatarCancelToken
            )
        } else {
            RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, null, nicknameForAvatar, null)
        }
    }

    /**
     * Non-blank API values replace the intent values, and otherwise the intent values stay. The
     * title is redrawn only when a name is known. The avatar is reloaded by uid only when the
     * intent gave no face URL, so an avatar loaded from a URL is kept.
     */
    private fun bindSenderFromDetail(redPacket: RedPacket) {
        val apiSenderName = redPacket.from_name.takeIf { it.isNotBlank() }
            ?: senderName
        if (!apiSenderName.isNullOrBlank()) {
            senderName = apiSenderName
            bindSenderTitle()
        }

        val apiSenderUid = redPacket.from_uid.takeIf { it.isNotBlank() }
            ?: senderUid
        if (!apiSenderUid.isNullOrBlank()) {
            senderUid = apiSenderUid
        }

        if (senderFaceUrl.isNullOrBlank() && !senderUid.isNullOrBlank()) {
            RedPacketAvatarUtil.loadAvatarByUid(
                binding.senderAvatar,
                senderUid,
                senderName,
                cancelToken = avatarCancelToken
            )
        }
    }

    /**
     * redType 2, 3 and 4 choose the normal, lucky and exclusive formats, each filled with the
     * nickname. Any other value gets a generic label with no name. Each case has a bond variant
     * and a red-packet variant.
     */
    private fun bindSenderTitle() {
        val nickname = senderName.orEmpty()
        val isBond = bizType == StringDecoder._se_v1("").intern()
        binding.senderInfoText.text = when (redType) {
            4 -> getString(
                if (isBond) R.string.bond_packet_from_exclusive_fmt else R.string.red_packet_from_exclusive_fmt,
                nickname
            )

            3 -> getString(
                if (isBond) R.string.bond_packet_from_lucky_fmt else R.string.red_packet_from_lucky_fmt,
                nickname
            )

            2 -> getString(
                if (isBond) R.string.bond_packet_from_normal_fmt else R.string.red_packet_from_normal_fmt,
                nickname
            )

            else -> getString(if (isBond) R.string.string_send_bond else R.string.string_red_packet)
        }
    }

    override fun ActivityRedpacketDetailBinding.initView() {
        (if (null != intent) {
            intent
        } else {
            null
        })?.apply {
            redId = getStringExtra(StringDecoder._se_v1("").intern())
            redType = getIntExtra(StringDecoder._se_v1("").intern(), 0)
            // Missing extras become empty strings, which bindSenderAvatar treats the same as
            // absent values.
            senderName = getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
            senderUid = getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
            senderFaceUrl = getStringExtra(StringDecoder._se_v1("").intern()).orEmpty()
            bizType = getStringExtra(StringDecoder._se_v1("").intern()) ?: StringDecoder._se_v1("").intern()
        }

        // Draws from intent data before the API answers; bindSenderFromDetail may redraw it later.
        bindSenderTitle()
        bindSenderAvatar()

        backIv.click {
            finish()
        }

        binding.rvMembers.setup {
            addType<RedRecord>(R.layout.item_member_red_info)
            onBind {
                val item = getModel<RedRecord>()
                val itemBinding = getBinding<ItemMemberRedInfoBinding>()
                itemBinding.tvName.text = item.name
                itemBinding.tvTime.text = item.receive_time
                // The unit appended to the amount depends on bizType, either the bond unit or the
                // money unit.
                itemBinding.tvAmount.text =
                    if (bizType == StringDecoder._se_v1("").intern()) "${item.amount}${getString(R.string.bond_unit)}" else "${item.amount}${
                        getString(
                            R.string.string_money
                        )
                    }"
                itemBinding.tvBestLuck.visibility =
                    if (item.isBestLuck) View.VISIBLE else View.GONE
            }
        }

        binding.page.onRefresh {
            // An index of 1 or lower means a full refresh, so the reset lets page 1 be applied
            // again.
            if (index <= 1) {
                lastAppliedDetailPage = 0
            }
            // This page size of 20 must match the 20 that initObserve uses to decide whether more
            // pages exist.
            viewModel.loadDetail(redId.orEmpty(), index, 20)
        }.refresh()
    }

    override fun initObserve() {
        super.initObserve()
        collectUiState(viewModel.uiState) { state ->
            val detail = state.detail
            // While there is no detail yet, both loading indicators are stopped, and load-more
            // finishes with false.
            if (detail == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            // Decides from the last applied page and the page in the state whether this state is
            // applied, and which page then counts as applied.
            val now = evaluatePageApply(lastAppliedDetailPage, state.detailPage)
            if (!now.shouldApply) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            lastAppliedDetailPage = now.nextAppliedPage
            // The sender and the summary come only from page 1, so later pages never overwrite
            // them.
            if (state.detailPage <= 1) {
                bindSenderFromDetail(detail)
                val isBond = bizType == StringDecoder._se_v1("").intern()
                // For example, 5 received of 5 shows the all-done text with the count and the
                // total. 2 of 5 shows the partial text with the received and total counts and
                // amounts.
                if (detail.received_count == detail.all_count) {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_all_done_fmt else R.string.red_detail_info_all_done_fmt,
                        detail.all_count,
                        detail.all_amount.toString()
                    )
                } else {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_partial_fmt else R.string.red_detail_info_partial_fmt,
                        detail.received_count,
                        detail.all_count,
                        detail.received_amount.toString(),
                        detail.all_amount.toString()
                    )
                }
                // The tip is shown only when no one has received anything yet.
                binding.tvTip.visibleOrGone(detail.received_count == 0)
            }

            val rows = detail.records.orEmpty()
            // A full page of 20 rows means more may exist. A shorter page, for example 7 rows,
            // ends loading more.
            binding.page.addData(rows) {
                rows.size == 20
            }
        }
    }

    override fun onDestroy() {
        // Cancels pending avatar loads before teardown so that they do not update the views after
        // destroy.
        avatarCancelToken.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_RED_ID = ""
        const val EXTRA_RED_TYPE = ""
        const val EXTRA_RED_NAME = ""
        const val EXTRA_FROM_UID = ""
        const val EXTRA_FROM_FACE_URL = ""
        const val EXTRA_RED_BIZ = ""
    }
}
