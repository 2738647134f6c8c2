/*
 * Carries no data; only its subtype marks this preview item apart.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsAwinError : DsAdapterParentCashbackDealPreview()
