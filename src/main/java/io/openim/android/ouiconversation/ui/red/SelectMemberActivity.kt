/*
 * Shows a group's members as an alphabetically grouped list with letter headers, lets the user
 * search it and jump to a letter, and hands the tapped member back through an event before
 * closing. initView sets the group id and wires the list, the search box and the index bar.
 * initData asks memberVM to load the members, and initObserve passes each delivered list to
 * processAllContacts. That method rebuilds three lists that the search and the letter lookup also
 * read: allMembersWithPinyin holds plain members, allMembersWithHead holds headers interleaved
 * with members, and membersList is the copy shown when the search box is empty.
 */
package io.openim.android.ouiconversation.ui.red

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.brv.listener.OnHoverAttachListener
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.VerifyUtils
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySelectMemberBinding
import io.openim.android.ouiconversation.databinding.ItemMemberBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.sdk.models.GroupMembersInfo
import kotlinx.coroutines.launch

class SelectMemberActivity: ShyBaseActivity<RedViewModel, ActivitySelectMemberBinding>() {
    private val membersList = mutableListOf<Any>()
    private val allMembersWithPinyin = mutableListOf<MemberInfo>()
    private val allMembersWithHead = mutableListOf<Any>()
    private val memberVM: GroupMemberVM by lazy { obtainGroupMemberVm("") }

    override fun initData() {
        memberVM.getSuperGroupMemberList()
    }

    override fun initObserve() {
        // Null entries are dropped and a null list is treated as empty, which clears the rows.
        memberVM.superGroupMembers.observe(this) { memberList ->
            processAllContacts(memberList?.filterNotNull() ?: emptyList())
        }
    }

    override fun ActivitySelectMemberBinding.initView() {
        memberVM.setGroupId(intent.getStringExtra("") ?: "")

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                filterList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Rows are told apart by layout. The hover listener raises a pinned header to elevation 10
        // so rows scroll beneath it, and sets it back to 0 when the header is released.
        rvContacts.setup {
            addType<MemberInfo>(io.openim.android.ouiconversation.R.layout.item_member)
            addType<StickHeader>(com.telrotro.shybase.R.layout.item_stick_head)

            onHoverAttachListener = object :OnHoverAttachListener{
                override fun attachHover(v: View) {
                    ViewCompat.setElevation(v, 10f)
                }

                override fun detachHover(v: View) {
                    ViewCompat.setElevation(v, 0f)
                }
            }
            onBind {
                when(itemViewType){
                    io.openim.android.ouiconversation.R.layout.item_member -> {
                        val model = getModel<MemberInfo>()
                        // Constants.isGfUser on the userID picks the fallback avatar: the official
                        // icon when it returns true, the user placeholder otherwise. faceURL is
                        // blank when the SDK supplied null.
                        val dft =  if(Constants.isGfUser(model.userID))
                            io.openim.android.ouicore.R.drawable.ic_avatar_official else io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user
                        getBinding<ItemMemberBinding>().apply {
                            ivAvatar.loadImg(model.faceURL, dft, isCircle = true)
                            tvName.text =   getModel<MemberInfo>().nickname
                        }
                    }

                    com.telrotro.shybase.R.layout.item_stick_head -> {
                        getBinding<ItemStickHeadBinding>().apply {
                            tvName.text = getModel<StickHeader>().header
                        }
                    }
                }
            }
            // Tapping a member row posts that member as a GroupMember FlowBean from a coroutine,
            // then closes the screen.
            R.id.clRoot.onClick {
                val model = getModel<MemberInfo>()
                lifecycleScope.launch {
                    FlowEvent.post(FlowBean(FlowType.GroupMember, model))
                }
                finish()
            }
        }
        // Scrolls the first header for the chosen letter to the top with offset 0. A letter that
        // has no header gives -1, and nothing happens.
        binding.indexView.onLetterSelectedListener = ({ letter ->
            val position = findPositionForLetter(letter)
            position.takeIf { it != -1 }?.let {
                (rvContacts.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it, 0)
            }
        })

    }


    /**
     * The index is a position in allMembersWithHead, so it matches the adapter rows while the
     * unfiltered membersList is shown. For example, with header L at 0 followed by two members and
     * header Z at 3, "z" returns 3 because case is ignored.
     */
    private fun findPositionForLetter(letter: String): Int {
        allMembersWithHead.indexOfFirst {
            it is StickHeader && it.header.equals(letter, ignoreCase = true)
        }.let {
            return it

        }
    }

    /**
     * The query is trimmed, lowercased and matched as a substring of each lowercased nickname, so
     * "  Li " matches "Lily". An empty query restores the grouped list with its headers. A
     * non-empty query shows only the matching members, without headers, in load order.
     */
    private fun filterList(query: String) {
        val keyword = query.trim().lowercase()
        val filteredList = if (keyword.isEmpty()) {
            membersList
        } else {
            allMembersWithPinyin.filter {
                it.nickname.lowercase().contains(keyword)
            }
        }
        binding.rvContacts.bindingAdapter.models = filteredList
    }

    private fun processAllContacts(originalButtonPagerList: List<GroupMembersInfo>) {
        allMembersWithPinyin.clear()
        originalButtonPagerList.forEach { info ->
            val pinyin = Pinyin.toPinyin(info.nickname,"").uppercase().let {
                if (VerifyUtils.checkName(it)) {
                    it
                } else {
                    ""
                }
            }
            allMembersWithPinyin.add(
                MemberInfo().apply {
                    this.pinyin = pinyin
                    this.userID = info.userID
                    this.nickname = info.nickname
                    this.faceURL = info.faceURL ?: ""
                }
            )
        }

        // Members without a letter pinyin are sorted to the end
        val sortedList = allMembersWithPinyin.sortedWith(Comparator<MemberInfo> { first, second ->
            when {
                // Equality is checked first, so two empty pinyins compare as equal. Non-empty
                // values are compared ignoring case, so "ZHANG", "", "LI" sort to LI, ZHANG, "".
                first.pinyin == second.pinyin -> 0
                first.pinyin == "" -> 1
                second.pinyin == "" -> -1
                else -> first.pinyin.compareTo(second.pinyin, ignoreCase = true)
            }
        })
        allMembersWithHead.clear()
        if (sortedList.isNotEmpty()) {
            sortedList
                .groupBy {
                    // The group key is the first letter, and an empty pinyin gives the key "".
                    it.pinyin.take(1).uppercase()
                }
                .toSortedMap(Comparator<String> { first, second ->
                    when {
                        // Places the "" key last, so keys "Z", "", "L" come out as L, Z, "", and
                        // the header with empty text sits at the end.
                        first == second -> 0
                        first == "" -> 1
                        second == "" -> -1
                        else -> first.compareTo(second)
                    }
                })
                .forEach { (firstLetter, sideListItems) ->
                    allMembersWithHead.add(StickHeader(firstLetter))
                    // groupBy keeps the sorted order, so members stay sorted within each group.
                    allMembersWithHead.addAll(sideListItems)
                }
        }
        // Any text already in the search box is not reapplied here; the full grouped list replaces
        // whatever is shown.
        membersList.clear()
        membersList.addAll(allMembersWithHead)
        binding.rvContacts.bindingAdapter.models = membersList
    }
}
