package com.telrotro.app.ui.mine

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityRealNameVerificationBinding
import com.telrotro.app.vm.VerificationViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.PictureSelectorHelper
import java.io.File
import kotlinx.coroutines.launch

/**
 * 实名认证：填写姓名与身份证号，上传身份证正反面后提交；提交成功进入认证状态页。
 */
class RealNameVerificationActivity : ShyBaseActivity<VerificationViewModel, ActivityRealNameVerificationBinding>() {

    enum class IdCardSide { FRONT, BACK }

    /** 已上传成功的身份证图片地址 */
    private val uploadedUrls = mutableMapOf<IdCardSide, String>()
    private val uploading = mutableSetOf<IdCardSide>()
    private var pickingSide = IdCardSide.FRONT

    private val pickImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val selected = PictureSelector.obtainSelectorList(result.data).orEmpty().firstOrNull()
            ?: return@registerForActivityResult
        val path = PictureSelectorHelper.resolveAbsolutePath(this, selected).orEmpty()
        if (path.isNotBlank()) onIdCardPicked(pickingSide, File(path))
    }

    override fun ActivityRealNameVerificationBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.real_name_verification_title)
        etName.doAfterTextChanged { refreshSubmitEnabled() }
        etNum.doAfterTextChanged { refreshSubmitEnabled() }
        llIdCardFront.click { pick(IdCardSide.FRONT) }
        llIdCardBack.click { pick(IdCardSide.BACK) }
        flIdCardFrontRetry.click { pick(IdCardSide.FRONT) }
        flIdCardBackRetry.click { pick(IdCardSide.BACK) }
        ivIdCardFrontDelete.click { clearIdCard(IdCardSide.FRONT) }
        ivIdCardBackDelete.click { clearIdCard(IdCardSide.BACK) }
        IdCardSide.values().forEach { clearIdCard(it) }
        tvBind.click { submit() }
        lifecycleScope.launch { refreshLockedProfileName(this@initView) }
    }

    override fun initObserve() {
        viewModel.submitSuccess.observe(this) {
            showToast(getString(R.string.real_name_submit_success))
            startPage(VerificationStatusActivity::class.java)
            finish()
        }
        viewModel.verificationLoaded.observe(this) { data ->
            val verification = data?.verification ?: return@observe
            // 已提交过（审核中 / 已通过）时直接展示状态页
            if (verification.Status != 2) {
                startPage(VerificationStatusActivity::class.java)
                finish()
            }
        }
    }

    override fun initData() {
        viewModel.loadVerification()
    }

    private fun pick(side: IdCardSide) {
        pickingSide = side
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .forResult(pickImage)
    }

    fun onIdCardPicked(side: IdCardSide, file: File) {
        lifecycleScope.launch { uploadIdCardSide(side, file) }
    }

    /** 本地预览：显示所选图片，隐藏上传占位。 */
    fun updateIdCardPreview(side: IdCardSide, path: String) {
        val (placeholder, imageBox, image) = views(side)
        placeholder.visibility = View.GONE
        imageBox.visibility = View.VISIBLE
        image.setImageURI(android.net.Uri.fromFile(File(path)))
    }

    suspend fun uploadIdCardImage(side: IdCardSide, file: File) {
        uploadedUrls.remove(side)
        uploading += side
        showUploadState(side, uploadingNow = true, failed = false)
        refreshSubmitEnabled()
        val result = runCatching { uploadImageWithTimeout(file, SCENE_ID_CARD) }
        uploading -= side
        result.onSuccess { uploadedUrls[side] = it.url.ifBlank { it.object_name } }
        showUploadState(side, uploadingNow = false, failed = result.isFailure)
        refreshSubmitEnabled()
    }

    /** 姓名、身份证号有效且正反面均已上传时可提交。 */
    fun refreshSubmitEnabled() {
        val ok = canSubmit(
            binding.etName.text?.toString().orEmpty(),
            binding.etNum.text?.toString().orEmpty(),
            uploadedUrls.keys,
            uploading,
        )
        binding.tvBind.isEnabled = ok
        binding.tvBind.alpha = if (ok) 1f else 0.5f
    }

    private fun submit() {
        if (!binding.tvBind.isEnabled) return
        viewModel.submit(
            realName = binding.etName.text.toString().trim(),
            idCardNumber = binding.etNum.text.toString().trim(),
            idCardFrontUrl = uploadedUrls[IdCardSide.FRONT].orEmpty(),
            idCardBackUrl = uploadedUrls[IdCardSide.BACK].orEmpty(),
        )
    }

    private fun clearIdCard(side: IdCardSide) {
        uploadedUrls.remove(side)
        val (placeholder, imageBox, image) = views(side)
        image.setImageDrawable(null)
        imageBox.visibility = View.GONE
        placeholder.visibility = View.VISIBLE
        showUploadState(side, uploadingNow = false, failed = false)
        refreshSubmitEnabled()
    }

    private fun showUploadState(side: IdCardSide, uploadingNow: Boolean, failed: Boolean) {
        val front = side == IdCardSide.FRONT
        (if (front) binding.flIdCardFrontUploading else binding.flIdCardBackUploading).visibility =
            if (uploadingNow) View.VISIBLE else View.GONE
        (if (front) binding.flIdCardFrontRetry else binding.flIdCardBackRetry).visibility =
            if (failed) View.VISIBLE else View.GONE
    }

    private fun views(side: IdCardSide) = if (side == IdCardSide.FRONT) {
        Triple(binding.llIdCardFront, binding.flIdCardFrontImage, binding.ivIdCardFront)
    } else {
        Triple(binding.llIdCardBack, binding.flIdCardBackImage, binding.ivIdCardBack)
    }

    companion object {
        private const val SCENE_ID_CARD = "id_card"
        private val ID_NUMBER = Regex("^\\d{17}[\\dXx]$|^\\d{15}$")

        fun canSubmit(name: String, idNumber: String, uploaded: Set<IdCardSide>, uploading: Set<IdCardSide>): Boolean =
            name.isNotBlank() && ID_NUMBER.matches(idNumber.trim()) &&
                uploaded.containsAll(IdCardSide.values().toList()) && uploading.isEmpty()
    }
}
