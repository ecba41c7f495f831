/*
 * Feeds a banner carousel. Each page is a newly built, full-size ImageView loaded from the
 * banner's picture URL and tagged with its position, so one shared click listener can find its
 * banner again. setBanners swaps the list, and because getItemPosition answers POSITION_NONE, the
 * pager drops and rebuilds every page. A click picks its target from the banner's link fields.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15405.R;

import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.model.BaseModel;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

/**
 * Pages of advertisement banners. A banner with a linkId opens that goods item (id holds its
 * itemType); otherwise a banner with a linkValue opens it as a web page.
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BaseModel> banners;
    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_banner);

    public BannerAdapter(Context context, ArrayList<BaseModel> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setBanners(ArrayList<BaseModel> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The shared listener maps a tapped view back to its banner through this tag, read against
        // the current list. The tag stays valid because every page is rebuilt when the list is
        // replaced.
        image.setTag(R.id.tag_position, position);
        image.setOnClickListener(onClickListener);
        ImageLoader.getInstance().displayImage(banners.get(position).getPicUrl(), image, imageOptions);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The pages are rebuilt whenever the banner list changes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: a tap on page 2 reads tag 2 and uses banners.get(2). A linkId of 0 or less
            // falls through to the web-link check, and a banner with neither link does nothing.
            BaseModel banner = banners.get((Integer) view.getTag(R.id.tag_position));
            if (banner.getLinkId() > 0) {
                CartNavigator.startGoodsDetail(context, banner.getLinkId(), banner.getId());
            } else if (!StringUtil.isEmpty(banner.getLinkValue())) {
                CartNavigator.startWebPage(context, 2, "0", banner.getTitle(), banner.getLinkValue());
            }
        }
    };
}
