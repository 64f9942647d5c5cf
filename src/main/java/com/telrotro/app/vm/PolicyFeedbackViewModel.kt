/*
 * Holds the feedback form's state in a StateFlow and reports outcomes through one-shot success and
 * error events. uploadMedia fills in the attachment fields, removeMedia clears them, and submit
 * sends the form with the attachment held in the state when it was called. A shared generation
 * counter ties each upload to the latest upload or removal, so an older upload's result or failure
 * never overwrites newer state.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.FeedbackRepository
import com.telrotro.shybase.repository.ImUploadRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Feedback form state; [submit] is skipped while a media upload or a submission is in progress.
 */
class PolicyFeedbackViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PolicyFeedbackUiState())
    val uiState: StateFlow<PolicyFeedbackUiState> = _uiState.asStateFlow()

    val submitSuccess = SingleLiveEvent<Unit>()
    val actionError = SingleLiveEvent<String>()

    companion object {
        const val MEDIA_NONE = 0
        const val MEDIA_IMAGE = 1
        const val MEDIA_VIDEO = 2
    }

    /**
     * Every upload and removal bumps this value, and an upload writes its result only while its
     * captured value still matches. For example, upload A takes 1 and upload B takes 2, so A's
     * later result is dropped because 1 != 2.
     */
    private var uploadGeneration = 0

    fun removeMedia() {
        uploadGeneration++
        _uiState.update { state ->
            state.copy(mediaUrl = "", mediaType = MEDIA_NONE, uploading = false)
        }
    }

    fun submit(name: String, phone: String, content: String) {
        // The state is read once here, so the media sent is the attachment held at call time.
        val snapshot = _uiState.value
        if (snapshot.uploading || snapshot.submitting) return
        launch(showLoading = false, onError = { e ->
            _uiState.update { it.copy(submitting = false) }
            actionError.value = e.message ?: ""
        }) {
            _uiState.update { it.copy(submitting = true) }
            val url = snapshot.mediaUrl
            // A blank URL means there is no attachment, so the type is sent as MEDIA_NONE even if
            // a type is stored.
            val type = if (snapshot.mediaUrl.isBlank()) MEDIA_NONE else snapshot.mediaType
            FeedbackRepository.submit(name, phone, content, url, type)
            _uiState.update { it.copy(submitting = false) }
            submitSuccess.value = Unit
        }
    }

    /** Uploads an image/video file; results of an outdated upload (newer upload or removal) are dropped. */
    fun uploadMedia(file: File, mediaType: Int) {
        val generation = ++uploadGeneration
        launch(showLoading = false, onError = { e ->
            if (generation == uploadGeneration) {
                // Only the newest upload clears the attachment on failure; a stale failure leaves
                // the state untouched.
                _uiState.update { it.copy(uploading = false, mediaUrl = "", mediaType = MEDIA_NONE) }
                actionError.value = e.message ?: ""
            }
        }) {
            _uiState.update {
                it.copy(uploading = true, mediaUrl = "", mediaType = mediaType)
            }
            val up = ImUploadRepository.uploadImage(file)
            if (generation == uploadGeneration) {
                _uiState.update {
                    it.copy(
                        uploading = false,
                        mediaUrl = up.url.ifBlank { up.object_name },
                        mediaType = mediaType,
                    )
                }
            }
        }
    }
}
