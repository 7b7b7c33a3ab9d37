// Stand-in backend (stubs/server): the endpoints of the shop: categories, products, cart, checkout, order payment, orders.
// Catalogue in seed-shop.json (shop_subcategories, shop_products, shop_shipping; categories are seed.json's
// product_categories); state: shop_cart[] {vendor, order_detail_id, product_id, qty} and shop_orders[] (one per checkout,
// its items moved out of the cart, paid by the wallets and the gateways).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves the shop's catalogue, a per-vendor cart, checkout and the payment of orders, all from
 * data held in Backend. Cart lines are keyed by vendor and product: "add" creates a missing line
 * with an order_detail_id taken from the shop_line_seq counter, and "delete" lowers qty and
 * removes the line once it reaches zero or below. Checkout needs a non-empty cart, the delivery
 * fields, a city of the given state and a total_price equal to the recomputed subtotal. It then
 * copies the lines as items into a new order, adds the shipping charge unless the subtotal reaches
 * free_above, and removes those lines from the cart. An order is paid either by redeem, which
 * takes no more than is due from the reserve wallet and then the bonus wallet, or by payOnline,
 * which accepts only the exact amount due and tags the gateway order with the shop order's id. The
 * ON_PAID "product" handler registered here adds a paid gateway order's amount to that shop order,
 * and pay sets status Paid once paid reaches total_price.
 */
final class ShopRoutes {

    private ShopRoutes() {}

    static void register(Backend b) {
        b.route("/products/app/category_listing_new.php", p -> subcategories(b, p));
        b.route("/products/app/product_new.php", p -> products(b, p));
        b.route("/products/app/product_details.php", p -> productDetails(b, p));
        b.route("/products/app/increase_decrease_delete_cart_product_29may2023.php", p -> cartOp(b, p));
        b.route("/products/app/product_list.php", p -> cart(b, p));
        b.route("/leadpartner/app/city.php", p -> cities(b, p));
        b.route("/products/app/checkout.php", p -> checkout(b, p));
        b.route("/vendor/app/redeem_reserve_wallet_amount_with_bonus_new.php", p -> redeem(b, p));
        b.route("/vendor/app/make_payment_for_product_order_with_payment_mode.php", p -> payOnline(b, p));
        b.route("/vendor/mellalix/app/app_response_products_amnt_with_bonus.php", p -> Payments.record(b,
                Backend.param(p, "order_id"), Backend.param(p, "status"), Backend.param(p, "t_id")));
        b.route("/vendor/paytm/app/paytm_insert_products_amnt.php", p -> Payments.record(b,
                Backend.param(p, "order_id"), Backend.param(p, "status"), Backend.param(p, "t_id")));
        b.raw("/products/app/app_ccavenue/ccavResponseHandler_with_wallet.php", p -> Payments.responsePage(b, p));
        b.route("/products/app/order_details.php", p -> orders(b, p));
        b.route("/products/app/order_details_with_products.php", p -> orderItems(b, p));
        // a paid gateway order pays its part of the shop order it was made for
        Payments.ON_PAID.put("product", (vendor, payment) -> {
            JsonObject order = order(b, payment.has("shop_order") ? payment.get("shop_order").getAsString() : "");
            if (order != null) pay(order, Backend.amount(payment, "amount"));
        });
    }

    // ---- catalogue ----

    private static JsonObject find(Backend b, String key, String idKey, String id) {
        for (JsonElement e : b.array(key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String categoryName(Backend b, String id) {
        JsonObject c = find(b, "product_categories", "catgory_id", id);
        return c == null ? "" : c.get("category_name").getAsString();
    }

    private static JsonObject subcategories(Backend b, Map<String, String> p) {
        String category = Backend.param(p, "module");
        if (find(b, "product_categories", "catgory_id", category) == null) return Backend.error("Unknown category");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("shop_subcategories")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("catgory_id").getAsString().equals(category)) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"subcategory_id", "subcategory_name", "abt_product", "image"}) row.add(key, s.get(key));
            rows.add(row);
        }
        return Backend.list("Available Subcategory", rows);
    }

    /**
     * The products of a category (all categories when cat_id is empty), of one sub-category unless filter_type is
     * "ALL" or filter_id is empty, ordered by price when high_low is "1" (low to high) or "2" (high to low).
     */
    private static JsonObject products(Backend b, Map<String, String> p) {
        String category = Backend.param(p, "cat_id"), sub = Backend.param(p, "filter_id");
        if (!category.isEmpty() && find(b, "product_categories", "catgory_id", category) == null) return Backend.error("Unknown category");
        boolean all = Backend.param(p, "filter_type").equals("ALL") || sub.isEmpty();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.array("shop_products")) {
            JsonObject product = e.getAsJsonObject();
            if (!category.isEmpty() && !product.get("catgory_id").getAsString().equals(category)) continue;
            if (!all && !product.get("subcategory_id").getAsString().equals(sub)) continue;
            found.add(product);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingInt(o -> Backend.amount(o, "price"));
        if (Backend.param(p, "high_low").equals("1")) found.sort(byPrice);
        if (Backend.param(p, "high_low").equals("2")) found.sort(byPrice.reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject product : found) {
            JsonObject row = new JsonObject();
            row.add("product_id", product.get("product_id"));
            row.addProperty("category_name", categoryName(b, product.get("catgory_id").getAsString()));
            row.add("abt_product", product.get("abt_product"));
            row.add("sub_menu_name", product.get("product_name"));
            row.add("price", product.get("price"));
            row.add("image", product.get("image"));
            row.add("unit", product.get("unit"));
            rows.add(row);
        }
        return Backend.list("Available Products", rows);
    }

    private static JsonObject productDetails(Backend b, Map<String, String> p) {
        JsonObject product = find(b, "shop_products", "product_id", Backend.param(p, "product_id"));
        if (product == null) return Backend.error("Product not found");
        JsonObject sub = find(b, "shop_subcategories", "subcategory_id", product.get("subcategory_id").getAsString());
        JsonObject row = new JsonObject();
        row.add("product_id", product.get("product_id"));
        row.addProperty("category", categoryName(b, product.get("catgory_id").getAsString()));
        row.add("subcategory_id", product.get("subcategory_id"));
        row.addProperty("subcategory", sub == null ? "" : sub.get("subcategory_name").getAsString());
        for (String key : new String[] {"product_type", "product_name", "price", "product_details", "description", "image"}) row.add(key, product.get(key));
        JsonObject o = Backend.ok("");
        o.add("Available_Product", row);
        return o;
    }

    // ---- cart ----

    private static JsonObject line(Backend b, String vendor, String productId) {
        for (JsonElement e : b.array("shop_cart")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("vendor").getAsString().equals(vendor) && l.get("product_id").getAsString().equals(productId)) return l;
        }
        return null;
    }

    /** CART-OP: "add" n puts n more units in the cart (making the line), "delete" n takes n out (the line goes at 0). */
    private static JsonObject cartOp(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_username"));
        if (vendor == null) return Backend.error("Vendor not found");
        String id = vendor.get("id").getAsString();
        JsonObject product = find(b, "shop_products", "product_id", Backend.param(p, "product_id"));
        if (product == null) return Backend.error("Product not found");
        String name = product.get("product_name").getAsString();
        int qty = number(p, "qty");
        if (qty <= 0) return Backend.error("Please enter a valid quantity");
        JsonObject line = line(b, id, product.get("product_id").getAsString());
        if (Backend.param(p, "type").equals("add")) {
            if (line == null) {
                line = new JsonObject();
                line.addProperty("vendor", id);
                int seq = b.data.has("shop_line_seq") ? b.data.get("shop_line_seq").getAsInt() : 3001;
                b.data.addProperty("shop_line_seq", seq + 1);
                line.addProperty("order_detail_id", "CD" + seq);
                line.add("product_id", product.get("product_id"));
                line.addProperty("qty", "0");
                b.array("shop_cart").add(line);
            }
            line.addProperty("qty", String.valueOf(Backend.amount(line, "qty") + qty));
            return Backend.ok(qty + " x " + name + " added to your cart");
        }
        if (!Backend.param(p, "type").equals("delete")) return Backend.error("Unknown cart operation");
        if (line == null) return Backend.error(name + " is not in your cart");
        int left = Backend.amount(line, "qty") - qty;
        if (left > 0) {
            line.addProperty("qty", String.valueOf(left));
            return Backend.ok(qty + " x " + name + " removed from your cart");
        }
        b.array("shop_cart").remove(line);
        return Backend.ok(name + " removed from your cart");
    }

    private static List<JsonObject> cartOf(Backend b, String vendor) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : b.array("shop_cart")) {
            if (e.getAsJsonObject().get("vendor").getAsString().equals(vendor)) lines.add(e.getAsJsonObject());
        }
        return lines;
    }

    /** A cart line (or order item) as the lists show it. */
    private static JsonObject item(Backend b, JsonObject line) {
        JsonObject product = find(b, "shop_products", "product_id", line.get("product_id").getAsString());
        int qty = Backend.amount(line, "qty");
        JsonObject row = new JsonObject();
        row.add("order_detail_id", line.get("order_detail_id"));
        row.add("product_id", line.get("product_id"));
        row.add("product_name", product.get("product_name"));
        row.addProperty("qunatity", String.valueOf(qty));
        row.add("price", product.get("price"));
        row.addProperty("total_price", String.valueOf(qty * Backend.amount(product, "price")));
        row.add("image", product.get("image"));
        return row;
    }

    private static JsonObject cart(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_username"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonObject line : cartOf(b, vendor.get("id").getAsString())) {
            JsonObject row = item(b, line);
            total += Backend.amount(row, "total_price");
            rows.add(row);
        }
        JsonObject o = Backend.list("products_List", rows);
        o.addProperty("total_price", rows.size() == 0 ? "" : String.valueOf(total));
        return o;
    }

    // ---- checkout ----

    private static JsonObject cities(Backend b, Map<String, String> p) {
        String state = Backend.param(p, "state");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("state").getAsString().equalsIgnoreCase(state)) continue;
            JsonObject row = new JsonObject();
            row.add("city_name", c.get("city_name"));
            row.add("city_id", c.get("city_id"));
            rows.add(row);
        }
        if (rows.size() == 0) return Backend.error("No city found for " + state);
        return Backend.list("Available City", rows);
    }

    /** Makes the order from the vendor's cart (which it empties), with the shipping charge of its subtotal. */
    private static JsonObject checkout(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_username"));
        if (vendor == null) return Backend.error("Vendor not found");
        String id = vendor.get("id").getAsString();
        for (String key : new String[] {"name", "email", "mobile", "address", "pincode", "deliveryType"}) {
            if (Backend.param(p, key).isEmpty()) return Backend.error("Please fill in " + key);
        }
        JsonObject city = find(b, "cities", "city_id", Backend.param(p, "city"));
        if (city == null || !city.get("state").getAsString().equalsIgnoreCase(Backend.param(p, "state"))) {
            return Backend.error("Please select a city of " + Backend.param(p, "state"));
        }
        List<JsonObject> lines = cartOf(b, id);
        if (lines.isEmpty()) return Backend.error("Your cart is empty");
        JsonArray items = new JsonArray();
        int subtotal = 0, units = 0;
        for (JsonObject line : lines) {
            JsonObject row = item(b, line);
            subtotal += Backend.amount(row, "total_price");
            units += Backend.amount(row, "qunatity");
            items.add(row);
        }
        if (!Backend.param(p, "total_price").equals(String.valueOf(subtotal))) {
            return Backend.error("Your cart has changed (total " + subtotal + "), please check your cart again");
        }
        JsonObject shipping = b.data.getAsJsonObject("shop_shipping");
        int charge = subtotal >= Backend.amount(shipping, "free_above") ? 0 : Backend.amount(shipping, "charge");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "SO" + (9001 + b.array("shop_orders").size()));
        order.addProperty("vendor", id);
        order.addProperty("order_date", Backend.today());
        for (String key : new String[] {"name", "email", "mobile", "address", "pincode", "deliveryType", "transMsg", "remarks", "state"}) {
            order.addProperty(key, Backend.param(p, key));
        }
        order.add("city", city.get("city_name"));
        order.add("items", items);
        order.addProperty("qunatity", String.valueOf(units));
        order.addProperty("subtotal", String.valueOf(subtotal));
        order.addProperty("shipping_charge", String.valueOf(charge));
        order.addProperty("total_price", String.valueOf(subtotal + charge));
        order.addProperty("paid", "0");
        order.addProperty("status", "Payment Pending");
        order.addProperty("order_status", "Placed");
        b.array("shop_orders").add(order);
        for (JsonObject line : lines) b.array("shop_cart").remove(line);
        JsonObject o = Backend.ok("Your order " + order.get("order_id").getAsString() + " is placed. Pay "
                + (subtotal + charge) + " (shipping " + charge + ") to confirm it.");
        o.add("orderid_msg", order.get("order_id"));
        o.addProperty("shipping_charge", String.valueOf(charge));
        return o;
    }

    // ---- payment ----

    private static JsonObject order(Backend b, String orderId) {
        return find(b, "shop_orders", "order_id", orderId);
    }

    private static int due(JsonObject order) {
        return Backend.amount(order, "total_price") - Backend.amount(order, "paid");
    }

    private static void pay(JsonObject order, int amount) {
        order.addProperty("paid", String.valueOf(Backend.amount(order, "paid") + amount));
        if (due(order) <= 0) order.addProperty("status", "Paid");
    }

    private static JsonObject redeemError(String msg) {
        JsonObject o = Backend.error(msg);
        o.addProperty("response_msg_reserve_wallet", msg);
        return o;
    }

    /**
     * Pays the order from the reserve wallet (up to walletamount) and then the bonus wallet (up to
     * bonuswalletamount), each as far as it holds, and answers what is still due.
     */
    private static JsonObject redeem(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "venderId"));
        if (vendor == null) return redeemError("Vendor not found");
        String id = vendor.get("id").getAsString();
        JsonObject order = order(b, Backend.param(p, "orderID"));
        if (order == null || !order.get("vendor").getAsString().equals(id)) return redeemError("Order not found");
        if (due(order) <= 0) return redeemError("Order " + order.get("order_id").getAsString() + " is already paid");
        String remarks = "Product order " + order.get("order_id").getAsString();
        int reserve = b.takeFromWallet(vendor, "vndr_wallet_credit", "reserve", Math.min(number(p, "walletamount"), due(order)), "deduction", remarks);
        int bonus = b.takeFromWallet(vendor, "bonus_wallet", "bonus", Math.min(number(p, "bonuswalletamount"), due(order) - reserve), "deduction", remarks);
        pay(order, reserve + bonus);
        JsonObject o = Backend.ok("");
        o.addProperty("pending_amount_to_pay", String.valueOf(due(order)));
        o.addProperty("reserve_wallet_amount_to_pay", String.valueOf(reserve));
        o.addProperty("bonus_amount_to_pay", String.valueOf(bonus));
        o.addProperty("response_msg_reserve_wallet", reserve + bonus == 0 ? "Your wallets hold nothing to pay with"
                : (reserve + bonus) + " paid from your wallets for order " + order.get("order_id").getAsString());
        return o;
    }

    /** A whole-number param, 0 when empty or not a number. */
    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(Backend.param(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ORDER for what is still due on a shop order; the gateway's paid record pays it (ON_PAID "product"). */
    private static JsonObject payOnline(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "user_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonObject order = order(b, Backend.param(p, "order_id"));
        if (order == null || !order.get("vendor").getAsString().equals(vendor.get("id").getAsString())) return Backend.error("Order not found");
        if (due(order) <= 0) return Backend.error("Order " + order.get("order_id").getAsString() + " is already paid");
        if (!Backend.param(p, "pay_amount").equals(String.valueOf(due(order)))) return Backend.error("The amount due is " + due(order));
        JsonObject reply = Payments.order(b, vendor.get("id").getAsString(), "product", Backend.param(p, "pay_amount"), Backend.param(p, "p_gateway"));
        if ("false".equals(reply.get("error").getAsString())) {
            JsonObject payment = Payments.findOrder(b, reply.getAsJsonObject("Order Details").get("order_id").getAsString());
            payment.add("shop_order", order.get("order_id"));
        }
        return reply;
    }

    // ---- orders ----

    private static JsonObject orders(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_username"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("shop_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get("vendor").getAsString().equals(vendor.get("id").getAsString())) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"order_date", "order_id", "qunatity", "status", "order_status", "total_price"}) row.add(key, order.get(key));
            rows.add(row);
        }
        if (rows.size() == 0) return Backend.error("No orders yet");
        return Backend.list("Order_List", rows);
    }

    private static JsonObject orderItems(Backend b, Map<String, String> p) {
        JsonObject order = order(b, Backend.param(p, "order_id"));
        if (order == null) return Backend.error("Order not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = find(b, "shop_products", "product_id", item.get("product_id").getAsString());
            JsonObject sub = find(b, "shop_subcategories", "subcategory_id", product.get("subcategory_id").getAsString());
            JsonObject row = item.deepCopy();
            row.remove("order_detail_id");
            row.add("order_date", order.get("order_date"));
            row.add("order_id", order.get("order_id"));
            row.addProperty("category", categoryName(b, product.get("catgory_id").getAsString()));
            row.addProperty("subcategory", sub == null ? "" : sub.get("subcategory_name").getAsString());
            row.add("product_type", product.get("product_type"));
            row.add("status", order.get("status"));
            rows.add(row);
        }
        return Backend.list("Order_List", rows);
    }
}
