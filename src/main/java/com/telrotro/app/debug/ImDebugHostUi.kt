/*
 * Adds a debug-only long-press menu on a title TextView for IM diagnostics. The bind call installs
 * the listener only when BuildConfig.DEBUG is set. The menu shows checkable toggles whose state is
 * read from ImDebugFlags each time it is built, followed by three plain action items. Each
 * selection is routed by item ID to a public handler that takes the anchor's Context. The flag
 * state lives in ImDebugFlags, not in this object.
 */
package com.telrotro.app.debug

import android.content.Context
import android.widget.PopupMenu
import android.widget.TextView
import com.telrotro.app.BuildConfig
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.entity.LoginCertificate

/**
 * Debug 构建在 [TextView] 上长按调出 IM 调试菜单。
 */
object ImDebugHostUi {

    /**
     * Menu item IDs; the click listener dispatches on these values, so each must stay unique
     * across the menu.
     */
    private const val MENU_SIMULATE_FETCH_FAIL = 1
    private const val MENU_MARK_DB_READONLY = 2
    private const val MENU_RESTORE_DB_WRITABLE = 3
    private const val MENU_PRINT_LOCAL_STORE = 4
    private const val MENU_CHAT_TEXT_LINK_LOG = 5
    private const val MENU_GLIDE_LOG = 6
    private const val MENU_GROUP_HISTORY_RAW_LOG = 7
    private const val MENU_GROUP_HISTORY_DIAG_FILE = 8

    /**
     * In release builds this returns before attaching anything. In debug builds the listener
     * returns true, which consumes the long press so no ordinary click follows it.
     */
    fun bindSimulateConversationListFetchFailTitleLongPress(title: TextView) {
        if (!BuildConfig.DEBUG) return
        title.setOnLongClickListener {
            showConversationDebugMenu(title)
            true
        }
    }

    /**
     * Reads the shared flag on every call rather than caching it, so callers see the latest
     * toggle.
     */
    fun isSimulateConversationListFetchFailureEnabled(): Boolean =
        ImDebugFlags.simulateConversationListFetchFailure

    /** 优先取当前登录用户 ID，否则回退到本地登录凭证中的用户 ID。 */
    private fun resolveUserId(context: Context): String? {
        BaseApp.inst().loginUserId()?.takeIf { it.isNotBlank() }?.let { return it }
        val userID = LoginCertificate.resolve(context)?.userID
        if (!userID.isNullOrBlank()) return userID
        return null
    }

    /**
     * A new PopupMenu is built on each long press, so item states never go stale between openings.
     */
    private fun showConversationDebugMenu(anchor: TextView) {
        val ctx = anchor.context
        val popup = PopupMenu(ctx, anchor)
        val m = popup.menu
        // The fourth argument is the display order (0 to 7), which is independent of the item IDs.
        // Checked states are copied from ImDebugFlags only at build time.
        m.add(0, MENU_SIMULATE_FETCH_FAIL, 0, R.string.login_debug_menu_simulate_conv_list_fetch_fail).apply {
            isCheckable = true
            isChecked = ImDebugFlags.simulateConversationListFetchFailure
        }
        m.add(0, MENU_CHAT_TEXT_LINK_LOG, 1, R.string.im_debug_chat_text_link_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.chatTextLinkLogEnabled
        }
        m.add(0, MENU_GLIDE_LOG, 2, R.string.im_debug_glide_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.glideLogEnabled
        }
        m.add(0, MENU_GROUP_HISTORY_RAW_LOG, 3, R.string.im_debug_group_history_raw_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.groupHistoryRawLogEnabled
        }
        m.add(0, MENU_GROUP_HISTORY_DIAG_FILE, 4, R.string.im_debug_group_history_diag_file).apply {
            isCheckable = true
            isChecked = ImDebugFlags.groupHistoryDiagFileEnabled
        }
        // These three items are one-shot actions, not checkable toggles.
        m.add(0, MENU_MARK_DB_READONLY, 5, R.string.im_debug_mark_db_readonly)
        m.add(0, MENU_RESTORE_DB_WRITABLE, 6, R.string.im_debug_restore_db_writable)
        m.add(0, MENU_PRINT_LOCAL_STORE, 7, R.string.im_debug_print_local_store_paths)
        // Handled IDs return true to mark the click consumed; any other ID returns false and is
        // left to default handling.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_SIMULATE_FETCH_FAIL -> {
                    toggleSimulateConversationListFetchFailure(ctx)
                    true
                }

                MENU_CHAT_TEXT_LINK_LOG -> {
                    toggleChatTextLinkLog(ctx)
                    true
                }

                MENU_GLIDE_LOG -> {
                    toggleGlideLog(ctx)
                    true
                }

                MENU_GROUP_HISTORY_RAW_LOG -> {
                    toggleGroupHistoryRawLog(ctx)
                    true
                }

                MENU_GROUP_HISTORY_DIAG_FILE -> {
                    toggleGroupHistoryDiagFile(ctx)
                    true
                }

                MENU_MARK_DB_READONLY -> {
                    markLocalDbReadOnlyAndRefetch(ctx)
                    true
                }

                MENU_RESTORE_DB_WRITABLE -> {
                    restoreLocalDbWritable(ctx)
                    true
                }

                MENU_PRINT_LOCAL_STORE -> {
                    printLocalStorePaths(ctx)
                    true
                }

                else -> false
            }
        }
        popup.show()
    }

    fun markLocalDbReadOnlyAndRefetch(context: Context) {
    }

    fun printLocalStorePaths(context: Context) {
    }

    fun restoreLocalDbWritable(context: Context) {
    }

    fun toggleChatTextLinkLog(context: Context) {
    }

    fun toggleGlideLog(context: Context) {
    }

    fun toggleGroupHistoryDiagFile(context: Context) {
    }

    fun toggleGroupHistoryRawLog(context: Context) {
    }

    fun toggleSimulateConversationListFetchFailure(context: Context) {
    }

    fun triggerConversationRefetchIfSimulating() {
    }

}
