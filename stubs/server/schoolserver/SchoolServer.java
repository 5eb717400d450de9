/*
 * Stand-in for the school server, which can't be had here: a small HTTP server on loopback that
 * answers every request the app's API classes make, computing each answer from its state in
 * memory, seeded from seed.json beside this file.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SchoolServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String SEED = "stubs/server/schoolserver/seed.json";

    /** One request: its path, form fields, uploaded files and the caller's user id. */
    public static class Request {
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public String uid() {
            return params.get("uid");
        }
    }

    /** Answers a request: a String or byte[] goes out as it is, anything else as JSON. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public final JsonObject state;
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    public SchoolServer(int port) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        AppRoutes.register(this);
        DiskRoutes.register(this);
        ContactRoutes.register(this);
        HomeworkRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A path ending in "/" also answers every path below it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The seeded user with this id, or null. */
    public JsonObject user(String id) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    public static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonArray());
        return parent.getAsJsonArray(name);
    }

    public static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        for (int slash = path.lastIndexOf('/'); route == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
            route = routes.get(path.substring(0, slash + 1));
        }
        byte[] body;
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = parse(exchange);
                request.path = path;
                Object answer;
                synchronized (this) {
                    answer = route.handle(request);
                }
                body = answer instanceof byte[] ? (byte[]) answer
                        : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, request);
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            form(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void form(String text, Request request) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName != null) {
                request.files.put(name, content);
                request.fileNames.put(name, fileName);
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String between(String text, String open, String close) {
        int from = text.indexOf(open);
        if (from < 0) return null;
        from += open.length();
        return text.substring(from, text.indexOf(close, from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server on its default port (or the one given) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("school server on 127.0.0.1:" + server.port());
    }
}
