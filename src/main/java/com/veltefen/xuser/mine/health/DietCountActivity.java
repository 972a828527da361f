/*
 * Shows one day's diet record for a user. There are four meal rows (breakfast, lunch, dinner,
 * other) with status icons, eating times and summed kilocalorie and baodian figures, plus a budget
 * ring and a row of menu images. The meal data lives in static fields of HealthDiaryActivity:
 * setDisplay reads them, and it runs again on resume and whenever update receives a GetSignsTask.
 * User actions such as setting a meal time or submitting the day only send a task through
 * HttpTasks, and the screen changes when update handles the result. A fingerprint of the shared
 * meal state decides whether the submit button is enabled, and a separate path uploads a picked
 * photo and opens an H5 recognition page with the returned image URL.
 */
package com.veltefen.xuser.mine.health;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.common.core.net.def.H5Urls;
import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDietAnalysisTask;
import com.veltefen.xuser.network.http.GetHomeUserHeatsTask;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.SetEatTimeTask;
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.veltefen.xuser.widget.EatHeatsProgress;
import com.daltenex.utils.DialogUitl;
import com.daltenex.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the HttpObserver for the tasks it sends and as the click listener for the meal rows,
 * the eight time texts and the save button, so update branches on the task type and onClick on the
 * identity of the clicked view.
 */
public class DietCountActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    private TextView totalCalorie, dateShow;
    /**
     * day comes unchanged from the DAY extra, is shown as the date text and is sent with every
     * request. userId comes from USERID or, when that extra is absent, from the signed-in user's
     * id. For non-YiLeWei users it must be numeric, because onResume parses it with
     * Integer.parseInt.
     */
    private String day, userId;
    private TextView
            breakfastCalorie, lunchCalorie, dinnerCalorie,
            otherCalorie;

    /**
     * Each meal has two time texts. The set text is shown while no time is stored, and the show
     * text carries the stored time. Both open a time picker and send the same SetEatTimeTask,
     * differing only in the animation flag they leave behind.
     */
    private TextView setBreakfastTimeTxt, setLunchTimeTxt, setDinnerTimeTxt,
            setOtherTimeTxt,
            showBreakfastTimeTxt,
            showLunchTimeTxt, showDinnerTimeTxt, showOtherTimeTxt;

    /**
     * These time rows are made visible when the meal's status is "2".
     */
    private RelativeLayout breakfastTimeLayout, lunchTimeLayout, dinnerTimeLayout,
            otherTimeLayout;

    private ImageView breakfastImg, lunchImg, dinnerImg, otherImg;
    /**
     * Meal rows: a tap opens the food list or the food picker, depending on whether the meal
     * already has entries.
     */
    private LinearLayout breakfastLayout, lunchLayout, dinnerLayout, otherLayout;
    /**
     * Per-meal kilocalorie accumulators. setDisplay zeroes them before every summing pass and adds
     * each entry's parsed foodheat, so their values only mean something during a setDisplay call.
     */
    private float totalCalorieFloat,
            breakfastCalorieFloat, lunchCalorieFloat, dinnerCalorieFloat, otherCalorieFloat;

    /**
     * One flag per meal. The set-time picker sets it to false, which makes the next setDisplay
     * that finds a stored time play text_show_anim2 on the shown time once and flip the flag back
     * to true. The show-time picker leaves it true, so re-editing an existing time plays no
     * animation.
     */
    private boolean isBreakfastAnimShow = true,
            isLunchAnimshow = true, isDinnerAnimShow = true, isOtherAnimShow = true;
    /**
     * Holds the most recent upload started by uploadImage, and each new pick replaces it. update
     * works on the finished task it is handed, not on this field.
     */
    private UploadTask uploadTask;
    private Button saveButton;
    /** 已提交状态下的饮食指纹基线，用于判断是否有改动 */
    private String baselineDietFingerprint;
    /** 提交成功后置 true，下次 GetSignsTask 返回时锁定 baseline */
    private boolean lockBaselineOnNextSigns;

    /**
     * Summary panel views. update fills them from either GetDietAnalysisTask (kilocalories) or
     * GetHomeUserHeatsTask (baodian), and which of the two is requested depends on isYiLeWeiUser.
     */
    private TextView hintTxt,
            foodHeatTxt, sportHeatTxt, heatUnit,
            heatUnit1, heatUnit2, heatUnit3,
            heatUnit4,
            heatUnit5,
            canEatTxt, recommendTxt;
    private EatHeatsProgress eatHeatsProgress;
    /**
     * Set to this in onCreate and used as the context for toasts, dialogs and intents.
     */
    protected Context mContext;
    /**
     * Fixed once in onCreate. It selects both the summary task sent in onResume and the first
     * branch taken in setDisplay.
     */
    private boolean isYiLeWeiUser;
    private LinearLayout menusLayout;
    /**
     * Per-meal baodian accumulators, zeroed and refilled by setDisplay alongside the kilocalorie
     * ones.
     */
    private float totalBaodianFloat,
            breakfastBaodianFloat, lunchBaodianFloat, dinnerBaodianFloat, otherBaodianFloat;
    /**
     * Kept so that another successful SetTodayFoodStatusTask does not open a second dialog while
     * one is still showing. The dialog's own callback dismisses it.
     */
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is attached right after super.onCreate, before init or onResume can send
        // any request.
        HttpObserverUi.attach(this, this);
        mContext = this;
        setContentView(R.layout.activity_diet_count);
        AppHeaderUi.setTitle(DietCountActivity.this, "饮食");

        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        userId = intent.getStringExtra("USERID");
        // A missing USERID means the screen shows the signed-in user's own day.
        if (userId == null) {
            userId = "" + CommonUtils.getSelfInfo().userId;
        }
        // ISYILEWEI overrides the user-type check. When it is absent, CommonUtils.isYiLeWeiUser()
        // decides; "0" gives false, and any other value gives true.
        if (intent.getStringExtra("ISYILEWEI") == null) {
            isYiLeWeiUser = CommonUtils.isYiLeWeiUser();
        } else {
            if (intent.getStringExtra("ISYILEWEI").equals("0")) {
                isYiLeWeiUser = false;
            } else {
                isYiLeWeiUser = true;
            }
        }
        init();
        // With OPEN_FOOD_AI true, the photo source dialog opens as soon as the screen is up. post
        // defers showFoodAiDialog to a later turn of the main thread's message queue, after
        // onCreate has returned and init has wired the views.
        if (intent.getBooleanExtra("OPEN_FOOD_AI", false)) {
            FoodAiTrace.entry("跳转自动打开", "day=" + day + " userId=" + userId);
            getWindow().getDecorView().post(this::showFoodAiDialog);
        }
    }

    /**
     * Looks up every view once and registers this activity as the click listener for the meal
     * rows, the time texts and the save button. The date text shows day exactly as it was passed,
     * with no formatting.
     */
    private void init() {
        dateShow = (TextView) findViewById(R.id.hd_diet_count_day);
        dateShow.setText(day);

        hintTxt = (TextView) findViewById(R.id.hintTxt);
        heatUnit = (TextView) findViewById(R.id.diet_unit);
        canEatTxt = (TextView) findViewById(R.id.heat_delta);
        recommendTxt = (TextView) findViewById(R.id.safe_heat);

        foodHeatTxt = (TextView) findViewById(R.id.heat_input);
        sportHeatTxt = (TextView) findViewById(R.id.heat_output);
        eatHeatsProgress = (EatHeatsProgress) findViewById(R.id.eat_heat_progress);

        breakfastImg = (ImageView) findViewById(R.id.hd_diet_count_breakfast_img);
        lunchImg = (ImageView) findViewById(R.id.hd_diet_count_lunch_img);
        dinnerImg = (ImageView) findViewById(R.id.hd_diet_count_dinner_img);
        otherImg = (ImageView) findViewById(R.id.hd_diet_count_other_img);
        breakfastTimeLayout = (RelativeLayout) findViewById(R.id.hd_diet_count_breakfast_time_layout);
        lunchTimeLayout = (RelativeLayout) findViewById(R.id.hd_diet_count_lunch_time_layout);

        dinnerTimeLayout = (RelativeLayout) findViewById(R.id.hd_diet_count_dinner_time_layout);
        otherTimeLayout = (RelativeLayout) findViewById(R.id.hd_diet_count_other_time_layout);
        setBreakfastTimeTxt = (TextView) findViewById(R.id.hd_diet_count_breakfast_time_set_txt);
        setBreakfastTimeTxt.setOnClickListener(this);
        setLunchTimeTxt = (TextView) findViewById(R.id.hd_diet_count_lunch_time_set_txt);
        setLunchTimeTxt.setOnClickListener(this);

        setDinnerTimeTxt = (TextView) findViewById(R.id.hd_diet_count_dinner_time_set_txt);
        setDinnerTimeTxt.setOnClickListener(this);
        setOtherTimeTxt = (TextView) findViewById(R.id.hd_diet_count_other_time_set_txt);
        setOtherTimeTxt.setOnClickListener(this);
        showBreakfastTimeTxt = (TextView) findViewById(R.id.hd_diet_count_breakfast_time_show_txt);
        showBreakfastTimeTxt.setOnClickListener(this);
        showLunchTimeTxt = (TextView) findViewById(R.id.hd_diet_count_lunch_time_show_txt);
        showLunchTimeTxt.setOnClickListener(this);
        showDinnerTimeTxt = (TextView) findViewById(R.id.hd_diet_count_dinner_time_show_txt);
        showDinnerTimeTxt.setOnClickListener(this);
        showOtherTimeTxt = (TextView) findViewById(R.id.hd_diet_count_other_time_show_txt);
        showOtherTimeTxt.setOnClickListener(this);

        breakfastLayout = (LinearLayout) findViewById(R.id.hd_diet_count_breakfast_layout);
        breakfastLayout.setOnClickListener(this);
        lunchLayout = (LinearLayout) findViewById(R.id.hd_diet_count_lunch_layout);
        lunchLayout.setOnClickListener(this);
        dinnerLayout = (LinearLayout) findViewById(R.id.hd_diet_count_dinner_layout);
        dinnerLayout.setOnClickListener(this);
        otherLayout = (LinearLayout) findViewById(R.id.hd_diet_count_other_layout);
        otherLayout.setOnClickListener(this);

        totalCalorie = (TextView) findViewById(R.id.hd_diet_count_total_caluli);
        breakfastCalorie = (TextView) findViewById(R.id.hd_diet_count_breakfast_caluli);
        lunchCalorie = (TextView) findViewById(R.id.hd_diet_count_lunch_caluli);
        dinnerCalorie = (TextView) findViewById(R.id.hd_diet_count_dinner_caluli);
        otherCalorie = (TextView) findViewById(R.id.hd_diet_count_other_caluli);
        saveButton = (Button) findViewById(R.id.hd_diet_count_save_button);
        saveButton.setOnClickListener(this);

        menusLayout = (LinearLayout) findViewById(R.id.linearLayout);
        heatUnit1 = (TextView) findViewById(R.id.heat_unit_1);
        heatUnit2 = (TextView) findViewById(R.id.heat_unit_2);
        heatUnit3 = (TextView) findViewById(R.id.heat_unit_3);
        heatUnit4 = (TextView) findViewById(R.id.heat_unit_4);
        heatUnit5 = (TextView) findViewById(R.id.heat_unit_5);

        // The food icon opens the same source dialog that the OPEN_FOOD_AI extra opens
        // automatically.
        findViewById(R.id.iv_food_ai).setOnClickListener(v -> showFoodAiDialog());
    }

    /**
     * Starts a trace run and offers camera or album. The callback sends the camera choice to
     * openCamera and any other item to openGallery, and both paths end in uploadImage.
     */
    private void showFoodAiDialog() {
        FoodAiTrace.beginRun("dialog");
        FoodAiTrace.entry("入口", "弹拍照/相册 day=" + day + " userId=" + userId);
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int resId) {
                if (resId == R.string.camera) {
                    FoodAiTrace.entry("选源", "camera");
                    openCamera();
                } else {
                    FoodAiTrace.entry("选源", "gallery");
                    openGallery();
                }
            }
        });
    }

    /**
     * Requests only the day's record. When the result reaches update, it redraws the meals and
     * recomputes the save button. The summary task is sent separately, from onResume.
     */
    private void getData() {
        HttpTasks.send(this, new GetSignsTask(userId, day));
    }

    /**
     * Sets the submit button's label and enabled state from HealthDiaryActivity.dietStatus and the
     * fingerprint baseline. For any status other than "1", the button reads 今日饮食已完成, stays enabled
     * and drops the baseline, so the next submitted state starts a fresh comparison.
     */
    private void updateSaveButtonState() {
        final String now = buildDietFingerprint();
        if (!"1".equals(HealthDiaryActivity.dietStatus)) {
            saveButton.setText("今日饮食已完成");
            applySaveButtonEnabled(true);
            baselineDietFingerprint = null;
            return;
        }
        saveButton.setText("再次提交今日饮食");
        // The status is "1" but no baseline exists yet, as on the first onResume before the record
        // arrives. The button stays disabled until update captures a baseline.
        if (baselineDietFingerprint == null) {
            applySaveButtonEnabled(false);
            return;
        }
        // The button is enabled only when the current meal state differs from the captured one,
        // for example after an item is added to breakfast in another screen and the user returns
        // here.
        applySaveButtonEnabled(!now.equals(baselineDietFingerprint));
    }

    /**
     * Dims the button to half opacity when it is disabled. Every enable change goes through here,
     * so the enabled state and the look stay in step.
     */
    private void applySaveButtonEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        saveButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /** 由 {@link HealthDiaryActivity} 静态字段（状态 + 各餐条目 JSON）生成饮食指纹 */
    private String buildDietFingerprint() {
        // The result has the form 1|2|1|1|1| followed by the four meal arrays, each ending in '|'.
        // A change to any status, or to the JSON text of any entry, produces a different string. A
        // null status is appended as the text null.
        StringBuilder sb = new StringBuilder(256);
        sb.append(HealthDiaryActivity.dietStatus).append('|');
        sb.append(HealthDiaryActivity.breakfastStatus).append('|');
        sb.append(HealthDiaryActivity.lunchStatus).append('|');
        sb.append(HealthDiaryActivity.dinnerStatus).append('|');
        sb.append(HealthDiaryActivity.otherStatus).append('|');
        appendMealArray(sb, HealthDiaryActivity.breakfast);
        appendMealArray(sb, HealthDiaryActivity.lunch);
        appendMealArray(sb, HealthDiaryActivity.dinner);
        appendMealArray(sb, HealthDiaryActivity.other);
        return sb.toString();
    }

    /**
     * A null array is written as the word null, so a missing meal and an empty array [] give
     * different fingerprints.
     */
    private void appendMealArray(StringBuilder sb, JSONArray arr) {
        if (arr == null) {
            sb.append("null");
        } else {
            sb.append(arr.toString());
        }
        sb.append('|');
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    /**
     * Takes each finished task and dispatches on its concrete type. GetSignsTask is handled
     * without checking its result code, so the screen is redrawn from the shared static fields
     * either way.
     */
    @Override
    public void update(HttpTask inHttpTask) {
        if (inHttpTask instanceof GetSignsTask) {
            setDisplay();
            // After a successful submit, the next record becomes the new baseline, so the button
            // turns disabled until something changes again.
            if (lockBaselineOnNextSigns) {
                baselineDietFingerprint = buildDietFingerprint();
                lockBaselineOnNextSigns = false;
            } else if (baselineDietFingerprint == null && "1".equals(HealthDiaryActivity.dietStatus)) {
                baselineDietFingerprint = buildDietFingerprint();
            }
            updateSaveButtonState();
        } else if (inHttpTask instanceof SetEatTimeTask) {
            // A new eating time appears only after the record is fetched again. On failure the
            // server message is toasted and nothing is redrawn.
            if (inHttpTask.getResultCode() == HttpTask.ResultCode.OK) {
                HttpTasks.send(this, new GetSignsTask(userId, day));
            } else {
                ToastUtils.show(mContext, inHttpTask.getErrorMsg());
            }
        } else if (inHttpTask instanceof GetDietAnalysisTask) {
            if (inHttpTask.getResultCode() == HttpTask.ResultCode.OK) {
                GetDietAnalysisTask task = (GetDietAnalysisTask) inHttpTask;
                // The sign test runs on the text form of canEatHeat. A value whose text is -250
                // shows 多吃了 with 250, obtained by dropping the first character, and the ring is
                // drawn full and red.
                if (String.valueOf(task.canEatHeat).contains("-")) {
                    hintTxt.setText("多吃了");
                    String temp = String.valueOf(task.canEatHeat);
                    canEatTxt.setText(temp.substring(1, temp.length()));
                    eatHeatsProgress.setmRingColor(0xFFFF0000);
                    eatHeatsProgress.setProgress(100);
                } else {
                    hintTxt.setText("还可以吃");
                    canEatTxt.setText(String.valueOf(task.canEatHeat));
                    eatHeatsProgress.setmRingColor(0xFF21AEBA);
                    // Integer percentage of the budget eaten: e.g. eatHeat 900, recomondHeat 1500,
                    // sportHeat 300 gives 90000 / 1800 = 50. The result is int, so the division
                    // truncates. Without a budget (no plan, no sport) the progress is 0, as in the diary.
                    int d_progress = task.recomondHeat + task.sportHeat != 0 ? task.eatHeat * 100 / (task.recomondHeat + task.sportHeat) : 0;
                    eatHeatsProgress.setProgress(d_progress);
                }
                // The budget, intake and sport figures are written whatever the sign. Only the
                // hint, the remaining amount and the ring depend on whether the budget was
                // exceeded.
                String temp2 = "推荐预算" + task.recomondHeat;
                recommendTxt.setText(String.valueOf(temp2));
                foodHeatTxt.setText(String.valueOf(task.eatHeat));
                sportHeatTxt.setText(String.valueOf(task.sportHeat));

            } else {
                // A failed analysis only shows the server message and leaves the previous summary
                // on screen.
                ToastUtils.show(mContext, inHttpTask.getErrorMsg());
            }
        } else if (inHttpTask instanceof GetHomeUserHeatsTask) {
            // Baodian version of the summary, used for YiLeWei users. Each value passes through
            // CommonUtils.getOne, and the unit label switches to 饱点. A failed result changes
            // nothing and shows no toast.
            if (inHttpTask.getResultCode() == HttpTask.ResultCode.OK) {
                foodHeatTxt.setText("" + CommonUtils.getOne(((GetHomeUserHeatsTask) inHttpTask).eatBaodian));
                sportHeatTxt.setText("" + CommonUtils.getOne(((GetHomeUserHeatsTask) inHttpTask).sportBaodian));
                heatUnit.setText("单位：饱点");
                recommendTxt.setText("预算" + CommonUtils.getOne(((GetHomeUserHeatsTask) inHttpTask).planBaodian) + "饱点");
                // The remaining amount is plan + sport − eat. With plan 20, sport 4 and eat 30 it
                // is −6, so the hint reads 多吃了 on a background and the amount shows getOne(6). At
                // 0 or above, the hint background is removed and the amount is shown as it is.
                if (((GetHomeUserHeatsTask) inHttpTask).planBaodian + ((GetHomeUserHeatsTask) inHttpTask).sportBaodian
                        - ((GetHomeUserHeatsTask) inHttpTask).eatBaodian < 0) {
                    hintTxt.setText("多吃了");
                    hintTxt.setBackgroundResource(R.drawable.bg_guide_hint);
                    canEatTxt.setText("" +
                            CommonUtils.getOne(Math.abs(((GetHomeUserHeatsTask) inHttpTask).planBaodian
                                    + ((GetHomeUserHeatsTask) inHttpTask).sportBaodian
                                    - ((GetHomeUserHeatsTask) inHttpTask).eatBaodian)));
                } else {
                    hintTxt.setText("还可以吃");
                    hintTxt.setBackground(null);
                    canEatTxt.setText("" +
                            CommonUtils.getOne(((GetHomeUserHeatsTask) inHttpTask).planBaodian + ((GetHomeUserHeatsTask) inHttpTask).sportBaodian
                                    - ((GetHomeUserHeatsTask) inHttpTask).eatBaodian));
                }
                // Unlike the calorie branch, the progress here is not capped. With plan 20, sport
                // 4, eat 30 the ring receives 3000 / 24 = 125.
                // Without a budget (no plan, no sport) the progress is 0.
                eatHeatsProgress.setProgress(((GetHomeUserHeatsTask) inHttpTask).planBaodian
                        + ((GetHomeUserHeatsTask) inHttpTask).sportBaodian == 0 ? 0 : (int)
                        (((GetHomeUserHeatsTask) inHttpTask).eatBaodian * 100
                                / (((GetHomeUserHeatsTask) inHttpTask).
                                planBaodian + ((GetHomeUserHeatsTask) inHttpTask).sportBaodian)));
            }

        } else if (inHttpTask instanceof SetTodayFoodStatusTask) {
            // dietStatus is written straight into the shared field, so the next
            // updateSaveButtonState already sees the submitted state. lockBaselineOnNextSigns then
            // makes the next GetSignsTask result the new baseline.
            if (inHttpTask.getResultCode() == HttpTask.ResultCode.OK) {
                HealthDiaryActivity.dietStatus = "1";
                lockBaselineOnNextSigns = true;
                if (((SetTodayFoodStatusTask) inHttpTask).isShowToast) {
                    // A new dialog is built only when none exists or the previous one is no longer
                    // showing, so repeated submits never stack dialogs.
                    if (animationDialog == null || !animationDialog.isShowing()) {
                        animationDialog = new AnimationDialog(DietCountActivity.this,
                                ((SetTodayFoodStatusTask) inHttpTask).toastTitle,
                                ((SetTodayFoodStatusTask) inHttpTask).toastDetail, () -> {
                                    if (animationDialog != null) {
                                        animationDialog.dismiss();
                                    }
                                });
                        animationDialog.show();
                    }
                }
                // Refreshing the record finishes the submit. The GetSignsTask branch of update
                // redraws the screen, locks the baseline and disables the button.
                getData();
            } else {
                // On a failed submit, dietStatus and the lock flag stay as they were, and only the
                // server message is shown.
                ToastUtils.show(mContext, inHttpTask.getErrorMsg());
            }
        } else if (inHttpTask instanceof UploadTask) {
            // The progress shown in uploadImage is closed first, on success and failure alike.
            dismissPd();
            UploadTask uploadTask = (UploadTask) inHttpTask;
            HttpTask.ResultCode _rc = inHttpTask.getResultCode();
            // A null result code is written into the trace as -1 and the text null.
            int _rcCode = _rc == null ? -1 : _rc.getCode();
            String _rcName = _rc == null ? "null" : _rc.name();
            if (uploadTask.isFromAi) {
                FoodAiTrace.entry("上传回调 /file/upload",
                        "result=" + _rcName + "(" + _rcCode + ") err="
                                + (inHttpTask.getErrorMsg() == null ? "" : inHttpTask.getErrorMsg())
                                + " finishing=" + isFinishing());
            }
            LogUtil.e("ai识别图片结果->", "竟然调用");
            if (inHttpTask.getResultCode() == HttpTask.ResultCode.OK) {
                LogUtil.e("ai识别图片结果->", uploadTask.thUrl);
                // Only uploads started by uploadImage carry isFromAi. For them a non-empty url
                // opens the H5 page. An empty url is only traced, and the user sees no page.
                if (uploadTask.isFromAi) {
                    final String imageUrl = uploadTask.url;
                    if (TextUtils.isEmpty(imageUrl)) {
                        FoodAiTrace.warn("上传成功但图床url空",
                                "thUrl=" + FoodAiTrace.summarizeUrl(uploadTask.thUrl)
                                        + " sz=" + uploadTask.sz + " 原生无法打开识别页");
                    } else {
                        // The uploaded image URL is appended as the image query parameter of the
                        // H5 diet page, and the recognition itself takes place in that page.
                        final String wepUrl = H5Urls.ntapp("/diet/index?image=" + imageUrl);
                        FoodAiTrace.entry("上传成功", FoodAiTrace.dumpImageUrlMeta(imageUrl)
                                + " thUrl=" + FoodAiTrace.summarizeUrl(uploadTask.thUrl)
                                + " sz=" + uploadTask.sz);
                        FoodAiTrace.entry("原生职责完成",
                                "api=/file/upload fsrc=112 后续识别交H5 GET /cgm/AiRecognition/foodAi?imgUrl=图床地址");
                        FoodAiTrace.entry("拼识别页URL", FoodAiTrace.dumpPageUrlMeta(wepUrl));
                        String addedWebUrl = CommonUtils.getAddedUrl(wepUrl);
                        FoodAiTrace.entry("getAddedUrl后", FoodAiTrace.dumpPageUrlMeta(addedWebUrl));
                        FoodAiTrace.entry("启动WebView", "交H5识别页");
                        // WebViewActivity receives the page URL through the com.nu.extra.url
                        // extra.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("com.nu.extra.url", wepUrl);
                        startActivity(intent);
                    }
                }
                // After a successful result the flag on the finished task is cleared, whether or
                // not a page was opened.
                uploadTask.setFromAi(false);
            } else {
                // On failure only AI uploads are traced. The user sees no toast, only the progress
                // closing.
                if (uploadTask.isFromAi) {
                    FoodAiTrace.warn("上传失败 /file/upload",
                            "result=" + _rcName + "(" + _rcCode + ") msg="
                                    + (inHttpTask.getErrorMsg() != null ? inHttpTask.getErrorMsg()
                                    : ""));
                }
            }

        }
    }

    /**
     * Redraws at once from whatever the shared fields hold, so changes made in the food screens
     * show without waiting, and then requests fresh data. The save button is recomputed against
     * the existing baseline before the new record arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DietCountActivity");
        setDisplay();
        updateSaveButtonState();
        getData();
        // YiLeWei users get the baodian summary. Others get the kilocalorie analysis, which needs
        // userId as an int.
        if (isYiLeWeiUser) {
            HttpTasks.send(this, new GetHomeUserHeatsTask(userId, day));
        } else {
            HttpTasks.send(this, new GetDietAnalysisTask(Integer.parseInt(userId), day));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DietCountActivity");
    }

    /**
     * A meal row opens the food list if that meal already has entries and the food picker
     * otherwise, passing the meal label, day and userId. The save button submits the day. Each of
     * the eight time texts opens a 24-hour picker.
     */
    @Override
    public void onClick(View v) {
        if (v == breakfastLayout) {
            // A null or empty breakfast array counts as no entries, so the picker opens. The other
            // three rows follow the same rule with their own arrays.
            if (HealthDiaryActivity.breakfast != null &&
                    HealthDiaryActivity.breakfast.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodShowActivity.class);
                intent.putExtra("DIET", "早餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodSelectActivity.class);
                intent.putExtra("DIET", "早餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            }

        } else if (v == lunchLayout) {
            if (HealthDiaryActivity.lunch != null &&
                    HealthDiaryActivity.lunch.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodShowActivity.class);
                intent.putExtra("DIET", "午餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodSelectActivity.class);
                intent.putExtra("DIET", "午餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            }

        } else if (v == dinnerLayout) {
            if (HealthDiaryActivity.dinner != null &&
                    HealthDiaryActivity.dinner.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodShowActivity.class);
                intent.putExtra("DIET", "晚餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodSelectActivity.class);
                intent.putExtra("DIET", "晚餐");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            }

        } else if (v == otherLayout) {
            if (HealthDiaryActivity.other != null &&
                    HealthDiaryActivity.other.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodShowActivity.class);
                intent.putExtra("DIET", "日常进食");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodSelectActivity.class);
                intent.putExtra("DIET", "日常进食");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                startActivity(intent);
            }

        } else if (v == saveButton) {
            // Submits diet status "1" together with the four meal statuses as they now stand in
            // the shared fields. The success handling is in update.
            HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, "1",
                    HealthDiaryActivity.breakfastStatus,
                    HealthDiaryActivity.lunchStatus,
                    HealthDiaryActivity.dinnerStatus,
                    HealthDiaryActivity.otherStatus));

        } else if (v == setBreakfastTimeTxt) {

            // The picker starts at the device's current hour and minute, not at any stored meal
            // time.
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    // Both parts are zero-padded, so 7 and 5 become "07:05", and 13 and 30 become
                    // "13:30".
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    // false asks setDisplay to animate the time text once it appears after the
                    // refresh.
                    isBreakfastAnimShow = false;
                    // Meal index 1 is breakfast. The other pickers send 2 for lunch, 3 for dinner
                    // and 4 for other eating.
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 1, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == showBreakfastTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    // Editing a time that is already shown keeps the flag true, so no animation
                    // plays.
                    isBreakfastAnimShow = true;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 1, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == setLunchTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    isLunchAnimshow = false;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 2, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == showLunchTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute) -> {
                String timeStr;
                if (hourOfDay < 10) {
                    timeStr = "0" + hourOfDay;
                } else {
                    timeStr = String.valueOf(hourOfDay);
                }
                timeStr += ":";
                if (minute < 10) {
                    timeStr += "0" + minute;
                } else {
                    timeStr += String.valueOf(minute);
                }
                isLunchAnimshow = true;
                HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 2, timeStr));
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == setDinnerTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    isDinnerAnimShow = false;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 3, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == showDinnerTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    isDinnerAnimShow = true;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 3, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == setOtherTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    isOtherAnimShow = false;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 4, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (v == showOtherTimeTxt) {
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog dialog = new TimePickerDialog(DietCountActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String timeStr;
                    if (hourOfDay < 10) {
                        timeStr = "0" + hourOfDay;
                    } else {
                        timeStr = String.valueOf(hourOfDay);
                    }
                    timeStr += ":";
                    if (minute < 10) {
                        timeStr += "0" + minute;
                    } else {
                        timeStr += String.valueOf(minute);
                    }
                    isOtherAnimShow = true;
                    HttpTasks.send(DietCountActivity.this, new SetEatTimeTask(userId, day, 4, timeStr));
                }
            }, mHour, mMinute, true);
            dialog.show();
        }

    }

    /**
     * Rounds to one decimal place through Math.round, which rounds halves up. 12.34 gives 123.4,
     * then 123, then 12.3, and 200.25 gives 2002.5, then 2003, then 200.3. The primitive floats
     * passed in are autoboxed to Float.
     */
    private float getTwo(Float d) {
        return Math.round(d * 10) / 10f;
    }

    /**
     * Redraws all four meal rows from HealthDiaryActivity's static fields: status icon,
     * eating-time row, per-meal and total figures, and finally the menu images. It runs on resume
     * and after each record fetch, so every pass starts by zeroing its accumulators.
     */
    private void setDisplay() {
        // YiLeWei branch: icons and time rows are set as in the common block below, and the meal
        // figures are summed from each entry's baodian with no unit.
        if(isYiLeWeiUser)
        {
            totalBaodianFloat = 0;
            breakfastBaodianFloat = 0;
            lunchBaodianFloat = 0;
            dinnerBaodianFloat = 0;
            otherBaodianFloat = 0;

            // Status "1" shows the cancel icon, and "2" shows the eaten icon and the time row. Any
            // other value shows the plain icon. equals is called on the status itself, so the
            // field must not be null.
            if (HealthDiaryActivity.breakfastStatus.equals("1")) {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.breakfastStatus.equals("2")) {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                breakfastTimeLayout.setVisibility(View.VISIBLE);

                // A stored time hides the set-time prompt and shows the time. With no stored time,
                // the prompt is shown and plays text_show_anim on every pass.
                if (HealthDiaryActivity.breakfastTime.length() > 0) {
                    setBreakfastTimeTxt.setVisibility(View.GONE);
                    showBreakfastTimeTxt.setVisibility(View.VISIBLE);
                    // The flag was set to false by a set-time pick, so the animation plays once
                    // and the flag is reset.
                    if (!isBreakfastAnimShow) {
                        isBreakfastAnimShow = true;
                        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showBreakfastTimeTxt.setAnimation(anim);
                    }
                    showBreakfastTimeTxt.setText("早餐时间 " + HealthDiaryActivity.breakfastTime);
                } else {
                    setBreakfastTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setBreakfastTimeTxt.setAnimation(anim2);
                    showBreakfastTimeTxt.setVisibility(View.GONE);
                }

            } else {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.lunchStatus.equals("1")) {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count_cancle);

            } else if (HealthDiaryActivity.lunchStatus.equals("2")) {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                lunchTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.lunchTime.length() > 0) {
                    setLunchTimeTxt.setVisibility(View.GONE);
                    showLunchTimeTxt.setVisibility(View.VISIBLE);
                    if (!isLunchAnimshow) {
                        isLunchAnimshow = true;
                        Animation anim3 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showLunchTimeTxt.setAnimation(anim3);
                    }
                    showLunchTimeTxt.setText("午餐时间 " + HealthDiaryActivity.lunchTime);
                } else {
                    setLunchTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim4 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setLunchTimeTxt.setAnimation(anim4);
                    showLunchTimeTxt.setVisibility(View.GONE);
                }
            } else {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.dinnerStatus.equals("1")) {

                dinnerImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.dinnerStatus.equals("2")) {

                dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                dinnerTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.dinnerTime.length() > 0) {
                    setDinnerTimeTxt.setVisibility(View.GONE);
                    showDinnerTimeTxt.setVisibility(View.VISIBLE);
                    if (!isDinnerAnimShow) {
                        isDinnerAnimShow = true;
                        Animation anim5 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showDinnerTimeTxt.setAnimation(anim5);
                    }
                    showDinnerTimeTxt.setText("晚餐时间 " + HealthDiaryActivity.dinnerTime);
                } else {
                    setDinnerTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim6 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setDinnerTimeTxt.setAnimation(anim6);
                    showDinnerTimeTxt.setVisibility(View.GONE);
                }
            } else {
                dinnerImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.otherStatus.equals("1")) {

                otherImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.otherStatus.equals("2")) {

                otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                otherTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.otherTime.length() > 0) {
                    setOtherTimeTxt.setVisibility(View.GONE);
                    showOtherTimeTxt.setVisibility(View.VISIBLE);
                    if (!isOtherAnimShow) {
                        isOtherAnimShow = true;
                        Animation anim7 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showOtherTimeTxt.setAnimation(anim7);
                    }
                    showOtherTimeTxt.setText("进食时间 " + HealthDiaryActivity.otherTime);
                } else {
                    setOtherTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim8 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setOtherTimeTxt.setAnimation(anim8);
                    showOtherTimeTxt.setVisibility(View.GONE);
                }
            } else {
                otherImg.setImageResource(R.drawable.ic_health_diet_count);
            }

            // A missing or non-numeric baodian adds 0. getJSONObject throws for an entry that is
            // not an object, and that entry is logged and skipped.
            if (HealthDiaryActivity.breakfast != null) {
                for (int i = 0; i < HealthDiaryActivity.breakfast.length(); i++) {
                    try {
                        HealthDiaryActivity.breakfast.getJSONObject(i);
                        breakfastBaodianFloat +=
                                (float) (HealthDiaryActivity.breakfast.getJSONObject(i).optDouble("baodian", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (breakfastCalorieFloat > 0) {
                    breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);

                }
            }

            totalBaodianFloat += breakfastBaodianFloat;

            // Shows only the number, without a unit, rounded by getTwo.
            breakfastCalorie.setText("" + getTwo(breakfastBaodianFloat));

            if (HealthDiaryActivity.lunch != null) {
                for (int i = 0; i < HealthDiaryActivity.lunch.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.lunch.getJSONObject(i);
                        lunchBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (lunchCalorieFloat > 0) {
                    lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                }
            }
            totalBaodianFloat += lunchBaodianFloat;
            lunchCalorie.setText("" + getTwo(lunchBaodianFloat));

            if (HealthDiaryActivity.dinner != null) {
                for (int i = 0; i < HealthDiaryActivity.dinner.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.dinner.getJSONObject(i);
                        dinnerBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (dinnerCalorieFloat > 0) {
                    dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);

                }
            }
            totalBaodianFloat += dinnerBaodianFloat;

            dinnerCalorie.setText("" + getTwo(dinnerBaodianFloat));

            if (HealthDiaryActivity.other != null) {
                for (int i = 0; i < HealthDiaryActivity.other.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.other.getJSONObject(i);
                        otherBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (otherCalorieFloat > 0) {
                    otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);

                }
            }
            totalBaodianFloat += otherBaodianFloat;

            otherCalorie.setText("" + getTwo(otherBaodianFloat));

            totalCalorie.setText("" + getTwo(totalBaodianFloat));
        }
        else
        {
            totalCalorieFloat = 0;
            breakfastCalorieFloat = 0;
            lunchCalorieFloat = 0;
            dinnerCalorieFloat = 0;
            otherCalorieFloat = 0;

            if (HealthDiaryActivity.breakfastStatus.equals("1")) {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.breakfastStatus.equals("2")) {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                breakfastTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.breakfastTime.length() > 0) {
                    setBreakfastTimeTxt.setVisibility(View.GONE);
                    showBreakfastTimeTxt.setVisibility(View.VISIBLE);
                    if (!isBreakfastAnimShow) {
                        isBreakfastAnimShow = true;
                        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showBreakfastTimeTxt.setAnimation(anim);
                    }
                    showBreakfastTimeTxt.setText("早餐时间 " + HealthDiaryActivity.breakfastTime);
                } else {
                    setBreakfastTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setBreakfastTimeTxt.setAnimation(anim2);
                    showBreakfastTimeTxt.setVisibility(View.GONE);
                }
            } else {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.lunchStatus.equals("1")) {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.lunchStatus.equals("2")) {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                lunchTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.lunchTime.length() > 0) {
                    setLunchTimeTxt.setVisibility(View.GONE);
                    showLunchTimeTxt.setVisibility(View.VISIBLE);
                    if (!isLunchAnimshow) {
                        isLunchAnimshow = true;
                        Animation anim3 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showLunchTimeTxt.setAnimation(anim3);
                    }
                    showLunchTimeTxt.setText("午餐时间 " + HealthDiaryActivity.lunchTime);
                } else {
                    setLunchTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim4 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setLunchTimeTxt.setAnimation(anim4);
                    showLunchTimeTxt.setVisibility(View.GONE);
                }
            } else {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.dinnerStatus.equals("1")) {
                dinnerImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.dinnerStatus.equals("2")) {
                dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                dinnerTimeLayout.setVisibility(View.VISIBLE);
                if (HealthDiaryActivity.dinnerTime.length() > 0) {
                    setDinnerTimeTxt.setVisibility(View.GONE);
                    showDinnerTimeTxt.setVisibility(View.VISIBLE);
                    if (!isDinnerAnimShow) {
                        isDinnerAnimShow = true;
                        Animation anim5 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showDinnerTimeTxt.setAnimation(anim5);
                    }
                    showDinnerTimeTxt.setText("晚餐时间 " + HealthDiaryActivity.dinnerTime);
                } else {
                    setDinnerTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim6 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setDinnerTimeTxt.setAnimation(anim6);
                    showDinnerTimeTxt.setVisibility(View.GONE);
                }
            } else {
                dinnerImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.otherStatus.equals("1")) {
                otherImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
            } else if (HealthDiaryActivity.otherStatus.equals("2")) {
                otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                //////显示时间/////////
                otherTimeLayout.setVisibility(View.VISIBLE);

                if (HealthDiaryActivity.otherTime.length() > 0) {
                    setOtherTimeTxt.setVisibility(View.GONE);
                    showOtherTimeTxt.setVisibility(View.VISIBLE);
                    if (!isOtherAnimShow) {
                        isOtherAnimShow = true;
                        Animation anim7 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                        showOtherTimeTxt.setAnimation(anim7);
                    }
                    showOtherTimeTxt.setText("进食时间 " + HealthDiaryActivity.otherTime);
                } else {
                    setOtherTimeTxt.setVisibility(View.VISIBLE);
                    Animation anim8 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                    setOtherTimeTxt.setAnimation(anim8);
                    showOtherTimeTxt.setVisibility(View.GONE);
                }
            } else {
                otherImg.setImageResource(R.drawable.ic_health_diet_count);
            }
            if (HealthDiaryActivity.breakfast != null) {
                for (int i = 0; i < HealthDiaryActivity.breakfast.length(); i++) {
                    try {
                        // Non-YiLeWei branch: entries with an empty or absent foodheat are
                        // skipped, and the rest are parsed with StringParser.toFloat. A meal with
                        // a positive sum shows the eaten icon even when its status is not "2".
                        if (!TextUtils.isEmpty(HealthDiaryActivity.breakfast.getJSONObject(i).optString("foodheat"))) {
                            breakfastCalorieFloat +=
                                    StringParser.toFloat(HealthDiaryActivity.breakfast.getJSONObject(i).optString("foodheat"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (breakfastCalorieFloat > 0) {
                    breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                }
            }
            totalCalorieFloat += breakfastCalorieFloat;
            breakfastCalorie.setText("" + getTwo(breakfastCalorieFloat));
            if (HealthDiaryActivity.lunch != null) {
                for (int i = 0; i < HealthDiaryActivity.lunch.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.lunch.getJSONObject(i);
                        if (!jsonObject.optString("foodheat").equals("")) {
                            lunchCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (lunchCalorieFloat > 0) {
                    lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);

                }
            }
            totalCalorieFloat += lunchCalorieFloat;
            lunchCalorie.setText("" + getTwo(lunchCalorieFloat));
            if (HealthDiaryActivity.dinner != null) {
                for (int i = 0; i < HealthDiaryActivity.dinner.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.dinner.getJSONObject(i);
                        if (!TextUtils.isEmpty(jsonObject.optString("foodheat"))) {
                            dinnerCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (dinnerCalorieFloat > 0) {
                    dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                }
            }
            totalCalorieFloat += dinnerCalorieFloat;
            dinnerCalorie.setText("" + getTwo(dinnerCalorieFloat));
            if (HealthDiaryActivity.other != null) {
                for (int i = 0; i < HealthDiaryActivity.other.length(); i++) {
                    try {
                        JSONObject jsonObject = HealthDiaryActivity.other.getJSONObject(i);
                        if (!jsonObject.optString("foodheat").equals("")) {
                            otherCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (otherCalorieFloat > 0) {
                    otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);
                }
            }
            totalCalorieFloat += otherCalorieFloat;
            otherCalorie.setText("" + getTwo(otherCalorieFloat));

            totalCalorie.setText("" + getTwo(totalCalorieFloat));
        }
        // Runs after the branch above for both kinds of user. It zeroes all ten accumulators,
        // redraws the icons and time rows the same way, and then writes each meal and the total as
        // kilocalories followed by baodian in brackets. Those texts replace the ones the branch
        // set.
        totalBaodianFloat = 0;
        breakfastBaodianFloat = 0;
        lunchBaodianFloat = 0;
        dinnerBaodianFloat = 0;
        otherBaodianFloat = 0;

        totalCalorieFloat = 0;
        breakfastCalorieFloat = 0;
        lunchCalorieFloat = 0;
        dinnerCalorieFloat = 0;
        otherCalorieFloat = 0;
        if (HealthDiaryActivity.breakfastStatus.equals("1")) {
            breakfastImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
        } else if (HealthDiaryActivity.breakfastStatus.equals("2")) {
            breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            //////显示时间/////////
            breakfastTimeLayout.setVisibility(View.VISIBLE);

            if (HealthDiaryActivity.breakfastTime.length() > 0) {
                setBreakfastTimeTxt.setVisibility(View.GONE);
                showBreakfastTimeTxt.setVisibility(View.VISIBLE);
                if (!isBreakfastAnimShow) {
                    isBreakfastAnimShow = true;
                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                    showBreakfastTimeTxt.setAnimation(anim);
                }
                showBreakfastTimeTxt.setText("早餐时间 " + HealthDiaryActivity.breakfastTime);
            } else {
                setBreakfastTimeTxt.setVisibility(View.VISIBLE);
                Animation anim2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                setBreakfastTimeTxt.setAnimation(anim2);
                showBreakfastTimeTxt.setVisibility(View.GONE);
            }
        } else {
            breakfastImg.setImageResource(R.drawable.ic_health_diet_count);
        }
        if (HealthDiaryActivity.lunchStatus.equals("1")) {
            lunchImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
        } else if (HealthDiaryActivity.lunchStatus.equals("2")) {
            lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            //////显示时间/////////
            lunchTimeLayout.setVisibility(View.VISIBLE);

            if (HealthDiaryActivity.lunchTime.length() > 0) {
                setLunchTimeTxt.setVisibility(View.GONE);
                showLunchTimeTxt.setVisibility(View.VISIBLE);
                if (!isLunchAnimshow) {
                    isLunchAnimshow = true;
                    Animation anim3 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                    showLunchTimeTxt.setAnimation(anim3);
                }
                showLunchTimeTxt.setText("午餐时间 " + HealthDiaryActivity.lunchTime);
            } else {
                setLunchTimeTxt.setVisibility(View.VISIBLE);
                Animation anim4 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                setLunchTimeTxt.setAnimation(anim4);
                showLunchTimeTxt.setVisibility(View.GONE);
            }
        } else {
            lunchImg.setImageResource(R.drawable.ic_health_diet_count);
        }
        if (HealthDiaryActivity.dinnerStatus.equals("1")) {
            dinnerImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
        } else if (HealthDiaryActivity.dinnerStatus.equals("2")) {
            dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            //////显示时间/////////
            dinnerTimeLayout.setVisibility(View.VISIBLE);
            if (HealthDiaryActivity.dinnerTime.length() > 0) {
                setDinnerTimeTxt.setVisibility(View.GONE);
                showDinnerTimeTxt.setVisibility(View.VISIBLE);
                if (!isDinnerAnimShow) {
                    isDinnerAnimShow = true;
                    Animation anim5 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                    showDinnerTimeTxt.setAnimation(anim5);
                }
                showDinnerTimeTxt.setText("晚餐时间 " + HealthDiaryActivity.dinnerTime);
            } else {
                setDinnerTimeTxt.setVisibility(View.VISIBLE);
                Animation anim6 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                setDinnerTimeTxt.setAnimation(anim6);
                showDinnerTimeTxt.setVisibility(View.GONE);
            }
        } else {
            dinnerImg.setImageResource(R.drawable.ic_health_diet_count);
        }
        if (HealthDiaryActivity.otherStatus.equals("1")) {
            otherImg.setImageResource(R.drawable.ic_health_diet_count_cancle);
        } else if (HealthDiaryActivity.otherStatus.equals("2")) {
            otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            //////显示时间/////////
            otherTimeLayout.setVisibility(View.VISIBLE);

            if (HealthDiaryActivity.otherTime.length() > 0) {
                setOtherTimeTxt.setVisibility(View.GONE);
                showOtherTimeTxt.setVisibility(View.VISIBLE);
                if (!isOtherAnimShow) {
                    isOtherAnimShow = true;
                    Animation anim7 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim2);
                    showOtherTimeTxt.setAnimation(anim7);
                }
                showOtherTimeTxt.setText("进食时间 " + HealthDiaryActivity.otherTime);
            } else {
                setOtherTimeTxt.setVisibility(View.VISIBLE);
                Animation anim8 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.text_show_anim);
                setOtherTimeTxt.setAnimation(anim8);
                showOtherTimeTxt.setVisibility(View.GONE);
            }
        } else {
            otherImg.setImageResource(R.drawable.ic_health_diet_count);
        }


        if (HealthDiaryActivity.breakfast != null) {
            for (int i = 0; i < HealthDiaryActivity.breakfast.length(); i++) {
                try {
                    JSONObject jsonObject = HealthDiaryActivity.breakfast.getJSONObject(i);
                    // An entry adds to either sum only when its foodheat is non-empty. An entry
                    // that has a baodian but no foodheat therefore adds nothing to the baodian
                    // figure.
                    if (!TextUtils.isEmpty(jsonObject.optString("foodheat"))) {
                        breakfastCalorieFloat +=
                                StringParser.toFloat(HealthDiaryActivity.breakfast.getJSONObject(i).optString("foodheat"));
                        // A missing or non-numeric baodian counts as 0, so the meal's and the
                        // total's baodian stay numeric.
                        breakfastBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (breakfastCalorieFloat > 0) {
                breakfastImg.setImageResource(R.drawable.ic_health_diet_count_eated);

            }
        }

        totalCalorieFloat += breakfastCalorieFloat;
        totalBaodianFloat += breakfastBaodianFloat;

        // For example, entries with foodheat "120" and baodian 1.5, and with "80.25" and baodian
        // 1, give sums of 200.25 and 2.5. They are shown as 200.3千卡(2.5饱点).
        breakfastCalorie.setText(getTwo(breakfastCalorieFloat) + "千卡" + "(" + getTwo(breakfastBaodianFloat) + "饱点)");

        if (HealthDiaryActivity.lunch != null) {
            for (int i = 0; i < HealthDiaryActivity.lunch.length(); i++) {
                try {
                    JSONObject jsonObject = HealthDiaryActivity.lunch.getJSONObject(i);
                    if (!jsonObject.optString("foodheat").equals("")) {
                        lunchCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        lunchBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (lunchCalorieFloat > 0) {
                lunchImg.setImageResource(R.drawable.ic_health_diet_count_eated);

            }
        }
        totalCalorieFloat += lunchCalorieFloat;
        totalBaodianFloat += lunchBaodianFloat;

        lunchCalorie.setText(getTwo(lunchCalorieFloat) + "千卡" + "(" + getTwo(lunchBaodianFloat) + "饱点)");

        if (HealthDiaryActivity.dinner != null) {
            for (int i = 0; i < HealthDiaryActivity.dinner.length(); i++) {
                try {
                    JSONObject jsonObject = HealthDiaryActivity.dinner.getJSONObject(i);
                    if (!TextUtils.isEmpty(jsonObject.optString("foodheat"))) {
                        dinnerCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        dinnerBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (dinnerCalorieFloat > 0) {
                dinnerImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            }
        }
        totalCalorieFloat += dinnerCalorieFloat;
        totalBaodianFloat += dinnerBaodianFloat;

        dinnerCalorie.setText(getTwo(dinnerCalorieFloat) + "千卡" + "(" + getTwo(dinnerBaodianFloat) + "饱点)");

        if (HealthDiaryActivity.other != null) {
            for (int i = 0; i < HealthDiaryActivity.other.length(); i++) {
                try {
                    JSONObject jsonObject = HealthDiaryActivity.other.getJSONObject(i);
                    if (!jsonObject.optString("foodheat").equals("")) {
                        otherCalorieFloat += StringParser.toFloat(jsonObject.optString("foodheat"));
                        otherBaodianFloat += (float) (jsonObject.optDouble("baodian", 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (otherCalorieFloat > 0) {
                otherImg.setImageResource(R.drawable.ic_health_diet_count_eated);
            }
        }
        totalCalorieFloat += otherCalorieFloat;
        totalBaodianFloat += otherBaodianFloat;

        otherCalorie.setText(getTwo(otherCalorieFloat) + "千卡" + "(" + getTwo(otherBaodianFloat) + "饱点)");

        // The total is the sum of the four unrounded meal sums, rounded once. Four meals of 0.04
        // each give a total of 0.16, shown as 0.2, while each meal shows 0.0.
        totalCalorie.setText(getTwo(totalCalorieFloat) + "千卡" + "(" + getTwo(totalBaodianFloat) + "饱点" + ")");

        // The menu row is rebuilt from scratch on every call. removeAllViews stops repeated
        // setDisplay calls from piling up images.
        menusLayout.setOrientation(LinearLayout.HORIZONTAL);
        menusLayout.removeAllViews();
        if (HealthDiaryActivity.menuArray.length() > 0) {
            // A single menu gets one fixed-size image aligned left. With two or more menus, each
            // image takes an equal share of the row.
            if (HealthDiaryActivity.menuArray.length() == 1) {
                try {
                    JSONObject menu = HealthDiaryActivity.menuArray.getJSONObject(0);
                    // jump is read before the status check, so an entry without it throws. That
                    // entry shows no image even when its status is 0.
                    JSONObject jump = menu.getJSONObject("jump");
                    ImageView img = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The stored density scales the 200 by 53 size. With a density of 3.0, the
                    // image is 600 by 159 pixels.
                    params.width = (int) (200 * PreferenceHelper.getFloat("com.veltefen.density"));
                    params.height = (int) (53 * PreferenceHelper.getFloat("com.veltefen.density"));
                    params.gravity = Gravity.LEFT;
                    img.setLayoutParams(params);
                    // Status 0 shows status0_icon and does nothing on a tap. Any other status
                    // shows status1_icon and opens the jump target through LocalJumpUtils when
                    // tapped.
                    if (menu.getInt("status") == 0) {
                        ImageDisplay.display(img, menu.getString("status0_icon"));
                    } else {
                        ImageDisplay.display(img, menu.getString("status1_icon"));
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LocalJumpUtils.jumpView(mContext, jump);
                            }
                        });
                    }
                    menusLayout.addView(img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Each image gets weight 1, so the row is split evenly. A bad entry is logged and
                // skipped, and the other entries still appear.
                for (int i = 0; i < HealthDiaryActivity.menuArray.length(); i++) {
                    try {
                        JSONObject menu = HealthDiaryActivity.menuArray.getJSONObject(i);
                        JSONObject jump = menu.getJSONObject("jump");
                        ImageView img = new ImageView(this);
                        if (menu.getInt("status") == 0) {
                            ImageDisplay.display(img, menu.getString("status0_icon"));
                        } else {
                            ImageDisplay.display(img, menu.getString("status1_icon"));
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LocalJumpUtils.jumpView(DietCountActivity.this, jump);
                                }
                            });
                        }
                        menusLayout.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            }
        }
    }

    /**
     * Opens the gallery through PicturePicker with a storage rationale, passing 1. Each picked
     * item with a non-empty path is resolved through FoodAiTrace.resolveForUpload and uploaded in
     * turn, each as its own UploadTask.
     */
    protected void openGallery() {
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> result) {
                // The header's right text button is re-enabled before the empty check, so it comes
                // back even when nothing was picked.
                AppHeaderUi.enableRightTxtBtn(DietCountActivity.this, true);
                if (result == null || result.isEmpty()) {
                    FoodAiTrace.warn("相册结果空", "result=nullOrEmpty");
                    return;
                }
                FoodAiTrace.entry("相册回调", "count=" + result.size());
                for (PickedMedia media : result) {
                    if (TextUtils.isEmpty(media.getPath())) {
                        continue;
                    }
                    uploadImage(FoodAiTrace.resolveForUpload(getBaseContext(), media));
                }
            }

            @Override
            public void onPermissionDenied(boolean doNotAskAgain) {
                FoodAiTrace.warn("相册权限拒", "neverAskAgain=" + doNotAskAgain);
                // doNotAskAgain chooses between the hint to grant access by hand and a plain
                // failure toast.
                if (doNotAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    /**
     * Camera path with the same callback shape as the gallery. Only the first result is resolved
     * and uploaded.
     */
    protected void openCamera() {
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> result) {
                AppHeaderUi.enableRightTxtBtn(DietCountActivity.this, true);
                if (result == null || result.isEmpty()) {
                    FoodAiTrace.warn("拍照结果空", "result=nullOrEmpty");
                    return;
                }
                FoodAiTrace.entry("拍照回调", "count=" + result.size());
                String path = FoodAiTrace.resolveForUpload(getBaseContext(), result.get(0));
                uploadImage(path);
            }

            @Override
            public void onPermissionDenied(boolean doNotAskAgain) {
                FoodAiTrace.warn("拍照权限拒", "neverAskAgain=" + doNotAskAgain);
                if (doNotAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    /**
     * Reads the image at path into bytes with LocalImageUploadBytes.readJpegBytes, passing 720 and
     * 1280. It then sends one UploadTask marked as coming from AI, with source "112" and MIME type
     * image/jpeg. The result arrives in update's UploadTask branch.
     */
    private void uploadImage(final String path) {
        FoodAiTrace.entry("读本地图", FoodAiTrace.dumpLocalFile(path));
        final byte[] photo = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        // A null or empty byte array stops here with a toast, before the progress is shown, so
        // nothing is left to dismiss.
        if (photo == null || photo.length == 0) {
            FoodAiTrace.warn("读本地图失败", FoodAiTrace.dumpLocalFile(path));
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
            return;
        }
        FoodAiTrace.entry("开始上传 /file/upload",
                "bytes=" + photo.length + " fsrc=112 mime=image/jpeg（原生只负责上传，识别在H5）");
        // Shown before the task is sent. update dismisses it when the upload finishes, whatever
        // the result.
        ActivityProgressUi.show(this, "正在处理");
        uploadTask = new UploadTask(photo);
        uploadTask.setFrom("112");
        // isFromAi is what makes update open the recognition page. Without it, a successful upload
        // would do nothing visible.
        uploadTask.setFromAi(true);
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

}
