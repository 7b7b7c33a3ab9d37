// Stand-in backend (stubs/server): the endpoints of follow-up and completed leads, adding leads, leads assigned to service engineers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.stream.Stream;

import static server.LeadRoutes.lead;
import static server.LeadRoutes.rows;
import static server.LeadRoutes.s;

final class LeadListRoutes {

    private LeadListRoutes() {}

    static void register(Backend b) {
        b.route("/vendor/app/followup_leads.php", p -> followUpLeads(b, p));
        b.route("/vendor/app/complete_lead.php", p -> completedLeads(b, p));
        b.route("/vendor/app/add_lead.php", p -> addLead(b, p));
        b.route("/vendor/app/leads_added_by_vndr.php", p -> addedByVendor(b, p));
        b.route("/vendor/app/assigned_lead_details.php", p -> assignedLeads(b, p));
        b.route("/vendor/app/denied_alloted_to_se_lead.php", p -> removeAssignment(b, p));
    }

    /** The lead cards' keys and the list's own. */
    private static String[] cardWith(String... keys) {
        return Stream.concat(Stream.of(LeadRoutes.CARD_KEYS), Stream.of(keys)).toArray(String[]::new);
    }

    /** Follow-ups whose follow-up date lies in [filter_date, filter_date2]. */
    private static JsonObject followUpLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        return Backend.list("Followup Leads", rows(b, lead -> s(lead, "vendor").equals(vendor) && s(lead, "status").equals("flwup_vndr")
                        && Backend.inRange(s(lead, "followup_date"), Backend.param(p, "filter_date"), Backend.param(p, "filter_date2")),
                cardWith("followup_date", "action_date=followup_action_date", "followup_msg")));
    }

    private static JsonObject completedLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        return Backend.list("Completed Leads", rows(b, lead -> s(lead, "vendor").equals(vendor) && s(lead, "status").equals("Completed"),
                cardWith("parts_rplcd", "charged_amount", "customer_name")));
    }

    /** A customer's lead the vendor brings in: a fresh lead of the chosen type, marked added_by the vendor. */
    private static JsonObject addLead(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "v_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        if (!LeadRoutes.FIND_VENDOR_TYPE.equals(p.get("find_vendor_type"))) return Backend.error("Unknown app");
        JsonObject type = null;
        for (JsonElement e : b.array("lead_types")) {
            if (s(e.getAsJsonObject(), "type_id").equals(Backend.param(p, "lead_type"))) type = e.getAsJsonObject();
        }
        if (type == null) return Backend.error("Please choose a lead type");
        if (Backend.param(p, "c_name").isEmpty()) return Backend.error("Customer name can't be empty");
        if (!Backend.param(p, "c_mobile").matches("[0-9]{10}")) return Backend.error("Please enter a valid 10 digit mobile number");
        int next = 1;
        for (JsonElement e : b.array("leads")) {
            try {
                next = Math.max(next, Integer.parseInt(s(e.getAsJsonObject(), "lead_id")) + 1);
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part in the numbering
            }
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("lead_id", String.valueOf(next));
        lead.addProperty("vendor", "");
        lead.addProperty("status", "New");
        lead.addProperty("amount", s(b.data, "added_lead_cost"));
        lead.addProperty("date", Backend.today());
        lead.addProperty("title", s(type, "type") + " for " + Backend.param(p, "c_name"));
        lead.addProperty("s_summary", "Added by vendor " + s(vendor, "id"));
        lead.addProperty("city", s(vendor, "city"));
        lead.addProperty("state", s(vendor, "state"));
        lead.addProperty("leadType", s(type, "type"));
        lead.addProperty("lead_type_id", s(type, "type_id"));
        lead.addProperty("service_type", "1");
        lead.addProperty("pincode", s(vendor, "pincode"));
        for (String key : new String[] {"brand", "model", "req_time", "image", "mode_of_operation", "problem_type", "report_id",
                "se_id", "charged_amount", "parts_rplcd", "followup_date"}) {
            lead.addProperty(key, "");
        }
        lead.addProperty("service_charge", "0");
        lead.addProperty("assigned_status", "0");
        lead.addProperty("customer_name", Backend.param(p, "c_name"));
        lead.addProperty("customer_mobile", Backend.param(p, "c_mobile"));
        lead.addProperty("customer_email", Backend.param(p, "c_email"));
        lead.addProperty("address", Backend.param(p, "c_address"));
        lead.addProperty("added_by", s(vendor, "id"));
        b.array("leads").add(lead);
        return Backend.ok("Lead added for " + Backend.param(p, "c_name") + ". Lead id " + next);
    }

    /** The leads this vendor added, numbered in the order they were added. */
    private static JsonObject addedByVendor(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (!s(lead, "added_by").equals(vendor)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(rows.size() + 1));
            row.addProperty("lead_id", s(lead, "lead_id"));
            row.addProperty("c_name", s(lead, "customer_name"));
            row.addProperty("c_mobile", s(lead, "customer_mobile"));
            row.addProperty("leadType", s(lead, "leadType"));
            row.addProperty("date", s(lead, "date"));
            row.addProperty("status", s(lead, "status"));
            rows.add(row);
        }
        return Backend.list("Leads Added By Vendor", rows);
    }

    private static JsonObject engineer(Backend b, String seId) {
        JsonObject se = EngineerRoutes.find(b, seId);
        return se == null ? new JsonObject() : se;
    }

    /** The vendor's leads now assigned to one of its engineers. */
    private static JsonObject assignedLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (!s(lead, "vendor").equals(vendor) || !s(lead, "assigned_status").equals("1") || s(lead, "se_id").isEmpty()) continue;
            JsonObject se = engineer(b, s(lead, "se_id"));
            JsonObject row = new JsonObject();
            row.addProperty("complain_id", s(lead, "lead_id"));
            row.addProperty("se_name", s(se, "name"));
            row.addProperty("se_mobile", s(se, "mobile"));
            row.addProperty("lead_cost", s(lead, "amount"));
            row.addProperty("s_summary", s(lead, "s_summary"));
            row.addProperty("lead_id", s(lead, "lead_id"));
            row.addProperty("status", s(lead, "status"));
            row.addProperty("assigned_status", "Active");
            row.addProperty("se_id", s(lead, "se_id"));
            rows.add(row);
        }
        return Backend.list("Assigned lead details", rows);
    }

    /** Takes a lead back from the engineer it is assigned to. */
    private static JsonObject removeAssignment(Backend b, Map<String, String> p) {
        JsonObject lead = lead(b, Backend.param(p, "l_id"));
        if (lead == null) return Backend.error("Lead not found");
        if (!s(lead, "assigned_status").equals("1") || !s(lead, "se_id").equals(Backend.param(p, "vndr_se_id"))) {
            return Backend.error("This lead is not assigned to that engineer");
        }
        String name = s(engineer(b, s(lead, "se_id")), "name");
        lead.addProperty("assigned_status", "0");
        lead.addProperty("se_id", "");
        return Backend.ok("Lead " + s(lead, "lead_id") + " is no longer assigned to " + name);
    }
}
