/*
 * A checkable direction that can be duplicated, with both clone and copy returning a shallow copy
 * made by Object.clone.
 */
package com.TelvoNia.Einkaufen5.recipe.model.adapter;

import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

public class CouchCheckableDirection extends CheckableDirectionBase implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public CouchCheckableDirection(Direction direction, int checkBoxIsOn) {
        super(direction, checkBoxIsOn);
    }

    public CouchCheckableDirection() {

    }

    public CouchCheckableDirection copy() {
        try {
            // Shallow: the new object shares the same Direction instance, so editing its text
            // changes the original as well; checkBoxIsOn is copied by value.
            return (CouchCheckableDirection) super.clone();

        } catch (CloneNotSupportedException e) {
            // Not expected to occur, since this class implements Cloneable.
            throw new InternalError();
        }
    }

    @Override
    public String toString() {
        // The base class does not override toString, so the suffix is Object's class name and hash
        // code.
        return "DsDirectionAdapterCouch{} " +super.toString();
    }
}
