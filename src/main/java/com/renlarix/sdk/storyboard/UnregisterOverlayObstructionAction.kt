/*
 * Zero-argument callback, the counterpart of RegisterOverlayObstructionAction, that asks the held
 * renderer to unregister its overlay as an OMID friendly obstruction.
 */
package com.renlarix.sdk.storyboard

internal class UnregisterOverlayObstructionAction(
    private val renderer: StoryboardAdRenderer
) : () -> Unit {
    override fun invoke() {
        renderer.unregisterOverlayAsOmidFriendlyObstruction()
    }
}
