package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import io.openim.android.ouicore.base.VmHandoff

fun ViewModelStoreOwner.obtainGroupVm(): GroupVM =
    ViewModelProvider(this)[GroupVM::class.java]

/**
 * Resolves [GroupVM]: the instance held by [GroupSessionRegistry] if set, else one handed
 * off through [VmHandoff], else this owner's own instance; null if obtaining that fails.
 */
fun ViewModelStoreOwner.resolveGroupVm(): GroupVM? =
    GroupSessionRegistry.groupVm
        ?: VmHandoff.consume(GroupVM::class.java)
        ?: runCatching { obtainGroupVm() }.getOrNull()

fun ViewModelStoreOwner.obtainGroupMemberVm(tag: String): GroupMemberVM =
    ViewModelProvider(this)[tag, GroupMemberVM::class.java]

/**
 * Hands [groupVM] over through [VmHandoff] so the next screen can pick it up.
 */
fun handoffGroupVm(groupVM: GroupVM) {
    VmHandoff.put(groupVM)
}
