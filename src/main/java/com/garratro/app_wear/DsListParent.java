/*
 * Groups the local lists, the couch lists and one DsListDummy into a single object whose toString
 * prints all three.
 */
package com.garratro.app_wear;

import java.util.ArrayList;

public class DsListParent {
    public ArrayList<DsListLocal> listsLocal;
    public ArrayList<DsListCouch> listsCouch;
    public DsListDummy dsListDummy;

    /**
     * Default constructor
     */
    public DsListParent() {
    }

    /**
     * Designated constructor
     *
     * @param listsLocal
     * @param listsCouch
     * @param dsListDummy
     */
    public DsListParent(ArrayList<DsListLocal> listsLocal, ArrayList<DsListCouch> listsCouch, DsListDummy dsListDummy) {
        super();
        // The lists are stored by reference, not copied, so later additions or removals on the
        // caller's ArrayList objects are visible here. The no-argument constructor leaves all
        // three fields null.
        this.listsLocal = listsLocal;
        this.listsCouch = listsCouch;
        this.dsListDummy = dsListDummy;
    }

    @Override
    public String toString() {
        return "DsListParent{" +
                "listsLocal=" + listsLocal +
                ", listsCouch=" + listsCouch +
                ", dsListDummy=" + dsListDummy +
                '}';
    }
}
