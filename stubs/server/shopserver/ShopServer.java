package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the shop's API server that com.android.laidianyi.api.ApiClient talks to (the
 * maker's backend, which can't be had). It serves each ApiClient method at the path of the same
 * name, reads form-encoded POST (or query) parameters and answers
 * {"Code": "000" | refusal code, "Message": text, "Result": {...}} with the keys the app's
 * response classes and screens read. Its data is the seed file stubs/server/seed.json, loaded at
 * start and changed in memory by the requests. "{base}" in the data stands for this server's own
 * address, so picture URLs point here: img/NAME answers a plain placeholder PNG, upload/NAME an
 * uploaded image.
 * <p>
 * Start: tests call {@link #start(int)} / {@link #stop()}; standalone
 * {@code java -cp <test class path> shopserver.ShopServer [port] [seed file]} (port 18090, the
 * app's api_base_url). To add an endpoint: write one method taking the parameters and returning
 * the reply, and register it in ENDPOINTS (through signedIn when it is for a signed-in customer).
 */
public class ShopServer {

    // ====== Reply codes ======
    static final String OK = "000", STOCK_SHORT = "001", OFF_SALE = "002", PRICE_CHANGED = "003", REFUSED = "004";

    /** One endpoint: the request's parameters in, the whole reply out. */
    public interface Endpoint {
        JSONObject call(Map<String, String> p) throws Exception;
    }

    /** Endpoints by method name, the path after the base URL. */
    public static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    /** An endpoint for a signed-in customer: also given the customer's row. */
    interface CustomerEndpoint {
        JSONObject call(Map<String, String> p, JSONObject customer) throws Exception;
    }

    /** Refuses the request unless customerId names a customer, else hands the customer on. */
    static Endpoint signedIn(CustomerEndpoint endpoint) {
        return p -> {
            JSONObject c = customer(p);
            return c == null ? fail(REFUSED, "请先登录") : endpoint.call(p, c);
        };
    }

    static {
        ENDPOINTS.put("login", ShopServer::login);
        ENDPOINTS.put("getCustomerInfo", signedIn(ShopServer::getCustomerInfo));
        ENDPOINTS.put("getCustomerMine", signedIn(ShopServer::getCustomerMine));
        ENDPOINTS.put("updateCustomer", signedIn(ShopServer::updateCustomer));
        ENDPOINTS.put("uploadImage", ShopServer::uploadImage);
        ENDPOINTS.put("getSubbranchList", ShopServer::getSubbranchList);
        ENDPOINTS.put("getRecommendStores", ShopServer::getRecommendStores);
        ENDPOINTS.put("getHomeHead", ShopServer::getHomeHead);
        ENDPOINTS.put("getGuiderDynamics", signedIn(ShopServer::getGuiderDynamics));
        ENDPOINTS.put("getDynamicImages", ShopServer::getDynamicImages);
        ENDPOINTS.put("getSubbranchSaleActivities", ShopServer::getSubbranchSaleActivities);
        ENDPOINTS.put("getTmallShopInfo", ShopServer::getTmallShopInfo);
        ENDPOINTS.put("getGoodsTypes", p -> getGoodsTypes(p, true));
        ENDPOINTS.put("getBrandGoodsTypes", p -> getGoodsTypes(p, false));
        ENDPOINTS.put("getGoods", ShopServer::getGoods);
        ENDPOINTS.put("getFavorList", signedIn(ShopServer::getFavorList));
        ENDPOINTS.put("searchGoods", ShopServer::getGoods);
        ENDPOINTS.put("getGoodsDetail", ShopServer::getGoodsDetail);
        ENDPOINTS.put("getCouponList", signedIn(ShopServer::getCouponList));
        ENDPOINTS.put("receiveCoupon", signedIn(ShopServer::receiveCoupon));
        ENDPOINTS.put("getVouchers", ShopServer::getVouchers);
        ENDPOINTS.put("getMyIncome", ShopServer::getMyIncome);
        ENDPOINTS.put("getIncomeRecords", ShopServer::getIncomeRecords);
        ENDPOINTS.put("getSysMessages", ShopServer::getSysMessages);
        ENDPOINTS.put("clearSysMessages", ShopServer::clearSysMessages);
        ENDPOINTS.put("readSysMessage", ShopServer::readSysMessage);
        ENDPOINTS.put("getIntegralDetails", ShopServer::getIntegralDetails);
        ENDPOINTS.put("getShoppingCart", signedIn(ShopServer::getShoppingCart));
        ENDPOINTS.put("modifyCartItemNum", ShopServer::modifyCartItemNum);
        ENDPOINTS.put("deleteCartItems", ShopServer::deleteCartItems);
        ENDPOINTS.put("submitCartItems", ShopServer::submitCartItems);
        ENDPOINTS.put("createOrder", signedIn(ShopServer::createOrder));
        ENDPOINTS.put("getOrderList", ShopServer::getOrderList);
        ENDPOINTS.put("getOrderDetail", ShopServer::getOrderDetail);
        ENDPOINTS.put("getExpressList", ShopServer::getExpressList);
        ENDPOINTS.put("cancelOrder", ShopServer::cancelOrder);
        ENDPOINTS.put("getRefundReasons", ShopServer::getRefundReasons);
        ENDPOINTS.put("applyRefund", ShopServer::applyRefund);
        ENDPOINTS.put("getRefundAccount", ShopServer::getRefundAccount);
        ENDPOINTS.put("saveRefundAccount", ShopServer::saveRefundAccount);
        ENDPOINTS.put("getRefundOrderList", ShopServer::getRefundOrderList);
        ENDPOINTS.put("payOrder", ShopServer::payOrder);
    }

    /** Seed file, relative to the project directory (the working directory of tests). */
    static final String SEED = "stubs/server/seed.json";

    /** Order status texts by orderStatus. */
    static final String[] STATUS = {"", "待付款", "已取消", "待发货", "已退款", "已发货", "交易成功"};

    /** The data: the seed's tables, changed by the requests. */
    static JSONObject db;
    /** Uploaded images by path ("upload/NAME"). */
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static HttpServer server;

    // ====== Start and stop ======

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        start(port, args.length > 1 ? args[1] : SEED);
        System.out.println("Shop server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on the port with fresh seed data (stopping a running one first). */
    public static void start(int port) throws Exception {
        start(port, SEED);
    }

    public static synchronized void start(int port, String seedFile) throws Exception {
        stop();
        db = new JSONObject(new String(Files.readAllBytes(new File(seedFile).toPath()), StandardCharsets.UTF_8));
        for (JSONObject o : all("orders")) {
            fill(o, one("customers", "customerId", o.opt("customerId")));
        }
        uploads.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The default executor runs one request at a time, so the data needs no locking.
        server.createContext("/", ShopServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = "application/json;charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("img/")) {
                body = placeholder(path);
                type = "image/png";
            } else if (path.equals("shopIntroduce") || path.startsWith("shop/")) {
                body = introduce(path.equals("shopIntroduce") ? str(params(ex), "tmallShopId") : path.substring(5)).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else if (uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/jpeg";
            } else {
                Endpoint endpoint = ENDPOINTS.get(path);
                JSONObject reply = endpoint == null ? fail(REFUSED, "no such method: " + path) : endpoint.call(params(ex));
                status = endpoint == null ? 404 : 200;
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                body = reply.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"Code\":\"999\",\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query and form-encoded body parameters together. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** A plain one-colour 64x64 PNG, its colour taken from the name. */
    static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ====== Shared helpers ======

    static JSONObject reply(String code, String message, Object result) throws JSONException {
        JSONObject r = new JSONObject().put("Code", code).put("Message", message);
        return result == null ? r : r.put("Result", result);
    }

    static JSONObject ok(Object result) throws JSONException {
        return reply(OK, "成功", result);
    }

    static JSONObject fail(String code, String message) throws JSONException {
        return reply(code, message, null);
    }

    static List<JSONObject> all(String table) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = db.getJSONArray(table);
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    /** Rows whose key has the value, compared as text ("1001" matches 1001). */
    static List<JSONObject> where(String table, String key, Object value) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all(table)) {
            if (same(o.opt(key), value)) {
                l.add(o);
            }
        }
        return l;
    }

    static JSONObject one(String table, String key, Object value) throws JSONException {
        List<JSONObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The rows of the list that pass. */
    static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> keep) {
        l.removeIf(keep.negate());
        return l;
    }

    static void removeIf(String table, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> l = all(table);
        l.removeIf(test);
        db.put(table, new JSONArray(l));
    }

    static void insert(String table, JSONObject row) throws JSONException {
        db.getJSONArray(table).put(row);
    }

    /** One more than the largest id of the column. */
    static int nextId(String table, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : all(table)) {
            max = Math.max(max, o.optInt(key));
        }
        return max + 1;
    }

    /** Ids compare as numbers when they are ones ("011" is 11), else as text. */
    static boolean same(Object a, Object b) {
        String x = String.valueOf(a).trim(), y = String.valueOf(b).trim();
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return x.equals(y);
        }
    }

    static boolean has(JSONArray a, Object value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (same(a.opt(i), value)) {
                return true;
            }
        }
        return false;
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Sorts by the (date) text of the key, latest first. */
    static void newestFirst(List<JSONObject> l, String key) {
        l.sort(Comparator.comparing((JSONObject o) -> o.optString(key)).reversed());
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    /** Copies the keys from one object to another. */
    static JSONObject pick(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) {
            to.put(k, from.opt(k));
        }
        return to;
    }

    /** The page pageIndex (from 1) of pageSize items (20 when not sent). */
    static JSONArray slice(Map<String, String> p, List<JSONObject> items) {
        int size = Math.max(1, num(p, "pageSize", 20)), index = Math.max(1, num(p, "pageIndex", 1));
        JSONArray a = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            a.put(items.get(i));
        }
        return a;
    }

    /** {"total": all items, key: the requested page}. */
    static JSONObject page(Map<String, String> p, String key, List<JSONObject> items) throws JSONException {
        return new JSONObject().put("total", items.size()).put(key, slice(p, items));
    }

    /** Ids sent as a comma list, e.g. "011,12"; empty parts are skipped. */
    static List<String> ids(String list) {
        List<String> l = new ArrayList<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    static JSONObject customer(Map<String, String> p) throws JSONException {
        return one("customers", "customerId", str(p, "customerId"));
    }

    /** The row of the table whose key is the parameter of that name, if it is the customer's. */
    static JSONObject mine(String table, String key, Map<String, String> p) throws JSONException {
        for (JSONObject o : where(table, key, str(p, key))) {
            if (same(o.opt("customerId"), str(p, "customerId"))) {
                return o;
            }
        }
        return null;
    }

    /** The customer's guide. */
    static JSONObject guide(JSONObject customer) throws JSONException {
        return one("guides", "guiderId", customer.opt("guiderId"));
    }

    static JSONObject goods(Object localItemId) throws JSONException {
        return one("goods", "localItemId", localItemId);
    }

    /** The business's goods on sale. */
    static List<JSONObject> onSale(Object businessId) throws JSONException {
        return filter(where("goods", "businessId", businessId), g -> g.optInt("onSale") == 1);
    }

    static JSONObject business(Object businessId) throws JSONException {
        return one("businesses", "businessId", businessId);
    }

    /** Metres between the lng/lat parameters and a store. */
    static long distance(Map<String, String> p, JSONObject store) {
        double lat1 = Math.toRadians(dbl(str(p, "lat"))), lat2 = Math.toRadians(store.optDouble("lat"));
        double dLng = Math.toRadians(store.optDouble("lng") - dbl(str(p, "lng")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /**
     * The stores as lists show them, nearest first, distance in km (the screens format it with
     * StringUtil.formatDistance).
     */
    static List<JSONObject> nearest(Map<String, String> p, List<JSONObject> stores) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : stores) {
            l.add(copy(s).put("tmallShopId", s.opt("businessId")).put("distance", distance(p, s) / 1000.0));
        }
        l.sort(Comparator.comparingDouble((JSONObject s) -> s.optDouble("distance")));
        return l;
    }

    /** Stores of the business in the city (all when empty), nearest first. */
    static List<JSONObject> stores(Map<String, String> p, String city) throws JSONException {
        return nearest(p, filter(where("stores", "businessId", str(p, "businessId")),
                s -> city.isEmpty() || s.optString("city").contains(city) || city.contains(s.optString("city"))));
    }

    /** A goods row as lists show it, with the customer's like. */
    static JSONObject goodsView(JSONObject customer, JSONObject g) throws JSONException {
        int like = customer != null && has(customer.optJSONArray("favorites"), g.opt("localItemId")) ? 1 : 0;
        return copy(g).put("hasLike", like).put("favorite", like).put("tmallShopId", g.opt("businessId"))
                .put("tmallShopName", business(g.opt("businessId")).optString("tmallShopName"));
    }

    // ====== Customer ======

    /** Sign-in by mobile number: a known number signs in, an unknown or empty one is refused. */
    static JSONObject login(Map<String, String> p) throws JSONException {
        String mobile = str(p, "mobile");
        JSONObject c = mobile.isEmpty() ? null : one("customers", "mobile", mobile);
        if (c == null) {
            return fail(REFUSED, mobile.isEmpty() ? "请输入手机号" : "该手机号尚未注册");
        }
        JSONObject guide = guide(c);
        JSONObject r = pick(c, copy(guide), "customerId", "customerName", "customerLogo", "appLogo", "mobile",
                "isBusinessActive", "isGuiderActive");
        return ok(pick(business(guide.opt("businessId")), r, "businessName", "businessLogo", "businessCode"));
    }

    /** The kinds of message that the messages screen lists. */
    static final List<String> LISTED_MESSAGES = Arrays.asList("income", "system", "trade");

    /** The member tab's summary: points, coupons held, rebates, orders by status, unread listed messages. */
    static JSONObject getCustomerMine(Map<String, String> p, JSONObject c) throws JSONException {
        Object id = c.opt("customerId");
        int coupons = 0, unread = 0;
        int[] orders = new int[STATUS.length];
        double income = 0;
        for (JSONObject k : all("coupons")) {
            coupons += couponState(k, c) == 1 && voucherStatus(k, id) == 0 ? 1 : 0;
        }
        List<JSONObject> all = where("orders", "customerId", id), incomes = where("incomes", "customerId", id);
        for (JSONObject o : all) {
            orders[o.optInt("orderStatus")]++;
        }
        for (JSONObject m : where("messages", "customerId", id)) {
            unread += m.optInt("readed") == 0 && LISTED_MESSAGES.contains(m.optString("messageFrom")) ? 1 : 0;
        }
        for (JSONObject i : incomes) {
            income += i.optDouble("incomeFee");
        }
        String nick = c.optString("nickName");
        return ok(new JSONObject().put("income", money(income)).put("isOpenIncome", incomes.isEmpty() ? "0" : "1")
                .put("currentGrowthValue", "" + c.optInt("growthValue")).put("totalGrowthValue", "" + c.optInt("growthValue"))
                .put("memberType", c.optString("memberType")).put("pointNum", "" + c.optInt("pointNum"))
                .put("unUseCouponNum", "" + coupons).put("nickName", nick.isEmpty() ? c.optString("customerName") : nick)
                .put("logo", c.opt("customerLogo")).put("favorCount", c.getJSONArray("favorites").length())
                .put("orderCount", all.size()).put("waitBuyerPayNum", orders[1]).put("waitSellerSendGoodsNum", orders[3])
                .put("waitBuyerConfirmGoodsNum", orders[5]).put("unReadSystemMsg", unread));
    }

    /** The profile; integralNum is the reward still open for completing it. */
    static JSONObject getCustomerInfo(Map<String, String> p, JSONObject c) throws JSONException {
        String id = c.optString("customerId");
        return ok(copy(c).put("logo", c.opt("customerLogo")).put("phone", c.opt("mobile"))
                .put("qrCodeUrl", "{base}img/qr" + id + ".png").put("barCodeUrl", "{base}img/bar" + id + ".png")
                .put("integralNum", c.optBoolean("infoRewarded") ? 0 : c.optInt("completeInfoPoint")));
    }

    static final String[] PROFILE = {"sex", "province", "city", "district", "address", "nickName", "fullName", "birthDay"};

    /** Stores the sent fields; the first time the profile is complete it earns its points. */
    static JSONObject updateCustomer(Map<String, String> p, JSONObject c) throws JSONException {
        for (String k : PROFILE) {
            if (p.containsKey(k)) {
                c.put(k, str(p, k));
            }
        }
        if (!str(p, "customerLogo").isEmpty()) {
            c.put("customerLogo", str(p, "customerLogo"));
        }
        boolean complete = true;
        for (String k : PROFILE) {
            complete &= !c.optString(k).isEmpty();
        }
        int award = 0;
        if (complete && !c.optBoolean("infoRewarded")) {
            award = c.optInt("completeInfoPoint");
            c.put("infoRewarded", true);
            addPoints(c, "完善个人资料", award);
        }
        return ok(new JSONObject().put("integralNum", award));
    }

    static void addPoints(JSONObject c, String title, int points) throws JSONException {
        c.put("pointNum", c.optInt("pointNum") + points);
        insert("points", new JSONObject().put("recordId", nextId("points", "recordId")).put("customerId", c.opt("customerId"))
                .put("title", title).put("pointNum", points).put("created", now("yyyy-MM-dd HH:mm:ss")));
    }

    /** Keeps the image (base64 in "image") and answers the URL it is served at. */
    static JSONObject uploadImage(Map<String, String> p) throws JSONException {
        byte[] data = Base64.getDecoder().decode(str(p, "image"));
        if (data.length == 0) {
            return fail(REFUSED, "没有图片");
        }
        String path = "upload/" + str(p, "fileName").replaceAll("[^\\w.-]", "_");
        uploads.put(path, data);
        return ok(new JSONObject().put("all", "{base}" + path));
    }

    /** Points records; type 0 spent (stored negative, sent as the amount spent), 1 earned, else all. */
    static JSONObject getIntegralDetails(Map<String, String> p) throws JSONException {
        String type = str(p, "type");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : filter(where("points", "customerId", str(p, "customerId")),
                r -> type.equals("0") ? r.optInt("pointNum") < 0 : !type.equals("1") || r.optInt("pointNum") > 0)) {
            l.add(type.equals("0") ? copy(r).put("pointNum", -r.optInt("pointNum")) : r);
        }
        newestFirst(l, "created");
        // IntegralDetailAnalysis reads the total beside Code, not inside Result.
        return ok(page(p, "pointDetailList", l)).put("total", l.size());
    }

    // ====== Shops, stores and goods ======

    /** Stores of a business in a city, nearest first. */
    static JSONObject getSubbranchList(Map<String, String> p) throws JSONException {
        return ok(page(p, "list", stores(p, str(p, "city"))));
    }

    /** Stores of every brand, nearest first, with the brand's name and logo and three of its goods pictures. */
    static JSONObject getRecommendStores(Map<String, String> p) throws JSONException {
        List<JSONObject> l = nearest(p, all("stores"));
        for (JSONObject s : l) {
            JSONArray pics = new JSONArray();
            for (JSONObject g : onSale(s.opt("businessId"))) {
                if (pics.length() < 3) {
                    pics.put(g.opt("picUrl"));
                }
            }
            pick(business(s.opt("businessId")), s, "tmallShopName", "tmallShopLogo").put("localItemUrl", pics);
        }
        return ok(page(p, "storeList", l));
    }

    // ====== Home tab: banners and the guide's dynamics ======

    static JSONObject getHomeHead(Map<String, String> p) throws JSONException {
        return ok(new JSONObject().put("storeBannerListModel", new JSONArray(where("adverts", "businessId", str(p, "businessId"))))
                .put("hotStoreActiveList", new JSONArray()));
    }

    /** The dynamics of the customer's guide, newest first, with their pictures and goods spelt out. */
    static JSONObject getGuiderDynamics(Map<String, String> p, JSONObject c) throws JSONException {
        JSONObject g = guide(c);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : where("dynamics", "guiderId", g.opt("guiderId"))) {
            JSONArray ids = d.getJSONArray("localItemIds"), items = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                items.put(goods(ids.opt(i)));
            }
            l.add(copy(d).put("picUrlList", images(d)).put("localItems", items));
        }
        newestFirst(l, "created");
        return ok(pick(g, page(p, "guiderDynamicList", l), "guiderBack", "guiderLogo", "guiderNick", "guiderNotice")
                .put("couponList", new JSONArray()));
    }

    static JSONObject getDynamicImages(Map<String, String> p) throws JSONException {
        JSONObject d = one("dynamics", "itemWikipediaId", str(p, "dynamicId"));
        return d == null ? fail(REFUSED, "动态不存在") : ok(new JSONObject().put("picUrlList", images(d)));
    }

    /** A dynamic's "pictures" placeholder images. */
    static JSONArray images(JSONObject d) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= d.optInt("pictures"); i++) {
            String url = "{base}img/dynamic" + d.opt("itemWikipediaId") + "_" + i + ".png";
            a.put(new JSONObject().put("url", url).put("halfUrl", url).put("width", 400).put("height", 400));
        }
        return a;
    }

    /** The running activities (guiderActivity articles) of one store. */
    static JSONObject getSubbranchSaleActivities(Map<String, String> p) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : where("articles", "type", "guiderActivity")) {
            if (has(a.optJSONArray("storeIds"), str(p, "storeId"))) {
                l.add(pick(a, new JSONObject().put("itemWikipediaTitle", a.opt("title")).put("itemWikipediaUrl", a.opt("picUrl")),
                        "itemWikipediaId", "startTime", "endTime"));
            }
        }
        return ok(page(p, "itemWikipediaModels", l));
    }

    /** A brand shop's page: header, and one page each of its goods, articles and stores. */
    static JSONObject getTmallShopInfo(Map<String, String> p) throws JSONException {
        JSONObject b = business(str(p, "businessId")), c = customer(p);
        if (b == null) {
            return fail(REFUSED, "店铺不存在");
        }
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : onSale(b.opt("businessId"))) {
            goods.add(goodsView(c, g));
        }
        List<JSONObject> articles = where("articles", "businessId", b.opt("businessId"));
        List<JSONObject> stores = stores(p, "");
        return ok(copy(b).put("localItemCount", goods.size()).put("localItemList", slice(p, goods))
                .put("itemWikipediaCount", articles.size()).put("itemWikipediaList", slice(p, articles))
                .put("storeTotal", stores.size()).put("store", slice(p, stores)));
    }

    /** The shop's introduction page (HTML), also served as its logo link shop/ID. */
    static String introduce(String businessId) throws JSONException {
        JSONObject b = business(businessId);
        return b == null ? "<html><body>店铺不存在</body></html>" : "<html><body><h3>" + b.optString("tmallShopName")
                + "</h3><p>" + b.optString("tmallShopSignature") + "</p></body></html>";
    }

    /**
     * Two-level goods types of a business's goods on sale, each second level led by "全部" (id 0);
     * the first level too for the goods tab (withAll), not for the shop's own drawer.
     */
    static JSONObject getGoodsTypes(Map<String, String> p, boolean withAll) throws JSONException {
        List<JSONObject> goods = onSale(str(p, "businessId"));
        JSONArray types = new JSONArray();
        if (withAll) {
            types.put(new JSONObject().put("id", "0").put("name", "全部").put("total", goods.size()).put("twoTypes", new JSONArray()));
        }
        for (JSONObject t : all("goodsTypes")) {
            int n = 0;
            for (JSONObject g : goods) {
                n += same(g.opt("typeId"), t.opt("id")) ? 1 : 0;
            }
            if (n > 0) {
                JSONArray two = new JSONArray().put(new JSONObject().put("id", "0").put("name", "全部"));
                for (int i = 0; i < t.getJSONArray("twoTypes").length(); i++) {
                    two.put(t.getJSONArray("twoTypes").get(i));
                }
                types.put(copy(t).put("total", n).put("twoTypes", two));
            }
        }
        return ok(new JSONObject().put("total", types.length()).put("oneTypes", types));
    }

    /**
     * Goods on sale of a business, filtered by firstId/secondId (0 = all) and keyword, sorted by
     * order (0 as listed, 1 most liked, 2 best selling, 3 price high to low, 4 low to high), with
     * the business's adverts.
     */
    static JSONObject getGoods(Map<String, String> p) throws JSONException {
        JSONObject c = customer(p);
        String first = str(p, "firstId"), second = str(p, "secondId"), keyword = str(p, "keyword");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : onSale(str(p, "businessId"))) {
            if ((first.isEmpty() || same(first, 0) || same(first, g.opt("typeId")))
                    && (second.isEmpty() || same(second, 0) || same(second, g.opt("subTypeId")))
                    && g.optString("title").contains(keyword)) {
                l.add(goodsView(c, g));
            }
        }
        int order = num(p, "order", 0);
        String key = order == 1 ? "likeNum" : order == 2 ? "saleNum" : "memberPrice";
        if (order > 0) {
            Comparator<JSONObject> by = Comparator.comparingDouble((JSONObject g) -> g.optDouble(key));
            l.sort(order == 4 ? by : by.reversed());
        }
        return ok(page(p, "items", l).put("advertisementApiListModels", new JSONArray(where("adverts", "businessId", str(p, "businessId")))));
    }

    /** One goods item as lists show it, with storeName: the store's, or the shop's when storeId is 0. */
    static JSONObject getGoodsDetail(Map<String, String> p) throws JSONException {
        JSONObject g = goods(num(p, "localItemId", 0)), store = one("stores", "storeId", str(p, "storeId"));
        if (g == null) {
            return fail(REFUSED, "商品不存在");
        }
        JSONObject r = goodsView(customer(p), g);
        return ok(r.put("storeName", store != null ? store.optString("storeName") : r.optString("tmallShopName")));
    }

    static JSONObject getFavorList(Map<String, String> p, JSONObject c) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray favorites = c.getJSONArray("favorites");
        for (int i = 0; i < favorites.length(); i++) {
            l.add(goodsView(c, goods(favorites.get(i))));
        }
        return ok(page(p, "easyAgentLikeItemModels", l));
    }

    // ====== Coupons and messages ======

    /** 1 received by the customer, 2 none left, 3 expired, 0 can be received. */
    static int couponState(JSONObject coupon, JSONObject c) {
        if (has(coupon.optJSONArray("receivers"), c.opt("customerId"))) {
            return 1;
        }
        return coupon.optInt("remainNum") <= 0 ? 2 : expired(coupon) ? 3 : 0;
    }

    static boolean expired(JSONObject coupon) {
        return coupon.optString("endTime").compareTo(now("yyyy-MM-dd")) < 0;
    }

    /** A received coupon's status: 1 used by the customer, 2 expired, 0 usable. */
    static int voucherStatus(JSONObject coupon, Object customerId) {
        return has(coupon.optJSONArray("usedBy"), customerId) ? 1 : expired(coupon) ? 2 : 0;
    }

    static JSONObject getCouponList(Map<String, String> p, JSONObject c) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : where("coupons", "businessId", guide(c).opt("businessId"))) {
            l.add(copy(k).put("isRecive", couponState(k, c)));
        }
        return ok(page(p, "couponList", l));
    }

    /** Takes one coupon for the customer, or refuses with its state in Result.status (1, 2, 3). */
    static JSONObject receiveCoupon(Map<String, String> p, JSONObject c) throws JSONException {
        JSONObject k = one("coupons", "recordId", str(p, "recordId"));
        if (k == null) {
            return fail(REFUSED, "优惠券不存在");
        }
        int state = couponState(k, c);
        if (state != 0) {
            return reply(REFUSED, state == 1 ? "已领取过" : state == 2 ? "已抢光" : "已失效", new JSONObject().put("status", "" + state));
        }
        k.put("remainNum", k.optInt("remainNum") - 1);
        k.getJSONArray("receivers").put(c.opt("customerId"));
        return ok(new JSONObject().put("recordId", k.opt("recordId")).put("couponCode", k.opt("couponCode")));
    }

    static final String[] TERMINAL = {"线下购物使用", "线上购物使用", "线上线下通用"};

    /** Received coupons: type 0 the usable ones, 1 the used (status 1) and expired (2). */
    static JSONObject getVouchers(Map<String, String> p) throws JSONException {
        String id = str(p, "customerId");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : all("coupons")) {
            int status = voucherStatus(k, id);
            if (has(k.optJSONArray("receivers"), id) && (status == 0) == str(p, "type").equals("0")) {
                l.add(copy(k).put("status", status).put("useCouponTerminalTips", TERMINAL[Math.min(2, k.optInt("useCouponTerminal"))]));
            }
        }
        return ok(page(p, "couponList", l));
    }

    /** Rebates pending (未到账) and settled (已到账). */
    static JSONObject getMyIncome(Map<String, String> p) throws JSONException {
        double wait = 0, done = 0;
        for (JSONObject r : where("incomes", "customerId", str(p, "customerId"))) {
            double fee = dbl(r.optString("incomeFee"));
            wait += r.optString("incomeStatus").equals("未到账") ? fee : 0;
            done += r.optString("incomeStatus").equals("已到账") ? fee : 0;
        }
        return ok(new JSONObject().put("totalIncome", wait + done).put("waitCalcIncome", wait).put("alreadyCalcIncome", done));
    }

    /** Rebate records with their goods, newest first. */
    static JSONObject getIncomeRecords(Map<String, String> p) throws JSONException {
        List<JSONObject> l = where("incomes", "customerId", str(p, "customerId"));
        newestFirst(l, "created");
        return ok(page(p, "orderIncomeModel", l));
    }

    /** The customer's messages of the sent kinds (comma list), newest first. */
    static JSONObject getSysMessages(Map<String, String> p) throws JSONException {
        List<String> types = ids(str(p, "types"));
        List<JSONObject> l = filter(where("messages", "customerId", str(p, "customerId")),
                m -> types.isEmpty() || types.contains(m.optString("messageFrom")));
        newestFirst(l, "created");
        return ok(page(p, "easyMessages", l));
    }

    /** Deletes all the customer's messages. */
    static JSONObject clearSysMessages(Map<String, String> p) throws JSONException {
        final String id = str(p, "customerId");
        removeIf("messages", m -> same(m.opt("customerId"), id));
        return ok(new JSONObject());
    }

    /** Marks one of the customer's messages read and answers it. */
    static JSONObject readSysMessage(Map<String, String> p) throws JSONException {
        JSONObject m = mine("messages", "messageId", p);
        if (m == null) {
            return fail(REFUSED, "消息不存在");
        }
        return ok(copy(m.put("readed", 1)));
    }

    // ====== Cart ======

    /** A cart line as the cart screen reads it. */
    static JSONObject lineView(JSONObject line) throws JSONException {
        JSONObject g = goods(line.opt("localItemId")), b = business(g.opt("businessId"));
        int limit = g.optInt("limitItemNum"), n = line.optInt("itemNum");
        JSONObject v = pick(g, new JSONObject(), "localItemId", "title", "picUrl", "storeCount", "onSale", "limitItemNum",
                "isPromotion", "itemType", "skuProperty", "businessId");
        pick(b, v, "businessName", "businessLogo");
        return v.put("itemCartId", line.opt("itemCartId")).put("itemNum", n).put("storeId", line.opt("storeId"))
                .put("price", money(g.optDouble("price"))).put("memberPrice", money(g.optDouble("memberPrice")))
                .put("itemSaveAmount", money(g.optDouble("price") - g.optDouble("memberPrice")))
                .put("isOverLimitItemNum", limit > 0 && n > limit ? 1 : 0).put("couponList", new JSONArray());
    }

    /** The customer's lines, of one business when businessId is sent. */
    static List<JSONObject> lines(Map<String, String> p) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject line : where("cart", "customerId", str(p, "customerId"))) {
            if (str(p, "businessId").isEmpty() || same(goods(line.opt("localItemId")).opt("businessId"), str(p, "businessId"))) {
                l.add(line);
            }
        }
        return l;
    }

    /** The customer's lines with the given ids. */
    static List<JSONObject> chosen(Map<String, String> p, List<String> ids) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject line : lines(p)) {
            for (String id : ids) {
                if (same(id, line.opt("itemCartId"))) {
                    l.add(line);
                }
            }
        }
        return l;
    }

    static JSONObject linesReply(String code, String message, List<JSONObject> lines) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject line : lines) {
            a.put(lineView(line));
        }
        return reply(code, message, new JSONObject().put("cartItemList", a));
    }

    /**
     * Checks lines for buying: 002 with the lines off sale, else 001 with those above stock or
     * limit, else 003 with those whose price changed since they were added (taking the new price,
     * so a second try passes); null when all can be bought.
     */
    static JSONObject check(List<JSONObject> lines) throws JSONException {
        List<JSONObject> off = new ArrayList<>(), shortage = new ArrayList<>(), changed = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject g = goods(line.opt("localItemId"));
            int n = line.optInt("itemNum"), limit = g.optInt("limitItemNum");
            if (g.optInt("onSale") != 1) {
                off.add(line);
            } else if (n > g.optInt("storeCount") || limit > 0 && n > limit) {
                shortage.add(line);
            } else if (Math.abs(line.optDouble("addPrice") - g.optDouble("memberPrice")) > 0.001) {
                changed.add(line);
            }
        }
        if (!off.isEmpty() || !shortage.isEmpty()) {
            return off.isEmpty() ? linesReply(STOCK_SHORT, "库存不足", shortage) : linesReply(OFF_SALE, "商品已失效", off);
        }
        for (JSONObject line : changed) {
            line.put("addPrice", goods(line.opt("localItemId")).optDouble("memberPrice"));
        }
        return changed.isEmpty() ? null : linesReply(PRICE_CHANGED, "商品价格有变化", changed);
    }

    static JSONObject getShoppingCart(Map<String, String> p, JSONObject c) throws JSONException {
        JSONObject r = linesReply(OK, "成功", lines(p));
        JSONObject b = business(str(p, "businessId"));
        r.getJSONObject("Result").put("businessName", b == null ? "" : b.optString("businessName"));
        return r;
    }

    /** Sets a line's quantity: 002 off sale, 001 above stock, 004 above the limit or below 1. */
    static JSONObject modifyCartItemNum(Map<String, String> p) throws JSONException {
        List<JSONObject> l = chosen(p, ids(str(p, "itemCartId")));
        if (l.isEmpty()) {
            return fail(REFUSED, "购物车中没有该商品");
        }
        JSONObject line = l.get(0), g = goods(line.opt("localItemId"));
        int n = num(p, "itemNum", 0), limit = g.optInt("limitItemNum");
        String code = g.optInt("onSale") != 1 ? OFF_SALE : n > g.optInt("storeCount") ? STOCK_SHORT
                : n < 1 || limit > 0 && n > limit ? REFUSED : OK;
        if (code.equals(OK)) {
            line.put("itemNum", n);
        }
        return reply(code, code.equals(OK) ? "成功" : "数量不能修改", lineView(line));
    }

    static JSONObject deleteCartItems(Map<String, String> p) throws JSONException {
        final List<JSONObject> l = chosen(p, ids(str(p, "cartIds")));
        removeIf("cart", l::contains);
        return ok(new JSONObject().put("deleted", l.size()));
    }

    /** Checkout of the chosen lines: a refusal from check, or the lines with their item type. */
    static JSONObject submitCartItems(Map<String, String> p) throws JSONException {
        List<JSONObject> l = chosen(p, ids(str(p, "cartItemIds")));
        if (l.isEmpty()) {
            return fail(REFUSED, "请选择要结算的商品");
        }
        JSONObject refusal = check(l);
        if (refusal != null) {
            return refusal;
        }
        JSONObject r = linesReply(OK, "成功", l);
        r.getJSONObject("Result").put("itemType", goods(l.get(0).opt("localItemId")).optInt("itemType"));
        return r;
    }

    // ====== Orders ======

    static JSONObject order(Map<String, String> p) throws JSONException {
        return mine("orders", "tid", p);
    }

    /**
     * Gives an order what it leaves out: the status text, the shop name, the receiver from the
     * customer's profile, its tid as the shown order number, 0 / "0.00" / "" / [] for the rest.
     */
    static void fill(JSONObject o, JSONObject c) throws JSONException {
        setStatus(o, o.getInt("orderStatus"));
        String name = c.optString("fullName").isEmpty() ? c.optString("customerName") : c.optString("fullName");
        Object[] defaults = {"tmallShopName", business(o.opt("businessId")).optString("tmallShopName"), "receiverName", name,
                "receiverMobile", c.opt("mobile"), "receiverAddress", c.optString("province") + c.optString("city")
                + c.optString("district") + c.optString("address"), "couponList", new JSONArray(), "taobaoTradeId", o.opt("tid")};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!o.has((String) defaults[i])) {
                o.put((String) defaults[i], defaults[i + 1]);
            }
        }
        for (String k : ("accountAmount,couponType,isUseCoupon,isTabaoOrder,isIntegralOrder,integralNum,integralDay,integralOrderNum,"
                + "refundStatus,returnGoodsStatus,isOrderCancleByPayAccountFail").split(",")) {
            o.put(k, o.optInt(k));
        }
        for (String k : "transportAmount,reduceMoney,couponValue,refundMoney,backMoney".split(",")) {
            o.put(k, o.optString(k, "0.00"));
        }
        for (String k : "expressName,expressNo,taobaoTradeId,cardNo,realName,cancleRemark,moneyId,goodsId".split(",")) {
            o.put(k, o.optString(k));
        }
    }

    static void setStatus(JSONObject o, int status) throws JSONException {
        o.put("orderStatus", status).put("status", STATUS[status]);
    }

    /** Adds n of each item back to (sign -1: takes from) the goods' stock. */
    static void restock(JSONArray items, int sign) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i), g = goods(item.opt("localItemId"));
            g.put("storeCount", g.optInt("storeCount") + sign * item.optInt("num"));
        }
    }

    /**
     * Confirms an order from the cart lines sent as storeCartItems[i].cartItemId (the order-confirm
     * query the cart builds): checked like checkout, then an order of status 1 is created, the
     * stock taken and the lines removed from the cart.
     */
    static JSONObject createOrder(Map<String, String> p, JSONObject c) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().matches("storeCartItems\\[\\d+]\\.cartItemId")) {
                ids.add(e.getValue());
            }
        }
        final List<JSONObject> l = chosen(p, ids);
        if (l.isEmpty()) {
            return fail(REFUSED, "请选择要结算的商品");
        }
        JSONObject refusal = check(l);
        if (refusal != null) {
            return refusal;
        }
        JSONArray items = new JSONArray();
        double sum = 0;
        int pieces = 0;
        for (JSONObject line : l) {
            JSONObject g = goods(line.opt("localItemId"));
            items.put(pick(g, new JSONObject(), "localItemId", "title").put("picPath", g.opt("picUrl"))
                    .put("productPrice", g.optDouble("memberPrice")).put("num", line.optInt("itemNum")).put("returnNum", 0));
            sum += g.optDouble("memberPrice") * line.optInt("itemNum");
            pieces += line.optInt("itemNum");
        }
        JSONObject o = new JSONObject().put("tid", "" + nextId("orders", "tid")).put("customerId", c.opt("customerId"))
                .put("businessId", goods(l.get(0).opt("localItemId")).opt("businessId")).put("createDate", now("yyyy-MM-dd HH:mm:ss")).put("payment", money(sum)).put("totalItemNum", pieces)
                .put("itemList", items).put("storeId", str(p, "storeId")).put("orderStatus", 1);
        for (String k : new String[]{"receiverName", "receiverMobile", "receiverAddress"}) {
            if (!str(p, k).isEmpty()) {
                o.put(k, str(p, k));
            }
        }
        fill(o, c);
        restock(items, -1);
        insert("orders", o);
        removeIf("cart", l::contains);
        return ok(new JSONObject().put("tid", o.get("tid")).put("payment", o.get("payment")).put("orderList", new JSONArray().put(o)));
    }

    /** The customer's orders, all (dataType 0) or of the status dataType, newest first. */
    static JSONObject getOrderList(Map<String, String> p) throws JSONException {
        int type = num(p, "dataType", 0);
        List<JSONObject> l = filter(where("orders", "customerId", str(p, "customerId")),
                o -> type == 0 || o.optInt("orderStatus") == type);
        newestFirst(l, "createDate");
        return ok(page(p, "orderList", l));
    }

    static JSONObject getOrderDetail(Map<String, String> p) throws JSONException {
        JSONObject o = order(p);
        return o == null ? fail(REFUSED, "订单不存在") : ok(new JSONObject().put("orderList", new JSONArray().put(o)));
    }

    /** The order's express records, newest first. */
    static JSONObject getExpressList(Map<String, String> p) throws JSONException {
        if (order(p) == null) {
            return fail(REFUSED, "订单不存在");
        }
        List<JSONObject> l = where("express", "tid", str(p, "tid"));
        newestFirst(l, "expressTime");
        return ok(new JSONObject().put("expressList", new JSONArray(l)));
    }

    /** Cancels an order awaiting payment (status 1 to 2) and puts its stock back. */
    static JSONObject cancelOrder(Map<String, String> p) throws JSONException {
        JSONObject o = order(p);
        if (o == null || o.optInt("orderStatus") != 1) {
            return fail(REFUSED, o == null ? "订单不存在" : "该订单不能取消");
        }
        setStatus(o, 2);
        restock(o.getJSONArray("itemList"), 1);
        return ok(new JSONObject().put("orderList", new JSONArray().put(o)));
    }

    static JSONObject getRefundReasons(Map<String, String> p) throws JSONException {
        return ok(new JSONObject().put("refundResonList", db.getJSONArray("refundReasons")));
    }

    /**
     * A refund (type 1: a paid order not shipped, status 3, the whole payment, a refund account
     * record under a new moneyId) or a return (type 2: a shipped order, status 5, the items sent as
     * "localItemId:num,..." within what is left to return, their price as backMoney, a new
     * goodsId). The application's state (1, applied) and amounts are recorded on the order.
     */
    static JSONObject applyRefund(Map<String, String> p) throws JSONException {
        JSONObject o = order(p), reason = one("refundReasons", "reasonId", str(p, "reasonId"));
        if (o == null || reason == null) {
            return fail(REFUSED, o == null ? "订单不存在" : "请选择原因");
        }
        o.put("refundReason", reason.opt("reasonRemark")).put("refundRemark", str(p, "remark"));
        if (num(p, "type", 1) != 2) {
            if (o.optInt("orderStatus") != 3 || o.optInt("refundStatus") != 0) {
                return fail(REFUSED, "该订单不能申请退款");
            }
            String moneyId = "" + nextId("refundAccounts", "moneyId");
            insert("refundAccounts", new JSONObject().put("moneyId", moneyId).put("customerId", o.opt("customerId"))
                    .put("accountName", o.opt("receiverName")).put("accountNo", ""));
            return ok(o.put("refundStatus", 1).put("refundMoney", o.opt("payment")).put("moneyId", moneyId));
        }
        if (o.optInt("orderStatus") != 5) {
            return fail(REFUSED, "该订单不能申请退货");
        }
        JSONArray items = o.getJSONArray("itemList");
        int[] back = new int[items.length()];
        double money = 0;
        for (String part : ids(str(p, "items"))) {
            String[] kv = part.split(":");
            int n = kv.length > 1 ? (int) dbl(kv[1]) : 0, i = 0;
            while (i < items.length() && !same(items.getJSONObject(i).opt("localItemId"), kv[0])) {
                i++;
            }
            if (i == items.length() || n < 1 || back[i] + n > items.getJSONObject(i).optInt("num") - items.getJSONObject(i).optInt("returnNum")) {
                return fail(REFUSED, "退货数量不正确");
            }
            back[i] += n;
            money += n * items.getJSONObject(i).optDouble("productPrice");
        }
        if (money == 0) {
            return fail(REFUSED, "请选择退货商品");
        }
        for (int i = 0; i < back.length; i++) {
            items.getJSONObject(i).put("returnNum", items.getJSONObject(i).optInt("returnNum") + back[i]);
        }
        return ok(o.put("returnGoodsStatus", 1).put("backMoney", money(money)).put("goodsId", "" + nextId("orders", "goodsId")));
    }

    /** The refund account recorded under moneyId. */
    static JSONObject getRefundAccount(Map<String, String> p) throws JSONException {
        JSONObject a = mine("refundAccounts", "moneyId", p);
        return a == null ? fail(REFUSED, "退款账户不存在") : ok(a);
    }

    /** Completes the customer's refund account under moneyId with its holder and number. */
    static JSONObject saveRefundAccount(Map<String, String> p) throws JSONException {
        JSONObject a = mine("refundAccounts", "moneyId", p);
        if (a == null || str(p, "accountName").isEmpty() || str(p, "accountNo").isEmpty()) {
            return fail(REFUSED, a == null ? "退款账户不存在" : "请填写收款人和收款账号");
        }
        return ok(a.put("accountName", str(p, "accountName")).put("accountNo", str(p, "accountNo")));
    }

    /** The customer's orders with a return (type 0) or a refund (type 1), newest first. */
    static JSONObject getRefundOrderList(Map<String, String> p) throws JSONException {
        String key = num(p, "type", 0) == 0 ? "returnGoodsStatus" : "refundStatus";
        List<JSONObject> l = filter(where("orders", "customerId", str(p, "customerId")), o -> o.optInt(key) > 0);
        newestFirst(l, "createDate");
        return ok(page(p, "orderList", l));
    }

    /** Records the payment of an order awaiting it (status 1 to 3). */
    static JSONObject payOrder(Map<String, String> p) throws JSONException {
        JSONObject o = order(p);
        if (o == null || o.optInt("orderStatus") != 1) {
            return fail(REFUSED, o == null ? "订单不存在" : "该订单无需付款");
        }
        setStatus(o, 3);
        return ok(o);
    }
}
