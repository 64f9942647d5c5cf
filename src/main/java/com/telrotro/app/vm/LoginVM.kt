package com.telrotro.app.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.repository.AccountRepository

import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.launch

class LoginVM : ViewModel() {

    fun getCaptcha() {}

    fun postHideLoading() {}

    fun bridgeImLogin(certificate: LoginCertificate) {}

    fun notifyAccountError(error: Throwable) {}

    val loginSuccess: DataMutableLiveData<Any?> = DataMutableLiveData<Any?>()

    fun register(parameter: Parameter, captchaID: String?) {
        viewModelScope.launch {
            try {
                val result = AccountRepository.register(parameter) as LoginCertificate
                XLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                postHideLoading()
                bridgeImLogin(result)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
                // Refresh the captcha only when one was used for this attempt
                if (!captchaID.isNullOrBlank()) getCaptcha()
            }
        }
    }

    fun resetPassword(parameter: Parameter) {
        viewModelScope.launch {
            try {
                try {
                    val body = parameter.buildJsonBody()
                    AccountRepository.resetPassword(body)
                    loginSuccess.postValue(null)
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }

    fun resetPasswordByForget(parameter: Parameter) {
        viewModelScope.launch {
            try {
                val body = parameter.buildJsonBody()
                val result = AccountRepository.resetPasswordByForget(body) as String
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    fun resetPasswordByForgetV2(parameter: Parameter) {
        viewModelScope.launch {
            try {
                try {
                    val body = parameter.buildJsonBody()
                    val result = AccountRepository.resetPasswordByForgetV2(body) as Map<String, Any>
                    loginSuccess.postValue(result)
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }

    fun verifyAnswer(parameter: Parameter) {
        viewModelScope.launch {
            try {
                try {
                    val body = parameter.buildJsonBody()
                    loginSuccess.postValue(
                        AccountRepository.verifyAnswer(body) as Map<String, Any>
                    )
                } catch (e: Exception) {
                    notifyAccountError(e)
                }
            } finally {
                postHideLoading()
            }
        }
    }
}
