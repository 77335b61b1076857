// Stand-in for the retailer's REST backend (not served here): bills, purchase history, bill details, dashboard, recommendations.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.money;
import static stub.backend.Http.num;
import static stub.backend.Http.round2;
import static stub.backend.Http.str;
import static stub.backend.Http.strings;

/**
 * Bills are kept as till lines (price, quantity, promotion, VAT or exempt); every total, the
 * history, the dashboard figures and the recommendations are worked out from them. A bill's date
 * is "daysAgo" days before today at "time" in the stores' time zone, so the figures stay current.
 */
final class Purchases {

    private final Backend backend;
    /** Bills with their "billdate" (and "_at", the instant in ms), newest first. */
    final List<JsonObject> bills = new ArrayList<>();

    Purchases(Backend backend, Data data) {
        this.backend = backend;
        for (JsonElement e : data.array("bills.json")) {
            JsonObject b = e.getAsJsonObject();
            LocalDate day = LocalDate.now(backend.zone).minusDays(Http.integer(b, "daysAgo", 0));
            ZonedDateTime at = day.atTime(LocalTime.parse(str(b, "time", "12:00"))).atZone(backend.zone);
            b.addProperty("billdate", backend.stamp(at.toInstant()));
            b.addProperty("_at", at.toInstant().toEpochMilli());
            bills.add(b);
        }
        bills.sort(Comparator.comparingLong((JsonObject b) -> b.get("_at").getAsLong()).reversed());
    }

    List<JsonObject> billsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : bills) if (userId.equals(str(b, "userId"))) list.add(b);
        return list;
    }

    JsonObject bill(String userId, String billNumber, String storeCode) {
        for (JsonObject b : bills) {
            if (userId.equals(str(b, "userId")) && str(b, "billNumber").equals(billNumber)
                    && str(b, "storeCode").equals(storeCode)) return b;
        }
        return null;
    }

    // ---- totals -------------------------------------------------------------------------------

    /** One bill worked out: line amounts, VAT split (13 % included in the price), totals. */
    private static final class Totals {
        double gross, promo, loyalty, net, taxable, vat, exempt, quantity;
        final JsonArray lines = new JsonArray();
        final Map<String, Double> byDept = new LinkedHashMap<>();
    }

    private Totals totals(JsonObject bill) {
        Totals t = new Totals();
        double loyalty = num(bill, "loyaltyDiscount", 0);
        double sale = 0;
        for (JsonElement e : arr(bill, "items")) {
            JsonObject i = e.getAsJsonObject();
            sale += num(i, "mrp", 0) * num(i, "qty", 0) - num(i, "promo", 0);
        }
        JsonArray items = arr(bill, "items");
        double loyaltyLeft = loyalty;
        for (int n = 0; n < items.size(); n++) {
            JsonObject i = items.get(n).getAsJsonObject();
            double qty = num(i, "qty", 0);
            double basic = round2(num(i, "mrp", 0) * qty);
            double promo = round2(num(i, "promo", 0));
            double saleAmt = round2(basic - promo);
            // the bill's loyalty discount is shared by sale amount; the last line takes the remainder
            double loyaltyShare = n == items.size() - 1 ? round2(loyaltyLeft) : sale > 0 ? round2(loyalty * saleAmt / sale) : 0;
            loyaltyLeft -= loyaltyShare;
            double net = round2(saleAmt - loyaltyShare);
            boolean vat = Http.bool(i, "vat", true);
            double taxable = vat ? round2(net / 1.13) : 0;
            double tax = vat ? round2(net - taxable) : 0;

            JsonObject line = new JsonObject();
            line.addProperty("cat1", str(i, "name"));
            line.addProperty("icode", str(i, "code"));
            line.addProperty("mrp", num(i, "mrp", 0));
            line.addProperty("saleqty", qty);
            line.addProperty("basicamt", basic);
            line.addProperty("promoamt", promo);
            line.addProperty("saleamt", saleAmt);
            line.addProperty("returnamt", 0);
            line.addProperty("totaldiscountamt", round2(promo + loyaltyShare));
            line.addProperty("loyaltydiscount", loyaltyShare);
            line.addProperty("taxdescription", vat ? "VAT 13%" : "VAT exempt");
            line.addProperty("taxpercent", vat ? "13" : "0");
            line.addProperty("taxableamt", taxable);
            line.addProperty("taxamt", tax);
            line.addProperty("netamt", net);
            t.lines.add(line);

            t.gross += basic;
            t.promo += promo;
            t.loyalty += loyaltyShare;
            t.net += net;
            t.quantity += qty;
            if (vat) {
                t.taxable += taxable;
                t.vat += tax;
            } else {
                t.exempt += net;
            }
            t.byDept.merge(str(i, "dept", "Other"), net, Double::sum);
        }
        t.gross = round2(t.gross);
        t.promo = round2(t.promo);
        t.loyalty = round2(t.loyalty);
        t.net = round2(t.net);
        t.taxable = round2(t.taxable);
        t.vat = round2(t.vat);
        t.exempt = round2(t.exempt);
        return t;
    }

    private static String amount(double v) {
        return v == 0 ? "0" : String.format(Locale.US, "%.2f", v);
    }

    private static String count(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The whole-rupee amount paid. */
    private double paid(Totals t) {
        return Math.round(t.net);
    }

    // ---- GET api/v1/bills ---------------------------------------------------------------------

    Reply history(Request r) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.query("page") == null ? "1" : r.query("page")));
        } catch (NumberFormatException e) {
            return Reply.error(400, "page", "invalid_page", "Invalid request", "The page number is not valid.");
        }
        int limit = backend.pageLimit();
        List<JsonObject> mine = billsOf(str(r.user, "_id"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            JsonObject b = mine.get(i);
            JsonObject store = backend.catalog.store(str(b, "storeCode"));
            JsonObject row = new JsonObject();
            row.addProperty("billdate", str(b, "billdate"));
            row.addProperty("storeName", str(backend.settings, "companyName") + " [" + str(store, "shortName", str(b, "storeCode")) + "]");
            row.addProperty("netSales", paid(totals(b)));
            row.addProperty("billNumber", str(b, "billNumber"));
            row.addProperty("storeCode", str(b, "storeCode"));
            row.addProperty("customerName", str(r.user, "fullName", ""));
            data.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("noOfPages", (mine.size() + limit - 1) / limit);
        out.addProperty("pageLimit", limit);
        out.addProperty("totalRows", mine.size());
        return Reply.ok(out);
    }

    // ---- GET api/v1/bills/details -------------------------------------------------------------

    Reply details(Request r) {
        JsonObject b = bill(str(r.user, "_id"), String.valueOf(r.query("billNumber")), String.valueOf(r.query("storeCode")));
        if (b == null) return Reply.error(404, "billNumber", "bill_not_found", "Bill not found", "We could not find this bill in your purchases.");
        Totals t = totals(b);
        double paid = paid(t);
        double tender = num(b, "tender", paid);
        JsonObject d = new JsonObject();
        d.addProperty("billdate", str(b, "billdate"));
        d.addProperty("storeCode", Integer.parseInt(str(b, "storeCode")));
        d.addProperty("customerName", str(r.user, "fullName", ""));
        d.addProperty("storeName", backend.catalog.storeName(str(b, "storeCode")));
        d.addProperty("netpayable", t.net);
        d.addProperty("billNumber", str(b, "billNumber"));
        d.addProperty("grossTotal", amount(t.gross));
        d.addProperty("saving", amount(round2(t.promo + t.loyalty)));
        d.addProperty("grandTotal", String.format(Locale.US, "%.2f", paid));
        d.addProperty("roundOff", String.format(Locale.US, "%.2f", round2(paid - t.net)));
        d.addProperty("totalCount", count(t.quantity));
        d.addProperty("totalText", "Total (" + count(t.quantity) + " items)");
        d.addProperty("tender", tender);
        d.addProperty("change", round2(tender - paid));
        d.addProperty("mopdisplayorder", 1);
        d.addProperty("mopparticulars", str(b, "mopName", str(b, "mop")));
        d.addProperty("mop", str(b, "mop"));
        d.addProperty("netamt", t.net);
        d.addProperty("createdby", str(b, "cashier"));
        d.addProperty("billtype", str(b, "billtype", "TAX"));
        d.addProperty("exemtedTotal", t.exempt);
        d.addProperty("vatTotal", t.taxable);
        d.addProperty("vatwithPercentTotal", t.vat);
        d.addProperty("promoDiscountTotal", amount(t.promo));
        d.addProperty("loyaltyDiscountTotal", amount(t.loyalty));
        d.addProperty("taxableamtTotal", t.taxable);
        d.add("items", t.lines);
        JsonObject out = new JsonObject();
        out.add("data", d);
        // true once this customer has given feedback on this bill
        out.addProperty("responseStatus", backend.feedback.billFeedback.containsKey(
                Feedback.key(str(r.user, "_id"), str(b, "billNumber"), str(b, "storeCode"))));
        return Reply.ok(out);
    }

    // ---- GET api/v1/user/dashboard ------------------------------------------------------------

    /** Sections A..J of the purchase dashboard, from the user's own bills. */
    Reply dashboard(Request r) {
        JsonObject user = r.user;
        List<JsonObject> mine = billsOf(str(user, "_id"));
        Instant now = Instant.now();
        ZonedDateTime today = ZonedDateTime.now(backend.zone);
        Instant monthAgo = now.minusSeconds(30L * 86400);
        YearMonth thisMonth = YearMonth.from(today);

        double saving30 = 0, items30 = 0, savingMonth = 0, savingYear = 0;
        int visits30 = 0, promoLines30 = 0, bills6 = 0;
        Map<YearMonth, double[]> months = new LinkedHashMap<>(); // [saving, spend]
        for (int i = 5; i >= 0; i--) months.put(thisMonth.minusMonths(i), new double[2]);
        Map<String, Double> depts = new LinkedHashMap<>();
        for (JsonObject b : mine) {
            Instant at = Instant.ofEpochMilli(b.get("_at").getAsLong());
            YearMonth ym = YearMonth.from(at.atZone(backend.zone));
            Totals t = totals(b);
            double saved = t.promo + t.loyalty;
            if (at.isAfter(monthAgo)) {
                saving30 += saved;
                items30 += t.quantity;
                visits30++;
                for (JsonElement e : arr(b, "items")) if (num(e.getAsJsonObject(), "promo", 0) > 0) promoLines30++;
            }
            if (ym.equals(thisMonth)) savingMonth += saved;
            if (ym.getYear() == thisMonth.getYear()) savingYear += saved;
            double[] m = months.get(ym);
            if (m != null) {
                m[0] += saved;
                m[1] += t.net;
                bills6++;
                t.byDept.forEach((k, v) -> depts.merge(k, v, Double::sum));
            }
        }
        int activeOffers = 0;
        for (JsonElement e : arr(backend.catalog.offers, "offers")) {
            if ("active".equals(str(e.getAsJsonObject(), "status"))) activeOffers++;
        }

        JsonArray sections = new JsonArray();
        String name = Catalog.firstName(user);
        sections.add(section("A", strings(name.isEmpty() ? "Hello!" : "Hello, " + name + "!")));

        JsonObject b = section("B", new JsonArray());
        items(b, item(strings("Last 30 days")), item(strings("Total saving", money(saving30))),
                item(strings("Store visits", String.valueOf(visits30))), item(strings("Items purchased", count(items30))));
        sections.add(b);

        JsonObject c = section("C", strings("Promotions"));
        JsonObject ring = item(new JsonArray());
        int percent = activeOffers == 0 ? 0 : Math.min(100, Math.round(promoLines30 * 100f / activeOffers));
        JsonArray ringValue = new JsonArray();
        ringValue.add(chartValue("used", percent));
        ring.add("chartValues", ringValue);
        items(c, item(strings("Promotions used", String.valueOf(promoLines30))),
                item(strings("Active promotions", String.valueOf(activeOffers))), ring);
        sections.add(c);

        JsonObject d = section("D", new JsonArray());
        items(d, item(strings("Bill history", bills6 + " bills in the last six months")));
        sections.add(d);

        JsonObject e = section("E", new JsonArray());
        items(e, item(strings("Saved this month", money(savingMonth))), item(strings("Saved this year", money(savingYear))));
        sections.add(e);

        JsonArray savingChart = new JsonArray();
        JsonArray spendChart = new JsonArray();
        months.forEach((ym, v) -> {
            String label = ym.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
            savingChart.add(chartValue(label, round2(v[0])));
            spendChart.add(chartValue(label, round2(v[1])));
        });
        JsonObject f = section("F", strings("Monthly savings", "Last six months"));
        items(f, chart(savingChart));
        sections.add(f);

        // the top five departments by spend, each as its share (percent) of the five, as the pie shows it
        JsonArray top = new JsonArray();
        List<Map.Entry<String, Double>> five = depts.entrySet().stream()
                .sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(5).collect(java.util.stream.Collectors.toList());
        double fiveTotal = five.stream().mapToDouble(Map.Entry::getValue).sum();
        for (Map.Entry<String, Double> en : five) top.add(chartValue(en.getKey(), fiveTotal == 0 ? 0 : round2(en.getValue() * 100 / fiveTotal)));
        String from = thisMonth.minusMonths(5).getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
        String to = thisMonth.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
        JsonObject g = section("G", strings("Top five purchases", from + " - " + to + " " + thisMonth.getYear()));
        items(g, chart(top));
        sections.add(g);

        JsonObject h = section("H", strings("Monthly purchases", "Last six months"));
        items(h, chart(spendChart));
        sections.add(h);

        JsonObject recent = section("I", strings("Your recent visits"));
        JsonArray visits = new JsonArray();
        for (JsonObject bill : mine.subList(0, Math.min(3, mine.size()))) {
            JsonObject v = item(strings(backend.catalog.storeName(str(bill, "storeCode")), str(bill, "billdate"), money(paid(totals(bill)))));
            v.addProperty("link", backend.data.link("bill", str(bill, "billNumber") + "," + str(bill, "storeCode")));
            visits.add(v);
        }
        recent.add("items", visits);
        recent.add("seeMore", seeMore("See all bills", backend.data.link("history", null)));
        sections.add(recent);

        JsonObject j = section("J", strings("Active offers"));
        JsonArray offerItems = new JsonArray();
        for (JsonElement o : arr(backend.catalog.offers, "offers")) {
            JsonObject offer = o.getAsJsonObject();
            if (!"active".equals(str(offer, "status")) || offerItems.size() == 6) continue;
            JsonObject it = item(strings(str(offer, "title", ""), str(offer, "title1", ""), str(offer, "title2", ""), str(offer, "title3", "")));
            it.addProperty("image", str(offer, "image"));
            it.addProperty("link", str(offer, "link"));
            offerItems.add(it);
        }
        j.add("items", offerItems);
        j.add("seeMore", seeMore("See all offers", backend.data.link("seemore", str(backend.settings, "dashboardOffersCategory"))));
        sections.add(j);

        JsonObject out = new JsonObject();
        out.add("data", sections);
        return Reply.ok(out);
    }

    private static JsonObject section(String letter, JsonArray titles) {
        JsonObject s = new JsonObject();
        s.addProperty("section", letter);
        s.addProperty("status", true);
        s.add("titles", titles);
        s.add("items", new JsonArray());
        return s;
    }

    private static JsonObject item(JsonArray titles) {
        JsonObject i = new JsonObject();
        i.add("titles", titles);
        return i;
    }

    private static void items(JsonObject section, JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        section.add("items", a);
    }

    private static JsonObject chart(JsonArray values) {
        JsonObject i = item(new JsonArray());
        i.add("chartValues", values);
        return i;
    }

    private static JsonObject chartValue(String key, double value) {
        JsonObject v = new JsonObject();
        v.addProperty("key", key);
        v.addProperty("value", value);
        return v;
    }

    private static JsonObject seeMore(String title, String link) {
        JsonObject s = new JsonObject();
        s.add("titles", strings(title));
        s.addProperty("background", "");
        s.addProperty("link", link);
        s.addProperty("color", "");
        return s;
    }

    // ---- GET api/v1/user/recommended-products -------------------------------------------------

    /** Shop items from the departments the user spends most in, then the rest; at most six. */
    Reply recommended(Request r) {
        Map<String, Double> spend = new LinkedHashMap<>();
        for (JsonObject b : billsOf(str(r.user, "_id"))) totals(b).byDept.forEach((k, v) -> spend.merge(k, v, Double::sum));
        List<JsonObject> items = backend.catalog.activeShopItems(null);
        items.sort(Comparator.comparingDouble((JsonObject i) -> -spend.getOrDefault(str(i, "dept", ""), 0.0)));
        JsonArray data = new JsonArray();
        for (JsonObject i : items.subList(0, Math.min(6, items.size()))) data.add(Catalog.publicItem(i));
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.ok(out);
    }
}
