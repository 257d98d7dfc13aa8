// Stand-in for the app's backend, which can't be had here: an HTTP server on the given port (0 = any
// free port), its state in memory, its catalogue in catalogue.json. Paths take JSON by POST and
// answer JSON, or HTTP 400 with a message.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.*;

public class Backend {
    /** "path body" of each request. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject catalogue;
    /** "uid#goods_id" bought and "uid#token" credited. */
    private final Set<String> done = new HashSet<>();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        catalogue = JsonParser.parseReader(new FileReader("stubs/server/backend/catalogue.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes());
        requests.add(path + " " + body);
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        String uid = in.get("uid").getAsString() + "#";
        JsonObject out = catalogue.has(path) ? catalogue.getAsJsonObject(path) : new JsonObject();
        String refusal = null;
        if (path.equals("/pay/limit-check") && done.contains(uid + in.get("goods_id").getAsString())) {
            refusal = "Bought once already";
        } else if (path.equals("/pay/google-pay")) {
            JsonObject goods = goods(in.get("goods_id").getAsString());
            if (goods == null || !goods.get("google_id").equals(in.get("productId")) || !done.add(uid + in.get("purchaseToken").getAsString())) {
                refusal = "Receipt refused";
            } else {
                done.add(uid + in.get("goods_id").getAsString());
                out.addProperty("msg", "Recharge succeeded: " + goods.get("title").getAsString());
            }
        } else if (path.equals("/pay/google-pay-renew")) {
            boolean credited = false;
            for (JsonElement receipt : JsonParser.parseString(in.get("receipts").getAsString()).getAsJsonArray()) {
                credited |= done.add(uid + receipt.getAsJsonObject().get("productToken").getAsString());
            }
            out.addProperty("need_refresh", credited ? 1 : 0);
            out.addProperty("need_retry", 0);
        }
        byte[] answer = (refusal == null ? out.toString() : refusal).getBytes();
        exchange.sendResponseHeaders(refusal == null ? 200 : 400, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private JsonObject goods(String goodsId) {
        for (String list : catalogue.keySet()) {
            if (!list.endsWith("-list")) continue;
            for (JsonElement goods : catalogue.getAsJsonObject(list).getAsJsonArray("items")) {
                if (goods.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return goods.getAsJsonObject();
            }
        }
        return null;
    }
}
