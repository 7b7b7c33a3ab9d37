// Stand-in backend (stubs/server): the endpoints of new, ongoing, denied and complained leads, accepting, a lead's details, completing.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class LeadRoutes {

    /** The app-identity marker the app sends with accepts and completions; compared as sent. */
    static final String FIND_VENDOR_TYPE = "@#%*Uk9DQVJFVkVORE9SQVBQ*%#@";
    /** Statuses of a lead the vendor is still working on. */
    static final List<String> WORKING = Arrays.asList("Ongoing", "Complained", "flwup_vndr");

    private LeadRoutes() {}

    static void register(Backend b) {
        b.route("/vendor/app/get_lead_type_for_fresh_leads.php", p -> freshLeadTypes(b, p));
        b.route("/vendor/app/active_leads_with_filter_pagination.php", p -> freshLeads(b, p));
        b.route("/vendor/app/lead_accept.php", p -> accept(b, p));
        b.route("/vendor/app/ongoing_lead3.php", p -> vendorLeads(b, p, "Ongoing Leads", "Ongoing",
                Backend.param(p, "filter_date2"), Backend.param(p, "filter_date")));
        b.route("/vendor/app/complained_lead.php", p -> vendorLeads(b, p, "Complained Leads", "Complained",
                Backend.param(p, "filter_date"), Backend.param(p, "filter_date2")));
        b.route("/vendor/app/denied_lead_with_filter.php", p -> deniedLeads(b, p));
        b.route("/vendor/app/deny_refund_percentage.php", p -> refundTypes(b, p));
        b.route("/vendor/app/denied_to_ongoing_lead.php", p -> reOngoing(b, p));
        b.route("/vendor/app/lead.php", p -> leadDetails(b, p));
        b.route("/vendor/app/lead_history.php", p -> leadHistory(b, p));
        b.route("/vendor/app/followup.php", p -> followUp(b, p));
        b.route("/vendor/app/lead_denied_reason.php", p -> denyReasons(b, p));
        b.route("/vendor/app/denied_with_denied_id.php", p -> deny(b, p));
        b.route("/vendor/app/complete.php", p -> complete(b, p));
    }

    /** The row keys of the ongoing, complained, follow-up and completed lists, which LeadsAdapter's cards show. */
    static final String[] CARD_KEYS = {"lead_id", "lead_cost=amount", "date", "title", "city", "state", "status", "report_id",
            "leadType", "assigned_status"};

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject lead(Backend b, String leadId) {
        for (JsonElement e : b.array("leads")) {
            if (s(e.getAsJsonObject(), "lead_id").equals(leadId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The vendor's own lead with this id, or null. */
    static JsonObject ownLead(Backend b, String vendorId, String leadId) {
        JsonObject l = lead(b, leadId);
        return l != null && s(l, "vendor").equals(vendorId) ? l : null;
    }

    static JsonArray rows(Backend b, Predicate<JsonObject> keep, String... keys) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("leads")) {
            JsonObject l = e.getAsJsonObject();
            if (!keep.test(l)) continue;
            JsonObject row = new JsonObject();
            for (String k : keys) {
                String[] pair = k.split("=");
                row.addProperty(pair[0], s(l, pair[pair.length - 1]));
            }
            rows.add(row);
        }
        return rows;
    }

    static boolean fresh(JsonObject l) {
        return s(l, "status").equals("New") && s(l, "vendor").isEmpty();
    }

    // ---- new leads ----

    static JsonObject freshLeadTypes(Backend b, Map<String, String> p) {
        JsonObject o = b.vendor(Backend.param(p, "user_name")) == null ? Backend.error("Vendor not found") : Backend.ok("");
        JsonArray types = new JsonArray();
        for (JsonElement t : b.array("lead_types")) {
            String typeId = s(t.getAsJsonObject(), "type_id");
            if (o.get("error").getAsString().equals("false") && rows(b, l -> fresh(l) && s(l, "lead_type_id").equals(typeId), "lead_id").size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("type", s(t.getAsJsonObject(), "type"));
                row.addProperty("type_id", typeId);
                types.add(row);
            }
        }
        o.add("Available Category", types);
        return o;
    }

    static JsonObject freshLeads(Backend b, Map<String, String> p) {
        if (b.vendor(Backend.param(p, "user_name")) == null) return Backend.error("Vendor not found");
        String type = Backend.param(p, "lead_type_id"), service = Backend.param(p, "service_type");
        JsonArray leads = rows(b, l -> fresh(l) && (type.isEmpty() || s(l, "lead_type_id").equals(type))
                        && (service.isEmpty() || s(l, "service_type").equals(service)),
                "lead_id", "amount", "date", "s_summary", "city", "state", "status", "leadType", "brand", "model", "pincode",
                "req_time", "service_charge", "image", "mode_of_operation", "service_type", "problem_type");
        JsonObject o = Backend.list("Active Leads", leads);
        o.addProperty("msg", leads.size() == 0 ? "No new leads right now" : leads.size() + " new leads");
        o.addProperty("total_lead_count", String.valueOf(leads.size()));
        return o;
    }

    // ---- accepting (AcceptService) ----

    static JsonObject accept(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        if (!FIND_VENDOR_TYPE.equals(p.get("find_vendor_type"))) return Backend.error("Unknown app");
        JsonObject l = lead(b, Backend.param(p, "l_id"));
        if (l == null || !fresh(l)) return Backend.error("This lead is no longer available");
        int cost = Backend.amount(l, "amount"), credit = Backend.amount(v, "vndr_credit");
        if (credit < cost) return Backend.error("Your have less credit points please recharge your lead wallet");
        v.addProperty("vndr_credit", String.valueOf(credit - cost));
        b.addTransaction(s(v, "id"), "lead", "deduction", cost, "Lead " + s(l, "lead_id") + " accepted", "Success");
        int next = 3001;
        for (JsonElement e : b.array("leads")) {
            String r = s(e.getAsJsonObject(), "report_id");
            if (r.matches("RPT[0-9]+")) next = Math.max(next, Integer.parseInt(r.substring(3)) + 1);
        }
        l.addProperty("vendor", s(v, "id"));
        l.addProperty("status", "Ongoing");
        l.addProperty("report_id", "RPT" + next);
        l.addProperty("accepted_date", Backend.today());
        return Backend.ok("Lead accepted. " + cost + " credit points deducted, report id RPT" + next);
    }

    // ---- lists ----

    static JsonObject vendorLeads(Backend b, Map<String, String> p, String key, String status, String from, String to) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        return Backend.list(key, rows(b, l -> s(l, "vendor").equals(vendor) && s(l, "status").equals(status)
                        && Backend.inRange(s(l, "date"), from, to),
                CARD_KEYS));
    }

    static JsonObject deniedLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        String from = Backend.param(p, "filter_date"), to = Backend.param(p, "filter_date2");
        String state = Backend.param(p, "denied_type"), percent = Backend.param(p, "refund_percent_type");
        return Backend.list("Denied Leads", rows(b, l -> s(l, "vendor").equals(vendor) && s(l, "status").equals("Denied")
                        && Backend.inRange(s(l, "denied_date"), from, to)
                        && (state.isEmpty() || s(l, "deny_state").equals(state))
                        && (percent.isEmpty() || s(l, "refund_percent_type").equals(percent)),
                "lead_id", "lead_cost=amount", "date=denied_date", "title", "city", "state", "status", "leadType", "lead_report_id=report_id"));
    }

    static JsonObject refundTypes(Backend b, Map<String, String> p) {
        // a GET: the app sends no params, and the percentage types are the same for every vendor
        return Backend.list("All Refund Percent Type", b.array("refund_percent_types"));
    }

    // ---- re-ongoing ----

    static JsonObject reOngoing(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "cld_id"));
        if (l == null || !s(l, "status").equals("Denied") || !s(l, "report_id").equals(Backend.param(p, "ldnd_id"))) {
            return Backend.error("This lead is not among your denied leads");
        }
        int refund = Backend.amount(l, "deny_refund_amount"), credit = Backend.amount(v, "vndr_credit");
        if (credit < refund) return Backend.error("The refund of " + refund + " credit points must be paid back. Please recharge your lead wallet");
        if (refund > 0) {
            v.addProperty("vndr_credit", String.valueOf(credit - refund));
            b.addTransaction(s(v, "id"), "lead", "deduction", refund, "Lead " + s(l, "lead_id") + " back to ongoing: refund returned", "Success");
        }
        l.addProperty("status", "Ongoing");
        l.addProperty("deny_state", "");
        l.addProperty("deny_refund_amount", "0");
        return Backend.ok("Lead " + s(l, "lead_id") + " is ongoing again");
    }

    // ---- a lead's details ----

    static JsonObject leadDetails(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "l_id"));
        if (l == null) return Backend.error("Lead not found");
        JsonObject o = Backend.ok("");
        o.add("Lead Details", l.deepCopy());
        return o;
    }

    static JsonObject leadHistory(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "l_id"));
        if (l == null) return Backend.error("Lead not found");
        JsonArray calls = new JsonArray();
        for (JsonElement e : b.array("lead_calls")) {
            if (s(e.getAsJsonObject(), "lead_id").equals(s(l, "lead_id"))) calls.add(e.deepCopy());
        }
        return Backend.list("Lead History", calls);
    }

    static JsonObject followUp(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "l_id"));
        if (l == null || !WORKING.contains(s(l, "status"))) return Backend.error("This lead cannot be followed up");
        String date = Backend.param(p, "followup_date");
        if (!date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}") || date.compareTo(Backend.today()) < 0) {
            return Backend.error("Please choose a follow-up date from today on");
        }
        l.addProperty("status", "flwup_vndr");
        l.addProperty("followup_date", date);
        l.addProperty("followup_msg", Backend.param(p, "msg"));
        l.addProperty("followup_action_date", Backend.today());
        return Backend.ok("Follow-up set for " + date);
    }

    // ---- denying ----

    static JsonObject denyReasons(Backend b, Map<String, String> p) {
        if (b.vendor(Backend.param(p, "vndr_name")) == null) return Backend.error("Vendor not found");
        JsonArray reasons = new JsonArray();
        for (JsonElement e : b.array("deny_reasons")) {
            JsonObject row = new JsonObject();
            row.addProperty("reason_id", s(e.getAsJsonObject(), "reason_id"));
            row.addProperty("reason", s(e.getAsJsonObject(), "reason"));
            reasons.add(row);
        }
        return Backend.list("Denied Reasons", reasons);
    }

    /** Denies a lead: the reason's refund percentage of its cost goes back to the lead wallet. */
    static JsonObject deny(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "l_id"));
        if (l == null || !WORKING.contains(s(l, "status"))) return Backend.error("This lead cannot be denied");
        JsonObject reason = null;
        for (JsonElement e : b.array("deny_reasons")) {
            if (s(e.getAsJsonObject(), "reason_id").equals(Backend.param(p, "denied_id"))) reason = e.getAsJsonObject();
        }
        if (reason == null) return Backend.error("Please select a reason");
        int percent = 0;
        for (JsonElement e : b.array("refund_percent_types")) {
            if (s(e.getAsJsonObject(), "type_id").equals(s(reason, "refund_percent_type"))) percent = Backend.amount(e.getAsJsonObject(), "percent");
        }
        int refund = Backend.amount(l, "amount") * percent / 100;
        if (refund > 0) {
            v.addProperty("vndr_credit", String.valueOf(Backend.amount(v, "vndr_credit") + refund));
            b.addTransaction(s(v, "id"), "lead", "refund", refund, "Lead " + s(l, "lead_id") + " denied: " + s(reason, "reason"), "Success");
        }
        l.addProperty("status", "Denied");
        l.addProperty("deny_state", "2");
        l.addProperty("denied_date", Backend.today());
        l.addProperty("deny_reason", s(reason, "reason"));
        l.addProperty("refund_percent_type", s(reason, "refund_percent_type"));
        l.addProperty("deny_refund_amount", String.valueOf(refund));
        return Backend.ok("Lead denied. " + refund + " credit points refunded");
    }

    // ---- completing ----

    static JsonObject complete(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vndr_name"));
        if (v == null) return Backend.error("Vendor not found");
        if (!FIND_VENDOR_TYPE.equals(p.get("find_vendor_type"))) return Backend.error("Unknown app");
        JsonObject l = ownLead(b, s(v, "id"), Backend.param(p, "l_id"));
        if (l == null || !WORKING.contains(s(l, "status")) || !s(l, "report_id").equals(Backend.param(p, "r_id"))) {
            return Backend.error("This lead cannot be completed");
        }
        String amount = Backend.param(p, "charged_amnt"), parts = Backend.param(p, "parts_rplcd");
        if (!amount.matches("[0-9]+(\\.[0-9]+)?")) return Backend.error("Please enter a valid amount");
        if (parts.isEmpty()) return Backend.error("Please enter replace part name");
        l.addProperty("status", "Completed");
        l.addProperty("charged_amount", String.valueOf(Math.round(Double.parseDouble(amount))));
        l.addProperty("parts_rplcd", parts);
        l.addProperty("completed_date", Backend.today());
        return Backend.ok("Lead " + s(l, "lead_id") + " completed");
    }
}
