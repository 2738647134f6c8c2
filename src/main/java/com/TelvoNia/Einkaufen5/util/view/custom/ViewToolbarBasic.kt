/*
 * A ConstraintLayout that inflates the next-and-discard toolbar layout into itself, whichever of
 * its three constructors is used, and exposes the result through the public binding property.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ToolbarNextDiscardBinding

class ViewToolbarBasic : ConstraintLayout {

    var binding: ToolbarNextDiscardBinding? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        // Passing this with attachToParent true makes the inflated views children of this layout.
        binding = ToolbarNextDiscardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }
}
