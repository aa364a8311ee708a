// Test-side backend replacement: a JDK-only HTTP (80) / HTTPS (443) server on 127.0.0.1 that routes on the path.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One handler serves both ports. Routes are registered by path: a key ending in "*" matches every
 * path starting with the part before it (longest key wins, {@link Call#rest} holds what follows),
 * any other key matches the exact path. On start, every class {@code stub.server.*Routes} found
 * beside this one gets its {@code public static void register()} called, so each area adds its
 * endpoints in its own class. Files are read from {@code stubs/server} (property {@code stub.dir}),
 * relative to the project base directory.
 */
public final class StubServer {

    /** One endpoint. */
    public interface Route {
        void serve(Call call) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    private static volatile boolean failing;
    private static boolean started;

    private StubServer() {
    }

    /** Starts both ports once; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            // The app's HTTPS check defers to the platform's trust store: the tests' platform trusts this server's certificate.
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", new File(dir(), "keystore.p12").getAbsolutePath());
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            }
            registerAreas();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = StubServer::handle;
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(pool);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(pool);
            // Started from a daemon thread, the servers' dispatcher threads are daemons too.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** Adds or replaces a route (see the class comment for the key forms). */
    public static void route(String key, Route route) {
        ROUTES.put(key, route);
    }

    /** While on, every route answers {"success":false,"errorCode":"1000"}. */
    public static void failAll(boolean on) {
        failing = on;
    }

    /** A data file under stubs/server/data as UTF-8 text. */
    public static String data(String name) throws IOException {
        return new String(dataBytes(name), "UTF-8");
    }

    public static byte[] dataBytes(String name) throws IOException {
        return Files.readAllBytes(new File(dir(), "data/" + name).toPath());
    }

    /** The reply every parser reads: success, errorCode, then the given payload members (may be empty). */
    public static String ok(String payload) {
        return "{\"success\":true,\"errorCode\":\"\"" + (payload.isEmpty() ? "" : "," + payload) + "}";
    }

    public static String fail(String errorCode) {
        return "{\"success\":false,\"errorCode\":" + q(errorCode) + "}";
    }

    /** A JSON string literal. */
    public static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** Parses a=1&b=x%20y (query string or form body), URL-decoded as UTF-8; the first value of a name wins. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keeps the raw text of a malformed escape
            }
            if (!k.isEmpty() && !m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** One request and its reply. */
    public static final class Call {
        public final String method;
        public final String path;
        /** For a prefix route, the part of the path after the prefix; otherwise "". */
        public final String rest;
        public final Map<String, String> params;
        /** The request body as UTF-8 text ("" when empty). */
        public final String body;
        private final HttpExchange exchange;

        Call(HttpExchange ex, String rest, String body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.rest = rest;
            this.params = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public void json(String json) throws IOException {
            bytes("application/json; charset=utf-8", json.getBytes("UTF-8"));
        }

        public void bytes(String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }

        public void status(int code) throws IOException {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = ROUTES.get(path);
            String rest = "";
            if (route == null) {
                String best = null;
                for (String key : ROUTES.keySet()) {
                    String prefix = key.substring(0, key.length() - 1);
                    if (key.endsWith("*") && path.startsWith(prefix)
                            && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                if (best != null) {
                    route = ROUTES.get(best + "*");
                    rest = path.substring(best.length());
                }
            }
            Call call = new Call(ex, rest, new String(readAll(ex.getRequestBody()), "UTF-8"));
            if (route == null) {
                call.status(404);
            } else if (failing) {
                call.json(fail("1000"));
            } else {
                route.serve(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) {
                ex.sendResponseHeaders(500, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static File dir() {
        return new File(System.getProperty("stub.dir", "stubs/server"));
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(dir(), "keystore.p12"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Calls register() on each stub.server.*Routes class compiled beside this one. */
    private static void registerAreas() throws Exception {
        File classes = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = classes.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith("Routes.class") && !name.contains("$")) {
                Class<?> c = Class.forName("stub.server." + name.substring(0, name.length() - 6));
                c.getMethod("register").invoke(null);
            }
        }
    }
}
