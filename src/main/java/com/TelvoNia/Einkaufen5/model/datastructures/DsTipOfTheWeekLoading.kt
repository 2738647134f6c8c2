package com.TelvoNia.Einkaufen5.model.datastructures

// Stub for Loading
class DsTipOfTheWeekLoading : DsAdapterParentCashbackDealPreview()
