/*
 * Base ViewModel that gets the toast and close-page events by delegating to its own holder
 * instance, adds a one-shot loading flag and records when it has been cleared.
 */
package io.openim.android.ouicore.base.vm.injection

import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.OuiCoreUiEventsHolder
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.ex.toast

open class BaseVM : ViewModel(), OuiCoreUiEvents by OuiCoreUiEventsHolder() {
    /**
     * Volatile so that callbacks on other threads can check isCleared() before they post.
     */
    @Volatile
    private var isCleared = false

    fun isCleared(): Boolean = isCleared

    override fun onCleared() {
        isCleared = true
        super.onCleared()
    }

    val loadingVisible = OuiSingleLiveEvent<Boolean>()

    fun postHideLoading() {
        loadingVisible.postValue(false)
    }

    fun postShowLoading() {
        loadingVisible.postValue(true)
    }

    protected fun tag(): String = javaClass.simpleName

    /**
     * Marks this model as cleared by calling onCleared directly.
     */
    fun removed() {
        onCleared()
    }

    open fun toast(content: String) {
        BaseApp.inst().toast(content, 0)
    }

}
