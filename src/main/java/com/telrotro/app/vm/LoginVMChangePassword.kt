/*
 * Sends the parameter as a JSON body to change the password, posts the result to loginSuccess,
 * reports failures via notifyAccountError, and hides loading either way.
 */
package com.telrotro.app.vm

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.net.rx_retrofit.Parameter

suspend fun LoginVM.changePassword(parameter: Parameter) {
    try {
        val body = parameter.buildJsonBody()
        val data = AccountRepository.changePassword(body)
        loginSuccess.postValue(data)
    } catch (error: Exception) {
        notifyAccountError(error)
    } finally {
        postHideLoading()
    }
}
