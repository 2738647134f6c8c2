package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.settings.ActPreferenceDynamic

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapePreferenceDynamic : ActPreferenceDynamic()
