/*
 * Computes the report answers from the seeded devices and positions in the in-memory Store, not
 * from devices in the field. The trip, stop and speed handlers share track, which gives null both
 * for a device out of reach and for a refused time window. windowRefused then looks the device up
 * again to tell a 404 from an invalid range.
 */
package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.notFound;
import static stubs.server.Endpoints.ok;
import static stubs.server.Endpoints.page;
import static stubs.server.Endpoints.param;
import static stubs.server.Endpoints.select;
import static stubs.server.Endpoints.userInReach;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Part of the stand-in server, not the real backend: the Reports group (api/Reports.kt): the
 * dashboard's device counts, the paged fixes of an account's devices (routing details), and a
 * device's trips, stops and speeds over a window, all computed from the stored devices and
 * positions. The alerts report is Communication's user/{id}/alerts list.
 */
final class ReportsEndpoints {
    private ReportsEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "user/{id}/dashboard", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            int total = 0, activated = 0, inactivated = 0, expired = 0;
            for (JsonObject d : DevicesEndpoints.devicesInReach(store, u)) {
                total++;
                if (Views.isNull(d, "activated_at")) inactivated++;
                else if (DevicesEndpoints.expired(d)) expired++;
                else activated++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", total);
            o.addProperty("activated", activated);
            o.addProperty("inactivated", inactivated);
            o.addProperty("expired", expired);
            return ok(o);
        }));

        server.on("GET", "user/{id}/positions", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            List<Integer> owners = Endpoints.reach(store, u);
            String device = param(req, "device_id"), type = param(req, "type");
            List<JsonObject> rows = select(store.table("positions"), req, p -> {
                JsonObject d = store.byId("devices", Store.num(p, "device_id"));
                return d != null && owners.contains(Store.num(d, "user_id"))
                        && (device == null || device.equals(String.valueOf(Store.num(d, "id"))))
                        && (type == null || type.equals("gps"))
                        && Endpoints.within(p, "fixed_at", req);
            });
            JsonObject result = page(store, rows, req, p -> {
                JsonObject o = fix(store, p, req);
                JsonObject d = store.byId("devices", Store.num(p, "device_id"));
                JsonObject dv = new JsonObject();
                for (String k : new String[] {"id", "name", "imei", "remarks"}) dv.add(k, d.get(k));
                o.add("device", dv);
                return o;
            });
            result.add("links", links(store.baseUrl + "user/" + Store.num(u, "id") + "/positions", result));
            return ok(result);
        }));

        server.on("GET", "devices/{id}/trips", authed(store, (req, me) -> {
            List<JsonObject> track = track(store, me, req);
            if (track == null) return windowRefused(store, me, req);
            JsonObject trips = MapEndpoints.trips(track, req);
            long duration = 0;
            for (JsonElement s : trips.getAsJsonArray("segments")) duration += s.getAsJsonObject().get("duration").getAsLong();
            trips.addProperty("duration", duration);
            return ok(trips);
        }));

        server.on("GET", "devices/{id}/stops", authed(store, (req, me) -> {
            List<JsonObject> track = track(store, me, req);
            return track == null ? windowRefused(store, me, req) : ok(MapEndpoints.stops(track));
        }));

        server.on("GET", "devices/{id}/speeds", authed(store, (req, me) -> {
            List<JsonObject> track = track(store, me, req);
            if (track == null) return windowRefused(store, me, req);
            double limit;
            try {
                limit = param(req, "speed") == null ? 0 : Double.parseDouble(Dates.digits(param(req, "speed")));
            } catch (NumberFormatException e) {
                return invalid(req, "speed", "حد سرعت معتبر نیست.", "The speed limit is not valid.");
            }
            // the limit comes in the user's speed unit (du), the fixes are stored in km/h
            limit *= Endpoints.speedUnit(req);
            JsonArray out = new JsonArray();
            for (JsonObject p : track) if (p.get("speed").getAsDouble() > limit) out.add(fix(store, p, req));
            return ok(out);
        }));
    }

    /** A fix as the speeds and routing-details reports read it. */
    private static JsonObject fix(Store store, JsonObject p, StubServer.Request req) {
        JsonObject o = MapEndpoints.fix(p, req);
        o.addProperty("altitude", String.valueOf(p.get("altitude").getAsInt()));
        o.addProperty("type", "gps");
        JsonObject d = store.byId("devices", Store.num(p, "device_id"));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("ignition", p.get("ignition").getAsBoolean());
        JsonObject a = d == null || !d.has("attributes") ? new JsonObject() : d.getAsJsonObject("attributes");
        attributes.addProperty("door", a.has("door") ? a.get("door").getAsString() : "false");
        o.add("attributes", attributes);
        o.addProperty("created_at", Store.str(p, "created_at"));
        return o;
    }

    private static List<JsonObject> track(Store store, JsonObject me, StubServer.Request req) {
        JsonObject d = DevicesEndpoints.deviceInReach(store, me, req.path.get("id"));
        return d == null ? null : MapEndpoints.window(store, Store.num(d, "id"), req);
    }

    private static StubServer.Reply windowRefused(Store store, JsonObject me, StubServer.Request req) {
        return DevicesEndpoints.deviceInReach(store, me, req.path.get("id")) == null ? notFound(req)
                : invalid(req, "from", "بازه زمانی معتبر نیست.", "The time range is not valid.");
    }

    /** The page links beside a page: previous, each page number, next. */
    private static JsonArray links(String url, JsonObject page) {
        int current = page.get("current_page").getAsInt(), last = page.get("last_page").getAsInt();
        JsonArray links = new JsonArray();
        links.add(link(current > 1 ? url + "?page=" + (current - 1) : null, "&laquo; Previous", false));
        for (int i = 1; i <= last; i++) links.add(link(url + "?page=" + i, String.valueOf(i), i == current));
        links.add(link(current < last ? url + "?page=" + (current + 1) : null, "Next &raquo;", false));
        return links;
    }

    private static JsonObject link(String url, String label, boolean active) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("label", label);
        o.addProperty("active", active);
        return o;
    }
}
