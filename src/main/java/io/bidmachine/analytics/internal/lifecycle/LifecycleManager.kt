/*
 * Runs a subclass's create, config, enable and disable hooks as a small state machine, with one
 * lock serializing every transition. Calls must go create, then configure, then enable; after
 * that, disable and enable alternate, and configure works again while disabled. A call made in the
 * wrong state returns without running its hook.
 */
package io.bidmachine.analytics.internal.lifecycle

import android.content.Context

internal abstract class LifecycleManager {

    companion object {}

    enum class State {
        EMPTY, CREATED, ENABLED, DISABLED, DESTROYED
    }

    private val lock = Object()
    private var state = State.EMPTY

    abstract val name: String

    abstract fun onCreate(context: Context)
    abstract fun onEnable(context: Context)
    abstract fun onDisable(context: Context)
    abstract fun applyConfig(config: Any)

    fun create(context: Context) {
        synchronized(lock) {
            if (state != State.EMPTY) {
                return
            }
            // If onCreate throws, the state stays EMPTY, so a later create call runs it again.
            onCreate(context)
            state = State.CREATED
        }
    }

    fun disable(context: Context) {
        synchronized(lock) {
            if (state != State.ENABLED) {
                return
            }
            // A failing onDisable is swallowed, and the manager is still marked DISABLED; enable
            // below works the same way.
            kotlin.runCatching {
                onDisable(context)
            }
            state = State.DISABLED
        }
    }

    fun enable(context: Context) {
        synchronized(lock) {
            if (state != State.DISABLED) {
                return
            }
            kotlin.runCatching {
                onEnable(context)
            }
            state = State.ENABLED
        }
    }

    // Applying a config leaves the manager disabled until enable() is called
    fun configure(config: Any) {
        synchronized(lock) {
            if (state != State.CREATED && state != State.DISABLED) {
                return
            }
            // Unlike enable and disable, an exception from applyConfig propagates and leaves the
            // state unchanged.
            applyConfig(config)
            state = State.DISABLED
        }
    }
}
