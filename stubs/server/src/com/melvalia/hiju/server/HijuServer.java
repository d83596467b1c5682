// Stand-in for the app's backend (biz-ws-deploy service, payApi, media files) and its SMS gateway, on 127.0.0.1.
package com.melvalia.hiju.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.melvalia.hiju.server.State.Banner;
import com.melvalia.hiju.server.State.Comment;
import com.melvalia.hiju.server.State.Coupon;
import com.melvalia.hiju.server.State.Evaluation;
import com.melvalia.hiju.server.State.Exchange;
import com.melvalia.hiju.server.State.Goods;
import com.melvalia.hiju.server.State.Message;
import com.melvalia.hiju.server.State.Shop;
import com.melvalia.hiju.server.State.User;
import com.melvalia.hiju.server.State.Video;
import com.melvalia.hiju.server.State.WalletRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's server, state in memory seeded from hiju-seed.json. Envelope {resultCode, resultMsg, data}:
 * "000000" success, "000001" failure with its message, "000009" a token the server doesn't know, "-1" server error.
 * Each new instance starts from the seed.
 */
public class HijuServer {

    private static final String B = "/biz-ws-deploy/service/";
    private static final String USER = B + "user/userInfo/";
    private static final String HOME = B + "home/homeInfo/";
    private static final String SHOP = B + "shop/shopInfo/";
    private static final String VIDEO = B + "video/videoInfo/";
    private static final String PAY = "/pay/payApi/";
    /** Lanzhou centre, for the "距离" order of the mall lists. */
    private static final double CITY_LAT = 36.0611, CITY_LNG = 103.8343;
    /** The invite link that a user's QR card encodes, the one that MyQRCodeActivity shares, before the pid. */
    private static final String INVITE_LINK = "https://www.app-share.example/examination/index.html?inviteCode=";
    private static final Pattern MEDIA_NAME = Pattern.compile("[\\w.-]+\\.(png|jpg|mp4|apk)");

    /** SMS codes sent and not used yet, per mobile. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static volatile HijuServer current;

    interface Handler {
        Object handle(Req r);
    }

    static class Req {
        final Map<String, String> q = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String msg = "成功";

        String p(String key) {
            String v = q.get(key);
            return v == null ? "" : v.trim();
        }

        /** First non-empty of several names. */
        String any(String... keys) {
            for (String k : keys) {
                if (!p(k).isEmpty()) {
                    return p(k);
                }
            }
            return "";
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Media names that the data names (served as generated placeholders) besides the uploads. */
    private final Set<String> media = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private State state;
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    private HijuServer() {
        reset();
        userRoutes();
        homeRoutes();
        shopRoutes();
        payRoutes();
    }

    // ---------------------------------------------------------------- API

    /** Starts a freshly seeded server on 127.0.0.1 at the port (0: a free one). */
    public static HijuServer start(int port) {
        HijuServer s = new HijuServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hiju-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        current = s;
        return s;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    /** Back to the seed: users, tokens, codes, uploads and all changes are dropped. */
    public synchronized void reset() {
        JsonElement seed;
        try (InputStream in = HijuServer.class.getResourceAsStream("/hiju-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("hiju-seed.json is not on the classpath");
            }
            seed = new JsonParser().parse(new InputStreamReader(in, UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state = gson.fromJson(seed, State.class);
        media.clear();
        collectMedia(seed);
        uploads.clear();
        SMS.clear();
    }

    /** The SMS code last sent to the mobile and not used yet, or null. */
    public static String lastSmsCode(String mobile) {
        return SMS.get(mobile);
    }

    /** Sets the app version that activityShow announces on the running server (the seed's is 101, no update). */
    public static void setAppVersion(int version) {
        HijuServer s = current;
        if (s != null) {
            synchronized (s) {
                s.state.activity.version = version;
                s.state.activity.versionName = version / 100 + "." + version / 10 % 10 + "." + version % 10;
            }
        }
    }

    /** For tests: keeps only the first count 嗨+ pay options on the running server (the seed has 3). */
    public static void keepHiOptions(int count) {
        HijuServer s = current;
        if (s != null) {
            synchronized (s) {
                s.state.hiList.subList(count, s.state.hiList.size()).clear();
            }
        }
    }

    /** For tests: the mall home of the running server lists no banners from now on. */
    public static void clearBanners() {
        HijuServer s = current;
        if (s != null) {
            synchronized (s) {
                s.state.banners.clear();
            }
        }
    }

    /** For tests: sets a shop's coordinates on the running server ("" for a shop without a place). */
    public static void setShopPlace(String shopPid, String lng, String lat) {
        HijuServer s = current;
        if (s != null) {
            synchronized (s) {
                Shop shop = State.find(s.state.shops, x -> x.pid.equals(shopPid));
                shop.lng = lng;
                shop.lat = lat;
            }
        }
    }

    /** For tests: the publish fields a video carries (not in any list bean), or null. */
    public static Map<String, String> publishedVideo(String videoPid) {
        HijuServer s = current;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            Video v = s.state.video(videoPid);
            return v == null ? null : new HashMap<>(Map.of("videoDesc", v.videoDesc, "videoAddress", v.videoAddress,
                    "longitude", v.longitude, "latitude", v.latitude, "pushType", v.pushType, "challengeId", v.challengeId));
        }
    }

    /** For tests: the watch time the server has recorded for a video, in seconds, or -1. */
    public static long lookSeconds(String videoPid) {
        HijuServer s = current;
        if (s == null) {
            return -1;
        }
        synchronized (s) {
            Video v = s.state.video(videoPid);
            return v == null ? -1 : v.lookSeconds;
        }
    }

    /** For tests: the forms the server keeps without showing them back: "reports", "feedbacks" or "shopApplies". */
    public static List<Map<String, String>> received(String kind) {
        HijuServer s = current;
        if (s == null) {
            return new ArrayList<>();
        }
        synchronized (s) {
            List<Map<String, String>> list = "reports".equals(kind) ? s.state.reports
                    : "feedbacks".equals(kind) ? s.state.feedbacks : s.state.shopApplies;
            return new ArrayList<>(list);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        HijuServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, envelope("-1", "接口不存在", null));
                return;
            }
            Req r = parse(ex);
            Object data;
            synchronized (this) {
                data = h.handle(r);
            }
            send(ex, 200, envelope("000000", r.msg, data));
        } catch (Fail f) {
            send(ex, 200, envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, envelope("-1", "服务器错误", null));
        }
    }

    private String envelope(String code, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("resultCode", code);
        env.put("resultMsg", msg);
        env.put("data", data);
        return gson.toJson(env);
    }

    private void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type);
        } else if (body.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
            form(r, new String(body, UTF_8));
        }
        return r;
    }

    private static void form(Req r, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.q.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** multipart/form-data split on its boundary; bytes kept 1:1 through ISO-8859-1. */
    private static void multipart(Req r, byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        String all = new String(body, ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (file != null) {
                r.files.put(name, content.getBytes(ISO_8859_1));
                r.fileNames.put(name, new String(file.getBytes(ISO_8859_1), UTF_8));
            } else {
                r.q.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- media

    private void collectMedia(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> collectMedia(en.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::collectMedia);
        } else if (e.isJsonPrimitive() && MEDIA_NAME.matcher(e.getAsString()).matches()) {
            media.add(e.getAsString());
        }
    }

    private void media(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        // A name that the seed data or a new user's QR card brings in, but that nobody uploaded,
        // gets bytes built on the spot: the owner's invite QR card, or else a generated picture,
        // video or APK. A media host normally returns only files that were actually stored.
        if (bytes == null && media.contains(name)) {
            User owner = State.find(state.users, u -> name.equals(u.qrCode));
            bytes = owner != null ? qrCard(owner.pid) : placeholder(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    /** Generated media: a solid PNG (colour from the name) for pictures, a few bytes for a video or an APK. */
    private static byte[] placeholder(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".mp4")) {
            byte[] tag = name.getBytes(UTF_8);
            out.writeBytes(ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(0x200)
                    .put("isommp41".getBytes(ISO_8859_1)).array());
            out.writeBytes(ByteBuffer.allocate(8).putInt(8 + tag.length).put("free".getBytes(ISO_8859_1)).array());
            out.writeBytes(tag);
        } else if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(name.getBytes(UTF_8));
                zip.closeEntry();
            }
        } else {
            int rgb = 0x303030 + (name.hashCode() & 0x9f9f9f);
            return png(64, (x, y) -> rgb);
        }
        return out.toByteArray();
    }

    /** A user's QR card: their invite link as a QR code, black on white. */
    private static byte[] qrCard(String pid) throws IOException {
        try {
            BitMatrix code = new QRCodeWriter().encode(INVITE_LINK + pid, BarcodeFormat.QR_CODE, 256, 256);
            return png(256, (x, y) -> code.get(x, y) ? 0x000000 : 0xffffff);
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** A square RGB PNG of the given size, each pixel's colour from rgbAt(x, y). */
    private static byte[] png(int size, IntBinaryOperator rgbAt) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int rgb = rgbAt.applyAsInt(x, y);
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(ISO_8859_1);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Keeps an uploaded file part and returns its media name, or null when the part is absent. */
    private String upload(Req r, String part) {
        byte[] bytes = r.files.get(part);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String original = r.fileNames.getOrDefault(part, "");
        int dot = original.lastIndexOf('.');
        String ext = dot < 0 ? (part.contains("video") ? ".mp4" : ".png") : original.substring(dot).replaceAll("[^\\w.]", "");
        String name = "up" + state.nextId() + ext;
        uploads.put(name, bytes);
        return name;
    }

    private String url(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.startsWith("http") ? name : baseUrl + "/media/" + name;
    }

    // ---------------------------------------------------------------- helpers

    private void on(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
        }
    }

    static Fail fail(String msg) {
        return new Fail("000001", msg);
    }

    private static String need(Req r, String key, String msg) {
        if (r.p(key).isEmpty()) {
            throw fail(msg);
        }
        return r.p(key);
    }

    private static String mobile(Req r, String key) {
        String m = need(r, key, "手机号不得为空");
        if (!m.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return m;
    }

    private static void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(SMS.get(mobile))) {
            throw fail("验证码错误");
        }
        SMS.remove(mobile);
    }

    /** The user of a token; a token the server doesn't know (or of another user than pidKey names) gets 000009. */
    private User auth(Req r, String tokenKey, String pidKey) {
        String pid = state.tokens.get(r.p(tokenKey));
        if (pid == null || (!r.p(pidKey).isEmpty() && !r.p(pidKey).equals(pid))) {
            throw new Fail("000009", "登录已失效，请重新登录");
        }
        return state.user(pid);
    }

    private User auth(Req r) {
        return auth(r, "userToken", "userPid");
    }

    /** Optional login: null without a token. */
    private User viewer(Req r, String tokenKey, String pidKey) {
        return r.p(tokenKey).isEmpty() ? null : auth(r, tokenKey, pidKey);
    }

    private User user(String pid, String msg) {
        User u = state.user(pid);
        if (u == null) {
            throw fail(msg);
        }
        return u;
    }

    private Video video(Req r) {
        Video v = state.video(r.p("videoPid"));
        if (v == null) {
            throw fail("视频不存在");
        }
        return v;
    }

    private Shop shop(String pid) {
        Shop s = state.shop(pid);
        if (s == null) {
            throw fail("店铺不存在");
        }
        return s;
    }

    private Shop ownShop(User u) {
        Shop s = state.shop(u.shopPid);
        if (s == null || !"1".equals(u.userType)) {
            throw fail("您还不是商家");
        }
        return s;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** One page of a list: page from 1, pageSize 20 when not given. */
    private static <T> List<T> page(Req r, List<T> all) {
        int size = Math.max(1, num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (Math.max(1, num(r.p("page"), 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) {
            out.add(f.apply(t));
        }
        return out;
    }

    /** 0 the viewer doesn't follow, 1 follows, 2 both follow each other. */
    private String followState(User viewer, User other) {
        if (viewer == null || !state.follows(viewer.pid, other.pid)) {
            return "0";
        }
        return state.follows(other.pid, viewer.pid) ? "2" : "1";
    }

    private List<User> friends(User u) {
        return State.filter(state.related(state.follows, u.pid, true), f -> state.follows(f.pid, u.pid));
    }

    private Map<String, Object> userBean(User u, User viewer) {
        int praise = 0;
        for (Video v : state.videos) {
            if (v.userPid.equals(u.pid)) {
                praise += v.likes.size();
            }
        }
        Map<String, Object> b = m("userPid", u.pid, "userNumber", u.userNumber, "userName", u.userName,
                "userSex", u.userSex, "dateOfBirth", u.dateOfBirth, "userSignature", u.userSignature,
                "headImg", url(u.headImg), "backgroundImg", url(u.backgroundImg), "userType", u.userType,
                "friendCount", String.valueOf(friends(u).size()),
                "followCount", String.valueOf(state.related(state.follows, u.pid, true).size()),
                "fansCount", String.valueOf(state.related(state.follows, u.pid, false).size()),
                "praiseCount", String.valueOf(praise),
                "viewingTime", String.format(Locale.US, "%.1f", u.viewingSeconds / 3600.0),
                "authUserStatus", u.authUserStatus, "authInfluencerStatus", u.authInfluencerStatus,
                "qrCode", url(u.qrCode), "shopPid", u.shopPid, "followState", followState(viewer, u),
                "blackState", viewer != null && state.blacklist.contains(viewer.pid + ">" + u.pid) ? "1" : "0");
        Shop shop = state.shop(u.shopPid);
        if (shop != null) {
            b.put("businessHoursStart", shop.openTime);
            b.put("businessHoursEnd", shop.endTime);
            b.put("businessImg", url(shop.photos.isEmpty() ? null : shop.photos.get(0)));
            b.put("shopAddress", shop.address);
            b.put("shopPhone", shop.phone);
        }
        return b;
    }

    /** A user the server creates (register, WeChat sign-in), with a QR card that /media serves. */
    private User newUser(String mobile, String name) {
        User u = new User();
        u.pid = state.nextId();
        u.mobile = mobile;
        u.userNumber = "88" + u.pid;
        u.userName = name;
        u.qrCode = "qr" + u.pid + ".png";
        media.add(u.qrCode);
        state.users.add(u);
        return u;
    }

    /** UserInfo of a login: a new token that the server then knows. */
    private Object loginInfo(Req r, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, u.pid);
        Map<String, Object> bean = userBean(u, null);
        bean.put("userToken", token);
        r.msg = "登录成功";
        return m("resultCode", "000000", "resultMsg", r.msg, "userInfo", bean);
    }

    private Map<String, Object> videoBean(Video v, User viewer) {
        User a = state.user(v.userPid);
        int comments = State.filter(state.comments, c -> c.videoPid.equals(v.pid)).size();
        return m("videoPid", v.pid, "videoPath", url(v.videoPath), "videoImg", url(v.videoImg),
                "videoDesc", v.videoDesc, "userName", a == null ? "" : a.userName, "userPid", v.userPid,
                "headImg", a == null ? "" : url(a.headImg), "videoLikeNum", v.likes.size(),
                "likeFlag", viewer != null && v.likes.contains(viewer.pid) ? 1 : 0,
                "followFlag", viewer != null && state.follows(viewer.pid, v.userPid) ? 1 : 0,
                "commentNum", comments, "forwardNum", v.forwardNum, "videoAddress", v.videoAddress);
    }

    private Object videoList(Req r, List<Video> list, User viewer) {
        return m("videoList", map(page(r, list), v -> videoBean(v, viewer)));
    }

    private Object userRow(User u, String stateKey, String followState) {
        Map<String, Object> row = m("userName", u.userName, "userPid", u.pid, "headImg", url(u.headImg));
        if (stateKey != null) {
            row.put(stateKey, followState);
            row.put("userNumber", u.userNumber);
        }
        return row;
    }

    private String shopImg(Shop s) {
        return url(s.photos.isEmpty() ? null : s.photos.get(0));
    }

    private List<Goods> onSale(Shop s) {
        return State.filter(state.goods, g -> g.shopPid.equals(s.pid) && "1".equals(g.putaway));
    }

    private String img(List<String> imgs, int i) {
        return imgs != null && imgs.size() > i ? url(imgs.get(i)) : "";
    }

    private Object shopRow(Shop s) {
        return m("shopPid", s.pid, "shopImg", shopImg(s), "shopName", s.name, "shopType", s.type, "shopAddress", s.address);
    }

    private Object couponRow(Coupon c, Exchange e) {
        Map<String, Object> row = m("couponName", c.name, "shopPid", c.shopPid, "freeAmount", c.freeAmount,
                "discountValue", c.discountValue, "couponPid", c.pid, "templateType", c.templateType,
                "deductibleAmount", c.deductibleAmount, "exchangHour", c.exchangHour,
                "exchangeAmount", (int) c.exchangeAmount, "shop_id", c.shopPid, "free_amount", (int) c.freeAmount,
                "deductible_amount", (int) c.deductibleAmount, "discount_value", c.discountValue,
                "template_type", c.templateType, "coupon_name", c.name, "entry_type", c.entryType, "coupon_id", c.pid);
        if (e != null) {
            row.put("exchange_id", String.valueOf(e.id));
        }
        return row;
    }

    private double stars(Shop s) {
        List<Evaluation> list = State.filter(state.evaluations, ev -> ev.shopPid.equals(s.pid));
        return list.stream().mapToInt(ev -> ev.star).average().orElse(0);
    }

    private static double distance(Shop s) {
        try {
            double dLat = Double.parseDouble(s.lat) - CITY_LAT, dLng = Double.parseDouble(s.lng) - CITY_LNG;
            return dLat * dLat + dLng * dLng;
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private Coupon couponOf(Exchange e) {
        return state.coupon(e.couponPid);
    }

    /** Booking list tabs: 1 to use (booked), 2 used, else expired. */
    private static int bookedStatus(String type) {
        return "1".equals(type) ? 2 : "2".equals(type) ? 3 : 4;
    }

    private static int bookingStatusCode(int status) {
        return status == 2 ? 1 : status == 3 ? 2 : 4;
    }

    // ---------------------------------------------------------------- user/userInfo

    private void userRoutes() {
        on(r -> {
            User u = state.userByMobile(mobile(r, "mobile"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (!r.p("password").equals(u.password)) {
                throw fail("密码错误");
            }
            return loginInfo(r, u);
        }, USER + "login");

        on(r -> {
            String mobile = mobile(r, "mobile");
            String type = r.p("type");
            boolean known = state.userByMobile(mobile) != null;
            if (!type.matches("[012]")) {
                throw fail("验证码类型错误");
            }
            if (known && !"1".equals(type)) {
                throw fail("该手机号已注册");
            }
            if (!known && "1".equals(type)) {
                throw fail("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            SMS.put(mobile, code);
            // In this server the code is only printed to the console and kept for lastSmsCode. An
            // SMS gateway would deliver it to the phone as a text message.
            System.out.println("[hiju-server] 短信验证码 " + mobile + " (type " + type + "): " + code);
            r.msg = "验证码已发送";
            return null;
        }, USER + "sendSMS");

        on(r -> {
            String mobile = mobile(r, "mobile");
            String pwd = need(r, "password", "密码不得为空");
            if (state.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            checkSms(mobile, r.p("smsCode"));
            newUser(mobile, "嗨友" + mobile.substring(7)).password = pwd;
            r.msg = "注册成功";
            return null;
        }, USER + "registerUser");

        on(r -> {
            String mobile = mobile(r, "mobile");
            User u = state.userByMobile(mobile);
            if (u == null) {
                throw fail("该手机号未注册");
            }
            String pwd = need(r, "password", "密码不得为空");
            checkSms(mobile, r.p("smsCode"));
            u.password = pwd;
            r.msg = "密码修改成功";
            return null;
        }, USER + "forgetPassword");

        on(r -> {
            String unionid = r.any("unionid", "openId");
            if (unionid.isEmpty()) {
                throw fail("微信授权失败");
            }
            User u = State.find(state.users, x -> unionid.equals(x.unionid));
            if (u == null) {
                u = newUser(null, r.p("nickName").isEmpty() ? "微信用户" : r.p("nickName"));
                u.unionid = unionid;
                u.userSex = "1".equals(r.p("userSex")) ? "1" : "0";
                u.headImg = r.p("headimgurl");
            }
            return loginInfo(r, u);
        }, USER + "thirdPartyLogin");

        on(r -> {
            User viewer = viewer(r, "fromUserToken", "fromUserPid");
            User u = user(r.p("toUserPid"), "用户不存在");
            return m("userInfo", userBean(u, viewer));
        }, USER + "findUserInfo");

        on(r -> {
            User u = auth(r);
            if (!r.p("password").equals(u.password)) {
                throw fail("原密码错误");
            }
            u.password = need(r, "newPassword", "新密码不得为空");
            r.msg = "密码修改成功";
            return null;
        }, USER + "updatePassword");

        on(r -> {
            User u = auth(r);
            if (!r.p("password").equals(u.password)) {
                throw fail("密码错误");
            }
            String mobile = mobile(r, "newMobile");
            if (state.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            checkSms(mobile, r.p("smsCode"));
            u.mobile = mobile;
            r.msg = "手机号修改成功";
            return null;
        }, "/service/user/userInfo/updateMobile");

        on(r -> {
            auth(r);
            state.tokens.remove(r.p("userToken"));
            r.msg = "退出成功";
            return null;
        }, USER + "exitUser");

        on(r -> {
            State.Agreement a = State.find(state.agreements, x -> String.valueOf(x.type).equals(r.p("type")));
            if (a == null) {
                throw fail("协议不存在");
            }
            return m("agreementInfo", m("id", a.id, "title", a.title, "content", a.content, "type", a.type));
        }, USER + "findAgreementInfo");

        on(r -> {
            User me = auth(r, "fromUserToken", "fromUserPid");
            User to = user(r.p("toUserPid"), "用户不存在");
            if (me == to) {
                throw fail("不能关注自己");
            }
            state.follows.add(me.pid + ">" + to.pid);
            r.msg = "关注成功";
            return null;
        }, USER + "addUserFollow");

        on(r -> {
            User me = auth(r, "fromUserToken", "fromUserPid");
            state.follows.remove(me.pid + ">" + r.p("toUserPid"));
            r.msg = "已取消关注";
            return null;
        }, USER + "cancelFollow");

        on(r -> m("friendList", map(page(r, friends(auth(r))), u -> userRow(u, null, null))), USER + "findFriendList");

        on(r -> {
            User owner = user(r.p("userPid"), "用户不存在");
            User viewer = viewer(r, "userToken", "");
            User who = viewer == null ? owner : viewer;
            return m("followList", map(page(r, state.related(state.follows, owner.pid, true)),
                    u -> userRow(u, "followState", followState(who, u))));
        }, USER + "findFollowList");

        on(r -> {
            User owner = user(r.p("userPid"), "用户不存在");
            return m("fansList", map(page(r, state.related(state.follows, owner.pid, false)),
                    u -> m("userName", u.userName, "userPid", u.pid, "headImg", url(u.headImg),
                            "followStatus", followState(owner, u))));
        }, USER + "findUserFans");

        on(r -> {
            User me = auth(r);
            User to = user(r.p("toUserPid"), "用户不存在");
            if (me == to) {
                throw fail("不能拉黑自己");
            }
            state.blacklist.add(me.pid + ">" + to.pid);
            r.msg = "已加入黑名单";
            return null;
        }, USER + "addBlacklist");

        on(r -> {
            User me = auth(r);
            state.blacklist.remove(me.pid + ">" + r.p("toUserPid"));
            r.msg = "已移出黑名单";
            return null;
        }, USER + "outBlacklist");

        on(r -> m("blackList", map(page(r, state.related(state.blacklist, auth(r).pid, true)),
                u -> userRow(u, null, null))), USER + "findBlackList");

        on(r -> {
            User owner = user(r.p("userPid"), "用户不存在");
            User viewer = state.user(r.p("fromUserPid"));
            return videoList(r, State.filter(state.videos, v -> v.userPid.equals(owner.pid)), viewer);
        }, USER + "findOpusList");

        on(r -> {
            User owner = user(r.p("userPid"), "用户不存在");
            User viewer = state.user(r.p("fromUserPid"));
            return videoList(r, State.filter(state.videos, v -> v.likes.contains(owner.pid)), viewer);
        }, USER + "findLikeViodeList");

        on(r -> {
            User me = auth(r);
            Video v = video(r);
            if (!v.userPid.equals(me.pid)) {
                throw fail("只能删除自己的作品");
            }
            state.videos.remove(v);
            state.comments.removeIf(c -> c.videoPid.equals(v.pid));
            r.msg = "删除成功";
            return null;
        }, USER + "delOpusInfo");

        on(r -> {
            User me = auth(r);
            Shop s = shop(r.p("shopPid"));
            state.collects.add(me.pid + ">" + s.pid);
            r.msg = "收藏成功";
            return null;
        }, USER + "collectShopInfo");

        on(r -> {
            User me = auth(r);
            state.collects.remove(me.pid + ">" + r.p("shopPid"));
            r.msg = "已取消收藏";
            return null;
        }, USER + "cancelCollectShopInfo");

        on(r -> {
            User me = auth(r);
            List<Shop> list = new ArrayList<>();
            for (String pair : state.collects) {
                String[] a = pair.split(">");
                Shop s = state.shop(a[1]);
                if (a[0].equals(me.pid) && s != null) {
                    list.add(0, s);
                }
            }
            return m("collectList", map(page(r, list), s -> m("shopPid", s.pid, "shopName", s.name,
                    "shopAddress", s.address, "shopCity", s.city, "shopDistrict", s.district, "shopImg", shopImg(s),
                    "shopType", s.type)));
        }, USER + "findCollectList");

        on(r -> {
            User me = auth(r);
            return m("walletInfo", m("userWalletPid", "W" + me.pid, "wallet", money(me.wallet),
                    "validWallet", money(me.validWallet), "stayWallet", money(me.stayWallet)));
        }, USER + "findUserWallet");

        on(r -> {
            User me = auth(r);
            return m("walletRecordList", map(page(r, State.filter(state.walletRecords, w -> w.userPid.equals(me.pid))),
                    w -> m("userWalletLogPid", w.pid, "type", w.type, "createDate", w.createDate, "price", money(w.price))));
        }, USER + "findWalletRecord");

        on(r -> {
            User me = auth(r);
            double amount;
            try {
                amount = Double.parseDouble(r.p("withdrawMoney"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw fail("请输入正确的提现金额");
            }
            if (amount > me.validWallet + 1e-9) {
                throw fail("可提现余额不足");
            }
            me.validWallet -= amount;
            me.stayWallet -= amount;
            WalletRecord w = new WalletRecord();
            w.pid = state.nextId();
            w.userPid = me.pid;
            w.type = "4";
            w.price = amount;
            w.createDate = now("yyyy-MM-dd HH:mm");
            state.walletRecords.add(0, w);
            r.msg = "提现申请已提交";
            return null;
        }, USER + "userWithdraw");

        on(r -> {
            Shop s = ownShop(auth(r));
            String putaway = r.p("putaway").isEmpty() ? "1" : r.p("putaway");
            return m("goodsList", map(page(r, State.filter(state.goods, g -> g.shopPid.equals(s.pid) && putaway.equals(g.putaway))),
                    g -> m("goodsName", g.name, "goodsImg", img(g.imgs, 0), "goodsPrice", g.price, "goodsPid", g.pid,
                            "putaway", g.putaway, "goodsImg2", img(g.imgs, 1), "goodsImg3", img(g.imgs, 2))));
        }, USER + "findGoodsList");

        on(r -> {
            Shop s = ownShop(auth(r));
            Goods g = state.goods(r.p("goodsPid"));
            if (g == null || !g.shopPid.equals(s.pid)) {
                throw fail("商品不存在");
            }
            g.putaway = "1".equals(g.putaway) ? "2" : "1";
            r.msg = "1".equals(g.putaway) ? "上架成功" : "下架成功";
            return null;
        }, USER + "operateGoodsInfo");

        // Multipart forms of TCUserMgr; the app names them from the server root.
        on(r -> {
            User me = auth(r);
            if (r.q.containsKey("userName")) {
                me.userName = need(r, "userName", "昵称不得为空");
            }
            if (r.q.containsKey("userSex")) {
                me.userSex = "1".equals(r.p("userSex")) ? "1" : "0";
            }
            if (r.q.containsKey("userSignature")) {
                me.userSignature = r.p("userSignature");
            }
            if (r.q.containsKey("dateOfBirth")) {
                me.dateOfBirth = r.p("dateOfBirth");
            }
            String head = upload(r, "headImg");
            String bg = upload(r, "backgroundImg");
            me.headImg = head != null ? head : me.headImg;
            me.backgroundImg = bg != null ? bg : me.backgroundImg;
            r.msg = "修改成功";
            return m("userInfo", userBean(me, null));
        }, "/user/userInfo/updateUser", USER + "updateUser");

        on(r -> {
            User me = auth(r);
            String content = need(r, "feedbackContent", "请输入反馈内容");
            String contact = need(r, "contact", "请输入联系方式");
            String img = upload(r, "headImg");
            state.feedbacks.add(new HashMap<>(Map.of("userPid", me.pid, "content", content, "contact", contact,
                    "img", img == null ? "" : img)));
            r.msg = "提交成功";
            return null;
        }, "/user/userInfo/userFeedBack", USER + "userFeedBack");

        on(r -> {
            User me = auth(r);
            String name = need(r, "userRealName", "请输入真实姓名");
            String identity = need(r, "userIdentity", "请输入身份证号");
            String front = upload(r, "identityPositive");
            String side = upload(r, "identitySide");
            if (front == null || side == null) {
                throw fail("请上传身份证正反面照片");
            }
            me.realName = name;
            me.identity = identity;
            me.identityPositive = front;
            me.identitySide = side;
            me.authUserStatus = "1";
            r.msg = "提交成功，请等待审核";
            return null;
        }, "/user/userInfo/reUserRealAuth", USER + "reUserRealAuth");
    }

    // ---------------------------------------------------------------- home/homeInfo, video/videoInfo

    private void homeRoutes() {
        on(r -> {
            User viewer = viewer(r, "userToken", "userPid");
            if ("2".equals(r.p("type"))) {
                if (viewer == null) {
                    throw new Fail("000009", "请先登录");
                }
                return videoList(r, State.filter(state.videos, v -> state.follows(viewer.pid, v.userPid)), viewer);
            }
            return videoList(r, state.videos, viewer);
        }, HOME + "findRecommendList");

        on(r -> {
            User me = auth(r);
            Video v = video(r);
            boolean liked = v.likes.remove(me.pid);
            if (!liked) {
                v.likes.add(me.pid);
            }
            r.msg = liked ? "已取消点赞" : "点赞成功";
            return null;
        }, HOME + "likeVideo");

        on(r -> m("videoInfo", videoBean(video(r), state.user(r.p("userPid")))), HOME + "findVideoInfo");

        on(r -> {
            User me = auth(r);
            Video v = video(r);
            long seconds = Math.max(0, num(r.p("lookTime"), 0));
            me.viewingSeconds += seconds;
            v.lookSeconds += seconds;
            r.msg = "记录成功";
            return null;
        }, HOME + "lookVideoInfo");

        on(r -> {
            User me = auth(r);
            Video v = video(r);
            Comment c = new Comment();
            c.pid = state.nextId();
            c.videoPid = v.pid;
            c.userPid = me.pid;
            c.content = need(r, "commentContent", "评论内容不能为空");
            c.createTime = now("yyyy-MM-dd HH:mm");
            state.comments.add(0, c);
            r.msg = "评论成功";
            return null;
        }, HOME + "commentsVideo");

        on(r -> {
            User viewer = viewer(r, "userToken", "userPid");
            Video v = video(r);
            List<Comment> list = State.filter(state.comments, c -> c.videoPid.equals(v.pid));
            list.sort(Comparator.comparing((Comment c) -> c.createTime).reversed());
            return m("commentsList", map(page(r, list), c -> {
                User a = state.user(c.userPid);
                return m("commentPid", c.pid, "userPid", c.userPid, "headImg", a == null ? "" : url(a.headImg),
                        "userName", a == null ? "" : a.userName, "commentContent", c.content,
                        "createTime", c.createTime, "likeNum", c.likes.size(),
                        "commentFlag", viewer != null && c.likes.contains(viewer.pid) ? 1 : 0);
            }));
        }, HOME + "commentList");

        on(r -> {
            User me = auth(r);
            Comment c = State.find(state.comments, x -> x.pid.equals(r.p("commentPid")));
            if (c == null) {
                throw fail("评论不存在");
            }
            boolean liked = c.likes.remove(me.pid);
            if (!liked) {
                c.likes.add(me.pid);
            }
            r.msg = liked ? "已取消点赞" : "点赞成功";
            return null;
        }, HOME + "likeComment");

        on(r -> m("reportTypeList", map(state.reportTypes, t -> m("pid", t.pid, "name", t.name))),
                HOME + "findReportTypeList");

        on(r -> {
            User me = auth(r);
            State.Named type = State.find(state.reportTypes, t -> t.pid.equals(r.p("reportTypePid")));
            if (type == null) {
                throw fail("请选择举报类型");
            }
            String toPid = r.p("toPid");
            if ("2".equals(r.p("toType")) ? state.user(toPid) == null : state.video(toPid) == null) {
                throw fail("举报对象不存在");
            }
            state.reports.add(new HashMap<>(Map.of("userPid", me.pid, "toType", r.p("toType"), "toPid", toPid,
                    "reportTypePid", type.pid, "reportContent", r.p("reportContent"))));
            r.msg = "举报成功";
            return null;
        }, HOME + "userReportInfo");

        on(r -> m("hiList", map(state.hiList, h -> m("pid", h.pid, "name", h.name, "type", h.type, "tips", h.tips))),
                HOME + "findHiList");

        on(r -> {
            User viewer = viewer(r, "userToken", "userPid");
            String word = r.p("name");
            if ("2".equals(r.p("type"))) {
                return m("userList", map(State.filter(state.users, u -> u.userName != null
                                && (u.userName.contains(word) || u.userNumber.contains(word))),
                        u -> m("userPid", u.pid, "userNumber", u.userNumber, "headImg", url(u.headImg),
                                "userName", u.userName, "followState", followState(viewer, u))));
            }
            return m("videoList", map(State.filter(state.videos, v -> {
                User a = state.user(v.userPid);
                return v.videoDesc.contains(word) || (a != null && a.userName.contains(word));
            }), v -> videoBean(v, viewer)));
        }, HOME + "searchInfo");

        on(r -> {
            User me = auth(r);
            String raw = me.pid + ":" + System.currentTimeMillis() + ":" + random.nextInt(Integer.MAX_VALUE);
            return m("signature", Base64.getEncoder().encodeToString(raw.getBytes(UTF_8)));
        }, VIDEO + "findSignature");

        // The publish kit posts the video and the cover with the publish fields.
        on(r -> {
            User me = auth(r);
            String path = upload(r, r.files.containsKey("video") ? "video" : "videoFile");
            String cover = upload(r, r.files.containsKey("cover") ? "cover" : "coverFile");
            if (path == null) {
                path = r.any("videoPath", "videoUrl");
            }
            if (path.isEmpty()) {
                throw fail("请上传视频");
            }
            Video v = new Video();
            v.pid = state.nextId();
            v.userPid = me.pid;
            v.videoPath = path;
            v.videoImg = cover != null ? cover : r.any("coverPath", "videoImg");
            v.videoDesc = r.any("description", "videoDesc", "summary");
            v.videoAddress = r.any("address", "videoAddress");
            v.longitude = r.any("longitude", "lonStr", "lon");
            v.latitude = r.any("latitude", "latStr", "lat");
            v.pushType = r.p("pushType").isEmpty() ? "1" : r.p("pushType");
            v.challengeId = r.p("challengeId");
            v.createTime = now("yyyy-MM-dd HH:mm:ss");
            state.videos.add(0, v);
            r.msg = "发布成功";
            return m("videoPid", v.pid, "videoPath", url(v.videoPath), "videoImg", url(v.videoImg));
        }, VIDEO + "addVideoInfo");
    }

    // ---------------------------------------------------------------- shop/shopInfo

    private void shopRoutes() {
        on(r -> {
            Map<String, Object> home = m("resultCode", "000000", "resultMsg", "成功");
            home.put("entryList", map(state.entries, e -> m("id", e.id, "entryImg", url(e.entryImg),
                    "entryDesc", e.entryDesc, "entryName", e.entryName)));
            home.put("shopList", map(State.filter(state.shops, s -> s.recommend), s -> {
                List<Goods> goods = onSale(s);
                return m("shopPid", s.pid, "shopImg", shopImg(s), "shopName", s.name, "shopType", s.type,
                        "goodsImg", goods.size() > 0 ? img(goods.get(0).imgs, 0) : "",
                        "goodsImg2", goods.size() > 1 ? img(goods.get(1).imgs, 0) : "",
                        "goodsImg3", goods.size() > 2 ? img(goods.get(2).imgs, 0) : "", "shopAddress", s.address);
            }));
            home.put("bannerlList", map(state.banners, (Banner b) -> m("bannerImg", url(b.bannerImg),
                    "bannerType", b.bannerType, "newsId", b.newsId)));
            home.put("shopTopList", map(State.filter(state.shops, s -> s.top), this::shopRow));
            return home;
        }, SHOP + "findShopHome");

        on(r -> {
            List<Shop> list = State.filter(state.shops, s -> (r.p("cityName").isEmpty() || r.p("cityName").equals(s.city))
                    && (r.p("districtName").isEmpty() || r.p("districtName").equals(s.district))
                    && (r.p("shopType").isEmpty() || r.p("shopType").equals(String.valueOf(s.type))));
            switch (r.p("orderType")) {
                case "2":
                    list.sort(Comparator.comparingInt((Shop s) -> -State.filter(state.coupons, c -> c.shopPid.equals(s.pid)).size()));
                    break;
                case "3":
                    list.sort(Comparator.comparingDouble(HijuServer::distance));
                    break;
                case "4":
                    list.sort(Comparator.comparingDouble((Shop s) -> -stars(s)));
                    break;
                default:
                    break;
            }
            return m("shopList", map(page(r, list), s -> m("shopPid", s.pid, "shopImg", shopImg(s),
                    "shopName", s.name, "shopType", s.type)));
        }, SHOP + "classifyInfo");

        on(r -> {
            String word = r.p("name");
            return m("shopList", map(State.filter(state.shops, s -> s.name.contains(word) || s.address.contains(word)
                    || s.introduce.contains(word)), s -> m("shopPid", s.pid, "shopImg", shopImg(s),
                    "shopName", s.name, "shopType", s.type)));
        }, SHOP + "searchShopInfo");

        on(r -> {
            User viewer = viewer(r, "userToken", "userPid");
            Shop s = shop(r.p("shopPid"));
            List<Object> qualification = new ArrayList<>();
            if (s.hygienicLicense != null) {
                qualification.add(m("path", url(s.hygienicLicense), "name", "卫生许可证"));
            }
            if (s.businessLicense != null) {
                qualification.add(m("path", url(s.businessLicense), "name", "营业执照"));
            }
            return m("shopInfo", m("shopLng", s.lng, "shopLat", s.lat, "shopName", s.name, "shopIntroduce", s.introduce,
                    "shopAddress", s.address, "shopPid", s.pid, "contactPhone", s.phone,
                    "hygienicLicense", url(s.hygienicLicense), "businessLicense", url(s.businessLicense),
                    "collectFlag", viewer != null && state.collects.contains(viewer.pid + ">" + s.pid) ? "1" : "0",
                    "openTime", s.openTime, "endTime", s.endTime, "shopPhotoList", map(s.photos, this::url),
                    "shopQualification", qualification));
        }, SHOP + "findShopInfo");

        on(r -> {
            Shop s = shop(r.p("shopPid"));
            return m("couponList", map(page(r, State.filter(state.coupons, c -> c.shopPid.equals(s.pid))),
                    c -> couponRow(c, null)));
        }, SHOP + "findShopInfoCoupon");

        on(r -> {
            Coupon c = state.coupon(r.p("couponPid"));
            if (c == null) {
                throw fail("优惠券不存在");
            }
            return m("couponInfo", m("couponName", c.name, "couponTime", c.couponTime, "couponUse", c.couponUse,
                    "couponExchange", c.couponExchange, "couponDate", c.couponDate, "templateType", c.templateType,
                    "couponPid", c.pid, "shopPid", c.shopPid, "exchangeAmount", c.exchangeAmount,
                    "deductibleAmount", (int) c.deductibleAmount, "discountValue", c.discountValue,
                    "freeAmount", c.freeAmount, "exchangHour", c.exchangHour, "useRules", c.useRules,
                    "howAmountTips", new BigDecimal(String.valueOf(c.howAmount)).stripTrailingZeros().toPlainString()));
        }, SHOP + "findCouponInfo");

        on(r -> {
            Shop s = shop(r.p("shopPid"));
            return m("goodsCategoryList", map(State.filter(state.categories, c -> c.shopPid.equals(s.pid)),
                    c -> m("goodsCategoryPid", c.pid, "shopPid", c.shopPid, "categoryName", c.name)));
        }, SHOP + "findShopGoodsCategory");

        on(r -> {
            Shop s = shop(r.p("shopPid"));
            String category = r.p("goodsCategoryPid");
            return m("goodsList", map(State.filter(onSale(s), g -> category.isEmpty() || category.equals(g.categoryPid)),
                    g -> m("goodsName", g.name, "goodsImg", img(g.imgs, 0), "goodsPid", g.pid, "goodsPrice", g.price,
                            "goodsImg2", img(g.imgs, 1), "goodsImg3", img(g.imgs, 2))));
        }, SHOP + "findShopGoods");

        on(r -> {
            Goods g = state.goods(r.p("goodsPid"));
            if (g == null) {
                throw fail("商品不存在");
            }
            return m("goodsInfo", m("goodsImg", img(g.imgs, 0), "goodsName", g.name, "goodsPrice", money(g.price),
                    "goodsDescribe", g.describe, "goodsPid", g.pid, "goodsImg2", img(g.imgs, 1), "goodsImg3", img(g.imgs, 2)));
        }, SHOP + "findGoodsInfo");

        on(r -> {
            Shop s = shop(r.p("shopPid"));
            return m("evaluateList", map(page(r, State.filter(state.evaluations, e -> e.shopPid.equals(s.pid))), e -> {
                User u = state.user(e.userPid);
                return m("evaluateStar", e.star, "evaluateName", e.content, "createTime", e.createTime,
                        "userName", u == null ? "" : u.userName, "headImg", u == null ? "" : url(u.headImg),
                        "userPid", e.userPid, "evaluateImgList", map(e.imgs, this::url));
            }));
        }, SHOP + "findShopEvaluate");

        on(r -> {
            Shop s = ownShop(auth(r));
            int status = bookedStatus(r.p("type"));
            return m("subscribeList", map(page(r, State.filter(state.exchanges, e -> e.status == status
                    && e.subscribeTime != null && couponOf(e) != null && couponOf(e).shopPid.equals(s.pid))), e -> {
                User u = state.user(e.userPid);
                return m("userName", u == null ? "" : u.userName, "subscribeNum", e.subscribeNum,
                        "subscribeTime", e.subscribeTime, "exchange_id", String.valueOf(e.id), "shop_id", s.pid);
            }));
        }, SHOP + "findSubscribeList");

        on(r -> {
            Exchange e = state.exchange(r.any("exchangeId", "subscribeId"));
            if (e == null || couponOf(e) == null) {
                throw fail("预约不存在");
            }
            User u = state.user(e.userPid);
            Coupon c = couponOf(e);
            return m("subscribeInfo", m("userName", u == null ? "" : u.userName, "subscribeNum", e.subscribeNum,
                    "subscribeTime", e.subscribeTime, "userNumber", u == null ? "" : u.userNumber,
                    "subscribeStatus", bookingStatusCode(e.status)),
                    "cInfoVO", m("couponName", c.name, "couponStatus", e.status, "templateType", c.templateType));
        }, SHOP + "findSubscribeInfo");
    }

    // ---------------------------------------------------------------- pay/payApi

    private void payRoutes() {
        on(r -> {
            State.Activity a = state.activity;
            return m("lotteryDraw", a.lotteryDraw, "challenge", a.challenge, "secord", a.secord,
                    "updateFlag", a.updateFlag, "version", a.version, "versionName", a.versionName,
                    "downloadUrl", url(a.downloadUrl), "updateSummary", a.updateSummary);
        }, PAY + "activityShow");

        on(r -> {
            String name = need(r, "contactName", "请输入联系人");
            String mobile = need(r, "mobile", "请输入联系电话");
            state.shopApplies.add(new HashMap<>(Map.of("contactName", name, "mobile", mobile,
                    "content", r.p("content"), "wechatNumber", r.p("wechatNumber"))));
            r.msg = "提交成功";
            return null;
        }, PAY + "addShopApply");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            Coupon c = state.coupon(r.p("couponPid"));
            if (c == null) {
                throw fail("优惠券不存在");
            }
            Exchange e = new Exchange();
            e.id = Integer.parseInt(state.nextId());
            e.userPid = u.pid;
            e.couponPid = c.pid;
            e.createTime = now("yyyy-MM-dd HH:mm");
            if (c.templateType == 1) {
                e.status = 0; // the birthday coupon is paid first
            } else {
                long seconds = Math.round(c.exchangHour * 3600);
                if (u.viewingSeconds < seconds) {
                    throw fail("观看时长不足，无法兑换");
                }
                u.viewingSeconds -= seconds;
                e.status = 1;
            }
            state.exchanges.add(0, e);
            r.msg = "兑换成功";
            // wxParMap carries only the user, the coupon, the coupon name and the pay type. WeChat
            // Pay's app SDK needs signed prepay fields (appid, partnerid, prepayid, package,
            // noncestr, timestamp, sign) before it can open a payment, and none of these are sent
            // here.
            return m("exchangeId", String.valueOf(e.id), "wxParMap", m("userPid", u.pid, "couponPid", c.pid,
                    "description", c.name, "payType", c.templateType == 1 ? "1" : "2"));
        }, PAY + "couponExchange");

        on(r -> {
            Exchange e = state.exchange(r.p("exchangeId"));
            if (e == null || couponOf(e) == null) {
                throw fail("兑换记录不存在");
            }
            if (e.status == 0) {
                throw fail("请先完成支付");
            }
            if (e.status != 1) {
                throw fail(e.status == 2 ? "该券已预约" : "该券已使用或已过期");
            }
            String time = need(r, "subscribeTime", "请选择预约时间");
            int people = num(r.p("subscribeNum"), 0);
            if (people <= 0) {
                throw fail("请选择预约人数");
            }
            Coupon c = couponOf(e);
            e.status = 2;
            e.subscribeTime = time;
            e.subscribeNum = people;
            e.tips = c.howAmount;
            Message msg = new Message();
            msg.type = 2;
            msg.userPid = e.userPid;
            msg.shopPid = c.shopPid;
            msg.subscribeId = e.id;
            msg.content = "您已成功预约" + c.name + "，时间" + time + "，" + people + "人。";
            msg.sendDate = now("yyyy-MM-dd HH:mm");
            state.messages.add(0, msg);
            r.msg = "预约成功";
            return null;
        }, PAY + "couponSubscribe");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            int status = num(r.p("couponStatus"), 1);
            return m("couponList", map(page(r, State.filter(state.exchanges, e -> e.userPid.equals(u.pid)
                    && e.status == status && couponOf(e) != null)), e -> couponRow(couponOf(e), e)));
        }, PAY + "findUserCouponList");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            List<Message> list = State.filter(state.messages, x -> (x.userPid == null || x.userPid.equals(u.pid))
                    && String.valueOf(x.type).equals("2".equals(r.p("messageType")) ? "2" : "1"));
            list.sort(Comparator.comparing((Message x) -> x.sendDate).reversed());
            if ("2".equals(r.p("messageType"))) {
                return m("subscribueMessageList", map(page(r, list), x -> {
                    Shop s = state.shop(x.shopPid);
                    return m("shopImg", s == null ? "" : shopImg(s), "content", x.content, "sendDate", x.sendDate,
                            "shopName", s == null ? "" : s.name, "subscribeId", x.subscribeId);
                }));
            }
            return m("systemMessageList", map(page(r, list), x -> m("content", x.content, "send_date", x.sendDate,
                    "title", x.title)));
        }, PAY + "messageList");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            Shop s = shop(r.p("shopPid"));
            return m("linePayRule", s.linePayRule, "couponList", map(State.filter(state.exchanges,
                    e -> e.userPid.equals(u.pid) && e.status == 2 && couponOf(e) != null
                            && couponOf(e).shopPid.equals(s.pid)), e -> {
                Coupon c = couponOf(e);
                return m("coupon_name", c.name, "deductible_amount", c.deductibleAmount, "discount_value", c.discountValue,
                        "free_amount", c.freeAmount, "coupon_subscribe_id", e.id, "template_type", c.templateType,
                        "tips", e.tips);
            }));
        }, PAY + "linePayDetail");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            return m("couponSubscribeList", map(page(r, State.filter(state.exchanges, e -> e.userPid.equals(u.pid)
                    && e.status == 3 && couponOf(e) != null)), e -> {
                Shop s = state.shop(couponOf(e).shopPid);
                return m("shop_img", s == null ? "" : shopImg(s), "shop_name", s == null ? "" : s.name,
                        "line_pay_time", e.linePayTime, "user_pid", e.userPid, "shop_id", couponOf(e).shopPid,
                        "subscribe_id", e.id, "subscribe_num", e.subscribeNum, "subscribe_time", e.subscribeTime,
                        "appraise_flag", e.appraised);
            }));
        }, "/pay/payApi/ordreAppraiseList");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            Exchange e = state.exchange(r.p("subscribeId"));
            if (e == null || !e.userPid.equals(u.pid) || e.status != 3 || couponOf(e) == null) {
                throw fail("消费记录不存在");
            }
            if (e.appraised == 1) {
                throw fail("已评价");
            }
            Evaluation ev = new Evaluation();
            ev.shopPid = couponOf(e).shopPid;
            ev.userPid = u.pid;
            ev.content = need(r, "evaluation", "请输入评价内容");
            double star;
            try {
                star = Double.parseDouble(r.p("evaluationNum"));
            } catch (NumberFormatException x) {
                star = 5;
            }
            ev.star = (int) Math.max(1, Math.min(5, Math.round(star)));
            ev.createTime = now("yyyy-MM-dd HH:mm");
            for (int i = 0; i < 3; i++) {
                String img = upload(r, "evaluationPhoto" + i);
                if (img != null) {
                    ev.imgs.add(img);
                }
            }
            state.evaluations.add(0, ev);
            e.appraised = 1;
            r.msg = "评价成功";
            return null;
        }, "/pay/payApi/ordreAppraiseDetail", "/biz-ws-deploy/service/pay/payApi/ordreAppraiseDetail");

        on(r -> {
            Exchange e = state.exchange(r.p("exchangeId"));
            if (e == null || couponOf(e) == null) {
                throw fail("预约不存在");
            }
            Coupon c = couponOf(e);
            Shop s = state.shop(r.p("shopPid").isEmpty() ? c.shopPid : r.p("shopPid"));
            if (s == null) {
                throw fail("店铺不存在");
            }
            return m("couponData", m("coupon_name", c.name, "deductible_amount", (int) c.deductibleAmount,
                    "discount_value", c.discountValue, "free_amount", (int) c.freeAmount, "coupon_status", e.status,
                    "entry_type", c.entryType, "template_type", c.templateType),
                    "shopData", m("shop_address", s.address, "contact_phone", s.phone, "open_time", s.openTime,
                            "shop_name", s.name, "shop_img", shopImg(s), "end_time", s.endTime, "shop_id", s.pid));
        }, PAY + "getCouponSubscribeDetail");

        on(r -> {
            User u = user(r.p("userPid"), "请先登录");
            int status = bookedStatus(r.p("subscribeStatus"));
            return m("couponSubscribeList", map(page(r, State.filter(state.exchanges, e -> e.userPid.equals(u.pid)
                    && e.status == status && e.subscribeTime != null && couponOf(e) != null)), e -> {
                Shop s = state.shop(couponOf(e).shopPid);
                return m("exchange_id", String.valueOf(e.id), "shop_id", couponOf(e).shopPid,
                        "shop_name", s == null ? "" : s.name, "subscribe_time", e.subscribeTime,
                        "subscribe_num", e.subscribeNum);
            }));
        }, PAY + "findUserCouponSubscribeList");
    }
}
