/*
 * Shows a group's member list as a picker whose behaviour depends on the mode flags of a
 * GroupMemberVM, such as isAt, isMultiple, isMultiple2, isSingle2, isCheck and isSingle.
 * onCreateAfterSuper resolves that model from VmHandoff or by tag. onInitView then builds the list
 * in initViewContent and wires observers in listener, both of which read vm. Member pages flow
 * from vm.superGroupMembers into the adapter as ExGroupMemberInfo rows. Row taps edit
 * vm.choiceList, whose observer refreshes the selected count and rebinds the rows. A selection
 * ends with vm.onFinish, and the title menu can invite members or open a second picker whose
 * result kicks members.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.base.ShyBaseBindingActivity

import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity
import io.openim.android.sdk.OpenIMClient

import java.util.ArrayList

/**
 * 添加群管理员
 */
class GroupManagerAddActivity : ShyBaseBindingActivity<ActivitySuperGroupMemberBinding>() {
    private val TAG = StringDecoder._se_v1("").intern()
    /**
     * Picker state shared with the screen that launched this one. It is null until
     * onCreateAfterSuper sets it, so every use below goes through safe calls.
     */
    private var vm: GroupMemberVM? = null
    private var groupVM: GroupVM?=null
    /**
     * Created in initViewContent. listener registers load-more on it and calls it from its
     * observers, so initViewContent must run first.
     */
    private var adapter: RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>? = null

    /**
     * Key under which vm was handed off or obtained. It falls back to the GroupMemberVM class name
     * when the intent carries no extra.
     */
    private var vmTag: String? = null

    /**
     * Sets widget visibility from the mode flags, attaches the adapter and triggers the first
     * member load.
     */
    private fun initViewContent(view: ActivitySuperGroupMemberBinding) {
        // The explicit null check comes before the !! calls, so those calls cannot throw. The @all
        // entry shows only for an owner or admin in AT mode.
        view.atAll?.visibility =
            if (vm != null && vm!!.isAt && vm!!.isOwnerOrAdmin) View.VISIBLE else View.GONE
        view.immersiveTitle.ivTitleBarRight.visibility = if (vm?.isCheck == true) View.VISIBLE else View.GONE
        // In this mode the title reads add manager and submit2 finishes with the first chosen
        // member. With an empty choice list, a tap does nothing.
        if (vm?.isMultiple2 == true) {
            view.immersiveTitle.submit2.visibility = View.VISIBLE
            view.immersiveTitle.tvTitleBarTitle.setText(R.string.add_manager)
            view.immersiveTitle.submit2.setOnClickListener {
                if (!vm?.choiceList?.value.isNullOrEmpty()) {
                    vm?.addChoice(vm?.choiceList?.value?.get(0))
                    vm?.onFinish(this)
                }
            }
        }
        // Same submit behaviour as the branch above, with the select-new-admin title.
        if (vm?.isSingle2 == true) {
            view.immersiveTitle.submit2.visibility = View.VISIBLE
            view.immersiveTitle.tvTitleBarTitle.setText(R.string.sel_new_admin)
            view.immersiveTitle.submit2.setOnClickListener {
                if (!vm?.choiceList?.value.isNullOrEmpty()){
                vm?.addChoice(vm?.choiceList?.value?.get(0))
                vm?.onFinish(this)}
            }
        }


        // The bottom bar with its count and submit button is shown only for multi-select or AT
        // picks.
        if (vm?.isMultiple == true || vm?.isAt == true) {
            view.bottomLayout.root.visibility = View.VISIBLE
            view.bottomLayout.more2.visibility = View.VISIBLE
        } else {
            view.bottomLayout.root.visibility = View.GONE
        }
        view.recyclerview.setLayoutManager(LinearLayoutManager(this))
        adapter = object :
            RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExGroupMemberInfo?,
                position: Int
            ) {
                if (data == null) return
                val ho = holder as ViewHol.ItemViewHo
                // The checkbox is hidden in isCheck and isSingle modes because a tap there
                // finishes at once instead of toggling.
                ho.view.select.visibility =
                    if (vm?.isAt == true || vm?.isMultiple == true || vm?.isSingle2 == true) View.VISIBLE else View.GONE
                // Looks the row up with a new MultipleChoice built from its userID, so a match
                // depends on how MultipleChoice compares. The index found is reused to read that
                // entry's isEnabled.
                val indexOf = (vm?.choiceList?.value ?: emptyList())
                    .indexOf(MultipleChoice(data.groupMembersInfo?.userID))
                val isCheck = indexOf != -1
                ho.view.select.isChecked = isCheck
                // 已选且不可更改的成员不可点击
                val intercept = if (isCheck) vm?.choiceList?.value?.get(indexOf)?.isEnabled == false else false
                ho.view.root.setIntercept(intercept)
                ho.view.root.alpha = if (intercept) 0.3f else 1f
                ho.view.avatar
                    .load(
                        data.groupMembersInfo?.faceURL,
                        false,
                        data.groupMembersInfo?.nickname,
                        Constants.isGfUser(data.groupMembersInfo?.userID)
                    )
                ho.view.nickName.text = data.groupMembersInfo?.nickname
                OfficialIdentity.applyNicknameColor(
                    ho.view.nickName,
                    data.groupMembersInfo?.userID,
                    io.openim.android.ouicore.R.color.color_333333,
                )
                OfficialIdentity.applyCertifiedTag(ho.view.tvTag, data.groupMembersInfo?.userID)
                // A roleLevel of 100 shows the lord label, 60 shows the administrator label, and
                // any other value hides the identity view.
                if (data.groupMembersInfo?.roleLevel == 100) {
                    ho.view.identity.visibility = View.VISIBLE
                    ho.view.identity.setText(io.openim.android.ouicore.R.string.lord)
                } else if (data.groupMembersInfo?.roleLevel == 60) {
                    ho.view.identity.visibility = View.VISIBLE
                    ho.view.identity.setText(io.openim.android.ouicore.R.string.administrator)
                } else {
                    ho.view.identity.visibility = View.GONE
                }
                //为自己时不可选择
                if (vm?.isSingle2 == true && data.groupMembersInfo?.userID == OpenIMClient.getInstance().getLoginUserID()) {
                    ho.view.select.setChecked(true)
                }
                ho.view.item.setOnClickListener {
                    // Taps on the user's own row are ignored in isSingle2 mode.
                    if (vm?.isSingle2 == true && data.groupMembersInfo?.userID == OpenIMClient.getInstance().getLoginUserID()){
                        return@setOnClickListener
                    }

                    // Single-shot modes add this member and finish immediately without toggling
                    // the checkbox.
                    if (vm?.isCheck == true || vm?.isSingle == true) {
                        val info = data.groupMembersInfo
                        val choiceNation = MultipleChoice(info?.userID)
                        choiceNation.name = data.groupMembersInfo?.nickname
                        choiceNation.icon = data.groupMembersInfo?.faceURL
                        vm?.addChoice(choiceNation)
                        vm?.onFinish(this@GroupManagerAddActivity)
                        return@setOnClickListener
                    } else if (!ho.view.select.isChecked) {
                        // Example: with maxNum 9 and 9 already chosen, the tap shows the
                        // select_tips toast and adds nothing. If vm or maxNum is null, the limit
                        // is 0, so every new pick is refused.
                        if ((vm?.choiceList?.value?.size ?: 0) >= (vm?.maxNum ?: 0)) {
                            singleInstanceToast(
                                String.format(
                                    getString(io.openim.android.ouicore.R.string.select_tips),
                                    vm?.maxNum
                                )
                            )
                            return@setOnClickListener
                        }
                        val info = data.groupMembersInfo
                        val choiceNation = MultipleChoice(info?.userID)
                        choiceNation.name = data.groupMembersInfo?.nickname
                        choiceNation.icon = data.groupMembersInfo?.faceURL
                        vm?.addChoice(choiceNation)
                    } else {
                        // Unchecking removes the choice by userID.
                        vm?.removeChoice(data.groupMembersInfo?.userID)
                    }
                    vm?.choiceList?.update()
                    // Flips the box from its state before the tap, matching the add or remove just
                    // done.
                    ho.view.select.setChecked(!ho.view.select.isChecked)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                ViewHol.ItemViewHo(parent)

        }
        view.recyclerview.adapter = adapter
        // Loads members only once the adapter is attached, so the first page has somewhere to go.
        update()
    }

    private fun listener(view: ActivitySuperGroupMemberBinding) {
        // A group-member refresh signal from groupVM reloads the list through the same path as the
        // first load.
        groupVM?.let {
            it.observeGroupMemberRefresh(this) {
                update()
            }
        }
        // Picks everyone: the choice list receives one entry labelled all_person, the result is
        // delivered, and the screen closes.
        view.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                val choiceNation = MultipleChoice(StringDecoder._se_v1("").intern())
                choiceNation.name = getString(io.openim.android.ouicore.R.string.all_person)
                vm?.addChoice(choiceNation)
                vm?.onFinish(this@GroupManagerAddActivity)
                finish()
            }
        })
        // Delivers the current choices and closes. The choiceList observer keeps this button
        // disabled while nothing is chosen.
        view.bottomLayout.submit.setOnClickListener {
            vm?.onFinish(this@GroupManagerAddActivity)
            finish()
        }
        // Hands the bottom bar and a freshly inflated popup layout to vm.
        vm?.showPopAllSelectedChoices(
            view.bottomLayout,
            LayoutPopSelectedFriendsBinding
                .inflate(layoutInflater)
        )
        // Uses vm's first page size as the load-more threshold, or 500 when vm is null.
        adapter?.setOnLoadMoreListener(
            view.recyclerview, vm?.firstPageSize ?: 500
        ) {
            vm?.loadMoreMemberList()
        }
        // The title's right icon opens a popup with invite and, for owners and admins only,
        // delete.
        view.immersiveTitle.ivTitleBarRight.setOnClickListener {
            val window = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val actionBinding = LayoutMemberActionBinding.inflate(layoutInflater)
            //管理员和群主 邀请删除
            actionBinding.deleteFriend.visibility = if(vm?.isOwnerOrAdmin==true) View.VISIBLE else View.GONE
            actionBinding.addFriend.setOnClickListener {
                //邀请
                groupVM?.let { it1 -> GroupMaterialActivity.inviteIntoGroup(this,it1) }
                window.dismiss()
            }
            // Delete opens a second picker in AT mode with its own model. The members chosen there
            // are kicked through groupVM.
            actionBinding.deleteFriend.setOnClickListener {
                //删除
                val tag = StringDecoder._se_v1("").intern()
                // This local vm shadows the field, which is why the group id is read through
                // this@GroupManagerAddActivity.
                val vm = this.obtainGroupMemberVm(tag)
                vm.groupId = this@GroupManagerAddActivity.vm?.groupId
                vm.intention = GroupMemberVM.Intention.AT
                vm.removeOwnerAndAdmin = false
                vm.searchSingle = true
                // Clears earlier picks stored under the same tag so they don't carry into this
                // removal.
                vm.clearChoices()
                // Collects the chosen keys, drops nulls, kicks those members, clears the choices
                // and closes the picker activity.
                vm.setOnFinishListener { act ->
                    val ids = ArrayList<String?>()
                    (vm.choiceList.value ?: emptyList()).forEach { m ->
                        ids.add(m?.key)
                    }
                    groupVM?.kickGroupMember(ids.filterNotNull())
                    vm.clearChoices()
                    act?.finish()
                }
                // The model is stored before startActivity so the new screen can consume it with
                // the tag passed as the extra, as onCreateAfterSuper does here.
                VmHandoff.put(vm, tag)
                startActivity(
                    Intent(this, SuperGroupMemberActivity::class.java)
                        .putExtra(StringDecoder._se_v1("").intern(), tag)
                )
                window.dismiss()
            }
            window.contentView = actionBinding.root
            // A transparent background together with outside-touchable lets a tap outside close
            // the popup.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.isOutsideTouchable = true

            window.setOnDismissListener(PopupWindow.OnDismissListener {
            })
            window.showAsDropDown(it)
        }
        // An empty page is ignored, so the adapter keeps its previous rows. In AT mode removeSelf
        // runs first, and each member is then wrapped in ExGroupMemberInfo before replacing the
        // adapter items.
        vm?.superGroupMembers
            ?.observe(this) { list ->
                if (list?.isEmpty() == true) return@observe
                if (vm?.isAt == true) {
                    vm?.removeSelf(list!!)
                }
                val exList = ArrayList<ExGroupMemberInfo>()
                for (info in list!!) {
                    val exInfo = ExGroupMemberInfo()
                    exInfo.groupMembersInfo = info
                    exList.add(exInfo)
                }
                adapter?.setItems(exList)
            }
        // Updates the selected count, enables submit only when at least one choice exists, and
        // rebinds every row so checkboxes and dimming follow the list.
        vm?.choiceList
            ?.observe(this) { choiceNations ->
                val selectNum = choiceNations?.size
                view.bottomLayout.selectNum.text =
                    String.format(getString(io.openim.android.ouicore.R.string.selected_tips), selectNum)
                view.bottomLayout.submit.isEnabled = (selectNum ?: 0) > 0
                adapter?.notifyDataSetChanged()
            }
    }

    private fun loadMember() {
        vm?.reloadMemberList()
    }

    /**
     * Both the initial load and group refreshes go through here to vm.reloadMemberList.
     */
    private fun update() {
        loadMember()
    }

    /**
     * Prefers a model handed off under the tag. Otherwise it obtains one by that tag, so the
     * launcher and this screen share state either way.
     */
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        vmTag = intent.getStringExtra(StringDecoder._se_v1("").intern()) ?: GroupMemberVM::class.java.name
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag)
            ?: this.obtainGroupMemberVm(vmTag!!)
        groupVM = resolveGroupVm()
    }

    /**
     * Resets the title bar to its defaults first. initViewContent only switches on the pieces a
     * mode needs, and listener needs the adapter it creates.
     */
    override fun onInitView(view: ActivitySuperGroupMemberBinding) {
        view.immersiveTitle.ivTitleBarRight.visibility = View.GONE
        view.immersiveTitle.ivTitleBarRight.setImageResource(io.openim.android.ouicore.R.drawable.ic_more)
        view.immersiveTitle.submit2.visibility = View.GONE
        view.immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.member)
        initViewContent(view)
        listener(view)
    }

    override fun recycle() {
    }
}
