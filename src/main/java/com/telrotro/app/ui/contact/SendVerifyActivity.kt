/*
 * Sends a friend or group verification request for a target passed in through the intent.
 * onCreateAfterSuper reads the search content and isPerson from the intent and fills in a default
 * reason for friend requests. onInitView binds the view model and builds a title bar whose label
 * follows isPerson. The bar's send button calls addFriend on the view model. When the view model
 * posts a VerifySent event, the screen returns a result and closes.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.databinding.ActivitySendVerifyBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.observeSearchVm
import io.openim.android.ouicore.vm.SearchUiEvent
import io.openim.android.ouicore.vm.SearchVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class SendVerifyActivity : ShyBaseActivity<SearchVM, ActivitySendVerifyBinding>() {

    private fun click(binding: ActivitySendVerifyBinding) {
        binding.immersiveTitle.submit2.setOnClickListener { viewModel.addFriend() }
    }

    private fun initTitleBar(binding: ActivitySendVerifyBinding) {
        val titleBar = binding.immersiveTitle.root
        // Gives the title bar background a height of 50f.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(titleBar, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(
            if (viewModel.isPerson) io.openim.android.ouicore.R.string.friend_verify
            else io.openim.android.ouicore.R.string.group_verify
        )
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(io.openim.android.ouicore.R.string.send)
        // Clears every compound drawable so the send button shows only its text.
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }


    override fun initObserve() {
        viewModel.searchUiEvent.observe(this) { event ->
            if (event is SearchUiEvent.VerifySent) {
                // Returns result code 20000 to the caller, with the event's groupId as an extra.
                setResult(20000, Intent().putExtra(H9b2be54f._se_v1("").intern(), event.groupId))
                finish()
            }
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        viewModel.searchContent.value = intent.getStringExtra(H9b2be54f._se_v1("").intern())
        viewModel.isPerson = intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), true)
        // The default reason is used only for person requests, and only when hail is empty, so a
        // reason that is already set is kept.
        if (viewModel.isPerson && TextUtils.isEmpty(viewModel.hail.value))
            viewModel.hail.value = getString(R.string.default_friend_request_reason)
    }

    override fun onInitView(binding: ActivitySendVerifyBinding) {
        binding.setSearchVM(viewModel)
        binding.observeSearchVm(viewModel, this)
        initTitleBar(binding)
        click(binding)
    }
}
