// Stand-in for the phone2bazaar app's backend (the real server can't be had).
// Store: the in-memory data set (tables of JSON rows, uploaded image bytes), loaded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps the whole data set in memory, as lists of JSON rows per table name, plus uploaded image
 * bytes and a `meta` object. `reset()` rebuilds everything from the seed file. In that file, array
 * entries become tables and every other entry is copied into `meta`. `lastId` starts at each
 * table's highest seeded id, so `insert` continues from it: seeded ids 3 and 7 make the next row's
 * id 8. `reset()` and `table()` lock the store themselves, but the package helpers do not.
 * `StubServer` holds the store's monitor around each routed call and each file lookup.
 */
public class Store {
  static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  private static final String ALNUM = "abcdefghjkmnpqrstuvwxyz23456789";

  private final Path seedPath;
  private final Map<String, List<JsonObject>> tables = new HashMap<>();
  private final Map<String, Integer> lastId = new HashMap<>();
  /** Uploaded images, keyed "kind/file". */
  final Map<String, byte[]> files = new HashMap<>();
  /** Non-array seed entries (reference labels, ad positions). */
  JsonObject meta = new JsonObject();
  byte[] placeholder;
  private final SecureRandom rnd = new SecureRandom();

  public Store(String seedFile) {
    seedPath = Paths.get(seedFile);
    reset();
  }

  /** Reloads the seed, discarding everything stored. */
  public synchronized void reset() {
    JsonObject seed;
    try (Reader r = Files.newBufferedReader(seedPath, StandardCharsets.UTF_8)) {
      seed = JsonParser.parseReader(r).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException("cannot read seed " + seedPath.toAbsolutePath(), e);
    }
    tables.clear();
    lastId.clear();
    files.clear();
    meta = new JsonObject();
    for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
      if (!e.getValue().isJsonArray()) {
        meta.add(e.getKey(), e.getValue().deepCopy());
        continue;
      }
      List<JsonObject> rows = rows(e.getKey());
      for (JsonElement x : e.getValue().getAsJsonArray()) {
        JsonObject o = x.getAsJsonObject().deepCopy();
        rows.add(o);
        if (o.has("id")) lastId.merge(e.getKey(), o.get("id").getAsInt(), Math::max);
      }
    }
    try {
      placeholder = Files.readAllBytes(seedPath.toAbsolutePath().resolveSibling("placeholder.png"));
    } catch (IOException e) {
      placeholder = null;
    }
  }

  /** A deep copy of the stored rows of one table ("partners", "offers", ...); empty if unknown. */
  public synchronized JsonArray table(String name) {
    JsonArray a = new JsonArray();
    for (JsonObject o : tables.getOrDefault(name, List.of())) a.add(o.deepCopy());
    return a;
  }

  List<JsonObject> rows(String t) {
    return tables.computeIfAbsent(t, k -> new ArrayList<>());
  }

  List<JsonObject> where(String t, Predicate<JsonObject> p) {
    return rows(t).stream().filter(p).collect(Collectors.toList());
  }

  List<JsonObject> where(String t, String key, Object value) {
    String v = String.valueOf(value);
    return where(t, o -> s(o, key).equals(v));
  }

  JsonObject first(String t, String key, Object value) {
    List<JsonObject> l = where(t, key, value);
    return l.isEmpty() ? null : l.get(0);
  }

  JsonObject byId(String t, String id) {
    return id == null || id.isEmpty() ? null : first(t, "id", id.trim());
  }

  /** Adds a row with the next id of its table (and created_at unless given). */
  JsonObject insert(String t, JsonObject row) {
    JsonObject o = new JsonObject();
    o.addProperty("id", lastId.merge(t, 1, Integer::sum));
    for (Map.Entry<String, JsonElement> e : row.entrySet()) o.add(e.getKey(), e.getValue());
    if (!o.has("created_at")) o.addProperty("created_at", now());
    rows(t).add(o);
    return o;
  }

  String token(String kind, int ownerId) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 16; i++) sb.append(String.format("%02x", rnd.nextInt(256)));
    insert("tokens", Json.o("token", sb.toString(), "kind", kind, "owner_id", ownerId));
    return sb.toString();
  }

  int otp() {
    return 1000 + rnd.nextInt(9000);
  }

  String password() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 6; i++) sb.append(ALNUM.charAt(rnd.nextInt(ALNUM.length())));
    return sb.toString();
  }

  /**
   * Decodes a base64 image leniently and stores it. Returns "kind/file", "" when b64 is empty,
   * or null when it cannot be decoded.
   */
  String saveImage(String kind, String b64) {
    if (b64 == null || b64.isBlank()) return "";
    String s = b64.trim();
    int c = s.indexOf("base64,");
    if (s.startsWith("data:") && c > 0) s = s.substring(c + 7);
    s = s.replace(' ', '+').replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
    int m = s.length() % 4;
    if (m == 2) s += "==";
    else if (m == 3) s += "=";
    byte[] b;
    try {
      b = Base64.getDecoder().decode(s);
    } catch (IllegalArgumentException e) {
      return null;
    }
    if (b.length == 0) return null;
    String type = null;
    try {
      type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
    } catch (IOException ignored) {
      // unknown type
    }
    String ext = b.length > 11 && new String(b, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP") ? "webp"
        : type == null || !type.startsWith("image/") ? "bin" : type.equals("image/jpeg") ? "jpg" : type.substring(6);
    String name = kind + "/" + (files.size() + 1) + "_" + password() + "." + ext;
    files.put(name, b);
    return name;
  }

  static String contentType(String file) {
    return Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(file), "application/octet-stream");
  }

  // ---- small value helpers ----

  /** The string value of a key, "" when missing or null. */
  static String s(JsonObject o, String k) {
    if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
    JsonElement e = o.get(k);
    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int n(JsonObject o, String k) {
    try {
      return (int) Double.parseDouble(s(o, k));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static String now() {
    return LocalDateTime.now().format(TS);
  }

  static String today() {
    return LocalDate.now().toString();
  }
}
