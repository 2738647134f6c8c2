/*
 * A settings entry pairing action and help texts with integer type codes; all four are mutable and
 * must be given.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsSettingsItemOutOfMilkImport(
    var action: String,
    var help: String,
    var typeAction: Int,
    var typeHelp: Int
) : DsSettingsParent() {


    override fun toString(): String {
        // Appends the parent's toString after the closing brace.
        return "DsSettingsItemOutOfMilkImport{" +
            "action='" + action + '\''.toString() +
            ", help='" + help + '\''.toString() +
            ", typeAction=" + typeAction +
            ", typeHelp=" + typeHelp +
            "} " + super.toString()
    }
}
