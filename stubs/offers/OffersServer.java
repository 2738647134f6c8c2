// Stand-in for the brochure and offers service and its tracking, which can't be had: a small HTTP
// server on this machine that serves the brochures in a JSON file given to it, read at each request
// (an array of offers in the shape the app reads; none unless given). GET /offers answers {"result":{"total","offers"}},
// filtered by search (title or company title), company_id, industry_id (an offer's optional
// "industryId") and visible_from (offers valid from that time on), paged by limit "offset,count";
// GET /offers/brochures/{id} answers one offer;
// GET /location answers the position given at start; POST /trackings accepts any event.
// pointAppHere() sets the settings that point the app's offers and tracking clients here.
package offers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OffersServer {
    public static final String SETTING_DELIVERY_URL = "offerista.delivery.url";
    public static final String SETTING_TRACKING_URL = "offerista.tracking.url";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /** The port that pointAppHere last pointed the app at; the app builds its clients once a process. */
    private static int pointedPort = 0;
    /** The server running on that port, if any; a later start with port 0 serves its file there. */
    private static OffersServer running;
    private final HttpServer http;
    private volatile Path brochuresFile;
    private final String latitude;
    private final String longitude;

    private OffersServer(int port, Path brochuresFile, String latitude, String longitude) throws IOException {
        this.brochuresFile = brochuresFile;
        this.latitude = latitude;
        this.longitude = longitude;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server on the loopback address; port 0 takes the port that the app was pointed at
     * before in this process, else a free one, and while a server still runs there, that server
     * serves the given file from now on.
     */
    public static OffersServer start(int port, Path brochuresFile, String latitude, String longitude) throws IOException {
        if (port == 0 && running != null) {
            running.brochuresFile = brochuresFile;
            return running;
        }
        running = new OffersServer(port == 0 ? pointedPort : port, brochuresFile, latitude, longitude);
        return running;
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void pointAppHere() {
        pointedPort = http.getAddress().getPort();
        System.setProperty(SETTING_DELIVERY_URL, url());
        System.setProperty(SETTING_TRACKING_URL, url());
    }

    public void stop() {
        if (running == this) running = null;
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        OffersServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                args.length > 1 ? Paths.get(args[1]) : null, "50.976", "11.230");
        System.out.println("Serving on " + server.url());
    }

    /** The brochures in the file as it is now, so brochures put there later are served too. */
    private List<JsonNode> offers() {
        List<JsonNode> offers = new ArrayList<>();
        try {
            if (brochuresFile != null && Files.exists(brochuresFile) && Files.size(brochuresFile) > 0) {
                MAPPER.readTree(brochuresFile.toFile()).forEach(offers::add);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return offers;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        exchange.getRequestBody().readAllBytes();
        int status = 200;
        String body;
        if (path.equals("/offers")) {
            body = MAPPER.writeValueAsString(list(query));
        } else if (path.startsWith("/offers/brochures/")) {
            JsonNode offer = find(path.substring("/offers/brochures/".length()));
            status = offer == null ? 404 : 200;
            body = offer == null ? "" : MAPPER.writeValueAsString(offer);
        } else if (path.equals("/location")) {
            ObjectNode location = MAPPER.createObjectNode();
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            body = MAPPER.writeValueAsString(location);
        } else if (path.equals("/trackings")) {
            body = "";
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonNode find(String id) {
        for (JsonNode offer : offers()) {
            if (offer.path("id").asText().equals(id)) return offer;
        }
        return null;
    }

    private ObjectNode list(String query) {
        String search = null;
        String visibleFrom = null;
        List<String> companyIds = new ArrayList<>();
        List<String> industryIds = new ArrayList<>();
        int offset = 0;
        int count = Integer.MAX_VALUE;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                switch (key) {
                    case "search": search = value.toLowerCase(Locale.ROOT); break;
                    case "company_id": companyIds.add(value); break;
                    case "industry_id": industryIds.add(value); break;
                    case "visible_from": visibleFrom = value; break;
                    case "limit":
                        String[] parts = value.split(",");
                        offset = Integer.parseInt(parts[0].trim());
                        if (parts.length > 1) count = Integer.parseInt(parts[1].trim());
                        break;
                    default: break;
                }
            }
        }
        ArrayNode matching = MAPPER.createArrayNode();
        for (JsonNode offer : offers()) {
            if (search != null && !offer.path("title").asText().toLowerCase(Locale.ROOT).contains(search)
                    && !offer.path("company").path("title").asText().toLowerCase(Locale.ROOT).contains(search)) continue;
            if (!companyIds.isEmpty() && !companyIds.contains(offer.path("company").path("id").asText())) continue;
            if (!industryIds.isEmpty() && offer.has("industryId")
                    && !industryIds.contains(offer.path("industryId").asText())) continue;
            if (visibleFrom != null && offer.path("validFrom").asText().compareTo(visibleFrom) < 0) continue;
            matching.add(offer);
        }
        ArrayNode page = MAPPER.createArrayNode();
        for (int i = offset; i < matching.size() && page.size() < count; i++) page.add(matching.get(i));
        ObjectNode result = MAPPER.createObjectNode();
        result.put("total", matching.size());
        result.set("offers", page);
        ObjectNode root = MAPPER.createObjectNode();
        root.set("result", result);
        return root;
    }
}
