package com.telrotro.shybase.uistate

/**
 * One-time events (Navigate / Toast).
 * These are modeled in MVI as single-consumption effects and should be dispatched into the UI layer.
 */
sealed class UiEvent {
    data class Navigate(val route: String) : UiEvent()
    data class Toast(val message: String) : UiEvent()
}
