/*
 * Shows a paged list of friend broadcast tasks and opens either the broadcast creation flow or a
 * finished task's detail screen. Each resume calls refresh on the page layout, and its onRefresh
 * handler asks the view model for the current page index. initObserve collects the view model's
 * uiState, closes the refresh and load-more indicators, and appends the rows. A page cursor, reset
 * on first-page refreshes and checked with evaluatePageApply, decides whether an emitted page is
 * added.
 */
package com.telrotro.app.ui.contact

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.databinding.ActivityFriendBroadcastAssistantBinding
import com.telrotro.app.databinding.ItemFriendBroadcastTaskBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.timeLabel
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.click
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffSelectTarget

class FriendBroadcastAssistantActivity :
    ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastAssistantBinding>() {

    /** 刷新+分页共用一套逻辑；用游标避免重复分页再次 addData */
    private var lastAppliedTaskListPage: Int = 0

    override fun onResume() {
        super.onResume()
        // The list reloads every time the screen comes back to the foreground, including on return
        // from the creation or detail screens.
        binding.page.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            when (state.pageStatus) {
                // Status 3 stops both indicators with a false result and leaves the rows already
                // shown.
                3 -> {
                    binding.page.finishRefresh(false)
                    binding.page.finishLoadMore(false)
                    return@collectUiState
                }
                // Status 2 ends the refresh normally, marks that there is no more data to load,
                // and clears every row.
                2 -> {
                    binding.page.finishRefresh()
                    binding.page.finishLoadMore(false)
                    binding.rvTasks.bindingAdapter.models = emptyList<FriendBroadcastTaskItem>()
                    return@collectUiState
                }
            }

            // A state with no task list only closes the indicators and leaves the adapter
            // unchanged.
            val list = state.taskList ?: run {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }

            val page = state.taskListPage
            val apply = evaluatePageApply(lastAppliedTaskListPage, page)
            // The indicators are closed even when the page is skipped, so the layout does not stay
            // stuck in its loading state.
            if (!apply.shouldApply) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            lastAppliedTaskListPage = apply.nextAppliedPage
            // A page with 10 or more rows keeps load-more enabled. A page of 7 rows returns false,
            // so no further page is requested.
            binding.page.addData(list.list) {
                list.list.size >= 10
            }
        }
    }

    override fun ActivityFriendBroadcastAssistantBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_assistant_title)
        btnCreate.click { openCreateBroadcast() }
        initTaskList(this)
    }

    private fun initTaskList(binding: ActivityFriendBroadcastAssistantBinding) {
        binding.page.onEmpty {
            // The empty layout's tvContent is given the assistant-specific empty text.
            findViewById<TextView>(com.telrotro.app.R.id.tvContent).text =
                getString(R.string.friend_broadcast_assistant_empty)
        }
        binding.rvTasks.setup {
            addType<FriendBroadcastTaskItem>(com.telrotro.app.R.layout.item_friend_broadcast_task)
            onBind {
                val vb = getBinding<ItemFriendBroadcastTaskBinding>()
                val item = getModel<FriendBroadcastTaskItem>()
                vb.tvTitle.text = taskTitle(item)
                vb.tvPreview.text = item.messagePreview()
                vb.tvTime.text = item.timeLabel()
            }
            onClick(com.telrotro.app.R.id.clRoot) {
                openTaskDetail(getModel())
            }
        }
        binding.page.onRefresh {
            // Index 1 or lower is a refresh from the start, so the cursor goes back to 0 and the
            // first page can be applied again.
            if (index <= 1) {
                lastAppliedTaskListPage = 0
            }
            viewModel.fetchTaskList(index)
        }
    }

    /**
     * Only status 2 puts success_count into the title. Any status outside 0 to 3 shows the pending
     * title.
     */
    private fun taskTitle(item: FriendBroadcastTaskItem): String {
        return when (item.status) {
            0 -> getString(R.string.friend_broadcast_task_title_pending)
            1 -> getString(R.string.friend_broadcast_task_title_sending)
            2 -> getString(R.string.friend_broadcast_task_title_done, item.success_count)
            3 -> getString(R.string.friend_broadcast_task_title_failed)
            else -> getString(R.string.friend_broadcast_task_title_pending)
        }
    }

    private fun openTaskDetail(item: FriendBroadcastTaskItem) {
        // Navigation runs only inside the callback, after the snapshot has been stored in
        // FriendBroadcastCompleteSnapshot for the completion screen to read.
        viewModel.prepareCompleteSnapshot(item) { data ->
            FriendBroadcastCompleteSnapshot.set(data)
            ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), FriendBroadcastCompleteActivity::class.java).navigation()
        }
    }

    private fun openCreateBroadcast() {
        // The selector view model is scoped to this activity. Its metadata is cleared and updated
        // and the send-all flag is reset before handoffSelectTarget, so the friend list screen
        // starts without earlier selections.
        val vm = ViewModelProvider(this)[SelectTargetVM::class.java]
            .setIntention(SelectTargetVM.Intention.friendBroadcast)
        vm.metaData.value?.clear()
        vm.metaData.update()
        vm.friendBroadcastSendAllFriends = false
        handoffSelectTarget(vm)
        ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), AllFriendActivity::class.java).navigation()
    }
}
