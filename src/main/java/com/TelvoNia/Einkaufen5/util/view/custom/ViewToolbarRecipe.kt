/*
 * An AppCompat Toolbar that inflates the recipe toolbar layout into itself and keeps the generated
 * binding in a public, nullable property.
 */
package com.TelvoNia.Einkaufen5.util.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import app.binding.ViewToolbarRecipeBinding

class ViewToolbarRecipe : Toolbar {

    var binding: ViewToolbarRecipeBinding? = null

    /**
     * This constructor inflates nothing, so binding stays null; only the two constructors that
     * take attrs fill it.
     */
    constructor(context: Context) : super(context)

    private fun inflateBinding(context: Context) {
        binding = ViewToolbarRecipeBinding.inflate(LayoutInflater.from(context),this, true)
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
