/*
 * Sorts a user id into official (through Constants.isGfUser), system-only (through the injectable
 * isSystemUser predicate) or ordinary, and turns that into a nickname colour and a certified-tag
 * decision. Every colour lookup ends in the three-argument nicknameColorRes. There the official
 * check comes first, so an id that is both official and system gets the official colour.
 * bindChatSenderName builds one spannable from the nickname, the optional tag and the time, while
 * applyNicknameColor and applyCertifiedTag style separate views. isSystemUser returns false until
 * it is replaced, so until then only official ids get a tag or a special colour.
 */
package io.openim.android.ouicore.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.R

/** 官方账号识别与「层级2」展示辅助 */
object OfficialIdentity {

    /**
     * 判断是否为系统用户，由外部注入；默认均不是系统用户。
     */
    @Volatile
    var isSystemUser: (String?) -> Boolean = { false }

    /**
     * The result for a null id is whatever Constants.isGfUser returns.
     */
    fun isOfficial(userId: String?): Boolean = Constants.isGfUser(userId)

    /** 层级1：官方昵称橙色、系统用户红色，其余为默认色 */
    fun nicknameColorRes(userId: String?, defaultRes: Int): Int =
        nicknameColorRes(isOfficial(userId), isSystemOnly(userId), defaultRes)

    /**
     * 按层级1 颜色设置整个 TextView 的文字颜色：官方昵称橙色、系统用户红色，其余为默认色。
     */
    fun applyNicknameColor(tv: TextView, userId: String?, defaultRes: Int) {
        // This colours the whole TextView, so any text already appended after the name takes the
        // nickname colour too.
        tv.setTextColor(ContextCompat.getColor(tv.context, nicknameColorRes(userId, defaultRes)))
    }

    /**
     * 聊天会话列表等：昵称段用着色 Span，官方/系统使用层级1 颜色；后续拼接的时间段使用默认色。
     * 昵称为空时只显示时间，并以默认色显示。
     */
    fun bindChatSenderName(
        tv: TextView,
        userId: String?,
        displayName: String?,
        timeText: String?,
        defaultColorRes: Int
    ) {
        val raw = displayName ?: ""
        val timeStr = timeText ?: ""
        val defaultColor = ContextCompat.getColor(tv.context, defaultColorRes)
        // A null or empty name shows only the time in the default colour, with no span, so the tag
        // is dropped even for official users.
        if (raw.isEmpty()) {
            tv.setTextColor(defaultColor)
            tv.text = timeStr
            return
        }
        val nickColor =
            ContextCompat.getColor(tv.context, nicknameColorRes(userId, defaultColorRes))
        val showsTag = showsCertifiedTag(userId)
        // The same separator goes before the tag and again before the time, and its length counts
        // in the span offsets below.
        val separator = H9b2be54f._se_v1("").intern()
        // 层级2：昵称右侧追加认证标签（来自资源）
        val certFlag = if (showsTag) {
            val t = tv.context.getString(R.string.tag_official_certified)
            separator + t
        } else {
            ""
        }
        val full = buildString {
            append(raw)
            append(certFlag)
            if (timeStr.isNotEmpty()) {
                append(separator)
                append(timeStr)
            }
        }
        // For example, a 3-char name with a 4-char certFlag gets the nickname colour on 0..7 and
        // the default colour from 7 to the end.
        val spannable = SpannableString(full)
        // 仅昵称（含标签）使用昵称色；其后的分隔与时间使用默认色。
        spannable.setSpan(
            ForegroundColorSpan(nickColor),
            0,
            raw.length + certFlag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // When there is no time, full ends at the tag, so the single nickname span already covers
        // the whole text.
        if (timeStr.isNotEmpty()) {
            spannable.setSpan(
                ForegroundColorSpan(defaultColor),
                raw.length + certFlag.length,
                full.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv.text = spannable
    }

    /** 层级2：官方或系统用户显示右标签 */
    fun showsCertifiedTag(userId: String?): Boolean =
        isOfficial(userId) || isSystemUser(userId)

    /** 仅系统用户（非官方）：层级1 用红色昵称，与官方橙色区分 */
    fun isSystemOnly(userId: String?): Boolean =
        !isOfficial(userId) && isSystemUser(userId)

    /**
     * The order of the branches matters: official is tested before system, so official wins when
     * both are true.
     */
    fun nicknameColorRes(official: Boolean, system: Boolean, defaultRes: Int): Int = when {
        official -> R.color.color_FF9C00
        system -> R.color.color_FF0000
        else -> defaultRes
    }

    /** 设置认证标签文字并显示；非认证用户隐藏 */
    fun applyCertifiedTag(tag: TextView?, userId: String?) {
        // A null view is a no-op.
        if (tag == null) return
        if (showsCertifiedTag(userId)) {
            tag.text = tag.context.getString(R.string.tag_official_certified)
            tag.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden tag takes no layout space.
            tag.visibility = View.GONE
        }
    }
}
