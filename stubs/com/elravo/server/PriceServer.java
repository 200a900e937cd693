/*
 * Stand-in for the ad price server, an ad service that is not rebuilt here: a small HTTP server on
 * 127.0.0.1 (an ephemeral port) that prices each adn it is asked about from the prices its caller
 * hands it, in either price protocol. Point ServerConfig's request and bidding URLs at getUrl().
 */
package com.elravo.server;

import com.elravo.external.utdid.ta.audid.utils.Rc4Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class PriceServer {
    private final HttpServer server;
    private final Map<Integer, Double> prices;
    private volatile boolean encrypted;
    private volatile JSONObject lastRequest;

    /**
     * Starts the server. An adn whose id has no price is left out of the answer.
     *
     * @param prices the price of each adn, keyed by adn id
     */
    public PriceServer(Map<Integer, Double> prices) throws IOException {
        this.prices = prices;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/price", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/price";
    }

    /** Whether request bodies come, and answers go, encrypted as the SDK does it. */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** The last request's body, as JSON. */
    public JSONObject getLastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (encrypted) {
            Rc4Cipher.crypt(body);
        }
        byte[] answer;
        try {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            lastRequest = request;
            if (request.has("adn_list")) {
                JSONObject data = new JSONObject().put("search_price_id", UUID.randomUUID().toString())
                        .put("adn_list", price(request.getJSONArray("adn_list"), "adn_id"));
                answer = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONArray priced = price(request.optJSONArray("adn_info"), "id");
                answer = new JSONObject().put("code", priced.length() > 0 ? 1 : 0).put("bid_id", UUID.randomUUID().toString())
                        .put("adn_info", priced).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        if (encrypted) {
            Rc4Cipher.crypt(answer);
        }
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private JSONArray price(JSONArray asked, String idKey) throws JSONException {
        JSONArray priced = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject adn = asked.getJSONObject(i);
            Double price = prices.get(adn.getInt(idKey));
            if (price != null) {
                priced.put(new JSONObject().put(idKey, adn.getInt(idKey)).put("placement_id", adn.getString("placement_id"))
                        .put("code", 1).put("price", price).put("currency", "RMB"));
            }
        }
        return priced;
    }
}
