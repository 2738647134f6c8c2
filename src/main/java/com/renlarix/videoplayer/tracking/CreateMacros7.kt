/*
 * Maps any VastError, including null, to the constant string -1, ignoring the argument.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

private object CreateMacros7 : (VastError?) -> String {
    override fun invoke(e: VastError?): String = "-1"
}
