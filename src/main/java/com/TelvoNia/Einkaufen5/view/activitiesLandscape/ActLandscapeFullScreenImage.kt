package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.allItems.ActFullScreenImage

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapeFullScreenImage : ActFullScreenImage()
