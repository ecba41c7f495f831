/*
 * Binds article rows for a list. Each row reuses the view the list offers, if any. The picture is
 * loaded through the shared image loader, and the title, creation date and summary are set through
 * StringUtil.setText.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.util.List;

/**
 * The shop page's article rows: picture, title, date and summary. The list is the screen's own,
 * changed in place; row taps are handled by the screen.
 */
public class BrandBaikeAdapter extends U1CityAdapter<ArticleInfoModel> {

    private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);

    public BrandBaikeAdapter(Context context, List<ArticleInfoModel> articles) {
        super(context, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This row layout is shared with BrandProductAdapter. Inflating with a null parent
            // means the root's XML layout params are not applied, so the list gives the row
            // default ones.
            convertView = inflater.inflate(R.layout.item_brand_row, null);
        }
        ArticleInfoModel article = (ArticleInfoModel) getItem(position);

        ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_brand_iv);
        // StringUtil.getImageUrl rewrites the raw picture URL with 200 before loading, the same
        // call and size the goods rows in the shop page use.
        ImageLoader.getInstance().displayImage(StringUtil.getImageUrl(article.getPicurl(), 200), imageView, imagesOption);
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_title_tv), article.getTitle());
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_info_tv), article.getCreated());
        StringUtil.setText((TextView) ViewHolderUtil.get(convertView, R.id.item_brand_desc_tv), article.getSummary());
        return convertView;
    }
}
