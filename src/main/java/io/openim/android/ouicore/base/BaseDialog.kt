/*
 * Dialog base class that records shown instances in one shared stack so they can be closed
 * together. show pushes a dialog only after the window actually appears, and every dismiss path
 * removes it again. dismissAll closes everything. removeDialogsForContext closes only the dialogs
 * whose context unwraps to the same Activity as the given context, and for BaseDialogs it closes
 * just the window without running overridden dismiss logic. Exceptions from showing or dismissing
 * are logged rather than thrown.
 */
package io.openim.android.ouicore.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import io.openim.android.ouicore.utils.XLog
import java.util.Stack

open class BaseDialog : Dialog, DialogInterface {
    companion object {
        /**
         * Holds strong references to dialogs and their contexts until each one is dismissed or
         * removed.
         */
        private val dialogs: Stack<Dialog> = Stack()
        fun dismissAll() {
            // Works on a snapshot so that dismiss, which removes itself from the stack, cannot
            // change the collection being iterated.
            val array = ArrayList(dialogs)
            dialogs.clear()
            for (dialog in array) {
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }

        /**
         * 关闭属于该 Context 所在 Activity 的对话框；BaseDialog 仅关闭窗口。
         */
        fun removeDialogsForContext(context: Context) {
            // A context that does not lead to an Activity closes nothing.
            val activity = findActivity(context) ?: return
            val matching = ArrayList<Dialog>()
            for (dialog in dialogs) {
                // Compared by identity, so only dialogs created on this exact Activity instance
                // match.
                if (findActivity(dialog.context) === activity) {
                    matching.add(dialog)
                }
            }
            // Matches are gathered first and removed in a second pass, because removing while
            // iterating the stack would break the loop.
            for (dialog in matching) {
                removeFromStack(dialog)
                try {
                    if (dialog.isShowing) {
                        if (dialog is BaseDialog) {
                            dialog.dismissWindowOnly()
                        } else {
                            dialog.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }

        private fun findActivity(context: Context): Activity? {
            var ctx = context
            // Unwraps nested ContextWrappers until an Activity is found; a plain non-wrapper
            // context ends the search with null.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }

        fun removeFromStack(dialog: Dialog) {
            dialogs.remove(dialog)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)


    override fun dismiss() {
        // Removal comes first, so a dialog that is not showing or throws while closing still
        // leaves the stack.
        removeFromStack(this)
        try {
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    /** 仅关闭对话框窗口，不经过子类重写的 dismiss。 */
    protected fun dismissWindowOnly() {
        removeFromStack(this)
        try {
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }


    override fun show() {
        try {
            if (!isShowing) {
                // Pushed only after super.show succeeds, and the isShowing guard keeps a repeated
                // show from pushing duplicates.
                super.show()
                dialogs.add(this)
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }
}
