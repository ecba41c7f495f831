/*
 * Shows up to nine pictures of a guide dynamic in a grid; tapping one opens the dynamic's image
 * viewer at that picture. A lone picture is drawn as a square half the screen width; otherwise
 * each picture's height is a third of the screen width minus 44dp. setDynamicId should be called
 * before any tap, because the click listener sends that id along with the position.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15405.R;

import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.model.ShopGuideImageModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

/**
 * 导购图片适配器
 */
public class ShopGuideImageAdapter extends U1CityAdapter<ShopGuideImageModel> {

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
    /**
     * Passed to the image viewer on every tap.
     */
    private String dynamicId;

    public ShopGuideImageAdapter(Context context) {
        super(context);
    }

    public ShopGuideImageAdapter(Context context, List<ShopGuideImageModel> list) {
        super(context, list);
    }

    public ShopGuideImageAdapter(){
        super();
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the grid at nine; twelve pictures show only nine.
        return count>9?9:count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_shop_guide_image, null);
        }

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_home_shop_guide_image_iv);
        imageView.setOnClickListener(onClickListener);
        // The tag and listener are set before the null check, so every slot responds with its own
        // position.
        imageView.setTag(R.id.tag_position, position);

        ShopGuideImageModel shopGuideImageModel = datas.get(position);
        if (shopGuideImageModel != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Compares the capped count. Example: a 1080px screen with 44dp as 132px gives a
            // height of (1080 - 132) / 3 = 316px, with the width left as the layout defines it. A
            // single picture gets 540 by 540.
            if(getCount()!=1 )
                layoutParams.height=(ScreenUtil.getScreenWidth(getContext())-ScreenUtil.dpToPx(getContext(),44))/3;
            else{//当导购只有一张图片的时候
                layoutParams.width=ScreenUtil.getScreenWidth(getContext())/2;
                layoutParams.height=ScreenUtil.getScreenWidth(getContext())/2;
            }
            imageView.setLayoutParams(layoutParams);

            // Requests the half-size URL at size 200.
            String imageUrl = StringUtil.getImageUrl(shopGuideImageModel.getHalfUrl(), 200);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imagesOption);
        }

        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer)view.getTag(R.id.tag_position);
            // The viewer receives a 1-based index, so tapping the first picture sends 1.
            CartNavigator.startDynamicImages(((BaseActivity)getContext()),dynamicId+"",position+1);
        }
    };
}
