/*
 * Empty subclass of DsOverviewShoppingList, adding no members, only a distinct type.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsVeldaRix : DsOverviewShoppingList()
