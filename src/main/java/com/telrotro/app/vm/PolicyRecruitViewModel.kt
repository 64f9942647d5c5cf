/*
 * Submits the host enrollment form through EnrollmentRepository. A submitting flag is kept in a
 * StateFlow, and the outcome is reported through one-shot success and error events.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.EnrollmentRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Host enrollment form submission. */
class PolicyRecruitViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PolicyRecruitUiState())
    val uiState: StateFlow<PolicyRecruitUiState> = _uiState.asStateFlow()

    val submitSuccess = SingleLiveEvent<Unit>()
    val actionError = SingleLiveEvent<String>()

    fun submit(name: String, phone: String, liveUrl: String, introduction: String) {
        // A call made while the flag is set returns without sending anything.
        if (_uiState.value.submitting) return
        launch(showLoading = false, onError = { e ->
            _uiState.update { it.copy(submitting = false) }
            actionError.value = e.message ?: ""
        }) {
            _uiState.update { it.copy(submitting = true) }
            EnrollmentRepository.submit(name, phone, liveUrl, introduction)
            _uiState.update { it.copy(submitting = false) }
            submitSuccess.value = Unit
        }
    }
}
