// Stand-in for the app's PHP backend (stubs/server): JDK HttpServer, one dispatcher keyed by path,
// form-encoded params in, JSON out, state in memory seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * Keeps all server state in memory, so nothing persists past the process. handle runs every route
 * under this object's lock, so the area route classes can read and change data and the public maps
 * without locking of their own.
 */
public class Backend {

    /**
     * Parsed seed.json with each seed-*.json merged in; routes change it in place, for example
     * addTransaction appends to its "transactions" array.
     */
    public final JsonObject data;
    /** OTP issued per mobile number (the SMS gateway's part: printed to the console). */
    public final Map<String, String> otps = new HashMap<>();
    /** Business registrations by business mobile. */
    public final Map<String, Map<String, String>> registrations = new HashMap<>();
    /** Sub-category choices: "username|subcategory_id" -> status. */
    public final Map<String, String> subcategoryMap = new HashMap<>();
    /** Service area: vendor -> city ids. */
    public final Map<String, List<String>> locations = new HashMap<>();
    /**
     * Keyed by the exact request path without the query; a path that is in both maps is served by
     * rawRoutes, since handle checks that map first.
     */
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, Function<Map<String, String>, Raw>> rawRoutes = new HashMap<>();
    final Random random = new Random();
    /**
     * Stays null until start, so start must come before port or stop.
     */
    private HttpServer http;

    /**
     * Order matters: the seed is read, area seeds are merged, the built-in routes are put, and
     * then each area registers. Because route uses HashMap.put, an area that registers a path
     * already listed here replaces the built-in handler.
     */
    public Backend(String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // The area seeds are looked up in the folder holding seedFile; the path is made absolute
        // first so that a bare file name still has a parent folder.
        mergeAreaSeeds(Paths.get(seedFile).toAbsolutePath().getParent());
        routes.put("/vendor/app/app_version_vendor.php", this::appVersion);
        routes.put("/vendor/app/send_otp_new.php", this::sendOtpNew);
        routes.put("/vendor/app/send_otp.php", this::sendOtp);
        routes.put("/vendor/app/verify_otp_new.php", this::verifyOtpNew);
        routes.put("/customer/app/registration_with_otp.php", this::registrationWithOtp);
        routes.put("/vendor/app/state.php", p -> list("Available State", states()));
        routes.put("/vendor/app/city.php", this::city);
        routes.put("/vendor/app/all_cities.php", this::allCities);
        routes.put("/vendor/app/business_type.php", p -> list("Available Business Type", data.getAsJsonArray("business_types")));
        routes.put("/vendor/app/registration_business_info.php", this::registrationBusinessInfo);
        routes.put("/vendor/app/get_all_lead_type.php", p -> list("Available Category", data.getAsJsonArray("lead_types")));
        routes.put("/vendor/app/get_subcategory.php", this::subcategories);
        routes.put("/vendor/app/map_subcategory.php", this::mapSubcategory);
        routes.put("/vendor/app/add_location.php", this::addLocation);
        routes.put("/vendor/app/vndr_se_app/app_link.php", this::appLink);
        routes.put("/vendor/app/notification_new_with_products.php", this::homeNotifications);
        routes.put("/vendor/app/vndr_credit.php", this::vendorCredit);
        routes.put("/vendor/app/home_product_banner.php", p -> list("allBanner", data.getAsJsonArray("banners")));
        routes.put("/products/app/category.php", p -> list("Available Brands", data.getAsJsonArray("product_categories")));
        routes.put("/vendor/app/logout.php", this::logout);
        // each area of the app registers its own endpoints (stubs/server/*Routes.java)
        Payments.register(this);
        HomeRoutes.register(this);
        ProfileRoutes.register(this);
        LeadRoutes.register(this);
        LeadListRoutes.register(this);
        EngineerRoutes.register(this);
        MoneyRoutes.register(this);
        ChargeRoutes.register(this);
        ShopRoutes.register(this);
    }

    /** A reply that is not JSON: a PDF, a key in plain text, a gateway's page. */
    public static final class Raw {
        /**
         * Sent verbatim as the Content-Type header; raw replies always go out with status 200.
         */
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** Adds a JSON endpoint. */
    public void route(String path, Function<Map<String, String>, JsonObject> handler) {
        // Replaces any handler already on path.
        routes.put(path, handler);
    }

    /** Adds an endpoint whose reply is not JSON. */
    public void raw(String path, Function<Map<String, String>, Raw> handler) {
        rawRoutes.put(path, handler);
    }

    /** Each area's seed (seed-*.json beside seed.json): arrays under a key that is already there are appended. */
    private void mergeAreaSeeds(java.nio.file.Path dir) throws IOException {
        // The paths are sorted by file name, because a directory stream's order is unspecified;
        // this makes the merge order, and so the order of appended rows, repeatable.
        List<java.nio.file.Path> files = new ArrayList<>();
        try (java.nio.file.DirectoryStream<java.nio.file.Path> seeds = Files.newDirectoryStream(dir, "seed-*.json")) {
            seeds.forEach(files::add);
        }
        java.util.Collections.sort(files);
        for (java.nio.file.Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    // Only an array whose key is already in data is appended. Any other value,
                    // including an array under a new key, is added whole and replaces what was
                    // under that key.
                    if (e.getValue().isJsonArray() && data.has(e.getKey())) data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    else data.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        // Arguments are the port, then the seed path. Port 0 lets the system choose one, which is
        // why the printed port is read back from the bound socket.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Backend backend = new Backend(args.length > 1 ? args[1] : "stubs/server/seed.json");
        backend.start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + backend.port());
    }

    public void start(int port) throws IOException {
        // Binds only the loopback address, so other machines cannot connect; a backlog of 0 asks
        // for the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" receives every path, and handle dispatches by the exact path.
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        // The query and the body go into one map. Because the body is parsed second, a key present
        // in both takes the body's value. The body is read whatever the HTTP method.
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Function<Map<String, String>, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
        Function<Map<String, String>, Raw> rawRoute = rawRoutes.get(exchange.getRequestURI().getPath());
        if (rawRoute != null) {
            Raw raw;
            // Routes run one at a time under the Backend's lock, so two requests never change
            // state at once; writing the reply happens after the lock is released.
            synchronized (this) {
                raw = rawRoute.apply(params);
            }
            send(exchange, 200, raw.type, raw.body);
            return;
        }
        JsonObject reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = error("Unknown endpoint");
        } else {
            synchronized (this) {
                reply = route.apply(params);
            }
            // A route picks its own status by putting "http_status" in its reply. The field is
            // removed before serialising, so a reply with http_status 402 goes out as status 402
            // without that field.
            if (reply.has("http_status")) status = reply.remove("http_status").getAsInt(); // a route's own HTTP status
        }
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact body length is declared. With the JDK server a length of 0 means chunked
        // transfer, so an empty body is sent chunked with no bytes.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Pairs are split on "&", and a pair without "=" becomes a key with value "". URLDecoder turns
     * "+" into a space, and a repeated key keeps its last value; for example "mobile=98+76&otp"
     * gives mobile "98 76" and otp "".
     */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers ----

    static JsonObject error(String msg) {
        // "error" is the string "true", not a JSON boolean; sendOtpNew reads it back as a string.
        JsonObject o = new JsonObject();
        o.addProperty("error", "true");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "false");
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * rows is added as is, not copied, so a route passing a seed array straight from data returns
     * that live array.
     */
    static JsonObject list(String key, JsonArray rows) {
        JsonObject o = ok("");
        o.add(key, rows);
        return o;
    }

    /**
     * A missing key gives "", and values are trimmed, so spaces around a number do not fail the
     * digit checks below.
     */
    static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The array under key in the state, made empty when the seed has none. */
    public JsonArray array(String key) {
        // The new empty array is stored in data, so rows later added to it persist.
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    static String today() {
        // The server's local date in ISO form, the same yyyy-MM-dd format that inRange compares.
        return java.time.LocalDate.now().toString();
    }

    /** Whether a yyyy-MM-dd date (or the date part of a date-time) lies in [from, to]; "" leaves a side open. */
    static boolean inRange(String date, String from, String to) {
        // Plain string comparison works because yyyy-MM-dd sorts in date order. A date-time is cut
        // to its first 10 characters, so any time on the "to" day still counts as inside the
        // range.
        String day = date.length() > 10 ? date.substring(0, 10) : date;
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** A whole-number value of the vendor's (a wallet, a charge), 0 when absent or not a number. */
    static int amount(JsonObject o, String key) {
        try {
            // The value is read as text, parsed as a double and rounded half up: "12.5" gives 13.
            // A missing key, a null or non-numeric text throws a RuntimeException, which is caught
            // and gives 0.
            return (int) Math.round(Double.parseDouble(o.get(key).getAsString()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The money ledger every area writes and the report and histories read: one entry per movement of a
     * vendor's wallet. wallet: lead | reserve | bonus; type: recharge | deduction | refund | payment.
     */
    public JsonObject addTransaction(String vendorId, String wallet, String type, int amount, String remarks, String status) {
        JsonArray ledger = array("transactions");
        JsonObject t = new JsonObject();
        // The id comes from the ledger's size, so with 3 entries the next id is TXN5004. The
        // amount is stored as a string, like the wallet fields, so amount() can read it back.
        t.addProperty("id", "TXN" + (5001 + ledger.size()));
        t.addProperty("vendor", vendorId);
        t.addProperty("wallet", wallet);
        t.addProperty("type", type);
        t.addProperty("amount", String.valueOf(amount));
        t.addProperty("remarks", remarks);
        t.addProperty("status", status);
        t.addProperty("date", today());
        ledger.add(t);
        return t;
    }

    /**
     * Takes up to max from one of the vendor's wallets (field), as far as it holds, and writes the ledger entry;
     * answers what it took.
     */
    public int takeFromWallet(JsonObject vendor, String field, String wallet, int max, String type, String remarks) {
        // taken is clamped between 0 and the balance held. Holding 300 with max 500 takes 300 and
        // leaves "0". An empty or negative wallet, or a max of 0 or less, takes 0 and writes no
        // ledger entry.
        int held = amount(vendor, field), taken = Math.max(0, Math.min(held, max));
        if (taken > 0) {
            vendor.addProperty(field, String.valueOf(held - taken));
            addTransaction(vendor.get("id").getAsString(), wallet, type, taken, remarks, "Success");
        }
        return taken;
    }

    /** A small valid PDF: one A4 page of Helvetica text lines, with a correct cross-reference table. */
    static byte[] pdf(List<String> lines) {
        // Text starts at 50,790 from the page's bottom-left corner, in 12 pt font F1 with 16 pt
        // leading, and T* moves down one line after each. Backslashes are escaped before the
        // parentheses, so the escapes added for parentheses are not doubled.
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String line : lines) text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET\n");
        // The object numbers 1 to 5 follow this array's order, which the "n 0 R" references inside
        // the objects rely on.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The cross-reference table starts with the free entry for object 0. Each entry is exactly
        // 20 bytes, as the format needs: a 10-digit offset, the generation, "n" and a space with a
        // newline.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before the object is written, so it points at the "i 0 obj"
            // header.
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        // startxref must give the byte offset of the "xref" keyword, which equals the output size
        // once all objects are written.
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The image as PNG bytes. */
    static byte[] png(java.awt.image.BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            // The exception is wrapped unchecked so png can be called inside route lambdas,
            // because Function.apply cannot throw checked exceptions.
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** The vendor with this login id or mobile number, or null. */
    public JsonObject vendor(String idOrMobile) {
        // A linear scan where the first match on either field wins, so an id equal to another
        // vendor's mobile finds whichever vendor comes first in the array.
        for (JsonElement e : data.getAsJsonArray("vendors")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsString().equals(idOrMobile) || v.get("mobile").getAsString().equals(idOrMobile)) return v;
        }
        return null;
    }

    private JsonArray states() {
        JsonArray rows = new JsonArray();
        // The seed lists states as bare values, and each is wrapped as {"state": value}.
        for (JsonElement s : data.getAsJsonArray("states")) {
            JsonObject row = new JsonObject();
            row.add("state", s);
            rows.add(row);
        }
        return rows;
    }

    private String issueOtp(String mobile) {
        // Four digits, zero-padded: a draw of 42 gives "0042". Issuing again for the same mobile
        // replaces the earlier OTP.
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return otp;
    }

    // ---- start and sign-in ----

    private JsonObject appVersion(Map<String, String> p) {
        String maintenance = data.get("maintenance_msg").getAsString();
        // A non-empty maintenance_msg turns the version check into an error that carries that
        // message; when it is "", the version data is returned.
        if (!maintenance.isEmpty()) return error(maintenance);
        JsonObject o = ok("");
        o.addProperty("updated_points", data.get("updated_points").getAsString());
        o.addProperty("mobile", data.get("admin_mobile").getAsString());
        JsonObject version = new JsonObject();
        version.addProperty("version", data.get("app_version").getAsString());
        o.add("current_version", version);
        return o;
    }

    private JsonObject sendOtpNew(Map<String, String> p) {
        JsonObject o = sendOtp(p);
        // login_check is "1" when the OTP was sent and "0" on error. It depends only on the mobile
        // format, not on whether a vendor exists.
        o.addProperty("login_check", "true".equals(o.get("error").getAsString()) ? "0" : "1");
        return o;
    }

    private JsonObject sendOtp(Map<String, String> p) {
        String mobile = param(p, "mobile");
        if (!mobile.matches("[0-9]{10}")) return error("Please enter a valid 10 digit mobile number");
        issueOtp(mobile);
        return ok("OTP sent to " + mobile);
    }

    private JsonObject verifyOtpNew(Map<String, String> p) {
        String mobile = param(p, "mobile");
        String issued = otps.get(mobile);
        // The OTP must match the trimmed "otp" parameter exactly. A wrong OTP leaves the issued
        // one for retries, and a right one is removed so it works only once.
        if (issued == null || !issued.equals(param(p, "otp"))) return error("Invalid OTP");
        otps.remove(mobile);
        JsonObject vendor = vendor(mobile);
        JsonObject o = ok("OTP verified");
        // An unknown mobile still verifies, and vndruserid is then "".
        o.addProperty("vndruserid", vendor == null ? "" : vendor.get("id").getAsString());
        return o;
    }

    private JsonObject registrationWithOtp(Map<String, String> p) {
        String name = param(p, "user_name"), email = param(p, "email"), mobile = param(p, "mobile");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty()) return error("Name, email and mobile are required");
        JsonArray customers = data.has("customers") ? data.getAsJsonArray("customers") : new JsonArray();
        for (JsonElement e : customers) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return error("Email already registered");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("customerId", "CUS" + (1001 + customers.size()));
        customer.addProperty("user_name", name);
        customer.addProperty("email", email);
        customer.addProperty("mobile", mobile);
        customer.addProperty("user_type", "vendor");
        customers.add(customer);
        data.add("customers", customers);
        JsonObject o = ok("Registered successfully");
        // The new customer's fields are copied to the top level of the reply, next to error and
        // msg.
        for (Map.Entry<String, JsonElement> e : customer.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    // ---- sign-up: business info, categories, service area ----

    private JsonObject city(Map<String, String> p) {
        String state = param(p, "state");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            // States are matched ignoring case, and a state with no city gives an error rather
            // than an empty list.
            if (c.get("state").getAsString().equalsIgnoreCase(state)) {
                JsonObject row = new JsonObject();
                row.add("city_name", c.get("city_name"));
                row.add("city_id", c.get("city_id"));
                rows.add(row);
            }
        }
        if (rows.size() == 0) return error("No city found for " + state);
        return list("Available Parking", rows);
    }

    private JsonObject allCities(Map<String, String> p) {
        List<String> states = new ArrayList<>();
        // Takes a comma-separated list, trimmed and lower-cased, so " A, b" matches states "a" and
        // "b". An empty parameter gives an empty list, not an error. Rows are deep-copied so the
        // reply never shares objects with data.
        for (String s : param(p, "state").split(",")) if (!s.trim().isEmpty()) states.add(s.trim().toLowerCase());
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (states.contains(e.getAsJsonObject().get("state").getAsString().toLowerCase())) rows.add(e.deepCopy());
        }
        return list("Cities of selected states", rows);
    }

    private JsonObject registrationBusinessInfo(Map<String, String> p) {
        // Checked in this order, and the first missing key is named in the error. The 10-digit
        // check and the uniqueness check on b_mobile come after; all parameters are then stored,
        // including ones not checked here.
        for (String key : Arrays.asList("b_name", "b_mobile", "business_address", "state", "city", "b_incorporation_date", "business_type")) {
            if (param(p, key).isEmpty()) return error("Missing " + key);
        }
        if (!param(p, "b_mobile").matches("[0-9]{10}")) return error("Enter a valid business mobile number");
        if (registrations.containsKey(param(p, "b_mobile"))) return error("This business mobile is already registered");
        registrations.put(param(p, "b_mobile"), new HashMap<>(p));
        return ok("Business details saved");
    }

    private JsonObject subcategories(Map<String, String> p) {
        List<String> types = new ArrayList<>();
        for (String id : param(p, "lead_type_id").split(",")) if (!id.trim().isEmpty()) types.add(id.trim());
        JsonArray rows = new JsonArray();
        // Rows follow the order of lead_types in the seed, not the order of the requested ids.
        // Each row is a copy with its type's name and a status for this username, and only a
        // stored "1" counts as selected.
        for (JsonElement t : data.getAsJsonArray("lead_types")) {
            String typeId = t.getAsJsonObject().get("type_id").getAsString();
            if (!types.contains(typeId)) continue;
            for (JsonElement e : data.getAsJsonArray("subcategories")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (!row.get("lead_type_id").getAsString().equals(typeId)) continue;
                row.add("lead_type_name", t.getAsJsonObject().get("type"));
                String key = param(p, "username") + "|" + row.get("subcategory_id").getAsString();
                row.addProperty("status", "1".equals(subcategoryMap.get(key)) ? "selected" : "unselected");
                rows.add(row);
            }
        }
        if (rows.size() == 0) return error("No sub-categories for the chosen lead types");
        return list("Available Subcategory", rows);
    }

    private JsonObject mapSubcategory(Map<String, String> p) {
        String sub = param(p, "subcategory_id"), status = param(p, "status");
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("subcategories")) {
            JsonObject s = e.getAsJsonObject();
            // Known only when a single row matches both the sub-category id and the lead type, so
            // the right id under the wrong type is refused.
            known |= s.get("subcategory_id").getAsString().equals(sub) && s.get("lead_type_id").getAsString().equals(param(p, "lead_type_id"));
        }
        if (!known) return error("Unknown sub-category");
        if (!status.equals("1") && !status.equals("0")) return error("Invalid status");
        // Uses the same "username|id" key that subcategories reads. A status of "0" is stored
        // rather than removed, and it reads back as unselected.
        subcategoryMap.put(param(p, "username") + "|" + sub, status);
        return ok(status.equals("1") ? "Sub-category added" : "Sub-category removed");
    }

    private JsonObject addLocation(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        // Takes comma-separated ids, not checked against the cities. Each call replaces the
        // vendor's whole earlier list instead of adding to it.
        for (String id : param(p, "cityId").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return error("Please select at least one city");
        locations.put(param(p, "vndr_name"), ids);
        return ok("Thank you! Your service area is saved. Our team will verify your account.");
    }

    // ---- Home ----

    private JsonObject appLink(Map<String, String> p) {
        JsonObject o = ok("");
        o.addProperty("app_link", data.get("se_app_link").getAsString());
        return o;
    }

    private JsonObject homeNotifications(Map<String, String> p) {
        JsonObject o = list("notifications", data.getAsJsonArray("notifications"));
        // slider_time is always "3", and the description counts every seeded notification.
        o.addProperty("slider_time", "3");
        o.addProperty("notifications_description", data.getAsJsonArray("notifications").size() + " new notifications");
        return o;
    }

    private JsonObject vendorCredit(Map<String, String> p) {
        JsonObject v = vendor(param(p, "vndr_name"));
        if (v == null) return error("Vendor not found");
        // Starts from a full copy of the vendor record, so every stored field is returned, and
        // then adds aliased names for some of them. The copy keeps the stored vendor unchanged
        // when vndr_password and profile_img are set to "".
        JsonObject credit = v.deepCopy();
        String[][] renamed = {{"vendor_nm", "name"}, {"vendor_address", "address"}, {"vendor_pincode", "pincode"},
                {"vendor_city", "city"}, {"vendor_city_id", "city_id"}, {"vendor_state", "state"},
                {"vendor_mobile", "mobile"}, {"vendor_email", "email"}};
        for (String[] r : renamed) credit.add(r[0], v.get(r[1]));
        credit.addProperty("vndr_password", "");
        credit.addProperty("percentage", v.get("complete_percentage").getAsString());
        credit.addProperty("profile_img", "");
        // Counts this vendor's entries from HomeRoutes.punchesOf, so 2 of them give "View Strikes
        // (2)".
        credit.addProperty("total_strikes", "View Strikes (" + HomeRoutes.punchesOf(this, v.get("id").getAsString()).size() + ")");
        JsonObject o = ok("");
        o.add("Vendor Current Credit is", credit);
        return o;
    }

    private JsonObject logout(Map<String, String> p) {
        // Only checks that the vendor exists; the server keeps no session to end.
        if (vendor(param(p, "vndr_name")) == null) return error("Vendor not found");
        return ok("Logged out successfully");
    }
}
