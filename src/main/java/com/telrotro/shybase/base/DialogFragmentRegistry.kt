/*
 * Keeps a process-wide map from a tag to a weak reference of each registered
 * ShyBaseDialogFragment, so a dialog can be found, checked or dismissed by tag without keeping it
 * alive. showDialogSafely is the main entry: it looks up the tag, refuses to show when a dialog
 * under that tag is already showing, and otherwise registers and shows the new one. Writes and
 * scans also hold one shared lock on top of the concurrent map, and cleanup drops entries whose
 * fragment was collected or fully destroyed.
 */
package com.telrotro.shybase.base

import androidx.fragment.app.FragmentManager

import apkmanager.stringen.v1.StringDecoder

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Dialog Fragment 状态管理器
 * 用于管理和防止 Fragment 重复显示
 */
object DialogFragmentRegistry {
    
    private val dialogMap = ConcurrentHashMap<String, WeakReference<ShyBaseDialogFragment<*>>>()
    private val lock = Any()
    
    /**
     * 注册 Dialog Fragment
     */
    fun register(dialogFragment: ShyBaseDialogFragment<*>) {
        // The key is originalTag, then the fragment's tag, then the class simple name; unregister
        // derives it the same way so it removes the same entry.
        val tag = dialogFragment.originalTag 
            ?: dialogFragment.tag 
            ?: dialogFragment.javaClass.simpleName
        
        synchronized(lock) {
            // A later dialog with the same key replaces the earlier entry.
            dialogMap[tag] = WeakReference(dialogFragment)
        }
    }
    
    /**
     * 取消注册 Dialog Fragment
     */
    fun unregister(dialogFragment: ShyBaseDialogFragment<*>) {
        val tag = dialogFragment.originalTag 
            ?: dialogFragment.tag 
            ?: dialogFragment.javaClass.simpleName
        
        synchronized(lock) {
            dialogMap.remove(tag)
        }
    }
    
    /**
     * 查找 Dialog Fragment
     */
    fun findDialog(tag: String): ShyBaseDialogFragment<*>? {
        // Returns null both when nothing is registered under the tag and when the fragment was
        // already garbage collected.
        synchronized(lock) {
            return dialogMap[tag]?.get()
        }
    }
    
    /**
     * 检查 Dialog Fragment 是否正在显示
     */
    fun isDialogShowing(tag: String): Boolean {
        val dialog = findDialog(tag)
        return dialog?.isShowing() == true
    }
    
    /**
     * 安全显示 Dialog（防止重复显示）
     */
    fun showDialogSafely(
        fragmentManager: FragmentManager,
        dialogFragment: ShyBaseDialogFragment<*>,
        tag: String? = null
    ) {
        val warningPrefix = StringDecoder._se_v1("").intern()
        // findDialog and register take this same lock again; JVM monitors are reentrant, so the
        // nested calls do not deadlock.
        synchronized(lock) {
            // Without an explicit tag, the class simple name is the lookup key, so two instances
            // of one dialog class block each other.
            val actualTag = tag ?: dialogFragment.javaClass.simpleName
            
            // 检查是否已经有相同的 Dialog 在显示
            val existingDialog = findDialog(actualTag)
            // A registered dialog that is not showing does not block the new one.
            if (existingDialog?.isShowing() == true) {
                existingDialog.logWarning(warningPrefix + actualTag + StringDecoder._se_v1("").intern())
                return
            }
            
            // 注册并显示 Dialog
            register(dialogFragment)
            dialogFragment.showSafely(fragmentManager, actualTag)
        }
    }
    
    /**
     * 清理已销毁的 Dialog 引用
     */
    fun cleanup() {
        synchronized(lock) {
            val iterator = dialogMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val dialogFragment = entry.value.get()
                // Removing through the iterator is allowed on ConcurrentHashMap while iterating.
                if (dialogFragment == null || dialogFragment.isCompletelyDestroyed()) {
                    iterator.remove()
                }
            }
        }
    }
    
    /**
     * 关闭所有正在显示的 Dialog
     */
    fun dismissAllDialogs() {
        synchronized(lock) {
            dialogMap.values.forEach { weakRef ->
                weakRef.get()?.safeDismiss()
            }
            // Every entry is cleared, including dialogs that were not showing.
            dialogMap.clear()
        }
    }
    
    /**
     * 关闭指定 Tag 的 Dialog
     */
    fun dismissDialog(tag: String) {
        // This does not itself remove the map entry.
        val dialog = findDialog(tag)
        dialog?.safeDismiss()
    }
    
    /**
     * 获取所有正在显示的 Dialog
     */
    fun getAllShowingDialogs(): List<ShyBaseDialogFragment<*>> {
        synchronized(lock) {
            // Returns a new list; collected or hidden dialogs are left out.
            return dialogMap.values.mapNotNull { weakRef ->
                weakRef.get()?.takeIf { it.isShowing() }
            }
        }
    }
}
