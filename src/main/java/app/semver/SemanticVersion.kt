/*
 * Holds a major.minor.patch triple parsed from a dotted string and ordered field by field. parse
 * fills missing minor or patch with zero and returns null for empty or non-numeric input.
 * compareTo backs the four comparison helpers that VersionRange relies on.
 */
package app.semver

data class SemanticVersion(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
) : Comparable<SemanticVersion> {
    companion object {
        @JvmStatic
        fun parse(versionString: String?): SemanticVersion? {
            if (versionString == null || versionString.isEmpty()) {
                return null
            }
            return try {
                // Trailing empty chunks are dropped, so "1.2." parses like "1.2" and gives 1.2.0.
                val chunks = versionString.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                // For example "." splits to two empty chunks, both dropped, which yields null.
                if (chunks.isEmpty()) return null
                val major: Int
                var minor = 0
                var patch = 0
                major = chunks[0].toInt()
                if (chunks.size > 1) minor = chunks[1].toInt()
                if (chunks.size > 2) {
                    patch = chunks[2].toInt()
                    // Further parts must be integers but do not change the version
                    for (i in 3 until chunks.size) {
                        chunks[i].toInt()
                    }
                }
                SemanticVersion(major, minor, patch)
            } catch (ex: Throwable) {
                null
            }
        }
    }

    override fun compareTo(other: SemanticVersion): Int {
        return when {
            // The first differing field decides, so 2.0.0 is greater than 1.9.9 on major alone.
            this.major != other.major -> this.major.compareTo(other.major)
            this.minor != other.minor -> this.minor.compareTo(other.minor)
            this.patch != other.patch -> this.patch.compareTo(other.patch)
            else -> 0
        }
    }

    fun isGreaterThan(version: SemanticVersion): Boolean {
        return this.compareTo(version) > 0
    }

    fun isGreaterThanOrEqual(version: SemanticVersion): Boolean {
        return this.compareTo(version) >= 0
    }

    fun isLessThan(version: SemanticVersion): Boolean {
        return this.compareTo(version) < 0
    }

    fun isLessThanOrEqual(version: SemanticVersion): Boolean {
        return this.compareTo(version) <= 0
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}
