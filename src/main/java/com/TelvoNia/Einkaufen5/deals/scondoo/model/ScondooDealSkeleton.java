/*
 * Marker subtype with no fields of its own; AdapterScondooAbstract gives any instance the skeleton
 * row type.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

public class ScondooDealSkeleton extends ScondooDeal {

    public ScondooDealSkeleton() {
        super();
    }

    @Override
    public String toString() {
        return "DsScondooDealSkeleton{} " + super.toString();
    }
}
