package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * This is the root of the configuration tree. Any level may be null, so a chain such as
 * getConfiguration().getLogging().getActive() fails if either of the intermediate objects is
 * unset.
 */
public class ConfigSetup {

    @a_2
    private Authentication authentication;
    @a_2
    private BackendFeed backendFeed;
    @a_2
    private Configuration configuration;
    @a_2
    private General general;
    @a_2
    private Tasks tasks;

    /**
     * 
     * @return
     *     The authentication
     */
    public Authentication getAuthentication() {
        return authentication;
    }

    /**
     * 
     * @return
     *     The backendFeed
     */
    public BackendFeed getBackendFeed() {
        return backendFeed;
    }

    /**
     * 
     * @return
     *     The configuration
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * 
     * @return
     *     The general
     */
    public General getGeneral() {
        return general;
    }

    /**
     * 
     * @return
     *     The tasks
     */
    public Tasks getTasks() {
        return tasks;
    }

    /**
     * 
     * @param authentication
     *     The authentication
     */
    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * 
     * @param backendFeed
     *     The backendFeed
     */
    public void setBackendFeed(BackendFeed backendFeed) {
        this.backendFeed = backendFeed;
    }

    /**
     * 
     * @param configuration
     *     The configuration
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * 
     * @param general
     *     The general
     */
    public void setGeneral(General general) {
        this.general = general;
    }

    /**
     * 
     * @param tasks
     *     The tasks
     */
    public void setTasks(Tasks tasks) {
        this.tasks = tasks;
    }

}
