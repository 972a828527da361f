package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;

/**
 * Screen for one customer's day. It has a week strip of day labels with markers, and a text box.
 * What the box allows depends on the checked diary tab and on whether the customer submitted data.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    /**
     * date and today start equal. A label reads "今日" only while the two strings match, so both
     * must keep the same "yyyy-MM-dd" form.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    /**
     * setDiaryInput calls length() on both drafts, so they must be non-null; an empty string means
     * no draft.
     */
    public String savedDiaryString;
    public String savedDiaryVoiceString;


    private EditText diaryEdit;
    private ImageView quickReplyView;
    private RadioGroup diaryTab;

    private String diaryQuickReply;

    private boolean isFromQuickReply;

    public boolean isDietitianEditMode;//可编辑的角色，营养师专用


    private int currentDiaryId;

    /**
     * These are static, so every instance shares them. customer (with a non-null signsStatus) and
     * volArl must be set before setDiaryInput runs, because it dereferences both.
     */
    public static Customer customer;
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    public boolean isJRGS;



    TextView friday;
    ImageView aMonday;
    TextView monday;
    TextView tuesday;
    TextView wednesday;
    TextView thursday;
    ImageView aTuesday;
    ImageView aWednesday;
    ImageView aThursday;
    ImageView aFriday;
    ImageView aSaturday;
    TextView saturday;
    ImageView aSunday;
    TextView sunday;
    int n;
    int datePage;
    private JSONArray foodList;
    private ArrayList<Sport> sportList;
    private Button saveButton;
    private LinearLayout voiceLayout;


    /**
     * Marks Sunday as the selected day in the week strip. Sunday is highlighted and not clickable,
     * its marker is shown and all other markers are hidden.
     */
    public void clickSunday() {
        Date d = null;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        // "EEEE" formats with the default locale, so the weekday name's language follows the
        // device.
        SimpleDateFormat s2 = new SimpleDateFormat("EEEE");
        try {
            d = s.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On page 0 the labels change only when today's weekday name is exactly "星期日", which needs
        // a Chinese default locale and a Sunday. On any other day only the markers and n below are
        // updated.
        if (datePage == 0) {
            switch (s2.format(d)) {
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(false);

                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);

                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);

                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);

                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);

                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);

                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        // substring(5) drops the "yyyy-" prefix and the dash becomes a slash, so a
                        // "yyyy-MM-dd" value shows as "MM/dd".
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }

                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    sunday.setClickable(false);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);

            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);

            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);

            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);

            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);

            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);

            if (date.equals(today)) {
                sunday.setText("今日");
            } else {
                sunday.setText(date.substring(5).replace("-", "/"));
            }

            sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
            sunday.setClickable(false);
        }

        // Exactly one marker is visible at a time, the one under the selected day.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.VISIBLE);

        // n records the selected day, with Sunday as 7.
        n = 7;
    }

    /**
     * Sets up the text box, save button and quick-reply icon for the checked tab, then installs a
     * tab listener that repeats this for later switches. Which listener is installed depends on
     * the data check at call time, so call again after foodList, sportList, isJRGS or customer
     * change. foodList, sportList, customer, volArl and both draft strings must be non-null.
     */
    public void setDiaryInput() {
        // "Nothing submitted" means no food, no sport, isJRGS false and signsStatus exactly "0".
        // If any one of these fails, the full branch below is used.
        if (foodList.length() == 0 && sportList.size() == 0 && !isJRGS && customer.signsStatus.equals("0")) { //没有提交数据
            // A diary entry needs submitted data, so the box is cleared and locked and saving is
            // greyed out. The intervention tab stays usable.
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(false);
                diaryEdit.setText("");
                diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");
                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            } else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    // Puts the cursor after the prefilled text.
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so this opens it only if it is
                    // currently hidden.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // setOnCheckedChangeListener holds one listener at a time, so this replaces any
            // listener from an earlier call.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    currentDiaryId = checkedId;
                    // Quick-reply text prefills only the first render. After a manual tab switch
                    // the intervention tab starts empty.
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        voiceLayout.setVisibility(View.GONE);
                        diaryEdit.setEnabled(false);
                        diaryEdit.setText("");
                        diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");
                        saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        saveButton.setEnabled(false);
                        saveButton.setClickable(false);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                        quickReplyView.setClickable(false);
                    } else if (currentDiaryId == R.id.radioGanyu) {
                        voiceLayout.setVisibility(View.GONE);
                        diaryEdit.setEnabled(true);
                        diaryEdit.setText("");
                        diaryEdit.setHint("请输入干预记录");
                        saveButton.setBackgroundResource(R.drawable.btn_common);
                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                    }
                }
            });
        } else { //提交数据

            diaryEdit.setEnabled(true);
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.VISIBLE);
                // The diary is editable only while there is no expert comment and no voice unit.
                // Once either exists it is shown read-only with the stored comment.
                if (TextUtils.isEmpty(customer.expertComment) && volArl.size() == 0){ //没记录过
                    isDietitianEditMode = true;
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    diaryEdit.setEnabled(true);
                    diaryEdit.setFocusable(true);

                    // An unsaved draft takes priority over quick-reply text.
                    if (savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0) {
                        if (savedDiaryString.length() > 0) {
                            diaryEdit.setText(savedDiaryString);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        if (savedDiaryVoiceString.length() > 0) {
                            // Replaces the static voice list with the units parsed from the draft.
                            volArl = getArrayListFromString(savedDiaryVoiceString);
                            initVoiceList(true);
                        }
                    } else {
                        // The diary tab uses quick-reply text without checking isFromQuickReply,
                        // unlike the intervention tab.
                        if(TextUtils.isEmpty(diaryQuickReply)) {
                            diaryEdit.setText("");
                            diaryEdit.setHint("请输入工作日记");
                        } else {
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    // Setting the btn_common background undoes the grey "#CCCCCC" applied when
                    // saving is disabled.
                    saveButton.setBackgroundResource(R.drawable.btn_common);
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                    quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                    quickReplyView.setClickable(true);
                } else { //记录过了，不能编辑
                    isDietitianEditMode = false;
                    diaryEdit.setText(customer.expertComment);
                    diaryEdit.clearFocus();
                    diaryEdit.setEnabled(false);
                    initVoiceList(false);
                    saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    saveButton.setEnabled(false);
                    saveButton.setClickable(false);
                    quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                    quickReplyView.setClickable(false);
                }

            } else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(true);

                // The intervention box is filled by the first that applies: the draft text, then
                // quick-reply text (only when arriving from quick reply), else empty with a hint.
                if (savedDiaryString.length() > 0){
                    diaryEdit.setText(savedDiaryString);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // This listener is used only when data was submitted. Each switch re-reads customer
            // and volArl rather than reusing the state from the initial render.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    currentDiaryId = checkedId;
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        //工作日记
                        voiceLayout.setVisibility(View.VISIBLE);
                        // This is the same lock check as the initial render, so whether the diary
                        // tab is editable follows the current comment and voice list.
                        if (TextUtils.isEmpty(customer.expertComment) && volArl.size() == 0){
                            isDietitianEditMode = true;
                            saveButton.setEnabled(true);
                            diaryEdit.setEnabled(true);
                            diaryEdit.setFocusable(true);

                            if (savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0) {
                                if (savedDiaryString.length() > 0) {
                                    diaryEdit.setText(savedDiaryString);
                                    diaryEdit.requestFocus();
                                    diaryEdit.setSelection(diaryEdit.getText().length());
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }

                                if (savedDiaryVoiceString.length() > 0) {
                                    volArl = getArrayListFromString(savedDiaryVoiceString);
                                    initVoiceList(true);
                                }
                            } else {
                                if(TextUtils.isEmpty(diaryQuickReply)) {
                                    diaryEdit.setText("");
                                    diaryEdit.setHint("请输入工作日记");
                                } else {
                                    diaryEdit.setText(diaryQuickReply);
                                    diaryEdit.requestFocus();
                                    diaryEdit.setSelection(diaryEdit.getText().length());
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }

                            saveButton.setBackgroundResource(R.drawable.btn_common);
                            saveButton.setEnabled(true);
                            saveButton.setClickable(true);
                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                            quickReplyView.setClickable(true);
                        } else { //记录过了，不能编辑
                            isDietitianEditMode = false;
                            diaryEdit.setText(customer.expertComment);
                            diaryEdit.clearFocus();
                            diaryEdit.setEnabled(false);
                            initVoiceList(false);
                            saveButton.setEnabled(false);
                            saveButton.setClickable(false);
                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                            quickReplyView.setClickable(false);
                        }
                    } else if (currentDiaryId == R.id.radioGanyu) {
                        // Once data has been submitted, the intervention tab is always editable
                        // and marks edit mode on.
                        isDietitianEditMode = true;
                        diaryEdit.setEnabled(true);
                        voiceLayout.setVisibility(View.GONE);

                        if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)) {
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            diaryEdit.setText("");
                            diaryEdit.setHint("请输入干预记录");
                        }
                        saveButton.setBackgroundResource(R.drawable.btn_common);
                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                    }
                }
            });
        }
    }
}
