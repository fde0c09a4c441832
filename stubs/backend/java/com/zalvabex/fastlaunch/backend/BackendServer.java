// Backend replacement (test side): a stand-in for the app's servers api.service.example and
// api.app.example, listening on 127.0.0.1 only, answering every path the app posts to from in-memory state.
package com.zalvabex.fastlaunch.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvabex.fastlaunch.app.skip.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers in the app's envelope: HTTP 200 with {"data": Base64(DES(json))}, where json is
 * {code, message, data (JSON text), expt, isVip, skipCount}. DES key = first 8 chars of APP_ID.
 * Request bodies are JSON; a "data" field is decrypted with the same key and its fields are merged.
 * The access token comes from the "Authorization" header (or the "accessToken" field).
 */
public class BackendServer {

    /** Same key as DesUtils.getDesKey(). */
    static final String KEY = AppConstants.APP_ID.substring(0, 8);

    /** Free skips a user may receive once per day (/user/receivefreetimes). */
    static final int FREE_TIMES_PER_DAY = 5;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** One account: a device's own account (no phone) or a phone account. */
    static class User {
        String id;
        String phone;
        String name;
        /** VIP until this time (ms); VIP while in the future. */
        long expireTime;
        int received;
        int consumed;
        String lastReceiveDay;
        /** Deletion requested (/user/destoryaccount type 0): later logins answer code 2. */
        boolean deleting;
        boolean charged;
    }

    static class Order {
        String id;
        String userId;
        String itemId;
        int paymentId;
        int days;
        boolean paid;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> phoneUsers = new HashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneClickPhones = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final JSONObject config = new JSONObject();
    private final JSONObject recharge = new JSONObject();

    private BackendServer(int port) throws IOException {
        config.put("auditMode", 0);
        config.put("smsLogin", 1);
        config.put("consultType", 1);
        config.put("consultQQ", "10000");
        config.put("wxappid", "wx00fastlaunch000");
        config.put("rechargeType", 1);
        config.put("skipCount", 3);
        config.put("vipDisVisible", true);
        config.put("vipDisFreeVisible", false);
        config.put("vipDisShowTime", 24);
        config.put("showPurchaseFail", 1);

        JSONArray payments = new JSONArray();
        payments.add(payment(1, "支付宝"));
        payments.add(payment(2, "微信支付"));
        JSONArray items = new JSONArray();
        items.add(plan("1", "月度会员", "9.9", "30"));
        items.add(plan("2", "年度会员", "68", "365"));
        items.add(plan("3", "终身会员", "98", "36500"));
        recharge.put("paymentList", payments);
        recharge.put("rechargeItem", items);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /** Value for the app's "fastlaunch.api" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code generated for this phone (null if none pending). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Event reports received, each "path code name". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** Changes one config field answered by /config/configinfo. */
    public synchronized void putConfig(String key, Object value) {
        config.put(key, value);
    }

    /** Lets a one-click login whose result carries {"token": carrierToken} log in as phone. */
    public synchronized void oneClickPhone(String carrierToken, String phone) {
        oneClickPhones.put(carrierToken, phone);
    }

    /** Id of the last order created (null if none). */
    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** Whether the order was paid. */
    public synchronized boolean isOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    /** Marks an unpaid order paid and extends its user's VIP time by the plan's days. */
    public synchronized boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        User user = users.get(order.userId);
        if (user != null) {
            user.expireTime = Math.max(System.currentTimeMillis(), user.expireTime) + order.days * DAY_MS;
            user.charged = true;
        }
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            String body = readAll(exchange.getRequestBody());
            JSONObject params = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            if (params.get("data") instanceof String) {
                params.putAll(JSON.parseObject(des(Cipher.DECRYPT_MODE, params.getString("data"))));
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token == null) {
                token = params.getString("accessToken");
            }
            String path = exchange.getRequestURI().getPath().toLowerCase();
            JSONObject reply;
            synchronized (this) {
                reply = route(path, params, token);
            }
            if (reply == null) {
                status = 404;
                answer = "not found";
            } else {
                JSONObject envelope = new JSONObject();
                envelope.put("data", des(Cipher.ENCRYPT_MODE, reply.toJSONString()));
                answer = envelope.toJSONString();
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject params, String token) {
        User user = token == null ? null : users.get(tokens.get(token));
        String udid = params.getString("udid");
        switch (path) {
            case "/user/login":
                return deviceLogin(udid);
            case "/user/userinfo":
                return user == null ? invalidToken() : reply(200, "", userJson(user).toJSONString(), user);
            case "/user/usermonitor":
                return user == null ? invalidToken() : reply(200, "", null, user);
            case "/user/receivefreetimes":
                return user == null ? invalidToken() : receiveFreeTimes(user);
            case "/user/consumetimes":
                return user == null ? invalidToken() : consumeTimes(user);
            case "/config/configinfo":
                return reply(200, "", config.toJSONString(), user);
            case "/config/getpayment":
                return reply(200, "", recharge.toJSONString(), user);
            case "/sms/sendcode":
                return sendCode(params.getString("phone"));
            case "/user/smslogin":
                return smsLogin(params, token, udid);
            case "/user/oneclicklogin":
                String phone = oneClickPhones.get(params.getString("token"));
                return phone == null ? reply(1, "一键登录失败，请使用验证码登录", null, null) : login(phone, token, udid);
            case "/user/destoryaccount":
                return user == null ? invalidToken() : destroyAccount(user, params);
            case "/order/createorder":
                return user == null ? invalidToken() : createOrder(user, params);
            case "/event/log":
                events.add("/event/log " + params.getString("code") + " " + params.getString("name"));
                return reply(200, "", null, null);
            case "/advert/install":
                events.add("/advert/install " + params.getString("eventCode") + " " + params.getString("eventName"));
                return reply(200, "", null, null);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    /** Device login: the device's own account and a new token for it. */
    private JSONObject deviceLogin(String udid) {
        User user = users.get(deviceUsers.get(udid));
        if (user == null) {
            user = newUser(null);
            user.name = "游客" + user.id;
            deviceUsers.put(udid, user.id);
        }
        return reply(200, "登录成功", tokenJson(newToken(user)), user);
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return reply(1, "手机号不能为空", null, null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return reply(200, "验证码已发送", null, null);
    }

    private JSONObject smsLogin(JSONObject params, String token, String udid) {
        String phone = params.getString("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(params.getString("inputCode"))) {
            return reply(1, "验证码错误", null, null);
        }
        smsCodes.remove(phone);
        return login(phone, token, udid);
    }

    /**
     * Phone login (SMS or one-click): the caller's token now stands for the phone's account
     * (created on first login). An account being deleted answers code 2 with a new token for it.
     */
    private JSONObject login(String phone, String token, String udid) {
        User user = users.get(phoneUsers.get(phone));
        if (user == null) {
            user = newUser(phone);
            user.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            phoneUsers.put(phone, user.id);
        }
        if (user.deleting) {
            return reply(2, "该账号正在注销中", tokenJson(newToken(user)), user);
        }
        if (token == null || !tokens.containsKey(token)) {
            token = newToken(user);
        }
        tokens.put(token, user.id);
        return reply(200, "登录成功", tokenJson(token), user);
    }

    private JSONObject receiveFreeTimes(User user) {
        String today = LocalDate.now().toString();
        if (today.equals(user.lastReceiveDay)) {
            return reply(1, "今日已领取", null, user);
        }
        user.lastReceiveDay = today;
        user.received += FREE_TIMES_PER_DAY;
        return reply(200, "领取成功", null, user);
    }

    private JSONObject consumeTimes(User user) {
        if (isVip(user)) {
            return reply(200, "", null, user);
        }
        if (user.received - user.consumed <= 0) {
            return reply(1, "免费次数已用完", null, user);
        }
        user.consumed++;
        return reply(200, "", null, user);
    }

    /**
     * type 2 ends the service: the account is removed and its tokens stop working. Any other type
     * requests deletion: later logins of the phone answer code 2. A non-empty inputCode must match
     * the SMS code sent to the phone.
     */
    private JSONObject destroyAccount(User user, JSONObject params) {
        String inputCode = params.getString("inputCode");
        if (inputCode != null && !inputCode.isEmpty()) {
            String phone = params.getString("phone") != null ? params.getString("phone") : user.phone;
            if (!inputCode.equals(smsCodes.get(phone))) {
                return reply(1, "验证码错误", null, user);
            }
            smsCodes.remove(phone);
        }
        if (params.getIntValue("type") == 2) {
            users.remove(user.id);
            phoneUsers.values().remove(user.id);
            deviceUsers.values().remove(user.id);
            for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
                if (user.id.equals(it.next())) {
                    it.remove();
                }
            }
            return reply(200, "服务已结束", null, null);
        }
        user.deleting = true;
        return reply(200, "注销申请已提交", null, user);
    }

    // ---------------------------------------------------------------- orders

    /** Creates an unpaid order: an Alipay order string (1) or WeChat pay fields (2). */
    private JSONObject createOrder(User user, JSONObject params) {
        JSONObject item = null;
        for (Object o : recharge.getJSONArray("rechargeItem")) {
            if (((JSONObject) o).getString("id").equals(params.getString("rechargeItemId"))) {
                item = (JSONObject) o;
            }
        }
        int paymentId = params.getIntValue("paymentId");
        if (item == null) {
            return reply(1, "套餐不存在", null, user);
        }
        if (paymentId != 1 && paymentId != 2) {
            return reply(1, "支付方式不可用", null, user);
        }
        Order order = new Order();
        order.id = "FL" + System.currentTimeMillis() + nextId++;
        order.userId = user.id;
        order.itemId = item.getString("id");
        order.paymentId = paymentId;
        order.days = Integer.parseInt(item.getString("days"));
        orders.put(order.id, order);

        JSONObject data = new JSONObject();
        if (paymentId == 1) {
            try {
                data.put("orderString", "out_trade_no=" + order.id + "&total_amount=" + item.getString("cost")
                        + "&subject=" + URLEncoder.encode(item.getString("name"), "UTF-8") + "&sign=unsigned");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else {
            data.put("partnerid", "1900000000");
            data.put("prepayid", "wx" + order.id);
            data.put("noncestr", Long.toHexString(random.nextLong()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
            data.put("sign", "unsigned");
        }
        return reply(200, "下单成功", data.toJSONString(), user);
    }

    // ---------------------------------------------------------------- helpers

    private User newUser(String phone) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.phone = phone;
        users.put(user.id, user);
        return user;
    }

    private String newToken(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.id);
        return token;
    }

    private static boolean isVip(User user) {
        return user.expireTime > System.currentTimeMillis();
    }

    private static String tokenJson(String token) {
        JSONObject json = new JSONObject();
        json.put("accessToken", token);
        json.put("am", 1);
        return json.toJSONString();
    }

    /** The fields the app's UserBean reads. */
    private static JSONObject userJson(User user) {
        JSONObject json = new JSONObject();
        json.put("userId", user.id);
        json.put("UserName", user.name);
        json.put("phone", user.phone);
        json.put("cost", user.received - user.consumed);
        json.put("isVip", isVip(user) ? 1 : 0);
        json.put("expireTime", isVip(user) ? user.expireTime : 0L);
        json.put("IsFirstCharge", user.charged ? "0" : "1");
        return json;
    }

    private static JSONObject invalidToken() {
        return reply(-1, "登录已失效，请重新登录", null, null);
    }

    /** The decrypted envelope; expt/isVip/skipCount describe the user when there is one. */
    private static JSONObject reply(int code, String message, String data, User user) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        if (user != null) {
            json.put("expt", isVip(user) ? user.expireTime : 0L);
            json.put("isVip", isVip(user) ? 1 : 0);
            json.put("skipCount", user.received - user.consumed);
        }
        return json;
    }

    private static JSONObject payment(int id, String name) {
        JSONObject json = new JSONObject();
        json.put("paymentId", id);
        json.put("paymentName", name);
        return json;
    }

    private static JSONObject plan(String id, String name, String cost, String days) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("symbol", "¥");
        json.put("cost", cost);
        json.put("days", days);
        return json;
    }

    /** DES/ECB/PKCS5Padding with KEY; Base64 text on the wire. */
    static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
