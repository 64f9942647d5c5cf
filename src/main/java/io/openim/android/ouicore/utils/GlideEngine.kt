/*
 * Implements the picture selector's ImageEngine with Glide as a single shared instance. Every
 * method first passes the context to ActivityCompatHelper.assertValidRequest and returns without
 * loading if the check fails. The load methods differ only in decode size, cropping and
 * placeholder.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import io.openim.android.ouicore.R

/**
 * The private constructor makes createGlideEngine the only way to get an instance.
 */
class GlideEngine private constructor() : ImageEngine {
    companion object {

        fun createGlideEngine() : GlideEngine {
            return InstanceHolder.instance
        }
    }

    /**
     * The holder object is initialized on first access, so the instance is created lazily; JVM
     * class initialization makes that creation thread-safe.
     */
    private object InstanceHolder {
        val instance = GlideEngine()
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Album covers are decoded as bitmaps at 180x180 scaled by 0.5, about 90x90, then
        // centre-cropped and given 8 px rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(R.drawable.ic_chat_photo)
            .into(imageView)
    }

    /**
     * 加载图片列表图片
     */
    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Grid cells use a 200x200 centre-cropped decode, larger than album covers and without
        // rounded corners.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.ic_chat_photo)
            .into(imageView)
    }

    /**
     * 加载大图，限定最大宽高
     */
    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Unlike the other loads, this one sets no placeholder; the decode target is the caller's
        // maxWidth by maxHeight.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    /**
     * 加载图片
     */
    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).load(url).placeholder(R.drawable.ic_chat_photo).into(imageView)
    }

    /**
     * Pauses or resumes only the requests of the RequestManager bound to this context.
     */
    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }

}
