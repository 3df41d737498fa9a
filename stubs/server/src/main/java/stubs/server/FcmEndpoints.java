package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.blank;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.notFound;
import static stubs.server.Endpoints.text;
import static stubs.server.Endpoints.userInReach;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import stubs.server.StubServer.Reply;

/**
 * Part of the stand-in server, not the real backend: the FCM group (api/FCM.kt): an account's
 * push token, and the alert toggles of an account and of a device (only true/false per alert
 * name is kept). Each answer carries a message and what is now stored.
 */
final class FcmEndpoints {
    private FcmEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("PUT", "user/{id}/fcm", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String token = req.str("fcm_token");
            if (blank(token)) return invalid(req, "fcm_token", "توکن الزامی است.", "The fcm_token field is required.");
            u.addProperty("fcm_token", token);
            JsonObject data = new JsonObject();
            data.addProperty("fcm_token", token);
            Reply r = Reply.message(200, text(req, "توکن به روز شد.", "The push token was updated."));
            ((JsonObject) r.body()).add("data", data);
            return r;
        }));

        server.on("PUT", "user/{id}/notifications", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonObject settings = toggles(u, req.json());
            if (settings == null) return invalid(req, "notifications", "مقادیر باید true یا false باشند.", "The values must be true or false.");
            Store.touch(u);
            return saved(req, settings);
        }));

        server.on("PUT", "devices/{id}/notifications", authed(store, (req, me) -> {
            JsonObject d = DevicesEndpoints.deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            JsonObject settings = toggles(d, req.json());
            if (settings == null) return invalid(req, "notifications", "مقادیر باید true یا false باشند.", "The values must be true or false.");
            Store.touch(d);
            return saved(req, settings);
        }));
    }

    /** Sets the given toggles on the row's notification_settings; null (nothing set) when one is not a boolean. */
    private static JsonObject toggles(JsonObject row, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean())) return null;
        }
        JsonObject settings = row.has("notification_settings") ? row.getAsJsonObject("notification_settings") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull()) settings.add(e.getKey(), e.getValue());
        }
        row.add("notification_settings", settings);
        return settings;
    }

    private static Reply saved(StubServer.Request req, JsonObject settings) {
        Reply r = Reply.message(200, text(req, "تنظیمات اعلان ذخیره شد.", "The notification settings were saved."));
        ((JsonObject) r.body()).add("result", settings.deepCopy());
        return r;
    }
}
