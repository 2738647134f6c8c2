/*
 * Base record for a shopping list with a name, a sort order and an integer type. The local, couch
 * and dummy variants extend it and add their own identifiers.
 */
package com.garratro.app_wear;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DsList {

    @JsonProperty("name")
    public String name;

    @JsonProperty("sortOrder")
    public int sortOrder;

    @JsonProperty("type")
    public int type;

    /**
     * Default constructor
     */
    public DsList() {
    }

    /**
     * Designated constructor
     *
     * @param name
     * @param sortOrder
     * @param type
     */
    public DsList(String name, int sortOrder, int type) {
        // The no-argument constructor leaves name null and both ints 0, which is what subclasses
        // get when they call super() without arguments.
        super();
        this.name = name;
        this.sortOrder = sortOrder;
        this.type = type;
    }

    @Override
    public String toString() {
        return "DsList{" +
                "name='" + name + '\'' +
                ", sortOrder=" + sortOrder +
                ", type=" + type +
                '}';
    }


}
