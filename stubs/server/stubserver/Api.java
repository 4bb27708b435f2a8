// Stand-in for the phone2bazaar app's backend (the real server can't be had).
// Api: one method per request of /work/shared/API.md; every reply carries result and message.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

import static stubserver.Json.fail;
import static stubserver.Json.o;
import static stubserver.Json.ok;
import static stubserver.Json.pick;
import static stubserver.Json.put;
import static stubserver.Store.n;
import static stubserver.Store.s;

final class Api {
  private static final String[] WITH_ID =
      {"categorysubcategorylist", "statecitylist", "vendor_details", "customer/partnerphotos", "booked_list"};
  /** Paths under partner/ other than these, and these customer/ ones, need a token of that kind. */
  private static final Set<String> PARTNER_PUBLIC =
      Set.of("partner/login", "partner/forgotpassword", "partner/register");
  private static final Set<String> CUSTOMER = Set.of("customer/update_profile", "customer/update_profile_image",
      "customer/partnerreviewrating", "customer/managechat");
  private static final String[] PARTNER_KEYS = {"user_type", "email", "mobile_number", "password", "reference",
      "reference_mobile", "company_name", "category_id", "sub_cat_id", "description", "openning_time",
      "closing_time", "profile_image", "address", "website", "whatsapp_number", "facebook", "instagram",
      "state_id", "city_id", "latitude", "longitude"};
  private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
  private static final String MOBILE = "\\d{10}", BAD_MOBILE = "Please enter a valid 10 digit mobile number";
  private static final String BAD_IMAGE = "Please select a valid image";
  static final int REFERRAL_BONUS = 100;

  private final Store st;

  Api(Store st) {
    this.st = st;
  }

  JsonObject route(Req r) {
    String p = r.path;
    for (String pre : WITH_ID) {
      if (p.startsWith(pre + "/")) {
        r.arg = p.substring(pre.length() + 1).trim();
        p = pre;
        break;
      }
    }
    boolean partner = p.startsWith("partner/") && !PARTNER_PUBLIC.contains(p);
    if (partner || CUSTOMER.contains(p)) {
      String kind = partner ? "partner" : "customer";
      JsonObject t = r.token.isEmpty() ? null : st.first("tokens", "token", r.token);
      r.me = t == null || !s(t, "kind").equals(kind) ? null : st.byId(kind + "s", s(t, "owner_id"));
      if (r.me == null) return fail("Invalid token");
    }
    return switch (p) {
      case "partner/login" -> partnerLogin(r);
      case "getUserOTP" -> getUserOtp(r);
      case "getOTP" -> getOtp(r);
      case "customer/otplogin" -> otpLogin(r);
      case "partner/register" -> register(r);
      case "customer/sociallogin" -> socialLogin(r);
      case "partner/forgotpassword" -> forgotPassword(r);
      case "getreference" -> ok("Reference list", "data", meta("references"));
      case "customer/positionlist" -> ok("Position list", "data", meta("positions"));
      case "categorysubcategorylist" -> categories(r);
      case "statecitylist" -> stateCity(r);
      case "getsubscriiption" -> ok("Subscription list", "data", map(st.rows("plans"), x -> put(
          pick(x, "name", "description", "no_of_advertisement", "duration", "price"),
          "id", n(x, "id"), "image", r.url(s(x, "image")))));
      case "customer/advertisementlist" -> adList(r);
      case "vendor_by_subcategory" -> vendorsBySub(r);
      case "customer/search" -> search(r);
      case "vendor_details" -> vendorDetails(r);
      case "customer/partnerphotos" -> partnerPhotos(r);
      case "booked_list" -> bookedList(r);
      case "customer/partnerofferlist" -> partnerOffers(r);
      case "whatsappCallClick" -> whatsapp(r);
      case "customer/contactus" -> contactUs(r);
      case "customer/update_profile" -> customerProfile(r);
      case "customer/update_profile_image" -> customerImage(r);
      case "customer/partnerreviewrating" -> addReview(r);
      case "customer/managechat" -> chat(r);
      case "partner/changepassword" -> changePassword(r);
      case "partner/profile_status" -> ok("Profile status", "data", put(pick(r.me, "company_name"),
          "status", n(r.me, "status"), "profile_percentage", pct(r.me)));
      case "partner/partnerInfo" -> partnerInfo(r);
      case "partner/profileimageupdate" -> profileImage(r);
      case "partner/uploadMoreImage" -> uploadGallery(r);
      case "partner/managegallery" -> manageGallery(r);
      case "partner/partnerContactdetails" -> contactDetails(r);
      case "partner/contactlist" -> contactList(r);
      case "partner/manageoffers" -> manageOffers(r);
      case "partner/managebookAvailability" -> manageBookings(r);
      case "partner/manageadvertisement" -> manageAds(r);
      case "partner/analytics_report" -> analytics(r);
      case "partner/reviews" -> partnerReviews(r);
      case "partner/my_subscribed_plan" -> myPlan(r);
      case "partner/purchase_subscription" -> purchase(r);
      case "partner/my_wallet" -> wallet(r);
      default -> fail("Unknown request");
    };
  }

  // ---------------- A. accounts and sessions ----------------

  private JsonObject partnerLogin(Req r) {
    String login = r.p("email"), pw = r.raw("password");
    if (login.isEmpty() || pw.isEmpty()) return fail("Email and password are required");
    JsonObject pt = null;
    for (JsonObject x : st.rows("partners"))
      if (s(x, "email").equalsIgnoreCase(login) || s(x, "mobile_number").equals(login)) pt = x;
    if (pt == null || !s(pt, "password").equals(pw)) return fail("Invalid email or password");
    return ok("Login Successful", "data", o("token", st.token("partner", n(pt, "id")), "user",
        put(pick(pt, "id", "company_name", "email", "mobile_number"), "user_type", "partner",
            "profile_percentage", pct(pt), "status", n(pt, "status"), "textpassword", "")));
  }

  private JsonObject getUserOtp(Req r) {
    String m = r.p("mobile_number");
    if (!m.matches(MOBILE)) return fail(BAD_MOBILE);
    challenge("customer_login", m, "");
    return ok("OTP sent successfully");
  }

  private JsonObject getOtp(Req r) {
    String m = r.p("mobile_number"), email = r.p("email");
    if (!m.matches(MOBILE)) return fail(BAD_MOBILE);
    if (!email.contains("@")) return fail("Please enter a valid email");
    String dup = partnerClash(m, email, null);
    if (dup != null) return fail(dup);
    challenge("partner_register", m, email);
    return ok("OTP sent successfully");
  }

  /** Stores a fresh OTP challenge (replacing earlier ones for that mobile and purpose). */
  private int challenge(String purpose, String mobile, String email) {
    st.rows("otps").removeIf(x -> s(x, "purpose").equals(purpose) && s(x, "mobile_number").equals(mobile));
    int otp = st.otp();
    st.insert("otps", o("mobile_number", mobile, "email", email, "otp", otp, "purpose", purpose));
    return otp;
  }

  private JsonObject findChallenge(String purpose, Req r) {
    String otp = r.p("otp");
    for (JsonObject x : st.where("otps", "mobile_number", r.p("mobile_number")))
      if (s(x, "purpose").equals(purpose) && !otp.isEmpty() && s(x, "otp").equals(otp)) return x;
    return null;
  }

  /** Message if the mobile or email already belongs to a partner other than self, else null. */
  private String partnerClash(String mobile, String email, JsonObject self) {
    for (JsonObject x : st.rows("partners")) {
      if (x == self) continue;
      if (!mobile.isEmpty() && s(x, "mobile_number").equals(mobile)) return "Mobile number already registered";
      if (!email.isEmpty() && s(x, "email").equalsIgnoreCase(email)) return "Email already registered";
    }
    return null;
  }

  private JsonObject otpLogin(Req r) {
    JsonObject ch = findChallenge("customer_login", r);
    if (ch == null) return fail("Invalid OTP");
    st.rows("otps").remove(ch);
    String m = s(ch, "mobile_number");
    JsonObject c = st.first("customers", "mobile", m);
    return customerSession(r, c != null ? c : st.insert("customers", newCustomer("", "", m, "otp", "")));
  }

  private JsonObject register(Req r) {
    String m = r.p("mobile_number"), company = r.p("company_name"), email = r.p("email"), pw = r.raw("password");
    String refMobile = r.p("reference_mobile");
    if (!m.matches(MOBILE)) return fail(BAD_MOBILE);
    if (company.isEmpty() || !email.contains("@") || pw.isEmpty())
      return fail("Company name, a valid email and password are required");
    String dup = partnerClash(m, email, null);
    if (dup != null) return fail(dup);
    JsonObject ch = findChallenge("partner_register", r);
    if (ch == null) return fail("Invalid OTP");
    st.rows("otps").remove(ch);
    JsonObject pt = new JsonObject();
    for (String k : PARTNER_KEYS) pt.addProperty(k, "");
    pt = st.insert("partners", put(pt, "user_type", "partner", "email", email, "mobile_number", m, "password", pw,
        "status", 0, "reference", r.p("reference"), "reference_mobile", refMobile, "company_name", company));
    JsonObject referrer = refMobile.isEmpty() ? null : st.first("partners", "mobile_number", refMobile);
    if (referrer != null && referrer != pt)
      st.insert("transactions", o("partner_id", n(referrer, "id"), "amount", REFERRAL_BONUS,
          "trans_type", "Credit", "remark", "Referral bonus: " + company));
    return ok("Registration Successful. Please login");
  }

  private JsonObject socialLogin(Req r) {
    String uid = r.p("uid"), email = r.p("email"), type = r.p("login_type").toLowerCase(Locale.ROOT);
    if (!type.equals("google") && !type.equals("facebook")) return fail("Invalid login type");
    if (uid.isEmpty() && email.isEmpty()) return fail("uid or email is required");
    JsonObject c = null;
    for (JsonObject x : st.rows("customers"))
      if (!uid.isEmpty() && s(x, "login_type").equals(type) && s(x, "social_uid").equals(uid)) c = x;
    if (c == null && !email.isEmpty())
      for (JsonObject x : st.rows("customers")) if (s(x, "email").equalsIgnoreCase(email)) c = x;
    if (c == null) {
      String m = r.p("mobile_number");
      c = st.insert("customers", newCustomer(r.p("name"), email, m.matches(MOBILE) ? m : "", type, uid));
    }
    if (s(c, "name").isEmpty()) c.addProperty("name", r.p("name"));
    if (s(c, "email").isEmpty()) c.addProperty("email", email);
    if (s(c, "social_uid").isEmpty()) c.addProperty("social_uid", uid);
    return customerSession(r, c);
  }

  private static JsonObject newCustomer(String name, String email, String mobile, String type, String uid) {
    return o("name", name, "email", email, "mobile", mobile, "address", "", "image", "", "login_type", type,
        "social_uid", uid, "fcm_token", "", "user_type", "customer");
  }

  private JsonObject customerSession(Req r, JsonObject c) {
    String f = r.p("fcm_token");
    if (!f.isEmpty() && !f.equals("null")) c.addProperty("fcm_token", f);
    return ok("Login Successful", "data", o("token", st.token("customer", n(c, "id")),
        "user", put(pick(c, "id", "name", "email", "mobile"), "user_type", "customer")));
  }

  private JsonObject forgotPassword(Req r) {
    String login = r.p("login");
    JsonObject pt = login.isEmpty() ? null : st.first("partners", "mobile_number", login);
    if (pt == null) return fail("Mobile number not registered");
    String pw = st.password();
    pt.addProperty("password", pw);
    return ok("Your new password is " + pw);
  }

  private JsonObject changePassword(Req r) {
    if (!s(r.me, "password").equals(r.raw("old_password"))) return fail("Old password is incorrect");
    if (r.raw("password").isEmpty()) return fail("New password is required");
    r.me.addProperty("password", r.raw("password"));
    return ok("Password Changed Successfully");
  }

  // ---------------- B. public catalogue and vendor pages ----------------

  private JsonObject meta(String key) {
    return st.meta.has(key) ? st.meta.getAsJsonObject(key).deepCopy() : new JsonObject();
  }

  private JsonObject categories(Req r) {
    JsonObject c = r.arg == null ? null : st.byId("categories", r.arg);
    if (r.arg != null && (c == null || !s(c, "parent_id").equals("0"))) return fail("Category not found");
    JsonArray a = map(st.where("categories", "parent_id", c == null ? "0" : s(c, "id")), x ->
        put(pick(x, "category", "icon"), "id", n(x, "id"), "image", s(x, "icon"), "imagepath", r.dir("category"),
            "parent_id", n(x, "parent_id")));
    return ok(a.isEmpty() ? "No sub-categories found" : "Category list", "data", a);
  }

  private JsonObject stateCity(Req r) {
    if (r.arg == null) return ok("State list", "data", map(st.rows("states"), x -> pick(x, "state_id", "state")));
    if (st.first("states", "state_id", r.arg) == null) return fail("State not found");
    return ok("City list", "data",
        map(st.where("cities", "state_id", r.arg), x -> pick(x, "city_id", "city_name", "state_id")));
  }

  private static boolean approved(JsonObject p) {
    return p != null && n(p, "status") == 1;
  }

  private JsonObject adList(Req r) {
    String pos = r.p("position");
    if (pos.isEmpty() || !meta("positions").has(pos)) return fail("Invalid position", "data", new JsonArray());
    List<JsonObject> ads = st.where("ads", x -> s(x, "position").equals(pos)
        && approved(st.byId("partners", s(x, "partner_id"))));
    if (ads.isEmpty()) return fail("No advertisement available", "data", new JsonArray());
    return ok("Advertisement list", "data", byDistance(map(ads, x -> {
      JsonObject p = st.byId("partners", s(x, "partner_id"));
      return put(pick(x, "url", "position", "partner_id"), "id", n(x, "id"), "image", r.url(s(x, "image")),
          "partner_name", s(p, "company_name"), "distance", distance(r, p));
    })));
  }

  private JsonArray vendors(Req r, List<JsonObject> partners) {
    return byDistance(map(partners, p -> put(pick(p, "company_name", "address"), "id", n(p, "id"),
        "distance", distance(r, p), "image", r.url(s(p, "profile_image")),
        "category_name", catName(s(p, "category_id")), "sub_cat_name", catName(s(p, "sub_cat_id")))));
  }

  private JsonObject vendorsBySub(Req r) {
    JsonObject sub = st.byId("categories", r.p("subcategory_id"));
    if (sub == null || s(sub, "parent_id").equals("0")) return fail("Sub-category not found");
    JsonArray a = vendors(r, st.where("partners", p -> approved(p) && s(p, "sub_cat_id").equals(s(sub, "id"))));
    return ok(a.isEmpty() ? ": no vendors found" : "Vendor list", "data", a);
  }

  private JsonObject search(Req r) {
    String q = r.p("search_string").toLowerCase(Locale.ROOT);
    if (q.isEmpty()) return fail("Search string is required");
    JsonArray a = vendors(r, st.where("partners",
        p -> approved(p) && s(p, "company_name").toLowerCase(Locale.ROOT).contains(q)));
    return ok(a.isEmpty() ? "No Result Found" : "Search result", "data", a);
  }

  private JsonObject vendorDetails(Req r) {
    JsonObject p = st.byId("partners", r.arg);
    if (p == null) return fail("Vendor not found");
    int id = n(p, "id");
    st.insert("events", o("partner_id", id, "kind", "details"));
    List<JsonObject> rv = newestFirst(st.where("reviews", "partner_id", id));
    JsonObject d = pick(p, "id", "company_name", "address", "email", "mobile_number", "whatsapp_number", "website",
        "facebook", "instagram", "closing_time", "description", "latitude", "longitude");
    return ok("Vendor details", "data", put(d, "opening_time", s(p, "openning_time"),
        "image", r.url(s(p, "profile_image")), "avg_rating", rv.isEmpty() ? "0" : fmt(sum(rv) / rv.size()),
        "share_link", "https://shop.example/share/" + id,
        "calender", st.where("bookings", "partner_id", id).isEmpty() ? 0 : 1,
        "offer", st.where("offers", "partner_id", id).isEmpty() ? 0 : 1,
        "category_name", catName(s(p, "category_id")), "sub_cat_name", catName(s(p, "sub_cat_id")),
        "state_name", stateName(s(p, "state_id")), "city_name", cityName(s(p, "city_id")),
        "rating_review", map(rv, x -> reviewItem(r, x))));
  }

  /** Carries both key sets: message/partner_image (vendor_details) and review/image (partner/reviews). */
  private JsonObject reviewItem(Req r, JsonObject rv) {
    JsonObject c = st.byId("customers", s(rv, "customer_id"));
    String img = r.url(s(c, "image")), msg = s(rv, "message");
    return put(pick(rv, "created_at", "rating", "message"), "id", n(rv, "id"), "name", s(c, "name"),
        "review", msg, "image", img, "partner_image", img);
  }

  private static double sum(List<JsonObject> reviews) {
    return reviews.stream().mapToDouble(Api::rating).sum();
  }

  private static double rating(JsonObject rv) {
    Double d = num(s(rv, "rating"));
    return d == null ? 0 : d;
  }

  private JsonObject partnerPhotos(Req r) {
    JsonObject p = st.byId("partners", r.arg);
    JsonArray a = p == null ? new JsonArray() : map(st.where("gallery", "partner_id", n(p, "id")),
        x -> o("id", n(x, "id"), "image", r.url(s(x, "image"))));
    if (a.isEmpty()) return fail(p == null ? "Vendor not found" : "No photos available", "data", a);
    return ok("Photo list", "data", a);
  }

  private JsonObject bookedList(Req r) {
    JsonObject p = st.byId("partners", r.arg);
    if (p == null) return fail("Vendor not found");
    JsonArray a = map(bookingsOf(n(p, "id")), b -> put(pick(b, "booking_date"), "id", n(b, "id")));
    return ok(a.isEmpty() ? "No bookings" : "Booked list", "data", a);
  }

  private JsonObject partnerOffers(Req r) {
    JsonObject p = st.byId("partners", r.p("partner_id"));
    if (p == null) return fail("Vendor not found");
    st.insert("events", o("partner_id", n(p, "id"), "kind", "offer"));
    JsonArray a = map(st.where("offers", "partner_id", n(p, "id")), x -> offerItem(r, x));
    return ok(a.isEmpty() ? "No offers available" : "Offer list", "data", a);
  }

  private JsonObject whatsapp(Req r) {
    JsonObject p = st.byId("partners", r.p("partner_id"));
    if (p == null) return fail("Vendor not found");
    st.insert("events", o("partner_id", n(p, "id"), "kind", "whatsapp"));
    return ok("Click recorded");
  }

  private JsonObject contactUs(Req r) {
    if (r.p("mobile_number").isEmpty()) return fail("The mobile number field is required.");
    JsonObject p = st.byId("partners", r.p("partner_id"));
    if (p == null) return fail("Vendor not found");
    if (r.p("message").isEmpty()) return fail("The message field is required.");
    st.insert("contacts", o("partner_id", n(p, "id"), "name", r.p("name"), "email", r.p("email"),
        "mobile_number", r.p("mobile_number"), "message", r.p("message")));
    return ok("Your message has been sent to the vendor");
  }

  // ---------------- C. customer (token) ----------------

  private JsonObject customerProfile(Req r) {
    JsonObject c = r.me;
    if (r.has("name", "mobile_number", "email", "address")) {
      String m = r.p("mobile_number");
      if (!m.isEmpty() && !m.matches(MOBILE)) return fail(BAD_MOBILE);
      JsonObject other = m.isEmpty() ? null : st.first("customers", "mobile", m);
      if (other != null && other != c) return fail("Mobile number already registered");
      if (!m.isEmpty()) c.addProperty("mobile", m);
      for (String k : new String[]{"name", "email", "address"}) if (r.has(k)) c.addProperty(k, r.p(k));
    }
    return ok(r.has("name", "mobile_number", "email", "address") ? "Profile Updated Successfully" : "Profile",
        "data", put(pick(c, "id", "name", "email", "mobile", "address"), "image", r.url(s(c, "image"))));
  }

  private JsonObject customerImage(Req r) {
    String rel = st.saveImage("customer", r.raw("image_string"));
    if (rel == null || rel.isEmpty()) return fail(BAD_IMAGE);
    r.me.addProperty("image", rel);
    return ok("Profile Image Updated Successfully", "data", o("image", r.url(rel)));
  }

  private JsonObject addReview(Req r) {
    JsonObject p = st.byId("partners", r.p("partner_id"));
    if (p == null) return fail("Vendor not found");
    Double rating = num(r.p("rating"));
    if (rating == null || rating < 0 || rating > 5) return fail("Invalid rating");
    st.insert("reviews", o("partner_id", n(p, "id"), "customer_id", n(r.me, "id"), "message", r.p("message"),
        "rating", rating));
    return ok("Review Submitted Successfully");
  }

  private JsonObject chat(Req r) {
    String type = r.p("type");
    int me = n(r.me, "id");
    if (type.isEmpty()) return ok("Chat list", "data", map(st.where("chats", "customer_id", me),
        x -> put(pick(x, "sender_type", "message", "created_at"), "id", n(x, "id"))));
    if (!type.equals("add")) return fail("Invalid type");
    if (r.p("message").isEmpty()) return fail("Message is required");
    st.insert("chats", o("customer_id", me, "sender_type", "Customer", "message", r.p("message")));
    return ok("Message Sent Successfully");
  }

  // ---------------- D. partner (token) ----------------

  /** 40 for the info block, +10 for a profile image, +50 for the contact block; an integer string. */
  static String pct(JsonObject p) {
    int v = filled(p, "company_name", "category_id", "sub_cat_id", "description") ? 40 : 0;
    if (filled(p, "profile_image")) v += 10;
    if (filled(p, "address", "email", "whatsapp_number", "state_id", "city_id", "latitude", "longitude")) v += 50;
    return String.valueOf(v);
  }

  private static boolean filled(JsonObject p, String... keys) {
    for (String k : keys) if (s(p, k).isEmpty()) return false;
    return true;
  }

  /** The request's param if sent, else the stored value. */
  private static String val(Req r, JsonObject row, String param, String key) {
    return r.has(param) ? r.p(param) : s(row, key);
  }

  private JsonObject partnerInfo(Req r) {
    JsonObject me = r.me;
    if (!r.has("company_name", "category_id", "sub_cat_id", "openning_time", "closing_time", "desc", "description")) {
      JsonObject d = pick(me, "company_name", "openning_time", "closing_time", "category_id", "sub_cat_id",
          "description");
      return ok("Vendor info", "data", put(d, "profile_percentage", pct(me), "profile_image",
          r.url(s(me, "profile_image")), "category_name", catName(s(me, "category_id")),
          "sub_cat_name", catName(s(me, "sub_cat_id")), "status", n(me, "status"), "more_image",
          map(st.where("gallery", "partner_id", n(me, "id")),
              g -> o("id", n(g, "id"), "image", r.url(s(g, "image"))))));
    }
    String company = val(r, me, "company_name", "company_name"), cat = val(r, me, "category_id", "category_id");
    String sub = val(r, me, "sub_cat_id", "sub_cat_id");
    String desc = r.has("desc") ? r.p("desc") : val(r, me, "description", "description");
    if (company.isEmpty()) return fail("Company name is required");
    JsonObject c = st.byId("categories", cat), sc = st.byId("categories", sub);
    if (!cat.isEmpty() && (c == null || !s(c, "parent_id").equals("0"))) return fail("Invalid category");
    if (!sub.isEmpty() && (sc == null || !s(sc, "parent_id").equals(cat)))
      return fail("Invalid sub-category for the chosen category");
    put(me, "company_name", company, "category_id", cat, "sub_cat_id", sub, "description", desc,
        "openning_time", val(r, me, "openning_time", "openning_time"),
        "closing_time", val(r, me, "closing_time", "closing_time"));
    return ok("Vendor Info Updated Successfully", "data", o("profile_percentage", pct(me), "company_name", company));
  }

  private JsonObject profileImage(Req r) {
    String rel = st.saveImage("partner", r.raw("image_string"));
    if (rel == null || rel.isEmpty()) return fail(BAD_IMAGE);
    r.me.addProperty("profile_image", rel);
    return ok("Profile Image Updated Successfully", "data",
        o("user", o("profile_percentage", pct(r.me), "profile_image", r.url(rel))));
  }

  private JsonObject uploadGallery(Req r) {
    String rel = st.saveImage("gallery", r.raw("image_string"));
    if (rel == null || rel.isEmpty()) return fail(BAD_IMAGE);
    JsonObject g = st.insert("gallery", o("partner_id", n(r.me, "id"), "image", rel));
    return ok("Gallery Image Uploaded Successfully", "data", o("id", n(g, "id"), "image", r.url(rel)));
  }

  private JsonObject manageGallery(Req r) {
    if (!r.p("type").equals("delete")) return fail("Invalid type");
    JsonObject g = owned("gallery", r.p("galleryid"), r);
    if (g == null) return fail("Gallery image not found");
    st.rows("gallery").remove(g);
    return ok("Gallery Image Deleted Successfully");
  }

  /** The row with that id if it belongs to the token's partner, else null. */
  private JsonObject owned(String table, String id, Req r) {
    JsonObject x = st.byId(table, id);
    return x != null && n(x, "partner_id") == n(r.me, "id") ? x : null;
  }

  private JsonObject contactDetails(Req r) {
    JsonObject me = r.me;
    if (!r.has("address", "email", "web_link", "mobile_number", "whatsapp_number", "latitude", "longitude",
        "facebook", "instagram", "state", "city")) {
      JsonObject d = pick(me, "address", "state_id", "city_id", "email", "mobile_number", "whatsapp_number",
          "website", "facebook", "latitude", "longitude", "instagram");
      return ok("Contact details", "data", put(d, "state_name", stateName(s(me, "state_id")),
          "city_name", cityName(s(me, "city_id"))));
    }
    String email = val(r, me, "email", "email"), mobile = val(r, me, "mobile_number", "mobile_number");
    String wa = val(r, me, "whatsapp_number", "whatsapp_number");
    String state = val(r, me, "state", "state_id"), city = val(r, me, "city", "city_id");
    String lat = val(r, me, "latitude", "latitude"), lon = val(r, me, "longitude", "longitude");
    if (!email.isEmpty() && !email.contains("@")) return fail("Please enter a valid email");
    if (!mobile.isEmpty() && !mobile.matches(MOBILE)) return fail(BAD_MOBILE);
    if (!wa.isEmpty() && !wa.matches(MOBILE)) return fail("Please enter a valid 10 digit WhatsApp number");
    String dup = partnerClash(mobile, email, me);
    if (dup != null) return fail(dup);
    if (!state.isEmpty() && st.first("states", "state_id", state) == null) return fail("Invalid state");
    JsonObject c = city.isEmpty() ? null : st.first("cities", "city_id", city);
    if (!city.isEmpty() && (c == null || !state.isEmpty() && !s(c, "state_id").equals(state)))
      return fail("Invalid city for the chosen state");
    if (!lat.isEmpty() && num(lat) == null || !lon.isEmpty() && num(lon) == null)
      return fail("Invalid latitude or longitude");
    put(me, "address", val(r, me, "address", "address"), "email", email, "mobile_number", mobile,
        "whatsapp_number", wa, "website", noScheme(val(r, me, "web_link", "website")),
        "facebook", noScheme(val(r, me, "facebook", "facebook")),
        "instagram", noScheme(val(r, me, "instagram", "instagram")),
        "state_id", state, "city_id", city, "latitude", lat, "longitude", lon);
    return ok("Contact Details Updated Successfully", "data", o("profile_percentage", pct(me)));
  }

  private JsonObject contactList(Req r) {
    JsonArray a = map(newestFirst(st.where("contacts", "partner_id", n(r.me, "id"))),
        x -> put(pick(x, "name", "email", "mobile_number", "message", "created_at"), "id", n(x, "id")));
    return ok(a.isEmpty() ? "No contact requests" : "Contact list", "data", a);
  }

  /** image = file name, imagepath = directory URL, so imagepath + "/" + image is the picture. */
  private static JsonObject withFile(Req r, JsonObject item, JsonObject row, String kind) {
    String rel = s(row, "image");
    return put(item, "id", n(row, "id"), "image", rel.substring(rel.indexOf('/') + 1), "imagepath", r.dir(kind));
  }

  private static JsonObject offerItem(Req r, JsonObject x) {
    return withFile(r, pick(x, "name", "description", "valid_from", "valid_upto"), x, "offer");
  }

  private JsonObject manageOffers(Req r) {
    int me = n(r.me, "id");
    String type = r.p("type");
    if (type.isEmpty()) {
      JsonArray a = map(st.where("offers", "partner_id", me), x -> offerItem(r, x));
      return ok(a.isEmpty() ? "No offers available" : "Offer list", "data", a);
    }
    if (!Set.of("add", "edit", "delete").contains(type)) return fail("Invalid type");
    JsonObject x = owned("offers", r.p("offerid"), r);
    if (!type.equals("add") && x == null) return fail("Offer not found");
    if (type.equals("delete")) {
      st.rows("offers").remove(x);
      return ok("Offer Deleted Successfully");
    }
    if ((type.equals("add") || r.has("name")) && r.p("name").isEmpty()) return fail("Offer name is required");
    String rel = st.saveImage("offer", r.raw("image_string"));
    if (rel == null) return fail(BAD_IMAGE);
    if (type.equals("add")) {
      st.insert("offers", o("partner_id", me, "name", r.p("name"), "description", r.p("description"),
          "valid_from", r.p("valid_from"), "valid_upto", r.p("valid_upto"), "image", rel));
      return ok("Offer Added Successfully");
    }
    for (String k : new String[]{"name", "description", "valid_from", "valid_upto"})
      if (r.has(k)) x.addProperty(k, r.p(k));
    if (!rel.isEmpty()) x.addProperty("image", rel);
    return ok("Offer Updated Successfully");
  }

  private List<JsonObject> bookingsOf(int partnerId) {
    List<JsonObject> l = st.where("bookings", "partner_id", partnerId);
    l.sort(Comparator.comparing((JsonObject b) -> s(b, "booking_date")).thenComparing(b -> n(b, "id")));
    return l;
  }

  /** yyyy/MM/d or yyyy-MM-dd (a time part is ignored) to yyyy-MM-dd; null when not a date. */
  static String normDate(String d) {
    String[] a = d.trim().split("\\s+")[0].split("[/-]");
    try {
      return a.length != 3 ? null
          : LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])).toString();
    } catch (RuntimeException e) {
      return null;
    }
  }

  private JsonObject manageBookings(Req r) {
    int me = n(r.me, "id");
    String type = r.p("type");
    if (type.isEmpty()) {
      JsonArray a = map(bookingsOf(me), b -> put(pick(b, "client_name", "booking_date"), "id", n(b, "id")));
      return ok(a.isEmpty() ? "No bookings available" : "Booking list", "data", a);
    }
    String date = r.p("booking_date").isEmpty() ? "" : normDate(r.p("booking_date"));
    if (date == null) return fail("Invalid booking date");
    if (type.equals("add")) {
      if (r.p("client_name").isEmpty()) return fail("Client name is required");
      if (date.isEmpty()) return fail("Booking date is required");
      st.insert("bookings", o("partner_id", me, "client_name", r.p("client_name"), "booking_date", date));
      return ok("Availability Added Successfully");
    }
    if (!type.equals("edit") && !type.equals("delete")) return fail("Invalid type");
    JsonObject b = owned("bookings", r.p("id"), r);
    if (b == null) return fail("Booking not found");
    if (type.equals("delete")) {
      st.rows("bookings").remove(b);
      return ok("Availability Deleted Successfully");
    }
    if (!r.p("client_name").isEmpty()) b.addProperty("client_name", r.p("client_name"));
    if (!date.isEmpty()) b.addProperty("booking_date", date);
    return ok("Availability Updated Successfully");
  }

  private JsonObject manageAds(Req r) {
    int me = n(r.me, "id");
    String type = r.p("type"), pos = r.p("position");
    if (type.isEmpty()) {
      JsonArray a = map(st.where("ads", "partner_id", me),
          x -> withFile(r, pick(x, "position", "url"), x, "advertisement"));
      return ok(a.isEmpty() ? "No advertisement available" : "Advertisement list", "data", a);
    }
    if (!Set.of("add", "edit", "delete").contains(type)) return fail("Invalid type");
    if (!pos.isEmpty() && !meta("positions").has(pos)) return fail("Invalid position");
    JsonObject x = owned("ads", r.p("adverid"), r);
    if (type.equals("add") && pos.isEmpty()) return fail("Position is required");
    if (!type.equals("add") && x == null) return fail("Advertisement not found");
    if (type.equals("delete")) {
      st.rows("ads").remove(x);
      return ok("Advertisement Deleted Successfully");
    }
    String rel = st.saveImage("advertisement", r.raw("image_string"));
    if (rel == null) return fail(BAD_IMAGE);
    if (type.equals("add")) {
      st.insert("ads", o("partner_id", me, "position", pos, "image", rel, "url", noScheme(r.p("url"))));
      return ok("Advertisement Added Successfully");
    }
    if (!pos.isEmpty()) x.addProperty("position", pos);
    if (r.has("url")) x.addProperty("url", noScheme(r.p("url")));
    if (!rel.isEmpty()) x.addProperty("image", rel);
    return ok("Advertisement Updated Successfully");
  }

  /** Events of the last N days (N = type, default 7): counts per kind and per weekday. */
  private JsonObject analytics(Req r) {
    Double t = num(r.p("type"));
    int days = t == null || t < 1 ? 7 : t.intValue();
    LocalDateTime from = LocalDateTime.now().minusDays(days);
    int[] byDay = new int[7];
    JsonObject res = ok("Analytics report", "Offer", 0, "Whatsapp", 0, "PartnerDetails", 0, "days", days);
    for (JsonObject e : st.where("events", "partner_id", n(r.me, "id"))) {
      LocalDateTime at;
      try {
        at = LocalDateTime.parse(s(e, "created_at"), Store.TS);
      } catch (RuntimeException ex) {
        continue;
      }
      if (at.isBefore(from)) continue;
      String k = switch (s(e, "kind")) {
        case "offer" -> "Offer";
        case "whatsapp" -> "Whatsapp";
        case "details" -> "PartnerDetails";
        default -> null;
      };
      if (k != null) res.addProperty(k, n(res, k) + 1);
      byDay[at.getDayOfWeek().getValue() - 1]++;
    }
    for (int i = 0; i < 7; i++) res.addProperty(DAYS[i], byDay[i]);
    return res;
  }

  private JsonObject partnerReviews(Req r) {
    List<JsonObject> rv = newestFirst(st.where("reviews", "partner_id", n(r.me, "id")));
    int total = rv.size();
    int[] stars = new int[6];
    for (JsonObject x : rv) {
      int k = (int) Math.round(rating(x));
      if (k >= 1 && k <= 5) stars[k]++;
    }
    JsonObject res = ok(total == 0 ? "No reviews yet" : "Review list",
        "average", total == 0 ? 0 : new BigDecimal(fmt(sum(rv) / total)), "avg_rating", total == 0 ? "0" : fmt(sum(rv) / total));
    for (int k = 5; k >= 1; k--) res.addProperty(k + "_star", total == 0 ? 0 : Math.round(100.0 * stars[k] / total));
    res.add("data", map(rv, x -> reviewItem(r, x)));
    return res;
  }

  private JsonObject myPlan(Req r) {
    JsonObject sub = null;
    for (JsonObject x : st.where("subscriptions", "partner_id", n(r.me, "id")))
      if (s(x, "status").equals("active") && s(x, "expire_on").compareTo(Store.today()) >= 0) sub = x;
    if (sub == null) return fail("No subscription");
    JsonObject plan = st.byId("plans", s(sub, "plan_id"));
    return ok("My subscription", "data", put(pick(sub, "active_from", "expire_on"), "id", n(sub, "id"),
        "subscription_id", n(plan, "id"), "subscription_name", s(plan, "name"), "image", r.url(s(plan, "image")),
        "no_of_advertisement", s(plan, "no_of_advertisement")));
  }

  private JsonObject purchase(Req r) {
    JsonObject plan = st.byId("plans", r.p("subscription_id"));
    if (plan == null) return fail("Invalid subscription plan");
    if (!StubServer.billingPaid) return fail("Payment not completed");
    int me = n(r.me, "id");
    for (JsonObject x : st.where("subscriptions", "partner_id", me)) x.addProperty("status", "superseded");
    LocalDate today = LocalDate.now();
    st.insert("subscriptions", o("partner_id", me, "plan_id", n(plan, "id"), "active_from", today.toString(),
        "expire_on", today.plusMonths(n(plan, "duration")).toString(), "price", s(plan, "price"),
        "status", "active"));
    return ok("Subscription Purchased Successfully");
  }

  private JsonObject wallet(Req r) {
    List<JsonObject> tx = newestFirst(st.where("transactions", "partner_id", n(r.me, "id")));
    int balance = tx.stream().mapToInt(x -> credit(x) ? n(x, "amount") : -n(x, "amount")).sum();
    return ok(tx.isEmpty() ? "No Transaction Available" : "Wallet", "current_balance", balance, "data",
        map(tx, x -> put(pick(x, "remark", "created_at"), "id", n(x, "id"), "amount", n(x, "amount"),
            "trans_type", credit(x) ? "Credit" : "Debit")));
  }

  private static boolean credit(JsonObject tx) {
    return s(tx, "trans_type").equalsIgnoreCase("Credit");
  }

  // ---------------- helpers ----------------

  private static JsonArray map(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
    JsonArray a = new JsonArray();
    for (JsonObject x : rows) a.add(f.apply(x));
    return a;
  }

  private String catName(String id) {
    return s(st.byId("categories", id), "category");
  }

  private String stateName(String id) {
    return id.isEmpty() ? "" : s(st.first("states", "state_id", id), "state");
  }

  private String cityName(String id) {
    return id.isEmpty() ? "" : s(st.first("cities", "city_id", id), "city_name");
  }

  private static List<JsonObject> newestFirst(List<JsonObject> l) {
    l.sort(Comparator.comparingInt((JsonObject x) -> n(x, "id")).reversed());
    return l;
  }

  private static String noScheme(String v) {
    return v.trim().replaceFirst("(?i)^https?://", "");
  }

  private static Double num(String v) {
    try {
      double d = Double.parseDouble(v.trim());
      return Double.isFinite(d) ? d : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static String fmt(double d) {
    return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
  }

  /** Haversine km from the request's latitude/longitude to the partner's, 2 decimals; "" when unknown. */
  private static String distance(Req r, JsonObject p) {
    Double la1 = num(r.p("latitude")), lo1 = num(r.p("longitude"));
    Double la2 = num(s(p, "latitude")), lo2 = num(s(p, "longitude"));
    if (la1 == null || lo1 == null || la2 == null || lo2 == null) return "";
    double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2) + Math.cos(Math.toRadians(la1))
         * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
    return String.format(Locale.US, "%.2f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
  }

  /** Nearest first; items without a distance keep their order at the end. */
  private static JsonArray byDistance(JsonArray a) {
    List<JsonObject> l = new java.util.ArrayList<>();
    a.forEach(x -> l.add(x.getAsJsonObject()));
    l.sort(Comparator.comparingDouble(x -> {
      Double d = num(s(x, "distance"));
      return d == null ? Double.MAX_VALUE : d;
    }));
    return map(l, x -> x);
  }
}
