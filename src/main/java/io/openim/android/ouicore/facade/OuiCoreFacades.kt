/*
 * Global slots for optional providers; each stays null until some code assigns it, and @Volatile
 * makes that assignment visible to other threads.
 */
package io.openim.android.ouicore.facade

/**
 * 外观注册表；未设置时各项为 null。
 */
object OuiCoreFacades {
    @Volatile
    var net: OuiCoreNetProvider? = null

    @Volatile
    var imageLoadReporter: ImageLoadFailureReporter? = null

    @Volatile
    var loginUserFace: LoginUserFaceProvider? = null
}
