/*
 * Runs the parent form as a return (type 2) and adds a row with minus and plus buttons for each
 * goods that still has something to return. The counts chosen there are sent as items() with the
 * application. On success it flags tabs 0 and 3 and sets RESULT_RETURN, in place of the parent's
 * broadcast.
 */
package app.zalletix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;

/** 申请退货 of "model_order": 0 to num - returnNum of each goods; ends with RESULT_RETURN. */
public class SelectReturnGoodsActivity extends RefundOrderApplyActivity {

    /**
     * Result code this screen sets after a successful return application.
     */
    static final int RESULT_RETURN = 1;

    private OrderGoodsModel[] items;
    private TextView[] countTvs;

    @Override
    public void initView() {
        // Set before super.initView so the parent keeps type 2 and this order instead of reading
        // REFUND_APPLY_TYPE and OrderModel.
        type = 2;
        order = (OrderModel) getIntent().getSerializableExtra("model_order");
        super.initView();
        ((TextView) findViewById(R.id.refund_apply_tv)).setText("选择退货商品及数量");
        items = order.getItemList();
        // Same length as items. Entries stay null for goods with nothing left, and count treats
        // those as 0.
        countTvs = new TextView[items.length];
        ViewGroup ll = (ViewGroup) findViewById(R.id.refund_apply_ll);
        for (int i = 0; i < items.length; i++) {
            if (left(i) > 0) {
                View row = getLayoutInflater().inflate(R.layout.item_return_goods, ll, false);
                ((TextView) row.findViewById(R.id.return_goods_title_tv)).setText(items[i].getTitle() + "\n可退" + left(i) + "件");
                countTvs[i] = (TextView) row.findViewById(R.id.return_goods_num_tv);
                for (int id : new int[] {R.id.return_goods_minus_btn, R.id.return_goods_plus_btn}) {
                    // The tag is the goods index; onClick passes any view without a tag to the
                    // parent.
                    row.findViewById(id).setTag(i);
                    row.findViewById(id).setOnClickListener(this);
                }
                ll.addView(row);
            }
        }
    }

    /**
     * Units still returnable, ordered minus already returned: 5 ordered and 2 returned leaves 3.
     */
    private int left(int i) {
        return items[i].getNum() - items[i].getReturnNum();
    }

    private int count(int i) {
        // Parses the number shown in the row's count view.
        return countTvs[i] == null ? 0 : Integer.parseInt(countTvs[i].getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            super.onClick(v);
            return;
        }
        int i = (Integer) v.getTag();
        // Steps by one and clamps to the range 0 to left(i). With left 3, plus at 3 stays 3 and
        // minus at 0 stays 0.
        countTvs[i].setText(Math.max(0, Math.min(left(i), count(i) + (v.getId() == R.id.return_goods_plus_btn ? 1 : -1))) + "");
    }

    @Override
    protected String items() {
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (count(i) > 0) {
                // Each chosen goods adds localItemId:count and a comma, so two goods give a string
                // such as 11:2,12:1, with the comma kept at the end. Nothing chosen gives an empty
                // string.
                chosen.append(items[i].getLocalItemId()).append(':').append(count(i)).append(',');
            }
        }
        return chosen.toString();
    }

    @Override
    protected void onApplied() {
        RefreshTracker.setNeedRefresh(this, 0);
        RefreshTracker.setNeedRefresh(this, 3);
        setResult(RESULT_RETURN);
    }
}
