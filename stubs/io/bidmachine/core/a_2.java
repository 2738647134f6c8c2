// Stand-in for the BidMachine SDK's logger (not served): typedvalue's readers log the errors they swallow through it.
package io.bidmachine.core;

import android.util.Log;

public class a_2 {
    private static final String TAG = "BidMachine";

    /** Logs [throwable]. */
    public static void t(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
