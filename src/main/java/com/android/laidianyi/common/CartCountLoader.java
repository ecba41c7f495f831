/*
 * Shows the signed-in customer's cart size on a badge. After a login check it asks ApiClient for
 * the cart of the given business and store. It then counts the entries of the reply's cartItemList
 * array and sets the badge text and visibility from that count.
 */
package com.android.laidianyi.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.laidianyi.api.ApiClient;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches the signed-in customer's cart and shows its number of lines in a badge TextView,
 * hidden when the cart is empty.
 */
public class CartCountLoader {

    public void loadCartCount(Activity activity, final TextView countView, int businessId, int storeId) {
        // Without a signed-in customer no request is made, and the badge is left as it was.
        if (!AppContext.isLogin()) {
            return;
        }
        ApiClient.getInstance().getShoppingCart("" + AppContext.CustomerInfoHolder.getCustomerId(), "" + businessId,
                storeId, new JsonCallback(activity) {
                    @Override
                    public void onResult(JsonResponse response) {
                        try {
                            // A cartItemList that does not parse as a JSON array goes to the
                            // catch, which hides the badge instead of leaving an old count.
                            int count = new JSONArray(response.getString("cartItemList")).length();
                            // Counts above 99 are capped: 150 shows "99+", while 7 shows "7".
                            countView.setText(count > 99 ? "99+" : "" + count);
                            countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            countView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
