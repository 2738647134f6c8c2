/*
 * Custom toolbar view that inflates its generated layout binding into itself as soon as it is
 * built. Each of the three constructors calls the same inflation step, so the binding is set
 * however the view is created.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ToolbarNextDiscardBinding

/**
 * Toolbar view for the "Next" and "Discard" actions.
 */
class ViewToolbarNextDiscard : ConstraintLayout {

    /** Binding of the inflated layout. */
    var binding: ToolbarNextDiscardBinding? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }

    /** Initializes binding */
    private fun inflateBinding(context: Context) {
        // Passing this view as parent with attachToRoot true adds the inflated views as children
        // of this ConstraintLayout rather than returning a detached tree.
        binding = ToolbarNextDiscardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        );
    }

}
