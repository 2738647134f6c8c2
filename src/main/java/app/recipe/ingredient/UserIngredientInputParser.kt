package app.recipe.ingredient

import app.userinput.SuggestionHelper

/** The name under which the recipe screen splits an ingredient input into amount, unit and name. */
typealias UserIngredientInputParser = SuggestionHelper
