// Server stand-in for the app's backend (app/busa/api): the JDK's HTTP server on 127.0.0.1 with in-memory state (Store).
package standin.backend;

import app.busa.api.ServerConfig;
import app.payment.AesUtils;

import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the 48 paths of CallApi, FeedApi, OrderApi, ProfileApi, ServiceApi and UserApi in the
 * shape UsHttpBase reads: {"code":200,"msg":"ok","data":...}. The data of every /strong/ path (the
 * UsHttpBase&lt;String&gt; ones) is JSON encrypted as AesUtils.decryptJson reads it. Paths other than
 * login and login-opened need a valid X-Access-Token, else code 5001.
 */
public final class BackendServer {
    /** A handler computes the data of the answer, or throws ApiError for an error code. */
    interface Handler {
        Object handle(Req req) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        ApiError(UsErrorCodeEnum e) {
            this(e.getCode(), e.getDesc());
        }
    }

    /** A request as the handlers see it: query, JSON body and the signed-in user (or null). */
    static final class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Store.User me;
        String country;

        String str(String k) {
            String v = query.get(k);
            if (v == null && body.has(k) && !body.get(k).isJsonNull()) v = body.get(k).getAsString();
            return v == null ? "" : v;
        }

        long num(String k, long def) {
            String v = str(k);
            try {
                return v.isEmpty() ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String previousSetting;
    private final Boolean previousUseLocal;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = new Store(baseUrl(http.getAddress().getPort()));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        AccountRoutes.register(this, store);
        PeopleRoutes.register(this, store);
        FeedRoutes.register(this, store);
        CallRoutes.register(this, store);
        PayRoutes.register(this, store);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        previousSetting = System.getProperty("busa.local.server");
        previousUseLocal = ServerConfig.useLocalServer;
    }

    /** Binds 127.0.0.1 on a free port and points the app's local-server setting at it. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            System.setProperty("busa.local.server", s.baseUrl());
            ServerConfig.useLocalServer = Boolean.TRUE;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Stops the server and puts the setting and the app's switch back as they were. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (previousSetting == null) System.clearProperty("busa.local.server");
        else System.setProperty("busa.local.server", previousSetting);
        ServerConfig.useLocalServer = previousUseLocal;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl(port());
    }

    private static String baseUrl(int port) {
        return "http://127.0.0.1:" + port;
    }

    /** The state (accounts, tokens, calls, orders ...), for tests. Lock it while changing it. */
    public Store store() {
        return store;
    }

    void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    /** Marks a path as answered without a token. */
    void noToken(String path) {
        open.put(path, true);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(ex.getRequestMethod() + " " + path);
            if (h == null) {
                serveOther(ex, path);
                return;
            }
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (raw.length > 0) {
                JsonElement body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (body.isJsonObject()) req.body = body.getAsJsonObject();
            }
            req.country = ex.getRequestHeaders().getFirst("X-Country");
            Map<String, Object> answer;
            synchronized (store) {
                Long uid = store.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Access-Token")));
                req.me = uid == null ? null : store.user(uid);
                answer = answer(path, h, req);
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String path, Handler h, Req req) {
        try {
            if (req.me == null && !open.containsKey(path)) throw new ApiError(UsErrorCodeEnum.TOKEN_INVALID);
            Object data = h.handle(req);
            if (data != null && path.contains("/strong/")) data = encrypt(gson.toJson(data));
            return Json.obj("code", 200, "msg", "ok", "data", data);
        } catch (ApiError e) {
            return Json.obj("code", e.code, "msg", e.getMessage());
        }
    }

    /** The inverse of AesUtils.decryptJson: AES/ECB/PKCS5Padding with its key, then Base64. */
    static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AesUtils.getSecretKey().getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Web pages the app opens, placeholder media, and the object store the OSS client writes to. */
    private void serveOther(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (path.equals("/chat/terms-conditions") || path.equals("/chat/privacy-policy") || path.equals("/chat/pay")) {
            String title = path.substring(6).replace('-', ' ');
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Served by the server stand-in.</p></body></html>";
            send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/tump/busa/common/aliyun-oss/token")) {
            // Fixed credential strings and a fixed far-off expiry, whereas credentials from
            // Alibaba Cloud STS are issued per request and expire after a limited duration.
            String sts = gson.toJson(Json.obj("StatusCode", 200, "AccessKeyId", "STS.standin",
                    "AccessKeySecret", "standin", "SecurityToken", "standin", "Expiration", "2099-01-01T00:00:00Z"));
            send(ex, 200, "application/json", sts.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("PUT")) {
            // Any PUT path is kept as is and answered 200 with no body and no ETag header, unlike
            // OSS PutObject, which returns an ETag for the stored object.
            objects.put(path, ex.getRequestBody().readAllBytes());
            send(ex, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(path)) {
            // Stored bytes come back as application/octet-stream whatever type was uploaded,
            // whereas OSS serves an object with the Content-Type it was stored with.
            send(ex, 200, "application/octet-stream", objects.get(path));
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", PNG);
        } else {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
