/*
 * A load trigger with no arguments, plus a callback that passes a selected recipe's name.
 */
package callbacks

interface RecipeCallback {
    fun onLoad()

    fun onRecipeSelected(recipeName: String)
}
