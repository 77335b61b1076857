// Stand-in for the retailer's REST backend (not served here): the notification inbox by category, paged.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.str;

/**
 * Notifications are public or addressed to one user ("userId"); category "all" lists every one the
 * visitor may see, newest first. "hoursAgo" in the data file sets created_at relative to start-up.
 */
final class Notifications {

    private final Backend backend;
    private final JsonArray categories;
    final List<JsonObject> notifications = new ArrayList<>();

    Notifications(Backend backend, Data data) {
        this.backend = backend;
        JsonObject file = data.object("notifications.json");
        categories = arr(file, "categories");
        Instant now = Instant.now();
        for (JsonElement e : arr(file, "categories")) {
            e.getAsJsonObject().addProperty("created_at", backend.stamp(now.minusSeconds(90L * 86400)));
        }
        for (JsonElement e : arr(file, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            Instant created = now.minusSeconds(3600L * Http.integer(n, "hoursAgo", 0));
            n.remove("hoursAgo");
            n.addProperty("created_at", backend.stamp(created));
            n.addProperty("updated_at", backend.stamp(created));
            n.addProperty("_at", created.toEpochMilli());
            notifications.add(n);
        }
        notifications.sort(Comparator.comparingLong((JsonObject n) -> n.get("_at").getAsLong()).reversed());
    }

    Reply categories(Request r) {
        JsonObject out = new JsonObject();
        out.add("data", categories.deepCopy());
        return Reply.ok(out);
    }

    Reply list(Request r) {
        String category = r.query("category");
        boolean known = "all".equals(category);
        for (JsonElement c : categories) known |= str(c.getAsJsonObject(), "type").equals(category);
        if (!known) return Reply.error(404, "category", "unknown_category", "Not found", "This notification category does not exist.");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.query("page") == null ? "1" : r.query("page")));
        } catch (NumberFormatException e) {
            return Reply.error(400, "page", "invalid_page", "Invalid request", "The page number is not valid.");
        }
        String userId = str(r.user, "_id");
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject n : notifications) {
            String to = str(n, "userId");
            if (to != null && !to.equals(userId)) continue;
            if (!"all".equals(category) && !category.equals(str(n, "notificationCategory"))) continue;
            visible.add(n);
        }
        int limit = backend.pageLimit();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(visible.size(), page * limit); i++) {
            JsonObject n = visible.get(i).deepCopy();
            n.remove("userId");
            n.remove("_at");
            data.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("totalRows", visible.size());
        out.addProperty("noOfPages", (visible.size() + limit - 1) / limit);
        out.addProperty("pageLimit", String.valueOf(limit));
        return Reply.ok(out);
    }
}
