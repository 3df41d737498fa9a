/*
 * Most handlers resolve their target through deviceInReach, userInReach or groupInReach, which
 * give null, answered with 404, when the record or its owner is outside the caller's reach. Paid
 * actions call OperationsEndpoints.withdraw before changing anything and answer with insufficient
 * when the withdrawal fails. device() builds the view the app reads, with data() deriving the
 * moving, idle, parked or offline status from the device's latest position and its
 * connection_status. groupsOf inserts a default group for an account that has none, so even a
 * listing can write to the store. A distance reminder stores the odometer reading at the time it
 * is set; odometer() gets that reading by summing Geo.distance between consecutive positions. The
 * share-link route needs no sign-in, answers 410 after the link expires, and counts each view in
 * "seen".
 */
package stubs.server;

import static stubs.server.Endpoints.authed;
import static stubs.server.Endpoints.blank;
import static stubs.server.Endpoints.done;
import static stubs.server.Endpoints.forbidden;
import static stubs.server.Endpoints.invalid;
import static stubs.server.Endpoints.notFound;
import static stubs.server.Endpoints.ok;
import static stubs.server.Endpoints.page;
import static stubs.server.Endpoints.param;
import static stubs.server.Endpoints.select;
import static stubs.server.Endpoints.text;
import static stubs.server.Endpoints.userInReach;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

/**
 * Part of the stand-in server, not the real backend: the Devices group (api/Devices.kt): the
 * device list (paged and filtered) and the grouped map list, one device, adding (paid from the
 * wallet, or a gift plan), editing, deleting, renewing and moving devices, groups, commands,
 * configuration groups, per-device geofence alerts and notification settings, reminders and
 * shared-location links. A device's last report ("data") is its latest stored position.
 */
final class DevicesEndpoints {
    private DevicesEndpoints() {}

    static void register(StubServer server) {
        Store store = server.store;

        server.on("GET", "user/{id}/devices", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String include = param(req, "include");
            boolean all = include != null && !include.equals("0") && !include.equals("false");
            List<JsonObject> rows = select(store.table("devices"), req, d -> {
                JsonObject owner = store.byId("users", Store.num(d, "user_id"));
                return (all ? owner != null && Endpoints.inReach(store, u, owner) : Store.num(d, "user_id") == Store.num(u, "id"))
                        && matches(store, d, req);
            });
            return ok(page(store, rows, req, d -> device(store, d, req)));
        }));

        server.on("GET", "user/{id}/devices/list", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String positions = param(req, "positions");
            boolean withData = positions == null || !(positions.equals("0") || positions.equals("false"));
            String only = param(req, "device_id");
            JsonArray groups = new JsonArray();
            for (JsonObject g : groupsOf(store, u)) {
                JsonObject o = group(g);
                JsonArray devices = new JsonArray();
                for (JsonObject d : store.table("devices")) {
                    if (Store.num(d, "user_id") != Store.num(u, "id") || groupOf(store, d) != g) continue;
                    if (only != null && !only.equals(String.valueOf(Store.num(d, "id")))) continue;
                    JsonObject v = device(store, d, req);
                    if (!withData) v.add("data", JsonNull.INSTANCE);
                    devices.add(v);
                }
                o.add("devices", devices);
                if (only == null || !devices.isEmpty()) groups.add(o);
            }
            return ok(groups);
        }));

        server.on("GET", "devices/{id}", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            return d == null ? notFound(req) : ok(device(store, d, req));
        }));

        // a shared link opened: the device's live location, no sign-in needed, until the link expires
        server.on("GET", "share_locations/{session}", req -> {
            JsonObject share = null;
            for (JsonObject s : store.table("share_locations")) if (req.path.get("session").equals(Store.str(s, "token"))) share = s;
            if (share == null) return notFound(req);
            LocalDateTime expires = Dates.parse(Store.str(share, "expired_at"));
            if (expires != null && expires.isBefore(LocalDateTime.now())) {
                return Reply.message(410, text(req, "مهلت این لینک به پایان رسیده است.", "This link has expired."));
            }
            JsonObject d = store.byId("devices", Store.num(share, "device_id"));
            if (d == null) return notFound(req);
            share.addProperty("seen", Store.num(share, "seen") + 1);
            return ok(device(store, d, req));
        });

        server.on("GET", "device_types/{name}", authed(store, (req, me) -> {
            JsonObject t = type(store, req.path.get("name"));
            if (t == null) return notFound(req);
            JsonObject o = typeView(t);
            JsonArray plans = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("service_types")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("device_type_id", Store.num(t, "id"));
                p.addProperty("created_at", Store.str(t, "created_at"));
                p.addProperty("updated_at", Store.str(t, "updated_at"));
                plans.add(p);
            }
            o.add("service_types", plans);
            return ok(o);
        }));

        server.on("POST", "user/{id}/devices", authed(store, (req, me) -> addDevice(store, req, me, false)));
        server.on("POST", "user/{id}/devices/free", authed(store, (req, me) -> addDevice(store, req, me, true)));

        server.on("PUT", "devices/{id}", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            if (!may(me, "edit")) return forbidden(req);
            String name = req.str("name"), imei = req.str("imei");
            if (blank(name)) return invalid(req, "name", "نام دستگاه الزامی است.", "The name field is required.");
            if (!blank(imei) && !imei.equals(Store.str(d, "imei"))) {
                if (!imei.matches("\\d{15}")) return invalid(req, "imei", "شماره IMEI باید ۱۵ رقم باشد.", "The IMEI must be 15 digits.");
                if (byImei(store, imei) != null) return invalid(req, "imei", "این IMEI قبلا ثبت شده است.", "The IMEI has already been taken.");
                d.addProperty("imei", imei);
            }
            d.addProperty("name", name);
            for (String key : new String[] {"icon", "serial", "mobile", "remarks"}) {
                if (req.str(key) != null) d.addProperty(key, req.str(key));
            }
            Store.touch(d);
            OperationsEndpoints.audit(store, me, "device_edit", "device", "ویرایش دستگاه " + name);
            return done(req, "دستگاه ویرایش شد.", "The device was updated.");
        }));

        server.on("DELETE", "devices/{id}", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            if (!may(me, "edit")) return forbidden(req);
            int id = Store.num(d, "id");
            store.remove("devices", d);
            for (String t : new String[] {"positions", "reminders", "share_locations", "configuration_groups"}) {
                store.table(t).removeIf(r -> Store.num(r, "device_id") == id);
            }
            OperationsEndpoints.audit(store, me, "device_delete", "device", "حذف دستگاه " + Store.str(d, "name"));
            return done(req, "دستگاه حذف شد.", "The device was deleted.");
        }));

        server.on("PUT", "devices/{id}/renew", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            JsonObject plan = plan(type(store, Store.str(d, "device_type_name")), req.str("service_type_name"));
            if (plan == null || "gift".equals(Store.str(plan, "name"))) {
                return invalid(req, "service_type_name", "نوع اشتراک معتبر نیست.", "The service type is not valid.");
            }
            int price = Store.num(plan, "price");
            if (!OperationsEndpoints.withdraw(store, me, price, "renew_device", "تمدید دستگاه " + Store.str(d, "name"))) {
                return insufficient(req);
            }
            LocalDateTime from = Dates.parse(Store.str(d, "expiration"));
            if (from == null || from.isBefore(LocalDateTime.now())) from = LocalDateTime.now().withNano(0);
            if (Views.isNull(d, "activated_at")) d.addProperty("activated_at", Dates.now());
            d.addProperty("expiration", Dates.format(from.plusDays(Store.num(plan, "duration"))));
            d.addProperty("service_type_name", Store.str(plan, "name"));
            Store.touch(d);
            OperationsEndpoints.audit(store, me, "device_renew", "device", "تمدید دستگاه " + Store.str(d, "name"));
            return done(req, "اشتراک دستگاه تمدید شد.", "The device was renewed.");
        }));

        server.on("PUT", "devices/{id}/move", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            JsonObject to = userInReach(store, me, req.str("user_id"));
            if (to == null) return invalid(req, "user_id", "کاربر مقصد یافت نشد.", "The selected user is not valid.");
            if (Store.num(to, "id") == Store.num(d, "user_id")) return invalid(req, "user_id", "دستگاه متعلق به همین کاربر است.", "The device already belongs to this user.");
            d.addProperty("user_id", Store.num(to, "id"));
            d.add("group_id", JsonNull.INSTANCE);
            Store.touch(d);
            CommunicationEndpoints.message(store, Store.num(to, "id"), "device_moved", Store.str(d, "name"),
                    "دستگاه " + Store.str(d, "name") + " به حساب شما منتقل شد.");
            OperationsEndpoints.audit(store, me, "device_move", "device", "انتقال دستگاه " + Store.str(d, "name") + " به " + Store.str(to, "username"));
            return done(req, "دستگاه منتقل شد.", "The device was moved.");
        }));

        server.on("PUT", "devices/{id}/group", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            JsonObject g = store.byId("groups", req.str("group_id"));
            if (g == null || Store.num(g, "user_id") != Store.num(d, "user_id")) {
                return invalid(req, "group_id", "گروه انتخاب شده معتبر نیست.", "The selected group is not valid.");
            }
            d.addProperty("group_id", Store.num(g, "id"));
            Store.touch(d);
            OperationsEndpoints.audit(store, me, "device_change_group", "device", "تغییر گروه دستگاه " + Store.str(d, "name"));
            return done(req, "گروه دستگاه تغییر کرد.", "The device's group was changed.");
        }));

        server.on("POST", "devices/{id}/command", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            if (!may(me, "send_command")) return forbidden(req);
            if (expired(d)) return invalid(req, "device", "اشتراک دستگاه به پایان رسیده است.", "The device's subscription has expired.");
            String command = req.str("command");
            if (blank(command)) return invalid(req, "command", "دستور الزامی است.", "The command field is required.");
            JsonObject c = new JsonObject();
            c.addProperty("user_id", Store.num(me, "id"));
            c.addProperty("device_id", Store.num(d, "id"));
            c.addProperty("type", blank(req.str("type")) ? "custom" : req.str("type"));
            c.addProperty("message", req.str("message"));
            c.addProperty("command", command);
            c.addProperty("packet", req.json().has("boolean") && req.json().get("boolean").getAsBoolean() ? "gt06" : "text");
            // an online device takes the command at once; an offline one gets it when it connects
            c.addProperty("status", "online".equals(Store.str(d, "connection_status")) ? "sent" : "pending");
            store.insert("commands", c);
            return done(req, "دستور برای دستگاه ارسال شد.", "The command was sent to the device.");
        }));

        server.on("GET", "devices/{id}/configuration_groups", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            int id = Store.num(d, "id");
            return ok(page(store, select(store.table("configuration_groups"), req, r -> Store.num(r, "device_id") == id), req, r -> r.deepCopy()));
        }));

        server.on("POST", "devices/{id}/configuration_groups", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            double price = store.constants.get("configuration_sms").getAsDouble();
            if (!OperationsEndpoints.withdraw(store, me, price, "configuration_sms", "پیکربندی دستگاه " + Store.str(d, "name"))) return insufficient(req);
            for (JsonElement t : store.constants.getAsJsonObject("configuration").getAsJsonArray("types")) {
                JsonObject r = new JsonObject();
                r.addProperty("device_id", Store.num(d, "id"));
                r.addProperty("name", Store.str(d, "name"));
                r.addProperty("type", t.getAsString());
                r.addProperty("status", "sent");
                store.insert("configuration_groups", r);
            }
            return done(req, "پیکربندی برای دستگاه ارسال شد.", "The configuration was sent to the device.");
        }));

        server.on("PUT", "devices/{id}/geofence", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            // the listed fences' flags replace theirs; the device's other fences keep theirs
            JsonArray list = d.has("geofences") ? d.getAsJsonArray("geofences").deepCopy() : new JsonArray();
            JsonElement given = req.json().get("geofences");
            if (given != null && given.isJsonArray()) {
                for (JsonElement e : given.getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject fence = store.byId("geofences", Store.num(f, "id"));
                    if (fence == null || Store.num(fence, "user_id") != Store.num(d, "user_id")) {
                        return invalid(req, "geofences", "محدوده انتخاب شده معتبر نیست.", "A selected geofence is not valid.");
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.num(f, "id"));
                    o.addProperty("enter", f.has("enter") && !f.get("enter").isJsonNull() && f.get("enter").getAsBoolean());
                    o.addProperty("exit", f.has("exit") && !f.get("exit").isJsonNull() && f.get("exit").getAsBoolean());
                    list.asList().removeIf(g -> Store.num(g.getAsJsonObject(), "id") == Store.num(f, "id"));
                    list.add(o);
                }
            }
            d.add("geofences", list);
            Store.touch(d);
            return done(req, "هشدارهای محدوده دستگاه ذخیره شد.", "The device's geofence alerts were saved.");
        }));

        server.on("GET", "user/{id}/groups", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            JsonArray list = new JsonArray();
            for (JsonObject g : groupsOf(store, u)) list.add(group(g));
            return ok(list);
        }));

        server.on("POST", "user/{id}/groups", authed(store, (req, me) -> {
            JsonObject u = userInReach(store, me, req.path.get("id"));
            if (u == null) return notFound(req);
            String name = req.str("name");
            if (blank(name)) return invalid(req, "name", "نام گروه الزامی است.", "The name field is required.");
            for (JsonObject g : groupsOf(store, u)) {
                if (name.equals(Store.str(g, "name"))) return invalid(req, "name", "گروهی با این نام وجود دارد.", "A group with this name exists.");
            }
            JsonObject g = new JsonObject();
            g.addProperty("user_id", Store.num(u, "id"));
            g.addProperty("name", name);
            g.addProperty("default", false);
            store.insert("groups", g);
            return done(req, "گروه افزوده شد.", "The group was added.");
        }));

        server.on("PUT", "groups/{id}", authed(store, (req, me) -> {
            JsonObject g = groupInReach(store, me, req.path.get("id"));
            if (g == null) return notFound(req);
            if (blank(req.str("name"))) return invalid(req, "name", "نام گروه الزامی است.", "The name field is required.");
            g.addProperty("name", req.str("name"));
            Store.touch(g);
            return done(req, "نام گروه تغییر کرد.", "The group was renamed.");
        }));

        server.on("DELETE", "groups/{id}", authed(store, (req, me) -> {
            JsonObject g = groupInReach(store, me, req.path.get("id"));
            if (g == null) return notFound(req);
            if (g.get("default").getAsBoolean()) return invalid(req, "group", "گروه پیش فرض قابل حذف نیست.", "The default group cannot be deleted.");
            // its devices fall back to the default group
            for (JsonObject d : store.table("devices")) {
                if (!Views.isNull(d, "group_id") && Store.num(d, "group_id") == Store.num(g, "id")) d.add("group_id", JsonNull.INSTANCE);
            }
            store.remove("groups", g);
            return done(req, "گروه حذف شد.", "The group was deleted.");
        }));

        server.on("GET", "devices/{id}/reminders", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            int id = Store.num(d, "id");
            return ok(page(store, select(store.table("reminders"), req, r -> Store.num(r, "device_id") == id), req, r -> reminder(store, r)));
        }));

        server.on("POST", "devices/{id}/reminders", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            JsonObject r = new JsonObject();
            r.addProperty("device_id", Store.num(d, "id"));
            Reply refused = fillReminder(store, req, r);
            if (refused != null) return refused;
            store.insert("reminders", r);
            return done(req, "یادآور افزوده شد.", "The reminder was added.");
        }));

        server.on("PUT", "devices/{id}/reminders/{id_reminder}", authed(store, (req, me) -> {
            JsonObject r = reminderOf(store, me, req);
            if (r == null) return notFound(req);
            JsonObject copy = r.deepCopy();
            Reply refused = fillReminder(store, req, copy);
            if (refused != null) return refused;
            for (String k : copy.keySet()) r.add(k, copy.get(k));
            Store.touch(r);
            return done(req, "یادآور ویرایش شد.", "The reminder was updated.");
        }));

        server.on("DELETE", "devices/{id}/reminders/{id_reminder}", authed(store, (req, me) -> {
            JsonObject r = reminderOf(store, me, req);
            if (r == null) return notFound(req);
            store.remove("reminders", r);
            return done(req, "یادآور حذف شد.", "The reminder was deleted.");
        }));

        server.on("GET", "devices/{id}/share_locations", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            int id = Store.num(d, "id");
            return ok(page(store, select(store.table("share_locations"), req, r -> Store.num(r, "device_id") == id), req, r -> share(store, r)));
        }));

        server.on("POST", "devices/{id}/share_locations", authed(store, (req, me) -> {
            JsonObject d = deviceInReach(store, me, req.path.get("id"));
            if (d == null) return notFound(req);
            String name = req.str("name");
            if (blank(name)) return invalid(req, "name", "نام الزامی است.", "The name field is required.");
            LocalDateTime expires = Dates.parse(req.str("expired_at"));
            if (expires == null || expires.isBefore(LocalDateTime.now())) {
                return invalid(req, "expired_at", "زمان انقضا باید در آینده باشد.", "The expiry must be in the future.");
            }
            JsonObject s = new JsonObject();
            s.addProperty("device_id", Store.num(d, "id"));
            s.addProperty("user_id", Store.num(me, "id"));
            s.addProperty("token", Store.newSecret().substring(0, 24));
            s.addProperty("family_expert", name);
            s.addProperty("expired_at", Dates.format(expires));
            s.addProperty("seen", 0);
            store.insert("share_locations", s);
            return done(req, "لینک اشتراک موقعیت ساخته شد.", "The share link was created.");
        }));

        server.on("PUT", "devices/{id}/share_locations/{token}", authed(store, (req, me) -> {
            JsonObject s = shareOf(store, me, req);
            if (s == null) return notFound(req);
            if (blank(req.str("name"))) return invalid(req, "name", "نام الزامی است.", "The name field is required.");
            s.addProperty("family_expert", req.str("name"));
            Store.touch(s);
            return done(req, "لینک اشتراک ویرایش شد.", "The share link was updated.");
        }));

        server.on("POST", "devices/{id}/share_locations/{token}/sms", authed(store, (req, me) -> {
            JsonObject s = shareOf(store, me, req);
            if (s == null) return notFound(req);
            String mobile = req.str("mobile");
            if (!AuthEndpoints.validMobile(mobile)) return invalid(req, "mobile", "شماره موبایل معتبر نیست.", "The mobile number is not valid.");
            double price = store.constants.get("share_location_sms").getAsDouble();
            if (!OperationsEndpoints.withdraw(store, me, price, "share_location_sms", "ارسال پیامک اشتراک موقعیت به " + mobile)) return insufficient(req);
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("text", Store.str(share(store, s), "url"));
            store.insert("sms", sms);
            return done(req, "لینک به " + mobile + " پیامک شد.", "The link was sent to " + mobile + ".");
        }));

        server.on("DELETE", "devices/{id}/share_locations/{token}", authed(store, (req, me) -> {
            JsonObject s = shareOf(store, me, req);
            if (s == null) return notFound(req);
            store.remove("share_locations", s);
            return done(req, "لینک اشتراک حذف شد.", "The share link was deleted.");
        }));
    }

    // ---- devices

    /** A device as the app reads it (DevicesDataDto, ListDevices, LiveLocationResult, DevicesLocationResult). */
    static JsonObject device(Store store, JsonObject d, Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(d, "id"));
        for (String k : new String[] {"name", "icon", "imei", "remarks", "serial", "mobile", "activated_at", "expiration", "created_at", "updated_at"}) {
            o.add(k, d.has(k) ? d.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        // expired_at is the end of a running subscription; an expired or never activated device has none
        o.addProperty("expired_at", Views.isNull(d, "activated_at") || expired(d) ? null : Store.str(d, "expiration"));
        JsonObject type = type(store, Store.str(d, "device_type_name"));
        o.add("device_type", type == null ? JsonNull.INSTANCE : typeView(type));
        JsonObject plan = plan(type, Store.str(d, "service_type_name"));
        JsonObject service = new JsonObject();
        service.addProperty("id", plan == null ? null : Store.num(plan, "id"));
        service.addProperty("name", Store.str(d, "service_type_name"));
        o.add("service_type", service);
        JsonObject owner = store.byId("users", Store.num(d, "user_id"));
        JsonObject user = new JsonObject();
        user.addProperty("id", Store.num(owner, "id"));
        user.addProperty("name", Store.str(owner, "name"));
        user.addProperty("username", Store.str(owner, "username"));
        o.add("user", user);
        JsonObject g = groupOf(store, d);
        JsonObject group = new JsonObject();
        group.addProperty("id", Store.num(g, "id"));
        group.addProperty("name", Store.str(g, "name"));
        o.add("group", group);
        o.add("data", data(store, d, req));
        o.add("geofences", d.has("geofences") ? d.get("geofences").deepCopy() : new JsonArray());
        o.add("notification_settings", d.has("notification_settings") ? d.get("notification_settings").deepCopy() : new JsonObject());
        return o;
    }

    /** The device's last report, from its latest position, its speed in the unit of the request's du; null when it never reported. */
    static JsonElement data(Store store, JsonObject d, Request req) {
        List<JsonObject> track = positions(store, Store.num(d, "id"));
        if (track.isEmpty()) return JsonNull.INSTANCE;
        JsonObject last = track.get(track.size() - 1);
        boolean online = "online".equals(Store.str(d, "connection_status"));
        boolean ignition = last.get("ignition").getAsBoolean();
        double speed = last.get("speed").getAsDouble();
        String status = !online ? "offline" : !ignition ? "online_parked" : speed < 1 ? "online_idle" : "online_moving";
        // the state holds since the first of the latest positions that share it
        String since = Store.str(d, "connected_at");
        if (online) {
            since = Store.str(last, "fixed_at");
            for (int i = track.size() - 1; i >= 0; i--) {
                JsonObject p = track.get(i);
                boolean moving = p.get("speed").getAsDouble() >= 1;
                if (moving != speed >= 1 || p.get("ignition").getAsBoolean() != ignition) break;
                since = Store.str(p, "fixed_at");
            }
        }
        JsonObject o = new JsonObject();
        JsonObject st = new JsonObject();
        st.addProperty("name", status);
        st.addProperty("time", since);
        o.add("status", st);
        o.addProperty("connection_status", online ? "online" : "offline");
        o.addProperty("connected_at", Store.str(d, "connected_at"));
        o.addProperty("speed", speed / Endpoints.speedUnit(req));
        o.addProperty("course", last.get("course").getAsDouble());
        o.addProperty("altitude", last.get("altitude").getAsInt());
        JsonObject loc = new JsonObject();
        loc.addProperty("latitude", last.get("latitude").getAsDouble());
        loc.addProperty("longitude", last.get("longitude").getAsDouble());
        o.add("location", loc);
        JsonObject attributes = d.has("attributes") ? d.getAsJsonObject("attributes").deepCopy() : new JsonObject();
        attributes.addProperty("ignition", ignition);
        o.add("attributes", attributes);
        o.addProperty("fixed_at", Store.str(last, "fixed_at"));
        o.addProperty("type", "gps");
        return o;
    }

    /** A device's positions, oldest first. */
    static List<JsonObject> positions(Store store, int deviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.table("positions")) if (Store.num(p, "device_id") == deviceId) out.add(p);
        out.sort((a, b) -> Store.str(a, "fixed_at").compareTo(Store.str(b, "fixed_at")));
        return out;
    }

    static boolean expired(JsonObject d) {
        LocalDateTime e = Dates.parse(Store.str(d, "expiration"));
        return e == null || e.isBefore(LocalDateTime.now());
    }

    static JsonObject deviceInReach(Store store, JsonObject me, String id) {
        JsonObject d = store.byId("devices", id);
        if (d == null) return null;
        JsonObject owner = store.byId("users", Store.num(d, "user_id"));
        return owner != null && Endpoints.inReach(store, me, owner) ? d : null;
    }

    /** The caller's own devices, and with include, its sub-users' ones too. */
    static List<JsonObject> devicesInReach(Store store, JsonObject me) {
        List<Integer> ids = Endpoints.reach(store, me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.table("devices")) if (ids.contains(Store.num(d, "user_id"))) out.add(d);
        return out;
    }

    static JsonObject byImei(Store store, String imei) {
        for (JsonObject d : store.table("devices")) if (imei.equals(Store.str(d, "imei"))) return d;
        return null;
    }

    /** The list filters: query (name, IMEI, serial, mobile), type, icon, activation, expiry and a date range. */
    private static boolean matches(Store store, JsonObject d, Request req) {
        String q = param(req, "query");
        if (q != null) {
            String s = q.toLowerCase(Locale.ROOT);
            boolean hit = false;
            for (String k : new String[] {"name", "imei", "serial", "mobile", "remarks"}) {
                String v = Store.str(d, k);
                if (v != null && v.toLowerCase(Locale.ROOT).contains(s)) hit = true;
            }
            if (!hit) return false;
        }
        String type = param(req, "device_type_name");
        if (type != null && !type.equals(Store.str(d, "device_type_name"))) return false;
        String icon = param(req, "icon");
        if (icon != null && !icon.equals(Store.str(d, "icon"))) return false;
        String activation = param(req, "activation_type");
        if ("activated".equals(activation) && Views.isNull(d, "activated_at")) return false;
        if ("inactivated".equals(activation) && !Views.isNull(d, "activated_at")) return false;
        String expiration = param(req, "expiration_type");
        if ("expired".equals(expiration) && !expired(d)) return false;
        if ("not_expired".equals(expiration) && expired(d)) return false;
        String dateType = param(req, "date_type");
        return Endpoints.within(d, dateType == null ? "created_at" : dateType, req);
    }

    private static Reply addDevice(Store store, Request req, JsonObject me, boolean gift) {
        JsonObject u = userInReach(store, me, req.path.get("id"));
        if (u == null) return notFound(req);
        String name = req.str("name"), imei = req.str("imei");
        JsonObject type = type(store, req.str("device_type_name"));
        if (type == null) return invalid(req, "device_type_name", "نوع دستگاه معتبر نیست.", "The device type is not valid.");
        if (blank(name)) return invalid(req, "name", "نام دستگاه الزامی است.", "The name field is required.");
        if (imei == null || !imei.matches("\\d{15}")) return invalid(req, "imei", "شماره IMEI باید ۱۵ رقم باشد.", "The IMEI must be 15 digits.");
        if (byImei(store, imei) != null) return invalid(req, "imei", "این IMEI قبلا ثبت شده است.", "The IMEI has already been taken.");
        if (type.get("serial").getAsBoolean() && blank(req.str("serial"))) return invalid(req, "serial", "شماره سریال الزامی است.", "The serial field is required.");
        JsonObject plan = plan(type, gift ? "gift" : req.str("service_type_name"));
        if (plan == null || (!gift && "gift".equals(Store.str(plan, "name")))) {
            return invalid(req, "service_type_name", "نوع اشتراک معتبر نیست.", "The service type is not valid.");
        }
        if (!gift && !OperationsEndpoints.withdraw(store, me, Store.num(plan, "price"), "add_device", "افزودن دستگاه " + name)) {
            return insufficient(req);
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_id", Store.num(u, "id"));
        d.add("group_id", JsonNull.INSTANCE);
        d.addProperty("name", name);
        d.addProperty("icon", blank(req.str("icon")) ? "car" : req.str("icon"));
        d.addProperty("imei", imei);
        d.addProperty("serial", req.str("serial"));
        d.addProperty("mobile", req.str("mobile"));
        d.addProperty("remarks", req.str("remarks"));
        d.addProperty("device_type_name", Store.str(type, "name"));
        d.addProperty("service_type_name", Store.str(plan, "name"));
        d.addProperty("activated_at", Dates.now());
        d.addProperty("expiration", Dates.format(LocalDateTime.now().withNano(0).plusDays(Store.num(plan, "duration"))));
        d.addProperty("connection_status", "offline");
        d.add("connected_at", JsonNull.INSTANCE);
        d.add("geofences", new JsonArray());
        d.add("notification_settings", new JsonObject());
        store.insert("devices", d);
        OperationsEndpoints.audit(store, me, "device_add", "device", "افزودن دستگاه " + name);
        return done(req, "دستگاه افزوده شد.", "The device was added.");
    }

    static Reply insufficient(Request req) {
        return invalid(req, "balance", "موجودی کیف پول کافی نیست.", "Your wallet balance is not enough.");
    }

    /** Sub-users act within their permissions (edit, send_command); an admin may do all. */
    static boolean may(JsonObject me, String permission) {
        if ("admin".equals(Store.str(me, "role"))) return true;
        JsonArray p = me.has("permissions") ? me.getAsJsonArray("permissions") : new JsonArray();
        for (JsonElement e : p) if (permission.equals(e.getAsString())) return true;
        return false;
    }

    // ---- device types and plans

    static JsonObject type(Store store, String name) {
        for (JsonObject t : store.table("device_types")) if (Store.str(t, "name").equals(name)) return t;
        return null;
    }

    static JsonObject typeView(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "serial", "icons", "alerts", "created_at", "updated_at"}) o.add(k, t.get(k).deepCopy());
        return o;
    }

    static JsonObject plan(JsonObject type, String name) {
        if (type == null || name == null) return null;
        for (JsonElement e : type.getAsJsonArray("service_types")) {
            if (name.equals(Store.str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- groups

    /** An account's groups, its default group first (made when it has none yet). */
    static List<JsonObject> groupsOf(Store store, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject def = null;
        for (JsonObject g : store.table("groups")) {
            if (Store.num(g, "user_id") != Store.num(u, "id")) continue;
            if (g.get("default").getAsBoolean()) def = g; else out.add(g);
        }
        if (def == null) {
            def = new JsonObject();
            def.addProperty("user_id", Store.num(u, "id"));
            def.addProperty("name", "بدون گروه");
            def.addProperty("default", true);
            store.insert("groups", def);
        }
        out.add(0, def);
        return out;
    }

    /** The group a device is listed under: its own, else its owner's default group. */
    static JsonObject groupOf(Store store, JsonObject d) {
        if (!Views.isNull(d, "group_id")) {
            JsonObject g = store.byId("groups", Store.num(d, "group_id"));
            if (g != null) return g;
        }
        JsonObject owner = store.byId("users", Store.num(d, "user_id"));
        return groupsOf(store, owner).get(0);
    }

    static JsonObject group(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "default", "created_at", "updated_at"}) o.add(k, g.get(k).deepCopy());
        return o;
    }

    private static JsonObject groupInReach(Store store, JsonObject me, String id) {
        JsonObject g = store.byId("groups", id);
        if (g == null) return null;
        JsonObject owner = store.byId("users", Store.num(g, "user_id"));
        return owner != null && Endpoints.inReach(store, me, owner) ? g : null;
    }

    // ---- reminders

    /** Validates and copies a reminder's fields: type "date" needs event_time, "distance" a distance in km. */
    private static Reply fillReminder(Store store, Request req, JsonObject r) {
        JsonObject body = req.json();
        String name = req.str("name"), type = req.str("type");
        if (blank(name)) return invalid(req, "name", "نام یادآور الزامی است.", "The name field is required.");
        if (!"date".equals(type) && !"distance".equals(type)) return invalid(req, "type", "نوع یادآور معتبر نیست.", "The reminder type is not valid.");
        r.addProperty("name", name);
        r.addProperty("description", body.has("description") && !body.get("description").isJsonNull() ? body.get("description").getAsString() : null);
        r.addProperty("type", type);
        if (type.equals("date")) {
            LocalDateTime t = Dates.parse(req.str("event_time"));
            if (t == null) return invalid(req, "event_time", "تاریخ یادآور معتبر نیست.", "The event time is not valid.");
            r.addProperty("event_time", Dates.format(t));
            r.add("distance", JsonNull.INSTANCE);
        } else {
            int km;
            try {
                km = (int) Double.parseDouble(Dates.digits(req.str("distance")));
            } catch (RuntimeException e) {
                km = 0;
            }
            if (km <= 0) return invalid(req, "distance", "مسافت یادآور معتبر نیست.", "The distance is not valid.");
            r.addProperty("distance", km);
            r.add("event_time", JsonNull.INSTANCE);
            // counted from the device's odometer when the reminder is set
            r.addProperty("start_odometer", odometer(store, Store.num(r, "device_id")));
        }
        return null;
    }

    /** A reminder with when it falls due: days left and the date (date type), or the km left (distance type). */
    private static JsonObject reminder(Store store, JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "description", "type", "distance", "event_time", "created_at"}) o.add(k, r.has(k) ? r.get(k).deepCopy() : JsonNull.INSTANCE);
        if ("date".equals(Store.str(r, "type"))) {
            LocalDateTime t = Dates.parse(Store.str(r, "event_time"));
            long days = ChronoUnit.DAYS.between(LocalDateTime.now().toLocalDate(), t.toLocalDate());
            o.addProperty("days", days);
            o.addProperty("reminder_date", Store.str(r, "event_time"));
            o.addProperty("title", days >= 0 ? days + " روز مانده" : "سررسید گذشته");
        } else {
            double travelled = odometer(store, Store.num(r, "device_id")) - (r.has("start_odometer") ? r.get("start_odometer").getAsDouble() : 0);
            int left = (int) Math.round(Store.num(r, "distance") - travelled);
            o.add("days", JsonNull.INSTANCE);
            o.add("reminder_date", JsonNull.INSTANCE);
            o.addProperty("title", left >= 0 ? left + " کیلومتر مانده" : "سررسید گذشته");
        }
        return o;
    }

    /** Kilometres a device has travelled over its stored positions. */
    static double odometer(Store store, int deviceId) {
        double m = 0;
        JsonObject prev = null;
        for (JsonObject p : positions(store, deviceId)) {
            if (prev != null) m += Geo.distance(prev.get("latitude").getAsDouble(), prev.get("longitude").getAsDouble(), p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            prev = p;
        }
        return m / 1000;
    }

    private static JsonObject reminderOf(Store store, JsonObject me, Request req) {
        JsonObject d = deviceInReach(store, me, req.path.get("id"));
        JsonObject r = store.byId("reminders", req.path.get("id_reminder"));
        return d != null && r != null && Store.num(r, "device_id") == Store.num(d, "id") ? r : null;
    }

    // ---- shared locations

    private static JsonObject share(Store store, JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "token", "family_expert", "seen", "expired_at", "created_at"}) o.add(k, s.get(k).deepCopy());
        o.addProperty("email", Store.str(s, "family_expert"));
        o.addProperty("url", store.baseUrl + "share_locations/" + Store.str(s, "token"));
        return o;
    }

    private static JsonObject shareOf(Store store, JsonObject me, Request req) {
        JsonObject d = deviceInReach(store, me, req.path.get("id"));
        if (d == null) return null;
        for (JsonObject s : store.table("share_locations")) {
            if (Store.num(s, "device_id") == Store.num(d, "id") && req.path.get("token").equals(Store.str(s, "token"))) return s;
        }
        return null;
    }
}
