/*
 * A checkable direction with the same shallow copy behaviour as the couch variant. Its string form
 * shows the wrapped direction and the checkbox state.
 */
package com.TelvoNia.Einkaufen5.recipe.model.adapter;

import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

public class CheckableDirection extends CheckableDirectionBase implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so both methods give the same shallow copy.
        return copy();
    }

    public CheckableDirection(Direction direction, int checkBoxIsOn) {
        super(direction, checkBoxIsOn);
    }

    public CheckableDirection copy() {
        try {
            // The copy and the original share one Direction object; only checkBoxIsOn is
            // independent.
            return (CheckableDirection) super.clone();

        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because the class implements Cloneable.
            throw new InternalError();
        }
    }

    @Override
    public String toString() {
        return "DsDirectionAdapter [dsDirection=" + direction + ", checkBoxIsOn=" + checkBoxIsOn + "]";
    }

}
