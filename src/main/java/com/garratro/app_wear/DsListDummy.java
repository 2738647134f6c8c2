/*
 * DsList with one extra randomValue string. Its constructor calls the no-argument DsList
 * constructor, so name is null and sortOrder and type are 0.
 */
package com.garratro.app_wear;

public class DsListDummy extends DsList {
    public String randomValue;

    /**
     * Default constructor
     */
    public DsListDummy() {
    }

    /**
     * Designated constructor
     *
     * @param randomValue
     */
    public DsListDummy(String randomValue) {
        super();
        this.randomValue = randomValue;
    }

    @Override
    public String toString() {
        return "DsListDummy{" +
                "randomValue='" + randomValue + '\'' +
                "} " + super.toString();
    }
}
