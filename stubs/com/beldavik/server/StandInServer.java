/*
 * Stand-in for the app's backend server (every Ly*Api interface in com.ixdarex.common.net), which
 * can't be had here. A plain server on loopback (OkHttp's MockWebServer) answers from an in-memory
 * sample hotel loaded from sample-hotel.json (users, hotels, group, staff, room types, floors, rooms,
 * locks, orders with their rooms, prices, payments and guests, channels, price plans, messages, menu,
 * reports, channel-manager prices/stock, channel orders, recharge bills, coupons, reviews); writes
 * change that state (room status, locks, bookings, check-in/out, stays, prices, messages read,
 * settings, channel prices/stock, channel order accept/refuse, coupons, review replies, IM messages
 * sent over its STOMP WebSocket, stored and pushed to the hotel's connections), and the
 * checks the server makes answer an error code with a message. Answers use the app's envelope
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
            LOGGED_OUT = -9997, SCAN_EXPIRED = 202003;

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
        PEERS.clear();
        ids = 90000;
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
                // a name sent twice (the call's own hotelId, then the common one the app appends) reads its first value, as a servlet's getParameter does
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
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
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) return stomp(request);
            Call call = new Call(request);
            Reply reply;
            Handler handler = ROUTES.get(call.path.startsWith("files/") ? "files/" : call.path);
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
            if ("zh-CN".equals(call.params.getOrDefault("lang", request.getHeader("lang")))) {
                reply.data = inChinese(reply.data.deepCopy());
                reply.attachments = inChinese(reply.attachments.deepCopy());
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

    /** A zh-CN request's answer: each display name with a Chinese twin (appResName/appResNameCn, name/nameCn) takes the twin's text. */
    private static JsonElement inChinese(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) inChinese(x);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement cn = e.getAsJsonObject().get(f.getKey() + "Cn");
            if (cn != null && cn.isJsonPrimitive()) f.setValue(cn);
            else inChinese(f.getValue());
        }
        return e;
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
                        String kind = a.annotationType().getName();
                        String value = kind.equals("retrofit2.http.GET") || kind.equals("retrofit2.http.POST")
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

        // scan login: the token from a web sign-in QR code, once only
        route("user/scan_login.json", c -> {
            if (user(c) == null) return fail(LOGGED_OUT, "Please sign in again");
            JsonArray tokens = db.getAsJsonArray("scanLoginTokens");
            if (c.p("token").isEmpty() || !tokens.remove(new JsonPrimitive(c.p("token")))) {
                return fail(SCAN_EXPIRED, "This QR code has expired, please refresh it and scan again");
            }
            return ok(null);
        });
        // push: the push-token header is kept on the signed-in user
        route("mng/api/push/user_token/bind.json", c -> {
            JsonObject u = user(c);
            if (u == null) return fail(LOGGED_OUT, "Please sign in again");
            u.addProperty("pushToken", String.valueOf(c.request.getHeader("push-token")));
            return ok(null);
        });
        // CRS region filter (DataFilterDialog): business departments > war regions > operation regions > hotels
        route("api/app/crs/report/filter/region.json", c -> ok(regionLevel(db.getAsJsonArray("crsRegions"), true)));
        route("api/app/crs/report/filter/war_region.json", c ->
                ok(regionLevel(regionChildren(c.p("businessDepartmentId")), "1".equals(c.p("containsAll")))));
        route("api/app/crs/report/filter/operation_region.json", c ->
                ok(regionLevel(regionChildren(c.p("businessDepartmentId"), c.p("warRegionId")), "1".equals(c.p("containsAll")))));
        route("api/app/crs/report/filter/hotel.json", c -> {
            JsonArray hotels = new JsonArray();
            List<String> wanted = java.util.Arrays.asList(c.p("operationRegionIds").split(","));
            for (JsonElement e : regionChildren(c.p("businessDepartmentId"), c.p("warRegionId"))) {
                if (!wanted.contains(str(e.getAsJsonObject(), "code"))) continue;
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("hotelIds")) {
                    JsonObject h = find("hotels", "id", id.getAsString());
                    if (h != null) hotels.add(obj("code", id.getAsString(), "name", str(h, "name")));
                }
            }
            return ok(regionLevel(hotels, "1".equals(c.p("containsAll"))));
        });

        // CRS boards: the group's hotels in the region or hotel sent; the day's sales by channel type (1 in store, 2 online,
        // 3 sales), and the month's room revenue to yesterday against the hotels' targets
        JsonObject boardScope = obj("hotelId", 0, "businessDepartmentId", 0, "warRegionId", 0, "operationRegionId", 0, "regionName", "");
        route("api/app/crs/report/manage_monitor/home_page.json", c -> {
            JsonObject f = nightsSold(boardHotels(c, owned(c, "groups", "groupIds")), today(), today()), board = obj("updateTime", today());
            long[][] byType = GSON.fromJson(f.get("halfNightsByType"), long[][].class);
            double rooms = f.get("rooms").getAsDouble();
            String[] kinds = {"", "store", "online", "sale"};
            for (int t = 0; t < kinds.length; t++) {
                double nights = t == 0 ? num(f, "dailyNights") + num(f, "hourNights") / 2.0 : byType[t][0] / 2.0;
                long income = t == 0 ? num(f, "income") : byType[t][1];
                double[] figures = {income, nights, nights == 0 ? 0 : Math.round(income / nights), rooms == 0 ? 0 : Math.round(income / rooms),
                        rooms == 0 ? 0 : Math.round(nights * 10000 / rooms) / 100.0};
                String[] names = {"roomIncome", "roomNightsTotal", "adr", "revpar", "rentalRate"};
                for (int i = 0; i < names.length; i++) {
                    board.addProperty(kinds[t].isEmpty() ? names[i] : kinds[t] + Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1), figures[i]);
                }
            }
            board.addProperty("roomAmount", rooms);
            return ok(board).attach(boardScope);
        });
        route("api/app/crs/report/achievement_reach/home_page.json", c -> {
            List<String> hotels = boardHotels(c, owned(c, "groups", "groupIds"));
            String until = plus(today(), -1);
            long reach = num(nightsSold(hotels, until.substring(0, 8) + "01", until), "income"), target = 0;
            for (String h : hotels) target += num(find("hotels", "id", h), "monthRoomRevenueTarget");
            JsonArray list = new JsonArray();
            list.add(obj("templateType", 1, "name", "Room revenue", "reach", reach, "target", target, "reachRate", target == 0 ? 0 : Math.round(reach * 10000.0 / target) / 100.0));
            return ok(obj("statisticsDate", until, "dataList", list)).attach(boardScope);
        });
        // the group's room revenue of the month sent (to yesterday), ranked among all groups, and its change on the month before
        route("api/app/crs/performance/own_rank.json", c -> {
            JsonElement mine = current(owned(c, "groups", "groupIds"), c.p("groupId"));
            JsonArray kpi = new JsonArray();
            if (mine.isJsonNull()) return ok(kpi);
            java.time.YearMonth month = c.p("month").isEmpty() ? java.time.YearMonth.now() : java.time.YearMonth.parse(c.p("month"));
            long own = monthRevenue(mine, month);
            int rank = 1;
            for (JsonElement g : db.getAsJsonArray("groups")) if (monthRevenue(g, month) > own) rank++;
            kpi.add(obj("rank", rank, "totalRank", db.getAsJsonArray("groups").size(), "score", own, "scoreLastGap", own - monthRevenue(mine, month.minusMonths(1)),
                    "indicatorName", "Room revenue", "dataType", 2));
            return ok(kpi);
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
            JsonArray found = new JsonArray();
            for (JsonElement g : mine) {
                if (str(g.getAsJsonObject(), "name").toLowerCase().contains(c.p("searchKey").toLowerCase())) found.add(g);
            }
            JsonObject attachments = new JsonObject();
            attachments.add("current", current(mine, c.p("groupId")));
            return page(found, c).attach(attachments);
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
                // withParentFlag 2: the node's children, else the node itself
                if (node != null && "2".equals(c.p("withParentFlag"))) data = node.has("childList") ? node.getAsJsonArray("childList") : data;
                else if (node != null) data.add(node);
            }
            JsonObject attachments = new JsonObject();
            attachments.addProperty("frequentlyUsedResourceMaxCount", num(db, "frequentlyUsedMaxCount"));
            attachments.add("frequentlyUsedResourceList", db.get("frequentlyUsed"));
            Reply r = ok(withBase(data, c.base));
            return "1".equals(c.p("frequentlyUsedFlag")) ? r.attach(attachments) : r;
        };
        route("api/app/privilege/user_app_menu.json", menu);
        route("api/app/privilege/get_user_app_menu.json", menu);
        // type 2: a page's quick area as sent; type 1: new weights, each touched parent's children sorted by them
        route("api/app/privilege/sort.json", c -> {
            JsonArray menuNodes = db.getAsJsonArray("menu");
            for (JsonElement e : c.json.getAsJsonObject().getAsJsonArray("sortList")) {
                JsonObject s = e.getAsJsonObject();
                if (num(s, "type") == 2) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement r : s.getAsJsonArray("resourceList")) if (!str(r.getAsJsonObject(), "appResCode").isEmpty()) kept.add(r);
                    for (JsonElement f : db.getAsJsonArray("frequentlyUsed")) {
                        if (str(f.getAsJsonObject(), "appResCode").equals(str(s, "pageCode"))) f.getAsJsonObject().add("childList", kept);
                    }
                    continue;
                }
                for (JsonElement r : s.getAsJsonArray("resourceList")) {
                    JsonObject node = findNode(menuNodes, str(r.getAsJsonObject(), "appResCode"));
                    JsonObject parent = node == null ? null : findNode(menuNodes, str(node, "appParentResCode"));
                    if (parent == null) continue;
                    node.addProperty("weight", str(r.getAsJsonObject(), "weight"));
                    List<JsonElement> kids = new ArrayList<>();
                    parent.getAsJsonArray("childList").forEach(kids::add);
                    kids.sort(java.util.Comparator.comparingDouble(k -> Double.parseDouble(str(k.getAsJsonObject(), "weight"))));
                    JsonArray sorted = new JsonArray();
                    kids.forEach(sorted::add);
                    parent.add("childList", sorted);
                }
            }
            return ok("");
        });

        // reports
        // today's figures of the chosen hotel: its rooms and the nights its orders sell today, by channel
        route("api/app/foreground/room/state/overview.json", c -> {
            JsonObject f = nightsSold(java.util.Collections.singletonList(c.p("hotelId")), today(), today());
            double rooms = f.get("rooms").getAsDouble(), daily = f.get("dailyNights").getAsDouble(), hour = f.get("hourNights").getAsDouble(), nights = daily + hour / 2;
            long income = num(f, "income"), dailyIncome = num(f, "dailyIncome");
            // rates are fractions, as TodayOverviewReportActivity reads them (it multiplies by 100); amounts are in cents
            JsonObject o = obj("scdate", today(), "incomeTotal", income, "roomPrice", income, "nightAuditRoomPrice", dailyIncome, "dailyRoomPrice", dailyIncome,
                    "hourRoomPrice", income - dailyIncome, "otherRoomPrice", 0, "otherConsumePrice", 0, "cateringPrice", 0, "smallwarePrice", 0, "otherPrice", 0,
                    "roomAmount", rooms, "saleRoomAmount", rooms, "dailyRoomNights", daily, "hourRoomNights", hour, "roomNights", nights,
                    "averagePrice", nights == 0 ? 0 : Math.round(income / nights), "revPar", rooms == 0 ? 0 : Math.round(income / rooms),
                    "rentalRate", rooms == 0 ? 0 : nights / rooms, "physicalRentalRate", rooms == 0 ? 0 : daily / rooms,
                    "overNightOcc", rooms == 0 ? 0 : daily / rooms, "overNightPhysicalOcc", rooms == 0 ? 0 : daily / rooms, "remainder", rooms - daily);
            JsonArray legend = new JsonArray(), sources = new JsonArray(), channels = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("channels")) {
                JsonObject ch = e.getAsJsonObject();
                double n = ch.get("nights").getAsDouble();
                legend.add(str(ch, "name"));
                sources.add(obj("name", str(ch, "name"), "value", n));
                channels.add(obj("channelName", str(ch, "name"), "roomNights", n, "adr", n == 0 ? 0 : Math.round(num(ch, "income") / n)));
            }
            return ok(obj("overview", o, "channelProportion", obj("roomNightsLegend", legend, "roomNightSourceList", sources, "channelIncomeList", channels)));
        });

        // renewal, recharge and payment: unpaid unless a test calls setPaid(true)
        route("api/app/market/merchant/self_renewal.json", c ->
                ok(c.base + "h5/self_renewal.html?hotelId=" + c.p("hotelId") + "&amount=" + c.p("amount")));
        route("h5/self_renewal.html", c -> page("Renewal of the PMS service",
                "Amount: " + c.id("amount") / 100.0 + "<br>Status: " + (paid ? "Paid" : "Unpaid")));
        route("api/app/pay/to_pay.json", c -> ok(c.base + "h5/cashier.html?" + c.params.hashCode()));
        route("h5/cashier.html", c -> page("Cashier", "Status: " + (paid ? "Paid" : "Unpaid")));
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
        // the log switches of each app version: a bare list, not in the envelope
        route("mobile/app/xpms/log_status_android.json", c -> raw("application/json;charset=UTF-8", GSON.toJson(db.get("logStatus")).getBytes(StandardCharsets.UTF_8)));
        route("files/", StandInServer::file);
        roomRoutes();
        orderRoutes();
        homeRoutes();
        reportRoutes();
        marketRoutes();
    }

    /** A level of the region tree as the filter lists it (code and name), after an "All" entry when asked. */
    private static JsonArray regionLevel(JsonArray nodes, boolean all) {
        JsonArray level = new JsonArray();
        if (all) level.add(obj("code", "", "name", "All"));
        for (JsonElement e : nodes) level.add(obj("code", str(e.getAsJsonObject(), "code"), "name", str(e.getAsJsonObject(), "name")));
        return level;
    }

    /** The children of the region reached by these codes from the top, or none. */
    private static JsonArray regionChildren(String... codes) {
        JsonArray level = db.getAsJsonArray("crsRegions");
        for (String code : codes) {
            JsonArray next = new JsonArray();
            for (JsonElement e : level) {
                if (code.equals(str(e.getAsJsonObject(), "code")) && e.getAsJsonObject().has("childList")) next = e.getAsJsonObject().getAsJsonArray("childList");
            }
            level = next;
        }
        return level;
    }

    /**
     * The rooms of these hotels and the nights their orders (booked, in house or out) sell from one
     * day to another: a priced night is a day room, a same-day stay an hour room; income in cents,
     * by channel type and by channel.
     */
    static JsonObject nightsSold(List<String> hotelIds, String from, String to) {
        long rooms = 0, income = 0, dailyIncome = 0, daily = 0, hour = 0;
        Map<String, JsonObject> byChannel = new LinkedHashMap<>();
        long[][] byType = new long[4][2];
        for (String h : hotelIds) {
            if (h.isEmpty()) continue;
            rooms += rows("rooms", h).size();
            for (Stay s : stays(h)) {
                if (!s.active() && s.state() != CHECKED_OUT) continue;
                JsonObject ch = channel(str(s.order, "channelCode"));
                for (JsonElement e : s.room.getAsJsonArray("prices")) {
                    String d = str(e.getAsJsonObject(), "scdate");
                    if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
                    long price = num(e.getAsJsonObject(), "price");
                    boolean sameDay = s.come().equals(s.leave());
                    income += price;
                    if (sameDay) hour++;
                    else {
                        daily++;
                        dailyIncome += price;
                    }
                    JsonObject c = byChannel.computeIfAbsent(str(ch, "code"), k -> obj("name", str(ch, "name"), "nights", 0.0, "income", 0));
                    c.addProperty("nights", c.get("nights").getAsDouble() + (sameDay ? 0.5 : 1));
                    c.addProperty("income", num(c, "income") + price);
                    int type = (int) Math.min(3, num(ch, "type"));
                    byType[type][0] += sameDay ? 1 : 2;
                    byType[type][1] += price;
                }
            }
        }
        JsonArray channels = new JsonArray();
        byChannel.values().forEach(channels::add);
        return obj("rooms", rooms, "income", income, "dailyIncome", dailyIncome, "dailyNights", daily, "hourNights", hour, "channels", channels, "halfNightsByType", byType);
    }

    static long monthRevenue(JsonElement group, java.time.YearMonth month) {
        String end = month.atEndOfMonth().toString(), until = plus(today(), -1);
        return num(nightsSold(list(group.getAsJsonObject().get("hotelIds").toString()), month.atDay(1).toString(), end.compareTo(until) < 0 ? end : until), "income");
    }

    /** The group's hotels (by the groupId sent, else the user's first) within the hotel or the regions sent. */
    static List<String> boardHotels(Call c, JsonArray groups) {
        JsonElement group = current(groups, c.p("groupId"));
        List<String> inGroup = group.isJsonNull() ? new ArrayList<>() : list(group.getAsJsonObject().get("hotelIds").toString());
        List<String> depts = list(c.p("businessDepartmentIds")), wars = list(c.p("warRegionIds")), ops = list(c.p("operationRegionIds")), wanted = list(c.p("hotelId"));
        if (wanted.isEmpty() && !(depts.isEmpty() && wars.isEmpty() && ops.isEmpty())) {
            for (JsonElement d : db.getAsJsonArray("crsRegions")) {
                if (!depts.isEmpty() && !depts.contains(str(d.getAsJsonObject(), "code"))) continue;
                for (JsonElement w : regionChildren(str(d.getAsJsonObject(), "code"))) {
                    if (!wars.isEmpty() && !wars.contains(str(w.getAsJsonObject(), "code"))) continue;
                    for (JsonElement o : regionChildren(str(d.getAsJsonObject(), "code"), str(w.getAsJsonObject(), "code"))) {
                        if (ops.isEmpty() || ops.contains(str(o.getAsJsonObject(), "code"))) wanted.addAll(list(o.getAsJsonObject().get("hotelIds").toString()));
                    }
                }
            }
            if (wanted.isEmpty()) return wanted;
        }
        if (!wanted.isEmpty()) inGroup.retainAll(wanted);
        return inGroup;
    }

    // ---------------------------------------------------------------- rooms, stock and orders

    static final int ERR_NOT_FOUND = 300100, ERR_ROOM_BUSY = 300101, ERR_NO_STOCK = 300102, ERR_STATE = 300103;
    /** Order room states as the app reads them. */
    static final int BOOKED = 2, IN_HOUSE = 4, CANCELLED = 11, NO_SHOW = 12, CHECKED_OUT = 10;
    /** Order room type of a team's main account: it settles the whole team order. */
    static final int TEAM_ACCOUNT = 2;
    static final int LOCK = 1, MAINTENANCE = 2;
    private static int ids;

    static int nextId() {
        return ++ids;
    }

    /** The hotel's business day: the day of the server's time less four hours, as the app's RequestTime reads it. */
    static final long BUSINESS_DAY_LAG = 4 * 60 * 60 * 1000L;

    public static String today() {
        return businessDay(System.currentTimeMillis());
    }

    /** The business day of a moment in epoch milliseconds. */
    static String businessDay(long at) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at - BUSINESS_DAY_LAG));
    }

    /** A date parameter as yyyy-MM-dd: from "yyyy-MM-dd[ HH:mm...]" or epoch milliseconds; blank gives the fallback. */
    static String day(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) return fallback;
        value = value.trim();
        if (value.matches("\\d{8}")) return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6);
        if (value.matches("\\d{11,}")) return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value)));
        return value.length() >= 10 ? value.substring(0, 10) : value;
    }

    static String plus(String day, int days) {
        return java.time.LocalDate.parse(day).plusDays(days).toString();
    }

    static long millis(String day) {
        return java.time.LocalDate.parse(day).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The nights from one day to the next (a same-day stay counts its one day). */
    static List<String> nights(String from, String to) {
        List<String> days = new ArrayList<>();
        for (String d = from; d.compareTo(to) < 0; d = plus(d, 1)) days.add(d);
        if (days.isEmpty()) days.add(from);
        return days;
    }

    static boolean overlaps(String from, String to, String otherFrom, String otherTo) {
        return from.compareTo(otherTo) < 0 && otherFrom.compareTo(to) < 0 || from.equals(otherFrom);
    }

    static JsonArray arr(String json) {
        if (json == null || json.trim().isEmpty()) return new JsonArray();
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static JsonObject obj(Object... pairs) {
        return obj(new JsonObject(), pairs);
    }

    static JsonObject obj(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], tree(pairs[i + 1]));
        return o;
    }

    /** One room of an order. */
    static final class Stay {
        final JsonObject order, room;

        Stay(JsonObject order, JsonObject room) {
            this.order = order;
            this.room = room;
        }

        int state() {
            return (int) num(room, "state");
        }

        String come() {
            return str(room, "comeDate");
        }

        String leave() {
            return str(room, "leaveDate");
        }

        boolean active() {
            return state() == BOOKED || state() == IN_HOUSE;
        }

        /** Holds stock (any room of its type) on these dates. */
        boolean holds(String from, String to) {
            return active() && overlaps(from, to, come(), leave());
        }

        /** Its nights and charges; a cancelled or no-show room stays no night, so only its charges (the surcharge chosen) count. */
        long total() {
            long sum = 0;
            if (state() != CANCELLED && state() != NO_SHOW) for (JsonElement p : room.getAsJsonArray("prices")) sum += num(p.getAsJsonObject(), "price");
            for (JsonElement p : room.has("charges") ? room.getAsJsonArray("charges") : new JsonArray()) sum += num(p.getAsJsonObject(), "price");
            return sum;
        }

        long paid() {
            long sum = 0;
            for (JsonElement p : room.getAsJsonArray("payments")) sum += num(p.getAsJsonObject(), "gatheringPrice");
            return sum;
        }
    }

    static List<Stay> stays(String hotelId) {
        List<Stay> all = new ArrayList<>();
        for (JsonElement o : db.getAsJsonArray("orders")) {
            if (!hotelId.isEmpty() && !str(o.getAsJsonObject(), "hotelId").equals(hotelId)) continue;
            for (JsonElement r : o.getAsJsonObject().getAsJsonArray("orderRooms")) all.add(new Stay(o.getAsJsonObject(), r.getAsJsonObject()));
        }
        return all;
    }

    static Stay stay(String orderRoomId) {
        for (Stay s : stays("")) if (str(s.room, "id").equals(orderRoomId)) return s;
        return null;
    }

    /** The id of a team order's main account room, or 0. */
    static long teamAccount(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("orderRooms")) if (num(e.getAsJsonObject(), "type") == TEAM_ACCOUNT) return num(e.getAsJsonObject(), "id");
        return 0;
    }

    /** The rooms a stay's bill covers: a team main account's is every room of its order, else its own. */
    static List<Stay> account(Stay s) {
        if (num(s.room, "type") != TEAM_ACCOUNT) return java.util.Collections.singletonList(s);
        List<Stay> all = new ArrayList<>();
        for (JsonElement e : s.order.getAsJsonArray("orderRooms")) all.add(new Stay(s.order, e.getAsJsonObject()));
        return all;
    }

    static List<JsonObject> rows(String table, String hotelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (hotelId.isEmpty() || !o.has("hotelId") || str(o, "hotelId").equals(hotelId)) out.add(o);
        }
        return out;
    }

    /** Locks (type 1) or maintenance (type 2) of a room over these dates; type 0 takes both. */
    static List<JsonObject> locks(String roomId, int type, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : rows("locks", "")) {
            if ((roomId.isEmpty() || str(l, "roomId").equals(roomId)) && (type == 0 || num(l, "type") == type)
                    && overlaps(from, to, str(l, "startDate"), str(l, "endDate"))) out.add(l);
        }
        return out;
    }

    /** The stay holding this room on these dates (other than the given order room), or null. */
    static Stay occupant(String roomId, String from, String to, String exceptOrderRoomId) {
        for (Stay s : stays("")) {
            if (str(s.room, "roomId").equals(roomId) && s.holds(from, to) && !str(s.room, "id").equals(exceptOrderRoomId)) return s;
        }
        return null;
    }

    static Stay inHouse(String roomId) {
        for (Stay s : stays("")) if (s.state() == IN_HOUSE && str(s.room, "roomId").equals(roomId)) return s;
        return null;
    }

    /** Why this room can't be had on these dates, or null when it's free. */
    /** Locks a room (LOCK or MAINTENANCE) for [from, to) unless it is already so or an order holds it. */
    static Reply addLock(JsonObject room, int type, String prefix, String state, String from, String to, String reason, long source, String imageUrl) {
        if (!locks(str(room, "id"), type, from, to).isEmpty()) return fail(ERR_ROOM_BUSY, "Room " + str(room, "roomNo") + " is already " + state);
        String busy = roomBusy(room, from, to, "");
        if (busy != null) return fail(ERR_ROOM_BUSY, busy);
        int id = nextId();
        db.getAsJsonArray("locks").add(obj("id", id, "no", prefix + id, "hotelId", room.get("hotelId"), "roomId", room.get("id"), "layoutId", room.get("layoutId"),
                "type", type, "startDate", from, "endDate", to, "reason", reason, "source", source, "imageUrl", imageUrl));
        return ok(null);
    }

    static String roomBusy(JsonObject room, String from, String to, String exceptOrderRoomId) {
        if (!locks(str(room, "id"), 0, from, to).isEmpty()) return "Room " + str(room, "roomNo") + " is locked or under maintenance on these dates";
        Stay s = occupant(str(room, "id"), from, to, exceptOrderRoomId);
        return s == null ? null : "Room " + str(room, "roomNo") + " is taken by order " + str(s.order, "orderNo") + " on these dates";
    }

    /** Rooms of a type left on one night: rooms not locked, less the stays of that type. */
    static int stock(String hotelId, String layoutId, String night) {
        int free = 0;
        for (JsonObject r : rows("rooms", hotelId)) {
            if (str(r, "layoutId").equals(layoutId) && locks(str(r, "id"), 0, night, plus(night, 1)).isEmpty()) free++;
        }
        for (Stay s : stays(hotelId)) if (str(s.room, "layoutId").equals(layoutId) && s.holds(night, plus(night, 1))) free--;
        return Math.max(free, 0);
    }

    static int minStock(String hotelId, String layoutId, String from, String to) {
        int min = Integer.MAX_VALUE;
        for (String n : nights(from, to)) min = Math.min(min, stock(hotelId, layoutId, n));
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    static JsonObject layout(String id) {
        JsonObject t = find("roomTypes", "id", id);
        return t == null ? new JsonObject() : t;
    }

    static JsonObject channel(String code) {
        JsonObject c = find("channels", "code", code);
        return c == null ? obj("id", 0, "code", code, "name", code, "type", 1) : c;
    }

    static JsonObject plan(String id) {
        JsonObject p = find("pricePlans", "id", id);
        return p == null ? db.getAsJsonArray("pricePlans").get(0).getAsJsonObject() : p;
    }

    static long rate(String layoutId, String planId) {
        return num(layout(layoutId), "price") * num(plan(planId), "percent") / 100;
    }

    static String roomNo(String roomId) {
        JsonObject r = find("rooms", "id", roomId);
        return r == null ? "" : str(r, "roomNo");
    }

    /** An order room as the app's beans read it; dates as epoch ms, or as text for the live board. */
    static JsonObject stayView(Stay s, boolean textDates) {
        JsonObject r = s.room, o = s.order, ch = channel(str(o, "channelCode")), p = plan(str(r, "pricePlanId"));
        JsonObject v = obj("id", r.get("id"), "orderId", o.get("id"), "orderNo", str(o, "orderNo"), "orderRoomNo", str(o, "orderNo") + "-" + str(r, "id"),
                "linkRoomNo", str(o, "orderNo"), "hotelId", o.get("hotelId"), "layoutId", r.get("layoutId"), "layoutName", str(layout(str(r, "layoutId")), "name"),
                "roomId", r.get("roomId"), "roomName", roomNo(str(r, "roomId")), "pricePlanId", r.get("pricePlanId"), "pricePlanName", str(p, "name"),
                "pricePlanCategory", num(p, "category"), "breakfastType", r.get("breakfastType"), "payType", o.get("payType"), "channelId", ch.get("id"),
                "channelCode", str(ch, "code"), "channel", str(ch, "name"), "channelType", ch.get("type"), "arCustomerId", o.get("arCustomerId"), "arCustomerName", find("clients", "id", str(o, "arCustomerId")) == null ? "" : str(find("clients", "id", str(o, "arCustomerId")), "clientName"),
                "price", s.room.getAsJsonArray("prices").size() == 0 ? 0 : num(s.room.getAsJsonArray("prices").get(0).getAsJsonObject(), "price"),
                "state", s.state(), "contactorName", str(o, "contactorName"), "contactorTelNo", str(o, "contactorTelNo"),
                "comeDate", textDates ? s.come() : millis(s.come()), "leaveDate", textDates ? s.leave() : millis(s.leave()),
                "comeDateStr", s.come(), "leaveDateStr", s.leave(), "checkInTime", r.get("checkInTime"), "checkOutTime", r.get("checkOutTime"),
                "checkInTimeStr", num(r, "checkInTime") == 0 ? s.come() + " 14:00" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(r, "checkInTime"))),
                "checkOutTimeStr", num(r, "checkOutTime") == 0 ? s.leave() + " 12:00" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(r, "checkOutTime"))),
                "duration", s.come().equals(s.leave()) ? 0 : nights(s.come(), s.leave()).size(), "hourRoomFlag", 0, "type", r.has("type") ? num(r, "type") : 1, "deadLine", "",
                "orderRoomRemark", str(r, "remark"), "remark", str(o, "remark"), "teamOrderId", o.has("teamOrderNo") ? num(o, "id") : 0, "label", "", "linkRoomFlag", o.getAsJsonArray("orderRooms").size() > 1 ? 1 : 0,
                "todayPreComeFlag", s.state() == BOOKED && s.come().equals(today()) ? 1 : 0,
                "todayPreLeaveFlag", s.state() == IN_HOUSE && s.leave().equals(today()) ? 1 : 0, "leaveAheadFlag", num(r, "leaveAheadFlag"));
        JsonArray customers = new JsonArray();
        for (JsonElement g : r.getAsJsonArray("customers")) {
            JsonObject c = g.getAsJsonObject().deepCopy();
            c.addProperty("orderRoomId", num(r, "id"));
            c.addProperty("masterFlag", customers.size() == 0 ? 1 : 0);
            c.addProperty("hobby", hobby(c));
            customers.add(c);
        }
        v.add("roomCustomers", customers);
        v.addProperty("customerNum", customers.size());
        v.addProperty("customerName", customers.size() > 0 ? str(customers.get(0).getAsJsonObject(), "customerName") : str(o, "contactorName"));
        v.addProperty("customerTelNo", customers.size() > 0 ? str(customers.get(0).getAsJsonObject(), "customerTelNo") : str(o, "contactorTelNo"));
        long total = s.total(), paid = s.paid();
        JsonObject fee = obj("roomPriceSum", total, "receivablePriceSum", total, "gatheringPriceSum", paid, "orderRoomRest", paid - total,
                "roomPriceTotalAmount", total, "consumeRoomPriceSum", total, "orderTotalAmount", total, "selfConsumeTotalPrice", total,
                "selfSettleTotalPrice", paid, "selfRest", paid - total, "depositSum", 0, "otherPriceSum", 0);
        if (num(r, "type") == TEAM_ACCOUNT) {
            long teamTotal = -total, teamPaid = -paid;
            for (Stay m : account(s)) {
                teamTotal += m.total();
                teamPaid += m.paid();
            }
            obj(fee, "teamSelfConsumeTotalPrice", teamTotal, "teamSelfSettleTotalPrice", teamPaid, "teamSelfRest", teamPaid - teamTotal);
        }
        v.addProperty("gatheringPriceSum", paid);
        v.addProperty("roomPriceSum", total);
        v.addProperty("orderRoomRest", paid - total);
        if (textDates) {
            v.add("roomChargeResult", fee);
        } else {
            v.add("orderRoomFeeResult", fee);
            JsonArray prices = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("prices")) {
                JsonObject d = e.getAsJsonObject();
                prices.add(obj("id", d.get("id"), "scdate", str(d, "scdate"), "cdate", millis(str(d, "scdate")), "price", d.get("price"),
                        "breakfastType", d.get("breakfastType"), "pricePlanId", d.get("pricePlanId"), "pricePlanName", str(plan(str(d, "pricePlanId")), "name"),
                        "orderRoomId", r.get("id"), "layoutId", r.get("layoutId"), "roomId", r.get("roomId")));
            }
            v.add("roomPrices", prices);
        }
        return v;
    }

    static JsonObject lockView(JsonObject l, String day) {
        return obj("id", l.get("id"), "hotelId", l.get("hotelId"), "roomId", l.get("roomId"), "layoutId", l.get("layoutId"), "maintenanceLockNo", str(l, "no"),
                "lockDateStr", day, "lockSource", l.get("source"), "lockReason", str(l, "reason"), "lockType", l.get("type"), "releaseTime", str(l, "endDate"));
    }

    /** A room on the live board (RealTimeRoom.RealRoom). */
    static JsonObject roomView(JsonObject room) {
        String id = str(room, "id"), today = today();
        List<JsonObject> locked = locks(id, LOCK, today, plus(today, 1)), repair = locks(id, MAINTENANCE, today, plus(today, 1));
        Stay in = inHouse(id);
        boolean dirty = num(room, "dirty") == 1;
        JsonObject v = obj("id", room.get("id"), "hotelId", room.get("hotelId"), "layoutId", room.get("layoutId"), "layoutName", str(layout(str(room, "layoutId")), "name"),
                "floorId", room.get("floorId"), "room", str(room, "roomNo"), "dirty", dirty ? 1 : 2, "lock", locked.isEmpty() ? 0 : 1,
                "lockReason", locked.isEmpty() ? "" : str(locked.get(0), "reason"), "lockNo", locked.isEmpty() ? "" : str(locked.get(0), "no"),
                "maintenanceState", repair.isEmpty() ? 0 : 1, "maintenanceNo", repair.isEmpty() ? "" : str(repair.get(0), "no"),
                "maintenanceReason", repair.isEmpty() ? "" : str(repair.get(0), "reason"),
                "roomState", in == null ? (dirty ? 12 : 11) : (dirty ? 14 : 13), "weight", room.get("id"));
        JsonArray orderRooms = new JsonArray();
        boolean arriving = false;
        for (Stay s : stays(str(room, "hotelId"))) {
            if (!str(s.room, "roomId").equals(id)) continue;
            if (s.state() == IN_HOUSE) orderRooms.add(stayView(s, true));
            if (s.state() == BOOKED && s.come().equals(today)) arriving = true;
        }
        v.add("orderRoomResults", orderRooms);
        v.addProperty("orderRoomId", in == null ? 0 : num(in.room, "id"));
        v.addProperty("orderId", in == null ? 0 : num(in.order, "id"));
        v.addProperty("linkRoomNo", in == null ? "" : str(in.order, "orderNo"));
        v.addProperty("todayPreComeFlag", arriving ? 1 : 0);
        v.addProperty("todayPreLeaveFlag", in != null && in.leave().equals(today) ? 1 : 0);
        JsonArray lockList = new JsonArray();
        for (JsonObject l : locks(id, 0, today, plus(today, 1))) lockList.add(lockView(l, today));
        v.add("lockedRoomResults", lockList);
        return v;
    }

    /** A free room for the pickers (HotelRoomNum, RoomInfoRoomBean). */
    static JsonObject freeRoomView(JsonObject room) {
        JsonObject t = layout(str(room, "layoutId"));
        boolean dirty = num(room, "dirty") == 1;
        return obj("id", room.get("id"), "hotelId", room.get("hotelId"), "hotelLayoutId", room.get("layoutId"), "hotelLayoutName", str(t, "name"),
                "room", str(room, "roomNo"), "roomState", inHouse(str(room, "id")) != null ? (dirty ? 14 : 13) : (dirty ? 12 : 11),
                "lock", 0, "dirty", dirty ? 1 : 2, "layoutConsumerNum", num(t, "consumerNum"), "weight", room.get("id"));
    }

    static JsonObject filter(int code, String name, int count) {
        return obj("filterCode", code, "filterName", name, "roomCount", count, "icon", "");
    }

    static JsonArray layoutFilter(String hotelId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows("roomTypes", hotelId)) {
            out.add(obj("id", t.get("id"), "hotelId", t.get("hotelId"), "name", str(t, "name"), "weight", t.get("id"), "type", 0));
        }
        return out;
    }

    static Reply missing(String what) {
        return fail(ERR_NOT_FOUND, what + " was not found");
    }

    /** Creates an order from the app's room list (booking, walk-in, booking by type); null when it can't be had. */
    static Reply createOrder(Call c, JsonArray rooms, int state) {
        String hotelId = c.p("hotelId");
        Map<String, Integer> wanted = new HashMap<>();
        JsonObject order = obj("id", nextId(), "hotelId", c.id("hotelId"), "contactorName", c.p("contactorName"),
                "contactorTelNo", c.p("contactorTelNo"), "channelCode", c.p("channelCode").isEmpty() ? "WALKIN" : c.p("channelCode"),
                "payType", c.id("payType") == 0 ? 1 : c.id("payType"), "arCustomerId", c.id("arCustomerId"), "remark", c.p("remark"),
                "createTime", System.currentTimeMillis(), "orderRooms", new JsonArray());
        order.addProperty("orderNo", "LO" + num(order, "id"));
        for (JsonElement e : rooms) {
            JsonObject in = e.getAsJsonObject();
            String from = day(str(in, "comeDate"), day(c.p("comeDate"), today())), to = day(str(in, "leaveDate"), day(c.p("leaveDate"), plus(from, 1)));
            if (from.compareTo(to) > 0) return fail(ERR_STATE, "The departure date is before the arrival date");
            if (state == IN_HOUSE && !from.equals(today())) return fail(ERR_STATE, "Walk-in guests arrive today");
            String layoutId = str(in, "layoutId"), roomId = str(in, "roomId");
            JsonObject room = roomId.isEmpty() || "0".equals(roomId) ? null : find("rooms", "id", roomId);
            if (room == null && find("rooms", "roomNo", roomId) != null) room = find("rooms", "roomNo", roomId);
            if (room == null && state == IN_HOUSE) return fail(ERR_STATE, "Choose a room for the walk-in guest");
            if (room != null) {
                layoutId = str(room, "layoutId");
                String busy = roomBusy(room, from, to, "");
                if (busy != null) return fail(ERR_ROOM_BUSY, busy);
                if (state == IN_HOUSE && inHouse(str(room, "id")) != null) return fail(ERR_ROOM_BUSY, "Room " + str(room, "roomNo") + " is occupied");
            }
            if (layout(layoutId).size() == 0) return missing("Room type " + layoutId);
            int count = in.has("roomNum") ? Math.max(1, (int) num(in, "roomNum")) : 1;
            String key = layoutId + "|" + from + "|" + to;
            wanted.put(key, wanted.getOrDefault(key, 0) + count);
            int left = minStock(hotelId, layoutId, from, to);
            if (wanted.get(key) > left) {
                return fail(ERR_NO_STOCK, str(layout(layoutId), "name") + " has only " + left + " room(s) left on these dates");
            }
            for (int i = 0; i < count; i++) {
                String planId = str(in, "pricePlanId").isEmpty() ? "1" : str(in, "pricePlanId");
                JsonObject r = obj("id", nextId(), "layoutId", Long.parseLong(layoutId), "roomId", room == null ? 0 : num(room, "id"), "comeDate", from,
                        "leaveDate", to, "state", state, "pricePlanId", Long.parseLong(planId), "breakfastType", num(in, "breakfastType"),
                        "payments", new JsonArray(), "checkInTime", state == IN_HOUSE ? System.currentTimeMillis() : 0, "checkOutTime", 0, "remark", "");
                r.add("prices", prices(in.has("dailyPrices") ? in.getAsJsonArray("dailyPrices") : new JsonArray(), layoutId, planId, from, to, num(in, "breakfastType")));
                r.add("customers", customers(in.has("customerParams") ? in.getAsJsonArray("customerParams") : new JsonArray()));
                order.getAsJsonArray("orderRooms").add(r);
            }
        }
        if (order.getAsJsonArray("orderRooms").size() == 0) return fail(ERR_STATE, "Add at least one room");
        db.getAsJsonArray("orders").add(order);
        JsonObject first = order.getAsJsonArray("orderRooms").get(0).getAsJsonObject();
        Reply r = ok(obj("orderId", order.get("id"), "masterOrderRoomId", first.get("id"), "state", String.valueOf(state),
                "comeDate", str(first, "comeDate"), "leaveDate", str(first, "leaveDate"), "linkRoomNo", str(order, "orderNo")));
        return r.attach(obj("remainder", "", "orderConflictInfos", new JsonArray(), "lockConflictInfos", new JsonArray()));
    }

    /** Nightly prices: the app's own, else the plan's rate. */
    static JsonArray prices(JsonArray given, String layoutId, String planId, String from, String to, long breakfast) {
        Map<String, Long> own = new HashMap<>();
        for (JsonElement e : given) {
            JsonObject p = e.getAsJsonObject();
            String d = day(p.has("scdate") ? str(p, "scdate") : str(p, "date"), "");
            if (!d.isEmpty() && !str(p, "price").isEmpty()) own.put(d, (long) Double.parseDouble(str(p, "price")));
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (String n : nights(from, to)) {
            Long price = own.containsKey(n) ? own.get(n) : i < given.size() && !str(given.get(i).getAsJsonObject(), "price").isEmpty()
                    ? Long.valueOf((long) Double.parseDouble(str(given.get(i).getAsJsonObject(), "price"))) : Long.valueOf(rate(layoutId, planId));
            out.add(obj("id", nextId(), "scdate", n, "pricePlanId", Long.parseLong(planId), "price", price, "breakfastType", breakfast));
            i++;
        }
        return out;
    }

    /** A guest's saved preferences as the app's hobby text "typeIds:remark:names:id" (the names are its third part), or "". */
    static String hobby(JsonObject guest) {
        for (JsonObject h : rows("hobbies", "")) {
            if (!str(h, "certificateNo").isEmpty() && str(h, "certificateNo").equals(str(guest, "certificateNo"))
                    || !str(h, "customerTel").isEmpty() && str(h, "customerTel").equals(str(guest, "customerTelNo"))) {
                return str(h, "hobbyTypeIds") + ":" + str(h, "hobbyRemark") + ":" + str(h, "hobbyTypesDes") + ":" + str(h, "id");
            }
        }
        return "";
    }

    static JsonArray customers(JsonArray given) {
        JsonArray out = new JsonArray();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            out.add(obj("customerName", str(g, "customerName"), "customerTelNo", str(g, "customerTelNo"), "certificateType", num(g, "certificateType"),
                    "certificateNo", str(g, "certificateNo"), "gender", num(g, "gender"), "countryAbbr", str(g, "countryAbbr"),
                    "country", g.has("countryName") ? str(g, "countryName") : str(g, "country")));
        }
        return out;
    }

    /** The order rooms a write names: orderRoomParams[{orderRoomId...}], orderRoomIds or orderRoomId. */
    static List<JsonObject> orderRoomParams(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(c.p("orderRoomParams"))) out.add(e.getAsJsonObject());
        if (out.isEmpty()) {
            for (String id : list(c.p("orderRoomIds").isEmpty() ? c.p("orderRoomId") : c.p("orderRoomIds"))) out.add(obj("orderRoomId", id));
        }
        return out;
    }

    /** Runs a change on each named order room after checking its state; the first refusal answers. */
    interface Change {
        Reply apply(Stay s, JsonObject param) throws Exception;
    }

    static Reply change(Call c, int[] states, String refusal, Change change) throws Exception {
        List<JsonObject> params = orderRoomParams(c);
        if (params.isEmpty()) return fail(ERR_STATE, "No order room was given");
        for (JsonObject p : params) {
            Stay s = stay(str(p, "orderRoomId"));
            if (s == null) return missing("Order room " + str(p, "orderRoomId"));
            boolean allowed = false;
            for (int st : states) allowed |= s.state() == st;
            if (!allowed) return fail(ERR_STATE, refusal + " (order " + str(s.order, "orderNo") + ")");
        }
        for (JsonObject p : params) {
            Reply refused = change.apply(stay(str(p, "orderRoomId")), p);
            if (refused != null) return refused;
        }
        return ok(null);
    }

    /** Takes the payments of a settle/change parameter into the order room. */
    static void pay(Stay s, JsonArray payments) {
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject();
            String amount = str(p, "gatheringPrice");
            if (amount.isEmpty() || "2".equals(str(p, "received"))) continue;
            String code = str(p, "payWayCode3").isEmpty() ? str(p, "payWayCode2") : str(p, "payWayCode3");
            // item 9: a refund of the guest's overpayment
            if ("9".equals(str(p, "item"))) amount = String.valueOf(-Double.parseDouble(amount));
            JsonObject way = find("payWays", "paymentClassifyCode", code), item = find("payItems", "itemCode", str(p, "payWayCode3"));
            s.room.getAsJsonArray("payments").add(obj("createTime", System.currentTimeMillis(), "gatheringPrice", (long) Double.parseDouble(amount),
                    "receivablePrice", (long) Double.parseDouble(amount), "payWayCode", code,
                    "payWayName", !str(p, "payWayName3").isEmpty() ? str(p, "payWayName3") : way == null ? code : str(way, "paymentClassifyName"),
                    "consumeName", item == null ? "Room charge" : str(item, "itemName")));
        }
    }

    static JsonArray payments(JsonObject param, Call c) {
        if (param.has("paymentParams")) {
            JsonElement p = param.get("paymentParams");
            return p.isJsonArray() ? p.getAsJsonArray() : arr(p.getAsString());
        }
        return arr(c.p("paymentParams"));
    }

    /** Moves a stay to another room, when that room is free for the rest of the stay. */
    static Reply moveTo(Stay s, JsonObject param) {
        JsonObject room = find("rooms", "id", str(param, "roomId"));
        if (room == null) return missing("Room " + str(param, "roomId"));
        String from = s.state() == IN_HOUSE ? today() : s.come();
        String busy = roomBusy(room, from, s.leave().compareTo(from) > 0 ? s.leave() : plus(from, 1), str(s.room, "id"));
        if (busy != null) return fail(ERR_ROOM_BUSY, busy);
        if (s.state() == IN_HOUSE) {
            Stay other = inHouse(str(room, "id"));
            if (other != null) return fail(ERR_ROOM_BUSY, "Room " + str(room, "roomNo") + " is occupied");
            JsonObject old = find("rooms", "id", str(s.room, "roomId"));
            if (old != null) old.addProperty("dirty", 1);
        }
        s.room.addProperty("roomId", num(room, "id"));
        s.room.addProperty("layoutId", num(room, "layoutId"));
        return null;
    }

    static JsonArray opts(Stay s) {
        List<String> codes = new ArrayList<>();
        boolean assigned = num(s.room, "roomId") != 0;
        long teamRest = 0;
        for (Stay m : account(s)) teamRest += m.paid() - m.total();
        if (num(s.room, "type") == TEAM_ACCOUNT) {
            if (teamRest != 0) codes.add("Hd7q79J5F48abhDl3jbyIXcE");
        } else if (s.state() == BOOKED) {
            codes.add("tH2xc5OFHRlBJzyj");
            codes.add(assigned ? "tH2xc5OF076bgZCe" : "tH2xc5OFxjSwYRDP");
            if (assigned) codes.add("tH2xc5OFMZbNZNnl");
            codes.add("tH2xc5OF21nxyt7M");
            codes.add("tH2xc5OFuItQI6UT");
            codes.add("tH2xc5OFiiAQg3NK");
        } else if (s.state() == IN_HOUSE) {
            codes.add("tH2xc5OFuTV4u2pR");
            codes.add("tH2xc5OFduuHLOiI");
            codes.add("tH2xc5OF076bgZCe");
            codes.add("tH2xc5OF21nxyt7M");
        }
        JsonArray out = new JsonArray();
        for (String code : codes) out.add(obj("code", code, "desc", "", "operable", true));
        return out;
    }

    private static void roomRoutes() {
        route("api/app/foreground/room/get_realtime_rooms_v2.json", c -> {
            String hotelId = c.p("hotelId"), today = today();
            List<String> layouts = list(c.p("layoutIds")), floors = list(c.p("floorIds"));
            int type = (int) c.id("searchType");
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (int code : new int[]{0, 11, 12, 13, 14, 21, 22, 31, 32}) counts.put(code, 0);
            JsonArray shown = new JsonArray();
            for (JsonObject room : rows("rooms", hotelId)) {
                JsonObject v = roomView(room);
                List<Integer> codes = new ArrayList<>();
                codes.add(0);
                codes.add((int) num(v, "roomState"));
                if (num(v, "maintenanceState") == 1) codes.add(21);
                if (num(v, "lock") == 1) codes.add(22);
                if (num(v, "todayPreComeFlag") == 1) codes.add(31);
                if (num(v, "todayPreLeaveFlag") == 1) codes.add(32);
                for (int code : codes) counts.put(code, counts.get(code) + 1);
                if ((layouts.isEmpty() || layouts.contains(str(room, "layoutId"))) && (floors.isEmpty() || floors.contains(str(room, "floorId")))
                        && codes.contains(type)) shown.add(v);
            }
            String[] names = {"All rooms", "Vacant clean", "Vacant dirty", "Occupied clean", "Occupied dirty", "Maintenance", "Locked", "Arriving today", "Departing today"};
            JsonArray roomFilter = new JsonArray(), orderFilter = new JsonArray(), floorFilter = new JsonArray();
            int i = 0;
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                (e.getKey() > 30 ? orderFilter : roomFilter).add(filter(e.getKey(), names[i++], e.getValue()));
            }
            for (JsonObject f : rows("floors", hotelId)) floorFilter.add(obj("hotelId", f.get("hotelId"), "floorId", f.get("floorId"), "name", str(f, "name"), "weight", f.get("floorId")));
            return ok(obj("roomStateFilter", roomFilter, "orderStateFilter", orderFilter, "layoutFilter", layoutFilter(hotelId),
                    "floorFilter", floorFilter, "orderByRoom", shown));
        });
        route("api/app/foreground/room/get_operations.json", c -> {
            if (c.params.containsKey("keyword")) {
                JsonArray found = new JsonArray();
                String k = c.p("keyword").toLowerCase();
                for (JsonObject room : rows("rooms", c.p("hotelId"))) {
                    if (!k.isEmpty() && str(room, "roomNo").contains(k)) found.add(obj("name", str(room, "roomNo"), "tag", "room", "keyword", c.p("keyword")));
                }
                return ok(found);
            }
            JsonObject room = find("rooms", "id", c.p("roomId"));
            if (room == null) return missing("Room " + c.p("roomId"));
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            JsonObject v = roomView(room);
            JsonArray roomOps = new JsonArray(), orderOps = new JsonArray();
            roomOps.add(num(room, "dirty") == 1 ? obj("name", "Set clean", "code", "set_clean") : obj("name", "Set dirty", "code", "set_dirty"));
            boolean locked = !locks(str(room, "id"), LOCK, from, to).isEmpty(), repair = !locks(str(room, "id"), MAINTENANCE, from, to).isEmpty();
            roomOps.add(locked ? obj("name", "Unlock", "code", "unlock") : obj("name", "Lock", "code", "lock"));
            roomOps.add(repair ? obj("name", "Finish maintenance", "code", "finish") : obj("name", "Maintenance", "code", "maintain"));
            if (num(v, "orderRoomId") != 0 || !c.p("orderRoomId").isEmpty()) roomOps.add(obj("name", "Details", "code", "detail"));
            if (roomBusy(room, from, to, "") == null) {
                orderOps.add(obj("name", "Book", "code", "booking"));
                if (from.equals(today()) && inHouse(str(room, "id")) == null) orderOps.add(obj("name", "Check in", "code", "direct_check_in"));
            }
            return ok(obj("roomOperations", roomOps, "orderOperations", orderOps));
        });
        route("api/app/foreground/room/state/update_dirty_sign.json", c -> {
            JsonObject room = find("rooms", "id", c.p("roomId"));
            if (room == null) return missing("Room " + c.p("roomId"));
            room.addProperty("dirty", "1".equals(c.p("dirty")) ? 1 : 2);
            return ok(null);
        });
        Handler lock = c -> {
            JsonObject room = find("rooms", "id", c.p("roomId"));
            if (room == null) return missing("Room " + c.p("roomId"));
            if ("2".equals(c.p("operateType"))) {
                for (JsonElement e : db.getAsJsonArray("locks")) {
                    JsonObject l = e.getAsJsonObject();
                    if (num(l, "type") == LOCK && str(l, "roomId").equals(c.p("roomId"))
                            && (c.p("maintenanceLockNo").isEmpty() || str(l, "no").equals(c.p("maintenanceLockNo")))) {
                        db.getAsJsonArray("locks").remove(e);
                        return ok(null);
                    }
                }
                return fail(ERR_STATE, "Room " + str(room, "roomNo") + " is not locked");
            }
            String from = day(c.p("startDate"), today()), to = plus(day(c.p("endDate"), from), 1);
            return addLock(room, LOCK, "L", "locked", from, to, c.p("lockReason").isEmpty() ? c.p("remark") : c.p("lockReason"),
                    c.id("lockSource") == 0 ? 1 : c.id("lockSource"), "");
        };
        route("api/app/foreground/room/state/realtime_update_lock_sign.json", lock);
        route("api/app/foreground/room/state/update_lock_sign.json", lock);
        route("api/app/foreground/room/state/add_maintenance.json", c -> {
            JsonObject room = find("rooms", "id", c.p("roomId"));
            if (room == null) return missing("Room " + c.p("roomId"));
            String from = day(c.p("maintenanceStartDate"), today()), to = plus(day(c.p("maintenanceEndDate"), from), 1);
            return addLock(room, MAINTENANCE, "M", "under maintenance", from, to, c.p("reason").isEmpty() ? c.p("remark") : c.p("reason"),
                    1, c.p("imageUrl"));
        });
        route("api/app/foreground/room/state/finish_maintenance.json", c -> {
            for (JsonElement e : db.getAsJsonArray("locks")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "type") == MAINTENANCE && (str(l, "no").equals(c.p("maintenanceLockNo"))
                        || c.p("maintenanceLockNo").isEmpty() && str(l, "roomId").equals(c.p("roomId")))) {
                    db.getAsJsonArray("locks").remove(e);
                    return ok(null);
                }
            }
            return fail(ERR_STATE, "This room is not under maintenance");
        });
        route("sys/image/upload.json", c -> ok(c.base + "files/" + nextId() + ".jpg"));
        route("api/app/foreground/room/get_forward_rooms_v2.json", c -> {
            String hotelId = c.p("hotelId"), from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 20));
            List<String> layouts = list(c.p("layoutIds"));
            boolean byRoomNo = "2".equals(c.p("sortRule"));
            JsonArray lockInfo = new JsonArray(), stays = new JsonArray(), byRoom = new JsonArray(), byLayout = new JsonArray();
            for (JsonObject l : locks("", 0, from, to)) {
                for (String n : nights(str(l, "startDate"), str(l, "endDate"))) if (n.compareTo(from) >= 0 && n.compareTo(to) <= 0) lockInfo.add(lockView(l, n));
            }
            for (Stay s : stays(hotelId)) {
                if (num(s.room, "roomId") != 0 && (s.state() == BOOKED || s.state() == IN_HOUSE || s.state() == CHECKED_OUT) && overlaps(from, plus(to, 1), s.come(), s.leave())) {
                    JsonObject v = stayView(s, false);
                    v.addProperty("orderRoomRest", s.paid() - s.total());
                    v.add("orderRoomFeeResult", new JsonObject());
                    stays.add(v);
                }
            }
            for (JsonObject t : rows("roomTypes", hotelId)) {
                if (!layouts.isEmpty() && !layouts.contains(str(t, "id"))) continue;
                JsonArray rooms = new JsonArray(), cells = new JsonArray();
                for (JsonObject room : rows("rooms", hotelId)) if (str(room, "layoutId").equals(str(t, "id"))) rooms.add(roomView(room));
                for (String n : nights(from, plus(to, 1))) {
                    cells.add(obj("layoutId", t.get("id"), "layoutName", str(t, "name"), "rackRate", t.get("price"), "remainderStock", stock(hotelId, str(t, "id"), n),
                            "totalStock", rooms.size(), "scdate", n));
                }
                byRoom.addAll(rooms);
                if (!byRoomNo) byLayout.add(obj("layoutId", t.get("id"), "layoutName", str(t, "name"), "todayTotalStock", rooms.size(),
                        "todayRemainderStock", stock(hotelId, str(t, "id"), today()), "todayRackRate", t.get("price"), "rooms", rooms, "layoutCells", cells));
            }
            // sort rule 2 lists the rooms by number alone; any other groups them under their room types
            List<JsonElement> sorted = new ArrayList<>();
            byRoom.forEach(sorted::add);
            sorted.sort((a, b) -> str(a.getAsJsonObject(), "room").compareTo(str(b.getAsJsonObject(), "room")));
            byRoom = new JsonArray();
            for (JsonElement e : sorted) byRoom.add(e);
            JsonArray sorts = new JsonArray();
            sorts.add(obj("id", "1", "name", "By room type"));
            sorts.add(obj("id", "2", "name", "By room number"));
            return ok(obj("defaultSortRule", "1", "sortRuleFilter", sorts, "layoutFilter", layoutFilter(hotelId), "lockInfo", lockInfo,
                    "orderRooms", stays, "orderByRoomNo", byRoom, "orderByLayout", byLayout));
        });
        route("api/app/foreground/room/state/query_daily_stock.json", c -> {
            String hotelId = c.p("hotelId"), from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 20));
            List<String> layouts = list(c.p("layoutIds"));
            JsonArray out = new JsonArray();
            for (String n : nights(from, plus(to, 1))) {
                int count = 0;
                for (JsonObject t : rows("roomTypes", hotelId)) if (layouts.isEmpty() || layouts.contains(str(t, "id"))) count += stock(hotelId, str(t, "id"), n);
                out.add(obj("date", n, "count", count));
            }
            return ok(out);
        });
        route("api/app/filter/local/get_order_filter.json", c -> {
            JsonArray channels = new JsonArray(), layouts = new JsonArray();
            for (JsonObject ch : rows("channels", "")) {
                channels.add(obj("id", ch.get("id"), "hotelId", c.id("hotelId"), "code", str(ch, "code"), "name", str(ch, "name"), "nameEn", str(ch, "name"),
                        "nameCn", str(ch, "name"), "type", ch.get("type"), "system", 1, "status", 1, "connectionStatus", 1));
            }
            for (JsonObject t : rows("roomTypes", c.p("hotelId"))) layouts.add(obj("id", str(t, "id"), "name", str(t, "name"), "hotelId", t.get("hotelId"), "weight", t.get("id")));
            return ok(obj("paymentTypeList", db.get("payTypes"), "channelSources", channels, "layoutList", layouts));
        });
        route("api/app/order/local/query_ctrl.json", c -> ok(obj("groupPriceCtrl", 1)));
        Handler freeRooms = c -> {
            String hotelId = c.p("hotelId"), from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            List<String> layouts = list(c.p("layoutIds").isEmpty() ? c.p("layoutId") : c.p("layoutIds"));
            List<String> own = list(c.p("orderRoomIds").isEmpty() ? c.p("orderRoomId") : c.p("orderRoomIds"));
            JsonArray out = new JsonArray();
            for (JsonObject room : rows("rooms", hotelId)) {
                if (!layouts.isEmpty() && !layouts.contains(str(room, "layoutId"))) continue;
                if (roomBusy(room, from, to, own.isEmpty() ? "" : own.get(0)) == null) out.add(freeRoomView(room));
            }
            return ok(out);
        };
        route("api/app/order/local/query/available_rooms.json", freeRooms);
        route("api/app/order/local/query/allocate_room.json", freeRooms);
        route("api/app/order/local/query/price_plan_list.json", c -> {
            JsonArray out = new JsonArray();
            JsonObject ch = channel(c.p("channelCode").isEmpty() ? "WALKIN" : c.p("channelCode"));
            for (JsonObject p : rows("pricePlans", "")) {
                out.add(obj("id", str(p, "id"), "hotelId", c.p("hotelId"), "category", str(p, "category"), "channelName", str(ch, "name"),
                        "channelCode", str(ch, "code"), "name", str(p, "name"), "priceList", "", "isuse", "1", "breakfastType", p.get("breakfastType"), "breakfastCanUpdate", p.get("breakfastCanUpdate")));
            }
            return ok(out);
        });
        route("api/app/order/local/query/price_calendar.json", c -> {
            JsonArray asked = arr(c.p("priceCalendars")), out = new JsonArray();
            if (asked.size() == 0) asked.add(obj("layoutId", c.p("hotelLayoutId"), "pricePlanId", c.p("pricePlanId"), "startDate", c.p("startDate"), "endDate", c.p("endDate")));
            String[] week = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            for (JsonElement e : asked) {
                JsonObject a = e.getAsJsonObject();
                String layoutId = str(a, "layoutId"), planId = str(a, "pricePlanId").isEmpty() ? "1" : str(a, "pricePlanId");
                String from = day(str(a, "startDate"), today()), to = day(str(a, "endDate"), plus(from, 1));
                JsonArray days = new JsonArray();
                for (String n : nights(from, to)) {
                    int dow = java.time.LocalDate.parse(n).getDayOfWeek().getValue();
                    long price = rate(layoutId, planId);
                    days.add(obj("hotelId", c.p("hotelId"), "layoutId", layoutId, "pricePlanId", planId, "date", n, "basicPrice", num(layout(layoutId), "price"),
                            "sellPrice", price, "price", price, "minPrice", 0, "maxPrice", 0, "regulatedLowerPrice", num(layout(layoutId), "floorPrice"), "weekDay", String.valueOf(dow), "weekName", week[dow - 1]));
                }
                out.add(obj("pricePlanId", planId, "layoutId", layoutId, "layoutName", str(layout(layoutId), "name"), "priceCalendars", days));
            }
            return ok(out);
        });
        route("api/app/order/local/query/validate_room_avaliable.json", c -> {
            JsonObject room = find("rooms", "id", c.p("roomId"));
            if (room == null) return missing("Room " + c.p("roomId"));
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            JsonArray orders = new JsonArray(), locked = new JsonArray();
            Stay s = occupant(str(room, "id"), from, to, c.p("orderRoomId"));
            if (s != null) {
                JsonArray dates = new JsonArray();
                for (String n : nights(s.come(), s.leave())) if (n.compareTo(from) >= 0 && n.compareTo(to) < 0) dates.add(millis(n));
                orders.add(obj("orderRoomId", str(s.room, "id"), "orderId", str(s.order, "id"), "orderNo", str(s.order, "orderNo"), "dates", dates));
            }
            for (JsonObject l : locks(str(room, "id"), 0, from, to)) locked.add(obj("roomId", str(room, "id"), "lockReason", str(l, "reason"), "lockDate", str(l, "startDate")));
            Reply r = orders.size() + locked.size() == 0 ? ok("") : fail(ERR_ROOM_BUSY, "Room " + str(room, "roomNo") + " is not free on these dates");
            return r.attach(obj("orderConflictInfos", orders, "lockConflictInfos", locked));
        });
        route("api/app/filter/get_free_room_stock.json", c -> {
            long used = 0;
            for (Stay s : stays(c.p("hotelId"))) if (s.active() && s.total() == 0) used++;
            JsonObject quota = db.getAsJsonObject("freeRoomQuota");
            // no free-room quota: no data, and the app prices the stay as usual
            if (quota == null) return ok(null);
            long total = num(quota, "total");
            return ok(obj("startDate", day(c.p("startDate"), today()), "endDate", day(c.p("endDate"), today()), "dateUnit", 3, "total", total,
                    "used", used, "remainder", Math.max(0, total - used)));
        });
        route("api/app/order/local/room_booking.json", c -> createOrder(c, arr(c.p("orderRooms")), BOOKED));
        route("api/app/order/local/walk_in.json", c -> createOrder(c, arr(c.p("orderRooms")), IN_HOUSE));
        route("api/app/order/local/layout_booking.json", c -> createOrder(c, arr(c.p("orderLayouts")), BOOKED));
        route("api/app/setting/function/switch.json", c -> ok(db.get("functionSwitch")));
        route("api/app/order/local/query/get_layout_inventories.json", c -> {
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            JsonArray out = new JsonArray();
            for (JsonObject t : rows("roomTypes", c.p("hotelId"))) {
                out.add(obj("hotelLayoutId", str(t, "id"), "hotelLayoutName", str(t, "name"), "count", minStock(c.p("hotelId"), str(t, "id"), from, to)));
            }
            return ok(out);
        });
        route("api/app/order/local/query/min_local_stock.json", c -> {
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            return ok(minStock(c.p("hotelId"), c.p("layoutId"), from, to));
        });
        route("api/app/order/local/customer/fuzzy_query.json", c -> {
            JsonArray found = new JsonArray();
            String k = c.p("moblie").isEmpty() ? c.p("mobile") : c.p("moblie");
            // the app sends "country-number" (e.g. "86-139..."); guests keep the plain number
            String number = k.replaceFirst("^\\d+-", "");
            for (JsonObject g : rows("guests", "")) {
                if (str(g, "mobile").contains(number) || str(g, "realName").toLowerCase().contains(k.toLowerCase())) {
                    JsonObject v = g.deepCopy();
                    v.addProperty("keyword", number);
                    found.add(v);
                }
            }
            return page(found, c);
        });
        route("api/crm/client/hotel/query_list.json", c -> {
            JsonArray found = new JsonArray();
            for (JsonObject client : rows("clients", "")) {
                if (str(client, "clientName").toLowerCase().contains(c.p("clientName").toLowerCase())) found.add(client);
            }
            return page(found, c);
        });
    }

    static JsonArray named(String... idNames) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < idNames.length; i += 2) out.add(obj("id", Long.parseLong(idNames[i]), "name", idNames[i + 1]));
        return out;
    }

    private static void orderRoutes() {
        route("api/app/guestlist/room/get_guest_list.json", c -> {
            String hotelId = c.p("hotelId"), from = day(c.p("startDate"), today()), to = day(c.p("endDate"), from);
            List<String> states = list(c.p("guestListState")), layouts = list(c.p("layoutIds")), channels = list(c.p("channelCodes"));
            states.remove("0");
            String type = c.p("searchOrderType"), who = c.p("contactorName").toLowerCase(), today = today();
            JsonArray found = new JsonArray();
            for (Stay s : stays(hotelId)) {
                JsonObject v = stayView(s, false);
                // guestListState: an order room state, or 31 arriving today, 32 departing today (the quick chips)
                String state = s.state() == BOOKED && s.come().equals(today) ? "31" : s.state() == IN_HOUSE && s.leave().equals(today) ? "32" : "";
                // dateType: the arrival (1), booking (2) or departure (3) day falls in the dates sent; a state chip, an order type or an order number sets its own days
                String dated = "1".equals(c.p("dateType")) ? s.come() : "2".equals(c.p("dateType")) ? day(str(s.order, "createTime"), "") : "3".equals(c.p("dateType")) ? s.leave() : null;
                if (!states.isEmpty() ? !states.contains(String.valueOf(s.state())) && !states.contains(state) : type.isEmpty() && c.p("orderNo").isEmpty()
                        && (dated == null ? !overlaps(from, plus(to, 1), s.come(), s.leave()) : dated.compareTo(from) < 0 || dated.compareTo(to) > 0)) continue;
                // roomStates: the order states ticked in the filter; checkedInType: 1 day room, 2 hour room (a same-day stay)
                if (!c.p("roomStates").isEmpty() && !list(c.p("roomStates")).contains(String.valueOf(s.state()))) continue;
                if (!c.p("checkedInType").isEmpty() && !c.p("checkedInType").equals(s.come().equals(s.leave()) ? "2" : "1")) continue;
                if (!c.p("orderNo").isEmpty() && !str(s.order, "orderNo").contains(c.p("orderNo"))) continue;
                if (!who.isEmpty() && !(str(v, "contactorName") + " " + str(v, "customerName") + " " + str(v, "roomName") + " " + str(v, "contactorTelNo")).toLowerCase().contains(who)) continue;
                if (!layouts.isEmpty() && !layouts.contains(str(s.room, "layoutId")) || !channels.isEmpty() && !channels.contains(str(v, "channelCode"))) continue;
                if (!c.p("payType").isEmpty() && !c.p("payType").equals(str(s.order, "payType"))) continue;
                if ("1".equals(type) && !(s.state() == BOOKED && s.come().equals(today)) || "2".equals(type) && s.state() != IN_HOUSE
                        || "3".equals(type) && !(s.state() == IN_HOUSE && s.leave().equals(today))) continue;
                found.add(obj("id", s.room.get("id"), "roomNum", 1, "state", s.state(), "channelType", v.get("channelType"), "layoutName", str(v, "layoutName"),
                        "roomName", str(v, "roomName"), "contactorName", str(v, "contactorName"), "comeDateStr", s.come(), "leaveDateStr", s.leave(), "label", "",
                        "channel", str(v, "channel"), "teamMasterOrderRoomId", teamAccount(s.order), "teamType", 0, "teamRoomNum", 0, "teamName", str(s.order, "teamName"), "price", v.get("price"),
                        "channelCode", str(v, "channelCode"), "linkRoomNo", str(v, "linkRoomNo")));
            }
            JsonArray channelList = new JsonArray(), layoutList = new JsonArray();
            for (JsonObject ch : rows("channels", "")) channelList.add(obj("code", str(ch, "code"), "name", str(ch, "name")));
            for (JsonObject t : rows("roomTypes", hotelId)) layoutList.add(obj("id", t.get("id"), "name", str(t, "name")));
            JsonObject filter = obj("channelSources", channelList, "layoutList", layoutList, "paymentTypeList", db.get("payTypes"),
                    "orderStatusList", named("2", "Booked", "4", "In house", "10", "Checked out", "11", "Cancelled", "12", "No-show"),
                    "roomStateTypeList", named("0", "By date", "31", "Arrivals", "4", "Staying", "32", "Departures"),
                    "searchOrderTypeList", named("1", "Arriving today", "2", "In house", "3", "Departing today"),
                    "checkedInTypeList", named("1", "Day room", "2", "Hour room"));
            return page(found, c).attach(obj("filter", filter));
        });
        route("api/app/order/local/detail.json", c -> {
            List<String> ids = list(c.p("orderRoomIds"));
            Stay s = ids.isEmpty() ? null : stay(ids.get(0));
            if (s == null && !c.p("linkRoomNo").isEmpty()) {
                for (Stay any : stays(c.p("hotelId"))) if (str(any.order, "orderNo").equals(c.p("linkRoomNo"))) s = any;
            }
            if (s == null) return missing("The order");
            JsonObject o = s.order, ch = channel(str(o, "channelCode"));
            JsonObject client = find("clients", "id", str(o, "arCustomerId"));
            JsonObject result = obj("orderNo", str(o, "orderNo"), "arCustomerId", o.get("arCustomerId"), "arCustomerName", client == null ? "" : str(client, "clientName"),
                    "contactorName", str(o, "contactorName"), "contactorTelNo", str(o, "contactorTelNo"), "remark", str(o, "remark"), "payType", o.get("payType"),
                    "channel", str(ch, "name"), "channelCode", str(ch, "code"), "channelOrderNo", str(o, "channelOrderNo"), "flashFlag", 0, "label", "", "hobby", s.room.getAsJsonArray("customers").size() == 0 ? "" : hobby(s.room.getAsJsonArray("customers").get(0).getAsJsonObject()), "notesJson", "");
            JsonArray rooms = new JsonArray(), payments = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("orderRooms")) {
                Stay one = new Stay(o, e.getAsJsonObject());
                if (one.room == s.room || "1".equals(c.p("withOtherRooms")) || ids.contains(str(one.room, "id"))) rooms.add(stayView(one, false));
                for (JsonElement p : one.room.getAsJsonArray("payments")) {
                    JsonObject pay = p.getAsJsonObject().deepCopy();
                    pay.addProperty("roomName", roomNo(str(one.room, "roomId")));
                    payments.add(pay);
                }
            }
            JsonObject team = !o.has("teamOrderNo") ? null : obj("id", o.get("id"), "hotelId", o.get("hotelId"), "teamOrderNo", str(o, "teamOrderNo"),
                    "teamName", str(o, "teamName"), "payType", o.get("payType"), "channel", str(ch, "name"), "channelCode", str(ch, "code"),
                    "contactorName", str(o, "contactorName"), "contactorTelNo", str(o, "contactorTelNo"), "remark", str(o, "remark"),
                    "comeDate", s.come(), "leaveDate", s.leave(), "arCustomerId", o.get("arCustomerId"), "contractNo", "", "label", "");
            return ok(obj("orderResult", result, "teamOrderResult", team, "orderRooms", rooms, "payments", payments, "opts", opts(s), "operations", new JsonArray()));
        });
        route("api/app/order/local/cancel_allocate.json", c -> change(c, new int[]{BOOKED}, "Only a booked room can be unassigned", (s, p) -> {
            s.room.addProperty("roomId", 0);
            return null;
        }));
        route("api/app/order/local/fetch_surcharge.json", c -> {
            List<JsonObject> params = orderRoomParams(c);
            JsonArray rooms = new JsonArray();
            long rest = 0;
            int remainder = 0;
            for (JsonObject p : params) {
                Stay s = stay(str(p, "orderRoomId"));
                if (s != null && rooms.size() == 0) remainder = nights(s.come().compareTo(today()) > 0 ? s.come() : today(), s.leave()).size();
                if (s == null) return missing("Order room " + str(p, "orderRoomId"));
                rooms.add(stayView(s, false));
                for (Stay a : account(s)) rest += a.paid() - (unused(c) ? 0 : charged(c, s, a));
            }
            JsonArray settle = new JsonArray(), surcharge = new JsonArray();
            settle.add(1);
            settle.add(2);
            for (int t : new int[]{1, 2, 3, 4}) surcharge.add(t);
            return ok(obj("settleTypes", settle, "surchargeTypes", surcharge, "surchargeType", 0, "operateCode", c.p("operation"), "needSettle", rest != 0,
                    "checkOutType", 1, "canTransfer", false, "balanceSwitch", 0, "ratio", 100, "accountNum", rest, "roomNum", rooms.size(), "orderRooms", rooms,
                    "rackRatePricePlanId", "1", "minRemainder", 0, "maxRemainder", remainder, "unitPrice", 0));
        });
        route("api/app/order/local/check_charge.json", c -> {
            long total = 0, paid = 0;
            for (JsonObject p : orderRoomParams(c)) {
                Stay s = stay(str(p, "orderRoomId"));
                if (s == null) return missing("Order room " + str(p, "orderRoomId"));
                if (!unused(c)) for (Stay a : account(s)) total += charged(c, s, a);
                else for (JsonElement e : p.has("paymentParams") ? p.getAsJsonArray("paymentParams") : new JsonArray()) total += (long) Double.parseDouble(str(e.getAsJsonObject(), "gatheringPrice").isEmpty() ? "0" : str(e.getAsJsonObject(), "gatheringPrice"));
                for (Stay a : account(s)) paid += a.paid();
            }
            // a rest above 0 is owed by the guest (the app collects it), below 0 is refunded
            JsonObject fee = obj("roomPriceSum", total, "receivablePriceSum", total, "gatheringPriceSum", paid, "orderRoomRest", total - paid,
                    "roomPriceTotalAmount", total, "consumeRoomPriceSum", total, "selfConsumeTotalPrice", total, "selfSettleTotalPrice", paid,
                    "selfRest", total - paid, "depositSum", 0, "otherPriceSum", 0, "canTranfer", false);
            return ok(obj("balanceSwitch", 0, "orderRoomFeeResult", fee, "transferOrderRooms", new JsonArray(), "arItemName", "", "arPayName", "", "canTransfer", false));
        });
        Handler checkOut = c -> {
            boolean[] paid = {false};
            return change(c, new int[]{IN_HOUSE}, "Only an in-house room can be checked out", (s, p) -> {
                for (JsonElement e : arr(c.p("settleOrderRoomParam"))) {
                    String to = str(e.getAsJsonObject(), "toOrderRoomId");
                    if (to.isEmpty() ? !paid[0] : to.equals(str(s.room, "id"))) pay(s, payments(e.getAsJsonObject(), c));
                }
                paid[0] = true;
                s.room.addProperty("state", CHECKED_OUT);
                s.room.addProperty("checkOutTime", System.currentTimeMillis());
                if (s.leave().compareTo(today()) > 0) {
                    s.room.addProperty("leaveDate", today());
                    trimPrices(s);
                }
                JsonObject room = find("rooms", "id", str(s.room, "roomId"));
                if (room != null) room.addProperty("dirty", 1);
                return null;
            });
        };
        route("api/app/order/local/check_out.json", checkOut);
        route("api/app/order/local/team_order/settle.json", c -> {
            boolean[] paid = {false};
            return change(c, new int[]{BOOKED, IN_HOUSE, CHECKED_OUT}, "This room can't be settled", (s, p) -> {
                if (!paid[0]) for (JsonElement e : arr(c.p("settleOrderRoomParam"))) pay(s, payments(e.getAsJsonObject(), c));
                paid[0] = true;
                return null;
            });
        });
        route("api/app/order/local/cancel_booking.json", c -> change(c, new int[]{BOOKED}, "Only a booking can be cancelled", (s, p) -> {
            s.room.addProperty("state", CANCELLED);
            s.room.addProperty("remark", c.p("cancelReason"));
            surcharge(c, s, p, "Cancellation charge");
            return null;
        }));
        route("api/app/order/local/noshow.json", c -> change(c, new int[]{BOOKED}, "Only a booking can be marked no-show", (s, p) -> {
            s.room.addProperty("state", NO_SHOW);
            surcharge(c, s, p, "No-show charge");
            return null;
        }));
        route("api/app/order/local/payment/pay_way_list.json", c -> ok(db.get("payWays")));
        route("api/app/order/local/payment/pay_item_list.json", c -> ok(db.get("payItems")));
        route("api/app/order/local/query/overstay_check.json", c -> {
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 1));
            JsonArray conflicts = new JsonArray();
            int min = Integer.MAX_VALUE;
            for (String roomId : list(c.p("roomIds"))) {
                for (JsonObject l : locks(roomId, 0, from, to)) conflicts.add(obj("roomLockId", l.get("id")));
                JsonObject room = find("rooms", "id", roomId);
                if (room != null) min = Math.min(min, minStock(c.p("hotelId"), str(room, "layoutId"), from, to));
            }
            return ok(conflicts).attach(obj("minStockNum", min == Integer.MAX_VALUE ? 0 : min));
        });
        route("api/app/order/local/overstay.json", c -> change(c, new int[]{IN_HOUSE, BOOKED}, "Only a booked or in-house room can change its stay", (s, p) -> {
            String leave = day(str(p, "leaveDate"), s.leave());
            if (leave.compareTo(s.come()) < 0) return fail(ERR_STATE, "The departure date is before the arrival date");
            if (leave.compareTo(s.leave()) > 0) {
                JsonObject room = find("rooms", "id", str(s.room, "roomId"));
                String busy = room == null ? null : roomBusy(room, s.leave(), leave, str(s.room, "id"));
                if (busy != null) return fail(ERR_ROOM_BUSY, busy);
                if (room == null && minStock(str(s.order, "hotelId"), str(s.room, "layoutId"), s.leave(), leave) < 1) {
                    return fail(ERR_NO_STOCK, "No rooms of this type are left on these dates");
                }
                JsonArray given = p.has("dailyPrice") ? p.getAsJsonArray("dailyPrice") : new JsonArray();
                if (!str(p, "pricePlanId").isEmpty()) s.room.addProperty("pricePlanId", num(p, "pricePlanId"));
                if (!str(p, "breakfastType").isEmpty()) s.room.addProperty("breakfastType", num(p, "breakfastType"));
                s.room.getAsJsonArray("prices").addAll(prices(given, str(s.room, "layoutId"), str(s.room, "pricePlanId"), s.leave(), leave, num(s.room, "breakfastType")));
            }
            s.room.addProperty("leaveDate", leave);
            trimPrices(s);
            pay(s, payments(p, c));
            return null;
        }));
        route("api/app/foreground/room/state/get_layouts.json", c -> {
            // consumerNum: the guests a room of the type holds (HandleCheckInActivity warns past it)
            JsonArray out = new JsonArray();
            for (JsonObject t : rows("roomTypes", c.p("hotelId"))) {
                out.add(obj("id", t.get("id"), "name", str(t, "name"), "consumerNum", t.get("consumerNum")));
            }
            return ok(out);
        });
        route("api/app/order/local/link_room/check_in.json", c -> change(c, new int[]{BOOKED}, "Only a booked room can be checked in", (s, p) -> {
            if (!s.come().equals(today())) return fail(ERR_STATE, "This booking arrives on " + s.come() + ", not today");
            if (p.has("roomId") && !str(p, "roomId").isEmpty() && !str(p, "roomId").equals(str(s.room, "roomId"))) {
                Reply refused = moveTo(s, p);
                if (refused != null) return refused;
            }
            if (num(s.room, "roomId") == 0) return fail(ERR_STATE, "Assign a room before checking in");
            Stay other = inHouse(str(s.room, "roomId"));
            if (other != null) return fail(ERR_ROOM_BUSY, "Room " + roomNo(str(s.room, "roomId")) + " is occupied");
            JsonElement guests = p.get("customerParams");
            if (guests != null) s.room.add("customers", customers(guests.isJsonArray() ? guests.getAsJsonArray() : arr(guests.getAsString())));
            s.room.addProperty("state", IN_HOUSE);
            s.room.addProperty("checkInTime", System.currentTimeMillis());
            return null;
        }));
        route("sys/get_country_code.json", c -> ok(db.get("countries")));
        route("api/crm/hobby/queryHobbyTypeList.json", c -> ok(db.get("hobbyTypes")));
        route("api/crm/hobby/getVipHobby.json", c -> {
            for (JsonObject h : rows("hobbies", "")) {
                if (str(h, "customerTel").equals(c.p("customerTel")) || !c.p("certificateNo").isEmpty() && str(h, "certificateNo").equals(c.p("certificateNo"))) return ok(h);
            }
            return ok(obj("customerTel", c.p("customerTel"), "certificateNo", c.p("certificateNo"), "certificateType", c.p("certificateType"), "hobbyTypeIds", "", "hobbyTypesDes", "", "hobbyRemark", ""));
        });
        route("api/crm/hobby/saveVipHobby.json", c -> {
            JsonObject h = find("hobbies", "customerTel", c.p("customerTel"));
            if (h == null) db.getAsJsonArray("hobbies").add(h = obj("id", nextId()));
            StringBuilder words = new StringBuilder();
            for (String id : list(c.p("hobbyTypeIds"))) {
                JsonObject t = find("hobbyTypes", "id", id);
                if (t != null) words.append(words.length() == 0 ? "" : ",").append(str(t, "hobbyWord"));
            }
            for (String k : new String[]{"groupId", "customerTel", "certificateNo", "certificateType", "hobbyTypeIds", "hobbyRemark"}) h.addProperty(k, c.p(k));
            h.addProperty("hobbyTypesDes", words.toString());
            return ok(null);
        });
        route("api/app/order/local/allocate.json", c -> change(c, new int[]{BOOKED}, "Only a booked room can be assigned", StandInServer::moveTo));
        route("api/app/order/local/exchange_room.json", c -> change(c, new int[]{BOOKED, IN_HOUSE}, "Only a booked or in-house room can change rooms", (s, p) -> {
            Reply refused = moveTo(s, p);
            if (refused != null) return refused;
            // surchargeType 5: the upgrade charge, booked to the room whether or not it is received now
            for (JsonElement e : payments(p, c)) {
                JsonObject charge = e.getAsJsonObject();
                if (!"5".equals(str(charge, "surchargeType"))) continue;
                if (!s.room.has("charges")) s.room.add("charges", new JsonArray());
                s.room.getAsJsonArray("charges").add(obj("name", "Room upgrade", "price", (long) Double.parseDouble(str(charge, "gatheringPrice"))));
            }
            pay(s, payments(p, c));
            return null;
        }));
        route("api/app/order/local/daily_room_price.json", c -> {
            JsonArray rooms = new JsonArray();
            for (JsonObject p : orderRoomParams(c)) {
                Stay s = stay(str(p, "orderRoomId"));
                if (s == null) return missing("Order room " + str(p, "orderRoomId"));
                JsonArray prices = new JsonArray();
                for (JsonElement e : s.room.getAsJsonArray("prices")) {
                    JsonObject d = e.getAsJsonObject();
                    prices.add(obj("id", d.get("id"), "pricePlanId", d.get("pricePlanId"), "pricePlanName", str(plan(str(d, "pricePlanId")), "name"),
                            "scdate", str(d, "scdate"), "breakfastType", d.get("breakfastType"), "afterBreakfastType", d.get("breakfastType"), "price", d.get("price"),
                            "afterPrice", d.get("price"), "minPrice", 0, "maxPrice", 0, "regulatedLowerPrice", 0, "updateFlag", 0,
                            "isUpdate", d.get("scdate").getAsString().compareTo(today()) >= 0 || s.state() == BOOKED));
                }
                rooms.add(obj("orderRoomId", s.room.get("id"), "roomPrices", prices));
            }
            return ok(obj("orderRooms", rooms));
        });
        route("api/app/order/local/update_rent_plan.json", c -> change(c, new int[]{BOOKED, IN_HOUSE}, "Only a booked or in-house room can change its price", (s, p) -> {
            JsonArray daily = arr(c.p("dailyPriceParams"));
            for (JsonElement e : daily) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "price").isEmpty() || Double.parseDouble(str(d, "price")) < 0) return fail(ERR_STATE, "A price can't be below zero");
            }
            for (JsonElement e : daily) {
                JsonObject d = e.getAsJsonObject();
                for (JsonElement pe : s.room.getAsJsonArray("prices")) {
                    JsonObject price = pe.getAsJsonObject();
                    if (str(price, "id").equals(str(d, "dailyPriceId"))) {
                        price.addProperty("price", (long) Double.parseDouble(str(d, "price")));
                        if (!str(d, "breakfastType").isEmpty()) price.addProperty("breakfastType", num(d, "breakfastType"));
                        if (!str(d, "pricePlanId").isEmpty()) price.addProperty("pricePlanId", num(d, "pricePlanId"));
                    }
                }
            }
            if (!c.p("pricePlanId").isEmpty()) s.room.addProperty("pricePlanId", c.id("pricePlanId"));
            if (!c.p("remark").isEmpty()) s.room.addProperty("remark", c.p("remark"));
            return null;
        }));
        route("api/app/ocr/id_card.json", c -> ok(db.get("idCard")));
        route("api/app/ocr/id_card/confirm.json", c -> ok(null));
    }

    /** Cancel booking and no-show consume no nights: only their surcharge is charged. */
    static boolean unused(Call c) {
        return "tH2xc5OFuItQI6UT".equals(c.p("operation")) || "tH2xc5OFiiAQg3NK".equals(c.p("operation"));
    }

    /**
     * A cancelled or no-show room's charges become the surcharge the app sends (its received-2 payment line: nothing, the first nights,
     * an amount or a share of the stay, as the app worked it out), and the settle's payments are taken, as on check-out.
     */
    static void surcharge(Call c, Stay s, JsonObject param, String name) {
        JsonArray charges = new JsonArray();
        for (JsonElement e : payments(param, c)) {
            JsonObject line = e.getAsJsonObject();
            if ("2".equals(str(line, "received")) && !str(line, "gatheringPrice").isEmpty()) {
                charges.add(obj("name", name, "price", (long) Double.parseDouble(str(line, "gatheringPrice"))));
            }
        }
        s.room.add("charges", charges);
        for (JsonElement e : arr(c.p("settleOrderRoomParam"))) pay(s, payments(e.getAsJsonObject(), c));
    }

    /** The check-out operation code. */
    static final String CHECK_OUT = "tH2xc5OFuTV4u2pR";

    /** What stay a of the account charges on this operation: all its nights, less those from today on where it is stay s checking out. */
    static long charged(Call c, Stay s, Stay a) {
        return a.total() - (a.room == s.room && CHECK_OUT.equals(c.p("operation")) ? laterNights(a) : 0);
    }

    /** The price of the nights from today on, which checking out before departure drops. */
    static long laterNights(Stay s) {
        long sum = 0;
        for (JsonElement e : s.room.getAsJsonArray("prices")) if (str(e.getAsJsonObject(), "scdate").compareTo(today()) >= 0) sum += num(e.getAsJsonObject(), "price");
        return sum;
    }

    /** Drops the nights after the departure date. */
    static void trimPrices(Stay s) {
        JsonArray kept = new JsonArray();
        List<String> stay = nights(s.come(), s.leave());
        for (JsonElement e : s.room.getAsJsonArray("prices")) if (stay.contains(str(e.getAsJsonObject(), "scdate"))) kept.add(e);
        s.room.add("prices", kept);
    }

    /** Message kinds: list path, mark-read path, count field of MessageNumBean. */
    private static final String[][] MESSAGES = {
            {"announcement", "api/app/remind/announcement/list.json", "", "systemNoticeCount"},
            {"order", "remind/order/list.json", "remind/order/update_readstatus.json", "orderCount"},
            {"event", "remind/event/reminded_list.json", "remind/event/read_update.json", "remindEventCount"},
            {"price", "remind/price/list.json", "remind/price/update_readstatus.json", "priceCount"},
            {"guestRoom", "remind/guest_room/get_unread_list.json", "remind/guest_room/read_clean_msg.json", "guestRoomCount"},
            {"directConnect", "switch/message/event/query.json", "switch/message/event/update_read_flag.json", "directConnectCount"},
            {"information", "api/app/remind/information/home_list.json", "api/app/remind/information/read_update.json", ""}};
    private static final String[] NOTICE_TYPES = {"", "", "noticeOrder", "noticeEvent", "", "noticeChannelChat", "noticeDirectConnectionDynamic", "noticeGuestRoomMessage"};

    static JsonArray messages(String kind) {
        return db.getAsJsonObject("messages").getAsJsonArray(kind);
    }

    private static void homeRoutes() {
        // clipboard text: the share whose code it holds, as a JSON string (ClipBean)
        route("sys/security/parse.json", c -> {
            for (JsonElement e : db.getAsJsonArray("clipShares")) {
                if (c.p("content").contains(str(e.getAsJsonObject(), "code"))) return ok(GSON.toJson(e.getAsJsonObject().get("share")));
            }
            return fail(ERR_NOT_FOUND, "No share found in this text");
        });
        for (String[] m : MESSAGES) {
            String kind = m[0];
            route(m[1], c -> "announcement".equals(kind) ? ok(messages(kind)) : page(messages(kind), c));
            if (m[2].isEmpty()) continue;
            route(m[2], c -> {
                List<String> ids = list(c.p("remindIds") + "," + c.p("ids") + "," + c.p("msgId"));
                for (JsonElement e : messages(kind)) {
                    if (ids.isEmpty() || ids.contains(str(e.getAsJsonObject(), "id"))) e.getAsJsonObject().addProperty("readFlag", 1);
                }
                return ok(null);
            });
        }
        route("remind/msg/quantity_statistics.json", c -> {
            JsonObject counts = new JsonObject();
            for (String[] m : MESSAGES) {
                if (m[3].isEmpty()) continue;
                int unread = 0;
                for (JsonElement e : messages(m[0])) if (num(e.getAsJsonObject(), "readFlag") == 0) unread++;
                counts.addProperty(m[3], unread);
            }
            int chats = 0;
            for (JsonElement e : db.getAsJsonArray("chatSessions")) {
                JsonObject d = e.getAsJsonObject().getAsJsonObject("dialogResult");
                if (d != null && num(d, "readFlag") == 0) chats++;
                JsonObject im = e.getAsJsonObject().getAsJsonObject("owsSessionListResult");
                if (im != null && num(im, "unreadCount") > 0 && str(e.getAsJsonObject(), "hotelId").equals(c.p("hotelId"))) chats++;
            }
            counts.addProperty("chatCount", chats);
            return ok(counts);
        });
        Handler statistics = c -> {
            int arriving = 0, leaving = 0, inHouse = 0;
            String today = today();
            for (Stay s : stays(c.p("hotelId"))) {
                if (s.state() == BOOKED && s.come().equals(today)) arriving++;
                if (s.state() == IN_HOUSE && s.leave().compareTo(today) <= 0) leaving++;
                if (s.state() == IN_HOUSE) inHouse++;
            }
            JsonArray rows = db.getAsJsonObject("responses").getAsJsonObject("api/app/homepage/statistics/order_statistics.json").getAsJsonArray("data").deepCopy();
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                String code = str(row, "code");
                if (code.equals("ARRIVE")) row.addProperty("dailyRoomCount", arriving);
                if (code.equals("LEAVE")) row.addProperty("dailyRoomCount", leaving);
                if (code.equals("IN_HOUSE")) row.addProperty("dailyRoomCount", inHouse);
            }
            return ok(rows);
        };
        route("api/app/homepage/statistics/order_statistics.json", statistics);
        route("api/app/foreground/statistics/order_statistics.json", statistics);
        route("api/app/sys/shift/user_shift.json", c -> {
            JsonObject u = user(c);
            JsonObject data = db.getAsJsonObject("responses").getAsJsonObject("api/app/sys/shift/hotel_shifts.json").getAsJsonObject("data");
            String chosen = u == null ? "" : str(u, "shiftId");
            for (JsonElement e : data.getAsJsonArray("changeShiftsResultList")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "id").equals(chosen)) {
                    return ok(obj("hotelChangeShiftsEnable", 1, "userShift", obj("shiftName", str(s, "name"), "startTime", str(s, "startTime"),
                            "endTime", str(s, "endTime"), "businessDate", str(data, "businessDate"))));
                }
            }
            Reply none = fail(300060, "No shift is open; choose your shift first");
            none.data = tree(obj("hotelChangeShiftsEnable", 1));
            return none;
        });
        route("api/app/sys/shift/choice.json", c -> {
            JsonObject u = user(c);
            if (u == null) return fail(LOGGED_OUT, "Please sign in again");
            u.addProperty("shiftId", c.p("shiftId"));
            return ok(null);
        });
        route("api/app/settle/wallet/account_overview.json", c -> ok(db.get("wallet")));
        route("api/app/report/hotel/owner/summary.json", c -> ok(db.get("ownerSummary")));
        route("api/app/user/privilege/check.json", c -> ok("1"));
        route("api/app/user/setting/notice/get.json", c -> ok(db.get("noticeSettings")));
        route("api/app/user/setting/notice/enable.json", c -> {
            JsonObject settings = db.getAsJsonObject("noticeSettings");
            int type = (int) c.id("type");
            for (String key : new ArrayList<>(settings.keySet())) {
                if (type == 1 || type < NOTICE_TYPES.length && key.equals(NOTICE_TYPES[type])) settings.addProperty(key, c.p("enable"));
            }
            return ok(null);
        });
        route("api/app/user/account/login_type/list.json", c -> {
            JsonObject u = user(c);
            return ok(u != null && u.has("bindAccounts") ? u.get("bindAccounts") : new JsonArray());
        });
        route("user/account/login_type/bind.json", c -> {
            JsonObject u = user(c);
            if (u == null) return fail(LOGGED_OUT, "Please sign in again");
            if (!u.has("bindAccounts")) u.add("bindAccounts", new JsonArray());
            JsonObject account = obj("appId", c.id("appId"), "headImgUrl", "", "nickName", "WeChat user", "openId", "o-" + c.p("code"), "type", 1,
                    "unionId", "u-" + c.p("code"), "userId", u.get("id"), "loginReqId", "");
            u.getAsJsonArray("bindAccounts").add(account);
            u.addProperty("wechatCode", c.p("code"));
            return ok(account);
        });
        route("user/account/login_type/unbind.json", c -> {
            JsonObject u = user(c);
            if (u == null || !u.has("bindAccounts")) return fail(ERR_STATE, "This account is not bound");
            for (JsonElement e : u.getAsJsonArray("bindAccounts")) {
                if (str(e.getAsJsonObject(), "unionId").equals(c.p("unionId"))) {
                    u.getAsJsonArray("bindAccounts").remove(e);
                    u.remove("wechatCode");
                    return ok(null);
                }
            }
            return fail(ERR_STATE, "This account is not bound");
        });
        route("user/update.json", c -> {
            JsonObject u = user(c);
            if (u == null) return fail(LOGGED_OUT, "Please sign in again");
            for (String k : new String[]{"realName", "nickName", "email", "sex", "identityCard", "avatar"}) {
                if (c.params.containsKey(k)) u.add(k, k.equals("sex") && c.p(k).matches("\\d+") ? new JsonPrimitive(c.id(k)) : new JsonPrimitive(c.p(k)));
            }
            return ok(null);
        });
        route("mng/api/qss/hotel/score/query/ranking.json", c -> ok(db.get("qualityRank")));
        route("mng/api/qss/hotel/score/change/query/hotel/list.json", c -> ok(db.get("qualityScores")));
        route("mng/api/qss/sys/file/qss/upload.json", c -> ok(c.base + "files/" + nextId() + ".jpg"));
        route("mng/api/qss/hotel/score/change/score/appeal.json", c -> {
            JsonObject score = find("qualityScores", "id", c.p("id"));
            if (score == null) return missing("The score change");
            if (num(score, "appealState") != 1) return fail(ERR_STATE, "This score change can't be appealed");
            score.addProperty("appealState", 2);
            score.addProperty("appealReason", c.p("appealReason"));
            return ok(null);
        });
        route("api/im/router/platform/v1/session/all_channel/pull_session_list.json", c -> {
            long before = c.id("lastChatTime");
            int ps = c.id("ps") > 0 ? (int) c.id("ps") : 20;
            JsonArray out = new JsonArray();
            List<JsonElement> all = new ArrayList<>();
            db.getAsJsonArray("chatSessions").forEach(all::add);
            all.sort((a, b) -> Long.compare(num(b.getAsJsonObject(), "lastChatTime"), num(a.getAsJsonObject(), "lastChatTime")));
            for (JsonElement e : all) {
                JsonObject im = e.getAsJsonObject().getAsJsonObject("owsSessionListResult");
                if (im != null && !str(e.getAsJsonObject(), "hotelId").equals(c.p("hotelId"))) continue;
                if (im != null) e = obj(e.getAsJsonObject().deepCopy(), "owsSessionListResult", obj(im.deepCopy(), "chatList", imChat(c.p("hotelId"), str(im, "userId"))));
                if (out.size() < ps && (before == 0 || num(e.getAsJsonObject(), "lastChatTime") < before)) out.add(e);
            }
            return ok(out);
        });
        route("api/switch/access_token.json", c -> ok(obj("accessToken", "cm-" + c.p("pmsHotelCode"), "expireTime", 7200, "timeZone", 8)));
        route("dialog/dialogMessage/query.json", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("dialogMessages")) if (str(e.getAsJsonObject(), "dialogId").equals(c.p("id"))) all.add(e);
            int ps = c.id("ps") > 0 ? (int) c.id("ps") : 20, pn = (int) Math.max(1, c.id("pn"));
            JsonArray slice = new JsonArray();
            for (int i = Math.max(0, all.size() - pn * ps); i < all.size() - (pn - 1) * ps; i++) slice.add(all.get(i));
            for (JsonElement e : db.getAsJsonArray("chatSessions")) {
                JsonObject d = e.getAsJsonObject().getAsJsonObject("dialogResult");
                if (d != null && str(d, "id").equals(c.p("id"))) d.addProperty("readFlag", 1);
            }
            Reply r = ok(slice);
            r.total = all.size();
            return r;
        });
        route("dialog/dialogMessage/add.json", c -> {
            if (c.p("messageText").trim().isEmpty()) return fail(ERR_STATE, "The message is empty");
            // messageType 3: the hotel's service sent it; it becomes its session's last message
            JsonObject m = obj("dialogId", c.p("dialogId"), "messageType", 3, "messageTextType", 1, "messageText", c.p("messageText"),
                    "messageSendGroupId", "hotel", "messageSendName", c.p("operatorName"), "updateTime", System.currentTimeMillis(), "sensitiveWordFlag", 0, "sensitiveWord", "");
            db.getAsJsonArray("dialogMessages").add(m);
            for (JsonElement e : db.getAsJsonArray("chatSessions")) {
                JsonObject d = e.getAsJsonObject().getAsJsonObject("dialogResult");
                if (d != null && str(d, "id").equals(c.p("dialogId"))) {
                    d.add("dialogMessageResult", m.deepCopy());
                    e.getAsJsonObject().add("lastChatTime", m.get("updateTime"));
                }
            }
            return ok(null);
        });
        route("channel/cm/im/quickReply/queryByPmsHotelCodeGroup.json", c -> ok(db.get("quickReplies")));
        route("api/im/router/platform/v1/chat/ows/pull_chat_record.json", c -> {
            List<JsonElement> chat = imChat(c.p("fromUserId"), c.p("toUserId"));
            chat.removeIf(e -> c.id("lastChatTime") > 0 && num(e.getAsJsonObject(), "rt") >= c.id("lastChatTime"));
            int ps = c.id("ps") > 0 ? (int) c.id("ps") : 20;
            return ok(chat.subList(Math.max(0, chat.size() - ps), chat.size()));
        });
        route("crs/user/query_group_staff.json", c -> ok(new JsonObject()).attach(obj("crsPerformanceFlag", 1, "groupBusinessDate", today())));
        route("ops/api/cms/advertising/plan/list.json", c -> ok(db.get("advertising")));
    }

    // ---------------------------------------------------------------- data reports, channel manager, channel orders, forecast

    static final int ERR_PRICE_RANGE = 513210, ERR_PRICE = 513211, ERR_STOCK_OVER = 513212, ERR_INPUT = 300104;

    /** The dates of the app's dateList JSON ([{startDateStr, endDateStr, weekendDays "1,...,7"}]), else startDate..endDate. */
    static List<String> dateList(Call c) {
        List<String> out = new ArrayList<>();
        JsonArray ranges = arr(c.p("dateList"));
        if (ranges.size() == 0) ranges.add(obj("startDateStr", c.p("startDate"), "endDateStr", c.p("endDate")));
        for (JsonElement e : ranges) {
            JsonObject r = e.getAsJsonObject();
            String from = day(str(r, "startDateStr"), today()), to = day(str(r, "endDateStr"), from);
            List<String> week = list(str(r, "weekendDays"));
            for (String d = from; d.compareTo(to) <= 0; d = plus(d, 1)) {
                int dow = java.time.LocalDate.parse(d).getDayOfWeek().getValue() % 7 + 1; // the app's 1 = Sunday
                if (week.isEmpty() || week.contains(String.valueOf(dow))) out.add(d);
            }
        }
        return out;
    }

    static JsonObject cm(String key) {
        return db.getAsJsonObject("cm").getAsJsonObject(key);
    }

    /** A channel-manager price: the room type's set price (else its rack rate), by the plan's percent unless set for the plan. */
    static long cmPrice(String layoutId, String planId, String day) {
        JsonObject set = cm("prices");
        if (!planId.isEmpty() && set.has(layoutId + "|" + planId + "|" + day)) return set.get(layoutId + "|" + planId + "|" + day).getAsLong();
        long base = set.has(layoutId + "||" + day) ? set.get(layoutId + "||" + day).getAsLong() : num(layout(layoutId), "price");
        return planId.isEmpty() ? base : base * num(plan(planId), "percent") / 100;
    }

    /** Channel stock of a room type on a day: the number set for the channels (else the PMS stock), and whether it is closed. */
    static JsonObject cmStock(String hotelId, String layoutId, String day) {
        JsonObject set = cm("stock").getAsJsonObject(layoutId + "|" + day);
        int pms = stock(hotelId, layoutId, day);
        return obj("pms", pms, "num", set != null && set.has("num") ? Math.min(pms, num(set, "num")) : pms, "closed", set != null && num(set, "closed") == 1 ? 1 : 0);
    }

    static List<String> days(Call c) {
        String from = day(c.p("startDate"), today());
        List<String> out = new ArrayList<>();
        for (String d = from; d.compareTo(day(c.p("endDate"), plus(from, 6))) <= 0; d = plus(d, 1)) out.add(d);
        return out;
    }

    static List<JsonObject> picked(String table, String hotelId, String csv) {
        List<String> ids = list(csv);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table, hotelId)) if (ids.isEmpty() || ids.contains(str(o, "id"))) out.add(o);
        return out;
    }

    /** Null when the price (cents) is within the hotel's limits, else the refusal with the limits. */
    static Reply priceCheck(double price, int code) {
        JsonObject limit = db.getAsJsonObject("cm").getAsJsonObject("priceLimit");
        if (price >= num(limit, "lowerLimit") && price <= num(limit, "upperLimit")) return null;
        return fail(code, "The price must be between " + num(limit, "lowerLimit") / 100 + " and " + num(limit, "upperLimit") / 100).attach(limit);
    }

    /** Sets prices of room types (and plans) on dates, and logs the change for the batch history. */
    static void setPrices(Call c, JsonArray changes, List<String> dates, int mode) {
        JsonArray log = new JsonArray();
        List<String> names = new ArrayList<>();
        int id = nextId();
        for (JsonElement e : changes) {
            JsonObject ch = e.getAsJsonObject();
            String layoutId = str(ch, "pmsRoomTypeCode"), planId = str(ch, "pmsRatePlanCode");
            long price = (long) Double.parseDouble(str(ch, "price"));
            for (String d : dates) {
                log.add(obj("id", nextId(), "roomPriceOplogId", id, "createTime", System.currentTimeMillis(), "pmsRoomTypeCode", layoutId, "pmsRoomTypeName", str(layout(layoutId), "name"),
                        "beforePrice", String.valueOf(cmPrice(layoutId, planId, d) / 100.0), "afterPrice", String.valueOf(price / 100.0)));
                cm("prices").addProperty(layoutId + "|" + planId + "|" + d, price);
            }
            names.add(str(layout(layoutId), "name"));
        }
        JsonArray ranges = arr(c.p("dateList"));
        JsonObject u = user(c), first = ranges.size() > 0 ? ranges.get(0).getAsJsonObject() : obj("startDateStr", dates.isEmpty() ? today() : dates.get(0), "endDateStr", dates.isEmpty() ? today() : dates.get(dates.size() - 1));
        db.getAsJsonObject("cm").getAsJsonArray("history").add(obj("id", id, "createTime", System.currentTimeMillis(),
                "createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "startDateStr", str(first, "startDateStr"), "endDateStr", str(first, "endDateStr"),
                "weekendDays", str(first, "weekendDays"), "operator", u == null ? 0 : num(u, "id"), "operatorName", u == null ? "" : str(u, "nickName"), "pmsHotelCode", c.p("pmsHotelCode"), "pmsSysCode", "ixdarex",
                "priceMode", mode, "roomNameList", String.join(",", names), "roomPriceDetailOplogList", log));
    }

    /** A room type's week of stock and prices (RoomTypePriceBean). */
    static JsonObject typeWeek(Call c, JsonObject t) {
        JsonArray week = new JsonArray();
        int rooms = 0;
        for (JsonObject r : rows("rooms", str(t, "hotelId"))) if (str(r, "layoutId").equals(str(t, "id"))) rooms++;
        for (String d : days(c)) {
            JsonObject s = cmStock(str(t, "hotelId"), str(t, "id"), d);
            week.add(obj("sellDate", d, "stockNum", s.get("pms"), "physicsStockNum", rooms, "channelStockNum", num(s, "closed") == 1 ? 0 : num(s, "num"),
                    "benchmarkPrice", cmPrice(str(t, "id"), "", d)));
        }
        return obj("pmsRoomTypeCode", str(t, "id"), "pmsRoomTypeName", str(t, "name"), "pmsRoomTypeLayoutType", 1, "changePrice", "", "roomTypeStockPriceResultList", week);
    }

    /** A room type's prices and stock by plan and channel (RoomTypePriceChannelBean). */
    static JsonObject channelWeek(Call c) {
        String layoutId = c.p("pmsRoomTypeCode"), hotelId = c.p("pmsHotelCode");
        List<String> channels = list(c.p("channelCodes"));
        JsonObject rule = obj("priceRuleType", 1, "adjustPrice", 0, "differencePrice", 0, "adjustPercent", 0);
        JsonArray plans = new JsonArray();
        for (JsonObject p : picked("pricePlans", "", c.p("pmsRatePlanCodes"))) {
            JsonArray planPrices = new JsonArray(), combine = new JsonArray();
            for (String d : days(c)) planPrices.add(obj("sellDate", d, "benchmarkPrice", cmPrice(layoutId, str(p, "id"), d)));
            for (JsonElement e : db.getAsJsonObject("responses").getAsJsonObject("channel/cm/setting/channel_access_plat_form.json").getAsJsonArray("data")) {
                JsonObject ch = e.getAsJsonObject();
                if (!channels.isEmpty() && !channels.contains(str(ch, "channelCode"))) continue;
                JsonArray prices = new JsonArray(), states = new JsonArray();
                for (String d : days(c)) {
                    JsonObject s = cmStock(hotelId, layoutId, d);
                    long price = cmPrice(layoutId, str(p, "id"), d);
                    // syncStatus 1: synced; displayFlag 0: shown (1 shows "--")
                    prices.add(obj("sellDate", d, "syncStatus", 1, "displayFlag", 0, "channelBasePrice", price, "channelSellPrice", price, "closedFlag", s.get("closed")));
                    states.add(obj("sellDate", d, "syncStatus", 1, "displayFlag", 0, "channelStockNum", String.valueOf(s.get("num")), "keepRoomNum", "0", "closedFlag", s.get("closed")));
                }
                combine.add(obj("channelCode", str(ch, "channelCode"), "accessPlatform", ch.get("value"), "accessPlatformName", str(ch, "desc"), "parentName", str(ch, "desc"),
                        "channelProductionName", str(layout(layoutId), "name") + " " + str(p, "name"), "pmsRatePlanCode", str(p, "id"), "pmsRatePlanName", str(p, "name"),
                        "virtualPmsRoomTypeCode", layoutId, "pmsRoomTypeLayoutType", 1, "isChildRate", 0, "priceEntryMode", 1, "modifyFlag", 1, "priceRelationFlag", 0, "cmActivityName", "",
                        "priceRuleResult", rule, "cmChannelConfig", db.getAsJsonObject("responses").getAsJsonObject("channel/display/config.json").getAsJsonArray("data").get(0),
                        "matchProductionPriceList", prices, "matchProductionStatusList", states));
            }
            plans.add(obj("pmsRatePlanCode", str(p, "id"), "pmsRatePlanName", str(p, "name"), "modifyFlag", 1, "priceRelationFlag", 0, "priceRuleResult", rule,
                    "ratePlanPriceList", planPrices, "combineResults", combine));
        }
        return obj("matchProductionCombineResults", plans);
    }

    /** The named fields of a record (the fields of the bean a path answers). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k));
        return out;
    }

    /** A channel order as ChannelOrderBean, or (multi-layout) as ChannelBookingBean. */
    static JsonObject orderView(JsonObject o, boolean booking) {
        if (!booking) {
            JsonObject v = o.deepCopy();
            v.remove("orderRoomResults");
            // ChannelOrderBean's amounts are yuan (Double); the sample keeps cents, as ChannelBookingBean reads them
            for (String k : new String[]{"orderPrice", "channelOrderTotalAmount", "orderCostPrice", "orderPayChannelFeePrice", "orderSettlePrice", "orderHotelCostPrice", "guaranteeAmount"}) {
                if (o.has(k)) v.addProperty(k, num(o, k) / 100.0);
            }
            v.addProperty("checkInTime", millis(str(o, "checkInTimeStr")));
            v.addProperty("checkOutTime", millis(str(o, "checkOutTimeStr")));
            return v;
        }
        JsonObject v = pick(o, "channel", "channelCode", "channelHotelName", "channelOrderNo", "contactorName", "createTime", "currency", "duration", "giftInfo",
                "guaranteeType", "invoiceInfo", "operations", "orderPrice", "orderRoomResults", "orderRooms", "payType", "payTypeName", "pmsStatus", "remark", "roomNum", "statusCode", "statusDesc");
        return obj(v, "channelConfirmNo", str(o, "confirmNo"), "channelHotelCode", str(o, "channelHotelNo"), "contactorTelNo", str(o, "contactTelNo"), "flashFlag", o.get("flashCreditPayFlag"),
                "guaranteePrice", o.get("guaranteeAmount"), "invoicePrice", 0, "orderDate", str(o, "orderDateStr"), "pmsHotelCode", 20001);
    }

    static JsonObject channelOrder(String no) {
        JsonObject o = find("channelOrders", "channelOrderNo", no);
        if (o == null) return null;
        String[] desc = {"", "To be confirmed", "Confirmed", "Cancelled", "Refused", "Not arrived", "Change to confirm"};
        int st = (int) num(o, "statusCode");
        o.addProperty("statusDesc", st < desc.length ? desc[st] : "");
        JsonArray ops = new JsonArray();
        if (st == 1) ops.add("Hd7q79J51ktfhFT3");
        if (st == 6) ops.add("Hd7q79J5Atk22z98hfzTCWia");
        o.add("operations", ops);
        return o;
    }

    /** Rooms to sell per type and day for the forecast: rooms, locked, booked or in house, left. */
    static JsonObject forecastDay(String hotelId, String layoutId, String d) {
        int rooms = 0, locked = 0, sold = 0;
        long income = 0;
        for (JsonObject r : rows("rooms", hotelId)) {
            if (!layoutId.isEmpty() && !str(r, "layoutId").equals(layoutId)) continue;
            rooms++;
            if (!locks(str(r, "id"), 0, d, plus(d, 1)).isEmpty()) locked++;
        }
        for (Stay s : stays(hotelId)) {
            if ((layoutId.isEmpty() || str(s.room, "layoutId").equals(layoutId)) && s.holds(d, plus(d, 1))) {
                sold++;
                for (JsonElement p : s.room.getAsJsonArray("prices")) if (str(p.getAsJsonObject(), "scdate").equals(d)) income += num(p.getAsJsonObject(), "price");
            }
        }
        return obj("stock", rooms, "lockNum", locked, "sold", sold, "remainder", Math.max(0, rooms - locked - sold), "income", income);
    }

    static double pct(long part, long whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    /** Menu entries whose web page is on this server: a relative appRedirectUrl ("h5/...") made absolute. */
    static JsonArray withBase(JsonArray menu, String base) {
        JsonArray out = menu.deepCopy();
        for (JsonElement e : out) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "appRedirectUrl").startsWith("h5/")) m.addProperty("appRedirectUrl", base + str(m, "appRedirectUrl"));
            if (m.has("childList") && m.get("childList").isJsonArray()) m.add("childList", withBase(m.getAsJsonArray("childList"), base));
        }
        return out;
    }

    /** A report's stored rows (at its path in the sample data, under rowsKey or as the data) whose day falls in the dates sent. */
    static JsonArray reportRows(Call c, String path, String rowsKey, String dayKey) {
        JsonElement data = db.getAsJsonObject("responses").getAsJsonObject(path).get("data");
        JsonArray all = rowsKey == null ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray(rowsKey), out = new JsonArray();
        String from = day(c.p("startDate"), day(c.p("date"), today())), to = day(c.p("endDate"), from);
        for (JsonElement e : all) {
            String d = day(str(e.getAsJsonObject(), dayKey), "");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) out.add(e);
        }
        return out;
    }

    /** Sums the numeric fields of rows; adr is income by nights, occ nights by stock (percent text). */
    static JsonObject reportTotal(JsonArray rows, JsonObject first) {
        JsonObject t = new JsonObject();
        for (Map.Entry<String, JsonElement> f : first.entrySet()) {
            if (!f.getValue().isJsonPrimitive() || !f.getValue().getAsJsonPrimitive().isNumber()) continue;
            double sum = 0;
            for (JsonElement e : rows) sum += e.getAsJsonObject().get(f.getKey()).getAsDouble();
            t.addProperty(f.getKey(), sum);
        }
        for (String kind : new String[]{"", "daily", "hour", "nightAudit", "surcharge"}) {
            String nights = kind.isEmpty() ? "roomNights" : kind + "RoomNights", income = kind.isEmpty() ? "roomPriceIncome" : kind + "RoomIncome";
            if (t.has(nights)) t.addProperty(kind.isEmpty() ? "adr" : kind + "RoomAdr", t.get(nights).getAsDouble() == 0 ? 0 : t.get(income).getAsDouble() / t.get(nights).getAsDouble());
        }
        double stock = t.has("availableStock") ? t.get("availableStock").getAsDouble() : 0;
        t.addProperty("occ", String.valueOf(stock == 0 ? 0 : Math.round(t.get("roomNights").getAsDouble() * 1000 / stock) / 10.0));
        t.addProperty("businessDate", "Total");
        return t;
    }

    /** Rows (at a report's path, under rowsKey or as the data) whose businessDate is from..to. */
    static JsonArray between(String path, String rowsKey, String from, String to) {
        JsonElement data = db.getAsJsonObject("responses").getAsJsonObject(path).get("data");
        JsonArray out = new JsonArray();
        for (JsonElement e : rowsKey == null ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray(rowsKey)) {
            String d = day(str(e.getAsJsonObject(), "businessDate"), "");
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) out.add(e);
        }
        return out;
    }

    static double sum(JsonArray rows, String key) {
        double s = 0;
        for (JsonElement e : rows) if (e.getAsJsonObject().has(key)) s += e.getAsJsonObject().get(key).getAsDouble();
        return s;
    }

    /** Sums rows by the values of the keys (the first row's other fields kept, its day dropped), in first-seen order. */
    static List<JsonObject> sumBy(JsonArray rows, String keys, String... sums) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            StringBuilder key = new StringBuilder();
            for (String k : keys.split(",")) key.append(str(r, k)).append('|');
            JsonObject s = by.get(key.toString());
            if (s == null) {
                by.put(key.toString(), s = r.deepCopy());
                s.remove("businessDate");
                continue;
            }
            for (String f : sums) {
                double v = s.get(f).getAsDouble() + r.get(f).getAsDouble();
                s.addProperty(f, v == (long) v && !s.get(f).getAsString().contains(".") ? (Number) (long) v : v);
            }
        }
        return new ArrayList<>(by.values());
    }

    /** The rows whose field is among the codes of the param sent (pairs param, field; an empty param keeps all). */
    static JsonArray matching(JsonArray rows, Call c, String... paramField) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            boolean keep = true;
            for (int i = 0; i < paramField.length; i += 2) {
                List<String> codes = list(c.p(paramField[i]));
                if (!codes.isEmpty() && !codes.contains(str(e.getAsJsonObject(), paramField[i + 1]))) keep = false;
            }
            if (keep) out.add(e);
        }
        return out;
    }

    static JsonArray arrOf(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The hotel's daily figures summed (RoomSummary): money in cents, rentalRate in percent. */
    static JsonObject daySummary(JsonArray days) {
        double amount = sum(days, "roomAmount"), nights = sum(days, "roomNightsTotal");
        long room = (long) sum(days, "roomPriceTotal"), other = (long) sum(days, "consumePriceTotal"), gds = (long) sum(days, "gdsCostPrice");
        return obj("incomeTotal", room + other, "realIncome", room + other - gds, "gdsCostPrice", gds, "roomAmount", amount, "roomNightsTotal", nights,
                "roomPriceTotal", room, "consumePriceTotal", other, "rentalRate", amount == 0 ? 0 : Math.round(nights * 1000 / amount) / 10.0,
                "revPar", amount == 0 ? 0 : Math.round(room / amount), "averagePrice", nights == 0 ? 0 : Math.round(room / nights));
    }

    /** The signed-in user's open shift (of the hotel's shifts), or null. */
    static JsonObject openShift(Call c) {
        JsonObject u = user(c);
        JsonObject data = db.getAsJsonObject("responses").getAsJsonObject("api/app/sys/shift/hotel_shifts.json").getAsJsonObject("data");
        for (JsonElement e : data.getAsJsonArray("changeShiftsResultList")) if (u != null && str(e.getAsJsonObject(), "id").equals(str(u, "shiftId"))) return e.getAsJsonObject();
        return null;
    }

    /** The hotel's last shift handover, or null. */
    static JsonObject lastTransfer(String hotelId) {
        List<JsonObject> all = rows("shiftTransfers", hotelId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static void reportRoutes() {
        // reports whose stored rows carry a business day: the rows of the dates sent, paged
        for (String path : new String[]{"api/app/report/income/operate_income_detail_v2.json", "api/app/report/income/operate_index_detail_v2.json",
                "api/app/report/report_operating/house_price_details/query.json"}) {
            route(path, c -> page(reportRows(c, path, null, "businessDate"), c));
        }
        // team reports: the hotel's team orders whose arrival (dateType 1), booking (2) or departure (3) day falls in the dates sent;
        // the list, those with an open balance, or their rooms (paged). The rooms' bills and the main account's own are apart;
        // their rests are what is still owed (the unsettled report's Unpaid), as check_charge's are.
        Handler teams = c -> {
            boolean unsettled = c.path.endsWith("unsettled.json"), detail = c.path.endsWith("detail.json");
            String from = day(c.p("startDate"), today()), to = day(c.p("endDate"), from);
            JsonArray out = new JsonArray();
            for (JsonObject o : rows("orders", c.p("hotelId"))) {
                if (!o.has("teamOrderNo")) continue;
                String come = "9", leave = "";
                long in = 0, total = 0, paid = 0, ownTotal = 0, ownPaid = 0, state = 0;
                List<Stay> members = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("orderRooms")) {
                    Stay s = new Stay(o, e.getAsJsonObject());
                    if (s.come().compareTo(come) < 0) come = s.come();
                    if (s.leave().compareTo(leave) > 0) leave = s.leave();
                    if (num(s.room, "type") == TEAM_ACCOUNT) {
                        ownTotal = s.total();
                        ownPaid = s.paid();
                        state = s.state();
                        continue;
                    }
                    members.add(s);
                    total += s.total();
                    paid += s.paid();
                    if (s.state() == IN_HOUSE || s.state() == CHECKED_OUT) in++;
                }
                String dated = "2".equals(c.p("dateType")) ? day(str(o, "createTime"), "") : "3".equals(c.p("dateType")) ? leave : come;
                if (dated.compareTo(from) < 0 || dated.compareTo(to) > 0 || unsettled && paid + ownPaid == total + ownTotal) continue;
                JsonObject ch = channel(str(o, "channelCode")), client = find("clients", "id", str(o, "arCustomerId"));
                String clientName = client == null ? "" : str(client, "clientName");
                for (Stay s : detail ? members : new ArrayList<Stay>()) {
                    JsonObject guest = s.room.getAsJsonArray("customers").size() == 0 ? obj("customerName", str(o, "contactorName"), "customerTelNo", str(o, "contactorTelNo"))
                            : s.room.getAsJsonArray("customers").get(0).getAsJsonObject();
                    long price = 0;
                    for (JsonElement p : s.room.getAsJsonArray("prices")) if (str(p.getAsJsonObject(), "scdate").equals(today())) price = num(p.getAsJsonObject(), "price");
                    out.add(obj("teamName", str(o, "teamName"), "orderNo", str(o, "teamOrderNo"), "teamType", num(o, "teamType"), "channel", str(ch, "name"), "arCustomerName", clientName,
                            "state", s.state(), "roomName", roomNo(str(s.room, "roomId")), "layoutName", str(layout(str(s.room, "layoutId")), "name"), "customerName", str(guest, "customerName"),
                            "customerTelNo", str(guest, "customerTelNo"), "comeDateStr", s.come(), "leaveDateStr", s.leave(), "currentDayPrice", price));
                }
                if (!detail) out.add(obj("id", o.get("id"), "hotelId", o.get("hotelId"), "teamOrderNo", str(o, "teamOrderNo"), "channelType", ch.get("type"), "channel", str(ch, "name"),
                        "channelCode", str(ch, "code"), "teamName", str(o, "teamName"), "arCustomerName", clientName, "contactorName", str(o, "contactorName"),
                        "contactorTelNo", str(o, "contactorTelNo"), "totalBookedNum", members.size(), "totalRoomNum", members.size(), "totalCheckedInNum", in,
                        "payType", o.get("payType"), "remark", str(o, "remark"), "teamMasterOrderRoomId", teamAccount(o), "status", 1, "updateTime", System.currentTimeMillis(),
                        "createTime", o.get("createTime"), "comeDate", come, "leaveDate", leave, "orderRoomState", state, "orderRoomFeeResult", obj("receivablePriceSum", total,
                                "gatheringPriceSum", paid, "orderRoomRest", total - paid, "teamArConsumeTotalPrice", 0, "teamArSettleTotalPrice", 0, "teamArRest", 0,
                                "teamSelfConsumeTotalPrice", ownTotal, "teamSelfSettleTotalPrice", ownPaid, "teamSelfRest", ownTotal - ownPaid)));
            }
            return detail ? page(out, c) : ok(out);
        };
        for (String kind : new String[]{"list", "unsettled", "detail"}) route("api/app/report/order/team_order/" + kind + ".json", teams);
        route("api/app/report/report_operating/room_income/date_source/room_income_report.json", c -> {
            String path = "api/app/report/report_operating/room_income/date_source/room_income_report.json";
            JsonArray rows = reportRows(c, path, null, "businessDate");
            JsonObject attach = db.getAsJsonObject("responses").getAsJsonObject(path).getAsJsonObject("attachments").deepCopy();
            if (rows.size() > 0) attach.add("total", reportTotal(rows, rows.get(0).getAsJsonObject()));
            return ok(rows).attach(attach);
        });
        // payments and charges by operator: the rows of the dates, shift, operators and other filters sent, and their sum
        for (String kind : new String[]{"gathering", "receivable"}) {
            String path = "api/app/report/hotel/shift/" + kind + "_detail_new.json";
            route(path, c -> {
                JsonArray out = new JsonArray();
                long total = 0;
                for (JsonElement e : reportRows(c, path, "hotelPaymentResults", "businessDate")) {
                    JsonObject r = e.getAsJsonObject();
                    boolean keep = list(c.p("operators")).isEmpty() || list(c.p("operators")).contains(str(r, "operator"));
                    for (String f : new String[]{"shiftId", "channelCode", "paymentClassifyCode", "consumeCodeAndId", "itemSummaryCode"}) {
                        if (!c.p(f).isEmpty() && !c.p(f).equals(str(r, f))) keep = false;
                    }
                    if (!keep) continue;
                    out.add(r);
                    total += num(r, kind + "Price");
                }
                return ok(obj("hotelPaymentResults", out, "totalPrice", total));
            });
        }
        // shift summary: those charges and payments of the dates, shift (0: all) and operators sent, by department and item
        route("api/app/report/hotel/shift/summary_new.json", c -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[]{"receivable", "gathering"}) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : matching(reportRows(c, "api/app/report/hotel/shift/" + kind + "_detail_new.json", "hotelPaymentResults", "businessDate"), c, "operators", "operator")) {
                    JsonObject r = e.getAsJsonObject();
                    if (c.id("shiftId") != 0 && c.id("shiftId") != num(r, "shiftId")) continue;
                    if (num(r, "createTime") <= c.id("since")) continue; // the handover's own summary (income_statistics) counts from the last handover
                    String name = str(r, kind.equals("receivable") ? "consumeName" : "payWayName");
                    rows.add(obj("hotelId", r.get("hotelId"), "deptCode2", str(r, "deptName2"), "deptName2", str(r, "deptName2"), "consumeName", name, "subjectName2", name,
                            "receivablePrice", num(r, "receivablePrice"), "receivableNum", kind.equals("receivable") ? 1 : 0, "gatheringPrice", num(r, "gatheringPrice"),
                            "gatheringNum", kind.equals("gathering") ? 1 : 0, "expenditurePrice", 0, "expenditureNum", 0));
                }
                String[] sums = {"receivablePrice", "receivableNum", "gatheringPrice", "gatheringNum"};
                long whole = (long) sum(rows, kind + "Price");
                List<JsonObject> items = sumBy(rows, "deptName2,consumeName", sums);
                for (JsonObject i : items) {
                    i.addProperty("surplusPrice", num(i, "gatheringPrice") - num(i, "expenditurePrice"));
                    i.addProperty(kind + "PriceRate", pct(num(i, kind + "Price"), whole));
                }
                JsonObject total = obj("hotelId", c.id("hotelId"), "consumeName", "Total", "subjectName2", "Total", "receivablePrice", (long) sum(rows, "receivablePrice"),
                        "receivableNum", (long) sum(rows, "receivableNum"), "gatheringPrice", (long) sum(rows, "gatheringPrice"), "gatheringNum", (long) sum(rows, "gatheringNum"),
                        "expenditurePrice", 0, "expenditureNum", 0, "surplusPrice", (long) sum(rows, "gatheringPrice"), kind + "PriceRate", whole == 0 ? 0 : 100.0);
                JsonArray list = new JsonArray();
                if (kind.equals("gathering")) {
                    for (JsonObject i : items) list.add(i);
                } else {
                    for (JsonObject dept : sumBy(rows, "deptName2", sums)) {
                        JsonArray sub = new JsonArray();
                        for (JsonObject i : items) if (str(i, "deptName2").equals(str(dept, "deptName2"))) sub.add(i);
                        list.add(obj(pick(dept, "deptCode2", "deptName2", "receivablePrice", "receivableNum"), "subList", sub));
                    }
                }
                out.add(kind + "PaymentList", list);
                if (rows.size() > 0) out.add(kind + "Total", total);
            }
            return ok(out);
        });
        // the hotel's daily figures: business overview (four requests merged) over the dates sent, manager daily over spans of its day
        String days = "api/app/report/overview/income_and_room_summary.json";
        route(days, c -> ok(daySummary(reportRows(c, days, null, "businessDate"))));
        route("api/app/report/overview/order_payment_summary.json", c -> {
            JsonArray rows = reportRows(c, days, null, "businessDate");
            long in = (long) sum(rows, "gatheringPrice"), out = (long) sum(rows, "expenditurePrice");
            return ok(obj("gatheringPrice", in, "expenditurePrice", out, "surplusPrice", in - out));
        });
        route("api/app/report/overview/room_nights.json", c -> {
            JsonArray sources = new JsonArray(), out = new JsonArray();
            for (JsonElement e : reportRows(c, days, null, "businessDate")) sources.addAll(e.getAsJsonObject().getAsJsonArray("sources"));
            for (JsonObject s : sumBy(sources, "name", "value")) out.add(s);
            return ok(obj("roomNightSourceList", out));
        });
        route("api/app/report/overview/income_trend.json", c -> {
            String[][] names = {{"rentalRate", "rentalRateList", "lastYearRentalRateList"}, {"averagePrice", "averagePriceList", "lastYearAveragePriceList"},
                    {"revPar", "revParList", "lastYearRevParList"}};
            JsonObject out = obj("dateList", new JsonArray());
            for (String[] n : names) out.add(n[1], new JsonArray());
            for (String[] n : names) out.add(n[2], new JsonArray());
            for (JsonElement e : reportRows(c, days, null, "businessDate")) {
                JsonObject now = daySummary(arrOf(e)), before = daySummary(arrOf(e.getAsJsonObject().get("lastYear")));
                out.getAsJsonArray("dateList").add(str(e.getAsJsonObject(), "businessDate"));
                for (String[] n : names) {
                    out.getAsJsonArray(n[1]).add(now.get(n[0]));
                    out.getAsJsonArray(n[2]).add(before.get(n[0]));
                }
            }
            return ok(out);
        });
        route("api/app/report/order/manager_daily/v3/list.json", c -> {
            java.time.LocalDate d = java.time.LocalDate.parse(day(c.p("date"), today())), month = d.minusMonths(1);
            // this day, month and year to date; this day a year before, last month to the same day, and this year's days a year before
            java.time.LocalDate[][] spans = {{d, d}, {d.withDayOfMonth(1), d}, {d.withDayOfYear(1), d}, {d, d}, {month.withDayOfMonth(1), month}, {d.withDayOfYear(1), d}};
            String[] cols = {"thisDayAll", "thisMonthAll", "thisYearAll", "lastDayAll", "lastMonthAll", "lastYearAll"};
            JsonArray out = new JsonArray();
            for (JsonElement e : db.getAsJsonObject("responses").getAsJsonObject("api/app/report/order/manager_daily/v3/list.json").getAsJsonArray("data")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (!c.p("searchType").isEmpty() && !c.p("searchType").equals(str(item, "searchType"))) continue;
                String code = str(item, "itemCode");
                for (int i = 0; i < cols.length; i++) {
                    JsonArray span = between(days, null, spans[i][0].toString(), spans[i][1].toString()), rows = span;
                    if (i == 3 || i == 5) {
                        rows = new JsonArray();
                        for (JsonElement x : span) rows.add(x.getAsJsonObject().get("lastYear"));
                    }
                    JsonObject s = daySummary(rows);
                    double v = s.get(code.equals("occ") ? "rentalRate" : code).getAsDouble();
                    item.addProperty(cols[i], code.equals("occ") ? v + "%" : code.endsWith("PriceTotal") ? String.format(java.util.Locale.ROOT, "%.2f", v / 100)
                            : v == (long) v ? String.valueOf((long) v) : String.valueOf(v));
                }
                out.add(item);
            }
            return ok(out);
        });
        // financial summary: charges by item, payments by pay way and item, of the dates sent
        route("api/app/report/fi/order/payment/app_all_summary.json", c -> {
            String path = "api/app/report/fi/order/payment/app_all_summary.json";
            JsonArray items = reportRows(c, path, "itemSummary", "businessDate"), ways = reportRows(c, path, "paywaySummary", "businessDate"), byWay = new JsonArray();
            if (items.size() + ways.size() == 0) return ok(new JsonObject());
            for (JsonObject w : sumBy(ways, "payWayName,consumeName", "gatheringPrice", "expenditurePrice")) {
                w.addProperty("surplusPrice", num(w, "gatheringPrice") - num(w, "expenditurePrice"));
                byWay.add(w);
            }
            long business = (long) sum(items, "receivablePrice"), in = (long) sum(ways, "gatheringPrice"), out = (long) sum(ways, "expenditurePrice");
            return ok(obj("itemSummary", sumBy(items, "itemName", "receivablePrice"), "paywaySummary", byWay, "allSummary",
                    obj("totalBusinessPrice", business, "gatheringPrice", in, "expenditurePrice", out, "surplusPrice", in - out, "carryoverPrice", business - in)));
        });
        // goods and catering sold over the dates sent, of the departments, types and categories sent, summed by item
        route("api/app/report/fi/smallware/summary.json", c -> {
            JsonArray lines = matching(reportRows(c, "api/app/report/fi/smallware/summary.json", null, "businessDate"), c,
                    "secondDepartmentCode", "departmentCode", "secondSubjectCodes", "smallwareTypeCode"), out = new JsonArray();
            String[] sums = {"receivableNum", "receivablePrice", "gatheringPrice"};
            for (JsonObject dept : sumBy(lines, "departmentCode", sums)) {
                JsonArray types = new JsonArray(), inDept = new JsonArray();
                for (JsonElement l : lines) if (str(l.getAsJsonObject(), "departmentCode").equals(str(dept, "departmentCode"))) inDept.add(l);
                for (JsonObject type : sumBy(inDept, "smallwareTypeCode", sums)) {
                    JsonArray ofType = new JsonArray();
                    for (JsonElement l : inDept) if (str(l.getAsJsonObject(), "smallwareTypeCode").equals(str(type, "smallwareTypeCode"))) ofType.add(l);
                    types.add(obj(pick(type, "departmentId", "departmentCode", "departmentName", "receivableNum", "receivablePrice", "smallwareTypeId", "smallwareTypeCode", "smallwareTypeName"),
                            "smallwareSummaryResults", sumBy(ofType, "smallwareId", sums)));
                }
                out.add(obj(pick(dept, "hotelId", "departmentId", "departmentCode", "departmentName", "receivableNum"), "receivablePriceL", dept.get("receivablePrice"), "typeSummaryResults", types));
            }
            return ok(out);
        });
        route("api/app/report/fi/catering/summary.json", c -> ok(sumBy(matching(reportRows(c, "api/app/report/fi/catering/summary.json", null, "businessDate"), c,
                "secondDepartmentCodes", "departmentCode", "cateringTypes", "cateringType", "secondSubjectCodes", "secondaryCategoryCode"),
                "cateringId", "receivableNum", "receivablePrice", "gatheringPrice")));
        // member development: members developed over the dates sent, by promoter, other channels and in all
        route("api/report/v2/vip/report_v2.json", c -> {
            String[] counts = {"platinumVipNum", "platinumVipNumNotConfirmed", "diamondVipNum", "diamondVipNumNotConfirmed", "yoyoVipNum", "assessmentVipNum",
                    "hotelWifiScanUserNum", "developmentMemberNum", "orderMemberNum"};
            JsonArray rows = reportRows(c, "api/report/v2/vip/report_v2.json", null, "businessDate"), promoters = new JsonArray();
            JsonObject other = null, total = obj("promotionName", "Total", "promotionId", "", "promotionMobilePhone", "");
            for (String k : counts) total.addProperty(k, k.equals("assessmentVipNum") ? (Number) sum(rows, k) : (Number) (long) sum(rows, k));
            List<JsonObject> all = sumBy(rows, "promotionId", counts);
            all.add(total);
            for (JsonObject p : all) {
                p.addProperty("vipRate", pct(num(p, "developmentMemberNum"), num(p, "hotelWifiScanUserNum")));
                if (p != total && str(p, "promotionId").isEmpty()) other = p;
                else if (p != total) promoters.add(p);
            }
            return ok(obj("promoterDataList", promoters, "total", total, "other", other));
        });
        // guest breakfast: the rooms' breakfasts of the day sent, and their total
        route("api/report/v2/other/breakfast/summary.json", c -> {
            JsonArray rows = reportRows(c, "api/report/v2/other/breakfast/summary.json", null, "businessDate");
            JsonObject total = new JsonObject();
            for (String k : new String[]{"amount", "remainingAmount", "usedAmount", "customerNum"}) total.addProperty(k, (long) sum(rows, k));
            return ok(rows).attach(obj("total", total));
        });
        route("api/app/report/hotel/check_in/customer_summary.json", c -> {
            JsonArray out = new JsonArray();
            long rooms = 0, paid = 0;
            for (Stay s : stays(c.p("hotelId"))) {
                if (s.state() != IN_HOUSE) continue;
                JsonObject v = stayView(s, false);
                out.add(obj("orderId", s.order.get("id"), "orderNo", str(s.order, "orderNo"), "hotelId", s.order.get("hotelId"), "orderRoomId", s.room.get("id"), "roomId", s.room.get("roomId"),
                        "roomName", str(v, "roomName"), "channel", str(v, "channel"), "channelCode", str(v, "channelCode"), "comeDate", s.come(), "leaveDate", s.leave(), "scDate", day(c.p("date"), today()),
                        "customerName", str(v, "customerName"), "customerNum", Math.max(1, s.room.getAsJsonArray("customers").size()), "price", v.get("price"),
                        "receivables", s.total() - s.paid(), "orderNoShow", 0, "orderTotalAmount", s.total(), "gatheringPriceSum", s.paid()));
                rooms += s.total();
                paid += s.paid();
            }
            return page(out, c).attach(obj("roomPriceTotal", rooms, "consumePriceTotal", 0, "receivablePriceTotal", rooms - paid, "gatheringPriceTotal", paid));
        });
        // shift handover: the signed-in user's open shift (chosen with choice.json) is summed and handed over; the handover is kept,
        // sets its cabinet's float and closes the shift, so the next shift chooses anew and its figures start from it
        route("api/app/sys/shift/income_statistics.json", c -> {
            JsonObject u = user(c), shift = openShift(c), last = lastTransfer(c.p("hotelId"));
            if (shift == null) return fail(300060, "No shift is open; choose your shift first");
            for (String[] kv : new String[][]{{"shiftId", str(shift, "id")}, {"operators", str(u, "id")}, {"since", last == null ? "0" : str(last, "createTime")},
                    {"startDate", today()}, {"endDate", today()}}) c.params.put(kv[0], kv[1]);
            Reply r = ROUTES.get("api/app/report/hotel/shift/summary_new.json").handle(c);
            // here (ClassesSummaryBean) collections come by department, its payment methods (the Item column) in subList
            JsonArray ways = r.data.getAsJsonObject().getAsJsonArray("gatheringPaymentList"), depts = new JsonArray();
            String[] sums = {"gatheringPrice", "gatheringNum", "expenditurePrice", "expenditureNum", "surplusPrice"};
            for (JsonObject dept : sumBy(ways, "deptName2", sums)) {
                JsonArray sub = new JsonArray();
                for (JsonElement w : ways) if (str(w.getAsJsonObject(), "deptName2").equals(str(dept, "deptName2"))) sub.add(w);
                depts.add(obj(pick(dept, sums), "deptName2", str(dept, "deptName2"), "subjectName2", str(dept, "deptName2"), "subList", sub));
            }
            // its sub rows take rates as whole numbers and show none: left out
            for (JsonElement d : r.data.getAsJsonObject().getAsJsonArray("receivablePaymentList")) d.getAsJsonObject().getAsJsonArray("subList").forEach(i -> i.getAsJsonObject().remove("receivablePriceRate"));
            ways.forEach(w -> w.getAsJsonObject().remove("gatheringPriceRate"));
            obj(r.data.getAsJsonObject(), "gatheringPaymentList", depts, "imprestFundCabinetEnable", rows("fundCabinets", c.p("hotelId")).isEmpty() ? 0 : 1, "staffShift", obj("id", rows("shiftTransfers", "").size() + 1,
                    "businessDate", today(), "shiftId", shift.get("id"), "shiftName", str(shift, "name"), "operator", u.get("id"), "operatorName", str(u, "nickName"),
                    "shift", last == null ? 0 : num(last, "shiftId"), "hotelId", c.id("hotelId")));
            return r;
        });
        route("api/app/sys/shift/imprest_fund_cabinet/list.json", c -> ok(rows("fundCabinets", c.p("hotelId"))));
        // a cabinet's handover: its float, the shift's cash in and out since the last handover, and what that leaves (as the app's FundCabinetView works it out)
        route("api/app/sys/shift/imprest_fund_cabinet/change.json", c -> {
            JsonObject u = user(c), shift = openShift(c), last = lastTransfer(c.p("hotelId")), cabinet = null;
            if (shift == null) return fail(300060, "No shift is open; choose your shift first");
            for (JsonObject f : rows("fundCabinets", c.p("hotelId"))) if (str(f, "cabinetType").equals(c.p("cabinetType"))) cabinet = f;
            if (cabinet == null) return missing("Cabinet " + c.p("cabinetType"));
            long in = 0, out = 0, owed = last != null && str(last, "cabinetType").equals(c.p("cabinetType")) ? num(last, "thisShiftRequiredSupplement") : 0;
            for (JsonElement e : between("api/app/report/hotel/shift/gathering_detail_new.json", "hotelPaymentResults", today(), today())) {
                JsonObject r = e.getAsJsonObject();
                if (!"CASH".equals(str(r, "paymentClassifyCode")) || num(r, "shiftId") != num(shift, "id") || last != null && num(r, "createTime") <= num(last, "createTime")) continue;
                if (num(r, "gatheringPrice") > 0) in += num(r, "gatheringPrice");
                else out -= num(r, "gatheringPrice");
            }
            long left = in - out - owed;
            return ok(obj("id", cabinet.get("id"), "cabinetType", cabinet.get("cabinetType"), "cabinetAmount", cabinet.get("amount"), "hotelId", c.id("hotelId"),
                    "businessDate", today(), "shiftTime", last == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(num(last, "createTime"))),
                    "shiftId", shift.get("id"), "cashInput", in, "cashOutput", out, "turnInAmount", Math.max(left, 0), "shiftAmount", num(cabinet, "amount") - Math.max(-left, 0),
                    "lastShiftRequiredSupplement", owed, "thisShiftRequiredSupplement", Math.max(-left, 0), "bankCardAmount", 0, "bankCardNumber", 0,
                    "handOverStaffId", u.get("id"), "takeOverStaffId", 0, "status", "PASS"));
        });
        route("api/app/sys/shift/transfer.json", c -> {
            JsonObject u = user(c);
            if (openShift(c) == null) return fail(300060, "No shift is open; choose your shift first");
            JsonObject handover = obj("id", nextId(), "hotelId", c.id("hotelId"), "businessDate", today(), "createTime", System.currentTimeMillis(), "handOverStaffId", u.get("id"), "shiftName", c.p("shiftName"));
            for (String k : new String[]{"shiftId", "cabinetType", "cabinetAmount", "cashInput", "cashOutput", "turnInAmount", "shiftAmount", "lastShiftRequiredSupplement",
                    "thisShiftRequiredSupplement", "bankCardAmount", "bankCardNumber"}) handover.addProperty(k, c.id(k));
            db.getAsJsonArray("shiftTransfers").add(handover);
            for (JsonObject f : rows("fundCabinets", c.p("hotelId"))) if (str(f, "cabinetType").equals(c.p("cabinetType"))) f.addProperty("amount", c.id("shiftAmount"));
            u.remove("shiftId");
            return ok(null);
        });
        route("api/app/report/layout/booking/status.json", c -> {
            String hotelId = c.p("hotelId"), from = day(c.p("startDate"), today()), to = day(c.p("endDate"), plus(from, 6));
            List<String> dates = new ArrayList<>();
            for (String d = from; d.compareTo(to) <= 0; d = plus(d, 1)) dates.add(d);
            if ("whole".equals(c.p("type"))) {
                JsonArray out = new JsonArray();
                long nights = 0, income = 0, stock = 0, locked = 0, left = 0;
                for (String d : dates) {
                    JsonObject f = forecastDay(hotelId, "", d);
                    out.add(obj("hotelId", c.id("hotelId"), "cdate", millis(d), "scdate", d, "channelType", 0, "roomNightsTotal", num(f, "sold"), "roomPriceTotal", num(f, "income"),
                            "onlineRoomPrice", 0, "onlineRoomNight", 0, "saleRoomPrice", 0, "saleRoomNight", 0, "storeRoomPrice", num(f, "income"), "storeRoomNight", num(f, "sold"),
                            "roomCount", f.get("stock"), "stock", f.get("stock"), "lockNum", f.get("lockNum"), "remainder", f.get("remainder")));
                    nights += num(f, "sold");
                    income += num(f, "income");
                    stock += num(f, "stock");
                    locked += num(f, "lockNum");
                    left += num(f, "remainder");
                }
                return ok(out).attach(obj("forecastTotal", obj("hotelId", c.id("hotelId"), "scdate", "", "roomNightsTotal", nights, "roomPriceTotal", income, "storeRoomPrice", income,
                        "storeRoomNight", nights, "roomCount", stock, "stock", stock, "lockNum", locked, "remainder", left)));
            }
            boolean vacancy = !"occupancy".equals(c.p("dimension"));
            JsonArray layouts = new JsonArray(), byLayout = new JsonArray(), occ = new JsonArray(), totals = new JsonArray();
            long all = 0;
            for (JsonObject t : rows("roomTypes", hotelId)) {
                JsonArray cells = new JsonArray();
                long stock = 0, sold = 0;
                for (String d : dates) {
                    JsonObject f = forecastDay(hotelId, str(t, "id"), d);
                    cells.add(obj("date", millis(d), "scdate", d, "lockNum", f.get("lockNum"), "stock", f.get("stock"), "remainder", vacancy ? num(f, "remainder") : num(f, "sold"), "layoutId", t.get("id")));
                    stock += num(f, "stock");
                    sold += num(f, "sold");
                }
                layouts.add(obj("layoutName", str(t, "name"), "dataList", cells));
                byLayout.add(obj("layoutName", str(t, "name"), "occ", pct(sold, stock), "vacancy", 100 - pct(sold, stock)));
                all += stock / Math.max(1, dates.size());
            }
            for (String d : dates) {
                JsonObject f = forecastDay(hotelId, "", d);
                occ.add(obj("date", d, "occ", pct(num(f, "sold"), num(f, "stock")), "vacancy", 100 - pct(num(f, "sold"), num(f, "stock"))));
                totals.add(obj("date", d, "remainder", f.get("remainder"), "rental", f.get("sold")));
            }
            return ok(obj("layoutData", layouts, "OCCBasedOnLayout", byLayout, "OCC", occ, "totalList", totals, "stockNumTotal", all)).attach(new JsonObject());
        });

        // channel manager (LyServerCmApi): prices and stock read back what the writes set
        route("channel/cm/setting/room_type_list.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : rows("roomTypes", c.p("pmsHotelCode"))) out.add(obj("pmsRoomTypeCode", str(t, "id"), "pmsRoomTypeName", str(t, "name"), "isSelect", false));
            return ok(out);
        });
        route("channel/cm/setting/channel_access_plat_form.json", c -> {
            JsonArray all = db.getAsJsonObject("responses").getAsJsonObject("channel/cm/setting/channel_access_plat_form.json").getAsJsonArray("data"), out = new JsonArray();
            // with fzDisplayFlag: the platforms (CmChannelBean), else a room type's channels (CmRoomChannelBean)
            for (JsonElement e : all) out.add(c.params.containsKey("fzDisplayFlag") ? e : obj(pick(e.getAsJsonObject(), "channelCode", "desc", "multiLangDesc"), "value", str(e.getAsJsonObject(), "value")));
            return ok(out);
        });
        route("channel/cm/setting/rate_plan_list.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : rows("pricePlans", "")) out.add(obj("pmsRatePlanCode", str(p, "id"), "pmsRatePlanName", str(p, "name")));
            return ok(out);
        });
        Handler types = c -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : picked("roomTypes", c.p("pmsHotelCode"), c.p("pmsRoomTypeCodes"))) out.add(typeWeek(c, t));
            return ok(out);
        };
        route("channel/cm/app/room/price/room_type/list.json", types);
        route("channel/cm/app/room/status/room_type/list.json", types);
        route("channel/cm/app/room/price/list.json", c -> ok(channelWeek(c)));
        route("channel/cm/app/room/status/list.json", c -> ok(channelWeek(c)));
        route("channel/cm/room/price/check.json", c -> {
            Reply refused = priceCheck(c.id("price"), ERR_PRICE_RANGE);
            return refused != null ? refused : ok(null).attach(db.getAsJsonObject("cm").getAsJsonObject("priceLimit"));
        });
        route("channel/cm/room/price/add_batch.json", c -> {
            Reply refused = priceCheck(c.id("price"), ERR_PRICE);
            if (refused != null) return refused.attach(null);
            if (layout(c.p("pmsRoomTypeCode")).size() == 0) return missing("Room type " + c.p("pmsRoomTypeCode"));
            JsonArray change = new JsonArray();
            change.add(obj("pmsRoomTypeCode", c.p("pmsRoomTypeCode"), "pmsRatePlanCode", c.p("pmsRatePlanCode"), "price", c.p("price")));
            setPrices(c, change, dateList(c), 2);
            return ok(null);
        });
        route("channel/cm/room/price/update_batch.json", c -> {
            JsonArray change = arr(c.p("pmsRoomTypePriceVO"));
            if (change.size() == 0) return fail(ERR_INPUT, "Enter at least one price");
            for (JsonElement e : change) {
                Reply refused = priceCheck(Double.parseDouble(str(e.getAsJsonObject(), "price")), ERR_PRICE);
                if (refused != null) return refused;
            }
            setPrices(c, change, dateList(c), 1);
            // not confirmed at once: the app polls query_update_batch_result, which reports the batch done
            return ok(null).attach(obj("lockSecondFlag", false));
        });
        route("channel/cm/room/price/query_update_batch_result.json", c -> ok(null).attach(obj("lockSecondFlag", true)));
        route("channel/cm/room/status/setting_check.json", c -> {
            int least = Integer.MAX_VALUE;
            List<String> dates = dateList(c);
            for (String d : dates) least = Math.min(least, stock(c.p("pmsHotelCode"), c.p("pmsRoomTypeCode"), d));
            JsonObject check = obj("pmsStock", least == Integer.MAX_VALUE ? 0 : least, "channelStockResult", c.id("adjustNum"), "sellDate", dates.isEmpty() ? "" : dates.get(0));
            return c.id("adjustNum") > num(check, "pmsStock") ? fail(ERR_STOCK_OVER, "The channel stock is more than the rooms left").attach(check) : ok(null).attach(check);
        });
        route("channel/cm/room/status/setting.json", c -> {
            if (layout(c.p("pmsRoomTypeCode")).size() == 0) return missing("Room type " + c.p("pmsRoomTypeCode"));
            List<String> dates = dateList(c);
            for (String d : dates) {
                JsonObject s = cm("stock").getAsJsonObject(c.p("pmsRoomTypeCode") + "|" + d);
                if (s == null) cm("stock").add(c.p("pmsRoomTypeCode") + "|" + d, s = new JsonObject());
                if (c.params.containsKey("adjustNum") && c.id("adjustNum") > 0) s.addProperty("num", c.id("adjustNum"));
                if (c.id("optType") == 1 || c.id("optType") == 2) s.addProperty("closed", c.id("optType") == 1 ? 1 : 0);
            }
            return ok(obj("hotelState", c.id("optType") == 1 ? 11 : 10, "closeStartDate", dates.isEmpty() ? "" : dates.get(0),
                    "closeEndDate", dates.isEmpty() ? "" : dates.get(dates.size() - 1), "errorMsgs", new JsonArray()));
        });
        route("channel/cm/room/price/push.json", c -> ok(null));
        route("channel/cm/room/status/push.json", c -> ok(null));
        route("channel/cm/log/roomPriceList.json", c -> {
            JsonArray all = new JsonArray(), history = db.getAsJsonObject("cm").getAsJsonArray("history");
            for (int i = history.size() - 1; i >= 0; i--) all.add(history.get(i));
            return page(all, c);
        });
        route("channel/cm/log/roomPriceDetail.json", c -> {
            for (JsonElement e : db.getAsJsonObject("cm").getAsJsonArray("history")) if (str(e.getAsJsonObject(), "id").equals(c.p("id"))) return ok(e);
            return missing("The price change");
        });

        // channel orders
        route("order/channel/list/all.json", c -> {
            JsonArray out = new JsonArray();
            String who = c.p("contactorName").toLowerCase();
            for (JsonObject o : rows("channelOrders", "")) {
                JsonObject v = channelOrder(str(o, "channelOrderNo"));
                if (!c.p("orderState").isEmpty() && !"0".equals(c.p("orderState")) && !list(c.p("orderState")).contains(str(v, "statusCode"))) continue;
                if (!c.p("channelCode").isEmpty() && !list(c.p("channelCode")).contains(str(v, "channelCode"))) continue;
                if (!who.isEmpty() && !(str(v, "contactorName") + str(v, "channelOrderNo") + str(v, "contactTelNo")).toLowerCase().contains(who)) continue;
                out.add(orderView(v, c.path.contains("muti_layout")));
            }
            return page(out, c);
        });
        route("order/channel/muti_layout/list/all.json", ROUTES.get("order/channel/list/all.json"));
        Handler detail = c -> {
            JsonObject o = channelOrder(c.p("channelOrderNo"));
            return o == null ? missing("Channel order " + c.p("channelOrderNo")) : ok(orderView(o, c.path.contains("muti_layout")));
        };
        route("order/channel/query/detail.json", detail);
        route("order/channel/muti_layout/query/detail.json", detail);
        route("order/channel/confirm.json", c -> {
            JsonObject o = channelOrder(c.p("channelOrderNo"));
            if (o == null) return missing("Channel order " + c.p("channelOrderNo"));
            if (num(o, "statusCode") != 1) return fail(ERR_STATE, "Only an order to be confirmed can be accepted");
            o.addProperty("statusCode", 2);
            return ok(orderView(channelOrder(c.p("channelOrderNo")), false));
        });
        route("order/channel/refuse.json", c -> {
            JsonObject o = channelOrder(c.p("channelOrderNo"));
            if (o == null) return missing("Channel order " + c.p("channelOrderNo"));
            if (num(o, "statusCode") != 1) return fail(ERR_STATE, "Only an order to be confirmed can be refused");
            if (c.p("reason").trim().isEmpty()) return fail(ERR_INPUT, "Choose a reason");
            o.addProperty("statusCode", 4);
            o.addProperty("remark", c.p("reason"));
            return ok(null);
        });
        route("order/channel/outofrulecancel/confirm_notify.json", c -> {
            JsonObject o = channelOrder(c.p("channelOrderNo"));
            if (o == null) return missing("Channel order " + c.p("channelOrderNo"));
            if (num(o, "statusCode") != 6) return fail(ERR_STATE, "This order has no cancellation to answer");
            o.addProperty("statusCode", 3);
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- recharge, coupons, reviews

    static final int ERR_UNPAID = 300105;

    static JsonObject bill(long businessId) {
        for (JsonObject b : rows("bills", "")) {
            if (num(b, "businessId") == businessId) {
                b.addProperty("status", paid ? 2 : 1);
                b.addProperty("rechargeStatus", paid ? 2 : 1);
                return b;
            }
        }
        return null;
    }

    static JsonObject batch(String batchNo) {
        JsonObject b = find("couponBatches", "batchNo", batchNo);
        if (b == null) return null;
        int received = 0;
        for (JsonObject r : rows("couponReceives", "")) if (str(r, "batchNo").equals(str(b, "batchNo"))) received++;
        b.addProperty("receiveNum", received);
        if (num(b, "state") == 1 && str(b, "validEndDate").compareTo(today()) < 0) b.addProperty("state", 3);
        return b;
    }

    private static void marketRoutes() {
        Handler addBill = c -> {
            boolean sms = c.path.contains("smsRecharge");
            JsonObject pack = null;
            for (JsonElement e : db.getAsJsonObject("responses").getAsJsonObject("api/app/market/flow/" + (sms ? "sms" : "pyramid") + "Recharge/record/package/list.json").getAsJsonArray("data")) {
                if (str(e.getAsJsonObject(), "packageNo").equals(c.p("packageNo"))) pack = e.getAsJsonObject();
            }
            if (sms && pack == null) return missing("Package " + c.p("packageNo"));
            long amount = pack != null ? num(pack, "price") : c.id("amount");
            JsonObject limits = db.getAsJsonObject("responses").getAsJsonObject("api/app/market/flow/pyramidRecharge/record/account/info.json").getAsJsonObject("attachments");
            if (!sms && (amount < Long.parseLong(str(limits, "minPrice")) || amount > Long.parseLong(str(limits, "maxPrice")))) {
                return fail(ERR_INPUT, "The amount must be between " + Long.parseLong(str(limits, "minPrice")) / 100 + " and " + Long.parseLong(str(limits, "maxPrice")) / 100);
            }
            long id = nextId();
            JsonObject h = find("hotels", "id", c.p("hotelId")), business = tree(c.params).getAsJsonObject();
            // the package's figures: its messages and free messages, or its recharge bonus
            if (pack != null) obj(business, "amount", num(pack, "amount"), "freeAmount", num(pack, "freeAmount"), "rechargeGiveAmount", num(pack, "freeAmount"));
            else business.addProperty("rechargeGiveAmount", c.id("voucherAmount")); // a typed amount: the bonus the app worked out and sends
            db.getAsJsonArray("bills").add(obj("id", id, "businessId", id, "businessType", sms ? "1" : "2", "businessJson", GSON.toJson(business), "hotelId", c.id("hotelId"),
                    "hotelName", h == null ? "" : str(h, "name"), "groupId", h == null ? 0 : num(h, "groupId"), "price", amount, "currency", "CNY", "symbol", "¥", "exchangeRate", 1,
                    "createTime", System.currentTimeMillis(), "createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "deadTimeStr", plus(today(), 1) + " 23:59",
                    "operator", 0, "operatorName", "", "payWayCode", "", "payWayName", "", "payTradingNo", "", "tradingNo", "T" + id, "tradingTime", "", "updateTime", System.currentTimeMillis()));
            return ok(id);
        };
        route("api/app/market/flow/pyramidRecharge/record/add.json", addBill);
        route("api/app/market/flow/smsRecharge/record/add.json", addBill);
        // the app sends hotelId, packageNo, amount, voucherAmount: the bill is made as by record/add, unpaid
        // third-party pay: the bill is made as by record/add; unless paid (a test's setPaid) the payment fails and the bill stays open
        route("api/app/market/flow/pyramidRecharge/pay/third.json", c -> {
            Reply made = addBill.handle(c);
            return made.code != 0 || paid ? made : fail(ERR_UNPAID, "The third-party payment did not go through");
        });
        Handler bills = c -> {
            JsonArray out = new JsonArray();
            List<String> types = list(c.p("businessTypes")), pays = list(c.p("payStatuses"));
            for (JsonObject b : rows("bills", c.p("hotelId"))) {
                bill(num(b, "businessId"));
                if ((types.isEmpty() || types.contains(str(b, "businessType"))) && (pays.isEmpty() || pays.contains(str(b, "status")))) out.add(b);
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
            return page(newest, c).attach(db.get("billFilters"));
        };
        route("api/app/market/flow/pay/bill/latest/list.json", bills);
        route("api/app/market/flow/pay/bill/condition/list.json", bills);
        route("api/app/market/flow/pay/bill/detail.json", c -> {
            JsonObject b = bill(c.id("businessId"));
            if (b != null) return ok(b);
            JsonObject sample = db.getAsJsonObject("payBill").deepCopy();
            sample.addProperty("status", paid ? 2 : 1);
            return ok(sample);
        });

        route("api/app/coupon/v2/coupon_batch/list.json", c -> {
            JsonArray out = new JsonArray();
            String from = day(c.p("startDate"), ""), to = day(c.p("endDate"), "");
            List<String> states = list(c.p("states"));
            List<JsonObject> all = rows("couponBatches", "");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject b = batch(str(all.get(i), "batchNo"));
                String created = businessDay(num(b, "createTime"));
                if (!from.isEmpty() && created.compareTo(from) < 0 || !to.isEmpty() && created.compareTo(to) > 0) continue;
                if (states.isEmpty() || states.contains(str(b, "state"))) {
                    out.add(pick(b, "applyNum", "batchNo", "creator", "creatorName", "discountAmount", "reachAmount", "receiveNum", "state", "createTime", "updateTime"));
                }
            }
            return page(out, c);
        });
        route("api/app/coupon/v2/coupon_batch/add.json", c -> {
            long reach = c.id("reachAmount"), discount = c.id("discountAmount");
            String validFrom = day(c.p("validStartDate"), ""), validTo = day(c.p("validEndDate"), ""), from = day(c.p("availableStartDate"), ""), to = day(c.p("availableEndDate"), "");
            if (discount <= 0 || reach < discount) return fail(ERR_INPUT, "The discount must be above 0 and not more than the spend it needs");
            if (c.id("applyNum") <= 0) return fail(ERR_INPUT, "Enter how many coupons to issue");
            if (validFrom.isEmpty() || validTo.compareTo(validFrom) < 0 || from.isEmpty() || to.compareTo(from) < 0) return fail(ERR_INPUT, "Check the dates");
            int id = nextId();
            JsonObject u = user(c);
            JsonObject b = obj("batchNo", "CB" + id, "state", 1, "reachAmount", reach, "discountAmount", discount, "applyNum", c.id("applyNum"), "receiveNum", 0,
                    "creator", u == null ? 0 : num(u, "id"), "creatorName", u == null ? "" : str(u, "nickName"), "createTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis(),
                    "couponCode", "CPN" + id, "couponQrCodeUrl", c.base + "files/coupon-" + id + ".png", "remark", c.p("remark"), "rules", "", "availableWeek", c.p("availableWeek"),
                    "validStartDate", validFrom, "validEndDate", validTo, "availableStartDate", from, "availableEndDate", to, "unAvailableDates", arr(c.p("unAvailableDates")));
            db.getAsJsonArray("couponBatches").add(b);
            return ok(obj("couponCode", str(b, "couponCode"), "couponQrCodeUrl", str(b, "couponQrCodeUrl")));
        });
        route("api/app/coupon/v2/coupon_batch/detail.json", c -> {
            JsonObject b = batch(c.p("batchNo"));
            if (b == null) return missing("Coupon batch " + c.p("batchNo"));
            JsonObject v = pick(b, "applyNum", "availableWeek", "batchNo", "couponCode", "couponQrCodeUrl", "createTime", "creator", "creatorName", "discountAmount", "reachAmount",
                    "receiveNum", "remark", "rules", "state", "updateTime");
            v.addProperty("startDate", millis(str(b, "validStartDate")));
            v.addProperty("endDate", millis(str(b, "validEndDate")));
            v.add("usableDate", obj("startDate", str(b, "availableStartDate"), "endDate", str(b, "availableEndDate")));
            JsonArray off = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("unAvailableDates")) {
                JsonObject d = e.getAsJsonObject();
                off.add(obj("startDate", str(d, "startDate"), "endDate", str(d, "endDate"), "isLeft", false));
            }
            v.add("disableDate", off);
            return ok(v);
        });
        route("api/app/coupon/v2/coupon_batch/freeze.json", c -> {
            JsonObject b = batch(c.p("batchNo"));
            if (b == null) return missing("Coupon batch " + c.p("batchNo"));
            if (num(b, "state") != 1) return fail(ERR_STATE, "Only a batch in use can be frozen");
            JsonObject u = user(c);
            b.addProperty("state", 2);
            b.addProperty("updateTime", System.currentTimeMillis());
            return ok("").attach(obj("operator", u == null ? 0 : num(u, "id"), "operatorName", u == null ? "" : str(u, "nickName")));
        });
        route("api/app/coupon/v2/coupon_receive/list.json", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("couponReceives", "")) {
                if (str(r, "batchNo").equals(c.p("batchNo")) && str(r, "mobile").contains(c.p("keyword"))) out.add(obj("id", r.get("id"), "mobile", str(r, "mobile"), "state", r.get("state")));
            }
            return page(out, c);
        });
        route("api/app/coupon/v2/coupon_receive/freeze.json", c -> {
            JsonObject r = find("couponReceives", "id", c.p("couponId"));
            if (r == null) return missing("Coupon " + c.p("couponId"));
            if (num(r, "state") != 1) return fail(ERR_STATE, "Only an unused coupon can be frozen");
            JsonObject u = user(c);
            r.addProperty("state", 3);
            r.addProperty("operationTime", System.currentTimeMillis());
            r.addProperty("operator", u == null ? 0 : num(u, "id"));
            r.addProperty("operatorName", u == null ? "" : str(u, "nickName"));
            return ok(null);
        });
        route("api/app/coupon/v2/coupon_receive/detail.json", c -> {
            JsonObject r = find("couponReceives", "id", c.p("couponId"));
            return r == null ? missing("Coupon " + c.p("couponId")) : ok(obj("coupon", pick(r, "id", "mobile", "operationTime", "operator", "operatorName", "orderNo", "receviceTime", "state")));
        });

        route("api/app/rms/intelligence/smart/opinion/public_opinion/comment_info.json", c -> {
            String from = day(c.p("startDate"), ""), to = day(c.p("endDate"), "");
            List<String> channels = list(c.p("channels")), levels = list(c.p("commentLevel")), replied = list(c.p("replyComment")), states = list(c.p("replyStatus"));
            // the app's "no filter" values: commentLevel "0", replyComment "-1", replyStatus "0"
            levels.remove("0");
            replied.remove("-1");
            states.remove("0");
            JsonArray out = new JsonArray();
            for (JsonObject m : rows("comments", "")) {
                String d = str(m, "commentDate");
                if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) continue;
                if (!channels.isEmpty() && !channels.contains(str(m, "channelCode")) || !levels.isEmpty() && !levels.contains(str(m, "commentLevel"))
                        || !replied.isEmpty() && !replied.contains(str(m, "replyComment")) || !states.isEmpty() && !states.contains(str(m, "replyStatus"))) continue;
                JsonObject v = m.deepCopy();
                v.remove("reply");
                out.add(v);
            }
            Reply r = page(out, c);
            JsonObject data = obj("negativeComments", db.get("negativeComments"), "hotelCommentInfos", r.data);
            r.data = data;
            return r;
        });
        route("api/app/rms/intelligence/smart/opinion/public_opinion/comment_reply_detail.json", c -> {
            JsonObject m = find("comments", "commentId", c.p("commentId"));
            if (m == null) return missing("Comment " + c.p("commentId"));
            return ok(m.has("reply") ? m.get("reply") : null);
        });
        route("api/app/rms/intelligence/smart/opinion/public_opinion/comment_reply.json", c -> {
            JsonObject m = find("comments", "commentId", c.p("commentId"));
            if (m == null) return missing("Comment " + c.p("commentId"));
            if ("DELETE".equals(c.method)) {
                if (!m.has("reply")) return fail(ERR_STATE, "This comment has no reply");
                m.remove("reply");
                for (String k : new String[]{"replyComment", "replyStatus", "showDelReply", "showLastReply"}) m.addProperty(k, 0);
                m.add("operations", arr("[3]"));
                return ok(null);
            }
            String text = c.p("replyCommentContent").trim();
            if (text.isEmpty()) return fail(ERR_INPUT, "Write a reply");
            if (text.length() > num(m, "replyWordNumLimit")) return fail(ERR_INPUT, "The reply is longer than " + num(m, "replyWordNumLimit") + " characters");
            m.add("reply", obj("replyCommentId", "RP" + nextId(), "replyCommentContent", text, "replyStatus", 1,
                    "owsReplyCommentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            for (String k : new String[]{"replyComment", "showDelReply", "showLastReply"}) m.addProperty(k, 1);
            // as the app shows a sent reply (OuterViewActivity.receiveComment): under review, see the reply (2), delete it (4)
            m.addProperty("replyStatus", 1);
            m.add("operations", arr("[2,4]"));
            return ok(null);
        });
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
        return reply.cookie("uid=" + str(u, "id") + "; Path=/; Max-Age=2592000")
                .cookie("pms_token=" + Long.toHexString(RANDOM.nextLong()) + "; Path=/; Max-Age=2592000");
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
        for (String own : new String[]{"password", "pwdFlag", "hotelIds", "groupIds", "wechatCode", "userGroupCount", "shiftId", "bindAccounts", "pushToken"}) {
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
     * Dates relative to the day the server starts: "{{today+10}}" becomes that business day as yyyy-MM-dd,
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
                        : new JsonPrimitive(businessDay(at));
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

    /**
     * A served file, made here: "coupon-ID.png" the QR code of coupon CPN+ID, "NAME.apk" a package
     * archive, "N.jpg" a photo showing its number.
     */
    static Reply file(Call c) throws Exception {
        String name = c.path.substring("files/".length());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Matcher coupon = Pattern.compile("coupon-(\\d+)\\.png").matcher(name), photo = Pattern.compile("(\\d+)\\.jpg").matcher(name);
        if (coupon.matches()) {
            com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode("CPN" + coupon.group(1), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < qr.getWidth(); x++) for (int y = 0; y < qr.getHeight(); y++) img.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            ImageIO.write(img, "png", out);
            return raw("image/png", out.toByteArray());
        }
        if (name.endsWith(".apk")) {
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.beldavik.xpms.client\"/>".getBytes(StandardCharsets.UTF_8));
            }
            return raw("application/vnd.android.package-archive", out.toByteArray());
        }
        if (!photo.matches()) return missing("File " + name);
        BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(captchaPng(photo.group(1))));
        BufferedImage rgb = new BufferedImage(img.getWidth() * 4, img.getHeight() * 4, BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(img, 0, 0, rgb.getWidth(), rgb.getHeight(), null);
        ImageIO.write(rgb, "jpg", out);
        return raw("image/jpeg", out.toByteArray());
    }

    /** The destination the IM clients send their frames to. */
    static final String IM_SEND = "/api/im/platform/msg/send";
    /** Open STOMP connections. */
    private static final Map<WebSocket, StompPeer> PEERS = new ConcurrentHashMap<>();

    /** One STOMP connection: the hotel and user it serves and its subscriptions (id -> destination). */
    static final class StompPeer {
        final String hotelId, userId;
        final Map<String, String> subscriptions = new ConcurrentHashMap<>();

        StompPeer(String hotelId, String userId) {
            this.hotelId = hotelId;
            this.userId = userId;
        }
    }

    /**
     * WebSocket for the STOMP clients: the IM connection (its token from token.json, "im-<user>-<hotel>")
     * and the message connection (businessId = the hotel). Answers CONNECT, keeps subscriptions, and
     * takes IM frames SENT to {@link #IM_SEND}.
     */
    private static MockResponse stomp(RecordedRequest request) {
        okhttp3.HttpUrl url = request.getRequestUrl();
        String[] token = String.valueOf(url.queryParameter("jwt")).split("-");
        StompPeer peer = token.length == 3 ? new StompPeer(token[2], token[1]) : new StompPeer(String.valueOf(url.queryParameter("businessId")), "");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                stompFrame(socket, peer, text);
            }

            @Override
            public void onOpen(WebSocket socket, Response response) {
                PEERS.put(socket, peer);
                log("STOMP client connected for hotel " + peer.hotelId);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                PEERS.remove(socket);
                socket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                PEERS.remove(socket);
            }
        });
    }

    private static synchronized void stompFrame(WebSocket socket, StompPeer peer, String text) {
        String frame = text.replace("\r\n", "\n").replaceFirst("^\n+", "");
        if (frame.isEmpty()) return; // a heartbeat
        int end = frame.indexOf("\n\n");
        String[] head = (end < 0 ? frame : frame.substring(0, end)).split("\n");
        String body = end < 0 ? "" : frame.substring(end + 2).replace("\u0000", "");
        Map<String, String> h = new HashMap<>();
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0) h.putIfAbsent(head[i].substring(0, colon), head[i].substring(colon + 1));
        }
        switch (head[0].trim()) {
            case "CONNECT":
            case "STOMP":
                socket.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000");
                break;
            case "SUBSCRIBE":
                peer.subscriptions.put(h.get("id"), h.get("destination"));
                break;
            case "UNSUBSCRIBE":
                peer.subscriptions.remove(h.get("id"));
                break;
            case "DISCONNECT":
                PEERS.remove(socket);
                break;
            case "SEND":
                if (IM_SEND.equals(h.get("destination"))) imSend(socket, peer, JsonParser.parseString(body).getAsJsonObject());
                break;
            default:
        }
    }

    /**
     * An IM frame from a hotel's client: opening a chat window reads the guest's session; a message is
     * stored, acknowledged to its sender by its rdc and passed to the hotel's other clients.
     */
    private static void imSend(WebSocket from, StompPeer peer, JsonObject im) {
        JsonObject session = imSession(str(im, "t"));
        if ("openChatWindow".equals(str(im, "reTy")) && session != null) session.getAsJsonObject("owsSessionListResult").addProperty("unreadCount", 0);
        if (!"msg".equals(str(im, "reTy"))) return;
        JsonObject record = im.deepCopy();
        record.remove("jwt");
        record.remove("k");
        long now = System.currentTimeMillis();
        obj(record, "f", peer.userId, "fg", peer.hotelId, "rt", now, "rds", "r" + nextId());
        db.getAsJsonArray("imRecords").add(record);
        if (session != null) session.addProperty("lastChatTime", now);
        push(from, peer, obj("reTy", "ack", "rdc", str(im, "rdc")));
        pushToHotel(peer.hotelId, from, record);
    }

    /** The chat session with this IM guest, or null. */
    static JsonObject imSession(String guestUserId) {
        for (JsonElement e : db.getAsJsonArray("chatSessions")) {
            JsonObject s = e.getAsJsonObject().getAsJsonObject("owsSessionListResult");
            if (s != null && str(s, "userId").equals(guestUserId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The IM messages between a hotel and a guest, oldest first. */
    static List<JsonElement> imChat(String hotelId, String guestUserId) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("imRecords")) {
            JsonObject r = e.getAsJsonObject();
            boolean fromGuest = num(r, "ft") == 1;
            if (str(r, fromGuest ? "f" : "t").equals(guestUserId) && str(r, fromGuest ? "tog" : "fg").equals(hotelId)) out.add(e);
        }
        return out;
    }

    /** A MESSAGE frame on each of the connection's subscriptions. */
    private static void push(WebSocket socket, StompPeer peer, JsonObject body) {
        for (Map.Entry<String, String> s : peer.subscriptions.entrySet()) {
            socket.send("MESSAGE\ndestination:" + s.getValue() + "\nsubscription:" + s.getKey() + "\nmessage-id:" + nextId()
                    + "\ncontent-type:application/json\n\n" + body + "\u0000");
        }
    }

    private static void pushToHotel(String hotelId, WebSocket except, JsonObject body) {
        for (Map.Entry<WebSocket, StompPeer> p : PEERS.entrySet()) {
            if (p.getKey() != except && p.getValue().hotelId.equals(hotelId)) push(p.getKey(), p.getValue(), body);
        }
    }

    /** A guest's IM message as the guest's client sends it: stored, unread in the session, pushed to the hotel's connections. */
    public static synchronized void guestMessage(String guestUserId, String text) {
        if (SHARED != StandInServer.class) {
            remote("guestMessage", guestUserId, text);
            return;
        }
        JsonObject session = imSession(guestUserId), s = session.getAsJsonObject("owsSessionListResult");
        long now = System.currentTimeMillis();
        JsonObject record = obj("f", guestUserId, "fn", str(s, "nick"), "tog", str(session, "hotelId"), "ft", 1, "mt", 100, "reTy", "msg",
                "rdc", "guest_" + guestUserId + "_" + now, "rds", "r" + nextId(), "st", now, "rt", now, "c", obj("tp", 100, "ht", text).toString());
        db.getAsJsonArray("imRecords").add(record);
        session.addProperty("lastChatTime", now);
        s.addProperty("unreadCount", num(s, "unreadCount") + 1);
        pushToHotel(str(session, "hotelId"), null, record);
    }

    /** The destinations the open STOMP connections subscribe to. */
    public static synchronized List<String> stompTopics() {
        if (SHARED != StandInServer.class) return (List<String>) remote("stompTopics");
        List<String> out = new ArrayList<>();
        for (StompPeer p : PEERS.values()) out.addAll(p.subscriptions.values());
        return out;
    }

    static void log(String line) {
        System.out.println("[server stand-in] " + line);
    }
}
