// Stand-in backend (stubs/server): the endpoints of follow-up and completed leads, adding leads, leads assigned to service engineers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LeadListRoutes {

    /** The app-identity token add_lead.php requires, compared as sent. */
    private static final String VENDOR_TYPE = "@#%*Uk9DQVJFVkVORE9SQVBQ*%#@";

    private LeadListRoutes() {}

    static void register(Backend b) {
        b.route("/vendor/app/followup_leads.php", p -> followUpLeads(b, p));
        b.route("/vendor/app/complete_lead.php", p -> completedLeads(b, p));
        b.route("/vendor/app/add_lead.php", p -> addLead(b, p));
        b.route("/vendor/app/leads_added_by_vndr.php", p -> addedByVendor(b, p));
        b.route("/vendor/app/assigned_lead_details.php", p -> assignedLeads(b, p));
        b.route("/vendor/app/denied_alloted_to_se_lead.php", p -> removeAssignment(b, p));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The row keys the ongoing and complained lists carry, which LeadsAdapter's cards show. */
    private static JsonObject card(JsonObject lead) {
        JsonObject row = new JsonObject();
        row.addProperty("lead_id", text(lead, "lead_id"));
        row.addProperty("lead_cost", text(lead, "amount"));
        row.addProperty("date", text(lead, "date"));
        for (String key : new String[] {"title", "city", "state", "status", "report_id", "leadType", "assigned_status"}) {
            row.addProperty(key, text(lead, key));
        }
        return row;
    }

    /** The vendor's leads in one status, for a signed-in vendor; null when the vendor is unknown. */
    private static JsonArray leadsOf(Backend b, String vendor, String status) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (text(lead, "vendor").equals(vendor) && text(lead, "status").equals(status)) rows.add(lead);
        }
        return rows;
    }

    /** Follow-ups whose follow-up date lies in [filter_date, filter_date2]. */
    private static JsonObject followUpLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : leadsOf(b, vendor, "flwup_vndr")) {
            JsonObject lead = e.getAsJsonObject();
            if (!Backend.inRange(text(lead, "followup_date"), Backend.param(p, "filter_date"), Backend.param(p, "filter_date2"))) continue;
            JsonObject row = card(lead);
            row.addProperty("followup_date", text(lead, "followup_date"));
            row.addProperty("action_date", text(lead, "followup_action_date"));
            row.addProperty("followup_msg", text(lead, "followup_msg"));
            rows.add(row);
        }
        return Backend.list("Followup Leads", rows);
    }

    private static JsonObject completedLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : leadsOf(b, vendor, "Completed")) {
            JsonObject lead = e.getAsJsonObject();
            JsonObject row = card(lead);
            row.addProperty("parts_rplcd", text(lead, "parts_rplcd"));
            row.addProperty("charged_amount", text(lead, "charged_amount"));
            row.addProperty("customer_name", text(lead, "customer_name"));
            rows.add(row);
        }
        return Backend.list("Completed Leads", rows);
    }

    /** A customer's lead the vendor brings in: a fresh lead of the chosen type, marked added_by the vendor. */
    private static JsonObject addLead(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "v_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        if (!VENDOR_TYPE.equals(p.get("find_vendor_type"))) return Backend.error("Unknown app");
        JsonObject type = null;
        for (JsonElement e : b.array("lead_types")) {
            if (text(e.getAsJsonObject(), "type_id").equals(Backend.param(p, "lead_type"))) type = e.getAsJsonObject();
        }
        if (type == null) return Backend.error("Please choose a lead type");
        if (Backend.param(p, "c_name").isEmpty()) return Backend.error("Customer name can't be empty");
        if (!Backend.param(p, "c_mobile").matches("[0-9]{10}")) return Backend.error("Please enter a valid 10 digit mobile number");
        int next = 1;
        for (JsonElement e : b.array("leads")) {
            try {
                next = Math.max(next, Integer.parseInt(text(e.getAsJsonObject(), "lead_id")) + 1);
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part in the numbering
            }
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("lead_id", String.valueOf(next));
        lead.addProperty("vendor", "");
        lead.addProperty("status", "New");
        lead.addProperty("amount", text(b.data, "added_lead_cost"));
        lead.addProperty("date", Backend.today());
        lead.addProperty("title", text(type, "type") + " for " + Backend.param(p, "c_name"));
        lead.addProperty("s_summary", "Added by vendor " + text(vendor, "id"));
        lead.addProperty("city", text(vendor, "city"));
        lead.addProperty("state", text(vendor, "state"));
        lead.addProperty("leadType", text(type, "type"));
        lead.addProperty("lead_type_id", text(type, "type_id"));
        lead.addProperty("service_type", "1");
        lead.addProperty("pincode", text(vendor, "pincode"));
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
        lead.addProperty("added_by", text(vendor, "id"));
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
            if (!text(lead, "added_by").equals(vendor)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(rows.size() + 1));
            row.addProperty("lead_id", text(lead, "lead_id"));
            row.addProperty("c_name", text(lead, "customer_name"));
            row.addProperty("c_mobile", text(lead, "customer_mobile"));
            row.addProperty("leadType", text(lead, "leadType"));
            row.addProperty("date", text(lead, "date"));
            row.addProperty("status", text(lead, "status"));
            rows.add(row);
        }
        return Backend.list("Leads Added By Vendor", rows);
    }

    private static JsonObject engineer(Backend b, String seId) {
        for (JsonElement e : b.array("engineers")) {
            if (text(e.getAsJsonObject(), "se_id").equals(seId)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The vendor's leads now assigned to one of its engineers. */
    private static JsonObject assignedLeads(Backend b, Map<String, String> p) {
        String vendor = Backend.param(p, "user_name");
        if (b.vendor(vendor) == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (!text(lead, "vendor").equals(vendor) || !text(lead, "assigned_status").equals("1") || text(lead, "se_id").isEmpty()) continue;
            JsonObject se = engineer(b, text(lead, "se_id"));
            JsonObject row = new JsonObject();
            row.addProperty("complain_id", text(lead, "lead_id"));
            row.addProperty("se_name", text(se, "name"));
            row.addProperty("se_mobile", text(se, "mobile"));
            row.addProperty("lead_cost", text(lead, "amount"));
            row.addProperty("s_summary", text(lead, "s_summary"));
            row.addProperty("lead_id", text(lead, "lead_id"));
            row.addProperty("status", text(lead, "status"));
            row.addProperty("assigned_status", "Active");
            row.addProperty("se_id", text(lead, "se_id"));
            rows.add(row);
        }
        return Backend.list("Assigned lead details", rows);
    }

    /** Takes a lead back from the engineer it is assigned to. */
    private static JsonObject removeAssignment(Backend b, Map<String, String> p) {
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (!text(lead, "lead_id").equals(Backend.param(p, "l_id"))) continue;
            if (!text(lead, "assigned_status").equals("1") || !text(lead, "se_id").equals(Backend.param(p, "vndr_se_id"))) {
                return Backend.error("This lead is not assigned to that engineer");
            }
            String name = text(engineer(b, text(lead, "se_id")), "name");
            lead.addProperty("assigned_status", "0");
            lead.addProperty("se_id", "");
            return Backend.ok("Lead " + text(lead, "lead_id") + " is no longer assigned to " + name);
        }
        return Backend.error("Lead not found");
    }
}
