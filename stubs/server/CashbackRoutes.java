// Part of the stand-in for the app's own server (see AppServer): POST /CashbackDealsProvider/
// answers {"cashbackDealList":[...]} with the cashback deals put on this machine for it, an array
// of deals in the shape the app reads, in the JSON file that the setting "cashback.deals.file"
// names (none unless given). The form fields (queryType, version) are read by nothing here.
// The deals screens' other calls: POST /postEngagementRecord/v1/ takes the encrypted record and
// answers nothing; POST /postNotificationCatalogOpening/v1/ counts the brochure pushes opened since
// this server started (its payload is encrypted for a key that only the real server holds) and
// answers the count's bucket: 1-3, 4-10, 11-50 or 50+.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class CashbackRoutes {
    /** The setting naming the JSON file of deals. */
    static final String SETTING_DEALS_FILE = "cashback.deals.file";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final AtomicInteger openedPushes = new AtomicInteger();

    void register(Map<String, AppServer.Route> routes) {
        routes.put("/CashbackDealsProvider/", this::cashbackDeals);
        routes.put("/postEngagementRecord/v1/", body -> "");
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
        String file = System.getProperty(SETTING_DEALS_FILE);
        if (file != null) {
            Path path = Paths.get(file);
            if (Files.exists(path)) MAPPER.readTree(path.toFile()).forEach(deals::add);
        }
        return MAPPER.writeValueAsString(answer);
    }
}
