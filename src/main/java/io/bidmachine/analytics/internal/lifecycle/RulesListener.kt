/*
 * Hands listeners a list of per-rule results, each pairing a rule with an optional data hash and
 * an optional reader error.
 */
package io.bidmachine.analytics.internal.lifecycle

import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.model.ReaderError

internal interface RulesListener {

    fun onRulesReady(ruleDataList: List<RuleData>)

    data class RuleData(val rule: ReaderConfig.Rule, val dataHash: String? = null, val error: ReaderError? = null) {

        // Prints under the label Data rather than the class name.
        override fun toString(): String = "Data(rule=$rule, dataHash=$dataHash, error=$error)"
    }
}
