/*
 * Helpers for soft keyboard handling: one clears focus from an edit field and hides the input
 * method, the other measures the keyboard height with the navigation bar subtracted. On Android 10
 * and later the height comes from root window insets. Earlier versions compare the decor view
 * height with the visible display frame and subtract a dimension read through FlavorResource. The
 * methods share no state and can be called in any order.
 */
package io.openim.android.ouiconversation.widget

import com.telrotro.shybase.utils.systemServiceOf
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.utils.FlavorResource

object EmojiUtils {

    var navigationBarHeight: Int = 0

    /**
     * 清除焦点并收起软键盘
     */
    fun clearFocusAndHideKeyboard(context: Context, editText: AppCompatEditText?) {
        if (editText != null) {
            editText.clearFocus()
            // The service name is passed through StringDecoder, and the safe cast gives null for
            // any other result, in which case the keyboard is left as is.
            val imm = context.systemServiceOf(StringDecoder._se_v1("").intern(), InputMethodManager::class.java) as? InputMethodManager
            // A view not attached to a window has no token, so hiding is skipped even though focus
            // is already cleared.
            imm?.let { inputManager ->
                editText.windowToken?.let { token ->
                    inputManager.hideSoftInputFromWindow(token, 0)
                }
            }
        }
    }

    /**
     * 获取键盘实际高度（扣除导航栏高度）
     */
    fun getRealKeyboardHeight(activity: Activity): Int {
        val decorView = activity.window.decorView
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 通过 WindowInsets 获取
            val insets = ViewCompat.getRootWindowInsets(decorView)
            // Example: an ime inset of 900 and a navigation bar of 130 give 770; with the keyboard
            // closed the ime inset is 0, so the negative difference is clamped to 0.
            val keyboardHeight = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            val navBarHeight = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
            (keyboardHeight - navBarHeight).coerceAtLeast(0)
        } else {
            // Android 10- 降级方案
            val rect = Rect()
            // The visible frame shrinks when the keyboard covers the window, so the part of the
            // decor view outside it, minus the legacy navigation bar size, is taken as the
            // keyboard height.
            decorView.getWindowVisibleDisplayFrame(rect)
            (decorView.height - rect.height() - getNavigationBarHeightLegacy(activity)).coerceAtLeast(0)
        }
    }

    fun getNavigationBarHeightLegacy(context: Context): Int {
        // Returns a pixel size for the dimension whose name is passed through StringDecoder.
        return FlavorResource.System.dimenPx(
            context, StringDecoder._se_v1("").intern())
    }
}
