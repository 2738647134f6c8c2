/*
 * Mutable holder for one menu entry, with an ID, a name, an icon, a visibility flag and a sort
 * position, all as public fields. Its natural ordering looks only at sortOrder. Sorting a list of
 * these therefore puts lower sortOrder first. Two entries with equal sortOrder compare as 0 even
 * when their other fields differ.
 */
package com.TelvoNia.Einkaufen5.settings.fontcolors;

import android.graphics.drawable.Drawable;

public class SettingsMenuItem implements Comparable<SettingsMenuItem> {

    public int itemId;
    public String name;
    public Drawable icon;
    public boolean visible;
    public int sortOrder;

    public SettingsMenuItem(int itemId, String name, Drawable icon, boolean visible, int sortOrder) {
        this.itemId = itemId;
        this.name = name;
        this.icon = icon;
        this.visible = visible;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compareTo(SettingsMenuItem another) {
        return compareBySortOrder(another);
    }

    /**
     * @param another Item to compare with
     * @return Order for sorting items by sortOrder
     */
    public int compareBySortOrder(SettingsMenuItem another) {
        // Boxing to Integer and using compareTo avoids the overflow a plain subtraction could hit.
        // For example, 3 against 5 gives a negative result, so the entry with 3 sorts first.
        return ((Integer) sortOrder).compareTo(another.sortOrder);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DsMenuItem{");
        sb.append("item=").append(itemId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", icon=").append(icon);
        sb.append(", isVisible=").append(visible);
        sb.append(", sortOrder=").append(sortOrder);
        sb.append('}');
        return sb.toString();
    }

}
