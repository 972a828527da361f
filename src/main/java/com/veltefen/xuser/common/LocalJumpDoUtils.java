/*
 * Turns a JSON action, sent by a server or by another page, into an app action. The action can
 * open a screen, place a call or send an SMS, queue a request, launch a mini program or a Flutter
 * page, save or scan an image, or share a message. The one entry point reads scene_type and
 * branches: 1 dispatches on a numeric type inside scene_info, 2 opens a web-style screen for a
 * URL, and 3 hands share content to ShareUtils. The phone-call, score-popup and share paths read
 * the static mContext instead of the passed context, so callers must set it before those actions
 * arrive. Most missing required keys end the call in the outer JSONException handler, which prints
 * the stack trace and launches nothing.
 */
package com.veltefen.xuser.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.activity.AllScreenWebViewActivity;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.cgm.CgmMainActivity;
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
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomChatActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomChatInfoActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.OpenSquareNewActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.discovery.activity.ShowOnlineDoctorsActivity;
import com.veltefen.xuser.glp1.activity.Glp1Activity;
import com.veltefen.xuser.guide.GuideFragment;
import com.veltefen.xuser.guide.activity.DoctorChuFangActivity;
import com.veltefen.xuser.guide.activity.DoctorOrderRecordActivity;
import com.veltefen.xuser.guide.activity.DoctorPatients2Activity;
import com.veltefen.xuser.guide.activity.DoctorServiceActivity;
import com.veltefen.xuser.guide.activity.DoctorSettingActivity;
import com.veltefen.xuser.guide.activity.MissionMarkActivity;
import com.veltefen.xuser.guide.activity.MyDoctorsActivity;
import com.veltefen.xuser.guide.activity.PatientsDetailActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.message.activity.ChatActivity;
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
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.RegisterLiverFunctionActivity;
import com.veltefen.xuser.mine.health.RegisterUricAcidActivity;
import com.veltefen.xuser.mine.health.SportsCountActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.UpLoadBingLiActivity;
import com.veltefen.xuser.mine.health.UpLoadPersonalImageActivity;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.sharesuccess.activity.ShareSuccessActivity;
import com.veltefen.xuser.support.InformationActivity;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and one static method, so nothing is instantiated. The static fields are
 * shared across every call, and a later request overwrites the dialog, number or popup stored by
 * an earlier one.
 */
public class LocalJumpDoUtils {
    public static String callback;
    /**
     * Activity used by the phone-call permission check, the health-score popup and the three share
     * paths. jumpView never assigns it, so it must be set by the caller before those requests come
     * in.
     */
    public static FragmentActivity mContext;
    /**
     * Number for the pending call in type 36. It is kept static so the permission callback, which
     * runs after the dialog and the system prompt, can still build the tel: URI from it.
     */
    private static String phoneNum;
    /**
     * Dialog shared by types 36 and 58. Each request replaces it, and the listeners dismiss it
     * through this field, so they act on whichever dialog was created last.
     */
    private static ConfirmDialog confirmDialog;
    /**
     * Health-score popup from type 95. It is stored statically so its own close callback can reach
     * and dismiss it.
     */
    public static AnimationDialog animationDialog;

    /**
     * Reads the action from jsonObject and performs it immediately on the calling thread, except
     * the QR scan in type 68. Example: {scene_type:1, scene_info:{type:6, param:""}} opens
     * MyInfoActivity. {scene_type:2, scene_info:{url:U, param:"5"}} opens AllScreenWebViewActivity
     * with U.
     */
    public static void jumpView(Context context, JSONObject jsonObject, int from) {
        try {

            // Both scene_type and scene_info are required, and a missing one throws straight into
            // the outer catch. A scene_type other than 1, 2 or 3 matches no branch, so the call
            // does nothing at all.
            int sceneType = jsonObject.getInt("scene_type");
            JSONObject sceneInfo = jsonObject.getJSONObject("scene_info");
            LogUtil.e("跳转", sceneType + "");
            // Type 1 dispatches on scene_info.type. Most cases set up the one shared Intent and
            // start a single activity; a few queue work, show dialogs or toasts, or call other
            // SDKs instead.
            if (sceneType == 1) {
                // param and type are read with getString and getInt, so even cases that ignore
                // param, such as 6 or 18, need the key present or the whole call is dropped. param
                // is always a string here; numeric cases convert it with Integer.valueOf.
                String param = sceneInfo.getString("param");
                int jumpType = sceneInfo.getInt("type");
                Intent intent = new Intent();
                // NEW_TASK lets startActivity succeed when context is not an Activity, for example
                // an application context. The same Intent object is filled in by whichever case
                // runs.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.e("跳转类型", jumpType + "");
                switch (jumpType) {
                    case 1:
                        //单聊
                        if (TextUtils.isEmpty(param)) {
                            // An empty param stops the jump with a toast before Integer.valueOf is
                            // reached. Many later cases use the same guard with their own message.
                            Toast.makeText(context, "抱歉！查无此人", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The session id goes in as an Integer, so param must be numeric. A
                        // non-numeric value throws NumberFormatException, which is not a
                        // JSONException and leaves this method. msgcategory 1 is used here for
                        // one-to-one chat, while cases 3 and 43 pass 2 for groups.
                        intent.setClass(context, ChatActivity.class);
                        intent.putExtra("com.nu.extra.sessionid", Integer.valueOf(param));
                        intent.putExtra("com.nu.extra.msgcategory", 1);
                        context.startActivity(intent);
                        break;
                    case 2:
                        //用户资料
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！无法查看此人资料！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // role_id picks the profile screen: 4 opens the dietitian page, 5 the
                        // doctor page, and any other positive value the generic user page. Zero or
                        // a negative value returns silently with no toast. Example: role_id 5 with
                        // param "120" opens DoctorInfo3Activity with userid 120.
                        int roleId = sceneInfo.getInt("role_id");
                        if (roleId > 0) {
                            if (roleId == 4) {
                                intent.setClass(context, DietitianInfoActivity.class);
                            } else if (roleId == 5) {
                                intent.setClass(context, DoctorInfo3Activity.class);
                            } else {
                                intent.setClass(context, UserInfoActivity.class);
                            }
                        } else {
                            return;
                        }
                        // The screen is chosen by role before param is converted, so a bad role
                        // returns before any number parsing.
                        intent.putExtra("com.nu.extra.userid", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;
                    case 3:
                        //群聊
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！您暂时没有患者群！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, ChatActivity.class);
                        intent.putExtra("com.nu.extra.msgcategory", 2);
                        // Same session-id extra as case 1, but with msgcategory 2 for a group
                        // session.
                        intent.putExtra("com.nu.extra.sessionid", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;
                    // Types 4 and 5, like 21, 25 and 30 below, are matched but do nothing.
                    // Matching them keeps them away from the default upgrade toast.
                    case 4:

                        break;
                    case 5:
                        break;
                    case 6:
                        //个人信息
                        intent.setClass(context, MyInfoActivity.class);
                        context.startActivity(intent);
                        break;
                    case 7:
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, PersonalFriendCircleActivity.class);
                        // param is the user whose circle posts are shown, passed as an Integer
                        // under USERID.
                        intent.putExtra("USERID", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;

                    case 8:
                        // 个人中心-健康圈
                        intent.setClass(context, HealthCircleActivity.class);
                        context.startActivity(intent);
                        break;
                    case 9:
                        //公开课
                        intent.setClass(context, OpenSquareNewActivity.class);
                        context.startActivity(intent);
                        break;
                    case 44:
                        //健走月统计
                        intent.setClass(context, WalkingMonthTotalActivity.class);
                        context.startActivity(intent);
                        break;
                    case 45:
                        //我/我的-我的患者
                        intent.setClass(context, DoctorPatients2Activity.class);
                        // search_p is optional and is forwarded as the search extra only when
                        // present. Unlike most cases, userid is the raw param string, passed
                        // without an emptiness check.
                        if(sceneInfo.has("search_p")){
                            intent.putExtra("search",sceneInfo.getString("search_p"));
                        }
                        intent.putExtra("userid",param);
                        context.startActivity(intent);
                        break;
                    case 10:
                        //体重历史记录
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // param is the user whose weight history opens, converted to an Integer
                        // under USERID.
                        intent.setClass(context, WeightChart2Activity.class);
                        intent.putExtra("USERID", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;
                    case 11:
                        // The info_activity preference is written as the string "false" before the
                        // reminder screen starts, so the flag is already stored when that screen
                        // runs.
                        PreferenceHelper.putString("info_activity", "false");
                        //注册提醒页面
                        intent.setClass(context, RemindActivity.class);
                        context.startActivity(intent);
                        break;
                    case 12:
                        //获取经期基础数据
                        HttpTaskQueue.getInstance().addTask(new GetMenstruationBasicDataTask(CommonUtils.getSelfInfo().userId));
                        break;
                    case 13:
                        //设置出诊时间
                        intent.setClass(context, DoctorVisitorTimeSetActivity.class);
                        context.startActivity(intent);
                        break;
                    case 14:
                        //设置接诊时间
                        intent.setClass(context, DoctorOnDutySetActivity.class);
                        context.startActivity(intent);
                        break;
                    case 15:
                        //健康日记
                        intent.setClass(context, HealthDiaryActivity.class);
                        // DATE is passed as given with no emptiness check, so an empty param
                        // reaches the diary screen as an empty string.
                        intent.putExtra("DATE", param);
                        context.startActivity(intent);
                        break;
                    case 16:
                        //饮食记录
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Types 16, 17 and 48 all open CustomerManageActivity with ID set to
                        // param. They differ only in PORO: absent here, 1 for sports records and
                        // -1 for mood records.
                        intent.setClass(context, CustomerManageActivity.class);
                        intent.putExtra("ID", param);
                        context.startActivity(intent);
                        break;
                    case 17:
                        //运动记录
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, CustomerManageActivity.class);
                        intent.putExtra("ID", param);
                        intent.putExtra("PORO", 1);
                        context.startActivity(intent);
                        break;
                    case 18:
                        //设置
                        intent.setClass(context, SettingActivity.class);
                        context.startActivity(intent);
                        break;
                    case 19:
                        //关注的人
                        intent.setClass(context, FdListActivity.class);
                        context.startActivity(intent);
                        break;
                    case 20:
                        //收藏
                        intent.setClass(context, FavoriteActivity.class);
                        context.startActivity(intent);
                        break;
                    case 21:
                        //扫一扫
                        break;
                    case 22:
                        //最近聊天
                        intent.setClass(context, RecentFriendActivity.class);
                        context.startActivity(intent);
                        break;
                    case 23:
                        //群聊
                        intent.setClass(context, GroupActivity.class);
                        context.startActivity(intent);
                        break;
                    case 24:
                        //标签
                        intent.setClass(context, LabelActivity.class);
                        context.startActivity(intent);
                        break;
                    case 25:
                        //打电话
                        break;
                    case 26:
                        //新朋友
                        intent.setClass(context, NewFriendActivity.class);
                        context.startActivity(intent);
                        break;
                    case 27:
                        //发现附近医师
                        intent.setClass(context, ShowNearDoctorsActivity.class);
                        // from.page is the simple class name of GuideFragment, a fixed value
                        // whatever the caller is. Case 28 sends the same value to the dietitian
                        // list.
                        intent.putExtra("com.nu.extra.from.page", GuideFragment.class.getSimpleName());
                        context.startActivity(intent);
                        break;
                    case 28:
                        //发现附近营养师
                        intent.setClass(context, ShowNearDietitianActivity.class);
                        intent.putExtra("com.nu.extra.from.page", GuideFragment.class.getSimpleName());
                        context.startActivity(intent);
                        break;
                    case 29:
                        //开通在线的医生们
                        intent.setClass(context, ShowOnlineDoctorsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 30:
                        //补餐
                        break;
                    case 31:
                        //健康足迹食谱
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, DocLibActivity.class);
                        // param is the root tag id and must be numeric.
                        intent.putExtra("com.nu.extra.root_tagid", Integer.valueOf(param));
                        // title is read in its own try, so a missing title only drops the tagname
                        // extra and does not abort the jump. An empty title is skipped too.
                        try {
                            if (!TextUtils.isEmpty(sceneInfo.getString("title"))) {
                                intent.putExtra("com.nu.extra.root_tagname", sceneInfo.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                        break;
                    case 32:
                        //我的健走效果
                        intent.setClass(context, SportsTodayActivity.class);
                        context.startActivity(intent);
                        break;
                    case 33:
                        //会员食谱
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Member recipes open only when a current user exists and noteCustomerType
                        // is 1. Otherwise a not-a-member toast shows and nothing starts. Example:
                        // noteCustomerType 0 with param "12" gives only the toast.
                        User user = CommonUtils.getSelfInfo();
                        if (user != null && user.noteCustomerType == 1) {
                            intent.setClass(context, DocLibActivity.class);
                            intent.putExtra("com.nu.extra.root_tagid", Integer.valueOf(param));
                            intent.putExtra("com.nu.extra.root_tagname", "会员食谱");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "抱歉！您还不是会员", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 34:
                        //我的营养师/医师
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // param must be non-empty to pass the guard, though its value is not
                        // forwarded to MyDoctorsActivity.
                        intent.setClass(context, MyDoctorsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 35:
                        //用户详情
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, CustomerDetail2Activity.class);
                        intent.putExtra("com.nu.extra.from.page", UserInfoActivity.class.getSimpleName());
                        // A Customer carrying only userId is sent as the customer extra. ISDOC is
                        // "yes" when the stored role preference equals 5 and "no" for any other
                        // value.
                        Customer customer = new Customer();
                        customer.userId = Integer.valueOf(param);
                        intent.putExtra("com.veltefen.extra.customer", customer);
                        if (5 == PreferenceHelper.getInt("com.veltefen.xuser.role")) {
                            intent.putExtra("ISDOC", "yes");
                        } else {
                            intent.putExtra("ISDOC", "no");
                        }
                        context.startActivity(intent);
                        break;
                    case 36:
                        //拨打电话/发送短信
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！号码为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // description chooses the action: "0" places a call and "1" opens an
                            // SMS composer. Any other value does nothing, and a missing
                            // description key is caught below.
                            if (sceneInfo.getString("description").equals("0")) {
                                phoneNum = param;
                                // Without CALL_PHONE the user first sees a confirmation dialog.
                                // Only on confirm does XXPermissions request the permission, and
                                // the dialog is dismissed as soon as the request is issued, not
                                // after the result arrives.
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // The dialog is built on mContext, not on the passed context,
                                    // so mContext must be set for this path.
                                    confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {
                                        @Override
                                        public void ok() {
                                            XXPermissions.with(mContext)
                                                    .permission(Permission.CALL_PHONE)
                                                    .request(new OnPermissionCallback() {

                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean all) {
                                                            // On grant the call starts through mContext when it
                                                            // is set, and through the original context
                                                            // otherwise. Any launch exception is swallowed, so a
                                                            // failed call gives no feedback.
                                                            Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                                            try {
                                                                if (mContext != null) {
                                                                    mContext.startActivity(intent1);
                                                                } else {
                                                                    context.startActivity(intent1);
                                                                }
                                                            } catch (Exception e) {
                                                                //添加异常处理，避免跳转崩溃
                                                            }
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean never) {
                                                            // never is true when the denial is permanent, and
                                                            // the toast then asks for manual authorisation.
                                                            // Otherwise a generic failure toast shows.
                                                            if (never) {
                                                                ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                                                            } else {
                                                                ToastUtils.show(mContext, "获取权限失败");
                                                            }
                                                        }
                                                    });
                                            confirmDialog.dismiss();
                                        }

                                        @Override
                                        public void cancle() {
                                            // Cancel only closes the dialog; no permission request
                                            // or call follows.
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.setMessage("拨打电话需要使用电话权限。是否开启电话权限？");
                                    confirmDialog.setConfirm("开启");
                                    confirmDialog.setCancle("取消");
                                    confirmDialog.setCanceledOnTouchOutside(false);
                                    confirmDialog.show();
                                } else {
                                    // When the permission is already held the call is placed at
                                    // once. It uses the same context choice and silent exception
                                    // handling as the granted callback.
                                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                    try {
                                        if (mContext != null) {
                                            mContext.startActivity(intent1);
                                        } else {
                                            context.startActivity(intent1);
                                        }
                                    } catch (Exception e) {
                                        //添加异常处理，避免跳转崩溃
                                    }
                                }
                            } else if (sceneInfo.getString("description").equals("1")) {
                                // The smsto: URI puts param in the recipient field, and sms_body
                                // pre-fills a fixed invitation text in the composer that opens.
                                Uri uri = Uri.parse("smsto:" + param);
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                smsIntent.putExtra("sms_body", "您好，与营养师的良好互动将提升干预效果，体重管家APP是干预的重要互动工具，请及时下载使用。下载地址： https://api.health-app.example/app/sms_down  登录名是您的手机号，密码：123456。");
                                context.startActivity(smsIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 37:
                        //减重感受
                        intent.setClass(context, LoseWeightFeelActivity.class);
                        try {
                            // param must be a JSON object here. If it is not, the catch skips all
                            // four extras and the screen opens without them. When their keys are
                            // absent, satiety and ease fall back to 0 and date and feel to empty
                            // strings.
                            JSONObject feelParam = sceneInfo.getJSONObject("param");
                            intent.putExtra("DAY", sceneInfo.optString("date", ""));
                            intent.putExtra("feel", feelParam.optString("feel", ""));
                            intent.putExtra("baofugan", feelParam.optInt("satiety"));
                            intent.putExtra("qingsongchengdu", feelParam.optInt("ease"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                        break;
                    case 38:
                        //上传个人图片
                        intent.setClass(context, UpLoadPersonalImageActivity.class);
                        try {
                            // date and userid are required. A missing one throws into the catch:
                            // extras added before it stay, later ones are skipped, and the screen
                            // still opens.
                            intent.putExtra("DAY", sceneInfo.getString("date"));
                            intent.putExtra("USERID", sceneInfo.getInt("userid"));
                            // param is first read as a string so that an empty value or an empty
                            // JSON array "[]" counts as no saved content. Only otherwise is it
                            // parsed as an object holding a pic array and a des text.
                            if (sceneInfo.getString("param").length() > 0 && !sceneInfo.getString("param").equals("[]")) {
                                JSONObject json1 = sceneInfo.getJSONObject("param");
                                if (json1.getJSONArray("pic") != null) {
                                    intent.putExtra("pic", json1.getJSONArray("pic").toString());
                                }
                                intent.putExtra("des", json1.getString("des"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Started even after a caught exception, with whatever extras were added
                        // before it.
                        context.startActivity(intent);
                        break;
                    case 39:
                        //上传病历
                        intent.setClass(context, UpLoadBingLiActivity.class);
                        try {
                            intent.putExtra("USERID", sceneInfo.getInt("userid"));
                            intent.putExtra("DAY", sceneInfo.getString("date"));
                            if (sceneInfo.getString("param").length() > 0 && !sceneInfo.getString("param").equals("[]")) {
                                JSONObject json1 = sceneInfo.getJSONObject("param");
                                // Same shape as case 38, but the stored object holds img as a
                                // string and physical as the text; they are passed on as pic and
                                // des.
                                if (json1.getString("img") != null) {
                                    intent.putExtra("pic", json1.getString("img"));
                                }
                                intent.putExtra("des", json1.getString("physical"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // As in case 38, the screen opens even when the catch skipped some extras.
                        context.startActivity(intent);
                        break;
                    case 40:
                        //跳转群列表
                        intent.setClass(context, HealthMeetingRoomListActivity.class);
                        context.startActivity(intent);
                        break;
                    case 42:
                        //跳转群信息
                        intent.setClass(context, HealthMeetingRoomChatInfoActivity.class);
                        // param is the group id, passed as an Integer without an emptiness check.
                        intent.putExtra("com.nu.extra.groupid", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;
                    case 43:
                        //跳转群聊天界面
                        intent.setClass(context, HealthMeetingRoomChatActivity.class);
                        // The group chat screen opens with msgcategory 2, the same group value
                        // used in case 3.
                        intent.putExtra("com.nu.extra.sessionid", Integer.valueOf(param));
                        intent.putExtra("com.nu.extra.msgcategory", 2);
                        context.startActivity(intent);
                        break;
                    case 47:
                        //分享成功
                        intent.setClass(context, ShareSuccessActivity.class);
                        context.startActivity(intent);
                        break;
                    case 48:
                        //心情记录
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, CustomerManageActivity.class);
                        intent.putExtra("ID", param);
                        intent.putExtra("PORO", -1);
                        context.startActivity(intent);
                        break;
                    case 49:
                        //关注的营养师
                        intent.setClass(context, FollowDietitianActivity.class);
                        context.startActivity(intent);
                        break;
                    case 50:
                        //医生端设置
                        intent.setClass(context, DoctorSettingActivity.class);
                        context.startActivity(intent);
                        break;
                    case 52:
                        //今日加餐
                        intent.setClass(context, DietCountActivity.class);
                        intent.putExtra("DAY", param);
                        context.startActivity(intent);
                        break;
                    case 53:
                        //运动
                        intent.setClass(context, SportsCountActivity.class);
                        // WEIGHT is the current user's weight turned into a string, and DAY is
                        // param as given.
                        intent.putExtra("WEIGHT", String.valueOf(CommonUtils.getSelfInfo().weight));
                        intent.putExtra("DAY", param);
                        context.startActivity(intent);
                        break;
                    case 54:
                        //称重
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
                    case 55:
                        //更改底部item高亮
                        MainTabActivity mainTabActivity = MainTabActivity.gInstance;
                        // pageindex is required. It is stored in MainTabActivity's static
                        // selectTabId before the activity is started, so the value is already in
                        // place when the intent is delivered.
                        MainTabActivity.selectTabId = sceneInfo.getInt("pageindex");

                        intent.setClass(context, MainTabActivity.class);
                        intent.putExtra("DAY", param);
                        context.startActivity(intent);
                        break;
                    case 56:
                        //学习积分
                        intent.setClass(context, StudyPointsActivity.class);
                        intent.putExtra("DAY", param);
                        context.startActivity(intent);
                        break;
                    case 57:
                        //对问诊评价
                        //评价医生
                        intent.setClass(context, ConsultationDoctorEvaluateActivity.class);
                        try {
                            intent.putExtra("DOCTOR_ID", sceneInfo.getInt("doctor_id"));
                            intent.putExtra("CONSULT_ID", sceneInfo.getInt("consult_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                        break;
                    case 58:
                        //问诊：历史订单或我的医生
                        if (sceneInfo.getInt("doctor_consult_cnt") > 0) {
                            // Copied into a local so the dialog listener, which runs later, can
                            // read it. intent and context are captured by the listener the same
                            // way.
                            int my_doctor_userid1 = sceneInfo.getInt("my_doctor_userid");
                            confirmDialog = new ConfirmDialog(context, new ConfirmDialog.DialogListener() {
                                @Override
                                public void ok() {
                                    // Yes dismisses the dialog and opens the consultation history
                                    // for the current user with TYPE 1. getSelfInfo is read when
                                    // the user taps, not when the dialog is built.
                                    confirmDialog.dismiss();
                                    intent.setClass(context, ConsultationDoctorAskHistoryActivity.class);
                                    intent.putExtra("USER_ID", CommonUtils.getSelfInfo().userId);
                                    intent.putExtra("TYPE", 1);
                                    context.startActivity(intent);

                                }

                                @Override
                                public void cancle() {
                                    confirmDialog.dismiss();
                                    // No follows the same rule as the no-history branch below: 0
                                    // means no assigned doctor, so the recommendation list opens.
                                    if (my_doctor_userid1 == 0) {
                                        intent.setClass(context, ConsultationRecomandDoctorActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        intent.setClass(context, DoctorInfo3Activity.class);
                                        intent.putExtra("com.nu.extra.userid", my_doctor_userid1);
                                        intent.putExtra("SHOWDELBTN", false);
                                        intent.putExtra("ISFROMROOM", false);//聊天来的不隐藏入口
                                        context.startActivity(intent);
                                    }

                                }
                            });
                            confirmDialog.setMessage("是否进入历史订单？");
                            confirmDialog.setConfirm("是");
                            confirmDialog.setCancle("否");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();

                        } else {
                            // my_doctor_userid is required in this branch too, and 0 again selects
                            // the recommendation list.
                            if (sceneInfo.getInt("my_doctor_userid") == 0) {
                                //推荐医生
                                intent.setClass(context, ConsultationRecomandDoctorActivity.class);
                                context.startActivity(intent);
                            } else {
                                //有营养师
                                intent.setClass(context, DoctorInfo3Activity.class);
                                intent.putExtra("com.nu.extra.userid", sceneInfo.getInt("my_doctor_userid"));
                                intent.putExtra("SHOWDELBTN", false);
                                intent.putExtra("ISFROMROOM", false);//聊天来的不隐藏入口
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 59:
                        //点击订单全部
                        int userId = 0;
                        int drUserid = 0;
                        int type = 0;
                        // Each key is optional and defaults to 0. Whose orders to show is decided
                        // in this order: doctor_userid above 0, then userid above 0, then the
                        // current user. The current user is filed as DOCTOR_ID when their role is
                        // 5 and as USER_ID otherwise. Example: {userid:7, doctor_userid:0,
                        // defaultsel:2} sends USER_ID 7 and TYPE 2.
                        if (sceneInfo.has("userid")) {
                            userId = sceneInfo.getInt("userid");
                        }
                        if (sceneInfo.has("doctor_userid")) {
                            drUserid = sceneInfo.getInt("doctor_userid");
                        }

                        if (sceneInfo.has("defaultsel")) {
                            type = sceneInfo.getInt("defaultsel");
                        }

                        intent.setClass(context, ConsultationDoctorAskHistoryActivity.class);

                        if (drUserid > 0) {
                            intent.putExtra("DOCTOR_ID", drUserid);
                        } else if (userId > 0) {
                            intent.putExtra("USER_ID", userId);
                        } else {
                            if (CommonUtils.getSelfInfo().userRole == 5) {
                                intent.putExtra("DOCTOR_ID", CommonUtils.getSelfInfo().userId);
                            } else {
                                intent.putExtra("USER_ID", CommonUtils.getSelfInfo().userId);
                            }
                        }
                        intent.putExtra("TYPE", type);
                        context.startActivity(intent);
                        break;
                    case 60:
                        // Starts no activity. It looks up the fragment tagged "mine" in the main
                        // tab activity and calls openWristband when that fragment is a
                        // MineFragment2. A null manager or a missing fragment just ends the case.
                        FragmentManager fm = MainTabActivity.gInstance.getSupportFragmentManager();
                        if (fm == null) {
                            break;
                        }
                        Fragment fragment = fm.findFragmentByTag("mine");
                        if (fragment == null) {
                            break;
                        }
                        if (fragment instanceof MineFragment2) {
                            ((MineFragment2) fragment).openWristband();
                        }
                        break;
                    case 61:
                        // 记任务
                        intent.setClass(context, MissionMarkActivity.class);
                        context.startActivity(intent);
                        break;
                    case 62:
                        //医生端公告
                        intent.setClass(context, InformationActivity.class);
                        context.startActivity(intent);
                        break;
                    case 63:
                        // 进入个人订单管理
                        intent.setClass(context, DoctorOrderRecordActivity.class);
                        context.startActivity(intent);
                        break;
                    case 65:
                        //膳食分析
                        intent.setClass(context, DietAnalysisActivity.class);
                        // Reads userid and day from scene_info again through jsonObject. Both keys
                        // are required, so a missing one aborts through the outer catch before the
                        // screen opens.
                        intent.putExtra("userid", jsonObject.getJSONObject("scene_info").getInt("userid"));
                        intent.putExtra("day", jsonObject.getJSONObject("scene_info").getString("day"));
                        context.startActivity(intent);
                        break;

                    case 66:
                        //进入吃药历史记录
                        intent.setClass(context, RemindHistoryActivity.class);
                        context.startActivity(intent);
                        break;
                    case 67:
                        //本地下载文件
                        intent.setClass(context, MyLocalFilesActivity.class);
                        // The path is the Download folder under the external storage root, built
                        // by joining the directory's string form with "/Download".
                        intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
                        context.startActivity(intent);
                        break;
                    case 68:
                        // url is required for every param value. param "0" saves the image, "1"
                        // scans it for a QR code and "2" posts it to the message centre; any other
                        // value does nothing.
                        String url68 = jsonObject.getJSONObject("scene_info").getString("url");
                        if (param.equals("0")) {
                            //保存图片
                            if (!TextUtils.isEmpty(url68)) {
                                // Saving runs on the calling thread, and the toast reports success
                                // or failure. An empty url skips both the save and the toast.
                                boolean isSave = new GalleryHelper().saveNetImage2Gallery(url68);
                                if (!isSave) Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                else Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                            }
                        } else if (param.equals("1")) {
                            //扫码識別
                            new Thread(() -> {
                            // Runs on a new background thread because Android does not allow
                            // network I/O on the main thread. try-with-resources closes the stream
                            // once decoding ends, and an IOException is only printed.
                            try {
                                URL imgUrl = new URL(url68);
                                Bitmap bmp;
                                try (InputStream in = imgUrl.openStream()) {
                                    bmp = BitmapFactory.decodeStream(in);
                                }
                                TwoDimenScanActivity.instance();
                                // The decoded bitmap goes to the scanner's static parser after
                                // instance() is called, and the result is turned into a string.
                                String scanResult = TwoDimenScanActivity.parseQRcodeBitmap(bmp).toString();
                                // Scanned text that contains a URL opens in WebViewActivity. When
                                // the text contains a fixed host string, the extracted URL is
                                // first passed through CommonUtils.getAddedUrl and then extracted
                                // again. Text without a URL goes to ScanResultActivity in a Bundle
                                // under result.
                                if (!TextUtils.isEmpty(StringUtils.findUrlByStr(scanResult))) {
                                    intent.setClass(context, WebViewActivity.class);
                                    intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(scanResult.contains("health-app.example") ? CommonUtils.getAddedUrl(StringUtils.findUrlByStr(scanResult)) : scanResult));
                                    context.startActivity(intent);

                                } else {
                                    intent.setClass(context, ScanResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", scanResult);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            }).start();

                        } else if (param.equals("2")) {
                            //发送到消息中心
                            MainTabActivity.instance().showSysMsg(url68);
                        }
                        break;
                    case 69:
                        //话题圈
                        String topicName = sceneInfo.getString("topic_name");
                        intent.setClass(context, HealthCircleSendActivity.class);
                        if (param.length() > 0) {
                            intent.putExtra("TOPIC_ID", Integer.valueOf(param));
                            intent.putExtra("TOPIC_NAME", topicName);
                        }
                        context.startActivity(intent);
                        break;
                    case 70:
                        //微信小程序
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                        req.path = param;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        wxApi.sendReq(req);
                        break;
                    case 71:
                        //处方信息-营养师的
                        intent.setClass(context, DoctorChuFangActivity.class);
                        // Types 71 and 72 open the same prescription screen for the current user
                        // and differ only in showDoctor: false here, true in 72. userid is sent as
                        // a string.
                        intent.putExtra("showDoctor", false);
                        intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                        intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                        context.startActivity(intent);
                        break;
                    case 72:
                        //处方信息-医生的
                        intent.setClass(context, DoctorChuFangActivity.class);
                        intent.putExtra("showDoctor", true);
                        intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                        intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                        context.startActivity(intent);
                        break;

                    case 73:
                        //服务设置
                        intent.setClass(context, DoctorServiceActivity.class);
                        // userid is sent as a string built from the int id, and username is the
                        // current user's real name.
                        intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                        intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                        context.startActivity(intent);
                        break;
                    case 74:
                        //cgm -我的血糖
                        intent.setClass(context, CgmMainActivity.class);
                        context.startActivity(intent);
                        break;
                    case 75:
                        //心律手环
                        Map<String,Object> map = new HashMap<>();
                        // Opens a Flutter page by route name through FlutterBoost. The route
                        // arguments are the stored token, the stored user id turned into a string,
                        // and the stored user number.
                        map.put("token",PreferenceHelper.getString("com.veltefen.xuser.token"));
                        map.put("userId",PreferenceHelper.getInt("com.veltefen.xuser.userid")+"");
                        map.put("userNo",PreferenceHelper.getString("com.veltefen.xuser.usernum"));
                        FlutterBoostRouteOptions options1 = new FlutterBoostRouteOptions.Builder()
                                .pageName("/bandhome")
                                .arguments(map)
                                .build();
                        FlutterBoost.instance().open(options1);
                        break;
                    case 76:
                        //进入患者详情--医生端
                        if (TextUtils.isEmpty(param)) {
                            Toast.makeText(context, "抱歉！param参数为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent.setClass(context, PatientsDetailActivity.class);
                        // param is the patient's user id, passed as an Integer after the emptiness
                        // guard.
                        intent.putExtra("userid", Integer.valueOf(param));
                        context.startActivity(intent);
                        break;
                    case 77:
                        //双靶点签约介绍界面
                        intent.setClass(context, Glp1Activity.class);
                        context.startActivity(intent);
                        break;
                    case 78:
                        //进入体质辨识
                        intent.setClass(context, TiZhiChenTypeSetActivity.class);
                        context.startActivity(intent);
                        break;
                    case 79:
                        //进入血糖详情
                        intent.setClass(context, RegisterBloodSugarActivity.class);
                        // Only the blood-sugar page receives DAY; the pressure, lipid, liver and
                        // uric-acid pages in cases 80 to 83 get no extras.
                        intent.putExtra("DAY", param);
                        context.startActivity(intent);
                        break;
                    case 80:
                        //进入血压详情
                        intent.setClass(context, RegisterBloodPressureActivity.class);
                        context.startActivity(intent);
                        break;
                    case 81:
                        //进入血脂详情
                        intent.setClass(context, RegisterBloodFatActivity.class);
                        context.startActivity(intent);
                        break;
                    case 82:
                        //进入肝功详情
                        intent.setClass(context, RegisterLiverFunctionActivity.class);
                        context.startActivity(intent);
                        break;
                    case 83:
                        //进入尿酸详情
                        intent.setClass(context, RegisterUricAcidActivity.class);
                        context.startActivity(intent);
                        break;
                    case 95:
                        //健康分弹窗
                        try {
                            // The popup shows only when param is an object with is_pop_up equal to
                            // 1. It is built on mContext, and its close callback dismisses it
                            // through the static field. A non-object param is caught, and nothing
                            // shows.
                            JSONObject popParam = sceneInfo.getJSONObject("param");
                            if (popParam.optInt("is_pop_up") == 1) {
                                animationDialog = new AnimationDialog(mContext, popParam.optString("pop_title"), popParam.optString("pop_health_score"), () -> {
                                    animationDialog.dismiss();
                                });
                                animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                animationDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Unknown types show a toast asking the user to wait for a client update.
                        Toast.makeText(context, "请等待客户端升级", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else if (sceneType == 2) {
                // If url is missing, getString throws, the locals stay null and the method
                // returns. param and title use optString, so missing ones become empty strings; an
                // empty param falls to the default WebViewActivity with an empty TITLE.
                String url = null;
                String type = null;
                String title = null;
                try {
                    url = sceneInfo.getString("url");
                    type = sceneInfo.optString("param");
                    title = sceneInfo.optString("title","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (url == null) {
                    return;
                }
                LogUtil.e("跳转参数",url + " ---" + type);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // param picks the host screen. "1" opens the mall; "2" and "4" open
                // WebViewActivity; "3" opens the self-test questionnaire web view; "5" opens the
                // full-screen web view; "6" opens the code share page. Anything else, including
                // empty, opens WebViewActivity. Example: param "5" opens AllScreenWebViewActivity.
                switch (type) {
                    case "1":  //商城，
                        intent.setClass(context, NtMallActivity.class);
                        break;
                    case "2":  //进入报告首页，
                        intent.setClass(context, WebViewActivity.class);
                        break;
                    case "3":  //进入体检报告自测问卷填写入口
                        intent.setClass(context, UserDataInputWebViewActivity.class);
                        break;
                    case "4":  //帮助中心
                        intent.setClass(context, WebViewActivity.class);
                        break;
                    case "5": //全屏的H5
                        intent.setClass(context, AllScreenWebViewActivity.class);
                        break;
                    case "6":  // 体检码分享页
                        intent.setClass(context, NtCodeShareActivity.class);
                        break;
                    default:
                        intent.setClass(context, WebViewActivity.class);
                        break;
                }
                // TITLE is set on every path, possibly to an empty string, and the URL goes under
                // com.nu.extra.url whichever screen was chosen.
                intent.putExtra("TITLE", title);
                //从首页进入时需要获取标题
                if (context == MainTabActivity.gInstance) {
                    intent.putExtra("SHOW_GET_TITLE", true);
                }
                // A URL containing memberPoints/achievement also logs the analytics event with id
                // "3" before the screen opens.
                if (url.contains("memberPoints/achievement")) {
                    MobclickAgent.onEvent(context, "3");
                }
                intent.putExtra("com.nu.extra.url", url);
                context.startActivity(intent);
            } else if (sceneType == 3) {

                // dst and content are required, and dst is passed unchanged to each ShareUtils
                // call.
                int dst = sceneInfo.getInt("dst");
                JSONObject content = sceneInfo.getJSONObject("content");
                int type1 = content.getInt("type");
                // content.type 1 shares text, 2 shares a picture and 3 shares a link; other types
                // do nothing. All three calls go through mContext rather than the passed context.
                if (type1 == 1) {
                    String txt = content.getString("txt");
                    if(TextUtils.isEmpty(txt)){
                        return;
                    }
                    // Text sharing is skipped silently when txt is empty.
                    ShareUtils.shareTxtMsg(mContext, txt, dst);
                } else if (type1 == 2) {
                    // pic is required with url, thumb and an integer sz; a missing one aborts
                    // through the outer catch.
                    String original = content.getJSONObject("pic").getString("url");
                    String thumb = content.getJSONObject("pic").getString("thumb");
                    int sz = content.getJSONObject("pic").getInt("sz");
                    ShareUtils.shareImgMsg(mContext, original, thumb, sz, dst);
                } else if (type1 == 3) {
                    // All four link fields (href, title, icon, intro) are required strings.
                    String href = content.getJSONObject("link").getString("href");
                    String title1 = content.getJSONObject("link").getString("title");
                    String icon = content.getJSONObject("link").getString("icon");
                    String intro = content.getJSONObject("link").getString("intro");
                    ShareUtils.shareLinkMsg(mContext, href, title1, icon, intro, dst);
                }
            }

        } catch (JSONException e) {
            // JSON errors outside the inner handlers end up here and are only printed, so the
            // caller gets no sign that the action did not run.
            e.printStackTrace();
        }
    }


}
