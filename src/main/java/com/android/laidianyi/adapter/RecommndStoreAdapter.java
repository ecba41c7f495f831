/*
 * Renders each recommended store as a list row with its name, logo, a distance or city line, and a
 * preview of one large and two small pictures. Tapping a row opens the store's home page. The
 * image sizes are computed once in the constructor from the screen width, and the same
 * LayoutParams objects are reused for every row. getView stores the row position in a view tag,
 * and the shared click listener reads it back to look up the model. setHasLocation switches the
 * third line between distance and city for rows bound after the call.
 */
package com.android.laidianyi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.model.RecommendStoreModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.RoundedImageViewExcircle;
import com.umeng.analytics.MobclickAgent;

public class RecommndStoreAdapter extends U1CityAdapter<RecommendStoreModel> {

	private BaseActivity activity;
	/**
	 * Placeholder options shared by the logo and all three preview images.
	 */
	private DisplayImageOptions goodsOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
	private LinearLayout.LayoutParams bigImageLp;
	private LinearLayout.LayoutParams firstSmallImageLp;
	private LinearLayout.LayoutParams secondSmallImageLp;
	/**
	 * When true, rows show the formatted distance; when false, they show the city. Defaults to
	 * true.
	 */
	private boolean hasLocation = true;

	public RecommndStoreAdapter(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		// Runs after super(activity) because the size calculation reads getContext().
		initImageParams();
	}

	public void setHasLocation(boolean hasLocation) {
		this.hasLocation = hasLocation;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	private void initImageParams() {
		int screenWidth = ScreenUtil.getScreenWidth(getContext());

		//空白
		int blankWith = ScreenUtil.dpToPx(getContext(), 34.0F);
		// Worked example: a 1080px screen with 34dp converting to 102px gives (1080 - 102) / 3 =
		// 326. The big image is then 652px and each small one 326px wide. Integer division happens
		// before the multiplication.
		int bigImageWidth = (screenWidth - blankWith) / 3 * 2;
		int smallImageWidth = (screenWidth - blankWith) / 3 * 1;
		// Only half of the 5dp gap is subtracted here. With 5dp as 15px this is 15 / 2 = 7, so the
		// height is 326 - 7 = 319. Two small images (319 + 319) plus the second one's 15px top
		// margin come to 653, about the big image's 652, so the stacked pair lines up with the
		// square beside it.
		int smallImageHeight = smallImageWidth - ScreenUtil.dpToPx(getContext(), 5.0F) / 2;

		// The big image is a square of the computed width.
		bigImageLp = new LinearLayout.LayoutParams(bigImageWidth, bigImageWidth);
		firstSmallImageLp = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeight);
		firstSmallImageLp.setMargins(ScreenUtil.dpToPx(getContext(), 4.0F), 0, 0, 0);
		secondSmallImageLp = new LinearLayout.LayoutParams(smallImageWidth, smallImageHeight);
		// Both small images sit 4dp from the big image. The second one also gets a 5dp top gap,
		// which stacks it below the first.
		secondSmallImageLp.setMargins(ScreenUtil.dpToPx(getContext(), 4.0F), ScreenUtil.dpToPx(getContext(), 5.0F), 0, 0);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = inflater.inflate(R.layout.item_found_favor_shop, null);
		}
		RecommendStoreModel recommendStoreModel = (RecommendStoreModel) getItem(position);

		// The position tag is rewritten on every bind because a recycled row may now stand for a
		// different position. onClickListener depends on this tag.
		view.setTag(R.id.tag_position, position);
		view.setOnClickListener(onClickListener);

		LogUtil.debug(RecommndStoreAdapter.class.getName(), "recommond:" + recommendStoreModel.getAddress());

		TextView _favorShopNameTv = (TextView) ViewHolderUtil.get(view, R.id.tv_favor_shop_name);
		StringUtil.setText(_favorShopNameTv, recommendStoreModel.getTmallShopName());

		RoundedImageViewExcircle _favorShopImageIv = (RoundedImageViewExcircle) ViewHolderUtil.get(view, R.id.riv_favor_shop_pic);
		ImageLoader.getInstance().displayImage(recommendStoreModel.getTmallShopLogo(), _favorShopImageIv, goodsOptions);

		TextView _favorShopDistanceTv = (TextView) ViewHolderUtil.get(view, R.id.tv_favor_shop_distance);
		// hasLocation is read at bind time, so a change shows only once rows are bound again.
		if(hasLocation) {
			_favorShopDistanceTv.setText(StringUtil.formatDistance(recommendStoreModel.getDistance()));
		}else{
			StringUtil.setText(_favorShopDistanceTv, recommendStoreModel.getCity());
		}

		String[] imageUrls = recommendStoreModel.getLocalItemUrl();

		ImageView bigImageView = (ImageView) ViewHolderUtil.get(view, R.id.iv_favor_store_big_image);
		// The layout params are reapplied on every bind so that each recycled view keeps the
		// computed sizes.
		bigImageView.setLayoutParams(bigImageLp);

		ImageView firstSmallImageView = (ImageView) ViewHolderUtil.get(view, R.id.iv_favor_store_first_small_image);
		firstSmallImageView.setLayoutParams(firstSmallImageLp);

		ImageView secondSmallImageView = (ImageView) ViewHolderUtil.get(view, R.id.iv_favor_store_second_small_image);
		secondSmallImageView.setLayoutParams(secondSmallImageLp);

		// Previews load only when at least three URLs exist. A null array or a shorter one takes
		// the else branch for all three views.
		if (imageUrls != null && imageUrls.length >= 3) {
			// The big picture is requested at size 500 and the two small ones at 250 through
			// StringUtil.getImageUrl.
			String bigImageUrl = StringUtil.getImageUrl(imageUrls[0], 500);
			String firstSmallImageUrl = StringUtil.getImageUrl(imageUrls[1], 250);
			String secondSmallImageUrl= StringUtil.getImageUrl(imageUrls[2], 250);
			ImageLoader.getInstance().displayImage(bigImageUrl, bigImageView, goodsOptions);
			ImageLoader.getInstance().displayImage(firstSmallImageUrl, firstSmallImageView, goodsOptions);
			ImageLoader.getInstance().displayImage(secondSmallImageUrl, secondSmallImageView, goodsOptions);
		} else {
			ImageLoader.getInstance().displayImage("", bigImageView, goodsOptions);
			ImageLoader.getInstance().displayImage("", firstSmallImageView, goodsOptions);
			ImageLoader.getInstance().displayImage("", secondSmallImageView, goodsOptions);
		}
		return view;
	}

	/**
	 * One listener serves every row. It finds the model through the position tag set in getView.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int position = (Integer) view.getTag(R.id.tag_position);

			RecommendStoreModel recommendStoreModel = (RecommendStoreModel) getItem(position);
			if (recommendStoreModel != null) {
				String storeId = recommendStoreModel.getTmallShopId();
				// Rows without a shop id do nothing on tap. Otherwise an analytics event is
				// logged, and the shop home opens with the id converted by NumberUtil.toInt plus
				// the model's store id.
				if (!StringUtil.isEmpty(storeId)) {
					MobclickAgent.onEvent(activity,"discoverMainStoreEvent");
					CartNavigator.startShopHome((BaseActivity) getContext(), NumberUtil.toInt(storeId), recommendStoreModel.getTmallShopName(), false,recommendStoreModel.getStoreId());
				}
			}
		}
	};
}
