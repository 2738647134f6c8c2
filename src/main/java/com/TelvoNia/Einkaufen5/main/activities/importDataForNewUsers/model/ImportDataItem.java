/*
 * Holds one importable name and its selection flag; checkboxOn is 1 for selected and 0 otherwise,
 * and both the adapter and the activity read and write it directly.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.model;

public class ImportDataItem {

    public String name;
    public int checkboxOn;

    public ImportDataItem(String name, int checkboxOn) {
        this.name = name;
        this.checkboxOn = checkboxOn;
    }

    @Override
    public String toString() {
        return "DsImportDataForNewUsersAdapter{" +
                "name='" + name + '\'' +
                ", isCheckboxOn=" + checkboxOn +
                '}';
    }
}
