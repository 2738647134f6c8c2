// This project's small replacement of the Dropbox API for the app's automatic backups: Dropbox itself can't be had.
// A loopback HTTP server that answers the two calls the app makes through the Dropbox SDK, files/upload (the
// content host) and users/get_current_account (the api host), for the access tokens it has issued, and keeps the
// uploaded files under a folder on this machine. The SDK reaches it through the host and request settings that
// getHost() and getRequestConfig() give (see LoopbackRequestor).
package dropbox.server;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class DropboxServer {
    private final ObjectMapper mapper = new ObjectMapper();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final File root;
    private HttpServer server;

    /** @param root the folder that holds the uploaded files, one account's Dropbox */
    public DropboxServer(File root) {
        this.root = root;
    }

    public DropboxServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/2/files/upload", this::upload);
        server.createContext("/2/users/get_current_account", this::currentAccount);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Issues an access token, as the sign-in at Dropbox would. */
    public String newAccessToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        String token = hex(bytes);
        tokens.add(token);
        return token;
    }

    /** The Dropbox hosts, all answered by this server through getRequestConfig's requestor. */
    public DbxHost getHost() {
        return new DbxHost("localhost", "localhost", "localhost", "localhost");
    }

    public DbxRequestConfig getRequestConfig() {
        return DbxRequestConfig.newBuilder("dropbox-replacement")
                .withHttpRequestor(new LoopbackRequestor(server.getAddress())).build();
    }

    /** The stored file at a Dropbox path such as "/backup.txt", or null. */
    public File getFile(String path) {
        File file = new File(root, path);
        return file.isFile() ? file : null;
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7))) {
            return true;
        }
        Map<String, Object> error = new LinkedHashMap<>();
        error.put(".tag", "invalid_access_token");
        respond(exchange, 401, errorBody("invalid_access_token/", error));
        return false;
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        JsonNode arg = mapper.readTree(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg"));
        String path = arg.path("path").asText();
        JsonNode modeNode = arg.path("mode");
        String mode = modeNode.isTextual() ? modeNode.asText() : modeNode.path(".tag").asText("add");
        File target = new File(root, path);
        if (!path.startsWith("/") || path.endsWith("/") || path.contains("..")) {
            Map<String, Object> reason = new LinkedHashMap<>();
            reason.put(".tag", "malformed_path");
            respond(exchange, 409, errorBody("path/malformed_path/", pathError(reason)));
            return;
        }
        if (target.exists() && !"overwrite".equals(mode)) {
            Map<String, Object> conflict = new LinkedHashMap<>();
            conflict.put(".tag", "file");
            Map<String, Object> reason = new LinkedHashMap<>();
            reason.put(".tag", "conflict");
            reason.put("conflict", conflict);
            respond(exchange, 409, errorBody("path/conflict/file/", pathError(reason)));
            return;
        }
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        try (InputStream in = exchange.getRequestBody()) {
            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String modified = format.format(new Date(target.lastModified()));
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("name", target.getName());
        metadata.put("id", "id:" + hex(digest(path.toLowerCase())).substring(0, 22));
        metadata.put("client_modified", modified);
        metadata.put("server_modified", modified);
        metadata.put("rev", hex(digest(path + target.lastModified() + target.length())).substring(0, 16));
        metadata.put("size", target.length());
        metadata.put("path_lower", path.toLowerCase());
        metadata.put("path_display", path);
        respond(exchange, 200, metadata);
    }

    private void currentAccount(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        String token = exchange.getRequestHeaders().getFirst("Authorization").substring(7);
        String id = hex(digest(token));
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("given_name", "Local");
        name.put("surname", "User");
        name.put("familiar_name", "Local");
        name.put("display_name", "Local User");
        name.put("abbreviated_name", "LU");
        Map<String, Object> type = new LinkedHashMap<>();
        type.put(".tag", "basic");
        Map<String, Object> rootInfo = new LinkedHashMap<>();
        rootInfo.put(".tag", "user");
        rootInfo.put("root_namespace_id", id.substring(0, 10));
        rootInfo.put("home_namespace_id", id.substring(0, 10));
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("account_id", "dbid:" + id.substring(0, 35));
        account.put("name", name);
        account.put("email", "user@localhost");
        account.put("email_verified", true);
        account.put("disabled", false);
        account.put("locale", "de");
        account.put("referral_link", "http://localhost/referrals");
        account.put("is_paired", false);
        account.put("account_type", type);
        account.put("root_info", rootInfo);
        respond(exchange, 200, account);
    }

    private static Map<String, Object> pathError(Map<String, Object> reason) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put(".tag", "path");
        error.put("reason", reason);
        error.put("upload_session_id", "");
        return error;
    }

    private static Map<String, Object> errorBody(String summary, Map<String, Object> error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error_summary", summary);
        body.put("error", error);
        return body;
    }

    private void respond(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
