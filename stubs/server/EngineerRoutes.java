// Stand-in backend (stubs/server): the endpoints of service engineers and the report.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class EngineerRoutes {

    /** Where an engineer's photo is served (the app prepends "https://"; invented, the code names none). */
    static final String IMAGE_PATH = "/vendor/app/se_image.php";

    private EngineerRoutes() {}

    static void register(Backend b) {
        b.route("/vendor/app/vndr_se_list.php", p -> list(b, p));
        b.route("/vendor/app/create_se.php", p -> create(b, p));
        b.route("/vendor/app/update_se.php", p -> update(b, p));
        b.route("/vendor/app/delete_se.php", p -> delete(b, p));
        b.raw(IMAGE_PATH, p -> image(b, p));
        b.route("/vendor/app/vndr_report.php", p -> report(b, p));
        b.route("/vendor/app/report_details.php", p -> reportDetails(b, p));
    }

    // ---- service engineers (data.engineers: se_id, vendor, name, mobile, email, alt_mobile, address, city, state,
    //      status, profile_img ("" or host/path), user_id, password; photos in data.engineer_photos by se_id) ----

    private static JsonObject list(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) {
            JsonObject o = Backend.error("Please sign in again");
            o.addProperty("Remarks Message", "");
            return o;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("engineers")) {
            JsonObject se = e.getAsJsonObject();
            if (!se.get("vendor").getAsString().equals(vendor.get("id").getAsString())) continue;
            JsonObject row = new JsonObject();
            row.add("v_se_id", se.get("se_id"));
            row.add("v_se_name", se.get("name"));
            row.add("v_se_mobile", se.get("mobile"));
            row.add("v_se_address", se.get("address"));
            row.add("v_se_state", se.get("state"));
            row.add("v_se_city", se.get("city"));
            row.add("status", se.get("status"));
            row.add("v_se_email", se.get("email"));
            row.add("profile_img", se.get("profile_img"));
            row.add("v_userid", se.get("user_id"));
            row.add("v_password", se.get("password"));
            rows.add(row);
        }
        JsonObject o = Backend.list("Available Service Engineer", rows);
        o.addProperty("Remarks Message", rows.size() + " service engineer(s). Share each one's user id and password"
                + " with the engineer app link from the key icon.");
        return o;
    }

    private static JsonObject create(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) return Backend.error("Please sign in again");
        String problem = check(b, p, "");
        if (problem != null) return Backend.error(problem);
        JsonArray engineers = b.array("engineers");
        int next = 1001;
        for (JsonElement e : engineers) next = Math.max(next, number(e.getAsJsonObject().get("se_id").getAsString()) + 1);
        JsonObject se = new JsonObject();
        String id = "SE" + next;
        se.addProperty("se_id", id);
        se.addProperty("vendor", vendor.get("id").getAsString());
        se.addProperty("user_id", id.toLowerCase());
        se.addProperty("password", password(b));
        se.addProperty("profile_img", "");
        fill(b, se, p);
        engineers.add(se);
        return Backend.ok("Service engineer " + se.get("name").getAsString() + " added. User id: " + se.get("user_id").getAsString());
    }

    private static JsonObject update(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) return Backend.error("Please sign in again");
        JsonObject se = find(b, Backend.param(p, "se_id"));
        if (se == null || !se.get("vendor").getAsString().equals(vendor.get("id").getAsString())) return Backend.error("Service engineer not found");
        String problem = check(b, p, se.get("se_id").getAsString());
        if (problem != null) return Backend.error(problem);
        String password = Backend.param(p, "password");
        if (!password.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$")) return Backend.error("Password is too weak");
        se.addProperty("password", password);
        fill(b, se, p);
        return Backend.ok("Service engineer " + se.get("name").getAsString() + " updated");
    }

    private static JsonObject delete(Backend b, Map<String, String> p) {
        JsonObject se = find(b, Backend.param(p, "se_id"));
        if (se == null) return Backend.error("Service engineer not found");
        b.array("engineers").remove(se);
        return Backend.ok("Service engineer " + se.get("name").getAsString() + " deleted");
    }

    private static Backend.Raw image(Backend b, Map<String, String> p) {
        JsonObject photos = photos(b);
        String id = Backend.param(p, "se_id");
        byte[] bytes = photos.has(id) ? Base64.getDecoder().decode(photos.get(id).getAsString()) : new byte[0];
        return new Backend.Raw("image/jpeg", bytes);
    }

    /** What the form's fields must hold, the server's way; null when they are fine. */
    private static String check(Backend b, Map<String, String> p, String selfId) {
        for (String key : Arrays.asList("v_se_name", "v_se_mobile", "v_se_address", "city", "state", "status")) {
            if (Backend.param(p, key).isEmpty()) return "Missing " + key;
        }
        if (!Backend.param(p, "v_se_mobile").matches("[0-9]{10,}")) return "Enter a valid mobile number";
        if (!Arrays.asList("Active", "InActive").contains(Backend.param(p, "status"))) return "Invalid status";
        for (JsonElement e : b.array("engineers")) {
            JsonObject other = e.getAsJsonObject();
            if (!other.get("se_id").getAsString().equals(selfId) && other.get("mobile").getAsString().equals(Backend.param(p, "v_se_mobile"))) {
                return "A service engineer with this mobile is already registered";
            }
        }
        return null;
    }

    /** Copies the form's fields; the photo is new base64 data, or the stored path sent back (kept as it is). */
    private static void fill(Backend b, JsonObject se, Map<String, String> p) {
        se.addProperty("name", Backend.param(p, "v_se_name"));
        se.addProperty("email", Backend.param(p, "v_se_email"));
        se.addProperty("mobile", Backend.param(p, "v_se_mobile"));
        se.addProperty("alt_mobile", Backend.param(p, "v_se_altrnt_no"));
        se.addProperty("address", Backend.param(p, "v_se_address"));
        se.addProperty("city", Backend.param(p, "city"));
        se.addProperty("state", Backend.param(p, "state"));
        se.addProperty("status", Backend.param(p, "status"));
        String photo = Backend.param(p, "profile_img");
        if (photo.isEmpty() || photo.equals(se.get("profile_img").getAsString())) return;
        try {
            Base64.getDecoder().decode(photo);
        } catch (IllegalArgumentException notBase64) {
            return;
        }
        String id = se.get("se_id").getAsString();
        photos(b).addProperty(id, photo);
        se.addProperty("profile_img", "images.example" + IMAGE_PATH + "?se_id=" + id + "&v=" + photo.length());
    }

    private static JsonObject photos(Backend b) {
        if (!b.data.has("engineer_photos")) b.data.add("engineer_photos", new JsonObject());
        return b.data.getAsJsonObject("engineer_photos");
    }

    static JsonObject find(Backend b, String seId) {
        for (JsonElement e : b.array("engineers")) {
            if (e.getAsJsonObject().get("se_id").getAsString().equals(seId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int number(String id) {
        try {
            return Integer.parseInt(id.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A password the app's edit rule accepts: a digit, lower and upper case, a special character. */
    private static String password(Backend b) {
        String upper = "ABCDEFGHJKLMNPQRSTUVWXYZ", lower = "abcdefghijkmnpqrstuvwxyz", special = "@#$%&+=";
        return "" + upper.charAt(b.random.nextInt(upper.length())) + lower.charAt(b.random.nextInt(lower.length()))
                + lower.charAt(b.random.nextInt(lower.length())) + special.charAt(b.random.nextInt(special.length()))
                + String.format("%04d", b.random.nextInt(10000));
    }

    // ---- report: the vendor's leads (data.leads) and lead-wallet ledger (data.transactions) in a date range ----

    private static final List<String> ACCEPTED = Arrays.asList("Ongoing", "Denied", "Complained", "flwup_vndr", "Completed");

    /** The lead statuses behind each lead tile. */
    private static List<String> statuses(String tile) {
        switch (tile) {
            case "current_ongoing": return Arrays.asList("Ongoing", "flwup_vndr");
            case "Ongoing": return ACCEPTED;
            case "denied": return Arrays.asList("Denied");
            case "Completed": case "revenue": return Arrays.asList("Completed");
            default: return null;
        }
    }

    /** The ledger type behind each money tile. */
    private static String ledgerType(String tile) {
        switch (tile) {
            case "recharge": return "recharge";
            case "deducted": return "deduction";
            case "refunded": return "refund";
            default: return null;
        }
    }

    private static JsonObject report(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) return Backend.error("Please sign in again");
        String id = vendor.get("id").getAsString();
        // the app sends its To field as filter_date1 and its From field as filter_date2
        String from = Backend.param(p, "filter_date2"), to = Backend.param(p, "filter_date1");
        JsonObject counts = new JsonObject();
        counts.addProperty("Ongoing_lead", String.valueOf(leads(b, id, statuses("Ongoing"), from, to).size()));
        counts.addProperty("current_ongoing_lead", String.valueOf(leads(b, id, statuses("current_ongoing"), from, to).size()));
        counts.addProperty("Completed_lead", String.valueOf(leads(b, id, statuses("Completed"), from, to).size()));
        counts.addProperty("Denied_lead", String.valueOf(leads(b, id, statuses("denied"), from, to).size()));
        int revenue = 0;
        for (JsonObject lead : leads(b, id, statuses("revenue"), from, to)) revenue += Backend.amount(lead, "charged_amount");
        counts.addProperty("Revenue_amount", String.valueOf(revenue));
        String[][] totals = {{"total_recharge_amount", "recharge"}, {"total_deducted_amount", "deduction"}, {"total_refunded_amount", "refund"}};
        for (String[] total : totals) {
            int sum = 0;
            for (JsonObject t : ledger(b, id, total[1], from, to)) sum += Backend.amount(t, "amount");
            counts.addProperty(total[0], String.valueOf(sum));
        }
        JsonObject o = Backend.ok("");
        o.add("Available Leads Count", counts);
        return o;
    }

    private static JsonObject reportDetails(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) return Backend.error("Please sign in again");
        String id = vendor.get("id").getAsString(), tile = Backend.param(p, "details type");
        String from = Backend.param(p, "dol2"), to = Backend.param(p, "dol3");
        JsonArray rows = new JsonArray();
        if (statuses(tile) != null) {
            for (JsonObject lead : leads(b, id, statuses(tile), from, to)) rows.add(row(dateOf(lead, statuses(tile)), lead, null));
        } else if (ledgerType(tile) != null) {
            for (JsonObject t : ledger(b, id, ledgerType(tile), from, to)) rows.add(row(t.get("date").getAsString(), leadOf(b, id, t), t));
        } else {
            return Backend.error("Unknown report type");
        }
        return Backend.list("Leads", rows);
    }

    /** One report line: a lead's fields (or "") and, for a ledger entry, its amount under the tile's key. */
    private static JsonObject row(String date, JsonObject lead, JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("date", date);
        for (String[] key : new String[][] {{"complain_id", "lead_id"}, {"state", "state"}, {"city", "city"}, {"leadType", "leadType"}, {"charged_amount", "charged_amount"}}) {
            row.addProperty(key[0], lead == null || !lead.has(key[1]) ? "" : lead.get(key[1]).getAsString());
        }
        String type = t == null ? "" : t.get("type").getAsString(), amount = t == null ? "0" : t.get("amount").getAsString();
        row.addProperty("recharge_amount", type.equals("recharge") ? amount : "0");
        row.addProperty("new_amount", type.equals("recharge") ? amount : "0");
        row.addProperty("deducted_amount", type.equals("deduction") ? amount : "0");
        row.addProperty("deny_refund_amount", type.equals("refund") ? amount : "0");
        row.addProperty("remarks", t == null ? "" : t.get("remarks").getAsString());
        return row;
    }

    private static List<JsonObject> leads(Backend b, String vendorId, List<String> statuses, String from, String to) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (lead.get("vendor").getAsString().equals(vendorId) && statuses.contains(lead.get("status").getAsString())
                    && Backend.inRange(dateOf(lead, statuses), from, to)) found.add(lead);
        }
        return found;
    }

    /** The day a lead counts on for a tile: completed, denied or accepted (as the leads area marks it), else its own date. */
    private static String dateOf(JsonObject lead, List<String> statuses) {
        String key = statuses.size() > 1 ? "accepted_date" : statuses.contains("Completed") ? "completed_date" : "denied_date";
        return (lead.has(key) ? lead.get(key) : lead.get("date")).getAsString();
    }

    /** The vendor's successful lead-wallet entries of one type in the range. */
    private static List<JsonObject> ledger(Backend b, String vendorId, String type, String from, String to) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : b.array("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("vendor").getAsString().equals(vendorId) && t.get("wallet").getAsString().equals("lead")
                    && t.get("type").getAsString().equals(type) && t.get("status").getAsString().equals("Success")
                    && Backend.inRange(t.get("date").getAsString(), from, to)) found.add(t);
        }
        return found;
    }

    /** The lead a ledger entry is for: its lead_id key, else a lead of the vendor named in its remarks. */
    private static JsonObject leadOf(Backend b, String vendorId, JsonObject t) {
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            String leadId = lead.get("lead_id").getAsString();
            if (t.has("lead_id") ? t.get("lead_id").getAsString().equals(leadId)
                    : lead.get("vendor").getAsString().equals(vendorId) && t.get("remarks").getAsString().matches(".*\\b" + java.util.regex.Pattern.quote(leadId) + "\\b.*")) {
                return lead;
            }
        }
        return null;
    }
}
