package com.veltefen.xuser.message;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.veltefen.xuser.BaseFragment;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.XApp;
import com.veltefen.xuser.account.NTWebviewClient;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.ContactActivity;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomChatActivity;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.message.activity.MessageAboutDoctor;
import com.veltefen.xuser.message.adapter.MessageAdapter;
import com.veltefen.xuser.mine.activity.FeedbackActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.network.http.GetAdsTask;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.GetUnknownGroupTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.utils.NotificationHelper;
import com.umeng.analytics.MobclickAgent;
import com.daltenex.utils.net.NetAccess;
import com.zxing.activity.TwoDimenScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private MessageAdapter mMsgAdapter;
    /**
     * 消息列表
     */
    private ListView mMsgListView;
    private View titleProgressBar;
    private View noNetTip;
    private ImageView contactImg;
    private LinearLayout noMsgLayout;
    private LinearLayout adLayout;

    private ArrayList<String> adList;

    private ArrayList<MsgDAOImpl.LastMsg> sessionList = new ArrayList<>();

    private ArrayList<MsgBase> unReadList = new ArrayList<>();

    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    private MsgDraftDAOImpl msgDraftDAO = DAOFactory.getInstance().getMsgDraftDao();

    private DataReceiver dataReceiver;

    private int last_imsvr_stat = 0;
    private String fromPage;
    private String param;
    private Runnable runUpdate;

    ConfirmDialog confirmDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLastSyncTime = 0;

    private int REQUEST_CODE_ASK_CAMERA_PERMISSIONS = 130;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromPage = arguments.getString("com.nu.extra.from.page");
            if (!TextUtils.isEmpty(fromPage)) {
                switchTitleStatus();
            } else {
                if (NetAccess.getNetMode(getActivity()) != 0) {
                    LoginHelper.instance().login(this, null);
                    switchTitleStatus();
                }
            }
        }
        runUpdate = new Runnable() {
            @Override
            public void run() {
                switchTitleStatus();
                mHandler.postDelayed(this, 3000);
            }
        };
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        noMsgLayout = (LinearLayout) rootView.findViewById(R.id.noMsgLayout);
        adLayout = (LinearLayout) rootView.findViewById(R.id.adLayout);
        showRightBtn();
        setLeftBtnImg(R.drawable.ic_nav_scan);
        setHeaderTitle(getString(R.string.label_tab_ask));
        showCustomerLogo(PreferenceHelper.getString("customer.logo"), 0);

        ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                confirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.DialogListener() {
                    @Override
                    public void ok() {
                        XXPermissions.with(getContext())
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        Intent intent = new Intent(getActivity(), TwoDimenScanActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            toast("被永久拒绝授权，请手动授权");
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("用相机拍摄照片需要使用相机权限。是否开启相机权限？");
                confirmDialog.setConfirm("开启");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            } else {
                Intent intent = new Intent(getContext(), TwoDimenScanActivity.class);
                startActivity(intent);
            }
        });
        titleProgressBar = findViewById(R.id.titleProgressBar);
        mMsgListView = (ListView) rootView.findViewById(R.id.msgList);
        noNetTip = findViewById(R.id.noNetTips);
        mMsgAdapter = new MessageAdapter(getActivity());
        mMsgListView.setAdapter(mMsgAdapter);
        mMsgListView.setOnItemClickListener(this);
        mMsgListView.setOnItemLongClickListener(this);

        // 添加头部view
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_message_fragment_head, null);
        if (CommonUtils.getSelfInfo().userRole != 5) {
            TextView service_num = inflate.findViewById(R.id.service_num);
            if (!TextUtils.isEmpty(PreferenceHelper.getString("400_number"))) {
                service_num.setText("客服电话：" + PreferenceHelper.getString("400_number"));
            }
            mMsgListView.addHeaderView(inflate);
        }

        // 意见反馈按钮点击
        TextView feedback_btn = inflate.findViewById(R.id.feedback_btn);
        feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FeedbackActivity.class));
            }
        });

        // 点击我的医生
        LinearLayout my_doctor_layout = inflate.findViewById(R.id.my_doctor_layout);
        my_doctor_layout.setOnClickListener(v -> startActivity(new Intent(getContext(), MessageAboutDoctor.class)));

        // 点击我的营养师
        LinearLayout my_dietitian_layout = inflate.findViewById(R.id.my_dietitian_layout);
        my_dietitian_layout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(PreferenceHelper.getString("my.dietitian.userid"))) {
                Intent intent = new Intent(context, DietitianInfoActivity.class);
                intent.putExtra("com.nu.extra.userid", Integer.valueOf(PreferenceHelper.getString("my.dietitian.userid")));
                intent.putExtra("SHOWDELBTN", false);
                startActivity(intent);
            } else toast("暂无分配营养师");
        });

        // 电话服务事件
        LinearLayout linearLayout = inflate.findViewById(R.id.service_call400_layout);
        linearLayout.setOnClickListener(v -> {
            // 判断电话权限
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                confirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.DialogListener() {
                    @Override
                    public void ok() {
                        XXPermissions.with(getContext())
                                .permission(Permission.CALL_PHONE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogListener() {
                                            @Override
                                            public void ok() {
                                                confirmDialog.dismiss();
                                                Intent callData = null;
                                                if (TextUtils.isEmpty(PreferenceHelper.getString("400_number"))) {
                                                    callData = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                                } else {
                                                    callData = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceHelper.getString("400_number")));
                                                }
                                                MessageFragment.this.startActivity(callData);
                                            }

                                            @Override
                                            public void cancle() {
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        if (TextUtils.isEmpty(PreferenceHelper.getString("400_number"))) {
                                            confirmDialog.setMessage("400-0000-000");
                                        } else {
                                            confirmDialog.setMessage(PreferenceHelper.getString("400_number"));
                                        }
                                        confirmDialog.setConfirm("呼叫");
                                        confirmDialog.setCancle("取消");
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                        confirmDialog.show();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            toast("被永久拒绝授权，请手动授权");
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("拨打客服电话需要使用电话权限。是否开启电话权限？");
                confirmDialog.setConfirm("开启");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();

            } else {
                // 打电话
                confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.DialogListener() {
                    @Override
                    public void ok() {
                        confirmDialog.dismiss();
                        Intent callData = null;
                        if (TextUtils.isEmpty(PreferenceHelper.getString("400_number"))) {
                            callData = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        } else {
                            callData = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceHelper.getString("400_number")));
                        }
                        MessageFragment.this.startActivity(callData);
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                if (TextUtils.isEmpty(PreferenceHelper.getString("400_number"))) {
                    confirmDialog.setMessage("400-0000-000");
                } else {
                    confirmDialog.setMessage(PreferenceHelper.getString("400_number"));
                }
                confirmDialog.setConfirm("呼叫");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        });

        contactImg = (ImageView) findViewById(R.id.contactImg);
        contactImg.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ContactActivity.class)));
        sendHttpTask(new GetAdsTask());
    }

    private void initData() {
        if (mMsgAdapter != null) {
            unReadList.clear();
            this.sessionList = msgDAO.getLastMessage();
            if (sessionList.size() == 0) {
                noMsgLayout.setVisibility(View.VISIBLE);
            } else {
                noMsgLayout.setVisibility(View.GONE);
            }
            mMsgAdapter.dataChanged(sessionList);
            if (getActivity() instanceof MainTabActivity) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                int unreadMsgFlag = msgDAO.getUnreadMsg(0, 1) + msgDAO.getUnreadMsg(0, 2);
                if (CommonUtils.getSelfInfo().userRole == 5) {
                    if (unreadMsgFlag > 0) {
                        if (unreadMsgFlag > 99) {
                            NotificationHelper.changeBadgeNum(99);
                        } else {
                            NotificationHelper.changeBadgeNum(unreadMsgFlag);
                        }
                        activity.showTabRedPoint(0, unreadMsgFlag);
                    } else {
                        NotificationHelper.changeBadgeNum(0);
                        activity.hideTabRedPoint(0);
                    }
                } else {
                    if (unreadMsgFlag > 0) {
                        NotificationHelper.changeBadgeNum(Math.min(unreadMsgFlag, 99));
                        activity.showTabRedPoint(3, unreadMsgFlag);
                    } else {
                        NotificationHelper.changeBadgeNum(0);
                        activity.hideTabRedPoint(3);
                    }
                }

            }
        }
    }

    /**
     * 左右两个按钮点击事件的监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
        switchTitleStatus();
        mHandler.removeCallbacks(runUpdate);
        mHandler.postDelayed(runUpdate, 3000);
        initData();
        if (LoginHelper.getIMSvrStat() == 1) {
            LoginHelper.instance().login();
        }
        showOrHideContactRedPoint();
    }

    private void showOrHideContactRedPoint() {
        if (PreferenceHelper.getBoolean("new_auth", false)) {
            showContactPoint();
        } else {
            hideContactPoint();
        }
    }

    public void showContactPoint() {
        contactImg.setImageResource(R.drawable.ic_contact_red_point);
    }


    public void hideContactPoint() {
        contactImg.setImageResource(R.drawable.ic_contact);
    }

    public void switchTitleStatus() {
        last_imsvr_stat = LoginHelper.getIMSvrStat();
        if (rootView == null)
            return;
        if (NetAccess.getNetMode(XApp.instance) == 0) {
            noNetTip.setVisibility(View.VISIBLE);
        } else if (last_imsvr_stat == 1) {
            noNetTip.setVisibility(View.GONE);
            setHeaderTitle(getString(R.string.label_tab_ask) + "(未连接)");
            titleProgressBar.setVisibility(View.GONE);
        } else if (last_imsvr_stat == 2) {
            noNetTip.setVisibility(View.GONE);
            titleProgressBar.setVisibility(View.VISIBLE);
            setHeaderTitle("正在获取...");
        } else if (last_imsvr_stat == 3) {
            noNetTip.setVisibility(View.GONE);
            titleProgressBar.setVisibility(View.GONE);
            setHeaderTitle(getString(R.string.label_tab_ask));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
        mHandler.removeCallbacks(runUpdate);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(runUpdate);
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter dynamic_filter = new IntentFilter();
            dynamic_filter.addAction("com.veltefen.xuser.extra.new.msg");// 添加动态广播的Action
            dynamic_filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络监听广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(dataReceiver, dynamic_filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(dataReceiver, dynamic_filter);
            }

        }
    }

    private void unRegisterReceiver() {
        if (dataReceiver != null) {
            getActivity().unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
                initData();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
                    switchTitleStatus();
                else
                    switchTitleStatus();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final String[] item = new String[]{"删除聊天"};
        if (CommonUtils.getSelfInfo().userRole == 5) {
            final MsgDAOImpl.LastMsg lastMsg = sessionList.get(position);
            new AlertDialog.Builder(getActivity()).setItems(item, (dialog, which) -> {
                if (which == 0) {
                    delMsgSession(lastMsg);
                    msgDraftDAO.deleteMessageDraft(lastMsg.sid, lastMsg.ownerid, lastMsg.type); // 删除草稿
                    initData();
                }
            }).show();
        } else {
            if (position > 0) {
                final MsgDAOImpl.LastMsg lastMsg = sessionList.get(position - 1);
                new AlertDialog.Builder(getActivity()).setItems(item, (dialog, which) -> {
                    if (which == 0) {
                        delMsgSession(lastMsg);
                        msgDraftDAO.deleteMessageDraft(lastMsg.sid, lastMsg.ownerid, lastMsg.type); // 删除草稿
                        initData();
                    }
                }).show();
            }
        }
        return true;
    }

    private void delMsgSession(MsgDAOImpl.LastMsg lastMsg) {
        sessionList.remove(lastMsg);
        msgDAO.delMsgBySrcId(lastMsg.sid, lastMsg.type);
        msgDAO.delLastMessage(lastMsg.sid, lastMsg.type);
        mMsgAdapter.dataChanged(sessionList);
        if (sessionList.size() == 0) {
            noMsgLayout.setVisibility(View.VISIBLE);
        }
        toast("删除成功");
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof PushTask) {
            initData();
            if (last_imsvr_stat != LoginHelper.getIMSvrStat())
                switchTitleStatus();
        } else if (task instanceof LoginTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                switchTitleStatus();
            }
        } else if (task instanceof GetGroupsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                initData();
            }
        } else if (task instanceof GetUserInfoTask) {
            GetUserInfoTask getUserInfo = (GetUserInfoTask) task;
            for (MsgDAOImpl.LastMsg lastMsg : sessionList) {
                if (lastMsg.type == 1
                        && getUserInfo.user != null
                        && getUserInfo.user.userId == lastMsg.sid) {
                    initData();
                    return;
                }
            }
            return;
        } else if (task instanceof GetAdsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                adList = ((GetAdsTask) task).urlList;
                addAdLayout(adList);
            }
        } else if (task instanceof GetUnknownGroupTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                mMsgAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addAdLayout(ArrayList<String> list) {
        adLayout.removeAllViews();
        if (list.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
            return;
        }
        for (int a = 0; a < list.size(); a++) {
            String temp = list.get(a);
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 * PreferenceHelper.getFloat("com.veltefen.density")));
            linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(linearLayoutParams);

            WebView mWebView = new WebView(getContext());
            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mWebView.setLayoutParams(webViewParams);
            mWebView.loadUrl(list.get(a));
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.getSettings().setBuiltInZoomControls(true);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // 禁用文件访问
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // 不要保存密码
            webSettings.setSavePassword(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
            mWebView.setWebViewClient(new NTWebviewClient(context));
            linearLayout.addView(mWebView);


            ImageView img_delete = new ImageView(getContext());
            img_delete.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * PreferenceHelper.getFloat("com.veltefen.density")), (int) (40 * PreferenceHelper.getFloat("com.veltefen.density"))));
            img_delete.setImageResource(R.drawable.ic_ad_delete);
            img_delete.setOnClickListener(v -> {
                for (int i = 0; i < adList.size(); i++) {
                    if (adList.get(i).equals(temp)) {
                        adList.remove(i);
                        addAdLayout(adList);
                    }
                }
            });
            linearLayout.addView(img_delete);
            adLayout.addView(linearLayout);

            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundColor(Color.parseColor("#dcdcdc"));
            adLayout.addView(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mMsgListView.getHeaderViewsCount())
            return;
        MsgDAOImpl.LastMsg msg = sessionList.get(position - mMsgListView.getHeaderViewsCount());
        if (msg.type == 1) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("UNREADCNT", DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, 1));
            intent.putExtra("com.nu.extra.user", DAOFactory.getInstance().getUserDAO().getUser(msg.sid));
            intent.putExtra("com.nu.extra.sessionid", msg.sid);
            intent.putExtra("com.nu.extra.msgcategory", 1);
            startActivity(intent);
        } else if (msg.type == 2) {
            int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
            ArrayList<MsgBase> msgList = DAOFactory.getInstance().getMsgDAO().getUnreadGroupMsgBySrcId(msg.sid);
            int flag = 0;
            scan:
            for (int i = 0; i < msgList.size(); i++) {
                MsgBase msgBase = msgList.get(i);
                if (TextUtils.isEmpty(msgBase.atList)) {
                    continue;
                }
                try {
                    JSONArray array = new JSONArray(msgBase.atList);
                    // each readable entry of the @ list is checked; the first message naming the user ends the scan
                    for (int j = 0; j < array.length(); j++) {
                        try {
                            int atUserId = Integer.parseInt(array.getString(j));

                            if (atUserId == userId) {
                                flag = i;
                                break scan;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Group group = DAOFactory.getInstance().getGroupDAO().getGroup(msg.sid);
            if (group != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("com.nu.extra.group", group);
                intent.putExtra("FLAG", msgList.size() - flag);
                intent.putExtra("com.nu.extra.sessionid", msg.sid);
                intent.putExtra("UNREADCNT", DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, 2));
                intent.putExtra("com.nu.extra.msgcategory", 2);
                startActivity(intent);
            } else {
                MeetingRoom meetingRoom = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(msg.sid);

                Intent intent = new Intent(getActivity(), HealthMeetingRoomChatActivity.class);
                intent.putExtra("com.nu.extra.room", meetingRoom);
                intent.putExtra("FLAG", msgList.size() - flag);
                intent.putExtra("com.nu.extra.sessionid", msg.sid);
                intent.putExtra("UNREADCNT", DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, 2));
                intent.putExtra("com.nu.extra.msgcategory", 2);
                startActivity(intent);
            }
        }
    }

}
