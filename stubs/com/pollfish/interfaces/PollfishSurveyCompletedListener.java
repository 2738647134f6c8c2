// A stand-in for the Pollfish survey SDK (a survey service no registry serves): the listener of a completed survey.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice);
}
