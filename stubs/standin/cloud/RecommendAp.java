package standin.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommender's AP list (a route group of {@link Cloud}): POST
 * /recommender/getApListByType, body {"dataTypeList":[type, ...]} (types "ceiling", "panel",
 * "outdoor", "other"): the held APs of those types as result [{deviceId, image, model, deviceName,
 * productUrl, type, wirelessSpeed}] (error_code "0"); error_code "-1" without a type list.
 * It starts holding two APs of each type, 300M and 1200M (ids 101/102 for ceiling, 111/112 panel,
 * 121/122 outdoor, 131/132 other); {@link #publish} adds one, {@link #reset} goes back.
 */
public final class RecommendAp {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<Map<String, Object>> APS = new ArrayList<>();

    static {
        reset();
    }

    private RecommendAp() {
    }

    static void routes(Map<String, HttpHandler> table) {
        table.put("/recommender/getApListByType", RecommendAp::list);
    }

    public static synchronized void reset() {
        APS.clear();
        String[] types = {"ceiling", "panel", "outdoor", "other"};
        for (int i = 0; i < types.length; i++) {
            publish(String.valueOf(101 + 10 * i), "AP " + types[i] + " 300", types[i], "300");
            publish(String.valueOf(102 + 10 * i), "AP " + types[i] + " 1200", types[i], "1200");
        }
    }

    /**
     * Holds one more AP; the app reads deviceId as a number and wirelessSpeed (Mbps) as an int.
     */
    public static synchronized void publish(String deviceId, String deviceName, String type, String wirelessSpeed) {
        Map<String, Object> ap = new LinkedHashMap<>();
        ap.put("deviceId", deviceId);
        ap.put("image", Cloud.base() + "/recommender/image/" + deviceId + ".png");
        ap.put("model", type.toUpperCase() + "-" + wirelessSpeed);
        ap.put("deviceName", deviceName);
        ap.put("productUrl", Cloud.base() + "/recommender/product/" + deviceId);
        ap.put("type", type);
        ap.put("wirelessSpeed", wirelessSpeed);
        APS.add(ap);
    }

    private static void list(HttpExchange exchange) throws IOException {
        JsonNode types = JSON.readTree(Cloud.body(exchange)).path("dataTypeList");
        if (!types.isArray()) {
            Cloud.answer(exchange, "-1", "dataTypeList missing", null);
            return;
        }
        List<String> wanted = new ArrayList<>();
        types.forEach(t -> wanted.add(t.asText()));
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (RecommendAp.class) {
            for (Map<String, Object> ap : APS) {
                if (wanted.contains(ap.get("type"))) {
                    result.add(ap);
                }
            }
        }
        Cloud.answer(exchange, "0", null, JSON.writeValueAsString(result));
    }
}
