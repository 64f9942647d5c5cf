/*
 * Builds an "add" screen whose three rows each navigate with ARouter, passing `buildOr` the target
 * activity class: add friend, add group, or create group. Add friend and add group both open
 * `AddContactActivity`; add group also passes a boolean extra set to false. Create group is a
 * two-step flow. An activity-scoped `SelectTargetVM` is configured and handed off before the
 * target picker opens. When that VM reports finish, its selected entries are copied into the group
 * VM, which is handed off before group creation is opened.
 */
package io.openim.android.ouicontact.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityAddRelationBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.ui.CreateGroupActivity
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3
import io.openim.android.sdk.models.FriendInfo

class AddRelationActivity : ShyBaseBindingActivity<ActivityAddRelationBinding>() {

    override fun onInitView(binding: ActivityAddRelationBinding) {
        // The title bar background is sized with 50f and no extra argument, then immersion styling
        // is applied to the same title root for this activity.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)

        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.add)

        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { 
            finish()
        }

        // Only the row's visibility changes here. The click listener below is still attached, so
        // the row is unreachable only because it is gone.
        if (shouldHideOrdinaryUserAddFriendPhoneQr(this)) {
            binding.addFriend.gone()
        }
        binding.addFriend.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // No boolean extra is passed on this route, unlike the add-group row, which opens
                // the same activity with false.
                ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), AddContactActivity::class.java).navigation()
            }
        })

        binding.createGroup.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // `ViewModelProvider` scoped to this activity returns the same `SelectTargetVM` on
                // every tap. Its intention and `onFinishListener` are therefore reset each time,
                // and any earlier `metaData` is kept.
                val vm = ViewModelProvider(this@AddRelationActivity)[SelectTargetVM::class.java]
                    .setIntention(SelectTargetVM.Intention.isCreateGroup)
                vm.onFinishListener = object : SelectTargetVM.OnFinishListener {
                    override fun onFinish() {
                        // Copy the chosen targets into the group VM before opening group creation
                        val groupVm = this@AddRelationActivity.obtainGroupVm()
                        // Clearing first stops picks from an earlier pass from piling up. If the
                        // value is null, nothing is cleared and every add below is skipped too.
                        groupVm.selectedFriendInfo.value?.clear()
                        // If `metaData` holds no list, neither the handoff nor the navigation
                        // runs, so finishing leads nowhere. Example: entries [A, null, B] give two
                        // `FriendInfo` objects, built from A and B.
                        vm.metaData.value?.let { list ->
                            list.forEach {
                                if (it != null) {
                                    groupVm.selectedFriendInfo.value?.add(FriendInfo().apply {
                                        // Each entry's key, name and icon map onto userID,
                                        // nickname and faceURL.
                                        userID = it.key
                                        nickname = it.name
                                        faceURL = it.icon
                                    })
                                }
                            }
                            // The group VM is handed off only after it is filled, so it is passed
                            // on already holding the full selection.
                            handoffGroupVm(groupVm)
                            ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), CreateGroupActivity::class.java).navigation()
                        }
                    }
                }
                // The VM is handed off only after its intention and finish listener are set.
                handoffSelectTarget(vm)
                ARouter.getInstance()
                    .buildOr(StringDecoder._se_v1("").intern(), SelectTargetActivityV3::class.java)
                    .navigation()
            }
        })
        binding.addGroup.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // This route targets the same activity as add friend and differs only by the
                // boolean extra set to false.
                ARouter.getInstance()
                    .buildOr(StringDecoder._se_v1("").intern(), AddContactActivity::class.java)
                    .withBoolean(StringDecoder._se_v1("").intern(), false)
                    .navigation()
            }
        })
    }
}
