/*
 * Lists the customer's system messages in a pull-to-refresh list whose paging, adapter and loading
 * state come from BaseAbsActivity. This class supplies the request in onDataPrepare and the row
 * views in onGetView. A header shows the latest chat message from IMManager. A REFRESH_MSG_LIST
 * broadcast, or a successful clear, reloads the list from the first page. Clearing goes through a
 * confirm dialog to clearSysMessages, whose reply arrives in the shared callBack. Opening an item
 * starts the detail screen and broadcasts ACTION_REFRESH_ME, and onDestroy sends the same
 * broadcast.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.im.IMManager;
import com.android.laidianyi.model.MySysmessageInfoModel;
import com.android.laidianyi.response.SysMessageResult;
import com.android.laidianyi.widget.ModifyConfirmDialog;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 消息列表页面
 * 
 */
public class SystemMsgActivity extends BaseAbsActivity<PullToRefreshListView> implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle bundle) {
		// The filter is set before super.onCreate, the call that builds the screen from the two
		// layouts.
		setIntentFilter(new IntentFilter("REFRESH_MSG_LIST"));
		super.onCreate(bundle, R.layout.activity_system_msg, R.layout.title_default);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		// Every matching broadcast triggers a refresh load, so the list reflects the latest
		// messages.
		getData(true);
	}

	@Override
	public void initView() {
		super.initView();
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("系统消息");
		title.setTextSize(20);
		
		ImageButton ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		ibt_back.setOnClickListener(this);
		
		View btn_contact_guide=findViewById(R.id.rl_contact_guide);
		btn_contact_guide.setOnClickListener(this);
		
		TextView rightBtn = (TextView)findViewById(R.id.tv_rightBtn);
		rightBtn.setOnClickListener(this);
		rightBtn.setText("清空");
		initAdapter();
		initHeadView();
		// Item clicks come back to onItemClick in this class.
		pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
	}
	
	/**
	 * 设置头部信息
	 */
	public void initHeadView(){
		String msgContent = IMManager.getInstance().getMsgContent();
		String msgTime = IMManager.getInstance().getMsgTime();
		TextView tv_msgContent = (TextView)findViewById(R.id.tv_im_msg);
		TextView tv_msgTime = (TextView)findViewById(R.id.tv_im_msgtime);
		// An empty or null content or time leaves that view's layout text unchanged.
		if(!StringUtils.isEmpty(msgContent)) tv_msgContent.setText(msgContent);
		// Takes characters 11 to 15, which is the hour and minute for a time written as date,
		// space, then HH:mm:ss. Any string shorter than 16 characters throws here.
		if(!StringUtils.isEmpty(msgTime)) tv_msgTime.setText(msgTime.substring(11,16));
		View headTop = LayoutInflater.from(this).inflate(R.layout.head_system_msg_top, null);
		// The header's clear button shares the onClick case with the title's right button.
		headTop.findViewById(R.id.tv_sys_msg_clear).setOnClickListener(this);
		// The head follows the pull label (position 0) at list position 1, so item clicks are shifted by two.
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headTop); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests made for this activity are cancelled so their callbacks do not run
		// after it is gone. The broadcast then tells other screens to refresh.
		ApiClient.getInstance().cancelRequests(this);
		this.sendBroadcast(new Intent("ACTION_REFRESH_ME"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 客户信息为空时重新初始化
		if (AppContext.CustomerInfoHolder == null) {
			AppContext.refreshCustomerInfo(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.tv_rightBtn:
		case R.id.tv_sys_msg_clear:
			// The dialog appears only when the list has items. Its labels are crossed over
			// relative to the setter names: the confirm button reads "cancel" and only dismisses,
			// and the keep button reads "confirm" and performs the clearing.
			if (adapter.getCount() > 0) {
				final ModifyConfirmDialog dialog = new ModifyConfirmDialog(this);
				dialog.setCustomTitle("确定清空所有系统消息？");
				dialog.setConfirmText("取消");
				dialog.setKeepText("确认");
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	
				dialog.setKeepListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clear request is sent only when logged in; the dialog closes either
						// way, and the reply goes to callBack.
						if (AppContext.isLogin()) {
							MobclickAgent.onEvent(SystemMsgActivity.this, "memberMessageClearEvent");
							ApiClient.getInstance().clearSysMessages(""+ AppContext.CustomerInfoHolder.getCustomerId(), 0, callBack);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		case R.id.rl_contact_guide:
			MobclickAgent.onEvent(this, "memberIMEvent");
			IMManager.getInstance().openChat(this, null);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finishAnimation runs, and the key event is still passed on to the superclass.
			finishAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Handles the clear reply. On success it marks the next load as a first load and reloads from
	 * the first page; any other reply only shows a failure toast.
	 */
	private JsonCallback callBack = new JsonCallback(this){
		@Override
		public void onResult(JSONObject json) {
			JsonResponse response = new JsonResponse(json);
			if (response.isSuccess()) {
				ToastUtil.showToast(SystemMsgActivity.this, "清空成功");
				setFirstLoading(true);
				getData(true);
			} else {
				ToastUtil.showToast(SystemMsgActivity.this, "清空失败");
			}
		}
		
		@Override
		public void onError(VolleyError error) {
			ToastUtil.showErrorToast(SystemMsgActivity.this);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are the pull label and the head, so valid items are 2 to getCount() + 1.
		// For example, position 2 maps to adapter item 0.
		if (position >= 2 && (position - 2) < adapter.getCount()) {
			MySysmessageInfoModel mySysmessageInfo = (MySysmessageInfoModel) adapter.getItem(position - 2);
			Intent intent = new Intent();
			intent.putExtra("mySysmessageInfo", mySysmessageInfo);
			intent.setClass(this, MyMsgDetailActivity.class);
			startActivity(intent, false);
			// The same intent, still carrying the message extra, is reused as the broadcast after
			// the detail screen starts.
			intent.setAction("ACTION_REFRESH_ME");
			// 去掉目标组件，广播才能到达注册的接收者
			intent.setComponent(null);
			this.sendBroadcast(intent);
		}

	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.list_mymessage, null);
		}
		// Unlike onItemClick, this position already counts from the adapter's first item, with no
		// header offset.
		MySysmessageInfoModel mySysmessageInfo = (MySysmessageInfoModel) adapter.getItem(position);
		ImageView imagemsgtag = (ImageView) ViewHolderUtil.get(convertView, R.id.imageMsgTag);
		TextView textTitle = (TextView) ViewHolderUtil.get(convertView, R.id.textTitle);
		TextView textDate = (TextView) ViewHolderUtil.get(convertView, R.id.textDate);
		textTitle.setText(mySysmessageInfo.getTitle());
		textDate.setText(mySysmessageInfo.getCreated());
		// The tag image is shown only for unread messages.
		if(mySysmessageInfo.isRead()){
			imagemsgtag.setVisibility(View.GONE);
		}else{
			imagemsgtag.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	protected void onDataPrepare(final boolean refresh) {
		// Reads CustomerInfoHolder without a null check, so it must already be set. Each request
		// asks for page indexPage, with 20 messages per page, of the three listed message types.
		ApiClient.getInstance().getSysMessages("" + AppContext.CustomerInfoHolder.getCustomerId(), ""
								+ AppContext.CustomerInfoHolder.getGuideModel().getBusinessId(),
								"income,system,trade", indexPage, 20,new JsonCallback(this) {

							@Override
							public void onResult(JSONObject json) {
								SysMessageResult response = new SysMessageResult(json);
								if (response.isSuccess()) {
									// A non-empty page is handed over with the server total for
									// paging. An empty page hides the list and just ends the
									// loading state, so earlier items are not replaced.
									if(response.getMessages().size()>0){
										executeOnLoadDataSuccess(response.getMessages(),response.getTotal(),refresh);
										pullToRefreshAdapterViewBase.setVisibility(View.VISIBLE);
									}else{
										pullToRefreshAdapterViewBase.setVisibility(View.GONE);
										executeOnLoadFinish();
									}
								} else {
									// A failed reply and a network error both hide the list, show
									// the error toast and end loading.
									pullToRefreshAdapterViewBase.setVisibility(View.GONE);
									ToastUtil.showErrorToast(SystemMsgActivity.this);
									executeOnLoadFinish();
								}
							}

							@Override
							public void onError(VolleyError error) {
								ToastUtil.showErrorToast(SystemMsgActivity.this);
								pullToRefreshAdapterViewBase.setVisibility(View.GONE);
								executeOnLoadFinish();
							}
						});
	}
}
