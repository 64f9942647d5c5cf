// Stand-in for the app's backend server (not available): a local HTTP server on 127.0.0.1 doing the work in memory.
// Speaks the app's envelope {errCode, errMsg, data} and its AES-GCM body wrapping (see ApiEncryptionInterceptor).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    public static final int AUTH_EXPIRED = 20101;
    public static final int BAD_REQUEST = 1001;

    /** Business error; becomes an envelope with errCode != 0. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One endpoint: returns the envelope's data (JsonElement, any Gson-serialisable object, a {@link Bare}, or null). */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** A reply sent as it is, without the envelope. */
    public record Bare(JsonElement body) {}

    public record Part(String name, String filename, String contentType, byte[] data) {}

    /** One request, with the body already unwrapped when it came encrypted. */
    public final class Req {
        public final String path;
        public final HttpExchange exchange;
        public final byte[] body;
        public final JsonElement json;

        Req(String path, HttpExchange exchange, byte[] body, JsonElement json) {
            this.path = path;
            this.exchange = exchange;
            this.body = body;
            this.json = json;
        }

        public BackendStore store() {
            return store;
        }

        public JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /**
         * The app's field names are hidden literals (blank), so JsonBodies/Parameter bodies arrive as {"": lastValue}:
         * this returns the value of the only member, or null when there is not exactly one.
         */
        public JsonElement sole() {
            JsonObject o = obj();
            return o.size() == 1 ? o.entrySet().iterator().next().getValue() : null;
        }

        /**
         * Token from the headers: the header names are hidden literals too, so any header value that is a live token.
         * The app drops a header whose hidden name is blank, so a request without one belongs to the latest live session.
         */
        public String token() {
            for (List<String> values : exchange.getRequestHeaders().values()) {
                for (String v : values) {
                    if (store.userByToken(v) != null) return v;
                }
            }
            return store.latestLiveToken();
        }

        public BackendStore.User user() throws ApiError {
            String t = token();
            if (t == null) throw new ApiError(AUTH_EXPIRED, "登录已过期");
            return store.userByToken(t);
        }

        public List<Part> parts() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            return m != null && m.find() ? parseMultipart(body, m.group(1)) : List.of();
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final BackendStore store = new BackendStore();
    private volatile String aesKey;
    private HttpServer server;
    private ExecutorService executor;

    /** @param aesKey the key the app encrypts with (AppRequestMeta.chatApiAesKey), or null for plain bodies only */
    public BackendServer(String aesKey) {
        this.aesKey = aesKey;
        CoreHandlers.install(this);
        AccountHandlers.install(this);
        MeetingHandlers.install(this);
        RewardsHandlers.install(this);
        MineHandlers.install(this);
        WalletHandlers.install(this);
        SocialHandlers.install(this);
        ContactHandlers.install(this);
    }

    public BackendStore store() {
        return store;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    /** Registers a handler for a path relative to the API root, e.g. "user/current". */
    public BackendServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** @param port 0 for an ephemeral port */
    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the API root and the root of uploaded objects. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                BackendStore.StoredObject o = store.object(path);
                if (o == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, o.contentType(), o.data());
                return;
            }
            Handler h = handlers.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonElement json = parseJson(raw);
            String wrapField = null;
            if (json != null && json.isJsonObject() && json.getAsJsonObject().size() == 1 && aesKey != null) {
                Map.Entry<String, JsonElement> e = json.getAsJsonObject().entrySet().iterator().next();
                byte[] plain = e.getValue().isJsonPrimitive() ? decrypt(e.getValue().getAsString()) : null;
                if (plain != null) {
                    wrapField = e.getKey();
                    raw = plain;
                    json = parseJson(plain);
                }
            }
            JsonElement reply;
            try {
                Object data;
                synchronized (store) {
                    data = h.handle(new Req(path, ex, raw, json));
                }
                reply = data instanceof Bare b ? b.body() : envelope(0, "", toJson(data));
            } catch (ApiError e) {
                reply = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                // The app's ImResponseParser reads the code under its hidden (blank) key name.
                reply.getAsJsonObject().addProperty("", e.code);
            }
            String text = GSON.toJson(reply);
            if (wrapField != null) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty(wrapField, encrypt(text.getBytes(StandardCharsets.UTF_8)));
                text = GSON.toJson(wrapped);
            }
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * {errCode, errMsg, data}; object data is also copied to the top level, because the app's ImResponseParser looks
     * its keys up under hidden (blank) names, misses them, and then decodes the whole body as the data type.
     */
    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject env = new JsonObject();
        if (data.isJsonObject()) data.getAsJsonObject().entrySet().forEach(e -> env.add(e.getKey(), e.getValue()));
        env.addProperty("errCode", code);
        env.addProperty("errMsg", msg);
        env.add("data", data);
        return env;
    }

    static JsonElement toJson(Object data) {
        return data instanceof JsonElement j ? j.deepCopy() : GSON.toJsonTree(data);
    }

    private static JsonElement parseJson(byte[] raw) {
        try {
            return raw.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // Wire format of ApiCrypto: Base64(nonce[12] || ciphertext || tag[16]), AES/GCM/NoPadding, key = UTF-8 bytes.
    private byte[] decrypt(String encoded) {
        try {
            byte[] packed = Base64.getDecoder().decode(encoded);
            if (packed.length < 12 + 16) return null;
            return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(packed, 12)).doFinal(packed, 12, packed.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    private String encrypt(byte[] plain) {
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            byte[] ct = cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(plain);
            byte[] out = Arrays.copyOf(nonce, 12 + ct.length);
            System.arraycopy(ct, 0, out, 12, ct.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode, byte[] nonce) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, nonce));
        return c;
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(header(head, "[;\\s]name=\"([^\"]*)\""), header(head, "filename=\"([^\"]*)\""),
                    header(head, "(?im)^content-type:\\s*(.+)$"), Arrays.copyOfRange(body, headEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Start command: java backend.BackendServer [port] [aesKey] */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 1 ? args[1] : null);
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }
}
