package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in server, not the real backend: the JSON shapes of the rows the app reads in
 * several groups (an account as user/{id} answers it, a sub-user row, a device), computed from the
 * stored rows. The names are the @SerializedName names of the app's model classes.
 */
final class Views {
    private Views() {}

    /** An account as the profile (ProfileResult) reads it. */
    static JsonObject user(Store store, JsonObject u) {
        int id = Store.num(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("username", Store.str(u, "username"));
        o.addProperty("name", Store.str(u, "name"));
        o.addProperty("mobile", Store.str(u, "mobile"));
        o.addProperty("email", Store.str(u, "email"));
        o.addProperty("national_id", Store.str(u, "national_id"));
        o.addProperty("role", Store.str(u, "role"));
        o.addProperty("avatar_url", Store.str(u, "avatar_url") == null ? "" : Store.str(u, "avatar_url"));
        o.addProperty("must_change_password", u.has("must_change_password") && u.get("must_change_password").getAsBoolean());
        o.add("permissions", u.has("permissions") ? u.get("permissions").deepCopy() : new JsonArray());
        JsonArray parents = new JsonArray();
        for (JsonObject p = Endpoints.parent(store, u); p != null; p = Endpoints.parent(store, p)) parents.add(Store.num(p, "id"));
        o.add("full_parents_ids", parents);
        JsonObject parent = Endpoints.parent(store, u);
        o.add("parent", parent == null ? JsonNull.INSTANCE : brief(parent));
        o.add("settings", u.has("settings") ? u.get("settings").deepCopy() : new JsonObject());
        o.add("notification_settings", u.has("notification_settings") ? u.get("notification_settings").deepCopy() : new JsonObject());
        o.addProperty("per_unit_price", Store.str(u, "per_unit_price"));
        o.addProperty("balance", u.has("balance") ? u.get("balance").getAsDouble() : 0);
        o.addProperty("alerts", unread(store, "alerts", id));
        o.addProperty("messages", unread(store, "messages", id));
        o.addProperty("devices_count", count(store, "devices", id));
        o.addProperty("created_at", Store.str(u, "created_at"));
        o.addProperty("updated_at", Store.str(u, "updated_at"));
        return o;
    }

    /** An account in a few fields: a parent, a device's owner, a sub-user in a choice list. */
    static JsonObject brief(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(u, "id"));
        o.addProperty("name", Store.str(u, "name"));
        o.addProperty("fullname", Store.str(u, "name"));
        o.addProperty("username", Store.str(u, "username"));
        o.addProperty("mobile", Store.str(u, "mobile"));
        o.addProperty("role", Store.str(u, "role"));
        return o;
    }

    /** A sub-user row of the users list (UsersData). */
    static JsonObject subUser(Store store, JsonObject u) {
        JsonObject o = brief(u);
        o.addProperty("email", Store.str(u, "email"));
        o.addProperty("avatar_url", Store.str(u, "avatar_url"));
        o.add("permissions", u.has("permissions") ? u.get("permissions").deepCopy() : new JsonArray());
        o.addProperty("per_unit_price", Store.str(u, "per_unit_price"));
        o.addProperty("balance", u.has("balance") ? u.get("balance").getAsDouble() : 0);
        o.addProperty("devices_count", count(store, "devices", Store.num(u, "id")));
        JsonObject parent = Endpoints.parent(store, u);
        o.add("parent", parent == null ? JsonNull.INSTANCE : brief(parent));
        o.addProperty("created_at", Store.str(u, "created_at"));
        o.addProperty("updated_at", Store.str(u, "updated_at"));
        return o;
    }

    /** Unread, undeleted rows of alerts or messages addressed to an account. */
    static int unread(Store store, String table, int userId) {
        int n = 0;
        for (JsonObject r : store.table(table)) {
            if (Store.num(r, "user_id") == userId && isNull(r, "read_at")) n++;
        }
        return n;
    }

    static int count(Store store, String table, int userId) {
        int n = 0;
        for (JsonObject r : store.table(table)) if (Store.num(r, "user_id") == userId) n++;
        return n;
    }

    static boolean isNull(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull();
    }
}
