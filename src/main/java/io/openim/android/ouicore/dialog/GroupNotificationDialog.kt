/*
 * Shows a dialog inflated from its own layout binding, whose cancel text view closes it through
 * the base class's safeDismiss.
 */
package io.openim.android.ouicore.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telrotro.shybase.base.ShyBaseDialogFragment
import io.openim.android.ouicore.databinding.DialogGroupNotificationBinding

class GroupNotificationDialog : ShyBaseDialogFragment<DialogGroupNotificationBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogGroupNotificationBinding {
        return DialogGroupNotificationBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // Cancel is the only click handler wired here; nothing else on the layout reacts to taps.
        binding.tvCancel.setOnClickListener { safeDismiss() }
    }
}
