// Stand-in for the retailer's REST backend (not served here): bill feedback forms, customer care, general feedback with photos.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Http.Reply;
import static stub.backend.Http.Request;
import static stub.backend.Http.arr;
import static stub.backend.Http.isBlank;
import static stub.backend.Http.obj;
import static stub.backend.Http.str;

/**
 * A bill's feedback form is answered once; customer care may then reply (see
 * {@link Backend#replyToBillFeedback}), and the customer says whether the reply settled it.
 * General and "bill not synced" feedback is stored with its photo, which is served back.
 */
final class Feedback {

    private final Backend backend;
    private final JsonArray questions;
    /** Bill feedback by "userId|billNumber|storeCode". */
    final Map<String, JsonObject> billFeedback = new LinkedHashMap<>();
    /** General and bill-sync feedback, oldest first. */
    final List<JsonObject> general = new ArrayList<>();
    /** Uploaded photos by id. */
    final Map<String, Upload> uploads = new HashMap<>();

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    Feedback(Backend backend, Data data) {
        this.backend = backend;
        this.questions = data.array("feedback_form.json");
        for (JsonElement e : data.array("feedback_history.json")) {
            JsonObject f = e.getAsJsonObject();
            Instant created = Instant.now().minusSeconds(86400L * Http.integer(f, "daysAgo", 0));
            f.remove("daysAgo");
            f.addProperty("createdAt", backend.stamp(created));
            f.addProperty("feedbackDate", backend.stamp(created));
            f.addProperty("updatedAt", backend.stamp(created));
            if (Http.bool(f, "feedbackStatus", false)) f.addProperty("closedDate", backend.stamp(created.plusSeconds(86400)));
            general.add(f);
        }
    }

    static String key(String userId, String billNumber, String storeCode) {
        return userId + "|" + billNumber + "|" + storeCode;
    }

    // ---- GET api/v1/feedback/form -------------------------------------------------------------

    Reply form(Request r) {
        String userId = str(r.user, "_id");
        String billNumber = String.valueOf(r.query("billNumber"));
        String storeCode = String.valueOf(r.query("storeCode"));
        if (backend.purchases.bill(userId, billNumber, storeCode) == null) {
            return Reply.error(404, "billNumber", "bill_not_found", "Bill not found", "We could not find this bill in your purchases.");
        }
        JsonObject given = billFeedback.get(key(userId, billNumber, storeCode));
        Map<String, String> answers = new HashMap<>();
        if (given != null) {
            for (JsonElement e : arr(given, "response")) {
                answers.put(str(e.getAsJsonObject(), "feedbackId"), str(e.getAsJsonObject(), "responseValue"));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("_id", str(q, "_id"));
            out.addProperty("type", str(q, "type"));
            out.addProperty("title", str(q, "title"));
            out.addProperty("responseValue", answers.getOrDefault(str(q, "_id"), ""));
            out.add("options", arr(q, "options").deepCopy());
            data.add(out);
        }
        JsonObject care = new JsonObject();
        care.addProperty("customercareStatus", given == null ? "" : str(given, "customercareStatus"));
        care.addProperty("feedbackReply", given == null ? "" : str(given, "feedbackReply"));
        care.addProperty("feedbackId", given == null ? "" : str(given, "id"));
        care.addProperty("custfollowupResponse", given == null ? "" : str(given, "custfollowupResponse"));
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("responseStatus", given != null);
        out.add("customercareResponse", care);
        return Reply.ok(out);
    }

    // ---- POST api/v1/feedback/bill ------------------------------------------------------------

    Reply postBill(Request r) {
        String userId = str(r.user, "_id");
        JsonObject d = obj(r.json(), "data");
        String billNumber = str(d, "billnumber");
        String storeCode = str(d, "storecode");
        if (d == null || backend.purchases.bill(userId, String.valueOf(billNumber), String.valueOf(storeCode)) == null) {
            return Reply.error(404, "billnumber", "bill_not_found", "Bill not found", "We could not find this bill in your purchases.");
        }
        String key = key(userId, billNumber, storeCode);
        if (billFeedback.containsKey(key)) {
            return Reply.error(409, "billnumber", "already_submitted", "Already submitted", "You have already given feedback on this bill.");
        }
        JsonArray response = arr(d, "response");
        if (response.size() == 0) {
            return Reply.error(422, "response", "no_answers", "No answers", "Please answer at least one question.");
        }
        for (JsonElement e : response) {
            String problem = check(e.getAsJsonObject());
            if (problem != null) return Reply.error(422, "response", "invalid_answer", "Invalid answer", problem);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", Http.objectId());
        stored.addProperty("userId", userId);
        stored.addProperty("billNumber", billNumber);
        stored.addProperty("storeCode", storeCode);
        stored.add("response", response.deepCopy());
        stored.addProperty("customercareStatus", "cust_feedback");
        stored.addProperty("feedbackReply", "");
        stored.addProperty("custfollowupResponse", "");
        stored.addProperty("createdAt", backend.stamp(Instant.now()));
        billFeedback.put(key, stored);
        return message("Thank you for your feedback. It helps us serve you better.");
    }

    /** Null when the answer fits its question, else what is wrong. */
    private String check(JsonObject answer) {
        JsonObject q = null;
        for (JsonElement e : questions) {
            if (str(e.getAsJsonObject(), "_id").equals(str(answer, "feedbackId"))) q = e.getAsJsonObject();
        }
        if (q == null) return "Unknown question.";
        String value = str(answer, "responseValue", "");
        switch (str(q, "type")) {
            case "s":
                try {
                    double v = Double.parseDouble(value);
                    return v >= 0 && v <= 5 ? null : "A rating is from 0 to 5.";
                } catch (NumberFormatException ex) {
                    return "A rating is from 0 to 5.";
                }
            case "o":
                for (JsonElement o : arr(q, "options")) {
                    if (str(o.getAsJsonObject(), "id").equals(value)) return null;
                }
                return "Unknown option.";
            case "b":
                return value.equals("true") || value.equals("false") ? null : "The answer is yes or no.";
            default:
                return null;
        }
    }

    /** Customer care answers a bill's feedback; the customer is then asked if that settled it. */
    boolean reply(String billNumber, String storeCode, String reply) {
        for (JsonObject f : billFeedback.values()) {
            if (str(f, "billNumber").equals(billNumber) && str(f, "storeCode").equals(storeCode)) {
                f.addProperty("customercareStatus", "cust_care_res");
                f.addProperty("feedbackReply", reply);
                return true;
            }
        }
        return false;
    }

    // ---- POST api/v1/feedback/customer-care ---------------------------------------------------

    Reply postCustomerCare(Request r) {
        JsonObject d = obj(r.json(), "data");
        JsonObject f = billFeedback.get(key(str(r.user, "_id"), str(d, "billnumber"), str(d, "storecode")));
        if (f == null) return Reply.error(404, "billnumber", "feedback_not_found", "Not found", "There is no feedback on this bill.");
        String value = str(d, "responseValue", "");
        if (!value.equals("cust_yes_res") && !value.equals("closed")) {
            return Reply.error(422, "responseValue", "invalid_answer", "Invalid answer", "The answer is yes or no.");
        }
        if (!"cust_care_res".equals(str(f, "customercareStatus"))) {
            return Reply.error(409, "responseValue", "not_awaiting_answer", "Nothing to answer", "Customer care has not replied to this feedback yet.");
        }
        f.addProperty("customercareStatus", value);
        f.addProperty("custfollowupResponse", value.equals("cust_yes_res") ? "yes" : "no");
        return message(value.equals("cust_yes_res")
                ? "Thank you. We are glad we could help."
                : "Thank you. We are sorry it did not help; customer care will call you.");
    }

    // ---- POST api/v1/feedback/general (multipart) ---------------------------------------------

    Reply postGeneral(Request r) {
        Map<String, Multipart.Part> parts = Multipart.parse(r.header("Content-Type"), r.body);
        if (parts == null) return Reply.error(400, "body", "invalid_request", "Invalid request", "The form data is missing.");
        String type = text(parts, "feedbackType");
        String phone = Accounts.normalize(text(parts, "phone"));
        String text = text(parts, "feedback").trim();
        Multipart.Part image = parts.get("image");
        if (!type.equals("general") && !type.equals("billsync")) {
            return Reply.error(422, "feedbackType", "invalid_type", "Invalid request", "Unknown feedback type.");
        }
        if (phone.length() < 7 || phone.length() > 15) {
            return Reply.error(422, "phone", "invalid_phone", "Invalid phone number", "Please enter a valid mobile number.");
        }
        if (text.isEmpty()) return Reply.error(422, "feedback", "empty_feedback", "Empty feedback", "Please write your feedback.");
        if (type.equals("billsync") && (image == null || image.data.length == 0)) {
            return Reply.error(422, "image", "image_required", "Photo required", "Please attach a photo of your bill.");
        }
        Instant now = Instant.now();
        JsonObject f = new JsonObject();
        f.addProperty("id", Http.objectId());
        f.addProperty("userId", str(r.user, "_id"));
        f.addProperty("type", type);
        f.addProperty("customerPhone", phone);
        f.addProperty("customerResponse", text);
        JsonArray images = new JsonArray();
        if (image != null && image.data.length > 0) {
            String id = Http.objectId();
            uploads.put(id, new Upload(isBlank(image.contentType) || image.contentType.equals("*/*") ? "image/jpeg" : image.contentType, image.data));
            String url = backend.baseUrl() + "/uploads/" + id;
            images.add(url);
            f.addProperty("image", url);
            f.addProperty("imageName", image.fileName);
            f.addProperty("imageSize", image.data.length);
        }
        f.add("customerResponseImage", images);
        f.addProperty("status", "open");
        f.addProperty("feedbackStatus", false);
        f.addProperty("createdAt", backend.stamp(now));
        f.addProperty("updatedAt", backend.stamp(now));
        f.addProperty("feedbackDate", backend.stamp(now));
        general.add(f);
        JsonObject msg = new JsonObject();
        msg.addProperty("message", type.equals("billsync")
                ? "Thank you. We will add the missing bill to your purchases shortly."
                : "Thank you. We have received your feedback.");
        JsonObject out = new JsonObject();
        out.add("data", msg);
        return Reply.ok(out);
    }

    private static String text(Map<String, Multipart.Part> parts, String name) {
        Multipart.Part p = parts.get(name);
        return p == null ? "" : p.text();
    }

    // ---- GET api/v1/feedback/history[/{id}] ---------------------------------------------------

    Reply history(Request r) {
        JsonArray data = new JsonArray();
        if (r.user != null) {
            for (int i = general.size() - 1; i >= 0; i--) {
                JsonObject f = general.get(i);
                if (!owns(r.user, f)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(f, "id"));
                row.addProperty("customerResponse", str(f, "customerResponse"));
                row.addProperty("feedbackDate", str(f, "feedbackDate"));
                data.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.ok(out);
    }

    Reply historyDetail(Request r) {
        String id = r.params.get("id");
        for (JsonObject f : general) {
            if (str(f, "id").equals(id) && owns(r.user, f)) {
                JsonObject d = f.deepCopy();
                d.remove("userId");
                d.remove("imageName");
                d.remove("imageSize");
                if (!d.has("billDate")) d.add("billDate", com.google.gson.JsonNull.INSTANCE);
                JsonArray data = new JsonArray();
                data.add(d);
                JsonObject out = new JsonObject();
                out.add("data", data);
                return Reply.ok(out);
            }
        }
        return Reply.error(404, "id", "feedback_not_found", "Not found", "This feedback was not found.");
    }

    /** The user's own feedback, and feedback sent as a guest from the user's phone number. */
    private static boolean owns(JsonObject user, JsonObject f) {
        if (user == null) return false;
        String owner = str(f, "userId");
        if (owner != null) return owner.equals(str(user, "_id"));
        return Accounts.normalize(str(user, "phoneNumber")).equals(str(f, "customerPhone"));
    }

    Reply upload(Request r) {
        Upload u = uploads.get(r.params.get("id"));
        if (u == null) return Reply.error(404, "id", "not_found", "Not found", "No such file.");
        return new Reply(200, u.contentType, u.data);
    }

    private static Reply message(String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("message", text);
        JsonObject out = new JsonObject();
        out.add("data", msg);
        return Reply.ok(out);
    }
}
