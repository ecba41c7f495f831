/*
 * Binds goods grid cells: picture, title, price with two decimals, and a heart with the like
 * count. The shop name line shows only after setIsFavorList(true). Each cell stores its position
 * as a tag and shares one click listener. The listener looks the goods up again and opens its
 * detail page when it has a local item id.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

/**
 * Goods grid: picture, title, price and likes. In the favour list each cell also names the
 * goods' shop, since favourites come from several shops. A tap opens the goods detail.
 */
public class GoodsAdapter extends U1CityAdapter<GoodsModel> {

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Defaults to false, which hides the shop line. getView reads it on every bind, so set it
     * before the grid draws; cells already drawn keep their state until they are rebound.
     */
    private boolean isFavorList = false;

    public GoodsAdapter(Context context) {
        super(context);
    }

    public void setIsFavorList(boolean isFavorList) {
        this.isFavorList = isFavorList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods, null);
        }
        GoodsModel goodsModel = (GoodsModel) getItem(position);

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_goods_iv);
        ImageLoader.getInstance().displayImage(StringUtil.getImageUrl(goodsModel.getPicUrl(), 300), imageView, imagesOption);
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_goods_title_tv), goodsModel.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.item_goods_price_tv)).setText("￥" + df.format(goodsModel.getPrice()));

        // A liked goods item shows its count in red, others in grey.
        TextView likeTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_like_tv);
        likeTv.setText("♥ " + goodsModel.getLikeNum());
        // A hasLike of exactly 1 counts as liked; any other value shows grey.
        likeTv.setTextColor(convertView.getResources().getColor(goodsModel.getHasLike() == 1 ? R.color.scr_red : R.color.scr_gray));

        TextView shopTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_shop_tv);
        shopTv.setVisibility(isFavorList ? View.VISIBLE : View.GONE);
        StringUtil.setText(shopTv, goodsModel.getTmallShopName());

        // The tag is reset on every bind because recycled cells move between positions. The
        // listener relies on it to find the current item.
        convertView.setTag(R.id.tag_position, position);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GoodsModel goodsModel = (GoodsModel) getItem((Integer) view.getTag(R.id.tag_position));
            // A missing item or an empty local id makes the tap do nothing. Otherwise the id
            // string is converted with NumberUtil.toInt and passed on with the item type.
            if (goodsModel != null && !StringUtil.isEmpty(goodsModel.getLocalItemId())) {
                CartNavigator.startGoodsDetail(getContext(), NumberUtil.toInt(goodsModel.getLocalItemId()), goodsModel.getItemType());
            }
        }
    };
}
