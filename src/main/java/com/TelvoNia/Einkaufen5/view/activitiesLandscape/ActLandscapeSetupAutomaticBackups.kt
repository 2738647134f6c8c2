package com.TelvoNia.Einkaufen5.view.activitiesLandscape

import com.TelvoNia.Einkaufen5.view.settings.ActSetupAutomaticBackups

/**
 * Landscape-oriented variant that inherits all behaviour from ActSetupAutomaticBackups unchanged.
 */
class ActLandscapeSetupAutomaticBackups : ActSetupAutomaticBackups()
