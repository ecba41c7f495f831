package app.zalletix.activity;

/**
 * 退货详情: the return ("goodsId") of the order ("model_order"): its progress, back money and the
 * goods returned.
 */
public class ReimbursedGoodsDetailsActivity extends RefundOrderDetailActivity {

    @Override
    protected boolean isReturn() {
        return true;
    }
}
