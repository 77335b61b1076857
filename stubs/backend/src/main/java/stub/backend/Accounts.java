// Stand-in for the retailer's REST backend (not served here): customers, one-time codes, sign-in links and tokens.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.isBlank;
import static stub.backend.Http.str;

/**
 * Phone registration sends a one-time code and a sign-in link by SMS (kept, not sent); login takes
 * the code, a sign-in link token (smart link, install referrer, QR) or a refresh token, and answers
 * with access and refresh tokens that expire.
 */
final class Accounts {

    private final Backend backend;
    private final JsonObject settings;
    /** Customers by id, in data-file order. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, Grant> linkTokens = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, List<String>> sms = new LinkedHashMap<>();
    final Set<String> blockedUsers = new HashSet<>();
    private long nextCard;

    private static final class Otp {
        final String code;
        final Instant expires;

        Otp(String code, Instant expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** A sign-in link token or an access token: whose it is and until when. */
    private static final class Grant {
        final String userId;
        final Instant expires;

        Grant(String userId, Instant expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    Accounts(Backend backend, Data data, JsonObject settings) {
        this.backend = backend;
        this.settings = settings;
        for (JsonElement e : data.array("users.json")) {
            JsonObject u = e.getAsJsonObject();
            users.put(str(u, "_id"), u);
            if (Http.bool(u, "blocked", false)) blockedUsers.add(str(u, "_id"));
            for (JsonElement card : arr(u, "lpcardNo")) nextCard = Math.max(nextCard, Long.parseLong(card.getAsString()));
        }
    }

    // ---- lookups ------------------------------------------------------------------------------

    JsonObject byPhone(String phone) {
        String p = normalize(phone);
        for (JsonObject u : users.values()) {
            if (normalize(str(u, "phoneNumber")).equals(p)) return u;
        }
        return null;
    }

    /** The id of the user named by an id or a phone number, or null. */
    String resolve(String userIdOrPhone) {
        if (users.containsKey(userIdOrPhone)) return userIdOrPhone;
        JsonObject u = byPhone(userIdOrPhone);
        return u == null ? null : str(u, "_id");
    }

    boolean isBlocked(JsonObject user) {
        return user != null && blockedUsers.contains(str(user, "_id"));
    }

    /** The user whose unexpired access token is given ("Bearer x" or "x"); null when unknown or expired. */
    JsonObject userForAccessToken(String token) {
        Grant s = accessTokens.get(token);
        if (s == null || Instant.now().isAfter(s.expires)) return null;
        return users.get(s.userId);
    }

    static String normalize(String phone) {
        if (phone == null) return "";
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() > 10 && digits.startsWith("977")) digits = digits.substring(3);
        return digits;
    }

    // ---- POST api/v1/auth/register ------------------------------------------------------------

    Reply register(Request r) {
        JsonObject body = r.json();
        JsonObject data = Http.obj(body, "data");
        String phone = normalize(str(data, "phone"));
        if (phone.length() < 7 || phone.length() > 15) {
            return Reply.error(422, "phone", "invalid_phone", "Invalid phone number", "Please enter a valid mobile number.");
        }
        JsonObject user = byPhone(phone);
        if (user == null) user = createUser(phone);
        if (isBlocked(user)) return backend.blockedReply();

        String userId = str(user, "_id");
        String code = Http.digits(Http.integer(settings, "otpLength", 6));
        Instant now = Instant.now();
        otps.put(phone, new Otp(code, now.plusSeconds(Http.integer(settings, "otpTtlSeconds", 600))));
        String linkToken = Http.token();
        linkTokens.put(linkToken, new Grant(userId, now.plusSeconds(Http.integer(settings, "linkTokenTtlSeconds", 86400))));
        String text = str(settings, "smsTemplate")
                .replace("{link}", str(settings, "signInLinkBase") + "/sl/" + userId + "/" + linkToken)
                .replace("{code}", code);
        sms.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);

        JsonObject message = new JsonObject();
        message.addProperty("message", "We have sent a sign-in code to " + phone + ".");
        JsonObject out = new JsonObject();
        out.add("meta", settings.get("meta").deepCopy());
        out.add("data", message);
        return Reply.ok(out);
    }

    private JsonObject createUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("_id", Http.objectId());
        u.addProperty("fullName", "");
        u.addProperty("phoneNumber", phone);
        JsonArray cards = new JsonArray();
        cards.add(String.valueOf(++nextCard));
        u.add("lpcardNo", cards);
        users.put(str(u, "_id"), u);
        return u;
    }

    // ---- POST api/v1/auth/token ---------------------------------------------------------------

    Reply token(Request r) {
        JsonObject data = Http.obj(r.json(), "data");
        if (data == null) return Reply.error(400, "body", "invalid_request", "Invalid request", "The request body is missing its data.");

        String refresh = str(data, "refreshToken");
        if (!isBlank(refresh)) {
            String userId = refreshTokens.get(refresh);
            JsonObject user = userId == null ? null : users.get(userId);
            if (user == null) {
                return Reply.error(401, "refreshToken", "invalid_refresh_token", "Session expired", "Your session has expired. Please log in again.");
            }
            if (isBlocked(user)) return backend.blockedReply();
            return Reply.ok(login(user, refresh));
        }

        String userId = str(data, "userId");
        String link = str(data, "token");
        if (!isBlank(userId) && !isBlank(link)) {
            Grant t = linkTokens.get(link);
            if (t != null && t.userId.equals(userId) && Instant.now().isBefore(t.expires)) {
                linkTokens.remove(link);
                JsonObject user = users.get(userId);
                if (isBlocked(user)) return backend.blockedReply();
                return Reply.ok(login(user, null));
            }
        }

        String phone = normalize(str(data, "phone"));
        String code = str(data, "code");
        if (!phone.isEmpty() && !isBlank(code)) {
            Otp otp = otps.get(phone);
            if (otp != null && otp.code.equals(code.trim()) && Instant.now().isBefore(otp.expires)) {
                otps.remove(phone);
                JsonObject user = byPhone(phone);
                if (isBlocked(user)) return backend.blockedReply();
                return Reply.ok(login(user, null));
            }
            return Reply.error(401, "code", "invalid_code", "Invalid code", "The code is wrong or has expired. Please request a new one.");
        }
        return Reply.error(401, "token", "invalid_link", "Invalid link", "This sign-in link is not valid any more. Please sign in with your phone number.");
    }

    /** The Login body; a new access token, and a new refresh token unless one is being reused. */
    private JsonObject login(JsonObject user, String refreshToken) {
        String userId = str(user, "_id");
        int ttl = backend.accessTokenTtlSeconds;
        String access = Http.token();
        accessTokens.put(access, new Grant(userId, Instant.now().plusSeconds(ttl)));
        if (refreshToken == null) {
            refreshToken = Http.token();
            refreshTokens.put(refreshToken, userId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("refresh_token", refreshToken);
        out.addProperty("expires_in", ttl);
        out.addProperty("token_type", "Bearer");
        out.addProperty("user_id", userId);
        out.addProperty("mp", str(user, "phoneNumber"));
        out.add("lpcardno", arr(user, "lpcardNo").deepCopy());
        return out;
    }

    // ---- POST api/v1/user/qr-code -------------------------------------------------------------

    Reply qrCode(Request r) {
        String userId = str(r.user, "_id");
        String token = issueLinkToken(userId, Http.integer(settings, "qrTokenTtlSeconds", 300));
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("token", token);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.ok(out);
    }

    String issueLinkToken(String userId, int ttlSeconds) {
        String token = Http.token();
        linkTokens.put(token, new Grant(userId, Instant.now().plusSeconds(ttlSeconds)));
        return token;
    }

    /** Ends every session of the user: access tokens stop working and refresh fails. */
    void revokeSessions(String userId) {
        accessTokens.values().removeIf(s -> s.userId.equals(userId));
        refreshTokens.values().removeIf(id -> id.equals(userId));
    }

    // ---- GET api/v1/user/profile --------------------------------------------------------------

    Reply profile(Request r) {
        JsonObject u = r.user;
        JsonObject p = new JsonObject();
        p.addProperty("_id", str(u, "_id"));
        p.addProperty("fullName", str(u, "fullName", ""));
        p.addProperty("phoneNumber", str(u, "phoneNumber"));
        // A customer without a card list has none in the profile.
        if (u.has("lpcardNo")) p.add("lpcardNo", arr(u, "lpcardNo").deepCopy());
        JsonObject primary = backend.catalog.storeForProfile(str(u, "primaryStore"));
        if (primary != null) p.add("primaryStore", primary);
        JsonObject secondary = backend.catalog.storeForProfile(str(u, "secondaryStore"));
        if (secondary != null) p.add("secondaryStore", secondary);
        JsonObject out = new JsonObject();
        out.add("data", p);
        return Reply.ok(out);
    }
}
