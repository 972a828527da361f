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
import android.widget.LinearLayout;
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
 * Customer detail screen. It loads signs, diet, sport and weight data for one selected day, and it
 * saves a diary entry or an intervention note for that day. Every HTTP result comes back through
 * update(), which branches on the task's type.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    protected Context mContext;

    /**
     * Static, so every instance of this activity shares it. Most actions below read its userId,
     * tel or isLike.
     */
    public static Customer customer;
    private User user;

    private EditText diaryEdit;
    private Button saveButton;
    private ImageView addVoiceBtn;
    private TextView foodEditTxt;
    private View foodMoreBtn;
    private View sportMoreBtn;
    private ImageButton chatButton;
    private ImageButton callButton;
    private ImageButton likeButton;
    private SoundRecordArea soundRecordView;
    private TextView dateButton;
    private TextView customerWeightSetting;

    private int currentFoodId;
    private int currentDiaryId;
    private boolean isBreakfastMoreOpen;
    private boolean isLunchMoreOpen;
    private boolean isDinnerMoreOpen;
    private boolean isOtherFoodMoreOpen;
    private boolean isSportOpen;

    private TextView addRemindButton; // 点击打开 提醒界面
    private TextView tijianZhiBiao;   // 打开体检指标界面
    private TextView jingqijilu;      // 经期记录 打开基本数据获取
    private TextView smrManage;       // smr打卡管理
    private TextView jingzhunPingGu;

    private ImageView quickReplyView;

    private String diaryQuickReply;
    public String savedDiaryString;
    public String savedDiaryVoiceString;

    private XYSeries series;
    /**
     * Static, like customer. Its contents are turned into the voice part of a diary save.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    private boolean isSavingDiaryOrGanyu;

    public TextView otherData;
    /**
     * Starts as today's date in "yyyy-MM-dd" form. Each weekday tap moves it relative to its
     * current value, not relative to today.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    int n;

    private int times = 0;
    private ArrayList<String[]> recordList;
    private String isYiLeWei;
    private SportAdapter sportAdapter;
    /**
     * Set from GetCustomerSignsTask. While it is 0, including its default before that task
     * returns, onClick only lets the weekday buttons through.
     */
    private int allViewCanClick;

    @Override
    public void update(final HttpTask task) {
        // The signs result decides click permission and the visibility of the evaluation link and
        // the intervention menu, then refreshes the signs display.
        if (task instanceof GetCustomerSignsTask) {

            final GetCustomerSignsTask t = (GetCustomerSignsTask) task;
            allViewCanClick = t.viewCanClick;
            // INVISIBLE keeps the view's space in the layout. The JSON, with "title" and "url", is
            // parsed only when the view is tapped, so malformed data just logs and opens nothing.
            if (t.jzPingGu.isEmpty()) {
                jingzhunPingGu.setVisibility(View.INVISIBLE);
            } else {
                jingzhunPingGu.setVisibility(View.VISIBLE);
                jingzhunPingGu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jo = new JSONObject(t.jzPingGu);
                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtra("TITLE", jo.getString("title"));
                            i.putExtra("com.nu.extra.url", jo.getString("url"));

                            startActivity(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            // A value of 0 hides the whole linearLayout3 block. Any other value shows it.
            if (t.showInterveneMenu == 0) {
                ((LinearLayout) findViewById(R.id.linearLayout3)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) findViewById(R.id.linearLayout3)).setVisibility(View.VISIBLE);
            }

            refreshSigns();
        } else if (task instanceof GetDietDataTask) {
            GetDietDataTask t = (GetDietDataTask) task;
            // Only "0" and "1" change visibility. Any other value leaves foodEditTxt as it was and
            // keeps the previous isYiLeWei.
            if (t.eatingEdit.equals("0")) {
                foodEditTxt.setVisibility(View.GONE);
            } else if (t.eatingEdit.equals("1")) {
                foodEditTxt.setVisibility(View.VISIBLE);
                isYiLeWei = t.isYiLeWei;
            }

            refreshDiet();
        } else if (task instanceof GetSportInfoTask) {
            refreshSport();
        } else if (task instanceof GetWeightHistoryTask) {
            // The weight refresh runs 300 ms later on the looper of the calling thread, not
            // inline.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshWeight();
                }
            }, 300);
        } else if (task instanceof GetWeightPhaseTask) {
            // 无需处理
        } else if (task instanceof GetDiaryReplyTask) {
            // The flag is cleared before the result is checked, so another save is allowed after
            // success or failure. Only the failure branch re-enables the button here.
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
        } else if (task instanceof GetGanYuTask) {
            // As with the diary, the guard flag is cleared first. Both outcomes restore the save
            // button.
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
        } else if (task instanceof GetMenstruationBasicDataTask) {
            Intent it1 = new Intent();
            // The set screen opens only when days, cycle and last date are all stored. -1 or an
            // empty date counts as unset and leads to the basic-data screen instead.
            if (PreferenceHelper.getInt("prefs_menstruation_days") != -1 && PreferenceHelper.getInt("prefs_menstruation_cycle") != -1 && !TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))) {
                it1.setClass(mContext, MenstruationSetActivity.class);
            } else {
                it1.setClass(mContext, MenstruationBasicDataSetActivity.class);
            }

            it1.putExtra("com.nu.extra.id", user.userId);
            startActivity(it1);
        } else if (task instanceof CallPhone) {
            // The waiting screen opens only on OK. Any other result does nothing visible here.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // 跳转界面
                Intent it = new Intent(mContext, WaittingPhonCallActivity.class);
                startActivity(it);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时若点在输入框以外的区域，则隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN only: if focus is in an EditText and the touch lands outside it, the
            // soft keyboard is hidden. The event is still dispatched normally.
            View currentFocus = getCurrentFocus();
            // A true result means currentFocus is a non-null EditText, so getWindowToken below is
            // reached only with a view.
            if (isShouldHideInput(currentFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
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
     * Returns true only for a focused EditText touched outside its window bounds. A null or
     * non-EditText view gives false. The comparisons are strict, so a touch exactly on an edge
     * counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // For example, a view at (20, 100) that is 300x50 accepts x in 21..319 and y in
            // 101..149 as inside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2: 录音权限, 4: 打电话权限
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                soundRecordView.setVisibility(View.VISIBLE);
                soundRecordView.setRecordListener(this);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else if (requestCode == 4) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 执行打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.tel));
                // ACTION_CALL needs CALL_PHONE. The check is repeated so startActivity is never
                // reached without it.
                if (ActivityCompat.checkSelfPermission(CustomerDetail2Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
        // With click permission 0, only the weekday buttons work. Every other view shows the
        // no-permission toast.
        if (allViewCanClick == 0) {
            if (v == monday) {
                {
                    // The offset is n minus the day's position, from 1 for Monday to 7 for Sunday.
                    // For n = 5, Wednesday passes 2 and Sunday passes -2.
                    date = DateUtils.getSpecifiedDayBefore(date, n - 1);
                    // Per-day state is emptied before getData so the newly chosen day starts
                    // without the previous day's diary, counter, chart points or records.
                    savedDiaryString = "";
                    savedDiaryVoiceString = "";
                    times = 0;
                    series.clear();
                    recordList = new ArrayList<>();
                    getData(date);
                    clickMonday();
                }
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 2);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 3);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 4);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 5);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 6);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 7);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSunday();
            } else {
                ToastUtils.show(mContext, "没有权限");
            }
        } else {
            if (v == foodMoreBtn) {
                // Only the flag for the currently selected meal tab toggles. An unknown id toggles
                // nothing, but the views are still recomputed and refreshed.
                if (currentFoodId == R.id.radioBreakfast) {
                    isBreakfastMoreOpen = !isBreakfastMoreOpen;
                } else if (currentFoodId == R.id.radioLunch) {
                    isLunchMoreOpen = !isLunchMoreOpen;
                } else if (currentFoodId == R.id.radioDinner) {
                    isDinnerMoreOpen = !isDinnerMoreOpen;
                } else if (currentFoodId == R.id.radioOtherFood) {
                    isOtherFoodMoreOpen = !isOtherFoodMoreOpen;
                }

                computeIsMoreOpen();
                updateFoodMore();
                switchFoodData();
            } else if (v == addVoiceBtn) {
                // Without RECORD_AUDIO, the recorder is shown only after the permission callback.
                // Otherwise it opens at once. Both paths attach this activity as the record
                // listener.
                if (!PmsRequests.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                    PmsRequests.request(this, new PmsCallBackListener() {
                        @Override
                        public void onResult() {
                            soundRecordView.setVisibility(View.VISIBLE);
                            soundRecordView.setRecordListener(CustomerDetail2Activity.this);
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    soundRecordView.setVisibility(View.VISIBLE);
                    soundRecordView.setRecordListener(CustomerDetail2Activity.this);
                }
            } else if (v == sportMoreBtn) {
                isSportOpen = !isSportOpen;
                updateSportMore();
                setListViewHeightBasedOnChildrenSport(sportAdapter);
            } else if (v == chatButton) {
                // This local user shadows the field and comes from the local DAO by
                // customer.userId.
                User user = DAOFactory.getInstance().getUserDAO().getUser(customer.userId);
                VeltefenImNav.openC2CChat(this, user);
            } else if (v == callButton) {
                String nameTip = customer.tel;
                // The phone number is shown as the tip. The given message appears when no phone is
                // bound. The chosen uid and phone go out as a CallPhone task, whose result is
                // handled in update().
                ImPhoneContactHelper.showOptions(this, customer.userId, nameTip,
                        "对方未绑定手机,无法电话联系",
                        (uid, phone) -> HttpTasks.send(CustomerDetail2Activity.this, new CallPhone(uid, phone)));
            } else if (v == likeButton) {
                // The like state and icon flip locally before the request is sent. A failed
                // request does not revert them here.
                if (customer.isLike) {
                    customer.isLike = false;
                    likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
                } else {
                    customer.isLike = true;
                    likeButton.setImageResource(R.drawable.btn_customer_like);
                }
                HttpTasks.send(CustomerDetail2Activity.this, new LikeCustomerTask(user));
            } else if (v == dateButton) {
                Intent i = new Intent(mContext, UserDataInputWebViewActivity.class);
                String loadString = "https://api.health-app.example/userinfo/fileslist?userid=" + user.userId;
                i.putExtra("com.nu.extra.url", loadString);
                i.putExtra("TITLE", "我的档案");
                startActivity(i);
            } else if (v == addRemindButton) {
                // These values are passed through preferences, not intent extras. They are written
                // before RemindActivity starts so they are already stored when it opens.
                PreferenceHelper.putString("info_activity", "true");
                PreferenceHelper.putString("info_userid", "" + user.userId);
                startActivity(new Intent(mContext, RemindActivity.class));
            } else if (v == tijianZhiBiao) {
                Intent it = new Intent();
                it.setClass(mContext, TiJianZhiBiaoActivity.class);
                it.putExtra("USERID", customer.userId);
                startActivity(it);
            } else if (v == jingqijilu) {
                // Nothing opens yet. The menstruation screen is chosen in update() once this task
                // returns.
                HttpTasks.send(this, new GetMenstruationBasicDataTask(customer.userId));
            } else if (v == smrManage) {
                Intent it = new Intent();
                it.setClass(mContext, SMRSetActivity.class);
                it.putExtra("com.nu.extra.id", customer.userId);
                it.putExtra("CANSELECT", false);
                startActivity(it);
            } else if (v == monday) {
                {
                    date = DateUtils.getSpecifiedDayBefore(date, n - 1);
                    savedDiaryString = "";
                    savedDiaryVoiceString = "";
                    times = 0;
                    series.clear();
                    recordList = new ArrayList<>();
                    getData(date);
                    clickMonday();
                }
            } else if (v == tuesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 2);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickTuesday();
            } else if (v == wednesday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 3);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickWednessday();
            } else if (v == thursday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 4);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickThursday();
            } else if (v == friday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 5);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickFriday();
            } else if (v == saturday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 6);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSaturday();
            } else if (v == sunday) {
                date = DateUtils.getSpecifiedDayBefore(date, n - 7);
                savedDiaryString = "";
                savedDiaryVoiceString = "";
                times = 0;
                series.clear();
                recordList = new ArrayList<>();
                getData(date);
                clickSunday();
            } else if (v == saveButton) {
                // Guards against a second submission while a save is in flight. The flag is
                // cleared only in update().
                if (isSavingDiaryOrGanyu) {
                    return;
                }

                // Only the diary and intervention tabs send anything. With any other tab selected,
                // nothing is sent and the flag stays false.
                if (currentDiaryId == R.id.radioRiji) {
                    isSavingDiaryOrGanyu = true;
                    // The button stays greyed and disabled until update() handles the result.
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetDiaryReplyTask(customer, date, diaryEdit.getText().toString(), getVoiceString(volArl)));
                } else if (currentDiaryId == R.id.radioGanyu) {
                    isSavingDiaryOrGanyu = true;
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    HttpTasks.send(this, new GetGanYuTask(customer, date, diaryEdit.getText().toString()));
                }
            } else if (v == quickReplyView) {
                Intent intent = new Intent(CustomerDetail2Activity.this, CustomerQuickReplyActiviy.class);
                intent.putExtra("com.nu.extra.from.page", "CustomerDetail2Activity");
                // Request code 114 identifies the quick-reply result when it returns.
                startActivityForResult(intent, 114);
            } else if (v == customerWeightSetting) {
                startActivity(new Intent(CustomerDetail2Activity.this, SetCustomerParamsActivity.class));
            } else if (v == otherData) {
                Intent intent = new Intent(mContext, NtMallActivity.class);
                // NEW_TASK starts the mall page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TITLE", "其他指标");
                intent.putExtra("com.nu.extra.url", "https://api.health-app.example/signs/user_signs_ext");
                startActivity(intent);
            }
        }
    }
}
