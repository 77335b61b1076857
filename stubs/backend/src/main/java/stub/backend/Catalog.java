// Stand-in for the retailer's REST backend (not served here): app info, home feed, stores, pop-up, offers, shop, search, geofence.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.isBlank;
import static stub.backend.Http.obj;
import static stub.backend.Http.str;

/** The content every visitor sees, filled per request (audience, names, opening hours, timers). */
final class Catalog {

    private final Backend backend;
    private final Data data;
    final JsonObject appInfo;
    final JsonArray stores;
    final JsonArray homeSections;
    final JsonObject popUp;
    final JsonObject offers;
    final JsonObject shops;
    final JsonObject pages;
    final List<JsonObject> geofenceNotices = new ArrayList<>();

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final Pattern STORE_STATUS = Pattern.compile("\\{storeStatus:(\\d+)}");

    Catalog(Backend backend, Data data) {
        this.backend = backend;
        this.data = data;
        appInfo = data.object("appinfo.json");
        stores = data.array("stores.json");
        homeSections = data.array("home.json");
        popUp = data.object("popup.json");
        offers = data.object("offers.json");
        shops = data.object("ecommerce.json");
        pages = data.object("pages.json");
    }

    // ---- GET api/v1/app-info ------------------------------------------------------------------

    Reply appInfo(Request r) {
        JsonObject info = new JsonObject();
        info.add("android", appInfo.get("android").deepCopy());
        info.addProperty("title", str(appInfo, "title"));
        info.addProperty("message", str(appInfo, "message"));
        info.addProperty("forceUpdate", str(appInfo, "forceUpdate"));
        info.addProperty("storeLink", str(appInfo, "storeLink"));
        info.add("social", appInfo.get("social").deepCopy());
        JsonArray list = new JsonArray();
        list.add(info);
        JsonObject out = new JsonObject();
        out.add("data", list);
        return Reply.ok(out);
    }

    // ---- GET api/v1/popup ---------------------------------------------------------------------

    Reply popUp(Request r) {
        JsonObject out = new JsonObject();
        out.add("data", popUp.deepCopy());
        return Reply.ok(out);
    }

    // ---- GET api/v1/home ----------------------------------------------------------------------

    /** The sections for this visitor: "audience" guest/member filters, placeholders are filled. */
    Reply home(Request r) {
        boolean member = r.user != null;
        JsonArray list = new JsonArray();
        for (JsonElement e : homeSections) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            String audience = str(section, "audience", "all");
            if (audience.equals("guest") && member || audience.equals("member") && !member) continue;
            section.remove("audience");
            list.add(complete(fill(section, r.user).getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return Reply.ok(out);
    }

    /** Every key the app reads unchecked is present; a timer "+Nh" becomes now + N hours, in UTC as its 'Z' says. */
    private JsonObject complete(JsonObject s) {
        for (String key : new String[]{"color", "background", "size", "timer"}) {
            if (!s.has(key) || s.get(key).isJsonNull()) s.addProperty(key, "");
        }
        if (!s.has("titles")) s.add("titles", new JsonArray());
        if (!s.has("items")) s.add("items", new JsonArray());
        if (!s.has("rowCount")) s.addProperty("rowCount", 0);
        JsonObject seeMore = obj(s, "seeMore");
        if (seeMore == null) {
            seeMore = new JsonObject();
            s.add("seeMore", seeMore);
        }
        if (!seeMore.has("titles")) seeMore.add("titles", new JsonArray());
        for (String key : new String[]{"background", "color", "action", "link"}) {
            if (!seeMore.has(key)) seeMore.addProperty(key, "");
        }
        String timer = str(s, "timer");
        if (timer.startsWith("+") && timer.endsWith("h")) {
            long hours = Long.parseLong(timer.substring(1, timer.length() - 1));
            s.addProperty("timer", Http.stamp(Instant.now().plus(Duration.ofHours(hours)), ZoneOffset.UTC));
        }
        return s;
    }

    /** {name}, {storeCount} and {storeStatus:siteCode} in any string. */
    private JsonElement fill(JsonElement e, JsonObject user) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fill(a.get(i), user));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(fill(entry.getValue(), user));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (!s.contains("{")) return e;
            String name = firstName(user);
            s = s.replace("{name}", name.isEmpty() ? "there" : name);
            s = s.replace("{storeCount}", String.valueOf(activeStores().size()));
            Matcher m = STORE_STATUS.matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                JsonObject store = store(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(store == null ? "" : openStatus(store)));
            }
            m.appendTail(sb);
            return Http.prim(sb.toString());
        }
        return e;
    }

    static String firstName(JsonObject user) {
        String full = str(user, "fullName", "").trim();
        return full.isEmpty() ? "" : full.split("\\s+")[0];
    }

    // ---- GET api/v1/stores --------------------------------------------------------------------

    List<JsonObject> activeStores() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if ("active".equals(str(s, "status"))) list.add(s);
        }
        return list;
    }

    JsonObject store(String siteCode) {
        if (siteCode == null) return null;
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if (siteCode.equals(str(s, "siteCode"))) return s;
        }
        return null;
    }

    String storeName(String siteCode) {
        JsonObject s = store(siteCode);
        return s == null ? "Store " + siteCode : str(s, "displayName");
    }

    Reply stores(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject s : activeStores()) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"_id", "siteCode", "sourceSite", "shortName", "address", "mobile", "email1",
                    "contactPerson", "status", "latitude", "longitude", "email2", "city", "phone", "displayName", "show"}) {
                if (s.has(key)) out.add(key, s.get(key).deepCopy());
            }
            out.addProperty("timing", timing(s));
            list.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        out.addProperty("totalRows", list.size());
        out.addProperty("noOfPages", 1);
        out.addProperty("pageLimit", Math.max(list.size(), 1));
        return Reply.ok(out);
    }

    private boolean isOpen(JsonObject store, LocalTime now) {
        JsonObject hours = obj(store, "hours");
        LocalTime open = LocalTime.parse(str(hours, "open"));
        LocalTime close = LocalTime.parse(str(hours, "close"));
        return !now.isBefore(open) && now.isBefore(close);
    }

    /** "Open now · closes 9:00 PM" or "Closed · opens 7:00 AM", in the store's local time. */
    String timing(JsonObject store) {
        JsonObject hours = obj(store, "hours");
        LocalTime now = LocalTime.now(backend.zone);
        if (isOpen(store, now)) return "Open now · closes " + CLOCK.format(LocalTime.parse(str(hours, "close")));
        return "Closed · opens " + CLOCK.format(LocalTime.parse(str(hours, "open")));
    }

    String openStatus(JsonObject store) {
        return isOpen(store, LocalTime.now(backend.zone)) ? "Open now" : "Closed now";
    }

    /** A store as the profile names it: position, geofence radius and wifi. */
    JsonObject storeForProfile(String siteCode) {
        JsonObject s = store(siteCode);
        if (s == null) return null;
        JsonObject p = new JsonObject();
        p.addProperty("latitude", str(s, "latitude"));
        p.addProperty("longitude", str(s, "longitude"));
        p.addProperty("siteCode", Http.integer(s, "siteCode", 0));
        p.addProperty("wifissid", str(s, "wifissid", ""));
        p.addProperty("wifipassword", str(s, "wifipassword", ""));
        p.addProperty("geoRadius", Http.integer(s, "geoRadius", 100));
        p.addProperty("status", str(s, "status"));
        return p;
    }

    // ---- offers -------------------------------------------------------------------------------

    Reply offerCategories(Request r) {
        return categories(arr(offers, "categories"));
    }

    Reply offers(Request r) {
        return items(arr(offers, "offers"), r.query("category"));
    }

    // ---- partner shop -------------------------------------------------------------------------

    Reply shopCategories(Request r) {
        JsonObject shop = obj(shops, r.query("type") == null ? "" : r.query("type"));
        if (shop == null) return Reply.error(404, "type", "unknown_shop", "Not found", "This shop is not available.");
        return categories(arr(shop, "categories"));
    }

    Reply shopItems(Request r) {
        JsonObject shop = obj(shops, r.query("type") == null ? "" : r.query("type"));
        if (shop == null) return Reply.error(404, "type", "unknown_shop", "Not found", "This shop is not available.");
        return items(arr(shop, "items"), r.query("category"));
    }

    /** Shop items of one shop, or of every shop when the type is empty. */
    List<JsonObject> activeShopItems(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> shop : shops.entrySet()) {
            if (!isBlank(type) && !shop.getKey().equals(type)) continue;
            for (JsonElement e : arr(shop.getValue().getAsJsonObject(), "items")) {
                JsonObject item = e.getAsJsonObject();
                if ("active".equals(str(item, "status"))) list.add(item);
            }
        }
        return list;
    }

    private Reply categories(JsonArray categories) {
        JsonObject out = new JsonObject();
        out.add("data", categories.deepCopy());
        return Reply.ok(out);
    }

    private Reply items(JsonArray all, String category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            if (!"active".equals(str(item, "status"))) continue;
            if (!isBlank(category) && !arr(item, "categories").contains(Http.prim(category))) continue;
            list.add(publicItem(item));
        }
        JsonObject out = new JsonObject();
        out.add("meta", backend.settings.get("meta").deepCopy());
        out.add("data", list);
        out.addProperty("totalRows", list.size());
        out.addProperty("noOfPages", 1);
        out.addProperty("pageLimit", Math.max(list.size(), 1));
        return Reply.ok(out);
    }

    /** An item without the backend-only "dept" key. */
    static JsonObject publicItem(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("dept");
        return copy;
    }

    // ---- GET api/v1/search --------------------------------------------------------------------

    /** Items whose title, prices line or category contains every word of q; one page of pageLimit. */
    Reply search(Request r) {
        String q = r.query("q") == null ? "" : r.query("q").trim().toLowerCase(Locale.ROOT);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.query("page") == null ? "1" : r.query("page")));
        } catch (NumberFormatException e) {
            return Reply.error(400, "page", "invalid_page", "Invalid request", "The page number is not valid.");
        }
        int limit = backend.pageLimit();
        List<JsonObject> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            String[] words = q.split("\\s+");
            for (JsonObject item : activeShopItems(r.query("type"))) {
                String text = (str(item, "title", "") + " " + str(item, "dept", "") + " " + arr(item, "categories"))
                        .toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all) hits.add(item);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            JsonObject item = publicItem(hits.get(i));
            item.addProperty("position", i + 1);
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("meta", backend.settings.get("meta").deepCopy());
        out.add("data", data);
        out.addProperty("totalRows", hits.size());
        out.addProperty("noOfPages", (hits.size() + limit - 1) / limit);
        out.addProperty("pageLimit", limit);
        return Reply.ok(out);
    }

    // ---- POST api/v1/geofence -----------------------------------------------------------------

    Reply geofence(Request r) {
        JsonObject d = Http.obj(r.json(), "data");
        String status = str(d, "status");
        String storeCode = str(d, "storeCode");
        if (!"enter".equals(status) && !"exit".equals(status)) {
            return Reply.error(422, "status", "invalid_status", "Invalid request", "The status must be enter or exit.");
        }
        JsonObject store = store(storeCode);
        if (store == null) return Reply.error(404, "storeCode", "unknown_store", "Not found", "No store has this code.");
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", str(r.user, "_id"));
        notice.addProperty("status", status);
        notice.addProperty("storeCode", storeCode);
        notice.addProperty("time", backend.stamp(Instant.now()));
        geofenceNotices.add(notice);
        JsonObject message = new JsonObject();
        message.addProperty("message", ("enter".equals(status) ? "Welcome to " : "Thank you for visiting ") + str(store, "displayName") + ".");
        JsonObject out = new JsonObject();
        out.add("data", message);
        return Reply.ok(out);
    }

    // ---- GET pages/{slug}, GET images/{name} --------------------------------------------------

    Reply page(Request r) {
        JsonObject page = obj(pages, r.params.get("slug"));
        if (page == null) return Reply.error(404, "page", "not_found", "Not found", "This page does not exist.");
        String title = str(page, "title");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + str(page, "body") + "</body></html>");
    }

    /** A plain solid placeholder, its colour taken from the name. */
    Reply image(Request r) {
        String name = r.params.get("name");
        int w = 16;
        int h = 16;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65535f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", png.toByteArray());
    }
}
