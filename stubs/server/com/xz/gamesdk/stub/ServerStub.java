/*
 * Stand-in for the SDK's own server (the user centre, the channel login and order host and the pay
 * host that config/Api names), a game's server that cannot be had here. A JDK HttpServer on
 * 127.0.0.1 that the SDK reaches as its HTTP proxy, so it sees each full URL and form body.
 */
package com.xz.gamesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xz.gamesdk.config.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Answers each request from its own fields and a little memory (accounts, codes, orders), in the
 * envelope {"state":1,"msg":"...","data":{...}}; wrong input gets state 0 and a message. A request
 * that carries a sign is checked against MD5(game key + its other fields sorted by key).
 */
public class ServerStub {
    /** What construct/init hands out; a test may change it before the SDK starts. */
    public final Map<String, Object> init = new ConcurrentHashMap<>();
    /** The announcement and how many seconds it stays; 0 means it cannot be closed. */
    public volatile String announcement = "服务器维护公告：今晚 2:00-4:00 停服维护。";
    public volatile int announcementTime = 3;
    /** Orders are answered with the web pay mark (the MD5 of the package name) while this is set. */
    public volatile boolean webPay;
    /** The game version that the intercept check stops. */
    public volatile String interceptVersion = "0.9.0";
    /** Each request seen, as "host ct/ac" (host: api, mix or fu), and the last fields of each. */
    public final List<String> seen = new CopyOnWriteArrayList<>();
    /** Routes answered with a gateway's error page instead of JSON, as when the server is down. */
    public final Set<String> broken = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> fields = new ConcurrentHashMap<>();

    private final String key;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private int nextUid = 10000;

    public static class Account {
        public String uid, username, password, phone, token;
        public boolean auth;
    }

    public ServerStub(String gameKey) throws IOException {
        key = gameKey;
        init.put("kf_qq", "800012345");
        init.put("image_code", "0");
        init.put("edition", "1.0.0");
        init.put("dt", 0);
        init.put("announce", 1);
        init.put("id_no", "110101199003070011");
        init.put("upurl", "");
        init.put("upvs", "");
        init.put("fcmnewsurl", "http://api.sdk-test.example/fcm.html");
        init.put("kf_switch", 0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts it and points the SDK at it: the test hosts of Api, carried here by the JVM proxy. */
    public ServerStub start() {
        server.start();
        Constant.IS_DEBUG_URL = true;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS or image code last sent to a phone or device, as its owner would read it. */
    public String code(String phoneOrDevice) {
        return codes.get(phoneOrDevice);
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    /** The channel reports an order paid (its notify call). */
    public void markPaid(String orderNo) {
        orders.put(orderNo, true);
    }

    public Map<String, String> last(String route) {
        return fields.get(route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> f = parse(uri.getRawQuery());
        f.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String host = uri.getHost() == null ? "" : uri.getHost();
        String route = host.split("\\.")[0] + " " + f.get("ct") + "/" + f.get("ac");
        seen.add(route);
        fields.put(route, f);
        String body;
        try {
            body = broken.contains(route) ? "<html>502 Bad Gateway</html>"
                    : (f.containsKey("sign") && !signOk(f) ? fail("签名错误") : answer(route, f)).toString();
        } catch (JSONException e) {
            body = fail(e.getMessage()).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String route, Map<String, String> f) throws JSONException {
        Account user = byUid(f.get("uid"));
        boolean tokenOk = user != null && user.token != null && user.token.equals(f.get("token"));
        switch (route) {
            case "api construct/init":
                return ok("初始化成功", new JSONObject(init));
            case "api user/active":
            case "api user/role":
            case "mix other/oppoUinfo":
                return f.containsKey("game_id") ? ok("成功", new JSONObject()) : fail("参数错误");
            case "api user/aplst":
                return user == null ? fail("用户不存在") : ok("成功", new JSONObject());
            case "mix user/login": {
                if (empty(f.get("app_uid")) || empty(f.get("app_token"))) {
                    return fail("渠道登录验证失败");
                }
                Account account = accounts.get("vivo_" + f.get("app_uid"));
                return login(account != null ? account : create("vivo_" + f.get("app_uid"), "", null));
            }
            case "api user/login": {
                Account account = accounts.get(f.getOrDefault("username", ""));
                if (account == null || !account.password.equals(f.get("password"))) {
                    return fail("账号或密码错误");
                }
                return login(account);
            }
            case "api user/reg": {
                boolean byPhone = "2".equals(f.get("reg_type"));
                String name = byPhone ? f.get("phone") : f.get("username");
                if (empty(name) || empty(f.get("password"))) {
                    return fail("账号或密码不能为空");
                } else if (accounts.containsKey(name)) {
                    return fail("该账号已被注册");
                } else if (byPhone && !codeOk(name, f.get("verity"))) {
                    return fail("验证码错误");
                }
                return login(create(name, f.get("password"), byPhone ? name : null));
            }
            case "api user/verity": {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("1[3-9][0-9]{9}")) {
                    return fail("手机号格式错误");
                } else if (f.containsKey("image_code") && !f.get("image_code").equalsIgnoreCase(codes.get(f.get("device_id")))) {
                    return fail("图片验证码错误");
                } else if ("find".equals(f.get("type")) && byPhone(phone) == null) {
                    return fail("该手机号未绑定账号");
                } else if ("reg".equals(f.get("type")) && accounts.containsKey(phone)) {
                    return fail("该手机号已注册");
                }
                return sendCode(phone);
            }
            case "api user/resetPwd": {
                Account account = byPhone(f.get("phone"));
                if (account == null || !codeOk(f.get("phone"), f.get("verity"))) {
                    return fail("验证码错误");
                }
                account.password = f.get("password");
                return ok("密码已重置", new JSONObject());
            }
            case "api safe/verity":
                return !tokenOk ? fail("登录已失效") : sendCode(f.getOrDefault("phone", ""));
            case "api safe/bind":
                if (!tokenOk) {
                    return fail("登录已失效");
                } else if (!codeOk(f.get("phone"), f.get("code"))) {
                    return fail("验证码错误");
                }
                user.phone = f.get("phone");
                return ok("绑定成功", new JSONObject());
            case "api safe/realAuth":
                if (!tokenOk) {
                    return fail("登录已失效");
                } else if (empty(f.get("name")) || !f.getOrDefault("id_no", "").matches("[0-9]{17}[0-9Xx]")) {
                    return fail("姓名或身份证号码有误");
                }
                user.auth = true;
                return ok("认证成功", new JSONObject().put("opt", 0));
            case "api safe/quit":
                if (!tokenOk) {
                    return fail("登录已失效");
                }
                user.token = null;
                return ok("已退出", new JSONObject());
            case "api user/fcmIfOpen":
                return user == null ? fail("用户不存在") : ok("成功", new JSONObject().put("need_auth", user.auth ? 0 : 1));
            case "api construct/announcement":
                return ok("成功", new JSONObject().put("content", announcement).put("time", announcementTime));
            case "api construct/workweixin":
                return ok("成功", new JSONObject().put("kf_name", "企业微信客服").put("kf_link", "https://work.weixin.qq.com/kfid/kf" + f.get("game_id")));
            case "api construct/image": {
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(f.getOrDefault("device_id", ""), code);
                return ok("成功", new JSONObject().put("code", image(code)));
            }
            case "mix other/oppo":
                return ok("成功", new JSONObject().put("s", interceptVersion.equals(f.get("version")) ? 1 : 0));
            case "mix pay/makeOrder": {
                if (user == null) {
                    return fail("用户不存在");
                } else if (!f.getOrDefault("total_fee", "").matches("[0-9]+(\\.[0-9]{1,2})?") || Double.parseDouble(f.get("total_fee")) <= 0) {
                    return fail("金额错误");
                }
                String order = webPay ? md5(f.get("package_name")) : "SQ" + System.currentTimeMillis() + random.nextInt(1000);
                orders.put(order, false);
                return ok("下单成功", new JSONObject().put("pt_order_num", order)
                        .put("product_name", f.get("total_fee") + "元充值").put("product_desc", f.get("role_name") + "的充值")
                        .put("signature", md5(key + order + f.get("total_fee"))).put("notify_url", "http://mix.sdk-test.example/notify"));
            }
            case "mix pay/queryOrder": {
                String order = new JSONObject(f.getOrDefault("params", "{}")).optString("cpOrderNumber");
                return orders.containsKey(order) ? ok("成功", new JSONObject().put("tradeStatus", orders.get(order))) : fail("订单不存在");
            }
            case "fu kjFu/makeOrder":
                return empty(f.get("data")) ? fail("参数错误") : ok("成功", new JSONObject().put("mimiid", f.get("paid"))
                        .put("appid", f.get("pack_name")).put("token_id", md5(f.get("data") + f.get("paid"))));
            default:
                return fail("未知接口 " + route);
        }
    }

    private Account create(String username, String password, String phone) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.username = username;
        account.password = password;
        account.phone = phone;
        accounts.put(username, account);
        return account;
    }

    private JSONObject login(Account account) throws JSONException {
        account.token = md5(account.uid + System.nanoTime());
        int opt = account.auth ? 0 : 1;
        return ok(opt == 1 ? "根据国家规定，请先完成实名认证" : "登录成功", new JSONObject()
                .put("uid", account.uid).put("username", account.username).put("sdk_token", account.token)
                .put("code", md5(key + account.token)).put("opt", opt));
    }

    private JSONObject sendCode(String phone) throws JSONException {
        codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return ok("验证码已发送", new JSONObject());
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private boolean signOk(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("ct") && !e.getKey().equals("ac")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(key + sb).equalsIgnoreCase(f.get("sign"));
    }

    private static String image(String code) {
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(Color.DARK_GRAY);
        g.drawString(code, 20, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("state", Constant.SUCCESS).put("msg", msg).put("data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("state", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new TreeMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
