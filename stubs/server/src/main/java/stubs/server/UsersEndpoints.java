/*
 * Registers the sub-user handlers on the server, and all of them read and change rows of the
 * shared store. The version route needs no sign-in. Every other handler runs inside authed, which
 * supplies the caller. It then finds the target account through userInReach or subUserInReach and
 * answers notFound when that account is out of reach. Checks run in a fixed order and the first
 * one that fails returns invalid. Only after every check passes is the row inserted or changed,
 * the change audited and done returned.
 */
package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.blank;
import static stubs.server.Endpoints.done;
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
import java.util.Locale;
import java.util.Set;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: the Users group (api/Users.kt): an account's
 * sub-users, paged and filtered; adding, editing, deleting and moving them, resetting their
 * password (they must change it at their next sign-in) and their price per unit; and the app's
 * newest version for the update check.
 */
final class UsersEndpoints {
    private UsersEndpoints() {}

    static final Set<String> ROLES = Set.of("admin", "sales", "distributor", "enterprise_user", "end_user");
    static final Set<String> PERMISSIONS = Set.of("login", "edit", "send_command");

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "application/version", req -> ok(store.appVersion.deepCopy()));

        server.on("GET", "user/{id}/users", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String include = param(req, "include"), role = param(req, "role"), q = param(req, "query");
            boolean all = include != null && !include.equals("0") && !include.equals("false");
            List<JsonObject> rows = select(store.table("users"), req, s -> {
                if (s == u || !(all ? Endpoints.inReach(store, u, s) : Store.num(s, "parent_id") == Store.num(u, "id"))) return false;
                if (role != null && !role.equals(Store.str(s, "role"))) return false;
                if (q != null) {
                    String text = (Store.str(s, "name") + " " + Store.str(s, "username") + " " + Store.str(s, "mobile")).toLowerCase(Locale.ROOT);
                    return text.contains(q.toLowerCase(Locale.ROOT));
                }
                return true;
            });
            return ok(page(store, rows, req, s -> Views.subUser(store, s)));
        }));

        server.on("POST", "user/{id}/users", authed(store, (req, me) -> {
            JsonObject parent = userInReach(store, me, req.path.get("id"));
            if (parent == null) return notFound(req);
            String username = req.str("username"), password = req.str("password"), role = req.str("role");
            if (blank(req.str("name"))) return invalid(req, "name", "نام الزامی است.", "The name field is required.");
            if (blank(username) || !username.matches("[A-Za-z0-9_.]{3,}")) return invalid(req, "username", "نام کاربری معتبر نیست.", "The username is not valid.");
            if (store.account(username) != null) return invalid(req, "username", "این نام کاربری قبلا ثبت شده است.", "The username has already been taken.");
            if (blank(password) || password.length() < 6) return invalid(req, "password", "رمز عبور باید حداقل ۶ کاراکتر باشد.", "The password must be at least 6 characters.");
            if (role == null || !ROLES.contains(role)) return invalid(req, "role", "نقش کاربر معتبر نیست.", "The role is not valid.");
            JsonArray permissions = permissions(req);
            if (permissions == null) return invalid(req, "permissions", "دسترسی ها معتبر نیستند.", "The permissions are not valid.");
            JsonObject u = new JsonObject();
            u.addProperty("parent_id", Store.num(parent, "id"));
            u.addProperty("username", username);
            u.addProperty("password", password);
            u.addProperty("name", req.str("name"));
            u.add("mobile", null);
            u.addProperty("role", role);
            u.add("permissions", permissions);
            u.addProperty("must_change_password", true);
            u.addProperty("balance", 0);
            u.addProperty("per_unit_price", Store.str(parent, "per_unit_price"));
            u.add("settings", parent.get("settings").deepCopy());
            u.add("notification_settings", new JsonObject());
            store.insert("users", u);
            OperationsEndpoints.audit(store, me, "user_add", "user", "افزودن کاربر " + username);
            return done(req, "کاربر افزوده شد.", "The user was added.");
        }));

        server.on("PUT", "users/{id}", authed(store, (req, me) -> {
            JsonObject u = subUserInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            if (blank(req.str("name"))) return invalid(req, "name", "نام الزامی است.", "The name field is required.");
            JsonArray permissions = permissions(req);
            if (permissions == null) return invalid(req, "permissions", "دسترسی ها معتبر نیستند.", "The permissions are not valid.");
            u.addProperty("name", req.str("name"));
            u.add("permissions", permissions);
            Store.touch(u);
            OperationsEndpoints.audit(store, me, "user_edit", "user", "ویرایش کاربر " + Store.str(u, "username"));
            return done(req, "کاربر ویرایش شد.", "The user was updated.");
        }));

        server.on("DELETE", "users/{id}", authed(store, (req, me) -> {
            JsonObject u = subUserInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            if (Views.count(store, "devices", Store.num(u, "id")) > 0) {
                return invalid(req, "user", "ابتدا دستگاه های این کاربر را منتقل کنید.", "Move this user's devices first.");
            }
            for (JsonObject s : store.table("users")) {
                if (Store.num(s, "parent_id") == Store.num(u, "id")) return invalid(req, "user", "ابتدا زیرمجموعه های این کاربر را منتقل کنید.", "Move this user's sub-users first.");
            }
            int id = Store.num(u, "id");
            store.remove("users", u);
            for (String t : new String[] {"sessions", "groups", "geofences", "alerts", "messages"}) store.table(t).removeIf(r -> Store.num(r, "user_id") == id);
            OperationsEndpoints.audit(store, me, "user_delete", "user", "حذف کاربر " + Store.str(u, "username"));
            return done(req, "کاربر حذف شد.", "The user was deleted.");
        }));

        server.on("PUT", "users/{id}/move", authed(store, (req, me) -> {
            JsonObject u = subUserInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonObject to = userInReach(store, me, req.str("user_id"));
            // not under itself or one of its own sub-users
            if (to == null || Endpoints.inReach(store, u, to)) return invalid(req, "user_id", "کاربر مقصد معتبر نیست.", "The selected user is not valid.");
            u.addProperty("parent_id", Store.num(to, "id"));
            Store.touch(u);
            CommunicationEndpoints.message(store, Store.num(u, "id"), "user_moved", null,
                    "حساب شما به زیرمجموعه " + Store.str(to, "username") + " منتقل شد.");
            OperationsEndpoints.audit(store, me, "user_move", "user", "انتقال کاربر " + Store.str(u, "username") + " به " + Store.str(to, "username"));
            return done(req, "کاربر منتقل شد.", "The user was moved.");
        }));

        server.on("PUT", "users/{id}/password", authed(store, (req, me) -> {
            JsonObject u = subUserInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String password = req.str("password");
            if (blank(password) || password.length() < 6) return invalid(req, "password", "رمز عبور باید حداقل ۶ کاراکتر باشد.", "The password must be at least 6 characters.");
            u.addProperty("password", password);
            u.addProperty("must_change_password", true);
            Store.touch(u);
            // its sessions end: it signs in again with the new password
            store.table("sessions").removeIf(s -> Store.num(s, "user_id") == Store.num(u, "id"));
            OperationsEndpoints.audit(store, me, "user_reset_password", "user", "بازنشانی رمز عبور " + Store.str(u, "username"));
            return done(req, "رمز عبور کاربر بازنشانی شد.", "The user's password was reset.");
        }));

        server.on("PUT", "users/{id}/per_unit_price", authed(store, (req, me) -> {
            JsonObject u = subUserInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String price = req.str("per_unit_price");
            if (price == null || !price.matches("\\d+")) return invalid(req, "per_unit_price", "قیمت واحد باید عدد صحیح باشد.", "The price per unit must be a whole number.");
            u.addProperty("per_unit_price", price);
            Store.touch(u);
            OperationsEndpoints.audit(store, me, "user_update_per_unit_price", "user", "تغییر قیمت واحد " + Store.str(u, "username") + " به " + price);
            return done(req, "قیمت واحد کاربر به روز شد.", "The user's price per unit was updated.");
        }));
    }

    /** An account below the caller (not the caller itself). */
    private static JsonObject subUserInReach(Store store, JsonObject me, String id) {
        JsonObject u = userInReach(store, me, id);
        return u == null || u == me ? null : u;
    }

    /** The body's permissions, each a known one; null when one is not. */
    private static JsonArray permissions(Request req) {
        JsonElement p = req.json().get("permissions");
        JsonArray out = new JsonArray();
        if (p == null || p.isJsonNull()) return out;
        if (!p.isJsonArray()) return null;
        for (JsonElement e : p.getAsJsonArray()) {
            if (!PERMISSIONS.contains(e.getAsString())) return null;
            if (!out.contains(e)) out.add(e.getAsString());
        }
        return out;
    }
}
