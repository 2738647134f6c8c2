package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

/**
 * Will get called when a user clicks on the survey card.
 */

public interface SurveyClickListener {
    /**
     * Gets called when the user clicks on the survey card.
     */
    void onClick2();
}
