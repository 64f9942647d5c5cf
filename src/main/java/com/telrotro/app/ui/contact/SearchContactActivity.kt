/*
 * Lets the user search for people or groups by typed text and lists the matches. The view model's
 * isPerson flag picks user or group search, the hint text, and which detail screen a tapped row
 * opens. That flag comes from a view model handed off by the previous screen, or else from an
 * intent extra. A key press or the cancel button copies the text into searchContent and starts a
 * search. Observers on userInfo and groupsInfo turn the results into Title rows, and bindDate
 * either shows them or shows the not-found view.
 */
package com.telrotro.app.ui.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H9b2be54f

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySearchPersonBinding
import com.telrotro.app.databinding.LayoutSearchItemBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.Title
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.vm.observeSearchVm
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouigroup.ui.GroupDetailActivity
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo

class SearchContactActivity : ShyBaseActivity<SearchVM, ActivitySearchPersonBinding>() {

    /**
     * The base paddings are read once, before the listener is set, so later inset passes add the
     * status bar height to the original top padding instead of stacking it.
     */
    private fun applyStatusBarInset(target: View) {
        val basePaddingLeft = target.paddingLeft
        val basePaddingTop = target.paddingTop
        val basePaddingRight = target.paddingRight
        val basePaddingBottom = target.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(
                basePaddingLeft,
                basePaddingTop + statusInsets.top,
                basePaddingRight,
                basePaddingBottom,
            )
            insets
        }
        // Asks for an inset pass so the listener runs even if insets were already sent to this
        // view.
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * An empty or null list shows the notFind view and hides the list. Otherwise the adapter's
     * whole list is replaced, so a full data-set change is signalled.
     */
    private fun bindDate(
        recyclerViewAdapter: RecyclerViewAdapter, titles: List<Title>?
    ) {
        if (titles.isNullOrEmpty()) {
            binding.notFind.visible()
            binding.recyclerView.gone()
        } else {
            binding.notFind.gone()
            binding.recyclerView.visible()
            recyclerViewAdapter.setUserInfoList(titles)
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // A handed-off view model wins over the intent: its isPerson flag is copied, and so is its
        // search content when that is not null. Otherwise the flag comes from an intent extra that
        // defaults to true, which means person search.
        val pendingViewModel = VmHandoff.consume(SearchVM::class.java)
        if (pendingViewModel != null) {
            viewModel.isPerson = pendingViewModel.isPerson
            if (pendingViewModel.searchContent.value != null) {
                viewModel.searchContent.value = pendingViewModel.searchContent.value
            }
        } else {
            viewModel.isPerson = intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), true)
        }
    }

    override fun onInitView(binding: ActivitySearchPersonBinding) {
        binding.setSearchVM(viewModel)
        binding.observeSearchVm(viewModel, this)
        applyStatusBarInset(binding.sink)
        binding.searchView.editText.isFocusable = true
        binding.searchView.editText.isFocusableInTouchMode = true
        binding.searchView.editText.requestFocus()
        binding.searchView.editText.setHint(if (viewModel.isPerson) R.string.search_by_id else R.string.search_group_by_id)
        // This fires on every key event. Returning false leaves the key to the edit text, so
        // typing still goes through.
        binding.searchView.editText.setOnKeyListener { v, keyCode, event ->
            val input = binding.searchView.editText.text.toString()
            viewModel.searchContent.value = input
            if (viewModel.isPerson) {
                viewModel.searchUser((viewModel.searchContent.value)!!)
            } else viewModel.searchGroup(input)
            false
        }
        // The adapter keeps the isPerson value it is given here, so later changes to the view
        // model's flag do not reach it.
        val recyclerViewAdapter = RecyclerViewAdapter(this, viewModel.isPerson)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this
        )
        binding.recyclerView.adapter = recyclerViewAdapter
        //search person back
        viewModel.userInfo.observe(this) { t: List<UserInfo?>? ->
            val searchContent = viewModel.searchContent.value
            // Results that arrive while the search text is empty are ignored.
            if (!searchContent.isNullOrEmpty()) {
                if (t == null) return@observe
                val titles: MutableList<Title> = ArrayList<Title>()
                // All-digit text of length 11 is treated as a phone number, and other all-digit
                // text as a user ID. For example, "13800000000" shows the user's phone, or the
                // search text if the user has none. "12345" shows the userID, and "alice" shows
                // the nickname.
                val allNumber = RegexValid.isAllNumber(searchContent)
                var phone = false;var userId = false
                if (allNumber) {
                    if (searchContent.length == 11) {
                        phone = true
                    } else userId = true
                }
                for (i in t) {
                    if (i == null) continue
                    // The row key is always the userID, whatever label is shown, so a tap opens
                    // that user's details.
                    val title = Title(i.userID)
                    if (phone) title.title =
                        (if (TextUtils.isEmpty(i.phoneNumber)) searchContent else i.phoneNumber)
                    else if (userId) title.title = i.userID
                    else title.title = (i.nickname)
                    titles.add(title)
                }
                bindDate(recyclerViewAdapter, titles)
            }
        }
        //search group back
        viewModel.groupsInfo.observe(this) { t: List<GroupInfo?>? ->
            if (!viewModel.searchContent.value.isNullOrEmpty()) {
                // Group rows use groupID as both key and label. Null entries are skipped, as in
                // the user list.
                val titles: MutableList<Title> = ArrayList<Title>()
                for (i in t!!) {
                    if (i == null) continue
                    val title = Title(i.groupID)
                    title.title = (i.groupID)
                    titles.add(title)
                }
                bindDate(recyclerViewAdapter, titles)
            }
        }
        binding.ivBack.setOnClickListener { v: View? -> finish() }
        // Runs the same search as the key listener, using the current text.
        binding.cancel.setOnClickListener { v: View? ->
            val input = binding.searchView.editText.text.toString()
            viewModel.searchContent.value = input
            if (viewModel.isPerson) {
                viewModel.searchUser((viewModel.searchContent.value)!!)
            } else viewModel.searchGroup(input)
        }
    }

    //user||group
    class RecyclerViewAdapter(var context: Context, var isPerson: Boolean) :
        RecyclerView.Adapter<RecyclerViewAdapter.AViewHolder>() {
        /**
         * Starts empty and is only ever replaced whole through setUserInfoList. The caller must
         * notify the adapter afterwards.
         */
        var titles: List<Title> = ArrayList()

        class AViewHolder(val view: LayoutSearchItemBinding) : RecyclerView.ViewHolder(view.getRoot())

        override fun getItemCount(): Int {
            return titles.size
        }

        override fun onBindViewHolder(holder: AViewHolder, position: Int) {
            val title = titles[position]
            holder.view.userId.setText(H9b2be54f._se_v1("").intern() + title.title)

            // A person row opens PersonDetailActivity with the row key as an extra. A group row
            // goes through ARouter's buildOr, which is given GroupDetailActivity, and passes the
            // key as a string.
            holder.view.getRoot().setOnClickListener { v: View? ->
                if (isPerson) {
                    context.startActivity(
                        Intent(context, PersonDetailActivity::class.java)
                            .putExtra(H9b2be54f._se_v1("").intern(), title.key)
                    )
                } else ARouter.getInstance().buildOr(H9b2be54f._se_v1("").intern(), GroupDetailActivity::class.java)
                    .withString(H9b2be54f._se_v1("").intern(), title.key).navigation()
            }
        }

        /**
         * attachToRoot is false because RecyclerView attaches the item view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {
            val binding = LayoutSearchItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return AViewHolder(binding)
        }

        //set data
        fun setUserInfoList(titles: List<Title>) {
            // Stores the given list as is; the adapter makes no copy of it.
            this.titles = titles
        }
    }
}
