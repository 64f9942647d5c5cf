/*
 * Drives the red packet screens by loading packet details with paged claim records into a
 * StateFlow, fetching full snapshots, claiming packets and sending new ones. loadDetail keeps the
 * packet's base info in memory between pages and refetches it only for the first page. Snapshot
 * and claim calls return results through callbacks or suspend functions and do not touch uiState.
 * Sending is checked against RedPacketSendAuth before any request, and the response is published
 * through the sendSuccess event.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.R
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.repository.RedPacketRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouiconversation.red.RedPacketSendAuth
import io.openim.android.ouicore.base.BaseApp
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RedViewModel : BaseViewModel() {
    companion object {
        const val RED_PACKET_DETAIL_PAGE_SIZE = 20
        /**
         * Used as the record limit for both snapshot fetches.
         */
        const val RED_PACKET_RECORDS_MAX = 100
    }


    /**
     * loadDetail sets pageStatus to 0 when it reloads the first page, 1 on success and 3 on any
     * error.
     */
    private val _uiState = MutableStateFlow(RedPacketUiState())
    val uiState: StateFlow<RedPacketUiState> = _uiState.asStateFlow()

    /** 单次展示详情页时的内存缓存，翻页时不再重复请求红包基础信息。 */
    private var cachedRedPacketInfo: RedPacket? = null

    /**
     * Makes two sequential requests and copies this page's records into the info object, leaving
     * the cache and uiState untouched.
     */
    private suspend fun fetchRedPacketWithRecords(
        red_packet_id: String,
        page: Int,
        limit: Int,
    ): RedPacket {
        val info = RedPacketRepository.getRedPacketInfo(red_packet_id)
        val resp = RedPacketRepository.getRedPacketRecords(red_packet_id, page, limit)
        return info.copy(records = resp.records)
    }

    fun loadDetail(red_packet_id: String, page: Int = 1, limit: Int = 20) {
        launch(showLoading = false, { e ->
            _uiState.update { it.copy(pageStatus = 3) }
        }) {
            // Any page of 1 or below, including 0, counts as a fresh load and replaces the cached
            // info; the records call still receives the page value as passed.
            if (page <= 1) {
                _uiState.update { it.copy(pageStatus = 0) }
                cachedRedPacketInfo = RedPacketRepository.getRedPacketInfo(red_packet_id)
            }
            // If a later page is requested before any first-page load, the info is fetched here
            // and cached.
            val redInfo = cachedRedPacketInfo ?: RedPacketRepository.getRedPacketInfo(red_packet_id).also {
                cachedRedPacketInfo = it
            }
            val records = RedPacketRepository.getRedPacketRecords(red_packet_id, page, limit)
            _uiState.update {
                it.copy(
                    pageStatus = 1,
                    detail = redInfo.copy(records = records.records),
                    detailPage = page,
                )
            }
        }
    }

    /** 拉取红包基础信息及首页最多 100 条领取记录。 */
    fun fetchDetailSnapshot(red_packet_id: String, onReady: (RedPacket) -> Unit) {
        launch(false) {
            onReady(
                fetchRedPacketWithRecords(
                    red_packet_id = red_packet_id,
                    page = 1,
                    limit = RED_PACKET_RECORDS_MAX,
                )
            )
        }
    }

    suspend fun fetchDetailSnapshotSuspend(red_packet_id: String): RedPacket =
        fetchRedPacketWithRecords(
            red_packet_id = red_packet_id,
            page = 1,
            limit = RED_PACKET_RECORDS_MAX,
        )

    fun getRedPacket(
        red_packet_id: String,
        onSuccess: (RedPacketReceiveResponse) -> Unit,
        onFailure: (String) -> Unit,
    ) {
        launch(onError = {
            onFailure(it.message ?: BaseApp.inst().getString(R.string.error_unknown))
        }) {
            val resp = RedPacketRepository.receiveRedPacket(red_packet_id)
            onSuccess(resp)
        }
    }

    suspend fun receiveRedPacketSuspend(red_packet_id: String): RedPacketReceiveResponse =
        RedPacketRepository.receiveRedPacket(red_packet_id)

    val sendSuccess = SingleLiveEvent<RedPacketSendResponse>()

    fun sendRedPacket(
        channel_id: String,
        channel_type: Int,
        type: Int,
        all_amount: BigDecimal = BigDecimal.ZERO,
        all_count: Int,
        from_uid: String,
        from_name: String = "",
        to_uid: String = "",
        to_name: String = "",
        greet: String,
        red_packet_type: Int = 1,
    ) {
        // When the check fails, the error is posted and no request is made.
        if (!RedPacketSendAuth.canSend()) {
            getErrorMsg().postValue(
                BaseApp.inst().getString(
                    io.openim.android.ouiconversation.R.string.red_packet_need_apply,
                )
            )
            return
        }
        launch {
            // A blank from_uid falls back to the trimmed logged-in user id, or to an empty string
            // if that id is null.
            val sendFrom = from_uid.trim().ifEmpty {
                BaseApp.inst().loginUserId()?.trim().orEmpty()
            }
            val resp = RedPacketRepository.sendRedPacket(
                channel_id, channel_type, type, all_amount, all_count, sendFrom,
                from_name, to_uid, to_name, greet, red_packet_type
            )
            sendSuccess.setValue(resp)
        }
    }
}
