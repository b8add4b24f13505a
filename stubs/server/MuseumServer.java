/*
 * Stand-in for the app's own server, for trying the app on this machine: JDK only, run with
 *   java stubs/server/MuseumServer.java PORT [PACKAGE:VERSION=SWITCH ...]
 * GET app/getStatus?package=P&version=V answers {"status":200,"data":N}, N from the table (0 when absent);
 * POST app/feedback (form) prints the fields it got and answers how many came.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MuseumServer {
    public static void main(String[] args) throws IOException {
        Map<String, String> switches = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] entry = args[i].split("=", 2);
            switches.put(entry[0], entry[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/app/getStatus", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String data = switches.getOrDefault(query.get("package") + ":" + query.get("version"), "0");
            answer(exchange, "{\"status\":200,\"data\":" + data + "}");
        });
        server.createContext("/app/feedback", exchange -> {
            Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("feedback: " + fields);
            answer(exchange, "{\"status\":200,\"msg\":\"received " + fields.size() + " fields\"}");
        });
        server.start();
        System.out.println("listening on " + server.getAddress());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
