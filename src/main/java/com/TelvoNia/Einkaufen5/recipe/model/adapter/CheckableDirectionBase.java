/*
 * Wraps a direction together with a checkbox state so that a list can show directions that can be
 * ticked off.
 */
package com.TelvoNia.Einkaufen5.recipe.model.adapter;

import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class CheckableDirectionBase implements Cloneable{
    public Direction direction;
    @JsonIgnore
    public int checkBoxIsOn;

    public CheckableDirectionBase() {
        super();
    }

    public CheckableDirectionBase(Direction direction, int checkBoxIsOn) {
        super();

        this.direction = direction;
        this.checkBoxIsOn = checkBoxIsOn;
    }
}
