/*
 * Lists received group join applications and lets the user accept or reject pending ones in place.
 * initData registers the view model with IMEvent as a group listener and requests the list, and
 * recycle removes that registration, so the two form a pair. The adapter chooses each row's look
 * from handleResult. Tapping accept or reject shows a waiting indicator, stores the row's
 * application in groupDetail and calls pass or refuse. Two observers then refresh the screen:
 * groupApply replaces the whole list, and changedGroupItemPair redraws a single row.
 */
package io.openim.android.ouicontact.ui

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeListBinding
import io.openim.android.ouicontact.databinding.ItemGroupNoticeBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupApplicationInfo

class GroupNoticeListActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeListBinding>() {
    companion object {
        const val CALLBACK_STATE = ""
    }
    override fun createViewModel(): ContactVM {
        return ContactVM()
    }
    override fun initData() {
        IMEvent.getInstance().addGroupListener(viewModel)
        viewModel.getRecvGroupApplicationList()
    }
    /**
     * Inflates a fresh row layout for each holder and binds v to that root view.
     */
    class RecyclerViewItem(parent: View) : RecyclerView.ViewHolder(
        ItemGroupNoticeBinding.inflate(LayoutInflater.from(parent.context)).root
    ) {
        var v: ItemGroupNoticeBinding = ItemGroupNoticeBinding.bind(itemView)
    }


    override fun onInitView(binding: ActivityGroupNoticeListBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null,
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root,
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_join_request_title)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        val adapter = object : RecyclerViewAdapter<GroupApplicationInfo, RecyclerViewItem>(RecyclerViewItem::class.java) {
            override fun onBindView(holder: RecyclerViewItem, data: GroupApplicationInfo?, position: Int) {
                data ?: return
                holder.v.avatar.load(data.userFaceURL, false, data.nickname, Constants.isGfUser(data.userID))
                holder.v.nickName.text = data.nickname
                holder.v.tvDate.text = TimeUtil.getTime(data.createTime, StringDecoder._se_v1("").intern())
                holder.v.groupName.text =
                    getString(R.string.group_notice_list_group_name_fmt, data.groupName)

                // Holders are reused, so the row click and the accept button's background are
                // reset first. Otherwise a recycled row could keep the listeners and colours of
                // the item it showed before.
                holder.v.root.setOnClickListener(null)
                holder.v.handle.setBackgroundColor(ContextCompat.getColor(this@GroupNoticeListActivity,io.openim.android.ouicore.R.color.color_FFFFFF))
                // handleResult 0 is a pending application: accept is green with white text, reject
                // is red, and both buttons respond to taps.
                if (data.handleResult == 0) {//待处理
                    holder.v.handle.getShapeDrawableBuilder().setSolidColor(
                        ContextCompat.getColor(this@GroupNoticeListActivity, io.openim.android.ouicore.R.color.color_16B743)
                    )
                        .intoBackground()

                    holder.v.reject.getShapeDrawableBuilder().setSolidColor(
                        ContextCompat.getColor(this@GroupNoticeListActivity, io.openim.android.ouicore.R.color.color_FF381F)
                    )
                        .intoBackground()

                    holder.v.handle.setTextColor(ContextCompat.getColor(this@GroupNoticeListActivity, io.openim.android.ouicore.R.color.color_FFFFFF))
                    holder.v.handle.text = getString(io.openim.android.ouicore.R.string.agree)

                    holder.v.reject.visible()
                    holder.v.reject.setOnClickListener {
                        showWaiting()
                        // The view model acts on whatever groupDetail holds, so the row's data
                        // must be stored there before refuse or pass runs. The observers below
                        // clear the waiting indicator.
                        viewModel.groupDetail?.value = data
                        viewModel.refuse()
                    }
                    holder.v.handle.setOnClickListener {
                        showWaiting()
                        viewModel.groupDetail?.value = data
                        viewModel.pass()
                    }

                } else if (data.handleResult == -1) {//不同意
                    // handleResult -1 is a rejected application: the reject button is hidden and
                    // the other button becomes a grey status label.
                    holder.v.handle.setTextColor( ContextCompat.getColor(
                        this@GroupNoticeListActivity, io.openim.android.ouicore.R.color.color_8E9AB0

                    ))

                    holder.v.reject.gone()
                    holder.v.handle.text = getString(io.openim.android.ouicore.R.string.rejected)
                    // An empty listener replaces any accept handler left over from a reused
                    // pending row.
                    holder.v.handle.setOnClickListener { }
                    holder.v.root.setOnClickListener(null)
                    holder.v.handle.getShapeDrawableBuilder().clearBackground()
                } else {
                    // Any other value, for example 1, fails both checks above and is shown as
                    // already agreed, using the same grey label.
                    holder.v.handle.setTextColor( ContextCompat.getColor(
                        this@GroupNoticeListActivity, io.openim.android.ouicore.R.color.color_8E9AB0

                    ))
                    holder.v.reject.gone()
                    holder.v.handle.text = getString(io.openim.android.ouicore.R.string.agreeed)
                    holder.v.handle.setOnClickListener { }
                    holder.v.root.setOnClickListener(null)
                    holder.v.handle.getShapeDrawableBuilder().clearBackground()
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        viewModel.groupApply.observe(this) {
            // The result of cancelWaiting only serves as the receiver for run. A null list becomes
            // empty, and the empty-state layout is hidden even then.
            cancelWaiting().run {
                binding.layEmpty.root.gone()
                adapter.setItems(ArrayList(it ?: emptyList()))
            }

        }

        viewModel.changedGroupItemPair.observe(this) {
            cancelWaiting()
            if (it != null) {
                // first is the adapter position and second is the payload for a partial rebind.
                // first must be non-null, as the !! requires.
                adapter.notifyItemChanged(it.first!!, it.second)
            }
        }
    }


    /**
     * Undoes the addGroupListener call from initData so that IMEvent stops sending group events to
     * this view model.
     */
    override  fun recycle() {
        IMEvent.getInstance().removeGroupListener(viewModel)
    }

}
