/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleTracker instance = new LifecycleTracker();

    private int started;

    static LifecycleTracker getInstance() {
        return instance;
    }

    boolean isInForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
