// Replacement for the app-list server behind Constants.BASE_URL and Constants.SUBSCRIBE, which is
// outside code that can't be had here. It listens on 127.0.0.1 only: GET myads answers with the
// JSON file it was given (the AppListResponse shape), POST tags records the posted form fields
// (tag[device_id], tag[token], tag[sku]) and answers an empty object.
// By hand: java -cp target/classes server.AppListServer [port] [json file]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppListServer {
    private final HttpServer http;
    private final Path json;
    private final List<Map<String, String>> tags = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Port 0 takes a free port. */
    public AppListServer(int port, Path json) throws IOException {
        this.json = json;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/myads", this::myads);
        http.createContext("/tags", this::tags);
    }

    public AppListServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL to set as Constants.BASE_URL and Constants.SUBSCRIBE, ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The form fields of each POST tags, in order of arrival. */
    public List<Map<String, String>> postedTags() {
        return new ArrayList<>(tags);
    }

    private void myads(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "");
            return;
        }
        reply(exchange, 200, new String(Files.readAllBytes(json), StandardCharsets.UTF_8));
    }

    private void tags(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "");
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        tags.add(fields);
        System.out.println("tags " + fields);
        reply(exchange, 200, "{}");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path json = Paths.get(args.length > 1 ? args[1] : "stubs/server/myads.json");
        AppListServer server = new AppListServer(port, json).start();
        System.out.println("app-list server on " + server.baseUrl() + " serving " + json);
    }
}
