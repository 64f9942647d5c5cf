package com.telrotro.shybase.uistate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun <S> LifecycleOwner.collectUiState(
    flow: StateFlow<S>,
    block: (S) -> Unit,
) {
    lifecycleScope.launch {
        // Start collecting only when at least STARTED.
        // If the Activity/Fragment goes to background,
        // collection will be paused automatically, then resume when it becomes STARTED again.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { state ->
                block(state)
            }
        }
    }
}

@JvmName("collectUiStateOf")
fun <S> collectUiState(owner: LifecycleOwner, flow: StateFlow<S>, block: (S) -> Unit) =
    owner.collectUiState(flow, block)
