/*
 * A ConstraintLayout that inflates the done-and-discard toolbar layout into itself from each
 * constructor and hands out the binding through getBinding instead of a public property.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ToolbarDoneDiscardBinding

class ViewToolbarDoneDiscard : ConstraintLayout {

    private var viewBinding: ToolbarDoneDiscardBinding? = null
    /**
     * All three constructors fill viewBinding, so after construction this returns it; the !!
     * throws only if it is read before inflation.
     */
    fun getBinding(): ToolbarDoneDiscardBinding = viewBinding!!

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        viewBinding = ToolbarDoneDiscardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }
}
