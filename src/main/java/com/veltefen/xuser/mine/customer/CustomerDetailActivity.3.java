package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one customer's daily signs, feelings and expert voice comments. The customer and the voice
 * list are static, so every instance shares them.
 */
public class CustomerDetailActivity extends FragmentActivity
        implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * The shared voice list. Recordings are appended after upload, and refreshSigns refills or
     * replaces it from the customer's voice comments.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
    public static Customer customer;
    private TextView pb;// 便次
    private TextView bmi;
    private TextView hip;
    private TextView drink;
    private TextView waist;
    private TextView dateRecord;
    private TextView initialWeight;
    private TextView weightChange;
    private TextView currentWeight;
    private TextView customerFeel;
    private TextView bloodPressure;// 血压
    private TextView weightStage, bloodSugar;
    public TextView cholesterol, triglycerides;
    private String diaryQuickReply;
    protected Context mContext;
    private ImageButton likeButton;

    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");// 获得当前日期

    private TextView addFood;
    public TextView otherabnormal;// 异常指标
    private SoundRecordArea soundRecordView;
    private TextView piss;
    private TextView qingsongchengdu;
    private TextView baofugan;// 饱腹感
    private DecimalFormat df;
    public LinearLayout zhibiaoLayout, ganshouLayout;
    public TextView zhibiaoTitle, ganshouTitle;
    public boolean isJRGS;// 是否已登记今日感受

    /**
     * Rejects a duration under 1 first, then a zero file size, which it reports as a likely
     * blocked recording permission. A recording flagged isShort is dropped with no message. Only a
     * finished upload adds to the voice list.
     */
    @Override
    public void recordFinish(String pk, final int duration, final long fileSize, final boolean isShort) {
        if (duration < 1) {
            ToastUtils.show(mContext, "录音时间太短");
        } else if (fileSize == 0) {
            ToastUtils.show(mContext, "录音失败,请检查录音权限是否被禁用");
        } else {
            if (!isShort) {
                final DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                vUnit.setDuration(duration);
                vUnit.setFileSize(fileSize);
                FileResManager.getInstance().put(pk, FileResManager.FileType.FT_MP3,
                        new FileResManager.UploadListener() {
                            @Override
                            public void onUploadEnd(int stage, String result, String origFileName, String key) {
                                // A non-empty result is the uploaded file's path. An empty result
                                // means the upload failed. The recorder view is hidden in both
                                // cases.
                                if (!TextUtils.isEmpty(result)) {
                                    soundRecordView.setVisibility(View.GONE);
                                    vUnit.setFilePath(result);
                                    volArl.add(vUnit);
                                    initVoiceList(true);
                                } else {
                                    ToastUtils.show(mContext, "录音失败，请重新录音");
                                    soundRecordView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fills every view from the shared customer. Nothing changes while customer is null.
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
            // A day label supplied by the server takes precedence over counting days from the
            // start dates.
            if (!TextUtils.isEmpty(customer.phaseDayNum)) {
                dateRecord.setVisibility(View.VISIBLE);
                dateRecord.setText(customer.phaseDayNum);// 第x天
            } else {
                if (customer.phaseStartDate != null && customer.startDate != null
                        && !customer.phaseStartDate.equals("")) {
                    // The result shows as "phase/overall". For example, 5 and 30 give "5/30". Only
                    // phaseStartDate is checked for being empty; startDate is checked only for
                    // null.
                    int day1 = daysBetween(customer.phaseStartDate, date.toString());
                    int day2 = daysBetween(customer.startDate, date.toString());
                    dateRecord.setVisibility(View.VISIBLE);
                    dateRecord.setText(day1 + "/" + day2);
                } else {
                    dateRecord.setVisibility(View.GONE);
                }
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
            // 今日指标
            if (customer.signsStatus.equals("0")) {
                // Status "0" means no indicators were registered today. The block is hidden and
                // the fields below are not rewritten.
                zhibiaoTitle.setText("今日指标(未登记)");
                zhibiaoLayout.setVisibility(View.GONE);
            } else {
                zhibiaoTitle.setText("今日指标");
                zhibiaoLayout.setVisibility(View.VISIBLE);
                // 腰围
                if (customer.waist == 0.0) {
                    // A zero waist, hip or drink amount means not entered.
                    waist.setText("--");
                } else {
                    waist.setText(customer.waist + "cm");
                }
                // 臀围
                if (customer.hip == 0.0) {
                    hip.setText("--");
                } else {
                    hip.setText(customer.hip + "cm");
                }
                // 小便
                switch (customer.piss) {
                // A value outside -1..4 matches no case and leaves the previous text showing. The
                // same holds for pb outside -1..3.
                case -1:
                    piss.setText("--");
                    break;
                case 0:
                    piss.setText("无显示");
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

                // 便次-1是默认值0是无1一次2两次3三次以上
                switch (customer.pb) {
                case -1:
                    pb.setText("--");
                    break;
                case 0:
                    pb.setText("无");
                    break;
                case 1:
                    pb.setText("一次");
                    break;
                case 2:
                    pb.setText("两次");
                    break;
                case 3:
                    pb.setText("三次及以上");
                    break;
                }
                // 饮水
                if (customer.drink == 0) {
                    drink.setText("--");
                } else {
                    drink.setText(customer.drink + "ml");
                }

                // 血压
                if (customer.hBp == 0 && customer.lBp == 0) {
                    bloodPressure.setText("--");
                } else {
                    bloodPressure.setText(customer.hBp + "/" + customer.lBp + " mmHg");
                }

                // 是否服用维生素
                switch (customer.addVitamin) {
                case 0:
                    addFood.setText("未服用");
                    break;
                case 1:
                    addFood.setText("服用一次");
                    break;
                case 2:
                    addFood.setText("服用两次");
                    break;
                // Any value other than 0, 1 or 2 counts as not entered.
                default:
                    addFood.setText("--");
                    break;

                }

                // 血糖
                DecimalFormat df = new DecimalFormat(".#");
                if (customer.currentGlu == 0.0) {
                    bloodSugar.setText("--");
                } else {
                    bloodSugar.setText(Double.parseDouble(df.format(customer.currentGlu)) + " mmol/L");
                }

                // 胆固醇
                if (customer.cholesterol != null) {
                    if (customer.cholesterol.equals("")) {
                        cholesterol.setText("--");
                    } else {
                        cholesterol.setText(customer.cholesterol + " mmol/L");
                    }
                } else {
                    cholesterol.setText("--");
                }

                // 甘油三酯
                if (customer.triglycerides != null) {
                    if (customer.triglycerides.equals("")) {
                        triglycerides.setText("--");
                    } else {
                        triglycerides.setText(customer.triglycerides + " mmol/L");
                    }
                } else {
                    triglycerides.setText("--");
                }

                // 异常指标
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
            // 今日感受
            if ((customer.feel != null && customer.feel.length() > 0) || (customer.qingsongchengdu != -1)
                    || (customer.baofugan != -1)) {
                ganshouTitle.setText("今日感受");
                ganshouLayout.setVisibility(View.VISIBLE);
                if (customer.feel != null && customer.feel.length() > 0) {
                    customerFeel.setText(customer.feel);
                } else {
                    customerFeel.setText("--");
                }
                // 轻松程度
                switch (customer.qingsongchengdu) {
                case 0:
                    qingsongchengdu.setText("非常轻松");
                    break;
                case 1:
                    qingsongchengdu.setText("一般");
                    break;
                case 2:
                    qingsongchengdu.setText("不轻松");
                    break;
                default:
                    qingsongchengdu.setText("未填写");
                    break;

                }
                // 饱腹感
                switch (customer.baofugan) {
                // 很饱 比较饱 正好 比较饿 很饿 数字越大饥饿感越强

                case 0:
                    baofugan.setText("很饱");
                    break;
                case 1:
                    baofugan.setText("比较饱");
                    break;
                case 2:
                    baofugan.setText("正好");
                    break;
                case 3:
                    baofugan.setText("比较饿");
                    break;
                case 4:
                    baofugan.setText("很饿");
                    break;
                default:
                    baofugan.setText("未填写");
                    break;

                }
                // Records whether today's feelings were registered, following the same test that
                // shows the block.
                isJRGS = true;
            } else {
                isJRGS = false;
                ganshouTitle.setText("今日感受(未登记)");
                ganshouLayout.setVisibility(View.GONE);
            }
            try {
                if (TextUtils.isEmpty(customer.expertComment)) {
                    // When there is no written expert comment, a null quick reply becomes "" so
                    // later use gets a non-null string.
                    if (diaryQuickReply == null || TextUtils.isEmpty(diaryQuickReply)) {
                        diaryQuickReply = "";
                    }
                }
                if (!TextUtils.isEmpty(customer.expertVoiceComment)) {
                    // Each element must hold "du" (int duration), "sz" (long size) and "url"
                    // (path). A missing key throws partway through the loop, and entries already
                    // added stay in the list. An empty array leaves the current list untouched.
                    JSONArray jsonArray = new JSONArray(CustomerDetailActivity.customer.expertVoiceComment);
                    if (jsonArray.length() > 0) {
                        volArl.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DietUploadWithPhotoAndVoiceActivity.VoiceUnit vUnit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                            vUnit.setDuration(jsonObject.getInt("du"));
                            vUnit.setFileSize(jsonObject.getLong("sz"));
                            vUnit.setFilePath(jsonObject.getString("url"));
                            volArl.add(vUnit);
                        }
                    }
                } else {
                    // Swaps in a new empty list instead of clearing the old one, so anything
                    // holding the previous list keeps its entries.
                    volArl = new ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when parsing fails, because it sits outside the try block.
            initVoiceList(true);
            setDiaryInput();
        }
    }
}
