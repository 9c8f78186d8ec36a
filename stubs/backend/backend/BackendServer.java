package backend;

// Backend stand-in for the app's API host, media host and live-viewer socket.io host, on
// 127.0.0.1. HTTP (JDK com.sun.net.httpserver):
//   POST /v2/auth/login            form email+password -> {token, expires_in} (plain JSON)
//   POST /v2/mobile/<ep>, /v2/dev/<ep>
//        AndroidNetworking form or multipart field "data" (JSON text; multipart also "image"),
//        header "Authorization: bearer <token>" -> 401 when missing or expired (the app renews
//        it and repeats); the reply is the plain JSON object.
//        Retrofit: query "data", no form body -> no token check (that client never renews);
//        the reply is wrapped as {"eData": "<JSON text>"}, except tv-guide (plain).
//        overlay {user_id} -> the lock-screen overlay's content (OverlayService caches it):
//        data.body[0].trending (most viewed episodes), data.body[1].channels (live channels).
//   GET  /live/... and /app/...    HLS playlists and segments (see Media)
//   GET  /images/...               placeholder art and uploaded profile pictures
// socket.io (netty-socketio, Engine.IO v3, as socket.io-client 1.0.0 speaks): namespace
// "/<channel or episode slug>", event "counter" {"count": clients in that namespace}, sent to
// the namespace whenever a client joins or leaves.
// State lives in the instance only (no statics), so two class loaders can each run one.
//
// Start from the project root:
//   mvn -q test-compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test -Dexec.args="9191 8002"

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final SocketIOServer io;
    private final ScheduledExecutorService counter;
    private final Api api;
    private final Media media;
    private final Catalog catalog;
    private final String baseUrl;
    private final String socketUrl;
    private volatile boolean log;
    private volatile int mediaAnswer;

    /** Starts on the given ports of 127.0.0.1 (0 = any free port), with the seed in stubs/backend. */
    public static BackendServer start(int port) throws IOException {
        return start(port, 0);
    }

    public static BackendServer start(int port, int socketPort) throws IOException {
        return new BackendServer(port, socketPort, home());
    }

    private BackendServer(int port, int socketPort, Path dir) throws IOException {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        catalog = new Catalog(dir.resolve("seed.json"));
        media = new Media(catalog, dir.resolve("media"));

        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(catalog, baseUrl);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);

        if (socketPort == 0) {
            try (ServerSocket probe = new ServerSocket(0, 0, host)) {
                socketPort = probe.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true); // the tests start it again on the same port
        io = new SocketIOServer(config);
        counter = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "backend-counter");
            t.setDaemon(true);
            return t;
        });
        for (JsonObject c : catalog.channels) {
            addNamespace(Catalog.str(c, "slug"));
        }
        for (JsonObject e : catalog.episodes) {
            addNamespace(Catalog.str(e, "slug"));
        }
        socketUrl = "http://127.0.0.1:" + socketPort + "/";

        http.start();
        try {
            io.start();
        } catch (RuntimeException e) {
            http.stop(0);
            pool.shutdownNow();
            counter.shutdownNow();
            throw e;
        }
    }

    /** The value for FrontEngine.API_BASE_URL (-Dbackend.url), e.g. "http://127.0.0.1:9191/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The value for FrontEngine.SOCKET_URL (-Dsocket.url). */
    public String socketUrl() {
        return socketUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        counter.shutdownNow();
        io.stop();
    }

    /** Whether the next Easypaisa otp-transaction is paid (false, i.e. unpaid, until set). */
    public void setPaymentAnswer(boolean paid) {
        api.setPaymentAnswer(paid);
    }

    /** Answers every media request with this HTTP code (e.g. 403: not available in the viewer's country); 0 = serve. */
    public void setMediaAnswer(int code) {
        mediaAnswer = code;
    }

    /** Home's data asks for the masthead with this ad tag from now on (the seed asks for none). */
    public void setMastHead(String adTag) {
        JsonObject config = catalog.seed.getAsJsonObject("app_config");
        config.addProperty("mast_head_url", adTag);
        config.addProperty("is_mast", true);
    }

    /** Makes every token issued so far expired, so the next form call gets 401. */
    public void expireTokens() {
        api.expireTokens();
    }

    /** expires_in of tokens issued from now on (the app needs more than 600). */
    public void setTokenLifetime(long seconds) {
        api.setTokenLifetime(seconds);
    }

    /** Opens a viewer-count namespace "/<slug>" beyond the seed's channel and episode slugs. */
    public void addNamespace(String slug) {
        String name = "/" + slug;
        if (io.getNamespace(name) != null) {
            return;
        }
        SocketIONamespace ns = io.addNamespace(name);
        ns.addConnectListener(client -> sendCount(ns));
        ns.addDisconnectListener(client -> sendCount(ns));
    }

    /** Clients now connected to "/<slug>". */
    public int viewers(String slug) {
        SocketIONamespace ns = io.getNamespace("/" + slug);
        return ns == null ? 0 : ns.getAllClients().size();
    }

    /**
     * Sends the count a moment later: the connect listener runs before the namespace's connect
     * packet goes out, and socket.io-client 1.0.0 hands an event that arrives before that packet
     * to its listener with the event name as the first argument.
     */
    private void sendCount(SocketIONamespace ns) {
        counter.schedule(() -> ns.getBroadcastOperations().sendEvent("counter",
                Collections.singletonMap("count", ns.getAllClients().size())), 150, TimeUnit.MILLISECONDS);
    }

    /** stubs/backend: -Dbackend.dir, else found from the working directory upwards. */
    private static Path home() {
        String set = System.getProperty("backend.dir");
        if (set != null && !set.isEmpty()) {
            return Paths.get(set);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("backend");
            if (Files.isRegularFile(candidate.resolve("seed.json"))) {
                return candidate;
            }
            if (Files.isRegularFile(dir.resolve("seed.json")) && Files.isDirectory(dir.resolve("media"))) {
                return dir;
            }
        }
        throw new IllegalStateException("stubs/backend/seed.json not found; run from the project or set -Dbackend.dir");
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private static final class Request {
        final Map<String, String> fields = new HashMap<>();
        Api.Upload upload;
        boolean form;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/v2/auth/login")) {
                login(ex, read(ex));
            } else if (path.startsWith("/v2/mobile/") || path.startsWith("/v2/dev/")) {
                endpoint(ex, path.substring(path.indexOf('/', 4) + 1), read(ex));
            } else if (path.startsWith("/live/") || path.startsWith("/app/")) {
                Object[] m = media.get(path.substring(path.indexOf('/', 1) + 1));
                if (mediaAnswer != 0) {
                    sendJson(ex, mediaAnswer, message("Media refused"));
                } else if (m == null) {
                    sendJson(ex, 404, message("No such media"));
                } else {
                    send(ex, 200, (String) m[0], (byte[]) m[1]);
                }
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] picture = api.picture(name);
                if (picture != null) {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture);
                } else {
                    send(ex, 200, "image/png", media.placeholderImage());
                }
            } else {
                sendJson(ex, 404, message("Not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, message("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex, Request r) throws IOException {
        JsonObject token = api.login(r.fields.get("email"), r.fields.get("password"));
        if (token == null) {
            sendJson(ex, 401, message("Invalid email or password"));
        } else {
            sendJson(ex, 200, token);
        }
    }

    private void endpoint(HttpExchange ex, String ep, Request r) throws IOException {
        if (r.form && !ep.equals("check_user_by_number")
                && !api.tokenValid(ex.getRequestHeaders().getFirst("Authorization"))) {
            JsonObject body = message("Token is missing or expired");
            body.addProperty("code", 401);
            sendJson(ex, 401, body);
            return;
        }
        String raw = r.fields.get("data");
        JsonObject data;
        try {
            JsonElement parsed = raw == null || raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
            data = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            JsonObject body = message("data is not a JSON object");
            body.addProperty("code", 400);
            sendJson(ex, 400, body);
            return;
        }
        Api.Reply reply = api.call(ep, data, r.upload);
        JsonObject body = reply.body;
        if (!r.form && reply.code / 100 == 2 && !ep.equals("tv-guide")) {
            body = new JsonObject();
            body.addProperty("eData", reply.body.toString());
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ep + (r.form ? " form " : " query ") + data + " -> " + reply.code);
        }
        sendJson(ex, reply.code, body);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", text);
        return o;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            r.form = true;
            parseQuery(new String(body, StandardCharsets.UTF_8), r.fields);
        } else if (lower.startsWith("multipart/form-data")) {
            r.form = true;
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher file = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    if (name.group(1).equals("image")) {
                        r.upload = new Api.Upload(file.group(1), content);
                    }
                } else {
                    r.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** args: [http port, default 9191] [socket.io port, default 8002]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9191;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8002;
        BackendServer server = start(port, socketPort);
        server.log = true;
        System.out.println("Backend stand-in: " + server.baseUrl() + "  socket.io: " + server.socketUrl());
        System.out.println("Run the app with -Dbackend.url=" + server.baseUrl() + " -Dsocket.url=" + server.socketUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
