/*
 * Loads avatar images into ImageViews through Glide, with a circle crop and a square decode size
 * from AvatarDecodeSize. loadImg first checks that the view's context is alive and normalizes
 * string models by trimming them and resolving some paths through AppEndpoints. It then builds a
 * request whose listener sends failures to OuiCoreFacades.imageLoadReporter and shows the fallback
 * resource itself. loadPlaceholder cancels any pending load for the view before setting a
 * resource, so a late result does not replace it.
 */
package io.openim.android.ouicore.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import apkmanager.stringen.v1.H9b2be54f
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.openim.android.ouicore.facade.ImageLoadFailureReporter
import io.openim.android.ouicore.facade.OuiCoreFacades

/**
 * Avatar / small thumbnail loads: circle crop, decode size taken from [AvatarDecodeSize]
 * and ARGB_8888 format.
 */
object GlideAvatarUtils {

    private const val SCENE_AVATAR = ""

    /** Applies avatar options (see [AvatarDecodeSize]); hardware bitmaps are disabled up to API 27. */
    private fun avatarRequestOptions(view: ImageView): RequestOptions {
        // The same pixel value is used for width and height, so the decode target is always
        // square.
        val targetPx = AvatarDecodeSize.overridePx(view)
        // AT_LEAST downsampling keeps each side of the decoded bitmap at least targetPx, so
        // CircleCrop gets enough pixels to fill the view.
        var options = RequestOptions()
            .transform(CircleCrop())
            .override(targetPx, targetPx)
            .downsample(DownsampleStrategy.AT_LEAST)
            .format(DecodeFormat.PREFER_ARGB_8888)
        // Only API 27 (O_MR1) and below lose hardware bitmaps; API 28 and up keep Glide's default
        // config.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            options = options.disallowHardwareConfig()
        }
        return options
    }

    private fun normalizeLoadModel(url: Any?): Any? {
        // Non-String models such as Uri, File, resource ids or null pass through unchanged.
        if (url !is String) return url
        val trimmed = url.trim()
        // A blank string returns the original untrimmed value, not the trimmed one.
        if (trimmed.isEmpty()) return url
        // Strings with one of these three prefixes are returned trimmed without resolving; the
        // first two prefixes match case-insensitively, the third case-sensitively.
        if (trimmed.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true) ||
            trimmed.startsWith(H9b2be54f._se_v1("").intern(), ignoreCase = true) ||
            trimmed.startsWith(H9b2be54f._se_v1("").intern())
        ) {
            return trimmed
        }
        // Other paths are resolved through AppEndpoints; an empty result falls back to the trimmed value.
        val resolved = AppEndpoints.resolveObjectUrl(trimmed)
        return resolved.ifEmpty { trimmed }
    }

    private fun reportImageLoadFailure(
        imageLoadScene: String,
        url: String?,
        throwable: Throwable?,
        imageLoadExtra: Map<String, String>?,
    ) {
        // With no reporter bound, the safe call drops the failure without reporting it.
        OuiCoreFacades.imageLoadReporter?.report(
            imageLoadScene,
            url,
            throwable,
            imageLoadExtra,
        )
    }

    /**
     * Delegates with the default scene and no extras.
     */
    fun loadImg(view: ImageView, url: Any?, resId: Int) {
        loadImg(view, url, resId, H9b2be54f._se_v1("").intern(), null)
    }

    /**
     * Loads an avatar into [view]. On failure the error is passed to the bound
     * [ImageLoadFailureReporter] (see [OuiCoreFacades]) with [imageLoadScene], then [resId] is shown.
     *
     * @param imageLoadExtra optional extra keys; [ImageLoadContextHelper.enrich] adds the host fragment name when available.
     */
    fun loadImg(
        view: ImageView,
        url: Any?,
        resId: Int,
        imageLoadScene: String = H9b2be54f._se_v1("").intern(),
        imageLoadExtra: Map<String, String>? = null,
    ) {
        // Glide rejects loads for a destroyed activity, so the request is skipped while the
        // context is not alive.
        if (!ImageLoadContextHelper.canLoadInto(view)) return
        val loadModel = normalizeLoadModel(url) ?: url
        Glide.with(view)
            .load(loadModel)
            .placeholder(resId)
            .error(resId)
            .apply(avatarRequestOptions(view))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The model Glide reports is the normalized model, so a resolved URL is
                    // reported rather than the raw url argument.
                    reportImageLoadFailure(
                        imageLoadScene,
                        model?.toString(),
                        e,
                        ImageLoadContextHelper.enrich(view, imageLoadExtra),
                    )
                    // A resId of 0 means no fallback; the view then keeps whatever it last showed.
                    if (resId != 0) {
                        view.setImageResource(resId)
                    }
                    // Returning true stops Glide applying its own error drawable, which is why the
                    // fallback is set by hand just above.
                    return true
                }

                // Returning false lets Glide deliver the drawable to the view as usual.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean = false
            })
            .dontAnimate()
            .into(view)
    }

    fun loadPlaceholder(view: ImageView, resId: Int) {
        if (!ImageLoadContextHelper.canLoadInto(view)) return
        // Clearing cancels any in-flight request, so it cannot later overwrite the placeholder.
        Glide.with(view).clear(view)
        view.setImageResource(resId)
    }
}
