/*
 * Registers the sign-in, registration, password-reset and sign-out routes on the server, each a
 * lambda over the server's shared Store. Registration and reset each take two calls: the first
 * stores a code through sendCode, and the second must present a code that useCode accepts before
 * it creates the account or replaces the password. Sign-in compares the stored password as plain
 * text and requires the admin role or a "login" permission. It then inserts a session row and
 * replies with that row's id and secret joined by "|". Sign-out removes the session that matches
 * the request's token.
 */
package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.blank;
import static stubs.server.Endpoints.done;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: the Auth group (api/Auth.kt). Sign-in checks
 * the stored password and opens a session whose random token the other calls must bear; the
 * register and forgot-password flows check the code the server "sent" (kept in the Store).
 */
final class AuthEndpoints {
    private AuthEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("POST", "auth/login", req -> login(store, req));

        server.on("POST", "auth/register/code", req -> {
            String mobile = req.str("mobile");
            if (!validMobile(mobile)) return invalid(req, "mobile", "شماره موبایل معتبر نیست.", "The mobile number is not valid.");
            if (store.account(mobile) != null) return invalid(req, "mobile", "این شماره موبایل قبلا ثبت شده است.", "The mobile number has already been taken.");
            store.sendCode(mobile);
            return done(req, "کد تایید به شماره " + mobile + " ارسال شد.", "The verification code was sent to " + mobile + ".");
        });

        server.on("POST", "auth/register", req -> {
            String mobile = req.str("mobile"), username = req.str("username"), password = req.str("password");
            if (blank(username)) return invalid(req, "username", "نام کاربری الزامی است.", "The username field is required.");
            if (store.account(username) != null) return invalid(req, "username", "این نام کاربری قبلا ثبت شده است.", "The username has already been taken.");
            if (blank(password) || password.length() < 6) return invalid(req, "password", "رمز عبور باید حداقل ۶ کاراکتر باشد.", "The password must be at least 6 characters.");
            if (!password.equals(req.str("password_confirmation"))) return invalid(req, "password", "تکرار رمز عبور مطابقت ندارد.", "The password confirmation does not match.");
            if (!validMobile(mobile) || store.account(mobile) != null) return invalid(req, "mobile", "شماره موبایل معتبر نیست.", "The mobile number is not valid.");
            if (!store.useCode(mobile, req.str("code"))) return invalid(req, "code", "کد تایید اشتباه است.", "The verification code is incorrect.");
            JsonObject u = new JsonObject();
            u.addProperty("parent_id", 1);
            u.addProperty("username", username);
            u.addProperty("password", password);
            u.addProperty("name", req.str("name"));
            u.addProperty("mobile", mobile);
            u.addProperty("role", "end_user");
            JsonArray permissions = new JsonArray();
            permissions.add("login");
            permissions.add("edit");
            permissions.add("send_command");
            u.add("permissions", permissions);
            u.addProperty("must_change_password", false);
            u.addProperty("balance", 0);
            u.addProperty("per_unit_price", store.byId("users", 1).get("per_unit_price").getAsString());
            u.add("settings", store.byId("users", 1).get("settings").deepCopy());
            u.add("notification_settings", new JsonObject());
            if (!blank(req.str("imei"))) u.addProperty("imei", req.str("imei"));
            store.insert("users", u);
            return done(req, "ثبت نام با موفقیت انجام شد. اکنون وارد شوید.", "Your account was created. You can sign in now.");
        });

        server.on("POST", "auth/forgot/code", req -> {
            String who = req.str("username");
            JsonObject u = store.account(who);
            if (u == null) return invalid(req, "username", "کاربری با این مشخصات یافت نشد.", "No account has this username.");
            if (blank(Store.str(u, "mobile"))) return invalid(req, "username", "برای این حساب شماره موبایلی ثبت نشده است.", "This account has no mobile number.");
            store.sendCode(who);
            String m = Store.str(u, "mobile");
            String masked = m.length() > 4 ? "*".repeat(m.length() - 4) + m.substring(m.length() - 4) : m;
            return done(req, "کد بازیابی به شماره " + masked + " ارسال شد.", "The reset code was sent to " + masked + ".");
        });

        server.on("POST", "auth/forgot", req -> {
            String who = req.str("mobile"), password = req.str("password");
            JsonObject u = store.account(who);
            if (u == null) return invalid(req, "mobile", "کاربری با این مشخصات یافت نشد.", "No account has this username.");
            if (blank(password) || password.length() < 6) return invalid(req, "password", "رمز عبور باید حداقل ۶ کاراکتر باشد.", "The password must be at least 6 characters.");
            if (!password.equals(req.str("password_confirmation"))) return invalid(req, "password", "تکرار رمز عبور مطابقت ندارد.", "The password confirmation does not match.");
            if (!store.useCode(who, req.str("code"))) return invalid(req, "code", "کد بازیابی اشتباه است.", "The reset code is incorrect.");
            u.addProperty("password", password);
            Store.touch(u);
            return done(req, "رمز عبور با موفقیت تغییر کرد.", "Your password was changed.");
        });

        server.on("POST", "user/{id}/logout", authed(store, (req, me) -> {
            store.remove("sessions", store.session(req.token));
            return done(req, "با موفقیت خارج شدید.", "You have been logged out.");
        }));
    }

    /**
     * A wrong username or password is refused with 422 and a message: the app's interceptor
     * treats every 401 as an ended session (it clears the stored data and reopens sign-in), so
     * the refusal of a sign-in must not be one; the sign-in screen shows the message.
     */
    private static Reply login(Store store, Request req) {
        String username = req.str("username"), password = req.str("password");
        if (blank(username)) return invalid(req, "username", "نام کاربری الزامی است.", "The username field is required.");
        if (blank(password)) return invalid(req, "password", "رمز عبور الزامی است.", "The password field is required.");
        JsonObject u = store.account(username);
        if (u == null || !password.equals(Store.str(u, "password"))) {
            return invalid(req, "username", "نام کاربری یا رمز عبور اشتباه است.", "These credentials do not match our records.");
        }
        if (!"admin".equals(Store.str(u, "role")) && !u.getAsJsonArray("permissions").contains(new com.google.gson.JsonPrimitive("login"))) {
            return Reply.message(403, text(req, "ورود برای این حساب مجاز نیست.", "This account may not sign in."));
        }
        if (!blank(req.str("fcm_token"))) u.addProperty("fcm_token", req.str("fcm_token"));
        JsonObject session = new JsonObject();
        session.addProperty("user_id", Store.num(u, "id"));
        session.addProperty("token", Store.newSecret());
        session.addProperty("name", blank(req.str("device_name")) ? "android" : req.str("device_name"));
        session.addProperty("ip", "127.0.0.1");
        session.addProperty("last_used_at", Dates.now());
        store.insert("sessions", session);
        JsonObject result = new JsonObject();
        result.addProperty("token", Store.num(session, "id") + "|" + Store.str(session, "token"));
        result.add("user", Views.user(store, u));
        Reply r = Endpoints.ok(result);
        ((JsonObject) r.body()).addProperty("message", text(req, "خوش آمدید.", "Welcome."));
        return r;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("(\\+98|0)?9\\d{9}");
    }
}
