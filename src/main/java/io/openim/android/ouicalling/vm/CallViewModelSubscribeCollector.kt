/*
 * Adapts a plain non-suspending callback into a FlowCollector; subscribeFlow collects through it.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.FlowCollector

internal class CallViewModelSubscribeCollector<T>(
    private val function: (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
