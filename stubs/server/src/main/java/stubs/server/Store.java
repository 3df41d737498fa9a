package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server, not the real backend: its whole in-memory state. Every table is a
 * list of JSON rows with an "id"; the rows start as the seed (src/main/resources/seed.json) and
 * then hold what the requests add, edit and delete. The codes the server "sent" by SMS or e-mail
 * are kept here for tests to read ({@link #lastCode}).
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The fixed answers of the seed: constants, the app's current version, its download links. */
    final JsonObject constants;
    public final JsonObject appVersion;
    /** The server's own address (http://127.0.0.1:PORT/api/), for the links it hands out. */
    volatile String baseUrl = "";
    /** Uploaded avatar images by account id. */
    final Map<Integer, byte[]> avatars = new HashMap<>();

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is missing from the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        constants = seed.getAsJsonObject("constants");
        appVersion = seed.getAsJsonObject("app_version");
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("created_at")) row.addProperty("created_at", Dates.now());
                if (!row.has("updated_at")) row.addProperty("updated_at", row.get("created_at").getAsString());
                rows.add(row);
                lastIds.merge(t.getKey(), row.get("id").getAsInt(), Math::max);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("tracks")) addTrack(e.getAsJsonObject());
        relativeTimes();
    }

    /** The last code sent to a mobile number, e-mail address or username; null when none was. */
    public synchronized String lastCode(String to) { return codes.get(to); }

    /** "Sends" a new six-digit code to a mobile number, e-mail address or username. */
    synchronized String sendCode(String to) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(to, code);
        return code;
    }

    /** Checks a code against the last one sent to that address, and spends it when it matches. */
    synchronized boolean useCode(String to, String code) {
        if (to == null || code == null || !code.equals(codes.get(to))) return false;
        codes.remove(to);
        return true;
    }

    /** A table by name (users, devices, groups, geofences, sessions ...). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized JsonObject byId(String table, int id) {
        for (JsonObject row : table(table)) if (row.get("id").getAsInt() == id) return row;
        return null;
    }

    synchronized JsonObject byId(String table, String id) {
        try {
            return byId(table, Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Adds a row with the table's next id and its creation time. */
    synchronized JsonObject insert(String table, JsonObject row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.addProperty("id", id);
        String now = Dates.now();
        if (!row.has("created_at")) row.addProperty("created_at", now);
        row.addProperty("updated_at", now);
        table(table).add(row);
        return row;
    }

    synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    static void touch(JsonObject row) { row.addProperty("updated_at", Dates.now()); }

    /** The account with this username (or mobile number), or null. */
    public synchronized JsonObject account(String usernameOrMobile) {
        if (usernameOrMobile == null) return null;
        for (JsonObject u : table("users")) {
            if (usernameOrMobile.equals(str(u, "username")) || usernameOrMobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    /** The session a bearer token opened, or null when the token is unknown or was ended. */
    synchronized JsonObject session(String token) {
        if (token == null) return null;
        for (JsonObject s : table("sessions")) if (token.equals(str(s, "token"))) return s;
        return null;
    }

    static String newSecret() {
        StringBuilder sb = new StringBuilder();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 40; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /**
     * The seed gives a device's track as way points (latitude, longitude, speed) a fixed number of
     * seconds apart, ending some minutes ago; each becomes a position of the device at that time.
     */
    private void addTrack(JsonObject track) {
        int device = track.get("device_id").getAsInt();
        JsonArray points = track.getAsJsonArray("points");
        int step = track.get("step_seconds").getAsInt();
        LocalDateTime end = LocalDateTime.now().withNano(0).minusMinutes(track.get("end_minutes_ago").getAsInt());
        LocalDateTime t = end.minusSeconds((long) step * (points.size() - 1));
        double[] last = null;
        for (JsonElement e : points) {
            JsonArray p = e.getAsJsonArray();
            double lat = p.get(0).getAsDouble(), lng = p.get(1).getAsDouble(), speed = p.get(2).getAsDouble();
            JsonObject pos = new JsonObject();
            pos.addProperty("device_id", device);
            pos.addProperty("latitude", lat);
            pos.addProperty("longitude", lng);
            pos.addProperty("speed", speed);
            pos.addProperty("course", last == null ? 0 : Geo.bearing(last[0], last[1], lat, lng));
            pos.addProperty("altitude", 1200);
            pos.addProperty("ignition", speed > 0 || (p.size() > 3 && p.get(3).getAsBoolean()));
            pos.addProperty("fixed_at", Dates.format(t));
            pos.addProperty("created_at", Dates.format(t));
            insert("positions", pos);
            last = new double[] {lat, lng};
            t = t.plusSeconds(step);
        }
    }

    /**
     * Seed rows may give times relative to now ("-3d", "+200d", "-15m"): these become dates, so an
     * expiry stays in the future and a notification stays recent whenever the server starts.
     */
    private void relativeTimes() {
        for (List<JsonObject> rows : tables.values()) for (JsonObject row : rows) relativeTimes(row);
    }

    private static void relativeTimes(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                relativeTimes(v.getAsJsonObject());
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                String s = v.getAsString();
                if (s.matches("[+-]\\d+[dhm]")) {
                    long n = Long.parseLong(s.substring(0, s.length() - 1));
                    LocalDateTime now = LocalDateTime.now().withNano(0);
                    LocalDateTime t = switch (s.charAt(s.length() - 1)) {
                        case 'd' -> now.plusDays(n);
                        case 'h' -> now.plusHours(n);
                        default -> now.plusMinutes(n);
                    };
                    e.setValue(new JsonPrimitive(Dates.format(t)));
                }
            }
        }
    }
}
