/*
 * Binds goods rows into the item_brand_row layout the article list uses, reusing its slots. The
 * info line carries the member price, and the description line carries the normal price, struck
 * through. Both prices are shown with two decimals after a ￥ sign.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The shop page's goods rows: picture, title, member price and the struck-through price. The
 * list is the screen's own, changed in place; row taps are handled by the screen.
 */
public class BrandProductAdapter extends U1CityAdapter<GoodsModel> {

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
    /**
     * The pattern 0.00 prints two decimals and at least one integer digit: 12.5 becomes 12.50 and
     * 0.3 becomes 0.30.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public BrandProductAdapter(Context context, List<GoodsModel> goods) {
        super(context, goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_row, null);
        }
        GoodsModel goodsModel = (GoodsModel) getItem(position);

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_brand_iv);
        ImageLoader.getInstance().displayImage(StringUtil.getImageUrl(goodsModel.getPicUrl(), 200), imageView, imagesOption);
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_title_tv), goodsModel.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_info_tv)).setText("￥" + df.format(goodsModel.getMemberPrice()));
        TextView priceTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_brand_desc_tv);
        priceTv.setText("￥" + df.format(goodsModel.getPrice()));
        // The strike flag is OR-ed onto the view's existing paint flags, which are kept. This slot
        // gets the flag on every bind, so a recycled row stays struck through as it should.
        priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }
}
