/*
 * Evaluates a filter's expression tree against a nested map of values, and separately checks
 * whether a filter is well formed. AllOf and AnyOf nodes recurse into their children. A Rule walks
 * its encoded path through nested maps, converts the value it finds into a Filter.Value and
 * applies the operator. Missing, unsupported or type-mismatched values return the rule's
 * missingBehavior instead of a plain false. matches never calls isValid, so structural checks are
 * a separate step for the caller.
 */
package io.bidmachine.analytics.internal.core

import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.internal.reflect.StringDecoder

internal class FilterEvaluator {

    fun matches(
        filter: Filter,
        source: Map<String, Any?>
    ): Boolean {
        return matchesExpression(filter.expression, source)
    }

    private fun matchesExpression(
        expression: Filter.Expression,
        source: Map<String, Any?>
    ): Boolean {
        // An empty AllOf matches and an empty AnyOf does not, as all and any behave on an empty
        // list.
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { matchesExpression(it, source) }
            is Filter.Expression.AnyOf -> expression.expressions.any { matchesExpression(it, source) }
            is Filter.Expression.Rule -> matchesRule(expression, source)
        }
    }

    // ----------------------------------------------------
    // Validation layer
    // ----------------------------------------------------

    fun isValid(filter: Filter): Boolean {
        return isValidExpression(filter.expression)
    }

    private fun isValidExpression(expression: Filter.Expression): Boolean {
        // AnyOf is valid only when every child is valid, the same as AllOf; an empty group of
        // either kind is valid.
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.AnyOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.Rule -> isValidRule(expression)
        }
    }

    // ----------------------------------------------------
    // Rule matching
    // ----------------------------------------------------

    private fun matchesRule(
        rule: Filter.Expression.Rule,
        source: Map<String, Any?>
    ): Boolean {
        // parentMap is the map that should hold the last path segment, or null when an earlier
        // segment is missing or is not a map.
        val parentMap = resolvePath(rule.path, source)
        // Path segments are held encoded and are decoded before lookup; an empty path returns
        // false.
        val key = rule.path.lastOrNull()?.let { StringDecoder.decode(it) } ?: return false

        if (rule.op == Filter.Operator.EXISTS) {
            // EXISTS is true when the key is present, even if it maps to null.
            return parentMap?.containsKey(key) == true
        }
        if (rule.op == Filter.Operator.NOT_EXISTS) {
            // NOT_EXISTS is also true when the parent map could not be reached at all.
            return parentMap?.containsKey(key) != true
        }

        val rawValue = parentMap?.get(key)

        // Null and unsupported types such as nested maps or lists produce no value, so the rule
        // falls back to missingBehavior.
        val actual = rawValue.toValue() ?: return rule.missingBehavior.value

        // A type mismatch, such as a string field tested against a number, is treated as missing
        // rather than as a false match.
        if (!valuesCompatible(actual, rule.values)) {
            return rule.missingBehavior.value
        }

        return when (rule.op) {
            // EQ and NEQ use only the first value; valuesEqual compares numbers through compareTo
            // instead of equals, so a long and a double can be compared.
            Filter.Operator.EQ -> valuesEqual(actual, rule.values.first())
            Filter.Operator.NEQ -> !valuesEqual(actual, rule.values.first())
            // The ordering operators use only the first value and are false unless both sides are
            // numeric.
            Filter.Operator.GT -> {
                rule.values.first().let { right ->
                    actual is Filter.Value.NumberValue &&
                            right is Filter.Value.NumberValue &&
                            actual > right
                }
            }

            Filter.Operator.GTE -> {
                rule.values.first().let { right ->
                    actual is Filter.Value.NumberValue &&
                            right is Filter.Value.NumberValue &&
                            actual >= right
                }
            }

            Filter.Operator.LT -> {
                rule.values.first().let { right ->
                    actual is Filter.Value.NumberValue &&
                            right is Filter.Value.NumberValue &&
                            actual < right
                }
            }

            Filter.Operator.LTE -> {
                rule.values.first().let { right ->
                    actual is Filter.Value.NumberValue &&
                            right is Filter.Value.NumberValue &&
                            actual <= right
                }
            }

            // IN matches when any listed value equals the actual one; NOT_IN matches when none
            // does.
            Filter.Operator.IN ->
                rule.values.any { valuesEqual(it, actual) }

            Filter.Operator.NOT_IN ->
                rule.values.none { valuesEqual(it, actual) }

            else -> rule.missingBehavior.value
        }
    }

    // ----------------------------------------------------
    // Path resolution
    // ----------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun resolvePath(
        path: List<String>,
        source: Map<String, Any?>?
    ): Map<String, Any?>? {
        // Walks every segment except the last and returns the map that should contain it; e.g.
        // path [a, b, c] looks up a, then b, and returns the map found at b.
        if (path.isEmpty()) return null

        var current: Any? = source

        for (i in 0 until path.lastIndex) {
            val part = StringDecoder.decode(path[i])

            val map = current as? Map<String, Any?>
            // A non-map at any step, including the null left by a missing key, ends the walk with
            // null.
            if (map == null) return null

            current = map[part]
        }

        // For a one-segment path the loop does not run and the source map itself is returned.
        return current as? Map<String, Any?>
    }

    // ----------------------------------------------------
    // Runtime value mapping
    // ----------------------------------------------------

    private fun Any?.toValue(): Filter.Value? {
        // Strings are encoded with StringDecoder so they compare against filter string values in
        // the same encoded form; Int widens to Long and Float widens to Double.
        return when (this) {
            is String -> Filter.Value.StringValue(StringDecoder.encode(this))
            is Boolean -> Filter.Value.BoolValue(this)
            is Int -> Filter.Value.LongValue(this.toLong())
            is Long -> Filter.Value.LongValue(this)
            is Float -> Filter.Value.DoubleValue(this.toDouble())
            is Double -> Filter.Value.DoubleValue(this)
            else -> null
        }
    }

    // ----------------------------------------------------
    // Type alignment for numeric comparison
    // ----------------------------------------------------

    private fun valuesCompatible(
        actual: Filter.Value,
        values: List<Filter.Value>
    ): Boolean {
        // With no values to compare, any actual value is compatible.
        if (values.isEmpty()) return true

        val type = actual::class

        return values.all {
            // Each value needs the actual value's exact class unless both are numbers; e.g. a
            // LongValue against [DoubleValue] passes, but a BoolValue against [StringValue] fails.
            it::class == type ||
                    (actual is Filter.Value.NumberValue && it is Filter.Value.NumberValue)
        }
    }

    // ----------------------------------------------------
    // Structural validation
    // ----------------------------------------------------

    private fun isValidRule(rule: Filter.Expression.Rule): Boolean {
        if (rule.path.isEmpty()) return false

        if (rule.op == Filter.Operator.EXISTS ||
            rule.op == Filter.Operator.NOT_EXISTS
        ) {
            // EXISTS and NOT_EXISTS must carry no values.
            return rule.values.isEmpty()
        }

        if (rule.values.isEmpty()) return false

        val type = rule.values.first()::class
        // All values must share one concrete class, so IN with a mix of LongValue and DoubleValue
        // is invalid, even though matching alone would accept that mix.
        if (!rule.values.all { it::class == type }) return false

        return when (rule.op) {
            // EQ and NEQ take exactly one value, the ordering operators take one numeric value,
            // and IN and NOT_IN take one or more, which the earlier empty check already ensures.
            Filter.Operator.EQ,
            Filter.Operator.NEQ -> rule.values.size == 1

            Filter.Operator.GT,
            Filter.Operator.GTE,
            Filter.Operator.LT,
            Filter.Operator.LTE ->
                rule.values.size == 1 &&
                        rule.values.first() is Filter.Value.NumberValue

            Filter.Operator.IN,
            Filter.Operator.NOT_IN -> rule.values.isNotEmpty()

            else -> false
        }
    }

    // ----------------------------------------------------
    // Value equality with numeric normalization
    // ----------------------------------------------------

    private fun valuesEqual(
        a: Filter.Value,
        b: Filter.Value
    ): Boolean {
        return if (a is Filter.Value.NumberValue &&
            b is Filter.Value.NumberValue
        ) {
            a.compareTo(b) == 0
        } else {
            a == b
        }
    }

}
