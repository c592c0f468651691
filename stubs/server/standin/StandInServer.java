package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server and the outside APIs it calls (Google geocode and places,
 * the push SDK's API): one JDK HttpServer on 127.0.0.1 port 80 and one HttpsServer on port 443
 * (keystore from system property test.tls.keystore, PKCS12, password changeit). The app's hosts
 * reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file). Requests are routed by path:
 * the app's endpoints by their last path segment (the same name on several hosts means the same
 * call), the outside APIs by their path prefix. Every answer comes from the Store.
 */
public final class StandInServer {

    /** One endpoint: returns a Map/List (sent as JSON) or a Reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw reply: status, content type and bytes (or a file). */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        File file;

        static Reply of(int status, String type, String text) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    /** JSON text kept as it is inside a reply. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    /** The session check failed: answered with messageId -1. */
    static final class NoSession extends Exception {
    }

    /** A file part of a multipart request, saved under the store's folder. */
    static final class Part {
        String field, fileName, url;
        File file;
    }

    static final String FILES_URL = "https://app.example/files/";
    private static final String STOP_PATH = "/standin/stop";

    private static final Store STORE = new Store();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    /** Connections the listeners have handed to the executor and not yet answered (TLS handshake included). */
    private static final AtomicInteger BUSY = new AtomicInteger();

    static {
        AccountApi.register(ROUTES);
        PostApi.register(ROUTES);
        MarketApi.register(ROUTES);
        OutsideApi.loadTables(STORE);
    }

    private StandInServer() {
    }

    public static Store store() {
        return STORE;
    }

    /**
     * Starts both listeners once; later calls do nothing. Each Robolectric sandbox loads its own copy
     * of these classes: a copy that finds the ports taken asks the running copy to stop and takes over.
     */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                listen();
                return;
            } catch (java.net.BindException e) {
                if (attempt == 50) throw new IllegalStateException("StandInServer: ports are taken", e);
                if (attempt == 0) handOver();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static void handOver() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                    + Integer.getInteger("standin.http.port", 80) + STOP_PATH).openConnection(java.net.Proxy.NO_PROXY);
            c.getResponseCode();
            c.disconnect();
        } catch (Exception ignored) {
        }
    }

    private static void listen() throws java.net.BindException {
        try {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("standin.http.port", 80)), 50);
            plain.createContext("/", StandInServer::exchange);
            plain.setExecutor(StandInServer::serve);
            plain.start();
            http = plain;
            String keystore = System.getProperty("test.tls.keystore", "target/test-tls/server.p12");
            if (new File(keystore).isFile()) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore)) {
                    ks.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                        Integer.getInteger("standin.https.port", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StandInServer::exchange);
                https.setExecutor(StandInServer::serve);
                https.start();
            } else {
                System.err.println("StandInServer: no keystore at " + keystore + ", HTTPS is off");
            }
        } catch (java.net.BindException e) {
            stop();
            throw e;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("StandInServer could not start", e);
        }
    }

    private static void serve(Runnable connection) {
        BUSY.incrementAndGet();
        try {
            executor.execute(() -> {
                try {
                    connection.run();
                } finally {
                    BUSY.decrementAndGet();
                }
            });
        } catch (RuntimeException e) { // stopped while handing on
            BUSY.decrementAndGet();
            throw e;
        }
    }

    /** True while no request is being received or answered. */
    public static boolean idle() {
        return BUSY.get() == 0;
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
        https = null;
        executor = null;
    }

    // ---- request handling

    private static void exchange(HttpExchange ex) {
        try {
            Object out;
            try {
                Req r = Req.parse(ex);
                synchronized (STORE) {
                    out = route(r);
                }
            } catch (NoSession e) {
                out = obj("messageId", -1, "messageString", "Session expired");
            }
            Reply reply = out instanceof Reply ? (Reply) out : Reply.of(200, "application/json; charset=utf-8", json(out));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.file != null) {
                ex.sendResponseHeaders(reply.status, reply.file.length());
                try (OutputStream os = ex.getResponseBody()) {
                    Files.copy(reply.file.toPath(), os);
                }
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.body);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] b = ("{\"messageId\":0,\"messageString\":" + quote(String.valueOf(t)) + "}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
        if (ex.getRequestURI().getPath().equals(STOP_PATH) && ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            new Thread(StandInServer::stop).start();
        }
    }

    private static Object route(Req r) throws Exception {
        String path = r.path;
        if (path.equals(STOP_PATH) && (r.host.equals("127.0.0.1") || r.host.equals("localhost"))) {
            return Reply.of(200, "text/plain", "stopping");
        }
        if (path.startsWith("/v2/sdk/") || path.startsWith("/v1/geoFence") || path.startsWith("/integration/")) {
            return OutsideApi.sdk(r);
        }
        if (path.contains("/maps/api/geocode/")) return OutsideApi.geocode(r);
        if (path.contains("/maps/api/place/")) return OutsideApi.places(r);
        if (path.equals("/translate_a/single")) return OutsideApi.translate(r);
        if (path.equals("/create")) return OutsideApi.payment(r);
        if (path.endsWith(".html") || STORE.pages.containsKey(path)) return OutsideApi.page(r);
        int hls = path.indexOf("/hls/");
        if (path.startsWith("/files/") || hls >= 0) {
            File f = new File(STORE.dir, path.startsWith("/files/") ? path.substring(7) : path.substring(hls + 1));
            if (!f.isFile() || !f.getCanonicalPath().startsWith(STORE.dir.getCanonicalPath())) {
                return Reply.of(404, "text/plain", "Not found");
            }
            Reply reply = new Reply();
            reply.file = f;
            String n = f.getName().toLowerCase(Locale.ROOT);
            reply.type = n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png" : n.endsWith(".m3u8")
                    ? "application/vnd.apple.mpegurl" : "image/jpeg";
            return reply;
        }
        Handler h = ROUTES.get(r.name);
        if (h == null) {
            return Reply.of(404, "application/json", "{\"messageId\":0,\"messageString\":\"No endpoint " + r.name + "\"}");
        }
        String canned = STORE.nextReply.remove(r.name);
        if (canned != null) {
            return Reply.of(200, "application/json; charset=utf-8", canned);
        }
        // A request that names a signed-in user must carry that user's current session.
        String uid = r.p("user_id");
        if (r.has("session_id") && !uid.isEmpty() && !uid.equals("-1") && !uid.equals("-11")) {
            r.user = STORE.users.get(r.i("user_id", 0));
            if (r.user == null || r.user.deactivated || !r.user.session.equals(r.p("session_id"))) {
                throw new NoSession();
            }
        }
        return h.handle(r);
    }

    /** One request: its path, last path segment, parameters (query, form or multipart) and file parts. */
    static final class Req {
        String method, host, path, name, body = "";
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        com.sun.net.httpserver.Headers headers;
        Store.User user;

        static Req parse(HttpExchange ex) throws Exception {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.headers = ex.getRequestHeaders();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            r.path = ex.getRequestURI().getRawPath();
            String seg = r.path.substring(r.path.lastIndexOf('/') + 1);
            r.name = URLDecoder.decode(seg, "UTF-8").trim();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                r.body = new String(body, StandardCharsets.UTF_8);
                if (type == null || type.contains("x-www-form-urlencoded")) {
                    r.form(r.body);
                }
            }
            return r;
        }

        private void form(String text) throws Exception {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void multipart(byte[] b, String boundary) throws Exception {
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, first, 0);
            while (pos >= 0) {
                int start = pos + first.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                start += 2;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(b, delim, headEnd + 4);
                if (next < 0) break;
                byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, next);
                String field = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
                String fileName = head.matches("(?is).*filename=\"[^\"]*\".*")
                        ? head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1") : null;
                if (fileName == null) {
                    params.computeIfAbsent(field, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                } else if (data.length > 0) {
                    Part p = new Part();
                    p.field = field;
                    p.fileName = fileName;
                    String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    p.file = new File(STORE.dir, STORE.nextId() + "_" + (safe.isEmpty() ? "file" : safe));
                    Files.write(p.file.toPath(), data);
                    p.url = FILES_URL + p.file.getName();
                    parts.add(p);
                }
                pos = next + 2;
            }
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? new ArrayList<>() : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        /** The signed-in user (session checked), or NoSession. */
        Store.User me() throws NoSession {
            if (user == null) throw new NoSession();
            return user;
        }

        int meId() {
            return user == null ? -1 : user.id;
        }

        List<Part> files(String field) {
            List<Part> out = new ArrayList<>();
            for (Part p : parts) {
                if (field == null || p.field.equals(field) || p.field.equals(field + "[]")) out.add(p);
            }
            return out;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String message) {
        return obj("messageId", 1, "messageString", message);
    }

    static Map<String, Object> fail(String message) {
        return obj("messageId", 0, "messageString", message);
    }

    static Map<String, Object> list(List<?> resultSet) {
        Map<String, Object> m = ok(resultSet.isEmpty() ? "No results found" : "Success");
        m.put("resultSet", resultSet);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Raw) {
            sb.append(((Raw) o).json);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(quote(String.valueOf(e.getKey()))).append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, e);
            }
            sb.append(']');
        } else if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            sb.append(Double.isFinite(d) ? String.valueOf(d) : "0");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append(quote(o.toString()));
        }
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

}
