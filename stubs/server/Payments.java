// Stand-in backend (stubs/server): what every online payment shares. The payment modes (MODES), the gateway
// orders that the "make ... with payment mode" endpoints answer (ORDER), the record of a gateway's result
// (VERIFY and the gateways' record calls), Paytm's checksum and CCAvenue's RSA key. The gateways themselves
// are stand-ins that never take money, so a recorded attempt normally ends failed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

public final class Payments {

    /** What a paid order of each purpose does to the vendor (purpose -> (vendor, order)); each area adds its own. */
    static final Map<String, BiConsumer<JsonObject, JsonObject>> ON_PAID = new HashMap<>();
    private static final Map<Backend, String> RSA_KEYS = new java.util.WeakHashMap<>();

    private Payments() {}

    static void register(Backend b) {
        b.route("/vendor/app/payment_modes.php", p -> b.vendor(Backend.param(p, "user_name")) == null
                ? Backend.error("Vendor not found") : Backend.list("Payment Modes", b.array("payment_modes")));
        b.route("/vendor/paytm/app/response.php", p -> checksum(p));
        b.raw("/vendor/ccavenue/app_ccavenue/GetRSA.php", p -> new Backend.Raw("text/plain; charset=utf-8",
                rsaKey(b).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Makes a gateway order for a purpose (lead, reserve, security, system, product ...) and answers ORDER.
     * The gateway is the one of the chosen payment mode.
     */
    static JsonObject order(Backend b, String vendorId, String purpose, String amountText, String modeId) {
        JsonObject vendor = b.vendor(vendorId);
        if (vendor == null) return Backend.error("Vendor not found");
        JsonObject mode = null;
        for (JsonElement e : b.array("payment_modes")) {
            if (e.getAsJsonObject().get("p_mode_id").getAsString().equals(modeId)) mode = e.getAsJsonObject();
        }
        if (mode == null) return Backend.error("Please select a payment mode");
        int amount;
        try {
            amount = Integer.parseInt(amountText.trim());
        } catch (NumberFormatException e) {
            return Backend.error("Enter a valid amount");
        }
        if (amount <= 0) return Backend.error("Enter a valid amount");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "ORD" + (7001 + b.array("payment_orders").size()));
        order.addProperty("vendor", vendor.get("id").getAsString());
        order.addProperty("purpose", purpose);
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("gateway", mode.get("gateway").getAsString());
        order.addProperty("status", "Created");
        order.addProperty("t_id", "");
        order.addProperty("date", Backend.today());
        b.array("payment_orders").add(order);

        JsonObject details = new JsonObject();
        details.add("order_id", order.get("order_id"));
        details.addProperty("amount", String.valueOf(amount));
        details.add("payment_mode", order.get("gateway"));
        details.addProperty("productinfo", purpose);
        details.add("name", vendor.get("name"));
        details.add("email", vendor.get("email"));
        details.add("user_mobile", vendor.get("mobile"));
        details.addProperty("key", "standin-key");
        details.addProperty("salt", "standin-salt");
        details.addProperty("hashed", sha256("standin-key|" + order.get("order_id").getAsString() + "|" + amount + "|" + purpose + "|standin-salt"));
        JsonObject o = Backend.ok("Order created");
        o.add("Order Details", details);
        return o;
    }

    /** The order with this id, or null. */
    static JsonObject findOrder(Backend b, String orderId) {
        for (JsonElement e : b.array("payment_orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Records a gateway's result for an order (VERIFY, Paytm's record call, CCAvenue's response page).
     * Only a success status credits the order's purpose, and only once. A handler that names purposes
     * records only the orders of those.
     */
    static JsonObject record(Backend b, String orderId, String status, String txnId, String... purposes) {
        JsonObject order = findOrder(b, orderId);
        if (order == null || purposes.length > 0 && !java.util.Arrays.asList(purposes).contains(order.get("purpose").getAsString())) {
            return Backend.error("Unknown order " + orderId);
        }
        boolean paid = status.equalsIgnoreCase("success") || status.equalsIgnoreCase("TXN_SUCCESS");
        boolean first = !order.get("status").getAsString().equals("Success");
        order.addProperty("status", paid ? "Success" : "Failed");
        order.addProperty("t_id", txnId);
        if (!paid) return Backend.ok("Payment failed, nothing was charged (order " + orderId + ")");
        if (first && ON_PAID.containsKey(order.get("purpose").getAsString())) {
            ON_PAID.get(order.get("purpose").getAsString()).accept(b.vendor(order.get("vendor").getAsString()), order);
        }
        return Backend.ok("Payment successful (order " + orderId + ")");
    }

    /** The HTML of a CCAvenue response-handler page: records the result and tells it as that page does. */
    static Backend.Raw responsePage(Backend b, Map<String, String> p) {
        String orderId = Backend.param(p, "orderNo").isEmpty() ? Backend.param(p, "order_id") : Backend.param(p, "orderNo");
        String status = Backend.param(p, "order_status").isEmpty() ? "Failure" : Backend.param(p, "order_status");
        JsonObject reply = record(b, orderId, status, Backend.param(p, "tracking_id"));
        String text = "true".equals(reply.get("error").getAsString()) ? "Status Not Known" : status.equalsIgnoreCase("success") ? "Success" : "Failure";
        String html = "<html><body><h3>Transaction " + text + "</h3><p>" + reply.get("msg").getAsString() + "</p></body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject checksum(Map<String, String> p) {
        if (Backend.param(p, "ORDER_ID").isEmpty()) return Backend.error("ORDER_ID is required");
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) all.append(e.getKey()).append('=').append(e.getValue()).append('|');
        JsonObject o = Backend.ok("");
        o.addProperty("ORDER_ID", Backend.param(p, "ORDER_ID"));
        o.addProperty("CHECKSUMHASH", sha256(all.toString()));
        return o;
    }

    private static String rsaKey(Backend b) {
        return RSA_KEYS.computeIfAbsent(b, k -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
