package com.TelvoNia.Einkaufen5.view.activitiesReversePortrait

import com.TelvoNia.Einkaufen5.view.deals.ActCatalogs

/**
 * Activity to show the catalogs in reverse portrait orientation.
 */
class ActReversePortraitCatalogs : ActCatalogs()
