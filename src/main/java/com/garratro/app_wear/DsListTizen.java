package com.garratro.app_wear;

/**
 * A shopping list as the Tizen watch sends it: its id and its name.
 */
public class DsListTizen {

    public String id;

    public String name;

    /**
     * Default constructor
     */
    public DsListTizen() {
    }
}
