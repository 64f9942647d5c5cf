/*
 * Data-binding adapter for a SlideButton's Checked attribute that assigns isChecked only when the
 * bound value differs from the current state.
 */
package io.openim.android.ouicore.databinding

import androidx.databinding.BindingAdapter

import io.openim.android.ouicore.widget.SlideButton

@BindingAdapter("Checked")
fun setSlideButtonChecked(button: SlideButton, checked: Boolean) {
    if (button.isChecked == checked) {
        return
    }
    button.isChecked = checked
}
