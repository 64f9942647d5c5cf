package com.telrotro.shybase.base

import com.telrotro.shybase.utils.declaredMethodOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import apkmanager.stringen.v1.H9b2be54f

// Stores an already-created ViewModel in this owner's ViewModelStore through a non-public ViewModelStore method
// (via reflection), with a key built from the ViewModel's canonical class name.
fun ViewModelStoreOwner.putCachedViewModel(cached: ViewModel) {
    val key = H9b2be54f._se_v1("").intern() + cached::class.java.canonicalName
    ViewModelStore::class.java.declaredMethodOf(H9b2be54f._se_v1("").intern(), String::class.java, ViewModel::class.java).apply { isAccessible = true }
        .invoke(viewModelStore, key, cached)
}
