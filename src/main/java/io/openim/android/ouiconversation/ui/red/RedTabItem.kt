package io.openim.android.ouiconversation.ui.red

private data class RedTabItem(val text: String)
