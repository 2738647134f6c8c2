/*
 * Function object that maps an AdMutedState to its copy call's result, passing the stored muted
 * flag as the first argument.
 */
package com.renlarix.sdk.storyboard

import com.renlarix.sdk.state.mute.AdMutedState

internal class AdMutedStateMuteUpdate(
    private val muted: Boolean
) : (AdMutedState) -> AdMutedState {
    override fun invoke(state: AdMutedState): AdMutedState {
        return state.copy(muted)
    }
}
