// Part of the stand-in for the app's own server (see AppServer): POST /CashbackDealsProvider/
// answers {"cashbackDealList":[...]} with the cashback deals put on this machine for it, an array
// of deals in the shape the app reads, in the JSON file that the setting "cashback.deals.file"
// names (none unless given). The form fields (queryType, version) are read by nothing here.
// The deals screens' other calls: POST /postEngagementRecord/v1/ decrypts the record (encrypted for
// this server's key) and keeps its user's totals in memory: opened brochures, saved sales and seconds
// spent viewing; GET /getEngagementStats/v1/?payload=<the user's channel> answers where the user ranks
// among all users for each total: "Top50" for the first 50, "Top100" for the first 100, else null.
// GET getTipOfTheWeek/?lang= answers the tip for that language from the JSON file that the setting
// "tip.of.the.week.file" names (an object of {"text","url"} by language code), and GET
// fetchWeatherForecast/?lat&lon answers, of the forecasts in the JSON file that the setting
// "weather.forecasts.file" names (an array of {"lat","lon","temp","icon","totalPrecipitation","partner"}),
// the one nearest to that place, without its position; with no file, or no tip or forecast, a 404.
// POST /postNotificationCatalogOpening/v1/ counts the brochure pushes opened since
// this server started (its payload is encrypted for a key that only the real server holds) and
// answers the count's bucket: 1-3, 4-10, 11-50 or 50+.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class CashbackRoutes {
    /** The setting naming the JSON file of deals. */
    static final String SETTING_DEALS_FILE = "cashback.deals.file";
    static final String SETTING_TIPS_FILE = "tip.of.the.week.file";
    static final String SETTING_FORECASTS_FILE = "weather.forecasts.file";
    /** The record types the app posts, and the keys of the stats answer for each. */
    private static final String[][] ENGAGEMENTS = {
        {"openedCatalog", "openedCatalogs"}, {"savedSale", "savedSales"}, {"catalogViewingDuration", "catalogViewingDuration"}};
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final AtomicInteger openedPushes = new AtomicInteger();
    /** Per record type, each user channel's total: a count, or the seconds for the viewing duration. */
    private final Map<String, Map<String, Long>> engagement = new ConcurrentHashMap<>();
    private final AppServer.Route decrypt;

    /** decrypt turns an encrypted request body into its JSON text. */
    CashbackRoutes(AppServer.Route decrypt) {
        this.decrypt = decrypt;
    }

    void register(Map<String, AppServer.Route> routes) {
        routes.put("/CashbackDealsProvider/", this::cashbackDeals);
        routes.put("/postEngagementRecord/v1/", this::keepEngagement);
        routes.put("/getEngagementStats/v1/", this::engagementStats);
        routes.put("/getTipOfTheWeek/", this::tipOfTheWeek);
        routes.put("/fetchWeatherForecast/", this::weatherForecast);
        routes.put("/postNotificationCatalogOpening/v1/", body -> bucket(openedPushes.incrementAndGet()));
    }

    private static String bucket(int opened) {
        if (opened <= 3) return "1-3";
        if (opened <= 10) return "4-10";
        return opened <= 50 ? "11-50" : "50+";
    }

    private String cashbackDeals(String body) throws Exception {
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode deals = answer.putArray("cashbackDealList");
        answer.putNull("showAllDealsCtaText");
        JsonNode given = given(SETTING_DEALS_FILE);
        if (given != null) given.forEach(deals::add);
        return MAPPER.writeValueAsString(answer);
    }

    private String keepEngagement(String body) throws Exception {
        JsonNode record = MAPPER.readTree(decrypt.handle(body));
        String type = record.path("type").asText();
        long amount = "catalogViewingDuration".equals(type) ? record.path("duration").asLong() : 1;
        engagement.computeIfAbsent(type, k -> new ConcurrentHashMap<>())
                .merge(record.path("userChannel").asText(), amount, Long::sum);
        return "";
    }

    private String engagementStats(String query) throws Exception {
        String channel = query(query).getOrDefault("payload", "");
        ObjectNode answer = MAPPER.createObjectNode();
        for (String[] kind : ENGAGEMENTS) {
            Map<String, Long> totals = engagement.getOrDefault(kind[0], Map.of());
            long own = totals.getOrDefault(channel, 0L);
            long rank = 1 + totals.values().stream().filter(total -> total > own).count();
            answer.put(kind[1], own == 0 ? null : rank <= 50 ? "Top50" : rank <= 100 ? "Top100" : null);
        }
        return MAPPER.writeValueAsString(answer);
    }

    private String tipOfTheWeek(String query) throws Exception {
        JsonNode tips = given(SETTING_TIPS_FILE);
        JsonNode tip = tips == null ? null : tips.get(query(query).getOrDefault("lang", ""));
        return tip == null ? null : MAPPER.writeValueAsString(tip);
    }

    private String weatherForecast(String query) throws Exception {
        Map<String, String> at = query(query);
        double lat = Double.parseDouble(at.get("lat")), lon = Double.parseDouble(at.get("lon"));
        JsonNode forecasts = given(SETTING_FORECASTS_FILE);
        ObjectNode nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode forecast : forecasts == null ? MAPPER.createArrayNode() : forecasts) {
            double distance = Math.hypot(forecast.path("lat").asDouble() - lat, forecast.path("lon").asDouble() - lon);
            if (distance < best) {
                best = distance;
                nearest = ((ObjectNode) forecast).deepCopy();
            }
        }
        if (nearest == null) return null;
        nearest.remove("lat");
        nearest.remove("lon");
        return MAPPER.writeValueAsString(nearest);
    }

    /** The JSON file that the setting names, or null when none is given. */
    private static JsonNode given(String setting) throws Exception {
        String file = System.getProperty(setting);
        return file == null || !Files.exists(Paths.get(file)) ? null : MAPPER.readTree(Paths.get(file).toFile());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) values.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return values;
    }
}
