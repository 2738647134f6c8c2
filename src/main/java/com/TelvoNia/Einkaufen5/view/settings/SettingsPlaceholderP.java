package com.TelvoNia.Einkaufen5.view.settings;

/**
 * Declares an empty final class holding no fields or methods.
 */
public final class SettingsPlaceholderP {
}
