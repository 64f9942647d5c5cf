/*
 * Fetches and submits real-name verification through MineRepository. Fetch progress is published
 * as a status code in a VerificationUiState StateFlow, and results go out once through
 * SingleLiveEvent. loadVerification sets the requesting code before the call and the success or
 * failure code after it. On success it also pushes the fetched data to verificationLoaded. submit
 * reports failures to ApiLogReport, then rethrows them.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 实名认证 ViewModel。
 *
 * 接口调用由 [MineRepository] 处理。
 */
class VerificationViewModel : BaseViewModel() {

    /** 界面状态 */
    private val _uiState = MutableStateFlow(VerificationUiState())
    val uiState: StateFlow<VerificationUiState> = _uiState.asStateFlow()

    /** 提交成功 */
    val submitSuccess = SingleLiveEvent<Unit>()

    /** 已加载实名数据 */
    val verificationLoaded = SingleLiveEvent<VerData?>()

    /** 拉取实名信息 */
    fun loadVerification() {
        launch(false) {
            // 状态码：0 请求中，1 成功，3 失败
            _uiState.update { it.copy(0) }
            try {
                val data = MineRepository.verificationGet()
                // The status and the fetched data are stored in one update, so observers never see
                // the success code without the data.
                _uiState.update { it.copy(1, data) }
                // The data can be null, and it is emitted as-is.
                verificationLoaded.value = data
            } catch (e: Exception) {
                // Only the status changes here, so data copied into the state by an earlier load
                // is kept.
                _uiState.update { it.copy(3) }
            }
        }
    }

    /** 提交实名认证 */
    fun submit(
        realName: String,
        idCardNumber: String,
        idCardFrontUrl: String = "",
        idCardBackUrl: String = "",
    ) {
        launch {
            try {
                MineRepository.verificationSubmit(
                    realName = realName,
                    idCardNumber = idCardNumber,
                    idCardFrontUrl = idCardFrontUrl,
                    idCardBackUrl = idCardBackUrl,
                )
                // This is reached only if verificationSubmit returns without throwing.
                submitSuccess.value = Unit
            } catch (e: Exception) {
                ApiLogReport.report(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    e,
                    StringDecoder._se_v1("").intern(),
                )
                // Rethrowing passes the failure on to launch's handling, and submitSuccess stays
                // unset.
                throw e
            }
        }
    }

    companion object {
        private const val TAG = ""
    }
}
