package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * anonymous is a Boolean that may be null. profile is a free string with no fixed set of values.
 */
public class Ruleengine {

    @a_2
    private Boolean anonymous;
    @a_2
    private String profile;

    /**
     * 
     * @return
     *     The anonymous
     */
    public Boolean getAnonymous() {
        return anonymous;
    }

    /**
     * 
     * @return
     *     The profile
     */
    public String getProfile() {
        return profile;
    }

    /**
     * 
     * @param anonymous
     *     The anonymous
     */
    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * 
     * @param profile
     *     The profile
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

}
