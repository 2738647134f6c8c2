/*
 * Width and height pair read from the JSON keys "w" and "h".
 */
package com.chartboost.sdk.impl

import org.json.JSONObject

data class Dimensions(val width: Int, val height: Int) {
    companion object Parser {
        /**
         * A null object gives null, but getInt throws JSONException when either key is missing or
         * cannot be read as an int.
         */
        fun parse(jsonObject: JSONObject?): Dimensions? {
            return if(jsonObject != null) {
                Dimensions(
                    width = jsonObject.getInt("w"),
                    height = jsonObject.getInt("h")
                )
            } else null
        }
    }
}
