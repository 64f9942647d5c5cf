/*
 * Holds one toast event and one close-page event per instance, and the getters return the same
 * objects, so posts reach observers.
 */
package io.openim.android.ouicore.base.vm

open class OuiCoreUiEventsHolder : OuiCoreUiEvents {
    private val toastMessage = OuiSingleLiveEvent<String>()
    private val closePageEvent = OuiSingleLiveEvent<Unit>()

    override fun getToastMessage(): OuiSingleLiveEvent<String> = toastMessage

    override fun getClosePageEvent(): OuiSingleLiveEvent<Unit> = closePageEvent
}
