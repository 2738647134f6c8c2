/*
 * Holds one recipe record for version 1 backup data, with each public field bound by Gson to the
 * JSON key in its annotation, and gives value equality over all four fields so two parsed recipes
 * with the same contents compare equal.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Recipe {

    @SerializedName("recipe")
    public String name;

    @SerializedName("servings")
    public int amountOfServings;

    @SerializedName("cook_time")
    public String cookTime;

    @SerializedName("preparation_time")
    public String prepTime;

    /**
     * The empty constructor leaves every field at its default (null strings, zero servings), so
     * Gson can create the object and then fill it from JSON.
     */
    public DsBackupVersion1Recipe() {

    }

    public DsBackupVersion1Recipe(String name, int amountOfServings, String cookTime, String prepTime) {
        this.name = name;
        this.amountOfServings = amountOfServings;
        this.cookTime = cookTime;
        this.prepTime = prepTime;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Recipe{" +
                "name='" + name + '\'' +
                ", amountOfServings=" + amountOfServings +
                ", cookTime='" + cookTime + '\'' +
                ", prepTime='" + prepTime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Recipe that = (DsBackupVersion1Recipe) o;

        if (amountOfServings != that.amountOfServings) return false;
        // Null-aware comparison: a null field matches only another null, otherwise String.equals
        // decides.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (cookTime != null ? !cookTime.equals(that.cookTime) : that.cookTime != null)
            return false;
        return prepTime != null ? prepTime.equals(that.prepTime) : that.prepTime == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order as equals; for example, with only
        // amountOfServings = 4 set, the steps give 0, 4, 124, 3844.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + amountOfServings;
        result = 31 * result + (cookTime != null ? cookTime.hashCode() : 0);
        result = 31 * result + (prepTime != null ? prepTime.hashCode() : 0);
        return result;
    }
}
