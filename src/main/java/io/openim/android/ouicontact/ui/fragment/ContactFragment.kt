/*
 * Shows the user's friends as a letter-sorted, searchable list with a letter side bar, plus badges
 * for group and friend notifications. Friend data arrives through ContactSocialityVM LiveData into
 * allFriendsList. Each emission, and each debounced keystroke, runs filter, which submits a copy
 * of the list to FriendsListAdapter, and FRIEND_DIFF decides which rows rebind. The view model is
 * created in onCreate before super, and friends are fetched once, on a resume while visible.
 * NotificationVM comes lazily from the application-scoped provider, so its dots are shared beyond
 * this fragment.
 */
package io.openim.android.ouicontact.ui.fragment

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.withStringIfUnnamed
import io.openim.android.ouicontact.databinding.FragmentContactMainBinding
import io.openim.android.ouicontact.ui.GroupNoticeListActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouicontact.ui.NewFriendActivity
import io.openim.android.ouicontact.vm.ContactSocialityVM
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.widget.StickyDecoration
import io.openim.android.sdk.models.UserInfo
import java.util.Locale

class ContactFragment : ShyBaseFragment<ContactVM, FragmentContactMainBinding>() {

    /**
     * Unfiltered source list, replaced wholesale on each exUserInfo emission; filter only reads
     * it.
     */
    private val allFriendsList: MutableList<ExUserInfo> = ArrayList()
    private var adapter: FriendsListAdapter? = null

    internal lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Main-looper handler, so the debounced filter touches views on the UI thread; its pending
     * callback is cancelled in onDestroy.
     */
    private val filterHandler = Handler(Looper.getMainLooper())
    private var notificationVM: NotificationVM? = null
    private var socialityVM: ContactSocialityVM? = null
    /**
     * Latch that makes requestFriendsIfVisible fetch at most once per fragment instance; nothing
     * shown resets it.
     */
    private var friendsRequested = false

    // Runs the search filter after the input has been idle for the debounce delay
    private val filterRunnable = Runnable {
        // Guards against the view being gone when the delayed callback finally runs.
        if (bindingOrNull != null && binding.etSearch != null) {
            filter(binding.etSearch.text.toString())
        }
    }

    /**
     * Case-insensitive substring match on nickname in the default locale; e.g. "An" matches
     * "Hannah" because "hannah" contains "an". Friends with null userInfo or nickname never match.
     * Empty text restores the full list and shows the letter bar, while a non-empty filter hides
     * it.
     */
    private fun filter(text: String) {
        if (TextUtils.isEmpty(text)) {
            // A fresh copy is submitted because ListAdapter ignores a resubmitted identical
            // instance, and handing over allFriendsList itself would let the later clear/addAll
            // mutate the adapter's list.
            adapter?.submitList(ArrayList(allFriendsList))
            binding.sortView.visibility = View.VISIBLE
            return
        }
        val filterStr = text.lowercase(Locale.getDefault())
        val filtered = ArrayList<ExUserInfo>()
        for (friend in allFriendsList) {
            val name = friend.userInfo?.nickname ?: continue
            if (name.lowercase(Locale.getDefault()).contains(filterStr)) {
                filtered.add(friend)
            }
        }
        adapter?.submitList(ArrayList(filtered))
        binding.sortView.visibility = View.GONE
    }

    /**
     * Caches the application-wide instance in the field, so later calls return the same object.
     */
    private fun getNotificationVM(): NotificationVM? {
        if (notificationVM == null) {
            val app = BaseApp.inst() as Application
            notificationVM = app.appViewModelProvider().get(NotificationVM::class.java)
        }
        return notificationVM
    }

    /**
     * Fetches only if not yet requested and the fragment is resumed, visible and not hidden. It is
     * called only from onResume, so a tab hidden at resume waits for a later resume. The fetch is
     * enabled before getAllFriend is called.
     */
    private fun requestFriendsIfVisible() {
        if (friendsRequested || !isResumed || !isVisible || isHidden) return
        friendsRequested = true
        socialityVM?.enableFriendFetchForVisibleTab()
        socialityVM?.getAllFriend()
    }

    override fun initData() {
        getNotificationVM()
    }

    override fun initObserve() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Debounce: each keystroke cancels the pending run and reschedules it 200 ms
                // later, so typing "abc" quickly filters once, on "abc".
                filterHandler.removeCallbacks(filterRunnable)
                filterHandler.postDelayed(filterRunnable, FILTER_DEBOUNCE_MS)
            }
        })

        socialityVM?.letters?.observe(viewLifecycleOwner) { letters ->
            if (!letters.isNullOrEmpty()) {
                // Joins the letters into one string for setLetters; e.g. ["A","B","#"] gives
                // "AB#". Null or empty emissions keep the previous letters.
                val builder = StringBuilder()
                for (letter in letters) {
                    builder.append(letter)
                }
                binding.sortView.setLetters(builder.toString())
            }
        }

        socialityVM?.exUserInfo?.observe(viewLifecycleOwner) { friends ->
            if (friends == null) return@observe
            allFriendsList.clear()
            // Drops null entries, then reapplies the current search text so an active filter
            // survives data refreshes.
            allFriendsList.addAll(friends.filterNotNull())
            filter(binding.etSearch.text.toString())
        }

        socialityVM?.friendListLoading?.observe(viewLifecycleOwner) { loading ->
            binding.listLoading.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        binding.sortView.onLetterChangedListener = { letter, _ ->
            val list = adapter?.currentList
            if (list != null) {
                // Scrolls to the first row whose sortLetter matches the touched letter, ignoring
                // case; if no row matches, nothing moves.
                for (i in list.indices) {
                    val item = list[i]
                    if (item != null && item.sortLetter.equals(letter, ignoreCase = true)) {
                        Common.smoothMoveToPosition(binding.recyclerView, i)
                        break
                    }
                }
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Common.mShouldScroll and mToPosition are shared static state. When the flag is
                // set and scrolling settles to idle, it is cleared first, so the move to that
                // position is reissued only once.
                if (Common.mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Common.mShouldScroll = false
                    Common.smoothMoveToPosition(binding.recyclerView, Common.mToPosition)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to this fragment and assigned before super.onCreate runs.
        socialityVM = androidx.lifecycle.ViewModelProvider(this).get(ContactSocialityVM::class.java)
        socialityVM?.initForContactFragment()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancels a pending filter so it cannot fire after destruction.
        filterHandler.removeCallbacks(filterRunnable)
        socialityVM?.unbindForContactFragment()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the adapter, whose click lambda captures this fragment, so it is not kept
        // beyond the view; onInitView builds a new one.
        adapter = null
        bindingOrNull?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onInitView(binding: FragmentContactMainBinding) {
        binding.refreshLayout.setColorSchemeResources(R.color.brand_primary)
        binding.refreshLayout.setOnRefreshListener {
            socialityVM?.refreshOfficialServiceFromContact()
        }
        // The swipe spinner stops only when a true value arrives while the view still exists.
        socialityVM?.contactRefreshFinished?.observe(viewLifecycleOwner) {
            if (it == true && bindingOrNull != null) {
                binding.refreshLayout.isRefreshing = false
            }
        }

        getNotificationVM()?.groupDot?.observe(viewLifecycleOwner) { data ->
            binding.badge.badge.visibility = if (!data.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The count is the size of the dot list. Above 100 a fixed StringDecoder string
            // replaces the digits: 5 shows "5", 100 shows "100", and 101 shows that string.
            val unReadCount = data?.size ?: 0
            val num = if (unReadCount > 100) {
                StringDecoder._se_v1("").intern()
            } else {
                "$unReadCount"
            }
            binding.badge.badge.text = num
        }

        getNotificationVM()?.friendDot?.observe(viewLifecycleOwner) { data ->
            binding.newFriendNoticeBadge.badge.visibility =
                if (!data.isNullOrEmpty()) View.VISIBLE else View.GONE
            val unReadCount = data?.size ?: 0
            val num = if (unReadCount > 100) {
                StringDecoder._se_v1("").intern()
            } else {
                "$unReadCount"
            }
            binding.newFriendNoticeBadge.badge.text = num
        }

        binding.groupNotice.setOnClickListener {
            // Clears the dot read from the cached field before opening the screen; if the field is
            // still null, nothing is cleared.
            notificationVM?.groupDot?.let { getNotificationVM()?.clearDot(it) }
            startActivity(Intent(activity, GroupNoticeListActivity::class.java))
        }

        binding.newFriendNotice.setOnClickListener {
            notificationVM?.friendDot?.let { getNotificationVM()?.clearDot(it) }
            startActivity(Intent(activity, NewFriendActivity::class.java))
        }

        binding.myGroup.setOnClickListener {
            startActivity(Intent(requireActivity(), MyGroupActivity::class.java))
        }

        // smoothScrollToPosition is overridden to use SNAP_TO_START, so letter jumps bring the
        // target row to the top of the list rather than just into view.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State?,
                position: Int,
            ) {
                val smoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(recyclerView.context) {
                        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                    }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        mLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        // Constants.isGfUser chooses between opening a chat and opening the person detail screen,
        // which is started for a result with request code 1001; isFirst is not used here.
        adapter = FriendsListAdapter { item, isFirst ->
            val uid = item.userID
            if (Constants.isGfUser(uid)) {
                ARouter.getInstance()
                    .buildOr(StringDecoder._se_v1("").intern(), ChatActivity::class.java)
                    .withString(StringDecoder._se_v1("").intern(), item.userID)
                    .withStringIfUnnamed(StringDecoder._se_v1("").intern(), item.nickname)
                    .navigation()
            } else {
                ARouter.getInstance()
                    .buildOr(StringDecoder._se_v1("").intern(), PersonDetailActivity::class.java)
                    .withString(StringDecoder._se_v1("").intern(), item.userID)
                    .navigation(requireActivity(), 1001)
            }
        }
        binding.recyclerView.adapter = adapter

        val decoration = StickyDecoration(
            requireActivity(),
            object : StickyDecoration.DecorationCallback {
                // Supplies the sticky header letter for a position from the adapter's current
                // list; out-of-range positions and null rows give "".
                override fun getData(position: Int): String {
                    val list = adapter?.currentList
                    return if (list != null && position in list.indices) {
                        list[position]?.sortLetter ?: ""
                    } else {
                        ""
                    }
                }
            },
        )
        binding.recyclerView.addItemDecoration(decoration)
    }

    override fun onResume() {
        getNotificationVM()
        requestFriendsIfVisible()
        super.onResume()
    }

    companion object {
        private const val FILTER_DEBOUNCE_MS = 200L
        private val FRIEND_DIFF = object : DiffUtil.ItemCallback<ExUserInfo>() {
            // Rows match only on a non-empty shared userID, so two rows without IDs are never the
            // same and are treated as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: ExUserInfo, newItem: ExUserInfo): Boolean {
                val id = oldItem.userInfo?.userID
                val newId = newItem.userInfo?.userID
                return !id.isNullOrEmpty() && id == newId
            }

            // Any change in sortLetter, nickname, faceURL or userID rebinds the row; a null
            // userInfo on either side always counts as changed.
            override fun areContentsTheSame(oldItem: ExUserInfo, newItem: ExUserInfo): Boolean {
                val a = oldItem.userInfo ?: return false
                val b = newItem.userInfo ?: return false
                if (oldItem.sortLetter != newItem.sortLetter) return false
                if (a.nickname != b.nickname) return false
                if (a.faceURL != b.faceURL) return false
                return a.userID == b.userID
            }
        }
    }

    /**
     * Binds avatar, certified tag, nickname and nickname colour for each friend row; each
     * ViewHolder gets the list item background when it is created.
     */
    private class FriendsListAdapter(
        private val onItemClick: (UserInfo, Boolean) -> Unit,
    ) : ListAdapter<ExUserInfo, RecyclerView.ViewHolder>(FRIEND_DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = ViewHol.ItemViewHo(parent)
            holder.itemView.setBackgroundResource(R.color.im_list_item_bg)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A null item or userInfo returns early, leaving the recycled row showing its previous
            // content.
            val item = getItem(position) ?: return
            val info = item.userInfo ?: return
            val ho = holder as ViewHol.ItemViewHo
            // isFirst is true when sortLetter equals a fixed StringDecoder string; it drives
            // avatar loading and is passed to the click callback.
            val isFirst = StringDecoder._se_v1("").intern() == item.sortLetter
            AvatarDisplayUtil.loadContactAvatar(ho.view.avatar, info, isFirst)
            OfficialIdentity.applyCertifiedTag(ho.view.tvTag, info.userID)
            ho.view.nickName.text = info.nickname
            OfficialIdentity.applyNicknameColor(ho.view.nickName, info.userID, R.color.color_333333)
            // The listener is reset on every bind so it captures this row's info, not a recycled
            // row's.
            ho.view.root.setOnClickListener { onItemClick(info, isFirst) }
        }
    }
}
