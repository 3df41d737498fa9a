package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's backend, not the real server: the JDK's HTTP server on this machine,
 * in memory, answering the endpoints of the app's api/*.kt under /api/ with JSON computed from
 * the requests. Tests start it in-process on a free port ({@code StubServer.start(0)}); the
 * README's start command runs {@link #main}.
 */
public final class StubServer {

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final Map<String, String> path = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String token;
        public final String body;

        Request(String method, String token, String body) {
            this.method = method;
            this.token = token;
            this.body = body;
        }

        /** The body as a JSON object: JSON as sent, or the fields of a form or multipart body. */
        public JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: a form body
            }
            JsonObject o = new JsonObject();
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) o.addProperty(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
            return o;
        }

        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int queryInt(String key, int fallback) {
            try {
                return Integer.parseInt(query.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** What a handler answers: an HTTP status and a JSON body. */
    public record Reply(int status, Object body) {
        public static Reply ok(Object body) { return new Reply(200, body); }

        public static Reply message(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            o.addProperty("status", status);
            return new Reply(status, o);
        }
    }

    public interface Handler {
        Reply handle(Request request);
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    /** The server's whole state: accounts, devices, the codes it "sent" ... */
    public final Store store = new Store();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        Endpoints.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    /** The base URL the app's Retrofit takes (system property asanservice.base_url). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { server.stop(0); }

    /** Registers a handler; {name} segments of the path are handed on in Request.path. */
    public void on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Request req = new Request(ex.getRequestMethod(), token, body);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) req.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            reply = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(req.method)) continue;
                for (int i = 0; i < r.names.size(); i++) req.path.put(r.names.get(i), decode(m.group(i + 1)));
                reply = r.handler.handle(req);
                break;
            }
            if (reply == null) reply = Reply.message(pathKnown ? 405 : 404, "no such endpoint: " + req.method + " " + path);
        } catch (RuntimeException e) {
            reply = Reply.message(500, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server: " + s.baseUrl());
    }
}
