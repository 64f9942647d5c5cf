/*
 * Keeps the state for a list of friend broadcast tasks and builds completion snapshots for single
 * tasks. fetchTaskList loads one page from FriendRepository into a StateFlow and drops calls made
 * while a load is running. fetchTaskFromList finds a task by id on the first page. applyTaskStatus
 * merges a task's status and counts into an existing snapshot, and prepareCompleteSnapshot
 * resolves recipients and passes a new snapshot to a callback. The recipient resolver is given a
 * cancel token, which is cancelled when the view model is cleared.
 */
package com.telrotro.app.vm

import com.telrotro.app.ui.contact.FriendBroadcastCompleteSnapshot
import com.telrotro.app.ui.contact.FriendBroadcastRecipientResolver
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.contentType
import com.telrotro.shybase.model.isSendAllFriends
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.parseTargetUids
import com.telrotro.shybase.repository.FriendRepository
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.SafeOnBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FriendBroadcastViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(FriendBroadcastUiState())
    val uiState: StateFlow<FriendBroadcastUiState> = _uiState.asStateFlow()

    private val callbackToken = SafeOnBase.CancelToken()
    /**
     * Set before the coroutine starts and reset on both success and error, so a second
     * fetchTaskList during a load returns at once and is not queued.
     */
    private var loading = false

    fun fetchTaskList(page: Int, pageSize: Int = PAGE_SIZE) {
        if (loading) return
        loading = true
        // On failure pageStatus becomes 3 and the page is cleared; on success it is 2 for an empty
        // list and 1 otherwise.
        launch(false, onError = {
            loading = false
            _uiState.update { it.copy(pageStatus = 3, taskList = null) }
        }) {
            val response = FriendRepository.getBroadcastTaskList(page = page, pageSize = pageSize)
            _uiState.update {
                it.copy(
                    pageStatus = if (response.list.isEmpty()) 2 else 1,
                    taskList = response,
                    taskListPage = page
                )
            }
            loading = false
        }
    }

    /**
     * Searches only the first 20 tasks of page 1, so an older task gives null. A blank id, or any
     * thrown exception, also gives null.
     */
    suspend fun fetchTaskFromList(taskId: String): FriendBroadcastTaskItem? {
        if (taskId.isBlank()) return null
        return runCatching {
            withContext(Dispatchers.IO) {
                FriendRepository.getBroadcastTaskList(page = 1, pageSize = LIST_LOOKUP_PAGE_SIZE)
                    .list
                    .firstOrNull { it.task_id == taskId }
            }
        }.getOrNull()
    }

    fun applyTaskStatus(
        base: FriendBroadcastCompleteSnapshot.Data,
        item: FriendBroadcastTaskItem
    ): FriendBroadcastCompleteSnapshot.Data {
        // Status and counts are always taken from item. Content is kept from base when item's is
        // blank, and contentType when item's is not positive: item type 0 with base type 3 gives
        // 3.
        return base.copy(
            status = item.status,
            successCount = item.success_count,
            failCount = item.fail_count,
            totalCount = item.total_count,
            failReason = item.fail_reason,
            contentJson = item.content.ifBlank { base.contentJson },
            contentType = item.contentType().takeIf { it > 0 } ?: base.contentType
        )
    }

    fun prepareCompleteSnapshot(
        item: FriendBroadcastTaskItem,
        onReady: (FriendBroadcastCompleteSnapshot.Data) -> Unit
    ) {
        launch {
            val targetUids = item.parseTargetUids()
            val isAllFriends = item.isSendAllFriends()
            // For send-to-all tasks the resolver is skipped and recipients stay empty;
            // estimatedCount below simply mirrors total_count.
            val recipients = if (isAllFriends) {
                emptyList()
            } else {
                FriendBroadcastRecipientResolver.resolve(targetUids, callbackToken)
            }
            onReady(
                FriendBroadcastCompleteSnapshot.Data(
                    preview = item.messagePreview(),
                    contentType = item.contentType(),
                    contentJson = item.content,
                    sendAllFriends = isAllFriends,
                    recipients = recipients,
                    totalCount = item.total_count,
                    taskId = item.task_id,
                    status = item.status,
                    successCount = item.success_count,
                    failCount = item.fail_count,
                    estimatedCount = item.total_count,
                    failReason = item.fail_reason
                )
            )
        }
    }

    override fun onCleared() {
        // Cancelled before super.onCleared so that resolver callbacks still pending for this token
        // are cancelled.
        callbackToken.cancel()
        super.onCleared()
    }

    companion object {
        const val PAGE_SIZE = 10
        private const val LIST_LOOKUP_PAGE_SIZE = 20
    }
}
