package com.telrotro.app.session

import com.telrotro.app.vm.LoginVM

object LoginSessionRegistry {
    @Volatile
    var loginVm: LoginVM? = null

    fun clear() {
        loginVm?.teardown()
        loginVm = null
    }
}
