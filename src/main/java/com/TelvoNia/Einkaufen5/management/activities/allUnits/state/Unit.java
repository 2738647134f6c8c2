/*
 * Plain unit record mapped to and from JSON by Jackson. Only name is written, under the key
 * "name"; checkBoxIsOn is left out of JSON and lives only in memory. copy and clone both return a
 * shallow field-by-field copy made by Object.clone.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Unit implements Cloneable{

    @JsonProperty("name")
    public String name;
    @JsonIgnore
    public int checkBoxIsOn;


    public Unit(){
    }

    public Unit(String name,int checkBoxIsOn){
        this.name = name;
        this.checkBoxIsOn = checkBoxIsOn;
    }

    public Unit(String name){
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public Unit copy() {
        Unit copy;
        try {
            // Unit implements Cloneable, so super.clone cannot throw here; the catch only
            // satisfies the checked exception.
            copy = (Unit) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return copy;
    }

    @Override
    public String toString() {
        return "DsUnit{" +
                "name='" + name + '\'' +
                ", checkBoxIsOn=" + checkBoxIsOn +
                '}';
    }
}
