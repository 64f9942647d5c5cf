/*
 * Sealed result type: Loading, Success carrying data, or Error with code and message.
 */
package com.telrotro.shybase.vm

sealed class LiveDataResult<out T> {
    object Loading : LiveDataResult<Nothing>()
    data class Success<out T>(val data: T) : LiveDataResult<T>()
    data class Error(val code: Int, val msg: String) : LiveDataResult<Nothing>()
}
