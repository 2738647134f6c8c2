/*
 * Maps any VastError, including null, to the settings' supportedVastVersions joined into one
 * string by enumCollectionToString, ignoring the argument.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.enumCollectionToString

private object CreateMacros50 : (VastError?) -> String {
    override fun invoke(e: VastError?): String =
        enumCollectionToString(VideoPlayerSettings.supportedVastVersions)
}
