/*
 * Stand-in for the news app's backend, for tests and local runs; not the real service. An in-process
 * HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that serves every net.api.ApiService
 * path the app calls, in the app's BaseResponse envelope, computed from seed.json (beside this file)
 * and its in-memory state. EPG side under /epg/ (this class), user and camera side under /user/
 * (UserSide), files under /img/ /media/ /page/ /share/ /download/ /files/ /sa. Calls under /epg/ and
 * /user/ must carry the signature SignatureInterceptor computes.
 * Run alone: java -cp <classes>:<gson.jar> stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Answers the app's requests from seed data plus changeable JSON state. handle reads the whole
 * request body and collapses repeated slashes. For /epg/ and /user/ paths it wraps the exchange in
 * a Req, checks the signature, then dispatches to epg or UserSide.route while holding the server's
 * own lock, and a null result becomes a 404 error envelope. Other paths go to file, which builds
 * PNG, WAV, package or HTML bodies on the fly or returns uploaded bytes kept in files, and any
 * exception becomes a plain-text 500. The state object st and the code-keyed items map are shared
 * by the handlers and the synchronized test accessors such as state and with. start builds the
 * server and launches it on a pool of daemon threads; item times count back from t0, the
 * construction time.
 */
public class StubServer {

    static final String SALT = "#SIGNATURE_SALT#";
    /** Statuses other than "200" (the app passes them through YError; 102001 and 107005 are its own). */
    static final String BAD = "101001", BIND_PHONE = "102001", BAD_CODE = "102002", BAD_PWD = "102003",
            NO_USER = "102004", VOTED = "102005", NOT_FOUND = "104004", BAD_SIGN = "107001", OFFLINE = "107005";
    static final long HOUR = 3600000L;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[][] CATEGORIES = {{"all", "全部", ""}, {"news", "资讯", " imagetxt gallery "},
            {"video", "视频", " video live series "}, {"topic", "专题", " column "}, {"link", "活动", " link "}};

    /** Seed data plus the runtime state (accounts, tokens, sms, comments, likes, history, ...). */
    final JsonObject st;
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final long t0 = System.currentTimeMillis();
    final String base, epg;
    private final HttpServer http;
    private final ExecutorService pool;
    private final UserSide user;

    private StubServer(int port) throws IOException {
        st = loadSeed();
        st.add("views", new JsonObject());
        for (JsonElement e : st.getAsJsonArray("items")) {
            items.put(s(e, "code"), e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        epg = base + "epg/";
        user = new UserSide(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ API for tests and main

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    /** The EPG server to store in the app's Domain, e.g. http://127.0.0.1:PORT/epg/ */
    public String epgUrl() {
        return epg;
    }

    /** User and camera host, as getConfig hands it out. */
    public String userUrl() {
        return base + "user/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What getConfig hands out: the hosts and the statistics URL, all on this server, and the upload limits. */
    public synchronized JsonObject config() {
        JsonObject limits = st.getAsJsonObject("limits");
        return o("epgServer", epg, "userServerHost", userUrl(), "imageHost", base + "img/",
                "userImageHost", base + "files/", "aboutUsUrl", base + "page/about.html",
                "shareUrl", base + "share", "privacyUrl", base + "page/privacy.html",
                "agreementUrl", base + "page/agreement.html", "authorizeUrl", base + "page/authorize.html",
                "sensorSdkUrl", base + "sa?project=rmt", "videoMaxSize", s(limits, "videoMaxSize"),
                "imageMaxSize", s(limits, "imageMaxSize"));
    }

    /** The SMS code last issued for a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        JsonElement code = st.getAsJsonObject("sms").get(mobile);
        return code == null ? null : s(code, "code");
    }

    /**
     * A copy of one part of the state: accounts, tokens, sms, comments, likes, history, favourites,
     * posts, votes, uploads, advice, views, or a seed part (items, ads, version, channels...).
     */
    public synchronized JsonElement state(String name) {
        JsonElement e = st.get(name);
        return e == null ? null : e.deepCopy();
    }

    /** Runs f on the live state under the server's lock (to read or change it). */
    public synchronized <T> T with(Function<JsonObject, T> f) {
        return f.apply(st);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub backend on " + server.base + " (EPG server " + server.epg + ")");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("stubserver.seed", "stubs/server/stubserver/seed.json"));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            // as common web servers do, repeated slashes count as one (.../epg/ + /detail/n03 reaches detail/n03)
            String path = x.getRequestURI().getPath().replaceAll("/{2,}", "/");
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = x.getRequestBody().read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            if (path.startsWith("/epg/") || path.startsWith("/user/")) {
                Req r = new Req(x, buf.toByteArray());
                JsonObject res;
                if (!signed(r)) {
                    res = err(BAD_SIGN, "签名校验失败");
                } else {
                    synchronized (this) {
                        res = path.startsWith("/epg/") ? epg(r, path.substring(5)) : user.route(r, path.substring(6));
                    }
                }
                send(x, res == null ? 404 : 200, "application/json;charset=UTF-8",
                        GSON.toJson(res == null ? err("404", "接口不存在") : res).getBytes(StandardCharsets.UTF_8));
            } else {
                file(x, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    /** SignatureInterceptor: MD5(salt + (POST: text body + "#" | GET: non-empty query values by name, each + "#") + timestamp + "#"). */
    private static boolean signed(Req r) {
        String sig = r.h.getFirst("signature"), ts = r.h.getFirst("timestamp");
        if (sig == null || ts == null) {
            return false;
        }
        List<String> signedParts = new ArrayList<>();
        if ("POST".equals(r.method)) {
            String body = new String(r.body, StandardCharsets.UTF_8);
            boolean multipart = r.type.startsWith("multipart/");
            if (!multipart) {
                signedParts.add(body + "#");
            }
            if (multipart || body.isEmpty()) {
                signedParts.add("");
            }
        } else {
            StringBuilder sb = new StringBuilder();
            for (String v : new TreeMap<>(r.q).values()) {
                if (!v.isEmpty()) {
                    sb.append(v).append('#');
                }
            }
            signedParts.add(sb.toString());
        }
        for (String part : signedParts) {
            if (Blobs.md5(SALT + part + ts + "#").equalsIgnoreCase(sig)) {
                return true;
            }
        }
        return false;
    }

    private void file(HttpExchange x, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.startsWith("/img/")) {
            data = Blobs.png(0x808080 | name.hashCode() & 0x7f7f7f);
            type = "image/png";
        } else if (path.startsWith("/media/")) {
            data = Blobs.wav();
            type = "audio/wav";
        } else if (path.startsWith("/download/")) {
            data = Blobs.zip(name);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/files/")) {
            synchronized (this) {
                data = files.get(path.substring(1));
            }
            String guess = URLConnection.guessContentTypeFromName(name);
            type = guess == null ? type : guess;
        } else if (path.startsWith("/page/") || path.startsWith("/share/")) {
            String html;
            synchronized (this) {
                html = page(path.substring(1).replace(".html", "").split("/"));
            }
            data = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else if (path.equals("/sa")) {
            data = new byte[0];
        }
        if (data == null) {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, type, data);
        }
    }

    /** Plain HTML pages: about, privacy, agreement, authorize, article/CODE, link/CODE, ad/N, share/TYPE/CODE. */
    private String page(String[] p) {
        String kind = p[0].equals("share") ? "share" : p.length > 1 ? p[1] : "";
        String code = p[p.length - 1];
        JsonObject it = items.get(code);
        String title, body = "";
        switch (kind) {
            case "about":
                title = "关于我们";
                body = "<p>云南新闻客户端，提供本地新闻、视频、电视与广播直播。</p>";
                break;
            case "privacy":
                title = "隐私政策";
                body = "<p>我们仅在提供服务所必需的范围内收集和使用您的信息。</p><p>请阅读"
                        + "<a href=\"javascript:toAndroid.view_privacy()\">《隐私政策》</a>和"
                        + "<a href=\"javascript:toAndroid.view_agreement()\">《用户协议》</a>。</p>";
                break;
            case "agreement":
                title = "用户协议";
                body = "<p>使用本客户端即表示您同意遵守本协议。</p>";
                break;
            case "authorize":
                title = "授权说明";
                body = "<p>第三方账号登录仅获取您的公开信息。</p>";
                break;
            case "ad":
                title = "广告 " + code;
                break;
            case "article":
            case "link":
            case "share":
                if (it == null) {
                    JsonObject post = user.post(code);
                    if (post == null) {
                        return null;
                    }
                    title = s(post, "mediaDesc");
                    body = "<img src=\"" + s(post, "cover") + "\">";
                    break;
                }
                title = s(it, "title");
                body = "<p>" + s(it, "src") + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(
                        new Date(t0 - (long) (num(it, "ago") * HOUR))) + "</p><p>" + s(it, "text") + "</p>";
                for (int i = 1; i <= num(it, "pics"); i++) {
                    body += "<p><img src=\"" + img(code + "-" + i) + "\"></p>";
                }
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ EPG side

    private JsonObject epg(Req r, String p) {
        JsonObject q = r.p;
        switch (p) {
            case "api/custom/getConfig.json":
                return ok(config());
            case "api/custom/getCitiesAndMenu.jsp": {
                JsonArray cities = new JsonArray(), hot = new JsonArray();
                for (JsonElement c : st.getAsJsonArray("cities")) {
                    JsonObject city = c.deepCopy().getAsJsonObject();
                    city.addProperty("url", epg + "page/" + s(c, "areaCode"));
                    cities.add(city);
                }
                for (JsonElement h : st.getAsJsonArray("hot")) {
                    hot.add(o("title", h.getAsString()));
                }
                return ok(o("cities", cities, "hotSearch", hot, "menu", menus("home")));
            }
            case "api/custom/getMedia.jsp":
                return ok(menus("video"));
            case "api/custom/getCloudTV.jsp":
                return ok(menus("cloud"));
            case "api/custom/getSearchMenu.jsp": {
                String kw = s(q, "keyword").trim();
                if (kw.isEmpty()) {
                    return err(BAD, "请输入搜索内容");
                }
                JsonArray menu = new JsonArray();
                for (String[] c : CATEGORIES) {
                    if (!found(c[0], kw).isEmpty()) {
                        menu.add(o("itemTitle", c[1], "url", epg + "search/" + c[0] + "?keyword=" + enc(kw)));
                    }
                }
                return ok(o("menu", menu));
            }
            case "api/search/extend": {
                String kw = s(q, "keyword").trim().toLowerCase(Locale.ROOT);
                Set<String> words = new LinkedHashSet<>();
                for (JsonElement h : st.getAsJsonArray("hot")) {
                    words.add(h.getAsString());
                }
                for (JsonObject it : items.values()) {
                    words.add(s(it, "title"));
                }
                JsonArray out = new JsonArray();
                for (String w : words) {
                    if (!kw.isEmpty() && w.toLowerCase(Locale.ROOT).contains(kw) && out.size() < 10) {
                        out.add(o("title", w));
                    }
                }
                return ok(out);
            }
            case "api/relation/search": {
                JsonObject it = items.get(s(q, "contentCode"));
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject other : sorted()) {
                    if (it != null && other != it && out.size() < n(q, "size", 4) && shareTag(it, other)) {
                        out.add(news(other, false));
                    }
                }
                return okSet(toArray(out));
            }
            case "api/advertise/position.json": {
                List<String> types = Arrays.asList(s(q, "adType").split(","));
                if (s(q, "adType").isEmpty()) {
                    return err(BAD, "缺少广告位");
                }
                JsonArray out = new JsonArray();
                JsonArray ads = st.getAsJsonArray("ads");
                for (int i = 0; i < ads.size(); i++) {
                    JsonObject ad = ads.get(i).deepCopy().getAsJsonObject();
                    if (types.contains(s(ad, "adType"))) {
                        ad.addProperty("contentPoster", img("ad-" + i));
                        ad.addProperty("playUrl", "video".equals(s(ad, "movieType")) ? base + "media/ad-" + i + ".mp4" : img("ad-" + i));
                        ad.addProperty("linkUrl", base + "page/ad/" + i + ".html");
                        out.add(ad);
                    }
                }
                return okSet(out);
            }
            default:
                break;
        }
        int cut = p.indexOf('/');
        String kind = cut < 0 ? p : p.substring(0, cut), code = p.substring(cut + 1);
        switch (kind) {
            case "page":
                return recommend(code);
            case "list":
                return okSet(page(tagged(code, 0), q));
            case "history":
                return okSet(page(tagged(code, 72), q));
            case "search":
                return okSet(page(found(code, s(q, "keyword").trim()), q));
            case "detail": {
                JsonObject it = items.get(code);
                if (it == null) {
                    return err(NOT_FOUND, "内容不存在");
                }
                if ("onlyItems".equals(s(q, "resultType"))) {
                    List<JsonElement> children = new ArrayList<>();
                    for (JsonElement c : it.has("items") ? it.getAsJsonArray("items") : new JsonArray()) {
                        children.add(news(items.get(c.getAsString()), false));
                    }
                    return okSet(page(children, q));
                }
                JsonObject views = st.getAsJsonObject("views");
                views.addProperty(code, (int) num(views, code) + 1);
                return ok(news(it, true));
            }
            case "tv":
            case "broadcast": {
                JsonArray out = new JsonArray();
                for (JsonElement ch : st.getAsJsonArray("channels")) {
                    String c = s(ch, "code");
                    if (code.equals(s(ch, "group"))) {
                        out.add(o("itemCode", c, "itemTitle", s(ch, "title"), "itemIcon", img("ch-" + c),
                                "url", kind.equals("tv") ? epg + "week/" + c : base + "media/live-" + c + ".mp3",
                                "current", onAir(ch.getAsJsonObject())));
                    }
                }
                return ok(out);
            }
            case "week":
                return week(code);
            default:
                return null;
        }
    }

    private JsonArray menus(String where) {
        JsonArray out = new JsonArray();
        for (JsonElement m : st.getAsJsonArray("menus")) {
            if (where.equals(s(m, "in"))) {
                String code = s(m, "code");
                String url = m.getAsJsonObject().has("url") ? base + s(m, "url") : epg + "page/" + code;
                String list = m.getAsJsonObject().has("url") ? url
                        : epg + (s(m, "list").isEmpty() ? "list" : s(m, "list")) + "/" + code;
                out.add(o("itemCode", code, "itemTitle", s(m, "title"), "pageType", s(m, "type"), "url", url,
                        "contentList", list, "itemIcon", img("menu-" + code)));
            }
        }
        return out;
    }

    /** NewsRecommend of a menu or city page: banner items, list URLs and the child menus. */
    private JsonObject recommend(String code) {
        boolean known = false;
        for (JsonElement e : st.getAsJsonArray("menus")) {
            known |= code.equals(s(e, "code"));
        }
        for (JsonElement e : st.getAsJsonArray("cities")) {
            known |= code.equals(s(e, "areaCode"));
        }
        if (!known) {
            return err(NOT_FOUND, "栏目不存在");
        }
        JsonArray banner = new JsonArray();
        for (JsonObject it : sorted()) {
            if (it.has("banner") && tags(it).contains(code)) {
                banner.add(o("itemCode", s(it, "code"), "title", s(it, "title"), "url", epg + "detail/" + s(it, "code"),
                        "contentPoster", img(s(it, "code")), "movieType", s(it, "type")));
            }
        }
        JsonArray children = menus(code);
        return ok(o("contentList", epg + "list/" + code, "historyList", epg + "history/" + code,
                "recommendList", banner, "menu", children.size() == 0 ? null : children));
    }

    /** MainNews as the app reads it; the detail form adds text, share info, article page, link page. */
    JsonObject news(JsonObject it, boolean detail) {
        String c = s(it, "code"), type = s(it, "type"), media = s(it, "media");
        JsonObject n = o("itemCode", c, "movieType", type, "title", s(it, "title"), "providerName", s(it, "src"),
                "createTime", String.valueOf(t0 - (long) (num(it, "ago") * HOUR)),
                "scanAmount", String.valueOf((long) (num(it, "scan") + num(st.getAsJsonObject("views"), c))),
                "contentStill", img(c), "url", epg + "detail/" + c, "type", it.has("top") ? "99" : "0",
                "mediaTypeNew", media.isEmpty() ? null : media);
        JsonArray posters = new JsonArray();
        for (int i = 1; i <= num(it, "pics"); i++) {
            posters.add(o("picPath", img(c + "-" + i), "description", s(it, "title") + " " + i));
        }
        n.add("posters", posters);
        if (it.has("live")) {
            JsonArray live = it.getAsJsonArray("live");
            n.addProperty("beginTime", String.valueOf(t0 + (long) (live.get(0).getAsDouble() * HOUR)));
            n.addProperty("endTime", String.valueOf(t0 + (long) (live.get(1).getAsDouble() * HOUR)));
            n.addProperty("suffixType", "video");
        }
        if (!media.isEmpty()) {
            n.addProperty("still", img(c + "-still"));
            n.addProperty("playUrl", base + "media/" + c + ("3".equals(media) ? ".mp3" : ".mp4"));
        }
        if (detail) {
            n.addProperty("description", s(it, "text"));
            n.add("sharingInfo", o("title", s(it, "title"), "description", s(it, "text"), "picture", img(c), "shareType", type));
            if ("imagetxt".equals(type)) {
                n.addProperty("contentUrl", base + "page/article/" + c + ".html");
            } else if ("link".equals(type)) {
                n.addProperty("url", base + "page/link/" + c + ".html");
            }
        }
        return n;
    }

    private List<JsonObject> sorted() {
        List<JsonObject> list = new ArrayList<>(items.values());
        list.sort((a, b) -> a.has("top") != b.has("top") ? (a.has("top") ? -1 : 1) : Double.compare(num(a, "ago"), num(b, "ago")));
        return list;
    }

    private static List<String> tags(JsonObject it) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : it.getAsJsonArray("in")) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static boolean shareTag(JsonObject a, JsonObject b) {
        List<String> t = tags(a);
        t.retainAll(tags(b));
        return !t.isEmpty();
    }

    /** Items of a menu or city, newest first; minAge (hours) > 0 gives the earlier ones (history). */
    private List<JsonElement> tagged(String code, double minAge) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject it : sorted()) {
            if (tags(it).contains(code) && num(it, "ago") >= minAge) {
                out.add(news(it, false));
            }
        }
        return out;
    }

    private List<JsonElement> found(String category, String kw) {
        String types = "";
        for (String[] c : CATEGORIES) {
            types = c[0].equals(category) ? c[2] : types;
        }
        List<JsonElement> out = new ArrayList<>();
        String k = kw.toLowerCase(Locale.ROOT);
        for (JsonObject it : sorted()) {
            String text = (s(it, "title") + " " + s(it, "text") + " " + s(it, "src")).toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && text.contains(k) && (types.isEmpty() || types.contains(" " + s(it, "type") + " "))) {
                out.add(news(it, false));
            }
        }
        return out;
    }

    /** Name of the programme on air now on a channel (daily grid). Times come from System.currentTimeMillis only, so a test's clock rules. */
    private static String onAir(JsonObject ch) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        String name = "";
        for (JsonElement p : ch.getAsJsonArray("programs")) {
            name = minutes(p.getAsJsonArray().get(0).getAsString()) <= minute ? p.getAsJsonArray().get(1).getAsString() : name;
        }
        return name;
    }

    private static int minutes(String hm) {
        String[] parts = hm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** WeekData of a TV channel: five days back to tomorrow, today selected, replays until now. */
    private JsonObject week(String code) {
        JsonObject ch = null;
        for (JsonElement e : st.getAsJsonArray("channels")) {
            ch = code.equals(s(e, "code")) ? e.getAsJsonObject() : ch;
        }
        if (ch == null) {
            return err(NOT_FOUND, "频道不存在");
        }
        long now = System.currentTimeMillis();
        String live = base + "media/live-" + code + ".mp4";
        JsonArray days = new JsonArray(), programs = ch.getAsJsonArray("programs");
        JsonObject current = null;
        for (int d = -5; d <= 1; d++) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(now);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, d);
            long day0 = day.getTimeInMillis();
            JsonArray schedules = new JsonArray();
            for (int i = 0; i < programs.size(); i++) {
                long start = day0 + minutes(programs.get(i).getAsJsonArray().get(0).getAsString()) * 60000L;
                long end = i + 1 < programs.size()
                        ? day0 + minutes(programs.get(i + 1).getAsJsonArray().get(0).getAsString()) * 60000L : day0 + 24 * HOUR;
                JsonObject sc = o("code", code + "-" + start, "name", programs.get(i).getAsJsonArray().get(1).getAsString(),
                        "startTime", String.valueOf(start), "endTime", String.valueOf(end - 1), "icon", img("ch-" + code),
                        "playUrl", live, "url", base + "media/replay-" + code + "-" + start + ".mp4",
                        "enableStatus", start <= now ? "1" : "0");
                current = start <= now && now < end ? sc : current;
                schedules.add(sc);
            }
            days.add(o("date", d == 0 ? "今天" : new SimpleDateFormat("MM-dd EEE", Locale.CHINA).format(day.getTime()),
                    "init", d == 0 ? "1" : "0", "schedules", schedules));
        }
        return ok(o("contentCode", code, "title", s(ch, "title"), "icon", img("ch-" + code), "playUrl", live,
                "currentSchedule", current, "schedulesMap", days));
    }

    // ------------------------------------------------------------------ helpers

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JsonObject from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                        : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return j;
    }

    /** Member k of an object as text ("" when absent or null). */
    static String s(JsonElement j, String k) {
        JsonElement e = j == null || !j.isJsonObject() ? null : j.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement j, String k) {
        try {
            return Double.parseDouble(s(j, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int n(JsonObject j, String k, int def) {
        return s(j, k).isEmpty() ? def : (int) num(j, k);
    }

    static JsonObject ok(JsonElement result) {
        return o("status", "200", "message", "成功", "result", result);
    }

    static JsonObject okSet(JsonArray list) {
        return o("status", "200", "message", "成功", "resultSet", list);
    }

    static JsonObject err(String status, String message) {
        return o("status", status, "message", message);
    }

    static JsonArray toArray(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Page pageindex (1-based) of size items; size 0 gives an empty page. */
    static JsonArray page(List<JsonElement> all, JsonObject q) {
        int size = n(q, "size", 10), index = Math.max(1, n(q, "pageindex", 1));
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; size > 0 && i < Math.min(all.size(), index * size); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    /** A request: method, content type, first query values, and the query and body fields merged in p. */
    static final class Req {
        final String method, type;
        final byte[] body;
        final Headers h;
        final Map<String, String> q = new LinkedHashMap<>();
        final JsonObject p = new JsonObject();

        Req(HttpExchange x, byte[] body) throws UnsupportedEncodingException {
            method = x.getRequestMethod();
            h = x.getRequestHeaders();
            type = h.getFirst("Content-Type") == null ? "" : h.getFirst("Content-Type");
            this.body = body;
            form(x.getRequestURI().getRawQuery(), q);
            q.forEach(p::addProperty);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                Map<String, String> f = new LinkedHashMap<>();
                form(text, f);
                f.forEach(p::addProperty);
            } else if (text.startsWith("{") && !type.startsWith("multipart/")) {
                new JsonParser().parse(text).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            }
        }

        private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!into.containsKey(k)) {
                    into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String token() {
            String t = h.getFirst("accessToken");
            return t == null ? "" : t.trim();
        }

        /** deviceId from the clientInfo header. */
        String device() {
            try {
                return s(new JsonParser().parse(h.getFirst("clientInfo")), "deviceId");
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
