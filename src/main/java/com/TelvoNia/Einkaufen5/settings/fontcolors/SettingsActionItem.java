/*
 * A titled settings entry that also carries a drawable resource ID for its icon and an action ID.
 * SettingsFragment fills the action ID from its ID constants and switches on it when a row is
 * clicked.
 */
package com.TelvoNia.Einkaufen5.settings.fontcolors;

public class SettingsActionItem extends SettingsItem {

    private int iconRes;
    private int actionId;

    public SettingsActionItem(String title, int iconRes, int actionId) {
        super(title);
        this.iconRes = iconRes;
        this.actionId = actionId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

}
