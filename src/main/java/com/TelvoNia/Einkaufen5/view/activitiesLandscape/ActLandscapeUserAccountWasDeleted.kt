package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.misc.ActUserAccountWasDeleted

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapeUserAccountWasDeleted : ActUserAccountWasDeleted()
