/*
 * Wraps a single boxed testmode flag with three possible states: true, false, or null when never
 * set. A plain if on the getter throws when the value is null.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class Runmode {

    @a_2
    private Boolean testmode;

    /**
     * 
     * @return
     *     The testmode
     */
    public Boolean getTestmode() {
        return testmode;
    }

    /**
     * 
     * @param testmode
     *     The testmode
     */
    public void setTestmode(Boolean testmode) {
        this.testmode = testmode;
    }

}
