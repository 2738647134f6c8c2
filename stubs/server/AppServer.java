// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine.
// It serves POST /LookUpBarcode/ the way the app's client speaks to it: the request is the URL-safe
// Base64 of {"k","v"}, where k is an AES-128 key encrypted with RSA-OAEP (SHA-1) for the server's
// key and v is {"barcode":"..."} encrypted with that key (AES/CBC/PKCS5, zero IV); the body may
// arrive as a JSON string literal. The reply is a JSON array of the product names that the
// products file lists for the barcode, encrypted the same way for the client's key.
// The server makes its own key pair and the client's at start; pointAppHere() sets the app's
// settings (system properties) to this server's address and to those keys, and the app's sync
// server address (SyncServer.SETTING_URL) to the sync server's replacement.
// Routes sit in one map, so further endpoints of the app's server can be added beside this one;
// AccountRoutes adds the accounts, sessions, groups and push registrations. GET /generate_204
// answers the app's connectivity check (GstaticApiClient) with an empty 204. The sync server's
// replacement (SyncServer) runs beside it on a port of its own, on AccountRoutes' sessions and groups.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    /** Settings the app reads for its server's address and keys. */
    public static final String SETTING_URL = "lister.server.url";
    public static final String SETTING_SERVER_PUBLIC_KEY = "lister.server.publicKey";
    public static final String SETTING_CLIENT_PRIVATE_KEY = "lister.client.privateKey";
    public static final String SETTING_CONNECTIVITY_CHECK_URL = "connectivity.check.url";

    /** A handler gets the request body and returns the response body. */
    public interface Route {
        String handle(String body) throws Exception;
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final HttpServer http;
    private final KeyPair serverKeys;
    private final KeyPair clientKeys;
    private final Map<String, List<String>> products;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final SyncServer sync;

    private AppServer(int port, Path productsFile) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        serverKeys = generator.generateKeyPair();
        clientKeys = generator.generateKeyPair();
        products = readProducts(productsFile);
        routes.put("/LookUpBarcode/", this::lookUpBarcode);
        AccountRoutes accounts = new AccountRoutes();
        accounts.register(routes);
        sync = new SyncServer(accounts);
        accounts.sync = sync;
        new CashbackRoutes(body -> decrypt(body, serverKeys.getPrivate())).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the loopback address; port 0 picks a free one. */
    public static AppServer start(int port, Path productsFile) throws IOException, GeneralSecurityException {
        return new AppServer(port, productsFile);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void pointAppHere() {
        System.setProperty(SETTING_URL, url());
        System.setProperty(SETTING_CONNECTIVITY_CHECK_URL, url());
        System.setProperty(SETTING_SERVER_PUBLIC_KEY, base64(serverKeys.getPublic()));
        System.setProperty(SETTING_CLIENT_PRIVATE_KEY, base64(clientKeys.getPrivate()));
        System.setProperty(SyncServer.SETTING_URL, sync.url());
    }

    public void stop() {
        http.stop(0);
        sync.stop();
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/products.tsv"));
        System.out.println("Serving on " + server.url() + ", sync on " + server.sync.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("/generate_204".equals(exchange.getRequestURI().getPath())) {
            // The app's connectivity check: an empty 204 means online.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        Route route = routes.get(exchange.getRequestURI().getPath());
        int status;
        byte[] out;
        boolean get = "GET".equals(exchange.getRequestMethod());
        if (route == null || !get && !"POST".equals(exchange.getRequestMethod())) {
            status = 404;
            out = new byte[0];
        } else {
            try {
                // A GET route gets the raw query string as its body; a null answer is a 404.
                String body = get ? String.valueOf(exchange.getRequestURI().getRawQuery())
                        : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = route.handle(body);
                out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                status = answer == null ? 404 : 200;
            } catch (Exception e) {
                status = 400;
                out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String lookUpBarcode(String body) throws Exception {
        JsonNode request = MAPPER.readTree(decrypt(body, serverKeys.getPrivate()));
        List<String> names = products.getOrDefault(request.get("barcode").asText(), new ArrayList<>());
        return encrypt(MAPPER.writeValueAsString(names), clientKeys.getPublic());
    }

    /** Reads {"k","v"} from the (possibly quoted) URL-safe Base64 body and decrypts v. */
    private static String decrypt(String body, PrivateKey key) throws Exception {
        String text = body.trim();
        if (text.startsWith("\"")) text = MAPPER.readValue(text, String.class);
        JsonNode payload = MAPPER.readTree(Base64.getUrlDecoder().decode(text));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(payload.get("k").asText()));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
        return new String(aes.doFinal(Base64.getDecoder().decode(payload.get("v").asText())), StandardCharsets.UTF_8);
    }

    /** The reverse of decrypt, for the given public key; the result is not quoted. */
    private static String encrypt(String message, PublicKey key) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey aesKey = generator.generateKey();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(new byte[16]));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Map<String, String> payload = new HashMap<>();
        payload.put("k", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getEncoded())));
        payload.put("v", Base64.getEncoder().encodeToString(aes.doFinal(message.getBytes(StandardCharsets.UTF_8))));
        return Base64.getUrlEncoder().encodeToString(MAPPER.writeValueAsBytes(payload));
    }

    /** Lines of "barcode TAB product name"; a barcode may have several lines. */
    private static Map<String, List<String>> readProducts(Path file) throws IOException {
        Map<String, List<String>> map = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t", 2);
            if (parts.length == 2) map.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(parts[1].trim());
        }
        return map;
    }

    private static String base64(Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }
}
