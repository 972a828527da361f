package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.content.Intent;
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
import com.veltefen.xuser.model.QuickReplyMsg;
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
 * Shows one customer's details with a row of weekday tabs and a diary area. The diary area has a
 * work-diary tab and an intervention tab, and each has its own save and quick-reply states.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver,
        View.OnClickListener,
        SoundRecordArea.RecordListener,
        OnChartValueSelectedListener{

    /**
     * customer and volArl are static. They outlive this activity and are shared with any other
     * code that writes them, and setDiaryInput reads both without checking.
     */
    public static Customer customer;

    private ImageView quickReplyView;
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;

    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    int datePage = 0;
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    // index of the selected weekday tab (1 = Monday ... 7 = Sunday)
    int n;

    public String savedDiaryString;
    public String savedDiaryVoiceString;

    private RadioGroup  diaryTab;
    private int currentDiaryId;
    private EditText diaryEdit;
    private LinearLayout voiceLayout;
    private Button saveButton;
    private String diaryQuickReply;
    private boolean isFromQuickReply;
    public boolean isJRGS;
    public boolean isDietitianEditMode;
    private JSONArray foodList;
    private ArrayList<Sport> sportList;
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    public void clickSunday(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");

        Date d = null;
        try {
            d = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(datePage == 0){
            // The day name comes from the default locale, so this case matches only where Sunday
            // formats as 星期日. On page 0 the labels are reset only when today is Sunday; on any
            // other day they keep their previous text and state.
            String dow = sdf2.format(d);
            switch (dow){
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

                // The Sunday tab reads 今日 only when the selected date is today; otherwise it shows
                // the selected date.
                if(date.equals(today)){
                    sunday.setText("今日");
                }else{
                    // Dropping the first five characters of a "yyyy-MM-dd" date and swapping the
                    // dashes gives "MM/dd".
                    sunday.setText(date.substring(5).replace("-", "/"));
                }
                sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                sunday.setClickable(false);
                break;
        }
        }else{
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

            if(date.equals(today)){
                sunday.setText("今日");
            }else{
                sunday.setText(date.substring(5).replace("-", "/"));
            }
            sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
            sunday.setClickable(false);
        }

        // Only Sunday's marker stays visible. INVISIBLE keeps the other markers' space so the row
        // does not shift.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.VISIBLE);

        // This matches the Sunday index in the scheme noted on n.
        n = 7;
    }
    /**
     * This sets the diary editor, save button and quick-reply button from the customer's data and
     * the checked tab, then installs a listener that repeats the same choice on tab changes.
     */
    public void setDiaryInput(){
        // This branch runs when the customer has no food or sport entries for the day, isJRGS is
        // false and signsStatus is "0". customer, foodList, sportList, savedDiaryString,
        // savedDiaryVoiceString and volArl are all dereferenced below, so they must be non-null
        // before this method runs.
        if(foodList.length() == 0 && sportList.size() == 0 && !isJRGS && customer.signsStatus.equals("0")){
            if(currentDiaryId == R.id.radioRiji){
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(false);
                diaryEdit.setText("");
                diaryEdit.setHint("今日客户比较懒，没有提交数据，不能对其做日记评价，记得通知客户填写哦。");

                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            }else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }

                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            // Each call installs a new tab listener and replaces the previous one. A later tab
            // switch follows the branch chosen on the most recent call, even if the customer's
            // data has changed since.
            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                 currentDiaryId = checkId;
                 // Clearing the flag on every tab change means the intervention tab fills in a
                 // quick reply only on the call right after the reply arrives, never after a
                 // switch. The work-diary tab uses diaryQuickReply whatever the flag says.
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
                 }else if(currentDiaryId == R.id.radioGanyu){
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

        }else{
            diaryEdit.setEnabled(true);
            if (currentDiaryId == R.id.radioRiji) {
                voiceLayout.setVisibility(View.VISIBLE);
                // A saved expert comment or any voice unit makes the diary read-only. Only an
                // empty comment with an empty voice list allows editing.
                if(TextUtils.isEmpty(CustomerDetailActivity.customer.expertComment) && volArl.size() == 0){ // 还没有保存过评论
                isDietitianEditMode = true;
                saveButton.setEnabled(true);
                saveButton.setClickable(true);

                diaryEdit.setEnabled(true);
                diaryEdit.setFocusable(true);
                // Cached text or voice takes priority over the quick reply. The quick reply is
                // used only when both caches are empty.
                if(savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0){ // 有缓存，填写缓存
                    if(savedDiaryString.length() > 0) {
                        diaryEdit.setText(savedDiaryString);
                        diaryEdit.requestFocus();
                        // The cursor goes to the end of the filled text before the soft keyboard
                        // is toggled, so typing continues after the existing content.
                        diaryEdit.setSelection(diaryEdit.getText().length());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if(savedDiaryVoiceString.length() > 0){
                        // volArl is replaced with the list parsed from the cache before
                        // initVoiceList redraws it.
                        volArl = getArrayListFromString(savedDiaryVoiceString);
                        initVoiceList(true);
                    }
                }else{ // 没有缓存，如果有快捷回复就填写快捷回复，没有就提示输入
                    if(TextUtils.isEmpty(diaryQuickReply)) {
                        diaryEdit.setText("");
                        diaryEdit.setHint("请输入工作日记");
                    }else{
                        diaryEdit.setText(diaryQuickReply);
                        diaryEdit.requestFocus();
                        diaryEdit.setSelection(diaryEdit.getText().length());
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }else{ // 已经保存过
                // Read-only mode shows the stored expert comment and disables both save and quick
                // reply.
                isDietitianEditMode = false;
                diaryEdit.setText(CustomerDetailActivity.customer.expertComment);
                diaryEdit.clearFocus();
                diaryEdit.setEnabled(false);

                initVoiceList(false);
                saveButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                quickReplyView.setClickable(false);
            }

            }else if (currentDiaryId == R.id.radioGanyu) {
                voiceLayout.setVisibility(View.GONE);
                diaryEdit.setEnabled(true);
                if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                    diaryEdit.setText(diaryQuickReply);
                    diaryEdit.requestFocus();
                    diaryEdit.setSelection(diaryEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    diaryEdit.setText("");
                    diaryEdit.setHint("请输入干预记录");
                }

                saveButton.setBackgroundResource(R.drawable.btn_common);
                saveButton.setEnabled(true);
                saveButton.setClickable(true);
                quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                quickReplyView.setClickable(true);
            }

            diaryTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    currentDiaryId = checkId;
                    isFromQuickReply = false;
                    if (currentDiaryId == R.id.radioRiji) {
                        voiceLayout.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(CustomerDetailActivity.customer.expertComment) && volArl.size() == 0){
                        isDietitianEditMode = true;
                        saveButton.setEnabled(true);

                        diaryEdit.setEnabled(true);
                        diaryEdit.setFocusable(true);

                        if(savedDiaryString.length() > 0 || savedDiaryVoiceString.length() > 0){ // 有缓存 填充缓存
                            if(savedDiaryString.length() > 0) {
                                diaryEdit.setText(savedDiaryString);
                                diaryEdit.requestFocus();
                                diaryEdit.setSelection(diaryEdit.getText().length());
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            if(savedDiaryVoiceString.length() > 0){
                                volArl = getArrayListFromString(savedDiaryVoiceString);
                                initVoiceList(true);
                            }
                        }else{ // 无缓存，填充快捷回复
                            if(TextUtils.isEmpty(diaryQuickReply)) {
                                diaryEdit.setText("");
                                diaryEdit.setHint("请输入工作日记");
                            }else{
                                diaryEdit.setText(diaryQuickReply);
                                diaryEdit.requestFocus();
                                diaryEdit.setSelection(diaryEdit.getText().length());
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        saveButton.setBackgroundResource(R.drawable.btn_common);

                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);
                        quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_true);
                        quickReplyView.setClickable(true);
                        }else{
                            isDietitianEditMode = false;
                            diaryEdit.setText(CustomerDetailActivity.customer.expertComment);
                            diaryEdit.clearFocus();
                            diaryEdit.setEnabled(false);
                            initVoiceList(false);
                            saveButton.setEnabled(false);
                            saveButton.setClickable(false);

                            quickReplyView.setBackgroundResource(R.drawable.ic_btn_quick_reply_false);
                            quickReplyView.setClickable(false);
                        }
                    }else if(currentDiaryId == R.id.radioGanyu){
                        // Unlike the work-diary tab, the intervention tab always sets edit mode
                        // and keeps save enabled.
                        isDietitianEditMode = true;
                        diaryEdit.setEnabled(true);

                        voiceLayout.setVisibility(View.GONE);
                        if(isFromQuickReply && !TextUtils.isEmpty(diaryQuickReply)){
                            diaryEdit.setText(diaryQuickReply);
                            diaryEdit.requestFocus();
                            diaryEdit.setSelection(diaryEdit.getText().length());
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }else{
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 114 returns a QuickReplyMsg under the extra "com.veltefen.extra.msg".
        if(requestCode == 114){
            if(resultCode == RESULT_OK){
                // The picked reply is appended to diaryQuickReply and also copied into
                // savedDiaryString, so the work-diary tab later treats it as cached text. Only
                // fields change here; the edit box shows it once setDiaryInput runs again. Empty
                // content is ignored and leaves isFromQuickReply unchanged.
                QuickReplyMsg qrm = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                if(qrm.content.length() > 0){
                    diaryQuickReply += qrm.content;
                    isFromQuickReply = true;
                    savedDiaryString = diaryQuickReply;
                }
            }
        }else if(requestCode == 123){
            // For request code 123, a successful result only writes a log line.
            if (resultCode == RESULT_OK) {
                System.out.println("---->>>>> 从登记饮食回来了");
            }
        }
    }
}
