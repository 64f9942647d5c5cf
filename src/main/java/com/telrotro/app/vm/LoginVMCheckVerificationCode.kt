/*
 * Verifies a code sent as a JSON body, signals success on loginSuccess, reports failures via
 * notifyAccountError and hides loading either way.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.net.rx_retrofit.Parameter

suspend fun LoginVM.checkVerificationCode(parameter: Parameter) {
    try {
        val body = parameter.buildJsonBody()
        // The response is ignored, so reaching the next line is the only sign of success.
        AccountRepository.checkVerificationCode(body)
        loginSuccess.postValue(StringDecoder._se_v1("").intern())
    } catch (error: Exception) {
        notifyAccountError(error)
    } finally {
        postHideLoading()
    }
}
