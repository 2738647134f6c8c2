/*
 * Models a three-part version that orders by major, then minor, then patch, and is parsed from a
 * dotted string. parse returns null instead of throwing on blank or non-numeric input. Equality
 * and hashing use the same three parts as ordering, so equal versions also compare as zero.
 */
package io.bidmachine.analytics.internal.core

internal class SemanticVersion(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
) : Comparable<SemanticVersion> {

    fun compareVersions(other: SemanticVersion): Int {
        // The first nonzero difference decides the result; e.g. 1.2.9 against 1.3.0 returns at the
        // minor step with a negative result.
        major.compareTo(other.major).takeIf { it != 0 }?.let { return it }
        minor.compareTo(other.minor).takeIf { it != 0 }?.let { return it }
        return patch.compareTo(other.patch)
    }

    override operator fun compareTo(other: SemanticVersion): Int = compareVersions(other)

    companion object {

        fun parse(value: String): SemanticVersion? {
            if (value.isBlank()) return null
            return runCatching {
                val parts = value.split(".")
                if (parts.isEmpty()) return null

                // Parts that are not given stay 0, so "2" parses as 2.0.0 and "2.5" as 2.5.0.
                var major = 0
                var minor = 0
                var patch = 0

                // Segments after the third must be integers but do not change the version.
                parts.forEachIndexed { index, token ->
                    if (index > 6) return@forEachIndexed
                    // Any non-integer token among the first three, such as the empty one in "1..2"
                    // or one with surrounding spaces, makes toInt throw, and runCatching turns
                    // that into null.
                    when (index) {
                        0 -> major = token.toInt()
                        1 -> minor = token.toInt()
                        2 -> patch = token.toInt()
                        else -> token.toInt()
                    }
                }

                SemanticVersion(major, minor, patch)
            }.getOrNull()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SemanticVersion) return false
        if (major != other.major) return false
        if (minor != other.minor) return false
        return patch == other.patch
    }

    /**
     * Uses the usual multiplier of 31 over the same three fields that equals checks, so equal
     * versions hash equally.
     */
    override fun hashCode(): Int {
        var result = major.hashCode()
        result = 31 * result + minor.hashCode()
        result = 31 * result + patch.hashCode()
        return result
    }

    /**
     * Always prints three parts, so a version parsed from "2" prints as "2.0.0".
     */
    override fun toString(): String = "$major.$minor.$patch"
}
