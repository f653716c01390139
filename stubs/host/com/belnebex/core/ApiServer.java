// Stand-in for the BelneBex API server that SyncTask posts to. It serves one app (its id and secret),
// answers the "config" action with the networks and Unity Ads values it was started with, gives each
// user (by inner id "uiid") a server id, and records every request for the run to read.
package com.belnebex.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public static class Request {
        public final String action;
        public final Map<String, String> query;
        public final Map<String, String> body;
        public final int status;

        Request(Map<String, String> query, Map<String, String> body, int status) {
            this.action = query.get("action");
            this.query = query;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return action + " " + status;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final String appId, appSecret;
    private final String[] initNetworks, interstitialNetworks;
    private final String unityAppId, unityInterstitialZoneId, unityRewardedVideoZoneId;
    private final Map<String, String> userServerIds = new HashMap<>();
    private HttpServer http;

    private ApiServer(String appId, String appSecret, String initNetworks, String interstitialNetworks,
                      String unityAppId, String unityInterstitialZoneId, String unityRewardedVideoZoneId) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.initNetworks = initNetworks.isEmpty() ? new String[0] : initNetworks.split(",");
        this.interstitialNetworks = interstitialNetworks.isEmpty() ? new String[0] : interstitialNetworks.split(",");
        this.unityAppId = unityAppId;
        this.unityInterstitialZoneId = unityInterstitialZoneId;
        this.unityRewardedVideoZoneId = unityRewardedVideoZoneId;
    }

    /** Networks are comma-separated shortcuts, e.g. "ua,am". Listens on 127.0.0.1, a free port. */
    public static ApiServer start(String appId, String appSecret, String initNetworks, String interstitialNetworks,
                                  String unityAppId, String unityInterstitialZoneId, String unityRewardedVideoZoneId) throws IOException {
        ApiServer server = new ApiServer(appId, appSecret, initNetworks, interstitialNetworks,
                unityAppId, unityInterstitialZoneId, unityRewardedVideoZoneId);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/pub";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = "{\"error\":\"POST only\"}";
            } else if (!appId.equals(query.get("appId")) || !appSecret.equals(body.get("appSecret"))) {
                status = 403;
                answer = "{\"error\":\"unknown app or wrong secret\"}";
            } else {
                answer = answer(query.get("action"), body).toString();
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":\"" + e + "\"}";
        }
        requests.add(new Request(query, body, status));

        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String action, Map<String, String> body) throws Exception {
        JSONObject answer = new JSONObject();
        String innerId = body.get("uiid");
        if (innerId != null && !innerId.isEmpty()) {
            synchronized (userServerIds) {
                if (!userServerIds.containsKey(innerId))
                    userServerIds.put(innerId, "u" + (userServerIds.size() + 1));
                answer.put("usid", userServerIds.get(innerId));
            }
        }
        if ("config".equals(action)) {
            JSONObject unityAds = new JSONObject()
                    .put("appId", unityAppId)
                    .put("interstitialZoneId", unityInterstitialZoneId)
                    .put("rewardedVideoZoneId", unityRewardedVideoZoneId);
            answer.put("config", new JSONObject()
                    .put("initNetworks", new JSONArray(List.of(initNetworks)))
                    .put("interstitialNetworks", new JSONArray(List.of(interstitialNetworks)))
                    .put("unityAds", unityAds));
        }
        return answer;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
