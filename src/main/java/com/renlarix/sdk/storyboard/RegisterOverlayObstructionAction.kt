/*
 * Zero-argument callback that, each time it is invoked, asks the held renderer to register its
 * overlay as an OMID friendly obstruction.
 */
package com.renlarix.sdk.storyboard

internal class RegisterOverlayObstructionAction(
    private val renderer: StoryboardAdRenderer
) : () -> Unit {
    override fun invoke() {
        renderer.registerOverlayAsOmidFriendlyObstruction()
    }
}
