package com.TelvoNia.Einkaufen5.view.deals;

public final class DealsRegistry {
}
