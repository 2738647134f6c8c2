package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

// Collector that ignores every emitted result of the tracking request
private object SendUrlRequest2 : FlowCollector<Either<*, *>> {
    /**
     * Both success and failure results are dropped, so a failed tracking request is never
     * reported.
     */
    override fun emit(it: Either<*, *>) {}
}
