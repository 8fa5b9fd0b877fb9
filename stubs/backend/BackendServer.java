// Stands in for the app's servers (www.newsapp.example and the other hosts in stubs/backend/hosts), which can't be had:
// a small HTTP server that answers from stubs/backend/data.json and keeps what the app posts in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()}; system properties backend.port (default 80) and backend.data (default
 * stubs/backend/data.json). Each path of the table maps to one handler; "img/..." serves a generated PNG.
 */
public final class BackendServer {
    private static final int PAGE = 15;
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Subscribed cids per user: uid when logged in, else the device uuid. */
    private static final Map<String, Set<String>> ORDERS = new HashMap<>();
    /** Form fields of every POST, by path. */
    private static final Map<String, List<Map<String, String>>> POSTED = new HashMap<>();
    private static final Map<String, String> SCHEMES = new HashMap<>();
    /** The merchant's WeChat Pay key: only the backend holds it. */
    private static final String MERCHANT_KEY = "stand-in-merchant-key";
    /** Accounts by phone (or by pf:openid for third-party ones); codes sent by phone; favourite msgids by uid. */
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, Set<String>> FAVORITES = new HashMap<>();
    /** Device uuids that asked for the push servers' addresses. */
    private static final Set<String> PUSH_DEVICES = new LinkedHashSet<>();
    private static HttpServer server;
    private static HttpsServer httpsServer;
    private static JsonObject data;

    private interface Handler {
        /** Returns a JsonElement, an HTML String or PNG bytes. */
        Object handle(Req r) throws IOException;
    }

    /** One request: its query and form fields, and the base URL the client used. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String path;
        String base;
        HttpExchange ex;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /** Absolute URL for a path of this server. */
        String url(String path) {
            return path.startsWith("http") ? path : base + path;
        }

        /** URL of a picture: names in the data file are served under img/. */
        String img(String name) {
            return name.isEmpty() ? "" : url(name.startsWith("http") ? name : "img/" + name);
        }
    }

    static {
        ROUTES.put("Dailyapi/find/getStartPic", BackendServer::startPic);
        ROUTES.put("Dailyapi/channel/getOrderCate", BackendServer::orderedCategories);
        ROUTES.put("Dailyapi/channel/getAllCate", BackendServer::allCategories);
        ROUTES.put("Dailyapi/channel/order", r -> order(r, true));
        ROUTES.put("Dailyapi/channel/cancel", r -> order(r, false));
        ROUTES.put("Dailyapi/content/ztMsgMore", BackendServer::messages);
        ROUTES.put("Dailyapi/content/fetch_look_number", BackendServer::viewCounts);
        ROUTES.put("Dailyapi/content/page", BackendServer::page);
        ROUTES.put("index/ptiaokuan", BackendServer::agreement);
        ROUTES.put("index/tiaokuan", BackendServer::agreement);
        ROUTES.put("Dailyapi/Update/update_for_daily", BackendServer::update);
        ROUTES.put("img/", BackendServer::image);
        ROUTES.put("Account/Clientlogin", BackendServer::login);
        ROUTES.put("Account/Clientreg/sendDailyverify", BackendServer::sendCode);
        ROUTES.put("Account/Clientreg", BackendServer::register);
        ROUTES.put("Account/Clientlogin/findpass", BackendServer::findPassword);
        ROUTES.put("Account/Clientlogin/logout", BackendServer::logout);
        ROUTES.put("cityfunapi/user/sdkAuth", BackendServer::sdkAuth);
        ROUTES.put("cityfunapi/user/changeinfo", BackendServer::changeInfo);
        ROUTES.put("cityfunapi/user/changeAvatar", BackendServer::changeAvatar);
        ROUTES.put("cityfunapi/update/suggest", BackendServer::suggest);
        ROUTES.put("Dailyapi/favorite/listfavorite", BackendServer::listFavorites);
        ROUTES.put("Dailyapi/find/getdata", BackendServer::allCategories);
        ROUTES.put("Dailyapi/find/advise", BackendServer::banners);
        ROUTES.put("Dailyapi/channel/getCate", BackendServer::category);
        ROUTES.put("Dailyapi/Update/checkui", BackendServer::checkChannels);
        ROUTES.put("Dailyapi/Update/checkmsg", BackendServer::checkMessages);
        ROUTES.put("Dailyapi/content/ztMsg", BackendServer::messagesByIds);
        ROUTES.put("apk/app.apk", BackendServer::apk);
        ROUTES.put("Dailyapi/user/Option", BackendServer::msgOption);
        ROUTES.put("Dailyapi/user/zan", BackendServer::zan);
        ROUTES.put("Dailyapi/favorite/addfavorite", r -> favorite(r, true));
        ROUTES.put("Dailyapi/favorite/delfavorite", r -> favorite(r, false));
        ROUTES.put("Dailyapi/comment", BackendServer::comments);
        ROUTES.put("Dailyapi/Comment/add", BackendServer::addComment);
        ROUTES.put("Dailyapi/Comment/addreplay", BackendServer::addReply);
        ROUTES.put("Dailyapi/comment/o_praize", BackendServer::praise);
        ROUTES.put("Dailyapi/comment/o_delete", BackendServer::deleteComment);
        ROUTES.put("Dailyapi/comment/o_delreplay", BackendServer::deleteReply);
        ROUTES.put("Dailyapi/comment/o_report", BackendServer::report);
        ROUTES.put("cityfunapi/activity/index", BackendServer::actives);
        ROUTES.put("cityfunapi/activity/page", BackendServer::activePage);
        ROUTES.put("cityfunapi/activity/isapply", BackendServer::isApply);
        ROUTES.put("cityfunapi/activity/apply", BackendServer::applyActive);
        ROUTES.put("cityfunapi/comment/comment_count", BackendServer::commentNums);
        ROUTES.put("Dailyapi/content/GetRecommendForDaily", BackendServer::blogDays);
        ROUTES.put("Dailyapi/content/dailypage", BackendServer::dailyPage);
        ROUTES.put("cityfunapi/user/blogOption", r -> blogDay(r.get("docid")) != null ? blogOption(r) : dayBlogOption(r));
        ROUTES.put("cityfunapi/user/zanblog", r -> blogDay(r.get("docid")) != null ? zanBlog(r) : zanDayBlog(r));
        ROUTES.put("Account/Favorite/tjaddfavorite", r -> blogDay(r.get("docid")) != null ? favoriteBlog(r, true) : favoriteDayBlog(r, true));
        ROUTES.put("Account/Favorite/tjdelfavorite", r -> blogDay(r.get("docid")) != null ? favoriteBlog(r, false) : favoriteDayBlog(r, false));
        ROUTES.put("api/update/getip", BackendServer::pushServers);
        ROUTES.put("weizhi/msg/list", BackendServer::msgList);
        ROUTES.put("api/msg/content", BackendServer::msgContent);
        ROUTES.put("api/channel/update", BackendServer::channelUpdate);
        ROUTES.put("Account/Clientreg/sendverify", BackendServer::sendCode);
        ROUTES.put("Account/Favorite/listfavorite", BackendServer::listFavorites);
        ROUTES.put("cityfunapi/channel/checkui", BackendServer::checkChannels);
        ROUTES.put("cityfunapi/find/getdata", BackendServer::allCategories);
        ROUTES.put("cityfunapi/channel/order", r -> order(r, true));
        ROUTES.put("cityfunapi/channel/cancel", r -> order(r, false));
        ROUTES.put("cityfunapi/channel/orderlist", BackendServer::orderList);
        ROUTES.put("cityfunapi/content/ztMsgMore", BackendServer::messages);
        ROUTES.put("api/channel/msgs", BackendServer::channelMessages);
        ROUTES.put("cityfunapi/channel/page_info", BackendServer::category);
        ROUTES.put("cityfunapi/comment", BackendServer::middleComments);
        ROUTES.put("cityfunapi/Comment/add", BackendServer::middleAddComment);
        ROUTES.put("cityfunapi/comment/addreplay", BackendServer::addReply);
        ROUTES.put("cityfunapi/comment/o_delete", BackendServer::deleteComment);
        ROUTES.put("cityfunapi/comment/o_delreplay", BackendServer::deleteReply);
        ROUTES.put("cityfunapi/comment/o_report", BackendServer::report);
        ROUTES.put("cityfunapi/channel/getdypage", BackendServer::typeTopics);
        ROUTES.put("cityfunapi/find/advise", BackendServer::zhuantiTypes);
        ROUTES.put("cityfunapi/content/blogDay", BackendServer::dayBlogs);
        ROUTES.put("cityfunapi/content/blogPage", BackendServer::dayBlogPage);
        ROUTES.put("api/channel/getall", BackendServer::channelCatalogue);
    }

    private BackendServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("backend.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
            // Listens where the hosts file (-Djdk.net.hosts.file) sends the app's host names.
            InetAddress host = InetAddress.getByName(System.getProperty("backend.host", "www.newsapp.example"));
            server = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("backend.port", 80)), 0);
            httpsServer = https(host);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", BackendServer::serve);
        httpsServer.createContext("/", BackendServer::serve);
        // The dispatcher thread takes the daemon flag of the thread that starts it, so it never keeps a test JVM alive.
        Thread t = new Thread(() -> {
            server.start();
            httpsServer.start();
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The HTTPS side (port backend.httpsPort, default 443), on the key the build makes with keytool (backend.keystore,
     * default target/backend-tls/key.p12); the tests' JVM trusts its certificate. TLS comes from the first provider:
     * under Robolectric that is Conscrypt (the JDK's own fails there, on Conscrypt's curve parameters).
     */
    private static HttpsServer https(InetAddress host) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "backend".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend-tls/key.p12")))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("backend.httpsPort", 443)), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return s;
    }

    /** Stops answering, as when the servers can't be reached; start() serves again. Waits for the handlers outside their lock. */
    public static void stop() {
        HttpServer http;
        HttpServer https;
        synchronized (BackendServer.class) {
            http = server;
            https = httpsServer;
            server = null;
        }
        if (http != null) {
            http.stop(0);
            https.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend on " + server.getAddress());
        Thread.currentThread().join();
    }

    /** The form fields posted to a path, oldest first. */
    public static synchronized List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = POSTED.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** The scheme (http or https) of the last request to a path. */
    public static synchronized String scheme(String path) {
        return SCHEMES.get(path);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Req r = new Req();
        r.path = path;
        r.base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + "/";
        r.ex = ex;
        parse(ex.getRequestURI().getRawQuery(), r.p);
        Object out;
        int code = 200;
        synchronized (BackendServer.class) {
            SCHEMES.put(path, ex instanceof HttpsExchange ? "https" : "http");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parse(new String(readAll(ex), StandardCharsets.UTF_8), form);
                POSTED.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
                r.p.putAll(form);
            }
            Handler h = ROUTES.get(path.startsWith("img/") ? "img/" : path);
            if (h != null) {
                out = h.handle(r);
            } else {
                code = 404;
                out = fail("no such path: " + path);
            }
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", payload);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null ? "" : v.getAsString();
    }

    private static JsonObject startPic(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement a : list("adverts")) {
            JsonObject o = a.getAsJsonObject().deepCopy();
            o.addProperty("imgurl", r.img(str(a, "imgurl")));
            out.add(o);
        }
        return ok(out);
    }

    /** The user's subscribed cids; a new user starts with the categories marked isInitial. */
    private static Set<String> subscribed(Req r) {
        String uid = r.get("uid");
        String user = uid.isEmpty() || "0".equals(uid) ? "uuid:" + r.get("uuid") : uid;
        return ORDERS.computeIfAbsent(user, k -> {
            Set<String> s = new LinkedHashSet<>();
            for (JsonElement c : list("categories")) {
                if (c.getAsJsonObject().get("isInitial").getAsInt() == 1) s.add(str(c, "cid"));
            }
            return s;
        });
    }

    /** Categories (by pos, largest first) with isorder for this user, articles and orders counted. */
    private static JsonObject categories(Req r, boolean onlyOrdered) {
        Set<String> mine = subscribed(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : list("categories")) {
            String cid = str(c, "cid");
            if (onlyOrdered && !mine.contains(cid)) continue;
            JsonObject o = c.getAsJsonObject().deepCopy();
            for (String k : new String[]{"head", "pic", "icon"}) o.addProperty(k, r.img(str(c, k)));
            long articles = 0;
            for (JsonElement m : list("messages")) if (cid.equals(str(m, "cid"))) articles++;
            long orders = o.get("orders").getAsLong();
            for (Set<String> s : ORDERS.values()) if (s.contains(cid)) orders++;
            o.addProperty("articles", articles);
            o.addProperty("orders", orders);
            o.addProperty("isorder", mine.contains(cid) ? 1 : 0);
            out.add(o);
        }
        out.sort((a, b) -> b.get("pos").getAsInt() - a.get("pos").getAsInt());
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return ok(arr);
    }

    private static JsonObject orderedCategories(Req r) {
        return categories(r, true);
    }

    private static JsonObject allCategories(Req r) {
        return categories(r, false);
    }

    /** Subscribes or cancels; result is false when the cid is unknown or nothing changed. */
    private static JsonObject order(Req r, boolean add) {
        String cid = r.get("cid");
        boolean known = false;
        for (JsonElement c : list("categories")) known |= cid.equals(str(c, "cid"));
        Set<String> mine = subscribed(r);
        JsonObject o = new JsonObject();
        o.addProperty("result", known && (add ? mine.add(cid) : mine.remove(cid)));
        return o;
    }

    /** The messages of the given cids (all when none), newest first: by sendtime, then msgid. */
    private static List<JsonObject> sortedMessages(Set<String> cids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : list("messages")) {
            if (cids.isEmpty() || cids.contains(str(m, "cid"))) out.add(m.getAsJsonObject());
        }
        out.sort((a, b) -> {
            int c = Long.compare(b.get("sendtime").getAsLong(), a.get("sendtime").getAsLong());
            return c != 0 ? c : str(b, "msgid").compareTo(str(a, "msgid"));
        });
        return out;
    }

    /**
     * A page of PAGE messages: up=1 the ones older than msgid; up=0 the newest ones, or with a known msgid the
     * newest of those newer than it.
     */
    private static JsonObject messages(Req r) {
        Set<String> cids = new LinkedHashSet<>();
        for (String c : r.get("cids").split(",")) if (!c.trim().isEmpty()) cids.add(c.trim());
        List<JsonObject> all = sortedMessages(cids);
        int at = -1;
        for (int i = 0; i < all.size(); i++) if (str(all.get(i), "msgid").equals(r.get("msgid"))) at = i;
        int from = 0;
        int to = Math.min(all.size(), PAGE);
        if ("1".equals(r.get("up"))) {
            from = at < 0 ? all.size() : at + 1;
            to = Math.min(all.size(), from + PAGE);
        } else if (at >= 0) {
            to = Math.min(at, PAGE);
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : all.subList(from, Math.max(from, to))) out.add(appMessage(r, m));
        return ok(out);
    }

    /** A message of the data file as the app reads it: picture and page URLs, category name, mtime. */
    private static JsonObject appMessage(Req r, JsonObject m) {
        JsonObject o = m.deepCopy();
        StringBuilder images = new StringBuilder();
        for (String img : str(m, "images").split(",")) {
            if (!img.isEmpty()) images.append(images.length() > 0 ? "," : "").append(r.img(img));
        }
        o.addProperty("images", images.toString());
        o.addProperty("summary", r.url("Dailyapi/content/page?msgid=" + str(m, "msgid")));
        for (JsonElement c : list("categories")) if (str(c, "cid").equals(str(m, "cid"))) o.addProperty("top_name", str(c, "name"));
        o.addProperty("mtime", m.get("sendtime").getAsLong());
        return o;
    }

    /** need = the data's channel version is newer than the id sent; id = that version. */
    private static JsonObject checkChannels(Req r) {
        int version = data.getAsJsonObject("updates").get("channel").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("need", version > Integer.parseInt(r.get("id")));
        o.addProperty("id", version);
        return ok(o);
    }

    /** The message changes (flag 0 deleted, 1 added) with an id newer than the one sent; id = the newest. */
    private static JsonObject checkMessages(Req r) {
        int sent = Integer.parseInt(r.get("id"));
        int newest = sent;
        JsonArray msgs = new JsonArray();
        for (JsonElement c : data.getAsJsonObject("updates").getAsJsonArray("messages")) {
            int id = c.getAsJsonObject().get("id").getAsInt();
            if (id > sent) msgs.add(c);
            newest = Math.max(newest, id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("need", msgs.size() > 0);
        o.addProperty("id", newest);
        o.add("msgs", msgs);
        return ok(o);
    }

    /** The messages of the msgids asked, in the shape of the message list. */
    private static JsonObject messagesByIds(Req r) {
        List<String> ids = java.util.Arrays.asList(r.get("msgids").split(","));
        JsonArray out = new JsonArray();
        for (JsonElement m : list("messages")) {
            if (ids.contains(str(m, "msgid"))) out.add(appMessage(r, m.getAsJsonObject()));
        }
        return ok(out);
    }

    /** The update's package: a zip naming the data's version (no signed build can be had here). */
    private static byte[] apk(Req r) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
            zip.setLevel(0);
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            for (int i = 0; i < 400; i++) zip.write((str(data.get("update"), "version") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bos.toByteArray();
    }

    /** View counts in the order of the msgids asked; 0 for an unknown id. */
    private static JsonObject viewCounts(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.get("msgids").split(",")) {
            if (id.isEmpty()) continue;
            long n = 0;
            for (JsonElement m : list("messages")) {
                if (id.equals(str(m, "msgid")) && m.getAsJsonObject().has("number")) n = m.getAsJsonObject().get("number").getAsLong();
            }
            JsonObject o = new JsonObject();
            o.addProperty("msgid", id);
            o.addProperty("number", n);
            out.add(o);
        }
        return ok(out);
    }

    /** The user agreement the sign-in, register, about and event sign-up screens open. */
    private static String agreement(Req r) {
        return "<html><head><title>用户协议</title></head><body><h1>用户协议</h1><p>" + str(data, "agreement") + "</p></body></html>";
    }

    /** The article page a message's summary points to: its images open the image browser, getAllImgView() hands the app their list. */
    private static String page(Req r) {
        for (JsonElement m : list("messages")) {
            if (str(m, "msgid").equals(r.get("msgid"))) {
                String images = str(appMessage(r, m.getAsJsonObject()), "images");
                StringBuilder links = new StringBuilder();
                String[] urls = images.split(",");
                for (int i = 0; i < urls.length && !images.isEmpty(); i++) {
                    links.append("<a href=\"citydailyimgview://imgview?index=").append(i).append("&img=").append(urls[i])
                            .append("\"><img src=\"").append(urls[i]).append("\"></a>");
                }
                return "<html><body><h1>" + str(m, "title") + "</h1><p>" + str(m, "description") + "</p>" + links
                        + "<script>function getAllImgView() { androidHibird.getAllImgView('" + images + "'); }</script></body></html>";
            }
        }
        return "<html><body>not found</body></html>";
    }

    /** Likers per msgid and praisers per comment id (uid, or uuid:... when logged out). */
    private static final Map<String, Set<String>> LIKES = new HashMap<>();
    private static final Map<String, Set<String>> PRAISES = new HashMap<>();
    /** Comments as the app reads them, each with its replies in "rdata"; seeded from the data file. */
    private static JsonArray comments;
    private static long lastId = 1000;

    private static String who(Req r) {
        String uid = r.get("uid");
        return uid.isEmpty() || "0".equals(uid) ? "uuid:" + r.get("uuid") : uid;
    }

    private static boolean signedIn(Req r) {
        return !r.get("uid").isEmpty() && !"0".equals(r.get("uid"));
    }

    /** A message, or a daily article by its docid (its comments go by msgid too). */
    private static boolean known(String msgid) {
        for (JsonElement m : list("messages")) if (msgid.equals(str(m, "msgid"))) return true;
        return blogDay(msgid) != null;
    }

    private static JsonArray comments() {
        if (comments == null) comments = list("comments").deepCopy();
        return comments;
    }

    private static JsonObject comment(String id) {
        for (JsonElement c : comments()) if (str(c, "id").equals(id)) return c.getAsJsonObject();
        return null;
    }

    private static int commentCount(String msgid) {
        int n = 0;
        for (JsonElement c : comments()) if (msgid.equals(str(c, "msgid"))) n++;
        return n;
    }

    /** A user as comments show one: the account's nickname and head picture, else the nickname from an earlier comment or reply, else "用户" + uid. */
    private static JsonObject person(String uid) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("nickname", "0".equals(uid) ? "" : "用户" + uid);
        p.addProperty("head", "");
        for (JsonElement c : comments()) {
            if (uid.equals(str(c, "uid"))) p.addProperty("nickname", str(c, "nickname"));
            for (JsonElement re : c.getAsJsonObject().getAsJsonArray("rdata")) {
                JsonObject u = re.getAsJsonObject().getAsJsonObject("udata");
                if (uid.equals(str(u, "uid"))) p.addProperty("nickname", str(u, "nickname"));
            }
        }
        JsonObject account = userByUid(uid);
        if (account != null) {
            p.addProperty("nickname", str(account, "nickname"));
            p.addProperty("head", str(account, "headimage"));
        }
        return p;
    }

    /** This user's like and favourite of a message, its like count and its comment count. */
    private static JsonObject msgOption(Req r) {
        String msgid = r.get("msgid");
        if (!known(msgid)) return fail("no such message");
        JsonObject o = new JsonObject();
        o.addProperty("msgid", msgid);
        o.addProperty("channelid", r.get("channelid"));
        Set<String> likes = LIKES.computeIfAbsent(msgid, k -> new LinkedHashSet<>());
        o.addProperty("iszan", likes.contains(who(r)) ? 1 : 0);
        o.addProperty("zan", likes.size());
        o.addProperty("isfavorite", favoritesOf(r.get("uid")).contains(msgid) ? 1 : 0);
        o.addProperty("comment", commentCount(msgid));
        return ok(o);
    }

    /** Likes a message, or with isCancel=1 takes the like back; answers the like count. */
    private static JsonObject zan(Req r) {
        String msgid = r.get("msgid");
        if (!known(msgid)) return fail("no such message");
        Set<String> likes = LIKES.computeIfAbsent(msgid, k -> new LinkedHashSet<>());
        if ("1".equals(r.get("isCancel"))) likes.remove(who(r));
        else likes.add(who(r));
        JsonObject o = new JsonObject();
        o.addProperty("zan", likes.size());
        return ok(o);
    }

    /** Adds or removes a signed-in user's favourite; result is false when nothing changed. */
    private static JsonObject favorite(Req r, boolean add) {
        Set<String> mine = favoritesOf(r.get("uid"));
        JsonObject o = new JsonObject();
        o.addProperty("result", signedIn(r) && known(r.get("msgid")) && (add ? mine.add(r.get("msgid")) : mine.remove(r.get("msgid"))));
        return o;
    }

    /** Whether comment c is one of those the request names: an event's (ptype 3) by atid, else a message's by msgid. */
    private static boolean ofRequest(JsonElement c, Req r) {
        return "3".equals(r.get("ptype")) ? str(c, "atid").equals(r.get("atid")) : str(c, "msgid").equals(r.get("msgid"));
    }

    /** A message's comments (an event's with ptype 3, by atid), newest first, with ispraize for this user. */
    private static JsonObject comments(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : comments()) {
            if (!ofRequest(c, r)) continue;
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.addProperty("ispraize", PRAISES.getOrDefault(str(c, "id"), Collections.emptySet()).contains(who(r)) ? 1 : 0);
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(b.get("mtime").getAsLong(), a.get("mtime").getAsLong()));
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return ok(arr);
    }

    /** Adds a signed-in user's comment to a message; empty text is refused. */
    private static JsonObject addComment(Req r) {
        boolean event = "3".equals(r.get("ptype"));
        if (!signedIn(r) || !(event ? active(r.get("atid")) != null : known(r.get("msgid"))) || r.get("content").trim().isEmpty()) return fail("comment refused");
        JsonObject c = new JsonObject();
        c.addProperty("id", ++lastId);
        c.addProperty("ptype", Integer.parseInt(r.get("ptype")));
        c.addProperty("articleid", r.get("msgid"));
        for (String k : new String[]{"channelid", "msgid", "atid", "uid", "content"}) c.addProperty(k, r.get(k));
        c.addProperty("praize", 0);
        c.addProperty("ischeck", 1);
        c.addProperty("mtime", System.currentTimeMillis() / 1000);
        JsonObject p = person(r.get("uid"));
        c.addProperty("nickname", str(p, "nickname"));
        c.addProperty("head", str(p, "head"));
        c.addProperty("account", "");
        c.add("rdata", new JsonArray());
        comments().add(c);
        JsonObject o = c.deepCopy();
        o.addProperty("ispraize", 0);
        return ok(o);
    }

    /** Adds a reply to a comment, to the user ruid ("0": to the comment itself). */
    private static JsonObject addReply(Req r) {
        JsonObject c = comment(r.get("commentid"));
        if (!signedIn(r) || c == null || r.get("content").trim().isEmpty()) return fail("reply refused");
        JsonObject re = new JsonObject();
        re.addProperty("id", ++lastId);
        re.addProperty("commentid", c.get("id").getAsLong());
        re.addProperty("content", r.get("content"));
        re.addProperty("mtime", System.currentTimeMillis() / 1000);
        re.add("udata", person(r.get("uid")));
        re.add("rdata", person(r.get("ruid").isEmpty() ? "0" : r.get("ruid")));
        c.getAsJsonArray("rdata").add(re);
        return ok(re);
    }

    /** Praises a comment, or with ptype=1 (the app sends its ispraize) takes the praise back. */
    private static JsonObject praise(Req r) {
        JsonObject c = comment(r.get("commentid"));
        Set<String> praisers = PRAISES.computeIfAbsent(r.get("commentid"), k -> new LinkedHashSet<>());
        boolean done = c != null && ("1".equals(r.get("ptype")) ? praisers.remove(who(r)) : praisers.add(who(r)));
        if (done) c.addProperty("praize", c.get("praize").getAsInt() + ("1".equals(r.get("ptype")) ? -1 : 1));
        JsonObject o = new JsonObject();
        o.addProperty("result", done);
        return o;
    }

    /** Deletes a comment of the user uid. */
    private static JsonObject deleteComment(Req r) {
        JsonObject c = comment(r.get("commentid"));
        JsonObject o = new JsonObject();
        o.addProperty("result", c != null && str(c, "uid").equals(r.get("uid")) && comments().remove(c));
        return o;
    }

    /** Deletes a reply of the user uid. */
    private static JsonObject deleteReply(Req r) {
        boolean done = false;
        for (JsonElement c : comments()) {
            JsonArray replies = c.getAsJsonObject().getAsJsonArray("rdata");
            for (JsonElement re : replies) {
                if (str(re, "id").equals(r.get("replyid")) && str(re.getAsJsonObject().get("udata"), "uid").equals(r.get("uid"))) {
                    done = replies.remove(re);
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", done);
        return o;
    }

    /** A report of a comment (ptype 1) or a reply (ptype 2) by a signed-in user; result is whether it exists. */
    private static JsonObject report(Req r) {
        boolean found = false;
        for (JsonElement c : comments()) {
            if ("1".equals(r.get("ptype"))) found |= str(c, "id").equals(r.get("commentid"));
            else for (JsonElement re : c.getAsJsonObject().getAsJsonArray("rdata")) found |= str(re, "id").equals(r.get("commentid"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", signedIn(r) && found);
        return o;
    }

    /** The data file's version when it is newer than the Base64-encoded ver sent, else "no update". */
    private static JsonObject update(Req r) {
        JsonObject info = data.getAsJsonObject("update").deepCopy();
        String sent;
        try {
            sent = new String(Base64.getMimeDecoder().decode(r.get("ver")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return fail("bad ver");
        }
        if (compareVersions(str(info, "version"), sent) <= 0) return fail("no update");
        info.addProperty("url", r.url(str(info, "url")));
        return ok(info);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** A small PNG whose colour follows its name. */
    /** The push servers' addresses (ip, port), for a device that names itself. */
    private static JsonObject pushServers(Req r) {
        if (r.get("uuid").isEmpty()) {
            return fail("no uuid");
        }
        PUSH_DEVICES.add(r.get("uuid"));
        return ok(list("pushServers"));
    }

    /**
     * The oldest generation's messages of the channels asked, sent from start to end (ms); a
     * message's time is its day (days before today) and the second of that day.
     */
    private static JsonObject channelMessages(Req r) {
        List<String> ids = java.util.Arrays.asList(r.get("channels").split(","));
        long start = Long.parseLong(r.get("start"));
        long end = Long.parseLong(r.get("end"));
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        JsonArray out = new JsonArray();
        for (JsonElement e : list("weizhiMessages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long mtime = today - m.remove("daysAgo").getAsLong() * 86400 + m.remove("second").getAsLong();
            if (ids.contains(str(m, "channelId")) && mtime * 1000 >= start && mtime * 1000 < end) {
                m.addProperty("mtime", mtime);
                out.add(m);
            }
        }
        return ok(out);
    }

    /** The oldest generation's channel catalogue: the shown types and the channels on the shelf. */
    private static JsonObject channelCatalogue(Req r) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"types", "channels"}) {
            JsonArray shown = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("weizhiCatalogue").getAsJsonArray(key)) {
                if (e.getAsJsonObject().get(key.equals("types") ? "show" : "statusUpDown").getAsInt() == 1) {
                    shown.add(e);
                }
            }
            out.add(key, shown);
        }
        return ok(out);
    }

    /** Whether the device with this uuid asked for the push servers. */
    public static synchronized boolean askedForPushServers(String uuid) {
        return PUSH_DEVICES.contains(uuid);
    }

    /** A message's list (its apps, or the Weibo account to follow): limit items from start. */
    private static JsonObject msgList(Req r) {
        JsonElement items = data.getAsJsonObject("weizhiLists").get(r.get("channelid") + "_" + r.get("msgid"));
        if (items == null) return fail("没有这条消息");
        int start = r.get("start").isEmpty() ? 0 : Integer.parseInt(r.get("start"));
        int limit = r.get("limit").isEmpty() ? PAGE : Integer.parseInt(r.get("limit"));
        JsonArray all = items.getAsJsonArray();
        JsonArray out = new JsonArray();
        for (int i = start; i < all.size() && i < start + limit; i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            if (o.has("icon")) o.addProperty("icon", r.img(str(o, "icon")));
            out.add(o);
        }
        return ok(out);
    }

    /** The Weibo addresses of a message: verifyed, wurl, burl. */
    private static JsonObject msgContent(Req r) {
        JsonElement c = data.getAsJsonObject("weizhiContents").get(r.get("channelid") + "_" + r.get("msgid"));
        return c == null ? fail("没有这条消息") : ok(c);
    }

    /** The known channels of the comma list channels, under the type name of the first. */
    private static JsonObject channelUpdate(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.get("channels").split(",")) {
            for (JsonElement c : list("weizhiChannels")) {
                if (str(c, "channelid").equals(id.trim())) out.add(c);
            }
        }
        if (out.size() == 0) return fail("没有这些频道");
        JsonObject d = new JsonObject();
        d.addProperty("name", str(out.get(0), "type"));
        d.add("channels", out);
        return ok(d);
    }

    private static byte[] image(Req r) throws IOException {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = r.path.hashCode() & 0xffffff;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    /** The SMS code last sent to a phone, as the phone would receive it; null when none is pending. */
    public static synchronized String sentCode(String phone) {
        return CODES.get(phone);
    }

    /** The accounts: the data file's, then those the app registered. */
    private static Map<String, JsonObject> users() {
        if (USERS.isEmpty()) {
            for (JsonElement u : list("users")) USERS.put(str(u, "account"), u.getAsJsonObject().deepCopy());
        }
        return USERS;
    }

    private static JsonObject userByUid(String uid) {
        for (JsonObject u : users().values()) if (str(u, "uid").equals(uid)) return u;
        return null;
    }

    /** What the app is given of an account: no password. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("account");
        return o;
    }

    private static JsonObject success(boolean ok, JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok ? 1 : 0);
        o.add("msg", msg);
        return o;
    }

    private static JsonObject success(boolean ok, String msg) {
        return success(ok, new com.google.gson.JsonPrimitive(msg));
    }

    private static JsonObject newUser(String account, String nickname, String head, String gender) {
        JsonObject u = new JsonObject();
        u.addProperty("account", account);
        u.addProperty("uid", String.valueOf(10000 + users().size() + 1));
        u.addProperty("signkey", Integer.toHexString((account + users().size()).hashCode()));
        u.addProperty("nickname", nickname);
        u.addProperty("headimage", head);
        u.addProperty("gender", gender.isEmpty() ? -1 : Integer.parseInt(gender));
        users().put(account, u);
        return u;
    }

    private static JsonObject login(Req r) {
        JsonObject u = users().get(r.get("user"));
        if (u == null) return success(false, "该手机号尚未注册");
        if (!str(u, "password").equals(r.get("password"))) return success(false, "密码错误");
        return success(true, publicUser(u));
    }

    /** Keeps a 6-digit code for the phone; a phone number that is not 11 digits is refused. */
    private static JsonObject sendCode(Req r) {
        String phone = r.get("user");
        if (!phone.matches("1\\d{10}")) return success(false, "手机号码格式不正确");
        CODES.put(phone, String.format("%06d", Math.floorMod((phone + r.get("timecode")).hashCode(), 1000000)));
        return success(true, "验证码已发送");
    }

    /** True and forgets the code when it is the one sent to the phone. */
    private static boolean takeCode(Req r) {
        String code = CODES.get(r.get("user"));
        if (code == null || !code.equals(r.get("verify"))) return false;
        CODES.remove(r.get("user"));
        return true;
    }

    private static JsonObject register(Req r) {
        String phone = r.get("user");
        if (users().containsKey(phone)) return success(false, "该手机号已注册");
        if (!takeCode(r)) return success(false, "验证码错误");
        JsonObject u = newUser(phone, "用户" + phone.substring(phone.length() - 4), "", "-1");
        u.addProperty("password", r.get("password"));
        return success(true, publicUser(u));
    }

    private static JsonObject findPassword(Req r) {
        JsonObject u = users().get(r.get("user"));
        if (u == null) return success(false, "该手机号尚未注册");
        if (!takeCode(r)) return success(false, "验证码错误");
        u.addProperty("password", r.get("password"));
        return success(true, "密码修改成功");
    }

    private static JsonObject logout(Req r) {
        return userByUid(r.get("uid")) == null ? success(false, "用户不存在") : success(true, "已退出");
    }

    /** Third-party sign-in: the account of pf:openid, made on first use; avatar comes Base64-encoded. */
    private static JsonObject sdkAuth(Req r) {
        if (r.get("pf").isEmpty() || r.get("openid").isEmpty()) return fail("授权信息不全");
        String account = r.get("pf") + ":" + r.get("openid");
        JsonObject u = users().get(account);
        if (u == null) {
            String head = new String(Base64.getMimeDecoder().decode(r.get("avatar")), StandardCharsets.UTF_8);
            u = newUser(account, r.get("screen_name"), head, r.get("gender"));
        }
        return ok(publicUser(u));
    }

    /** The account of uid when signkey is its key, else null. */
    private static JsonObject signed(String uid, String signkey) {
        JsonObject u = userByUid(uid);
        return u != null && str(u, "signkey").equals(signkey) ? u : null;
    }

    private static JsonObject changeInfo(Req r) {
        JsonObject u = signed(r.get("uid"), r.get("signkey"));
        if (u == null) return fail("请重新登录");
        if (r.get("nickname").trim().isEmpty()) return fail("昵称不能为空");
        u.addProperty("nickname", r.get("nickname"));
        u.addProperty("gender", Integer.parseInt(r.get("gender")));
        return ok(publicUser(u));
    }

    /** Multipart: uid, signkey and the picture in part "cityfun"; answers the picture's new URL. */
    private static JsonObject changeAvatar(Req r) throws IOException {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(r.ex), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !m.find()) continue;
            parts.put(m.group(1), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
        }
        JsonObject u = signed(parts.getOrDefault("uid", ""), parts.getOrDefault("signkey", ""));
        String img = parts.getOrDefault("cityfun", "");
        if (u == null) return fail("请重新登录");
        if (img.isEmpty()) return fail("没有图片");
        String url = r.url("img/avatar_" + str(u, "uid") + "_" + Integer.toHexString(img.hashCode()) + ".png");
        u.addProperty("headimage", url);
        return ok(new com.google.gson.JsonPrimitive(url));
    }

    private static JsonObject suggest(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", !r.get("suggest").isEmpty());
        o.addProperty("msg", r.get("suggest").isEmpty() ? "反馈内容为空" : "感谢您的反馈");
        return o;
    }

    /** A user's favourite msgids, first taken from the data file's "favorites". */
    private static Set<String> favoritesOf(String uid) {
        return FAVORITES.computeIfAbsent(uid, k -> {
            Set<String> s = new LinkedHashSet<>();
            JsonObject seeded = data.getAsJsonObject("favorites");
            if (seeded.has(k)) for (JsonElement id : seeded.getAsJsonArray(k)) s.add(id.getAsString());
            return s;
        });
    }

    /** The user's favourites, newest first, under "msg". */
    private static JsonObject listFavorites(Req r) {
        if (signed(r.get("uid"), r.get("signkey")) == null) return fail("请重新登录");
        Set<String> mine = favoritesOf(r.get("uid"));
        JsonArray out = new JsonArray();
        for (JsonObject m : sortedMessages(Collections.emptySet())) {
            if (mine.contains(str(m, "msgid"))) out.add(appMessage(r, m));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("msg", out);
        return o;
    }

    /** The messages named in the data file's "banners", as banner slides. */
    private static JsonObject banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : list("banners")) {
            for (JsonElement m : list("messages")) {
                if (!str(m, "msgid").equals(id.getAsString())) continue;
                JsonObject b = new JsonObject();
                for (String k : new String[]{"msgid", "channelid", "title"}) b.addProperty(k, str(m, k));
                b.addProperty("desc", str(m, "description"));
                b.addProperty("svalue", r.url("Dailyapi/content/page?msgid=" + str(m, "msgid")));
                b.addProperty("firstimg", r.img(str(m, "images").split(",")[0]));
                out.add(b);
            }
        }
        return ok(out);
    }

    /** One category with isorder for this user. */
    private static JsonObject category(Req r) {
        for (JsonElement c : categories(r, false).getAsJsonArray("data")) {
            if (str(c, "cid").equals(r.get("cid"))) return ok(c);
        }
        return fail("没有这个专栏");
    }

    /** Sign-ups by uid:atid, in the shape of the app's Apply (status 1 once paid). */
    private static final Map<String, JsonObject> APPLIES = new HashMap<>();

    private static JsonObject active(String atid) {
        for (JsonElement a : list("actives")) if (str(a, "atid").equals(atid)) return a.getAsJsonObject();
        return null;
    }

    /** Seats taken by the sign-ups of an event. */
    private static int taken(String atid) {
        int n = 0;
        for (Map.Entry<String, JsonObject> e : APPLIES.entrySet()) {
            if (e.getKey().endsWith(":" + atid)) n += Integer.parseInt(str(e.getValue(), "number"));
        }
        return n;
    }

    /** A page (curpage from 1, pagesize) of the events, newest (largest atid) first, seats counted. */
    private static JsonObject actives(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement a : list("actives")) all.add(a.getAsJsonObject());
        all.sort((a, b) -> b.get("atid").getAsInt() - a.get("atid").getAsInt());
        int size = Integer.parseInt(r.get("pagesize"));
        int from = Math.min(all.size(), (Integer.parseInt(r.get("curpage")) - 1) * size);
        JsonArray out = new JsonArray();
        for (JsonObject a : all.subList(from, Math.min(all.size(), from + size))) {
            JsonObject o = a.deepCopy();
            int taken = taken(str(a, "atid"));
            o.addProperty("joincount", a.get("joincount").getAsInt() + taken);
            o.addProperty("surpcount", a.get("surpcount").getAsInt() - taken);
            o.addProperty("url", r.url("cityfunapi/activity/page?atid=" + str(a, "atid")));
            for (String k : new String[]{"imgurl", "tagurl", "exphead"}) o.addProperty(k, r.img(str(a, k)));
            out.add(o);
        }
        return ok(out);
    }

    private static String activePage(Req r) {
        JsonObject a = active(r.get("atid"));
        return a == null ? "<html><body>not found</body></html>"
                : "<html><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "addr") + " " + str(a, "showtime") + "</p></body></html>";
    }

    /** The user's sign-up for the event; result false when there is none. */
    private static JsonObject isApply(Req r) {
        JsonObject apply = APPLIES.get(r.get("uid") + ":" + r.get("atid"));
        return apply == null ? fail("未报名") : ok(apply);
    }

    /** Signs a user up for an open event with seats left (again: changes the sign-up); answers the WeChat Pay order. */
    private static JsonObject applyActive(Req r) {
        JsonObject a = active(r.get("atid"));
        String key = r.get("uid") + ":" + r.get("atid");
        JsonObject old = APPLIES.remove(key);
        int number = Integer.parseInt(r.get("number"));
        if (userByUid(r.get("uid")) == null || a == null || a.get("status").getAsInt() != 0 || number < 1
                || number > a.get("surpcount").getAsInt() - taken(r.get("atid"))) {
            if (old != null) APPLIES.put(key, old);
            return fail("报名失败");
        }
        long now = System.currentTimeMillis() / 1000;
        String orderno = "A" + r.get("atid") + "U" + r.get("uid") + "T" + now;
        JsonObject apply = new JsonObject();
        apply.addProperty("username", r.get("name"));
        for (String k : new String[]{"wxcode", "mobile", "number"}) apply.addProperty(k, r.get(k));
        apply.addProperty("orderno", orderno);
        apply.addProperty("stime", String.valueOf(now));
        apply.addProperty("status", 0);
        APPLIES.put(key, apply);
        JsonObject pay = data.getAsJsonObject("wxpay").deepCopy();
        pay.addProperty("prepayid", "wx" + Integer.toHexString(orderno.hashCode()));
        pay.addProperty("noncestr", Long.toHexString(now * 31 + orderno.hashCode()));
        pay.addProperty("timestamp", now);
        pay.addProperty("sign", paySign(pay));
        JsonObject order = new JsonObject();
        order.addProperty("orderno", orderno);
        order.add("payinfo", pay);
        return ok(order);
    }

    /** The pay request's sign, as the merchant's server makes it: MD5 over its fields in name order and the merchant key. */
    private static String paySign(JsonObject pay) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            sb.append(k).append('=').append(pay.get(k).getAsString()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "key=" + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new java.math.BigInteger(1, md5));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat Pay's notice that an order is paid (what its server would send): the sign-up's status becomes 1. */
    public static synchronized void paid(String orderno) {
        for (JsonObject apply : APPLIES.values()) if (str(apply, "orderno").equals(orderno)) apply.addProperty("status", 1);
    }

    /** An event's comments (ptype 3, by atid) or an article's (by msgid), counted under "nums". */
    private static JsonObject commentNums(Req r) {
        long n = 0;
        for (JsonElement c : comments()) n += ofRequest(c, r) ? 1 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("nums", n);
        return o;
    }

    /**
     * The daily article of each day asked (days: yyyyMMdd, comma-separated), in the order asked: the data's
     * "blogdays" in turn from its "since" day on; none before it or after today.
     */
    private static JsonObject blogDays(Req r) {
        JsonObject blog = data.getAsJsonObject("blogdays");
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate since = java.time.LocalDate.parse(str(blog, "since"), f);
        JsonArray articles = blog.getAsJsonArray("articles");
        JsonArray out = new JsonArray();
        for (String day : r.get("days").split(",")) {
            java.time.LocalDate d;
            try {
                d = java.time.LocalDate.parse(day.trim(), f);
            } catch (java.time.format.DateTimeParseException e) {
                continue;
            }
            if (d.isBefore(since) || d.isAfter(java.time.LocalDate.now())) continue;
            long i = java.time.temporal.ChronoUnit.DAYS.between(since, d);
            JsonObject o = articles.get((int) (i % articles.size())).getAsJsonObject().deepCopy();
            o.addProperty("id", String.valueOf(5000 + i));
            o.addProperty("docid", "d" + (5000 + i));
            o.addProperty("day", day.trim());
            o.addProperty("images", r.img(str(o, "images")));
            o.addProperty("url", r.url("Dailyapi/content/dailypage?docid=d" + (5000 + i)));
            out.add(o);
        }
        return ok(out);
    }

    /** The daily article of a docid ("d" and 5000 plus its day's distance from "since"); null for none. */
    private static JsonObject blogDay(String docid) {
        JsonObject blog = data.getAsJsonObject("blogdays");
        java.time.LocalDate since = java.time.LocalDate.parse(str(blog, "since"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        if (!docid.matches("d\\d{4,9}")) return null;
        long i = Long.parseLong(docid.substring(1)) - 5000;
        if (i < 0 || since.plusDays(i).isAfter(java.time.LocalDate.now())) return null;
        JsonArray articles = blog.getAsJsonArray("articles");
        return articles.get((int) (i % articles.size())).getAsJsonObject();
    }

    /** The page a daily article's url points to. */
    private static String dailyPage(Req r) {
        JsonObject a = blogDay(r.get("docid"));
        return a == null ? "<html><body>not found</body></html>"
                : "<html><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "description") + "</p></body></html>";
    }

    /** Who likes a daily article: openid, or uuid:... when logged out. */
    private static String reader(Req r) {
        String openid = r.get("openid");
        return openid.isEmpty() || "0".equals(openid) ? "uuid:" + r.get("uuid") : openid;
    }

    /** This reader's like and favourite of a daily article, and its like count. */
    private static JsonObject blogOption(Req r) {
        String docid = r.get("docid");
        if (blogDay(docid) == null) return fail("no such article");
        Set<String> likes = LIKES.computeIfAbsent(docid, k -> new LinkedHashSet<>());
        JsonObject o = new JsonObject();
        o.addProperty("docid", docid);
        o.addProperty("iszan", likes.contains(reader(r)) ? 1 : 0);
        o.addProperty("zan", likes.size());
        o.addProperty("isfavorite", favoritesOf(r.get("openid")).contains(docid) ? 1 : 0);
        return ok(o);
    }

    /** Likes a daily article, or with isCancel=1 takes the like back; answers the like count. */
    private static JsonObject zanBlog(Req r) {
        String docid = r.get("docid");
        if (blogDay(docid) == null) return fail("no such article");
        Set<String> likes = LIKES.computeIfAbsent(docid, k -> new LinkedHashSet<>());
        if ("1".equals(r.get("isCancel"))) likes.remove(reader(r));
        else likes.add(reader(r));
        JsonObject o = new JsonObject();
        o.addProperty("zan", likes.size());
        return ok(o);
    }

    /** The user's subscribed categories, or those of cids, each with its message count and newest message. */
    private static JsonObject orderList(Req r) {
        Set<String> cids = new LinkedHashSet<>();
        for (String c : r.get("cids").split(",")) if (!c.trim().isEmpty()) cids.add(c.trim());
        JsonArray out = new JsonArray();
        for (String cid : cids.isEmpty() ? subscribed(r) : cids) {
            List<JsonObject> msgs = sortedMessages(Collections.singleton(cid));
            JsonObject o = new JsonObject();
            o.addProperty("cid", cid);
            o.addProperty("count", msgs.size());
            if (!msgs.isEmpty()) {
                o.addProperty("title", str(msgs.get(0), "title"));
                o.addProperty("time", str(msgs.get(0), "sendtime"));
            }
            out.add(o);
        }
        return ok(out);
    }

    /** The topics (categories) of the topic type typeid, each with typeid and this user's isorder. */
    private static JsonObject typeTopics(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement t : list("zhuantiTypes")) {
            if (!str(t, "typeid").equals(r.get("typeid"))) continue;
            List<String> cids = new ArrayList<>();
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("cids")) cids.add(c.getAsString());
            for (JsonElement c : categories(r, false).getAsJsonArray("data")) {
                if (!cids.contains(str(c, "cid"))) continue;
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("typeid", t.getAsJsonObject().get("typeid").getAsInt());
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The topic types: typeid and name, each with its topics ("list") as typeTopics gives them. */
    private static JsonObject zhuantiTypes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement t : list("zhuantiTypes")) {
            JsonObject o = new JsonObject();
            o.add("typeid", t.getAsJsonObject().get("typeid"));
            o.add("name", t.getAsJsonObject().get("name"));
            r.p.put("typeid", str(t, "typeid"));
            o.add("list", typeTopics(r).get("data"));
            out.add(o);
        }
        return ok(out);
    }

    /** Likers of a daily article and favourite daily articles per uid. */
    private static final Map<String, Set<String>> DAYBLOG_LIKES = new HashMap<>();
    private static final Map<String, Set<String>> DAYBLOG_FAVORITES = new HashMap<>();

    private static JsonObject dayBlog(String key, String value) {
        for (JsonElement b : list("dayblogs")) if (str(b, key).equals(value)) return b.getAsJsonObject();
        return null;
    }

    /** The daily articles up to mid, oldest first, with their page and picture URLs; an unknown mid fails. */
    private static JsonObject dayBlogs(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement b : list("dayblogs")) {
            JsonObject o = b.getAsJsonObject().deepCopy();
            o.addProperty("url", r.url("cityfunapi/content/blogPage?docid=" + str(b, "docid")));
            o.addProperty("images", r.img(str(b, "images")));
            out.add(o);
            if (str(b, "mid").equals(r.get("mid"))) return ok(out);
        }
        return fail("没有这篇文章");
    }

    private static String dayBlogPage(Req r) {
        JsonObject b = dayBlog("docid", r.get("docid"));
        return b == null ? "<html><body>not found</body></html>"
                : "<html><body><h1>" + str(b, "title") + "</h1><p>" + str(b, "description") + "</p></body></html>";
    }

    /** This user's favourite and like of a daily article, and how many comments it has (atid = docid). */
    private static JsonObject dayBlogOption(Req r) {
        String docid = r.get("docid");
        if (dayBlog("docid", docid) == null) return fail("没有这篇文章");
        int n = 0;
        for (JsonElement c : comments()) if (docid.equals(str(c, "atid"))) n++;
        JsonObject o = new JsonObject();
        o.addProperty("comment", n);
        o.addProperty("isfavorite", DAYBLOG_FAVORITES.getOrDefault(r.get("uid"), Collections.emptySet()).contains(docid) ? 1 : 0);
        o.addProperty("iszan", DAYBLOG_LIKES.getOrDefault(docid, Collections.emptySet()).contains(who(r)) ? 1 : 0);
        return ok(o);
    }

    /** Likes a daily article; answers its like count. */
    private static JsonObject zanDayBlog(Req r) {
        if (dayBlog("docid", r.get("docid")) == null) return fail("没有这篇文章");
        Set<String> likes = DAYBLOG_LIKES.computeIfAbsent(r.get("docid"), k -> new LinkedHashSet<>());
        likes.add(who(r));
        JsonObject o = new JsonObject();
        o.addProperty("zan", likes.size());
        return ok(o);
    }

    /** Adds or removes a signed-in user's favourite daily article; result is false when nothing changed. */
    private static JsonObject favoriteBlog(Req r, boolean add) {
        Set<String> mine = favoritesOf(r.get("uid"));
        String docid = r.get("docid");
        JsonObject o = new JsonObject();
        o.addProperty("result", signedIn(r) && blogDay(docid) != null && (add ? mine.add(docid) : mine.remove(docid)));
        return o;
    }

    /** Adds or removes a signed-in user's favourite daily article of the middle generation's list. */
    private static JsonObject favoriteDayBlog(Req r, boolean add) {
        Set<String> mine = DAYBLOG_FAVORITES.computeIfAbsent(r.get("uid"), k -> new LinkedHashSet<>());
        String docid = r.get("docid");
        JsonObject o = new JsonObject();
        o.addProperty("result", signedIn(r) && dayBlog("docid", docid) != null && (add ? mine.add(docid) : mine.remove(docid)));
        return o;
    }

    /** The middle generation's comments: ptype 1 those of the daily article atid, else those of the message msgid. */
    private static JsonObject middleComments(Req r) {
        if (!"1".equals(r.get("ptype"))) return comments(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : comments()) if (r.get("atid").equals(str(c, "atid"))) out.add(c.getAsJsonObject().deepCopy());
        out.sort((a, b) -> Long.compare(b.get("mtime").getAsLong(), a.get("mtime").getAsLong()));
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return ok(arr);
    }

    /** A comment on a daily article (ptype 1, atid its docid) or, as addComment, on a message. */
    private static JsonObject middleAddComment(Req r) {
        if (!"1".equals(r.get("ptype"))) return addComment(r);
        if (!signedIn(r) || dayBlog("docid", r.get("atid")) == null || r.get("content").trim().isEmpty()) return fail("comment refused");
        JsonObject c = new JsonObject();
        c.addProperty("id", ++lastId);
        c.addProperty("ptype", 1);
        for (String k : new String[]{"atid", "uid", "content"}) c.addProperty(k, r.get(k));
        c.addProperty("msgid", "0");
        c.addProperty("mtime", System.currentTimeMillis() / 1000);
        c.addProperty("nickname", str(person(r.get("uid")), "nickname"));
        c.add("rdata", new JsonArray());
        comments().add(c);
        return ok(c.deepCopy());
    }
}
