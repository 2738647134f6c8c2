/*
 * Unit that also carries a couchId, serialized as "couchId" next to the inherited name.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.state;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO for a unit from the couchdb database.
 */

public class CouchUnit extends Unit{

    @JsonProperty("couchId")
    public String couchId;

    public CouchUnit(){}

    /**
     * Copies only name and couchId; checkBoxIsOn of the new object stays 0 whatever the source
     * held.
     */
    public CouchUnit(CouchUnit dsIngredientFromCouch) {
        super(dsIngredientFromCouch.name);
        this.couchId = dsIngredientFromCouch.couchId;
    }

    public CouchUnit(String name, String couchId) {
        super(name);
        this.couchId = couchId;
    }

    @Override
    public String toString() {
        return "DsUnitCouch{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
