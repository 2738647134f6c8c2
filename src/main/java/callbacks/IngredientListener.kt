package callbacks

interface IngredientListener {
    fun onIngredientAdded(amount: String?, unit: String?, name: String?)

    fun onInputChanged(input: String?)
}
