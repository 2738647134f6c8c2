package com.TelvoNia.Einkaufen5.model.datastructures

// Stub für Fehler
class DsTipOfTheWeekError() : DsAdapterParentCashbackDealPreview()
