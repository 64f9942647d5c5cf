/*
 * Shows the send status beside a message as a loading view, a failure mark or a read receipt icon.
 * Every constructor inflates the same binding into this layout, so the views exist before any
 * setSendState call. State 1 shows loading and state 3 shows failure; any other value counts as
 * settled and may show the receipt.
 */
package io.openim.android.ouiconversation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.LayoutSendStateBinding

class SendStateView : FrameLayout {
    private val binding: LayoutSendStateBinding
    
    constructor(context: Context) : super(context) {
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutSendStateBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    fun setSendState(state: Int) {
        // Shorthand that keeps the read receipt hidden.
        setSendState(state, false, false)
    }
    
    fun setSendState(state: Int, showReadReceipt: Boolean, isRead: Boolean) {
        // Each branch sets all three views, so a new call fully replaces whatever the previous
        // state showed.
        when (state) {
            1 -> { // SENDING
                binding.loading.visibility = VISIBLE
                binding.failedSend.visibility = GONE
                binding.readReceipt.visibility = GONE
            }
            3 -> { // FAILURE
                binding.failedSend.visibility = VISIBLE
                binding.loading.visibility = GONE
                binding.readReceipt.visibility = GONE
            }
            else -> { // others
                binding.failedSend.visibility = GONE
                binding.loading.visibility = GONE
                // The receipt flags are read only in this branch; for states 1 and 3 they are
                // ignored. Example: state 2 with showReadReceipt true and isRead false shows the
                // unread icon.
                if (showReadReceipt) {
                    binding.readReceipt.setImageResource(if (isRead) R.drawable.ic_msg_read_receipt_read else R.drawable.ic_msg_read_receipt_unread)
                    binding.readReceipt.visibility = VISIBLE
                } else {
                    binding.readReceipt.visibility = GONE
                }
            }
        }
    }
}
