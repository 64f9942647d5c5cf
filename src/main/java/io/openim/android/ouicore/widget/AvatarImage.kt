package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.GlideAvatarUtils

/**
 * 头像：有 URL 时加载图片；否则群显示默认群头像、官方号显示官方头像、用户显示昵称首字。
 */
class AvatarImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val roundImageView: ImageView = ImageView(context)
    private val nameView: TextView = TextView(context)

    init {
        addView(roundImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        nameView.gravity = Gravity.CENTER
        nameView.setTextColor(Color.WHITE)
        nameView.visibility = GONE
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setResId(resId: Int) {
        nameView.visibility = GONE
        GlideAvatarUtils.loadPlaceholder(roundImageView, resId)
    }

    @JvmOverloads
    fun load(url: Any?, isGroup: Boolean = false, name: String? = null, isGf: Boolean = false, linkId: String? = null) {
        val placeholder = when {
            isGf -> R.drawable.ic_avatar_official
            isGroup -> R.drawable.icon_group_default
            else -> R.drawable.ic_avatar_placeholder_user
        }
        tag = linkId
        if (url != null && !(url is String && TextUtils.isEmpty(url))) {
            nameView.visibility = GONE
            GlideAvatarUtils.loadImg(roundImageView, url, placeholder)
            return
        }
        if (!isGroup && !isGf && !TextUtils.isEmpty(name)) {
            GlideAvatarUtils.loadPlaceholder(roundImageView, R.drawable.ic_avatar_placeholder_user)
            nameView.text = name!!.substring(0, name.offsetByCodePoints(0, 1))
            nameView.visibility = VISIBLE
            return
        }
        setResId(placeholder)
    }
}
