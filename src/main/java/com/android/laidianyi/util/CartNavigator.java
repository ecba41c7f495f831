package com.android.laidianyi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.zalletix.activity.ArticleDetailActivity;
import app.zalletix.activity.DynamicImagesActivity;
import app.zalletix.activity.GoodsDetailActivity;
import app.zalletix.activity.OrderConfirmActivity;
import app.zalletix.activity.ShopActivity;
import app.zalletix.activity.ShoppingCartActivity;
import app.zalletix.activity.WebPageActivity;

import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.helper.CartHelper;
import com.android.laidianyi.model.ArticleInfoModel;
import com.u1city.module.util.NumberUtil;

/**
 * Opens the shopping screens with the extras each one reads.
 */
public class CartNavigator {

    // ====== goods ======

    public static void startGoodsDetail(Context context, int localItemId, int itemType) {
        startGoodsDetailInStore(context, localItemId, itemType, 0);
    }

    /** Goods detail as sold by one store (storeId 0 = no store chosen). */
    public static void startGoodsDetailInStore(Context context, int localItemId, int itemType, int storeId) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("localItemId", localItemId)
                .putExtra("itemType", itemType).putExtra("storeId", storeId));
    }

    /** checkParams: the selected cart lines as built by ShoppingCartActivity. */
    public static void startOrderConfirm(Context context, String checkParams, int itemType) {
        context.startActivity(new Intent(context, OrderConfirmActivity.class).putExtra("checkParams", checkParams)
                .putExtra("itemType", itemType));
    }

    // ====== shop ======

    /** Opens the brand shop (ShopActivity) for a store; finish closes the calling screen. */
    public static void startShopHome(Context context, int businessId, String shopName, boolean finish, int storeId) {
        context.startActivity(new Intent(context, ShopActivity.class).putExtra("businessId", businessId)
                .putExtra("shopName", shopName).putExtra("storeId", storeId));
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ====== cart ======

    public static void startShopCart(Context context, int businessId, int storeId) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class)
                .putExtra("businessId", String.valueOf(businessId)).putExtra("storeId", String.valueOf(storeId)));
    }

    /** The cart of the signed-in customer's guide business. */
    public static void openCart(Context context) {
        startShopCart(context, NumberUtil.toInt(AppContext.CustomerInfoHolder.getGuideModel().getBusinessId()),
                CartHelper.getCartParam(context));
    }

    // ====== content ======

    public static void startArticleDetail(Context context, ArticleInfoModel article) {
        context.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("articleInfo", article));
    }

    /** type and id tell the page what it shows (2 = a link); url is loaded, title is shown. */
    public static void startWebPage(Context context, int type, String id, String title, String url) {
        context.startActivity(new Intent(context, WebPageActivity.class).putExtra("type", type).putExtra("id", id)
                .putExtra("title", title).putExtra("url", url));
    }

    /** position is 1-based. */
    public static void startDynamicImages(Context context, String dynamicId, int position) {
        context.startActivity(new Intent(context, DynamicImagesActivity.class).putExtra("dynamicId", dynamicId)
                .putExtra("position", position));
    }
}
