/*
 * Holds two boxed Boolean switches, indoorFallback and useGooglePlay, so an unset value is null
 * rather than false. Code reading them must handle null explicitly, since unboxing null in a
 * condition throws NullPointerException.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class Location {

    @a_2
    private Boolean indoorFallback;
    @a_2
    private Boolean useGooglePlay;

    /**
     * 
     * @return
     *     The indoorFallback
     */
    public Boolean getIndoorFallback() {
        return indoorFallback;
    }

    /**
     * 
     * @return
     *     The useGooglePlay
     */
    public Boolean getUseGooglePlay() {
        return useGooglePlay;
    }

    /**
     * 
     * @param indoorFallback
     *     The indoorFallback
     */
    public void setIndoorFallback(Boolean indoorFallback) {
        this.indoorFallback = indoorFallback;
    }

    /**
     * 
     * @param useGooglePlay
     *     The useGooglePlay
     */
    public void setUseGooglePlay(Boolean useGooglePlay) {
        this.useGooglePlay = useGooglePlay;
    }

}
