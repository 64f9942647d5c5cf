package com.telrotro.shybase.uistate

/**
 * Page level UI state fields for MVVM unified management.
 *
 * Use it as part of your ViewModel's UiState so page-level status and pull-to-refresh
 * state can be driven by StateFlow in a single place.
 */
data class PageUiFields(
    // 0 is the loading status
    val pageStatus: Int = 0,
    val isRefreshing: Boolean = false,
)
