/*
 * Stand-in for the app's backend server (every Ly*Api interface in com.ixdarex.common.net), which
 * can't be had here. A plain server on loopback (OkHttp's MockWebServer) answers from an in-memory
 * sample hotel loaded from sample-hotel.json (users, hotels, group, staff, rooms, orders, guests,
 * menu, reports); writes change that state. Answers use the app's envelope
 * {code, msg, data, errors, serverTime, total, attachments}; code 0 is success.
 */
package com.beldavik.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One server per JVM: each Robolectric sandbox loads its own copy of this class, so every public
 * method hands over to the copy of the system class loader. The API therefore takes and returns
 * only strings, numbers and java.* types.
 */
public final class StandInServer {

    /** The setting LyConfig builds every URL from. */
    public static final String PROPERTY = "lyconfig.server";
    /** LyConfig's default when the setting is unset. */
    static final int DEFAULT_PORT = 18080;
    static final String DATA = "com/beldavik/server/sample-hotel.json";

    static final int ERR_NO_USER = 100101, ERR_PICTURE_CODE = 100102, ERR_SMS_CODE = 100103,
            ERR_PASSWORD = 100104, ERR_FROZEN = 100105, ERR_NOT_STAFF = 100106, NOT_BOUND = 201004, AUTH_EXPIRED = 201005,
            LOGGED_OUT = -9997;

    private static final Gson GSON = new Gson();
    private static final Class<?> SHARED = shared();

    /** A MockWebServer, used through reflection: it extends a JUnit class, which only tests have. */
    private static Object server;
    /** Held so MockWebServer's per-request log stays quiet (the stand-in logs what matters). */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger("okhttp3.mockwebserver.MockWebServer");
    private static JsonObject db;
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> PENDING_AUTH = new ConcurrentHashMap<>();
    private static final List<String> UNKNOWN = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static String captcha = "";
    private static JsonObject session;
    private static boolean paid;
    private static int requestIds;

    private StandInServer() {
    }

    // ---------------------------------------------------------------- API for the launcher and tests

    /** Starts the server (once per JVM), sets {@link #PROPERTY} and returns the base URL. */
    public static synchronized String start() {
        if (SHARED != StandInServer.class) return (String) remote("start");
        if (server != null) return url();
        try {
            reset();
            QUIET.setLevel(java.util.logging.Level.WARNING);
            String setting = System.getProperty(PROPERTY);
            int port = setting == null ? DEFAULT_PORT : URI.create(setting).getPort();
            try {
                server = serve(port);
            } catch (java.lang.reflect.InvocationTargetException busy) {
                server = serve(0);
                log("port " + port + " is busy; serving on " + url() + " (LyConfig must not be loaded before this)");
            }
            System.setProperty(PROPERTY, url());
            log("serving the sample hotel at " + url());
            return url();
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (SHARED != StandInServer.class) {
            remote("stop");
            return;
        }
        try {
            if (server != null) server.getClass().getMethod("shutdown").invoke(server);
        } catch (ReflectiveOperationException ignored) {
        }
        server = null;
    }

    public static synchronized String url() {
        if (SHARED != StandInServer.class) return (String) remote("url");
        try {
            return server == null ? null : "http://127.0.0.1:" + server.getClass().getMethod("getPort").invoke(server) + "/";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the sample hotel from its file and forgets sessions, codes and payments. */
    public static synchronized void reset() {
        if (SHARED != StandInServer.class) {
            remote("reset");
            return;
        }
        db = expand(JsonParser.parseString(readData())).getAsJsonObject();
        SMS.clear();
        PENDING_AUTH.clear();
        UNKNOWN.clear();
        session = null;
        paid = false;
        captcha = newCaptcha();
        if (ROUTES.isEmpty()) routes();
    }

    /** Marks renewals, recharges and payments paid (a test's own call); they answer unpaid until then. */
    public static synchronized void setPaid(boolean isPaid) {
        if (SHARED != StandInServer.class) {
            remote("setPaid", isPaid);
            return;
        }
        paid = isPaid;
    }

    /** The code drawn in the last captcha image. */
    public static synchronized String captcha() {
        if (SHARED != StandInServer.class) return (String) remote("captcha");
        return captcha;
    }

    /** The last SMS code sent to a name such as "86-13800000001", or null. */
    public static String smsCode(String name) {
        if (SHARED != StandInServer.class) return (String) remote("smsCode", name);
        return SMS.get(name);
    }

    /** Sets the answer of a path ("api/x.json") to {"data":..., "attachments":..., "code":..., "msg":...}. */
    public static synchronized void respond(String path, String replyJson) {
        if (SHARED != StandInServer.class) {
            remote("respond", path, replyJson);
            return;
        }
        db.getAsJsonObject("responses").add(normalize(path), JsonParser.parseString(replyJson));
    }

    /** A part of the in-memory state as JSON text, e.g. "hotels" or "users". */
    public static synchronized String data(String key) {
        if (SHARED != StandInServer.class) return (String) remote("data", key);
        return String.valueOf(db.get(key));
    }

    /** Paths asked for that nothing answers yet (logged as they come). */
    public static synchronized List<String> unknownPaths() {
        if (SHARED != StandInServer.class) return (List<String>) remote("unknownPaths");
        return new ArrayList<>(UNKNOWN);
    }

    private static Object serve(int port) throws Exception {
        Object mock = Class.forName("okhttp3.mockwebserver.MockWebServer").getConstructor().newInstance();
        mock.getClass().getMethod("setDispatcher", Dispatcher.class).invoke(mock, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        mock.getClass().getMethod("start", InetAddress.class, int.class).invoke(mock, InetAddress.getByName("127.0.0.1"), port);
        return mock;
    }

    private static Class<?> shared() {
        try {
            return Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (Throwable notThere) {
            return StandInServer.class;
        }
    }

    private static Object remote(String name, Object... args) {
        try {
            for (Method m : SHARED.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(null, args);
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request: its path without leading '/', method, query + form + JSON body params, cookies. */
    static final class Call {
        final String path, method, base;
        final Map<String, String> params = new LinkedHashMap<>();
        final RecordedRequest request;
        final JsonElement json;

        Call(RecordedRequest request) throws Exception {
            this.request = request;
            this.method = request.getMethod();
            this.path = normalize(request.getRequestUrl().encodedPath());
            this.base = url();
            for (String name : request.getRequestUrl().queryParameterNames()) {
                params.put(name, URLDecoder.decode(request.getRequestUrl().queryParameter(name), "UTF-8"));
            }
            String type = String.valueOf(request.getHeader("Content-Type"));
            String body = request.getBodySize() > 0 ? request.getBody().readUtf8() : "";
            JsonElement parsed = null;
            if (type.contains("x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } else if (type.contains("json") && !body.isEmpty()) {
                parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
            this.json = parsed;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        long id(String name) {
            try {
                return Long.parseLong(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String cookie(String name) {
            String all = request.getHeader("Cookie");
            if (all == null) return null;
            for (String c : all.split(";\\s*")) {
                if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
            }
            return null;
        }
    }

    /** An answer: the app's JSON envelope, or a raw body (image, page). */
    static final class Reply {
        int code;
        String msg = "success";
        JsonElement data = JsonNull.INSTANCE, attachments = JsonNull.INSTANCE;
        Integer total;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        final List<String> cookies = new ArrayList<>();

        Reply attach(Object value) {
            attachments = tree(value);
            return this;
        }

        Reply cookie(String value) {
            cookies.add(value);
            return this;
        }
    }

    static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = tree(data);
        if (r.data.isJsonArray()) r.total = r.data.getAsJsonArray().size();
        return r;
    }

    static Reply fail(int code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    static Reply raw(String type, byte[] body) {
        Reply r = new Reply();
        r.type = type;
        r.body = body;
        return r;
    }

    static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    static String normalize(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    private static synchronized MockResponse answer(RecordedRequest request) {
        try {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) return stomp();
            Call call = new Call(request);
            Reply reply;
            Handler handler = ROUTES.get(call.path);
            JsonObject fixed = db.getAsJsonObject("responses").getAsJsonObject(call.path);
            if (handler != null) {
                reply = handler.handle(call);
            } else if (fixed != null) {
                reply = ok(fixed.get("data"));
                if (fixed.has("attachments")) reply.attachments = fixed.get("attachments");
                if (fixed.has("code")) reply.code = fixed.get("code").getAsInt();
                if (fixed.has("msg")) reply.msg = fixed.get("msg").getAsString();
            } else if (call.path.endsWith(".html")) {
                reply = page(call.path, "");
            } else {
                String line = call.method + " " + call.path + " " + call.params;
                UNKNOWN.add(call.method + " " + call.path);
                log("not served yet, answering empty success: " + line);
                reply = ok(emptyDataFor(call.path));
            }
            MockResponse response = new MockResponse().setResponseCode(200).setHeader("Content-Type", reply.type);
            for (String c : reply.cookies) response.addHeader("Set-Cookie", c);
            if (reply.body != null) return response.setBody(new okio.Buffer().write(reply.body));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", reply.code);
            envelope.addProperty("msg", reply.msg);
            envelope.add("data", reply.data);
            envelope.add("errors", JsonNull.INSTANCE);
            envelope.addProperty("serverTime", System.currentTimeMillis());
            envelope.addProperty("total", reply.total == null ? 0 : reply.total);
            envelope.add("attachments", reply.attachments);
            return response.setBody(GSON.toJson(envelope));
        } catch (Exception e) {
            log("failed on " + request.getPath() + ": " + e);
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /**
     * The empty data an endpoint's declared type takes, read from the app's Retrofit interfaces:
     * [] for lists, "" for strings, 0 for numbers, {} for beans, null when untyped.
     */
    private static JsonElement emptyDataFor(String path) {
        for (String api : new String[]{"LyServerApi", "LyServerCmApi", "LyServerCMSApi", "LyServerIMApi", "LyPayServerApi"}) {
            try {
                for (Method m : Class.forName("com.ixdarex.common.net." + api).getMethods()) {
                    for (java.lang.annotation.Annotation a : m.getAnnotations()) {
                        String value = a.annotationType().getName().startsWith("retrofit2.http.")
                                ? String.valueOf(a.annotationType().getMethod("value").invoke(a)) : "";
                        if (value.isEmpty() || !normalize(value).equals(path)) continue;
                        Type t = m.getGenericReturnType();
                        if (!(t instanceof ParameterizedType)) return JsonNull.INSTANCE;
                        Type result = ((ParameterizedType) t).getActualTypeArguments()[0];
                        if (!(result instanceof ParameterizedType)) return JsonNull.INSTANCE;
                        Type data = ((ParameterizedType) result).getActualTypeArguments()[0];
                        Class<?> raw = (Class<?>) (data instanceof ParameterizedType ? ((ParameterizedType) data).getRawType() : data);
                        if (Collection.class.isAssignableFrom(raw)) return new JsonArray();
                        if (raw == String.class) return new JsonPrimitive("");
                        if (Number.class.isAssignableFrom(raw)) return new JsonPrimitive(0);
                        if (raw == Boolean.class) return new JsonPrimitive(false);
                        return new JsonObject();
                    }
                }
            } catch (Throwable notInBuild) {
                // that interface isn't on the class path
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- endpoints

    private static void route(String path, Handler handler) {
        ROUTES.put(normalize(path), handler);
    }

    private static void routes() {
        // sign-in
        route("sys/validate-code.json", c -> {
            captcha = newCaptcha();
            return raw("image/png", captchaPng(captcha));
        });
        route("user/login.json", c -> {
            String name = c.p("name");
            boolean bySms = "2".equals(c.p("captchaType"));
            if (bySms ? !c.p("captcha").equals(SMS.get(name)) : !c.p("captcha").trim().equalsIgnoreCase(captcha)) {
                return bySms ? fail(ERR_SMS_CODE, "The verification code is wrong or has expired")
                        : fail(ERR_PICTURE_CODE, "The picture code is wrong, please enter it again");
            }
            JsonObject u = find("users", "name", name);
            if (u == null) return fail(ERR_NO_USER, "This phone number is not registered");
            if (!bySms && !c.p("password").equals(str(u, "password"))) {
                return fail(ERR_PASSWORD, "Wrong phone number or password");
            }
            if (num(u, "frozen") == 1) return fail(ERR_FROZEN, "This account is frozen");
            if (bySms) SMS.remove(name);
            JsonObject data = new JsonObject();
            data.add("userInfo", userInfo(u));
            data.addProperty("pwdFlag", u.has("pwdFlag") ? num(u, "pwdFlag") : 1);
            return signIn(ok(data), u);
        });
        route("user/logout.json", c -> {
            session = null;
            return ok(null).cookie("uid=; Path=/; Max-Age=0").cookie("pms_token=; Path=/; Max-Age=0");
        });
        route("user/get_login_user.json", c -> {
            JsonObject u = user(c);
            return u == null ? fail(LOGGED_OUT, "Please sign in again") : ok(userInfo(u)).attach(flags(u));
        });
        route("sys/sms-code.json", c -> {
            String name = c.p("country") + "-" + c.p("mobile");
            String code = db.has("smsCode") ? str(db, "smsCode") : String.format("%06d", RANDOM.nextInt(1000000));
            SMS.put(name, code);
            log("SMS to " + name + ": " + code);
            return ok(null);
        });
        route("sys/check-captcha.json", c -> c.p("captcha").equals(SMS.get(c.p("country") + "-" + c.p("mobile")))
                ? ok(null) : fail(ERR_SMS_CODE, "The verification code is wrong or has expired"));
        route("user/get_user.json", c -> {
            JsonObject u = find("users", "name", c.p("name"));
            if (u == null) return ok(null);
            JsonObject data = new JsonObject();
            data.add("id", u.get("id"));
            data.add("name", u.get("name"));
            return ok(data);
        });
        route("user/forget_password.json", c -> {
            String name = c.p("name");
            JsonObject u = find("users", "name", name);
            if (u == null) return fail(ERR_NO_USER, "This phone number is not registered");
            if (!c.p("captcha").equals(SMS.get(name))) return fail(ERR_SMS_CODE, "The verification code is wrong or has expired");
            SMS.remove(name);
            u.addProperty("password", c.p("newPassword"));
            u.addProperty("pwdFlag", 1);
            return ok(null);
        });
        route("user/update_password.json", c -> {
            JsonObject u = user(c);
            if (u == null) return fail(LOGGED_OUT, "Please sign in again");
            String old = c.params.containsKey("oldPassword") ? c.p("oldPassword") : c.p("password");
            if (!old.isEmpty() && !old.equals(str(u, "password"))) return fail(ERR_PASSWORD, "The old password is wrong");
            String now = c.params.containsKey("newPassword") ? c.p("newPassword") : c.p("new_passwd");
            u.addProperty("password", now);
            return ok(null);
        });
        route("wechat/login_auth/callback.json", c -> {
            String code = c.p("code");
            JsonObject auth = new JsonObject();
            auth.addProperty("appId", c.p("appId"));
            auth.addProperty("openId", "o-" + code);
            auth.addProperty("nickName", "WeChat user");
            auth.addProperty("headImgUrl", "");
            JsonObject u = find("users", "wechatCode", code);
            if (u != null) {
                auth.addProperty("loginReqId", "");
                return signIn(ok(auth), u);
            }
            String reqId = "req-" + (++requestIds);
            PENDING_AUTH.put(reqId, code);
            auth.addProperty("loginReqId", reqId);
            Reply r = fail(NOT_BOUND, "This WeChat account is not bound to a phone number yet");
            r.data = auth;
            return r;
        });
        route("wechat/login_auth/bind_mobile.json", c -> {
            String code = PENDING_AUTH.get(c.p("loginReqId"));
            if (code == null) return fail(AUTH_EXPIRED, "The WeChat authorisation has expired, please try again");
            String name = c.p("name");
            if (!c.p("captcha").equals(SMS.get(name))) return fail(ERR_SMS_CODE, "The verification code is wrong or has expired");
            JsonObject u = find("users", "name", name);
            if (u == null) return fail(ERR_NO_USER, "This phone number is not registered");
            PENDING_AUTH.remove(c.p("loginReqId"));
            SMS.remove(name);
            u.addProperty("wechatCode", code);
            JsonObject data = new JsonObject();
            data.addProperty("appId", c.p("appId"));
            data.addProperty("loginReqId", c.p("loginReqId"));
            data.addProperty("captcha", "");
            return signIn(ok(data), u);
        });

        // hotels, groups, staff
        route("user/get_hotels_v2.json", c -> {
            JsonArray mine = owned(c, "hotels", "hotelIds");
            JsonArray found = new JsonArray();
            for (JsonElement h : mine) {
                if (str(h.getAsJsonObject(), "name").toLowerCase().contains(c.p("searchKey").toLowerCase())) found.add(h);
            }
            JsonObject attachments = new JsonObject();
            attachments.add("current", current(mine, c.p("hotelId")));
            return page(found, c).attach(attachments);
        });
        route("setting/hotel/get.json", c -> ok(find("hotels", "id", c.p("hotelId"))));
        route("user/get_groups.json", c -> {
            JsonArray mine = owned(c, "groups", "groupIds");
            JsonObject attachments = new JsonObject();
            attachments.add("current", current(mine, c.p("groupId")));
            return ok(mine).attach(attachments);
        });
        route("user/query_hotel_staff.json", c -> {
            for (JsonElement e : db.getAsJsonArray("staff")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "hotelId").equals(c.p("hotelId")) && str(s, "userId").equals(c.p("userId"))) {
                    JsonObject staff = s.deepCopy();
                    JsonObject u = find("users", "id", c.p("userId"));
                    if (u != null) staff.add("userInfo", userInfo(u));
                    return ok(staff);
                }
            }
            return fail(ERR_NOT_STAFF, "You are not on this hotel's staff");
        });

        // menus (privileges)
        Handler menu = c -> {
            JsonArray all = db.getAsJsonArray("xcrs".equals(c.p("busiSystem")) ? "crsMenu" : "menu");
            JsonArray data = all;
            if (!c.p("parentCode").isEmpty()) {
                data = new JsonArray();
                JsonObject node = findNode(all, c.p("parentCode"));
                if (node != null) data.add(node);
            }
            JsonObject attachments = new JsonObject();
            attachments.addProperty("frequentlyUsedResourceMaxCount", num(db, "frequentlyUsedMaxCount"));
            attachments.add("frequentlyUsedResourceList", db.get("frequentlyUsed"));
            Reply r = ok(data);
            return "1".equals(c.p("frequentlyUsedFlag")) ? r.attach(attachments) : r;
        };
        route("api/app/privilege/user_app_menu.json", menu);
        route("api/app/privilege/get_user_app_menu.json", menu);
        route("api/app/privilege/sort.json", c -> ok(""));

        // reports
        route("api/app/foreground/room/state/overview.json", c -> ok(db.getAsJsonObject("reports").get("todayOverview")));

        // renewal, recharge and payment: unpaid unless a test calls setPaid(true)
        route("api/app/market/merchant/self_renewal.json", c ->
                ok(c.base + "h5/self_renewal.html?hotelId=" + c.p("hotelId") + "&amount=" + c.p("amount")));
        route("h5/self_renewal.html", c -> page("Renewal of the PMS service",
                "Amount: " + c.id("amount") / 100.0 + "<br>Status: " + (paid ? "Paid" : "Unpaid")));
        route("api/app/pay/to_pay.json", c -> ok(c.base + "h5/cashier.html?" + c.params.hashCode()));
        route("h5/cashier.html", c -> page("Cashier", "Status: " + (paid ? "Paid" : "Unpaid")));
        route("api/app/market/flow/pay/bill/detail.json", c -> {
            JsonObject bill = db.getAsJsonObject("payBill").deepCopy();
            bill.addProperty("status", paid ? 2 : 1);
            return ok(bill);
        });
        route("api/cashier/order/state_by_cashier_order_no.json", c -> ok(paid ? 2 : 1));

        // IM: the STOMP host is this server (see stomp())
        route("api/im/router/platform/v1/dispatch_host.json", c -> {
            JsonObject host = new JsonObject();
            host.addProperty("domain", "ws" + c.base.substring(4, c.base.length() - 1));
            return ok(host);
        });
        route("api/im/router/platform/v1/token.json", c -> {
            JsonObject u = user(c);
            return u == null ? fail(LOGGED_OUT, "Please sign in again") : ok("im-" + str(u, "id") + "-" + c.p("hotelId"));
        });

        // behaviour log upload (LyServerLogApi answers a bare string)
        route("app/ahz/v1/", c -> raw("application/json", "\"ok\"".getBytes(StandardCharsets.UTF_8)));
    }

    /** A slice of a list by pn (page, from 1) and ps (page size), with the full count as total. */
    static Reply page(JsonArray all, Call c) {
        int ps = (int) c.id("ps");
        if (ps <= 0) return ok(all);
        int from = (int) Math.max(0, (c.id("pn") - 1) * ps);
        JsonArray slice = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + ps); i++) slice.add(all.get(i));
        Reply r = ok(slice);
        r.total = all.size();
        return r;
    }

    static Reply page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
        return raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply signIn(Reply reply, JsonObject u) {
        session = u;
        return reply.cookie("uid=" + str(u, "id") + "; Path=/")
                .cookie("pms_token=" + Long.toHexString(RANDOM.nextLong()) + "; Path=/");
    }

    /** The signed-in user: the uid cookie's, else the last one signed in on this server. */
    private static JsonObject user(Call c) {
        String uid = c.cookie("uid");
        JsonObject u = uid == null || uid.isEmpty() ? null : find("users", "id", uid);
        return u != null ? u : session;
    }

    private static JsonArray owned(Call c, String table, String idsField) {
        JsonArray result = new JsonArray();
        JsonObject u = user(c);
        if (u == null || !u.has(idsField)) return result;
        for (JsonElement id : u.getAsJsonArray(idsField)) {
            JsonObject item = find(table, "id", id.getAsString());
            if (item != null) result.add(item);
        }
        return result;
    }

    /** The one of the user's hotels (groups) with this id, else the first, else null. */
    private static JsonElement current(JsonArray mine, String id) {
        for (JsonElement e : mine) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e;
        }
        return mine.size() > 0 ? mine.get(0) : JsonNull.INSTANCE;
    }

    /** The user as the app's UserInfo: without the stand-in's own fields. */
    private static JsonObject userInfo(JsonObject u) {
        JsonObject info = u.deepCopy();
        for (String own : new String[]{"password", "pwdFlag", "hotelIds", "groupIds", "wechatCode", "userGroupCount"}) {
            info.remove(own);
        }
        return info;
    }

    /** LoginFlagBean: which systems the user belongs to. */
    private static JsonObject flags(JsonObject u) {
        JsonObject f = new JsonObject();
        for (String k : new String[]{"pmsFlag", "crsFlag", "managerFlag", "userGroupCount"}) f.addProperty(k, num(u, k));
        return f;
    }

    static JsonObject find(String table, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static JsonObject findNode(JsonArray nodes, String code) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (code.equals(str(node, "appResCode"))) return node;
            JsonObject inner = node.has("childList") ? findNode(node.getAsJsonArray("childList"), code) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    // ---------------------------------------------------------------- data file

    private static String readData() {
        try {
            String file = System.getProperty("standin.data");
            if (file == null) {
                InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(DATA);
                if (in != null) {
                    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        StringBuilder text = new StringBuilder();
                        char[] buf = new char[8192];
                        for (int n; (n = reader.read(buf)) > 0; ) text.append(buf, 0, n);
                        return text.toString();
                    }
                }
                file = "stubs/" + DATA;
            }
            Path path = Paths.get(file);
            if (!path.isAbsolute() && !Files.exists(path)) path = Paths.get(System.getProperty("user.dir"), file);
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("can't read the sample hotel " + DATA, e);
        }
    }

    private static final Pattern DATE = Pattern.compile("\\{\\{(today|now)([+-]\\d+)?\\}\\}");

    /**
     * Dates relative to the day the server starts: "{{today+10}}" becomes that day as yyyy-MM-dd,
     * "{{now-2}}" that moment in epoch milliseconds (a number).
     */
    private static JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(expand(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DATE.matcher(e.getAsString());
            if (m.matches()) {
                long at = System.currentTimeMillis() + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 86_400_000L);
                return m.group(1).equals("now") ? new JsonPrimitive(at)
                        : new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- captcha image, STOMP, log

    private static String newCaptcha() {
        return db != null && db.has("captchaCode") ? str(db, "captchaCode") : String.format("%04d", RANDOM.nextInt(10000));
    }

    /** Digits 0-9 in a 5x7 dot font, one row per string. */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

    /** A PNG of the code: dark digits on a light ground, with a few noise dots. */
    static byte[] captchaPng(String code) throws java.io.IOException {
        int scale = 4, w = code.length() * 7 * scale + 2 * scale, h = 11 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xEEF3FA);
        for (int i = 0; i < 60; i++) img.setRGB(RANDOM.nextInt(w), RANDOM.nextInt(h), 0x9AA7B8);
        for (int d = 0; d < code.length(); d++) {
            String[] glyph = DIGITS[code.charAt(d) - '0'];
            int left = scale + d * 7 * scale, top = 2 * scale + (d % 2) * scale / 2;
            for (int row = 0; row < 7; row++) for (int col = 0; col < 5; col++) {
                if (glyph[row].charAt(col) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    img.setRGB(left + col * scale + dx, top + row * scale + dy, 0x1F3A6D);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** WebSocket for the STOMP clients (messages, IM): accepts CONNECT and SUBSCRIBE, sends nothing. */
    private static MockResponse stomp() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.startsWith("CONNECT") || text.startsWith("STOMP")) {
                    socket.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000");
                }
            }

            @Override
            public void onOpen(WebSocket socket, Response response) {
                log("STOMP client connected");
            }
        });
    }

    static void log(String line) {
        System.out.println("[server stand-in] " + line);
    }
}
