/*
 * Reloads the current user and waits for it, then applies the locked-name rule to the name field
 * and recomputes the submit state.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.databinding.ActivityRealNameVerificationBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.shybase.user.UserCurrentFetcher

internal suspend fun RealNameVerificationActivity.refreshLockedProfileName(
    binding: ActivityRealNameVerificationBinding,
) {
    // 先同步刷新当前用户信息，再应用姓名输入框的只读状态。
    UserCurrentFetcher.refreshSync()
    LockedProfileName.applyReadonly(binding.etName, this)
    // Runs last so the submit state sees the updated field.
    refreshSubmitEnabled()
}
