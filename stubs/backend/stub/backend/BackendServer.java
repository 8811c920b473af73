// Stand-in for the app's backend (shared/backend.md): the "/ownerApp/..." REST family, the "/pkg.Service/Method"
// family (over HTTP and as MQTT calls), WeChat OAuth, an object store and the RN bundle meta. It keeps in memory what
// the app sends (accounts, tokens, devices, plans, pets, settings, shares, logs) and answers from it.
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;
import java.util.zip.*;
import javax.crypto.Cipher;
import javax.crypto.spec.*;

import static java.nio.charset.StandardCharsets.*;

public final class BackendServer {

    /** A route: returns the "data" (any object Gson can write), a {@link Rows}, a {@link Raw} body, or null. */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** One request: params merged from query, form, JSON object body (decrypted when it is a cipher envelope). */
    public static final class Req {
        public String method = "POST", path = "", tail = "";
        public Headers headers = new Headers();
        public JsonObject p = new JsonObject();
        public JsonElement body;
        public byte[] file;
        public String fileName = "file";
        public User user;
        /** The body came as a cipher envelope; the answer goes back as one. */
        public boolean encrypted;

        public String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long l(String k) {
            try { return s(k) == null ? 0 : (long) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }
    }

    public static final class User {
        public long id;
        public String phone, oldToken, secret, openid;
        public int release;
        public JsonObject info = new JsonObject();
    }

    /** Business error: Family A answers {code,msg}, Family B {status:299,error{code,message}}. */
    public static final class Fail extends RuntimeException {
        final int code;
        public Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A body written as is, with no envelope. */
    public record Raw(JsonObject o) { }

    /** A Family A list answer: {code,msg,total,rows}. */
    public record Rows(List<JsonObject> rows, int total) { }

    private record Route(boolean auth, Handler h) { }

    static final Gson GSON = new Gson();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RND = new SecureRandom();
    private static final String OK = "操作成功", EXPIRED = "登录状态已过期，请重新登录", NO_DEVICE = "设备不存在";
    private static final String[][] BREEDS = {{"1", "英国短毛猫", "yingguoduanmaomao"}, {"1", "美国短毛猫", "meiguoduanmaomao"},
            {"1", "布偶猫", "buoumao"}, {"1", "中华田园猫", "zhonghuatianyuanmao"}, {"2", "柯基犬", "kejiquan"},
            {"2", "金毛寻回犬", "jinmaoxunhuiquan"}, {"2", "泰迪犬", "taidiquan"}, {"2", "中华田园犬", "zhonghuatianyuanquan"}};

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> phones = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> devices = new ConcurrentHashMap<>(), plans = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> firmware = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile JsonObject app;
    private final AtomicLong userIds = new AtomicLong(10000), deviceIds = new AtomicLong(2000), ids = new AtomicLong(1);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private HttpServer http;
    private MqttLink mqtt;
    private String base;
    private int mqttPort;

    // life cycle

    /** Starts on 127.0.0.1:port (0 = a free port); MQTT broker port from -Dmqtt.port (default 1883). */
    public static BackendServer start(int port) { return start(port, Integer.getInteger("mqtt.port", 1883)); }

    public static BackendServer start(int port, int mqttPort) {
        try {
            BackendServer s = new BackendServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            s.mqttPort = mqttPort;
            s.mqtt = new MqttLink(s, "tcp://" + mqttHost() + ":" + mqttPort, s.pool);
            s.routes();
            s.files.put("/files/rn/bundle.zip", rnBundle());
            s.pool.execute(s.mqtt::ready);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        mqtt.close();
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8088);
        BackendServer s = start(port);
        System.out.println("[backend] base URL " + s.baseUrl() + ", MQTT broker tcp://" + mqttHost() + ":" + s.mqttPort);
    }

    static String mqttHost() { return System.getProperty("mqtt.host", "127.0.0.1"); }

    // test hooks

    /** The last SMS code chosen for a phone (null when none is pending). */
    public String lastSmsCode(String phone) { return sms.get(phone); }

    /** Signs a phone in as the app would (creating the account) and returns the Account JSON. */
    public synchronized JsonObject login(String phone) { return account(userByPhone(phone, true), false); }

    public User user(String phoneOrUserId) {
        User u = phones.get(phoneOrUserId);
        if (u == null && phoneOrUserId.matches("\\d+")) u = users.get(Long.parseLong(phoneOrUserId));
        return u != null ? u : userByPhone(phoneOrUserId, true);
    }

    /** Binds a new device of a model ("fa12", "fa22", "feederVideo", "water", "waterVideo", ...) to an account. */
    public synchronized long addDevice(String phoneOrUserId, String modelType, String name) {
        JsonObject d = newDevice(modelType, randomMac());
        d.addProperty("userId", user(phoneOrUserId).id);
        d.addProperty("deviceName", name);
        return lg(d, "deviceId");
    }

    /** The live property record of a device (edit it to change what the app reads). */
    public JsonObject device(long deviceId) { return devices.get(deviceId); }

    /** The feeder plan of a device (DeviceFeederPlanList shape), created empty when absent. */
    public synchronized JsonObject plan(long deviceId) { return plans.computeIfAbsent(deviceId, this::emptyPlan); }

    /**
     * A kept list. Keys: "feedLog/&lt;dev&gt;", "videoFeedLog/&lt;dev&gt;", "waterLog/&lt;dev&gt;", "videoWaterLog/&lt;dev&gt;",
     * "homeModel/&lt;dev&gt;", "cameraTimer/&lt;dev&gt;", "audio/&lt;dev&gt;", "videoPlan/&lt;dev&gt;", "devicePets/&lt;dev&gt;",
     * "petImage/&lt;petId&gt;", "pets/&lt;userId&gt;", "shares", "crud:&lt;pkg.Service&gt;/&lt;userId&gt;".
     */
    public List<JsonObject> list(String key) { return lists.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()); }

    /** Shares a device with another account; returns the deviceShareId. */
    public synchronized long share(long deviceId, String toPhoneOrUserId) {
        User to = user(toPhoneOrUserId);
        JsonObject d = devices.get(deviceId);
        JsonObject s = o("deviceShareId", ids.getAndIncrement(), "deviceId", deviceId, "userId", d.get("userId"),
                "deviceName", d.get("deviceName"), "modelType", d.get("modelType"), "shareUserId", to.id,
                "shareUserNickName", to.info.get("nickname"), "shareUserPhoto", "", "createTime", now());
        list("shares").add(s);
        return lg(s, "deviceShareId");
    }

    /** Latest firmware for a model; devices whose currentVersion differs are offered an upgrade. */
    public void setFirmware(String modelType, String version, String describe) {
        firmware.put(modelType, o("version", version, "describe", describe, "url", base + "/files/fw/" + modelType + "-" + version + ".bin"));
    }

    /** Latest app release (strategy 1 optional, 2 forced), its APK served; an app sending a lower versionCode is offered it. */
    public void setAppVersion(String versionName, int versionCode, int strategy, String updateContent, byte[] apk) {
        String path = "/files/app-" + versionName + ".apk";
        files.put(path, apk);
        try {
            app = o("versionName", versionName, "versionCode", versionCode, "strategy", strategy, "updateContent", updateContent,
                    "downloadUrl", base + path, "size", apk.length, "md5", hex(MessageDigest.getInstance("MD5").digest(apk)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds or overrides a route (exact path, or "prefix/*" for a trailing path parameter). */
    public void on(String path, boolean auth, Handler h) { routes.put(path, new Route(auth, h)); }

    /** Publishes an MQTT PUSH (action 1) to an account's down topic; false when no broker answers. */
    public boolean push(String phoneOrUserId, String uri, Object body) {
        User u = user(phoneOrUserId);
        return mqtt.push("app/" + u.id + "/down", uri, tree(body).toString());
    }

    /** Pushes /action/device/update {"deviceId":N} to the owner and the sharees. */
    public boolean pushDeviceUpdate(long deviceId) {
        boolean sent = push(String.valueOf(devices.get(deviceId).get("userId").getAsLong()), "/action/device/update", o("deviceId", deviceId));
        for (JsonObject s : list("shares")) {
            if (lg(s, "deviceId") == deviceId) push(s.get("shareUserId").getAsString(), "/action/device/update", o("deviceId", deviceId));
        }
        return sent;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/") || path.startsWith("/oss/")) {
                if (!"GET".equals(ex.getRequestMethod())) files.put(path, raw);
                byte[] f = "GET".equals(ex.getRequestMethod()) ? files.get(path) : "{}".getBytes();
                if (f == null && path.matches("/files/(breed|tab)/[^/]+\\.png")) f = placeholder(path);
                send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            r.headers = ex.getRequestHeaders();
            query(ex.getRequestURI().getRawQuery(), r.p);
            body(r, raw, String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase());
            JsonObject out = call(r);
            if (r.encrypted) out = o("cipherversion", "1", "ciphertext", Base64.getEncoder().encodeToString(crypt(true, out.toString().getBytes(UTF_8))));
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes()); } catch (Exception ignored) { }
        }
    }

    /** A plain square PNG for a picture the answers name: tab icons grey when off, orange when on; each breed its own hue. */
    private static byte[] placeholder(String path) throws java.io.IOException {
        int rgb = path.endsWith("_off.png") ? 0x9e9e9e : path.endsWith("_on.png") ? 0xff8f00
                : java.awt.Color.HSBtoRGB(Integer.parseInt("0" + path.replaceAll("\\D", "")) / 8f, 0.5f, 0.85f);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    static void query(String q, JsonObject p) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.addProperty(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void body(Req r, byte[] raw, String type) {
        if (type.contains("multipart/")) {
            multipart(r, raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            return;
        }
        String t = new String(raw, UTF_8).trim();
        if (t.startsWith("{") || t.startsWith("[")) json(r, JsonParser.parseString(t));
        else query(t, r.p);
    }

    /** Adds a JSON body; a {cipherversion,ciphertext} envelope is decrypted first. */
    static void json(Req r, JsonElement e) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonObject() && e.getAsJsonObject().has("ciphertext")) {
            e = JsonParser.parseString(new String(crypt(false, Base64.getDecoder().decode(e.getAsJsonObject().get("ciphertext").getAsString())), UTF_8));
            r.encrypted = true;
        }
        r.body = e;
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> r.p.add(x.getKey(), x.getValue()));
    }

    private static void multipart(Req r, byte[] raw, String boundary) {
        String all = new String(raw, ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (fn != null) {
                r.file = content.getBytes(ISO_8859_1);
                r.fileName = fn;
            } else if (name != null) {
                r.p.addProperty(name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** AES/CBC/PKCS5 with key = first 16 bytes of SHA-256(-Dcipher.key), a random IV in front of the cipher bytes. */
    static byte[] crypt(boolean encrypt, byte[] in) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(System.getProperty("cipher.key", "standin-cipher-key").getBytes(UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            if (encrypt) RND.nextBytes(iv); else System.arraycopy(in, 0, iv, 0, 16);
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            if (!encrypt) return c.doFinal(in, 16, in.length - 16);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(iv);
            out.writeBytes(c.doFinal(in));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An MQTT CALL from an account's up topic: same routes as HTTP, answered with the Family B envelope. */
    JsonObject mqttCall(long uid, String uri, byte[] body) {
        Req r = new Req();
        int q = uri.indexOf('?');
        r.path = q < 0 ? uri : uri.substring(0, q);
        query(q < 0 ? null : uri.substring(q + 1), r.p);
        String t = new String(body, UTF_8).trim();
        if (t.startsWith("{") || t.startsWith("[")) json(r, JsonParser.parseString(t));
        if (r.s("authToken_") == null) r.user = users.get(uid);
        return call(r);
    }

    synchronized JsonObject call(Req r) {
        boolean a = r.path.startsWith("/ownerApp/");
        Route rt = routes.get(r.path);
        int i = r.path.lastIndexOf('/');
        if (rt == null && i > 0 && (rt = routes.get(r.path.substring(0, i) + "/*")) != null) r.tail = r.path.substring(i + 1);
        try {
            if (rt == null) rt = fallback(r, a);
            if (r.user == null) r.user = lookup(r);
            if (rt.auth && r.user == null) throw new Fail(a ? 401 : 1001, EXPIRED);
            Object res = rt.h.handle(r);
            if (res instanceof Raw raw) return raw.o();
            if (!a) return o("status", 200, "info", "ok", "data", res == null ? new JsonObject() : tree(res));
            JsonObject o = o("code", 200, "msg", OK);
            if (res instanceof Rows rows) {
                o.addProperty("total", rows.total());
                o.add("rows", tree(rows.rows()));
            } else {
                o.add("data", tree(res));
            }
            return o;
        } catch (Fail f) {
            return a ? o("code", f.code, "msg", f.getMessage())
                    : o("status", 299, "info", f.getMessage(), "error", o("code", f.code, "message", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return a ? o("code", 500, "msg", String.valueOf(e)) : o("status", 500, "info", String.valueOf(e));
        }
    }

    private User lookup(Req r) {
        for (String t : new String[]{r.headers.getFirst("Authorization"), r.headers.getFirst("x-Authorization"), r.s("authToken_"), r.s("otoken_")}) {
            if (t != null && !t.isEmpty()) return tokens.get(t);
        }
        return null;
    }

    /** Unknown paths: Family B List/Create/Update/Delete/Detail get a per-account store; others fail as not found (404). */
    private Route fallback(Req r, boolean a) {
        int i = r.path.lastIndexOf('/');
        String svc = r.path.substring(1, Math.max(1, i)), m = r.path.substring(i + 1);
        if (!a && r.path.indexOf('.') > 0 && m.matches("List|Create|Update|Delete|Detail")) {
            return new Route(true, q -> {
                List<JsonObject> l = list("crud:" + svc + "/" + q.user.id);
                switch (m) {
                    case "List": return o("list", l, "total", l.size());
                    case "Create": JsonObject n = strip(q.p); n.addProperty("id", ids.getAndIncrement()); l.add(n); return n;
                    case "Detail": return find(l, "id", q.s("id"));
                    case "Update": return merge(find(l, "id", q.s("id")), strip(q.p));
                    default: l.remove(find(l, "id", q.s("id"))); return null;
                }
            });
        }
        System.out.println("[backend] no route for " + r.method + " " + r.path + " " + r.p);
        return new Route(false, q -> { throw new Fail(404, "接口不存在"); });
    }

    // routes

    private void on(String paths, Handler h) { for (String p : paths.split(" ")) routes.put(p, new Route(true, h)); }

    private void open(String paths, Handler h) { for (String p : paths.split(" ")) routes.put(p, new Route(false, h)); }

    private void routes() {
        String vf = "/ownerApp/sendVideoFeederCommand/", vw = "/ownerApp/video/water/", fd = "/ownerApp/owner-deviceFeeder/",
                lw = "/ownerApp/ownerApp-deviceWater/", cam = "/ownerApp/camera/", ver = "/ownerApp/device_version/";

        // accounts (Family B)
        open("/account.SignApi/SendSmsCode", r -> {
            String code = String.format("%04d", RND.nextInt(10_000));
            sms.put(r.s("phone"), code);
            System.out.println("[backend] SMS code for " + r.s("phone") + ": " + code);
            return null;
        });
        open("/account.SignApi/ByPhone /account.SignApi/ByWx", r -> {
            String openid = r.s("wxJson") != null ? JsonParser.parseString(r.s("wxJson")).getAsJsonObject().get("openid").getAsString() : r.s("openid");
            User u = users.values().stream().filter(x -> openid != null && openid.equals(x.openid)).findFirst().orElse(null);
            if (u != null && r.path.endsWith("ByWx")) return account(u, false);
            if (r.s("phoneNumber") == null) throw new Fail(1209, "请先绑定手机号");
            checkCode(r.s("phoneNumber"), r.s("verifyCode"));
            boolean isNew = !phones.containsKey(r.s("phoneNumber"));
            u = userByPhone(r.s("phoneNumber"), true);
            if (openid != null) u.openid = openid;
            return account(u, isNew);
        });
        open("/account.SignApi/ByToken", r -> {
            User u = tokens.get(String.valueOf(r.s("oldToken")));
            if (u == null) throw new Fail(1001, EXPIRED);
            return account(u, false);
        });
        on("/account.SignApi/Out", r -> {
            tokens.values().removeIf(u -> u == r.user);
            tokens.put(r.user.oldToken = "ot_" + rand(16), r.user);
            return null;
        });
        on("/account.UserApi/ChangePhone", r -> setPhone(r.user, r.s("newPhone"), r.s("vCode")));
        on("/account.UserApi/BindPhone", r -> setPhone(r.user, r.s("phoneNumber"), r.s("verifyCode")));
        on("/account.UserApi/BindWxApp", r -> { r.user.openid = r.s("openid"); return null; });
        on("/account.UserApi/UnbindWxApp", r -> { r.user.openid = null; return null; });
        on("/account.UserApi/UpdateInfo", r -> {
            JsonObject out = new JsonObject();
            JsonElement f = r.p.get("updateFields");
            JsonArray fields = f == null ? new JsonArray() : f.isJsonArray() ? f.getAsJsonArray() : JsonParser.parseString(f.getAsString()).getAsJsonArray();
            for (JsonElement k : fields) {
                JsonElement v = r.p.get(k.getAsString());
                if (v != null && v.isJsonPrimitive() && v.getAsString().startsWith("{")) v = JsonParser.parseString(v.getAsString());
                r.user.info.add(k.getAsString(), v);
                out.add(k.getAsString(), v);
            }
            return out;
        });
        on("/account.UserApi/ConfirmCleanUserData /user.SignApi/CancelReleaseAccount", r -> { r.user.release = r.path.endsWith("Data") ? 1 : 0; return null; });
        on("/user.SignApi/GetReleaseStatus", r -> o("status", r.user.release));
        on("/user.SignApi/ReleaseUserDetail", r -> o("list", new JsonArray()));
        open("/user.SignApi/CheckBindStatusByPhoneV2 /user.AppLogin/CheckBindStateByPhone", r -> {
            User u = phones.get(String.valueOf(r.s("phoneNumber")));
            return o("bound", u != null && u.openid != null);
        });
        open("/sms.Api/GetNextSendTypeV2", r -> o("type", 0));
        // Any code is accepted and turned into tokens and an openid derived from it, and no app id
        // or secret is checked. Unlike WeChat's OAuth endpoint, which rejects an invalid or
        // already used code with an errcode and errmsg, this stub never returns an error.
        open("/sns/oauth2/access_token", r -> new Raw(o("access_token", "wxat_" + r.s("code"), "expires_in", 7200,
                "refresh_token", "wxrt_" + r.s("code"), "openid", "openid_" + r.s("code"), "scope", "snsapi_userinfo", "unionid", "unionid_" + r.s("code"))));
        // Answers for whatever openid is passed, with a fixed nickname and an empty avatar, and
        // checks no access token. WeChat's userinfo endpoint, by contrast, returns an errcode when
        // the access token is invalid.
        open("/sns/userinfo", r -> new Raw(o("openid", r.s("openid"), "nickname", "微信用户", "sex", 0, "headimgurl", "",
                "unionid", String.valueOf(r.s("openid")).replace("openid_", "unionid_"))));
        on("/ownerApp/owner-user", r -> {
            // each field in the user record's shape: avatar {"url"}, birthday "yyyy-MM-dd" as epoch seconds, sex a number
            strip(r.p).entrySet().forEach(e -> r.user.info.add("nickName".equals(e.getKey()) ? "nickname" : e.getKey(), switch (e.getKey()) {
                case "avatar" -> o("url", e.getValue());
                case "birthday" -> tree(LocalDate.parse(e.getValue().getAsString()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
                case "sex" -> tree(e.getValue().getAsInt());
                default -> e.getValue();
            }));
            return null;
        });
        on("/ownerApp/owner-user/beforeCancelAccount/*", r -> null);
        on("/ownerApp/owner-user/cancelAccount", r -> {
            if (!r.user.phone.equals(r.s("phone"))) throw new Fail(500, "手机号不一致");
            checkCode(r.s("phone"), r.s("vCode"));
            users.remove(r.user.id);
            phones.remove(r.user.phone);
            tokens.values().removeIf(u -> u == r.user);
            devices.values().removeIf(d -> lg(d, "userId") == r.user.id);
            list("shares").removeIf(s -> lg(s, "shareUserId") == r.user.id || !devices.containsKey(lg(s, "deviceId")));
            return null;
        });

        // meta, time, versions, payment, uploads
        open("/meta/getMQTTBrokers", r -> o("list", List.of(o("ip", mqttHost(), "ports", o("ssl", 0, "tcp", mqttPort, "ws", 0, "wss", 0)))));
        on("/meta/getMQTTInfo", r -> authInfo(r.user, r.s("authToken_") != null ? r.s("authToken_") : newToken(r.user)));
        open("/time/GetSyncInfo", r -> o("ntpServer", "ntp1.aliyun.com", "location", "Asia/Shanghai", "timeZone", "UTC+08:00",
                "timestamp", System.currentTimeMillis() / 1000));
        open("/ota.VersionApi/CheckAppNew", r -> {
            JsonObject v = app;
            boolean hasNew = v != null && r.l("versionCode") < lg(v, "versionCode");
            return o("checkInterval", 86400, "hasNew", hasNew ? 1 : 0, "versionInfo", hasNew ? v : new JsonObject());
        });
        // home: tab and mine-page config; nobody configures them here, so the three tabs, an empty menu, no banners
        on("/app.ConfigApi/GetHomeTabs", r -> {
            List<JsonObject> tabs = new ArrayList<>();
            for (String[] t : new String[][] {{"home", "首页"}, {"mall", "商城"}, {"mine", "我的"}}) {
                tabs.add(o("name", t[0], "showName", t[1], "isDefaultSelected", t[0].equals("home") ? 1 : 0, "routeUri", "daltanor://router/home/" + t[0],
                        "selectedIcon", o("url", base + "/files/tab/" + t[0] + "_on.png", "type", "png"),
                        "unselectedIcon", o("url", base + "/files/tab/" + t[0] + "_off.png", "type", "png")));
            }
            return tabs;
        });
        on("/app.ConfigApi/GetMineConfig", r -> o("showOrder", false, "activities", List.of(), "settings", List.of()));
        on("/ad.AdApi/GetMineBanners", r -> o("list", List.of()));
        open("/ad.AdApi/GetAdPositions", r -> List.of()); // no ad placed at any position (home's mall campaign, the splash)
        open("/ota.RnVersionApi/GetModuleBundleLite", r -> {
            byte[] z = files.get("/files/rn/bundle.zip");
            return o("md5", hex(MessageDigest.getInstance("MD5").digest(z)), "versionName", "1.0.0", "versionCode", 1,
                    "downloadUrl", base + "/files/rn/bundle.zip", "size", z.length);
        });
        open("/pay.Api/QueryPaid", r -> o("code", 2, "error", "未支付"));
        on("/upload.Api/GetActionToken", r -> {
            String dir = r.s("action") == null ? "upload/" : r.s("action") + "/";
            return o("endpoint", base + "/oss", "bucket", "app", "accessKeyId", "standin", "accessKeySecret", rand(16),
                    "securityToken", rand(16), "expirationTs", System.currentTimeMillis() / 1000 + 3600, "objectKeyPrefix", dir,
                    "dir", dir, "cdnDomain", base + "/oss/app", "region", "local");
        });
        open("/ownerApp/api/cos/upload", r -> {
            String path = "/files/" + ids.getAndIncrement() + "-" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, r.file == null ? new byte[0] : r.file);
            return o("url", base + path, "fileName", r.fileName);
        });

        // devices (Family B)
        on("/device.UserDeviceApi/List /smart.DeviceApi/GetIndexList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : visible(r.user.id)) out.add(item(d, r.user.id, true));
            return o("list", out);
        });
        on("/device.UserDeviceApi/Detail", r -> item(dev(r), r.user.id, false));
        on("/device.DeviceApi/Register", r -> {
            String mac = String.valueOf(r.s("netMacAddr") != null ? r.s("netMacAddr") : r.s("bleMacAddr")).toLowerCase();
            JsonObject d = byMac(mac);
            if (d == null) d = newDevice(String.valueOf(r.s("productModel")).toLowerCase().replace("video", "Video"), mac);
            for (String k : new String[]{"txProductId", "txDeviceName", "hardwareVer"}) if (r.s(k) != null) d.addProperty(k, r.s(k));
            if (r.s("firmwareVer") != null) d.addProperty("currentVersion", r.s("firmwareVer"));
            d.addProperty("registeredBy", r.user.id);
            long id = lg(d, "deviceId");
            return o("deviceId", id, "username", "dev" + id, "secret", rand(12), "clientId", "dev_" + id,
                    "upTopic", "dev/" + id + "/up", "downTopic", "dev/" + id + "/down");
        });

        // devices (Family A)
        on("/ownerApp/binding/bindingDevice /ownerApp/binding/userBindingDevice", r -> {
            JsonObject d = byMac(String.valueOf(r.s("mac")).toLowerCase());
            if (d == null) d = newDevice("fa12", String.valueOf(r.s("mac")).toLowerCase());
            long owner = lg(d, "userId");
            if (owner != 0 && owner != r.user.id) throw new Fail(500, "设备已被其他用户绑定");
            d.addProperty("userId", r.user.id);
            for (String k : new String[]{"deviceName", "wifiName", "familyModel", "txProductId", "txDeviceName"}) if (r.s(k) != null) d.add(k, r.p.get(k));
            return new Raw(o("code", 200, "msg", OK, "deviceId", d.get("deviceId"), "deviceType", d.get("deviceType")));
        });
        on("/ownerApp/owner-device/selectDeviceById " + vw + "getDeviceStatus", r -> item(dev(r), r.user.id, false));
        on("/ownerApp/owner-device/selectDeviceListByUser", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : visible(r.user.id)) out.add(item(d, r.user.id, false));
            return new Rows(out, out.size());
        });
        on("/ownerApp/owner-device/deleteDeviceById", r -> {
            JsonObject d = dev(r);
            long id = lg(d, "deviceId");
            if (lg(d, "userId") == r.user.id) {
                d.addProperty("userId", 0);
                list("shares").removeIf(s -> lg(s, "deviceId") == id);
            } else {
                list("shares").removeIf(s -> lg(s, "deviceId") == id && lg(s, "shareUserId") == r.user.id);
            }
            return null;
        });
        on("/ownerApp/share/selectShareListByUser", r -> list("shares").stream().filter(s -> lg(s, "shareUserId") == r.user.id).toList());
        on("/ownerApp/share/selectShareByManageByDevice", r -> {
            long id = lg(dev(r), "deviceId");
            return list("shares").stream().filter(s -> lg(s, "deviceId") == id).toList();
        });
        on("/ownerApp/share/cancelShare", r -> {
            if (!list("shares").removeIf(s -> s.get("deviceShareId").getAsString().equals(r.s("deviceShareId"))
                    && (lg(s, "userId") == r.user.id || lg(s, "shareUserId") == r.user.id))) throw new Fail(500, "分享不存在");
            return OK;
        });
        on(fd + "updateDeviceName " + vw + "updateDeviceName " + vf + "updateDeviceName " + lw + "updateDeviceName", r -> {
            dev(r).addProperty("deviceName", r.s("deviceName"));
            return null;
        });
        on(vf + "updateSetting " + cam + "updateSetting " + lw + "updateSetting " + vw + "updateSetting " + vf + "nightNotDisturb "
                + lw + "nightNotDisturb " + vw + "nightNotDisturb " + cam + "cameraSwitch " + vf + "cameraMobile " + vf + "grainNum "
                + vf + "calibration " + fd + "sendFamilyMode", r -> {
            JsonObject d = merge(dev(r), strip(r.p));
            // the filter's days left follow its life and the days used; a reset (0 days used) is a new filter from now
            if (r.s("filterUseDays") != null || r.s("filterLifeCycle") != null) d.addProperty("filterRemainingDays", Math.max(0, num(d, "filterLifeCycle") - num(d, "filterUseDays")));
            if ("0".equals(r.s("filterUseDays"))) d.addProperty("filterChangeTime", now());
            // a feeder's calibration (1; 0 is its initialisation) reports the grams one portion gives, in tenths of a gram: a plain device value
            if (r.l("calibration") == 1) d.addProperty("grainGrams", 120);
            return d;
        });
        on(fd + "sendChildLock", r -> set(dev(r), "childLock", "0".equals(r.s("enable")) ? 0 : 1));
        on(fd + "sendNightMode", r -> {
            JsonObject d = set(dev(r), "nightModel", "0".equals(r.s("enable")) ? 0 : 1);
            if (r.s("startTime") != null) merge(d, o("nightStartTime", r.s("startTime"), "nightEndTime", r.s("endTime")));
            return null;
        });
        on(fd + "sendFoodLimit", r -> merge(dev(r), o("foodLimit", r.l("foodLimit"), "foodLimitStatus", r.l("limitStatus"))));
        on(fd + "sendFeedingByHand", r -> {
            JsonObject d = dev(r);
            list("feedLog/" + d.get("deviceId")).add(0, o("id", ids.getAndIncrement(), "eventType", "1", "eventStatus", "0", "feederLogType", "1",
                    "content", "手动喂食" + r.l("feedingPortions") + "份", "feedingAmount", r.l("feedingPortions"), "createTime", now()));
            return null;
        });
        on(fd + "feederLogList", r -> rows(dl(r, "feedLog"), r));
        on(fd + "v2/statisticsFeeding", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.l("queryType") == 0) {
                // today by hour: slots 00:00 .. 24:00
                for (int h = 0; h <= 24; h++) {
                    String hour = LocalDate.now() + String.format(" %02d", h);
                    List<JsonObject> l = rows(dl(r, "feedLog"), r, hour).rows();
                    out.add(o("date", hour, "label", String.format("%02d:00", h), "feedingAmount", l.stream().mapToInt(e -> num(e, "feedingAmount")).sum(),
                            "eatingAmount", l.stream().mapToInt(e -> num(e, "eatingAmount")).sum()));
                }
                return out;
            }
            for (int i = r.l("queryType") == 1 ? 6 : 29; i >= 0; i--) {
                String day = LocalDate.now().minusDays(i).toString();
                List<JsonObject> l = rows(dl(r, "feedLog"), r, day).rows();
                out.add(o("date", day, "label", day.substring(5), "feedingAmount", l.stream().mapToInt(e -> num(e, "feedingAmount")).sum(),
                        "eatingAmount", l.stream().mapToInt(e -> num(e, "eatingAmount")).sum()));
            }
            return out;
        });
        on(fd + "selectEatingCompare", r -> {
            int[] s = period(dl(r, "feedLog"), "eatingAmount");
            return o("eatingAmount", s[0], "eatingAmountYesterday", s[1], "eatingAmountWeek", s[2], "eatingAmountLastWeek", s[3],
                    "eatingCompareYesterday", s[0] - s[1], "eatingCompareWeek", s[2] - s[3]);
        });
        on(fd + "selectDesiccan " + vf + "selectDesiccan", r -> {
            merge(dev(r), o("desiccanSurplusDays", 30, "lastDesiccantTime", now()));
            return 30;
        });

        // firmware
        on(ver + "selectFeederVersion " + ver + "selectVideoVersion " + ver + "selectWaterVersion", r -> {
            JsonObject d = dev(r), f = newer(d);
            return o("currentVersion", d.get("currentVersion"), "mcuVersion", d.get("mcuVersion"), "cameraVersion", d.get("cameraVersion"),
                    "deviceVersionNumber", f == null ? d.get("currentVersion") : f.get("version"), "deviceVersionDescribe", f == null ? "" : f.get("describe"),
                    "deviceVersionCommand", f == null ? "" : f.get("url"), "lastVersion", f == null ? 0 : 1);
        });
        on(ver + "feederVersionUpdate " + ver + "video/versionUpdate " + ver + "waterVersionUpdate", r -> {
            JsonObject d = dev(r), f = newer(d);
            if (f != null) d.add("currentVersion", f.get("version"));
            d.addProperty("upgradeState", 4);
            return null;
        });
        on(ver + "video/updateProgress", r -> num(dev(r), "upgradeState"));

        // feeder plans
        on("/ownerApp/plan/selectPetFeederPlanByDevice", r -> plan(lg(dev(r), "deviceId")));
        on("/ownerApp/plan", r -> {
            r.p.addProperty("deviceId", r.s("feederPlanDevice"));
            JsonObject pl = plan(lg(dev(r), "deviceId"));
            JsonArray diets = pl.getAsJsonArray("planDiets");
            for (JsonElement id : arr(r.p, "delDietList")) diets.asList().removeIf(x -> x.getAsJsonObject().get("dietId").getAsString().equals(id.getAsString()));
            for (JsonElement u : arr(r.p, "updateDietList")) {
                for (JsonElement x : diets) if (x.getAsJsonObject().get("dietId").equals(u.getAsJsonObject().get("dietId"))) merge(x.getAsJsonObject(), u.getAsJsonObject());
            }
            for (JsonElement n : arr(r.p, "insertDietList")) {
                JsonObject x = n.getAsJsonObject().deepCopy();
                x.addProperty("dietId", ids.getAndIncrement());
                diets.add(x);
            }
            pl.add("feederPlanCycle", r.p.get("feederPlanCycle") == null ? new JsonArray() : r.p.get("feederPlanCycle"));
            pl.addProperty("status", r.s("status"));
            pl.addProperty("feedingTimes", diets.size());
            return OK;
        });
        on("/ownerApp/plan/generateSmartPlan", r -> {
            int pets = String.valueOf(r.s("petIds")).split(",").length;
            JsonObject pl = emptyPlan(0L);
            for (String t : new String[]{"07:00", "12:00", "18:00"}) {
                pl.getAsJsonArray("planDiets").add(o("dietId", 0, "dietTime", t, "feedingPortions", pets, "status", "0", "isRepeat", 1));
            }
            pl.addProperty("feedingTimes", 3);
            return pl;
        });
        on(vf + "getPlan", r -> rows(dl(r, "videoPlan"), r));
        on(vf + "addPlanList/*", r -> {
            List<JsonObject> l = dl(r, "videoPlan");
            l.clear();
            for (JsonElement e : r.body == null ? new JsonArray() : r.body.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("planId", ids.getAndIncrement());
                l.add(x);
            }
            return null;
        });

        // home modes, camera timers, audio, logs
        for (String k : new String[]{vf, vw}) {
            on(k + "getHomeModelList/*", r -> rows(dl(r, "homeModel"), r));
            on(k + "setHomeModel/*", r -> {
                List<JsonObject> l = dl(r, "homeModel");
                JsonObject h = upsert(l, "homeId", strip(r.p));
                if (!h.has("homeNum")) h.addProperty("homeNum", l.size());
                return l;
            });
            on(k + "delHomeModel/*", r -> remove(dl(r, "homeModel"), "homeId", r.s("homeIds")));
        }
        on(cam + "cameraTimerList", r -> rows(dl(r, "cameraTimer"), r));
        on(cam + "cameraTimer", r -> upsert(dl(r, "cameraTimer"), "switchId", strip(r.p)));
        on(cam + "delCameraTimer", r -> {
            for (JsonObject d : visible(r.user.id)) remove(list("cameraTimer/" + d.get("deviceId")), "switchId", r.s("switchId"));
            return null;
        });
        on(cam + "autioList", r -> dl(r, "audio"));
        on(cam + "addAudio", r -> {
            JsonObject d = dev(r), a = upsert(list("audio/" + d.get("deviceId")), "audioId", strip(r.p));
            if (num(a, "isEnabled") == 1) defaultAudio(d, a.get("audioId").getAsString());
            return a;
        });
        on(cam + "delAudio", r -> remove(dl(r, "audio"), "audioId", r.s("audioId")));
        on(cam + "defaultAudio", r -> { defaultAudio(dev(r), r.s("audioId")); return null; });
        on(cam + "playAudio " + vw + "waterReplenish", r -> { dev(r); return null; });
        on(cam + "getXp2pInfo/*", r -> "xp2p:" + str(dev(r), "txProductId") + "/" + str(dev(r), "txDeviceName"));
        on(vf + "getFeedingData/*", r -> {
            int[] s = period(dl(r, "videoFeedLog"), "foodIntake");
            return o("todayFoodIntake", s[0], "yesterdayFoodIntake", s[1], "currentWeekFoodIntake", s[2], "lastWeekFoodIntake", s[3]);
        });
        on(vw + "getDrinkWaterData/*", r -> {
            int[] s = period(dl(r, "videoWaterLog"), "drinkWater");
            return o("todayDrinkWater", s[0], "yesterdayDrinkWater", s[1], "currentWeekDrinkWater", s[2], "lastWeekDrinkWater", s[3]);
        });
        on(vf + "videoFeederLogList", r -> rows(typed(dl(r, "videoFeedLog"), r), r));
        on(vw + "logList", r -> rows(typed(dl(r, "videoWaterLog"), r), r));
        on(lw + "waterLogList", r -> rows(dl(r, "waterLog"), r));
        for (String[] k : new String[][]{{vf, "videoFeedLog/"}, {vw, "videoWaterLog/"}}) {
            on(k[0] + "delPetLog", r -> logs(r, k[1], l -> remove(l, "logId", r.s("logId"))));
            on(k[0] + "petNameCorrection", r -> logs(r, k[1], l -> {
                JsonObject x = find(l, "logId", r.s("logId"));
                if (x != null) merge(x, o("petName", r.s("petName"), "petId", r.s("petId")));
            }));
        }
        on(lw + "sendWaterChange " + lw + "sendWaterQuality " + lw + "sendWaterReplenish", r -> {
            JsonObject d = dev(r);
            list("waterLog/" + d.get("deviceId")).add(0, o("id", ids.getAndIncrement(), "deviceId", d.get("deviceId"),
                    "type", r.path.substring(r.path.lastIndexOf('/') + 5), "createTime", now(), "ts", System.currentTimeMillis() / 1000));
            return null;
        });

        // pets
        on("/account.UserPetApi/List", r -> { List<JsonObject> l = list("pets/" + r.user.id); return o("list", l, "total", l.size()); });
        on("/ownerApp/pets/list", r -> rows(list("pets/" + r.user.id), r));
        on("/account.UserPetApi/Create", r -> {
            JsonObject pet = pet(strip(r.p));
            pet.addProperty("id", ids.getAndIncrement());
            list("pets/" + r.user.id).add(pet);
            JsonObject out = pet.deepCopy();
            out.addProperty("petAvatar", str(pet.getAsJsonObject("petAvatar"), "url"));
            return out;
        });
        on("/account.UserPetApi/Update", r -> { pet(merge(find(list("pets/" + r.user.id), "id", r.s("id")), strip(r.p))); return null; });
        on("/account.UserPetApi/Delete", r -> remove(list("pets/" + r.user.id), "id", r.s("id")));
        open("/account.PetsApi/GetBreeds /account.PetsApi/GetHotBreeds /account.PetsApi/SearchBreeds", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < BREEDS.length; i++) {
                boolean hit = r.path.endsWith("SearchBreeds") ? BREEDS[i][1].contains(String.valueOf(r.s("keyword")))
                        : BREEDS[i][0].equals(r.s("type")) && (r.path.endsWith("GetBreeds") || i % 4 < 2);
                if (hit) out.add(breed(i));
            }
            return o("list", out);
        });
        on("/ownerApp/pets/getPetImageForDevice", r -> {
            List<JsonObject> linked = dl(r, "devicePets"), out = new ArrayList<>();
            for (JsonObject p : list("pets/" + r.user.id)) {
                out.add(o("id", p.get("id"), "userId", r.user.id, "petAvatar", str(p.getAsJsonObject("petAvatar"), "url"), "petName", p.get("petName"),
                        "choose", find(linked, "petId", p.get("id").getAsString()) != null, "eatQuantity", 0, "petType", p.get("petType")));
            }
            return out;
        });
        on(cam + "sendPetImage/*", r -> upsert(dl(r, "devicePets"), "petId", o("petId", r.l("petId"))));
        on(cam + "sendDelPetImage/*", r -> remove(dl(r, "devicePets"), "petId", r.s("petId")));
        on(cam + "getPetImage", r -> rows(list("petImage/" + r.s("petId")), r));
    }

    // accounts

    private User userByPhone(String phone, boolean create) {
        User u = phones.get(phone);
        if (u != null || !create) return u;
        u = new User();
        u.id = userIds.incrementAndGet();
        u.phone = phone;
        u.oldToken = "ot_" + rand(16);
        u.secret = rand(16);
        u.info = o("userId", u.id, "username", phone, "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "countryCode", "86", "phoneNumber", phone, "avatar", o("url", ""), "sex", 0, "birthday", 0, "registerTs", System.currentTimeMillis() / 1000);
        users.put(u.id, u);
        phones.put(phone, u);
        tokens.put(u.oldToken, u);
        return u;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw new Fail(10002, "验证码错误");
        sms.remove(phone);
    }

    private Object setPhone(User u, String phone, String code) {
        checkCode(phone, code);
        if (phones.containsKey(phone)) throw new Fail(10003, "该手机号已被使用");
        phones.remove(u.phone);
        u.phone = phone;
        phones.put(phone, u);
        u.info.addProperty("phoneNumber", phone);
        return null;
    }

    private String newToken(User u) {
        String t = "at_" + rand(16);
        tokens.put(t, u);
        return t;
    }

    private JsonObject authInfo(User u, String authToken) {
        return o("oldToken", u.oldToken, "authToken", authToken, "authSecret", u.secret, "mqClientId", "app_" + u.id + "_" + rand(4),
                "mqUsername", "u" + u.id, "mqPassword", u.secret, "mqDownTopic", "app/" + u.id + "/down", "mqUpTopic", "app/" + u.id + "/up");
    }

    private JsonObject account(User u, boolean isNew) {
        pool.execute(mqtt::ready);
        return o("isNew", isNew, "review", false, "authInfo", authInfo(u, newToken(u)), "oauthInfo", o("boundWx", u.openid != null), "userInfo", u.info);
    }

    // devices

    private JsonObject newDevice(String model, String mac) {
        long id = deviceIds.incrementAndGet();
        String type = switch (model) { case "water", "lwater" -> "0"; case "feederVideo", "fa22" -> "3"; case "waterVideo" -> "4"; default -> "1"; };
        JsonObject d = o("deviceId", id, "deviceName", "设备" + id, "deviceType", type, "modelType", model, "mac", mac, "userId", 0,
                "status", "0", "deviceStatus", 1, "errorStatus", 0, "txProductId", model.contains("Video") ? "PID" + id : "",
                "txDeviceName", model.contains("Video") ? "dev" + id : "", "audioId", 0, "currentVersion", "1.0.0", "mcuVersion", "1.0.0",
                "cameraVersion", "1.0.0", "wifiName", "", "childLock", 0, "nightModel", 0, "nightStartTime", "23:00", "nightEndTime", "07:00",
                "desiccanSurplusDays", 30, "volumeSetting", 50, "createTime", now());
        if (model.toLowerCase().contains("water")) merge(d, o("clientId", "dev_" + id, "ip", "", "deviceVersion", "1.0.0", "waterQuality", new JsonArray(), "warnCodeList", new JsonArray(),
                "filterLifeCycle", 180, "filterUseDays", 0, "filterRemainingDays", 180));
        devices.put(id, d);
        return d;
    }

    private JsonObject byMac(String mac) {
        return devices.values().stream().filter(d -> mac.equals(str(d, "mac"))).findFirst().orElse(null);
    }

    private boolean shared(long deviceId, long uid) {
        return list("shares").stream().anyMatch(s -> lg(s, "deviceId") == deviceId && lg(s, "shareUserId") == uid);
    }

    private List<JsonObject> visible(long uid) {
        return devices.values().stream().filter(d -> lg(d, "userId") == uid || shared(lg(d, "deviceId"), uid))
                .sorted((x, y) -> Long.compare(lg(x, "deviceId"), lg(y, "deviceId"))).toList();
    }

    /** The device named by deviceId (or the trailing path part), visible to the caller. */
    private JsonObject dev(Req r) {
        long id = r.l("deviceId");
        if (id == 0 && r.tail.matches("\\d+")) id = Long.parseLong(r.tail);
        JsonObject d = devices.get(id);
        // a registered device nobody has bound yet is known to the user who registered it
        boolean registrant = d != null && lg(d, "userId") == 0 && d.has("registeredBy") && lg(d, "registeredBy") == r.user.id;
        if (d == null || (lg(d, "userId") != r.user.id && !shared(id, r.user.id) && !registrant)) throw new Fail(500, NO_DEVICE);
        return d;
    }

    /** A device as the app reads it; list items carry the per-model map, fa12 its feeder JSON string. */
    private JsonObject item(JsonObject d, long uid, boolean listItem) {
        JsonObject o = d.deepCopy();
        String m = str(d, "modelType");
        o.addProperty("isShare", lg(d, "userId") == uid ? 0 : 1);
        // the volume set (volumeSetting) is the one the device reports, which the app reads as voiceVolume
        o.add("voiceVolume", d.get("volumeSetting"));
        if (listItem) o.add(m.startsWith("water") ? "waterMap" : m.equals("fa22") || m.contains("Video") ? "videoFeederMap" : "feederMap", d.deepCopy());
        if ("fa12".equals(m)) {
            // today's counters, from the feed log
            List<JsonObject> log = list("feedLog/" + d.get("deviceId")).stream().filter(e -> str(e, "createTime").startsWith(LocalDate.now().toString())).toList();
            JsonObject f = merge(d.deepCopy(), o("feedPortions", log.stream().mapToInt(e -> num(e, "feedingAmount")).sum(),
                    "foodIntake", log.stream().mapToInt(e -> num(e, "eatingAmount")).sum(), "eatingCount", log.stream().filter(e -> num(e, "eatingAmount") > 0).count()));
            o.addProperty(listItem ? "feeder" : "feederDetail", f.toString());
        }
        if (m.toLowerCase().contains("water")) {
            // today's refills, changes and drinks from the water log (newest first): counts and the last time
            List<JsonObject> log = list("waterLog/" + d.get("deviceId")).stream().filter(e -> str(e, "createTime").startsWith(LocalDate.now().toString())).toList();
            JsonObject day = o("deviceId", d.get("deviceId"), "ownerUserId", d.get("userId"), "ts", System.currentTimeMillis() / 1000);
            for (String k : new String[]{"replenish", "change", "drink"}) {
                List<JsonObject> l = log.stream().filter(e -> k.equals("drink") ? num(e, "drinkWater") > 0 : ("Water" + k).equalsIgnoreCase(str(e, "type"))).toList();
                day.addProperty(k + "Count", l.size());
                day.addProperty(k + "Time", l.isEmpty() ? "" : str(l.get(0), "createTime").substring(11, 16));
            }
            o.add("waterDataDay", day);
        }
        return o;
    }

    private JsonObject newer(JsonObject d) {
        JsonObject f = firmware.get(str(d, "modelType"));
        return f == null || f.get("version").getAsString().equals(str(d, "currentVersion")) ? null : f;
    }

    private JsonObject emptyPlan(Long deviceId) {
        return o("feederPlanId", ids.getAndIncrement(), "feederPlanDevice", deviceId, "feederPlanCycle", new JsonArray(),
                "status", "1", "feedingTimes", 0, "planDiets", new JsonArray());
    }

    private void defaultAudio(JsonObject d, String audioId) {
        d.addProperty("audioId", Long.parseLong(audioId));
        for (JsonObject a : list("audio/" + d.get("deviceId"))) a.addProperty("isEnabled", a.get("audioId").getAsString().equals(audioId) ? 1 : 0);
    }

    private List<JsonObject> dl(Req r, String kind) { return list(kind + "/" + dev(r).get("deviceId")); }

    private Object logs(Req r, String kind, java.util.function.Consumer<List<JsonObject>> f) {
        for (JsonObject d : visible(r.user.id)) f.accept(list(kind + d.get("deviceId")));
        return null;
    }

    // pets

    private JsonObject pet(JsonObject p) {
        if (p.has("id")) p.addProperty("id", p.get("id").getAsLong());
        JsonElement a = p.get("petAvatar");
        if (a != null && a.isJsonPrimitive()) p.add("petAvatar", o("url", a.getAsString()));
        if (!p.has("petAvatar")) p.add("petAvatar", o("url", ""));
        int i = num(p, "breedId") - 1;
        if (i >= 0 && i < BREEDS.length) {
            p.addProperty("breedName", BREEDS[i][1]);
            p.addProperty("petType", Integer.parseInt(BREEDS[i][0]));
        }
        return p;
    }

    private JsonObject breed(int i) {
        return o("id", i + 1, "type", Integer.parseInt(BREEDS[i][0]), "name", BREEDS[i][1], "avatar", o("url", base + "/files/breed/" + (i + 1) + ".png"), "pinyin", BREEDS[i][2]);
    }

    // generic store helpers

    /** Params without the common "_"-suffixed ones and the caller/device keys. */
    static JsonObject strip(JsonObject p) {
        JsonObject o = new JsonObject();
        p.entrySet().forEach(e -> { if (!e.getKey().endsWith("_") && !e.getKey().equals("userId") && !e.getKey().equals("deviceId")) o.add(e.getKey(), e.getValue()); });
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        if (into == null) throw new Fail(500, "记录不存在");
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    static JsonObject set(JsonObject d, String k, Number v) {
        d.addProperty(k, v);
        return d;
    }

    static JsonObject find(List<JsonObject> l, String idField, String id) {
        return l.stream().filter(x -> x.has(idField) && x.get(idField).getAsString().equals(id)).findFirst().orElse(null);
    }

    private JsonObject upsert(List<JsonObject> l, String idField, JsonObject rec) {
        // an id of 0 (or none) is a new record
        boolean isNew = !rec.has(idField) || rec.get(idField).getAsString().matches("0?");
        JsonObject old = isNew ? null : find(l, idField, rec.get(idField).getAsString());
        if (old != null) return merge(old, rec);
        if (isNew) rec.addProperty(idField, ids.getAndIncrement());
        l.add(rec);
        return rec;
    }

    static Object remove(List<JsonObject> l, String idField, String ids) {
        for (String id : String.valueOf(ids).split(",")) l.removeIf(x -> x.has(idField) && x.get(idField).getAsString().equals(id.trim()));
        return null;
    }

    /** A page of a kept list, filtered by "date" (createTime prefix) when given. */
    static Rows rows(List<JsonObject> l, Req r) { return rows(l, r, r.s("date") == null ? "" : r.s("date")); }

    static Rows rows(List<JsonObject> l, Req r, String date) {
        List<JsonObject> f = l.stream().filter(x -> str(x, "createTime").startsWith(date)).toList();
        int size = (int) (r.l("pageSize") > 0 ? r.l("pageSize") : f.size()), from = (int) Math.max(0, (r.l("pageNum") - 1) * size);
        return new Rows(f.subList(Math.min(from, f.size()), Math.min(from + size, f.size())), f.size());
    }

    /** The log records of the asked recordType and petId (0: all pets) when given. */
    static List<JsonObject> typed(List<JsonObject> l, Req r) {
        String type = r.s("recordType");
        return l.stream().filter(x -> (type == null || type.equals(str(x, "recordType"))) && (r.s("petId") == null || num(r.p, "petId") == 0 || num(x, "petId") == num(r.p, "petId"))).toList();
    }

    /** Sums a field over today, yesterday, the last 7 days and the 7 before. */
    static int[] period(List<JsonObject> l, String field) {
        int[] s = new int[4];
        for (JsonObject x : l) {
            String t = str(x, "createTime");
            if (t.length() < 10) continue;
            long age = ChronoUnit.DAYS.between(LocalDate.parse(t.substring(0, 10)), LocalDate.now());
            int v = num(x, field);
            if (age == 0) s[0] += v;
            if (age == 1) s[1] += v;
            if (age >= 0 && age < 7) s[2] += v; else if (age >= 7 && age < 14) s[3] += v;
        }
        return s;
    }

    static JsonArray arr(JsonObject p, String k) {
        JsonElement e = p.get(k);
        return e == null || e.isJsonNull() ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lg(JsonObject o, String k) { return o.get(k).getAsLong(); }

    static int num(JsonObject o, String k) {
        try { return (int) Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonElement tree(Object v) { return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : GSON.toJsonTree(v); }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static String now() { return LocalDateTime.now().format(TS); }

    static String rand(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String randomMac() {
        String h = rand(6);
        return h.replaceAll("(..)(?!$)", "$1:");
    }

    /** A zip holding one file ending "bundle", as the RN bundle download expects. */
    private static byte[] rnBundle() throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("index.android.bundle"));
            z.write("/* stand-in bundle */\n".getBytes(UTF_8));
            z.closeEntry();
        }
        return bo.toByteArray();
    }
}
