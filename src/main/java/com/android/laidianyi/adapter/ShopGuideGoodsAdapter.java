/*
 * Shows a shop guide's goods as tiles with an image and a promotion price, capped at four tiles.
 * Tapping a tile's image opens that item's detail page. getView tags each image with its position,
 * and the shared click listener uses that tag to look the model up in datas.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.model.GoodsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 导购商品列表的适配器
 */
public class ShopGuideGoodsAdapter extends U1CityAdapter<GoodsModel> {
    private String TAG = "ShopGuideGoodsAdapter";
    private boolean isHomeFragment = false;

    public boolean isHomeFragment() {
        return isHomeFragment;
    }

    public void setIsHomeFragment(boolean isHomeFragment) {
        this.isHomeFragment = isHomeFragment;
    }

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    public ShopGuideGoodsAdapter() {
        super();
    }

    public ShopGuideGoodsAdapter(Context context) {
        super(context);
    }

    public ShopGuideGoodsAdapter(Context context, List<GoodsModel> objects) {
        super(context, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the tiles at four; six goods show only the first four. Positions above 3 never
        // reach getView.
        return count > 4 ? 4 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_guide_goods, null);
        }

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_home_shop_guide_goods_iv);
        TextView priceTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_home_shop_guide_goods_tv);

        GoodsModel goodsModel = datas.get(position);
        if (goodsModel != null) {
            // Requests the picture at size 100 through StringUtil.getImageUrl.
            String imageUrl = StringUtil.getImageUrl(goodsModel.getPicUrl(), 100);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imagesOption);

            // Two decimals, so a promotion price of 9.9 shows as ￥9.90.
            DecimalFormat df = new DecimalFormat("0.00");

            priceTv.setText("￥" + df.format(goodsModel.getPromotionPrice()));
            // The listener and the position tag go on the image, not the whole tile, so only the
            // picture responds to taps.
            imageView.setOnClickListener(onClickListener);
            imageView.setTag(R.id.tag_position, position);
        }

        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            LogUtil.debug(TAG,"onclick");

            // The position comes from the tag set in getView.
            int position = (Integer) view.getTag(R.id.tag_position);
            GoodsModel goodsModel = datas.get(position);
            LogUtil.debug(TAG,"getLocalItemId:"+goodsModel.getLocalItemId());
            if (goodsModel != null) {
                // Items without a local item id are ignored. Otherwise the id is converted by
                // NumberUtil.toInt and passed with the item type.
                if(!StringUtil.isEmpty(goodsModel.getLocalItemId())){
                    CartNavigator.startGoodsDetail((BaseActivity) getContext(), NumberUtil.toInt(goodsModel.getLocalItemId()), goodsModel.getItemType());
                }
            }
        }
    };
}
