/*
 * Runs red packet receive and detail requests as coroutines on viewModelScope and hands results
 * back through caller-supplied callbacks. A shared cancel token, cancelled in onCleared, blocks
 * result and failure callbacks after clearing. onFinally runs on the early-return path and in each
 * coroutine's finally block.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouiconversation.session.ChatSessionRegistry
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.launch

class RedVM : BaseViewModel() {
    val viewModel = RedViewModel()
    /**
     * Both request methods share this token, and it is never reset, so once cancelled this
     * instance stops delivering results.
     */
    private val callbackToken = SafeOnBase.CancelToken()

    /**
     * JvmOverloads lets Java callers omit the trailing defaulted callbacks.
     */
    @JvmOverloads
    fun getRedPacket(//领取红包
                     redPacketId: String,
                     success: (RedPacketReceiveResponse) -> Unit,
                     onReceiveFailed: () -> Unit = {},
                     onFinally: () -> Unit = {})
    {
        if (callbackToken.isCancelled) {
            onFinally()
            return
        }
        viewModelScope.launch {
            try {
                val d : RedPacketReceiveResponse = viewModel.receiveRedPacketSuspend(redPacketId)
                // Checked again after the suspend call because the view model may have been
                // cleared while waiting; finally still calls onFinally.
                if (callbackToken.isCancelled) return@launch
                try {
                    // Exceptions thrown by success are caught here so they do not reach the outer
                    // catch and trigger onReceiveFailed.
                    success(d)
                } catch (_: Exception) {
                }
            } catch (e: Exception) {
                if (!callbackToken.isCancelled) {
                    onReceiveFailed()
                    showToast(e.message ?: "")
                }
            } finally {
                onFinally()
            }
        }
    }

    @JvmOverloads
    fun redPacketDetail(//红包详情
                    redPacketId: String,
    success: (RedPacket)->Unit,
    onFinally: () -> Unit = {})
    {
        if (callbackToken.isCancelled) {
            onFinally()
            return
        }
        viewModelScope.launch {
            try {
                val packet = viewModel.fetchDetailSnapshotSuspend(redPacketId)
                if (callbackToken.isCancelled) return@launch
                try {
                    success(packet)
                } catch (_: Exception) {
                }
            } catch (e: Exception) {
                // Detail failures are only logged, with no failure callback, so callers see only
                // onFinally.
                XLog.e(StringDecoder._se_v1(""), StringDecoder._se_v1(""), e)
            } finally {
                onFinally()
            }
        }
    }

    override fun onCleared() {
        callbackToken.cancel()
        // Clears the registry only while it still points at this instance, so a newer registered
        // RedVM is left alone.
        if (ChatSessionRegistry.redVm === this) {
            ChatSessionRegistry.redVm = null
        }
        super.onCleared()
    }
}
