/*
 * Loads images into an ImageView through Glide, with three entry points: a full loader with
 * placeholder, error, shape and blur options, a minimal loader, and a preview loader whose decode
 * size is capped by the screen. The full and preview loaders first pass string models through
 * normalizeRemoteImageUrl, which keeps strings with certain prefixes and resolves the rest through
 * AppEndpoints. When a scene key is given, failures go to ImageLoadReporter with extras enriched
 * from the view. These failures are a blank or null model, a Glide load failure, or an exception
 * while building the request. decodeLimitOptions and previewTargetSize supply the size limits,
 * chosen by scene or by screen size and API level.
 */
package com.telrotro.shybase.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView

import androidx.annotation.Dimension
import androidx.annotation.DrawableRes

import apkmanager.stringen.v1.StringDecoder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.AvatarDecodeSize
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.utils.XLog

import java.util.Locale

import kotlin.collections.ArrayList
import kotlin.math.sqrt

/**
 * 取消Glide图片加载任务
 */
fun ImageView.clearImageLoad() {
    // Clearing by view cancels any pending request aimed at this view, so a reused view does not
    // later receive an older image.
    Glide.with(this.context).clear(this)
}

fun ImageView.loadImg(
    url: Any?,
    @DrawableRes phResId: Int = 0,
    @DrawableRes errResId: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    @Dimension roundRadius: Int = 0,
    @Dimension topLeftRoundRadius: Int = 0,
    @Dimension topRightRoundRadius: Int = 0,
    @Dimension bottomLeftRoundRadius: Int = 0,
    @Dimension bottomRightRoundRadius: Int = 0,
    isCrossFade: Boolean = false,
    showBlur: Boolean = false,
    showGif: Boolean = true,
    onError: ((Throwable?) -> Unit)? = null,
    imageLoadScene: String? = null,
    imageLoadExtra: Map<String, String>? = null,
) {
    try {
        val modelUrl: Any? = normalizeRemoteImageUrl(url)
        // A blank string counts as missing, just like null; normalizeRemoteImageUrl returns such
        // strings unchanged so this check still sees them.
        if (modelUrl == null || (modelUrl is String && modelUrl.trim().isEmpty())) {
            if (imageLoadScene != null) {
                ImageLoadReporter.report(
                    imageLoadScene,
                    null,
                    null,
                    imageLoadExtraWithViewContext(imageLoadExtra)
                )
            }
            // onError gets null here because no load was attempted; later paths pass a
            // GlideException or the caught Exception instead.
            onError?.invoke(null)
            if (phResId > 0) loadImgSimple(phResId, isCircle)
            return
        }
        // The error drawable falls back to the placeholder, e.g. errResId 0 and phResId 5 gives an
        // error drawable of 5.
        val errHolder = if (errResId > 0) errResId else phResId
        // Transformations run in list order: center crop first, then at most one shape, then blur
        // last so it blurs the already shaped image. For the shape, circle wins over roundRadius,
        // which wins over the per-corner radii.
        val result: ArrayList<BitmapTransformation> = arrayListOf<BitmapTransformation>().apply {
            if (isCenterCrop) {
                add(CenterCrop())
            }
            if (isCircle) {
                add(CircleCrop())
            } else if (roundRadius > 0) {
                add(RoundedCorners(roundRadius))
            } else if (topLeftRoundRadius + topRightRoundRadius + bottomLeftRoundRadius + bottomRightRoundRadius > 0) {
                maxOf(
                    topLeftRoundRadius,
                    topRightRoundRadius,
                    bottomLeftRoundRadius,
                    bottomRightRoundRadius
                ).let {
                    if (it > 0) add(RoundedCorners(it))
                }
            }
            if (showBlur) {
                add(GlideBlurTransformation())
            }
        }
        var builder = Glide.with(context)
            .load(modelUrl)
        if (phResId > 0) builder = builder.placeholder(phResId)
        if (errHolder > 0) builder = builder.error(errHolder)
        if (result.isNotEmpty()) {
            // Several transformations passed together are applied one after another in the list's
            // order.
            builder = builder.apply(RequestOptions().transform(*result.toTypedArray()))
        }
        // Scene-based size caps are added after the transformations; a null or unmatched scene
        // adds nothing.
        decodeLimitOptions(this, imageLoadScene)?.let {
            builder = builder.apply(it)
        }
        builder = if (isCrossFade) {
            builder.transition(DrawableTransitionOptions.withCrossFade())
        } else {
            builder.dontAnimate()//取消默认动画
        }
        builder.listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                // Returning false lets Glide set the drawable on the view itself.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                if (imageLoadScene != null) {
                    ImageLoadReporter.report(
                        imageLoadScene,
                        model?.toString(),
                        e,
                        this@loadImg.imageLoadExtraWithViewContext(imageLoadExtra)
                    )
                }
                onError?.invoke(e)
                // Returning false lets Glide go on to show the error drawable, if one was set.
                return false
            }
        }).into(this)
    } catch (e: Exception) {
        // The report here carries the raw url, not the normalized one, since normalization itself
        // may have thrown.
        if (imageLoadScene != null) {
            ImageLoadReporter.report(
                imageLoadScene,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra)
            )
        }
        onError?.invoke(e)
        if (phResId > 0) loadImgSimple(phResId, isCircle)
    }
}

/**
 * Loads the model with no normalization, placeholder or reporting; loadImg uses it to show a
 * drawable resource id. Only null is rejected, and exceptions are only logged.
 */
fun ImageView.loadImgSimple(
    url: Any?,
    isCircle: Boolean = false,
) {
    try {
        if (url == null) return
        var builder = Glide.with(context)
            .load(url)
        if (isCircle) {
            builder = builder.apply(RequestOptions().transform(CircleCrop()))
        }
        builder.into(this)
    } catch (e: Exception) {
        XLog.e(e)
    }
}

/**
 * 预览图加载：按「目标框 + downsample」限制解码尺寸。
 */
fun ImageView.loadPreviewImg(
    url: Any?,
    isCenterCrop: Boolean = false,
    imageLoadScene: String? = StringDecoder._se_v1("").intern(),
    imageLoadExtra: Map<String, String>? = null,
    onResult: ((Boolean) -> Unit)? = null,
) {
    // onResult receives true only from onResourceReady; a missing model, a load failure and a
    // thrown exception all give false.
    try {
        val modelUrl: Any? = normalizeRemoteImageUrl(url)
        if (modelUrl == null || (modelUrl is String && modelUrl.trim().isEmpty())) {
            if (imageLoadScene != null) {
                ImageLoadReporter.report(
                    imageLoadScene,
                    null,
                    null,
                    imageLoadExtraWithViewContext(imageLoadExtra)
                )
            }
            onResult?.invoke(false)
            return
        }
        // The bounds come from the screen's pixel size, not the view's, so the result does not
        // depend on whether the view has been laid out yet.
        val (targetW, targetH) = previewTargetSize(this)
        // AT_MOST keeps the decoded image within the override bounds. On API 25 and lower, RGB_565
        // uses 2 bytes per pixel instead of 4 for ARGB_8888.
        var options = RequestOptions()
            .disallowHardwareConfig()
            .override(targetW, targetH)
            .downsample(DownsampleStrategy.AT_MOST)
            .format(
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    DecodeFormat.PREFER_RGB_565
                } else {
                    DecodeFormat.PREFER_ARGB_8888
                }
            )
        if (isCenterCrop) {
            options = options.transform(CenterCrop())
        }
        /** 静态图解码为 Bitmap。 */
        if (isStaticImageModel(modelUrl)) {
            Glide.with(context)
                .asBitmap()
                .load(modelUrl)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener(imageLoadScene, imageLoadExtra, this, onResult))
                .into(this)
        } else {
            // Other models, including every non-string model, load as a Drawable, which lets Glide
            // decode animated formats too.
            Glide.with(context)
                .load(modelUrl)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener(imageLoadScene, imageLoadExtra, this, onResult))
                .into(this)
        }
    } catch (e: Exception) {
        if (imageLoadScene != null) {
            ImageLoadReporter.report(
                imageLoadScene,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra)
            )
        }
        onResult?.invoke(false)
    }
}

private fun normalizeRemoteImageUrl(url: Any?): Any? {
    // Non-string models such as resource ids or Uris are returned untouched.
    val text = url as? String ?: return url
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return url
    // Strings with any of these three prefixes are kept as trimmed text. The first two prefixes
    // are matched ignoring case and the third is matched with case.
    if (trimmed.startsWith(StringDecoder._se_v1("").intern(), true) ||
        trimmed.startsWith(StringDecoder._se_v1("").intern(), true) ||
        trimmed.startsWith(StringDecoder._se_v1("").intern())
    ) {
        return trimmed
    }

    // Other strings are resolved by AppEndpoints; an empty result falls back to the trimmed text.
    return AppEndpoints.resolveObjectUrl(trimmed).ifEmpty { trimmed }
}

/**
 * Generic over the resource type so the same listener serves both the Bitmap and the Drawable
 * preview requests. Both callbacks return false, so Glide still sets the result or error on the
 * view.
 */
private fun <T> previewLoadListener(
    imageLoadScene: String?,
    imageLoadExtra: Map<String, String>?,
    imageView: ImageView,
    onResult: ((Boolean) -> Unit)? = null,
): RequestListener<T> {
    return object : RequestListener<T> {
        override fun onResourceReady(
            resource: T & Any,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            onResult?.invoke(true)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean,
        ): Boolean {
            if (imageLoadScene != null) {
                ImageLoadReporter.report(
                    imageLoadScene,
                    model?.toString(),
                    e,
                    ImageLoadContextHelper.enrich(imageView, imageLoadExtra)
                )
            }
            onResult?.invoke(false)
            return false
        }
    }
}

/**
 * Example above API 25 with a 1080x2340 screen: doubled to 2160x4680, the long edge exceeds 4096,
 * so both sides scale by about 0.875 to roughly 1890x4096. On API 25 or lower with no doubling,
 * 1080x2340 scales to about 886x1920, whose 1,701,120 pixels stay under the pixel cap.
 */
private fun previewTargetSize(imageView: ImageView): Pair<Int, Int> {
    val dm = imageView.context.resources.displayMetrics
    val baseW = dm.widthPixels.coerceAtLeast(1)
    val baseH = dm.heightPixels.coerceAtLeast(1)
    // The low-memory case is decided only by API level, not by measured memory.
    val lowMemoryDevice = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
    val viewDensityScale =
        if (lowMemoryDevice) 1
        else 2
    // override 单位是像素；按屏幕像素计算并限制最长边
    val maxEdgePx = if (lowMemoryDevice) 1920 else 4096
    var w = baseW * viewDensityScale
    var h = baseH * viewDensityScale
    val longEdge = maxOf(w, h)
    if (longEdge > maxEdgePx) {
        val scale = maxEdgePx.toDouble() / longEdge.toDouble()
        w = (w * scale).toInt().coerceAtLeast(1)
        h = (h * scale).toInt().coerceAtLeast(1)
    }
    if (lowMemoryDevice) {
        val maxPixels = 2_097_152L
        val pixels = w.toLong() * h.toLong()
        if (pixels > maxPixels) {
            // Scaling both sides by the square root of the area ratio brings the pixel count down
            // to the cap while keeping the aspect ratio.
            val scale = sqrt(maxPixels.toDouble() / pixels.toDouble())
            w = (w * scale).toInt().coerceAtLeast(1)
            h = (h * scale).toInt().coerceAtLeast(1)
        }
    }
    return w to h
}

private fun isStaticImageModel(model: Any): Boolean {
    // The query string is dropped and the text lowercased, so a suffix match ignores "?…"
    // parameters and letter case; non-string models count as not static.
    val u = (model as? String ?: return false).substringBefore('?').lowercase(Locale.ROOT)
    return u.endsWith(StringDecoder._se_v1("").intern()) ||
        u.endsWith(StringDecoder._se_v1("").intern()) ||
        u.endsWith(StringDecoder._se_v1("").intern()) ||
        u.endsWith(StringDecoder._se_v1("").intern()) ||
        u.endsWith(StringDecoder._se_v1("").intern())
}

/**
 * 按加载场景限制解码尺寸，减少大图内存压力。
 */
private fun decodeLimitOptions(imageView: ImageView, imageLoadScene: String?): RequestOptions? {
    // The scene is matched by string equality against fixed keys; any other scene, including null,
    // gets no limit.
    return when (imageLoadScene) {
        StringDecoder._se_v1("").intern() -> {
            // For the first key, AvatarDecodeSize picks a square size, and AT_LEAST keeps the
            // decoded image no smaller than that square before any transformation crops it.
            val size = AvatarDecodeSize.overridePx(imageView)
            RequestOptions()
                .override(size, size)
                .downsample(DownsampleStrategy.AT_LEAST)
                .format(DecodeFormat.PREFER_ARGB_8888)
        }
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern() -> {
            // The other two keys get a 180 dp square in pixels, e.g. density 3.0 gives 540x540,
            // and decoding stays within it.
            val sizePx = (180 * imageView.resources.displayMetrics.density).toInt().coerceAtLeast(1)
            RequestOptions()
                .override(sizePx, sizePx)
                .downsample(DownsampleStrategy.AT_MOST)
        }
        else -> null
    }
}

private fun ImageView.imageLoadExtraWithViewContext(
    extraInfo: Map<String, String>?,
): Map<String, String> {
    // loadImg and loadPreviewImg report through this helper, while previewLoadListener calls
    // enrich directly with the view it was given.
    return ImageLoadContextHelper.enrich(this, extraInfo)
}
