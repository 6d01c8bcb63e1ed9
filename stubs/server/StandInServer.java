// Stand-in for the app's servers (service, archive, update, cloud-share hosts): loopback only, in-memory state + files under a data dir.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the actions the app posts (RestApiClient / HttpClient: JSON body, or query for GET, signed with
 * HMAC-SHA256 over the sorted "k=v&..." params, keyed by the user's session token). Replies are never signed:
 * there is no private key, so the app's verifySignedJson refuses them, as it must.
 */
public final class StandInServer {
    public static final class User {
        public int id;
        public String phone = "", countryCode = "", email = "", name = "", country = "", deviceId = "";
        public String token = "", damonId = "";
        String passwordHash = "", salt = "";
        public int coin;
        public long data, dataFlash;
        public final Set<String> groups = new LinkedHashSet<>();
        public final Set<Integer> addedArchives = new LinkedHashSet<>();
        public final Map<String, Integer> playCount = new LinkedHashMap<>();
        public final List<String> activationCodes = new ArrayList<>();
        File avatar;
    }

    public static final class Game {
        public String serial, gameCode, title, label = "n", releaseDate = "";
        public long fileSize;
        /** rominfo fields after the serial: "titleScore|rating|ratingCount|score|region|flags", or null. */
        public String romInfo;
    }

    public static final class Order {
        public String outTradeNo, channel, payType, sku, price, currency;
        public int userId;
        public boolean paid;
        public long time;
    }

    public static final class Archive {
        public int archiveId, authorId, showIndex, downloadTimes;
        public String name = "", desc = "", serial = "", crc = "", platform = "", md5 = "", md5b = "", fileName = "";
        public String shareCode = "", time = "";
        public long fileSize;
        public File file, cover;
        public final Map<Integer, Integer> likes = new HashMap<>();
        public final Map<Integer, Float> scores = new HashMap<>();
    }

    public static final class Upload {
        public String path, fileName;
        public Map<String, String> fields;
        public File file;
    }

    static final class Update {
        int versionCode;
        String versionName = "", contentCn = "", contentEn = "", md5 = "";
        boolean force, silent;
        File apk;
    }

    static final class Share {
        String code, name, pin, content, folderId;
        int userId;
    }

    /** A shared game folder; games by resId, each "resId|resKey|gameName|gameType|iconUrl". */
    public static final class Folder {
        public String id, name = "", icons = "";
        public int ownerId;
        public boolean shared;
        public final Map<Integer, String> games = new LinkedHashMap<>();
    }

    static final class Code {
        String id, code;
        int usedBy = -1;
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final String SHARE_BASE = "http://cloud-a.example/emucloud/";
    private final SecureRandom random = new SecureRandom();
    private final File dataDir;
    private HttpServer http;
    private String url;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final Map<String, String> emuSettings = new HashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> products = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Archive> archives = new LinkedHashMap<>();
    private final Map<String, String[]> archiveTokens = new HashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Folder> folders = new LinkedHashMap<>();
    /** Every game entry seen in a folder, by resId: cloudfoldercreate names games by resId only. */
    private final Map<Integer, String> resources = new LinkedHashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> resetPasswords = new HashMap<>();
    private final Map<String, File> files = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Map<String, String>> stats = new ArrayList<>();
    private Update update;
    private int nextUser = 1, nextArchive = 1, nextOrder = 1, nextCode = 1, nextFolder = 1;

    private StandInServer(File dataDir) {
        this.dataDir = dataDir;
        config.put("adTimeout", "5000|3000|3000|5000|5000|5000|5000|5000");
        config.put("adMatrix", "|||||||||||"); // twelve empty places: no ads
        config.put("featureSwitch", "{\"enabled\":1}"); // a JSON object in the reply
        config.put("metaDataVersion", "0");
        config.put("fetchExpired", "0");
        config.put("accountChanged", "0");
        config.put("cacheTimeoutDays", "30");
        config.put("gdtSplashAdInterEnable", "0");
        config.put("trafficReward", "104857600");
        config.put("flashQuotaReward", "1");
    }

    public static StandInServer start(File dataDir) throws IOException {
        // Each start begins with empty maps and ids counting from 1; files an earlier run left
        // under dataDir are not read back, and new ones with the same names overwrite them.
        StandInServer s = new StandInServer(dataDir);
        for (String d : new String[]{"archives", "apk", "files", "uploads", "avatars"}) {
            new File(dataDir, d).mkdirs();
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        InetSocketAddress a = s.http.getAddress();
        String host = a.getAddress().getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        s.url = "http://" + host + ":" + a.getPort() + "/";
        return s;
    }

    /** Base URL with a trailing slash, e.g. for System.setProperty("damonps2.server", server.url()). */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- test hooks

    public synchronized String lastSmsCode(String phone) {
        String[] c = sms.get(phone);
        return c == null ? null : c[0];
    }

    public synchronized String lastResetPassword(String email) {
        return resetPasswords.get(email);
    }

    public synchronized int addEmailUser(String email, String password) {
        User u = newUser();
        u.email = email;
        setPassword(u, password);
        return u.id;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized Game addGame(String serial, String gameCode, String title, long fileSize) {
        Game g = new Game();
        g.serial = serial;
        g.gameCode = gameCode;
        g.title = title;
        g.fileSize = fileSize;
        games.put(serial, g);
        return g;
    }

    /** Values are the app's "scaled by ten" numbers, e.g. rating 45 = 4.5. The game must have been added. */
    public synchronized void putRomInfo(String serial, int titleScore, int rating, int ratingCount, int score, int region, int flags) {
        games.get(serial).romInfo = titleScore + "|" + rating + "|" + ratingCount + "|" + score + "|" + region + "|" + flags;
    }

    /** A folder of games, each "resId|resKey|gameName|gameType|iconUrl" (resKey: a putFile name). Returns its id. */
    public synchronized String addFolder(int ownerId, String name, List<String> games) {
        Folder f = newFolder(ownerId, name);
        for (String g : games) {
            int resId = Integer.parseInt(g.split("\\|")[0]);
            resources.put(resId, g);
            f.games.put(resId, g);
        }
        return f.id;
    }

    public synchronized Folder folder(String id) {
        return folders.get(id);
    }

    public synchronized void putEmuSetting(String serial, String setting) {
        emuSettings.put(serial, setting);
    }

    public synchronized void putRemoteConfig(String key, String value) {
        config.put(key, value);
    }

    /**
     * value as the app reads it from "products": "price|US$price|currency", e.g. "1.99|US$1.99|USD" (the catalog shows the
     * part before the first bar, the pay requests send the second and third). The key is the product's sku.
     */
    public synchronized void putProduct(String key, String value) {
        products.put(key, value);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The only way an order becomes paid. Credits coins (pay types 91/92/93) once. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = users.get(o.userId);
        if (u != null) {
            if ("91".equals(o.payType)) u.coin += 200;
            if ("92".equals(o.payType)) u.coin += 500;
            if ("93".equals(o.payType)) u.coin += 1000;
        }
        return true;
    }

    /** A donation (pay type 60) paid outside the app, as by another user's device. */
    public synchronized void addPaidDonation(int userId, String price, String currency) {
        Order o = new Order();
        o.outTradeNo = "SO" + (nextOrder++) + "x" + Integer.toHexString(random.nextInt(0x10000));
        o.channel = "paypal";
        o.payType = o.sku = "60";
        o.price = price;
        o.currency = currency;
        o.userId = userId;
        o.time = System.currentTimeMillis();
        o.paid = true;
        orders.put(o.outTradeNo, o);
    }

    /** Adds an unused activation code; returns its code id. */
    public synchronized String addActivationCode(String code) {
        Code c = new Code();
        c.id = String.valueOf(nextCode++);
        c.code = code;
        codes.put(code, c);
        return c.id;
    }

    public synchronized void putUpdate(int versionCode, byte[] apkBytes) throws IOException {
        setUpdate(versionCode, String.valueOf(versionCode), "", "", false, apkBytes);
    }

    /** A file served at GET /{name}, e.g. "subs4_7.db". */
    public synchronized void putFile(String name, byte[] bytes) throws IOException {
        File f = new File(new File(dataDir, "files"), safeName(name));
        Files.write(f.toPath(), bytes);
        files.put(name, f);
    }

    public synchronized void putAvatar(int userId, byte[] bytes) throws IOException {
        File f = new File(new File(dataDir, "avatars"), userId + ".img");
        Files.write(f.toPath(), bytes);
        users.get(userId).avatar = f;
    }

    /** An archive the author has uploaded (kept as archive-upload keeps one sent without an md5) and shared; returns its share URL. */
    public synchronized String addSharedArchive(int authorId, String serial, String crc, byte[] bytes) throws IOException {
        Archive a = new Archive();
        a.archiveId = nextArchive++;
        a.authorId = authorId;
        a.serial = serial;
        a.crc = crc;
        a.fileName = serial + "." + crc + ".zip";
        a.file = new File(new File(dataDir, "archives"), a.archiveId + ".zip");
        Files.write(a.file.toPath(), bytes);
        a.fileSize = bytes.length;
        a.md5 = a.md5b = md5(bytes);
        a.shareCode = newToken().substring(0, 12);
        archives.put(a.archiveId, a);
        return shareUrl(a);
    }

    public synchronized List<Archive> archives() {
        return new ArrayList<>(archives.values());
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<Map<String, String>> stats() {
        return new ArrayList<>(stats);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String[] seg = path.split("/");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> parts = new LinkedHashMap<>();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.startsWith("multipart/")) {
                multipart(ctype, body, p, parts);
            } else if (body.length > 0 && (body[0] == '{' || ctype.contains("json"))) {
                Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        if (e.getValue() != null) p.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } else if (body.length > 0) {
                parts.put("", body);
            }
            synchronized (this) {
                r = dispatch(ex.getRequestMethod(), seg, p, parts);
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only a 200 GET reply that is not JSON honours Range; a header with several ranges,
            // such as bytes=0-9,20-29, does not match the pattern in ranged, so the whole body
            // goes back with 200, which HTTP allows a server to do.
            if (range != null && r.status == 200 && "GET".equals(ex.getRequestMethod()) && !r.type.startsWith("application/json")) {
                r = ranged(r, range.trim(), ex);
            }
        } catch (Exception e) {
            // Any exception in parsing or dispatch, such as bad JSON or a failed file write,
            // becomes a 500 reply whose body is the message as a JSON string, so the connection
            // still gets an answer.
            r = text(500, "DamonPS2: server error " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply dispatch(String method, String[] seg, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        String action = seg[0];
        if ("GET".equals(method)) {
            if (files.containsKey(action)) return file(files.get(action), "application/octet-stream");
            if ("apk".equals(action) && update != null && seg.length > 1 && seg[1].equals(update.md5 + ".apk")) {
                return file(update.apk, "application/vnd.android.package-archive");
            }
            if ("avatar".equals(action) && seg.length > 1) {
                User u = users.get(toInt(seg[1], -1));
                return u == null || u.avatar == null ? text(404, "DamonPS2: no avatar") : file(u.avatar, "image/jpeg");
            }
            if ("archive-cover".equals(action) && seg.length > 1) {
                Archive a = archives.get(toInt(seg[1], -1));
                return a == null || a.cover == null ? text(404, "DamonPS2: no cover") : file(a.cover, "image/jpeg");
            }
        }
        String lower = action.toLowerCase(Locale.ROOT);
        if (lower.contains("licen") || lower.contains("lvl") || lower.contains("signature")) {
            // Licence / signature verification: always refused.
            return json(403, map("status", "fail", "result", "unlicensed"));
        }
        switch (action) {
            case "sendcode": return sendCode(p);
            case "login": return relogin(p);
            case "logindevice": return loginDevice(p);
            case "loginphone":
            case "account_verify_phone": return loginPhone(p);
            case "loginemail": return loginEmail(p);
            case "loginemailreset": return resetEmail(p);
            case "loginemailregister": return registerEmail(p);
            case "loginemailchangepasswd": return changePassword(p);
            case "modifyphone": return modifyPhone(p);
            case "account_bind_unique": return bind(p);
            case "user_detail": return userDetail(p);
            case "account_username_update": return rename(p);
            case "remove_device_active": return removeDevice(p);
            case "qunqu": return joinGroup(p);
            case "getconfig": return remoteConfig();
            case "appupdate":
            case "update": return checkUpdate(p);
            case "appupdatemes": return uploadUpdate(p, parts);
            case "products": return json(200, new LinkedHashMap<String, Object>(products));
            case "stats": return stats(p);
            case "cloudget":
            case "cloudsearch": return cloudGet(p);
            case "romjudge": return romJudge(p);
            case "cloudfoldercreate": return folderCreate(p);
            case "cloudfolderupdate": return folderUpdate(p);
            case "cloudfoldershare": return folderShare(p);
            case "cloudfolderget": return folderGet(p);
            case "cloudgetdata": return cloudGetData(p);
            case "rominfo": return romInfo(p);
            case "coin": return coin(p);
            case "traffic": return traffic(p);
            case "paygoogle":
            case "alipay":
            case "weixinpay":
            case "paypal":
            case "brivetor":
            case "qrpay": return createOrder(action, p);
            case "googlepayquery":
            case "alipayquery":
            case "weixinpayquery":
            case "qrpayquery":
            case "payssionquery":
            case "paypaltransaction": return queryOrder(p);
            case "contributerank": return contributeRank(p);
            case "mycontribute": return myContribute(p);
            case "verify_activation_code": return verifyCode(p);
            case "use_activation_code": return useCode(p);
            case "cloudqrshare": return qrShare(p);
            case "cloudqrscan": return qrScan(p);
            case "archive-request": return archiveRequest(p);
            case "archive-upload": return archiveUpload(p, parts);
            case "archive-download": return archiveDownload(p);
            case "archive-delete": return archiveDelete(p);
            case "archive-detail": return archiveDetail(p);
            case "archive-commend": return archiveCommend(p);
            case "archive-add": return archiveAdd(p);
            case "archive-recommenddel": return archiveRecommendDel(p);
            case "archive-update": return archiveUpdate(p);
            case "archive-share": return archiveShare(p);
            default: return text(404, "DamonPS2: unknown action " + action);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Reply sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) return text(400, "DamonPS2: missing phone");
        String code = String.format("%06d", random.nextInt(1000000));
        // No text message is sent: the six-digit code is only kept here, valid for ten minutes
        // from now, and a test reads it back through lastSmsCode.
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L)});
        return json(200, map("status", "ok"));
    }

    /** A valid code is used up by this check. */
    private boolean takeSms(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        sms.remove(phone);
        return true;
    }

    private Reply relogin(Map<String, String> p) {
        User u = users.get(toInt(p.get("id"), -1));
        if (u == null) return text(401, "DamonPS2: Can't find user");
        if (!signed(p, u.token)) return json(200, map("status", "out: DamonPS2: this account signed in on another device"));
        return json(200, userJson(u));
    }

    private Reply loginDevice(Map<String, String> p) {
        String device = p.getOrDefault("newDeviceID", p.getOrDefault("deviceID", ""));
        if (device.isEmpty()) return text(400, "DamonPS2: missing device id");
        for (User u : users.values()) {
            if (device.equals(u.deviceId) && u.phone.isEmpty() && u.email.isEmpty()) {
                if (u.token.isEmpty()) u.token = newToken();
                return json(200, userJson(u));
            }
        }
        User u = newUser();
        u.deviceId = device;
        u.country = p.getOrDefault("country", "");
        u.token = newToken();
        return json(200, userJson(u));
    }

    private Reply loginPhone(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) return text(400, "DamonPS2: missing phone");
        if (!takeSms(phone, p.getOrDefault("code", ""))) return text(401, "DamonPS2: wrong or expired verification code");
        User u = byPhone(phone);
        if (u == null) {
            User current = users.get(toInt(p.get("currentUserID"), -1));
            u = current != null && current.phone.isEmpty() && current.email.isEmpty() ? current : newUser();
            u.phone = phone;
            u.countryCode = p.getOrDefault("countrycode", "86");
            u.country = p.getOrDefault("country", u.country);
        }
        u.token = newToken();
        return json(200, userJson(u));
    }

    private Reply loginEmail(Map<String, String> p) {
        User u = byEmail(p.getOrDefault("email", ""));
        if (u == null || !u.passwordHash.equals(hash(u.salt, p.getOrDefault("passwd", "")))) {
            return text(401, "DamonPS2: wrong email or password");
        }
        u.token = newToken();
        return json(200, userJson(u));
    }

    private Reply registerEmail(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), pw = p.getOrDefault("passwd", "");
        if (!email.contains("@")) return text(401, "DamonPS2: invalid email");
        if (byEmail(email) != null) return text(401, "DamonPS2: email already registered");
        if (pw.length() < 6) return text(401, "DamonPS2: password too short");
        User current = users.get(toInt(p.get("currentUserID"), -1));
        User u = current != null && current.phone.isEmpty() && current.email.isEmpty() ? current : newUser();
        u.email = email;
        setPassword(u, pw);
        u.token = newToken();
        return json(200, userJson(u));
    }

    private Reply changePassword(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        if (!u.email.equalsIgnoreCase(p.getOrDefault("email", "")) || !u.passwordHash.equals(hash(u.salt, p.getOrDefault("passwd", "")))) {
            return json(200, map("status", "fail", "content", "DamonPS2: wrong email or password"));
        }
        String pw = p.getOrDefault("newPasswd", "");
        if (pw.length() < 6) return json(200, map("status", "fail", "content", "DamonPS2: password too short"));
        setPassword(u, pw);
        return json(200, map("status", "ok"));
    }

    private Reply resetEmail(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        User u = byEmail(email);
        if (u == null) return json(200, map("status", "fail", "content", "DamonPS2: unknown email"));
        String pw = newToken().substring(0, 10);
        setPassword(u, pw);
        u.token = "";
        // No mail is sent either: the new ten-character password is kept for lastResetPassword,
        // and the empty token makes every later signed request fail until the user logs in again.
        resetPasswords.put(email, pw);
        return json(200, map("status", "ok"));
    }

    private Reply modifyPhone(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String phone = p.getOrDefault("phone", ""), newPhone = p.getOrDefault("newPhone", "");
        if (!phone.equals(u.phone)) return text(401, "DamonPS2: the old phone number does not match");
        if (newPhone.isEmpty() || byPhone(newPhone) != null) return text(401, "DamonPS2: the new phone number is already used");
        if (!takeSms(phone, p.getOrDefault("code", "")) || !takeSms(newPhone, p.getOrDefault("newCode", ""))) {
            return text(401, "DamonPS2: wrong or expired verification code");
        }
        u.phone = newPhone;
        u.countryCode = p.getOrDefault("newCountryCode", u.countryCode);
        return json(200, map("status", "ok", "content", newPhone));
    }

    private Reply bind(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        if (p.containsKey("phone")) {
            String phone = p.get("phone");
            User other = byPhone(phone);
            if (other != null && other != u) return text(401, "DamonPS2: phone already bound to another account");
            if (!takeSms(phone, p.getOrDefault("code", ""))) return text(401, "DamonPS2: wrong or expired verification code");
            u.phone = phone;
            u.countryCode = p.getOrDefault("countrycode", u.countryCode);
        } else if (p.containsKey("email")) {
            String email = p.get("email");
            User other = byEmail(email);
            if (other != null && other != u) return text(401, "DamonPS2: email already bound to another account");
            String pw = p.getOrDefault("passwd", "");
            if (pw.length() < 6) return text(401, "DamonPS2: password too short");
            u.email = email;
            setPassword(u, pw);
        } else {
            return text(400, "DamonPS2: nothing to bind");
        }
        return json(200, map("phone", u.phone, "email", u.email));
    }

    private Reply userDetail(Map<String, String> p) {
        User u = users.get(toInt(p.get("id"), -1));
        if (u == null) return text(404, "DamonPS2: Can't find user");
        return json(200, map("userId", u.id, "name", u.name, "iconUrl", iconUrl(u), "privilege", 0,
                "contributeLevel", donateLevel(u)));
    }

    private Reply rename(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String name = p.getOrDefault("newNickName", "").trim();
        if (name.length() < 3 || name.length() > 20) return json(200, map("status", "fail", "content", "DamonPS2: name must be 3 to 20 characters"));
        u.name = name;
        return json(200, map("status", "ok", "content", name));
    }

    private Reply removeDevice(Map<String, String> p) {
        if (auth(p, "id") == null) return text(401, "DamonPS2: Can't find user");
        String phone = p.getOrDefault("phone", "");
        boolean found = false;
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                u.token = "";
                found = true;
            }
        }
        return json(200, map("status", found ? "ok" : "fail"));
    }

    private Reply joinGroup(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String group = p.getOrDefault("qqStr", "");
        if (group.isEmpty()) return json(200, map("status", "fail"));
        u.groups.add(group);
        return json(200, map("status", "ok"));
    }

    // ---------------------------------------------------------------- config, update, stats

    private Reply remoteConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : config.entrySet()) {
            m.put(e.getKey(), e.getValue().startsWith("{") ? Json.parse(e.getValue()) : e.getValue());
        }
        m.put("serverTime", String.valueOf(System.currentTimeMillis()));
        return json(200, m);
    }

    private Reply checkUpdate(Map<String, String> p) {
        int current = toInt(p.get("version"), 0);
        if (update == null || update.versionCode <= current) return json(200, map("hasUpdate", "false"));
        // Both url and url2 point at this server's own apk path, which dispatch serves only while
        // the md5 in the name matches the current update.
        String apkUrl = url + "apk/" + update.md5 + ".apk";
        boolean zh = p.getOrDefault("language", "").startsWith("zh");
        return json(200, map("hasUpdate", "true",
                "updateContent", zh || update.contentEn.isEmpty() ? update.contentCn : update.contentEn,
                "versionCode", String.valueOf(update.versionCode), "versionName", update.versionName,
                "apkName", update.md5 + ".apk", "url", apkUrl, "url2", apkUrl, "md5", update.md5,
                "size", String.valueOf(update.apk.length()), "isForce", String.valueOf(update.force),
                "isIgnorable", String.valueOf(!update.force), "isSilent", String.valueOf(update.silent)));
    }

    private Reply uploadUpdate(Map<String, String> p, Map<String, byte[]> parts) throws IOException {
        byte[] apk = parts.get("file");
        if (apk == null || apk.length == 0) return text(400, "DamonPS2: missing file");
        keepUpload("appupdatemes", p, apk);
        setUpdate(toInt(p.get("versionCode"), 0), p.getOrDefault("versionName", ""), p.getOrDefault("description_cn", ""),
                p.getOrDefault("description_en", ""), "1".equals(p.get("isForce")), apk);
        return json(200, map("status", "ok", "md5", update.md5));
    }

    private Reply stats(Map<String, String> p) {
        int id = toInt(p.get("id"), -1);
        String status = "ok";
        if (id != -1) {
            User u = auth(p, "id");
            if (u == null) {
                status = "out: DamonPS2: this account signed in on another device";
            } else {
                u.playCount.merge(p.getOrDefault("romSerialID", ""), 1, Integer::sum);
            }
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("id", String.valueOf(id));
        rec.put("stats", p.getOrDefault("stats", ""));
        rec.put("romSerialID", p.getOrDefault("romSerialID", ""));
        stats.add(rec);
        return json(200, map("status", status, "EMU_SETTING", emuSettings.getOrDefault(p.getOrDefault("romSerialID", ""), "")));
    }

    // ---------------------------------------------------------------- game library

    private Reply cloudGet(Map<String, String> p) {
        if (auth(p, "id") == null) return text(401, "DamonPS2: Can't find user");
        int pageSize = Math.max(1, toInt(p.get("pageSize"), 20));
        int page = Math.max(1, toInt(p.get("currentPage"), 1));
        List<Game> hits = new ArrayList<>();
        for (Game g : games.values()) {
            if (matches(g, p.get("searchKey1")) && matches(g, p.get("searchKey2"))
                    && (isEmpty(p.get("releaseDate")) || g.releaseDate.startsWith(p.get("releaseDate")))) {
                hits.add(g);
            }
        }
        int from = Math.min(hits.size(), (page - 1) * pageSize), to = Math.min(hits.size(), from + pageSize);
        return json(200, map("romlist", romList(hits.subList(from, to)), "folderlist", "",
                "hasNext", to < hits.size(), "hasPrevious", page > 1));
    }

    private Reply romJudge(Map<String, String> p) {
        if (auth(p, "id") == null) return text(401, "DamonPS2: Can't find user");
        Game g = games.get(p.getOrDefault("serial", ""));
        if (g == null) return json(200, map("status", "fail", "romlist", ""));
        List<Game> one = new ArrayList<>();
        one.add(g);
        return json(200, map("status", "ok", "romlist", romList(one)));
    }

    private Reply cloudGetData(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        return json(200, map("data", String.valueOf(u.data), "dataFlash", String.valueOf(u.dataFlash)));
    }

    private Reply romInfo(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (String serial : p.getOrDefault("content", "").split("\\|")) {
            Game g = games.get(serial);
            if (g == null || g.romInfo == null) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(serial).append('|').append(g.romInfo);
        }
        return json(200, map("romlist", sb.toString()));
    }

    // ---------------------------------------------------------------- game folders

    private Folder newFolder(int ownerId, String name) {
        Folder f = new Folder();
        f.id = String.valueOf(nextFolder++);
        f.ownerId = ownerId;
        f.name = name;
        folders.put(f.id, f);
        return f;
    }

    private Reply folderCreate(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) return text(400, "DamonPS2: missing folder name");
        List<Integer> ids = new ArrayList<>();
        for (String id : p.getOrDefault("content", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            int resId = toInt(id, -1);
            if (!resources.containsKey(resId)) return text(400, "DamonPS2: unknown game " + id);
            ids.add(resId);
        }
        Folder f = newFolder(u.id, name);
        for (int resId : ids) f.games.put(resId, resources.get(resId));
        return json(200, map("folderid", f.id));
    }

    /** The signer's own folder named by "folderid", or null. */
    private Folder ownFolder(User u, Map<String, String> p) {
        Folder f = folders.get(p.getOrDefault("folderid", ""));
        return f != null && f.ownerId == u.id ? f : null;
    }

    private Reply folderUpdate(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        Folder f = ownFolder(u, p);
        if (f == null) return text(404, "DamonPS2: folder not found");
        for (String d : p.getOrDefault("delres", "").split(",")) f.games.remove(toInt(d.split("\\|")[0], -1));
        for (String a : p.getOrDefault("addres", "").split(",")) {
            String[] k = a.split("\\|");
            int resId = toInt(k[0], -1);
            if (resId < 0) continue;
            if (!resources.containsKey(resId)) resources.put(resId, resId + "|" + (k.length > 1 ? k[1] : "") + "|||");
            f.games.put(resId, resources.get(resId));
        }
        // content is the app's full id list: it gives the order.
        Map<Integer, String> ordered = new LinkedHashMap<>();
        for (String id : p.getOrDefault("content", "").split(",")) {
            int resId = toInt(id, -1);
            if (f.games.containsKey(resId)) ordered.put(resId, f.games.get(resId));
        }
        ordered.putAll(f.games);
        f.games.clear();
        f.games.putAll(ordered);
        if (!p.getOrDefault("name", "").trim().isEmpty()) f.name = p.get("name").trim();
        f.icons = p.getOrDefault("icons", f.icons);
        return json(200, map());
    }

    private Reply folderShare(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        Folder f = ownFolder(u, p);
        if (f == null) return text(404, "DamonPS2: folder not found");
        f.shared = true;
        return json(200, map());
    }

    /** The owner's or a shared folder, one page. sortType and categories are taken but not applied. */
    private Reply folderGet(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        Folder f = folders.get(p.getOrDefault("folderid", ""));
        if (f == null || !(f.shared || f.ownerId == u.id)) return text(404, "DamonPS2: folder not found");
        List<String> all = new ArrayList<>(f.games.values());
        int pageSize = Math.max(1, toInt(p.get("pageSize"), 20));
        int page = Math.max(1, toInt(p.get("currentPage"), 1));
        int from = Math.min(all.size(), (page - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        return json(200, map("name", f.name, "romlist", String.join(",", all.subList(from, to)), "hasNext", to < all.size()));
    }

    // ---------------------------------------------------------------- coins, traffic, orders, donations

    private Reply coin(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        // Negative amounts spend coins, positive ones add them.
        int amount = toInt(p.get("amount"), Integer.MIN_VALUE);
        if (amount == Integer.MIN_VALUE) return text(400, "DamonPS2: bad amount");
        if ((long) u.coin + amount < 0) return text(403, "DamonPS2: not enough coins");
        u.coin += amount;
        return json(200, userJson(u));
    }

    private Reply traffic(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String a = p.getOrDefault("action", "0");
        if ("1".equals(a)) u.data += Long.parseLong(config.get("trafficReward"));
        else if ("2".equals(a)) u.dataFlash += Long.parseLong(config.get("flashQuotaReward"));
        else return text(400, "DamonPS2: unknown traffic action");
        return json(200, userJson(u));
    }

    private Reply createOrder(String channel, Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String payType = p.getOrDefault("payType", "");
        String product = products.get(payType);
        if (product == null) return text(400, "DamonPS2: unknown product " + payType);
        String[] f = product.split("\\|");
        Order o = new Order();
        o.outTradeNo = "SO" + (nextOrder++) + "x" + Integer.toHexString(random.nextInt(0x10000));
        o.channel = channel;
        o.payType = payType;
        o.sku = payType;
        o.price = f.length > 1 ? f[1].replace("US", "").replace("$", "").replace("\u00a5", "").trim() : "";
        o.currency = f.length > 2 ? f[2] : "";
        o.userId = u.id;
        o.time = System.currentTimeMillis();
        orders.put(o.outTradeNo, o);
        String cents = String.valueOf(Math.round(toDouble(o.price) * 100));
        Map<String, Object> m = map("out_trade_no", o.outTradeNo, "item", o.sku, "currency", o.currency);
        switch (channel) {
            case "paygoogle":
                m.put("skuID", o.sku);
                m.putAll(map("amount", o.price, "amountRMB", o.price));
                break;
            case "paypal":
                // No Braintree account behind the stand-in: no client token.
                m.putAll(map("amount", o.price, "amountRMB", o.price, "token", ""));
                break;
            case "brivetor":
                m.putAll(map("amount", o.price, "amountRMB", o.price));
                break;
            case "alipay":
                m.put("amount", cents);
                // The order string has no app id or signature, so the Alipay SDK cannot take it as
                // a real payment order; the order stays unpaid until markPaid.
                m.put("order_string", "out_trade_no=" + o.outTradeNo + "&total_amount=" + o.price + "&subject=" + o.sku);
                break;
            case "weixinpay":
                // No merchant key: the WeChat request carries no signature.
                m.putAll(map("amount", cents, "appid", "", "partnerid", "", "prepayid", o.outTradeNo, "package", "Sign=WXPay",
                        "noncestr", newToken().substring(0, 16), "timestamp", String.valueOf(o.time / 1000), "sign", ""));
                break;
            default: // qrpay
                // The two QR texts are plain "order:<id>:wx" and "order:<id>:ali" strings, not
                // WeChat or Alipay payment links, so scanning them pays nothing.
                m.putAll(map("amount", cents, "wx_qr_code", "order:" + o.outTradeNo + ":wx", "ali_qr_code", "order:" + o.outTradeNo + ":ali"));
        }
        return json(200, m);
    }

    private Reply queryOrder(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        Order o = orders.get(p.getOrDefault("out_trade_no", ""));
        if (o == null || o.userId != u.id) return text(404, "DamonPS2: order not found");
        if (!o.paid) return new Reply(200, "application/json; charset=utf-8", "\"Not Paid\"".getBytes(StandardCharsets.UTF_8));
        return json(200, userJson(u));
    }

    private static boolean isDonation(Order o) {
        return o.paid && o.payType.matches("6[0-3]");
    }

    private Reply contributeRank(Map<String, String> p) {
        Map<Integer, Double> sum = new LinkedHashMap<>();
        Map<Integer, String> currency = new HashMap<>();
        for (Order o : orders.values()) {
            if (isDonation(o)) {
                sum.merge(o.userId, toDouble(o.price), Double::sum);
                currency.put(o.userId, o.currency);
            }
        }
        List<Map.Entry<Integer, Double>> rank = new ArrayList<>(sum.entrySet());
        rank.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        List<Object> list = new ArrayList<>();
        for (int k = 0; k < rank.size(); k++) {
            User u = users.get(rank.get(k).getKey());
            list.add(map("rank", k + 1, "userId", u.id, "name", u.name, "iconUrl", iconUrl(u), "country", u.country,
                    "amount", String.valueOf(rank.get(k).getValue()), "currency", currency.get(u.id)));
        }
        return page(list, p);
    }

    private Reply myContribute(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (isDonation(o) && o.userId == u.id) {
                list.add(map("out_trade_no", o.outTradeNo, "payType", o.payType, "amount", o.price,
                        "currency", o.currency, "time", o.time));
            }
        }
        return page(list, p);
    }

    private Reply page(List<Object> all, Map<String, String> p) {
        int pageSize = Math.max(1, toInt(p.get("pageSize"), 20));
        int page = Math.max(1, toInt(p.get("currentPage"), 1));
        int from = Math.min(all.size(), (page - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        return json(200, map("code", 200, "msg", "success",
                "data", map("list", all.subList(from, to), "total", all.size(), "currentPage", page, "pageSize", pageSize)));
    }

    private Reply verifyCode(Map<String, String> p) {
        Code c = codes.get(p.getOrDefault("code", ""));
        if (c == null) return json(200, map("status", "fail", "message", "DamonPS2: invalid activation code"));
        if (c.usedBy != -1) return json(200, map("status", "fail", "message", "DamonPS2: activation code already used"));
        return json(200, map("status", "ok", "message", c.id));
    }

    private Reply useCode(Map<String, String> p) {
        User u = auth(p, "active_user_id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        Code c = codes.get(p.getOrDefault("code", ""));
        if (c == null || c.usedBy != -1 || !c.id.equals(p.get("code_id"))) return json(200, map("status", "fail"));
        c.usedBy = u.id;
        u.activationCodes.add(c.code);
        return json(200, map("status", "ok"));
    }

    // ---------------------------------------------------------------- QR shares

    private Reply qrShare(Map<String, String> p) {
        User u = auth(p, "id");
        if (u == null) return text(401, "DamonPS2: Can't find user");
        String name = p.getOrDefault("name", "");
        for (Share s : shares.values()) {
            if (s.userId == u.id && !name.isEmpty() && name.equals(s.name)) return json(200, map("qr", "duplicate"));
        }
        Share s = new Share();
        s.code = newToken().substring(0, 12);
        s.userId = u.id;
        s.name = name;
        s.pin = p.getOrDefault("pin", "");
        s.content = p.getOrDefault("content", "");
        s.folderId = p.getOrDefault("folderid", "");
        shares.put(s.code, s);
        // The link's host is under the reserved .example domain, so opening it in a browser
        // reaches no page; qrScan finds the share again by taking the text after the last '=' as
        // the code.
        return json(200, map("qr", SHARE_BASE + "qr.html" + (s.pin.isEmpty() ? "?qrurl=" : "?qrurlpin=") + s.code));
    }

    private Reply qrScan(Map<String, String> p) {
        if (auth(p, "id") == null) return text(401, "DamonPS2: Can't find user");
        Share s = shares.get(after(p.getOrDefault("content", ""), "="));
        if (s == null) return text(404, "DamonPS2: share not found");
        if (!s.pin.isEmpty() && !s.pin.equals(p.get("pin"))) return text(401, "DamonPS2: wrong pin");
        return json(200, map("romlist", s.content, "folderlist", s.folderId));
    }

    // ---------------------------------------------------------------- cloud archives

    private Reply archiveRequest(Map<String, String> p) {
        User u = auth(p, "userId");
        if (u == null) return json(401, map("msg", "DamonPS2: Can't find user"));
        String invoker = p.getOrDefault("invoker", "");
        int id = toInt(p.get("archiveId"), -1);
        Archive a = archives.get(id);
        if ("download".equals(invoker) && (a == null || !(a.authorId == u.id || u.addedArchives.contains(id)))) {
            return json(200, map("msg", "DamonPS2: archive not found"));
        }
        if ("delete".equals(invoker) && (a == null || a.authorId != u.id)) {
            return json(200, map("msg", "DamonPS2: not your archive"));
        }
        if (!"download".equals(invoker) && !"delete".equals(invoker) && !"upload".equals(invoker)) {
            return json(200, map("msg", "DamonPS2: unknown invoker"));
        }
        String token = newToken();
        archiveTokens.put(token, new String[]{String.valueOf(u.id), invoker, String.valueOf(id), p.getOrDefault("md5", "")});
        return json(200, map("msg", "success", "data", map("server", url.substring(0, url.length() - 1), "token", token)));
    }

    /** One-time token from archive-request for this invoker and user. */
    private String[] takeArchiveToken(Map<String, String> p, String invoker) {
        String[] t = archiveTokens.get(p.getOrDefault("token", ""));
        if (t == null || !t[1].equals(invoker) || !t[0].equals(p.get("userId"))) return null;
        archiveTokens.remove(p.get("token"));
        return t;
    }

    private Reply archiveUpload(Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        byte[] bytes = parts.containsKey("file") ? parts.get("file") : parts.get("");
        String[] t = takeArchiveToken(p, "upload");
        if (t == null) return json(401, map("code", 401, "msg", "DamonPS2: bad upload token"));
        if (bytes == null || bytes.length == 0) return json(400, map("code", 400, "msg", "DamonPS2: missing file"));
        int userId = Integer.parseInt(t[0]);
        Archive a = archives.get(Integer.parseInt(t[2]));
        if (a == null || a.authorId != userId) {
            a = new Archive();
            a.archiveId = nextArchive++;
            a.authorId = userId;
            archives.put(a.archiveId, a);
        }
        a.name = p.getOrDefault("name", a.name);
        a.desc = p.getOrDefault("desc", p.getOrDefault("describe", a.desc));
        a.serial = p.getOrDefault("serial", a.serial);
        a.crc = p.getOrDefault("crc", a.crc);
        a.platform = p.getOrDefault("platform", a.platform);
        a.showIndex = toInt(p.get("showIndex"), a.showIndex);
        a.fileName = p.getOrDefault("fileName", a.serial + "." + a.crc + ".zip");
        a.file = new File(new File(dataDir, "archives"), a.archiveId + ".zip");
        Files.write(a.file.toPath(), bytes);
        a.fileSize = bytes.length;
        a.md5b = md5(bytes);
        a.md5 = t[3].isEmpty() ? a.md5b : t[3].toLowerCase(Locale.ROOT);
        a.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date());
        if (parts.containsKey("cover")) {
            a.cover = new File(new File(dataDir, "archives"), a.archiveId + ".jpg");
            Files.write(a.cover.toPath(), parts.get("cover"));
        }
        keepUpload("archive-upload", p, bytes);
        return json(200, map("code", 200, "msg", "success", "data", archiveJson(a)));
    }

    private Reply archiveDownload(Map<String, String> p) throws IOException {
        String[] t = takeArchiveToken(p, "download");
        if (t == null) return text(401, "DamonPS2: bad download token");
        Archive a = archives.get(Integer.parseInt(t[2]));
        if (a == null || a.file == null) return text(404, "DamonPS2: archive not found");
        a.downloadTimes++;
        return file(a.file, "application/zip");
    }

    private Reply archiveDelete(Map<String, String> p) {
        String[] t = takeArchiveToken(p, "delete");
        if (t == null) return json(200, map("code", "401", "message", "DamonPS2: bad delete token"));
        Archive a = archives.remove(Integer.parseInt(t[2]));
        if (a == null) return json(200, map("code", "404", "message", "DamonPS2: archive not found"));
        if (a.file != null) a.file.delete();
        if (a.cover != null) a.cover.delete();
        for (User u : users.values()) u.addedArchives.remove(a.archiveId);
        return json(200, map("code", "200", "message", "success"));
    }

    private Archive findArchive(String ref) {
        if (ref == null) return null;
        String code = after(ref, "=");
        for (Archive a : archives.values()) {
            if (!a.shareCode.isEmpty() && a.shareCode.equals(code)) return a;
        }
        return archives.get(toInt(ref, -1));
    }

    private Reply archiveDetail(Map<String, String> p) {
        if (auth(p, "userId") == null) return text(401, "DamonPS2: Can't find user");
        Archive a = findArchive(p.get("archiveUrl"));
        if (a == null) return text(401, "DamonPS2: archive not found");
        return json(200, map("code", 200, "message", "success", "data", archiveJson(a)));
    }

    private Reply archiveCommend(Map<String, String> p) {
        User u = auth(p, "userId");
        if (u == null) return json(401, map("status", "fail", "error", "DamonPS2: Can't find user"));
        Archive a = archives.get(toInt(p.get("archiveId"), -1));
        if (a == null) return json(200, map("status", "fail", "error", "DamonPS2: archive not found"));
        int like = toInt(p.get("like"), 0);
        if (like == 1 || like == -1) a.likes.put(u.id, like);
        float score = (float) toDouble(p.get("score"));
        if (score > 0) a.scores.put(u.id, score);
        return json(200, map("status", "ok", "score", avgScore(a), "approval", count(a, 1), "criticism", count(a, -1)));
    }

    private Reply archiveAdd(Map<String, String> p) {
        User u = auth(p, "userId");
        if (u == null) return json(401, map("code", 401, "msg", "DamonPS2: Can't find user"));
        Archive a = archives.get(toInt(p.get("archiveId"), -1));
        if (a == null) return json(200, map("code", 404, "msg", "DamonPS2: archive not found"));
        if (a.authorId == u.id || !u.addedArchives.add(a.archiveId)) return json(200, map("code", 201, "msg", "already added"));
        return json(200, map("code", 200, "msg", "success"));
    }

    private Reply archiveRecommendDel(Map<String, String> p) {
        User u = signer(p);
        if (u == null) return text(401, "DamonPS2: Can't find user");
        boolean removed = u.addedArchives.remove(toInt(p.get("archiveId"), -1));
        return json(200, map("status", removed ? "ok" : "fail"));
    }

    private Reply archiveUpdate(Map<String, String> p) {
        User u = auth(p, "userId");
        if (u == null) return json(401, map("status", "fail", "error", "DamonPS2: Can't find user"));
        Archive a = archives.get(toInt(p.get("archiveId"), -1));
        if (a == null || a.authorId != u.id) return json(401, map("status", "fail", "error", "DamonPS2: not your archive"));
        a.desc = p.getOrDefault("describe", "");
        return json(200, map("status", "ok"));
    }

    private Reply archiveShare(Map<String, String> p) {
        User u = auth(p, "userId");
        if (u == null) return json(401, map("code", 401, "message", "DamonPS2: Can't find user", "data", map()));
        Archive a = archives.get(toInt(p.get("archiveId"), -1));
        if (a == null || a.authorId != u.id) return json(200, map("code", 404, "message", "DamonPS2: not your archive", "data", map()));
        if (a.shareCode.isEmpty()) a.shareCode = newToken().substring(0, 12);
        if (p.containsKey("describe")) a.desc = p.get("describe");
        return json(200, map("code", 200, "message", "success", "data", map("archiveUrl", shareUrl(a))));
    }

    private String shareUrl(Archive a) {
        // Archive share links use the same reserved .example base, so they open no page;
        // findArchive reads the code after the last '=' of such a link.
        return a.shareCode.isEmpty() ? "" : SHARE_BASE + "archive-share?code=" + a.shareCode;
    }

    private Map<String, Object> archiveJson(Archive a) {
        return map("archiveId", a.archiveId, "authorId", a.authorId, "showIndex", a.showIndex, "name", a.name, "desc", a.desc,
                "serial", a.serial, "crc", a.crc, "platform", a.platform, "fileName", a.fileName, "fileSize", a.fileSize,
                "filelasttime", a.time, "md5", a.md5, "md5_b", a.md5b, "archiveUrl", shareUrl(a),
                "imgUri", url + "archive-cover/" + a.archiveId, "downloadTimes", a.downloadTimes,
                "score", avgScore(a), "approval", count(a, 1), "criticism", count(a, -1), "coins", 0);
    }

    private static double avgScore(Archive a) {
        double s = 0;
        for (float f : a.scores.values()) s += f;
        return a.scores.isEmpty() ? 0 : Math.round(s / a.scores.size() * 10) / 10.0;
    }

    private static int count(Archive a, int v) {
        int n = 0;
        for (int l : a.likes.values()) if (l == v) n++;
        return n;
    }

    // ---------------------------------------------------------------- helpers

    private User newUser() {
        User u = new User();
        u.id = nextUser++;
        u.name = "Player" + u.id;
        u.damonId = String.format("DM%08d", u.id);
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private void setPassword(User u, String pw) {
        u.salt = newToken().substring(0, 16);
        u.passwordHash = hash(u.salt, pw);
    }

    /** The user named by idKey whose session token signed this request, or null. */
    private User auth(Map<String, String> p, String idKey) {
        User u = users.get(toInt(p.get(idKey), -1));
        return u != null && signed(p, u.token) ? u : null;
    }

    /** For requests that carry no user id: the user whose session token signed them. */
    private User signer(Map<String, String> p) {
        for (User u : users.values()) if (signed(p, u.token)) return u;
        return null;
    }

    /** Same scheme as the app's SignatureUtils.signParams: sorted k=v joined by '&', HMAC-SHA256, Base64, URL-encoded. */
    private static boolean signed(Map<String, String> p, String key) {
        String sign = p.get("sign");
        if (sign == null || key == null || key.isEmpty()) return false;
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
                if (e.getKey().equals("sign")) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String b64 = Base64.getEncoder().encodeToString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(URLEncoder.encode(b64, "UTF-8").getBytes(StandardCharsets.UTF_8),
                    sign.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private Map<String, Object> userJson(User u) {
        return map("status", "ok", "id", u.id, "username", u.name, "gender", "", "coin", u.coin, "iconurl", iconUrl(u),
                "privilege", "", "country", u.country, "token", u.token, "data", String.valueOf(u.data),
                "dataFlash", String.valueOf(u.dataFlash), "phone", u.phone, "email", u.email, "donate", donateLevel(u),
                "damonId", u.damonId, "dataAward", "");
    }

    private String iconUrl(User u) {
        return u.avatar == null ? "" : url + "avatar/" + u.id;
    }

    private int donateLevel(User u) {
        int n = 0;
        for (Order o : orders.values()) if (isDonation(o) && o.userId == u.id) n++;
        return Math.min(3, n);
    }

    private void setUpdate(int versionCode, String versionName, String cn, String en, boolean force, byte[] apk) throws IOException {
        Update up = new Update();
        up.versionCode = versionCode;
        up.versionName = versionName;
        up.contentCn = cn;
        up.contentEn = en;
        up.force = force;
        up.md5 = md5(apk);
        up.apk = new File(new File(dataDir, "apk"), up.md5 + ".apk");
        Files.write(up.apk.toPath(), apk);
        update = up;
    }

    private void keepUpload(String path, Map<String, String> fields, byte[] bytes) throws IOException {
        Upload up = new Upload();
        up.path = path;
        up.fields = new LinkedHashMap<>(fields);
        up.fileName = fields.getOrDefault("filename", "");
        up.file = new File(new File(dataDir, "uploads"), uploads.size() + "-" + safeName(path) + ".bin");
        Files.write(up.file.toPath(), bytes);
        uploads.add(up);
    }

    private boolean matches(Game g, String key) {
        if (isEmpty(key)) return true;
        String k = key.toLowerCase(Locale.ROOT);
        return g.title.toLowerCase(Locale.ROOT).contains(k) || g.serial.toLowerCase(Locale.ROOT).contains(k)
                || g.gameCode.toLowerCase(Locale.ROOT).contains(k);
    }

    private static String romList(List<Game> list) {
        StringBuilder sb = new StringBuilder();
        for (Game g : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(g.serial).append('|').append(g.gameCode).append('|').append(g.title).append('|')
                    .append(g.fileSize).append('|').append(g.label);
        }
        return sb.toString();
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + pw).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String after(String s, String sep) {
        int k = s.lastIndexOf(sep);
        return k < 0 ? s : s.substring(k + sep.length());
    }

    private static String safeName(String s) {
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Reply json(int status, Object o) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Error text as a JSON string literal, e.g. "DamonPS2: Can't find user" in quotes, as the app's checks expect. */
    private static Reply text(int status, String msg) {
        return json(status, msg);
    }

    /** "bytes=from-to", "bytes=from-" or "bytes=-last" of a file reply: 206 with Content-Range, or 416. */
    private static Reply ranged(Reply r, String range, HttpExchange ex) {
        // Only one byte range in the bytes unit is understood; suffix forms such as bytes=-500
        // give the last 500 bytes, and bytes=-0 gives 416 because from equals the length.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) return r;
        long len = r.body.length, from, to = len - 1;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, len - Long.parseLong(m.group(2)));
        } else {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
        }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            return new Reply(416, r.type, new byte[0]);
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        return new Reply(206, r.type, java.util.Arrays.copyOfRange(r.body, (int) from, (int) to + 1));
    }

    private static Reply file(File f, String type) throws IOException {
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int k = kv.indexOf('=');
            String key = k < 0 ? kv : kv.substring(0, k);
            m.put(URLDecoder.decode(key, "UTF-8"), k < 0 ? "" : URLDecoder.decode(kv.substring(k + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart/form-data: text fields into fields, file parts into files by field name ("filename" field added). */
    private static void multipart(String ctype, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = after(ctype, "boundary=").replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // The multipart reader assumes CRLF line ends throughout, as the multipart format
            // requires; a body that uses bare LF would put the header end in the wrong place.
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                files.put(name, content);
                // Each file part stores its own bytes under its field name, but they all share the
                // one "filename" field, so with several file parts only the last part's file name
                // is kept.
                fields.put("filename", filename);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = from; k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }
}
