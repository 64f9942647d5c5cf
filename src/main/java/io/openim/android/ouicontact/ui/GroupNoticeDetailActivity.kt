/*
 * Shows one group join application and returns the user's decision to the screen that opened it.
 * onInitView reads the list position from the launching Intent, sets up the immersive title bar,
 * binds ContactVM to the layout and draws the applicant's avatar. initObserve waits for a
 * GroupApplyResult event from the view model. It then finishes with RESULT_OK, carrying the
 * accepted flag and that same position so the caller can update its row.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeDetailBinding
import io.openim.android.ouicontact.vm.ContactUiEvent
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicontact.vm.observeContactVm
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class GroupNoticeDetailActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeDetailBinding>() {
    /**
     * Position of the application in the caller's list. It stays -1 when the Intent lacks that
     * extra and is returned unchanged in the result.
     */
    private var index = -1
    override fun createViewModel(): ContactVM {
        return ContactVM()
    }

    override fun initObserve() {
        (viewModel.contactUiEvent).observe (this){
            when(it){
                is ContactUiEvent.GroupApplyResult ->{
                    setResult(
                        RESULT_OK, Intent().putExtra(StringDecoder._se_v1("").intern(), it.accepted)
                            .putExtra(StringDecoder._se_v1("").intern(), index)
                    )
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun onInitView(binding: ActivityGroupNoticeDetailBinding) {
        index = intent.getIntExtra(StringDecoder._se_v1("").intern(), -1)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null,
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root,
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_group_chat)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.contactVM = viewModel
        binding.observeContactVm( viewModel,  this)
        // The avatar is loaded only if groupDetail already holds a value when the view is built.
        // With a null LiveData or a null value, nothing is drawn.
        viewModel.groupDetail?.value?.let {
            binding.avatar.load(it.userFaceURL, false, it.nickname, Constants.isGfUser(it.userID))
        }
    }
}
