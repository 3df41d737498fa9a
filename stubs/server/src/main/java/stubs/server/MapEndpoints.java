package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.blank;
import static stubs.server.Endpoints.done;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.notFound;
import static stubs.server.Endpoints.ok;
import static stubs.server.Endpoints.userInReach;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: the Map group (api/Map.kt) and the history
 * of Devices: geofences (circles and polygons) added, edited and deleted; a device's history in
 * a time window computed from its stored positions (the fixes, trips, stops and alerts); the
 * track per trip for map matching (no road network here: the fixes themselves); and reverse
 * geocoding to the nearest place of the seed.
 */
final class MapEndpoints {
    private MapEndpoints() {}

    /** A halt counts as a stop from this many seconds. */
    static final long STOP_SECONDS = 180;

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "user/{id}/geofences", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonArray list = new JsonArray();
            for (JsonObject g : store.table("geofences")) if (Store.num(g, "user_id") == Store.num(u, "id")) list.add(g.deepCopy());
            list.forEach(e -> e.getAsJsonObject().remove("user_id"));
            return ok(list);
        }));

        server.on("POST", "user/{id}/geofences/circle", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonObject b = req.json();
            if (blank(req.str("name"))) return invalid(req, "name", "نام محدوده الزامی است.", "The name field is required.");
            double lat = number(b, "lat"), lng = number(b, "lng"), radius = number(b, "radiusinmeters");
            if (radius <= 0 || Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
                return invalid(req, "radius", "ابتدا دایره محدوده را روی نقشه رسم کنید.", "Draw the circle on the map first.");
            }
            JsonObject g = fence(u, req);
            g.addProperty("type", "circle");
            g.addProperty("radius", radius);
            JsonObject center = new JsonObject();
            center.addProperty("latitude", lat);
            center.addProperty("longitude", lng);
            g.add("center", center);
            g.add("shape", null);
            store.insert("geofences", g);
            return done(req, "محدوده افزوده شد.", "The geofence was added.");
        }));

        server.on("POST", "user/{id}/geofences/polygon", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            if (blank(req.str("name"))) return invalid(req, "name", "نام محدوده الزامی است.", "The name field is required.");
            JsonElement coords = req.json().get("coordinates");
            JsonArray shape = new JsonArray();
            if (coords != null && coords.isJsonArray()) {
                for (JsonElement e : coords.getAsJsonArray()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("latitude", number(e.getAsJsonObject(), "latitude"));
                    p.addProperty("longitude", number(e.getAsJsonObject(), "longitude"));
                    shape.add(p);
                }
            }
            // a closed ring of a triangle has four points
            if (shape.size() < 4) return invalid(req, "coordinates", "محدوده باید حداقل سه نقطه داشته باشد.", "A polygon needs at least three points.");
            JsonObject g = fence(u, req);
            g.addProperty("type", "polygon");
            g.add("radius", null);
            g.add("center", null);
            g.add("shape", shape);
            store.insert("geofences", g);
            return done(req, "محدوده افزوده شد.", "The geofence was added.");
        }));

        server.on("PUT", "geofences/{id}", authed(store, (req, me) -> {
            JsonObject g = fenceInReach(store, me, req.path.get("id"));
            if (g == null) return notFound(req);
            if (blank(req.str("name"))) return invalid(req, "name", "نام محدوده الزامی است.", "The name field is required.");
            g.addProperty("name", req.str("name"));
            if (req.str("description") != null) g.addProperty("description", req.str("description"));
            if (!blank(req.str("color"))) g.addProperty("color", req.str("color").replace("#", ""));
            Store.touch(g);
            return done(req, "محدوده ویرایش شد.", "The geofence was updated.");
        }));

        server.on("DELETE", "geofences/{id}", authed(store, (req, me) -> {
            JsonObject g = fenceInReach(store, me, req.path.get("id"));
            if (g == null) return notFound(req);
            store.remove("geofences", g);
            // the devices stop watching it
            for (JsonObject d : store.table("devices")) {
                if (d.has("geofences")) d.getAsJsonArray("geofences").asList().removeIf(e -> Store.num(e.getAsJsonObject(), "id") == Store.num(g, "id"));
            }
            return done(req, "محدوده حذف شد.", "The geofence was deleted.");
        }));

        server.on("GET", "devices/{id}/history", authed(store, (req, me) -> {
            JsonObject d = DevicesEndpoints.deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            List<JsonObject> track = window(store, Store.num(d, "id"), req);
            if (track == null) return invalid(req, "from", "بازه زمانی معتبر نیست.", "The time range is not valid.");
            JsonObject o = new JsonObject();
            o.add("trips", trips(track, req));
            o.add("stops", stops(track));
            JsonArray alerts = new JsonArray();
            for (JsonObject a : store.table("alerts")) {
                if (Store.num(a, "device_id") != Store.num(d, "id") || Views.isNull(a, "latitude") || !Endpoints.within(a, "created_at", req)) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", Store.num(a, "id"));
                v.addProperty("type", Store.str(a, "type"));
                v.add("location", point(a));
                v.addProperty("created_at", Store.str(a, "created_at"));
                alerts.add(v);
            }
            o.add("alerts", alerts);
            JsonArray coordinates = new JsonArray();
            for (JsonObject p : track) coordinates.add(fix(p, req));
            o.add("coordinates", coordinates);
            return ok(o);
        }));

        server.on("GET", "devices/{id}/history/map_matching", authed(store, (req, me) -> {
            JsonObject d = DevicesEndpoints.deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            List<JsonObject> track = window(store, Store.num(d, "id"), req);
            if (track == null) return invalid(req, "from", "بازه زمانی معتبر نیست.", "The time range is not valid.");
            JsonArray result = new JsonArray();
            for (List<JsonObject> run : runs(track, true)) {
                JsonArray line = new JsonArray();
                for (JsonObject p : run) line.add(point(p));
                result.add(line);
            }
            return ok(result);
        }));

        server.on("GET", "map/reverse_geocoding", authed(store, (req, me) -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(Dates.digits(req.query.get("latitude")));
                lng = Double.parseDouble(Dates.digits(req.query.get("longitude")));
            } catch (RuntimeException e) {
                return invalid(req, "latitude", "مختصات معتبر نیست.", "The coordinates are not valid.");
            }
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject p : store.table("places")) {
                double m = Geo.distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
                if (m < best) {
                    best = m;
                    nearest = p;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("address", nearest == null ? String.format("%.5f, %.5f", lat, lng)
                    : best < 50 ? Store.str(nearest, "name") : Store.str(nearest, "name") + "، " + Math.round(best) + " متری");
            return ok(o);
        }));
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static JsonObject fence(JsonObject u, Request req) {
        JsonObject g = new JsonObject();
        g.addProperty("user_id", Store.num(u, "id"));
        g.addProperty("name", req.str("name"));
        g.addProperty("description", req.str("description"));
        g.addProperty("color", blank(req.str("color")) ? "3388ff" : req.str("color").replace("#", ""));
        return g;
    }

    private static JsonObject fenceInReach(Store store, JsonObject me, String id) {
        JsonObject g = store.byId("geofences", id);
        if (g == null) return null;
        JsonObject owner = store.byId("users", Store.num(g, "user_id"));
        return owner != null && Endpoints.inReach(store, me, owner) ? g : null;
    }

    /** A device's positions within the query's from/to, oldest first; null when the window is unreadable. */
    static List<JsonObject> window(Store store, int deviceId, Request req) {
        LocalDateTime from = Dates.parse(req.query.get("from")), to = Dates.parse(req.query.get("to"));
        if (from == null || to == null || to.isBefore(from)) return null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : DevicesEndpoints.positions(store, deviceId)) if (Endpoints.within(p, "fixed_at", req)) out.add(p);
        return out;
    }

    static JsonObject point(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", p.get("latitude").getAsDouble());
        o.addProperty("longitude", p.get("longitude").getAsDouble());
        return o;
    }

    /** A fix, its speed in the unit of the request's du. */
    static JsonObject fix(JsonObject p, Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(p, "id"));
        o.add("location", point(p));
        o.addProperty("speed", p.get("speed").getAsDouble() / Endpoints.speedUnit(req));
        o.addProperty("course", p.get("course").getAsDouble());
        o.addProperty("fixed_at", Store.str(p, "fixed_at"));
        return o;
    }

    static boolean moving(JsonObject p) { return p.get("speed").getAsDouble() >= 1; }

    /**
     * The track cut into runs: moving runs (each with the halt fix before and after it, so a trip
     * runs from where it started to where it stopped) or halted runs.
     */
    static List<List<JsonObject>> runs(List<JsonObject> track, boolean movingRuns) {
        List<List<JsonObject>> out = new ArrayList<>();
        List<JsonObject> run = null;
        for (int i = 0; i < track.size(); i++) {
            JsonObject p = track.get(i);
            if (moving(p) == movingRuns) {
                if (run == null) {
                    run = new ArrayList<>();
                    if (movingRuns && i > 0) run.add(track.get(i - 1));
                }
                run.add(p);
            } else if (run != null) {
                if (movingRuns) run.add(p);
                out.add(run);
                run = null;
            }
        }
        if (run != null) out.add(run);
        return out;
    }

    static double km(List<JsonObject> run) {
        double m = 0;
        for (int i = 1; i < run.size(); i++) {
            JsonObject a = run.get(i - 1), b = run.get(i);
            m += Geo.distance(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(), b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
        }
        return Math.round(m / 10) / 100.0;
    }

    static long seconds(String from, String to) {
        return Duration.between(Dates.parse(from), Dates.parse(to)).getSeconds();
    }

    /** Trips: one segment per moving run, with its start and end and its length; their total. Lengths are in the request's du. */
    static JsonObject trips(List<JsonObject> track, Request req) {
        JsonArray segments = new JsonArray();
        double total = 0;
        for (List<JsonObject> run : runs(track, true)) {
            JsonObject first = run.get(0), last = run.get(run.size() - 1);
            JsonObject s = new JsonObject();
            s.addProperty("from", Store.str(first, "fixed_at"));
            s.addProperty("to", Store.str(last, "fixed_at"));
            double distance = km(run) / Endpoints.speedUnit(req);
            total += distance;
            s.addProperty("distance", distance);
            s.addProperty("duration", seconds(Store.str(first, "fixed_at"), Store.str(last, "fixed_at")));
            double max = 0;
            for (JsonObject p : run) max = Math.max(max, p.get("speed").getAsDouble());
            s.addProperty("max_speed", max / Endpoints.speedUnit(req));
            JsonObject loc = new JsonObject();
            loc.add("from", point(first));
            loc.add("to", point(last));
            s.add("location", loc);
            JsonArray coords = new JsonArray();
            for (JsonObject p : run) coords.add(point(p));
            s.add("coordinates", coords);
            segments.add(s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("distance", Math.round(total * 100) / 100.0);
        o.add("segments", segments);
        return o;
    }

    /** Stops: halted runs of at least STOP_SECONDS; "park" with the ignition off, else "stop" (the app's stop types). */
    static JsonArray stops(List<JsonObject> track) {
        JsonArray out = new JsonArray();
        for (List<JsonObject> run : runs(track, false)) {
            JsonObject first = run.get(0), last = run.get(run.size() - 1);
            long duration = seconds(Store.str(first, "fixed_at"), Store.str(last, "fixed_at"));
            if (duration < STOP_SECONDS) continue;
            JsonObject s = new JsonObject();
            s.addProperty("type", first.get("ignition").getAsBoolean() ? "stop" : "park");
            s.addProperty("from", Store.str(first, "fixed_at"));
            s.addProperty("to", Store.str(last, "fixed_at"));
            s.addProperty("duration", duration);
            s.add("location", point(first));
            out.add(s);
        }
        return out;
    }
}
