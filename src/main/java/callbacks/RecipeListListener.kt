package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe

interface RecipeListListener {
    fun onRecipesUpdated(newList: List<DsRecipe>)
}
