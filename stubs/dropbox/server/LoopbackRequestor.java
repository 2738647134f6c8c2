// Part of this project's small replacement of the Dropbox API (see DropboxServer): the Dropbox SDK always builds
// https URLs without a port and pins Dropbox's certificates, so this requestor sends the SDK's requests to the
// replacement's address on this machine over plain HTTP.
package dropbox.server;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

public class LoopbackRequestor extends StandardHttpRequestor {
    private final String base;

    public LoopbackRequestor(InetSocketAddress address) {
        super(StandardHttpRequestor.Config.DEFAULT_INSTANCE);
        base = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    @Override
    protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming)
            throws IOException {
        return super.prepRequest(url.replaceFirst("^https://[^/]+", base), headers, streaming);
    }
}
