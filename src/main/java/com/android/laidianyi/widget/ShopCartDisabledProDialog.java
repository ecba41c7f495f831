package com.android.laidianyi.widget;

import android.content.Context;
import android.view.View;

import com.android.laidianyi.model.ShoppingCartGoodsInfoModel;

import java.util.List;

/**
 * Lists the cart lines that cannot be checked out, each with why (its DisabledType: 1 short of
 * stock, 2 off sale, 3 over the purchase limit, 4 price changed). The button closes the dialog
 * and tells the ISureListener.
 */
public class ShopCartDisabledProDialog extends ModifyConfirmDialog {

    public interface ISureListener {
        void sure();
    }

    /** 2: the lines changed price and can be settled again; otherwise they must be changed first. */
    private int tipType = 1;

    public ShopCartDisabledProDialog(Context context) {
        super(context);
        getLeftButton().setVisibility(View.GONE);
        setTitle("以下商品无法结算");
    }

    @Override
    public void setTitle(CharSequence title) {
        getTitleView().setText(title);
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setISureListener(final ISureListener listener) {
        setKeepListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.sure();
            }
        });
    }

    public void setData(List<ShoppingCartGoodsInfoModel> goodsList) {
        StringBuilder lines = new StringBuilder();
        for (ShoppingCartGoodsInfoModel goods : goodsList) {
            lines.append(goods.getTitle()).append("\n    ").append(reason(goods)).append('\n');
        }
        lines.append(tipType == 2 ? "请确认新价格后再结算" : "请修改后再结算");
        setMessage(lines);
    }

    private static String reason(ShoppingCartGoodsInfoModel goods) {
        switch (goods.getDisabledType()) {
            case 1:
                return "库存不足，仅剩" + goods.getStoreCount() + "件";
            case 2:
                return "已下架";
            case 3:
                return "超出限购数量（限购" + goods.getLimitItemNum() + "件）";
            case 4:
                return "价格有变化";
            default:
                return "暂不能购买";
        }
    }
}
