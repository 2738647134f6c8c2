/*
 * Holds a date string and an integer density on top of DsShoppingListsSlidingMenu. Its toString
 * prints both values and then appends the superclass's own toString text.
 */
package com.garratro.app_server.rating;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class DsOverviewRating extends DsShoppingListsSlidingMenu {

    public String date;
    public int density;

    /**
     * Default constructor
     */
    public DsOverviewRating() {
    }

    /**
     * Designated constructor
     *
     * @param date
     * @param density
     */
    public DsOverviewRating(String date, int density) {
        // The no-argument constructor leaves date null and density 0; this one sets both public
        // fields, which callers may also assign directly.
        super();

        this.date = date;
        this.density = density;
    }

    @Override
    public String toString() {
        return "DsOverviewRating{" +
                "date='" + date + '\'' +
                ", density=" + density +
                "} " + super.toString();
    }
}
