/*
 * Shows a paged list of branches in a pull-to-refresh list and opens a detail screen for the
 * tapped branch. initView first fills latitude, longitude and city from the customer values stored
 * on the App context. It then starts a location lookup whose onLocation callback overwrites those
 * three fields. onDataPrepare is invoked by the base class for each page. It sends the current
 * coordinates and city with the page index and a page size of 20, and passes the parsed branches
 * to executeOnLoadDataSuccess.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.adapter.SubbranchAdapter;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.OnceLocation;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.android.laidianyi.response.SubbranchAnalysis;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 更多分店信息
 */
public class MoreSubbranchActivity  extends BaseAbsActivity<PullToRefreshListView>
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnceLocation.OnLocationListener {
	/**
	 * When both coordinates are zero, onDataPrepare tells the adapter there is no location.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private String currentCity;
	private OnceLocation onceLocation = new OnceLocation();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_more_subbranch, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("更多分店");
		title.setTextSize(20);

		ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		initAdapter(new SubbranchAdapter(this));
		onceLocation.setOnLocationListener(this);
		// The stored customer position is used until onLocation replaces it, so a page requested
		// before the lookup answers uses these values.
		latitude = App.getContext().customerLat;
		longitude=App.getContext().customerLng;
		currentCity=App.getContext().customerCity;
		// The listener was set above, before start, so onLocation can receive the result of this
		// lookup.
		onceLocation.start(this);
		pullToRefreshAdapterViewBase.setOnItemClickListener(this);
		pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the model index, so a tap at position 3 reads model 2;
		// the check requires the adapter count to exceed that index.
		if (adapter.getCount() > position - 1) {

		    MobclickAgent.onEvent(this, "discoverBranchDetailEvent");

			SubbranchInfoModel subbranchInfoModel = (SubbranchInfoModel) adapter.getModels().get(position - 1);
			Intent intent = new Intent();
			intent.setClass(MoreSubbranchActivity.this, SubbranchInfoActivity.class);
			Bundle bundle = new Bundle();
			// The whole model is passed as a Serializable extra under "subbranchInfo" for
			// SubbranchInfoActivity to read.
			bundle.putSerializable("subbranchInfo", subbranchInfoModel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending API requests for this activity are cancelled and the location lookup is stopped
		// when the screen goes away.
		ApiClient.getInstance().cancelRequests(this);
		onceLocation.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Customer info is reloaded if it is not held yet, because onDataPrepare reads its guide
		// model for the business id.
		if (AppContext.CustomerInfoHolder == null) {
			AppContext.refreshCustomerInfo(this);
		}
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// Nothing is requested when the user is not logged in, so the list stays unloaded.
		if (AppContext.isLogin()) {
			((SubbranchAdapter) adapter).setHasLocation(latitude != 0 || longitude != 0);
			// Coordinates are sent as strings built by concatenation, so an unset position is sent
			// as "0.0". The adapter is told beforehand whether either coordinate is nonzero.
			ApiClient.getInstance().getSubbranchList(AppContext.CustomerInfoHolder.getGuideModel().getBusinessId(), "" + longitude, "" + latitude,currentCity,indexPage, 20, new JsonCallback(this) {
				@Override
				public void onResult(JSONObject json) {
					SubbranchAnalysis analysis = new SubbranchAnalysis(json);
					executeOnLoadDataSuccess(analysis.getSubbranches(), analysis.getTotal(), isRefresh);
				}
				@Override
				public void onError(VolleyError error) {
					// On a network error the refresh indicator is closed and an error toast is
					// shown.
					pullToRefreshAdapterViewBase.onRefreshComplete();
					ToastUtil.showErrorToast(MoreSubbranchActivity.this);
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
		}

	}

	@Override
	public void onLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.currentCity = city;
	}
}
