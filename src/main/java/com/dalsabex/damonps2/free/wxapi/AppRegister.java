/*
 * Registers the app's WeChat ID with the WeChat SDK whenever this receiver gets a broadcast,
 * creating a new API handle each time.
 */
package com.dalsabex.damonps2.free.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// No app ID is given at creation; registerApp supplies it on the next line.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApi.registerApp(APP_ID);
	}

}
