package com.TelvoNia.Einkaufen5.view.activitiesReversePortrait

import com.TelvoNia.Einkaufen5.view.settings.ActPreferenceShoppingListSortOrderOverride

/**
 * The same screen in reverse portrait orientation, which the manifest sets.
 */
class ActReversePortraitPreferenceShoppingListSortOrderOverride : ActPreferenceShoppingListSortOrderOverride()
