/*
 * Registers the same GET, PUT and POST routes twice, once for the alerts table and once for
 * messages, so the table name decides both which rows are read and which JSON shape they get. The
 * unread count is taken over all the filtered rows, not just the returned page. Marking and
 * deleting both go through rows(), which refuses the whole request if any id is missing or belongs
 * to another account, so nothing changes unless every id is valid. The static message() lets other
 * route groups insert system messages.
 */
package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.done;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.notFound;
import static stubs.server.Endpoints.ok;
import static stubs.server.Endpoints.page;
import static stubs.server.Endpoints.param;
import static stubs.server.Endpoints.select;
import static stubs.server.Endpoints.userInReach;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: the Communication group (api/Communication.kt):
 * an account's alerts (from its devices) and messages (from the system), paged and filtered, with
 * the filtered rows' unread count beside their total; marking them read (PUT) and deleting them
 * (POST), each by {"ids":[...]}.
 */
final class CommunicationEndpoints {
    private CommunicationEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;
        for (String table : new String[] {"alerts", "messages"}) {
            String path = "user/{id}/" + table;

            server.on("GET", path, authed(store, (req, me) -> {
                JsonObject u = userInReach(store, me, req.path.get("id"));
                if (u == null) return notFound(req);
                int id = Store.num(u, "id");
                List<JsonObject> rows = select(store.table(table), req, r -> Store.num(r, "user_id") == id && matches(r, req));
                JsonObject result = page(store, rows, req, r -> table.equals("alerts") ? alert(store, r) : message(r));
                result.addProperty("unread", rows.stream().filter(r -> Views.isNull(r, "read_at")).count());
                return ok(result);
            }));

            server.on("PUT", path, authed(store, (req, me) -> {
                List<JsonObject> rows = rows(store, table, me, req);
                if (rows == null) return invalid(req, "ids", "شناسه ها معتبر نیستند.", "The ids are not valid.");
                for (JsonObject r : rows) if (Views.isNull(r, "read_at")) r.addProperty("read_at", Dates.now());
                return done(req, "خوانده شد.", "Marked as read.");
            }));

            server.on("POST", path, authed(store, (req, me) -> {
                List<JsonObject> rows = rows(store, table, me, req);
                if (rows == null) return invalid(req, "ids", "شناسه ها معتبر نیستند.", "The ids are not valid.");
                for (JsonObject r : rows) store.remove(table, r);
                return done(req, "حذف شد.", "Deleted.");
            }));
        }
    }

    /** The filters: status read/unread, type, device_id and the from/to window. */
    private static boolean matches(JsonObject r, Request req) {
        String status = param(req, "status");
        if ("read".equals(status) && Views.isNull(r, "read_at")) return false;
        if ("unread".equals(status) && !Views.isNull(r, "read_at")) return false;
        String type = param(req, "type");
        if (type != null && !type.equals(Store.str(r, "type"))) return false;
        String device = param(req, "device_id");
        if (device != null && !device.equals(String.valueOf(Store.num(r, "device_id")))) return false;
        return Endpoints.within(r, "created_at", req);
    }

    /** The rows {"ids":[...]} names, each the caller's own; null when the body names none or another's. */
    private static List<JsonObject> rows(Store store, String table, JsonObject me, Request req) {
        JsonObject u = userInReach(store, me, req.path.get("id"));
        JsonElement ids = req.json().get("ids");
        if (u == null || ids == null || !ids.isJsonArray()) return null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject r = store.byId(table, e.getAsInt());
            if (r == null || Store.num(r, "user_id") != Store.num(u, "id")) return null;
            out.add(r);
        }
        return out;
    }

    private static JsonObject alert(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(a, "id"));
        o.addProperty("type", Store.str(a, "type"));
        JsonObject d = store.byId("devices", Store.num(a, "device_id"));
        JsonObject device = new JsonObject();
        device.addProperty("id", Store.num(a, "device_id"));
        device.addProperty("name", d == null ? Store.str(a, "device_name") : Store.str(d, "name"));
        device.addProperty("imei", d == null ? null : Store.str(d, "imei"));
        o.add("device", device);
        boolean located = !Views.isNull(a, "latitude");
        o.add("location", located ? MapEndpoints.point(a) : JsonNull.INSTANCE);
        o.addProperty("has_location", located ? 1 : 0);
        o.addProperty("latitude", located ? a.get("latitude").getAsString() : "");
        o.addProperty("longitude", located ? a.get("longitude").getAsString() : "");
        o.add("read_at", a.has("read_at") ? a.get("read_at") : JsonNull.INSTANCE);
        o.addProperty("created_at", Store.str(a, "created_at"));
        return o;
    }

    private static JsonObject message(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(m, "id"));
        o.addProperty("type", Store.str(m, "type"));
        JsonObject data = new JsonObject();
        data.addProperty("device", Store.str(m, "device"));
        data.addProperty("text", Store.str(m, "text"));
        o.add("data", data);
        o.add("read_at", m.has("read_at") ? m.get("read_at") : JsonNull.INSTANCE);
        o.addProperty("created_at", Store.str(m, "created_at"));
        return o;
    }

    /** Leaves a system message for an account (a device or account moved to it ...). */
    static void message(Store store, int userId, String type, String device, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", userId);
        m.addProperty("type", type);
        m.addProperty("device", device);
        m.addProperty("text", text);
        m.add("read_at", JsonNull.INSTANCE);
        store.insert("messages", m);
    }
}
