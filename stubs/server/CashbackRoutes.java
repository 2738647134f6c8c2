// Part of the stand-in for the app's own server (see AppServer): POST /CashbackDealsProvider/
// answers {"cashbackDealList":[...]} with the cashback deals put on this machine for it, an array
// of deals in the shape the app reads, in the JSON file that the setting "cashback.deals.file"
// names (none unless given). The form fields (queryType, version) are read by nothing here.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

class CashbackRoutes {
    /** The setting naming the JSON file of deals. */
    static final String SETTING_DEALS_FILE = "cashback.deals.file";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    void register(Map<String, AppServer.Route> routes) {
        routes.put("/CashbackDealsProvider/", this::cashbackDeals);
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
