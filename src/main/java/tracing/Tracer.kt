/*
 * Static front for an optional tracing backend. setInstrumenter installs or clears it in a
 * volatile field, and every other call forwards to it only when one is set, otherwise returning
 * null, false or the runnable unchanged. A trace starts with beginTrace, whose token is then
 * passed to continueTrace, finishTrace or recordError. Null tokens are dropped here before
 * reaching the instrumenter.
 */
package tracing

object Tracer {

    @Volatile
    private var instrumenter: Instrumenter? = null

    @JvmStatic
    fun setInstrumenter(instrumenter: Instrumenter?) {
        this.instrumenter = instrumenter
    }

    @JvmStatic
    fun wrapRunnable(runnable: Runnable?, tag: String?): Runnable? {
        // The volatile field is read once into a local, so a concurrent setInstrumenter cannot
        // make the null check and the call see different instrumenters.
        val instrumenter = this.instrumenter

        return if (instrumenter == null || runnable == null) runnable
        else instrumenter.wrapRunnable(runnable, tag ?: "")
    }

    @JvmStatic
    fun isTracing(): Boolean = instrumenter?.isTracing() ?: false

    @JvmStatic
    fun recordError(
        token: Any?,
        throwable: Throwable
    ) {
        instrumenter?.let {
            if (token != null)
                it.recordError(token, throwable)
        }
    }

    @JvmStatic
    fun beginTrace(tag: String?): Any? {
        val instrumenter: Instrumenter? = this.instrumenter
        return if (instrumenter == null || tag == null) null else instrumenter.beginTrace(tag)
    }

    @JvmStatic
    fun continueTrace(token: Any?, tag: String?): Any? {
        val instrumenter: Instrumenter? = this.instrumenter
        return if (instrumenter == null || token == null) null else instrumenter.continueTrace(
            token,
            tag
        )
    }

    @JvmStatic
    fun finishTrace(token: Any?) {
        this.instrumenter?.let {
            if (token != null) it.finishTrace(token)
        }
    }

    interface Instrumenter {
        fun wrapRunnable(
            runnable: Runnable,
            tag: String
        ): Runnable?

        fun beginTrace(tag: String): Any?

        fun continueTrace(token: Any, tag: String?): Any?

        fun finishTrace(token: Any)

        fun recordError(token: Any, throwable: Throwable)

        fun isTracing(): Boolean
    }
}
