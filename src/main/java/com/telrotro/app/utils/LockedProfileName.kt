/*
 * Gates the profile-name field on a boolean resource. When the flag is on, it turns an EditText
 * read-only, fills it with the cached user's canonical name and makes submission return that name
 * instead of the typed text. isEnabled is checked first by both applyReadonly and submitName.
 * canonicalName reads UserCache on every call, so results follow whichever user is cached at that
 * moment.
 */
package com.telrotro.app.utils

import android.content.Context
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.canonicalProfileName

/**
 * 锁定 Profile 名称（[R.bool.feature_lock_profile_name]）：开启时输入框只读，名称取自用户资料。
 */
object LockedProfileName {

    fun isEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.feature_lock_profile_name)

    /**
     * A trimmed, non-blank profile name wins, and realName is used only otherwise: ("  ", " Ann ")
     * gives "Ann", and two nulls give an empty string.
     */
    fun resolveCanonicalName(profileName: String?, realName: String? = null): String {
        val fromProfile = profileName?.trim().orEmpty()
        if (fromProfile.isNotBlank()) return fromProfile
        return realName?.trim().orEmpty()
    }

    fun canonicalName(): String =
        UserCache.getInstance().getUser()?.canonicalProfileName().orEmpty()

    fun applyReadonly(editText: EditText, context: Context) {
        if (!isEnabled(context)) return
        val name = canonicalName()
        if (name.isNotBlank()) {
            editText.setText(name)
        }
        // Clearing focusability and the key listener together blocks both touch focus and typing,
        // so the text set above cannot be edited.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.keyListener = null
        editText.setTextColor(
            ContextCompat.getColor(context, R.color.color_848484),
        )
        // 资料未就绪时的占位提示
        editText.setHint(R.string.profile_name_locked_empty_hint)
    }

    /** 提交注册名：锁定开启时使用资料中的名称，否则使用输入内容；为空时返回 null */
    fun submitName(context: Context, typedName: String): String? {
        if (!isEnabled(context)) {
            return typedName.trim().takeIf { it.isNotBlank() }
        }
        // When locked, the typed text is ignored; a blank cached name yields null rather than
        // falling back to the input.
        return canonicalName().takeIf { it.isNotBlank() }
    }
}
