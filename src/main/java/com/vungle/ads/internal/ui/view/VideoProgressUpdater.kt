package com.vungle.ads.internal.ui.view

import java.lang.ref.WeakReference

/**
 * A periodic progress updater.
 * It runs every second while the video is playing and not paused,
 * and asks the video view to update its progress.
 */
internal class VideoProgressUpdater(adVideoView: AdVideoView) : Runnable {
    /**
     * A weak reference lets the view be collected while a delayed post is pending, after which the
     * next run does nothing.
     */
    private val viewRef: WeakReference<AdVideoView> = WeakReference(adVideoView)
    override fun run() {
        val view: AdVideoView? = viewRef.get()
        if (view != null) {
            view.updateProgress()
            // The loop stops as soon as playback stops or pauses, so it must be posted again when
            // playback resumes.
            if (view.playing.get()) {
                val mediaPlayer = view.mediaPlayer
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    // re-post the progress update in every second
                    if (!view.isPaused) {
                        view.handler.postDelayed(this, 1000L)
                    }
                }
            }
        }
    }
}
