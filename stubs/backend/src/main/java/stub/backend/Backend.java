// Stand-in for the retailer's REST backend (not served here): the server, its routes, and the switches tests use.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.isBlank;
import static stub.backend.Http.str;

/**
 * A working replacement for the retailer's backend on loopback, for tests and the start. It
 * serves the app's ApiService paths (api/v1/...), the push-token service (push/v1/...), the
 * activity-log intake (topics/...), and the images and pages its data links to. State lives in
 * memory, loaded from the JSON files in stubs/backend/data at start.
 *
 * <p>Tests start it with {@link #start(int)}, flip the public switches, and read what the app sent
 * through the public methods.
 */
public final class Backend {

    public static final int DEFAULT_PORT = 8089;

    // ---- switches tests may flip ---------------------------------------------------------------

    /** Every app API call answers 503 with the maintenance title and detail. */
    public volatile boolean maintenance;
    public volatile String maintenanceTitle;
    public volatile String maintenanceDetail;
    /** Every app API call answers 403, as for a deactivated account (see also {@link #blockUser}). */
    public volatile boolean blocked;
    /** Lifetime of new access tokens (login and refresh), in seconds; sent as expires_in. */
    public volatile int accessTokenTtlSeconds;
    /** The basic-auth credentials the log intake accepts. */
    public volatile String logUser;
    public volatile String logPassword;

    // ---- state -------------------------------------------------------------------------------

    final JsonObject settings;
    final ZoneId zone;
    final Data data;
    final Accounts accounts;
    final Catalog catalog;
    final Purchases purchases;
    final Feedback feedback;
    final Notifications notifications;
    final PushAndLogs pushAndLogs;
    private final List<String> requestLog = new ArrayList<>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final List<Route> routes = new ArrayList<>();

    private enum Access { NONE, OPTIONAL, REQUIRED }

    /** One route; "api" routes obey the maintenance and blocked switches. */
    private static final class Route {
        final String method;
        final String[] segments;
        final boolean api;
        final boolean appId;
        final Access access;
        final Function<Request, Reply> handler;

        Route(String method, String pattern, boolean api, boolean appId, Access access, Function<Request, Reply> handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.api = api;
            this.appId = appId;
            this.access = access;
            this.handler = handler;
        }

        boolean matches(String path, Map<String, String> params) {
            String[] parts = path.substring(1).split("/");
            if (parts.length != segments.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (parts[i].isEmpty()) return false;
                    params.put(s.substring(1, s.length() - 1), Http.urlDecode(parts[i]));
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private Backend(int requestedPort, Path dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        port = server.getAddress().getPort();
        data = new Data(Data.locate(dataDir), baseUrl());
        settings = data.object("settings.json");
        zone = ZoneId.of(str(settings, "timeZone"));
        JsonObject m = Http.obj(settings, "maintenance");
        maintenanceTitle = str(m, "title");
        maintenanceDetail = str(m, "detail");
        accessTokenTtlSeconds = Http.integer(settings, "accessTokenTtlSeconds", 3600);
        logUser = str(settings, "logUser");
        logPassword = str(settings, "logPassword");

        accounts = new Accounts(this, data, settings);
        catalog = new Catalog(this, data);
        purchases = new Purchases(this, data);
        feedback = new Feedback(this, data);
        notifications = new Notifications(this, data);
        pushAndLogs = new PushAndLogs(this);
        routes();

        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    private void routes() {
        // entry and session
        api("GET", "/api/v1/app-info", true, Access.NONE, catalog::appInfo);
        api("POST", "/api/v1/auth/register", false, Access.NONE, accounts::register);
        api("POST", "/api/v1/auth/token", false, Access.NONE, accounts::token);
        api("GET", "/api/v1/popup", true, Access.NONE, catalog::popUp);
        // home, stores, offers, shop
        api("GET", "/api/v1/home", true, Access.OPTIONAL, catalog::home);
        api("GET", "/api/v1/stores", true, Access.OPTIONAL, catalog::stores);
        api("GET", "/api/v1/offers/categories", true, Access.NONE, catalog::offerCategories);
        api("GET", "/api/v1/offers", true, Access.NONE, catalog::offers);
        api("GET", "/api/v1/ecommerce/categories", true, Access.NONE, catalog::shopCategories);
        api("GET", "/api/v1/ecommerce/items", true, Access.NONE, catalog::shopItems);
        api("GET", "/api/v1/search", true, Access.NONE, catalog::search);
        // the signed-in customer
        api("GET", "/api/v1/user/profile", true, Access.REQUIRED, accounts::profile);
        api("GET", "/api/v1/user/dashboard", true, Access.REQUIRED, purchases::dashboard);
        api("GET", "/api/v1/user/recommended-products", true, Access.REQUIRED, purchases::recommended);
        api("POST", "/api/v1/user/qr-code", false, Access.REQUIRED, accounts::qrCode);
        api("GET", "/api/v1/bills", true, Access.REQUIRED, purchases::history);
        api("GET", "/api/v1/bills/details", true, Access.REQUIRED, purchases::details);
        // feedback
        api("GET", "/api/v1/feedback/form", true, Access.REQUIRED, feedback::form);
        api("POST", "/api/v1/feedback/bill", true, Access.REQUIRED, feedback::postBill);
        api("POST", "/api/v1/feedback/customer-care", true, Access.REQUIRED, feedback::postCustomerCare);
        api("POST", "/api/v1/feedback/general", true, Access.OPTIONAL, feedback::postGeneral);
        api("GET", "/api/v1/feedback/history", true, Access.OPTIONAL, feedback::history);
        api("GET", "/api/v1/feedback/history/{id}", true, Access.OPTIONAL, feedback::historyDetail);
        // notifications and presence
        api("GET", "/api/v1/notifications/categories", true, Access.OPTIONAL, notifications::categories);
        api("GET", "/api/v1/notifications", true, Access.OPTIONAL, notifications::list);
        api("POST", "/api/v1/geofence", true, Access.OPTIONAL, catalog::geofence);
        // other services
        plain("POST", "/push/v1/subscribe", pushAndLogs::subscribe);
        plain("POST", "/push/v1/unsubscribe", pushAndLogs::unsubscribe);
        plain("POST", "/topics/{topic}", pushAndLogs::produce);
        plain("GET", "/uploads/{id}", feedback::upload);
        plain("GET", "/images/{name}", catalog::image);
        plain("GET", "/pages/{slug}", catalog::page);
    }

    private void api(String method, String pattern, boolean appId, Access access, Function<Request, Reply> h) {
        routes.add(new Route(method, pattern, true, appId, access, h));
    }

    private void plain(String method, String pattern, Function<Request, Reply> h) {
        routes.add(new Route(method, pattern, false, false, Access.NONE, h));
    }

    // ---- lifecycle ---------------------------------------------------------------------------

    /** Starts a fresh backend on 127.0.0.1:port (0 picks a free port), with state from the data files. */
    public static Backend start(int port) {
        return start(port, null);
    }

    /** As {@link #start(int)}, reading the data files from dataDir. */
    public static Backend start(int port, Path dataDir) {
        try {
            return new Backend(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on " + b.baseUrl());
    }

    // ---- request handling --------------------------------------------------------------------

    private void exchange(HttpExchange ex) {
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = ex.getRequestURI().getRawPath();
            Request r = new Request(ex.getRequestMethod(), path, Http.parseQuery(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders(), body);
            Reply reply;
            synchronized (this) {
                requestLog.add(r.method + " " + path);
                reply = dispatch(r);
            }
            send(ex, reply);
        } catch (Throwable t) {
            try {
                send(ex, Reply.error(500, "server", "internal_error", "Server error", String.valueOf(t)));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private Reply dispatch(Request r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            r.params.clear();
            if (!route.matches(r.path, r.params)) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            return run(route, r);
        }
        return pathKnown
                ? Reply.error(405, "method", "method_not_allowed", "Method not allowed", r.method + " is not allowed here.")
                : Reply.error(404, "path", "not_found", "Not found", "No such endpoint.");
    }

    private Reply run(Route route, Request r) {
        if (route.api) {
            if (maintenance) return Reply.error(503, "server", "maintenance", maintenanceTitle, maintenanceDetail);
            if (blocked) return blockedReply();
            if (route.appId && isBlank(r.header("X-App-Id"))) {
                return Reply.error(400, "X-App-Id", "missing_app_id", "Invalid request", "The app id is missing.");
            }
        }
        if (route.access != Access.NONE) {
            String token = bearer(r.header("Authorization"));
            if (!token.isEmpty()) {
                r.user = accounts.userForAccessToken(token);
                if (r.user == null) {
                    return Reply.error(401, "Authorization", "invalid_token", "Session expired", "Your session has expired. Please log in again.");
                }
                if (accounts.isBlocked(r.user)) return blockedReply();
            } else if (route.access == Access.REQUIRED) {
                return Reply.error(401, "Authorization", "login_required", "Login required", "Please log in to continue.");
            }
        }
        return route.handler.apply(r);
    }

    /** The token from "Bearer x" (or a bare token); "" for none. */
    private static String bearer(String header) {
        if (header == null) return "";
        String h = header.trim();
        if (h.regionMatches(true, 0, "Bearer", 0, 6)) h = h.substring(6).trim();
        return h;
    }

    Reply blockedReply() {
        return Reply.error(403, "user", "account_blocked", "Account deactivated", str(settings, "blockedDetail"));
    }

    /** A timestamp as the app reads it: local time in the stores' zone. */
    String stamp(Instant t) {
        return Http.stamp(t, zone);
    }

    int pageLimit() {
        return Http.integer(settings, "pageLimit", 10);
    }

    // ---- for tests: app info and pop-up ------------------------------------------------------

    /** The latest version code the backend announces (compared with the app's own). */
    public synchronized void setVersionCode(String versionCode) {
        catalog.appInfo.getAsJsonObject("android").addProperty("versionCode", versionCode);
    }

    public synchronized void setVersionName(String versionName) {
        catalog.appInfo.getAsJsonObject("android").addProperty("versionNumber", versionName);
    }

    /** "none" (no prompt), "optional" (prompt with "Not now") or "force". */
    public synchronized void setUpdateMode(String mode) {
        catalog.appInfo.addProperty("forceUpdate", mode);
    }

    public synchronized void setUpdateText(String title, String message) {
        catalog.appInfo.addProperty("title", title);
        catalog.appInfo.addProperty("message", message);
    }

    public synchronized void setStoreLink(String url) {
        catalog.appInfo.addProperty("storeLink", url);
    }

    /** network: facebook, website, twitter, instagram or youtube. */
    public synchronized void setSocialLink(String network, String url) {
        catalog.appInfo.getAsJsonObject("social").addProperty(network, url);
    }

    public synchronized void setPopUp(boolean status, String imageUrl) {
        catalog.popUp.addProperty("status", status);
        catalog.popUp.addProperty("imageurl", imageUrl);
    }

    // ---- for tests: accounts -----------------------------------------------------------------

    /** The last SMS text sent to the phone, or null. */
    public synchronized String lastSmsText(String phone) {
        List<String> texts = accounts.sms.get(Accounts.normalize(phone));
        return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** Every SMS text sent to the phone, oldest first. */
    public synchronized List<String> smsTexts(String phone) {
        List<String> texts = accounts.sms.get(Accounts.normalize(phone));
        return texts == null ? Collections.emptyList() : new ArrayList<>(texts);
    }

    /** The one-time code in the last SMS to the phone (the text after "use this passcode"), or null. */
    public synchronized String lastCode(String phone) {
        String text = lastSmsText(phone);
        if (text == null) return null;
        int i = text.lastIndexOf("use this passcode");
        return i < 0 ? null : text.substring(i + "use this passcode".length()).trim();
    }

    /** The id of the customer with this phone number, or null. */
    public synchronized String userIdForPhone(String phone) {
        JsonObject u = accounts.byPhone(phone);
        return u == null ? null : str(u, "_id");
    }

    /** A fresh sign-in link token for the user, as in the SMS link /sl/{userId}/{token}. */
    public synchronized String issueSignInToken(String userIdOrPhone) {
        String userId = accounts.resolve(userIdOrPhone);
        if (userId == null) throw new IllegalArgumentException("unknown user " + userIdOrPhone);
        return accounts.issueLinkToken(userId, Http.integer(settings, "linkTokenTtlSeconds", 86400));
    }

    /** Deactivates one account (by id or phone): its calls and its sign-in answer 403. */
    public synchronized void blockUser(String userIdOrPhone) {
        String userId = accounts.resolve(userIdOrPhone);
        if (userId == null) throw new IllegalArgumentException("unknown user " + userIdOrPhone);
        accounts.blockedUsers.add(userId);
    }

    public synchronized void unblockUser(String userIdOrPhone) {
        String userId = accounts.resolve(userIdOrPhone);
        if (userId != null) accounts.blockedUsers.remove(userId);
    }

    /** Ends the user's sessions: the access token gets 401 and refresh fails. */
    public synchronized void revokeSessions(String userIdOrPhone) {
        String userId = accounts.resolve(userIdOrPhone);
        if (userId != null) accounts.revokeSessions(userId);
    }

    // ---- for tests: what the app sent ---------------------------------------------------------

    /** General and "bill not synced" feedback, oldest first (including the data file's). */
    public synchronized List<JsonObject> generalFeedback() {
        return copies(feedback.general);
    }

    /** Answered bill feedback forms. */
    public synchronized List<JsonObject> billFeedback() {
        return copies(new ArrayList<>(feedback.billFeedback.values()));
    }

    /** The bytes of an uploaded photo, by the id at the end of its /uploads/ URL; null if none. */
    public synchronized byte[] uploadedImage(String id) {
        Feedback.Upload u = feedback.uploads.get(id);
        return u == null ? null : u.data.clone();
    }

    /** Customer care replies to the feedback on a bill; false when there is none. */
    public synchronized boolean replyToBillFeedback(String billNumber, String storeCode, String reply) {
        return feedback.reply(billNumber, storeCode, reply);
    }

    /** Push registrations: fcmToken, userId ("" for a guest), appKey, domain, updatedAt. */
    public synchronized List<JsonObject> pushRegistrations() {
        return copies(new ArrayList<>(pushAndLogs.registrations.values()));
    }

    /** The device tokens linked to the user id. */
    public synchronized List<String> pushTokensOf(String userId) {
        List<String> list = new ArrayList<>();
        for (JsonObject reg : pushAndLogs.registrations.values()) {
            if (userId.equals(str(reg, "userId"))) list.add(str(reg, "fcmToken"));
        }
        return list;
    }

    /** Every uploaded activity-log record (the ActivityLog objects), in arrival order. */
    public synchronized List<JsonObject> logRecords() {
        return copies(pushAndLogs.logRecords);
    }

    /** Geofence enter/exit notices: userId, status, storeCode, time. */
    public synchronized List<JsonObject> geofenceNotices() {
        return copies(catalog.geofenceNotices);
    }

    /** "METHOD /path" of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }
}
