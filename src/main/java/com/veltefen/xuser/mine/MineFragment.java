/*
 * Builds the account tab: a profile header, a list of entry rows and a few status labels, with
 * each row opening another screen or web page. initViews inflates the layout once and wires every
 * row, and later onCreateView calls reuse that view. onResume then refreshes the name, role badge,
 * unread-message markers and wristband label. Two HTTP requests sent during setup come back
 * through update, which fills an optional menu row and the work-state label. The wristband row
 * runs a chain: permission check, then Bluetooth enable, then stored-device lookup. That chain
 * resumes through a permission callback, onRequestPermissionsResult or onActivityResult.
 */
package com.veltefen.xuser.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.BLEDevInfo;
import com.veltefen.xuser.ble.BLEHelper;
import com.veltefen.xuser.ble.activity.WBandActivity;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.equipment.activity.MyBandActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.mine.activity.DoctorOnDutySetActivity;
import com.veltefen.xuser.mine.activity.DoctorVisitorTimeSetActivity;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.MyInfoActivity;
import com.veltefen.xuser.mine.activity.MyLocalFilesActivity;
import com.veltefen.xuser.mine.activity.NtCodeShareActivity;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.activity.RemindHistoryActivity;
import com.veltefen.xuser.mine.activity.SettingActivity;
import com.veltefen.xuser.mine.activity.StudyPointsActivity;
import com.veltefen.xuser.mine.activity.SystemMessageActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetDoctorWorkStateTask;
import com.veltefen.xuser.network.http.GetMineFragmentMenuTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements HttpObserver,
        View.OnClickListener {
    protected Context context;
    protected FragmentActivity activity;

    protected View rootView;
    /**
     * Shared by every instance because it is static: images are cached on disc and in memory and
     * drawn with a rounded-corner radius of 10.
     */
    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    private TextView userName;
    private TextView userID;
    private TextView doctorState;

    private ImageView avatar;
    private ImageView roleSign;
    /**
     * Self profile read once in initViews. Because the view is built only once per fragment
     * instance, showData keeps rendering this same snapshot on every resume.
     */
    private User user;

    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

    private ImageView imgBtn;

    private View remindLine;

    private View myDocArea;

    private View myDocLine;

    private View ganyuArea;

    private View orderArea;

    private View jifenArea;

    private View dizhiArea;

    private View ganyuLine;

    private View wenjuanArea;

    private View addressDivider;

    /**
     * The rows with the 1 suffix are the clickable ones opening the duty and visiting-time
     * screens. doctorOutSetArea and outTimeArea are only ever hidden, for roles other than 5.
     */
    private View doctorOutSetArea1;

    private View outTimeArea1;
    private View doctorOutSetArea;
    private View outTimeArea;
    private TextView promoCode;
    private TextView oipTime;
    private View favoriteArea;
    private View shareCodeArea;
    private View remindArea;
    private View toMyCoupon;
    private View toMallArea;
    private View wristBand;
    private View settingArea;
    private View fileArea;
    private View myInfoArea;
    private View oipArea;
    private View noteArea;
    private View planArea;
    private View remindHistory;
    private View remindHistoryLine;
    /**
     * The pocs views form an optional menu row whose icon, text and click target come from the
     * menu request handled in update.
     */
    private View pocsView;
    private View pocsLine;
    private ImageView pocsImg;
    private TextView pocsTxt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is kept for toasts. activity is set only when the host is a FragmentActivity and
        // otherwise stays null.
        this.context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps responses flowing to update for the
        // fragment's whole life. onDestroy removes the registration so a destroyed fragment gets
        // no more callbacks.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is returned again, so it must first leave its old container. A View can
        // have only one parent, and adding it while still attached throws IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            initViews(inflater, container);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    protected View findViewById(int id) {
        // Works only after initViews has assigned rootView; before that it throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The header's right button becomes the system-message entry; onResume swaps its icon
        // depending on the unread count.
        imgBtn = (ImageView) rootView.findViewById(R.id.rightBtn);
        imgBtn.setVisibility(View.VISIBLE);
        imgBtn.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.fa_item_userName);
        userID = (TextView) findViewById(R.id.fa_item_userID);
        avatar = (ImageView) findViewById(R.id.avatar);
        roleSign = (ImageView) findViewById(R.id.roleSign);
        user = CommonUtils.getSelfInfo();
        FragmentHeaderUi.hideLeftBtn(rootView);
        FragmentHeaderUi.setTitle(rootView, getString(R.string.label_tab_mine));

        myDocArea = findViewById(R.id.docLayout);
        myDocArea.setOnClickListener(this);
        myDocLine = findViewById(R.id.docLine);

        ganyuArea = findViewById(R.id.ganyuLayout);
        ganyuArea.setOnClickListener(this);
        ganyuLine = findViewById(R.id.ganyuLine);

        wenjuanArea = findViewById(R.id.wenjuanLayout);
        wenjuanArea.setOnClickListener(this);

        orderArea = findViewById(R.id.orderLayout);
        orderArea.setOnClickListener(this);

        jifenArea = findViewById(R.id.jifenLayout);
        jifenArea.setOnClickListener(this);

        dizhiArea = findViewById(R.id.addressLayout);
        dizhiArea.setOnClickListener(this);

        addressDivider = findViewById(R.id.divider_address);

        remindLine = findViewById(R.id.remindDivider);
        doctorOutSetArea = findViewById(R.id.doctorOut);
        outTimeArea = findViewById(R.id.outTimeArea);
        doctorOutSetArea1 = findViewById(R.id.doctorOut1);
        outTimeArea1 = findViewById(R.id.outTimeArea1);
        doctorState = (TextView) findViewById(R.id.docotorState);

        // Only role 5 keeps these two rows, and every other role gets them as GONE.
        if (user.userRole != 5) {
            doctorOutSetArea.setVisibility(View.GONE);
            outTimeArea.setVisibility(View.GONE);
        }

        favoriteArea = findViewById(R.id.favoriteArea);
        shareCodeArea = findViewById(R.id.shareCodeArea);
        remindArea = findViewById(R.id.remindArea);
        toMyCoupon = findViewById(R.id.toMyCoupon);
        toMallArea = findViewById(R.id.toMallArea);
        wristBand = findViewById(R.id.wristband);
        settingArea = findViewById(R.id.settingArea);
        fileArea = findViewById(R.id.myFileArea);
        // Role 3 loses the local-files row, and every other role shows it.
        if (user.userRole == 3) {
            fileArea.setVisibility(View.GONE);
        } else {
            fileArea.setVisibility(View.VISIBLE);
        }
        myInfoArea = findViewById(R.id.myInfoArea);
        oipArea = findViewById(R.id.OIPLayout);
        noteArea = findViewById(R.id.noteArea);
        planArea = findViewById(R.id.planAdjustLayout);
        promoCode = (TextView) findViewById(R.id.promocode);
        promoCode.setText(PreferenceHelper.getString(""));
        oipTime = (TextView) findViewById(R.id.oiptime);
        oipTime.setText(PreferenceHelper.getString("oip_time"));
        remindHistory = findViewById(R.id.remindHistory);
        remindHistoryLine = findViewById(R.id.remindHistoryLine);
        pocsView = findViewById(R.id.pcos);
        pocsLine = findViewById(R.id.pocsLine);
        pocsImg = (ImageView) findViewById(R.id.pcosImg);
        pocsTxt = (TextView) findViewById(R.id.pcosTxt);

        doctorOutSetArea1.setOnClickListener(this);
        outTimeArea1.setOnClickListener(this);
        favoriteArea.setOnClickListener(this);
        shareCodeArea.setOnClickListener(this);
        remindArea.setOnClickListener(this);
        toMyCoupon.setOnClickListener(this);
        toMallArea.setOnClickListener(this);
        wristBand.setOnClickListener(this);
        settingArea.setOnClickListener(this);
        fileArea.setOnClickListener(this);
        myInfoArea.setOnClickListener(this);
        oipArea.setOnClickListener(this);
        noteArea.setOnClickListener(this);
        planArea.setOnClickListener(this);
        remindHistory.setOnClickListener(this);

        // The remind-history row and its divider stay only for roles 4 and 5; role 3, for example,
        // hides both.
        if (user.userRole != 4 && user.userRole != 5) {
            remindHistory.setVisibility(View.GONE);
            remindHistoryLine.setVisibility(View.GONE);
        }

        // The coupon row is the reverse of the file row: shown only for role 3.
        if (user.userRole == 3) {
            toMyCoupon.setVisibility(View.VISIBLE);
        } else {
            toMyCoupon.setVisibility(View.GONE);
        }

        // One stored flag controls the whole mall group. Only the value 1 shows the order, mall,
        // address rows and address divider, and any other value hides all four.
        if (PreferenceHelper.getInt("is.show.mall") == 1) {
            orderArea.setVisibility(View.VISIBLE);
            toMallArea.setVisibility(View.VISIBLE);
            dizhiArea.setVisibility(View.VISIBLE);
            addressDivider.setVisibility(View.VISIBLE);
        } else {
            orderArea.setVisibility(View.GONE);
            toMallArea.setVisibility(View.GONE);
            dizhiArea.setVisibility(View.GONE);
            addressDivider.setVisibility(View.GONE);
        }

        // Both requests go out once per view build and their results arrive in update. The
        // work-state request is sent only for role 5, the same role that keeps the doctor rows.
        HttpTasks.send(this, new GetMineFragmentMenuTask());
        if (user.userRole == 5) {
            HttpTasks.send(this, new GetDoctorWorkStateTask(user.userId));
        }

        // Any non-empty stored device string counts as bound here, without parsing it. onResume
        // repeats this check so a pairing made on another screen shows on return.
        String band = PreferenceHelper.getString("prefs_wristband_bound");
        TextView bindStat = (TextView) findViewById(R.id.wband_stat);
        if (!StringUtils.isEmpty(band)) {
            bindStat.setText("已绑定");
        } else {
            bindStat.setText("未绑定");
        }
    }

    @Override
    public void update(HttpTask task) {
        // update tells the two requests apart by their class and ignores any other task.
        if (task instanceof GetMineFragmentMenuTask) {
            GetMineFragmentMenuTask getMineFragmentMenuTask = (GetMineFragmentMenuTask) task;
            JSONObject dynObject = getMineFragmentMenuTask.dynObject;
            // A null menu object leaves the pocs row as the layout defines it and hides its
            // divider line.
            if (null != dynObject) {
                pocsView.setVisibility(View.VISIBLE);
                pocsLine.setVisibility(View.VISIBLE);
                try {
                    // getString throws JSONException when a key is absent. A missing icon
                    // therefore jumps to the catch, and neither the title nor the click listener
                    // gets set.
                    if (!TextUtils.isEmpty(dynObject.getString("icon"))) {
                        ImageDisplay.display(pocsImg, dynObject.getString("icon"));
                    }
                    if (!TextUtils.isEmpty(dynObject.getString("title"))) {
                        pocsTxt.setText(dynObject.getString("title"));
                    }
                    // The listener captures dynObject and reads link and title at click time. A
                    // missing key stops adding extras at that point, but the activity is still
                    // started.
                    pocsView.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), UserDataInputWebViewActivity.class);
                        try {
                            intent.putExtra("com.nu.extra.url", dynObject.getString("link"));
                            intent.putExtra("RESEARCH", true);
                            intent.putExtra("TITLE", dynObject.getString("title"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                pocsLine.setVisibility(View.GONE);
            }
        } else if (task instanceof GetDoctorWorkStateTask) {
            // Only an OK result changes state; on failure the label keeps the cached value shown
            // by showData.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDoctorWorkStateTask workStateTask = (GetDoctorWorkStateTask) task;
                // A state of 1 stores "true" under the preference key "false" and shows the
                // on-duty text; any other value, such as 0, stores "false" and shows the off-duty
                // text. showData reads the same key on the next resume.
                if (workStateTask.doctorState == 1) {
                    PreferenceHelper.putString("false", "true");
                    doctorState.setText("出诊中");
                } else {
                    PreferenceHelper.putString("false", "false");
                    doctorState.setText("未出诊");
                }
            }
        }
    }

    /**
     * Fills the header from the cached user and the stored work state, and runs on every resume.
     */
    private void showData() {
        if (user != null) {
            userName.setText(user.realName);
            userID.setText(String.valueOf(user.userId));
            if (!TextUtils.isEmpty(user.avatar))
                ImageDisplay.display(avatar, user.avatar);

            // Roles other than 3, 4 and 5 fall through with no case, leaving the badge image as
            // the layout set it.
            switch (user.userRole) {
                case 4: {
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                    break;
                }
                case 5: {
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                    break;
                }
                case 3: {
                    // For role 3 the checks run in a fixed order and the first match wins. A null
                    // userStyle gives no badge, style "161" gives one badge, noteCustomerType 1
                    // another, and otherwise the tag list is examined.
                    if (null == user.userStyle) {
                        break;
                    }
                    if (user.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                        break;
                    }
                    if (user.noteCustomerType == 1) {
                        if (null != user.userStyle) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                        }
                        break;
                    }
                    // The length check skips strings of two characters or fewer such as "[]", and
                    // only the first array element is compared. For example, a tagId of
                    // [{"tag_id":"80"}] sets the support badge, and malformed JSON only prints the
                    // stack trace.
                    if (null != user.tagId && user.tagId.length() > 2) {

                        try {
                            JSONArray array = new JSONArray(user.tagId);
                            if (array.length() > 0) {
                                JSONObject jo = array.getJSONObject(0);
                                if (jo.getString("tag_id").equals("80")) {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        // Reads the value that update writes, so the label shows the last known state before the
        // new request returns.
        if (PreferenceHelper.getString("false").equals("true")) {
            doctorState.setText("出诊中");
        } else {
            doctorState.setText("未出诊");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // reported as one page view.
        UmengRegistry.analytics().onPageStart("MineFragment");
        showData();

        // Tab index 4 gets a badge with the unread count, and the header button switches to its
        // red icon. With 3 unread messages the tab shows 3; with 0 the badge is removed and the
        // plain icon is restored.
        if (DAOFactory.getInstance().getSystemMessageDao().unReadCount() > 0) {
            MainTabActivity
                    .instance()
                    .showTabRedPoint(4,
                            DAOFactory.getInstance().getSystemMessageDao()
                                    .unReadCount());
            imgBtn.setImageResource(R.drawable.ic_system_message_red);
        } else {
            MainTabActivity.instance().hideTabRedPoint(4);
            imgBtn.setImageResource(R.drawable.ic_system_message);
        }

        // Re-evaluated on every resume because the scan or band screens opened from this tab can
        // change the stored device.
        String band = PreferenceHelper.getString("prefs_wristband_bound");
        TextView bindStat = (TextView) findViewById(R.id.wband_stat);
        if (!StringUtils.isEmpty(band)) {
            bindStat.setText("已绑定");
        } else {
            bindStat.setText("未绑定");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("MineFragment");
    }

    @Override
    public void onClick(View v) {
        // Rows are dispatched by view id; ids with no branch do nothing.
        int id = v.getId();
        if (id == R.id.rightBtn) {// 系统消息
            startActivity(new Intent(getContext(),
                    SystemMessageActivity.class));
        } else if (id == R.id.doctorOut1) {
            startActivity(new Intent(getActivity(),
                    DoctorOnDutySetActivity.class));
        } else if (id == R.id.outTimeArea1) {
            startActivity(new Intent(getActivity(),
                    DoctorVisitorTimeSetActivity.class));
        } else if (id == R.id.favoriteArea) {
            startActivity(new Intent(getActivity(),
                    FavoriteActivity.class));
        } else if (id == R.id.shareCodeArea) {
            startActivity(new Intent(getActivity(),
                    NtCodeShareActivity.class));
        } else if (id == R.id.remindArea) {
            // Stored before RemindActivity starts, so the value is already written when that
            // screen is created.
            PreferenceHelper.putString("info_activity", "false");
            startActivity(new Intent(getActivity(),
                    RemindActivity.class));
        } else if (id == R.id.toMyCoupon) {
            // Web-page rows pass their title under "TITLE" and the address under
            // "com.nu.extra.url". Mall pages go to NtMallActivity, the others to WebViewActivity
            // or UserDataInputWebViewActivity.
            Intent intent = new Intent(getActivity(),
                    WebViewActivity.class);
            intent.putExtra("TITLE", "优惠券");
            intent.putExtra("com.nu.extra.url", "https://www.mall.example/user/ticket_list");
            startActivity(intent);
        } else if (id == R.id.toMallArea) {
            Intent intent = new Intent(getActivity(),
                    NtMallActivity.class);
            intent.putExtra("com.nu.extra.url", "https://www.mall.example/shop/cart");
            startActivity(intent);
        } else if (id == R.id.wristband) {
            openWristband();
        } else if (id == R.id.settingArea) {
            startActivity(new Intent(getActivity(),
                    SettingActivity.class));
        } else if (id == R.id.myFileArea) {
            Intent intent = new Intent(getActivity(), MyLocalFilesActivity.class);
            // Passes an absolute path built from the external storage root with "/Download"
            // appended.
            intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
            startActivity(intent);
        } else if (id == R.id.myInfoArea) {
            startActivity(new Intent(getActivity(),
                    MyInfoActivity.class));
        } else if (id == R.id.noteArea) {
            Intent noteIntent = new Intent(getActivity(), HealthDiaryActivity.class);
            startActivity(noteIntent);
        } else if (id == R.id.OIPLayout) {
            Intent oipIntent = new Intent(getActivity(), WebViewActivity.class);
            oipIntent.putExtra("TITLE", "OIP权益");
            oipIntent.putExtra("com.nu.extra.url", "https://api.health.example/Oip/my_rights_record");
            startActivity(oipIntent);
        } else if (id == R.id.planAdjustLayout) {
            Intent planIntent = new Intent(getActivity(), WebViewActivity.class);
            planIntent.putExtra("TITLE", "方案评估");
            planIntent.putExtra("com.nu.extra.url", "https://api.health.example/WxPatient/index");
            startActivity(planIntent);
        } else if (id == R.id.remindHistory) {
            Intent rmindIntent = new Intent(getActivity(), RemindHistoryActivity.class);
            startActivity(rmindIntent);
        } else if (id == R.id.docLayout) {
            System.out.println("我的档案");
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), UserDataInputWebViewActivity.class);
            intent1.putExtra("TITLE", "我的档案");
            intent1.putExtra("com.nu.extra.url", "https://api.health.example/app/sub_nav/pid/35");
            startActivity(intent1);
        } else if (id == R.id.ganyuLayout) {
            System.out.println("干预计划");
            Intent intent2 = new Intent();
            intent2.setClass(getActivity(), WebViewActivity.class);
            intent2.putExtra("TITLE", "干预计划");
            intent2.putExtra("com.nu.extra.url", "https://api.health.example/Interveneplan/my_interplan");
            startActivity(intent2);
        } else if (id == R.id.wenjuanLayout) {
            System.out.println("我的问卷");
            Intent intent3 = new Intent();
            intent3.setClass(getActivity(), UserDataInputWebViewActivity.class);
            intent3.putExtra("TITLE", "我的问卷");
            intent3.putExtra("com.nu.extra.url", "https://api.health.example/exam/myexam_list");
            startActivity(intent3);
        } else if (id == R.id.orderLayout) {
            System.out.println("订单");
            Intent intent4 = new Intent();
            intent4.setClass(getActivity(), NtMallActivity.class);
            intent4.putExtra("TITLE", "订单");
            intent4.putExtra("com.nu.extra.url", "https://api.health.example/goods/orderlist");
            startActivity(intent4);
        } else if (id == R.id.jifenLayout) {
            System.out.println("积分");
            Intent intent5 = new Intent();
            intent5.setClass(getActivity(), StudyPointsActivity.class);
            startActivity(intent5);
        } else if (id == R.id.addressLayout) {
            System.out.println("地址");
            Intent intent6 = new Intent(getActivity(), WebViewActivity.class);
            intent6.putExtra("TITLE", "收货地址");
            intent6.putExtra("com.nu.extra.url", "https://api.health.example/address/address_list");
            startActivity(intent6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 202 is the request code passed to openBluetooth in continueOpenWristband. Success
        // continues with the stored-device lookup.
        if (requestCode == RequestId.REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("WristBandService", "resultCode is ok");
                continueOpenWristband();
            } else {
                Log.d("WristBandService", "resultCode is cancel");
            }
        }
    }

    /**
     * First step of the wristband chain: without Bluetooth permissions it requests them and hands
     * the continuation to the callback.
     */
    public void openWristband() {
        if (!BLEHelper.checkPermissions(getActivity())) {
            BLEHelper.requestPermissions(this, () -> {
                continueOpenWristband();
            });
            // Returning here keeps continueOpenWristband from running before the permission
            // outcome is known.
            return;
        }
        continueOpenWristband();
    }

    private void continueOpenWristband() {
        // With Bluetooth off, the user is asked to enable it. The chain then resumes in
        // onActivityResult only when the result is RESULT_OK.
        if (BLEHelper.isClose()) {
            BLEHelper.openBluetooth(this, RequestId.REQUEST_ENABLE_BLUETOOTH);
        } else {
            String strDevInfo = PreferenceHelper.getString("prefs_wristband_bound");
            // A null device info opens the scan screen. Otherwise the stored name picks the
            // screen: exactly "QN-Band" opens WBandActivity, and any other name opens
            // MyBandActivity.
            BLEDevInfo devInfo = BLEDevInfo.fromJson(strDevInfo);
            if (devInfo == null) {
                startActivity(new Intent(getActivity(), WristBandScanActivity.class));
            } else {
                Intent intent = devInfo.getName().equals("QN-Band") ?
                        new Intent(getActivity(), WBandActivity.class) :
                        new Intent(getActivity(), MyBandActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the context captured in onAttach, so it must only be called while the fragment is
     * attached.
     */
    public void toastL(String text) {
        ToastUtils.showLong(context, text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result decides, and an empty array from an interrupted request does
        // nothing. A grant re-enters openWristband, which checks permissions again before
        // continuing; a denial shows a failure toast.
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openWristband();
                } else {
                    toastL("权限申请失败");
                }
            }
        }
    }
}
