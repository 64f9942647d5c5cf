/*
 * Suspends collecting flow, passing each value to function in order.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.Flow

internal suspend fun <T> subscribeFlow(flow: Flow<T>, function: (T) -> Unit) {
    flow.collect(CallViewModelSubscribeCollector(function))
}
