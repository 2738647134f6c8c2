/*
 * Tracks the lifecycle of one ad as a set of atomic flags and reports each transition to
 * registered observers. Most mark methods flip their flag with compareAndSet, dispatch the
 * matching event only on the first successful flip, and return whether they did. markShowInitiated
 * dispatches on every call, and markCompleted dispatches nothing. destroy resets every flag except
 * destroyed, sends Destroyed, then drops all observers, and after that addObserver ignores new
 * ones. An observer installed at construction logs every event.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.Logger
import io.bidmachine.rendering.internal.state.AdState.AdStateEvent
import io.bidmachine.rendering.internal.state.AdState.AdStateEvent.*
import io.bidmachine.rendering.internal.state.AdState.AdStateObserver
import io.bidmachine.util.LogTag
import java.util.concurrent.atomic.AtomicBoolean

internal open class DefaultAdState(parent: String) : AdState {

    private val logger = LogTag("DefaultAdState (" + parent + ")")
    private val loaded = AtomicBoolean(false)
    private val loading = AtomicBoolean(false)
    private val showInitiated = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)
    /**
     * Ensures that only the first load result is reported; destroy clears it again.
     */
    private val loadHandled = AtomicBoolean(false)
    private val viewabilityShown = AtomicBoolean(false)
    private val shown = AtomicBoolean(false)
    private val failedToShow = AtomicBoolean(false)
    private val clicked = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)
    private val appeared = AtomicBoolean(false)
    private val expired = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)

    /**
     * Guarded by synchronizing on the set itself; adding the same observer twice registers it
     * once.
     */
    private val observers: MutableSet<AdStateObserver> = mutableSetOf()

    init {
        addObserver(object : AdStateObserver {
            override fun onStateChanged(adState: AdState, internalAdEvent: AdStateEvent) {
                Logger.log(
                    logger,
                    "Event: $internalAdEvent"
                )
            }
        })
    }

    /**
     * True only after a successful markLoaded and before destroy.
     */
    override fun isAvailable(): Boolean = loaded.get() && !isDestroyed()

    final override fun addObserver(observer: AdStateObserver) {
        // After destroy the set has already been cleared, so a late observer is dropped rather
        // than kept without ever being notified.
        if (isDestroyed()) {
            return
        }
        synchronized(observers) {
            observers.add(observer)
        }
    }

    override fun markLoaded(success: Boolean): Boolean {
        // loading and loaded change on every call, even on a repeat or after destroy; only the
        // event is suppressed. For example, markLoaded(true) then markLoaded(false): the second
        // call sets loaded to false, so isAvailable turns false, yet it returns false and sends no
        // FailedToLoad.
        loading.set(false)
        loaded.set(success)
        val result = loadHandled.compareAndSet(false, true) && !isDestroyed()
        if (result) {
            dispatchEvent(if (success) Loaded else FailedToLoad)
        }
        return result
    }

    /**
     * Returns false while a load is already in progress; markLoaded clears loading so that a later
     * load can start again.
     */
    override fun markLoadingStarted(): Boolean = loading.compareAndSet(false, true)
        .also { didSetTrue ->
            if (didSetTrue) {
                dispatchEvent(LoadingStarted)
            }
        }

    final override fun removeObserver(observer: AdStateObserver) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    override fun setAppeared(appeared: Boolean): Boolean {
        // Succeeds only on a real change: setAppeared(true) twice sends Appeared once, and
        // setAppeared(false) before any appearance sends nothing.
        val success = this.appeared.compareAndSet(!appeared, appeared)
        if (success) {
            dispatchEvent(if (appeared) Appeared else Disappeared)
        }
        return success
    }

    override fun isShowInitiated(): Boolean {
        return showInitiated.get()
    }

    override fun markClicked(): Boolean {
        val success = clicked.compareAndSet(false, true)
        if (success) {
            dispatchEvent(Clicked)
        }
        return success
    }

    /**
     * Observers run while the lock is held, over a copy of the set, so an observer may add or
     * remove observers on this state during its callback.
     */
    private fun dispatchEvent(event: AdStateEvent) {
        synchronized(observers) {
            observers.toList().forEach { it.onStateChanged(this, event) }
        }
    }

    override fun destroy() {
        // destroyed is set first so that addObserver, and observers reacting to Destroyed, already
        // see the state as destroyed.
        destroyed.set(true)
        loaded.set(false)
        loading.set(false)
        showInitiated.set(false)
        loadHandled.set(false)
        viewabilityShown.set(false)
        shown.set(false)
        failedToShow.set(false)
        clicked.set(false)
        finished.set(false)
        appeared.set(false)
        expired.set(false)
        completed.set(false)

        // Dispatched before the clear so that current observers, such as AdStateScope, still
        // receive Destroyed.
        dispatchEvent(AdStateEvent.Destroyed)
        synchronized(observers) {
            observers.clear()
        }
    }

    override fun markFailedToShow(): Boolean = failedToShow.compareAndSet(false, true)
            .also { didSetTrue ->
                if (didSetTrue) {
                    dispatchEvent(FailedToShow)
                }
            }

    override fun markViewabilityShown(): Boolean = viewabilityShown.compareAndSet(false, true)
            .also { didSetTrue ->
                if (didSetTrue) {
                    dispatchEvent(ViewabilityShow)
                }
            }

    override fun isFinished(): Boolean = finished.get()

    override fun isViewabilityShown(): Boolean = viewabilityShown.get()

    override fun isAppeared() = appeared.get()

    override fun isDestroyed(): Boolean = destroyed.get()

    override fun markShown(): Boolean = shown.compareAndSet(false, true)
            .also { didSetTrue ->
                if (didSetTrue) {
                    dispatchEvent(Shown)
                }
            }

    /**
     * Sets the flag without dispatching any event, unlike the other marks.
     */
    override fun markCompleted() {
        completed.set(true)
    }

    override fun markFinished(): Boolean = finished.compareAndSet(false, true)
            .also { didSetTrue ->
                if (didSetTrue) {
                    dispatchEvent(Finished)
                }
            }

    override fun markExpired(): Boolean = expired.compareAndSet(false, true)
            .also { didSetTrue ->
                if (didSetTrue) {
                    dispatchEvent(Expired)
                }
            }

    /**
     * Not guarded by compareAndSet, so each call dispatches ShowInitiated again.
     */
    override fun markShowInitiated() {
        showInitiated.set(true)
        dispatchEvent(ShowInitiated)
    }

    override fun isShown(): Boolean {
        return shown.get()
    }

    override fun isCompleted() = completed.get()
}
