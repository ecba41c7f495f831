/*
 * Builds a list of cash coupons with summary counts from a server response. The base JsonResponse
 * is built first so isSuccess can be checked. Only then is the "Result" text parsed into a summary
 * object, and its "couponList" array is mapped field by field into CashAddValueCouponModel
 * entries. The getters return the parsed list and counts; coupons is created before any parsing
 * and so is never null.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.CashAddValueCouponModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashAddValueCouponListResult extends JsonResponse {

    //我的现金券列表
    private List<CashAddValueCouponModel> coupons;
    //总条数
    private int total;
    /**
     * 是否有注册赠送的代金券
     */
    private String hasRegisterCoupon;
    /**
     * 累计增值代金券个数
     */
    private int incrementCouponTotal;
    /**
     * 已过期代金券个数
     */
    private int expireCouponNum;
    /**
     * 广告图片
     */
    private String advisementPic;
    public CashAddValueCouponListResult(JSONObject json) {
        super(json);
        // Created before the success check so a failed or empty response still yields an empty
        // list rather than null.
        coupons = new ArrayList<CashAddValueCouponModel>();
        if (isSuccess()) {
            String couponsJson = json.optString("Result");
            // Parsing runs only when StringUtil.isEmpty rejects the text; otherwise total and the
            // counts stay at 0.
            if (!StringUtil.isEmpty(couponsJson)) {
                try {
                    JSONObject jobj = new JSONObject(couponsJson);
                    // optInt without a default also falls back to 0, so a missing count and an
                    // explicit zero look the same to callers.
                    this.total = jobj.optInt("total", 0);
                    this.hasRegisterCoupon = jobj.optString("isHasRegisterCoupon");
                    this.incrementCouponTotal = jobj.optInt("incrementCouponTotal");
                    this.expireCouponNum = jobj.optInt("expireCouponNum");
                    this.advisementPic = jobj.optString("advisementPic");
                    // couponList is read with getString and reparsed, so it may arrive as an array
                    // or as its string form. If the key is missing, the JSONException skips all
                    // coupons while the counts above stay set.
                    JSONArray couponArray = new JSONArray(jobj.getString("couponList"));

                    if (couponArray.length() > 0)
                        for (int i = 0; i < couponArray.length(); i++) {
                            // getJSONObject throws for a non-object element, which ends parsing
                            // there; coupons then holds only the entries before it.
                            JSONObject jsonObject = couponArray.getJSONObject(i);
                            CashAddValueCouponModel coupon = new CashAddValueCouponModel();
                            // couponValue defaults to 0 when absent or not numeric; the other
                            // numeric fields fall back to 0 and the text fields to an empty
                            // string.
                            coupon.setCouponValue(jsonObject.optDouble("couponValue", 0));
                            coupon.setRecordId(jsonObject.optString("recordId"));
                            coupon.setCouponCode(jsonObject.optString("couponCode"));
                            coupon.setStartTime(jsonObject.optString("startTime"));
                            coupon.setEndTime(jsonObject.optString("endTime"));
                            coupon.setStoreLimitTips(jsonObject.optString("storeLimitTips"));
                            coupon.setUseRangeTips(jsonObject.optString("useRangeTips"));
                            coupon.setStatus(jsonObject.optInt("status"));
                            coupon.setBackPic(jsonObject.optString("backPic"));
                            coupon.setCouponType(jsonObject.optInt("couponType"));
                            coupon.setExchangeTime(jsonObject.optString("exchangeTime"));
                            coupon.setQrCodeUrl(jsonObject.optString("qrCodeUrl"));
                            coupon.setBarCodeUrl(jsonObject.optString("barCodeUrl"));
                            coupon.setTitle(jsonObject.optString("title"));
                            coupon.setShareAddValue(jsonObject.optInt("shareAddValue"));
                            coupon.setTotalIncrementCoupon(jsonObject.optInt("totalIncrementCoupon"));
                            coupon.setAlreadyIncrementCoupon(jsonObject.optInt("alreadyIncrementCoupon"));
                            coupon.setTotalIncrementValue(jsonObject.optInt("totalIncrementValue"));
                            coupon.setApplicableCategory(jsonObject.optString("applicableCategory"));
                            coupon.setIsGuiderSend(jsonObject.optInt("isGuiderSend"));
                            coupon.setCouponFrom(jsonObject.optInt("couponFrom"));
                            coupon.setUseCouponTerminal(jsonObject.optInt("useCouponTerminal"));
                            coupon.setUseCouponTerminalTips(jsonObject.optString("useCouponTerminalTips"));
                            coupons.add(coupon);
                        }

                } catch (JSONException e) {
                    // Errors are only printed; the object stays usable with whatever was parsed up
                    // to the failure.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overrides the base class total with the count read from the payload, which is 0 when the
     * request failed.
     */
    @Override
    public int getTotal() {
        return total;
    }

    public List<CashAddValueCouponModel> getCoupons() {
        return coupons;
    }

    public int getIncrementCouponTotal() {
        return incrementCouponTotal;
    }

    public int getExpireCouponNum() {
        return expireCouponNum;
    }
}
