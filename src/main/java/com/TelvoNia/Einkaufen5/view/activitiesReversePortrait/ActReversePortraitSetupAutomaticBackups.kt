package com.TelvoNia.Einkaufen5.view.activitiesReversePortrait

import com.TelvoNia.Einkaufen5.view.settings.ActSetupAutomaticBackups

/**
 * Reverse-portrait variant that inherits all behaviour from ActSetupAutomaticBackups unchanged.
 */
class ActReversePortraitSetupAutomaticBackups : ActSetupAutomaticBackups()
