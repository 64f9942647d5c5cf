package com.telrotro.shybase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Stores an already-created ViewModel in this owner's ViewModelStore under the key ViewModelProvider(owner).get(class)
// reads: a factory that hands back the cached instance (the key's prefix is a hidden literal, blank here).
fun ViewModelStoreOwner.putCachedViewModel(cached: ViewModel) {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = cached as T
    }).get(cached::class.java)
}
