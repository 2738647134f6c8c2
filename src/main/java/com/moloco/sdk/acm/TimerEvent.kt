/*
 * Builds a timed record. create() pairs the event with a new Stopwatch, stop() stops it and stores
 * its reading, and withElapsedMillis can set the value directly. Tags are added through with()
 * under the same ten-tag and 50-character limits as counters.
 */
package com.moloco.sdk.acm

import com.moloco.sdk.acm.services.Clock
import com.moloco.sdk.acm.services.Stopwatch

class TimerEvent private constructor(
    override val name: String,
    private val stopwatch: Stopwatch
) : Record {
    var elapsedMillis: Long = 0
        private set

    private val tags = mutableListOf<EventTag>()
    override val events: MutableList<EventTag>
        get() = tags

    fun stop() {
        stopwatch.stop()
        // Only the first nonzero value is kept. Once elapsedMillis is set, by an earlier stop() or
        // by withElapsedMillis, later stop() calls still stop the stopwatch but leave the stored
        // value alone. A zero reading leaves the field open for the next call.
        if (elapsedMillis == 0L) {
            elapsedMillis = stopwatch.elapsedMillis()
        }
    }

    /**
     * The stopwatch runs from create(); the reading is taken in stop().
     */
    fun start() {
    }


    override fun with(key: String, value: String): TimerEvent = apply {
        if (events.size < MAX_TAG_COUNT
            && key.length <= MAX_TAG_LENGTH
            && value.length <= MAX_TAG_LENGTH) {
            tags.add(EventTag(key, value))
        }
    }

    /**
     * Overrides the stopwatch reading, and a nonzero value stops stop() from replacing it.
     * Negative values throw.
     */
    fun withElapsedMillis(time: Long): TimerEvent {
        if (time < 0) {
            throw IllegalArgumentException("Count cannot be negative")
        }
        this.elapsedMillis = time
        return this
    }


    companion object {
        fun create(eventName: String): TimerEvent {
            val stopwatch = Stopwatch(Clock())
            return TimerEvent(eventName, stopwatch)
        }

        private const val MAX_TAG_COUNT = 10
        private const val MAX_TAG_LENGTH = 50
    }
}
