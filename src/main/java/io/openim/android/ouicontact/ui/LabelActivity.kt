/*
 * Shows the user's tags in a list where each row can be swiped to remove it, and lets the user add
 * a new one. initData asks LabelVM for the tags, and the userLabels observer hands every emitted
 * list to the adapter. The add button opens CreateLabelActivity through the result launcher, which
 * reloads the tags only when that screen reports RESULT_OK. A swipe reveals one remove item, and
 * its click passes that row's UserLabel to removeTag.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import io.openim.android.ouicontact.databinding.ActivityLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class LabelActivity : ShyBaseActivity<LabelVM, ActivityLabelBinding>() {

    /**
     * Null until onInitView assigns it, so the ?. calls in the observer and the menu listener do
     * nothing while it is unset.
     */
    private var adapter: RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled or failed creation leaves the current list untouched.
            if (it?.resultCode == RESULT_OK) {
                viewModel.getUserTags()
            }
        }

    override fun initData() {
        viewModel.getUserTags()
    }

    override fun initObserve() {
        viewModel.userLabels.observe(this) {
            // Replaces the whole item list with each emission rather than merging changes.
            adapter?.items = it
        }

        binding.add.setOnClickListener {
            launcher.launch(Intent(this, CreateLabelActivity::class.java))
        }
    }

    override fun onInitView(binding: ActivityLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.label)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // The creator is invoked for each row, so every row gets its own 73dp, full-height delete
        // item on the right side.
        val creator = SwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(this)
            deleteItem.setText(R.string.remove)
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            deleteItem.setWidth(Common.dp2px(73f))
            deleteItem.setTextSize(16)
            deleteItem.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            deleteItem.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF9C00))
            rightMenu?.addMenuItem(deleteItem)
        }

        binding.recyclerView.setSwipeMenuCreator(creator)

        // The position indexes the adapter's current items, so it must match the list last pushed
        // by the userLabels observer.
        binding.recyclerView.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge?.closeMenu()
            adapter?.items?.get(position)?.let {
                viewModel.removeTag(it, true)
            }
        }

        adapter = object :
            RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>(ViewHol.LabelItem::class.java) {
            override fun onBindView(
                holder: ViewHol.LabelItem,
                data: UserLabel?,
                position: Int
            ) {
                data?.run {
                    holder.view.name.text = tagName
                    // Collects each member's name followed by the separator, and the separator
                    // left after the last name is trimmed below.
                    val sb = StringBuilder()
                    userList?.forEach {
                        sb.append(it?.userName).append(StringDecoder._se_v1("").intern())
                    }
                    // Drop the trailing separator
                    if (sb.isNotEmpty()) {
                        // With an empty or null userList the builder stays empty and the content
                        // text is not set here.
                        holder.view.content.text = sb.substring(0, sb.length - 1)
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }
}
