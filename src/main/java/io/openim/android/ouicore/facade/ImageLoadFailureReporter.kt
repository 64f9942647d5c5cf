package io.openim.android.ouicore.facade

/** 图片加载失败上报，由上层实现并注册到 [OuiCoreFacades.imageLoadReporter]。 */
interface ImageLoadFailureReporter {
    fun report(scene: String, url: String?, throwable: Throwable?, extraInfo: Map<String, String>?)
}
