/*
 * Shows one system message. initView takes the message from the extra and fills the title and
 * time. initData needs mySysmessageInfo already set; it calls readSysMessage with the message's
 * record id. The answer supplies the body text, and then a REFRESH_MSG_LIST broadcast goes out.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.MySysmessageInfoModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import org.json.JSONException;

/**
 * One system message (the "mySysmessageInfo" extra): title, time and text. Opening it marks it
 * read on the server, and the message list reloads.
 */
public class MyMsgDetailActivity extends BaseActivity implements View.OnClickListener {

	private MySysmessageInfoModel mySysmessageInfo;
	private TextView contentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_msg_detail, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("消息详情");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		mySysmessageInfo = (MySysmessageInfoModel) getIntent().getSerializableExtra("mySysmessageInfo");
		((TextView) findViewById(R.id.tv_msg_title)).setText(mySysmessageInfo.getTitle());
		((TextView) findViewById(R.id.tv_msg_time)).setText(mySysmessageInfo.getCreated());
		contentTv = (TextView) findViewById(R.id.tv_msg_content);
	}

	@Override
	public void initData() {
		super.initData();
		ApiClient.getInstance().readSysMessage("" + AppContext.CustomerInfoHolder.getCustomerId(),
				mySysmessageInfo.getRecordId(), new JsonCallback(this) {
			@Override
			public void onResult(JsonResponse response) {
				try {
					// A missing content field is only printed, leaving the body view as it was.
					contentTv.setText(response.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent whether or not the content parsed.
				sendBroadcast(new Intent("REFRESH_MSG_LIST"));
			}

			@Override
			public void onError(int code) {
				// Only the error toast shows; the body stays unfilled and no refresh broadcast is
				// sent.
				ToastUtil.showErrorToast(MyMsgDetailActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		finishAnimation();
	}
}
