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

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in server, not the real backend: the Operations group (api/Operations.kt):
 * the commands sent to an account's devices, its sign-in sessions (ending one ends its token),
 * its wallet (records with the balance after each, charges through a payment link, transfers to a
 * sub-user) and its audit log. Amounts and balances are in units, as the app sends them.
 */
final class OperationsEndpoints {
    private OperationsEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "user/{id}/commands", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String q = param(req, "query"), type = param(req, "type");
            List<JsonObject> rows = select(store.table("commands"), req, c -> {
                JsonObject d = store.byId("devices", Store.num(c, "device_id"));
                // the commands to the account's devices, and those it sent itself
                if (d == null || (Store.num(d, "user_id") != Store.num(u, "id") && Store.num(c, "user_id") != Store.num(u, "id"))) return false;
                if (type != null && !type.equals(Store.str(c, "type"))) return false;
                if (q != null) {
                    String s = (Store.str(c, "message") + " " + Store.str(c, "command") + " " + Store.str(d, "name") + " " + Store.str(d, "imei") + " " + Store.str(d, "serial")).toLowerCase(Locale.ROOT);
                    if (!s.contains(q.toLowerCase(Locale.ROOT))) return false;
                }
                return Endpoints.within(c, "created_at", req);
            });
            return ok(page(store, rows, req, c -> {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "type", "message", "command", "status", "created_at"}) o.add(k, c.get(k).deepCopy());
                JsonObject d = store.byId("devices", Store.num(c, "device_id"));
                JsonObject device = new JsonObject();
                device.addProperty("id", Store.num(d, "id"));
                device.addProperty("name", Store.str(d, "name"));
                o.add("device", device);
                return o;
            }));
        }));

        server.on("GET", "user/{id}/sessions", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonObject current = store.session(req.token);
            List<JsonObject> rows = select(store.table("sessions"), req,
                    s -> Store.num(s, "user_id") == Store.num(u, "id") && Endpoints.within(s, "created_at", req));
            return ok(page(store, rows, req, s -> {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "name", "ip", "last_used_at", "created_at"}) o.add(k, s.get(k).deepCopy());
                o.addProperty("type", "android".equalsIgnoreCase(Store.str(s, "name")) ? "mobile" : "other");
                o.addProperty("current", s == current);
                return o;
            }));
        }));

        server.on("DELETE", "sessions/{id}", authed(store, (req, me) -> {
            JsonObject s = store.byId("sessions", req.path.get("id"));
            if (s == null || Store.num(s, "user_id") != Store.num(me, "id")) return notFound(req);
            store.remove("sessions", s);
            return done(req, "نشست پایان یافت.", "The session was ended.");
        }));

        server.on("GET", "user/{id}/wallet", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String type = param(req, "type"), action = param(req, "data_type");
            List<JsonObject> rows = select(store.table("wallet"), req, w -> Store.num(w, "user_id") == Store.num(u, "id")
                    && (type == null || type.equals(Store.str(w, "type")))
                    && (action == null || action.equals(Store.str(w, "action")))
                    && Endpoints.within(w, "created_at", req));
            JsonObject result = page(store, rows, req, w -> {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"id", "type", "action", "amount", "balance", "description", "created_at"}) o.add(k, w.get(k).deepCopy());
                return o;
            });
            result.addProperty("balance", u.get("balance").getAsDouble());
            return ok(result);
        }));

        server.on("POST", "user/{id}/wallet/transfer", authed(store, (req, me) -> {
            JsonObject from = userInReach(store, me, req.path.get("id"));
            if (from == null) return notFound(req);
            JsonObject to = userInReach(store, me, req.str("user_id"));
            if (to == null || to == from) return invalid(req, "user_id", "کاربر مقصد معتبر نیست.", "The selected user is not valid.");
            double amount = amount(req.str("amount"));
            if (amount <= 0) return invalid(req, "amount", "مبلغ معتبر نیست.", "The amount is not valid.");
            if (!withdraw(store, from, amount, "transfer", "انتقال اعتبار به " + Store.str(to, "username"))) return DevicesEndpoints.insufficient(req);
            deposit(store, to, amount, "transfer", "دریافت اعتبار از " + Store.str(from, "username"));
            return done(req, "اعتبار منتقل شد.", "The credit was transferred.");
        }));

        server.on("POST", "user/{id}/payments", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            double amount = amount(req.str("amount"));
            if (amount <= 0) return invalid(req, "amount", "مبلغ معتبر نیست.", "The amount is not valid.");
            JsonObject p = new JsonObject();
            p.addProperty("user_id", Store.num(u, "id"));
            p.addProperty("amount", amount);
            p.addProperty("status", "pending");
            store.insert("payments", p);
            JsonObject result = new JsonObject();
            result.addProperty("url", store.baseUrl + "payments/" + Store.num(p, "id") + "/pay");
            return ok(result);
        }));

        // the payment page the link opens: paying it credits the wallet once
        server.on("GET", "payments/{id}/pay", req -> {
            JsonObject p = store.byId("payments", req.path.get("id"));
            if (p == null) return notFound(req);
            if (!"pending".equals(Store.str(p, "status"))) return invalid(req, "payment", "این پرداخت قبلا انجام شده است.", "This payment was already made.");
            p.addProperty("status", "paid");
            Store.touch(p);
            deposit(store, store.byId("users", Store.num(p, "user_id")), p.get("amount").getAsDouble(), "increase", "شارژ کیف پول");
            return done(req, "پرداخت با موفقیت انجام شد.", "The payment was made.");
        });

        server.on("GET", "user/{id}/audits", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String type = param(req, "type"), target = param(req, "target");
            List<JsonObject> rows = select(store.table("audits"), req, a -> Store.num(a, "user_id") == Store.num(u, "id")
                    && (type == null || type.equals(Store.str(a, "type")))
                    && (target == null || target.equals(Store.str(a, "target")))
                    && Endpoints.within(a, "created_at", req));
            return ok(page(store, rows, req, a -> {
                JsonObject o = a.deepCopy();
                o.remove("user_id");
                return o;
            }));
        }));
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(Dates.digits(s));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Takes units from an account's balance and records it; false (nothing taken) when the balance is short. */
    static boolean withdraw(Store store, JsonObject u, double amount, String action, String description) {
        double balance = u.get("balance").getAsDouble();
        if (amount > balance) return false;
        record(store, u, "withdraw", amount, balance - amount, action, description);
        return true;
    }

    static void deposit(Store store, JsonObject u, double amount, String action, String description) {
        record(store, u, "deposit", amount, u.get("balance").getAsDouble() + amount, action, description);
    }

    private static void record(Store store, JsonObject u, String type, double amount, double balance, String action, String description) {
        u.addProperty("balance", balance);
        JsonObject w = new JsonObject();
        w.addProperty("user_id", Store.num(u, "id"));
        w.addProperty("type", type);
        w.addProperty("action", action);
        w.addProperty("amount", amount);
        w.addProperty("balance", balance);
        w.addProperty("description", description);
        store.insert("wallet", w);
    }

    /** Records what an account did (types as the app's audit list names them: device_add, user_edit ...). */
    static void audit(Store store, JsonObject me, String type, String target, String description) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", Store.num(me, "id"));
        a.addProperty("type", type);
        a.addProperty("target", target);
        a.addProperty("description", description);
        a.addProperty("ip", "127.0.0.1");
        store.insert("audits", a);
    }
}
