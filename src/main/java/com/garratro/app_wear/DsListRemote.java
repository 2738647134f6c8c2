/*
 * Extends DsList with two cloud identifiers, set by the constructors and shown ahead of the
 * parent's text in toString.
 */
package com.garratro.app_wear;

public class DsListRemote extends DsList {
    public String cloudId;
    public String cloudIdShop;

    public DsListRemote(String name, int layout, int strategyMapper, String cloudId, String cloudIdShop) {
        super(name, layout, strategyMapper);
        this.cloudId = cloudId;
        this.cloudIdShop = cloudIdShop;
    }

    /**
     * Leaves cloudIdShop null, so toString prints cloudIdShop='null' for lists built this way.
     */
    public DsListRemote(String name, int layout, int strategyMapper, String cloudId) {
        super(name, layout, strategyMapper);
        this.cloudId = cloudId;
    }

    /**
     * Appends the parent's toString after a space following the closing brace.
     */
    @Override
    public String toString() {
        return "DsListRemote{" +
                "cloudId='" + cloudId + '\'' +
                ", cloudIdShop='" + cloudIdShop + '\'' +
                "} " + super.toString();
    }
}
