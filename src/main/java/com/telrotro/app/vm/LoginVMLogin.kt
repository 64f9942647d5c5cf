/*
 * Logs in, then hands the returned certificate to bridgeImLogin; failures go to onAccountError
 * rather than notifyAccountError.
 */
package com.telrotro.app.vm

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.net.rx_retrofit.Parameter

/**
 * 账号登录  
 * 成功：拿到 LoginCertificate 后调用 [bridgeImLogin]  
 * 失败：通过 [onAccountError] 处理
 */
suspend fun LoginVM.login(parameter: Parameter) {
    try {
        val storageCertificate = AccountRepository.login(parameter)
        // Loading is hidden before the IM step; if bridgeImLogin throws, the catch hides it again.
        postHideLoading()
        bridgeImLogin(storageCertificate)
    } catch (error: Exception) {
        postHideLoading()
        onAccountError(error)
    }
}
