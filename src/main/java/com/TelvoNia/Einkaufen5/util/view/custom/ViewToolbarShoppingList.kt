/*
 * An AppCompat Toolbar that inflates the shopping-list toolbar layout into itself and keeps the
 * generated binding in a public, nullable property.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import app.binding.ShoppingListToolbarBinding

class ViewToolbarShoppingList : Toolbar {

    var binding: ShoppingListToolbarBinding? = null

    /**
     * Built with only a Context, no layout is inflated and binding stays null; only the
     * constructors that take attrs inflate it.
     */
    constructor(context: Context) : super(context)

    private fun inflateBinding(context: Context) {
        binding =
            ShoppingListToolbarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateBinding(context)
    }
}
