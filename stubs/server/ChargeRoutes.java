// Stand-in backend (stubs/server): the endpoints of the reserve and bonus wallets, security and system charges, invoices, transaction history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class ChargeRoutes {

    private ChargeRoutes() {}

    static void register(Backend b) {
        // histories read from the ledger, one wallet each
        b.route("/vendor/app/reserve_wallet_recharge_histry.php", p -> history(b, p, "reserve"));
        b.route("/vendor/app/transaction_details.php", p -> history(b, p, "lead"));
        b.route("/vendor/app/bonus_wallet_histry.php", p -> history(b, p, "bonus"));

        // online payments: reserve-wallet recharge, security amount, system charge
        b.route("/vendor/app/make_reserve_wallet_recharge_with_payment_mode.php", p -> reserveOrder(b, p));
        b.route("/vendor/app/make_payment_for_security_and_system_charge_with_payment_mode.php", p -> chargeOrder(b, p));
        b.route("/vendor/mellalix/app/app_response_reserve_wallet.php", p -> record(b, p, "reserve"));
        b.route("/vendor/mellalix/app/app_response_system_security_amnt.php", p -> record(b, p, "security", "system"));
        b.route("/vendor/paytm/app/paytm_insert_reserve_wallet.php", p -> record(b, p, "reserve"));
        b.route("/vendor/paytm/app/paytm_insert_system_security_amnt.php", p -> record(b, p, "security", "system"));
        b.raw("/vendor/ccavenue/app_ccavenue/ccavResponseHandler_reserve_wallet.php", p -> responsePage(b, p));
        b.raw("/vendor/ccavenue/app_ccavenue/ccavResponseHandler_syatem_security_amnt.php", p -> responsePage(b, p));
        Payments.ON_PAID.put("reserve", (v, order) -> {
            int amount = Backend.amount(order, "amount");
            v.addProperty("vndr_wallet_credit", String.valueOf(Backend.amount(v, "vndr_wallet_credit") + amount));
            b.addTransaction(v.get("id").getAsString(), "reserve", "recharge", amount,
                    "Online recharge (order " + order.get("order_id").getAsString() + ")", "Success");
        });
        Payments.ON_PAID.put("security", (v, order) -> paySecurity(b, v, Backend.amount(order, "amount"),
                "Paid online (order " + order.get("order_id").getAsString() + ")"));
        Payments.ON_PAID.put("system", (v, order) -> paySystem(b, v, Backend.amount(order, "amount"),
                "Paid online (order " + order.get("order_id").getAsString() + ")"));

        b.route("/vendor/app/vndr_security_amnt_details.php", p -> securityDetails(b, p));
        b.route("/vendor/app/system_charge_history.php", p -> systemHistory(b, p));
        b.route("/vendor/app/redeem_reserve_wallet_amount.php", p -> redeem(b, p));

        // recharge invoices
        b.route("/vendor/app/years.php", p -> years(b));
        b.route("/vendor/app/months.php", p -> months());
        b.route("/vendor/app/recharge_details_for_invoice.php", p -> invoiceRows(b, p));
        b.route("/vendor/app/tax_invoice.php", p -> taxInvoice(b, p));
        b.raw("/vendor/app/invoice_pdf.php", p -> invoicePdf(b, p));
    }

    // ---- histories ----

    /** The vendor's ledger entries of one wallet within the dates sent, as the history screens read them. */
    private static JsonObject history(Backend b, Map<String, String> p, String wallet) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonObject t : entries(b, v, wallet)) {
            if (!Backend.inRange(t.get("date").getAsString(), Backend.param(p, "filter_date"), Backend.param(p, "filter_date2"))) continue;
            JsonObject row = new JsonObject();
            row.add("date", t.get("date"));
            row.add("recharge_id", t.get("id"));
            row.add("amount", t.get("amount"));
            row.add("status", t.get("status"));
            row.add("remarks", t.get("remarks"));
            rows.add(row);
        }
        return Backend.list("total_recharge", rows);
    }

    private static List<JsonObject> entries(Backend b, JsonObject v, String wallet) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.array("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("vendor").getAsString().equals(v.get("id").getAsString()) && t.get("wallet").getAsString().equals(wallet)) list.add(t);
        }
        return list;
    }

    // ---- online payments ----

    private static JsonObject reserveOrder(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        int min = Backend.amount(v, "vndr_wallet_min_limit");
        String amount = Backend.param(p, "pay_amount");
        if (amount.matches("[0-9]+") && Integer.parseInt(amount) < min) return Backend.error("Minimum reserve wallet recharge is INR " + min);
        return Payments.order(b, v.get("id").getAsString(), "reserve", amount, Backend.param(p, "p_gateway"));
    }

    private static JsonObject chargeOrder(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        String key = Backend.param(p, "payment_key");
        if (!key.equals("Security") && !key.equals("System")) return Backend.error("Unknown payment " + key);
        if (due(v, key.equals("Security") ? "security" : "system") == 0) return Backend.error("Nothing is due");
        return Payments.order(b, v.get("id").getAsString(), key.toLowerCase(Locale.US), Backend.param(p, "pay_amount"), Backend.param(p, "p_gateway"));
    }

    /** VERIFY and Paytm's record call (order_id, status, t_id); each handler records only the orders of its purposes. */
    private static JsonObject record(Backend b, Map<String, String> p, String... purposes) {
        JsonObject reply = Payments.record(b, Backend.param(p, "order_id"), Backend.param(p, "status"), Backend.param(p, "t_id"), purposes);
        logFailedRecharge(b, Backend.param(p, "order_id"));
        return reply;
    }

    private static Backend.Raw responsePage(Backend b, Map<String, String> p) {
        Backend.Raw page = Payments.responsePage(b, p);
        logFailedRecharge(b, Backend.param(p, "orderNo").isEmpty() ? Backend.param(p, "order_id") : Backend.param(p, "orderNo"));
        return page;
    }

    /** A reserve-wallet recharge that ended unpaid shows in the wallet's history as failed (once per order). */
    private static void logFailedRecharge(Backend b, String orderId) {
        JsonObject order = Payments.findOrder(b, orderId);
        if (order == null || !order.get("purpose").getAsString().equals("reserve") || !order.get("status").getAsString().equals("Failed")
                || order.has("failed_logged")) return;
        order.addProperty("failed_logged", "1");
        b.addTransaction(order.get("vendor").getAsString(), "reserve", "recharge", Backend.amount(order, "amount"),
                "Online recharge failed (order " + orderId + ")", "Failed");
    }

    // ---- security amount and system charge ----

    /** What is still to pay: the security amount while its status is Pending, the system charge until it is paid. */
    private static int due(JsonObject v, String what) {
        if (what.equals("security")) return "Pending".equals(v.get("min_security_status").getAsString()) ? Backend.amount(v, "min_security_amnt") : 0;
        return "paid".equals(v.get("system_charg_details_status").getAsString()) ? 0 : Backend.amount(v, "system_charge");
    }

    private static void paySecurity(Backend b, JsonObject v, int amount, String remark) {
        int left = Math.max(0, due(v, "security") - amount);
        JsonObject row = new JsonObject();
        row.add("vendor", v.get("id"));
        row.addProperty("date", Backend.today());
        row.addProperty("paid_amount", String.valueOf(amount));
        row.addProperty("remark", remark);
        b.array("security_payments").add(row);
        // while pending, the amount is what is still due; once paid, what was paid in all
        v.addProperty("min_security_amnt", String.valueOf(left > 0 ? left : paid(b, v, "security_payments", "paid_amount")));
        if (left == 0) v.addProperty("min_security_status", "Paid");
    }

    private static int paid(Backend b, JsonObject v, String payments, String key) {
        int sum = 0;
        for (JsonElement e : b.array(payments)) {
            JsonObject r = e.getAsJsonObject();
            boolean thisYear = !r.has("amount_for_year") || r.get("amount_for_year").getAsString().equals(String.valueOf(LocalDate.now().getYear()));
            if (r.get("vendor").getAsString().equals(v.get("id").getAsString()) && thisYear) sum += Backend.amount(r, key);
        }
        return sum;
    }

    private static void paySystem(Backend b, JsonObject v, int amount, String remark) {
        int left = Math.max(0, due(v, "system") - amount);
        JsonObject row = new JsonObject();
        row.add("vendor", v.get("id"));
        row.addProperty("paid_date", Backend.today());
        row.addProperty("amount_for_year", String.valueOf(LocalDate.now().getYear()));
        row.addProperty("submited_amnt", String.valueOf(amount));
        row.addProperty("remarks", remark);
        b.array("system_charge_payments").add(row);
        // while unpaid, the charge is what is still due; once paid, what was paid for the year
        v.addProperty("system_charge", String.valueOf(left > 0 ? left : paid(b, v, "system_charge_payments", "submited_amnt")));
        if (left == 0) v.addProperty("system_charg_details_status", "paid");
    }

    private static JsonObject securityDetails(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("security_payments")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("vendor").getAsString().equals(v.get("id").getAsString())
                    && Backend.inRange(r.get("date").getAsString(), Backend.param(p, "filter_date"), Backend.param(p, "filter_date2"))) rows.add(r);
        }
        JsonObject o = Backend.list("Paid Security Amount Details", rows);
        o.add("min_security_status", v.get("min_security_status"));
        return o;
    }

    private static JsonObject systemHistory(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("system_charge_payments")) {
            if (e.getAsJsonObject().get("vendor").getAsString().equals(v.get("id").getAsString())) rows.add(e);
        }
        JsonObject o = Backend.list("total_paid_system_charge", rows);
        o.add("system_charg_details_status", v.get("system_charg_details_status"));
        return o;
    }

    /** Pays a due charge from the reserve wallet: takes what the wallet holds, up to the amount, and answers what is left. */
    private static JsonObject redeem(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "venderId"));
        if (v == null) return Backend.error("Vendor not found");
        String type = Backend.param(p, "type");
        String what = type.equals("security") ? "security" : type.equals("system_charge") ? "system" : "";
        if (what.isEmpty()) return Backend.error("Unknown payment type " + type);
        if (!Backend.param(p, "walletamount").matches("[0-9]+")) return Backend.error("Enter a valid amount");
        int amount = Math.min(Integer.parseInt(Backend.param(p, "walletamount")), due(v, what));
        if (amount == 0) return Backend.error("Nothing is due");
        String label = what.equals("security") ? "Security amount" : "System charge";
        int taken = b.takeFromWallet(v, "vndr_wallet_credit", "reserve", amount, "payment", label + " paid from reserve wallet");
        if (taken > 0) {
            if (what.equals("security")) paySecurity(b, v, taken, "Paid from reserve wallet");
            else paySystem(b, v, taken, "Paid from reserve wallet");
        }
        int pending = amount - taken;
        JsonObject o = Backend.ok(pending == 0 ? label + " of INR " + taken + " paid from your reserve wallet"
                : "INR " + taken + " paid from your reserve wallet. Please pay the remaining INR " + pending + " online");
        o.addProperty("pending_amount_to_pay", String.valueOf(pending));
        return o;
    }

    // ---- recharge invoices ----

    /** The years with a lead-wallet recharge, and the current one. */
    private static JsonObject years(Backend b) {
        TreeSet<String> years = new TreeSet<>();
        years.add(String.valueOf(LocalDate.now().getYear()));
        for (JsonElement e : b.array("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("wallet").getAsString().equals("lead") && t.get("type").getAsString().equals("recharge")) years.add(t.get("date").getAsString().substring(0, 4));
        }
        JsonArray rows = new JsonArray();
        for (String y : years) {
            JsonObject row = new JsonObject();
            row.addProperty("state", y);
            rows.add(row);
        }
        return Backend.list("allYear", rows);
    }

    private static JsonObject months() {
        JsonArray rows = new JsonArray();
        for (Month m : Month.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(m.getValue()));
            row.addProperty("name", m.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            rows.add(row);
        }
        return Backend.list("allMonth", rows);
    }

    /** The vendor's successful lead-wallet recharges of a month. */
    private static List<JsonObject> recharges(Backend b, JsonObject v, String month, String year) {
        List<JsonObject> list = new ArrayList<>();
        if (!month.matches("[0-9]{1,2}") || !year.matches("[0-9]{4}")) return list;
        String prefix = year + "-" + (month.length() == 1 ? "0" + month : month);
        for (JsonObject t : entries(b, v, "lead")) {
            if (t.get("type").getAsString().equals("recharge") && t.get("status").getAsString().equals("Success")
                    && t.get("date").getAsString().startsWith(prefix)) list.add(t);
        }
        return list;
    }

    private static JsonObject invoiceRows(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vendor"));
        if (v == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject t : recharges(b, v, Backend.param(p, "month"), Backend.param(p, "year"))) {
            total += Backend.amount(t, "amount");
            JsonObject row = new JsonObject();
            row.add("date", t.get("date"));
            row.add("source", t.get("remarks"));
            row.add("rechargeAmount", t.get("amount"));
            row.addProperty("totalAmount", String.valueOf(total));
            rows.add(row);
        }
        return Backend.list("allData", rows);
    }

    private static JsonObject taxInvoice(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "vendor"));
        String month = Backend.param(p, "month"), year = Backend.param(p, "year");
        JsonObject o = v == null ? Backend.error("Vendor not found")
                : recharges(b, v, month, year).isEmpty() ? Backend.error("No recharge in this month") : Backend.ok("Invoice ready");
        o.addProperty("pdf_link", "false".equals(o.get("error").getAsString())
                ? "https://www.vendor-portal.example/vendor/app/invoice_pdf.php?file=invoices/" + v.get("id").getAsString() + "_" + year + "_" + month + ".pdf" : "");
        return o;
    }

    /** The tax invoice of a vendor's month as a one-page PDF; file=invoices/VENDOR_YEAR_MONTH.pdf. */
    private static Backend.Raw invoicePdf(Backend b, Map<String, String> p) {
        String[] parts = Backend.param(p, "file").replaceFirst("^invoices/", "").replaceFirst("\\.pdf$", "").split("_");
        JsonObject v = parts.length == 3 ? b.vendor(parts[0]) : null;
        List<JsonObject> rows = v == null ? new ArrayList<>() : recharges(b, v, parts[2], parts[1]);
        if (rows.isEmpty()) return new Backend.Raw("text/plain; charset=utf-8", "No invoice".getBytes(StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        lines.add("TAX INVOICE  " + Month.of(Integer.parseInt(parts[2])).getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + parts[1]);
        lines.add(v.get("name").getAsString() + " (" + v.get("id").getAsString() + ")");
        lines.add(v.get("address").getAsString() + ", " + v.get("city").getAsString() + ", " + v.get("state").getAsString());
        int total = 0;
        for (JsonObject t : rows) {
            total += Backend.amount(t, "amount");
            lines.add(t.get("date").getAsString() + "  " + t.get("id").getAsString() + "  " + t.get("remarks").getAsString() + "  INR " + t.get("amount").getAsString());
        }
        int taxable = Math.round(total / 1.18f);
        lines.add("Taxable value INR " + taxable + "   GST 18% INR " + (total - taxable) + "   Total INR " + total);
        return new Backend.Raw("application/pdf", Backend.pdf(lines));
    }
}
