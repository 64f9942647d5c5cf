/*
 * Routes image loads to the ImageView loadImg and loadPreviewImg extensions after handling null
 * inputs. The loadImg overloads fix the corner radius at 15 and differ on a null URL: the
 * two-argument form forwards with a null callback to the onError form, which invokes
 * onError(null), while the scene form reports scene and extra through ImageLoadReporter with null
 * for the middle two arguments. The preview overloads pass even a null URL through, and
 * centre-crop defaults to false.
 */
package com.telrotro.shybase.utils

import android.widget.ImageView

import apkmanager.stringen.v1.StringDecoder

/**
 * 图片加载工具类，实际加载交给 [ImageView] 的 loadImg / loadPreviewImg 扩展函数完成。
 *
 * - [loadImg] 固定圆角 15，可带 onError 回调，或带 imageLoadScene / imageLoadExtra；
 * - [loadPreviewImg] 预览图加载，imageLoadScene / imageLoadExtra 原样透传。
 */
object ImgUtils {
    /**
     * 简短加载：无失败回调，等同于 onError 传 null。
     */
    fun loadImg(
        view: ImageView?,
        url: String?,
    ) {
        loadImg(view, url, null)
    }

    /**
     * 带失败回调的加载；URL 为 null 时直接以 null 调用 [onError]。
     */
    fun loadImg(
        view: ImageView?,
        url: String?,
        onError: ((Throwable?) -> Unit)?,
    ) {
        // The URL check runs before the view check, so a null URL fires onError even when the view
        // is null, while a null view with a real URL returns silently.
        if (url == null) {
            onError?.invoke(null)
            return
        }
        if (view == null) return
        view.loadImg(
            url,
            roundRadius = 15,
            onError = onError,
            imageLoadScene = StringDecoder._se_v1("").intern(),
        )
    }

    /**
     * 带场景上报参数的加载。URL 为 null 时仅调用 [ImageLoadReporter.report] 上报。
     */
    fun loadImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
    ) {
        if (url == null) {
            ImageLoadReporter.report(
                imageLoadScene,
                null,
                null,
                imageLoadExtra,
            )
            return
        }
        if (view == null) return
        view.loadImg(
            url,
            roundRadius = 15,
            imageLoadScene = imageLoadScene,
            imageLoadExtra = imageLoadExtra,
        )
    }

    /**
     * 预览图加载，不居中裁剪。
     */
    fun loadPreviewImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
    ) {
        view?.loadPreviewImg(url, false, imageLoadScene, imageLoadExtra)
    }

    /**
     * 预览图加载，由 [isCenterCrop] 决定是否居中裁剪。
     */
    fun loadPreviewImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
        isCenterCrop: Boolean,
    ) {
        view?.loadPreviewImg(url, isCenterCrop, imageLoadScene, imageLoadExtra)
    }
}
