// Part of this project's small replacement of the Dropbox API (see DropboxServer): the Dropbox SDK always builds
// https URLs and pins Dropbox's certificates, so this requestor sends the SDK's requests to the replacement on
// this machine over plain HTTP.
package dropbox.server;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;
import java.net.HttpURLConnection;

public class LoopbackRequestor extends StandardHttpRequestor {
    public LoopbackRequestor() {
        super(StandardHttpRequestor.Config.DEFAULT_INSTANCE);
    }

    @Override
    protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming)
            throws IOException {
        return super.prepRequest(url.replaceFirst("^https://", "http://"), headers, streaming);
    }
}
