/*
 * BackendServer: a stand-in for the app's backend server, which can't be had.
 *
 * A small working HTTP server (JDK com.sun.net.httpserver + Gson) that answers every endpoint the
 * app calls (webservice/WebServices.java) with the replies the app reads. All state lives in
 * memory, seeded from stubs/backend/seed.json (read relative to the working directory, the project
 * root) on each start(). It does the real work: users, balances, daily counters, visits, installs,
 * reviews, screenshots, tickets and transfers are kept and computed from what the app sends. Tests
 * start it on a free port (start(0)) and may change the live seed through user(), config() and
 * seed(); main() serves on 127.0.0.1:8080.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Every request goes through serve(). The path, with its outer slashes removed, picks a handler
 * from routes, and the parameters are merged from the query string and the form body. The handler
 * then runs under the server's own lock, the same lock that user() takes. Handlers read and change
 * the JSON objects inside seed in place, so later replies show any change made through seed(),
 * config() or a record returned by user(). A handler refuses a request by throwing Fail, which is
 * sent as its fail reply with HTTP 200. An unknown path gives 404, a method other than POST gives
 * 405, and any other runtime exception gives 500. Every user that is looked up passes through
 * fresh(), which sets the today_ counters back to zero once the date has changed.
 */
public class BackendServer {

    private static final String SEED_FILE = "stubs/backend/seed.json";
    /** Daily task types: the counter names (today_X, total_X) and the "type" values the app sends. */
    private static final String[] TYPES = {"spin", "color_quiz", "emoji_quiz", "impression"};
    private static final Map<String, String> TYPE_OF = new HashMap<>();
    static {
        TYPE_OF.put("Spin", "spin");
        TYPE_OF.put("Color Quiz", "color_quiz");
        TYPE_OF.put("Emoji Quiz", "emoji_quiz");
        TYPE_OF.put("Impression", "impression");
    }

    /** An endpoint that needs no user. */
    private interface Handler { JsonObject handle(Map<String, String> p); }
    /** An endpoint on behalf of the user named by user_id. */
    private interface UserHandler { JsonObject handle(JsonObject user, Map<String, String> p); }

    /** Thrown by a handler to answer a fail reply. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject reply;
        Fail(JsonObject reply) { super(reply.get("message").getAsString(), null, false, false); this.reply = reply; }
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextVisit = 1, nextTicket = 1, nextTransfer = 1001;

    private BackendServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(SEED_FILE), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : arr(seed, "users")) fresh(e.getAsJsonObject());
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    // ---------------------------------------------------------------- public API

    /** Binds 127.0.0.1:port (0 = a free port), loads a fresh seed and starts serving. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start: " + e, e);
        }
    }

    /** Serves on 127.0.0.1:8080 (or the port given as the first argument) until killed. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in serving at " + s.url());
        // The server's dispatcher thread is not a daemon: the JVM keeps running.
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The live user record with this email; null when unknown. */
    public synchronized JsonObject user(String email) {
        return findUser("email", email);
    }

    public JsonObject config() { return seed.getAsJsonObject("config"); }

    public JsonObject seed() { return seed; }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            Handler h = routes.get(ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""));
            Map<String, String> p;
            try { p = params(ex); } catch (IllegalArgumentException e) { throw fail("Bad request: " + e.getMessage()); }
            if (h == null) { code = 404; reply = failReply("Not found"); }
            else if (!"POST".equals(ex.getRequestMethod())) { code = 405; reply = failReply("Use POST"); }
            else synchronized (this) { reply = h.handle(p); }
        } catch (Fail f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            code = 500;
            reply = failReply("Server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The query string's and the form body's parameters (the form wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void route(String path, Handler h) { routes.put(path, h); }

    private void userRoute(String path, UserHandler h) {
        routes.put(path, p -> {
            JsonObject u = findUser("id", param(p, "user_id"));
            if (u == null) throw fail("User not found");
            return h.handle(u, p);
        });
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        route("generalsetting", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("status", true);
            r.addProperty("message", "General settings");
            r.addProperty("isCompulsory", str(config(), "isCompulsory"));
            r.addProperty("isReferCode", str(config(), "isReferCode"));
            return r;
        });
        route("registration", this::registration);
        route("login", p -> {
            String email = param(p, "email"), mobile = param(p, "mobile_no");
            JsonObject u = !email.isEmpty() ? findUser("email", email) : findUser("mobile_no", mobile);
            if (u == null) throw fail("User not registered");
            remember(u, p);
            return session(u, "Login successful");
        });
        userRoute("wallet", (u, p) -> {
            JsonObject r = ok("Wallet");
            r.addProperty("total_credit", str(u, "balance"));
            return r;
        });
        userRoute("task", (u, p) -> {
            JsonObject r = counters(ok("Task status"), u);
            long total = 0, today = 0;
            for (String t : TYPES) { total += num(str(config(), "total_" + t)); today += num(str(u, "today_" + t)); }
            r.addProperty("current_status", str(u, "block_status"));
            r.addProperty("total_click", String.valueOf(total));
            r.addProperty("today_click", String.valueOf(today));
            r.addProperty("impression_time", str(config(), "impression_time"));
            r.addProperty("spin_value", wheel(u));
            r.addProperty("task", "combo");
            for (String t : TYPES) r.addProperty(t, str(config(), t));
            return r;
        });
        userRoute("impression", this::impression);
        userRoute("question", this::question);
        for (String kind : new String[]{"fb", "youtube"}) {
            userRoute(kind + "_list", (u, p) -> {
                JsonArray content = new JsonArray();
                for (JsonElement e : arr(seed, kind)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("is_today_visit", creditedToday(u, kind, str(item, "id")) ? 1 : 0);
                    content.add(item);
                }
                return content(ok("List"), content);
            });
            userRoute(kind + "_submit", (u, p) -> visit(u, kind, param(p, kind + "_id")));
            userRoute(kind + "_update_point", (u, p) -> updatePoint(u, kind, param(p, kind + "_id"), param(p, "visit_id")));
        }
        userRoute("application", (u, p) -> {
            JsonArray content = new JsonArray();
            for (JsonElement e : arr(seed, "apps")) {
                if (!contains(arr(u, "installed"), str(e.getAsJsonObject(), "id"))) content.add(e);
            }
            return content(ok("Applications"), content);
        });
        userRoute("ads_app_install", (u, p) -> {
            JsonObject app = find(arr(seed, "apps"), "id", param(p, "app_id"));
            if (app == null) throw fail("Unknown app");
            if (!packageOf(str(app, "link")).equals(param(p, "package_name"))) throw fail("The package does not match the app");
            if (contains(arr(u, "installed"), str(app, "id"))) throw fail("This install is already credited");
            arr(u, "installed").add(str(app, "id"));
            long amount = num(str(app, "amount"));
            credit(u, amount);
            return balance(ok("You earned " + amount + " points"), u);
        });
        userRoute("getAppsForReview", (u, p) -> content(ok("Apps for review"), arr(seed, "review_apps")));
        userRoute("getAppsForScreenshot", (u, p) -> content(ok("Apps for screenshot"), arr(seed, "screenshot_apps")));
        userRoute("review_save", (u, p) -> {
            String review = param(p, "review");
            if (review.isEmpty()) throw fail("Please enter your review");
            record(u, "reviews", "review_apps", param(p, "app_id")).addProperty("review", review);
            return ok("Your review has been submitted for approval");
        });
        userRoute("saveDoneScreenshot", (u, p) -> {
            String image = param(p, "image");
            if (image.contains("base64,")) image = image.substring(image.indexOf("base64,") + 7);
            byte[] bytes;
            try { bytes = Base64.getMimeDecoder().decode(image); } catch (IllegalArgumentException e) { bytes = new byte[0]; }
            if (!isPng(bytes) && !isJpeg(bytes)) throw fail("Please upload a PNG or JPEG image");
            record(u, "screenshots", "screenshot_apps", param(p, "app_id")).addProperty("size", bytes.length);
            return ok("Your screenshot has been submitted for approval");
        });
        userRoute("list_user_review", (u, p) -> content(ok("Reviews"), history(arr(u, "reviews"), "app_name", "status", "date")));
        userRoute("list_user_screenshot", (u, p) -> content(ok("Screenshots"), history(arr(u, "screenshots"), "app_name", "status", "date")));
        userRoute("video", (u, p) -> content(ok("Videos"), arr(seed, "videos")));
        userRoute("getSupportTitle", (u, p) -> content(ok("Support titles"), arr(seed, "support_titles")));
        userRoute("support_request", (u, p) -> {
            String title = param(p, "title"), question = param(p, "question");
            if (title.isEmpty()) throw fail("Please select a title");
            if (question.isEmpty()) throw fail("Please enter your question");
            String no = String.valueOf(nextTicket++);
            JsonObject t = obj("ticket_no", no, "title", title, "question", question, "answer", "",
                    "status", "pending", "question_date", today(), "answer_date", "");
            arr(u, "tickets").add(t);
            return ok("Your question has been sent (ticket " + no + ")");
        });
        userRoute("support_history", (u, p) -> content(ok("Support history"), history(arr(u, "tickets"))));
        userRoute("domestic_exchanges", (u, p) -> content(ok("Exchanges"), arr(seed, "exchanges")));
        userRoute("domestic_transfer_request", this::transfer);
        userRoute("domestic_transfer_history", (u, p) -> content(ok("Transfer history"), history(arr(u, "transfers"))));
    }

    private JsonObject registration(Map<String, String> p) {
        String email = param(p, "email"), mobile = param(p, "mobile_no");
        boolean byMobile = "mobile".equals(str(config(), "isCompulsory"));
        if (byMobile && mobile.isEmpty()) throw fail("Please enter your mobile number");
        if (!byMobile && email.isEmpty()) throw fail("Please enter your email");
        if (findUser("email", email) != null || findUser("mobile_no", mobile) != null) throw fail("Already registered");
        String refer = param(p, "refer_code");
        if ("1".equals(str(config(), "isReferCode")) && !refer.isEmpty() && findUser("id", refer) == null) throw fail("Invalid refer code");
        long maxId = 0;
        for (JsonElement e : arr(seed, "users")) maxId = Math.max(maxId, num(str(e.getAsJsonObject(), "id")));
        String bonus = String.valueOf(num(str(config(), "joining_bonus")));
        JsonObject u = obj("id", String.valueOf(maxId + 1), "email", email, "mobile_no", mobile, "balance", bonus,
                "income_type", "point", "block_status", "active",
                "referred_by", "1".equals(str(config(), "isReferCode")) ? refer : "");
        remember(fresh(u), p);
        arr(seed, "users").add(u);
        return session(u, "Registration successful");
    }

    private JsonObject impression(JsonObject u, Map<String, String> p) {
        String t = TYPE_OF.get(param(p, "type"));
        if (t == null) throw fail("Unknown task type");
        if (blocked(u)) {
            JsonObject r = balance(failReply("You are blocked"), u);
            r.add("content", obj("out_click", "1"));
            r.getAsJsonObject("content").addProperty("is_block", true);
            throw new Fail(r);
        }
        long today = num(str(u, "today_" + t));
        if (today >= num(str(config(), "total_" + t))) {
            JsonObject r = balance(failReply("Today's limit is over"), u);
            r.add("content", obj("out_click", "0"));
            r.getAsJsonObject("content").addProperty("is_block", false);
            throw new Fail(r);
        }
        long points;
        if (t.equals("spin")) {
            String v = param(p, "spin_value");
            List<String> values = new ArrayList<>();
            for (String s : wheel(u).split(",")) values.add(s.trim());
            if (!values.contains(v)) throw new Fail(balance(failReply("Invalid spin value"), u));
            points = num(v);
        } else {
            points = num(str(config(), "quiz_reward"));
        }
        u.addProperty("today_" + t, String.valueOf(today + 1));
        credit(u, points);
        return counters(balance(ok("You won " + points + " points"), u), u);
    }

    private JsonObject question(JsonObject u, Map<String, String> p) {
        String type = param(p, "type"), question, color = "", answer;
        List<String> options = new ArrayList<>();
        if (type.equals("color") || type.equals("emoji")) {
            boolean isColor = type.equals("color");
            List<JsonElement> pool = new ArrayList<>();
            arr(seed, isColor ? "colors" : "emojis").forEach(pool::add);
            Collections.shuffle(pool, random);
            JsonObject right = pool.get(0).getAsJsonObject();
            for (JsonElement e : pool.subList(0, 4)) options.add(str(e.getAsJsonObject(), isColor ? "name" : "emoji"));
            answer = options.get(0);
            if (isColor) { question = "Which colour is this?"; color = str(right, "hex"); }
            else question = "Find the emoji for " + str(right, "word");
        } else if (type.equals("logo")) {
            int a = 1 + random.nextInt(9), b = 1 + random.nextInt(9);
            question = a + " + " + b + " = ?";
            answer = String.valueOf(a + b);
            Set<String> set = new LinkedHashSet<>(Collections.singleton(answer));
            while (set.size() < 4) set.add(String.valueOf(Math.max(0, a + b - 5 + random.nextInt(11))));
            options.addAll(set);
        } else {
            throw fail("Unknown question type");
        }
        Collections.shuffle(options, random);
        JsonArray opts = new JsonArray();
        options.forEach(opts::add);
        JsonObject content = obj("question", question, "color", color, "answer", answer);
        content.add("options", opts);
        JsonObject r = ok("Question");
        r.add("content", content);
        return r;
    }

    private JsonObject visit(JsonObject u, String kind, String itemId) {
        if (find(arr(seed, kind), "id", itemId) == null) throw fail("Unknown task");
        if (creditedToday(u, kind, itemId)) throw fail("You Alredy Complete Today Task");
        int id = nextVisit++;
        JsonObject v = obj("kind", kind, "item_id", itemId, "date", today());
        v.addProperty("visit_id", id);
        v.addProperty("credited", false);
        arr(u, "visits").add(v);
        JsonObject content = new JsonObject();
        content.addProperty("visit_id", id);
        JsonObject r = ok("Visit recorded");
        r.add("content", content);
        return r;
    }

    private JsonObject updatePoint(JsonObject u, String kind, String itemId, String visitId) {
        JsonObject item = find(arr(seed, kind), "id", itemId), visit = null;
        for (JsonElement e : arr(u, "visits")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "visit_id").equals(visitId) && kind.equals(str(v, "kind")) && itemId.equals(str(v, "item_id"))) visit = v;
        }
        if (item == null || visit == null || visit.get("credited").getAsBoolean() || creditedToday(u, kind, itemId)) {
            throw fail("You Alredy Complete Today Task");
        }
        visit.addProperty("credited", true);
        visit.addProperty("date", today());
        long points = num(str(item, "point"));
        credit(u, points);
        return balance(ok("You earned " + points + " points"), u);
    }

    private JsonObject transfer(JsonObject u, Map<String, String> p) {
        JsonObject ex = null;
        for (JsonElement e : arr(seed, "exchanges")) {
            if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(param(p, "name"))) ex = e.getAsJsonObject();
        }
        if (ex == null) throw fail("Unknown exchange");
        String account = param(p, "mobile_no"), pointText = param(p, "point");
        if (account.isEmpty()) throw fail("Please enter the account number");
        long min = num(str(ex, "min_point")), max = num(str(ex, "max_point"));
        if (!pointText.matches("\\d{1,12}") || num(pointText) < min || num(pointText) > max) {
            throw fail("Points must be between " + min + " and " + max);
        }
        long point = num(pointText);
        if (point > num(str(u, "balance"))) throw fail("Not enough points");
        boolean percentage = "percentage".equalsIgnoreCase(str(ex, "charge_type"));
        BigDecimal per = dec(str(ex, "point")).signum() > 0 ? dec(str(ex, "point")) : BigDecimal.ONE;
        BigDecimal amount = BigDecimal.valueOf(point).multiply(dec(str(ex, "rate"))).divide(per, 2, RoundingMode.HALF_UP);
        BigDecimal charge = (percentage ? amount.multiply(dec(str(ex, "charge"))).divide(BigDecimal.valueOf(100))
                : dec(str(ex, "charge"))).setScale(2, RoundingMode.HALF_UP);
        u.addProperty("balance", String.valueOf(num(str(u, "balance")) - point));
        String txn = "TX" + nextTransfer++;
        arr(u, "transfers").add(obj("name", str(ex, "name"), "status", "pending", "point", String.valueOf(point),
                "mobile_no", account, "reason", "", "charge_type", str(ex, "charge_type"), "charge", str(ex, "charge"),
                "amount", money(amount), "charge_amount", money(charge), "transaction_id", txn, "request_date", today(),
                "final_amount", money(amount.subtract(charge)), "active_percentage", "0"));
        return balance(ok("Your transfer request has been sent"), u);
    }

    // ---------------------------------------------------------------- helpers: users

    /** The user whose key equals value (emails in any case); null when unknown or value is empty. */
    private JsonObject findUser(String key, String value) {
        String v = value == null ? "" : value.trim();
        if (v.isEmpty()) return null;
        for (JsonElement e : arr(seed, "users")) {
            String have = str(e.getAsJsonObject(), key);
            if (key.equals("email") ? v.equalsIgnoreCase(have) : v.equals(have)) return fresh(e.getAsJsonObject());
        }
        return null;
    }

    /** Fills missing counters and resets the day's counters when the date has changed. */
    private static JsonObject fresh(JsonObject u) {
        boolean newDay = !today().equals(str(u, "day"));
        for (String t : TYPES) if (newDay || !u.has("today_" + t)) u.addProperty("today_" + t, "0");
        u.addProperty("day", today());
        return u;
    }

    private static void remember(JsonObject u, Map<String, String> p) {
        for (String k : new String[]{"imei_no", "gcm_id", "version_code", "package_name"}) {
            if (p.containsKey(k)) u.addProperty(k, param(p, k));
        }
    }

    /** The login / registration reply. */
    private JsonObject session(JsonObject u, String message) {
        JsonObject r = ok(message);
        for (String k : new String[]{"id", "email", "mobile_no", "balance", "income_type", "block_status"}) {
            r.addProperty(k, str(u, k));
        }
        counters(r, u).addProperty("spin_value", wheel(u));
        for (String k : new String[]{"menu", "ads_banner", "ads_full", "full_screen"}) r.add(k, arr(config(), k));
        return r;
    }

    private JsonObject counters(JsonObject r, JsonObject u) {
        for (String t : TYPES) {
            r.addProperty("total_" + t, String.valueOf(num(str(config(), "total_" + t))));
            r.addProperty("today_" + t, String.valueOf(num(str(u, "today_" + t))));
        }
        return r;
    }

    /** The user's wheel: its own spin_value when it has one, else the config's. */
    private String wheel(JsonObject u) { return u.has("spin_value") ? str(u, "spin_value") : str(config(), "spin_value"); }

    private static boolean blocked(JsonObject u) { return "block".equalsIgnoreCase(str(u, "block_status")); }

    private static void credit(JsonObject u, long points) {
        u.addProperty("balance", String.valueOf(num(str(u, "balance")) + points));
    }

    private static boolean creditedToday(JsonObject u, String kind, String itemId) {
        for (JsonElement e : arr(u, "visits")) {
            JsonObject v = e.getAsJsonObject();
            if (kind.equals(str(v, "kind")) && itemId.equals(str(v, "item_id")) && today().equals(str(v, "date"))
                    && v.get("credited").getAsBoolean()) return true;
        }
        return false;
    }

    /** Records a pending review or screenshot of one of the seed's apps under `list`. */
    private JsonObject record(JsonObject u, String list, String apps, String appId) {
        JsonObject app = find(arr(seed, apps), "id", appId);
        if (app == null) throw fail("Unknown app");
        JsonObject rec = obj("app_id", appId, "app_name", str(app, "app_name"), "status", "pending", "date", today());
        arr(u, list).add(rec);
        return rec;
    }

    // ---------------------------------------------------------------- helpers: JSON and values

    private static JsonObject ok(String message) { return obj("status", "success", "message", message); }

    private static JsonObject failReply(String message) { return obj("status", "fail", "message", message); }

    private static Fail fail(String message) { return new Fail(failReply(message)); }

    private static JsonObject balance(JsonObject r, JsonObject u) { r.addProperty("balance", str(u, "balance")); return r; }

    private static JsonObject content(JsonObject r, JsonArray content) { r.add("content", content); return r; }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** The array under key, created empty when missing. */
    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Newest first, keeping only the given keys (all when none are given). */
    private static JsonArray history(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject src = list.get(i).getAsJsonObject(), o = keys.length == 0 ? src : new JsonObject();
            for (String k : keys) o.add(k, src.get(k));
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> p, String key) { return p.getOrDefault(key, "").trim(); }

    private static long num(String s) {
        try { return new BigDecimal(s.trim()).longValue(); } catch (RuntimeException e) { return 0; }
    }

    private static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String today() { return LocalDate.now().toString(); }

    /** The package of a Play Store link: the id parameter, without any further parameters. */
    private static String packageOf(String link) {
        int i = link.indexOf("id=");
        if (i < 0) return "";
        String rest = link.substring(i + 3);
        return rest.contains("&") ? rest.substring(0, rest.indexOf('&')) : rest;
    }

    private static boolean isPng(byte[] b) {
        return b.length >= 4 && (b[0] & 0xFF) == 0x89 && b[1] == 0x50 && b[2] == 0x4E && b[3] == 0x47;
    }

    private static boolean isJpeg(byte[] b) {
        return b.length >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF;
    }
}
