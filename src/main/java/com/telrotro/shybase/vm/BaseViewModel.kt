/*
 * Gives view models a shared way to run coroutine work in viewModelScope with a loading flag and
 * error reporting. launch sets isLoading to true before starting, runs the block, and on any
 * Exception either hands it to onError or posts a message to errorMsg. The loading flag is reset
 * to false in finally, whether the block succeeds or fails.
 */
package com.telrotro.shybase.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.telrotro.shybase.R
import com.telrotro.shybase.net.classic.ServiceException

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    private val isLoading = MutableLiveData<Boolean>()
    @JvmField
    protected val errorMsg = MutableLiveData<String>()

    fun getErrorMsg(): MutableLiveData<String> {
        return errorMsg
    }

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    /**
     * 协程扩展
     */
    protected fun launch(
        showLoading: Boolean = true,// 是否显示 loading
        onError: ((error: Exception) -> Unit)? = null, // 自定义错误处理
        block: suspend CoroutineScope.() -> Unit// 协程 Block 任务
    ) {
        // 显示加载状态
        if (showLoading) {
            // setValue here needs the main thread, while the coroutine side uses postValue.
            isLoading.value = true
        }

        viewModelScope.launch {
            try {
                block() // 执行协程任务 task
            } catch (e: Exception) {
                XLog.e(e)

                // 自定义错误处理
                val errorMessage = if (e is ServiceException) {
                    e.message ?: ""
                } else {
                    e.message
                }

                if (onError != null) {
                    onError(e)
                } else {
                    errorMsg.postValue(
                        if (errorMessage.isNullOrBlank()) {
                            BaseApp.inst().getString(R.string.error_unknown)
                        } else errorMessage
                    )
                }
            } finally {
                if (showLoading) {
                    isLoading.postValue(false)
                }
            }
        }
    }
}
