/*
 * A ConstraintLayout that inflates the discard toolbar layout into itself from each of its three
 * constructors and keeps the generated binding in a public, nullable property.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ToolbarDiscardBinding

class ViewToolbarDiscard : ConstraintLayout {

    var binding: ToolbarDiscardBinding? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        // With attachToParent true, the inflated views become children of this layout rather than
        // a separate root.
        binding = ToolbarDiscardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }
}
