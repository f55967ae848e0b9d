// Stand-in for the SDK's game server: HTTP on 127.0.0.1 (JDK HttpServer) answering the SDK's calls
// with JSON {"code", "message", "data"}; accounts, orders and recorded events are kept in memory.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {
    // Result codes, as the SDK's FyJPResultCode names them.
    static final int OK = 1, USER_NOT_EXIST = -2202, TOKEN_ILLEGAL = -2208, USER_DISABLED = -2215,
            EMAIL_EXIST = -2302, AUTH_CODE_ERROR = -2501, AUTH_BASE_PARAMS_EMPTY = -2503,
            ORDER_NOT_EXIST = -2702, ORDER_CHARGED = -2712, ORDER_GOODSID_UNMATCH = -2713;
    static final String CLIENT_KEY = "C:TX5xMeiWjuGIf2Th20C2:$";
    static final String CHAT_KEY = "C:CHAT_ENCRYPT_KEY_PLACEHOLDER:$";

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private String notice;
    private int fcmReceivedWait;
    private int nextUserId = 100001;
    private int nextOrderId = 1;

    /** Accounts by userid; each holds the reply fields (userid, token, email, ...). */
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>();
    private final Map<String, String> lineUsers = new HashMap<>();
    private final Set<String> disabledDevices = new HashSet<>();
    /** Migration code to userid. */
    private final Map<String, String> migrationCodes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final List<Map<String, String>> chats = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> fcmReceipts = new ArrayList<>();
    private final Map<String, String> fcmTokens = new LinkedHashMap<>();
    private Map<String, String> lastInit;
    private boolean initWithoutData;
    private Map<String, String> lastOrder;

    /** Starts serving on 127.0.0.1 at port (0 = any free port). */
    public SdkServer(int port) throws IOException {
        notice = System.getProperty("sdkserver.notice");
        fcmReceivedWait = Integer.getInteger("sdkserver.fcmreceived_wait", 3);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    //-- Settings and admin calls ------------------------------------------------

    /** A notice for the init reply as "state|title|body", or null for none. */
    public synchronized void setNotice(String notice) {
        this.notice = notice;
    }

    /** Later init replies succeed with no data object. */
    public synchronized void initWithoutData() {
        initWithoutData = true;
    }

    public synchronized void setFcmReceivedWait(int seconds) {
        this.fcmReceivedWait = seconds;
    }

    /** Refuses later quick logins from this device. */
    public synchronized void disableDevice(String puid) {
        disabledDevices.add(puid);
    }

    //-- What the server recorded --------------------------------------------------

    public synchronized Map<String, String> lastInitParams() {
        return copy(lastInit);
    }

    public synchronized Map<String, String> account(String userid) {
        return copy(accounts.get(userid));
    }

    public synchronized Map<String, String> accountOfDevice(String puid) {
        return account(deviceUsers.get(puid));
    }

    /** The parameters the last order was made with, plus "oid" and "status" ("open" or "paid"). */
    public synchronized Map<String, String> lastOrder() {
        return copy(lastOrder);
    }

    /** Decoded tj/sdk/v2/client events, oldest first. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    /** Decoded tj/sdk/v2/chat events (with their "sign" field), oldest first. */
    public synchronized List<Map<String, String>> chats() {
        return new ArrayList<>(chats);
    }

    /** Feedback parameters; the page of entry i is feedback/page?id=(i+1). */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Push tokens by device puid. */
    public synchronized Map<String, String> fcmTokens() {
        return new HashMap<>(fcmTokens);
    }

    /** fcmreceived parameters (message_id, fcm_message_id, ...), oldest first. */
    public synchronized List<Map<String, String>> fcmReceipts() {
        return new ArrayList<>(fcmReceipts);
    }

    private static Map<String, String> copy(Map<String, String> m) {
        return m == null ? null : new HashMap<>(m);
    }

    //-- HTTP ------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            p.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.equals("feedback/page")) {
                type = "text/html; charset=utf-8";
                body = feedbackPage(p.get("id"));
            } else if (path.equals("agreement")) {
                type = "text/html; charset=utf-8";
                body = "<html><body><h1>Terms of service</h1></body></html>";
            } else {
                body = dispatch(path, p);
            }
            if (body == null) {
                status = 404;
                body = "not found";
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":-1003,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply text of an endpoint, or null for an unknown path. */
    synchronized String dispatch(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "client/sdk/v2/init": return init(p);
            case "user/sdk/v2/quick_login": return quickLogin(p.get("puid"));
            case "user/sdk/v2/auth_login": return authLogin(p.get("auth"));
            case "user/sdk/v2/migration_code": return migrationCode(p.get("userid"), p.get("token"));
            case "user/sdk/v2/migration_check":
                return codeAccount(p.get("migration_code")) == null
                        ? reply(AUTH_CODE_ERROR, "migration code is invalid", null) : reply(OK, "ok", null);
            case "user/sdk/v2/migration_confirm":
                return migrationConfirm(p.get("migration_code"), p.get("puid"));
            case "user/sdk/v2/remove_account": return removeAccount(p.get("userid"), p.get("token"));
            case "user/sdk/v2/additional_email": return additionalEmail(p.get("userid"), p.get("email"));
            case "pay/sdk/v2/order": return order(p);
            case "pay/sdk/v2/notify": return notifyPurchase(p.get("receipt_data"));
            case "client/sdk/v2/fcmtoken":
                fcmTokens.put(p.get("puid"), p.get("token"));
                return reply(OK, "ok", null);
            case "client/sdk/v2/fcmreceived":
                fcmReceipts.add(p);
                return reply(OK, "ok", null);
            case "client/sdk/v2/feedback":
                feedbacks.add(p);
                String url = baseUrl() + "feedback/page?id=" + feedbacks.size();
                return reply(OK, "ok", new JSONObject().put("url", url));
            case "tj/sdk/v2/client":
                events.add(decodeTransdata(p.get("transdata"), CLIENT_KEY));
                return reply(OK, "ok", null);
            case "tj/sdk/v2/chat":
                chats.add(decodeTransdata(p.get("transdata"), CHAT_KEY));
                return reply(OK, "ok", null);
            default: return null;
        }
    }

    private String init(Map<String, String> p) throws JSONException {
        lastInit = p;
        JSONObject data = new JSONObject()
                .put("api_domain", baseUrl())
                .put("tj_domain", baseUrl())
                .put("agreement", new JSONObject().put("state", "1").put("url", baseUrl() + "agreement"))
                .put("phonecode", new JSONArray()
                        .put(new JSONObject().put("code", "81").put("name", "Japan"))
                        .put(new JSONObject().put("code", "886").put("name", "Taiwan")))
                .put("fcmreceived_wait", fcmReceivedWait);
        if (notice != null) {
            String[] n = notice.split("\\|", 3);
            data.put("notice", new JSONObject().put("state", n[0])
                    .put("title", n.length > 1 ? n[1] : "").put("body", n.length > 2 ? n[2] : ""));
        }
        return reply(OK, "ok", initWithoutData ? null : data);
    }

    private String quickLogin(String puid) throws JSONException {
        if (disabledDevices.contains(puid)) {
            return reply(USER_DISABLED, "this device has been disabled", null);
        }
        return login(deviceUsers, puid, "guest");
    }

    private String authLogin(String auth) throws JSONException {
        String lineUserId = parseForm(auth).get("userId");
        if (lineUserId == null || lineUserId.isEmpty()) {
            return reply(AUTH_BASE_PARAMS_EMPTY, "auth carries no userId", null);
        }
        return login(lineUsers, lineUserId, "line");
    }

    /** Logs into the account linked under key (made on first use) with a fresh token. */
    private String login(Map<String, String> links, String key, String utype) throws JSONException {
        Map<String, String> a = accounts.get(links.get(key));
        boolean isNew = a == null;
        if (isNew) {
            String userid = String.valueOf(nextUserId++);
            a = new LinkedHashMap<>();
            a.put("userid", userid);
            a.put("email", "");
            a.put("email_status", "0");
            a.put("nickname", utype + userid);
            a.put("utype", utype);
            a.put("auto_login", "1");
            a.put("unionid", userid);
            a.put("phone_code", "81");
            accounts.put(userid, a);
            links.put(key, userid);
        }
        return accountReply(a, isNew);
    }

    private String accountReply(Map<String, String> a, boolean isNew) throws JSONException {
        a.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject(a);
        data.put("unionid", Integer.parseInt(a.get("unionid")));
        data.put("is_new", isNew ? "1" : "0");
        return reply(OK, "ok", data);
    }

    private boolean validToken(String userid, String token) {
        Map<String, String> a = accounts.get(userid);
        return a != null && token != null && !token.isEmpty() && token.equals(a.get("token"));
    }

    private String migrationCode(String userid, String token) throws JSONException {
        if (!validToken(userid, token)) {
            return reply(TOKEN_ILLEGAL, "token is invalid", null);
        }
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (migrationCodes.containsKey(code));
        String expires = String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        migrationCodes.put(code, userid);
        return reply(OK, "ok", new JSONObject().put("userid", userid)
                .put("migration_code", code).put("expires", expires));
    }

    /** The account of a migration code, or null. */
    private Map<String, String> codeAccount(String code) {
        return code == null ? null : accounts.get(migrationCodes.get(code));
    }

    private String migrationConfirm(String code, String puid) throws JSONException {
        Map<String, String> a = codeAccount(code);
        if (a == null) {
            return reply(AUTH_CODE_ERROR, "migration code is invalid", null);
        }
        migrationCodes.remove(code);
        deviceUsers.values().removeIf(a.get("userid")::equals);
        deviceUsers.put(puid, a.get("userid"));
        return accountReply(a, false);
    }

    private String removeAccount(String userid, String token) throws JSONException {
        if (!validToken(userid, token)) {
            return reply(TOKEN_ILLEGAL, "token is invalid", null);
        }
        accounts.remove(userid);
        deviceUsers.values().removeIf(userid::equals);
        lineUsers.values().removeIf(userid::equals);
        migrationCodes.values().removeIf(userid::equals);
        return reply(OK, "ok", null);
    }

    private String additionalEmail(String userid, String email) throws JSONException {
        Map<String, String> a = accounts.get(userid);
        if (a == null) {
            return reply(USER_NOT_EXIST, "user does not exist", null);
        }
        for (Map<String, String> other : accounts.values()) {
            if (other != a && other.get("email").equalsIgnoreCase(email)) {
                return reply(EMAIL_EXIST, "email already bound by another user", null);
            }
        }
        a.put("email", email);
        a.put("email_status", "1");
        return reply(OK, "ok", null);
    }

    private String order(Map<String, String> p) throws JSONException {
        if (!accounts.containsKey(p.get("userid"))) {
            return reply(USER_NOT_EXIST, "user does not exist", null);
        }
        String oid = String.valueOf(System.currentTimeMillis() / 1000) + (nextOrderId++);
        p.put("oid", oid);
        p.put("status", "open");
        orders.put(oid, p);
        lastOrder = p;
        return reply(OK, "ok", new JSONObject().put("oid", oid).put("goods_id", p.get("goods_id")));
    }

    /** Accepts a receipt once for the open order its developerPayload names, if the goods match. */
    private String notifyPurchase(String receiptData) throws JSONException {
        JSONObject purchase = parseJson(parseJson(receiptData).optString("purchaseData"));
        Map<String, String> o = orders.get(purchase.optString("developerPayload"));
        if (o == null) {
            return reply(ORDER_NOT_EXIST, "order does not exist", null);
        }
        if (o.get("status").equals("paid")) {
            return reply(ORDER_CHARGED, "order is already paid", null);
        }
        if (!purchase.optString("productId").equals(o.get("goods_id"))) {
            return reply(ORDER_GOODSID_UNMATCH, "purchased goods do not match the order", null);
        }
        o.put("status", "paid");
        o.put("purchase_token", purchase.optString("purchaseToken"));
        return reply(OK, "ok", null);
    }

    /** A tiny page showing the message of feedback number id, or null when there is none. */
    private synchronized String feedbackPage(String id) {
        int i = id != null && id.matches("\\d{1,9}") ? Integer.parseInt(id) - 1 : -1;
        if (i < 0 || i >= feedbacks.size()) {
            return null;
        }
        String msg = String.valueOf(feedbacks.get(i).get("playerid"));
        msg = msg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html><body><h1>Feedback " + (i + 1) + "</h1><p>" + msg + "</p></body></html>";
    }

    //-- Encodings -----------------------------------------------------------------

    private static String reply(int code, String message, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("message", message);
        return (data == null ? o : o.put("data", data)).toString();
    }

    private static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** "k=v&k=v" with URL-encoded values to a map, in order. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Reverses the SDK's transdata: "_a", "_b", "_c" to '/', '+', '=', Base64, minus the key bytes. */
    static Map<String, String> decodeTransdata(String transdata, String key) {
        String b64 = transdata.replace("_a", "/").replace("_b", "+").replace("_c", "=");
        byte[] data = Base64.getDecoder().decode(b64);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] - k[i % k.length]);
        }
        return parseForm(new String(data, StandardCharsets.UTF_8));
    }
}
