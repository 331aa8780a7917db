// Stand-in for the app's backend server: a small in-memory HTTP server for tests and local runs.
package backend;

import cn.midetor.util.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qizhanw.ndk.NativeUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import org.json.JSONObject;

public class Backend {

    public static class User {
        public int id;
        public String account; // the WeChat account a code names, or the dev token when dev is true
        public boolean dev;
        public String token, nickname, avatar, createDate;
        public long gold, energy;
        public int version; // account version, raised on every gold/energy change
        public boolean joinedQQGroup;
        public JsonObject device, location;
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public final List<String> sids = new ArrayList<>();
        public int questionIndex; // index of the next question in the bank
    }

    // Settings a run may change.
    public JsonObject channel = obj("ysdkState", 0, "isMarket", 0, "needPermission", 0); // null: the config has none
    public JsonObject ad = obj("appId", "5001121", "appName", "alpha", "reward", "reward_unit", "feed", "feed_unit",
            "interstitial", "interstitial_unit", "banner", "banner_unit", "splash", "splash_unit");
    public String joinQQGroup = "qq_group_key";
    public JsonObject version; // null: no update offered; else {ver, url, isForce}
    public String versionMessage;
    public int anti, showInterstitial;
    public String userScoreMessage;
    public int goldPerYuan = 1000;
    public List<JsonObject> configs = new ArrayList<>(List.of(
            obj("id", 1, "name", "0.3元", "amount", new BigDecimal("0.3"), "frequency", 1, "sequence", 1),
            obj("id", 2, "name", "1元", "amount", 1, "frequency", 1, "sequence", 2),
            obj("id", 3, "name", "5元", "amount", 5, "frequency", 1, "sequence", 3)));

    // State.
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, List<String>> events = new HashMap<>();
    private final Set<String> rewarded = new HashSet<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private int nextUserId = 10001, nextWithdrawalId = 1;

    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKnextFUTXtPvX/LmoAcglJXlU8G4khvwLGxIxbmWgQtIvxSuFqrZ0yCTa+i7IH/cxhHPnjzK0uvtx02aX0nPY4tgHlpGV1CHwIxkRwWTffEX7yuF3ayMQsi6jkwlLyIb8CTKOJmSjEC2sMOlFTElpe9fzxrQH6+Qm+Bzmay5x4fAgMBAAECgYALpfkgNZWylP87miyYCFxvZQ4aAzDVIsSl6q2rTlRx4N57SvjVTtegiXbmSlfJekjcK1Z/WL1pTT1TRX3qVRyFXLd/0fPsFkq2vZP1ZY5UUBKYQyMXe/7SvlXCtRyFQBiBt199z4/Uttih2UVTeNK7D+8qynzWgnt5yEsHzR/KcQJBAN0FOu9LbvNee2LOZdSC65ugULe2VPRaHA1KaKgicUs+3GdJvBJK7tDNpCqdbKvrLoNZbnCtZXNQJMp9BUGNmKUCQQDEwSqRvoxQ3wA9dd4o+NrOAg0wLbbQR1cmdQgUvOWxTJZAFRW/kS/Qc2PSzt//tRoCFMmrTPmoth81Rx8ge5xzAkEAkil/S/iKqw70ceckmGDsBsMCHjvJ+r4Mhw2KIIaGfchYYUX1xfMf853KzxPEZfzliZ9+1a0Vxihd7Dq5WxyUsQJANE6iUZLV3N4cQzqlsEDQcroq5WcR1fdRXQD6AAFkEymoPCse2AnyKzmyDSZAeMuduXXrU2YobUjVrSVWSh1yrwJAMO3UcixOpxyRRTCFsvv+p2UnLj2j+h5gKXiZXTnXIYMp/lmjHb4VMibo6H6zS37JczzQyhtaMjU+VdGmlQ44Zw==";
    private static final Set<String> OPEN = Set.of("login/login/config", "login/login/login", "login/login/dev",
            "cms/column/get", "cms/article/get");
    private static final Set<String> RSA = Set.of("ad/reward/sid", "ad/log/showEcpm", "ad/log/log");
    private static final Set<String> PATHS = Set.of("question/question/get", "question/question/answer",
            "ad/reward/preCheck", "ad/reward/sid", "ad/reward/event", "ad/reward/click", "ad/reward/skip",
            "ad/reward/ecpm", "ad/anti/plugin", "ad/log/showEcpm", "ad/log/log", "user/log/log",
            "user/account/get", "user/account/trans", "user/account/transLog", "user/user/close",
            "user/user/joinQQGroup");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonArray questions = JsonParser.parseString(resource("questions.json")).getAsJsonArray();
    private final JsonObject texts = JsonParser.parseString(resource("texts.json")).getAsJsonObject();
    private final byte[] avatar = bytes("avatar.png");
    private HttpServer server;
    private ExecutorService pool;

    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/app/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Decoded bodies received at a path such as "user/account/get", in order. */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path.replaceAll("^/+", ""), List.of()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] out;
            if (path.equals("/avatar.png")) {
                out = avatar;
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = reply(path, ex.getRequestHeaders(), body).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized String reply(String path, Headers headers, String body) {
        String key = path.startsWith("/app/") ? path.substring(5) : path.substring(1);
        boolean rsa = RSA.contains(key);
        String text = body.isBlank() ? "{}" : body;
        Fail bad = null;
        if (rsa) {
            try {
                text = new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(body.trim()), 128), StandardCharsets.UTF_8);
            } catch (Exception e) {
                bad = new Fail(400, "解密失败");
            }
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            req = obj("raw", text);
            if (bad == null) bad = new Fail(400, "请求格式错误");
        }
        received.computeIfAbsent(key, k -> new ArrayList<>()).add(req);
        JsonObject res;
        try {
            if (!OPEN.contains(key) && !PATHS.contains(key)) throw new Fail(404, "接口不存在");
            if (bad != null) throw bad;
            User u = OPEN.contains(key) ? null : auth(headers);
            if (rsa || req.has("sign")) checkSign(text);
            res = obj("code", 0, "message", "", "data", route(key, u, req));
        } catch (Fail f) {
            res = obj("code", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            res = obj("code", 500, "message", "服务器错误: " + e);
        }
        return key.equals("ad/reward/sid") ? encrypt(res.toString()) : res.toString();
    }

    private User auth(Headers h) {
        try {
            User u = users.get(Integer.parseInt(h.getFirst("uid")));
            if (u != null && u.token.equals(h.getFirst("token"))) return u;
        } catch (RuntimeException ignored) {
        }
        throw new Fail(401, "请先登录");
    }

    private static void checkSign(String text) {
        boolean ok;
        try {
            JSONObject o = new JSONObject(text);
            Object sign = o.remove("sign");
            ok = sign != null && NativeUtil.getEncrypt(null, JsonUtil.jsonObjConverSortStr(o.toString())).equals(sign.toString());
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) throw new Fail(403, "签名错误");
    }

    private JsonObject route(String key, User u, JsonObject req) {
        switch (key) {
            case "login/login/config": {
                JsonObject d = obj("ad", ad.deepCopy(), "joinQQGroup", joinQQGroup);
                if (channel != null) d.add("channel", channel.deepCopy());
                if (version != null) {
                    d.add("version", version.deepCopy());
                    d.addProperty("message", versionMessage);
                }
                return d;
            }
            case "login/login/login": return login(str(req, "code"), false, req);
            case "login/login/dev": return login(str(req, "token"), true, req);
            case "question/question/get": return obj("account", account(u), "question", question(u.questionIndex));
            case "question/question/answer": {
                Integer id = num(req, "questionId");
                for (JsonElement q : questions) {
                    if (id != null && q.getAsJsonObject().get("id").getAsInt() == id) {
                        u.questionIndex++;
                        return obj("result", q.getAsJsonObject().get("answer").getAsString().equals(str(req, "optionKey")));
                    }
                }
                throw new Fail(1, "题目不存在");
            }
            case "ad/reward/preCheck": return obj("anti", anti);
            case "ad/reward/sid": {
                if (!String.valueOf(u.id).equals(str(req, "userId"))) throw new Fail(1, "用户不匹配");
                String sid = UUID.randomUUID().toString().replace("-", "");
                u.sids.add(sid);
                events.put(sid, new ArrayList<>());
                return obj("sid", sid);
            }
            case "ad/reward/event":
            case "ad/reward/click":
            case "ad/reward/skip": {
                String flg = key.equals("ad/reward/event") ? str(req, "flg") : key.substring(10);
                if (flg == null || flg.isEmpty()) throw new Fail(1, "缺少flg");
                events.get(sid(u, req)).add(flg);
                return new JsonObject();
            }
            case "ad/reward/ecpm": return ecpm(u, req);
            case "user/account/get": {
                BigDecimal balance = BigDecimal.valueOf(u.gold).divide(BigDecimal.valueOf(goldPerYuan), 6, RoundingMode.DOWN);
                JsonArray list = new JsonArray();
                configs.forEach(c -> list.add(c.deepCopy()));
                return obj("account", account(u), "balance", new BigDecimal(balance.stripTrailingZeros().toPlainString()), "configs", list);
            }
            case "user/account/trans": return trans(u, num(req, "configId"));
            case "user/account/transLog": {
                int no = Math.max(0, Optional.ofNullable(num(req, "pageNo")).orElse(0));
                int size = Optional.ofNullable(num(req, "pageSize")).filter(s -> s > 0).orElse(10);
                List<JsonObject> all = new ArrayList<>(u.withdrawals);
                Collections.reverse(all);
                JsonArray content = new JsonArray();
                for (long i = (long) no * size; i < Math.min((long) (no + 1) * size, all.size()); i++) content.add(all.get((int) i).deepCopy());
                return obj("page", obj("content", content, "totalElements", all.size(), "number", no, "size", size));
            }
            case "user/user/close": users.remove(u.id); return new JsonObject();
            case "user/user/joinQQGroup": u.joinedQQGroup = true; return new JsonObject();
            case "cms/column/get": return obj("column", text("columns", num(req, "id")));
            case "cms/article/get": return obj("article", text("articles", num(req, "id")));
            default: return new JsonObject(); // ad/anti/plugin, ad/log/showEcpm, ad/log/log, user/log/log: only kept
        }
    }

    private JsonObject login(String code, boolean dev, JsonObject req) {
        if (code == null || code.isEmpty()) throw new Fail(1, dev ? "缺少token" : "缺少code");
        // a WeChat code is "<account>.<nonce>": the user is the account's, as the real server exchanges it
        String account = dev ? code : code.split("\\.", 2)[0];
        User u = users.values().stream().filter(x -> x.dev == dev && account.equals(x.account)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.account = account;
            u.dev = dev;
            u.nickname = "用户" + u.id;
            u.avatar = "http://127.0.0.1:" + port() + "/avatar.png";
            u.createDate = LocalDateTime.now().format(DATE);
            users.put(u.id, u);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        if (req.get("deviceVo") instanceof JsonObject) u.device = req.getAsJsonObject("deviceVo").deepCopy();
        if (req.get("locationVo") instanceof JsonObject) u.location = req.getAsJsonObject("locationVo").deepCopy();
        return obj("user", obj("id", u.id, "nickname", u.nickname, "sex", "0", "avatar", u.avatar, "privilege", "",
                "token", u.token, "createDate", u.createDate));
    }

    private JsonObject ecpm(User u, JsonObject req) {
        String sid = sid(u, req);
        if (rewarded.contains(sid)) throw new Fail(1, "奖励已发放");
        long amount = 0;
        if (Integer.valueOf(1).equals(num(req, "isVerify")) && events.get(sid).contains("verify")) {
            BigDecimal ecpm;
            try {
                ecpm = new BigDecimal(str(req, "preEcpm"));
            } catch (RuntimeException e) {
                throw new Fail(1, "preEcpm无效");
            }
            amount = Math.max(1, ecpm.divide(BigDecimal.TEN).setScale(0, RoundingMode.FLOOR).longValue());
        }
        rewarded.add(sid);
        Integer channelId = num(req, "channelId");
        if (Integer.valueOf(1).equals(channelId)) u.energy += amount; else u.gold += amount;
        if (amount > 0) u.version++;
        JsonObject reward = obj("channelId", channelId, "rewardAmount", amount, "createDate", LocalDateTime.now().format(DATE),
                "showInterstitial", showInterstitial);
        if (userScoreMessage != null) reward.add("userScore", obj("userId", u.id, "score", amount, "message", userScoreMessage));
        return obj("reward", reward);
    }

    private JsonObject trans(User u, Integer configId) {
        JsonObject c = configs.stream().filter(x -> configId != null && x.get("id").getAsInt() == configId).findFirst()
                .orElseThrow(() -> new Fail(1, "提现档位不存在"));
        if (!u.joinedQQGroup) throw new Fail(5055, "提示:请先加入QQ群领取提现资格");
        BigDecimal amount = c.get("amount").getAsBigDecimal();
        long cost = amount.multiply(BigDecimal.valueOf(goldPerYuan)).setScale(0, RoundingMode.CEILING).longValueExact();
        if (cost > u.gold) throw new Fail(1, "余额不足");
        u.gold -= cost;
        u.version++;
        int id = nextWithdrawalId++;
        LocalDateTime now = LocalDateTime.now();
        u.withdrawals.add(obj("id", id, "userId", u.id, "amount", amount, "state", 1, "stateText", "提现成功",
                "createDate", now.format(DATE), "tradeNo", "T" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id)));
        return new JsonObject();
    }

    private String sid(User u, JsonObject req) {
        String sid = str(req, "sid");
        if (sid == null || !u.sids.contains(sid)) throw new Fail(1, "sid无效");
        return sid;
    }

    private static JsonObject account(User u) {
        return obj("id", String.valueOf(u.id), "userId", u.id, "gold", u.gold, "energy", u.energy, "version", u.version);
    }

    private JsonObject question(int index) {
        JsonObject q = questions.get(index % questions.size()).getAsJsonObject();
        int id = q.get("id").getAsInt();
        JsonArray options = new JsonArray();
        JsonArray values = q.getAsJsonArray("options");
        for (int i = 0; i < values.size(); i++) {
            options.add(obj("id", id * 10 + i + 1, "questionId", id, "optionKey", String.valueOf((char) ('A' + i)),
                    "optionValue", values.get(i).getAsString()));
        }
        return obj("id", id, "title", q.get("title").getAsString(), "options", options);
    }

    private JsonObject text(String kind, Integer id) {
        JsonObject t = id == null ? null : texts.getAsJsonObject(kind).getAsJsonObject(String.valueOf(id));
        if (t == null) throw new Fail(1, "内容不存在");
        return obj("id", id, "name", t.get("name").getAsString(), "body", t.get("body").getAsString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Integer num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? null : new BigDecimal(s).intValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v == null) o.add(k, JsonNull.INSTANCE);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), 117));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rsa(int mode, byte[] in, int block) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) out.writeBytes(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }

    private static byte[] bytes(String name) {
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource backend/" + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String resource(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
