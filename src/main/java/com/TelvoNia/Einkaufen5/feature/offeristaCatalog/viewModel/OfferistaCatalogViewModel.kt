/*
 * Declares a view model that inherits everything from CashbackDealsViewModel and adds nothing.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

class OfferistaCatalogViewModel : CashbackDealsViewModel()
