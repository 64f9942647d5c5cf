package io.openim.android.ouicore.base

import androidx.lifecycle.ViewModel

import apkmanager.stringen.v1.StringDecoder

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds a [ViewModel] instance handed from one screen to another. Instances are keyed by
 * class and an optional tag, and each one can be taken out only once.
 */
object VmHandoff {
    private val pending = ConcurrentHashMap<String, ViewModel>()

    private fun key(cls: Class<*>, tag: String?): String {
        val n = cls.name
        return if (tag == null) n else n + StringDecoder._se_v1("").intern() + tag
    }

    fun <T : ViewModel> put(vm: T, tag: String? = null) {
        pending[key(vm.javaClass, tag)] = vm
    }

    fun <T : ViewModel> consume(clazz: Class<T>, tag: String? = null): T? {
        @Suppress("UNCHECKED_CAST")
        return pending.remove(key(clazz, tag)) as T?
    }
}
