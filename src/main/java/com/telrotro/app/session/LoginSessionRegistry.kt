/*
 * Holds a single LoginVM reference for all threads, and clear calls teardown on it before dropping
 * it.
 */
package com.telrotro.app.session

import com.telrotro.app.vm.LoginVM

object LoginSessionRegistry {
    @Volatile
    private var loginVm: LoginVM? = null

    fun setLoginVm(vm: LoginVM?) {
        loginVm = vm
    }

    fun clear() {
        loginVm?.teardown()
        loginVm = null
    }
}
