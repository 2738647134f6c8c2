/*
 * Extends DsList with a long id and a long fkShop. It has no no-argument constructor, so every
 * instance needs at least name, sortOrder, type and id.
 */
package com.garratro.app_wear;

public class DsListLocal extends DsList {
    public long id;
    public long fkShop;

    /**
     * Designated constructor
     *
     * @param name
     * @param sortOrder
     * @param type
     * @param id
     * @param fkShop
     */
    public DsListLocal(String name, int sortOrder, int type, long id, long fkShop) {
        super(name, sortOrder, type);
        this.id = id;
        this.fkShop = fkShop;
    }

    /**
     * Designated constructor
     *
     * @param name
     * @param sortOrder
     * @param type
     * @param id
     */
    public DsListLocal(String name, int sortOrder, int type, long id) {
        // This overload leaves fkShop at 0, which toString then prints as fkShop=0.
        super(name, sortOrder, type);
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsListLocal{" +
                "id=" + id +
                ", fkShop=" + fkShop +
                "} " + super.toString();
    }
}
