package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Overview entry for the recipe import hint.
 */
class DsOverviewRecipeImportHint : DsRecipe()
