/*
 * Launches block in viewModelScope, so clearing the ViewModel cancels it; no dispatcher or
 * exception handler is added.
 */
package com.telrotro.shybase.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 在 ViewModel 的 viewModelScope 上启动协程 */
fun ViewModel.launchNet(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch(block = block)
}
