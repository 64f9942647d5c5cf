/*
 * Plugs this app's implementations into ouicore's static hooks: network, image failure reporting,
 * login avatar, system-user check and group virtual member count.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.repository.GroupRepository
import com.telrotro.shybase.user.SystemUserManager
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.OfficialIdentity

object OuiCoreFacadeInstaller {

    /**
     * Must run before ouicore reads these hooks. Each call simply overwrites them.
     */
    fun install() {
        OuiCoreFacades.net = OuiCoreNetProviderImpl
        OuiCoreFacades.imageLoadReporter = ImageLoadFailureReporterImpl
        OuiCoreFacades.loginUserFace = LoginUserFaceProviderImpl
        OfficialIdentity.isSystemUser = { id -> SystemUserManager.isSystemUser(id) }
        // Calls GroupRepository directly inside the hook, so it runs on whichever thread ouicore
        // uses for the lookup.
        GroupVirtualMemberCount.fetchVirtualCount = { groupId ->
            GroupRepository.getVirtualCount(groupId).virtualCount
        }
    }
}
