package com.TelvoNia.Einkaufen5.util

/** The name under which part of the app reads ConnectivityChecker. */
typealias ConnectivityHelper = ConnectivityChecker
