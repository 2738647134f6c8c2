/*
 * The cashback deal service's answer for the deal list: its deals, the country they are for and
 * the address of the partner shop's page.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

import java.util.List;

public class ScondooDealGroup {
    public List<DealItem> deals;
    public String country;
    public String storeUrl;

    public ScondooDealGroup(List<DealItem> deals, String country, String storeUrl) {
        this.deals = deals;
        this.country = country;
        this.storeUrl = storeUrl;
    }
}
