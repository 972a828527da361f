package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.mine.health.DietUploadVoicePlayActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing one customer's daily record: weight and stage, today's indicators, today's
 * feelings, exercise, and a diary with text and voice clips. The customer and the voice clips are
 * static, so every instance shares them, and so does any other screen that reads them.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    public static Customer customer;
    /**
     * Voice clips for the diary. Each entry's file path is the upload key, not a local path, and
     * its index is the NUM extra passed to the playback screen.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    public boolean isDietitianEditMode;
    public boolean isJRGS;

    private SoundRecordArea soundRecordView;
    protected Context mContext;

    private Button saveButton;
    private EditText diaryEdit;
    private ImageView quickReplyView;
    private LinearLayout voiceLayout;
    private FlowLayout voiceList;
    private ImageView addVoiceBtn;
    private RadioGroup diaryTab;

    private String diaryQuickReply;
    /**
     * Fixed once, when the instance is created. A screen left open past midnight keeps counting
     * days up to the old date.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    private String fromPage;

    private TextView addFood;
    private TextView baofugan;
    private TextView bloodPressure;
    private TextView bloodSugar;
    private TextView bmi;
    public TextView cholesterol;
    private TextView currentWeight;
    private TextView customerFeel;
    private TextView dateRecord;
    private TextView drink;
    public LinearLayout ganshouLayout;
    public TextView ganshouTitle;
    private TextView hip;
    private TextView initialWeight;
    private ImageButton likeButton;
    public TextView otherabnormal;
    private TextView pb;
    private TextView piss;
    private TextView qingsongchengdu;
    public TextView triglycerides;
    private TextView waist;
    private TextView weightChange;
    private TextView weightStage;
    public LinearLayout zhibiaoLayout;
    public TextView zhibiaoTitle;
    private DecimalFormat df;

    public TextView sportTitle;
    public LinearLayout sportLayout;
    private TextView sportPlanCostVal;
    private TextView sportActualCostVal;
    private ListView sportListView;
    private View sportMoreBtn;
    private ImageView sportMoreImg;
    private TextView sportMoreTxt;

    /**
     * Binds the exercise section. The adapter must already be assigned, because it is handed to
     * the list here and not again.
     */
    private void initJrydViews() {
        sportTitle = (TextView) findViewById(R.id.sport_title);
        sportLayout = (LinearLayout) findViewById(R.id.sport_layout);
        sportPlanCostVal = (TextView) findViewById(R.id.plan_cost_val);
        sportActualCostVal = (TextView) findViewById(R.id.actual_cost_val);
        sportListView = findViewById(R.id.sport_listView);
        sportListView.setAdapter(sportAdapter);
        sportMoreBtn = findViewById(R.id.sport_more_btn);
        sportMoreImg = (ImageView) findViewById(R.id.sport_more_img);
        sportMoreTxt = (TextView) findViewById(R.id.sport_more_text);
        sportMoreBtn.setOnClickListener(this);
    }

    private SportAdapter sportAdapter;

    /**
     * Binds the diary section. fromPage must be set before this runs, since it is compared without
     * a null check.
     */
    private void initRjViews() {
        diaryTab = (RadioGroup) findViewById(R.id.diaryTab);

        diaryEdit = (EditText) findViewById(R.id.diaryEdit);
        soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);
        voiceLayout = (LinearLayout) findViewById(R.id.diaryVoiceView);
        voiceList = (FlowLayout) findViewById(R.id.voiceList);
        saveButton = (Button) findViewById(R.id.saveBtn);
        saveButton.setBackgroundResource(R.drawable.btn_common);
        saveButton.setOnClickListener(this);
        quickReplyView = (ImageView) findViewById(R.id.quickReply);
        quickReplyView.setOnClickListener(this);

        // Starts each screen with an empty clip list, so the first initVoiceList call shows only
        // the add button.
        volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
        initVoiceList(true);

        // Dietitians only view the diary, they cannot save or quick-reply
        if (fromPage.equals("DietitianCustomerActivity")) {
            saveButton.setClickable(false);
            quickReplyView.setClickable(false);
        }

        diaryEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Typing hides the recording panel and keeps the latest text in diaryQuickReply, the
            // field the expert-comment check in refreshSigns reads.
            public void afterTextChanged(Editable s) {
                soundRecordView.setVisibility(View.GONE);
                diaryQuickReply = s.toString();
            }
        });
    }

    private int volNum;

    /**
     * Rebuilds the clip row from volArl. n controls whether a new add button is created and placed
     * first. Each clip view is then inserted at index volNum, so clips stay in list order and the
     * add button ends up last.
     */
    public void initVoiceList(boolean n) {
        if (CustomerDetail2Activity.volArl.size() > 0) {
            voiceList.removeAllViews();
            volNum = 0;
            if (n) {
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(vParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
            for (int i = 0; i < CustomerDetail2Activity.volArl.size(); i++) {
                RoundedImageView mImageView = new RoundedImageView(this);
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                // The tag is the clip's index in volArl at build time. Any change to the list
                // needs a rebuild so the tags and NUM extras stay in line.
                mImageView.setTag(Integer.valueOf(i));
                mImageView.setLayoutParams(vParams);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setCornerRadius(5f);
                voiceList.addView(mImageView, volNum);
                volNum++;
                mImageView.setImageResource(R.drawable.ic_health_voice_updated);
                mImageView.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DietUploadVoicePlayActivity.class);
                    intent.putExtra("com.nu.extra.from.page", "CustomerDetail2Activity");

                    intent.putExtra("NUM", ((Integer) mImageView.getTag()).intValue());
                    intent.putExtra("ISEDIT", isDietitianEditMode);
                    startActivity(intent);
                });
                // At most three voice clips; hide the add button once reached
                if (volNum >= 3) {
                    addVoiceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            voiceList.removeAllViews();
            if (n) {
                FlowLayout.LayoutParams vParams = new FlowLayout.LayoutParams(132, 132);
                vParams.gravity = Gravity.CENTER_VERTICAL;
                vParams.width = 132;
                vParams.height = 132;
                vParams.rightMargin = 20;
                vParams.topMargin = 10;
                vParams.bottomMargin = 10;
                addVoiceBtn = new ImageView(this);
                addVoiceBtn.setLayoutParams(vParams);
                addVoiceBtn.setOnClickListener(this);
                addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
                voiceList.addView(addVoiceBtn);
            }
        }
    }

    @Override
    public void recordFinish(String voiceFilePath, int recordTime, long fileSize, boolean isTooShort) {
        if (recordTime < 1) {
            ToastUtils.show(mContext, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed");
        } else if (fileSize == 0) {
            ToastUtils.show(mContext, "\u5f55\u97f3\u5931\u8d25,\u8bf7\u68c0\u67e5\u5f55\u97f3\u6743\u9650\u662f\u5426\u88ab\u7981\u7528");
        } else if (!isTooShort) {
            final DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
            vUnit.setDuration(recordTime);
            vUnit.setFileSize(fileSize);

            FileResManager.getInstance().put(voiceFilePath, FileResManager.FileType.FT_MP3, new FileResManager.UploadListener() {
                @Override
                public void onUploadEnd(int errorCode, String key, String file, String returnBody) {
                    // An empty key means the upload failed. The panel is hidden either way, but
                    // only a successful upload adds a clip and redraws the row.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.show(mContext, "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5f55\u97f3");
                        soundRecordView.setVisibility(View.GONE);
                    } else {
                        soundRecordView.setVisibility(View.GONE);
                        vUnit.setFilePath(key);
                        CustomerDetail2Activity.volArl.add(vUnit);
                        initVoiceList(true);
                    }
                }
            });
        }
    }

    /**
     * Fills every section from the static customer. Nothing happens when it is null. signsStatus
     * must be non-null, because it is compared directly.
     */
    private void refreshSigns() {
        if (customer != null) {
            currentWeight.setText(customer.todayWeight);
            weightChange.setText(String.valueOf(df.format(customer.weightChange)));
            initialWeight.setText(customer.initialWeight + "");
            if (!TextUtils.isEmpty(customer.phaseName)) {
                weightStage.setText(customer.phaseName);
            } else {
                weightStage.setText(CommonUtils.getStageName(customer.stage));
            }
            // phaseDayNum from the server takes priority. Otherwise the text is computed as phase
            // days/total days up to date, but only when both start dates are present and
            // phaseStartDate is non-empty.
            if (!TextUtils.isEmpty(customer.phaseDayNum)) {
                dateRecord.setVisibility(View.VISIBLE);
                dateRecord.setText(customer.phaseDayNum);
            } else if (customer.phaseStartDate != null && customer.startDate != null) {
                if (!customer.phaseStartDate.equals("")) {
                    int phaseDaysNum = CustomerDetail2Activity.daysBetween(customer.phaseStartDate, date.toString());
                    int totalDaysNum = CustomerDetail2Activity.daysBetween(customer.startDate, date.toString());
                    dateRecord.setVisibility(View.VISIBLE);
                    dateRecord.setText(phaseDaysNum + "/" + totalDaysNum);
                } else {
                    dateRecord.setVisibility(View.GONE);
                }
            } else {
                dateRecord.setVisibility(View.GONE);
            }
            if (customer.bmi == null) {
                bmi.setText("--");
            } else {
                bmi.setText(customer.bmi);
            }
            if (customer.isLike) {
                likeButton.setImageResource(R.drawable.btn_customer_like);
            } else {
                likeButton.setImageResource(R.drawable.btn_customer_like_disabled);
            }
            // A status of "0" hides the indicators block and sets the alternative title. Any other
            // value shows every indicator.
            if (customer.signsStatus.equals("0")) {
                zhibiaoTitle.setText("\u4eca\u65e5\u6307\u6807(\u672a\u767b\u8bb0)");
                zhibiaoLayout.setVisibility(View.GONE);
            } else {
                zhibiaoTitle.setText("\u4eca\u65e5\u6307\u6807");
                zhibiaoLayout.setVisibility(View.VISIBLE);
                // Zero means "not entered" for waist, hip, drink and blood sugar, so those show
                // "--" rather than 0.
                if (customer.waist == 0) {
                    waist.setText("--");
                } else {
                    waist.setText(customer.waist + "cm");
                }
                if (customer.hip == 0) {
                    hip.setText("--");
                } else {
                    hip.setText(customer.hip + "cm");
                }
                // Only -1 to 4 are mapped. Any other value leaves whatever text the view already
                // had. The same holds for pb outside -1 to 3.
                switch (customer.piss) {
                    case -1:
                        piss.setText("--");
                        break;
                    case 0:
                        piss.setText("\u65e0\u663e\u793a");
                        break;
                    case 1:
                        piss.setText("+");
                        break;
                    case 2:
                        piss.setText("++");
                        break;
                    case 3:
                        piss.setText("+++");
                        break;
                    case 4:
                        piss.setText("++++");
                        break;
                }
                switch (customer.pb) {
                    case -1:
                        pb.setText("--");
                        break;
                    case 0:
                        pb.setText("\u65e0");
                        break;
                    case 1:
                        pb.setText("\u4e00\u6b21");
                        break;
                    case 2:
                        pb.setText("\u4e24\u6b21");
                        break;
                    case 3:
                        pb.setText("\u4e09\u6b21\u53ca\u4ee5\u4e0a");
                        break;
                }
                if (customer.drink == 0) {
                    drink.setText("--");
                } else {
                    drink.setText(customer.drink + "ml");
                }
                // "--" only when both readings are zero. A single zero is still printed, e.g.
                // "120/0 mmHg".
                if (customer.hBp == 0 && customer.lBp == 0) {
                    bloodPressure.setText("--");
                } else {
                    bloodPressure.setText(customer.hBp + "/" + customer.lBp + " mmHg");
                }
                // 0 to 2 are mapped. Every other value, including -1, shows "--".
                switch (customer.addVitamin) {
                    case 0:
                        addFood.setText("\u672a\u670d\u7528");
                        break;
                    case 1:
                        addFood.setText("\u670d\u7528\u4e00\u6b21");
                        break;
                    case 2:
                        addFood.setText("\u670d\u7528\u4e24\u6b21");
                        break;
                    default:
                        addFood.setText("--");
                        break;
                }
                // Keep one decimal place for blood sugar
                DecimalFormat decilmalFormat = new DecimalFormat(".#");
                if (customer.currentGlu == 0) {
                    bloodSugar.setText("--");
                } else {
                    // The value is formatted to at most one decimal place and parsed back, so the
                    // double's own toString decides the text: 5.46 gives "5.5 mmol/L", and 6.0
                    // gives "6.0 mmol/L".
                    bloodSugar.setText(Double.parseDouble(decilmalFormat.format(customer.currentGlu)) + " mmol/L");
                }
                if (customer.cholesterol != null) {
                    if (customer.cholesterol.equals("")) {
                        cholesterol.setText("--");
                    } else {
                        cholesterol.setText(customer.cholesterol + " mmol/L");
                    }
                } else {
                    cholesterol.setText("--");
                }
                if (customer.triglycerides != null) {
                    if (customer.triglycerides.equals("")) {
                        triglycerides.setText("--");
                    } else {
                        triglycerides.setText(customer.triglycerides + " mmol/L");
                    }
                } else {
                    triglycerides.setText("--");
                }

                boolean isOtherInfo = customer.isOtherInfo;
                if (customer.otherunnormal != null) {
                    if (customer.otherunnormal.equals("")) {
                        otherabnormal.setText("--");
                    } else {
                        otherabnormal.setText(customer.otherunnormal);
                    }
                } else {
                    otherabnormal.setText("--");
                }
            }

            // The feelings section is shown if any one of the three answers is present. For the
            // two scales, -1 means unanswered. isJRGS mirrors this visibility for other code that
            // reads it.
            if ((customer.feel != null && customer.feel.length() > 0) || customer.qingsongchengdu != -1 || customer.baofugan != -1) {
                ganshouTitle.setText("\u4eca\u65e5\u611f\u53d7");
                ganshouLayout.setVisibility(View.VISIBLE);
                if (customer.feel != null && customer.feel.length() > 0) {
                    customerFeel.setText(customer.feel);
                } else {
                    customerFeel.setText("--");
                }
                switch (customer.qingsongchengdu) {
                    case 0:
                        qingsongchengdu.setText("\u975e\u5e38\u8f7b\u677e");
                        break;
                    case 1:
                        qingsongchengdu.setText("\u4e00\u822c");
                        break;
                    case 2:
                        qingsongchengdu.setText("\u4e0d\u8f7b\u677e");
                        break;
                    default:
                        qingsongchengdu.setText("\u672a\u586b\u5199");
                        break;
                }
                switch (customer.baofugan) {
                    case 0:
                        baofugan.setText("\u5f88\u9971");
                        break;
                    case 1:
                        baofugan.setText("\u6bd4\u8f83\u9971");
                        break;
                    case 2:
                        baofugan.setText("\u6b63\u597d");
                        break;
                    case 3:
                        baofugan.setText("\u6bd4\u8f83\u997f");
                        break;
                    case 4:
                        baofugan.setText("\u5f88\u997f");
                        break;
                    default:
                        baofugan.setText("\u672a\u586b\u5199");
                        break;
                }
                isJRGS = true;
            } else {
                isJRGS = false;
                ganshouTitle.setText("\u4eca\u65e5\u611f\u53d7(\u672a\u767b\u8bb0)");
                ganshouLayout.setVisibility(View.GONE);
            }

            try {

                if (customer.expertComment != null && !TextUtils.isEmpty(customer.expertComment)) {

                } else {
                    // With no expert comment, a null draft becomes "" so later code can use
                    // diaryQuickReply without a null check.
                    if (diaryQuickReply == null || TextUtils.isEmpty(diaryQuickReply)) {
                        diaryQuickReply = "";
                    }
                }
                // Rebuild the voice list from the expert's stored voice comments
                if (customer.expertVoiceComment != null && !TextUtils.isEmpty(customer.expertVoiceComment)) {
                    // Each element needs "du", "sz" and "url". A missing key throws JSONException,
                    // which leaves volArl holding only the clips parsed before it. An empty array
                    // leaves the current clips untouched.
                    JSONArray jarray = new JSONArray(customer.expertVoiceComment);
                    if (jarray.length() > 0) {
                        // Stored comments replace the clips in place, so a clip recorded on this
                        // screen but not yet saved is dropped.
                        volArl.clear();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = jarray.getJSONObject(i);
                            DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                            vUnit.setDuration(obj.getInt("du"));
                            vUnit.setFileSize(obj.getLong("sz"));
                            vUnit.setFilePath(obj.getString("url"));
                            volArl.add(vUnit);
                        }
                    }
                } else {
                    // With no stored voice comment, the shared list is swapped for a fresh empty
                    // one instead of being cleared, so code still holding the old list keeps its
                    // entries.
                    volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the clip row is rebuilt even when parsing fails part
            // way through.
            initVoiceList(true);
            setDiaryInput();
        }
    }

}
