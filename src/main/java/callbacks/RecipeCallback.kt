package callbacks

interface RecipeCallback {
    fun onSync()

    fun onPositive(recipeName: String)
}
