// A stand-in for the Pollfish survey SDK (a survey service no registry serves): it shows no survey, so none of the
// listeners given is ever called.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public final class PollFish {

    private PollFish() {
    }

    public static void initWith(Activity activity, ParamsBuilder params) {
    }

    public static void show() {
    }

    public static void hide() {
    }

    /** The survey settings, which no survey is shown with. */
    public static class ParamsBuilder {
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener listener) {
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
