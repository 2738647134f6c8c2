/*
 * Action that sets playWhenReady to true on the MediaPlayer it was built with when it runs.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.utils.MediaPlayer

internal class MediaPlayerPlayTask(
    private val player: MediaPlayer,
) : ActionRunnable {

    override fun onRun() {
        player.playWhenReady = true
    }
}
