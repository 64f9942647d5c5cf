/*
 * Shows the meeting's member list in a bottom sheet that opens at 86% of the screen height and
 * stays expanded. The activity-scoped MeetingRoomViewModel supplies both the member count in the
 * header and the list rows through uiState. A kick request reaches the view model only after the
 * user confirms it in a dialog. The view binding exists from onCreateView to onDestroyView, and
 * onStart resizes the sheet once the dialog has been created.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogMeetingMembersBinding
import com.telrotro.app.databinding.ItemMeetingMemberBinding
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import apkmanager.stringen.v1.H9b2be54f

/**
 * 会议成员列表底部弹窗。
 */
class MeetingMembersDialogFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the activity, so the sheet reads the same room state and self member id as the
     * screen that opened it.
     */
    private val viewModel: MeetingRoomViewModel by lazy {
        ViewModelProvider(requireActivity())[MeetingRoomViewModel::class.java]
    }

    private var _binding: DialogMeetingMembersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogMeetingMembersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy while it stays alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // If the dialog is not a BottomSheetDialog, or the sheet view is not found, the default
        // sizing is kept.
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.window?.setDimAmount(0.6f)
        val sheet = dialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet,
        ) ?: return
        // For a 2000px-tall screen this gives 1720px, used as both the sheet height and the peek
        // height, so the collapsed and expanded sizes are the same.
        val heightPx = (resources.displayMetrics.heightPixels * 0.86f).toInt()
        sheet.setBackgroundColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent),
        )
        val layoutParams = sheet.layoutParams
        layoutParams.height = heightPx
        sheet.layoutParams = layoutParams
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.skipCollapsed = true
        behavior.isHideable = false
        behavior.peekHeight = heightPx
        // Posted so the state is set after the sheet is laid out; the isAdded check skips it if
        // the fragment was detached in the meantime.
        sheet.post {
            if (!isAdded) return@post
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun bindMember(bind: ItemMeetingMemberBinding, member: MeetingMember) {
        // A blank name falls back to uid, and a null uid to an empty string, in which case the
        // initial letter is empty.
        val display = member.name.ifBlank { member.uid.orEmpty() }
        bind.tvLetter.text = display.firstOrNull()?.toString() ?: ""
        bind.tvName.text = display
        bind.tvStatus.setText(R.string.meeting_member_attending)
        // The kick button appears only when the viewer is host or admin, the row is not the
        // viewer, and the member's role differs from the value returned by H9b2be54f._se_v1.
        val showKick = viewModel.isHostOrAdmin() &&
            member.id != viewModel.selfMemberId &&
            member.role != H9b2be54f._se_v1("").intern()
        bind.tvKick.visibility = if (showKick) View.VISIBLE else View.GONE
        // Reset on every bind because rows are recycled, so the click always targets the member
        // currently bound to the row.
        bind.tvKick.click {
            confirmKick(member)
        }
    }

    /**
     * viewModel.kick runs only on the positive button; cancel just closes the dialog.
     */
    private fun confirmKick(member: MeetingMember) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.meeting_confirm_kick)
            .setPositiveButton(R.string.meeting_kick_out) { _, _ ->
                viewModel.kick(member.id)
            }
            .setNegativeButton(R.string.meeting_cancel, null)
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBack.click { dismiss() }

        binding.rvMembers.linear().setup {
            addType<MeetingMember>(R.layout.item_meeting_member)
            onBind {
                val bind = getBinding<ItemMeetingMemberBinding>()
                bindMember(bind, getModel())
            }
        }

        viewLifecycleOwner.collectUiState(viewModel.uiState) { state ->
            binding.tvCount.text = getString(
                R.string.meeting_member_count_attending_fmt,
                state.memberCount,
            )
            // Each emission replaces the models and rebinds the rows, which re-evaluates kick
            // visibility for every member.
            binding.rvMembers.setModels(state.members)
        }
    }
}
