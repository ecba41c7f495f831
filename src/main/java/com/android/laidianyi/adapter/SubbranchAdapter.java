/*
 * Lists branch stores with a banner image, name, address, a distance line and an activity label.
 * The label shows only when the branch has a sale activity. Tapping a row logs an analytics event
 * and opens SubbranchInfoActivity, with the model passed as a serializable extra under
 * "subbranchInfo". getView stores the row position in a tag that the shared listener reads back.
 * setHasLocation decides whether rows bound later show a formatted distance or an empty line.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;
import app.zalletix.activity.SubbranchInfoActivity;

import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

public class SubbranchAdapter extends U1CityAdapter<SubbranchInfoModel> {

    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_shop_banner);
    private boolean hasLocation = true;
    /**
     * Kept for the analytics call in the click listener.
     */
    Context context;
    public SubbranchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.item_more_subbranch, null);
        }
        // Rewritten on each bind because a recycled row may now stand for another position.
        view.setTag(R.id.tag_position, position);

        view.setOnClickListener(onClickListener);

        ImageView _subbranchImageIv = (ImageView) ViewHolderUtil.get(view, R.id.iv_subbranch_image);
        TextView _subbranchNameTv = (TextView) ViewHolderUtil.get(view, R.id.tv_subbranch_name);
        TextView _subbranchAddressTv = (TextView) ViewHolderUtil.get(view, R.id.tv_subbranch_address);
        TextView _subbranchDistanceTv = (TextView) ViewHolderUtil.get(view, R.id.tv_subbranch_distance);
        //活动
        TextView _subbranchActivityTv = (TextView) ViewHolderUtil.get(view, R.id.tv_subbranch_activity);

        SubbranchInfoModel subbranchInfoModel = (SubbranchInfoModel) getItem(position);

        String[] picUrl = subbranchInfoModel.getPicUrl();
        // Only the first picture is used, requested at size 300. A null or empty array takes the
        // else branch.
        if (picUrl != null && picUrl.length > 0) {

            String imageUrl = StringUtil.getImageUrl(picUrl[0], 300);
            ImageLoader.getInstance().displayImage(imageUrl, _subbranchImageIv, imageOptions);
        } else {
            ImageLoader.getInstance().displayImage("", _subbranchImageIv, imageOptions);
        }

        // Visibility is set both ways on every bind, so a recycled row never keeps the previous
        // branch's label.
        if(subbranchInfoModel.getSaleActivity()!=null){
            _subbranchActivityTv.setVisibility(View.VISIBLE);
        }else{
            _subbranchActivityTv.setVisibility(View.GONE);
        }

        _subbranchNameTv.setText(subbranchInfoModel.getStoreName());
        _subbranchAddressTv.setText(subbranchInfoModel.getAddress());

        // Without location the distance text is set to empty rather than left over from a recycled
        // row.
        if(hasLocation) {
            _subbranchDistanceTv.setText(StringUtil.formatDistance(subbranchInfoModel.getDistance()));
        }else{
            _subbranchDistanceTv.setText("");
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (Integer) view.getTag(R.id.tag_position);

            SubbranchInfoModel subbranchInfoModel = (SubbranchInfoModel) getItem(position);

            if(subbranchInfoModel!=null) {

                MobclickAgent.onEvent(context, "discoverBranchDetailEvent");

                Intent intent = new Intent();
                intent.setClass(getContext(), SubbranchInfoActivity.class);
                Bundle extras = new Bundle();
                // The whole model is passed under the key "subbranchInfo". putSerializable accepts
                // it because SubbranchInfoModel is Serializable.
                extras.putSerializable("subbranchInfo", subbranchInfoModel);
                intent.putExtras(extras);
                getContext().startActivity(intent);
            }
        }
    };
}
