/*
 * Builds a screen for creating a label from a name and a list of chosen friends. Tapping add
 * member opens `SelectFriendActivity` for a result. `onActivityResult` parses the returned JSON
 * into `friendInfos` and shows it in a flow-layout list of member chips, and tapping a chip
 * removes it from the adapter's items. Finish first checks that the name is filled and
 * `friendInfos` is non-empty. It then passes the name and the collected userIDs to
 * `LabelVM.createTag`, and sets `RESULT_OK` and closes only when that call invokes its callback.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.visible
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import io.openim.android.ouicontact.databinding.ActivityCreateLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.activity.SelectFriendActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendInfo
import java.lang.reflect.Type

class CreateLabelActivity : ShyBaseActivity<LabelVM, ActivityCreateLabelBinding>() {

    /**
     * Built in `onInitView`, so `onActivityResult` reaches it through a safe call.
     */
    private var adapter: RecyclerViewAdapter<FriendInfo, ViewHol.LabelMemberItem>? = null
    /**
     * Holds the list last parsed from the picker result, and it is the list the finish button
     * reads.
     */
    private var friendInfos: List<FriendInfo>? = null


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. Any `RESULT_OK` result is parsed, not only the one for
        // request code 10003.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val metaDataStr = data?.getStringExtra(StringDecoder._se_v1("").intern())
                // A raw List type would make Gson build maps. Passing the parameterized type makes
                // each element a `FriendInfo`.
                val type: Type = GsonHel.ParameterizedTypeImpl(List::class.java, arrayOf<Type>(FriendInfo::class.java))
                // A missing extra or a null Gson leaves `friendInfos` null, so a later finish
                // shows the tips3 toast.
                friendInfos = GsonHel.getGson()?.fromJson<List<FriendInfo>>(metaDataStr, type)
                adapter?.setItems(friendInfos)
            }
        }
    }

    override fun onInitView(binding: ActivityCreateLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.cretate_label)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.text = getString(R.string.finish)

        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // Member chips wrap left-aligned, with at most four per line.
        val manager = FlowLayoutManager()
        manager.maxItemsPerLine(4)
        manager.setAutoMeasureEnabled(true)
        manager.setAlignment(Alignment.LEFT)
        binding.recyclerView.layoutManager = manager

        adapter = object : RecyclerViewAdapter<FriendInfo, ViewHol.LabelMemberItem>(ViewHol.LabelMemberItem::class.java) {
            override fun onBindView(
                holder: ViewHol.LabelMemberItem,
                data: FriendInfo?,
                position: Int
            ) {
                // Null rows get no text and no click listener.
                if (data == null) return
                holder.view.name.text = data.nickname
                // Tapping a member removes it from the list
                holder.view.layout_2.setOnClickListener {
                    items?.let { its ->
                        val index = its.indexOf(data)
                        // A negative index means the item is already gone, so a repeated tap does
                        // nothing.
                        if (index >= 0) {
                            its.removeAt(index)
                            this@CreateLabelActivity.runOnUiThread {
                                // `removeAt` runs first, so the adapter is notified only after the
                                // list is already shorter.
                                adapter?.notifyItemRemoved(index)
                            }
                        }

                    }


                }
            }
        }
        binding.recyclerView.adapter = adapter

        binding.addMember.setOnClickListener {
            ARouter.getInstance()
                .buildOr(StringDecoder._se_v1("").intern(), SelectFriendActivity::class.java)
                .withString(StringDecoder._se_v1("").intern(), getString(R.string.selete_member))
                .withBoolean(StringDecoder._se_v1("").intern(), true)
                .navigation(this, 10003)


        }

        binding.immersiveTitle.submit2.setOnClickListener {
            val name = binding.name.text.toString()
            // An empty name stops submission before the member list is checked.
            if (TextUtils.isEmpty(name)) {
                toast(getString(R.string.create_label_tips2))
                return@setOnClickListener
            }
            if (friendInfos.isNullOrEmpty()) {
                toast(getString(R.string.create_label_tips3))
            } else {
                val uids = mutableListOf<String?>()
                // Null userIDs are kept as null entries rather than skipped.
                friendInfos!!.forEach { uids.add(it?.userID) }
                // The result is set and the screen finishes only when `createTag` invokes this
                // callback.
                viewModel.createTag(name, uids) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
