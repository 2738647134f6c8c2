/*
 * Unit with an added numeric localId, given together with name and checkBoxIsOn at construction;
 * toString prints the id before the Unit fields.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.state;

public class LocalUnit extends Unit{

    public long localId;

    public LocalUnit(String name, int checkBoxIsOn, long localId) {
        super(name, checkBoxIsOn);
        this.localId = localId;
    }

    @Override
    public String toString() {
        return "DsUnitLocal{" +
                "id=" + localId +
                "} " + super.toString();
    }
}
