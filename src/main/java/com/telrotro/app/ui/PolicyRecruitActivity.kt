/*
 * Collects enrollment details (name, phone, live URL and introduction) and sends them through
 * PolicyRecruitViewModel. Name and phone are prefilled from the cached user. Each field is checked
 * before submit is called, and the observers reflect submitting state on the button, show errors
 * and close the screen on success.
 */
package com.telrotro.app.ui

import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyRecruitBinding
import com.telrotro.app.vm.PolicyRecruitViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click

/**
 * 政策报名 — 信息报名。
 */
class PolicyRecruitActivity : ShyBaseActivity<PolicyRecruitViewModel, ActivityPolicyRecruitBinding>() {

    override fun enableImmersionKeyboard(): Boolean = true

    override fun ActivityPolicyRecruitBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.policy_recruit_page_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this@PolicyRecruitActivity, io.openim.android.ouicore.R.color.color_333333)
        )
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@PolicyRecruitActivity, io.openim.android.ouicore.R.color.color_333333)
        )

        // With no cached user, every field starts empty. A blank display name falls back to the
        // username.
        UserCache.getInstance().getUser()?.let { user ->
            etRecruitName.setText(user.name.ifBlank { user.username })
            etRecruitPhone.setText(user.phone)
        }

        btnSubmitRecruit.click {
            submitEnrollment()
        }
    }

    private fun submitEnrollment() {
        // The values are trimmed, so input made only of spaces counts as empty and fails
        // validation.
        val name = binding.etRecruitName.text.toString().trim()
        val phone = binding.etRecruitPhone.text.toString().trim()
        val liveUrl = binding.etRecruitLiveUrl.text.toString().trim()
        val introduction = binding.etRecruitIntroduction.text.toString().trim()
        // Checks run in field order and stop at the first failure, so with both name and phone
        // empty only the name message appears.
        if (name.isEmpty()) {
            toast(getString(R.string.policy_recruit_name_required))
            return
        }
        if (phone.isEmpty()) {
            toast(getString(R.string.policy_recruit_phone_required))
            return
        }
        if (liveUrl.isEmpty()) {
            toast(getString(R.string.policy_recruit_live_url_required))
            return
        }
        if (introduction.isEmpty()) {
            toast(getString(R.string.policy_recruit_intro_required))
            return
        }
        // Reached only when all four trimmed values are non-empty.
        viewModel.submit(name, phone, liveUrl, introduction)
    }

    override fun initObserve() {
        collectUiState(this, viewModel.uiState) { state ->
            binding.btnSubmitRecruit.isEnabled = !state.submitting
            binding.btnSubmitRecruit.text = if (state.submitting) {
                getString(R.string.policy_recruit_submitting)
            } else {
                getString(R.string.policy_recruit_submit)
            }
        }
        viewModel.actionError.observe(this) { msg ->
            toast(msg.ifBlank { getString(R.string.policy_recruit_submit_failed) })
        }
        viewModel.submitSuccess.observe(this) {
            toast(getString(R.string.policy_recruit_submit_success))
            // The form closes after the success toast, so the user cannot resubmit from it.
            finish()
        }
    }
}
