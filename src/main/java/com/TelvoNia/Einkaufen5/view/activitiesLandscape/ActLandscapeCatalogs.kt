package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.deals.ActCatalogs

/**
 * Activity to show the catalogs in landscape orientation.
 */
class ActLandscapeCatalogs : ActCatalogs()
