package com.telrotro.app.ui.mine

import android.text.Editable
import android.text.TextWatcher
import com.telrotro.app.databinding.ActivityChangePasswordBinding

/** 确认密码输入变化时刷新“确定”按钮状态。 */
class PwdAgainTextWatcher(
    private val binding: ActivityChangePasswordBinding,
    activity: ChangePasswordActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // 原密码与确认密码均已输入时才可提交
        binding.tvSure.isEnabled = binding.pwdOld.text.isNotEmpty() && binding.pwdAgain.text.isNotEmpty()
        binding.tvSure.alpha = if (binding.tvSure.isEnabled) 1f else 0.5f
    }
}
