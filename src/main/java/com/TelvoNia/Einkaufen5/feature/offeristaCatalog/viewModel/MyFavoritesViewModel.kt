/*
 * Adds nothing to CashbackDealsViewModel; the factory creates it for type MyFavorites.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

class MyFavoritesViewModel : CashbackDealsViewModel()
