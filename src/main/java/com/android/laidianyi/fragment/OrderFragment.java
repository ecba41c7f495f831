/*
 * Shows one tab of a customer's orders as a paged pull-to-refresh list. The base fragment drives
 * loading: onDataPrepare asks ApiClient for a page using this fragment's dataType, and
 * orderListCallback parses the "orderList" JSON into OrderModel rows for executeOnLoadDataSuccess.
 * onGetView binds each order row, including a nested OrderGoodsAdapter for its goods and an action
 * button that setAction styles and actionListener acts on, both from the same status checks. A
 * refresh broadcast carries a tab index and reloads only the fragment whose dataType matches that
 * tab.
 */
package com.android.laidianyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.zalletix.a15405.R;
import app.zalletix.activity.LogisticsDetailActivity;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.PayActivity;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.helper.OrderStatusHelper;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.pay.PayAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ScreenUtil;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseAbsFragment<PullToRefreshListView> {
	/**
	 * Formats goods prices with two decimals, so 12.5 shows as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Maps the tab index from a refresh broadcast to a dataType, so index 2 means dataType 3.
	 */
	private int[] dataTypes = {0, 1, 3, 5};

	private LayoutInflater inflater;
	/**
	 * List kind sent to getOrderList and OrderStatusHelper; when it is 5, setAction skips the red
	 * status-text button.
	 */
	private int dataType;
	private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
	/**
	 * Shared by each row's action button and its whole-row click view, which are told apart by
	 * view id. The button's branches repeat setAction's first and last checks, so only "查看物流" and
	 * "付款" do anything when clicked.
	 */
	private View.OnClickListener actionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.item_order_bill_action_btn) {
				// The button stores its row position as the plain tag, set in onGetView.
				int position = (Integer) v.getTag();
				OrderModel orderModel = (OrderModel) getModels().get(position);

				int status = orderModel.getOrderStatus();
				// The shipped check comes first so a shipped non-Taobao order opens logistics and
				// never reaches the pay branch.
				if ("已发货".equals(OrderStatusHelper.getStatusText(orderModel)) && orderModel.getIsTabaoOrder() != 1) {
					startLogisticsActivity(orderModel.getTid());
				} else if (status == 1 && orderModel.getIsTabaoOrder() != 1) {
					MobclickAgent.onEvent(getActivity(), "memberPayOrderEvent");
					Intent intent = new Intent();
					intent.putExtra("model_order", orderModel);
					intent.setClass(getActivity(), PayActivity.class);
					startActivity(intent, false);
				}
			} else {
				// Any other view here is the row click view, whose position is stored under the
				// tag_position key.
				int position = (Integer) v.getTag(R.id.tag_position);
				OrderModel orderModel = (OrderModel) getModels().get(position);

				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				intent.putExtra("model_order", orderModel);
				intent.putExtra("EXTRA_DATA_TYPE", dataType);
				startActivity(intent, false);
			}
		}
	};
	private PayAction payAction;
	/**
	 * An empty result still calls executeOnLoadDataSuccess with an empty list, so the page ends
	 * normally. Any exception while parsing goes to onError(1), which only stops the refresh
	 * animation.
	 */
	private JsonCallback orderListCallback = new JsonCallback(this) {
		@Override
		public void onResult(JsonResponse response) {
			List<OrderModel> models = new ArrayList<OrderModel>();
			try {
				JsonParser parser = new JsonParser<OrderModel>();
				String result = response.getResult();
				if (!StringUtil.isEmpty(result)) {
					models = parser.fromJsonList(response.getString("orderList"), OrderModel.class);
				}
				// isDrawDown was stored by onDataPrepare just before this request was sent.
				executeOnLoadDataSuccess(models, response.getTotal(), isDrawDown);
			} catch (Exception e) {
				e.printStackTrace();
				onError(1);
			}
		}

		@Override
		public void onError(int errCode) {
			pullToRefreshAdapterViewBase.onRefreshComplete();
		}
	};


	/**
	 * Sets dataType both directly and in the arguments; onCreate later reads back the same value
	 * from the arguments.
	 */
	public static OrderFragment newInstance(int dataType) {
		OrderFragment fragment = new OrderFragment(dataType);
		// Kept in the arguments too, so a fragment the system recreates shows the same list.
		Bundle args = new Bundle();
		args.putInt("dataType", dataType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Leaves dataType at 0 until onCreate reads the arguments newInstance gave.
	 */
	public OrderFragment() {

	}

	/**
	 * Used only by newInstance.
	 */
	private OrderFragment(int dataType) {
		this.dataType = dataType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return super.onCreateView(inflater, container, R.layout.fragment_order, true, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, for example when the public constructor is used directly, dataType
		// stays 0.
		if (getArguments() != null) {
			dataType = getArguments().getInt("dataType");
		}
	}

	/**
	 * Each request asks for 6 orders. Row clicks go to onItemClick, and the filter registers for
	 * the refresh broadcast.
	 */
	@Override
	public void initView() {
		super.initView();
		initAdapter();
		initNoneDataView();
		pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
		setPageSize(6);
		setIntentFilter(new IntentFilter("action_refresh_order"));
	}

	private void initNoneDataView() {
		((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_no_order);
		((TextView) findViewById(R.id.empty_view_tv)).setText("您还没有相关订单");
	}


	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		String action = intent.getAction();
		// A missing extra gives -1, which the range check rejects along with any index of 4 or
		// more.
		int position = intent.getIntExtra("EXTRA_ORDER_TAB_ID", -1);

		LogUtil.debug(TAG, "action:" + action + " -- dataType:" + dataType);

		if (position < 0 || position >= dataTypes.length) return;

		// For example, tab id 3 maps to dataType 5, so only the fragment showing dataType 5
		// reloads with getData(true).
		if ("action_refresh_order".equals(action) && dataType == dataTypes[position]) {
			getData(true);
		}
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		LogUtil.debug(OrderStatusHelper.class.getName(), "position:" + position);
		OrderModel orderModel = (OrderModel) getModels().get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_bill, null);
		}

		TextView tvTitle = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_bill_store_tv);
		TextView tvDesc = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_bill_status_tv);

		TextView tvPrice = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_bill_price_tv);

		tvPrice.setVisibility(View.VISIBLE);
		StringUtil.setText(tvTitle, orderModel.getTmallShopName());

		// Whether the order counts as shipped or awaiting shipment depends on this list's
		// dataType; otherwise the server's status text is shown.
		if (OrderStatusHelper.isShipped(dataType, orderModel))
			tvDesc.setText("已发货");
		else if (OrderStatusHelper.isAwaitingShipment(dataType, orderModel))
			tvDesc.setText("待发货");
		else
			StringUtil.setText(tvDesc, orderModel.getStatus());

		// amount after the 5-character label is highlighted
		String payment = "订单金额：￥" + orderModel.getPayment();
		tvPrice.setText(StringUtil.styleRange(StringUtil.highlight(payment, "#f25d56", 5), 5, payment.length()));

		ExactlyListView actualListView = (ExactlyListView) ViewHolderUtil.get(convertView, R.id.item_order_bill_elv);

		// Recycled row views keep their nested adapter, so it is created once per row view and
		// after that only its data is swapped in. setOrderGoodsModels triggers the redraw, and
		// getView reads orderModel only when it draws.
		ListAdapter adapter = actualListView.getAdapter();
		if (adapter == null) {
			adapter = new OrderGoodsAdapter();
			actualListView.setAdapter(adapter);
		}
		((OrderGoodsAdapter) adapter).setOrderGoodsModels(orderModel.getItemList());
		((OrderGoodsAdapter) adapter).setOrderModel(orderModel);

		Button btnAction = (Button) ViewHolderUtil.get(convertView, R.id.item_order_bill_action_btn);
		// The position is written on every bind because the view may have been recycled from
		// another row.
		btnAction.setTag(position);
		btnAction.setOnClickListener(actionListener);
		setAction(btnAction, orderModel);

		View clickView = ViewHolderUtil.get(convertView, R.id.item_order_bill_click_view);
		clickView.setTag(R.id.tag_position, position);
		clickView.setOnClickListener(actionListener);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.debug(TAG, "" + position);
		// Position 0 is not treated as an order, so list position n maps to model n-1; positions
		// past the last model are ignored.
		if (position < 1 || position > getCount()) {
			return;
		}
		OrderModel orderModel = (OrderModel) getModels().get(position - 1);

		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("model_order", orderModel);
		intent.putExtra("EXTRA_DATA_TYPE", dataType);
		startActivity(intent, false);
	}

	/**
	 * Resets width, background, icon, text, colour and gravity first because a recycled button
	 * still has the previous row's look. The branches then pick, in order: logistics for shipped
	 * non-Taobao orders, a Taobao label with icon, red status text for statuses 4, 7, 8 or 9
	 * outside dataType 5, and pay for status 1; any other order leaves the button hidden.
	 */
	private void setAction(Button btnAction, OrderModel orderModel) {
		btnAction.getLayoutParams().width = ScreenUtil.dpToPx(getActivity(), 69f);
		btnAction.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		btnAction.setCompoundDrawablePadding(0);
		btnAction.setVisibility(View.GONE);
		btnAction.setText("");
		btnAction.setTextColor(0xff999999);
		btnAction.setGravity(Gravity.CENTER);

		int status = orderModel.getOrderStatus();

		if ("已发货".equals(OrderStatusHelper.getStatusText(orderModel)) && orderModel.getIsTabaoOrder() != 1) {
			btnAction.setBackground(getResources().getDrawable(R.drawable.bg_about_app_item));
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText("查看物流");
			btnAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnAction.setCompoundDrawablePadding(0);
		} else if (orderModel.getIsTabaoOrder() == 1) {
			// The Taobao label widens to wrap its icon and text instead of the fixed 69dp.
			btnAction.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText("淘宝订单");
			btnAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_taobao, 0, 0, 0);
			btnAction.setCompoundDrawablePadding(10);
		} else if (dataType != 5 && (status == 4 || status == 7 || status == 8 || status == 9)) {
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText(orderModel.getStatus());
			btnAction.setTextColor(0xfff25d56);
			btnAction.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (status == 1) {
			btnAction.setBackgroundResource(R.drawable.bg_about_app_item);
			btnAction.setVisibility(View.VISIBLE);
			btnAction.setText("付款");
		}
	}

	/**
	 * One adapter per order row's inner list. It keeps the order as well as its goods because the
	 * integral flag and shipped status change how each goods line is drawn.
	 */
	private class OrderGoodsAdapter extends BaseAdapter {

		private OrderGoodsModel[] orderGoodsModels;
		private OrderModel orderModel;

		public void setOrderModel(OrderModel orderModel) {
			this.orderModel = orderModel;
		}

		public void setOrderGoodsModels(OrderGoodsModel[] orderGoodsModels) {
			this.orderGoodsModels = orderGoodsModels;
			notifyDataSetChanged();
		}

		// at most 4 goods are shown per order
		@Override
		public int getCount() {
			// Caps the count at four: 7 goods give 4, 3 give 3, and null gives 0.
			return orderGoodsModels == null || orderGoodsModels.length <= 4
					? orderGoodsModels != null ? orderGoodsModels.length : 0
					: 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderGoodsModel orderGoodsModel = orderGoodsModels[position];

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_goods, null);
			}

			TextView tvDesc = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_description_tv);
			TextView tvPrice = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_price_tv);
			TextView tvNum = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_num_tv);

			TextView tvReturnNum = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_return_num_tv);

			TextView tvIntegration = (TextView) ViewHolderUtil.get(convertView, R.id.item_order_goods_integration_tv);

			LogUtil.debug(TAG, "title:" + orderGoodsModel.getTitle());

			StringUtil.setText(tvDesc, orderGoodsModel.getTitle());

			// Integral orders hide price, quantity and return count and show the integration view.
			if(orderModel.isIntegralOrder()) {
				tvIntegration.setVisibility(View.VISIBLE);
				tvPrice.setText("");
				tvNum.setText("");
				tvReturnNum.setText("");
			} else {
				tvIntegration.setVisibility(View.GONE);
				tvPrice.setText("￥" + df.format(orderGoodsModel.getProductPrice()));
				tvNum.setText("x" + orderGoodsModel.getNum());


				// If reading the return count throws NumberFormatException, the return label is
				// just hidden.
				try {
					// A return count appears only when it is above zero and OrderStatusHelper
					// treats the order as shipped for this list's dataType.
					if (orderGoodsModel.getReturnNum() > 0 && orderModel != null && OrderStatusHelper.isShipped(dataType, orderModel)) {
						tvReturnNum.setText("退货数 (x" + orderGoodsModel.getReturnNum() + ")");
						tvReturnNum.setVisibility(View.VISIBLE);
					} else {
						tvReturnNum.setVisibility(View.GONE);
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
					tvReturnNum.setVisibility(View.GONE);
				}
			}

			ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_order_goods_iv);
			ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), imageView, imageOptions);

			View footerBorderView = ViewHolderUtil.get(convertView, R.id.footer_order_goods_border_view);
			TextView footerTextView = (TextView) ViewHolderUtil.get(convertView, R.id.footer_order_goods_tv);
			TextView moreTextView = (TextView) ViewHolderUtil.get(convertView, R.id.footer_order_goods_more_tv);
			// Position 3 is the fourth and last row shown; when the order has more than four
			// goods, that row carries the total, for example "共6件商品" for 6 goods.
			if (position == 3 && orderGoodsModels.length > 4) {
				footerBorderView.setVisibility(View.VISIBLE);
				footerTextView.setVisibility(View.VISIBLE);
				footerTextView.setText("共" + orderGoodsModels.length + "件商品");
				moreTextView.setVisibility(View.VISIBLE);
			} else {
				// The border is INVISIBLE rather than GONE, so its space stays in the layout while
				// the footer texts collapse.
				footerBorderView.setVisibility(View.INVISIBLE);
				footerTextView.setVisibility(View.GONE);
				moreTextView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}





	/**
	 * Logs an analytics event, then opens the logistics screen with the order's tid.
	 */
	private void startLogisticsActivity(String orderId){
		MobclickAgent.onEvent(getActivity(), "memberWatchLogisticsEvent");
		Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
		intent.putExtra("order_id", orderId);
		startActivity(intent, false);
	}

	/**
	 * Saved by onDataPrepare so the callback can pass it on to executeOnLoadDataSuccess.
	 */
	private boolean isDrawDown;

	/**
	 * The page index and page size come from the base class, and the customer id comes from
	 * AppContext.
	 */
	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		this.isDrawDown = isDrawDown;
		int customerId = AppContext.CustomerInfoHolder.getCustomerId();
		ApiClient.getInstance().getOrderList(customerId, getIndexPage(), getPageSize(), dataType, orderListCallback);
	}

	/**
	 * Does nothing here; reloading goes through getData and onDataPrepare.
	 */
	@Override
	@Deprecated
	public void onRefresh() {

	}
}
