// Stand-in for the retailer's REST backend (not served here): reads the plain JSON data files beside it.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Loads the data files. Each is a JSON object whose "_comment" says what it holds (dropped on
 * load); a file of records keeps them in its one list. "${BASE}" in a file stands for the server's own address
 * (http://127.0.0.1:port), and a "link" given as {"type":..,"url":..} becomes the app-link URL
 * the app parses: BASE/link?type=..&url=.. (url encoded).
 */
final class Data {

    final Path dir;
    final String base;

    Data(Path dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    /** The data directory: the given one, the system property, or stubs/backend/data found from the working dir up. */
    static Path locate(Path given) {
        if (given != null) return given;
        String prop = System.getProperty("stub.backend.data");
        if (prop != null) return Paths.get(prop);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/backend/data");
            if (Files.isDirectory(candidate)) return candidate;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/backend/data not found; set -Dstub.backend.data=<dir>");
    }

    JsonElement load(String file) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
            JsonElement e = JsonParser.parseString(text.replace("${BASE}", base));
            if (e.isJsonObject()) e.getAsJsonObject().remove("_comment");
            return expandLinks(e);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read data file " + file, e);
        }
    }

    JsonObject object(String file) {
        return load(file).getAsJsonObject();
    }

    /** A file holding one list beside its "_comment". */
    JsonArray array(String file) {
        for (Map.Entry<String, JsonElement> e : object(file).entrySet()) {
            if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        }
        throw new IllegalStateException("data file " + file + " holds no list");
    }

    /** BASE/link?type=..&url=.. */
    String link(String type, String url) {
        StringBuilder sb = new StringBuilder(base).append("/link?type=").append(Http.urlEncode(type));
        if (url != null) sb.append("&url=").append(Http.urlEncode(url));
        return sb.toString();
    }

    private JsonElement expandLinks(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expandLinks(a.get(i)));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                JsonElement v = entry.getValue();
                if (entry.getKey().equals("link") && v.isJsonObject()) {
                    entry.setValue(Http.prim(link(Http.str(v.getAsJsonObject(), "type"), Http.str(v.getAsJsonObject(), "url"))));
                } else {
                    entry.setValue(expandLinks(v));
                }
            }
        }
        return e;
    }
}
