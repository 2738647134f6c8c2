package com.garratro.app_server.couchbaseAppServer;

public class AppServerURLs {
    //couch db production
    public static final String[][] SIGN_UP_URLS = {
            {"http://203.0.113.1:4985/lister_production_database/_user/",
                    "http://203.0.113.2:4985/lister_production_database/_user/"},
            {"http://203.0.113.3:4985/lister_production_database/_user/",
                    "http://203.0.113.3:4985/lister_production_database/_user/"}
    };
    public static final String[][] SESSIONS_URLS = {
            {"http://203.0.113.1:4985/lister_production_database/_session",
                    "http://203.0.113.2:4985/lister_production_database/_session"},
            {"http://203.0.113.3:4985/lister_production_database/_session",
                    "http://203.0.113.3:4985/lister_production_database/_session"}
    };
}
