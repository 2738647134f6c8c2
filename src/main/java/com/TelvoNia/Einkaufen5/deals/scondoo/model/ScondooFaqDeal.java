/*
 * Marker subtype that AdapterScondooAbstract maps to the FAQ row layout.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

/**
 * Entry that is shown as the FAQ row in the deals list.
 */
public class ScondooFaqDeal extends ScondooDeal {

    public ScondooFaqDeal() {
        super();
    }

}
