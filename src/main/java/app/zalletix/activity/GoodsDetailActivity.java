/*
 * Shows one goods item fetched from the server. initData sends the extras localItemId and storeId,
 * both 0 when absent, along with the customer id when someone is signed in. The callback then
 * fills the picture, title, both prices and the store name. Failures that carry a server message
 * show that message, other errors show a generic toast, and leaving the screen cancels the
 * requests held for it.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;

import java.text.DecimalFormat;

import org.json.JSONException;

/**
 * 商品详情: picture, title, prices and store of the goods (extras localItemId, storeId; 0 = no
 * store chosen, the shop is shown), read from the server.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prices always show two decimals, so 12.5 becomes "12.50" and 8 becomes "8.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_goods_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Signed-out visitors send an empty customer id instead of a number.
        String customerId = AppContext.isLogin() ? "" + AppContext.CustomerInfoHolder.getCustomerId() : "";
        ApiClient.getInstance().getGoodsDetail(customerId, getIntent().getIntExtra("localItemId", 0),
                getIntent().getIntExtra("storeId", 0), new JsonCallback(this) {
                    @Override
                    public void onResult(JsonResponse response) {
                        // The goods model is parsed from the result object, while storeName is
                        // read separately from the response.
                        GoodsModel goods = new JsonParser<GoodsModel>().fromJson(response.getResult(), GoodsModel.class);
                        ImageLoader.getInstance().displayImage(goods.getPicUrl(), (ImageView) findViewById(R.id.goods_detail_iv),
                                ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2));
                        StringUtil.setText((TextView) findViewById(R.id.goods_detail_title_tv), goods.getTitle());
                        ((TextView) findViewById(R.id.goods_detail_price_tv)).setText("￥" + df.format(goods.getPrice()));
                        ((TextView) findViewById(R.id.goods_detail_member_price_tv)).setText("会员价 ￥" + df.format(goods.getMemberPrice()));
                        // A missing storeName is only logged, leaving the store view as the layout
                        // set it; the rest of the page is already filled by then.
                        try {
                            ((TextView) findViewById(R.id.goods_detail_store_tv)).setText(response.getString("storeName"));
                        } catch (JSONException e) {
                            LogUtil.error(TAG, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(JsonResponse response) {
                        ToastUtil.showToast(GoodsDetailActivity.this, response.getMessage());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.showErrorToast(GoodsDetailActivity.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ApiClient is asked to cancel the requests it holds for this activity when the screen
        // goes away.
        ApiClient.getInstance().cancelRequests(this);
    }
}
