package io.sentry.android.replay

/**
 * Listener for screen size changes.
 */
public interface ScreenSizeListener {

    /**
     * Called when screen size changes.
     *
     * @param width new screen width
     * @param height new screen height
     */
    public fun onSizeChanged(width: Int, height: Int)
}
