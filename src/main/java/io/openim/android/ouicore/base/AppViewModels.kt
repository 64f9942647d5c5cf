/*
 * Keeps ViewModels scoped to the whole process in one shared store, reached through Application
 * extensions and their Java-callable twins.
 */
package io.openim.android.ouicore.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Top-level, so it lives as long as the process and is shared by every Application receiver.
 */
private val applicationViewModelStore = ViewModelStore()

inline fun <reified T : ViewModel> Application.appViewModel(): T =
    appViewModelProvider().get(T::class.java)

fun Application.appViewModelProvider(): ViewModelProvider =
    ViewModelProvider(applicationViewModelStore, ViewModelProvider.NewInstanceFactory())

fun Application.clearAppViewModels() {
    // Clears every stored ViewModel, and the next get builds fresh instances.
    applicationViewModelStore.clear()
}

@JvmName("appViewModelProviderOf")
fun appViewModelProvider(app: Application): ViewModelProvider = app.appViewModelProvider()

@JvmName("clearAppViewModelsOf")
fun clearAppViewModels(app: Application) = app.clearAppViewModels()

inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModelForKey(key: String): T =
    ViewModelProvider(this).get(key, T::class.java)
