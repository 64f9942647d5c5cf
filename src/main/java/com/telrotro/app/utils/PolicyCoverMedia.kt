/*
 * Shows and previews a policy cover whose URL may point to an image or a video. Every entry point
 * trims the URL and treats a blank one as no cover. The video check reused by binding and preview
 * comes from MediaFileUtil looking at the URL alone. Videos are decoded by Glide into a still
 * bitmap, and images go through loadImg. Preview passes the same URL to PreviewMediaActivity as
 * both media and thumbnail.
 */
package com.telrotro.app.utils

import android.content.Context
import android.widget.ImageView

import apkmanager.stringen.v1.H9b2be54f

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.telrotro.shybase.utils.loadImg

import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.vm.PreviewMediaVM

/**
 * 保单封面：可为图片或视频。
 * 图片走 [loadImg]；视频取 1 秒处的帧；点击封面可用 [PreviewMediaActivity] 预览。
 */
object PolicyCoverMedia {

    fun isVideoCover(url: String?): Boolean {
        val trimmedUrl = url?.trim().orEmpty()
        if (trimmedUrl.isEmpty()) return false
        return MediaFileUtil.isVideoType(trimmedUrl)
    }

    fun ImageView.bindPolicyCover(url: String?, centerCrop: Boolean = true) {
        val trimmedUrl = url?.trim().orEmpty()
        // Clearing the drawable keeps a recycled ImageView from showing a previous cover.
        if (trimmedUrl.isEmpty()) {
            setImageDrawable(null)
            return
        }
        if (isVideoCover(trimmedUrl)) {
            // frame takes microseconds, so 1_000_000 selects the frame at one second.
            var options = RequestOptions().frame(1_000_000L)
            if (centerCrop) {
                options = options.transform(CenterCrop())
            }
            Glide.with(this)
                .asBitmap()
                .load(trimmedUrl)
                .apply(options)
                .into(this)
        } else {
            loadImg(
                trimmedUrl,
                isCenterCrop = centerCrop,
            )
        }
    }

    /**
     * The extension inside this object compiles to a method with the same JVM parameters
     * (ImageView, String, Boolean), so this wrapper needs a distinct JVM name to avoid a clash.
     */
    @JvmName("bindPolicyCoverOf")
    fun bindPolicyCover(view: ImageView, url: String?, centerCrop: Boolean = true) = view.bindPolicyCover(url, centerCrop)

    fun openCoverPreview(context: Context, url: String?) {
        val trimmedUrl = url?.trim().orEmpty()
        if (trimmedUrl.isEmpty()) return
        val isVideo = isVideoCover(trimmedUrl)
        PreviewMediaActivity.navigate(
            PreviewMediaVM.MediaData(trimmedUrl).apply {
                setMediaUrl(trimmedUrl)
                setVideo(isVideo)
                thumbnail = trimmedUrl
                // The original URL is kept only when it starts with one of two prefixes, compared
                // ignoring case.
                setKeepOriginalUrl(
                    trimmedUrl.startsWith(
                        H9b2be54f._se_v1("").intern(),
                        ignoreCase = true,
                    ) ||
                        trimmedUrl.startsWith(
                            H9b2be54f._se_v1("").intern(),
                            ignoreCase = true,
                        ),
                )
            },
        )
    }
}
