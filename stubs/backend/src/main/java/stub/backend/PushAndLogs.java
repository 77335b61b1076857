// Stand-in for the retailer's push-token service and its Kafka-REST-style activity-log intake (not served here).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.isBlank;
import static stub.backend.Http.str;

/**
 * Push tokens: a device token is linked to a user id ("" for a guest) and withdrawn on logout.
 * Logs: records posted to a topic with basic auth are kept with their offsets.
 */
final class PushAndLogs {

    private static final Gson KAFKA_JSON = new GsonBuilder().serializeNulls().create();
    private final Backend backend;
    /** Registrations by device token. */
    final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    /** The "value" of every record received, in order; its index is its offset. */
    final List<JsonObject> logRecords = new ArrayList<>();

    PushAndLogs(Backend backend) {
        this.backend = backend;
    }

    // ---- POST push/v1/subscribe ---------------------------------------------------------------

    Reply subscribe(Request r) {
        JsonObject body = r.json();
        String fcmToken = str(body, "fcmToken");
        if (isBlank(fcmToken)) {
            return Reply.error(422, "fcmToken", "missing_token", "Invalid request", "The device token is missing.");
        }
        String userId = str(body, "id", "");
        if (!userId.isEmpty() && !backend.accounts.users.containsKey(userId)) {
            return Reply.error(404, "id", "unknown_user", "Not found", "No customer has this id.");
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("fcmToken", fcmToken);
        reg.addProperty("userId", userId);
        reg.addProperty("appKey", str(body, "token", ""));
        reg.addProperty("domain", str(body, "domain", "live"));
        reg.addProperty("updatedAt", backend.stamp(Instant.now()));
        registrations.put(fcmToken, reg);
        JsonObject out = new JsonObject();
        out.addProperty("message", "Device registered for notifications.");
        out.add("data", reg.deepCopy());
        return Reply.ok(out);
    }

    // ---- POST push/v1/unsubscribe -------------------------------------------------------------

    /** Removes the device token and every token of the user id; removing nothing is not an error. */
    Reply unsubscribe(Request r) {
        JsonObject body = r.json();
        String fcmToken = str(body, "fcmToken", "");
        String userId = str(body, "id", "");
        if (body == null || fcmToken.isEmpty() && userId.isEmpty()) {
            JsonObject out = new JsonObject();
            out.addProperty("message", "A device token or a user id is required.");
            return Reply.json(422, out);
        }
        int before = registrations.size();
        registrations.values().removeIf(reg ->
                !fcmToken.isEmpty() && fcmToken.equals(str(reg, "fcmToken"))
                        || !userId.isEmpty() && userId.equals(str(reg, "userId")));
        JsonObject out = new JsonObject();
        out.addProperty("message", "Device removed from notifications.");
        out.addProperty("removed", before - registrations.size());
        return Reply.ok(out);
    }

    // ---- POST topics/{topic} ------------------------------------------------------------------

    Reply produce(Request r) {
        String auth = r.header("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (backend.logUser + ":" + backend.logPassword).getBytes(StandardCharsets.ISO_8859_1));
        if (auth == null || !auth.trim().equals(expected)) return kafkaError(401, 40101, "Authentication failed");
        // Only the one topic named in the settings exists in this stub, while a Kafka REST proxy
        // accepts any topic in its cluster.
        if (!str(backend.settings, "logTopic").equals(r.params.get("topic"))) {
            return kafkaError(404, 40401, "Topic not found.");
        }
        String type = r.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("application/vnd.kafka.json.v2+json")) {
            return kafkaError(415, 415, "HTTP 415 Unsupported Media Type");
        }
        JsonObject body = r.json();
        if (body == null || !body.has("records") || !body.get("records").isJsonArray()) {
            return kafkaError(422, 42201, "Unrecognized field or malformed records");
        }
        JsonArray offsets = new JsonArray();
        for (JsonElement e : arr(body, "records")) {
            JsonElement value = e.isJsonObject() ? e.getAsJsonObject().get("value") : null;
            if (value == null || !value.isJsonObject()) return kafkaError(422, 42201, "A record has no value");
        }
        for (JsonElement e : arr(body, "records")) {
            logRecords.add(e.getAsJsonObject().getAsJsonObject("value").deepCopy());
            JsonObject o = new JsonObject();
            // Every record goes to partition 0, and its offset is its index in logRecords. A Kafka
            // REST proxy lets the producer pick a partition per record, by key or spread over the
            // topic's partitions, and Kafka numbers offsets separately in each partition.
            o.addProperty("partition", 0);
            o.addProperty("offset", logRecords.size() - 1);
            o.add("error_code", JsonNull.INSTANCE);
            o.add("error", JsonNull.INSTANCE);
            offsets.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("offsets", offsets);
        out.add("key_schema_id", JsonNull.INSTANCE);
        out.add("value_schema_id", JsonNull.INSTANCE);
        return new Reply(200, "application/vnd.kafka.v2+json", KAFKA_JSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply kafkaError(int status, int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", code);
        out.addProperty("message", message);
        return new Reply(status, "application/vnd.kafka.v2+json", Http.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }
}
