/*
 * Requests a verification code and hides loading either way, reporting failures through
 * notifyAccountError.
 */
package com.telrotro.app.vm

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.net.rx_retrofit.Parameter

suspend fun LoginVM.getVerificationCode(parameter: Parameter) {
    try {
        // The parameter is passed as is, not built into a JSON body like the sibling calls.
        AccountRepository.getVerificationCode(parameter)
        // Observers of loginSuccess must treat null as success here.
        loginSuccess.postValue(null)
    } catch (error: Exception) {
        notifyAccountError(error)
    } finally {
        postHideLoading()
    }
}
