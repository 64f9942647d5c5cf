/*
 * Helpers for the call view model: a null-safe participant identity and hide() views that expose
 * state through read-only types.
 */
@file:JvmName("CallViewModelKt")

package io.openim.android.ouicalling.vm

import androidx.lifecycle.LiveData
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** [Participant.identity] 为 null 时返回空字符串。 */
fun Participant.getIdentity(): String = identity?.value.orEmpty()

fun <T> LiveData<T>.hide(): LiveData<T> = this

fun <T> Flow<T>.hide(): Flow<T> = this

/**
 * Returns the same instance, only upcast.
 */
fun <T> MutableStateFlow<T>.hide(): StateFlow<T> = this
