/*
 * Lists refund orders. Each row shows the shop name, a status line, a highlighted refund amount, a
 * nested list of the order's goods and an action button. The type given to the constructor chooses
 * which fields are read: 0 uses the return-goods status and back money, and any other value uses
 * the refund status and refund money. Clicks on the button and on the row's click area go to the
 * listener passed in, with the OrderModel as the view tag so the listener can tell which order was
 * tapped. The inner OrderGoodsAdapter draws the goods; it is created once per row view and
 * refilled on each bind.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.helper.OrderStatusHelper;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.ExactlyListView;

import java.text.DecimalFormat;

public class ReimbursedAdapter extends U1CityAdapter<OrderModel> {

	private static final String TAG = "ReimbursedAdapter";
	private DisplayImageOptions imagesOption = ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2);
	/**
	 * Formats to two decimals, e.g. 12.5 prints as 12.50. The inner goods adapter uses it as well.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * 0 selects the return-goods status and amount; any other value selects the refund status and
	 * amount.
	 */
	private int type=0;

	public ReimbursedAdapter(Context context, View.OnClickListener onClickListener, int type) {

		actionListener = onClickListener;
		this.type = type;
		// The no-argument base constructor is used here, so the context is supplied afterwards
		// through setContext.
		setContext(context);
	}

	/**
	 * Receives clicks from both the action button and the click area. The tapped view's tag holds
	 * the OrderModel.
	 */
	private View.OnClickListener actionListener;

	@Override
	public int getCount() {
		return super.getCount();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderModel orderModel = (OrderModel) getItem(position);

		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.item_order_bill, null);
		}

		// A null order leaves the recycled view exactly as it was last bound.
		if (orderModel != null) {

			TextView shopNameTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_bill_store_tv);

			TextView statusTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_bill_status_tv);
			TextView priceReturnTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_bill_price_return_tv);
			priceReturnTv.setVisibility(View.VISIBLE);
			StringUtil.setText(shopNameTv, orderModel.getTmallShopName());
			String priceText;
			if (type == 0){
				StringUtil.setText(statusTv, OrderStatusHelper.getReturnGoodsStatusText(orderModel.getReturnGoodsStatus()));
				priceText = "退款金额：￥" + orderModel.getBackMoney();
			}else{
				StringUtil.setText(statusTv, OrderStatusHelper.getRefundStatusText(orderModel.getRefundStatus()));
				priceText = "退款金额：￥" + orderModel.getRefundMoney();
			}

			// Offset 5 skips the five-character prefix "退款金额：". For "退款金额：￥20" the colour and
			// style cover "￥20", from index 5 to the end of the text.
			SpannableStringBuilder spannableStringBuilder = StringUtil.highlight(priceText, "#f25d56", 5);
			priceReturnTv.setText(StringUtil.styleRange(spannableStringBuilder, 5, priceText.length()));

			ExactlyListView exactlyListView = (ExactlyListView) ViewHolderUtil.get(view, R.id.item_order_bill_elv);
			// The goods adapter is created only the first time a row view is used. Later binds of
			// the recycled view only swap its data.
			if (exactlyListView.getAdapter() == null) {
				exactlyListView.setAdapter(new OrderGoodsAdapter());
			}

			OrderGoodsAdapter orderGoodsAdapter = (OrderGoodsAdapter) exactlyListView.getAdapter();
			// setOrderGoodsModels calls notifyDataSetChanged, so the nested list redraws with this
			// order's goods.
			orderGoodsAdapter.setOrderGoodsModels(orderModel.getItemList());

			Button actionBtn = (Button) ViewHolderUtil.get(view, R.id.item_order_bill_action_btn);
			// The order travels in the tag because the same listener instance serves every row.
			actionBtn.setTag(orderModel);
			actionBtn.setOnClickListener(actionListener);

			View clickView = ViewHolderUtil.get(view, R.id.item_order_bill_click_view);
			clickView.setTag(orderModel);
			clickView.setOnClickListener(actionListener);
		}

		return view;
	}

	/**
	 * Read-only list of one order's goods. getItem and getItemId return fixed values, so rows are
	 * read straight from the array. It uses the outer adapter's inflater, df and imagesOption.
	 */
	private class OrderGoodsAdapter extends BaseAdapter {
		private OrderGoodsModel[] orderGoodsModels;

		public void setOrderGoodsModels(OrderGoodsModel[] orderGoodsModels) {
			this.orderGoodsModels = orderGoodsModels;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null array counts as empty, so the nested list shows no rows.
			return orderGoodsModels == null ? 0 : orderGoodsModels.length;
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

			// Indexes the array directly; the position stays below getCount, which is the array
			// length.
			OrderGoodsModel orderGoodsModel = orderGoodsModels[position];
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.item_order_goods, null);
			}

			if (orderGoodsModel != null) {
				TextView descriptionTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_goods_description_tv);
				TextView priceTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_goods_price_tv);
				TextView numTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_goods_num_tv);
				TextView returnNumTv = (TextView) ViewHolderUtil.get(view, R.id.item_order_goods_return_num_tv);
				StringUtil.setText(descriptionTv, orderGoodsModel.getTitle());
				priceTv.setText("￥" + df.format(orderGoodsModel.getProductPrice()));
				// The quantity shown comes from getReturnNum.
				numTv.setText("x" + orderGoodsModel.getReturnNum());

				view.setTag(R.id.tag_position, position);
				ImageView goodsImage = (ImageView) ViewHolderUtil.get(view, R.id.item_order_goods_iv);

				ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), goodsImage);
				ImageLoader.getInstance().displayImage(orderGoodsModel.getPicPath(), goodsImage, imagesOption);
			}
			return view;
		}
	}
}
