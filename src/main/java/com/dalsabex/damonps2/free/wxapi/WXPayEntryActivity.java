/*
 * Receives WeChat SDK callbacks after a WeChat Pay request and turns the outcome into a toast. The
 * API is built in onCreate and fed each later intent as well, since an existing instance can be
 * handed a new intent. onResp acts only on pay responses. On success it also sends a local
 * broadcast with a fixed action so other parts of the app can react. After any pay response the
 * activity closes.
 */
package com.dalsabex.damonps2.free.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppUtils2;
import unnamed.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this one rather than the
		// intent the activity was created with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.logDebug("WXPayEntryActivity", "微信：onReq");

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.logDebug("WXPayEntryActivity", "onPayFinish, errCode = "
				+ resp.errCode);

		// Responses of any other type are only logged, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The WeChat SDK uses 0 for success, -1 for a general failure and -2 for a user
			// cancel. Any other code closes the activity without a toast.
			if (resp.errCode == 0) {
				AppUtils2.showToastRes(R.string.pay_done);
				Intent intent = new Intent();
				intent.setAction("com.dalsabex.damonps2.free.wxpay");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

			} else if (resp.errCode == -1) {
				AppUtils2.showToastRes(R.string.pay_fail);
			} else if (resp.errCode == -2) {
				AppUtils2.showToastRes(R.string.pay_cancel);
			}
			finish();
		}
	}
}
