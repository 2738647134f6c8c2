/*
 * Base for objects that add or remove one direction; each subclass decides where the change is
 * stored.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle;

import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

public abstract class ToggleController {
    public Direction recipe;

    public ToggleController(Direction recipe) {
        this.recipe = recipe;
    }

    public abstract void add();

    public abstract void remove();

    /**
     * Stores a changed direction: saving it again under its key or id replaces the old one.
     */
    public void update() {
        add();
    }
}
