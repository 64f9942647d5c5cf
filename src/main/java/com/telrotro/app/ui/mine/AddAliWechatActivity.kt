/*
 * Binds or modifies an Alipay or WeChat withdrawal account from a real name, an account number and
 * an optional QR code image. initView reads the account type, may hand Alipay off to
 * YrwbAddAlipayActivity, wires the clicks and then loads verification and accounts. initObserve
 * fills the name from uiState. If an account of the current type already exists, it switches to
 * edit mode with that account's id and QR object name. A picked image is cropped, copied,
 * previewed and uploaded, and the returned object name lands in upLoadImage. isEdit decides
 * whether the bind button edits or adds, and either success posts UserInfoUpdate and closes the
 * page.
 */
package com.telrotro.app.ui.mine

import android.app.Activity

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatBinding
import com.telrotro.app.utils.LockedProfileName
import com.telrotro.app.vm.WithdrawalAccountViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyFile
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.registerForActResultPickMediaCrop
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.yalantis.ucrop.UCrop

import io.openim.android.ouicore.event.FlowEvent

import java.io.File

import kotlinx.coroutines.launch

/**
 * 绑定支付宝 / 微信：与 [WithdrawalAccountViewModel] 通信。
 * type 为 3 时是支付宝，否则为微信（4）。
 */
class AddAliWechatActivity : ShyBaseActivity<WithdrawalAccountViewModel, ActivityAddAliWechatBinding>() {
    /**
     * Becomes true only when uiState delivers an existing account whose type matches `type`; it
     * then routes the bind button to editWithdrawal.
     */
    private var isEdit = false
    /**
     * Holds 3 for Alipay and any other value for WeChat; initView overwrites it from the intent.
     */
    private var type = 3
    /**
     * QR object name sent on submit: the upload's object_name, the existing account's qrcode, or
     * "" after the delete icon is tapped.
     */
    private var upLoadImage = ""
    /**
     * Stays -1 until an existing account is found, and is passed only to editWithdrawal.
     */
    private var editID = -1

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val data = result.data
        // A cancelled crop or missing data leaves the preview and upLoadImage untouched.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val resultUri = UCrop.getOutput(data)
            resultUri?.let {
                lifecycleScope.launch {
                    // The copied path is previewed at once, but upLoadImage changes only later,
                    // when imageUploaded emits.
                    val path = copyFile(this@AddAliWechatActivity, resultUri) ?: ""
                    upDatePicture(path)
                    viewModel.uploadImage(File(path))
                }
            }
        }
    }
    /**
     * Chains the picker to cropLauncher: the picked image goes to crop first, and the cropped
     * result arrives in cropLauncher.
     */
    private val pickMediaLauncher = registerForActResultPickMediaCrop(cropLauncher)


    /**
     * A null or empty path hides the delete icon and returns, leaving the image and tip unchanged.
     * Otherwise the tip turns red with the reupload text and the image loads with 16dp corners.
     */
    fun upDatePicture(path: String?) {
        binding.ivDel.visibleOrGone(!path.isNullOrEmpty())
        if (path.isNullOrEmpty()) return
        binding.tvUploadTip.text = getString(R.string.action_reupload)
        binding.tvUploadTip.setTextColor(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FF381F))
        binding.ivCode.loadImg(
            path,
            roundRadius = 16.dp,
        )
    }

    override fun initObserve() {
        // Keeps the server object name so the next bind submits it.
        viewModel.imageUploaded.observe(this) { upLoadImage = it.object_name }
        viewModel.addSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_bind_success))
            // The 1200 ms delay leaves the toast visible before the page closes.
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        viewModel.editSuccess.observe(this) {
            lifecycleScope.launch {
                FlowEvent.post(FlowBean(FlowType.UserInfoUpdate))
            }
            showToast(getString(R.string.toast_modify_success))
            binding.tvBind.postDelayed({ finish() }, 1200)
        }
        collectUiState(viewModel.uiState) { state ->
            // 姓名未锁定时，用实名信息预填空白的姓名输入框
            if (LockedProfileName.isEnabled(this)) {
                LockedProfileName.applyReadonly(binding.etName, this)
            } else {
                // Fills the name only while the field is blank, so later state emissions never
                // overwrite what the user typed.
                val realName = state.verification?.verification?.RealName?.trim().orEmpty()
                if (realName.isNotBlank() && binding.etName.text.isNullOrBlank()) {
                    binding.etName.setText(realName)
                }
            }
            // Only an account whose type equals `type` is loaded. For example, with type 4 and
            // accounts of types 3 and 4, only the type 4 entry fills the number, QR and id. With
            // no match, isEdit stays false and bind adds a new account.
            if (state.accounts.isNotEmpty()) {
                val wechat = state.accounts.firstOrNull { it.type == 4 }
                if (wechat != null && type == 4) {
                    isEdit = true
                    binding.etNo.setText(wechat.card_number)
                    upDatePicture(wechat.qrcode_full_url)
                    // Keeps the stored qrcode apart from the display URL, so an unchanged image is
                    // resubmitted under its existing object name.
                    upLoadImage = wechat.qrcode
                    editID = wechat.id
                }
                val alipay = state.accounts.firstOrNull { it.type == 3 }
                if (alipay != null && type == 3) {
                    isEdit = true
                    binding.etNo.setText(alipay.card_number)
                    upDatePicture(alipay.qrcode_full_url)
                    upLoadImage = alipay.qrcode
                    editID = alipay.id
                }
            }
        }
    }

    override fun ActivityAddAliWechatBinding.initView() {
        // Falls back to 3, Alipay, when the extra is absent.
        type = intent.getIntExtra(StringDecoder._se_v1("").intern(), 3)
        // With this flag on, Alipay binding goes to YrwbAddAlipayActivity, and the return skips
        // all wiring and loading here.
        if (resources.getBoolean(R.bool.feature_withdraw_yrwb_flow) && type == 3) {
            startPage(YrwbAddAlipayActivity::class.java)
            finish()
            return
        }

        if (type == 3) {
            immersiveTitle.tvTitleBarTitle.setText(R.string.bind_alipay_title)
            etNo.hint = getString(R.string.hint_alipay_account)
            tvTypeName.text = getString(R.string.label_alipay_account)
            tvImageTip.text = getString(R.string.tip_alipay_qr_upload)
        } else {
            immersiveTitle.tvTitleBarTitle.setText(R.string.bind_wechat_title)
            etNo.hint = getString(R.string.hint_wechat_account)
            tvTypeName.text = getString(R.string.label_wechat_account)
            tvImageTip.text = getString(R.string.tip_wechat_qr_upload)
        }

        tvUploadTip.text = getString(R.string.action_upload)
        tvUploadTip.setTextColor(ContextCompat.getColor(this@AddAliWechatActivity, io.openim.android.ouicore.R.color.color_181818))
        LockedProfileName.applyReadonly(etName, this@AddAliWechatActivity)

        tvBind.click {
            // submitName gives the name to send, and a blank result blocks the submit. The
            // locked-name mode shows a toast; otherwise checkBlack flags etName.
            val realName = LockedProfileName.submitName(this@AddAliWechatActivity, etName.text.toString())
            if (realName.isNullOrBlank()) {
                if (LockedProfileName.isEnabled(this@AddAliWechatActivity)) {
                    showToast(getString(R.string.profile_name_locked_missing))
                    return@click
                }
                etName.checkBlack()
                return@click
            }
            // A null from checkBlack stops the submit, but the QR image is optional, so
            // upLoadImage may be "".
            etNo.checkBlack() ?: return@click
            // Edit sends editID; add instead sends the channel label string and the cardType.
            if (isEdit) {
                viewModel.editWithdrawal(
                    realName,
                    etNo.text.toString(),
                    type,
                    editID,
                    upLoadImage,
                )
            } else {
                viewModel.addWithdrawal(
                    realName,
                    etNo.text.toString(),
                    getString(if (type == 3) R.string.pay_channel_alipay else R.string.pay_channel_wechat),
                    cardType = type,
                    qrcode = upLoadImage,
                )
            }
        }
        // The image and the tip text open the same image-only picker.
        ivCode.click {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly,
                ),
            )
        }
        tvUploadTip.click {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly,
                ),
            )
        }
        // Clears only local state and makes no server call; the next submit sends an empty qrcode.
        ivDel.click {
            upLoadImage = ""
            binding.ivDel.gone()
            ivCode.setImageResource(R.drawable.ic_upload_img)
            tvUploadTip.text = getString(R.string.action_upload)
            tvUploadTip.setTextColor(
                ContextCompat.getColor(
                    this@AddAliWechatActivity,
                    io.openim.android.ouicore.R.color.color_181818,
                ),
            )
        }
        // Both results flow into uiState, which drives the name prefill and edit mode.
        viewModel.loadVerification()
        viewModel.loadAccounts()
    }
}
