/*
 * Builds a new MediaPlayer on every invocation, so callers can hold this factory as a plain
 * function value.
 */
package com.vungle.ads.internal.ui.view

import android.media.MediaPlayer

/**
 * Produces a new [MediaPlayer].
 */
internal class MediaPlayerFactory : () -> MediaPlayer {
    override fun invoke(): MediaPlayer {
        return MediaPlayer()
    }

    companion object {
        /**
         * The factory holds no state, so this one shared instance can serve every caller.
         */
        val instance = MediaPlayerFactory()
    }
}
