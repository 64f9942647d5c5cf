/*
 * Holds the mine page's profile state as a read-only StateFlow and sends identity verification
 * data through a one-shot event. Each fetchUserInfo call moves pageStatus from 0 to 1 or 3;
 * verificationGet shares no state with it.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MineViewModel : BaseViewModel() {
    private val _mineHomeUiState = MutableStateFlow(MineHomeUiState())
    val mineHomeUiState: StateFlow<MineHomeUiState> = _mineHomeUiState.asStateFlow()

    // 身份校验结果，供页面观察
    val verificationNav = SingleLiveEvent<VerData>()

    /**
     * 经 [UserCurrentFetcher.refreshSync] 刷新当前用户资料，并据当次结果切换加载 / 成功 / 失败态。
     */
    fun fetchUserInfo(showLoading: Boolean = true) {
        launch(showLoading) {
            // Reset to 0 first so a repeat call shows loading again after an earlier result.
            _mineHomeUiState.update { it.copy(pageStatus = 0) }
            val info = UserCurrentFetcher.refreshSync()
            // A null result sets only status 3, keeping any earlier userInfo.
            if (info != null) _mineHomeUiState.update { it.copy(userInfo = info, pageStatus = 1) }
            else _mineHomeUiState.update { it.copy(pageStatus = 3) }
        }
    }

    /** 拉取身份校验数据并发给页面 */
    fun verificationGet() {
        launch {
            verificationNav.value = MineRepository.verificationGet()
        }
    }
}
