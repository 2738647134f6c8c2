package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.misc.ActPasswordChanged

/**
 * The same screen in landscape orientation, which the manifest sets.
 */
class ActLandscapePasswordChanged : ActPasswordChanged()
