package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: registers the endpoints of the app's
 * api/*.kt, one class per group, and holds what the groups share: the bearer-token check, the
 * answer shapes ({"status":200,"result":...}, {"message":...,"status":...}) and paging.
 */
final class Endpoints {
    private Endpoints() {}

    static void register(StubServer server) {
        AuthEndpoints.register(server);
        ProfileEndpoints.register(server);
        DevicesEndpoints.register(server);
        MapEndpoints.register(server);
        CommunicationEndpoints.register(server);
        OperationsEndpoints.register(server);
        FcmEndpoints.register(server);
        UsersEndpoints.register(server);
        ReportsEndpoints.register(server);
    }

    /** A handler that runs for a signed-in caller only. */
    interface Authed {
        Reply handle(Request request, JsonObject me);
    }

    /** Checks the bearer token: none or an unknown one is 401; else the caller's account is handed on. */
    static Handler authed(Store store, Authed handler) {
        return req -> {
            JsonObject session = store.session(req.token);
            JsonObject me = session == null ? null : store.byId("users", Store.num(session, "user_id"));
            if (me == null) return Reply.message(401, text(req, "ابتدا وارد حساب کاربری شوید.", "Unauthenticated."));
            session.addProperty("last_used_at", Dates.now());
            return handler.handle(req, me);
        };
    }

    /** The answer of a read: {"status":200,"result":...}. */
    static Reply ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("result", result);
        return Reply.ok(o);
    }

    /** The answer of a write: {"message":...,"status":200}. */
    static Reply done(Request req, String fa, String en) {
        return Reply.message(200, text(req, fa, en));
    }

    static Reply notFound(Request req) {
        return Reply.message(404, text(req, "موردی یافت نشد.", "Not found."));
    }

    static Reply forbidden(Request req) {
        return Reply.message(403, text(req, "شما به این بخش دسترسی ندارید.", "This action is unauthorized."));
    }

    /** A refused input: 422 with the message and, as the backend's validation does, the field's errors. */
    static Reply invalid(Request req, String field, String fa, String en) {
        Reply r = Reply.message(422, text(req, fa, en));
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(text(req, fa, en));
        errors.add(field, list);
        ((JsonObject) r.body()).add("errors", errors);
        return r;
    }

    /** The text in the language the app asks for (query "language", Persian by default). */
    static String text(Request req, String fa, String en) {
        return "en".equals(req.query.get("language")) ? en : fa;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank() || s.equals("null");
    }

    /** A query value, or null when absent, empty or the text "null". */
    static String param(Request req, String key) {
        String v = req.query.get(key);
        return blank(v) ? null : v;
    }

    /**
     * The account a {id} path names, when the caller may act on it: the caller itself or an
     * account below it (its sub-users and theirs); null otherwise.
     */
    static JsonObject userInReach(Store store, JsonObject me, String id) {
        JsonObject u = store.byId("users", id);
        return u != null && inReach(store, me, u) ? u : null;
    }

    static boolean inReach(Store store, JsonObject me, JsonObject user) {
        for (JsonObject u = user; u != null; u = parent(store, u)) {
            if (Store.num(u, "id") == Store.num(me, "id")) return true;
        }
        return false;
    }

    static JsonObject parent(Store store, JsonObject user) {
        return user.has("parent_id") && !user.get("parent_id").isJsonNull()
                ? store.byId("users", user.get("parent_id").getAsInt()) : null;
    }

    /** Ids of the accounts in the caller's reach: itself and every account below it. */
    static List<Integer> reach(Store store, JsonObject me) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject u : store.table("users")) if (inReach(store, me, u)) ids.add(Store.num(u, "id"));
        return ids;
    }

    /** Rows that pass the filter, sorted by order_by/order_type (newest first by default). */
    static List<JsonObject> select(List<JsonObject> rows, Request req, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (filter.test(r)) out.add(r);
        String by = param(req, "order_by");
        String key = by == null ? "id" : by;
        Comparator<JsonObject> c = Comparator.<JsonObject, Object>comparing(r -> sortKey(r, key), Endpoints::compareKeys)
                .thenComparingInt(r -> Store.num(r, "id"));
        boolean asc = by != null && "asc".equalsIgnoreCase(param(req, "order_type"));
        out.sort(asc ? c : c.reversed());
        return out;
    }

    private static Object sortKey(JsonObject r, String key) {
        JsonElement e = r.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return "";
        return e.getAsJsonPrimitive().isNumber() ? (Object) e.getAsDouble() : e.getAsString();
    }

    private static int compareKeys(Object a, Object b) {
        if (a instanceof Double x && b instanceof Double y) return Double.compare(x, y);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /**
     * One page of the rows, as the app's paging sources read it: result.data (the page's rows,
     * empty past the last page) and result.total, with the page numbers beside them. The page
     * size is per_page (or limit), else the constants' default.
     */
    static JsonObject page(Store store, List<JsonObject> rows, Request req, java.util.function.Function<JsonObject, JsonElement> view) {
        int perPage = req.queryInt("per_page", req.queryInt("limit", defaultPerPage(store)));
        if (perPage <= 0) perPage = defaultPerPage(store);
        perPage = Math.min(perPage, store.constants.getAsJsonObject("pagination").get("max_per_page").getAsInt());
        int page = Math.max(1, req.queryInt("page", 1));
        int total = rows.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) data.add(view.apply(rows.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", data);
        o.addProperty("from", data.isEmpty() ? null : (page - 1) * perPage + 1);
        o.addProperty("last_page", lastPage);
        o.addProperty("per_page", perPage);
        o.addProperty("to", data.isEmpty() ? null : (page - 1) * perPage + data.size());
        o.addProperty("total", total);
        return o;
    }

    static int defaultPerPage(Store store) {
        return store.constants.getAsJsonObject("pagination").get("per_page").getAsInt();
    }

    /** The km in one unit of the request's du (km, mi, nmi), and so the km/h in its unit of speed as the app labels it: km/h, mph, knot. */
    static double speedUnit(Request req) {
        String du = param(req, "du");
        return "mi".equals(du) ? 1.609344 : "nmi".equals(du) ? 1.852 : 1;
    }

    /** Whether a row's time (key) lies within the query's from/to, each bound optional. */
    static boolean within(JsonObject row, String key, Request req) {
        java.time.LocalDateTime t = Dates.parse(Store.str(row, key));
        java.time.LocalDateTime from = Dates.parse(param(req, "from")), to = Dates.parse(param(req, "to"));
        if (t == null) return from == null && to == null;
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to.withSecond(59)));
    }
}
