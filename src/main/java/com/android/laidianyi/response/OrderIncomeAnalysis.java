/*
 * Builds a list of order-income records from the "Result" JSON string, each record carrying its
 * own list of item lines. The constructor reads the order array, then fills an OrderIncomeModel
 * and its nested OrderIncomeItemModel list for each order. getOrderIncomeList logs and returns the
 * result, and getTotal returns the page total. Any exception ends parsing at that point, and the
 * orders already added are kept.
 */
package com.android.laidianyi.response;

import android.util.Log;

import com.android.laidianyi.model.OrderIncomeItemModel;
import com.android.laidianyi.model.OrderIncomeModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderIncomeAnalysis extends JsonResponse {
    /**
     * Working slots reused for each order and item while parsing; after construction they still
     * point to the last ones built.
     */
    private OrderIncomeModel orderIncome;
    private OrderIncomeItemModel orderItem;
    private int total;

    public ArrayList<OrderIncomeModel> getOrderIncomeList() {
        // Logs "null" when the constructor failed before the list was created, for example when
        // "Result" is absent and parsing the empty string throws.
        Log.i("OrderIncomeAnalysis", orderIncomeList == null ? "null" : orderIncomeList.toString());
        return orderIncomeList;
    }

    private ArrayList<OrderIncomeModel> orderIncomeList;
    private ArrayList<OrderIncomeItemModel> orderItemList;

    public OrderIncomeAnalysis(JSONObject json) {
        super(json);
        try {
            JSONObject resultObj = new JSONObject(json.optString("Result"));
            // Created before the array is read, so a missing "orderIncomeModel" key yields an
            // empty list rather than null.
            orderIncomeList = new ArrayList<OrderIncomeModel>();
            JSONArray orderIncomeArray = resultObj.getJSONArray("orderIncomeModel");
            // Read after the array lookup, so total stays 0 when that lookup throws.
            total = resultObj.getInt("total");
            for (int i = 0; i < orderIncomeArray.length(); i++) {
                JSONObject orderIncomeObj = (JSONObject) orderIncomeArray.opt(i);
                orderIncome = new OrderIncomeModel();
                orderIncome.setCreated(orderIncomeObj.optString("created"));
                orderIncome.setOrderStatus(orderIncomeObj.optString("orderStatus"));
                orderIncome.setIncomeStatus(orderIncomeObj.optString("incomeStatus"));
                // incomeFee goes straight to NumberUtil, while realFee below is first checked and
                // set to 0 when absent or empty.
                orderIncome.setIncomeFee(NumberUtil.toDouble(orderIncomeObj.optString("incomeFee")));
                
                // 实付收益
                if(StringUtil.isEmpty(orderIncomeObj.optString("realFee"))) {
                	orderIncome.setRealFee(0d);
                } else {
                	orderIncome.setRealFee(NumberUtil.toDouble(orderIncomeObj.optString("realFee")));
                }
                orderIncome.setIncomeInfo(orderIncomeObj.optString("incomeInfo"));
                orderIncome.setBeeTradeId(NumberUtil.toInt(orderIncomeObj.optString("beeTradeId")));
                // Each order must carry this array; if one lacks it, getJSONArray throws, and that
                // order and every order after it are dropped.
                JSONArray orderIncomeItemArray = orderIncomeObj.getJSONArray("orderIncomeItemListModel");
                // A fresh list for each order, so orders do not share item lists.
                orderItemList = new ArrayList<OrderIncomeItemModel>();
                for (int j = 0; j < orderIncomeItemArray.length(); j++) {
                    orderItem = new OrderIncomeItemModel();
                    JSONObject orderIncomeItemObj = (JSONObject) orderIncomeItemArray.opt(j);
                    orderItem.setPicUrl(orderIncomeItemObj.optString("picUrl"));
                    // A missing or non-numeric id or count is read as 0.
                    orderItem.setLocalItemId(NumberUtil.toInt(orderIncomeItemObj.optString("localItemId")));
                    orderItem.setTitle(orderIncomeItemObj.optString("title"));
                    orderItem.setPromotionPrice(NumberUtil.toDouble(orderIncomeItemObj.optString("promotionPrice")));
                    orderItem.setCommission(NumberUtil.toDouble(orderIncomeItemObj.optString("commission")));
                    orderItem.setTmallShopId(NumberUtil.toInt(orderIncomeItemObj.optString("tmallShopId")));
                    orderItem.setNum(NumberUtil.toInt(orderIncomeItemObj.optString("num")));
                    orderItemList.add(orderItem);
                }
                orderIncome.setOrderIncomeItemListModel(orderItemList);
                orderIncomeList.add(orderIncome);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTotal() {
        return total;
    }
}
