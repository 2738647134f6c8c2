package com.TelvoNia.Einkaufen5.util.view

/** The name under which part of the app reads util.ConnectivityChecker. */
typealias ConnectivityHelper = com.TelvoNia.Einkaufen5.util.ConnectivityChecker
