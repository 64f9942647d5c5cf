/*
 * Lets the user pick conversation targets (friends, groups or recent conversations) into a
 * selection held by a view model taken from SelectTargetSession. onCreateAfterSuper stores that
 * view model and records this class as the session anchor; onInitView expects it to be set
 * already. onInitView then sets up the title bar, binds the bottom bar, picks the entries to show
 * for the current mode, wires clicks, observes metaData and sets up select-all. Rows of recent
 * conversations and results from other screens add or remove MultipleChoice entries in metaData,
 * and each metaData change redraws the list and the select-all state. recycle drops this screen's
 * dialogs and clears the session.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityCreateGroupV3Binding
import io.openim.android.ouigroup.ui.AllGroupActivity

class SelectTargetActivityV3 : ShyBaseBindingActivity<ActivityCreateGroupV3Binding>() {
    /**
     * Set only in the recent-conversation mode; in the other modes it stays null, so select-all
     * logic reads an empty list.
     */
    var adapter: RecyclerViewAdapter<MsgConversation, ViewHol.ItemViewHo>? = null

    /**
     * Taken from SelectTargetSession; while null, every view-model call below is skipped by the
     * safe calls.
     */
    var selectTargetVM: SelectTargetVM? = null

    /**
     * 标题栏根视图（[R.id.titleBarRoot]）。
     */
    private var titleBarRoot: View? = null

    /**
     * 接收返回的选择结果，并同步到已选数据
     */
    @Suppress("UNCHECKED_CAST")
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                //选择的数据
                val choices = result.data?.getSerializableExtra(StringDecoder.decode("").intern()) as MutableSet<MultipleChoice>
                // Selected choices are added only when not already present, which avoids
                // duplicates; unselected ones are removed by key.
                choices.forEach { choice ->
                    if(choice.isSelect){
                        //选择
                        if(selectTargetVM == null || !selectTargetVM!!.contains(choice)){
                            // The held set is changed in place, so update() is called on the same
                            // holder right after the add.
                            selectTargetVM?.metaData?.value?.add(choice)
                            selectTargetVM?.metaData?.update()
                        }
                    }else{
                        //移除
                        selectTargetVM?.removeMetaData(choice.key)
                    }
                }
            }
        }


    /**
     * The friends entry goes through ARouter with AllFriendActivity given to buildOr and a boolean
     * extra set to true; the groups entry starts AllGroupActivity directly.
     */
    private fun click(view: ActivityCreateGroupV3Binding) {
        view.myFriends.setOnClickListener {
            ARouter.getInstance().buildOr(StringDecoder.decode("").intern(), AllFriendActivity::class.java).withBoolean(StringDecoder.decode("").intern(), true).navigation()
        }
        view.group.setOnClickListener {
            startActivity(Intent(this, AllGroupActivity::class.java))
        }
    }

    /**
     * Three modes: multiple-select friends, single select, or the default recent-conversation
     * list. Only the default branch builds the adapter and subscribes to recent conversations.
     */
    private fun initViewContent(view: ActivityCreateGroupV3Binding) {
        if (selectTargetVM?.isMultipleSelectFriends() == true) {
            //多选联系人
            view.recentContact.gone()
            view.group.gone()
            view.myFriends.visible()
        } else if (selectTargetVM?.isSingleSelect() == true) {
            //单选联系人
            view.recentContact.gone()
            view.group.gone()
            view.myFriends.visible()
            // The only difference from the multiple-friends branch is that the bottom bar is
            // hidden too.
            view.bottom.root.gone()
        } else {
            // The group entry is hidden when creating a group or inviting, and shown in every
            // other default-mode case.
            view.group.visibility = if (selectTargetVM?.isCreateGroup() == true || selectTargetVM?.isInvite() == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
            view.recentContact.visible()
            view.divider2.root.gone()

            //recyclerView Item
            view.recyclerView.layoutManager = LinearLayoutManager(this)
            adapter = object :
                RecyclerViewAdapter<MsgConversation, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {

                override fun onBindView(
                    view: ViewHol.ItemViewHo,
                    data: MsgConversation?,
                    position: Int
                ) {
                    // Null rows are left unbound.
                    data ?: return
                    // 会话类型 1：单聊
                    val isSingle =
                        data.conversationInfo?.conversationType == 1
                    // Any conversationType other than 1 counts as a group, so for type 3 the key
                    // becomes groupID rather than userID.
                    val isGroup = !isSingle

                    val key = if (isGroup) {
                        data.conversationInfo?.groupID
                    } else {
                        data.conversationInfo?.userID
                    }
                    val icon = data.conversationInfo?.faceURL
                    val name = data.conversationInfo?.showName

                    val isGfData = false
                    if (isGroup) {
                        Constants.isGfGroup(key)
                    } else {
                        Constants.isGfUser(key)
                    }
                    AvatarDisplayUtil.loadConversationAvatar(view.view.avatar, data.conversationInfo)
                    view.view.nickName.text = name

                    view.view.select.visible()
                    /**
                     * select 不会回调onClick,只能监听view的条去触发，所以得多设置一个setOnClickListener
                     *
                     * isGfData false 也能被选中
                     */
                    view.view.select.isChecked =
                        selectTargetVM?.contains(MultipleChoice(key)) == true
                    //设置选中禁用状态.初始化判断优于点击判断
                    val index = if (selectTargetVM?.metaData?.value!=null) {
                        selectTargetVM?.metaData?.value!!.indexOf(MultipleChoice(key))
                    } else {
                        -1
                    }
                    // The match uses a MultipleChoice built from the key alone, so it relies on
                    // MultipleChoice equality by key; index is -1 when nothing matches or metaData
                    // holds no value.
                    var choice: MultipleChoice? = null
                    // Only rows already in the selection get their enabled state set; a choice
                    // whose isEnabled is false is locked and drawn at half opacity.
                    if (index != -1) {
                        choice = if (selectTargetVM?.metaData?.value!=null) {
                            selectTargetVM?.metaData?.value!![index]
                        } else{
                            null
                        }
                        //disable
                        view.view.select.isEnabled = !(
                                (choice != null && choice.isEnabled==false) ||
                                        isGfData
                                )
                        view.view.select.alpha = if (choice != null && choice.isEnabled==false) 0.5f else 1f
                    }

                    // Tapping the row toggles the checkbox by hand. A locked choice ignores taps,
                    // so a preset selection cannot be removed here.
                    view.view.root.setOnClickListener {
                        //不能点击取消
                        if (choice != null && choice.isEnabled==false) return@setOnClickListener

                        view.view.select.isChecked = !view.view.select.isChecked
                        if (view.view.select.isChecked) {
                            // The new choice carries the group flag, name and icon that the
                            // selection needs for display.
                            selectTargetVM?.addDate(MultipleChoice(key).apply {
                                this.isGroup = isGroup
                                this.name = name
                                this.icon = icon
                                isSelect = true
                            })
                        } else {
                            // Unchecking removes by key, which matches entries added from this
                            // list or from the result launcher alike.
                            selectTargetVM?.removeMetaData(key)
                        }
                    }
                }
            }
            view.recyclerView.adapter = adapter
            // Each emitted list replaces the adapter items, and the select-all state is recomputed
            // against the new rows.
            selectTargetVM?.recentConversations?.subscribe { list ->
                adapter?.items = list
                refreshSelectAllTitle()
            }
        }

    }

    private fun listener() {
        // Any selection change, whether from rows, returned results or the bottom bar, redraws
        // every row so checkbox and lock states match metaData.
        selectTargetVM?.metaData?.observe(this, Observer {
            adapter?.apply {
                notifyDataSetChanged()
            }

            refreshSelectAllTitle()
        })
    }

    /**
     * Does nothing when the title bar or its select-all button is missing or hidden. The button
     * shows as checked only when rows exist and the view model reports all of them selected, so an
     * empty list always shows unchecked.
     */
    private fun refreshSelectAllTitle() {
        val roots = titleBarRoot ?: return
        val tvSelectAll = roots.findViewById<TextView?>(R.id.tvTitleBarSelectAll)
        if (tvSelectAll == null || tvSelectAll.visibility != View.VISIBLE) {
            return
        }

        val items = adapter?.items.orEmpty()
        val checked = items.isNotEmpty() && selectTargetVM?.areAllRecentConversationsSelected(items) == true
        ImmersiveTitleBarHelper.bindSelectAllTitleBarState(tvSelectAll, checked)
    }

    /**
     * Decides once whether the title-bar select-all button appears and wires its tap.
     */
    private fun setupSelectAll() {
        val roots = titleBarRoot
        val tvSelectAll = roots?.findViewById<TextView?>(R.id.tvTitleBarSelectAll)

        // 单选、多选联系人入口不展示标题栏「全选」
        if (selectTargetVM?.isSingleSelect() == true ||
            selectTargetVM?.isMultipleSelectFriends() == true
        ) {
            if (tvSelectAll != null) tvSelectAll.gone()
            return
        }

        // Relies on initViewContent having already set recentContact's visibility, so it must run
        // after it.
        if (binding.recentContact.visibility != View.VISIBLE) {
            if (tvSelectAll != null) tvSelectAll.gone()
            return
        }

        if (tvSelectAll != null) tvSelectAll.visible()

        tvSelectAll?.setOnClickListener {
            // 全选 / 取消全选直接作用于已加载 adapter 的“最近联系人”数据源
            val allItems = adapter?.items.orEmpty()
            // With no rows loaded the tap does nothing; otherwise the view model toggles selection
            // for all loaded rows.
            if (allItems.isEmpty()) return@setOnClickListener
            selectTargetVM?.toggleSelectAllRecent(allItems)
        }

        // adapter 的数据可能在回调里延后赋值，初始化时先按已加载数据刷新一次
        refreshSelectAllTitle()
    }

    /**
     * Order matters: titleBarRoot is assigned first because refreshSelectAllTitle and
     * setupSelectAll read it, and initViewContent runs before setupSelectAll because the latter
     * checks recentContact visibility.
     */
    override fun onInitView(binding: ActivityCreateGroupV3Binding) {
        // The layout must contain titleBarRoot, since the next line dereferences it with !!.
        titleBarRoot = binding.root.findViewById(R.id.titleBarRoot)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(titleBarRoot!!, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, titleBarRoot)
        titleBarRoot?.findViewById<View?>(io.openim.android.ouicore.R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        // Each call uses this?, so a missing view model leaves the bottom bar unbound.
        selectTargetVM.apply {
            this?.bindDataToView(binding.bottom)
            this?.showPopAllSelectFriends(binding.bottom, LayoutPopSelectedFriendsBinding.inflate(layoutInflater))
            this?.submitTap(binding.bottom.submit)
        }
        initViewContent(binding)
        click(binding)
        listener()
        setupSelectAll()
    }

    /**
     * Records this activity as the session anchor and takes the shared view model the rest of the
     * class works on.
     */
    override fun onCreateAfterSuper(bundle: Bundle?) {
        SelectTargetSession.selectTargetAnchor = SelectTargetActivityV3::class.java
        selectTargetVM = SelectTargetSession.selectTargetVm
    }

    /**
     * Removes dialogs tied to this context and clears the session's selection state, so the shared
     * view model is not kept after this screen.
     */
    override fun recycle() {
        BaseDialog.removeDialogsForContext(this)
        SelectTargetSession.clearSelectTarget()
    }

}
