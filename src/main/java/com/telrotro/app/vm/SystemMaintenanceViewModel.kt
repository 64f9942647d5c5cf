/*
 * Fetches the app configuration on each loadConfig call and publishes loading, success or failure
 * through a read-only state flow.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 系统维护页 ViewModel：拉取应用配置并写入 AppConfigManager，供 UI 展示。
 */
class SystemMaintenanceViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(SystemMaintenanceUiState())
    val uiState: StateFlow<SystemMaintenanceUiState> = _uiState.asStateFlow()

    fun loadConfig() {
        launch(false) {
            // Status 0 marks loading, and copy keeps any earlier config visible during a retry.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val config = AppConfigManager.fetchAndApply()
                _uiState.update { it.copy(pageStatus = 1, config = config) }
            } catch (e: Exception) {
                // Any exception sets status 3 and leaves the previous config untouched.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }
}
