// Stand-in for the app's vendor server (NetConst.NET_ROOT_URL): every endpoint of the app's
// UserService, HelpService, HttpService, PayService and UpdateService over HTTP on 127.0.0.1, each
// answer a BaseResponse computed from the in-memory StubState, plus the order QR images, the
// address-list file and the SOCKS5 server that api/speed/start and api/speed/all point at.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {

    /** The address-list file named by api/settings, served under files/. */
    static final String ADDRESS_FILE = "iplist.txt";
    /** Speed server ids: this server's SOCKS5 server, and an address where nothing listens. */
    static final int SOCKS_SERVER_ID = 1;
    static final int DEAD_SERVER_ID = 2;

    private final StubState state;
    private final Socks5Server socks;
    private final HttpServer http;
    private final ExecutorService pool;
    private final int deadPort;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<JsonObject, Object>> endpoints = new HashMap<>();

    private StubServer(int port) throws IOException {
        state = new StubState();
        socks = new Socks5Server(state::socksLoginOk);
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = probe.getLocalPort();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        routes();
        http.start();
    }

    /** Starts the HTTP server on 127.0.0.1:port (0 = a free port) and its SOCKS5 server. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** "http://127.0.0.1:PORT/", the base URL the app's Retrofit clients take. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int socksPort() {
        return socks.port();
    }

    public void stop() {
        http.stop(0);
        try {
            socks.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /**
     * Billing (tests only, never reachable over HTTP): marks the order paid and gives its account
     * that package, adding its days to expireTime. False if it was paid already.
     */
    public boolean markPaid(String tradeNo) {
        return state.markPaid(tradeNo);
    }

    /** Tests only: the account's paid time runs out now. */
    public void expire(String username) {
        state.expire(username);
    }

    /** Tests only: api/apk/upgrade offers this version code, forced or not, instead of upgrade.json's. */
    public void offerVersion(int versioncode, boolean forced) {
        StubState.Version v = state.versions.get(0);
        state.versions.set(0, new StubState.Version(v.packagename(), versioncode, v.versionname(), v.content(),
                v.downloadurl(), forced ? 1 : 0));
    }

    /** Tests only: while set, api/order/query answers only once this latch opens. */
    public volatile CountDownLatch orderQueryHold;

    public StubState.AccountInfo account(String username) {
        return state.find(username);
    }

    public List<StubState.Order> orders() {
        return state.orders();
    }

    /** What api/user/variety was told, in order. */
    public List<StubState.ServiceState> serviceStates() {
        return state.serviceStates();
    }

    /** The runs /api/user/speed received. */
    public List<StubState.UsageRun> usageRuns() {
        return state.usageRuns();
    }

    /** The reports api/speed/delaytime received. */
    public List<StubState.DelayReport> delayReports() {
        return state.delayReports();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        System.out.println("SOCKS5 127.0.0.1:" + server.socksPort());
    }

    // HTTP.

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/qrcode/") && path.endsWith(".png")) {
                StubState.Order order = state.order(path.substring(8, path.length() - 4));
                if (order == null) {
                    send(ex, 404, "text/plain", "no such order".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", qrPng(order.tradeNo()));
                }
                return;
            }
            if (method.equals("GET") && path.equals("/files/" + ADDRESS_FILE)) {
                send(ex, 200, "text/plain; charset=utf-8", addressList().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Function<JsonObject, Object> endpoint = endpoints.get(path);
            boolean get = method.equals("GET") && path.equals("/api/apk/upgrade");
            if (endpoint == null || !(get || method.equals("POST"))) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                JsonObject body = get ? query(ex.getRequestURI().getRawQuery()) : body(ex);
                Object data = endpoint.apply(body);
                reply.addProperty("code", 1);
                reply.addProperty("msg", "success");
                reply.add("data", gson.toJsonTree(data));
            } catch (StubState.ApiException e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                reply.addProperty("code", StubState.ERROR);
                reply.addProperty("msg", "Bad request: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange ex) {
        JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject query(String raw) {
        JsonObject o = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // Endpoints (paths as the app's Retrofit interfaces name them).

    private void routes() {
        endpoints.put("/api/user/registered", b -> userInfo(state.register(str(b, "username"),
                str(b, "password"), str(b, "deviceId"), str(b, "deviceInfo"))));
        endpoints.put("/api/user/login", b -> userInfo(state.login(str(b, "username"),
                str(b, "password"), str(b, "deviceId"), str(b, "deviceInfo"))));
        endpoints.put("/api/user/getInfo", b -> userInfo(state.account(str(b, "username"), str(b, "token"))));
        endpoints.put("/api/user/edit", b -> {
            // UserUpdatePwdRequest carries no account and no password, so there is nothing to change.
            throw new StubState.ApiException(StubState.PASSWORD_CHANGE, "No account or new password given");
        });
        endpoints.put("/api/user/logout", b -> {
            state.logout(str(b, "username"), str(b, "token"));
            return "Logged out";
        });
        endpoints.put("/api/user/forget", b -> "The service desk will reset the password of "
                + state.forget(str(b, "username"), str(b, "token")).name());
        endpoints.put("/api/user/autoStartUpload", b -> state.setAutoStart(str(b, "username"),
                str(b, "token"), b.has("autoStart") && b.get("autoStart").getAsBoolean()).autoStart() ? "on" : "off");
        endpoints.put("/api/settings", b -> map(
                "contact", map("qq", state.settings.contact()),
                "addrfile", baseUrl() + "files/" + ADDRESS_FILE));
        endpoints.put("/api/package/find", b -> {
            state.account(null, str(b, "token"));
            List<Object> list = new ArrayList<>();
            for (StubState.Category c : state.categories) {
                List<Object> packs = new ArrayList<>();
                for (StubState.Pack p : c.packages()) {
                    packs.add(map("package_id", p.id(), "name", p.name(), "price", p.price(), "duration", p.duration()));
                }
                list.add(map("meal_name", c.name(), "meal_describe", c.description(), "package", packs));
            }
            return list;
        });
        endpoints.put("/api/order/pay", b -> {
            List<Object> list = new ArrayList<>();
            for (StubState.Order o : state.createOrders(str(b, "token"), (int) num(b, "package_id"), strings(b, "pay_type"))) {
                list.add(map("out_trade_no", o.tradeNo(), "subject", o.subject(), "channel", o.channel(),
                        "qrcode_url", baseUrl() + "qrcode/" + o.tradeNo() + ".png"));
            }
            return list;
        });
        endpoints.put("/api/order/query", b -> {
            CountDownLatch hold = orderQueryHold;
            if (hold != null) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            List<Object> list = new ArrayList<>();
            for (StubState.Order o : state.queryOrders(str(b, "token"), strings(b, "orderIds"))) {
                list.add(map("out_trade_no", o.tradeNo(), "status", o.paid() ? 1 : 0));
            }
            return list;
        });
        endpoints.put("/api/speed/start", this::speedStart);
        endpoints.put("/api/speed/all", b -> List.of(
                map("id", SOCKS_SERVER_ID, "address", "127.0.0.1", "port", socksPort()),
                map("id", DEAD_SERVER_ID, "address", "127.0.0.1", "port", deadPort)));
        endpoints.put("/api/speed/delaytime", b -> {
            List<StubState.Delay> delays = new ArrayList<>();
            for (JsonObject d : objects(b, "list")) {
                JsonElement t = d.get("delay_time");
                delays.add(new StubState.Delay((int) num(d, "server_id"), str(d, "ip"), (int) num(d, "port"),
                        t == null || t.isJsonNull() ? null : t.getAsFloat()));
            }
            state.addDelayReport(new StubState.DelayReport(str(b, "device_id"), str(b, "username"), List.copyOf(delays)));
            return "Received " + delays.size() + " delays";
        });
        endpoints.put("/api/user/speed", b -> {
            List<StubState.UsageRun> runs = new ArrayList<>();
            for (JsonObject r : objects(b, "list")) {
                runs.add(new StubState.UsageRun(str(r, "deviceId"), str(r, "username"), num(r, "serverId"),
                        num(r, "startTime"), num(r, "endTime")));
            }
            state.addUsageRuns(runs);
            return "Received " + runs.size() + " runs";
        });
        endpoints.put("/api/user/variety", b -> {
            boolean start = b.has("isStart") && b.get("isStart").getAsBoolean();
            JsonElement server = b.get("serverId");
            state.addServiceState(str(b, "token"), new StubState.ServiceState(str(b, "username"),
                    server == null || server.isJsonNull() ? null : server.getAsLong(), start,
                    str(b, "deviceId"), str(b, "deviceInfo"), num(b, "pointTime")));
            return start ? "started" : "stopped";
        });
        endpoints.put("/api/apk/upgrade", b -> {
            String app = str(b, "packagename");
            StubState.Version newest = null;
            for (StubState.Version v : state.versions) {
                if ((app == null || app.equals(v.packagename())) && (newest == null || v.versioncode() > newest.versioncode())) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new StubState.ApiException(StubState.ERROR, "No version of " + app);
            }
            return map("versioncode", newest.versioncode(), "versionname", newest.versionname(),
                    "constraint", newest.constraint(), "content", newest.content(),
                    "downloadurl", baseUrl() + newest.downloadurl());
        });
    }

    private Map<String, Object> userInfo(StubState.AccountInfo a) {
        Map<String, Object> menu = new LinkedHashMap<>();
        state.settings.menu().forEach((entry, shown) -> menu.put(entry, map("isDisplay", shown)));
        return map("userId", a.userId(), "name", a.name(), "userToken", a.token(), "packageId", a.packageId(),
                "mealName", a.mealName(), "expireTime", a.expireTime(), "usercontrol", 0,
                "showAutoButton", 1, "autoKcpStart", a.autoStart() ? 1 : 0, "usermenu", menu);
    }

    /** The account as it stands, and for one with time left the SOCKS5 server with its login. */
    private Object speedStart(JsonObject b) {
        StubState.AccountInfo a = state.account(str(b, "username"), str(b, "token"));
        StubState.Category category = state.categoryOf(a.packageId());
        Map<String, Object> user = map("username", a.name(), "usercontrol", 0, "meal_id", a.packageId(),
                "meal_name", a.mealName(), "endTime", a.expireTime(), "user_id", a.userId(),
                "btn_status", 1, "is_autostart", a.autoStart() ? 1 : 0,
                "apps", category == null ? List.of() : category.apps());
        StubState.AccountInfo login = state.socksCredentials(a.name());
        if (login == null) {
            return map("user", user);
        }
        return map("user", user, "ss5", map("id", SOCKS_SERVER_ID, "address", "127.0.0.1", "port", socksPort(),
                "account", login.socksUser(), "password", login.socksPassword(), "dns", state.settings.dns(),
                "udpswitch", 0, "udpIp", "127.0.0.1", "udpPort", socksPort()));
    }

    /** The address-list file: one speed server a line, "address:port". */
    private String addressList() {
        return "127.0.0.1:" + socksPort() + "\n127.0.0.1:" + deadPort + "\n";
    }

    /** A QR-like PNG for the order: finder squares in three corners, modules from the trade number's hash. */
    static byte[] qrPng(String tradeNo) {
        // Twenty-five modules a side is the size of a version 2 QR code, and the four-module quiet
        // zone matches the standard. Unlike a real symbol, this one has no timing, alignment or
        // format modules and encodes no data, only the SHA-256 bits of the trade number, so a QR
        // reader cannot recover the trade number from it.
        int n = 25;
        int scale = 8;
        int quiet = 4;
        boolean[] bits = new boolean[n * n];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] h = sha.digest(tradeNo.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < bits.length; i++) {
                if (i > 0 && i % 256 == 0) {
                    h = sha.digest(h);
                }
                bits[i] = (h[(i % 256) / 8] >> (i % 8) & 1) == 1;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int size = (n + 2 * quiet) * scale;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x / scale - quiet;
                int my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && module(bits, n, mx, my);
                img.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static boolean module(boolean[] bits, int n, int x, int y) {
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        for (int[] c : corners) {
            int dx = x - c[0];
            int dy = y - c[1];
            if (dx >= -1 && dy >= -1 && dx <= 7 && dy <= 7) {
                if (dx < 0 || dy < 0 || dx > 6 || dy > 6) {
                    return false;
                }
                int ring = Math.min(Math.min(dx, dy), Math.min(6 - dx, 6 - dy));
                return ring != 1;
            }
        }
        return bits[y * n + x];
    }
}
