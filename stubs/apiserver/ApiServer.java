// Stand-in for the app's REST server: answers every endpoint that the Retrofit interfaces in
// fr.elnobex.swing.api declare (and no other), plus the Google Places autocomplete call of
// api/place/PlaceAutocomplete, in the JSON shapes the app's response classes read:
// {message, response_code, data, meta} and, on errors, {message, error_code, error_code_new}.
// Plain JDK com.sun.net.httpserver + Gson, data kept in memory, uploads kept in a temp dir and
// served back under /uploads/. It starts empty. In-process: ApiServer.shared() (or start() and
// pointApp()); alone: `java -cp gson-2.8.5.jar:classes apiserver.ApiServer [port]`.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public final class ApiServer {
  public static final String AUTOCOMPLETE_PATH = "maps/api/place/autocomplete/json";
  /** Lifetime of a jwt in seconds, sent as expires_in. */
  public static final long TOKEN_LIFETIME_SECONDS = 3600;
  static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static volatile ApiServer shared;
  private volatile boolean stopped;

  private final HttpServer http;
  private final String baseUrl;
  private final Path uploadDir;
  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final SecureRandom random = new SecureRandom();
  private final List<Route> routes = new ArrayList<>();
  private final Map<String, Integer> counters = new HashMap<>();
  final Map<Integer, Store.User> users = new LinkedHashMap<>();
  final Map<String, Store.Token> tokens = new HashMap<>();
  final Map<String, Integer> firebaseTokens = new HashMap<>();
  final Map<String, Store.Friendship> friendships = new LinkedHashMap<>();
  final List<Store.Notification> notifications = new ArrayList<>();
  final List<Store.Log> logs = new ArrayList<>();
  final Map<Integer, Store.Event> events = new LinkedHashMap<>();
  final Map<Integer, Store.Place> places = new LinkedHashMap<>();
  final List<Store.Review> reviews = new ArrayList<>();
  /** What the server "sent": mails, pushes, contacts, reports, purchases. */
  final List<JsonObject> outbox = new ArrayList<>();

  private ApiServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    uploadDir = Files.createTempDirectory("apiserver-uploads");
    Endpoints.register(this);
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "apiserver");
      t.setDaemon(true);
      return t;
    }));
    http.start();
  }

  /** Starts an empty server on 127.0.0.1, on a free port. */
  public static ApiServer start() throws IOException {
    return start(0);
  }

  public static ApiServer start(int port) throws IOException {
    return new ApiServer(port);
  }

  /** "http://127.0.0.1:PORT/" */
  public String baseUrl() {
    return baseUrl;
  }

  public void stop() {
    http.stop(0);
    stopped = true;
  }

  /**
   * One server per JVM, started on first use with the app pointed at it: ApiServiceFactory reads
   * its base URL once, when the class loads, so tests share this one (reset() between them).
   */
  public static synchronized ApiServer shared() throws IOException {
    if (shared == null || shared.stopped) shared = start().pointApp();
    return shared;
  }

  /** Forgets every record, as if freshly started. */
  public synchronized void reset() {
    for (Map<?, ?> m : List.of(counters, users, tokens, firebaseTokens, friendships, events, places)) m.clear();
    for (List<?> l : List.of(notifications, logs, reviews, outbox)) l.clear();
  }

  /** Points the app's two URL settings at this server. */
  public ApiServer pointApp() {
    System.setProperty("swing.api.baseUrl", baseUrl);
    System.setProperty("swing.places.autocompleteUrl", baseUrl + AUTOCOMPLETE_PATH);
    return this;
  }

  /** Copies of what the server recorded as sent: {kind, user_id, to, body, date}. */
  public synchronized List<JsonObject> sent() {
    return outbox.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
  }

  /**
   * Test hook for time passing: the jwt's lifetime runs out now, so bearer calls with it get 401
   * "token_expired" (api/auth/token/refresh still swaps it, as for any expired, unrevoked jwt).
   */
  public synchronized void expireToken(String jwt) {
    tokens.get(jwt).expiresAt = System.currentTimeMillis() / 1000 - 1;
  }

  /**
   * Test hook for what the server's staff decide and no app route sets: a place's status ("partner" for a
   * partner venue, "none" for a venue the app does not list yet; new places are "validated").
   */
  public synchronized void setPlaceStatus(int placeId, String status) {
    places.get(placeId).status = status;
  }

  /**
   * Test hook for the moderation: the account of user userId is (un)blocked; its profile then says is_account_blocked,
   * and it may not publish place photos.
   */
  public synchronized void setAccountBlocked(int userId, boolean blocked) {
    users.get(userId).accountBlocked = blocked;
  }

  /** Test hook for the staff's choice of moderators (no app route sets it): user userId's account type becomes "admin". */
  public synchronized void makeAdmin(int userId) {
    users.get(userId).baseAccountType = "admin";
  }

  /** The user id a token of api/users/firebase/token stands for, or null. */
  public synchronized String userIdForFirebaseToken(String token) {
    Integer id = firebaseTokens.get(token);
    return id == null ? null : String.valueOf(id);
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("API stand-in listening on " + s.baseUrl());
    new CountDownLatch(1).await(); // serve until killed
  }

  // ------------------------------------------------------------------ plumbing

  interface Handler {
    Object run(Req r) throws IOException;
  }

  static final class Route {
    String method;
    Pattern pattern;
    boolean auth;
    Handler handler;
  }

  /** An answer with paging meta, or a message, besides its data. */
  static final class Out {
    JsonElement data;
    JsonObject meta;
    String message = "success";

    Out(JsonElement data, JsonObject meta) {
      this.data = data;
      this.meta = meta;
    }
  }

  static final class ApiError extends RuntimeException {
    final int status, code, codeNew;

    ApiError(int status, String message, int code, int codeNew) {
      super(message);
      this.status = status;
      this.code = code;
      this.codeNew = codeNew;
    }
  }

  static ApiError fail(int status, String message) {
    return new ApiError(status, message, status, 0);
  }

  static final class Req {
    ApiServer srv;
    Matcher m;
    Map<String, String> q = new HashMap<>();
    JsonObject body = new JsonObject();
    Map<String, Multipart.Part> parts = new HashMap<>();
    Store.User me;
    String jwt;

    int id(int group) {
      try {
        return Integer.parseInt(m.group(group));
      } catch (NumberFormatException e) {
        throw fail(404, "no_records");
      }
    }

    String part(String name) {
      Multipart.Part p = parts.get(name);
      return p == null ? null : p.text().trim();
    }

    /** Keeps the uploaded "file" part and returns its URL, or null without one. */
    String file() throws IOException {
      Multipart.Part p = parts.get("file");
      return p == null || p.data.length == 0 ? null : srv.saveUpload(p);
    }
  }

  void on(String method, String regex, boolean auth, Handler h) {
    Route r = new Route();
    r.method = method;
    r.pattern = Pattern.compile(regex);
    r.auth = auth;
    r.handler = h;
    routes.add(r);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath().replaceFirst("^/+", ""), method = ex.getRequestMethod();
      byte[] body = ex.getRequestBody().readAllBytes();
      Req r = new Req();
      r.srv = this;
      r.q = parseQuery(ex.getRequestURI().getRawQuery());
      if (path.equals(AUTOCOMPLETE_PATH) && method.equals("GET")) {
        if (r.q.get("input") == null) throw fail(400, "INVALID_REQUEST");
        send(ex, 200, Cities.autocomplete(r.q.get("input")));
        return;
      }
      if (path.startsWith("uploads/") && method.equals("GET")) {
        serveUpload(ex, path.substring(8));
        return;
      }
      Route route = null;
      boolean known = false;
      for (Route rt : routes) {
        Matcher m = rt.pattern.matcher(path);
        if (m.matches()) {
          known = true;
          if (rt.method.equals(method)) {
            route = rt;
            r.m = m;
            break;
          }
        }
      }
      if (route == null) throw fail(known ? 405 : 404, known ? "method_not_allowed" : "not_found");
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
        r.parts = Multipart.parse(body, type);
      } else if (body.length > 0) {
        try {
          JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
          if (e.isJsonObject()) r.body = e.getAsJsonObject();
        } catch (RuntimeException e) {
          throw fail(400, "invalid_body");
        }
      }
      Object result;
      synchronized (this) {
        if (route.auth) authenticate(r, ex.getRequestHeaders().getFirst("Authorization"));
        result = route.handler.run(r);
      }
      Out out = result instanceof Out ? (Out) result : new Out((JsonElement) result, null);
      send(ex, 200, obj("message", out.message, "response_code", 200, "data", out.data, "meta", out.meta));
    } catch (ApiError e) {
      send(ex, e.status, obj("message", e.getMessage(), "response_code", e.status,
          "error_code", e.code, "error_code_new", e.codeNew));
    } catch (RuntimeException e) {
      e.printStackTrace();
      send(ex, 500, obj("message", "server_error", "response_code", 500, "error_code", 500));
    } finally {
      ex.close();
    }
  }

  private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
    byte[] out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private static Map<String, String> parseQuery(String raw) {
    Map<String, String> q = new HashMap<>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (!pair.isEmpty()) q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
          eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  // ------------------------------------------------------------------ tokens, uploads

  /** A missing, unknown, revoked or expired bearer token gets 401. */
  private void authenticate(Req r, String header) {
    String jwt = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    Store.Token t = tokens.get(jwt);
    boolean expired = t != null && t.expiresAt < System.currentTimeMillis() / 1000;
    if (t == null || t.revoked || expired || !users.containsKey(t.userId)) {
      throw new ApiError(401, expired ? "token_expired" : "invalid_token", 10, 2);
    }
    r.me = users.get(t.userId);
    r.jwt = jwt;
  }

  /** Issues a jwt-like opaque token for the user; returns what SWToken reads. */
  JsonObject issueToken(Store.User u) {
    long now = System.currentTimeMillis() / 1000;
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    Store.Token t = new Store.Token();
    t.jwt = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
        + b64.encodeToString(("{\"uid\":" + u.id + ",\"iat\":" + now + "}").getBytes(StandardCharsets.UTF_8))
        + "." + b64.encodeToString(randomBytes(24));
    t.userId = u.id;
    t.expiresAt = now + TOKEN_LIFETIME_SECONDS;
    tokens.put(t.jwt, t);
    return obj("jwt", t.jwt, "expires_in", TOKEN_LIFETIME_SECONDS, "expires_at", t.expiresAt,
        "user_id", String.valueOf(u.id));
  }

  String firebaseToken(Store.User u) {
    String token = "fb." + u.id + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(18));
    firebaseTokens.put(token, u.id);
    return token;
  }

  byte[] randomBytes(int n) {
    byte[] b = new byte[n];
    random.nextBytes(b);
    return b;
  }

  static String hash(String salt, String password) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(d);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  String salt() {
    return Long.toHexString(random.nextLong());
  }

  private String saveUpload(Multipart.Part p) throws IOException {
    String ext = p.filename != null && p.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.filename.substring(p.filename.lastIndexOf('.')) : ".jpg";
    String name = nextId("upload") + "-" + salt() + ext;
    Files.write(uploadDir.resolve(name), p.data);
    return baseUrl + "uploads/" + name;
  }

  private void serveUpload(HttpExchange ex, String name) throws IOException {
    Path f = uploadDir.resolve(name);
    if (!name.matches("[A-Za-z0-9._-]+") || !Files.isRegularFile(f)) throw fail(404, "not_found");
    byte[] data = Files.readAllBytes(f);
    String type = Files.probeContentType(f);
    ex.getResponseHeaders().set("Content-Type", type != null ? type : "image/jpeg");
    ex.sendResponseHeaders(200, data.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(data);
    }
  }

  // ------------------------------------------------------------------ helpers

  int nextId(String kind) {
    int n = counters.getOrDefault(kind, 0) + 1;
    counters.put(kind, n);
    return n;
  }

  static String now() {
    return LocalDateTime.now().format(TS);
  }

  void record(String kind, Store.User from, Integer to, JsonObject body) {
    outbox.add(obj("kind", kind, "user_id", from == null ? null : from.id, "to", to,
        "body", body == null ? new JsonObject() : body.deepCopy(), "date", now()));
  }

  static JsonObject obj(Object... kv) {
    return props(new JsonObject(), kv);
  }

  /** Adds key/value pairs (JsonElement, Number, Boolean or text); null values are left out. */
  static JsonObject props(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v instanceof JsonElement) o.add(k, (JsonElement) v);
      else if (v instanceof Number) o.addProperty(k, (Number) v);
      else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
      else if (v != null) o.addProperty(k, v.toString());
    }
    return o;
  }

  /** Keys compare without case or underscores, so "birthdate_second" matches "birthDateSecond". */
  static String normalizeKey(String key) {
    return key.toLowerCase(Locale.ROOT).replace("_", "");
  }

  static JsonElement get(JsonObject o, String... names) {
    for (String n : names) {
      for (Map.Entry<String, JsonElement> e : o == null ? Collections.<Map.Entry<String, JsonElement>>emptySet() : o.entrySet()) {
        if (normalizeKey(e.getKey()).equals(normalizeKey(n)) && !e.getValue().isJsonNull()) return e.getValue();
      }
    }
    return null;
  }

  static String str(JsonObject o, String... names) {
    JsonElement e = get(o, names);
    return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static String text(String s) {
    return s == null ? "" : s.trim();
  }

  static Double dbl(JsonObject o, String... names) {
    return toDouble(str(o, names));
  }

  static Double toDouble(String s) {
    try {
      return Double.valueOf(s.trim());
    } catch (RuntimeException e) {
      return null;
    }
  }

  static Boolean bool(JsonObject o, String... names) {
    return toBool(str(o, names));
  }

  static Boolean toBool(String s) {
    return s == null ? null : List.of("true", "1", "on", "yes").contains(s.trim().toLowerCase(Locale.ROOT));
  }

  /** Sets key, replacing any member whose key differs from it only in case or underscores. */
  static void put(JsonObject o, String key, JsonElement v) {
    o.entrySet().removeIf(e -> normalizeKey(e.getKey()).equals(normalizeKey(key)));
    o.add(key, v);
  }

  /** Ids of [{id}, "3", 4, ...]. */
  static Set<Integer> ids(JsonElement arr) {
    Set<Integer> out = new LinkedHashSet<>();
    for (JsonElement e : arr != null && arr.isJsonArray() ? arr.getAsJsonArray() : new JsonArray()) {
      Double id = e.isJsonObject() ? dbl(e.getAsJsonObject(), "id", "user_id") : e.isJsonPrimitive() ? toDouble(e.getAsString()) : null;
      if (id != null) out.add(id.intValue());
    }
    return out;
  }

  static LocalDateTime parseDate(String s) {
    for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
      try {
        return f.length() == 10 ? LocalDate.parse(s.trim(), DAY).atStartOfDay() : LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern(f));
      } catch (RuntimeException ignored) {
        // next format
      }
    }
    return null;
  }

  static Integer age(String birthdate) {
    LocalDateTime d = parseDate(birthdate);
    return d == null ? null : Period.between(d.toLocalDate(), LocalDate.now()).getYears();
  }

  /** Great-circle distance in km, -1 when a coordinate is unknown. */
  static double distanceKm(Double lat1, Double lon1, Double lat2, Double lon2) {
    if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return -1;
    double dp = Math.toRadians(lat2 - lat1), dl = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dp / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dl / 2), 2);
    return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /**
   * One page (pages start at 1) with meta {total_count, current_page, next}: next is the absolute
   * URL of the following page (path built by nextPath), left out on the last page.
   */
  <T> Out page(List<T> all, int page, int limit, Function<T, JsonElement> view, IntFunction<String> nextPath) {
    page = Math.max(page, 1);
    limit = limit <= 0 ? 20 : Math.min(limit, 100);
    int from = Math.min((page - 1) * limit, all.size()), to = Math.min(from + limit, all.size());
    JsonArray data = new JsonArray();
    all.subList(from, to).forEach(t -> data.add(view.apply(t)));
    return new Out(data, obj("total_count", all.size(), "current_page", page, "per_page", limit,
        "next", to < all.size() ? baseUrl + nextPath.apply(page + 1) : null));
  }

  static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
    List<T> out = new ArrayList<>();
    items.forEach(t -> {
      if (keep.test(t)) out.add(t);
    });
    return out;
  }

  static <T> List<T> reversed(List<T> l) {
    List<T> r = new ArrayList<>(l);
    Collections.reverse(r);
    return r;
  }
}
