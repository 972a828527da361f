/*
 * Receives WeChat SDK callbacks: each intent, whether at creation or later, is handed to
 * WeChatServiceHelper with this activity as the handler. Every response first posts a
 * WXShareEvent. Login responses are saved and rebroadcast inside the app, and other responses show
 * a toast on successful sharing. The activity finishes in both cases.
 */
package com.veltefen.xuser.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.common.ui.WeChatServiceHelper;
import com.veltefen.xuser.eventbus.WXShareEvent;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.daltenex.utils.LogUtil;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {
	protected Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		WeChatServiceHelper.handleIntent(this, getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest callback instead of the one that started the
		// activity.
		setIntent(intent);
		WeChatServiceHelper.handleIntent(this, intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		WLog.debug("req:" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.e("微信回调-", resp.errCode + "");
		EventBusRegistry.sendSticky(new WXShareEvent());
		if (resp instanceof SendAuth.Resp) {
			handleAuth((SendAuth.Resp) resp);
		} else {
			// type 2: message sent to WeChat
			if (resp.errCode == 0 && 2 == resp.getType()) {
				ToastUtils.show(mContext,"分享成功");
			}
			finish();
		}
	}
	
	private void handleAuth(SendAuth.Resp resp) {
		StringBuilder builder = new StringBuilder();
		builder.append("openid:").append(resp.openId);
		builder.append("errCode:").append(resp.errCode);
		builder.append("state:").append(resp.state);
		
		WLog.debug("auth rsp:" + builder.toString());
		Intent intent = new Intent("wx_auth");
		// Restricting the broadcast to this package means only this app's receivers get the code.
		intent.setPackage(getPackageName());
		intent.putExtra("openId", resp.openId);
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("code", resp.code);
		
		// Saved for GetWxAccessTokenTask, which reads this key when it is constructed.
		PreferenceHelper.putString("com.veltefen.wx.code", resp.code);
		sendBroadcast(intent);
		finish();
	}
}
