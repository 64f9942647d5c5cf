package io.openim.android.ouiconversation.upload

/** 聊天附件的发送通道。 */
enum class ChatAttachmentChannel { IMAGE, VIDEO, AUDIO, FILE }
