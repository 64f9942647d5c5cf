/*
 * Shows a bottom sheet for picking one group member to mention, using the GroupMemberVM shared
 * with the host activity. initView reads the channel id and admin flag from the arguments, gives
 * the view model its groupId, and wires up search, the all-members row, the list and the letter
 * index. initData then asks the view model to load members, and initObserve turns each emitted
 * list into pinyin-sorted rows grouped under letter headers. allMembersWithPinyin feeds search,
 * allMembersWithHead feeds letter lookup, and membersList is what the adapter shows when the query
 * is empty. Any pick goes to onMemberSelected, and then the sheet is dismissed.
 */
package com.telrotro.shybase.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.listener.OnHoverAttachListener
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.DialogSelectMemberBinding
import com.telrotro.shybase.databinding.ItemMemberAtBinding
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.visibleOrGone
import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.sdk.models.GroupMembersInfo

class SelectMemberDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogSelectMemberBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to the activity, so the groupId set here and the loaded members are
     * shared with anything else in that activity that uses GroupMemberVM.
     */
    private val memberVM: GroupMemberVM by lazy {
        ViewModelProvider(requireActivity())[GroupMemberVM::class.java]
    }

    /**
     * Called with either a tapped member or the all-members entry, always just before dismiss.
     */
    var onMemberSelected: ((MemberInfo) -> Unit)? = null

    private val membersList = mutableListOf<Any>()

    private val allMembersWithPinyin = mutableListOf<MemberInfo>()
    /**
     * Holds StickHeader and MemberInfo objects in display order. Its indexes are the ones
     * findPositionForLetter returns.
     */
    private val allMembersWithHead = mutableListOf<Any>()

    companion object {
        private const val KEY_CHANNEL_ID = ""
        private const val KEY_ADMIN = ""

        fun newInstance(channelId: String, isAdmin: Boolean): SelectMemberDialogFragment {
            val fragment = SelectMemberDialogFragment()
            val args = Bundle().apply {
                // The keys come from the same H9b2be54f._se_v1 calls that initView uses to read
                // the arguments back, so the two sides must stay matched.
                putString(H9b2be54f._se_v1("").intern(), channelId)
                putBoolean(H9b2be54f._se_v1("").intern(), isAdmin)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()

        // The sheet view only exists once the dialog is showing, so the height is set here rather
        // than in onCreateView.
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging down dismisses the sheet instead of stopping at a peek
            // height.
            behavior.skipCollapsed = true

            val screenHeight = resources.displayMetrics.heightPixels
            // Fixed at 85% of the screen, for example 2000 px tall gives 1700 px, so the sheet
            // does not resize as search narrows the list.
            val fixedHeight = (screenHeight * 0.85).toInt()

            sheet.layoutParams.height = fixedHeight

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSelectMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because getSuperGroupMemberList relies on the groupId
        // that initView sets.
        initView()
        initData()
        initObserve()
    }

    private fun initObserve() {
        // The observer is tied to viewLifecycleOwner, so processAllMember only runs while binding
        // is valid. Null entries are dropped.
        memberVM.superGroupMembers.observe(viewLifecycleOwner) { members ->
            processAllMember(members?.filterNotNull() ?: emptyList())
        }
    }

    private fun initData() {
        memberVM.getSuperGroupMemberList()
    }

    private fun initView() {
        val channelId = H9b2be54f._se_v1("").intern().let { arguments?.getString(it) ?: "" }
        // isAdmin is null only when there are no arguments; both uses below treat that as false.
        val isAdmin = H9b2be54f._se_v1("").intern().let { arguments?.getBoolean(it, false) }

        memberVM.groupId = channelId

        binding.ivBack.click { dismiss() }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                filterList(s.toString())
            }

        })

        // The mention-everyone row is shown to admins only.
        binding.clAll.visibleOrGone(isAdmin ?: false)

        binding.clAll.click {
            onMemberSelected?.invoke(
                MemberInfo(H9b2be54f._se_v1("").intern(), getString(R.string.mention_all_people))
            )
            dismiss()
        }

        binding.rvGroup.setup {
            addType<MemberInfo>(R.layout.item_member_at)
            addType<StickHeader>(R.layout.item_stick_head)

            setOnHoverAttachListener(object : OnHoverAttachListener {
                override fun attachHover(view: View) {
                    ViewCompat.setElevation(view, 10f)
                }

                override fun detachHover(view: View) {
                    ViewCompat.setElevation(view, 0f)
                }

            })

            onBind {
                when (itemViewType) {
                    R.layout.item_member_at -> {
                        val model = getModel<MemberInfo>()
                        val im = io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user
                        getBinding<ItemMemberAtBinding>().apply {
                            // Official users, as judged by Constants.isGfUser, fall back to the
                            // official avatar, and everyone else to the user placeholder.
                            ivAvatar.loadImg(
                                model.faceURL,
                                if (Constants.isGfUser(model.userID)) {
                                    io.openim.android.ouicore.R.drawable.ic_avatar_official
                                } else {
                                    im
                                },
                                0,
                                true,
                                false,
                                0,
                                0,
                                0,
                                0,
                                0,
                                false,
                                false,
                                false,
                                null,
                                H9b2be54f._se_v1("").intern(),
                                mapOf(H9b2be54f._se_v1("").intern() to model.userID)
                            )
                        }

                        getBinding<ItemMemberAtBinding>().tvName.text =
                            getModel<MemberInfo>().nickname
                        // Role level 100 marks the group owner, 60 a group admin
                        getBinding<ItemMemberAtBinding>().tvOwer.visibleOrGone(
                            getModel<MemberInfo>().roleLevel == 100
                        )
                        getBinding<ItemMemberAtBinding>().tvAdmin.visibleOrGone(
                            getModel<MemberInfo>().roleLevel == 60
                        )
                    }

                    R.layout.item_stick_head -> {
                        val model = getModel<StickHeader>()
                        getBinding<ItemStickHeadBinding>().tvName.text = model.header
                    }
                }
            }

            // Only item_member_at rows are expected to contain clRoot, so getModel is read as
            // MemberInfo here.
            onClick(R.id.clRoot) {
                val model = getModel<MemberInfo>()
                onMemberSelected?.invoke(model)
                dismiss()
            }
        }

        // A letter with no header leaves the list where it is. Otherwise the header is scrolled to
        // the top with no offset.
        binding.indexView.onLetterSelectedListener = { letter ->
            val position = findPositionForLetter(letter)
            if (position != RecyclerView.NO_POSITION) {
                (binding.rvGroup.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Rebuilds every list from scratch on each emission. The logged-in user is skipped, since one
     * cannot mention oneself.
     */
    private fun processAllMember(members: List<GroupMembersInfo>) {
        allMembersWithPinyin.clear()
        members.forEach {
            if (BaseApp.inst().isLoginUser(it.userID)) return@forEach
            val pinyin = Pinyin.toPinyin(it.nickname, "").uppercase()
            // Nicknames whose uppercased pinyin VerifyUtils.checkName rejects get the shared
            // fallback value instead.
            val finalPinyin = if (VerifyUtils.checkName(pinyin)) pinyin else H9b2be54f._se_v1("").intern()

            allMembersWithPinyin.add(
                MemberInfo().apply {
                    this.pinyin = finalPinyin
                    userID = it.userID
                    nickname = it.nickname
                    faceURL = it.faceURL
                    roleLevel = it.roleLevel
                }
            )
        }

        // Members without a usable pinyin fall into the fallback group, which is sorted last
        val sortedData = allMembersWithPinyin.sortedWith { o1, o2 ->
            val fallback = H9b2be54f._se_v1("").intern()
            // Example: nicknames Lily, Wade and Leo give LILY, WADE and LEO, which sort as LEO,
            // LILY, WADE, with any fallback entries after them.
            if (o1.pinyin == o2.pinyin) 0
            else if (o1.pinyin == fallback) 1
            else if (o2.pinyin == fallback) -1
            else o1.pinyin.compareTo(o2.pinyin, true)
        }

        allMembersWithHead.clear()
        // With no members, allMembersWithHead stays empty and the adapter gets an empty list.
        if (sortedData.isNotEmpty()) {
            val groupedMap = mutableMapOf<String, MutableList<Any>>()

            sortedData.forEach { data ->
                val firstLetter = data.pinyin.first().toString().uppercase()
                groupedMap.getOrPut(firstLetter) { mutableListOf() }.add(data)
            }

            // Map order is insertion order, so the keys are sorted again with the same
            // fallback-last rule. Continuing the example, the keys are L then W.
            val sortedKeys = groupedMap.keys.sortedWith { k1, k2 ->
                val fallback = H9b2be54f._se_v1("").intern()
                if (k1 == k2) 0
                else if (k1 == fallback) 1
                else if (k2 == fallback) -1
                else k1.compareTo(k2)
            }

            val stickyList = mutableListOf<Any>()
            sortedKeys.forEach { key ->
                val groupItems = groupedMap[key] ?: emptyList()
                // Each group is written as its header followed by its members. The example gives
                // Header L, LEO, LILY, Header W, WADE.
                stickyList.addAll(listOf(StickHeader(key)) + groupItems)
            }

            allMembersWithHead.addAll(stickyList)
        }
        membersList.clear()
        membersList.addAll(allMembersWithHead)
        // Assigns the same membersList instance that filterList restores when the query is
        // cleared.
        binding.rvGroup.bindingAdapter.models = membersList
    }

    private fun filterList(query: String) {
        val lowerCaseQuery = query.trim().lowercase()
        // An empty or whitespace-only query brings back the grouped list with headers.
        val filteredData: List<Any> = if (lowerCaseQuery.isEmpty()) {
            membersList
        } else {
            // A non-empty query yields a flat list of matching members with no headers. The match
            // is a case-insensitive substring test, so le matches Leo but not Lily.
            allMembersWithPinyin.filter {
                it.nickname.lowercase().contains(lowerCaseQuery)
            }
        }

        binding.rvGroup.bindingAdapter.models = filteredData
    }

    private fun findPositionForLetter(letter: String): Int {
        // Searches the full headed list rather than what the adapter is showing, and returns the
        // first matching header's index.
        allMembersWithHead.forEachIndexed { index, item ->
            if (item is StickHeader && item.header.equals(letter, ignoreCase = true)) {
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding, since the fragment can outlive its view.
        _binding = null
    }
}
