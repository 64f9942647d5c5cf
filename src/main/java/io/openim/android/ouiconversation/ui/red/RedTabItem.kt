/*
 * Holds the label text of one red-packet tab.
 */
package io.openim.android.ouiconversation.ui.red

data class RedTabItem(val text: String)
