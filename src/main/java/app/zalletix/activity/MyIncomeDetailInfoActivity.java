/*
 * Shows one rebate record, passed in as the "orderIncome" intent extra. A header gives its date,
 * status and amount, and below it a list of the goods it covers with price, quantity and
 * commission. initView inflates the header and footer into the pull-to-refresh list, finds the
 * header's text views and binds the adapter. initData reads the extra, fills those views and sets
 * a status icon. The adapter reads the item list stored by initData; while drawing rows it also
 * hides the header's rebate-info block when the record has no info text.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.model.OrderIncomeItemModel;
import com.android.laidianyi.model.OrderIncomeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyIncomeDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    // ====== Class variables ======
    private static final String TAG = "MyIncomeDetailInfoActivity";

    /**
     * Formats amounts with exactly two decimals, so 12.5 is shown as 12.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private OrderIncomeModel orderIncome;
    /**
     * Null until initData stores it; getCount reports no rows while it is null.
     */
    private ArrayList<OrderIncomeItemModel> orderIncomeItemList;

    // ====== Ui variables ======
    private LinearLayout infoRootLl;
    private TextView date;
    private TextView money;
    private TextView moneyState;
    private PullToRefreshListView listview;
    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_income_detail_info, R.layout.title_default);
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();

        //1. views
        listview = (PullToRefreshListView) findViewById(R.id.my_income_detail_goods_info);

        //2. title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("明细详情");
        title.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

        //3. listview
        //header
        LinearLayout infoHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_my_income_goods_info_header, null);
        // The header and footer are added to the inner ListView, and the adapter is set after them
        // at the end of initView.
        ListView infoLisTview = listview.getRefreshableView();
        infoLisTview.addHeaderView(infoHeader);
        //footer
        LinearLayout footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_listview_footer, null);
        infoLisTview.addFooterView(footer);

        //header view
        date = (TextView) infoLisTview.findViewById(R.id.item_income_date);
        // ListView's view lookup also searches its header views, so the header's children are
        // found here before the list is laid out.
        moneyState = (TextView) infoLisTview.findViewById(R.id.item_income_moneyState);
        money = (TextView) infoLisTview.findViewById(R.id.item_income_money);
        infoRootLl = (LinearLayout) infoLisTview.findViewById(R.id.item_income_info_root);

        listview.setAdapter(new MyIncomeDetailInfoAdapter());

        setFirstLoading(false);
    }

    @Override
    public void initData() {
        super.initData();

        //1. bundle
        orderIncome = (OrderIncomeModel) getIntent().getSerializableExtra("orderIncome");

        //2. listData
        date.setText(orderIncome.getCreated().split(" ")[0]);
        // The date set above keeps only the text before the first space of getCreated, which drops
        // any time part. The status text is shown as is and also chooses the icon below.
        moneyState.setText(orderIncome.getIncomeStatus());
        // The amount is prefixed with the yuan sign and shown with two decimals.
        money.setText("￥" + df.format(orderIncome.getIncomeFee()));
        // The adapter reads this field directly, so the rows come from this record's items.
        orderIncomeItemList = orderIncome.getOrderIncomeItemListModel();

        //3. income
        ImageView iv = (ImageView) findViewById(R.id.my_income_goods_moneyState);
        // Only these three status strings pick an icon; any other status leaves the image as the
        // layout defines it.
        if (orderIncome.getIncomeStatus().equals("已到账")) {
            iv.setImageResource(R.drawable.ic_my_income_hava_to_account);
        } else if (orderIncome.getIncomeStatus().equals("未到账")) {
            iv.setImageResource(R.drawable.ic_my_income_no_to_account);
        } else if (orderIncome.getIncomeStatus().equals("已退货")) {
            iv.setImageResource(R.drawable.ic_my_income_back_to_account);
        }
    }

    // ====== Click method ======
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back://后退
                finishAnimation();
                break;
        }
    }

    // ---------------------------------------------- inner class begin ----------------------------------------------

    //listview adapter
    private class MyIncomeDetailInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Header and footer are not counted here; the ListView accounts for them itself.
            return orderIncomeItemList != null ? orderIncomeItemList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a model; getView reads orderIncomeItemList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; ViewHolderUtil.get caches child lookups on the row.
            if (convertView == null) {
                convertView = View.inflate(MyIncomeDetailInfoActivity.this, R.layout.item_my_income_detail_info, null);
            }

            //views
            ImageView icon = (ImageView) ViewHolderUtil.get(convertView, R.id.my_income_goods_icon);
            TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.my_income_goods_name);
            TextView price = (TextView) ViewHolderUtil.get(convertView, R.id.my_income_goods_price);
            TextView num = (TextView) ViewHolderUtil.get(convertView, R.id.my_income_goods_num);
            TextView fee = (TextView) ViewHolderUtil.get(convertView, R.id.my_income_goods_fee);
            TextView none = (TextView) ViewHolderUtil.get(convertView, R.id.my_income_goods_none_notice);
            LinearLayout layout_1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
            LinearLayout layout_2 = (LinearLayout) convertView.findViewById(R.id.layout_2);
            //assignment data
            OrderIncomeItemModel incomeItemModel = orderIncomeItemList.get(position);
            ImageLoader.getInstance().displayImage(incomeItemModel.getPicUrl(), icon, imageOptions);
            name.setText(incomeItemModel.getTitle());
            // An item with a promotion price of exactly 0 shows only the "none" notice; both
            // price/quantity/commission layouts are hidden.
            if (incomeItemModel.getPromotionPrice() == 0) {
                none.setVisibility(View.VISIBLE);
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.GONE);
            } else {
                //复用的视图可能被隐藏过，恢复显示
                none.setVisibility(View.GONE);
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.VISIBLE);
                // Price and commission use the two-decimal format; the quantity is shown as a
                // plain number, such as 3.
                price.setText("￥" + df.format(incomeItemModel.getPromotionPrice()));
                num.setText(incomeItemModel.getNum() + "");
                fee.setText("￥" + df.format(incomeItemModel.getCommission()));
            }
            //验证返利信息是否存在
            if (StringUtil.isEmpty(orderIncome.getIncomeInfo())) {
                infoRootLl.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
// ---------------------------------------------- inner class end ----------------------------------------------

}
