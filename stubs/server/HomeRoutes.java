// Stand-in backend (stubs/server): the endpoints of Home's dashboard, its drawer and toolbar screens, notifications, push.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    private HomeRoutes() {}

    static void register(Backend b) {
        b.route("/vendor/app/vendor_performance_meter.php", p -> performance(b, p));
        b.route("/vendor/app/vndr_punch_list.php", p -> punches(b, p));
        b.route("/vendor/app/change_password.php", p -> changePassword(b, p));
        b.route("/vendor/app/view_map_service_category.php", p -> serviceCategories(b, p));
        b.route("/vendor/app/update_service_category.php", p -> updateServiceCategories(b, p));
        b.route("/vendor/app/notification_list.php", p -> notifications(b));
        b.raw("/permission_letter/PAN-INDIA/permission_pan_india.pdf", p -> new Backend.Raw("application/pdf",
                Backend.pdf(List.of("Permission letter: " + b.data.getAsJsonArray("vendors").size() + " registered vendors may serve PAN India leads."))));
    }

    /** The strikes (complaints counted against the vendor) of one vendor: data.punches[] {vendor, date_time, complain_id}. */
    static List<JsonObject> punchesOf(Backend b, String vendorId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.array("punches")) {
            if (e.getAsJsonObject().get("vendor").getAsString().equals(vendorId)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonObject performance(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        int percent = Backend.amount(v, "complete_percentage");
        JsonObject o = Backend.ok("");
        o.addProperty("complete_percentage", String.valueOf(percent));
        o.addProperty("total_punches", String.valueOf(punchesOf(b, v.get("id").getAsString()).size()));
        o.addProperty("performance_message", percent >= 80 ? "Excellent" : percent >= 50 ? "Good" : "Needs improvement");
        return o;
    }

    private static JsonObject punches(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) {
            JsonObject o = Backend.error("Vendor not found");
            o.addProperty("message", "Vendor not found");
            return o;
        }
        JsonArray rows = new JsonArray();
        for (JsonObject punch : punchesOf(b, v.get("id").getAsString())) {
            JsonObject row = new JsonObject();
            row.add("date_time", punch.get("date_time"));
            row.add("complain_id", punch.get("complain_id"));
            rows.add(row);
        }
        JsonObject o = Backend.list("Total Punches", rows);
        o.addProperty("message", rows.size() + " strikes");
        return o;
    }

    /** Passwords per vendor id: data.vendor_passwords {id: password}. */
    private static JsonObject changePassword(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject passwords = b.data.has("vendor_passwords") ? b.data.getAsJsonObject("vendor_passwords") : new JsonObject();
        b.data.add("vendor_passwords", passwords);
        String id = v.get("id").getAsString();
        String current = passwords.has(id) ? passwords.get(id).getAsString() : "";
        String fresh = Backend.param(p, "new_password");
        if (!current.equals(Backend.param(p, "old_password"))) return Backend.error("Current password is incorrect");
        if (!fresh.equals(Backend.param(p, "confirm_password"))) return Backend.error("New password and confirm password does not match");
        if (fresh.length() < 8) return Backend.error("Password must have at least 8 characters");
        if (fresh.equals(current)) return Backend.error("New password must differ from the current one");
        passwords.addProperty(id, fresh);
        return Backend.ok("Password changed successfully. Please sign in again.");
    }

    /** Whether the vendor serves a sub-category: its choice under its id, else the one made at sign-up under its mobile. */
    private static boolean serves(Backend b, JsonObject v, String subId) {
        String byId = b.subcategoryMap.get(v.get("id").getAsString() + "|" + subId);
        if (byId != null) return byId.equals("1");
        return "1".equals(b.subcategoryMap.get(v.get("mobile").getAsString() + "|" + subId));
    }

    private static JsonObject serviceCategories(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vendor"));
        if (v == null) {
            JsonObject o = Backend.error("Vendor not found");
            o.add("selectedCatSubcat", new JsonArray());
            return o;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement t : b.data.getAsJsonArray("lead_types")) {
            JsonObject type = t.getAsJsonObject();
            for (JsonElement e : b.data.getAsJsonArray("subcategories")) {
                JsonObject sub = e.getAsJsonObject();
                if (!sub.get("lead_type_id").getAsString().equals(type.get("type_id").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.add("lead_type_name", type.get("type"));
                row.add("lead_type_id", type.get("type_id"));
                row.add("sub_cat_name", sub.get("name"));
                row.add("sub_cat_id", sub.get("subcategory_id"));
                row.addProperty("flag", serves(b, v, sub.get("subcategory_id").getAsString()) ? "selected" : "unselected");
                rows.add(row);
            }
        }
        return Backend.list("selectedCatSubcat", rows);
    }

    private static JsonObject updateServiceCategories(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vendor"));
        if (v == null) return Backend.error("Vendor not found");
        List<String> chosen = new ArrayList<>();
        for (String id : Backend.param(p, "sub_cat_id").split(",")) if (!id.trim().isEmpty()) chosen.add(id.trim());
        if (chosen.isEmpty()) return Backend.error("Please select at least one sub-category");
        List<String> known = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("subcategories")) known.add(e.getAsJsonObject().get("subcategory_id").getAsString());
        for (String id : chosen) if (!known.contains(id)) return Backend.error("Unknown sub-category " + id);
        for (String id : known) b.subcategoryMap.put(v.get("id").getAsString() + "|" + id, chosen.contains(id) ? "1" : "0");
        return Backend.ok(chosen.size() + " sub-categories mapped to your account");
    }

    private static JsonObject notifications(Backend b) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"title", "description", "date", "link", "image"}) row.add(key, n.get(key));
            rows.add(row);
        }
        return Backend.list("all_notifications", rows);
    }
}
