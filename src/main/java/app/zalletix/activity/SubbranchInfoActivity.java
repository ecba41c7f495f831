/*
 * Shows one store's details and a paged list of that store's sale activities, inside a
 * pull-to-refresh scroll view. The store model comes from the launching Intent; initView builds
 * the banner, labels and list, and initData fills the text fields and starts the first page load.
 * Pull-down and pull-up both set pageIndex and actionType before calling getData, and its callback
 * uses those two fields to replace or extend saleActivityList. The callback also narrows the pull
 * mode once the last page is reached. Tapping the store opens a map screen, tapping the phone row
 * asks before dialing, and tapping a sale row opens its article.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.response.SaleActivityAnalysis;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.SaleActivityModel;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.android.laidianyi.widget.ModifyConfirmDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshScrollView;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.CollectionUtil;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.BannerViewPager;
import com.u1city.module.widget.ExactlyListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class SubbranchInfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Read from the Intent extra "subbranchInfo" in initView and may be null; initData and getData
	 * both return early when it is, so no request is ever made without it.
	 */
	private SubbranchInfoModel subbranchInfo;
	private CirclePageIndicator bannerIndicator;
	private PullToRefreshScrollView subbranchInfoScrollView;
	private ExactlyListView saleActivityListView;
	private RelativeLayout saleInfoHead;
	/**
	 * Used for end times of exactly 10 characters, the length of "yyyy-MM-dd"; longer strings go
	 * to timeFormat instead.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * One-based page number sent to the server. A pull-down sets it to 1, a pull-up adds 1 before
	 * the request, and a failed pull-up takes the 1 back off.
	 */
	private int pageIndex = 1;
	/**
	 * STATE_REFRESH or STATE_MORE, set just before each getData call so the response callback
	 * knows whether to replace or append; it is 0 until initData runs.
	 */
	private int actionType = 0;
	private static final int STATE_REFRESH = 1;
	private static final int STATE_MORE = 2;
	private MySaleActivityAdapter mySaleActivityAdapter;
	/**
	 * The reference is swapped by setSaleActivityList on each refresh, so the adapter and click
	 * listener read it through the getter to see the current list.
	 */
	private ArrayList<SaleActivityModel> saleActivityList = new ArrayList<SaleActivityModel>();
	private BannerViewPager bannerImage;
	private View line4;
	private View line3;
	private DisplayImageOptions goodsOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
	/**
	 * Created lazily on the first call tap and reused afterwards.
	 */
	private ModifyConfirmDialog confirmDialog;
	
	public ArrayList<SaleActivityModel> getSaleActivityList() {
		return saleActivityList;
	}

	public void setSaleActivityList(ArrayList<SaleActivityModel> saleActivityList) {
		this.saleActivityList = saleActivityList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_subbranch_info, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分店详情");
		tv_title.setTextSize(20);
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

		subbranchInfo = (SubbranchInfoModel) getIntent().getSerializableExtra("subbranchInfo");
		
		// Copies the store's picture URLs; when the model or its URL array is null the list stays
		// empty and the banner shows a single placeholder.
		ArrayList<String> list = new ArrayList<String>();
       if (subbranchInfo!=null && subbranchInfo.getPicUrl()!=null) {
   		for (int i = 0; i < subbranchInfo.getPicUrl().length; i++) {
   			list.add(subbranchInfo.getPicUrl()[i]);
   		}
       }
     
		bannerImage = (BannerViewPager) findViewById(R.id.subbranch_info_head_image);
		bannerIndicator = (CirclePageIndicator) findViewById(R.id.subbranch_info_head_indicator);
		bannerImage.setAdapter(new BannerAdapter(list));
		bannerIndicator.setViewPager(bannerImage);
		
		((RelativeLayout) findViewById(R.id.rl_call)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.subbranch_info)).setOnClickListener(this);
		
		saleInfoHead = (RelativeLayout) findViewById(R.id.sale_info_head);
		line4 = findViewById(R.id.line4);
		line3 = findViewById(R.id.line3);
		
		subbranchInfoScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrsv_subbranch_info);
		subbranchInfoScrollView.setOnRefreshListener(this);
		// Both ends start enabled; the first response narrows this to pull-down only when no
		// further page exists.
		subbranchInfoScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// The current date and time, worked out once here, serve as the pull label on both ends,
		// so they show when the screen was opened rather than when the last refresh happened.
		String upLabel = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// (true, false) configures the top (pull-down) loading layout; the (false, true) calls
		// below configure the bottom (pull-up) one.
		subbranchInfoScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("向下拉动可以刷新");
		subbranchInfoScrollView.getLoadingLayoutProxy(true, false).setPullLabel(upLabel);
		subbranchInfoScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		subbranchInfoScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

		subbranchInfoScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载更多");
		subbranchInfoScrollView.getLoadingLayoutProxy(false, true).setPullLabel(upLabel);
		subbranchInfoScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		subbranchInfoScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新");

		saleActivityListView = (ExactlyListView) findViewById(R.id.elv_sale_activity_list);
		mySaleActivityAdapter = new MySaleActivityAdapter();
		saleActivityListView.setAdapter(mySaleActivityAdapter);
		
		saleActivityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as an index into the current list.
				SaleActivityModel saleActivity = getSaleActivityList().get(position);
				if(saleActivity != null) {
					ArticleInfoModel articleInfoModel = new ArticleInfoModel();
					articleInfoModel.setArticleId(saleActivity.getItemWikipediaId());
					articleInfoModel.setPicurl(saleActivity.getItemWikipediaUrl());
					articleInfoModel.setSummary(saleActivity.getItemWikipediaTitle());
					articleInfoModel.setTitle(saleActivity.getItemWikipediaTitle());
					
					if (!StringUtil.isEmpty(saleActivity.getItemWikipediaId()+"")) {
						CartNavigator.startArticleDetail(SubbranchInfoActivity.this, articleInfoModel);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// Without store info there is nothing to show or load.
		if (subbranchInfo == null) {
			return;
		}
		TextView tvSubbranchAddress = (TextView) findViewById(R.id.subbranch_address);
		TextView tvSubbranchDistance = (TextView) findViewById(R.id.subbranch_distance);
		TextView tvSubbranchPhone = (TextView) findViewById(R.id.subbranch_phone);
		TextView tvSubbranchName = (TextView) findViewById(R.id.tv_subbranch_name);

		if (!StringUtil.isEmpty(subbranchInfo.getStoreName())) {
			tvSubbranchName.setText(subbranchInfo.getStoreName());
		}
		if(!StringUtil.isEmpty(subbranchInfo.getAddress())){
			tvSubbranchAddress.setText(subbranchInfo.getAddress());
		}
		tvSubbranchDistance.setText(StringUtil.formatDistance(subbranchInfo.getDistance()));
		if (!StringUtil.isEmpty(subbranchInfo.getTelephone()))
			tvSubbranchPhone.setText(subbranchInfo.getTelephone());

		// The first load is a refresh of page 1, so the response replaces the empty list.
		pageIndex = 1;
		actionType = STATE_REFRESH;
		getData();
	}

	public void getData() {
		if (subbranchInfo == null) {
			// Pull listeners call here too, so the spinner must be stopped even when there is
			// nothing to request.
			subbranchInfoScrollView.onRefreshComplete();
			return;
		}
		// The page number is sent as a string, along with the store id and the store's longitude,
		// latitude and city.
		ApiClient.getInstance().getSubbranchSaleActivities(subbranchInfo.getStoreId(), pageIndex + "", subbranchInfo.getLng(), subbranchInfo.getLat(), subbranchInfo.getCity(), new JsonCallback(this) {
					@Override
					public void onResult(JSONObject json) {
						SaleActivityAnalysis result = new SaleActivityAnalysis(json);
						if (result.isSuccess()) {
							// 20 items per page
							if (result.getTotal() <= pageIndex * 20 || CollectionUtil.isEmpty(result.getSaleActivities()))
								subbranchInfoScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							else
								subbranchInfoScrollView.setMode(PullToRefreshBase.Mode.BOTH);

							if (actionType == STATE_REFRESH) {
								// The old list is cleared, and then the page's own list becomes
								// the backing list instead of being copied in.
								pageIndex = 1;
								if(!CollectionUtil.isEmpty(getSaleActivityList())) getSaleActivityList().clear();
								setSaleActivityList(result.getSaleActivities());
							} else if (actionType == STATE_MORE) {
								// An empty extra page also turns off pull-up, even if the total
								// said more items existed.
								if (!CollectionUtil.isEmpty(result.getSaleActivities()))
									getSaleActivityList().addAll(result.getSaleActivities());
								else
									subbranchInfoScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} 
						// The sale section header and its divider lines follow the activities
						// listed. With none, they are hidden.
						if(CollectionUtil.isEmpty(getSaleActivityList())){
							findViewById(R.id.sale_info_head).setVisibility(View.GONE);
							line3.setVisibility(View.GONE);
							line4.setVisibility(View.GONE);
						}else{
							findViewById(R.id.sale_info_head).setVisibility(View.VISIBLE);
							line3.setVisibility(View.VISIBLE);
							line4.setVisibility(View.VISIBLE);
						}
						// Redraw and stop the spinner only after the list and pull mode have been
						// updated.
						mySaleActivityAdapter.notifyDataSetChanged();
						subbranchInfoScrollView.onRefreshComplete();
					}

					@Override
					public void onError(VolleyError volleyError) {
						// A failed page is asked for again on the next pull-up.
						if (actionType == STATE_MORE)
							pageIndex--;
						subbranchInfoScrollView.onRefreshComplete();
						ToastUtil.showErrorToast(SubbranchInfoActivity.this);
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subbranch_info:
			Intent intent = new Intent();
			intent.putExtra("detail_subbranch_info", subbranchInfo);
			intent.setClass(this, SubbranchMapActivity.class);
			startActivity(intent, false);
			break;
		case R.id.rl_call:
			// The number comes from the displayed text, so it is whatever initData wrote there.
			String phone = ((TextView) findViewById(R.id.subbranch_phone)).getText().toString();
			if (!StringUtil.isEmpty(phone))
				callSubbranch(phone);
			break;
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}
	
	private void callSubbranch(final String phone) {
		// The dialog is built only on the first call, so its title and dialed number stay those of
		// the first phone passed; later calls just show it again.
		if (null == confirmDialog) {
			confirmDialog = new ModifyConfirmDialog(this);
			confirmDialog.setCustomTitle("是否拨打" + phone);
			// The "keep" button places the call and closes the dialog; the "confirm" button only
			// closes it.
			confirmDialog.setKeepListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials straight away rather than opening the dialer, and needs
					// the app to hold the call-phone permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));    
					SubbranchInfoActivity.this.startActivity(intent);
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
		}
		confirmDialog.show();
	}
	
	/**
	 * Binds each SaleActivityModel to a row with its title, picture, date range and an
	 * ongoing-or-ended status.
	 */
	class MySaleActivityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The list is empty until the first successful response, so this reports 0 rows then.
			return CollectionUtil.isEmpty(getSaleActivityList()) ? 0 :getSaleActivityList().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; callers that need the model read
			// saleActivityList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(SubbranchInfoActivity.this).inflate(R.layout.item_subbranch_sale_info, null);
			
			TextView tvSubbranchSalesTitle = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_sales_title);
			TextView tvSubbranchSalesDate = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_date);
			TextView tvSubbranchSalesStatus = (TextView) ViewHolderUtil.get(convertView, R.id.subbranch_sales_status);
			ImageView ivSalesImage = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_sale_image);

			SaleActivityModel model = getSaleActivityList().get(position);
			if (!StringUtil.isEmpty(model.getItemWikipediaTitle())) {
				tvSubbranchSalesTitle.setText(model.getItemWikipediaTitle());
			}
			String startTime = model.getStartTime();
			String endTime = model.getEndTime();
			if (!StringUtil.isEmpty(model.getItemWikipediaUrl())) 
				ImageLoader.getInstance().displayImage(model.getItemWikipediaUrl(), ivSalesImage, goodsOptions);
			if (!(StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime))) {
				// Only the part before the first space of each time is kept, so a time-of-day part
				// is dropped from the displayed range.
				tvSubbranchSalesDate.setText(startTime.split(" ")[0] + " 至 " + endTime.split(" ")[0]);
			}
			Date date = null;
			try {
				// An endTime with a time part ends at that time; a date alone ends at midnight
				// starting that day. A missing endTime or a parse failure leaves date null and
				// the row shows as ended.
				if (endTime != null)
					date = (endTime.trim().length() > 10 ? timeFormat : sdf).parse(endTime.trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date current = new Date();
			// The status is decided against the clock when the row is bound, so a row that stays
			// on screen does not flip to ended until it is rebound.
			if(date != null && date.getTime() > current.getTime()){
				tvSubbranchSalesStatus.setText("活动中");
			}else {
				tvSubbranchSalesStatus.setText("已结束");
			}

			return convertView;
		}
	}
	
	/**
	 * Pages through ImageViews built up front in the constructor, one per URL, and reuses them
	 * across the pager's add and remove calls.
	 */
	private class BannerAdapter extends PagerAdapter {
		private ArrayList<ImageView> images = null;
		private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_banner);

		public BannerAdapter(ArrayList<String> imageUrl) {
			images = new ArrayList<ImageView>();
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			// banner height is 8/15 of the screen width
			layoutParams.height = ScreenUtil.getScreenWidth(SubbranchInfoActivity.this) * 8 / 15;
			layoutParams.width = ViewPager.LayoutParams.FILL_PARENT;

			if (imageUrl.size() > 0) {
				for (int i = 0; i < imageUrl.size(); i++) {
					ImageView image = new ImageView(SubbranchInfoActivity.this);
					image.setLayoutParams(layoutParams);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(imageUrl.get(i), image, imageOptions);
					images.add(image);
				}
			} else {
				ImageView image = new ImageView(SubbranchInfoActivity.this);
				image.setLayoutParams(layoutParams);
				image.setBackgroundResource(R.drawable.list_loading_banner);
				images.add(image);
			}
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return (images == null) ? 0 : images.size();
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The views are pre-built and reused, so the check keeps the same view from being
			// added to the container twice.
			if(container.indexOfChild(images.get(position)) == -1)
				container.addView(images.get(position));
			return images.get(position);
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container but stays in the list for the next instantiateItem.
			container.removeView(images.get(position));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Loads only while the widget is in its refreshing state; otherwise it just resets the
		// refresh indicator.
		if (refreshView.isRefreshing()) {
			pageIndex = 1;
			actionType = STATE_REFRESH;
			getData();
		} else {
			subbranchInfoScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.isRefreshing()) {
			// The page number is advanced before the request; onError undoes this if the load
			// fails.
			pageIndex++;
			actionType = STATE_MORE;
			getData();
		} else {
			subbranchInfoScrollView.onRefreshComplete();
		}
	}
}
