package io.openim.android.ouicore.im

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hjq.shape.view.ShapeView

import io.openim.android.ouicore.R

/** UI coloring of online status (green/gray point + single status text). */
object UserOnlineStatusUi {

    /** Set ShapeView as a color dot; hidden when the user id is empty. */
    fun bindAvatarOnlineDot(dot: ShapeView?, userId: String?) {
        if (dot == null) return
        if (TextUtils.isEmpty(userId)) {
            dot.visibility = View.GONE
            return
        }
        dot.visibility = View.VISIBLE
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        dot.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(dot.context, if (online) R.color.color_00BF32 else R.color.color_CAC9C9))
            .intoBackground()
    }

    /** Single chat row status text: Online (green) / Offline (gray). */
    fun bindSingleChatStatus(tv: TextView?, userId: String?) {
        if (tv == null) return
        if (TextUtils.isEmpty(userId)) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        val online = UserOnlineStatusManager.instance.isOnline(userId)
        tv.text = tv.context.getString(
            if (online) R.string.user_status_online else R.string.user_status_offline
        )
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                if (online) R.color.color_3EA06C else R.color.color_B6B6B6
            )
        )
    }
}
