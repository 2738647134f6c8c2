/*
 * Wraps an upstream Flow so that each value or error it emits is re-emitted to the downstream
 * collector on the given scheduler.
 */
package com.renlarix.videoplayer

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

class ScheduledFlowBuilder(
        private val flow: Flow<String?>,
        private val scheduler: Schedulers
) : ((FlowCollector<String?>) -> Unit) {
    override fun invoke(thisFlow: FlowCollector<String?>) {
        flow.collect(object : FlowCollector<String?> {
            override fun emit(value: Either<Throwable, String?>) {
                // Success and failure values pass through unchanged; only the thread that delivers
                // them is switched.
                runOnScheduler(scheduler) {
                    thisFlow.emit(value)
                }
            }

        })
    }
}
