/*
 * Opens the screen for a tapped legacy IM message from its numeric type and raw body. Types 9, 10
 * and 11 are read straight from the body, and type 1 is ignored. Other types are parsed through
 * MsgFactory and dispatched on the parsed type to image preview, link/file opening or a contact
 * profile. Problems are shown as toasts rather than thrown, and launches go through startActivity,
 * which adds NEW_TASK for non-Activity contexts and turns launch failures into a toast.
 */
package com.veltefen.xuser.message.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.common.core.L;
import com.common.core.im.provider.IImLegacyMessageRouter;
import com.common.core.text.LinkHrefNormalizer;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;
import com.veltefen.xuser.message.activity.DoctorAcceptActivity;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LegacyMessageRouterImpl implements IImLegacyMessageRouter {

	@Override
	public void openLegacyMessage(Context context, int msgType, String msgBody) {
		// A null context or empty body returns silently, with no toast.
		if (context == null || TextUtils.isEmpty(msgBody)) {
			return;
		}
		L.i("LifeActCallBack", "linkRouter openLegacyMessage mt=" + msgType + " body=" + msgBody);
		if (msgType == 1) {
			return;
		}
		if (msgType == 9) {
			openCalendar(context, msgBody);
			return;
		}
		if (msgType == 10) {
			openDiaryReply(context, msgBody);
			return;
		}
		if (msgType == 11) {
			openDoctorAcceptRaw(context, msgBody);
			return;
		}
		MsgBase msg = parseLegacyMessage(msgType, msgBody);
		if (msg == null) {
			// 解析失败时，链接类消息按 JSON 原文打开
			if (msgType == 5 || msgType == 13) {
				openHtmlFromJson(context, msgBody);
				return;
			}
			ToastUtils.show(context, "无法打开该消息");
			return;
		}
		// Switches on the msgType of the parsed object, not on the argument. Any type without a
		// case here shows the "not supported" toast.
		switch (msg.msgType) {
		case 2:
			openImage(context, (MsgImage) msg);
			break;
		case 5:
		case 13:
			openHtml(context, (MsgHtml) msg);
			break;
		case 7:
			openVCard(context, (MsgVCard) msg);
			break;
		case 11:
			openDoctorAcceptRaw(context, msgBody);
			break;
		default:
			ToastUtils.show(context, "该消息类型暂不支持预览");
			break;
		}
	}

	/**
	 * Creates the type's MsgBase via MsgFactory.newMsg(1, msgType), gives it the raw body and lets
	 * it parse itself. Returns null when the factory yields nothing or parseMsgBody reports
	 * failure.
	 */
	static MsgBase parseLegacyMessage(int msgType, String msgBody) {
		MsgBase msg = MsgFactory.newMsg(1, msgType);
		if (msg == null) {
			return null;
		}
		msg.setBody(msgBody);
		if (!msg.parseMsgBody()) {
			return null;
		}
		return msg;
	}

	private void openCalendar(Context context, String body) {
		try {
			JSONObject obj = new JSONObject(body);
			// calendar_id is tried first, then id; a missing or non-positive value in both shows a
			// toast. Example: {"id":42} opens Const.calendarDetailUrl() + "?calendar_id=42".
			long calendarId = obj.optLong("calendar_id", 0);
			if (calendarId <= 0) {
				calendarId = obj.optLong("id", 0);
			}
			if (calendarId <= 0) {
				ToastUtils.show(context, "无法打开该日程");
				return;
			}
			Intent it = new Intent(context, WebViewActivity.class);
			it.putExtra("com.nu.extra.title", "日程");
			it.putExtra("com.nu.extra.url",
					Const.calendarDetailUrl() + "?calendar_id=" + calendarId);
			startActivity(context, it);
		} catch (Exception e) {
			ToastUtils.show(context, "无法打开该日程");
		}
	}

	private void openDiaryReply(Context context, String body) {
		try {
			JSONObject obj = new JSONObject(body);
			String href = obj.optString("href", "");
			if (TextUtils.isEmpty(href)) {
				ToastUtils.show(context, "无法打开该消息");
				return;
			}
			String tmp = URLDecoder.decode(href, "UTF-8");
			Intent it = new Intent(context, WebViewActivity.class);
			it.putExtra("com.nu.extra.title", obj.optString("title", ""));
			it.putExtra("com.nu.extra.url", tmp);
			startActivity(context, it);
		} catch (Exception e) {
			ToastUtils.show(context, "无法打开该消息");
		}
	}

	private void openDoctorAcceptRaw(Context context, String msgBody) {
		// The body is handed over unparsed; DoctorAcceptActivity reads it from the extra.
		Intent it = new Intent(context, DoctorAcceptActivity.class);
		it.putExtra("com.veltefen.extra.msg", msgBody);
		startActivity(context, it);
	}

	private void openHtmlFromJson(Context context, String body) {
		L.i("LifeActCallBack", "linkRouter openHtmlFromJson body=" + body);
		try {
			JSONObject obj = new JSONObject(body);
			MsgHtml msg = new MsgHtml();
			// href is preferred over url. The value is normalized by LinkHrefNormalizer first and
			// URL-decoded afterwards.
			msg.url = obj.optString("href", obj.optString("url", ""));
			if (!TextUtils.isEmpty(msg.url)) {
				msg.url = LinkHrefNormalizer.normalizeHref(msg.url);
				msg.url = URLDecoder.decode(msg.url, "UTF-8");
			}
			msg.icon = obj.optString("icon", "");
			msg.intro = obj.optString("intro", "");
			msg.title = obj.optString("title", "");
			msg.btn = obj.optString("btn", "");
			// size is only overwritten when the key exists; a non-numeric value becomes -1, which
			// openHtml treats as "not a file".
			if (obj.has("size")) {
				msg.size = obj.optLong("size", -1);
			}
			if (TextUtils.isEmpty(msg.url)) {
				ToastUtils.show(context, "无法打开该链接");
				return;
			}
			openHtml(context, msg);
		} catch (Exception e) {
			ToastUtils.show(context, "无法打开该链接");
		}
	}

	private void openImage(Context context, MsgImage msg) {
		ImageInfo imageInfo = new ImageInfo();
		if (TextUtils.isEmpty(msg.url)) {
			imageInfo.setOriginUrl("file://" + msg.filePath);
			imageInfo.setThumbnailUrl("file://" + msg.filePath);
		} else {
			imageInfo.setOriginUrl(msg.url);
			imageInfo.setThumbnailUrl(msg.thUrl);
		}
		List<ImageInfo> list = new ArrayList<>();
		list.add(imageInfo);
		// Shows a single-image preview starting at index 0, always loading the original image,
		// with a download button and drag or click to close.
		ImagePreview.getInstance()
				.setContext(context)
				.setIndex(0)
				.setImageInfoList(list)
				.setShowDownButton(true)
				.setFolderName("体重管家")
				.setZoomTransitionDuration(300)
				.setEnableDragClose(true)
				.setEnableClickClose(true)
				.setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
				.start();
	}

	private void openHtml(Context context, MsgHtml msg) {
		L.i("LifeActCallBack", "linkRouter openHtml url=" + msg.url + " title=" + msg.title + " icon=" + msg.icon
				+ " intro=" + msg.intro + " size=" + msg.size + " btn=" + msg.btn);
		// Mini program links are handled before any file or web routing.
		if (tryOpenMiniProgram(context, msg.url)) {
			return;
		}
		Intent it = new Intent();
		// A link counts as a file only when size > 0 and the title contains a dot. The extension
		// is the text after the last dot, so "report.PDF" gives "PDF", which opens
		// PDFReaderActivity. doc/xls/ppt types open HealthMeetingRoomWebViewActivity, and anything
		// else opens WebViewActivity.
		if (msg.size > 0 && !TextUtils.isEmpty(msg.title) && msg.title.contains(".")) {
			String fileType = msg.title.substring(msg.title.lastIndexOf('.') + 1);
			if ("pdf".equalsIgnoreCase(fileType)) {
				it.setClass(context, PDFReaderActivity.class);
				it.putExtra("com.nu.extra.url", msg.url);
				it.putExtra("TITLE", "文件");
				it.putExtra("ID", msg.title);
			} else if (isOfficeFile(fileType)) {
				it.setClass(context, HealthMeetingRoomWebViewActivity.class);
				it.putExtra("com.nu.extra.url", msg.url);
				it.putExtra("com.nu.extra.title", msg.title);
				it.putExtra("FILETYPE", fileType);
				it.putExtra("SIZE", msg.size);
			} else {
				it.setClass(context, WebViewActivity.class);
				it.putExtra("SIZE", msg.size);
				WebViewActivity.putLinkShareIntentExtras(it, msg);
			}
		} else {
			it.setClass(context, WebViewActivity.class);
			it.putExtra("SIZE", msg.size);
			WebViewActivity.putLinkShareIntentExtras(it, msg);
		}
		startActivity(context, it);
	}

	private boolean tryOpenMiniProgram(Context context, String url) {
		if (TextUtils.isEmpty(url) || !url.contains("miniProgramType")) {
			return false;
		}
		// Needs exactly three "|"-separated parts: index 1 is the mini program user name and index
		// 2 its path.
		String[] arrInf = url.split("\\|");
		if (arrInf.length != 3) {
			return false;
		}
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = arrInf[1];
		req.path = arrInf[2];
		req.miniprogramType = 0;
		iwxapi.sendReq(req);
		return true;
	}

	private void openVCard(Context context, MsgVCard msg) {
		// The role of the locally stored user wins over the role carried in the card. The full
		// User extra is only attached when the lookup finds one.
		User user = DAOFactory.getInstance().getUserDAO().getUser(msg.getUserId());
		int roleId = user != null ? user.userRole : msg.getRoleId();
		Intent it;
		// Role 4 opens DietitianInfoActivity and role 5 opens DoctorInfo3Activity; every other
		// role opens UserInfoActivity.
		if (roleId == 4) {
			it = new Intent(context, DietitianInfoActivity.class);
		} else if (roleId == 5) {
			it = new Intent(context, DoctorInfo3Activity.class);
		} else {
			it = new Intent(context, UserInfoActivity.class);
		}
		it.putExtra("com.nu.extra.userid", msg.getUserId());
		if (user != null) {
			it.putExtra("com.nu.extra.user", user);
		}
		startActivity(context, it);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A failed launch, such as an undeclared activity, shows a toast instead of crashing the
		// tap handler.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(context, "无法打开该页面");
		}
	}

	private static boolean isOfficeFile(String fileType) {
		// The comparison is case-insensitive, so "DOCX" and "docx" both count.
		return "doc".equalsIgnoreCase(fileType) || "docx".equalsIgnoreCase(fileType)
				|| "xls".equalsIgnoreCase(fileType) || "xlsx".equalsIgnoreCase(fileType)
				|| "ppt".equalsIgnoreCase(fileType) || "pptx".equalsIgnoreCase(fileType);
	}
}
