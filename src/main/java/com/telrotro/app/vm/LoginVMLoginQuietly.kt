package com.telrotro.app.vm

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.net.rx_retrofit.Parameter

/**
 * 静默自动登录  
 *
 * 注意：
 * - 不调用 postShowLoading；
 * - 不调用 postHideLoading；
 * - 失败时仅调用 onAccountError；
 * - 这里不做“回到登录页/提示失败”的额外 UI。
 */
suspend fun LoginVM.loginQuietly(parameter: Parameter) {
    try {
        val storageCertificate = AccountRepository.login(parameter)
        bridgeImLogin(storageCertificate)
    } catch (error: Exception) {
        onAccountError(error)
    }
}
