/*
 * Keeps font-size screen state in a read-only flow. load seeds the state from the current scale
 * level, and select later changes only the selected level.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.FontScaleLevel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FontSizeViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(FontSizeUiState())
    val uiState: StateFlow<FontSizeUiState> = _uiState.asStateFlow()

    fun load(current: FontScaleLevel) {
        // copy receives current positionally, so it fills whichever two properties FontSizeUiState
        // declares first.
        _uiState.update { it.copy(current, current) }
    }

    fun select(level: FontScaleLevel) {
        _uiState.update { it.copy(selected = level) }
    }
}
