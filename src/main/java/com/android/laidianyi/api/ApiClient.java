package com.android.laidianyi.api;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.u1city.module.common.JsonCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

/**
 * Client of the shop server (base URL: the string resource api_base_url). Each call sends one
 * form-encoded POST of the caller's arguments to the base URL plus the method's name, and hands
 * the JSON reply, or the error, to the callback. The request is tagged with the callback's owner,
 * the calling Activity or Fragment, so cancelRequests(owner) drops what that screen still waits
 * for.
 */
public class ApiClient {

    private static ApiClient instance;

    private RequestQueue queue;
    private String baseUrl;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    // ====== Requests ======

    /**
     * Queues a POST of the key/value pairs (key, value, key, value ...) to the method; a null value
     * is left out. The queue is made on first use, from the application context.
     */
    private void send(String method, final JsonCallback callback, Object... params) {
        if (queue == null) {
            Context context = App.getContext();
            queue = Volley.newRequestQueue(context);
            baseUrl = context.getString(R.string.api_base_url);
        }
        final Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, baseUrl + method, callback) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                callback.onResponse(response);
            }
        };
        // Sent once: a POST repeated after a timeout could apply a change twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        request.setTag(callback.getOwner());
        queue.add(request);
    }

    /** Drops the requests of the given owner that have not been answered yet. */
    public void cancelRequests(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    // ====== Customer ======

    /** Signs in with a mobile number; the reply is read by CustomerInfoResult. */
    public void login(String mobile, JsonCallback callback) {
        send("login", callback, "mobile", mobile);
    }

    public void getCustomerInfo(int customerId, int guiderId, JsonCallback callback) {
        send("getCustomerInfo", callback, "customerId", customerId, "guiderId", guiderId);
    }

    /** The member tab's summary; the reply is read by CustomerMineAnalysis. */
    public void getCustomerMine(int customerId, JsonCallback callback) {
        send("getCustomerMine", callback, "customerId", customerId);
    }

    public void updateCustomer(String customerId, String sex, String province, String city, String district, String mobile,
                               String address, String nickName, String fullName, String birthDay, String customerLogo,
                               JsonCallback callback) {
        send("updateCustomer", callback, "customerId", customerId, "sex", sex, "province", province, "city", city,
                "district", district, "mobile", mobile, "address", address, "nickName", nickName, "fullName", fullName,
                "birthDay", birthDay, "customerLogo", customerLogo);
    }

    /** Sends the image base64-encoded; the reply's "all" is the URL it is served at. */
    public void uploadImage(byte[] image, String fileName, JsonCallback callback) {
        send("uploadImage", callback, "fileName", fileName, "image", Base64.encodeToString(image, Base64.NO_WRAP));
    }

    /** Points records; type "0" spent, "1" earned. */
    public void getIntegralDetails(String customerId, String type, int pageIndex, String pageSize, JsonCallback callback) {
        send("getIntegralDetails", callback, "customerId", customerId, "type", type, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Read by MyIncomeResult. */
    public void getMyIncome(String customerId, JsonCallback callback) {
        send("getMyIncome", callback, "customerId", customerId);
    }

    /** Read by OrderIncomeAnalysis. */
    public void getIncomeRecords(String customerId, int pageIndex, int pageSize, JsonCallback callback) {
        send("getIncomeRecords", callback, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    // ====== Stores, shops and goods ======

    public void getSubbranchList(String businessId, String lng, String lat, String city, int pageIndex, int pageSize,
                                 JsonCallback callback) {
        send("getSubbranchList", callback, "businessId", businessId, "lng", lng, "lat", lat, "city", city,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Stores of every brand, nearest to lng/lat first ("storeList"); read as RecommendStoreModel rows. */
    public void getRecommendStores(String lng, String lat, int pageIndex, int pageSize, JsonCallback callback) {
        send("getRecommendStores", callback, "lng", lng, "lat", lat, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** The home tab's banners; the reply is read by HomeHeadResult. */
    public void getHomeHead(String businessId, JsonCallback callback) {
        send("getHomeHead", callback, "businessId", businessId);
    }

    /** The customer's guide's dynamics; the reply is read by DarenDynamicListResult. */
    public void getGuiderDynamics(int customerId, int pageIndex, int pageSize, JsonCallback callback) {
        send("getGuiderDynamics", callback, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** All pictures of a dynamic ("picUrlList"). */
    public void getDynamicImages(String dynamicId, JsonCallback callback) {
        send("getDynamicImages", callback, "dynamicId", dynamicId);
    }

    public void getSubbranchSaleActivities(String storeId, String pageIndex, String lng, String lat, String city,
                                           JsonCallback callback) {
        send("getSubbranchSaleActivities", callback, "storeId", storeId, "pageIndex", pageIndex, "lng", lng, "lat", lat,
                "city", city);
    }

    public void getTmallShopInfo(int customerId, int businessId, int pageIndex, int pageSize, String lng, String lat,
                                 JsonCallback callback) {
        send("getTmallShopInfo", callback, "customerId", customerId, "businessId", businessId, "pageIndex", pageIndex,
                "pageSize", pageSize, "lng", lng, "lat", lat);
    }

    public void getGoodsTypes(String customerId, String businessId, JsonCallback callback) {
        send("getGoodsTypes", callback, "customerId", customerId, "businessId", businessId);
    }

    public void getBrandGoodsTypes(String customerId, String businessId, JsonCallback callback) {
        send("getBrandGoodsTypes", callback, "customerId", customerId, "businessId", businessId);
    }

    /** Goods of the types (0 for all), sorted by order (0 default ... 4 price low to high). */
    public void getGoods(String customerId, int pageIndex, String firstId, String secondId, String businessId, int order,
                         JsonCallback callback) {
        send("getGoods", callback, "customerId", customerId, "pageIndex", pageIndex, "firstId", firstId,
                "secondId", secondId, "businessId", businessId, "order", order);
    }

    public void getFavorList(String customerId, String pageIndex, String pageSize, JsonCallback callback) {
        send("getFavorList", callback, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Goods of the business whose title holds the keyword, of the types (0 for all). */
    public void searchGoods(String customerId, String businessId, String keyword, int firstId, int secondId,
                            int pageIndex, int pageSize, JsonCallback callback) {
        send("searchGoods", callback, "customerId", customerId, "businessId", businessId, "keyword", keyword,
                "firstId", firstId, "secondId", secondId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** One goods item; storeName is the store's (storeId 0: the shop's). */
    public void getGoodsDetail(String customerId, int localItemId, int storeId, JsonCallback callback) {
        send("getGoodsDetail", callback, "customerId", customerId, "localItemId", localItemId, "storeId", storeId);
    }

    // ====== Coupons and messages ======

    public void getCouponList(String customerId, int pageIndex, int pageSize, JsonCallback callback) {
        send("getCouponList", callback, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void receiveCoupon(int customerId, String recordId, JsonCallback callback) {
        send("receiveCoupon", callback, "customerId", customerId, "recordId", recordId);
    }

    /** type 0 usable, 1 used or expired; read by CashAddValueCouponListResult. */
    public void getVouchers(String customerId, int type, int pageIndex, int pageSize, JsonCallback callback) {
        send("getVouchers", callback, "customerId", customerId, "type", type, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /** Messages of the kinds in types, a comma list such as "income,system,trade". */
    public void getSysMessages(String customerId, String businessId, String types, int pageIndex, int pageSize,
                               JsonCallback callback) {
        send("getSysMessages", callback, "customerId", customerId, "businessId", businessId, "types", types,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void clearSysMessages(String customerId, int type, JsonCallback callback) {
        send("clearSysMessages", callback, "customerId", customerId, "type", type);
    }

    /** Marks the message read; the reply holds it (title, content, created). */
    public void readSysMessage(String customerId, int messageId, JsonCallback callback) {
        send("readSysMessage", callback, "customerId", customerId, "messageId", messageId);
    }

    // ====== Cart ======

    public void getShoppingCart(String customerId, String businessId, int storeId, JsonCallback callback) {
        send("getShoppingCart", callback, "customerId", customerId, "businessId", businessId, "storeId", storeId);
    }

    public void modifyCartItemNum(String customerId, String itemCartId, String itemNum, int storeId, JsonCallback callback) {
        send("modifyCartItemNum", callback, "customerId", customerId, "itemCartId", itemCartId, "itemNum", itemNum,
                "storeId", storeId);
    }

    /** cartIds: comma-separated cart line ids. */
    public void deleteCartItems(String customerId, String cartIds, JsonCallback callback) {
        send("deleteCartItems", callback, "customerId", customerId, "cartIds", cartIds);
    }

    /** Checks the lines for checkout; refusals are codes 001 stock short, 002 off sale, 003 price changed. */
    public void submitCartItems(String customerId, String cartItemIds, int storeId, JsonCallback callback) {
        send("submitCartItems", callback, "customerId", customerId, "cartItemIds", cartItemIds, "storeId", storeId);
    }

    /**
     * Creates an order of the cart lines named in checkParams, the query the cart hands to the
     * order-confirm screen ("storeCartItems[0].cartItemId=11&..."), and takes them out of the cart.
     */
    public void createOrder(String customerId, String checkParams, int storeId, String receiverName, String receiverMobile,
                            String receiverAddress, JsonCallback callback) {
        List<Object> params = new ArrayList<Object>(Arrays.<Object>asList("customerId", customerId, "storeId", storeId,
                "receiverName", receiverName, "receiverMobile", receiverMobile, "receiverAddress", receiverAddress));
        for (String pair : checkParams.split("&")) {
            if (pair.indexOf('=') > 0) {
                params.addAll(Arrays.asList(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1)));
            }
        }
        send("createOrder", callback, params.toArray());
    }

    // ====== Orders ======

    /** dataType 0 for all orders, else the order status to list. */
    public void getOrderList(int customerId, int pageIndex, int pageSize, int dataType, JsonCallback callback) {
        send("getOrderList", callback, "customerId", customerId, "pageIndex", pageIndex, "pageSize", pageSize,
                "dataType", dataType);
    }

    public void getOrderDetail(String customerId, String tid, String isTaobaoOrder, JsonCallback callback) {
        send("getOrderDetail", callback, "customerId", customerId, "tid", tid, "isTaobaoOrder", isTaobaoOrder);
    }

    public void getExpressList(int customerId, String tid, JsonCallback callback) {
        send("getExpressList", callback, "customerId", customerId, "tid", tid);
    }

    public void cancelOrder(int customerId, String tid, JsonCallback callback) {
        send("cancelOrder", callback, "customerId", customerId, "tid", tid);
    }

    public void getRefundReasons(JsonCallback callback) {
        send("getRefundReasons", callback);
    }

    /** type 1 refund, 2 return of the items given as "localItemId:num,...". */
    public void applyRefund(String customerId, String tid, int type, int reasonId, String remark, String items,
                            JsonCallback callback) {
        send("applyRefund", callback, "customerId", customerId, "tid", tid, "type", type, "reasonId", reasonId,
                "remark", remark, "items", items);
    }

    public void getRefundAccount(int customerId, int type, String moneyId, JsonCallback callback) {
        send("getRefundAccount", callback, "customerId", customerId, "type", type, "moneyId", moneyId);
    }

    /** Completes the refund account under moneyId, so the refund can be paid back to it. */
    public void saveRefundAccount(int customerId, String moneyId, String accountName, String accountNo, JsonCallback callback) {
        send("saveRefundAccount", callback, "customerId", customerId, "moneyId", moneyId, "accountName", accountName,
                "accountNo", accountNo);
    }

    /** Orders with a return (type 0) or a refund (type 1). */
    public void getRefundOrderList(int customerId, int type, int pageIndex, int pageSize, JsonCallback callback) {
        send("getRefundOrderList", callback, "customerId", customerId, "type", type, "pageIndex", pageIndex,
                "pageSize", pageSize);
    }

    /** Reports an order the payment provider has been paid for. */
    public void payOrder(int customerId, String tid, JsonCallback callback) {
        send("payOrder", callback, "customerId", customerId, "tid", tid);
    }
}
