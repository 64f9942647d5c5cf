/*
 * Shows the meeting room's pending hand-raise requests in a bottom sheet and lets the user approve
 * or reject each one. The view model is shared with the host activity, so every `uiState` emission
 * refreshes the count text and the list, and switches between the list and the empty message. Each
 * approve or reject tap calls `approveHand` with `true` or `false`. The sheet's look and height
 * are set in `onStart`, once the dialog's sheet view exists.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogMeetingHandsBinding
import com.telrotro.app.databinding.ItemMeetingHandBinding
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

class MeetingHandsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogMeetingHandsBinding? = null
    /**
     * Scoped to the activity, so this sheet reads and changes the same room state as the host
     * screen.
     */
    private val viewModel: MeetingRoomViewModel by lazy {
        ViewModelProvider(requireActivity())[MeetingRoomViewModel::class.java]
    }

    /**
     * Valid only between `onCreateView` and `onDestroyView`; any access outside that window
     * throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogMeetingHandsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not keep the destroyed view tree alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its sheet view is missing, the default look is left in place.
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.window?.setDimAmount(0.6f)
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        sheet.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        BottomSheetBehavior.from(sheet).apply {
            // Opening fully and skipping the collapsed state means a downward drag hides the sheet
            // instead of stopping at the peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
        // For example, an 2000 px tall screen gives a sheet height of 1720 px.
        sheet.layoutParams.height = (resources.displayMetrics.heightPixels * 0.86f).toInt()
        // Assigning the params back requests a new layout, so the changed height takes effect.
        sheet.layoutParams = sheet.layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.click { dismiss() }

        binding.rvHands.linear().setup {
            addType<MeetingHandRequest>(R.layout.item_meeting_hand)
            onBind {
                val bind = getBinding<ItemMeetingHandBinding>()
                val item = getModel<MeetingHandRequest>()
                bindHand(bind, item)
            }
        }

        viewLifecycleOwner.collectUiState(viewModel.uiState) { s ->
            binding.tvCount.text = getString(
                R.string.meeting_hands_count_fmt,
                s.handRequests.size,
            )
            binding.rvHands.setModels(s.handRequests)
            binding.rvHands.isVisible = s.handRequests.isNotEmpty()
            binding.tvEmpty.isVisible = s.handRequests.isEmpty()
        }
    }

    private fun bindHand(bind: ItemMeetingHandBinding, item: MeetingHandRequest) {
        // A blank name falls back to the uid; for example, a name of "  " with uid "u42" shows
        // "u42" and the letter "u".
        val name = item.name.takeIf { !it.isBlank() } ?: item.uid
        bind.tvLetter.text = name.firstOrNull()?.toString().orEmpty()
        bind.tvName.text = getString(R.string.meeting_hand_speak_fmt, name)
        // Listeners are set again on every bind, so a recycled row acts on the item it currently
        // shows.
        bind.tvApprove.click { viewModel.approveHand(item, true) }
        bind.tvReject.click { viewModel.approveHand(item, false) }
    }
}
