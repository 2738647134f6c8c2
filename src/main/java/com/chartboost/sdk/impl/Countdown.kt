/*
 * Countdown timing values read from a JSON object.
 */
package com.chartboost.sdk.impl

import org.json.JSONObject

data class Countdown(val duration: Long, val delay: Long) {
    companion object Parser {
        /**
         * A missing "duration" falls back to 30 and a missing "delay" to 0, because optLong
         * without a default yields 0.
         */
        fun parse(jsonObject: JSONObject): Countdown {
            return Countdown(
                duration = jsonObject.optLong("duration", 30),
                delay = jsonObject.optLong("delay")
            )
        }
    }
}
