// Stand-in for the phone2bazaar app's backend (the real server can't be had).
// StubServer: JDK HttpServer front end. Answers /backend/api/<path> with JSON (always HTTP 200)
// and /backend/uploads/<kind>/<file> with stored image bytes, on whatever host the app used.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
  public static final String DEFAULT_SEED = "stubs/server/seed.json";
  /** Billing stand-in: plan purchases answer "unpaid" unless a test sets this to true. */
  public static volatile boolean billingPaid = false;

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

  private final Store store;
  private final Api api;
  private final HttpServer server;
  private final ExecutorService pool;

  /** Starts a server on 127.0.0.1:port (0 = any free port) with the given seed file. */
  public StubServer(int port, String seedPath) {
    store = new Store(seedPath);
    api = new Api(store);
    pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    try {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    server.createContext("/", this::handle);
    server.setExecutor(pool);
    server.start();
  }

  public static StubServer start(int port) {
    return new StubServer(port, DEFAULT_SEED);
  }

  public static StubServer start(int port, String seedPath) {
    return new StubServer(port, seedPath);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  /** Reloads the seed, discarding everything stored (tokens, OTPs, uploads included). */
  public void reset() {
    store.reset();
  }

  public Store store() {
    return store;
  }

  public static void main(String[] args) throws InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    StubServer s = new StubServer(port, args.length > 1 ? args[1] : DEFAULT_SEED);
    System.out.println("stub server listening on 127.0.0.1:" + s.port());
    Thread.currentThread().join();
  }

  // ---- HTTP ----

  /** One request: merged params, the Host it was sent to, the api path and (after routing) who is calling. */
  static final class Req {
    final Map<String, String> params = new HashMap<>();
    String host;
    String path;
    String arg;
    String token = "";
    JsonObject me;

    /** Trimmed param, "" when missing. */
    String p(String k) {
      String v = params.get(k);
      return v == null ? "" : v.trim();
    }

    String raw(String k) {
      return params.getOrDefault(k, "");
    }

    boolean has(String... keys) {
      for (String k : keys) if (params.containsKey(k)) return true;
      return false;
    }

    /** Directory URL of one kind of upload on the request's host. */
    String dir(String kind) {
      return "http://" + host + "/backend/uploads/" + kind;
    }

    /** Full URL of a stored "kind/file" ("" stays ""). */
    String url(String rel) {
      return rel.isEmpty() ? "" : "http://" + host + "/backend/uploads/" + rel;
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      int u = path.indexOf("/backend/uploads/");
      if (u >= 0) {
        serveFile(ex, path.substring(u + "/backend/uploads/".length()));
        return;
      }
      JsonObject out;
      int a = path.indexOf("/backend/api/");
      if (a < 0) {
        out = Json.fail("Unknown request");
      } else {
        Req r = parse(ex, path.substring(a + "/backend/api/".length()).replaceAll("/+$", ""));
        try {
          synchronized (store) {
            out = api.route(r);
          }
        } catch (RuntimeException e) {
          out = Json.fail("Server error: " + e);
        }
      }
      send(ex, 200, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    } finally {
      ex.close();
    }
  }

  private Req parse(HttpExchange ex, String apiPath) throws IOException {
    Req r = new Req();
    r.path = apiPath;
    String host = ex.getRequestHeaders().getFirst("Host");
    r.host = host == null || host.isBlank() ? "127.0.0.1:" + port() : host.trim();
    form(r.params, ex.getRequestURI().getRawQuery());
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
    if (ct.contains("json") && body.trim().startsWith("{")) {
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
        JsonElement v = e.getValue();
        r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
      }
    } else {
      form(r.params, body);
    }
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    String tok = ex.getRequestHeaders().getFirst("token");
    if (auth != null && !auth.isBlank()) r.token = auth.trim().replaceFirst("(?i)^bearer\\s+", "").trim();
    else if (tok != null) r.token = tok.trim();
    else r.token = r.p("token");
    return r;
  }

  private static void form(Map<String, String> into, String s) {
    if (s == null || s.isEmpty()) return;
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(decode(k), decode(v));
    }
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  private void serveFile(HttpExchange ex, String rel) throws IOException {
    byte[] b;
    synchronized (store) {
      b = store.files.get(rel);
      String kind = rel.contains("/") ? rel.substring(0, rel.indexOf('/')) : "";
      if (b == null && (kind.equals("category") || kind.equals("plan") || kind.equals("seed"))) b = store.placeholder;
    }
    if (b == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    else send(ex, 200, b == store.placeholder ? "image/png" : Store.contentType(rel), b);
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
      ex.sendResponseHeaders(code, -1);
      return;
    }
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
  }
}
