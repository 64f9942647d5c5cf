/*
 * Defines the one-shot toast and close-page events that a screen's model posts to and that a page
 * observes.
 */
package io.openim.android.ouicore.base.vm

/** 与 [OuiCoreUiEventsHolder] 配合：Activity 侧可用 [observeUiEvents] 订阅。 */
interface OuiCoreUiEvents {
    fun getToastMessage(): OuiSingleLiveEvent<String>
    fun getClosePageEvent(): OuiSingleLiveEvent<Unit>

    fun postToast(message: String?) {
        // Null or blank text posts nothing.
        if (!message.isNullOrBlank()) {
            getToastMessage().postValue(message)
        }
    }

    fun postClosePage() {
        getClosePageEvent().postValue(Unit)
    }
}
