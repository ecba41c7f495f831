/*
 * Lists the goods of one order. setOrderGoodsModels loads the array, cut to a maximum if one is
 * given, and two setters choose between price display and points display. In points mode every row
 * shows the same goodsIntegration value and hides the return count, with the price blank.
 * Otherwise each row shows its product price and, when it is above zero, how many were returned.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods of one order. A points order shows the points paid instead of the price.
 */
public class OrderGoodsAdapter extends U1CityAdapter<OrderGoodsModel> {

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * One value for the whole order, not per item: every row repeats it.
     */
    private int goodsIntegration;
    private boolean isIntegrationGoods;

    public OrderGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Shows at most maxCount goods; 0 shows them all. Null shows none.
     */
    public void setOrderGoodsModels(OrderGoodsModel[] orderGoodsModels, int maxCount) {
        List<OrderGoodsModel> goods = orderGoodsModels == null ? new ArrayList<OrderGoodsModel>() : Arrays.asList(orderGoodsModels);
        // Example: 5 goods with maxCount 3 keep the first three, while maxCount 0, or a list of 3
        // or fewer, keeps all. The cut list is a subList view backed by the Arrays.asList wrapper
        // of the array.
        addData(maxCount > 0 && goods.size() > maxCount ? goods.subList(0, maxCount) : goods);
    }

    public void setGoodsIntegration(int goodsIntegration) {
        this.goodsIntegration = goodsIntegration;
    }

    public void setIntegrationGoods(boolean isIntegrationGoods) {
        this.isIntegrationGoods = isIntegrationGoods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_goods, null);
        }
        OrderGoodsModel orderGoodsModel = datas.get(position);

        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_description_tv), orderGoodsModel.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_num_tv)).setText("x" + orderGoodsModel.getNum());
        TextView priceTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_price_tv);
        TextView integrationTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_integration_tv);
        TextView returnNumTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_return_num_tv);
        // The mode is per adapter, not per row. getView reads both flags on every bind, so set
        // them before the rows draw.
        if (isIntegrationGoods) {
            // The price view stays visible with empty text rather than being hidden.
            priceTv.setText("");
            integrationTv.setText(goodsIntegration + "积分");
            integrationTv.setVisibility(View.VISIBLE);
            returnNumTv.setVisibility(View.GONE);
        } else {
            priceTv.setText("￥" + df.format(orderGoodsModel.getProductPrice()));
            integrationTv.setVisibility(View.GONE);
            returnNumTv.setText("退货数 (x" + orderGoodsModel.getReturnNum() + ")");
            // The return text is built even when hidden. A return count of 0 hides it, and a count
            // of 2 shows 退货数 (x2).
            returnNumTv.setVisibility(orderGoodsModel.getReturnNum() > 0 ? View.VISIBLE : View.GONE);
        }

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_order_goods_iv);
        ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), imageView, imagesOption);
        return convertView;
    }
}
