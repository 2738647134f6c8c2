package com.TelvoNia.Einkaufen5.util

/** The name under which part of the app reads AppSettings. */
typealias AppSettingsAccessor = AppSettings
