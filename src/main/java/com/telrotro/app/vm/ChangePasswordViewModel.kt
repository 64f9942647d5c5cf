/*
 * Sends the old and new passwords to MineRepository inside launch and posts the returned string
 * once through modifySuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

class ChangePasswordViewModel : BaseViewModel() {

    val modifySuccess = SingleLiveEvent<String>()

    fun modifyPassword(old: String, new: String) {
        launch {
            // A null result throws before posting, so observers get no event.
            modifySuccess.postValue(
                MineRepository.modifyPassword(old, new) ?: throw IllegalArgumentException(
                    ""
                )
            );
        }
    }

}
