/*
 * Answers the account's profile requests from the in-memory Store. Each handler except the avatar
 * download first checks through userInReach that the caller may reach the account in the path. It
 * then reads or edits that user row in place, and each edit stamps updated_at. Mobile and e-mail
 * changes take two calls: the code request, then the PUT that carries that code.
 */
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
import java.util.Map;
import stubs.server.StubServer.Reply;

/**
 * Part of the stand-in server, not the real backend: the Profile group (api/Profile.kt): the
 * constants, an account and its sub-users, profile and settings edits, the avatar, the password,
 * and the mobile and e-mail changes confirmed by the code the server "sent".
 */
final class ProfileEndpoints {
    private ProfileEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "user/{id}/constants", authed(store, (req, me) ->
                userInReach(store, me, req.path.get("id")) == null ? notFound(req) : ok(store.constants.deepCopy())));

        server.on("GET", "user/{id}", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            return u == null ? notFound(req) : ok(Views.user(store, u));
        }));

        server.on("GET", "user/{id}/sub_users", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonArray list = new JsonArray();
            for (JsonObject s : store.table("users")) {
                if (s != u && Endpoints.inReach(store, u, s)) list.add(Views.brief(s));
            }
            return ok(list);
        }));

        server.on("PUT", "user/{id}/profile", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonObject body = req.json();
            if (body.has("name") && !body.get("name").isJsonNull()) u.addProperty("name", body.get("name").getAsString());
            if (body.has("national_id") && !body.get("national_id").isJsonNull()) {
                String nid = body.get("national_id").getAsString();
                if (!nid.isEmpty() && !nid.matches("\\d{10}")) return invalid(req, "national_id", "کد ملی باید ۱۰ رقم باشد.", "The national id must be 10 digits.");
                u.addProperty("national_id", nid);
            }
            if (body.has("settings") && body.get("settings").isJsonObject()) {
                JsonObject settings = u.has("settings") ? u.getAsJsonObject("settings") : new JsonObject();
                merge(settings, body.getAsJsonObject("settings"));
                u.add("settings", settings);
            }
            Store.touch(u);
            return done(req, "اطلاعات حساب کاربری به روز شد.", "Your profile was updated.");
        }));

        server.on("POST", "user/{id}/avatar", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            req.json();
            if (req.files.isEmpty()) return invalid(req, "avatar", "تصویری ارسال نشده است.", "No image was sent.");
            int id = Store.num(u, "id");
            store.avatars.put(id, req.files.values().iterator().next());
            u.addProperty("avatar_url", store.baseUrl + "user/" + id + "/avatar?v=" + System.currentTimeMillis());
            Store.touch(u);
            return done(req, "تصویر پروفایل به روز شد.", "Your avatar was updated.");
        }));

        // the avatar image itself: image loaders fetch it without the bearer token
        server.on("GET", "user/{id}/avatar", req -> {
            JsonObject u = store.byId("users", req.path.get("id"));
            byte[] image = u == null ? null : store.avatars.get(Store.num(u, "id"));
            return image == null ? notFound(req) : new Reply(200, image);
        });

        server.on("PUT", "user/{id}/password", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String password = req.str("password");
            if (!String.valueOf(Store.str(u, "password")).equals(req.str("old_password"))) {
                return invalid(req, "old_password", "رمز عبور فعلی اشتباه است.", "The current password is incorrect.");
            }
            if (blank(password) || password.length() < 6) return invalid(req, "password", "رمز عبور باید حداقل ۶ کاراکتر باشد.", "The password must be at least 6 characters.");
            if (!password.equals(req.str("password_confirmation"))) return invalid(req, "password", "تکرار رمز عبور مطابقت ندارد.", "The password confirmation does not match.");
            u.addProperty("password", password);
            u.addProperty("must_change_password", false);
            Store.touch(u);
            return done(req, "رمز عبور با موفقیت تغییر کرد.", "Your password was changed.");
        }));

        server.on("POST", "user/{id}/mobile/code", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String mobile = req.str("mobile");
            if (!AuthEndpoints.validMobile(mobile)) return invalid(req, "mobile", "شماره موبایل معتبر نیست.", "The mobile number is not valid.");
            JsonObject other = store.account(mobile);
            if (other != null && other != u) return invalid(req, "mobile", "این شماره موبایل قبلا ثبت شده است.", "The mobile number has already been taken.");
            // Store.sendCode only keeps the code in memory, where tests read it with lastCode; no
            // SMS is sent. The PUT that follows spends it through useCode.
            store.sendCode(mobile);
            return done(req, "کد تایید به شماره " + mobile + " ارسال شد.", "The verification code was sent to " + mobile + ".");
        }));

        server.on("PUT", "user/{id}/mobile", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String mobile = req.str("mobile");
            if (!store.useCode(mobile, req.str("code"))) return invalid(req, "code", "کد تایید اشتباه است.", "The verification code is incorrect.");
            u.addProperty("mobile", mobile);
            Store.touch(u);
            return done(req, "شماره موبایل به روز شد.", "Your mobile number was updated.");
        }));

        server.on("POST", "user/{id}/email/code", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String email = req.str("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return invalid(req, "email", "ایمیل معتبر نیست.", "The email address is not valid.");
            // As with the mobile number, the code is only stored here and never e-mailed.
            store.sendCode(email);
            return done(req, "کد تایید به ایمیل " + email + " ارسال شد.", "The verification code was sent to " + email + ".");
        }));

        server.on("PUT", "user/{id}/email", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String email = req.str("email");
            if (!store.useCode(email, req.str("code"))) return invalid(req, "code", "کد تایید اشتباه است.", "The verification code is incorrect.");
            u.addProperty("email", email);
            Store.touch(u);
            return done(req, "ایمیل به روز شد.", "Your email address was updated.");
        }));
    }

    /** Copies the non-null values of from into into, object by object. */
    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject()) {
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }
}
