/*
 * Stand-in for the app's back end (the lovelocate and customer-service APIs), which cannot be had
 * here: a small HTTP server on the JDK's com.sun.net.httpserver that keeps its data in memory
 * (optionally loaded from a JSON file at start) and answers each path from the request's
 * parameters and that data. Start: java ... com.eltanix.nym.server.StandInServer PORT [data.json]
 */
package com.eltanix.nym.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {

    /** Answers one path: a JSON-able object, a String written as it is, or null for "null". */
    public interface Route {
        Object answer(Map<String, String> params) throws Failure;
    }

    /** An answer other than 200, with its message as the body. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** All the server's records, by collection name ("users", "friends", ...). */
    public final JSONObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;

    public StandInServer(JSONObject data) {
        this.data = data;
        // Each group of endpoints registers its paths here.
        VipRoutes.install(this);
        LoginRoutes.install(this);
        FriendRoutes.install(this);
        TrackRoutes.install(this);
        PayRoutes.install(this);
        TrendRoutes.install(this);
        MineRoutes.install(this);
    }

    /** Registers a path, given without leading slashes, e.g. "lovelocate/api/user/v1/vip-status". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The named collection, made empty on first use. */
    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first record of a collection whose field equals the value, or null. */
    public JSONObject find(String name, String field, Object value) {
        for (Object o : list(name)) {
            JSONObject record = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    /** Makes an account: {id, code, nike, createdTime}, kept in "users". */
    public JSONObject addUser(String code, String nike) {
        JSONObject user = new JSONObject();
        user.put("id", nextId());
        user.put("code", code);
        user.put("nike", nike);
        user.put("createdTime", System.currentTimeMillis());
        list("users").add(user);
        return user;
    }

    /** One page of a list: page numbers count from 1 (1 when none is given). */
    public static <T> List<T> page(List<T> list, String page, int size) {
        int from = Math.max(0, Math.min((page == null ? 0 : Integer.parseInt(page) - 1) * size, list.size()));
        return list.subList(from, Math.min(from + size, list.size()));
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static StandInServer start(int port, String dataFile) throws IOException {
        JSONObject data = dataFile == null ? new JSONObject()
                : JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(data);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        log("stand-in server on " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The raw target: a path starting "//" would otherwise be read as a host
        String[] target = exchange.getRequestURI().toString().split("\\?", 2);
        String path = target[0].replaceAll("/+", "/").replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(target.length > 1 ? target[1] : null, params);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        log(exchange.getRequestMethod() + " /" + path + " " + params);
        int status = 200;
        String answer;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            answer = "no such path: /" + path;
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = route.answer(params);
                }
                answer = result == null ? "null" : result instanceof String ? (String) result : JSON.toJSONString(result);
            } catch (Failure f) {
                status = f.status;
                answer = f.getMessage();
            } catch (RuntimeException e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
    }
}
