/*
 * Stand-in for the app's three servers (users and goods, app configuration, course videos), which
 * cannot be had. One JDK HttpServer on 127.0.0.1 serves all three base URLs:
 * http://127.0.0.1:PORT/api/v1/ (UserApi, GoodsApi, VideoService) and http://127.0.0.1:PORT/ (AppApi).
 * Users, codes, tokens and orders live in memory; goods, app switches and videos are read from
 * stubs/server/data (the system property stub.data names another folder). Every answer is JSON with
 * code (200 = success, else a refusal) and msg. The text message with a code is the console line of
 * sendCode (tests read it with codeFor); the payment providers' notice is a call of markPaid or
 * markLatestOrderPaid, so an order stays unpaid until a caller in this process pays it.
 * Start (README): mvn -Prun process-test-classes -Drun.main=com.valratro.picture.stub.StubServer
 */
package com.valratro.picture.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers the app's user, goods, configuration and video calls from one loopback HTTP handler.
 * handle merges query and form fields into one map, route picks a method by verb and path while
 * holding the server's lock, and each method returns a code/msg/data map that handle writes as
 * JSON. Users, tokens, codes and orders are shared by these calls and by the public helpers that
 * tests call in the same process, all synchronized on this object. Nothing is written to disk, so
 * a restart forgets everything but the data files.
 */
public class StubServer {
    private static final long DAY = 86_400_000L;
    private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String SIGN_KEY = "stub-sign-key";

    private static class User {
        String name, phone, password;
        boolean phoneActive;
        int vipType;
        long vipUntil; // VIP end, epoch millis
    }

    private static class Order {
        String id;
        User user;
        JsonObject goods;
        boolean paid;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonArray goods;
    private final JsonObject appFuncs;
    private final JsonObject videos;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    public StubServer(int port) throws IOException {
        Path data = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        goods = JsonParser.parseString(Files.readString(data.resolve("goods.json"))).getAsJsonArray();
        appFuncs = JsonParser.parseString(Files.readString(data.resolve("app_func.json"))).getAsJsonObject();
        videos = JsonParser.parseString(Files.readString(data.resolve("videos.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last code sent to this phone and not yet used, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Pays an unpaid order: its user becomes a VIP of the goods' type for the goods' days. */
    public synchronized boolean markPaid(String orderId) {
        for (Order order : orders) {
            if (order.id.equals(orderId) && !order.paid) {
                order.paid = true;
                User user = order.user;
                user.vipType = order.goods.get("vip_type").getAsInt();
                user.vipUntil = Math.max(System.currentTimeMillis(), user.vipUntil)
                        + order.goods.get("days").getAsLong() * DAY;
                return true;
            }
        }
        return false;
    }

    /** The id of the latest order made with this token, or null. */
    public synchronized String latestOrderId(String token) {
        User user = tokens.get(token);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (user != null && orders.get(i).user == user) return orders.get(i).id;
        }
        return null;
    }

    public synchronized boolean markLatestOrderPaid(String token) {
        String id = latestOrderId(token);
        return id != null && markPaid(id);
    }

    /** Sets one switch of an app's configuration; a null value removes it. */
    public synchronized void setAppFunc(String appId, String key, String value) {
        if (!appFuncs.has(appId)) appFuncs.add(appId, new JsonArray());
        JsonArray funcs = appFuncs.getAsJsonArray(appId);
        funcs.asList().removeIf(f -> f.getAsJsonObject().get("app_func_key").getAsString().equals(key));
        if (value != null) {
            JsonObject func = new JsonObject();
            func.addProperty("app_func_key", key);
            func.addProperty("app_func_val", value);
            funcs.add(func);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String token = exchange.getRequestHeaders().getFirst("token");
        Object answer;
        synchronized (this) {
            answer = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), p,
                    token == null ? "" : token);
        }
        byte[] body = gson.toJson(answer == null ? reply(404, "no such call", null) : answer)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Object route(String call, Map<String, String> p, String token) {
        switch (call) {
            case "POST /api/v1/sendCode": return sendCode(arg(p, "phone"));
            case "POST /api/v1/users/signUp": return signUp(p);
            case "POST /api/v1/users/signIn": return signIn(arg(p, "account"), arg(p, "password"));
            case "GET /api/v1/users/getUserInfo": {
                User user = tokens.get(token);
                return user == null ? reply(401, "登录已失效，请重新登录", null) : reply(200, "ok", info(user));
            }
            case "PATCH /api/v1/users/activePhone": return activePhone(token, arg(p, "phone"), arg(p, "code"));
            case "PATCH /api/v1/users/resetPassword":
                return resetPassword(arg(p, "phone"), arg(p, "password"), arg(p, "code"));
            case "GET /api/v1/goods": return reply(200, "ok", goods);
            case "POST /api/v1/pay/preOrder": return preOrder(token, arg(p, "goods_id"), arg(p, "channel"));
            case "GET /api/app/func/list": {
                JsonArray funcs = appFuncs.getAsJsonArray(arg(p, "app_id"));
                return funcs == null ? reply(404, "应用不存在", null) : reply(200, "ok", funcs);
            }
            case "GET /api/v1/getVideos": {
                JsonArray list = videos.getAsJsonArray(arg(p, "pid"));
                return list == null ? reply(404, "课程不存在", null) : reply(200, "ok", list);
            }
            case "GET /api/v1/getVideoUrl": return videoUrl(arg(p, "vid"));
            default: return null;
        }
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) answer.put("data", data);
        return answer;
    }

    private Map<String, Object> sendCode(String phone) {
        if (phone.isEmpty()) return reply(400, "手机号不能为空", null);
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[stub sms] code for " + phone + ": " + code);
        return reply(200, "验证码已发送", null);
    }

    private Map<String, Object> signUp(Map<String, String> p) {
        for (String field : List.of("type", "user_name", "phone", "confirm_phone", "password", "confirm_password")) {
            if (arg(p, field).isEmpty()) return reply(400, "请填写完整信息", null);
        }
        if (!arg(p, "phone").equals(arg(p, "confirm_phone"))) return reply(400, "手机号不一致", null);
        if (!arg(p, "password").equals(arg(p, "confirm_password"))) return reply(400, "密码不一致", null);
        if (byPhone(arg(p, "phone")) != null) return reply(409, "手机号已注册", null);
        User user = new User();
        user.name = arg(p, "user_name");
        user.phone = arg(p, "phone");
        user.password = arg(p, "password");
        users.add(user);
        return session(user, "注册成功");
    }

    private Map<String, Object> signIn(String account, String password) {
        for (User user : users) {
            if ((user.phone.equals(account) || user.name.equals(account)) && user.password.equals(password)) {
                return session(user, "登录成功");
            }
        }
        return reply(401, "账号或密码错误", null);
    }

    private Map<String, Object> session(User user, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("userInfo", info(user));
        return reply(200, msg, data);
    }

    private Map<String, Object> info(User user) {
        int days = user.vipType == 0 ? 0
                : (int) Math.ceil((user.vipUntil - System.currentTimeMillis()) / (double) DAY);
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("vip_type", user.vipType);
        vip.put("status", days > 0 ? 1 : 0);
        vip.put("days", days);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_name", user.name);
        info.put("phone_active", user.phoneActive);
        info.put("vip_info", vip);
        return info;
    }

    private User byPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    /** A code is good once: the last one sent to that phone. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private Map<String, Object> activePhone(String token, String phone, String code) {
        User user = tokens.get(token);
        if (user == null) return reply(401, "登录已失效，请重新登录", null);
        User owner = byPhone(phone);
        if (owner != null && owner != user) return reply(409, "手机号已被使用", null);
        if (!useCode(phone, code)) return reply(400, "验证码错误", null);
        user.phone = phone;
        user.phoneActive = true;
        return reply(200, "手机号激活成功", null);
    }

    private Map<String, Object> resetPassword(String phone, String password, String code) {
        if (password.isEmpty()) return reply(400, "密码不能为空", null);
        User user = byPhone(phone);
        if (user == null) return reply(404, "用户不存在", null);
        if (!useCode(phone, code)) return reply(400, "验证码错误", null);
        user.password = password;
        return reply(200, "密码已重置", null);
    }

    private Map<String, Object> preOrder(String token, String goodsId, String channel) {
        User user = tokens.get(token);
        if (user == null) return reply(401, "登录已失效，请重新登录", null);
        JsonObject item = null;
        for (JsonElement g : goods) {
            if (g.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) item = g.getAsJsonObject();
        }
        if (item == null) return reply(404, "商品不存在", null);
        if (!channel.equals("1") && !channel.equals("2")) return reply(400, "不支持的支付方式", null);
        Order order = new Order();
        order.id = System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
        order.user = user;
        order.goods = item;
        orders.add(order);
        if (channel.equals("2")) {
            String content = "out_trade_no=" + order.id
                    + "&subject=" + URLEncoder.encode(item.get("goods_name").getAsString(), StandardCharsets.UTF_8)
                    + "&total_amount=" + item.get("amount").getAsString();
            return reply(200, "ok", content + "&sign=" + sign(content));
        }
        // These WeChat Pay parameters are made up here and never sent to WeChat Pay: the prepayid
        // is built from the order id rather than returned by WeChat's order API. The sign is this
        // stub's own hash, unlike WeChat Pay's MD5 or HMAC-SHA256 signature over the sorted fields
        // plus "&key=" and the merchant key, so WeChat Pay would reject it.
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", WX_APP_ID);
        wx.put("partnerid", "1900000001");
        wx.put("prepayid", "wx" + order.id);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        wx.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        wx.put("sign", sign(signed.toString()));
        return reply(200, "ok", wx);
    }

    /**
     * The signature is an uppercase SHA-256 hex of the content with a fixed key appended. It is
     * not made with any payment provider's signing key or algorithm.
     */
    private static String sign(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((content + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> videoUrl(String vid) {
        for (String pid : videos.keySet()) {
            for (JsonElement video : videos.getAsJsonArray(pid)) {
                if (video.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                    return reply(200, "ok", "http://127.0.0.1:" + port() + "/media/" + vid + ".mp4");
                }
            }
        }
        return reply(404, "视频不存在", null);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("Stand-in server running:");
        System.out.println("  http://127.0.0.1:" + stub.port() + "/api/v1/  (UserApi, GoodsApi, VideoService)");
        System.out.println("  http://127.0.0.1:" + stub.port() + "/  (AppApi)");
    }
}
