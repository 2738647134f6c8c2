/*
 * Builds a named counter record whose count starts at one, with a capped list of string tags.
 * Builder calls change and return the same instance, so calls can be chained.
 */
package com.moloco.sdk.acm

class CountEvent(override val name: String) : Record {
    var count: Int = 1

    private val tags = mutableListOf<EventTag>()
    override val events: MutableList<EventTag>
        get() = tags

    fun withCount(count: Int): CountEvent {
        // Zero is allowed, and only negative counts throw.
        if (count < 0) {
            throw IllegalArgumentException("Count cannot be negative")
        }
        this.count = count
        return this
    }

    override fun with(key: String, value: String): CountEvent = apply {
        // A tag beyond the tenth, or with a key or value over 50 characters, is dropped silently.
        if (events.size < MAX_TAG_COUNT
            && key.length <= MAX_TAG_LENGTH
            && value.length <= MAX_TAG_LENGTH) {
            tags.add(EventTag(key, value))
        }
    }

    companion object {
        private const val MAX_TAG_COUNT = 10
        private const val MAX_TAG_LENGTH = 50
    }
}
