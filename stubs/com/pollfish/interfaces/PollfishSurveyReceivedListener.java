// A stand-in for the Pollfish survey SDK (a survey service no registry serves): the listener of a received survey.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}
