package com.telrotro.app.vm

import io.openim.android.ouicore.net.rx_retrofit.Parameter

import kotlinx.coroutines.CoroutineScope

/** [LoginVM] 各账号接口的协程体，交给 launchNet 执行。 */
typealias LoginRequest = suspend CoroutineScope.() -> Unit

fun getVerificationCodeRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.getVerificationCode(param) }

fun loginByCodeRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.login(param) }

fun loginByPasswordRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.login(param) }

fun findByPhoneRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.findByPhone(param) }

fun resetPasswordRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.resetPassword(param) }

fun changePasswordRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.changePassword(param) }

fun registerRequest(param: Parameter, vm: LoginVM, captchaID: String?): LoginRequest = { vm.register(param, captchaID) }

fun checkVerificationCodeRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.checkVerificationCode(param) }

fun resetPasswordByForgetRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.resetPasswordByForget(param) }

fun resetPasswordByForgetV2Request(param: Parameter, vm: LoginVM): LoginRequest = { vm.resetPasswordByForgetV2(param) }

fun verifyAnswerRequest(param: Parameter, vm: LoginVM): LoginRequest = { vm.verifyAnswer(param) }
