/*
 * Defines the closed set of one-off group UI signals: confirmation prompts, membership outcomes,
 * and creation, which alone carries the resulting GroupInfo.
 */
package io.openim.android.ouicore.vm

import io.openim.android.sdk.models.GroupInfo

sealed class GroupUiEvent {
    data object ConfirmClearChat : GroupUiEvent()
    data object MembersInvited : GroupUiEvent()
    data object MembersKicked : GroupUiEvent()
    data object InviteFinished : GroupUiEvent()
    data object ConfirmDissolve : GroupUiEvent()
    data object ConfirmQuit : GroupUiEvent()
    data class Created(val info: GroupInfo) : GroupUiEvent()
}
