/*
 * Describes a set of semantic versions between optional lower and upper borders, each either
 * inclusive or exclusive. parse reads strings such as "[1.0-2.0)" or a single version, and turns
 * an unreadable side into a missing border. contains tests a version against whichever borders
 * exist, and a range with no borders matches every version. satisfiesFrom and satisfiesTo do the
 * single-border check through SemanticVersion's comparisons.
 */
package app.semver

class VersionRange(private val from: SemanticVersion?, private val to: SemanticVersion?, private val isInclusiveFrom: Boolean, private val isInclusiveTo: Boolean) {

    /**
     * Example: for borders 1.0.0 exclusive and 2.0.0 inclusive, 2.0.0 is contained because it is
     * less than or equal to 2.0.0, but 1.0.0 is not because it is not greater than 1.0.0.
     */
    operator fun contains(version: SemanticVersion): Boolean {
        if (from != null && to != null) {
            if (satisfiesFrom(from, version, isInclusiveFrom) && satisfiesTo(to, version, isInclusiveTo)) {
                return true
            }
        }
        if (from != null && to == null && satisfiesFrom(from, version, isInclusiveFrom)) {
            return true
        }
        if (from == null && to != null && satisfiesTo(to, version, isInclusiveTo)) {
            return true
        }
        // Reached when the check for the present borders failed, or when there are no borders;
        // only the second case returns true.
        return from == null && to == null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is VersionRange) {
            if (isInclusiveFrom == other.isInclusiveFrom && isInclusiveTo == other.isInclusiveTo && from == other.from && to == other.to) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun satisfiesFrom(border: SemanticVersion, version: SemanticVersion, isInclusive: Boolean): Boolean {
            return (isInclusive && version.isGreaterThanOrEqual(border)) || (!isInclusive && version.isGreaterThan(border))
        }

        @JvmStatic
        fun satisfiesTo(border: SemanticVersion, version: SemanticVersion, isInclusive: Boolean): Boolean {
            return (isInclusive && version.isLessThanOrEqual(border)) || (!isInclusive && version.isLessThan(border))
        }

        @JvmStatic
        fun parse(versionRangeString: String?): VersionRange? {
            if (versionRangeString == null || versionRangeString.isEmpty()) {
                return null
            }
            return try {
                var from: String = versionRangeString
                var hasFrom = false
                var inclusiveFrom = false

                // A leading "[" means an inclusive lower border and "(" an exclusive one; with
                // neither, the border is treated as inclusive through "inclusiveFrom || !hasFrom".
                if (versionRangeString.startsWith("[")) {
                    inclusiveFrom = true
                    hasFrom = true
                    from = versionRangeString.substring(1)
                } else if (versionRangeString.startsWith("(")) {
                    inclusiveFrom = false
                    hasFrom = true
                    from = versionRangeString.substring(1)
                }

                var inclusiveTo = false
                var hasTo = false
                var toString = from
                if (from.endsWith("]")) {
                    inclusiveTo = true
                    hasTo = true
                    toString = from.substring(0, from.length - 1)
                } else if (from.endsWith(")")) {
                    inclusiveTo = false
                    hasTo = true
                    toString = from.substring(0, from.length - 1)
                }
                // Trace of "[1.0-2.0)": the brackets are stripped to "1.0-2.0", the chunks are
                // "1.0" and "2.0", the lower border is inclusive and the upper exclusive.
                val toChunks = toString.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (toChunks.size < 2) {
                    // no ranges
                    val exactVersion = SemanticVersion.parse(toString)
                    if (exactVersion != null) {
                        // A lone version gives equal borders: "1.2" matches only 1.2.0, while
                        // "(1.2)" is exclusive on both sides and matches nothing.
                        return VersionRange(exactVersion, exactVersion, inclusiveFrom || !hasFrom, inclusiveTo || !hasTo)
                    }
                    return null
                }
                // A side that does not parse becomes a null border, so "-2.0" has no lower bound;
                // chunks after the second, as in "1-2-3", are not read.
                val lowerBound = SemanticVersion.parse(toChunks[0])
                val upperBound = SemanticVersion.parse(toChunks[1])
                VersionRange(lowerBound, upperBound, inclusiveFrom || !hasFrom, inclusiveTo || !hasTo)
            } catch (ex: Throwable) {
                null
            }
        }
    }
}
