// Stand-in for the app's vendor server: the in-memory state behind its endpoints (accounts and
// tokens, the package catalogue, orders, SOCKS5 credentials, and what the app uploads).
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubState {

    public static final int ERROR = 0;
    public static final int NAME_TAKEN = 1401;
    public static final int NO_ACCOUNT = 1402;
    public static final int WRONG_PASSWORD = 1403;
    public static final int TOKEN_INVALID = 1404;
    public static final int PASSWORD_CHANGE = 1408;
    /** expireTime of an account whose package never ends. */
    public static final long PERMANENT = -2;

    /** A refusal: the reply's code and message. */
    public static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // Data files (resources/stubserver/*.json).
    public record App(String name, String packagename) {}
    public record Pack(int id, String name, String price, int duration) {}
    public record Category(String name, String description, List<App> apps, List<Pack> packages) {}
    record Catalogue(List<Category> categories) {}
    record Settings(String contact, String dns, String newAccountMeal, Map<String, Boolean> menu) {}
    record Version(String packagename, int versioncode, String versionname, String content,
                   String downloadurl, int constraint) {}
    record Versions(List<Version> versions) {}

    // Snapshots for the server and for tests.
    public record AccountInfo(String name, long userId, String token, int packageId, String mealName,
                              long expireTime, boolean autoStart, String socksUser, String socksPassword) {}
    public record Order(String tradeNo, String username, int packageId, String channel, String subject,
                        boolean paid) {}
    public record ServiceState(String username, Long serverId, boolean start, String deviceId,
                               String deviceInfo, long pointTime) {}
    public record UsageRun(String deviceId, String username, long serverId, long startTime, long endTime) {}
    public record Delay(int serverId, String ip, int port, Float delayTime) {}
    public record DelayReport(String deviceId, String username, List<Delay> delays) {}

    private static final class Account {
        final String name;
        final String password;
        final long userId;
        String token;
        String deviceId;
        String deviceInfo;
        int packageId;
        String mealName;
        long expireTime;
        boolean autoStart;
        String socksUser;
        String socksPassword;

        Account(String name, String password, long userId) {
            this.name = name;
            this.password = password;
            this.userId = userId;
        }

        AccountInfo info() {
            return new AccountInfo(name, userId, token, packageId, mealName, expireTime, autoStart,
                    socksUser, socksPassword);
        }
    }

    final List<Category> categories;
    final Settings settings;
    final List<Version> versions;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<ServiceState> serviceStates = new ArrayList<>();
    private final List<UsageRun> usageRuns = new ArrayList<>();
    private final List<DelayReport> delayReports = new ArrayList<>();
    private long nextUserId = 1001;
    private long nextOrder = 1;

    StubState() throws IOException {
        Gson gson = new Gson();
        categories = read(gson, "packages.json", Catalogue.class).categories();
        settings = read(gson, "settings.json", Settings.class);
        versions = read(gson, "upgrade.json", Versions.class).versions();
    }

    private static <T> T read(Gson gson, String name, Class<T> type) throws IOException {
        try (InputStream in = StubState.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                throw new IOException("missing data file stubserver/" + name);
            }
            // Gson reads leniently, so the files' leading comments are allowed.
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean hasTime(Account a) {
        return a.expireTime == PERMANENT || a.expireTime > now();
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // Accounts and tokens.

    synchronized AccountInfo register(String name, String password, String deviceId, String deviceInfo) {
        if (isEmpty(name) || isEmpty(password)) {
            throw new ApiException(ERROR, "Account name and password are required");
        }
        if (accounts.containsKey(name)) {
            throw new ApiException(NAME_TAKEN, "This account is already registered");
        }
        Account a = new Account(name, password, nextUserId++);
        a.mealName = settings.newAccountMeal();
        accounts.put(name, a);
        return signIn(a, deviceId, deviceInfo);
    }

    synchronized AccountInfo login(String name, String password, String deviceId, String deviceInfo) {
        Account a = name == null ? null : accounts.get(name);
        if (a == null) {
            throw new ApiException(NO_ACCOUNT, "This account does not exist");
        }
        if (!a.password.equals(password)) {
            throw new ApiException(WRONG_PASSWORD, "Wrong password");
        }
        return signIn(a, deviceId, deviceInfo);
    }

    /** A new token for the account; the one it had stops working. */
    private AccountInfo signIn(Account a, String deviceId, String deviceInfo) {
        if (a.token != null) {
            byToken.remove(a.token);
        }
        a.token = newSecret();
        a.deviceId = deviceId;
        a.deviceInfo = deviceInfo;
        byToken.put(a.token, a);
        return a.info();
    }

    /** The account holding this token (and of this name, when one is given), else 1404. */
    private Account byToken(String name, String token) {
        Account a = token == null ? null : byToken.get(token);
        if (a == null || (name != null && !name.equals(a.name))) {
            throw new ApiException(TOKEN_INVALID, "Your login is no longer valid, please log in again");
        }
        return a;
    }

    synchronized AccountInfo account(String name, String token) {
        return byToken(name, token).info();
    }

    synchronized void logout(String name, String token) {
        Account a = byToken(name, token);
        byToken.remove(a.token);
        a.token = null;
    }

    /** The password-reset request of an existing account (a token sent along must be valid). */
    synchronized AccountInfo forget(String name, String token) {
        if (token != null) {
            return account(name, token);
        }
        Account a = name == null ? null : accounts.get(name);
        if (a == null) {
            throw new ApiException(NO_ACCOUNT, "This account does not exist");
        }
        return a.info();
    }

    synchronized AccountInfo setAutoStart(String name, String token, boolean autoStart) {
        Account a = byToken(name, token);
        a.autoStart = autoStart;
        return a.info();
    }

    /** The SOCKS5 login of the account (made on first use); only for an account with time. */
    synchronized AccountInfo socksCredentials(String name) {
        Account a = accounts.get(name);
        if (a == null || !hasTime(a)) {
            return null;
        }
        if (a.socksUser == null) {
            a.socksUser = "u" + a.userId;
            a.socksPassword = newSecret();
        }
        return a.info();
    }

    synchronized boolean socksLoginOk(String user, String password) {
        for (Account a : accounts.values()) {
            if (user.equals(a.socksUser)) {
                return a.socksPassword.equals(password) && hasTime(a);
            }
        }
        return false;
    }

    // Catalogue and orders.

    Category categoryOf(int packageId) {
        for (Category c : categories) {
            for (Pack p : c.packages()) {
                if (p.id() == packageId) {
                    return c;
                }
            }
        }
        return null;
    }

    Pack pack(int packageId) {
        Category c = categoryOf(packageId);
        return c == null ? null : c.packages().stream().filter(p -> p.id() == packageId).findFirst().get();
    }

    synchronized List<Order> createOrders(String token, int packageId, List<String> channels) {
        Account a = byToken(null, token);
        Pack p = pack(packageId);
        if (p == null) {
            throw new ApiException(ERROR, "No such package");
        }
        if (channels == null || channels.isEmpty()) {
            throw new ApiException(ERROR, "No pay channel given");
        }
        String subject = categoryOf(packageId).name() + " - " + p.name();
        List<Order> made = new ArrayList<>();
        for (String channel : channels) {
            Order o = new Order(String.format("%d%05d", now(), nextOrder++), a.name, packageId, channel,
                    subject, false);
            orders.put(o.tradeNo(), o);
            made.add(o);
        }
        return made;
    }

    synchronized List<Order> queryOrders(String token, List<String> tradeNos) {
        Account a = byToken(null, token);
        List<Order> found = new ArrayList<>();
        for (String no : tradeNos == null ? List.<String>of() : tradeNos) {
            Order o = orders.get(no);
            if (o == null || !o.username().equals(a.name)) {
                throw new ApiException(ERROR, "No such order: " + no);
            }
            found.add(o);
        }
        return found;
    }

    synchronized Order order(String tradeNo) {
        return orders.get(tradeNo);
    }

    synchronized List<Order> orders() {
        return List.copyOf(orders.values());
    }

    /**
     * Billing: marks the order paid and gives its account the package, adding the package's days
     * to what time it has left (from now when none is left). False if it was already paid.
     */
    synchronized boolean markPaid(String tradeNo) {
        Order o = orders.get(tradeNo);
        if (o == null) {
            throw new IllegalArgumentException("No such order: " + tradeNo);
        }
        if (o.paid()) {
            return false;
        }
        orders.put(tradeNo, new Order(o.tradeNo(), o.username(), o.packageId(), o.channel(), o.subject(), true));
        Account a = accounts.get(o.username());
        a.packageId = o.packageId();
        a.mealName = categoryOf(o.packageId()).name();
        if (a.expireTime != PERMANENT) {
            a.expireTime = Math.max(a.expireTime, now()) + pack(o.packageId()).duration() * 86400L;
        }
        return true;
    }

    /** Ends the account's paid time now (its package stays). */
    synchronized void expire(String name) {
        Account a = accounts.get(name);
        if (a == null) {
            throw new IllegalArgumentException("No such account: " + name);
        }
        a.expireTime = now() - 1;
    }

    synchronized AccountInfo find(String name) {
        Account a = accounts.get(name);
        return a == null ? null : a.info();
    }

    // What the app uploads.

    synchronized void addServiceState(String token, ServiceState state) {
        byToken(state.username(), token);
        serviceStates.add(state);
    }

    synchronized void addUsageRuns(List<UsageRun> runs) {
        usageRuns.addAll(runs);
    }

    synchronized void addDelayReport(DelayReport report) {
        delayReports.add(report);
    }

    synchronized List<ServiceState> serviceStates() {
        return List.copyOf(serviceStates);
    }

    synchronized List<UsageRun> usageRuns() {
        return List.copyOf(usageRuns);
    }

    synchronized List<DelayReport> delayReports() {
        return List.copyOf(delayReports);
    }
}
