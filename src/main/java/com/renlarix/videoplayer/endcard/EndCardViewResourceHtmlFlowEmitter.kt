package com.renlarix.videoplayer.endcard

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

/**
 * Wraps a flow so each collector's collection runs through the given scheduler rather than on the
 * calling thread.
 */
class EndCardViewResourceHtmlFlowEmitter(
        internal val flow: Flow<String>,
        internal val scheduler: Schedulers
) : ((FlowCollector<String>) -> Unit) {
    // Collection of the upstream flow is moved onto the given scheduler.
    override fun invoke(collector: FlowCollector<String>) {
        // invoke only schedules the EmitTask and returns; the collector receives its values later,
        // on that scheduler.
        scheduler.runOnScheduler(EmitTask(this, collector))
    }
}
