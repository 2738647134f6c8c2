package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.deals.ActCashbackDeals

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapeCashbackDeals : ActCashbackDeals()
