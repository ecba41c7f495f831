/*
 * Builds each store row of the list from a recycled or freshly inflated row view, looking its
 * child views up through ViewHolderUtil and filling them from the SubbranchInfoModel at that
 * position. The hasLocation flag picks, per row, between the formatted distance and the city.
 * setHasLocation only changes the flag, so rows already shown keep their text until the list is
 * redrawn.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.SubbranchInfoModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

/**
 * The shop page's store rows, laid out as the branch list's: first picture, name, address,
 * distance (the city while the customer's position is unknown) and whether a sale activity runs.
 * The list is the screen's own, changed in place; row taps are handled by the screen.
 */
public class BrandShopAdapter extends U1CityAdapter<SubbranchInfoModel> {

    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_shop_banner);
    /**
     * Starts true, so distances are shown until the screen reports that the position is unknown.
     */
    private boolean hasLocation = true;

    public BrandShopAdapter(Context context, List<SubbranchInfoModel> shops) {
        super(context, shops);
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are, so every view below is set on each call to
            // avoid showing a previous shop's data.
            convertView = inflater.inflate(R.layout.item_more_subbranch, null);
        }
        SubbranchInfoModel shop = (SubbranchInfoModel) getItem(position);

        String[] picUrl = shop.getPicUrl();
        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_subbranch_image);
        // Only the first picture is shown; a null or empty array gets an empty URL instead of
        // leaving a recycled row's picture in place.
        ImageLoader.getInstance().displayImage(picUrl != null && picUrl.length > 0 ? StringUtil.getImageUrl(picUrl[0], 300) : "", imageView, imageOptions);
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.tv_subbranch_name), shop.getStoreName());
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.tv_subbranch_address), shop.getAddress());
        TextView distance = (TextView) ViewHolderUtil.get(convertView, R.id.tv_subbranch_distance);
        if (hasLocation) {
            distance.setText(StringUtil.formatDistance(shop.getDistance()));
        } else {
            StringUtil.setText(distance, shop.getCity());
        }
        // Both GONE and VISIBLE are set, so a recycled row never keeps the activity mark of
        // another shop.
        ViewHolderUtil.get(convertView, R.id.tv_subbranch_activity).setVisibility(StringUtil.isEmpty(shop.getSaleActivity()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
