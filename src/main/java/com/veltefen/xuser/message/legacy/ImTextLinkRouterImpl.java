/*
 * Decides how a tapped link in an IM text message is opened, judged by its lowercased scheme. ntwm
 * links go to WebNavigationRegistry with an Activity host, links containing "miniProgramType"
 * launch a WeChat mini program, and http/https links open in WebViewActivity. tel, sms, mailto and
 * any other link return false, so the caller can handle them.
 */
package com.veltefen.xuser.message.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.core.im.provider.IImTextLinkRouter;
import com.common.core.web.SimpleWebNavigationHost;
import com.common.core.web.WebNavigationRegistry;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * 文本消息中的链接处理：http/https 在应用内打开，ntwm 交给 {@link WebNavigationRegistry}，
 * 小程序链接拉起微信；tel/sms/mailto 不在此处理。
 */
public class ImTextLinkRouterImpl implements IImTextLinkRouter {

	@Override
	public boolean openTextLink(Context context, String linkUrl) {
		if (context == null || TextUtils.isEmpty(linkUrl)) {
			return false;
		}
		String url = linkUrl.trim();
		String scheme = extractScheme(url);
		if ("tel".equals(scheme) || "sms".equals(scheme) || "mailto".equals(scheme)) {
			return false;
		} else if ("ntwm".equals(scheme)) {
			return openNtwmLink(context, url);
		} else if (url.contains("miniProgramType")) {
			return tryOpenMiniProgram(context, url);
		} else if ("http".equals(scheme) || "https".equals(scheme)) {
			openHttpInApp(context, url);
			return true;
		}
		return false;
	}

	private static String extractScheme(String url) {
		int i = url.indexOf(':');
		if (i <= 0) {
			return "";
		}
		return url.substring(0, i).toLowerCase(Locale.ROOT);
	}

	private static void openHttpInApp(Context context, String url) {
		// The URL is passed through CommonUtils.getAddedUrl before WebViewActivity receives it.
		final String u = CommonUtils.getAddedUrl(url);
		Intent it = new Intent(context, WebViewActivity.class);
		it.putExtra("com.nu.extra.url", u);
		startActivity(context, it);
	}

	/**
	 * ntwm 链接交给 {@link WebNavigationRegistry} 处理，需要 Activity 上下文。
	 */
	private static boolean openNtwmLink(Context context, String href) {
		Activity act = context instanceof Activity ? (Activity) context : null;
		// An ntwm link needs an Activity to build the navigation host; any other context leaves
		// the link unhandled.
		if (act == null) {
			return false;
		}
		return WebNavigationRegistry.openNtwmLink(new SimpleWebNavigationHost(act, null), href);
	}

	private static boolean tryOpenMiniProgram(Context context, String url) {
		if (TextUtils.isEmpty(url) || !url.contains("miniProgramType")) {
			return false;
		}
		// Needs exactly three "|"-separated segments: index 1 becomes the mini program user name
		// and index 2 its path, while segment 0 is never read. For example, "a|b|c" gives userName
		// "b" and path "c".
		String[] segments = url.split("\\|");
		if (segments.length != 3) {
			return false;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = segments[1];
		req.path = segments[2];
		req.miniprogramType = 0;
		api.sendReq(req);
		return true;
	}

	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a non-Activity context (e.g. the application context) needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
