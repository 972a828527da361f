/*
 * Turns a server-sent JSON "scene" object into an on-device action: jumpView reads scene_type and
 * scene_info, then either maps a numeric info type to a native screen, background task or dialog
 * (type 1), opens a web container chosen by the param string (type 2), or shares text, an image or
 * a link through ShareUtils (type 3). Results travel mostly as Intent extras, but some scenes
 * instead write static fields of other classes, such as MainTabActivity.selectTabId or the
 * HealthDiaryActivity meal arrays, or post a MainJumpEvent. The static mContext field must be set
 * by the caller before scenes that use it: the dial branch of 36, the dialog of 95 and every share
 * in type 3. The helpers sceneParamAsString and sceneRegistrationDay turn loosely typed info
 * fields into the strings that the cases check.
 */
package com.veltefen.xuser.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.net.def.H5Urls;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.UserNormalToolsActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.cgm.CgmMainActivity;
import com.veltefen.xuser.contact.PlatformGroupProfileNavigator;
import com.veltefen.xuser.contact.activity.ConsultationDoctorAskHistoryActivity;
import com.veltefen.xuser.contact.activity.ConsultationDoctorEvaluateActivity;
import com.veltefen.xuser.contact.activity.ConsultationRecomandDoctorActivity;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.GroupActivity;
import com.veltefen.xuser.contact.activity.LabelActivity;
import com.veltefen.xuser.contact.activity.NewFriendActivity;
import com.veltefen.xuser.contact.activity.RecentFriendActivity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.OpenSquareNewActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.discovery.activity.ShowOnlineDoctorsActivity;
import com.veltefen.xuser.eventbus.MainJumpEvent;
import com.veltefen.xuser.glp1.activity.Glp1Activity;
import com.veltefen.xuser.guide.activity.DoctorChuFangActivity;
import com.veltefen.xuser.guide.activity.DoctorOrderRecordActivity;
import com.veltefen.xuser.guide.activity.DoctorPatients2Activity;
import com.veltefen.xuser.guide.activity.DoctorServiceActivity;
import com.veltefen.xuser.guide.activity.DoctorSettingActivity;
import com.veltefen.xuser.guide.activity.MissionMarkActivity;
import com.veltefen.xuser.guide.activity.MyDoctorsActivity;
import com.veltefen.xuser.guide.activity.PatientsDetailActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.mine.MineFragment2;
import com.veltefen.xuser.mine.activity.DoctorOnDutySetActivity;
import com.veltefen.xuser.mine.activity.DoctorVisitorTimeSetActivity;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.FdListActivity;
import com.veltefen.xuser.mine.activity.MyInfoActivity;
import com.veltefen.xuser.mine.activity.MyLocalFilesActivity;
import com.veltefen.xuser.mine.activity.NtCodeShareActivity;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.mine.activity.SettingActivity;
import com.veltefen.xuser.mine.activity.StudyPointsActivity;
import com.veltefen.xuser.mine.activity.TiZhiChenTypeSetActivity;
import com.veltefen.xuser.mine.activity.WalkingMonthTotalActivity;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.mine.customer.CustomerManageActivity;
import com.veltefen.xuser.mine.customer.FollowDietitianActivity;
import com.veltefen.xuser.mine.health.DietAnalysisActivity;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.DietFoodSelectActivity;
import com.veltefen.xuser.mine.health.DietFoodShowActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.RegisterLiverFunctionActivity;
import com.veltefen.xuser.mine.health.RegisterUricAcidActivity;
import com.veltefen.xuser.mine.health.SleepInputActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.UpLoadBingLiActivity;
import com.veltefen.xuser.mine.health.UpLoadPersonalImageActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.record.SubmitTiWenActivity;
import com.veltefen.xuser.record.SubmitWaterActivity;
import com.veltefen.xuser.sharesuccess.activity.ShareSuccessActivity;
import com.veltefen.xuser.support.InformationActivity;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.widget.AnimationDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalJumpUtils
{
	/**
	 * Kept in a static field so the anonymous listener built in case 58 can dismiss the dialog; a
	 * second case-58 scene arriving before the first is answered replaces the reference.
	 */
	private static IConfirmDialog confirmDialog;
	/**
	 * The activity used where jumpView's own context parameter is not: the dial intent in case 36
	 * (when non-null), the AnimationDialog in case 95 and all ShareUtils calls in scene_type 3.
	 * Nothing in this class assigns it, so the caller must set it beforehand.
	 */
	public static FragmentActivity mContext;

	/**
	 * Static so that the dismiss lambda passed to the AnimationDialog constructor in case 95 can
	 * reach the instance being created.
	 */
	public static AnimationDialog animationDialog;


	//今天的日期
	private static String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

	/**
	 * Twelve slots, each starting with the same placeholder label.
	 */
	public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};

	public static String callback;
	public static EditeDialog editeDialog;
	static AlertDialog aDialog;

	/**
	 * Handed to the coordinator in case 101 and reset to 0 right after, so a value a caller sets
	 * applies to the next 101 jump only.
	 */
	public static int followMeLearnSource = 0;

	/**
	 * Both scene_type and scene_info are required; if either is missing, getInt or getJSONObject
	 * throws a JSONException, the catch at the bottom logs it and nothing happens. Other required
	 * reads inside the cases end the jump the same way, even after a partly built intent.
	 * NumberFormatException from Integer.valueOf or parseInt is not a JSONException, so where a
	 * case does not catch it, it leaves this method.
	 */
	public static void jumpView(final Context context, JSONObject sceneObj)
	{
		try
		{
			int type = sceneObj.getInt("scene_type");
			JSONObject info = sceneObj.getJSONObject("scene_info");
			LogUtil.e("跳转", type+"");
			// scene_type values other than 1, 2 and 3 fall through to the empty default and do
			// nothing.
			switch(type)
			{
				case 1:
				{
					// The variable type is reused for the inner type code in info.type. A single
					// intent is shared by all inner cases. FLAG_ACTIVITY_NEW_TASK is set because
					// context may be a non-activity context, which Android requires for
					// startActivity.
					type = info.getInt("type");
					final Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LogUtil.e("跳转类型", type+"");
					// param is normalized once: a string is used as is; missing or JSON null gives
					// ""; a nested object also gives ""; a number such as 123 becomes "123". Most
					// cases below test this value with TextUtils.isEmpty before parsing it.
					String param = sceneParamAsString(info);
					switch (type)
					{
						case 2://用户资料
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！无法查看此人资料！", Toast.LENGTH_SHORT).show();;
								return;
							}
							//判断是营养师,医生,还是用户
							int roleid= info.getInt("role_id");
							// Role 4 opens DietitianInfoActivity, 5 opens DoctorInfo3Activity and
							// any other positive role opens UserInfoActivity; role_id 0 or below
							// shows the same toast as an empty param. role_id is read with getInt,
							// so a missing key aborts through the outer catch.
							if(roleid>0)
							{
								if (roleid==4) intent.setClass(context, DietitianInfoActivity.class);
								else if (roleid==5)intent.setClass(context, DoctorInfo3Activity.class);
								else intent.setClass(context, UserInfoActivity.class);
							}
							else
							{
								Toast.makeText(context, "抱歉！无法查看此人资料！", Toast.LENGTH_SHORT).show();
								return;
							}
							// param must be decimal digits here; for example "1024" becomes the
							// Integer extra 1024.
							intent.putExtra("com.nu.extra.userid", Integer.valueOf(param));
							context.startActivity(intent);
							break;
						case 1://单聊
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！查无此人", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// parseInt is not guarded here, so a non-numeric param such as
								// "abc" throws out of jumpView instead of showing a toast.
								VeltefenImNav.openC2CChat(context, Integer.parseInt(param), null);
							}
							break;
						case 3://打开病友群
						{
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！您暂时没有患者群！", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// Unlike case 1, any exception here, including a parse failure,
								// ends in the same toast as a group id of zero or below.
								try {
									int groupId = Integer.parseInt(param);
									if (groupId <= 0) {
										Toast.makeText(context, "请联系营养师报告问题", Toast.LENGTH_SHORT).show();
									} else {
										VeltefenImNav.openGroupChat(context, groupId, null);
									}
								} catch (Exception e) {
									Toast.makeText(context, "请联系营养师报告问题", Toast.LENGTH_SHORT).show();
								}
							}
							break;
						}
						// Types 4, 5, 21, 25 and 30 are accepted without any action, so they do
						// not reach the default branch and its upgrade toast.
						case 4:
							break;
						case 5:
							break;

						case 6://编辑个人资料
							intent.setClass(context, MyInfoActivity.class);
							context.startActivity(intent);
							break;

						case 7://查看好友的健康圈
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							intent.setClass(context, PersonalFriendCircleActivity.class);
							intent.putExtra("USERID", Integer.valueOf(param));
							context.startActivity(intent);
							break;

						case 8://打开健康圈
							intent.setClass(context, HealthCircleActivity.class);
							context.startActivity(intent);
							break;

						case 9://打开广场
							intent.setClass(context, OpenSquareNewActivity.class);
							context.startActivity(intent);
							break;

						case 10://查看好友的体重曲线
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
								return;
							}
							intent.setClass(context, WeightChart2Activity.class);
							intent.putExtra("USERID", Integer.valueOf(param));
							context.startActivity(intent);
							break;
						case 11://打开时间提醒页面
							// The preference "info_activity" is set to "false" before
							// RemindActivity starts, so the new screen already sees that value.
							PreferenceHelper.putString("info_activity","false");
							intent.setClass(context, RemindActivity.class);
							context.startActivity(intent);
							break;
						case 12://更新女性生理信息（后台执行“查询生理周期和怀孕基本信息”）
							// No screen opens for this type; it only queues a
							// GetMenstruationBasicDataTask for the signed-in user's id on the
							// shared HttpTaskQueue.
							HttpTaskQueue.getInstance().addTask(new GetMenstruationBasicDataTask(CommonUtils.getSelfInfo().userId));
							break;
						case 13://打开医生设置看诊时间
							intent.setClass(context, DoctorVisitorTimeSetActivity.class);
							context.startActivity(intent);
							break;
						case 14://排班
							intent.setClass(context, DoctorOnDutySetActivity.class);
							context.startActivity(intent);
							break;
						case 15://查看某一天的饮食信息
							intent.setClass(context, HealthDiaryActivity.class);
							// DATE is passed even when param is empty, so HealthDiaryActivity
							// receives "" in that case.
							intent.putExtra("DATE", param);
							context.startActivity(intent);
							break;
						case 16://查看慢病情况
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							// Types 16, 17 and 48 all open CustomerManageActivity with ID = param;
							// they differ only in PORO: none for 16, 1 for 17 and -1 for 48.
							intent.setClass(context, CustomerManageActivity.class);
							intent.putExtra("ID", param);
							context.startActivity(intent);
							break;
						case 17:// 跳转到客户端检查项目界面
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							intent.setClass(context, CustomerManageActivity.class);
							intent.putExtra("ID", param);
							intent.putExtra("PORO", 1);
							context.startActivity(intent);
							break;
						case 18:// 跳转到客户端系统设置界面
							intent.setClass(context, SettingActivity.class);
							context.startActivity(intent);
							break;
						case 19://跳转到客户端我的关注营养属性
							intent.setClass(context, FdListActivity.class);
							context.startActivity(intent);
							break;
						case 20://跳转到客户端 收藏管理
							intent.setClass(context, FavoriteActivity.class);
							context.startActivity(intent);
							break;
						case 67:
							intent.setClass(context, MyLocalFilesActivity.class);
							// The path is the external storage root with "/Download" appended, not
							// a value taken from the scene.
							intent.putExtra("path", Environment.getExternalStorageDirectory()+"/Download");//写死下载目录位
							context.startActivity(intent);
							break;
						case 21:
							break;
						case 22://跳转到客户端 最近好友
							intent.setClass(context, RecentFriendActivity.class);
							context.startActivity(intent);
							break;
						case 23://跳转到客户端 群列表
							intent.setClass(context, GroupActivity.class);
							context.startActivity(intent);
							break;
						case 24://跳转到客户端 好友标签
							intent.setClass(context, LabelActivity.class);
							context.startActivity(intent);
							break;
						case 25://不提供，但不得提示“升级”
							break;
						case 26://打开“我的好友”（通讯录）界面
							intent.setClass(context, NewFriendActivity.class);
							context.startActivity(intent);
							break;
						case 27://查看附近医生
							intent.setClass(context, ShowNearDoctorsActivity.class);
							intent.putExtra("com.nu.extra.from.page","GuideFragment");
							context.startActivity(intent);
							break;
						case 28://查看附近营养师
							intent.setClass(context, ShowNearDietitianActivity.class);
							intent.putExtra("com.nu.extra.from.page","GuideFragment");
							context.startActivity(intent);
							break;
						case 29://进入在线医生列表
							intent.setClass(context, ShowOnlineDoctorsActivity.class);
							context.startActivity(intent);
							break;
						case 30:
							break;
						case 31://打开文库目录
						{
							if (TextUtils.isEmpty(param)) {
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
								return;
							}
							intent.setClass(context, DocLibActivity.class);
							// The tag id comes from param. title is optional: if it is missing,
							// getString throws, the local catch logs it and the activity still
							// starts without a tag name.
							intent.putExtra("com.nu.extra.root_tagid", Integer.valueOf(param));

							try {
								if (!TextUtils.isEmpty(info.getString("title"))) {
									intent.putExtra("com.nu.extra.root_tagname", info.getString("title"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							context.startActivity(intent);
						}
						break;
						case 32://查看某天详细运动记录
							intent.setClass(context, SportsTodayActivity.class);
							intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
							intent.putExtra("DAY", DateUtils.getCurrentDay());
							context.startActivity(intent);
							break;
						case 33://打开会员的会员营养饮食
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							User mine = CommonUtils.getSelfInfo();
							// Only a signed-in user whose noteCustomerType is 1 gets the recipe
							// library, with param as the root tag id and a fixed tag name;
							// everyone else gets a toast. A null self-info also leads to the
							// toast.
							if (mine!=null && mine.noteCustomerType==1)
							{
								intent.setClass(context, DocLibActivity.class);
								intent.putExtra("com.nu.extra.root_tagid", Integer.valueOf(param));
								intent.putExtra("com.nu.extra.root_tagname", "会员食谱");
								context.startActivity(intent);
							}
							else Toast.makeText(context, "抱歉！您还不是会员", Toast.LENGTH_SHORT).show();;
							return;
						case 34://查看自己营养师的详细信息
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							// param must be non-empty to get past the check, but it is not put
							// into the intent.
							intent.setClass(context, MyDoctorsActivity.class);
							context.startActivity(intent);
							break;
						case 35://查看客户资料
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							intent.setClass(context, CustomerDetail2Activity.class);
							intent.putExtra("com.nu.extra.from.page", "UserInfoActivity");
							// Only userId is filled in the Customer passed as an extra. ISDOC is
							// "yes" when the stored role preference equals 5 and "no" otherwise.
							Customer targetCus = new Customer();
							targetCus.userId = Integer.valueOf(param);
							intent.putExtra("com.veltefen.extra.customer", targetCus);
							if (5 == PreferenceHelper.getInt("com.veltefen.xuser.role")) {
								intent.putExtra("ISDOC", "yes");
							}else{
								intent.putExtra("ISDOC","no");
							}
							context.startActivity(intent);
							break;
						case 36://打电话或发短信
{
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！号码为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							String info2;
							try {
								// description chooses the action: "0" opens the dialer with param
								// as the number, "1" opens an SMS draft to param, and any other
								// value does nothing. A missing description is caught locally and
								// logged.
								info2 = info.getString("description");
								if (info2.equals("0"))//拨打电话
								{

									// The number is also kept in the static phoneNum field.
									phoneNum=param;
									// ACTION_DIAL only opens the dialer with the number filled in;
									// the user still places the call. Any exception from
									// startActivity, such as no dialer being installed, is
									// swallowed without a toast.
									final Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
									try {
										if(mContext!=null)
											mContext.startActivity(intent2);
										else
											context.startActivity(intent2);
									} catch (Exception e) {

									}


								}
								else if (info2.equals("1"))//发短信

								{
									Uri smsToUri = Uri.parse("smsto:" + param);
									Intent intent1 = new Intent(Intent.ACTION_SENDTO, smsToUri);
									// The body is passed through the sms_body extra, so the
									// messaging app opens with this text already in the draft.
									intent1.putExtra("sms_body", "您好，与营养师的良好互动将提升干预效果，体重管家APP是干预的重要互动工具，请及时下载使用。下载地址：" +
											" https://api.health.example/app/sms_down" +
											"  登录名是您的手机" +
											"号，密码：123456。");
									context.startActivity(intent1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} break;

						case 37://打开个人感觉 减重感觉 饱腹感 轻松程度
							intent.setClass(context, LoseWeightFeelActivity.class);
							// DAY is chosen by sceneRegistrationDay: first info.date, then
							// info.day, then param, then today; for example date "null", day ""
							// and param "" yield today's date.
							intent.putExtra("DAY", sceneRegistrationDay(info, param));
							try {
								// info is replaced by the nested param object. feel, satiety and
								// ease are required; a missing key skips the extras that follow
								// it, but the activity still starts.
								info = info.getJSONObject("param");
								intent.putExtra("feel", info.getString("feel"));
								intent.putExtra("baofugan", info.getInt("satiety"));
								intent.putExtra("qingsongchengdu", info.getInt("ease"));

							} catch (JSONException e) {
								e.printStackTrace();
							}

							context.startActivity(intent);

							break;

						case 38://打开个人健照
							intent.setClass(context, UpLoadPersonalImageActivity.class);
							intent.putExtra("DAY", sceneRegistrationDay(info, param));
							try {
								intent.putExtra("USERID", info.getInt("userid"));
								// The nested object is read only when param is neither "" nor
								// "[]"; if it is anything else that is not an object,
								// getJSONObject throws and the local catch skips the pic and des
								// extras.
								if (info.getString("param").length() > 0 && !info.getString("param").equals("[]")) {
									info = info.getJSONObject("param");
									// pic is required as an array; it is passed on as its JSON
									// text, and des is read after it.
									if (info.getJSONArray("pic") != null) {
										intent.putExtra("pic", info.getJSONArray("pic").toString());
									}
									intent.putExtra("des", info.getString("des"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							context.startActivity(intent);

							break;
						case 39://打开个人病历
							intent.setClass(context, UpLoadBingLiActivity.class);
							intent.putExtra("DAY", sceneRegistrationDay(info, param));
							try {
								intent.putExtra("USERID", info.getInt("userid"));
								if (info.getString("param").length() > 0 && !info.getString("param").equals("[]")) { // param可能内容为""  也可能为{}  值为""时调用info.getJSONObject("param")时报错
									info = info.getJSONObject("param");

									// Unlike case 38, the image is read as a string from img and
									// the description from physical.
									if (info.getString("img") != null) {
										intent.putExtra("pic", info.getString("img"));
									}
									intent.putExtra("des", info.getString("physical"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							context.startActivity(intent);
							break;
						case 40:
							intent.setClass(context, HealthMeetingRoomListActivity.class);
							context.startActivity(intent);
							break;
						case 42://打开患者群
							try {
								// There is no empty check here: an empty or non-numeric param
								// lands in the NumberFormatException handler and shows the same
								// toast as an id of zero or below. Case 43 follows the same
								// pattern for the group profile.
								int groupId = Integer.parseInt(param);
								if (groupId <= 0) {
									Toast.makeText(context, "群id错误", Toast.LENGTH_SHORT).show();
								} else {
									VeltefenImNav.openGroupChat(context, groupId, null);
								}
							} catch (NumberFormatException e) {
								Toast.makeText(context, "群id错误", Toast.LENGTH_SHORT).show();
							}
							break;
						case 43://跳转群详细资料
							try {
								int groupId = Integer.parseInt(param);
								if (groupId <= 0) {
									Toast.makeText(context, "群id错误", Toast.LENGTH_SHORT).show();
								} else {
									PlatformGroupProfileNavigator.openGroupInfo(context, groupId, null);
								}
							} catch (NumberFormatException e) {
								Toast.makeText(context, "群id错误", Toast.LENGTH_SHORT).show();
							}
							break;
						case 44:
							intent.setClass(context, WalkingMonthTotalActivity.class);
							context.startActivity(intent);
							break;
						case 45:
							intent.setClass(context, DoctorPatients2Activity.class);
							// search_p is optional and forwarded as search only when present;
							// userid is passed as the raw param string.
							if (info.has("search_p")){
								intent.putExtra("search", info.getString("search_p"));
							}
							intent.putExtra("userid", param);
							context.startActivity(intent);
							break;
						case 47:// 跳转到签到成功页面
							intent.setClass(context, ShareSuccessActivity.class);
							context.startActivity(intent);
							break;
						case 48://查看客户控制指标
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();;
								return;
							}
							intent.setClass(context, CustomerManageActivity.class);
							intent.putExtra("ID", param);
							intent.putExtra("PORO", -1);
							context.startActivity(intent);
							break;
						case 49://跟随我的营养师
							intent.setClass(context, FollowDietitianActivity.class);
							context.startActivity(intent);
							break;
						case 50://修改个人中心属性
							intent.setClass(context, DoctorSettingActivity.class);
							context.startActivity(intent);
							break;
						case 52:
							intent.setClass(context, DietCountActivity.class);
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 53://运动今日纪录
							intent.setClass(context, SportsCountActivity.class);
							intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 54:// 跳转到体重界面
							// A stored scale type of 2, 3 or 4 opens WScale4Activity; any other
							// value, including an unset one, opens WScale2Activity.
							if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
								intent.setClass(context, WScale4Activity.class);
							} else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
								intent.setClass(context, WScale4Activity.class);
							} else {
								intent.setClass(context, WScale2Activity.class);
							}
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 55://跳转到其他一级目录
							// The target tab travels through the static
							// MainTabActivity.selectTabId, set before the start call, rather than
							// as an extra. pageindex is required.
							MainTabActivity.selectTabId = info.getInt("pageindex");
							intent.setClass(context, MainTabActivity.class);
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 56://跳转到会员管理-我的账户
							intent.setClass(context, StudyPointsActivity.class);
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 57://医生回复问诊后，普通会员评价服务
							intent.setClass(context, ConsultationDoctorEvaluateActivity.class);
							try {
								intent.putExtra("DOCTOR_ID", info.getInt("doctor_id"));
								intent.putExtra("CONSULT_ID", info.getInt("consult_id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							context.startActivity(intent);
							break;
						case 58://普通会员点击问诊时，如果有进行中问诊或档案中有未评价的情况
							// With pending consultations, a dialog asks whether to open the order
							// history. Yes opens the history with TYPE 1. No follows the same
							// doctor choice as the else branch. The shared final intent is only
							// changed later, inside the listener callbacks.
							if (info.getInt("doctor_consult_cnt") > 0)
							{
								final int myDoctorUserId = info.getInt("my_doctor_userid");
								confirmDialog = PermissionUi.createConfirmDialog(context, new ConfirmDialogListener() {
									@Override
									public void ok()
									{
										confirmDialog.dismiss();
										intent.setClass(context, ConsultationDoctorAskHistoryActivity.class);
										intent.putExtra("USER_ID", CommonUtils.getSelfInfo().userId);
										intent.putExtra("TYPE", 1);
										context.startActivity(intent);
									}

									@Override
									public void cancle()
									{
										confirmDialog.dismiss();
										if (myDoctorUserId == 0) {
											intent.setClass(context, ConsultationRecomandDoctorActivity.class);
											context.startActivity(intent);
										} else {
                                            intent.setClass(context, DoctorInfo3Activity.class);
											intent.putExtra("com.nu.extra.userid",  myDoctorUserId);
                                            intent.putExtra("SHOWDELBTN",  false);
                                            intent.putExtra("ISFROMROOM", false);
    										context.startActivity(intent);
										}

									}
								});


								confirmDialog.setMessage("是否进入历史订单？");
								confirmDialog.setConfirm("是");
								confirmDialog.setCancle("否");
								confirmDialog.setCanceledOnTouchOutside(false);
								  confirmDialog.show();
							}
							else
							{
							// my_doctor_userid 0 means no assigned doctor, so the recommendation
							// list opens; otherwise that doctor's profile opens with the delete
							// button and room flag set to false.
							if (info.getInt("my_doctor_userid") == 0) {
								intent.setClass(context, ConsultationRecomandDoctorActivity.class);
								context.startActivity(intent);
							} else {
                                intent.setClass(context, DoctorInfo3Activity.class);
								intent.putExtra("com.nu.extra.userid", info.getInt("my_doctor_userid"));
                                intent.putExtra("SHOWDELBTN", false);
                                intent.putExtra("ISFROMROOM", false);
								context.startActivity(intent);
							}

							}
							break;
						case 59:// 问诊的“开通问诊”和“问诊档案”
							// For the subject id, doctor_userid wins over userid. When neither is
							// positive, the signed-in user's id is used, as DOCTOR_ID for role 5
							// and USER_ID otherwise. For example {doctor_userid:0, userid:12}
							// sends USER_ID 12. TYPE comes from defaultsel and defaults to 0.
							int userId = 0;
							if (info.has("userid")) {
								userId = info.getInt("userid");
							}
							int doctor_userid = 0;
							if (info.has("doctor_userid")) {
								doctor_userid = info.getInt("doctor_userid");
							}
							int defaultSel = 0;
							if (info.has("defaultsel")) {
								defaultSel = info.getInt("defaultsel");
							}
							intent.setClass(context, ConsultationDoctorAskHistoryActivity.class);
							if (doctor_userid > 0) {
								intent.putExtra("DOCTOR_ID", doctor_userid);
							} else if (userId > 0) {
								intent.putExtra("USER_ID", userId);
							} else {
								if (CommonUtils.getSelfInfo().userRole == 5) {
									intent.putExtra("DOCTOR_ID", CommonUtils.getSelfInfo().userId);
								} else {
									intent.putExtra("USER_ID", CommonUtils.getSelfInfo().userId);
								}
							}
							intent.putExtra("TYPE", defaultSel);
							context.startActivity(intent);
							break;
						case 60:// 手环的开启功能
							// No activity starts here: the fragment tagged "mine" in the main tab
							// activity's manager is asked to open the wristband, and only if it is
							// a MineFragment2. A missing manager or fragment ends the jump
							// silently.
							FragmentManager fm = MainTabActivity.gInstance.getSupportFragmentManager();
							if (fm == null)
								return;
							Fragment fragment = fm.findFragmentByTag("mine");
							if (fragment == null)
								return;
							if (fragment instanceof MineFragment2) {
								((MineFragment2) fragment).openWristband();
							}
							break;
						case 61:// 跳转到任务打卡界面
							intent.setClass(context, MissionMarkActivity.class);
							context.startActivity(intent);
							break;
						case 62:// 跳转到功能说明大纲界面
							intent.setClass(context, InformationActivity.class);
							context.startActivity(intent);
							break;
						case 63://医生加载服务记录界面
							intent.setClass(context, DoctorOrderRecordActivity.class);
							context.startActivity(intent);
							break;
						case 65://饮食键值营养成分详细成分列表
							intent.setClass(context, DietAnalysisActivity.class);
							// userid and day are both required here; if either is missing, the
							// jump aborts through the outer catch.
							intent.putExtra("userid",info.getInt("userid"));
							intent.putExtra("day",info.getString("day"));
							context.startActivity(intent);
							break;
						case 66://跳转提醒记录界面
							intent.setClass(context, RemindHistoryActivity.class);
							context.startActivity(intent);
							break;
						case 68:
						{

							// url is required. param "0" saves the image to the gallery, "1" scans
							// it for a QR code and "2" hands url to MainTabActivity.showSysMsg;
							// any other param does nothing.
							String url = info.getString("url");
							if (param.equals("0")) {
								// 保存图片到本地相册
								if (!TextUtils.isEmpty(url)) {
									GalleryHelper g = new GalleryHelper();
									// The save runs on the calling thread, and its result picks
									// the toast. An empty url skips the save without any toast.
									boolean isSuccess = g.saveNetImage2Gallery(url);
									if (!isSuccess) {
										Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
									}
								}
							} else if (param.equals("1")) {
								// 识别图片中的二维码
								new Thread(() -> {
								Bitmap bm = null;
								try {
									// The image is downloaded and decoded on a background thread.
									// An IOException is only logged.
									InputStream in = new URL(url).openStream();
									try {
										bm = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									String result = TwoDimenScanActivity.instance().parseQRcodeBitmap(bm)
											.toString();
									if (!TextUtils.isEmpty(StringUtils.findUrlByStr(result))) {
										intent.setClass(context, WebViewActivity.class);
										// When the text contains the app's own host string, the
										// extracted URL first goes through
										// CommonUtils.getAddedUrl, and a URL is then extracted
										// again from that result.
										if (result.contains("health.example")) {
											result = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(result));
										}
										intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(result));
										context.startActivity(intent);
									} else {
										intent.setClass(context, ScanResultActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("result", result);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								} catch (IOException ee) {
									ee.printStackTrace();
								}
								}).start();
							} else if (param.equals("2")) {
								// 加入保存消息
								MainTabActivity.instance().showSysMsg(url);
							}
						}
						break;
						case 69:// 打开健康圈-发布话题
							// topic_name is read even when param is empty, so a missing key aborts
							// the jump. The topic extras are attached only when param is
							// non-empty.
							String topic_name = info.getString("topic_name");
							intent.setClass(context, HealthCircleSendActivity.class);
							if (param.length()>0){
								intent.putExtra("TOPIC_ID",Integer.valueOf(param));
								intent.putExtra("TOPIC_NAME",topic_name);
							}
							context.startActivity(intent);
							break;
						case 70:// 小程序打开
							// The WeChat open SDK request always targets the release build of the
							// mini program, with param as the page path.
							IWXAPI iWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
							WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
							launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
							launchMiniProgramReq.path = param;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
							launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
							iWXAPI.sendReq(launchMiniProgramReq);
							break;
						case 71://诊后医生处方
							intent.setClass(context, DoctorChuFangActivity.class);
							intent.putExtra("showDoctor",false);
							// userid is passed as a string built from the signed-in user's id, and
							// username as that user's realName. Cases 72 and 73 send the same
							// pair.
							intent.putExtra("userid",""+CommonUtils.getSelfInfo().userId);
							intent.putExtra("username",CommonUtils.getSelfInfo().realName);
							context.startActivity(intent);
							break;
						case 72://诊后营养师介绍
							intent.setClass(context, DoctorChuFangActivity.class);
							// The same activity as case 71; only showDoctor differs, true here and
							// false there.
							intent.putExtra("showDoctor",true);
							intent.putExtra("userid",""+CommonUtils.getSelfInfo().userId);
							intent.putExtra("username",CommonUtils.getSelfInfo().realName);
							context.startActivity(intent);
							break;
						case 73://医生 服务
							intent.setClass(context, DoctorServiceActivity.class);
							intent.putExtra("userid",""+CommonUtils.getSelfInfo().userId);
							intent.putExtra("username",CommonUtils.getSelfInfo().realName);
							context.startActivity(intent);
							break;
						case 74: //CGM主页
							intent.setClass(context, CgmMainActivity.class);
							context.startActivity(intent);
							break;
						case 75: //手环主页
                        {
                            // No intent is used for this type. The Flutter route "/bandhome"
                            // receives the stored token, the stored user id as a decimal string
                            // and the stored user number.
                            Map argv = new HashMap<>();
                            argv.put("token", PreferenceHelper.getString("com.veltefen.xuser.token"));
                            argv.put("userId", "" + PreferenceHelper.getInt("com.veltefen.xuser.userid"));
                            argv.put("userNo", PreferenceHelper.getString("com.veltefen.xuser.usernum"));
                            FlutterRegistry.router().openPage("/bandhome", argv);
                        }
                            break;
						case 76://跳转到健康信息分析
							if(TextUtils.isEmpty(param))
							{
								Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
								return;
							}
							intent.setClass(context, PatientsDetailActivity.class);
							// userid must be numeric, because Integer.valueOf runs without a local
							// catch.
							intent.putExtra("userid",Integer.valueOf(param));
							context.startActivity(intent);
							break;

						case 77://GLP1试用区
							intent.setClass(context, Glp1Activity.class);
							context.startActivity(intent);
							break;
						case 78://体脂圈的体脂类型
							intent.setClass(context, TiZhiChenTypeSetActivity.class);
							context.startActivity(intent);
							break;
						case 79://血糖记录
							intent.setClass(context, RegisterBloodSugarActivity.class);
							intent.putExtra("DAY", param);
							context.startActivity(intent);
							break;
						case 80://血压记录
							intent.setClass(context, RegisterBloodPressureActivity.class);
							context.startActivity(intent);
							break;
						case 81://血脂记录
							intent.setClass(context, RegisterBloodFatActivity.class);
							context.startActivity(intent);
							break;
						case 82://肝功能记录
							intent.setClass(context, RegisterLiverFunctionActivity.class);
							context.startActivity(intent);
							break;
						case 83://尿酸记录
							intent.setClass(context, RegisterUricAcidActivity.class);
							context.startActivity(intent);
							break;
						case 84://喝水统计
							intent.setClass(context, SubmitWaterActivity.class);
							// Types 84, 87, 88, 89 and 94 all open SubmitWaterActivity and differ
							// only in submitType: "1", "2", "3", "4" and "5" in that order.
							intent.putExtra("submitType", "1");
							context.startActivity(intent);
							break;
						case 85://跳转到首页
							intent.setClass(context, MainTabActivity.class);
							context.startActivity(intent);
							break;
						case 86://跳转到首页并切换页面
							intent.setClass(context, MainTabActivity.class);
							context.startActivity(intent);

							// MainJumpEvent(2) is sent through EventBusRegistry.sendSticky right
							// after the start call; case 100 does the same with MainJumpEvent(1).
							EventBusRegistry.sendSticky(new MainJumpEvent(2));
							break;
						case 87:
							intent.setClass(context, SubmitWaterActivity.class);
							intent.putExtra("submitType", "2");
							context.startActivity(intent);
							break;
						case 88:
							intent.setClass(context, SubmitWaterActivity.class);
							intent.putExtra("submitType", "3");
							context.startActivity(intent);
							break;
						case 89:
							intent.setClass(context, SubmitWaterActivity.class);
							intent.putExtra("submitType", "4");
							context.startActivity(intent);
							break;
						case 90: //GLP-1近期体重数据
							intent.setClass(context, WebViewActivity.class);
							// The page address is built by H5Urls.ntapp from a fixed path, so it
							// follows that helper's base address.
							intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
							context.startActivity(intent);
							break;
						case 91: //睡眠录入
							intent.setClass(context, SleepInputActivity.class);
							context.startActivity(intent);
							break;
						case 92: //饱腹感
							intent.setClass(context, WebViewActivity.class);
							intent.putExtra("TITLE", "饱腹感");
							intent.putExtra("com.nu.extra.url", "https://api.health.example/srapp/eatingsatiety/");
							context.startActivity(intent);
							break;
						case 93: //体温
							intent.setClass(context, SubmitTiWenActivity.class);
							context.startActivity(intent);
							break;
						case 94://喝水统计（黑色）
							intent.setClass(context, SubmitWaterActivity.class);
							intent.putExtra("submitType", "5");
							context.startActivity(intent);
							break;
						case 95://按param中的设置弹出动画对话框
							try {
								JSONObject popObj = info.getJSONObject("param");
								// optInt gives 0 when is_pop_up is missing, so no dialog is shown.
								// The dialog is built on mContext, not on context, and closes
								// through its own dismiss callback.
								if(popObj.optInt("is_pop_up") == 1)
								{
									animationDialog = new AnimationDialog(mContext,popObj.optString("pop_title"),popObj.optString("pop_health_score"), ()->{
										animationDialog.dismiss();
									});
									animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									animationDialog.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case 96://跳转到我的
							// Unlike case 55, the tab is fixed to TID_MINE instead of being read
							// from the scene.
							MainTabActivity.selectTabId = MainTabActivity.TID_MINE;
							intent.setClass(context, MainTabActivity.class);
							context.startActivity(intent);
							break;
						case 97://跳转到记录饮食界面，并打开食物识别界面
						{
							intent.setClass(context, DietCountActivity.class);
							// An empty param falls back to today's date, computed at jump time.
							intent.putExtra("DAY", TextUtils.isEmpty(param) ? DateUtils.dateFormat(new Date(), "yyyy-MM-dd") : param);
							intent.putExtra("OPEN_FOOD_AI", true);
							context.startActivity(intent);
							break;
						}
						case 98://拍照或相册获取食物成功直接进入今日详细饮食更新进程
						{
							// The fields are read from info.param when it is an object; otherwise
							// they come from info itself.
							JSONObject param98Obj = info.optJSONObject("param");
							if (param98Obj != null) {
								info = param98Obj;
							}
							if (info == null) {
								Toast.makeText(context, "参数异常，请稍后重试", Toast.LENGTH_SHORT).show();
								return;
							}
							String diaryDay = info.optString("date");
							// date must be exactly ten characters, as in the yyyy-MM-dd format
							// used here; an empty or differently sized value is replaced by
							// today's date in the default locale.
							if (TextUtils.isEmpty(diaryDay) || diaryDay.length() != 10) {
								diaryDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
							}
							// mealType defaults to 4, and values outside 1..4, such as 0 or 7, are
							// forced to 4, which also matches the default label and storage slot
							// below.
							int mealType = info.optInt("mealType", 4);
							if (mealType <= 0 || mealType > 4) {
								mealType = 4;
							}
							boolean eatingEdit = info.optBoolean("eatingEdit", false);
							// A missing or non-positive userid falls back to the signed-in user's
							// id, when one exists; otherwise it stays 0.
							int targetUserId = info.optInt("userid", 0);
							if (targetUserId <= 0 && CommonUtils.getSelfInfo() != null) {
								targetUserId = CommonUtils.getSelfInfo().userId;
							}
							// arrFood may come as a real array or as JSON text. Text is parsed,
							// while "" and "[]" are skipped; a parse failure leaves the array
							// null, so hasFood turns false.
							JSONArray arrFoodArr = info.optJSONArray("arrFood");
							if (arrFoodArr == null) {
								String arrFoodRaw = info.optString("arrFood");
								if (!TextUtils.isEmpty(arrFoodRaw) && !"[]".equals(arrFoodRaw)) {
									try {
										arrFoodArr = new JSONArray(arrFoodRaw);
									} catch (JSONException ignored) {
									}
								}
							}
							boolean hasFood = arrFoodArr != null && arrFoodArr.length() > 0;
							String mealTitle;
							switch (mealType) {
								case 1:
									mealTitle = "早餐";
									break;
								case 2:
									mealTitle = "午餐";
									break;
								case 3:
									mealTitle = "晚餐";
									break;
								case 4:
								default:
									mealTitle = "日常进食";
									break;
							}
							if (targetUserId > 0) {
								// The signs for the target user and day are queued on
								// HttpTaskQueue before the screen opens; this is skipped when no
								// positive user id could be found.
								HttpTaskQueue.getInstance().addTask(new GetSignsTask(String.valueOf(targetUserId), diaryDay));
							}
							// The food array is placed in the HealthDiaryActivity static field for
							// its meal slot, with that slot's status set to "2", so the receiving
							// screen can read it from there. For example mealType 2 fills lunch
							// and lunchStatus.
							if (hasFood) {
								switch (mealType) {
									case 1:
										HealthDiaryActivity.breakfast = arrFoodArr;
										HealthDiaryActivity.breakfastStatus = "2";
										break;
									case 2:
										HealthDiaryActivity.lunch = arrFoodArr;
										HealthDiaryActivity.lunchStatus = "2";
										break;
									case 3:
										HealthDiaryActivity.dinner = arrFoodArr;
										HealthDiaryActivity.dinnerStatus = "2";
										break;
									case 4:
									default:
										HealthDiaryActivity.other = arrFoodArr;
										HealthDiaryActivity.otherStatus = "2";
										break;
								}
							}
							// With food present, the show screen opens; without food, the food
							// selection screen opens. Both get the same extras, including
							// FROM_CASE98.
							intent.setClass(context, hasFood?DietFoodShowActivity.class:DietFoodSelectActivity.class);
							intent.putExtra("DAY", diaryDay);
							intent.putExtra("DIET", mealTitle);
							intent.putExtra("USERID", String.valueOf(targetUserId));
							intent.putExtra("mealType", mealType);
							intent.putExtra("eatingEdit", eatingEdit);
							intent.putExtra("FROM_CASE98", true);
							context.startActivity(intent);
						}
							break;
						case 99: //跟随我（随我动）
							// The stored isOpenFollowMe flag decides the target: 1 opens the tools
							// screen, any other value opens the data entry screen.
							if(PreferenceHelper.getInt("isOpenFollowMe")==1){
								intent.setClass(context, UserNormalToolsActivity.class);
								context.startActivity(intent);
							}else{
								intent.setClass(context, AddUserNormalDataActivity.class);
								context.startActivity(intent);
							}
							break;
						case 100: //三大管理
							jumpToThreeManagement(context);
							break;
						case 101:
							// The coordinator reports with its boolean result whether it could
							// handle the scene; false shows a toast. The source is reset in both
							// cases.
							if (!FollowMeLearnTaskCoordinator.getInstance()
									.handleSceneType101(context, info, followMeLearnSource)) {
								Toast.makeText(context, "无法打开学习任务", Toast.LENGTH_SHORT).show();
							}
							followMeLearnSource = 0;
							break;
						default:
							// Any inner type with no case here shows the upgrade prompt.
							Toast.makeText(context, "请等待客户端升级", Toast.LENGTH_SHORT).show();
							break;
					}
				}
					break;
				case 2:
				{
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String url = null;
					String clazz = null;
					String title = null;
					// url, param and title are read in that order inside one try, so a missing url
					// leaves clazz and title null as well, and a missing param leaves title null.
					try {
						url = info.getString("url");
						clazz = info.getString("param");
						title = info.getString("title");

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					LogUtil.e("跳转参数", url + " ---" + clazz);
					// The container is chosen by the param string: "1" opens the mall, "3" the
					// data input web view, "5" the full-screen web view and "6" the share screen;
					// "2", "4", any other value and an empty param open WebViewActivity.
					if (StringUtils.isEmpty(clazz)) {
						intent.setClass(context, WebViewActivity.class);
					} else {
						switch (clazz) {
							case "1":
								intent.setClass(context, NtMallActivity.class);
								break;
							case "2":
								intent.setClass(context, WebViewActivity.class);
								break;
							case "3":
								intent.setClass(context, UserDataInputWebViewActivity.class);
								break;
							case "4":
								intent.setClass(context, WebViewActivity.class);
								break;
							case "5":
								//全屏
								intent.setClass(context, AllScreenWebViewActivity.class);
								break;
							case "6":
								//分享
								intent.setClass(context, NtCodeShareActivity.class);
								break;
							default:
								intent.setClass(context, WebViewActivity.class);
								break;
						}
					}

					intent.putExtra("TITLE", title);
					// This is a reference check: SHOW_GET_TITLE is set only when the caller passed
					// the main tab activity instance itself.
					if (context==MainTabActivity.gInstance) {
						intent.putExtra("SHOW_GET_TITLE", true); //是否显示 会员积分规则界面 获取积分标题
					}
					//需要判断是不是会员积分-我的账户界面
					if(url!=null && url.contains("memberPoints/achievement")){
						// A URL containing memberPoints/achievement also reports analytics event
						// "3" before the page opens.
						UmengRegistry.analytics().onEvent(context, "3");
					}
					intent.putExtra("com.nu.extra.url", url);

					context.startActivity(intent);
				}
					break;
				case 3:
					// dst is the share target passed through unchanged to ShareUtils. content.type
					// 1 shares text (empty text ends the jump), 2 shares an image with its
					// thumbnail and size, and 3 shares a link; any other type does nothing. All
					// keys used are required.
					int dst = info.getInt("dst");
					JSONObject content = info.getJSONObject("content");
					int content_type = content.getInt("type");
					if(content_type==1)
					{
						String txt =content.getString("txt");
						if(TextUtils.isEmpty(txt))
						{
							return;
						}
						ShareUtils.shareTxtMsg(mContext,txt, dst);

					}
					else if(content_type==2)
					{
						String url = content.getJSONObject("pic").getString("url");
						String thumb = content.getJSONObject("pic").getString("thumb");
						int sz =  content.getJSONObject("pic").getInt("sz");
						ShareUtils.shareImgMsg(mContext,url, thumb, sz, dst);

					}
					else if(content_type==3)
					{
						String href = content.getJSONObject("link").getString("href");
						String title = content.getJSONObject("link").getString("title");
						String icon = content.getJSONObject("link").getString("icon");
						String intro = content.getJSONObject("link").getString("intro");
						ShareUtils.shareLinkMsg(mContext,href, title, icon, intro, dst);

					}
					break;
				default:
					break;
			}
		}
		catch(JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Written by the dial branch of case 36 before the dial intent is built.
	 */
	private static String phoneNum;

	/**
	 * Converts info.param into the string that the type-1 cases test: missing or JSON null gives
	 * "", a string is returned unchanged, a nested object gives "" so that it counts as empty, and
	 * numbers or booleans become their text, such as 42 becoming "42".
	 */
	private static String sceneParamAsString(JSONObject info) {
		Object param = info.opt("param");
		if (param == null || param == JSONObject.NULL) {
			return "";
		}
		if (param instanceof String) {
			return (String) param;
		}
		if (param instanceof JSONObject) {
			return "";
		}
		return String.valueOf(param);
	}

	/**
	 * The DAY value for cases 37 to 39 is chosen in this order: info.date, then info.day, then
	 * param, then DateUtils.getCurrentDay(). An empty string and the literal "null" in any case
	 * are skipped, so date "NULL", day "2" gives "2".
	 */
	private static String sceneRegistrationDay(JSONObject info, String param) {
		String day = info.optString("date", "");
		if (TextUtils.isEmpty(day) || "null".equalsIgnoreCase(day)) {
			day = info.optString("day", "");
		}
		if (!TextUtils.isEmpty(day) && !"null".equalsIgnoreCase(day)) {
			return day;
		}
		if (!TextUtils.isEmpty(param) && !"null".equalsIgnoreCase(param)) {
			return param;
		}
		return DateUtils.getCurrentDay();
	}

	/**
	 * Starts MainTabActivity and then sends MainJumpEvent(1), the same two steps case 86 takes
	 * with event 2.
	 */
	private static void jumpToThreeManagement(Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, MainTabActivity.class);
		context.startActivity(intent);
		EventBusRegistry.sendSticky(new MainJumpEvent(1));
	}


}
