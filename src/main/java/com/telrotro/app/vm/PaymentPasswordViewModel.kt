/*
 * Sets the payment password through MineRepository and posts the result to a one-shot event.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

class PaymentPasswordViewModel : BaseViewModel() {

    // 设置支付密码成功后接口返回的结果
    val setPayPasswordSuccess = SingleLiveEvent<String>()

    /** 设置支付密码：成功后发布接口返回的结果 */
    fun setPayPassword(oldPassword: String, payPassword: String) {
        launch {
            // requireNotNull throws on a null result, so nothing is posted then.
            setPayPasswordSuccess.postValue(requireNotNull(MineRepository.setPayPassword(oldPassword, payPassword)))
        }
    }
}
