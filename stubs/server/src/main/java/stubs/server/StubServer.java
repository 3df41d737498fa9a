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
        public final String contentType;
        /** The body's bytes as sent, and the files of a multipart body by part name. */
        public final byte[] raw;
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String token, byte[] raw, String contentType) {
            this.method = method;
            this.token = token;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.contentType = contentType;
        }

        /** The body as a JSON object: JSON as sent, or the fields of a form or multipart body. */
        public JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            if (contentType != null && contentType.startsWith("multipart/")) return multipart();
            boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
            if (!form) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) return e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: a form body
                }
            }
            JsonObject o = new JsonObject();
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) o.addProperty(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
            return o;
        }

        /** The parts of a multipart body: a text part by its value, a file part by its file name. */
        private JsonObject multipart() {
            JsonObject o = new JsonObject();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) return o;
            // ISO-8859-1 keeps one char per byte, so a file part's bytes come back unchanged
            String bytes = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : bytes.split(Pattern.quote("--" + b.group(1)))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String value = part.substring(end + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.put(name.group(1), data);
                    o.addProperty(name.group(1), file.group(1));
                } else {
                    o.addProperty(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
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
        s.store.baseUrl = s.baseUrl();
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
            byte[] body = ex.getRequestBody().readAllBytes();
            Request req = new Request(ex.getRequestMethod(), token, body, ex.getRequestHeaders().getFirst("Content-Type"));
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
                synchronized (store) {
                    reply = r.handler.handle(req);
                }
                break;
            }
            if (reply == null) reply = Reply.message(pathKnown ? 405 : 404, "no such endpoint: " + req.method + " " + path);
        } catch (RuntimeException e) {
            reply = Reply.message(500, String.valueOf(e));
        }
        // a byte[] body is a file (an uploaded avatar), every other body is JSON
        boolean file = reply.body() instanceof byte[];
        byte[] out = file ? (byte[]) reply.body() : GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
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
