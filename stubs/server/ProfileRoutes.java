// Stand-in backend (stubs/server): the endpoints of document verification, contact, e-learning, help and support, profile, missed calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {

    private ProfileRoutes() {}

    static void register(Backend b) {
        // document checks (Retrofit, base .../vendor/app/): captcha, Aadhaar OTP and holder, PAN, GSTIN, voter id
        b.route("/vendor/app/fetch_aadhaar_captcha.php", p -> captcha(b));
        b.route("/vendor/app/submit_aadhaar_otp.php", p -> aadhaarOtp(b, p));
        b.route("/vendor/app/fetch_aadhaar_xml.php", p -> aadhaarHolder(b, p));
        // Any letter is accepted in the fourth place here, whereas in a real PAN that letter marks
        // the holder type and comes from a small fixed set.
        b.route("/vendor/app/verify_pan.php", p -> details("status", Backend.param(p, "pan").matches("[A-Z]{5}[0-9]{4}[A-Z]") ? "VALID" : "INVALID"));
        // Only the shape is matched; in a real GSTIN the last character is a check character
        // computed from the other fourteen, which this stub does not compute or compare.
        b.route("/vendor/app/verify_gstin.php", p -> check(Backend.param(p, "gstin").matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]"), "Invalid GSTIN"));
        b.route("/vendor/app/verify_voter_id.php", p -> check(Backend.param(p, "voter_id").matches("[A-Z]{3}[0-9]{7}"), "Invalid voter id"));
        b.route("/vendor/app/doc_verification_api.php", p -> submitDocuments(b, p));
        // drawer and cards
        b.route("/vendor/app/contact.php", p -> contacts(b, p));
        b.route("/vendor/app/videos_list.php", p -> Backend.list("videos", b.array("videos")));
        b.route("/vendor/app/vndr_support.php", p -> support(b, p));
        b.route("/vendor/app/complain_history.php", p -> complaints(b, p));
        b.route("/vendor/app/contact_vme.php", p -> message(b, p));
        b.route("/vendor/app/profile.php", p -> profile(b, p));
        b.route("/vendor/app/edit_profile.php", p -> editProfile(b, p));
        b.route("/vendor/app/state_map.php", p -> stateMap(b, p));
        // missed calls
        b.route("/vendor/app/miss_call_list.php", p -> missCalls(b, p));
        b.route("/vendor/app/click_to_call.php", p -> clickToCall(b, p));
    }

    // ---- document verification ----

    /** A check's reply: {"details": {key: value}}. */
    private static JsonObject details(String key, String value) {
        JsonObject details = new JsonObject();
        details.addProperty(key, value);
        JsonObject o = new JsonObject();
        o.add("details", details);
        return o;
    }

    /** A format check: HTTP 200 when it passes, else 422 with the reason in sessionToken.message. */
    private static JsonObject check(boolean valid, String reason) {
        return valid ? details("status", "VALID") : failed(reason);
    }

    private static JsonObject failed(String reason) {
        JsonObject token = new JsonObject();
        token.addProperty("message", reason);
        JsonObject o = new JsonObject();
        o.add("sessionToken", token);
        o.addProperty("http_status", 422);
        return o;
    }

    /** Issues a captcha (digits drawn as a PNG, printed like the OTP) with a token naming the session. */
    private static JsonObject captcha(Backend b) {
        JsonArray sessions = b.array("aadhaar_sessions");
        String text = String.format("%05d", b.random.nextInt(100000));
        JsonObject session = new JsonObject();
        session.addProperty("token", "CAPT" + (1001 + sessions.size()));
        session.addProperty("captcha", text);
        session.addProperty("aadhaar", "");
        session.addProperty("otp", "");
        session.addProperty("verified", "0");
        sessions.add(session);
        System.out.println("Captcha " + session.get("token").getAsString() + ": " + text);
        JsonObject o = details("captchaToken", session.get("token").getAsString());
        o.getAsJsonObject("details").addProperty("captchaImage", Base64.getEncoder().encodeToString(captchaPng(text)));
        return o;
    }

    private static JsonObject session(Backend b, String token) {
        for (JsonElement e : b.array("aadhaar_sessions")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject holder(Backend b, String aadhaar) {
        for (JsonElement e : b.array("aadhaar_holders")) {
            if (e.getAsJsonObject().get("aadhaar").getAsString().equals(aadhaar)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The captcha answered right and a known 12-digit Aadhaar: an OTP to the holder's mobile (printed). */
    private static JsonObject aadhaarOtp(Backend b, Map<String, String> p) {
        JsonObject session = session(b, Backend.param(p, "captcha_token"));
        if (session == null) return failed("Captcha expired, reload it");
        if (!session.get("captcha").getAsString().equals(Backend.param(p, "captcha_code"))) return failed("Wrong captcha");
        String aadhaar = Backend.param(p, "aadhaar_number");
        // Only the length and the first digit are checked; real Aadhaar numbers end in a Verhoeff
        // check digit, which this stub does not verify.
        if (!aadhaar.matches("[2-9][0-9]{11}")) return failed("Invalid Aadhaar number");
        JsonObject holder = holder(b, aadhaar);
        if (holder == null) return failed("Aadhaar number not found");
        String otp = String.format("%06d", b.random.nextInt(1000000));
        session.addProperty("aadhaar", aadhaar);
        session.addProperty("otp", otp);
        session.addProperty("verified", "0");
        // The OTP is printed to standard output instead of being sent by SMS to the holder's
        // registered mobile, although the reply says it was sent.
        System.out.println("Aadhaar OTP for " + aadhaar + ": " + otp);
        String mobile = holder.get("mobile").getAsString();
        return details("message", "OTP sent to the mobile ending " + mobile.substring(mobile.length() - 4));
    }

    /** The OTP of the session: the holder's name, address and mobile. */
    private static JsonObject aadhaarHolder(Backend b, Map<String, String> p) {
        JsonObject session = session(b, Backend.param(p, "captcha_token"));
        if (session == null || session.get("otp").getAsString().isEmpty()) return failed("Request an OTP first");
        if (!session.get("otp").getAsString().equals(Backend.param(p, "otp"))) return failed("Invalid OTP");
        session.addProperty("verified", "1");
        JsonObject holder = holder(b, session.get("aadhaar").getAsString());
        JsonObject o = details("name", holder.get("name").getAsString());
        o.getAsJsonObject("details").add("address", holder.get("address"));
        o.getAsJsonObject("details").add("mobile", holder.get("mobile"));
        return o;
    }

    /** Records the vendor's documents and ends the pending state vndr_credit.php reports. */
    private static JsonObject submitDocuments(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        String pan = Backend.param(p, "doc_type1"), aadhaar = Backend.param(p, "doc_type2");
        String gstin = Backend.param(p, "doc_type3"), voterId = Backend.param(p, "doc_type4");
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return Backend.error("Invalid PAN number");
        boolean verified = false;
        for (JsonElement e : b.array("aadhaar_sessions")) {
            JsonObject s = e.getAsJsonObject();
            verified |= s.get("aadhaar").getAsString().equals(aadhaar) && s.get("verified").getAsString().equals("1");
        }
        if (!verified) return Backend.error("Aadhaar number is not verified");
        if (!gstin.isEmpty() && !gstin.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) return Backend.error("Invalid GSTIN");
        if (!voterId.isEmpty() && !voterId.matches("[A-Z]{3}[0-9]{7}")) return Backend.error("Invalid voter id");
        JsonObject doc = new JsonObject();
        doc.add("vendor", vendor.get("id"));
        doc.addProperty("pan", pan);
        doc.addProperty("aadhaar", aadhaar);
        doc.addProperty("gstin", gstin);
        doc.addProperty("voter_id", voterId);
        for (String key : new String[] {"name", "address", "mobile"}) doc.addProperty(key, Backend.param(p, key));
        doc.addProperty("date", Backend.today());
        b.array("documents").add(doc);
        vendor.addProperty("doc_verification_status", "Verified");
        return Backend.ok("Your documents are verified. Thank you, " + Backend.param(p, "name") + ".");
    }

    /** The captcha's digits as seven-segment strokes on white, PNG. */
    private static byte[] captchaPng(String text) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // a, b, c, d, e, f, g: x, y, width, height in a 20 x 36 cell
        int[][] rects = {{3, 0, 14, 3}, {17, 3, 3, 14}, {17, 19, 3, 14}, {3, 33, 14, 3}, {0, 19, 3, 14}, {0, 3, 3, 14}, {3, 16, 14, 3}};
        BufferedImage image = new BufferedImage(30 * text.length() + 10, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < text.length(); i++) {
            int mask = segments[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) == 0) continue;
                int[] r = rects[s];
                for (int x = 0; x < r[2]; x++) for (int y = 0; y < r[3]; y++) image.setRGB(10 + 30 * i + r[0] + x, 7 + r[1] + y, 0x1A237E);
            }
        }
        return Backend.png(image);
    }

    // ---- contact, help and support ----

    /** The head office and the vendor's own state's contacts. */
    private static JsonObject contacts(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("contacts")) {
            String state = e.getAsJsonObject().get("state").getAsString();
            if (state.isEmpty() || state.equals(vendor.get("state").getAsString())) rows.add(e);
        }
        return Backend.list("contacts", rows);
    }

    /** The help desk and the vendor's area manager. */
    private static JsonObject support(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonObject desk = b.data.getAsJsonObject("support");
        JsonObject o = Backend.ok("");
        o.add("support_mobile", desk.get("mobile"));
        o.add("support_email", desk.get("email"));
        o.add("area_manager_no", vendor.get("area_manager_no"));
        return o;
    }

    private static JsonObject complaints(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("support_complaints")) {
            if (e.getAsJsonObject().get("vendor").getAsString().equals(vendor.get("id").getAsString())) rows.add(e);
        }
        return Backend.list("complaints", rows);
    }

    /** A message to support: a new entry of the vendor's complaint history, without a reply yet. */
    private static JsonObject message(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        String subject = Backend.param(p, "subject"), text = Backend.param(p, "message");
        if (subject.isEmpty() || text.isEmpty()) return Backend.error("Please enter the subject and the message");
        JsonArray all = b.array("support_complaints");
        JsonObject c = new JsonObject();
        c.addProperty("complaint_id", "CMP" + (101 + all.size()));
        c.add("vendor", vendor.get("id"));
        c.addProperty("date", Backend.today());
        c.addProperty("subject", subject);
        c.addProperty("message", text);
        c.addProperty("reply_name", "");
        c.addProperty("reply_date", "");
        c.addProperty("reply_message", "");
        all.add(c);
        return Backend.ok("Your message is sent. Complaint id " + c.get("complaint_id").getAsString());
    }

    // ---- profile and service area ----

    private static JsonObject profile(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"name", "email", "mobile", "address", "city", "state", "pincode"}) profile.add(key, vendor.get(key));
        List<String> cities = new ArrayList<>();
        for (JsonElement e : b.array("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (serviceCities(b, vendor).contains(c.get("city_id").getAsString())) cities.add(c.get("city_name").getAsString());
        }
        profile.addProperty("service_area", String.join(", ", cities));
        JsonObject o = Backend.ok("");
        o.add("profile", profile);
        return o;
    }

    /** The cities add_location.php saved for the vendor, else its own city. */
    private static List<String> serviceCities(Backend b, JsonObject vendor) {
        List<String> saved = b.locations.get(vendor.get("id").getAsString());
        return saved != null ? saved : List.of(vendor.get("city_id").getAsString());
    }

    private static JsonObject editProfile(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        String name = Backend.param(p, "name"), email = Backend.param(p, "email");
        String address = Backend.param(p, "address"), pincode = Backend.param(p, "pincode");
        if (name.isEmpty() || address.isEmpty()) return Backend.error("Name and address are required");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Backend.error("Please enter a valid email");
        if (!pincode.matches("[1-9][0-9]{5}")) return Backend.error("Please enter a valid 6 digit pincode");
        vendor.addProperty("name", name);
        vendor.addProperty("email", email);
        vendor.addProperty("address", address);
        vendor.addProperty("pincode", pincode);
        return Backend.ok("Profile updated successfully");
    }

    /** Every state, "selected" where the vendor's service area has a city. */
    private static JsonObject stateMap(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vendor"));
        if (vendor == null) return Backend.error("Vendor not found");
        List<String> cities = serviceCities(b, vendor);
        JsonArray rows = new JsonArray();
        for (JsonElement s : b.array("states")) {
            boolean served = false;
            for (JsonElement e : b.array("cities")) {
                JsonObject c = e.getAsJsonObject();
                served |= c.get("state").getAsString().equals(s.getAsString()) && cities.contains(c.get("city_id").getAsString());
            }
            JsonObject row = new JsonObject();
            row.add("state", s);
            row.addProperty("code", served ? "selected" : "unselected");
            rows.add(row);
        }
        return Backend.list("Available State", rows);
    }

    // ---- missed calls ----

    private static JsonObject missCalls(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        if (vendor == null) return Backend.error("Vendor not found");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.array("miss_calls")) {
            if (e.getAsJsonObject().get("vendor").getAsString().equals(vendor.get("id").getAsString())) rows.add(e);
        }
        return Backend.list("miss_calls", rows);
    }

    /**
     * Connects the vendor to the customer and records the call. call_count: the vendor's calls to that number
     * today, "0" when no call is made; the app shows msg unless it is "1".
     */
    private static JsonObject clickToCall(Backend b, Map<String, String> p) {
        JsonObject vendor = b.vendor(Backend.param(p, "vndr_name"));
        String number = Backend.param(p, "customer_number");
        JsonObject o = new JsonObject();
        if (vendor == null || !number.matches("[0-9]{10}")) {
            o.addProperty("call_count", "0");
            o.addProperty("msg", vendor == null ? "Vendor not found" : "Invalid customer number");
            return o;
        }
        JsonObject call = new JsonObject();
        call.add("vendor", vendor.get("id"));
        call.addProperty("customer_number", number);
        call.addProperty("date", Backend.today());
        JsonArray calls = b.array("calls");
        calls.add(call);
        for (JsonElement e : b.array("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (!LeadRoutes.s(lead, "vendor").equals(vendor.get("id").getAsString())
                    || !LeadRoutes.s(lead, "customer_mobile").equals(number)) continue;
            // the lead's call list (lead_history.php) shows this call
            JsonObject leadCall = new JsonObject();
            leadCall.addProperty("id", "CALL" + (101 + b.array("lead_calls").size()));
            leadCall.add("lead_id", lead.get("lead_id"));
            leadCall.add("vendor", vendor.get("id"));
            leadCall.addProperty("call_mode", "Outgoing");
            leadCall.addProperty("call_status", "Connected");
            leadCall.addProperty("call_duration", "00:00:00");
            leadCall.addProperty("call_time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            leadCall.addProperty("recording_url", "");
            b.array("lead_calls").add(leadCall);
        }
        int count = 0;
        for (JsonElement e : calls) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("vendor").equals(call.get("vendor")) && c.get("customer_number").getAsString().equals(number)
                    && c.get("date").getAsString().equals(Backend.today())) count++;
        }
        o.addProperty("call_count", String.valueOf(count));
        o.addProperty("msg", count == 1 ? "Connecting your call to " + number
                : "You have called " + number + " " + count + " times today. Connecting your call.");
        return o;
    }
}
