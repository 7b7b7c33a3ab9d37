// Stand-in backend (stubs/server): the endpoints of the lead wallet, its online and manual recharges.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class MoneyRoutes {

    /** Where the backend serves the images it keeps (QR codes, payment proofs); the app's image loaders fetch them. */
    private static final String HOST = "https://backend.example";

    private MoneyRoutes() {}

    static void register(Backend b) {
        // lead wallet: online recharge history, the order, and the gateways' records of it
        b.route("/vendor/app/recharge_histry.php", p -> onlineHistory(b, p));
        b.route("/vendor/app/make_recharge_with_payment_mode.php", p -> order(b, p));
        b.route("/vendor/mellalix/app/app_response.php", p -> record(b, p, Backend.param(p, "t_id")));
        b.route("/vendor/paytm/app/paytm_insert.php", p -> record(b, p, Backend.param(p, "t_id")));
        b.raw("/vendor/ccavenue/app_ccavenue/ccavResponseHandler.php", p -> Payments.responsePage(b, p));
        Payments.ON_PAID.put("lead", (vendor, order) -> credit(b, vendor, order));
        // manual recharge: where to pay, the proof upload, its history
        b.route("/vendor/app/rci_bank_details.php", p -> Backend.list("Available QR Codes", qrCodes(b)));
        b.route("/vendor/app/make_recharge.php", p -> manualRecharge(b, p));
        b.route("/vendor/app/manual_recharge_histry.php", p -> manualHistory(b, p));
        b.raw("/vendor/uploads/manual_proof.php", p -> proof(b, Backend.param(p, "id")));
        b.raw("/vendor/uploads/qr_code.php", p -> new Backend.Raw("image/png", qrImage(Backend.param(p, "id"))));
    }

    /** recharge_histry.php: the vendor's answered online recharges of the lead wallet (paid or failed), newest first. */
    private static JsonObject onlineHistory(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        String from = Backend.param(p, "filter_date"), to = Backend.param(p, "filter_date2");
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return Backend.error("The start date is after the end date");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("payment_orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("status").getAsString();
            if (!o.get("vendor").getAsString().equals(v.get("id").getAsString()) || !o.get("purpose").getAsString().equals("lead")
                    || status.equals("Created") || !Backend.inRange(o.get("date").getAsString(), from, to)) continue;
            JsonObject row = new JsonObject();
            row.add("recharge_id", o.get("order_id"));
            row.addProperty("old_amount", o.has("old_amount") ? o.get("old_amount").getAsString() : "");
            row.add("recharge_amount", o.get("amount"));
            row.addProperty("new_amount", o.has("new_amount") ? o.get("new_amount").getAsString() : "");
            row.addProperty("remarks", (status.equals("Success") ? "Recharged through " : "Payment failed through ") + o.get("gateway").getAsString());
            row.add("date", o.get("date"));
            rows.add(row);
        }
        return Backend.list("total_recharge", reversed(rows));
    }

    /** make_recharge_with_payment_mode.php: the server's own minimum and maximum, then a gateway order for the lead wallet. */
    private static JsonObject order(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        String amount = Backend.param(p, "recharge_amount");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return Backend.error("Enter a valid amount");
        }
        if (value < Backend.amount(v, "min_recharge_limit")) return Backend.error("Minimum recharge is INR " + v.get("min_recharge_limit").getAsString());
        if (value > 150000) return Backend.error("Maximum recharge is INR 150000");
        return Payments.order(b, v.get("id").getAsString(), "lead", amount, Backend.param(p, "rechrg_mthd"));
    }

    /** VERIFY and Paytm's record call: the gateway's answer for a lead-wallet order. */
    private static JsonObject record(Backend b, Map<String, String> p, String txnId) {
        return Payments.record(b, Backend.param(p, "order_id"), Backend.param(p, "status"), txnId, "lead");
    }

    /** What a paid lead-wallet order does: the credit goes into vndr_credit and the ledger. */
    private static void credit(Backend b, JsonObject vendor, JsonObject order) {
        int old = Backend.amount(vendor, "vndr_credit"), amount = Backend.amount(order, "amount");
        vendor.addProperty("vndr_credit", String.valueOf(old + amount));
        order.addProperty("old_amount", String.valueOf(old));
        order.addProperty("new_amount", String.valueOf(old + amount));
        b.addTransaction(vendor.get("id").getAsString(), "lead", "recharge", amount,
                "Online recharge, order " + order.get("order_id").getAsString(), "Success");
    }

    private static JsonArray qrCodes(Backend b) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("qr_codes")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", q.get("id"));
            row.add("details", q.get("details"));
            row.addProperty("qr_code", HOST + "/vendor/uploads/qr_code.php?id=" + q.get("id").getAsString());
            row.add("payment_link", q.get("payment_link"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * make_recharge.php: a manual recharge with its payment proof (a Base64 image) waits for approval; the wallet
     * changes only when the office approves it, so the ledger gets a Pending entry.
     */
    private static JsonObject manualRecharge(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        int amount;
        try {
            amount = Integer.parseInt(Backend.param(p, "recharge_amount"));
        } catch (NumberFormatException e) {
            return Backend.error("Enter the amount you paid in whole rupees");
        }
        if (amount <= 0) return Backend.error("Enter the amount you paid in whole rupees");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(Backend.param(p, "image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) return Backend.error("Please attach the payment proof");
        JsonArray all = b.array("manual_recharges");
        String id = "MR" + (3001 + all.size());
        int old = Backend.amount(v, "vndr_credit");
        JsonObject r = new JsonObject();
        r.addProperty("recharge_id", id);
        r.add("vendor", v.get("id"));
        r.addProperty("old_amount", String.valueOf(old));
        r.addProperty("recharge_amount", String.valueOf(amount));
        r.addProperty("new_amount", String.valueOf(old + amount));
        r.addProperty("remarks", "Payment proof received, awaiting approval");
        r.addProperty("date", Backend.today());
        r.addProperty("status", "Pending");
        r.addProperty("image", HOST + "/vendor/uploads/manual_proof.php?id=" + id);
        r.addProperty("proof", Base64.getEncoder().encodeToString(image));
        all.add(r);
        b.addTransaction(v.get("id").getAsString(), "lead", "recharge", amount, "Manual recharge " + id, "Pending");
        return Backend.ok("Your recharge request " + id + " of INR " + amount + " is sent. The amount is added once the payment is verified.");
    }

    /** manual_recharge_histry.php: the vendor's manual recharges in the date range, newest first. */
    private static JsonObject manualHistory(Backend b, Map<String, String> p) {
        JsonObject v = b.vendor(Backend.param(p, "user_name"));
        if (v == null) return Backend.error("Vendor not found");
        String from = Backend.param(p, "filter_date"), to = Backend.param(p, "filter_date2");
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return Backend.error("The start date is after the end date");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("manual_recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("vendor").getAsString().equals(v.get("id").getAsString()) || !Backend.inRange(r.get("date").getAsString(), from, to)) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"recharge_id", "old_amount", "recharge_amount", "new_amount", "remarks", "date", "status", "image"}) {
                row.add(key, r.get(key));
            }
            rows.add(row);
        }
        return Backend.list("total_recharge", reversed(rows));
    }

    private static Backend.Raw proof(Backend b, String id) {
        for (JsonElement e : b.array("manual_recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("recharge_id").getAsString().equals(id) && r.has("proof")) {
                return new Backend.Raw("image/jpeg", Base64.getDecoder().decode(r.get("proof").getAsString()));
            }
        }
        return new Backend.Raw("text/plain; charset=utf-8", ("No proof " + id).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray reversed(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    /** A plain placeholder QR picture (a 21x21 black-and-white grid drawn from the id), as a grey-scale PNG. */
    private static byte[] qrImage(String id) {
        int n = 21, scale = 8, size = n * scale;
        java.util.Random bits = new java.util.Random(id.hashCode());
        boolean[][] dark = new boolean[n][n];
        for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) dark[y][x] = bits.nextBoolean();
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, dark[y / scale][x / scale] ? 0x000000 : 0xFFFFFF);
        }
        return Backend.png(image);
    }
}
