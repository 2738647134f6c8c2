// This project's small replacement of Couchbase Lite for the callers here: the address of the sync server.
package com.couchbase.lite;

import java.net.URI;

public class URLEndpoint implements Endpoint {
    private final URI url;

    public URLEndpoint(URI url) {
        this.url = url;
    }

    URI url() {
        return url;
    }
}
