/*
 * Holds a single randomValue string and prints it in toString. Unlike DsListDummy, it extends no
 * list or item type, so it carries no item fields.
 */
package com.garratro.app_wear;

public class DsShoppingListItemDummy {
    public String randomValue;

    /**
     * Default constructor
     */
    public DsShoppingListItemDummy() {
    }

    /**
     * Designated constructor
     *
     * @param randomValue
     */
    public DsShoppingListItemDummy(String randomValue) {
        super();
        this.randomValue = randomValue;
    }

    @Override
    public String toString() {
        return "DsShoppingListItemDummy{" +
                "randomValue='" + randomValue + '\'' +
                '}';
    }
}
