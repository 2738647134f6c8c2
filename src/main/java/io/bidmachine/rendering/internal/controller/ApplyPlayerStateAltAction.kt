/*
 * Runs ContentController.applyPlayerState on the held player, with logPrefix on and a
 * DisableProcessorAltAction for that same player as the block.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.utils.MediaPlayer2

internal class ApplyPlayerStateAltAction(
    private val player: Any,
    private val controller: ContentController,
    private val index: Int?,
) : ActionRunnable {

    override fun onRun() {
        // Throws ClassCastException unless player is a MediaPlayer2.
        player as MediaPlayer2
        // An index of 0 still counts as resolved; only null gives false.
        ContentController.applyPlayerState(
            controller = controller,
            target = player,
            logPrefix = true,
            isResolved = index != null,
            block = DisableProcessorAltAction(
                player = player,
            )
        )
    }

}
