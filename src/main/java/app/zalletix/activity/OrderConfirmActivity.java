/*
 * Shows the cart lines chosen for checkout and sends them as a new order. initData loads the whole
 * cart, keeps only the lines whose cart id appears in checkParams, totals them and hands them to
 * LineAdapter. Submit works only once at least one line is listed. It calls createOrder with the
 * same checkParams, then broadcasts a cart count refresh, opens PayActivity for the first returned
 * order and closes.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.helper.CartHelper;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.model.ShoppingCartGoodsInfoModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

/**
 * 确认订单: the cart lines chosen at checkout (checkParams) and their total; submitting creates
 * the order and opens its payment.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    // ====== Class variables ======
    private String checkParams;
    private TextView totalTv;
    private LineAdapter adapter;

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_confirm, R.layout.title_default);
    }

    @Override
    public void initView() {
        // The trailing "&" lets every id, the last one included, be matched as ".cartItemId=ID&"
        // in initData.
        checkParams = getIntent().getStringExtra("checkParams") + "&";
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tv_submit_order).setOnClickListener(this);
        totalTv = (TextView) findViewById(R.id.tv_order_total);
        adapter = new LineAdapter();
        ((ListView) findViewById(R.id.lv_order_goods)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        } else if (adapter.getCount() > 0) {
            submitOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(this);
    }

    // ====== Network method ======
    /** The customer's cart lines named in checkParams ("...cartItemId=ID&..."). */
    @Override
    public void initData() {
        super.initData();
        // Fetches the full cart rather than only the chosen lines; the filter below narrows it.
        ApiClient.getInstance().getShoppingCart("" + AppContext.CustomerInfoHolder.getCustomerId(), "", CartHelper.getCartParam(this), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                try {
                    List<ShoppingCartGoodsInfoModel> lines = new JsonParser<ShoppingCartGoodsInfoModel>().fromJsonList(response.getString("cartItemList"), ShoppingCartGoodsInfoModel.class);
                    double total = 0;
                    // Walks backwards, so remove(i) never shifts an unvisited line into an index
                    // already checked.
                    for (int i = lines.size() - 1; i >= 0; i--) {
                        ShoppingCartGoodsInfoModel line = lines.get(i);
                        if (checkParams.contains(".cartItemId=" + line.getItemCartId() + "&")) {
                            // Each kept line adds member price times quantity, so 19.9 × 2 adds
                            // 39.8, which is shown as "39.80".
                            total += NumberUtil.toDouble(line.getMemberPrice()) * NumberUtil.toInt(line.getItemNum());
                        } else {
                            lines.remove(i);
                        }
                    }
                    adapter.addData(lines);
                    totalTv.setText("合计：￥" + new DecimalFormat("0.00").format(total));
                } catch (JSONException e) {
                    // On a parse error no lines are added, so the total keeps its layout text and
                    // submit stays inert.
                    e.printStackTrace();
                }
            }
        });
    }

    /** Creates the order; the server takes its lines out of the cart. Then the order's payment. */
    private void submitOrder() {
        // Passes the same checkParams used for the filter, plus the cart parameters again; the
        // three trailing empty strings go as given.
        ApiClient.getInstance().createOrder("" + AppContext.CustomerInfoHolder.getCustomerId(), checkParams, CartHelper.getCartParam(this), "", "", "", new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                try {
                    // Only the first order in orderList is paid here.
                    OrderModel order = new JsonParser<OrderModel>().fromJsonList(response.getJsonArray("orderList"), OrderModel.class).get(0);
                    // Lets receivers of this action reload the cart count.
                    sendBroadcast(new Intent("ACTION_REFRESH_SHOP_CAR_NUM"));
                    startActivity(new Intent(OrderConfirmActivity.this, PayActivity.class).putExtra("model_order", order));
                    // Closing here means going back from the payment screen does not return to
                    // this already submitted order.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JsonResponse response) {
                // Server refusals show their message, and the screen stays open so the customer
                // can try again.
                ToastUtil.showToast(OrderConfirmActivity.this, response.getMessage());
            }
        });
    }

    // ====== Adapter ======
    private class LineAdapter extends U1CityAdapter<ShoppingCartGoodsInfoModel> {
        LineAdapter() {
            super(OrderConfirmActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when convertView is null; otherwise the recycled row is
                // refilled.
                convertView = inflater.inflate(R.layout.item_order_goods, parent, false);
            }
            // The member price is shown as the string the server sent, unformatted, unlike the
            // two-decimal total.
            ShoppingCartGoodsInfoModel line = datas.get(position);
            ImageLoader.getInstance().displayImage(line.getPicUrl(), (ImageView) ViewHolderUtil.get(convertView, R.id.item_order_goods_iv), ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2));
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_description_tv)).setText(line.getTitle());
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_price_tv)).setText("￥" + line.getMemberPrice());
            ((TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_num_tv)).setText("X" + line.getItemNum());
            return convertView;
        }
    }
}
