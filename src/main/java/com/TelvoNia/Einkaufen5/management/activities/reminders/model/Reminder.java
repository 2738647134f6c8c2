/*
 * A reminder for a shopping list: when (the picked date and time, and their millis), for which
 * list (name and local key), whether it is on (enabled 1) and whether it repeats weekly
 * (recurring 1).
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders.model;

public class Reminder {

    public int id;
    public String listName;
    public long fk;
    public int year;
    /**
     * Zero-based, as Calendar and DatePicker count months.
     */
    public int month;
    public int day;
    public int hour;
    public int minute;
    public long time;
    public int enabled;
    public int recurring;

    public Reminder() {
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void setTimeMillis(long time) {
        this.time = time;
    }
}
