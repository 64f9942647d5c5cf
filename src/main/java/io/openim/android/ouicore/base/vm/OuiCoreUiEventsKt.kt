/*
 * Binds a page's toast and close callbacks to both events for the owner's lifecycle, and close
 * handling defaults to doing nothing.
 */
@file:JvmName("OuiCoreUiEventsKt")

package io.openim.android.ouicore.base.vm

import androidx.lifecycle.LifecycleOwner

fun OuiCoreUiEvents.observeUiEvents(
    owner: LifecycleOwner,
    onToast: (String) -> Unit,
    onClosePage: () -> Unit = {},
) {
    getToastMessage().observe(owner) { m -> onToast(m) }
    getClosePageEvent().observe(owner) { onClosePage() }
}
