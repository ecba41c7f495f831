package app.zalletix.activity;

/** 退货详情 of "goodsId" of the order "model_order". */
public class ReimbursedGoodsDetailsActivity extends RefundOrderDetailActivity {

    @Override
    protected boolean isReturn() {
        return true;
    }
}
