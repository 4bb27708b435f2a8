// Stand-in for the phone2bazaar app's backend (the real server can't be had).
// Json: tiny builders for reply objects; null values become "" so no string key is ever null.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {
  private Json() {
  }

  /** Object from key/value pairs: o("a", 1, "b", "x", "c", someJsonElement). */
  static JsonObject o(Object... kv) {
    return put(new JsonObject(), kv);
  }

  static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i + 1 < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v instanceof JsonElement) o.add(k, (JsonElement) v);
      else if (v instanceof Number) o.addProperty(k, (Number) v);
      else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
      else o.addProperty(k, v == null ? "" : String.valueOf(v));
    }
    return o;
  }

  /** Copies the string value ("" when missing) of each key. */
  static JsonObject pick(JsonObject src, String... keys) {
    JsonObject o = new JsonObject();
    for (String k : keys) o.addProperty(k, Store.s(src, k));
    return o;
  }

  static JsonObject ok(String message, Object... kv) {
    return put(o("result", 1, "message", message), kv);
  }

  static JsonObject fail(String message, Object... kv) {
    return put(o("result", 0, "message", message), kv);
  }
}
