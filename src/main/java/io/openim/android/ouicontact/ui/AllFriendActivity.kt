/*
 * Shows the user's friends in a letter-grouped list with sticky letter headers, a letter index bar
 * and a search box that filters by nickname or user ID after a 200 ms pause. Friend data comes
 * from SocialityVM: the exUserInfo observer refills allFriendsList and reapplies the current
 * search, and filter() then sets the adapter items and refreshes the select-all switch. When
 * SelectTargetSession holds a SelectTargetVM, the screen becomes a picker. In single-select or
 * jump-detail mode a tap picks one friend and finishes; otherwise rows get checkboxes, plus a
 * select-all switch, a bottom selection bar and a friend-broadcast or create-group submit.
 * Selection changes arrive through the metaData observer, which redraws every row. Without a
 * session, a tap opens the friend's detail page, and an OK result from it reloads the list.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H9b2be54f
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.ui.contact.FriendBroadcastMessageActivity
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityAllFriendBinding
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.StickyDecoration
import java.util.Locale

class AllFriendActivity : ShyBaseActivity<SocialityVM, ActivityAllFriendBinding>() {

    /**
     * Set in onInitView to the AllFriendLayoutManager the list uses, so smooth scrolls put their
     * target at the top.
     */
    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Stays null until onInitView builds it, so filter() and the select-all code check it before
     * use.
     */
    private var adapter: RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>? = null
    /**
     * Taken from SelectTargetSession in initSelectTarget. Null means plain browsing, where a tap
     * opens the friend's detail page instead of selecting.
     */
    private var selectTargetVM: SelectTargetVM? = null
    private var immersiveTitleRoot: View? = null
    private var tvImmersiveTitle: TextView? = null

    /**
     * Unfiltered copy of the latest friend list. The adapter's items are built from it by
     * filter(), so they may hold fewer entries while a search is active.
     */
    private val allFriendsList = ArrayList<ExUserInfo>()
    private val filterHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the search box when it runs, not when it is posted, so after quick typing it filters
     * by the final text.
     */
    private val filterRunnable = Runnable {
        if (binding != null && binding!!.etSearch != null) {
            filter(binding!!.etSearch.text.toString())
        }
    }

    /**
     * Does nothing while nothing is selected. Otherwise it records whether the whole friend list
     * is selected, opens the broadcast message screen and closes this one.
     */
    private fun bindFriendBroadcastSubmit(button: View?) {
        if (button == null || selectTargetVM == null) return
        button.setOnClickListener {
            if (!selectTargetVM?.metaData?.value.isNullOrEmpty()) {
                // Checked against allFriendsList, not the filtered adapter items, so an active
                // search does not narrow this check.
                selectTargetVM?.friendBroadcastSendAllFriends =
                    selectTargetVM?.areAllFriendsSelected(allFriendsList) == true
                ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), FriendBroadcastMessageActivity::class.java).navigation()
                finish()
            }
        }
    }

    /**
     * The keyword is trimmed of spaces and control characters and lowercased. For example, "  Ann
     * " becomes "ann", which matches a nickname "Joanna" or any user ID containing "ann". Empty or
     * blank input restores the full list.
     */
    private fun filter(keyword: String) {
        // 防止分组列表在adapter初始化前执行
        if (adapter == null) return
        
        if (TextUtils.isEmpty(keyword.trim { it <= ' ' })) {
            // 搜索为空时，显示所有分组列表和索引条
            adapter?.items = ArrayList(allFriendsList)
            binding.sortView.visible()
        } else {
            // 搜索不为空时，过滤搜索结果，不显示索引条
            val searchKey = keyword.trim { it <= ' ' }.lowercase(Locale.getDefault())
            val filtered = ArrayList<ExUserInfo>()
            for (item in allFriendsList) {
                // Friends without userInfo never appear in search results, but they stay in the
                // full list.
                val userInfo = item.userInfo ?: continue

                // 支持按昵称或用户ID搜索
                val nicknameMatch = userInfo.nickname?.lowercase(Locale.getDefault())?.contains(searchKey) ?: false
                val userIdMatch = userInfo.userID?.lowercase(Locale.getDefault())?.contains(searchKey) ?: false

                if (nicknameMatch || userIdMatch) {
                    filtered.add(item)
                }
            }
            adapter?.items = filtered
            // The index bar is hidden during a search because its letters describe the full list,
            // not the results.
            binding.sortView.gone()
        }

        // 过滤后刷新标题栏「全选」状态（开关与当前列表是否为已选集合一致）
        refreshSelectAllFriendTitle()
    }

    /**
     * 根据当前选中集合与好友列表是否完全一致，更新沉浸式标题栏「全选」开关。
     */
    private fun refreshSelectAllFriendTitle() {
        // Stops early when the title bar or its switch is missing or hidden, which is the case
        // outside multi-select mode.
        val root = immersiveTitleRoot ?: return
        val switche = root.findViewById<TextView>(R.id.tvTitleBarSelectAll) ?: return
        if (switche.visibility != View.VISIBLE) {
            return
        }
        val list = adapter?.items?.filterNotNull()
        val vm = selectTargetVM
        // Off when the visible list is empty or there is no session. For example, a search showing
        // 3 friends, all selected, turns the switch on.
        val allOn =
            vm != null && !list.isNullOrEmpty() && vm.areAllFriendsSelected(ArrayList(list))
        ImmersiveTitleBarHelper.bindSelectAllTitleBarState(switche, allOn)
    }

    override fun onDestroy() {
        // Drops a pending debounced filter so it cannot run after the activity is destroyed.
        filterHandler.removeCallbacks(filterRunnable)
        super.onDestroy()
    }

    private fun setupSearchFilter(binding: ActivityAllFriendBinding) {
        // 添加搜索框文本变化监听
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 使用防抖机制，延迟200ms执行搜索
                filterHandler.removeCallbacks(filterRunnable)
                filterHandler.postDelayed(filterRunnable, FILTER_DEBOUNCE_MS)
            }
        })
    }

    /**
     * Must run after initSelectTarget because it reads selectTargetVM. The toggle acts only on the
     * currently visible, possibly filtered, items.
     */
    private fun setupSelectAllFriends() {
        val selectAll = immersiveTitleRoot?.findViewById<TextView>(R.id.tvTitleBarSelectAll)
        // 无选择、单选或跳详情场景下隐藏「全选」
        val hideSelectAll = selectTargetVM == null
                || selectTargetVM?.isSingleSelect == true
                || selectTargetVM?.isJumpDetail == true
        if (hideSelectAll) {
            selectAll?.gone()
            return
        }
        selectAll?.visible()
        selectAll?.setOnClickListener {
            val items = adapter?.items
            // With nothing visible, tapping select-all does nothing.
            if (items.isNullOrEmpty()) return@setOnClickListener
            selectTargetVM?.toggleSelectAllFriends(ArrayList(items.filterNotNull()))
        }
        // When called from onInitView the adapter is still null, so the switch starts off until
        // the friend list arrives.
        refreshSelectAllFriendTitle()
    }

    override fun initData() {
        // Only starts the load; the results are delivered through the exUserInfo observer.
        viewModel.getAllFriend()
    }

    override fun onInitView(binding: ActivityAllFriendBinding) {
        immersiveTitleRoot = binding.root.findViewById(io.openim.android.ouicore.R.id.immersiveTitle)
        // The !! throws if the layout has no immersiveTitle view.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(immersiveTitleRoot!!, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, immersiveTitleRoot)
        immersiveTitleRoot?.findViewById<View>(io.openim.android.ouicore.R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        tvImmersiveTitle = immersiveTitleRoot?.findViewById(R.id.tvTitleBarTitle)
        tvImmersiveTitle?.text = getString(io.openim.android.ouicore.R.string.my_good_friend)
        // Pads the root by the navigation bar height so the list and bottom bar stay above it. The
        // insets are returned, not consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navInsets = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
            v?.setPadding(0, 0, 0, navInsets?.bottom ?: 0)
            insets ?: WindowInsetsCompat.CONSUMED
        }
        // Requests an insets pass so the listener runs for the current window.
        ViewCompat.requestApplyInsets(binding.root)


        //选择接收者
        initSelectTarget(binding)
        setupSelectAllFriends()
        setupSearchFilter(binding)


        // 设置联系人分组的RecyclerView
        binding.recyclerView.layoutManager = AllFriendLayoutManager(this).also { mLayoutManager = it }
        adapter = object : RecyclerViewAdapter<ExUserInfo, RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ViewHol.ItemViewHo(parent)
            }

            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExUserInfo?,
                position: Int
            ) {
                if (data?.userInfo == null) return
                val ho = holder as ViewHol.ItemViewHo
                val userInfo = data.userInfo!!
                AvatarDisplayUtil.loadUserAvatar(
                    ho.view.avatar,
                    userInfo.userID,
                    userInfo.faceURL,
                    userInfo.nickname,
                    Constants.isGfUser(userInfo.userID)
                )
                ho.view.nickName.text = userInfo.nickname
                // Holds the selected entry for this row's user. It stays null when the user is not
                // selected or the screen is not in multi-select mode.
                var d: MultipleChoice? = null
                if (selectTargetVM != null) {
                    if (selectTargetVM?.isSingleSelect != true && selectTargetVM?.isJumpDetail != true) {
                        ho.view.select.visible()
                        // The !! throws if contains yields null.
                        ho.view.select.isChecked = selectTargetVM?.contains(MultipleChoice(userInfo.userID))!!
                        val selected = selectTargetVM?.metaData?.value ?: return
                        // Finds a selected entry equal to a new MultipleChoice built from this
                        // user's ID.
                        val index = selected.indexOf(MultipleChoice(userInfo.userID))
                        if (index != -1) {
                            d = selected[index]
                        }
                        // A selected entry marked disabled shows dimmed to 0.5 alpha, and the
                        // click handler then ignores taps on it.
                        ho.view.select.isEnabled = d?.isEnabled != false
                        ho.view.select.alpha = if (d?.isEnabled != false) 1f else 0.5f
                    }
                }
                ho.view.root.setOnClickListener {
                    if (selectTargetVM != null) {
                        if (selectTargetVM?.isSingleSelect == true || selectTargetVM?.isJumpDetail == true) {
                            // The previous selection is cleared first, so exactly this friend is
                            // handed back before the picker finishes.
                            selectTargetVM?.metaData?.value?.clear()
                            selectTargetVM?.addMetaData(
                                userInfo.userID,
                                userInfo.nickname,
                                userInfo.faceURL
                            )
                            selectTargetVM?.toFinish()
                        } else {
                            if (d == null || d.isEnabled) {
                                // The checkbox flips at once for feedback. The metaData observer
                                // then redraws all rows from the view model's selection.
                                ho.view.select.isChecked = !ho.view.select.isChecked
                                if (ho.view.select.isChecked) {
                                    val choice = MultipleChoice(userInfo.userID)
                                    choice.name = userInfo.nickname
                                    choice.icon = userInfo.faceURL
                                    choice.isSelect = true
                                    selectTargetVM?.addDate(choice)
                                } else {
                                    selectTargetVM?.removeMetaData(userInfo.userID)
                                }
                            }

                        }
                    } else {
                        // Uses request code 1001, which onActivityResult checks to reload the
                        // friends after an OK result.
                        ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), PersonDetailActivity::class.java)
                            .withString(H9b2be54f._se_v1("").intern(), userInfo.userID)
                            .navigation(this@AllFriendActivity, 1001)
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // Each header shows the sortLetter of the item at that position; an empty string is drawn
        // when it is missing.
        binding.recyclerView.addItemDecoration(StickyDecoration(this,
            object : StickyDecoration.DecorationCallback {
                override fun getData(position: Int): String {
                    return adapter?.items?.get(position)?.sortLetter ?: ""
                }
            }))


    }

    override fun initObserve() {
        // 观察好友字母列表（用于索引条显示）
        viewModel.letters.observe(this) { it ->
            if (it.isNullOrEmpty()) return@observe
            // The letter list is joined into one string, the form the index bar takes.
            val allLetter = StringBuilder()
            for (s in it) {
                allLetter.append(s)
            }
            binding.sortView.letters = allLetter.toString()
        }
        // 观察好友列表刷新事件
        viewModel.exUserInfo.observe(this) { friendList ->
            if (friendList == null) return@observe
            // Replaced in place and then re-filtered with the current search text, so a reload
            // keeps an active search.
            allFriendsList.clear()
            allFriendsList.addAll(friendList.filterNotNull())
            // 重新应用当前的搜索过滤条件
            val currentQuery = binding.etSearch.text?.toString() ?: ""
            filter(currentQuery)
        }
        viewModel.friendListLoading.observe(this) { loading ->
            val show = true == loading
            // Any value other than true, including null, hides the loading view.
            binding.listLoading.visibility = if (show) View.VISIBLE else View.GONE
        }
        // 当选中某个字母时，滚动联系人分组列表到对应字母定位的索引项
        binding.sortView.setOnLetterChangedListener { letter, _ ->
            adapter?.items?.let { items ->
                for (i in items.indices) {
                    // Jumps to the first item whose sortLetter matches, ignoring case. If no item
                    // matches, nothing scrolls.
                    if (items[i]?.sortLetter.equals(letter, ignoreCase = true)) {
                        // 平滑移动到目标位置
                        Common.smoothMoveToPosition(binding.recyclerView, i)
                        break
                    }
                }
            }
        }

        // 监听分组列表的滚动事件，处理自定义平滑滚动逻辑
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Common keeps shared scroll state. Once scrolling settles, a pending move flagged
                // by smoothMoveToPosition is cleared and repeated toward Common.mToPosition.
                if (Common.mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Common.mShouldScroll = false
                    Common.smoothMoveToPosition(binding.recyclerView, Common.mToPosition)
                }
            }
        })

    }

    /**
     * Reads the shared session view model. Only in multi-select mode does it show the bottom bar
     * and popup and wire a submit handler, either for friend broadcast or the generic one.
     * Create-group mode swaps the bottom bar for the title bar submit.
     */
    fun initSelectTarget(binding: ActivityAllFriendBinding) {
        try {
            selectTargetVM = SelectTargetSession.selectTargetVm
            //single select / jumpDetail: no multi-select setup
            if (selectTargetVM != null && selectTargetVM?.isSingleSelect != true && selectTargetVM?.isJumpDetail != true) {
                //multi select
                binding.bottom.root.visible()
                selectTargetVM?.bindDataToView(binding.bottom)
                selectTargetVM?.showPopAllSelectFriends(
                    binding.bottom,
                    LayoutPopSelectedFriendsBinding.inflate(layoutInflater)
                )
                if (selectTargetVM?.isFriendBroadcast == true) {
                    bindFriendBroadcastSubmit(binding.bottom.submit)
                    bindFriendBroadcastSubmit(binding.immersiveTitle.submit2)
                    tvImmersiveTitle?.setText(io.openim.android.ouicore.R.string.friend_broadcast_select_title)
                } else {
                    selectTargetVM?.submitTap(binding.bottom.submit)
                    //create group
                    selectTargetVM?.submitTap(binding.immersiveTitle.submit2)
                    if (selectTargetVM?.isCreateGroup == true) {
                        binding.bottom.root.gone()
                        binding.immersiveTitle.submit2.visible()
                        tvImmersiveTitle?.setText(R.string.sel_contact)
                    }
                }
            }
            // Registered for every session mode. It redraws all rows, allows create-group submit
            // only when at least one friend is selected, and re-syncs the select-all switch.
            selectTargetVM?.metaData?.observe(this) {
                adapter?.notifyDataSetChanged()
                if (selectTargetVM?.isCreateGroup == true) {
                    binding.immersiveTitle.submit2.isEnabled = !it.isNullOrEmpty()
                    binding.immersiveTitle.submit2.alpha =
                        if (!it.isNullOrEmpty()) 1f else 0.5f
                }
                refreshSelectAllFriendTitle()
            }

        } catch (ignored: Exception) {
        }

    }

    companion object {
        /**
         * Delay between the last search edit and filtering.
         */
        private const val FILTER_DEBOUNCE_MS = 200L
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for the detail page opened with 1001 and only when it returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            viewModel.getAllFriend()
        }
    }
}
