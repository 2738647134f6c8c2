// This project's small replacement of Couchbase Lite for the callers here.
package com.couchbase.lite;

public interface Endpoint {
}
