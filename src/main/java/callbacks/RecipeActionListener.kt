package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe

interface RecipeActionListener {
    fun onRecipeOpened(recipe: DsRecipe)

    fun onRecipeAdded()

    fun onRecipeEdited(recipe: DsRecipe)

    fun onRecipeDeleted(recipe: DsRecipe)
}
