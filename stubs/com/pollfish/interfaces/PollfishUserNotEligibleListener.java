// A stand-in for the Pollfish survey SDK (a survey service no registry serves): the listener told that the user gets
// no survey.
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
