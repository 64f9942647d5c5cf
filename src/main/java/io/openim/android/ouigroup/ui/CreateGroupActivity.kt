/*
 * Screen for creating a group: it shows the chosen members in a five-column grid with the current
 * user first, lets the user pick and upload an avatar, checks the group name, and then calls
 * viewModel.createGroup. The avatar upload callback and the submit handler share faceObjectName.
 * When the view model emits a Created event, onGroupCreated opens the group chat and closes every
 * activity except the chat and main screens.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.net.BusinessImageUpload
import com.telrotro.shybase.utils.buildOr
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.withStringIfUnnamed
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.ui.MainActivity
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImageTxtViewHolder
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.PhotographAlbumDialog
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBinding
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import java.io.File

class CreateGroupActivity : ShyBaseActivity<GroupVM, ActivityCreateGroupBinding>() {

  /**
   * Set only by the upload success callback. It stays null until an upload succeeds and is passed
   * to createGroup as it is, so a group can be created without an avatar.
   */
  private var faceObjectName: String? = null
  private var albumDialog: PhotographAlbumDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Any GroupVM handed off through VmHandoff is cached before super.onCreate, so the base
    // class's own creation steps run with it already in place. If nothing was handed off, this
    // step is skipped.
    VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
    super.onCreate(savedInstanceState)
  }

  override fun onInitView(binding: ActivityCreateGroupBinding) {
    ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
      binding.immersiveTitle.root,
      50f,
      null
    )
    ImmersiveTitleBarHelper.applyActivityImmersionBar(
      this,
      binding.immersiveTitle.root
    )
    binding.immersiveTitle.ivTitleBarLeft.visible()
    binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.create_group)
    binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
    // Keep content above the navigation bar
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
      val bars = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())
      // Only the bottom padding changes, to the navigation bar height. If no inset is reported it
      // becomes 0, while the left, top and right padding are kept.
      v?.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars?.bottom ?: 0)
      insets!!
    }
    ViewCompat.requestApplyInsets(binding.root)
    binding.groupVM = viewModel

    binding.observeGroupVm(viewModel, this)

    // If no login certificate resolves, setup stops here, and the member grid, avatar picker and
    // submit button are never wired up.
    val me = LoginCertificate.resolve(this) ?: return
    val selfFriend = FriendInfo().apply {
      userID = me.userID
      nickname = me.nickname
    }
    // The current user is always the first member of the new group
    val selected = viewModel.selectedFriendInfo.value
    // Only the first entry is checked. For example, [self, B] stays as it is, while [B] becomes
    // [self, B]. If the list itself is null, nothing is inserted.
    if (selected?.firstOrNull()?.userID != selfFriend.userID) {
      viewModel.selectedFriendInfo.value?.add(0, selfFriend)
    }
    // The count includes the current user inserted above.
    binding.selectNum.text =
      getString(
        io.openim.android.ouigroup.R.string.create_group_member_count_fmt,
        viewModel.selectedFriendInfo.value?.size
      )
    binding.recyclerview.layoutManager = GridLayoutManager(this, 5)
    val adapter = object : RecyclerViewAdapter<FriendInfo, ImageTxtViewHolder>(ImageTxtViewHolder::class.java) {
      override fun onBindView(holder: ImageTxtViewHolder, data: FriendInfo?, position: Int) {
        // Null entries are left unbound.
        if (data != null) {
          holder.view?.img?.let {
            it.load(
              data.faceURL,
              false,
              data.nickname,
              Constants.isGfUser(data.userID),
            )
          }
          holder.view?.txt?.text = data.nickname
        }
      }
    }
    binding.recyclerview.adapter = adapter
    adapter.setItems(viewModel.selectedFriendInfo.value)

    albumDialog = PhotographAlbumDialog(this).apply {
      setOnSelectResultListener(object : PhotographAlbumDialog.OnSelectResultListener {
        override fun onResult(vararg path: String?) {
          // Only the first selected path is uploaded. On success the returned value is stored for
          // submit and previewed. On failure the stack trace is printed and any earlier
          // faceObjectName stays.
          BusinessImageUpload.uploadForImFaceUrl(
            this@CreateGroupActivity,
            File(path[0]!!),
            {
              faceObjectName = it
              binding.avatarEdit.load(it, true)
            },
            { e -> e?.printStackTrace() },
          )
        }
      })
    }
    binding.avatarEdit.setOnClickListener { albumDialog?.show() }
    binding.avatarEdit.setResId(io.openim.android.ouigroup.R.drawable.ic_g_init_group_icon)
    binding.avatarEdit.load(null)

    binding.root.visible()

    binding.submit.setOnClickListener {
      // The trim predicate strips leading and trailing characters up to and including the space,
      // so control characters go too. For example, a name of three spaces becomes empty and
      // triggers the toast.
      val name = binding.groupName.text?.toString().orEmpty().trim { it <= ' ' }
      if (name.isEmpty()) {
        toast(getString(io.openim.android.ouigroup.R.string.create_group_please_input_name))
        return@setOnClickListener
      }
      viewModel.createGroup(name, faceObjectName)
    }

  }

  override fun initObserve() {
    // Only Created events are acted on; all other GroupUiEvent values are ignored.
    viewModel.groupUiEvent.observe(this) { e ->
      if (e is GroupUiEvent.Created) onGroupCreated(e.info)
    }
  }

  private fun onGroupCreated(groupInfo: GroupInfo) {
    toast(getString(R.string.create_succ))
    // Builds the chat route, then attaches the group ID and, through withStringIfUnnamed, the
    // group name before navigating.
    val postcard = ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), ChatActivity::class.java)
    postcard
      .withString(StringDecoder._se_v1("").intern(), groupInfo.groupID)
      .withStringIfUnnamed(StringDecoder._se_v1("").intern(), groupInfo.groupName)
      .navigation()
    // RESULT_OK is set before this activity is closed by finishAllExceptActivity below.
    setResult(RESULT_OK)
    val retainedPostcard = ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), MainActivity::class.java)
    // Resolve route destinations so only those activities are kept open
    LogisticsCenter.completion(postcard)
    LogisticsCenter.completion(retainedPostcard)
    // completion fills in each postcard's destination class, so only the chat activity and the
    // main activity stay open.
    ActivityManager.finishAllExceptActivity(
      postcard.destination,
      retainedPostcard.destination,
    )
  }
}
