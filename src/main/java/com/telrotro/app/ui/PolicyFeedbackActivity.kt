/*
 * Collects a feedback form (description, name, phone and a privacy checkbox) plus one optional
 * picked image or video, and hands it to PolicyFeedbackViewModel. Picking media copies it into
 * cacheDir on the IO dispatcher, previews it and starts an upload through the view model. The view
 * model's uiState then drives the media hint text and the submit button. The cached file and the
 * video thumbnail are the resources this activity holds, and a new pick, a removal or onDestroy
 * releases them.
 */
package com.telrotro.app.ui

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyFeedbackBinding
import com.telrotro.app.vm.PolicyFeedbackViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import android.view.View

class PolicyFeedbackActivity : ShyBaseActivity<PolicyFeedbackViewModel, ActivityPolicyFeedbackBinding>() {

    /**
     * Cached copy of the current pick; it is deleted whenever it is replaced, cleared, or the
     * activity is destroyed.
     */
    private var selectedMediaFile: File? = null
    /**
     * Frame taken from a picked non-image file; it is recycled before any new preview is set.
     */
    private var videoThumbnail: Bitmap? = null
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. A null uri means the picker was cancelled, so the current selection
     * stays.
     */
    private val mediaPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri == null) return@registerForActivityResult
        lifecycleScope.launch {
            val mimeType = contentResolver.getType(uri).orEmpty()
            // The type is 2 when the MIME type starts with the decoded prefix, otherwise 1. A null
            // type from the resolver becomes an empty string first.
            val mediaType = if (mimeType.startsWith(StringDecoder._se_v1("").intern())) 2 else 1
            // The stream copy runs off the main thread; the result comes back to the lifecycle
            // coroutine for the UI work.
            val mediaFile = withContext(Dispatchers.IO) {
                copyMediaToCache(uri, mimeType)
            }
            if (mediaFile == null) {
                toast(getString(R.string.policy_feedback_upload_failed))
                return@launch
            }
            // The old copy is deleted only after the new copy succeeded, so a failed pick keeps
            // the previous selection.
            selectedMediaFile?.delete()
            selectedMediaFile = mediaFile
            showSelectedMedia(uri, mediaFile, mediaType)
            viewModel.uploadMedia(mediaFile, mediaType)
        }
    }

    override fun ActivityPolicyFeedbackBinding.initView() {
        immersiveTitle.tvTitleBarTitle.text = getString(R.string.policy_feedback_title)
        immersiveTitle.tvTitleBarTitle.setTextColor(ContextCompat.getColor(this@PolicyFeedbackActivity, io.openim.android.ouicore.R.color.color_333333))
        immersiveTitle.ivTitleBarLeft.setColorFilter(ContextCompat.getColor(this@PolicyFeedbackActivity, io.openim.android.ouicore.R.color.color_333333))

        // Prefills the contact fields from the cached user; a blank name falls back to the
        // username.
        UserCache.getInstance().user?.let { user ->
            etFeedbackName.setText(user.name.ifBlank { user.username })
            etFeedbackPhone.setText(user.phone)
        }

        flFeedbackMedia.click {
            mediaPicker.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            )
        }
        btnRemoveFeedbackMedia.click {
            clearSelectedMedia()
        }
        btnSubmitFeedback.click {
            submitFeedback()
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) {
            binding.tvFeedbackMediaHint.text = if (it.uploading) {
                getString(R.string.policy_feedback_uploading)
            } else {
                getString(R.string.policy_feedback_media_hint)
            }
            // The button stays disabled during an upload or a submit, which blocks submitting
            // before the upload ends and double submits.
            binding.btnSubmitFeedback.isEnabled = !it.uploading && !it.submitting
            binding.btnSubmitFeedback.text = if (it.submitting) {
                getString(R.string.policy_feedback_submitting)
            } else {
                getString(R.string.policy_feedback_submit)
            }
        }
        viewModel.actionError.observe(this) {
            // A blank error message is replaced by the generic upload-failed text.
            val message = it.ifBlank { getString(R.string.policy_feedback_upload_failed) }
            toast(message)
        }
        viewModel.submitSuccess.observe(this) {
            toast(getString(R.string.policy_feedback_submit_success))
            finish()
        }
    }

    override fun enableImmersionKeyboard() = true

    private fun submitFeedback() {
        val description = binding.etFeedbackContent.text.toString().trim()
        val customerName = binding.etFeedbackName.text.toString().trim()
        val contactPhone = binding.etFeedbackPhone.text.toString().trim()
        // The checks run in order and the first failure toasts and returns. For example, an empty
        // description and an empty name report only the description.
        when {
            description.isEmpty() -> {
                toast(getString(R.string.policy_feedback_content_required))
                return
            }

            customerName.isEmpty() -> {
                toast(getString(R.string.policy_feedback_name_required))
                return
            }

            contactPhone.isEmpty() -> {
                toast(getString(R.string.policy_feedback_phone_required))
                return
            }

            !binding.cbFeedbackPrivacy.isChecked -> {
                toast(getString(R.string.policy_feedback_privacy_required))
                return
            }
        }
        viewModel.submit(customerName, contactPhone, description)
    }

    /**
     * Resets local state and the preview first, then notifies the view model through removeMedia.
     */
    private fun clearSelectedMedia() {
        selectedMediaFile?.delete()
        selectedMediaFile = null
        recycleVideoThumbnail()
        binding.ivFeedbackMedia.setImageDrawable(null)
        binding.ivFeedbackMedia.visibility = View.GONE
        binding.btnRemoveFeedbackMedia.visibility = View.GONE
        binding.llFeedbackMediaPlaceholder.visibility = View.VISIBLE
        viewModel.removeMedia()
    }

    /**
     * Returns null on any exception, on a null input stream or on an empty copy. The extension
     * comes from MimeTypeMap, else from one of two decoded defaults picked by the same prefix
     * test. The file name joins a decoded prefix, the current millis, a decoded separator and the
     * extension.
     */
    private fun copyMediaToCache(uri: Uri, mimeType: String): File? {
        return runCatching {
            val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType)
                ?.takeIf { it.isNotBlank() }
                ?: if (mimeType.startsWith(StringDecoder._se_v1("").intern())) {
                    StringDecoder._se_v1("").intern()
                } else {
                    StringDecoder._se_v1("").intern()
                }
            val targetFile = File(cacheDir, StringDecoder._se_v1("").intern() + System.currentTimeMillis() + StringDecoder._se_v1("").intern() + extension)
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                }
            } ?: return null
            targetFile.takeIf { it.exists() && it.length() > 0 }
        }.getOrNull()
    }

    private fun showSelectedMedia(uri: Uri, mediaFile: File, mediaType: Int) {
        binding.llFeedbackMediaPlaceholder.visibility = View.GONE
        binding.ivFeedbackMedia.visibility = View.VISIBLE
        binding.btnRemoveFeedbackMedia.visibility = View.VISIBLE
        // Type 1 is shown from the original uri. Other types get a frame read from the cached copy
        // by MediaMetadataRetriever.
        if (mediaType == 1) {
            recycleVideoThumbnail()
            binding.ivFeedbackMedia.setImageURI(uri)
        } else {
            recycleVideoThumbnail()
            // If reading the frame fails, the result is null, and setImageBitmap(null) leaves the
            // view empty.
            videoThumbnail = runCatching {
                MediaMetadataRetriever().use { retriever ->
                    retriever.setDataSource(mediaFile.absolutePath)
                    retriever.frameAtTime
                }
            }.getOrNull()
            binding.ivFeedbackMedia.setImageBitmap(videoThumbnail)
        }
    }

    private fun recycleVideoThumbnail() {
        // The isRecycled check keeps an already recycled bitmap from being recycled again.
        videoThumbnail?.takeIf { !it.isRecycled }?.recycle()
        videoThumbnail = null
    }

    override fun onDestroy() {
        // Deletes the cached copy when the activity is destroyed, so it does not stay in cacheDir.
        selectedMediaFile?.delete()
        recycleVideoThumbnail()
        super.onDestroy()
    }
}
