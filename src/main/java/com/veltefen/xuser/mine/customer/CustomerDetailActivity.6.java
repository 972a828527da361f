package com.veltefen.xuser.mine.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.WaittingPhonCallActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.im.ImPhoneContactHelper;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.activity.SetCustomerParamsActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.mine.health.MenstruationBasicDataSetActivity;
import com.veltefen.xuser.mine.health.MenstruationSetActivity;
import com.veltefen.xuser.mine.health.SMRSetActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.CallPhone;
import com.veltefen.xuser.network.http.GetCustomerSignsTask;
import com.veltefen.xuser.network.http.GetDiaryReplyTask;
import com.veltefen.xuser.network.http.GetDietDataTask;
import com.veltefen.xuser.network.http.GetGanYuTask;
import com.veltefen.xuser.network.http.GetMenstruationBasicDataTask;
import com.veltefen.xuser.network.http.GetSportInfoTask;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.GetWeightPhaseTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LikeCustomerTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.model.XYSeries;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the customer detail screen. It observes finished HTTP tasks through update, handles
 * clicks, receives voice recording callbacks and listens for chart selections.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener,SoundRecordArea.RecordListener,OnChartValueSelectedListener {

    private ImageView quickReplyView;

    private SoundRecordArea soundRecordView;
    protected Context mContext;
    private User user;
    /**
     * This field is static, so it is shared by every instance and outlives this activity. The same
     * holds for volArl.
     */
    public static Customer customer;

    private TextView dateButton;
    private TextView foodEditTxt;
    private ImageButton callButton;
    private ImageButton likeButton;
    private TextView addRemindButton;
    private TextView customerWeightSetting;
    private ImageView addVoiceBtn;
    private EditText diaryEdit;
    private Button saveButton;
    private ImageButton chatButton;

    private TextView tijianZhiBiao;
    private TextView jingqijilu;
    private TextView smrManage;

    int n;
    /**
     * This defaults to today in yyyy-MM-dd form, and the day labels move it backward or forward
     * from there.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String isYiLeWei;
    public TextView otherData;

    TextView monday;
    TextView tuesday;
    TextView wednesday;
    TextView thursday;
    TextView friday;
    TextView saturday;
    TextView sunday;
    private TextView jingzhunPingGu ;

    private String diaryQuickReply;
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    public String savedDiaryString;
    public String savedDiaryVoiceString;

    private int currentFoodId;
    private int currentDiaryId;
    private boolean isBreakfastMoreOpen;
    private boolean isLunchMoreOpen;
    private boolean isDinnerMoreOpen;
    private boolean isOtherFoodMoreOpen;
    private View foodMoreBtn;

    private SportAdapter sportAdapter ;
    private View sportMoreBtn;
    private boolean isSportOpen;

    private int times;
    private ArrayList<String[]> recordList;
    private XYSeries series;

    private boolean isSavingDiaryOrGanyu;

    /**
     * A value of 0 limits clicks to day switching. It is replaced by viewCanClick whenever a signs
     * result arrives.
     */
    private int allViewCanClick ;

    @Override
    public void update(final HttpTask task) {

        if(task instanceof GetCustomerSignsTask) {
            final GetCustomerSignsTask task1 = (GetCustomerSignsTask) task;
            allViewCanClick = task1.viewCanClick;
            // An empty assessment string hides the entry with INVISIBLE, so it keeps its layout
            // space. The JSON is parsed only on tap: it needs "title" and "url", and a malformed
            // value just prints a stack trace and opens nothing.
            if(task1.jzPingGu.isEmpty()){
                jingzhunPingGu.setVisibility(View.INVISIBLE);
            }else {
                jingzhunPingGu.setVisibility(View.VISIBLE);
                jingzhunPingGu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsob = new JSONObject(task1.jzPingGu);
                            Intent intent = new Intent(CustomerDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("TITLE", jsob.getString("title"));
                            intent.putExtra("com.nu.extra.url", jsob.getString("url"));
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            // Signs are redrawn after the assessment entry is set up, every time a signs result
            // arrives.
            refreshSigns();
        }
        else if (task instanceof GetDietDataTask) {
            System.out.println("--->>>>> CustomerDetailActivity GetDietDataTask");
            GetDietDataTask task1 = (GetDietDataTask) task;
            //饮食编辑是否显示
            if(task1.eatingEdit.equals("0")){
                System.out.println("--->>>>> foodEditTxt GONE");
                foodEditTxt.setVisibility(View.GONE);
            }else if(task1.eatingEdit.equals("1")){
                System.out.println("--->>>>> foodEditTxt VISIBLE");
                foodEditTxt.setVisibility(View.VISIBLE);
                isYiLeWei = task1.isYiLeWei;
            }
            refreshDiet();
        } else if (task instanceof GetSportInfoTask) {
            System.out.println("--->>>>> CustomerDetailActivity GetSportInfoTask");
            refreshSport();
        } else if (task instanceof GetWeightHistoryTask) {
            // The weight refresh runs 300 ms after the result, posted to the looper of the thread
            // that calls update.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWeight();
                }
            }, 300);
        } else if (task instanceof GetWeightPhaseTask) {
            // weight phase results need no handling here
        } else if (task instanceof GetDiaryReplyTask) {
            // After a successful diary save the button keeps its grey, disabled state. Only a
            // failed diary save re-enables it, unlike the intervention branch below, which
            // re-enables it either way.
            isSavingDiaryOrGanyu = false;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "保存成功");
                diaryEdit.setText("");
                diaryQuickReply = "";
                savedDiaryString = "";
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            }
        }
        else if (task instanceof GetGanYuTask) {
            isSavingDiaryOrGanyu = false;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "保存成功");
                diaryEdit.setText("");
                diaryQuickReply = "";
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
            }
        }
        else if (task instanceof GetMenstruationBasicDataTask) {
            final Intent intent = new Intent();
            // A stored -1 for days or cycle, or an empty last date, sends the user to basic data
            // entry first. Otherwise the user goes straight to the cycle settings screen.
            if (PreferenceHelper.getInt("prefs_menstruation_days") == -1 || PreferenceHelper.getInt("prefs_menstruation_cycle") == -1
                    || TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))) {
                intent.setClass(this, MenstruationBasicDataSetActivity.class);
            } else {
                intent.setClass(this, MenstruationSetActivity.class);
            }
            // The screen is opened for the logged-in user's id, while the request that led here
            // used customer.userId.
            intent.putExtra("com.nu.extra.id", user.userId);
            startActivity(intent);
        } else if (task instanceof CallPhone) {

            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                Intent i = new Intent(this, WaittingPhonCallActivity.class);
                startActivity(i);
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. It hides the keyboard when the touch lands outside the
        // focused EditText, then falls through to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * This returns true only when the focused view is an EditText and the touch lies outside its
     * on-window rectangle. A null focus or a non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the edge counts as outside. For
            // example, with left = 0 and width = 100, x = 100 hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 is the audio recording request and 4 is the phone call request. Only
        // grantResults[0] is read, and 0 equals PackageManager.PERMISSION_GRANTED.
        if (requestCode == 2) {
            if (grantResults[0] == 0) { // 运行申请成功时
                soundRecordView.setVisibility(View.VISIBLE);
                soundRecordView.setRecordListener(this);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }

        } else if (requestCode == 4) {
            if (grantResults[0] == 0) { // 运行申请成功时
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.tel)); //直接拨打电话
                // ACTION_CALL starts a call without user confirmation and needs CALL_PHONE. The
                // permission is checked again here before startActivity.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // allViewCanClick comes from the signs result and starts at 0, so until that result
        // arrives only the seven day labels respond. Any other view in this branch just shows the
        // "no permission" toast.
        if (allViewCanClick == 0) {
            if (v == monday) {
                // The offset is taken from the date currently held, not from today. For example,
                // with n = 3 Monday passes 2 and Sunday passes -4.
                date = DateUtils.getSpecifiedDayBefore(date, (n - 1));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                // Per-day state is reset before getData so the chart series and record list for
                // the new date do not mix with the previous day's points.
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickMonday();
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 2));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 3));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 4));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 5));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 6));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 7));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSunday();
            } else {
                ToastUtils.show(mContext, "没有权限");
            }
        }
        else{
            if (v == foodMoreBtn) {
                // Only the current meal tab's expanded flag is flipped. The three calls below then
                // recompute, redraw and reload in that order.
                if (currentFoodId == R.id.radioBreakfast) {
                    isBreakfastMoreOpen = !isBreakfastMoreOpen;
                } else if (currentFoodId == R.id.radioLunch) {
                    isLunchMoreOpen = !isLunchMoreOpen;
                }else if(currentFoodId == R.id.radioDinner){
                    isDinnerMoreOpen = !isDinnerMoreOpen;
                }else if(currentFoodId == R.id.radioOtherFood){
                    isOtherFoodMoreOpen = !isOtherFoodMoreOpen;
                }

                computeIsMoreOpen();
                updateFoodMore();
                switchFoodData();
            } else if (v == addVoiceBtn) {
                if (!PmsRequests.isGranted(CustomerDetailActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    PmsRequests.request(CustomerDetailActivity.this, new PmsCallBackListener() {
                        @Override
                        public void onResult() {
                            soundRecordView.setVisibility(View.VISIBLE);
                            soundRecordView.setRecordListener(CustomerDetailActivity.this);
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    soundRecordView.setVisibility(View.VISIBLE);
                    // If the permission is already granted, the recorder is shown directly.
                    // Otherwise it is shown from the request callback.
                    soundRecordView.setRecordListener(CustomerDetailActivity.this);
                }
            } else if (v == sportMoreBtn) {
                isSportOpen = !isSportOpen;
                updateSportMore();
                // The sport list height is recomputed after toggling, so the expanded or collapsed
                // rows fit the layout.
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else if (v == chatButton) {
                VeltefenImNav.openC2CChat(CustomerDetailActivity.this,
                        DAOFactory.getInstance().getUserDAO().getUser(customer.userId));
            } else if (v == callButton) {
                String tel = customer.tel;
                ImPhoneContactHelper.showOptions(this, customer.userId, tel,
                        "对方未绑定手机,无法电话联系", (userId, tel1) -> {
                            HttpTasks.send(this, new CallPhone(userId, tel1));
                        });
            } else if (v == likeButton) {
                // The icon and customer.isLike change before the request is sent. update has no
                // branch for LikeCustomerTask, so nothing here reverts them.
                if (customer.isLike) {
                    customer.isLike = false;
                    likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
                } else {
                    customer.isLike = true;
                    likeButton.setImageResource(R.drawable.btn_customer_like);
                }
                HttpTasks.send(this, new LikeCustomerTask(user));
            } else if (v == dateButton) {
                Intent intent = new Intent(mContext, UserDataInputWebViewActivity.class);
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example" + "/userinfo/fileslist?" + "userid=" + user.userId);
                intent.putExtra("TITLE", "我的档案");
                startActivity(intent);
            } else if (v == addRemindButton) {
                // These preference values are written before the launch so they are present when
                // RemindActivity starts.
                PreferenceHelper.putString("info_activity", "true");
                PreferenceHelper.putString("info_userid", "" + user.userId);
                Intent intent = new Intent(this, RemindActivity.class);
                startActivity(intent);
            } else if (v == tijianZhiBiao) {
                Intent intent = new Intent();
                intent.setClass(this, TiJianZhiBiaoActivity.class);
                intent.putExtra("USERID", customer.userId);
                startActivity(intent);
            } else if (v == jingqijilu) {
                HttpTasks.send(this, new GetMenstruationBasicDataTask(customer.userId));
            } else if (v == smrManage) {
                Intent intent = new Intent();
                intent.setClass(this, SMRSetActivity.class);
                intent.putExtra("com.nu.extra.id", customer.userId);
                intent.putExtra("CANSELECT", false);
                startActivity(intent);
            } else if (v == monday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 1));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickMonday();
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 2));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 3));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 4));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 5));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 6));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, (n - 7));
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<String[]>();
                getData(date);
                clickSunday();
            } else if (v == saveButton) {
                // This flag blocks a second save while one is in flight. update clears it for both
                // the diary and the intervention result, whether the request succeeded or failed.
                if(isSavingDiaryOrGanyu){
                    return;
                }
                if(currentDiaryId == R.id.radioRiji){
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    // A diary save sends the text together with the voice string built from the
                    // static volArl. The intervention save below sends text only.
                    HttpTasks.send(this, new GetDiaryReplyTask(customer, date, diaryEdit.getText().toString(), getVoiceString(volArl)));

                }
                else if(currentDiaryId == R.id.radioGanyu){
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetGanYuTask(customer, date, diaryEdit.getText().toString()));
                }
            } else if (v == quickReplyView) {
                Intent intent = new Intent(this, CustomerQuickReplyActiviy.class);
                intent.putExtra("com.nu.extra.from.page", "CustomerDetailActivity");
                // 114 identifies the quick-reply request when its result returns.
                startActivityForResult(intent, 114);
            } else if (v == customerWeightSetting) {
                Intent intent = new Intent(this, SetCustomerParamsActivity.class);
                startActivity(intent);
            } else if(v == otherData){
                Intent intent = new Intent(this, NtMallActivity.class);
                // NEW_TASK lets the mall page start in its own task instead of this activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TITLE", "其他指标");
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example" + "/signs/user_signs_ext");

                startActivity(intent);
            }
        }
    }
}
