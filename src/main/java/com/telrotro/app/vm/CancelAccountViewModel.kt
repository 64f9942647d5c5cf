/*
 * Runs account cancellation through MineRepository inside launch and reports its string result
 * once via cancelSuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

class CancelAccountViewModel : BaseViewModel() {

    val cancelSuccess = SingleLiveEvent<String>()

    fun cancelAccount() {
        launch {
            // A null result throws here instead, so no event is posted.
            cancelSuccess.postValue(MineRepository.cancelAccount() ?: throw IllegalArgumentException(""));
        }
    }

}
