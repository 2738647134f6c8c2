/*
 * Models a recipe as a mutable Jackson-mapped object whose fields start as empty strings, zero, or
 * "recipe" for type. It can be built empty and filled field by field, which is what Jackson does
 * through the no-argument constructor, or filled all at once through the secondary constructor.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import extensions.EMPTY

/**
 * Data structure for recipe object.
 *
 * @property type Defaults to "recipe"
 */
open class DsRecipe() : Cloneable {
    @JsonProperty("cookTime")
    var cookTime = String.EMPTY

    @JsonProperty("id")
    var id = String.EMPTY

    @JsonProperty("name")
    var name = String.EMPTY

    @JsonProperty("preparationTime")
    var preparationTime = String.EMPTY

    @JsonProperty("type")
    var type = "recipe"

    @JsonProperty("channels")
    var channels = String.EMPTY

    @JsonProperty("noOfServings")
    var noOfServings: Int = 0

    @JsonProperty("sortOrder")
    var sortOrder: Int = 0

    @JsonProperty("timestampPictureUpdate")
    var timestampPictureUpdate: Long = 0L

    /**
     * Runs the no-argument constructor first so every default is set, then overwrites all nine
     * properties; parameter order differs from declaration order.
     */
    constructor(
        cookTime: String,
        id: String,
        name: String,
        noOfServings: Int,
        preparationTime: String,
        sortOrder: Int,
        timestampPictureUpdate: Long,
        type: String,
        channels: String,
    ) : this() {
        this.cookTime = cookTime
        this.id = id
        this.name = name
        this.noOfServings = noOfServings
        this.preparationTime = preparationTime
        this.sortOrder = sortOrder
        this.timestampPictureUpdate = timestampPictureUpdate
        this.type = type
        this.channels = channels
    }

    /**
     * Object.clone copies each field shallowly, and since all fields are strings or primitives the
     * copy changes independently. The cast also holds for subclasses, because clone keeps the
     * runtime class.
     */
    public override fun clone(): DsRecipe {
        return super.clone() as DsRecipe
    }

    /**
     * Quotes string values, prints numbers bare, and follows constructor-parameter order.
     */
    override fun toString(): String {
        return "DsRecipe(" +
                "cookTime='$cookTime'" +
                ", id='$id'" +
                ", name='$name'" +
                ", noOfServings=$noOfServings" +
                ", preparationTime='$preparationTime'" +
                ", sortOrder=$sortOrder" +
                ", timestampPictureUpdate=$timestampPictureUpdate" +
                ", type='$type'" +
                ", channels='$channels'" +
                ")"
    }

}
