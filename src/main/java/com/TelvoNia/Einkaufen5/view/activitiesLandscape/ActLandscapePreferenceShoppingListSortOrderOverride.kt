package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.settings.ActPreferenceShoppingListSortOrderOverride

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapePreferenceShoppingListSortOrderOverride : ActPreferenceShoppingListSortOrderOverride()
