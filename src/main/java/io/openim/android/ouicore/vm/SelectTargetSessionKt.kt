/*
 * Sets the shared session fields from top-level functions, overwriting any view model already
 * stored.
 */
@file:JvmName("SelectTargetSessionKt")

package io.openim.android.ouicore.vm

fun handoffSelectTarget(selectTargetVM: SelectTargetVM) {
    SelectTargetSession.selectTargetVm = selectTargetVM
}

fun handoffForward(forwardVM: ForwardVM) {
    SelectTargetSession.forwardVm = forwardVM
}
