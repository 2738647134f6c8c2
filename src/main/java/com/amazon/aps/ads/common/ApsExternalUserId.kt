/*
 * Builds an external user id from one required source and any number of unique ids, and turns it
 * into JSON. The companion `builder()` returns only the `SourceStep` view, so callers must call
 * `addSource` first to reach the full `Builder`. The `Builder` gathers state that `build` hands to
 * the private constructor. That constructor copies the id list and rejects a missing source.
 */
package com.amazon.aps.ads.common

import com.amazon.aps.ads.ApsAdUtils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ApsExternalUserId private constructor(builder: Builder) {
    /**
     * `build` on a `Builder` whose `addSource` was never called ends here with an
     * `IllegalArgumentException`.
     */
    val source: String = builder.source
        ?: throw IllegalArgumentException("Source must not be null")

    /**
     * `toList` makes a new list, so ids added to the builder after `build` do not show up in this
     * instance.
     */
    private val uids: List<UniqueId> = builder.uids.toList()

    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().apply {
        put("source", source)
        // The `"uids"` key is left out entirely when no ids were added, rather than written as an
        // empty array.
        if (uids.isNotEmpty()) {
            // `JSONArray.put` returns the same array, so the fold appends each id's JSON into one
            // array.
            put("uids", uids.fold(JSONArray()) { result, uid -> result.put(uid.toJson()) })
        }
    }

    interface SourceStep {
        fun addSource(source: String): Builder
    }

    class Builder : SourceStep {
        override fun addSource(source: String) = apply {
            ApsAdUtils.checkNullAndLogInvalidArg(source)
            this.source = source
        }

        @JvmOverloads
        fun addUniqueId(id: String, atype: Int? = null, ext: Map<String, String>? = null) = apply {
            ApsAdUtils.checkNullAndLogInvalidArg(id)
            uids.add(UniqueId(id, atype, ext))
        }

        fun build() = ApsExternalUserId(this)
        internal val uids = mutableListOf<UniqueId>()
        internal var source: String? = null
    }

    class UniqueId(
        val id: String,
        val atype: Int?,
        val ext: Map<String, String>?
    ) {
        @Throws(JSONException::class)
        fun toJson(): JSONObject = JSONObject().apply {
            put("id", id)
            // `atype` and `ext` are left out when null instead of being written as JSON null.
            atype?.let { put("atype", atype) }
            ext?.let { put("ext", JSONObject(it)) }
        }
    }

    companion object {
        @JvmStatic
        fun builder(): SourceStep = Builder()
    }
}
