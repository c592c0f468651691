/*
 * Answers the app's outside-service calls from local tables and the shared in-memory store instead
 * of the real services: loadTables fills the store once, and each handler then reads it, with the
 * SDK and payment handlers also recording what they receive.
 */
package standin;

import static standin.StandInServer.obj;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer.Raw;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.Place;
import standin.Store.Topic;

/**
 * The outside APIs the app calls: Google's geocode and place autocomplete (answered from the place
 * table stubs/places.tsv), the push SDK's API (config, report, device, geofences, register), the
 * web translate (word table stubs/translations.tsv), the payment token service, the web pages the store holds and the
 * app's About page (stubs/aboutm.html).
 */
final class OutsideApi {

    private static final Store S = StandInServer.store();

    /** Topic categories: id, name, screen the home category opens, tags. */
    private static final String[][] TOPICS = {
            {"1", "Food", "Search", "food,restaurant,cafe,streetfood"},
            {"2", "Shopping", "Search", "shopping,sale,fashion,electronics"},
            {"3", "Civic", "Search", "traffic,water,power,roads"},
            {"4", "Health", "Search", "health,fitness,yoga,doctor"},
            {"5", "Pets", "Search", "pets,dogs,cats,adoption"},
            {"6", "Deals", "Deals", "deals,offers"},
            {"7", "Events", "Events", "events,music,sports"}};

    private OutsideApi() {
    }

    /** Loads the place and translation tables and the topics. */
    static void loadTables(Store store) {
        for (String[] t : TOPICS) {
            Topic topic = new Topic();
            topic.id = Integer.parseInt(t[0]);
            topic.name = t[1];
            topic.screen = t[2];
            topic.tags.addAll(List.of(t[3].split(",")));
            store.topics.add(topic);
        }
        for (String[] c : table("places.tsv")) {
            if (c.length >= 8) {
                Place p = new Place();
                p.name = c[0];
                p.locality = c[1];
                p.district = c[2];
                p.state = c[3];
                p.country = c[4];
                p.postalCode = c[5];
                p.lat = Double.parseDouble(c[6]);
                p.lng = Double.parseDouble(c[7]);
                store.places.add(p);
            }
        }
        for (String[] c : table("translations.tsv")) {
            if (c.length >= 4) store.translations.put(c[0] + ":" + c[1] + ":" + c[2].toLowerCase(Locale.ROOT), c[3]);
        }
        store.sdkConfig.putAll(obj("app_enabled", true, "sdk_enabled", true, "in_app_enabled", true,
                "background_sync_interval", 3600000L, "periodic_flush_enabled", true, "periodic_flush_time", 60,
                "user_attribute_caching_time", 86400000L, "blocked_unique_id_regex", new ArrayList<>()));
    }

    /** A data file in stubs/ (folder: system property standin.data, else stubs/ up from the working folder). */
    private static File data(String name) {
        File f = new File(System.getProperty("standin.data", "stubs"), name).getAbsoluteFile();
        for (File dir = f.getParentFile().getParentFile(); !f.isFile() && dir != null; dir = dir.getParentFile()) {
            f = new File(dir, "stubs/" + name);
        }
        return f;
    }

    /** Rows of a tab-separated table in stubs/. */
    private static List<String[]> table(String name) {
        File f = data(name);
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.isBlank()) rows.add(line.split("\t"));
            }
        } catch (Exception e) {
            System.err.println("StandInServer: no table " + name + " (" + e + ")");
        }
        return rows;
    }

    /** Web translate (translate_a/single): word by word from stubs/translations.tsv, in its [[[text, source]]] shape. */
    static Object translate(Req r) {
        // The real web translate works on whole sentences and reports the detected language third
        // in its reply; here each word and each run of whitespace is looked up alone, unknown
        // words come back unchanged, and with sl=auto the last entry matching any source language
        // wins while the reply still names auto as the source.
        String sl = r.p("sl"), tl = r.p("tl"), q = r.p("q");
        StringBuilder out = new StringBuilder();
        for (String w : q.split("(?<=\\s)|(?=\\s)")) {
            String t = S.translations.get(sl + ":" + tl + ":" + w.toLowerCase(Locale.ROOT));
            if (t == null && sl.equals("auto")) {
                for (Map.Entry<String, String> e : S.translations.entrySet()) {
                    if (e.getKey().endsWith(":" + tl + ":" + w.toLowerCase(Locale.ROOT))) t = e.getValue();
                }
            }
            out.append(t == null ? w : t);
        }
        return List.of(List.of(List.of(out.toString(), q)), new Raw("null"), sl);
    }

    private static Map<String, Object> result(Place p) {
        List<Object> parts = new ArrayList<>();
        parts.add(obj("long_name", p.name, "short_name", p.name, "types", List.of("sublocality", "political")));
        parts.add(obj("long_name", p.locality, "short_name", p.locality, "types", List.of("locality", "political")));
        parts.add(obj("long_name", p.district, "short_name", p.district, "types", List.of("administrative_area_level_2", "political")));
        parts.add(obj("long_name", p.state, "short_name", p.state, "types", List.of("administrative_area_level_1", "political")));
        parts.add(obj("long_name", p.country, "short_name", p.country, "types", List.of("country", "political")));
        parts.add(obj("long_name", p.postalCode, "short_name", p.postalCode, "types", List.of("postal_code")));
        // place_id is the place's position in the loaded table, not a Google place ID, so it means
        // nothing to the real Places API.
        return obj("address_components", parts, "formatted_address", address(p),
                "geometry", obj("location", obj("lat", p.lat, "lng", p.lng)), "place_id", "place-" + S.places.indexOf(p));
    }

    private static String address(Place p) {
        return p.name + ", " + p.locality + ", " + p.state + " " + p.postalCode + ", " + p.country;
    }

    /** Reverse geocode (latlng: the nearest place) or geocode (address: places whose words match). */
    static Object geocode(Req r) {
        // Unlike Google's geocode, no API key is checked and only the loaded place table is
        // searched; a reverse lookup gives at most the one nearest place, and none when it is 50
        // km or more away, where Google returns several results at different levels.
        List<Place> found = new ArrayList<>();
        if (r.has("latlng")) {
            String[] ll = r.p("latlng").split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            S.places.stream().min(Comparator.comparingDouble(p -> Store.km(lat, lng, p.lat, p.lng)))
                    .filter(p -> Store.km(lat, lng, p.lat, p.lng) < 50).ifPresent(found::add);
        } else {
            String q = r.p("address").toLowerCase(Locale.ROOT);
            for (Place p : S.places) {
                if (!q.isEmpty() && score(p, q) > 0) found.add(p);
            }
            found.sort(Comparator.comparingInt(p -> -score(p, q)));
        }
        List<Object> results = new ArrayList<>();
        for (Place p : found) results.add(result(p));
        return obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static int score(Place p, String q) {
        int s = 0;
        for (String w : q.split("[\\s,]+")) {
            if (w.length() > 1 && address(p).toLowerCase(Locale.ROOT).contains(w)) s++;
        }
        if (address(p).toLowerCase(Locale.ROOT).startsWith(q)) s += 10;
        return s;
    }

    /** Place autocomplete: places whose name or locality starts with the input, nearest to location first. */
    static Object places(Req r) {
        // Unlike Google's autocomplete, no key or session token is needed and location sets the
        // sort order, nearest first, rather than biasing the results; a missing location sorts by
        // distance from 0,0.
        String input = r.p("input").toLowerCase(Locale.ROOT).trim();
        String[] ll = r.p("location").split(",");
        double lat = ll.length == 2 ? Double.parseDouble(ll[0]) : 0, lng = ll.length == 2 ? Double.parseDouble(ll[1]) : 0;
        List<Place> found = new ArrayList<>();
        for (Place p : S.places) {
            String name = p.name.toLowerCase(Locale.ROOT), city = p.locality.toLowerCase(Locale.ROOT);
            if (!input.isEmpty() && (name.startsWith(input) || city.startsWith(input) || name.contains(" " + input))) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> Store.km(lat, lng, p.lat, p.lng)));
        List<Object> out = new ArrayList<>();
        for (Place p : found) {
            out.add(obj("description", address(p), "place_id", "place-" + S.places.indexOf(p),
                    "structured_formatting", obj("main_text", p.name, "secondary_text", p.locality + ", " + p.state + ", " + p.country)));
        }
        return obj("predictions", out, "status", out.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /**
     * The push SDK's API: keeps every request, and the events of a report and the body of a geofence hit
     * (an encrypted body read as a plain one); config, geofences and the rest answer as the SDK parses.
     */
    static Object sdk(Req r) throws Exception {
        String path = r.path, body = plain(r);
        S.sdkRequests.add(path + " " + r.body);
        if (path.startsWith("/v2/sdk/report/") || path.equals("/integration/send_report_add_call")) {
            S.sdkEvents.addAll(objects(body, "viewsInfo"));
        }
        if (path.equals("/v1/geoFenceHit")) S.geofenceHits.add(body);
        if (path.startsWith("/v2/sdk/config/")) return S.sdkConfig;
        if (path.startsWith("/v2/sdk/device/") || path.equals("/integration/register_device")) {
            String pushId = AccountApi.field(body, "push_id");
            if (!pushId.isEmpty()) S.sdkPushIds.put(AccountApi.field(body, "unique_id"), pushId);
        }
        if (path.equals("/integration/unregister_device")) S.sdkPushIds.remove(AccountApi.field(body, "unique_id"));
        if (path.equals("/v1/geoFences")) {
            List<Object> fences = new ArrayList<>();
            for (String f : S.geofences) fences.add(new Raw(f));
            return obj("result", "OK", "fencesInfo", fences);
        }
        return obj("result", "OK", "status", "success");
    }

    /**
     * An SDK request's JSON body. With encryption on (header MOE-PAYLOAD-ENC-KEY-TYPE) it came as {"data": base64(IV +
     * AES/CBC/PKCS7(body))}, under the SDK's default key or ("app") the key the config handed out.
     */
    private static String plain(Req r) throws Exception {
        String type = r.headers.getFirst("MOE-PAYLOAD-ENC-KEY-TYPE"), data = AccountApi.field(r.body, "data");
        if (type == null || data.isEmpty()) return r.body;
        String key = "app".equals(type) ? String.valueOf(S.sdkConfig.get("encryption_key")) : com.moengage.core.Constants.DEFAULT_ENCRYPTION_KEY;
        byte[] sealed = Base64.getMimeDecoder().decode(data.replace("\\n", "\n").replace("\\/", "/"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(sealed, 0, 16));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
    }

    /** The JSON objects in the array under key in a JSON text (strings and nested objects skipped over). */
    private static List<String> objects(String json, String key) {
        List<String> out = new ArrayList<>();
        int at = json.indexOf("\"" + key + "\""), from = at < 0 ? -1 : json.indexOf('[', at);
        if (from < 0) return out;
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = from + 1; i < json.length(); i++) {
            char c = json.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                out.add(json.substring(start, i + 1));
            } else if (c == ']' && depth == 0) {
                break;
            }
        }
        return out;
    }

    /** Payment token service (GET /create, header env). */
    static Object payment(Req r) {
        String env = r.headers.getFirst("env");
        if (env == null || env.isEmpty()) return obj("error", "env header missing");
        String tx = "TX" + S.nextId();
        S.payments.add(tx + " " + env + " " + r.host);
        return obj("access_token", Store.token(), "transaction_id", tx, "env", env);
    }

    /** A web page the store holds at this path, with its title, description and image as a crawler reads them; the About page (stubs/aboutm.html); else 404. */
    static Object page(Req r) throws Exception {
        Store.Page p = S.pages.get(r.path);
        if (p == null && r.path.equals("/api/aboutm.html")) return Reply.of(200, "text/html; charset=utf-8", Files.readString(data("aboutm.html").toPath()));
        if (p == null) return Reply.of(404, "text/html; charset=utf-8", "<html><head><title>Not found</title></head></html>");
        return Reply.of(200, "text/html; charset=utf-8", "<html><head><title>" + html(p.title) + "</title>"
                + "<meta name=\"description\" content=\"" + html(p.description) + "\">"
                + (p.image.isEmpty() ? "" : "<meta property=\"og:image\" content=\"" + html(p.image) + "\">")
                + "</head><body><h1>" + html(p.title) + "</h1><p>" + html(p.description) + "</p></body></html>");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
