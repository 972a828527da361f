/*
 * Shows a full-screen popup of health-data entry points for the user returned by
 * CommonUtils.getSelfInfo(), and sends each tap either to a dedicated input screen or to an inline
 * dialog that submits one value. On creation it registers as an HTTP observer and requests today's
 * signs with GetSignsTask. It then caches the feel and disease parts of the shared
 * HealthDiaryActivity.jo result so later taps can pass them on. Inline entries write one slot of
 * the static signs array, send SetInputSignsTask with the whole array, then restore the
 * placeholder, and update() shows a success popup when that task returns OK. Each resume replays a
 * staggered reveal animation, and most launches of another screen also finish the popup, with no
 * exit transition.
 */
package com.veltefen.xuser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.common.core.net.def.H5Urls;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.RegisterLiverFunctionActivity;
import com.veltefen.xuser.mine.health.RegisterUricAcidActivity;
import com.veltefen.xuser.mine.health.SleepInputActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.UpLoadBingLiActivity;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.record.SubmitTiWenActivity;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import com.veltefen.xuser.model.RequestId;

/**
 * Implements HttpObserver so HttpTaskObserver can deliver finished tasks to update(); the
 * registration lasts from onCreate until onDestroy.
 */
public class AddUserNormalDataActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    private static final String DIALOG_TITLE = "title";
    private static final String DIALOG_ICON = "icon";
    private TextView hintTxt;
    protected Context mContext;
    /**
     * Built by toNiaotong and kept as a field so the choice listener, which runs after create(),
     * can dismiss it.
     */
    AlertDialog aDialog;
    private LinearLayout baoFuGanLayout, baoGaoLayout, niaotongLayout, drinkWaterLayout, weightLayout, feelingLayout;
    private ArrayList<HashMap<String, Object>> mList;
    public AnimationDialog animationDialog;
    /**
     * The most recent edit dialog from toDrink, toYaoWei or toTunWei; each opening replaces it,
     * and the listener callbacks dismiss it through this field.
     */
    private EditeDialog editeDialog;
    /**
     * Date key in yyyy-MM-dd form, sent with submissions and passed as the DAY extra; it is set at
     * construction and refreshed in every onResume, so a popup kept open across midnight uses the
     * new day.
     */
    private String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private LinearLayout medicationLayout, sleepLayout, llTiWen;

    /**
     * Shared static buffer of twelve sign slots, each holding the same placeholder string until an
     * inline entry fills it. This class writes only slots 1, 2, 3 and 5, from toYaoWei, toTunWei,
     * toNiaotong and toDrink, and each writer resets its slot right after sending. Between
     * submissions the array therefore holds placeholders again. Being public and static, it is
     * reachable from other classes as well.
     */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};
    private LinearLayout eatLayout, sportLayout, yaoweiLayout, tunweiLayout, bloodSugarLayout, bloodPressureLayout, bloodFatLayout, liverFunctionLayout,
            niaoSuanLayout;
    private ImageView closeImg, customLogoImg;

    /**
     * These three values come from the feel object of the day's signs and are passed to
     * LoseWeightFeelActivity; the scores stay -2 and feel stays null until a GetSignsTask result
     * carries that object.
     */
    private int baofugan = -2;
    private int qingsongchengdu =-2;
    private String feel;
    /**
     * Disease text and image array from the day's signs. physical starts empty and tijianImg stays
     * null until GetSignsTask succeeds, which is why toBaogao checks tijianImg before adding the
     * pic extra.
     */
    private String physical = "";
    private JSONArray tijianImg;

    /**
     * Wires the popup's views, decides which optional rows may appear, starts the sign fetch and
     * sets the blurred background; the row animations start in onResume, not here.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any task is sent, so that update() is among the observers when
        // GetSignsTask finishes.
        HttpTaskObserver.add(this);

        mContext = this;
        setContentView(R.layout.activity_add_user_normal_data_pop);

        hintTxt = findViewById(R.id.hint_txt);
        // Tapping the hint opens the health-value description page in WebViewActivity; unlike the
        // entry rows, it leaves this popup open.
        hintTxt.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/memberPoints/healthValueDescription"));
            startActivity(intent);
        });

        baoFuGanLayout = (LinearLayout) findViewById(R.id.baofuganLayout);
        baoGaoLayout = (LinearLayout) findViewById(R.id.baogaoLayout);
        niaotongLayout = (LinearLayout) findViewById(R.id.niaotongLayout);
        drinkWaterLayout = (LinearLayout) findViewById(R.id.drinkWaterLayout);
        weightLayout = (LinearLayout) findViewById(R.id.weightLayout);
        feelingLayout = (LinearLayout) findViewById(R.id.feelingLayout);
        medicationLayout = (LinearLayout) findViewById(R.id.medicationLayout);
        sleepLayout = (LinearLayout) findViewById(R.id.sleepLayout);
        llTiWen = (LinearLayout) findViewById(R.id.ll_ti_wen);

        eatLayout = (LinearLayout) findViewById(R.id.eatLayout);
        sportLayout = (LinearLayout) findViewById(R.id.sport_layout);
        yaoweiLayout = (LinearLayout) findViewById(R.id.yaoweiLayout);
        tunweiLayout = (LinearLayout) findViewById(R.id.tunweiLayout);
        bloodSugarLayout = (LinearLayout) findViewById(R.id.bloodSugarLayout);
        bloodPressureLayout = (LinearLayout) findViewById(R.id.bloodPressureLayout);
        bloodFatLayout = (LinearLayout) findViewById(R.id.bloodFatLayout);
        liverFunctionLayout = (LinearLayout) findViewById(R.id.liverFunctionLayout);
        niaoSuanLayout = (LinearLayout) findViewById(R.id.niaoSuanLayout);

        closeImg = (ImageView) findViewById(R.id.closeImg);
        customLogoImg = (ImageView) findViewById(R.id.customer_logo);
        // An empty stored logo value hides the logo with GONE, which frees its space; otherwise
        // Glide loads the stored value into the image view.
        if (PreferenceHelper.getString("customer.logo").isEmpty()) {
            customLogoImg.setVisibility(View.GONE);
        } else {
            customLogoImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(PreferenceHelper.getString("customer.logo")).into(customLogoImg);
        }

        // When no project url is stored, the row becomes INVISIBLE rather than GONE, so it keeps
        // its place in the layout; onResume animates it only when it is VISIBLE.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            baoFuGanLayout.setVisibility(View.VISIBLE);
        } else {
            baoFuGanLayout.setVisibility(View.INVISIBLE);
        }

        //用户类型 161 不显示尿酮入口
        if (CommonUtils.getSelfInfo().userStyle.equals("161")) {
            // INVISIBLE keeps the slot in the layout, and onResume never sets this row VISIBLE, so
            // it stays hidden for that user type.
            niaotongLayout.setVisibility(View.INVISIBLE);
        } else {
            niaotongLayout.setVisibility(View.VISIBLE);
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Requests today's signs for the current user, with the id turned into a string by
        // concatenation. The reply is handled in update(), which reads it from
        // HealthDiaryActivity.jo rather than from the task.
        HttpTasks.send(AddUserNormalDataActivity.this, new GetSignsTask("" + CommonUtils.getSelfInfo().userId, DateUtils.dateFormat(new Date(), "yyyy-MM-dd")));



        BlurBehind.getInstance()
                .withAlpha(255)
                .withFilterColor(Color.parseColor("#ffffff"))
                .setBackground(this);

        // The item listener given to the problem dialog is empty, so this activity takes no action
        // when it fires.
        findViewById(R.id.sc_problem).setOnClickListener(view -> {
            ProblemDialogFragment dialog = ProblemDialogFragment.newInstance();
            dialog.setItemListener(() -> {
            });
            dialog.show(getSupportFragmentManager(), "ProblemDialogFragment");
        });



        // llTiWen is the only entry row given a listener in this class; it opens
        // SubmitTiWenActivity and closes the popup.
        llTiWen.setOnClickListener(view -> {
            startActivity(new Intent(mContext, SubmitTiWenActivity.class));
            finish();
        });
    }

    /**
     * Receives finished tasks from HttpTaskObserver. Only SetInputSignsTask and GetSignsTask are
     * handled, and a non-OK result of either is dropped without any feedback to the user.
     */
    @Override
    public void update(HttpTask task) {

        if (task instanceof SetInputSignsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                final SetInputSignsTask sis = (SetInputSignsTask) task;

                // Shows the success popup using the task's toast flag, title and detail. The
                // callback dismisses whatever is stored in animationDialog, and the null check
                // covers a callback that runs before the returned dialog is stored.
                animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, sis.isShowToast, sis.toastTitle, sis.toastDetail, () -> {
                    if (animationDialog!=null){
                        animationDialog.dismiss();
                    }
                });


            }
        } else if (task instanceof GetSignsTask) {
            // The reply is read from the static HealthDiaryActivity.jo, not from the task object.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                // Without a feel object, the three feel fields keep their earlier values. With
                // one, org.json fills any gaps: a missing feel gives an empty string, and a
                // missing satiety or ease gives 0, which replaces the initial -2.
                if (HealthDiaryActivity.jo.optJSONObject("feel")!=null){
                    feel = HealthDiaryActivity.jo.optJSONObject("feel").optString("feel");
                    baofugan = HealthDiaryActivity.jo.optJSONObject("feel").optInt("satiety");
                    qingsongchengdu = HealthDiaryActivity.jo.optJSONObject("feel").optInt("ease");
                }

                // Unlike feel, a missing disease object resets physical to empty and tijianImg to
                // an empty array. If disease exists but has no img array, optJSONArray gives null
                // and toBaogao then omits pic altogether.
                if (HealthDiaryActivity.jo.optJSONObject("disease") != null) {
                    physical = HealthDiaryActivity.jo.optJSONObject("disease").optString("physical");
                    tijianImg = HealthDiaryActivity.jo.optJSONObject("disease").optJSONArray("img");
                } else {
                    physical = "";
                    tijianImg = new JSONArray();
                }
            }
        }
    }

    /**
     * Refreshes day, starts the analytics page view and replays the reveal animation each time the
     * popup returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        UmengRegistry.analytics().onPageStart("AddUserNormalDataActivity");

        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

        TimeInterpolator mDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // intervalRange(1, 4, 0, 150 ms) emits 1, 2, 3 and 4 at 0, 150, 300 and 450 ms. observeOn
        // moves each onNext to the main thread, where the view and animator calls have to run.
        Observable.intervalRange(1, 4, 0, 150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

                // Wave 1 at 0 ms shows weightLayout, medicationLayout, bloodSugarLayout and
                // niaoSuanLayout, animates niaotongLayout only if it is visible, and turns the
                // close icon in.
                if (aLong == 1) {
                    weightLayout.setVisibility(View.VISIBLE);
                    // Every row uses the same bounce: translationY runs 0, -20, 12, 0 while alpha
                    // runs 0.5, 1, 1, together over 500 ms with an accelerate-decelerate curve.
                    // With three alpha keyframes the row is fully opaque by 250 ms. Each wave is
                    // still moving when the next one starts 150 ms later.
                    ObjectAnimator ftaY = ObjectAnimator.ofFloat(weightLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA = ObjectAnimator.ofFloat(weightLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set2 = new AnimatorSet();
                    set2.play(ftaY).with(ftaA);
                    set2.setDuration(500);
                    set2.setInterpolator(mDecelerateInterpolator);
                    set2.start();
                    // niaotongLayout is animated but never set VISIBLE here, so the user-type
                    // check in onCreate alone decides whether it appears.
                    if (niaotongLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator ftaY_niaotongLayout = ObjectAnimator.ofFloat(niaotongLayout, "translationY", 0f, -20f, 12f, 0f);
                        ObjectAnimator ftaA_niaotongLayout = ObjectAnimator.ofFloat(niaotongLayout, "alpha", 0.5f, 1f, 1f);
                        AnimatorSet set2_niaotongLayout = new AnimatorSet();
                        set2_niaotongLayout.play(ftaY_niaotongLayout).with(ftaA_niaotongLayout);
                        set2_niaotongLayout.setDuration(500);
                        set2_niaotongLayout.setInterpolator(mDecelerateInterpolator);
                        set2_niaotongLayout.start();
                    }

                    medicationLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_medicationLayout = ObjectAnimator.ofFloat(medicationLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_medicationLayout = ObjectAnimator.ofFloat(medicationLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set4_medicationLayout = new AnimatorSet();
                    set4_medicationLayout.play(ftaY_medicationLayout).with(ftaA_medicationLayout);
                    set4_medicationLayout.setDuration(500);
                    set4_medicationLayout.setInterpolator(mDecelerateInterpolator);
                    set4_medicationLayout.start();

                    bloodSugarLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_bloodSugarLayout = ObjectAnimator.ofFloat(bloodSugarLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_bloodSugarLayout = ObjectAnimator.ofFloat(bloodSugarLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set6_bloodSugarLayout = new AnimatorSet();
                    set6_bloodSugarLayout.play(ftaY_bloodSugarLayout).with(ftaA_bloodSugarLayout);
                    set6_bloodSugarLayout.setDuration(500);
                    set6_bloodSugarLayout.setInterpolator(mDecelerateInterpolator);
                    set6_bloodSugarLayout.start();

                    niaoSuanLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_niaoSuanLayout = ObjectAnimator.ofFloat(niaoSuanLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_niaoSuanLayout = ObjectAnimator.ofFloat(niaoSuanLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set8_niaoSuanLayout = new AnimatorSet();
                    set8_niaoSuanLayout.play(ftaY_niaoSuanLayout).with(ftaA_niaoSuanLayout);
                    set8_niaoSuanLayout.setDuration(500);
                    set8_niaoSuanLayout.setInterpolator(mDecelerateInterpolator);
                    set8_niaoSuanLayout.start();

                    // Rotates from -90 to 0 degrees over 500 ms; because of the repeated 0
                    // keyframe the icon reaches 0 at 250 ms and stays there.
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(closeImg, "rotation", -90F, 0, 0);
                    rotation.setDuration(500);
                    rotation.start();

                } else if (aLong == 2) {
                    // Wave 2 at 150 ms reveals eatLayout, yaoweiLayout, sleepLayout,
                    // bloodPressureLayout and baoGaoLayout.
                    eatLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_eatLayout = ObjectAnimator.ofFloat(eatLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_eatLayout = ObjectAnimator.ofFloat(eatLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set_eatLayout = new AnimatorSet();
                    set_eatLayout.play(ftaY_eatLayout).with(ftaA_eatLayout);
                    set_eatLayout.setDuration(500);
                    set_eatLayout.setInterpolator(mDecelerateInterpolator);
                    set_eatLayout.start();

                    yaoweiLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_yaoweiLayout = ObjectAnimator.ofFloat(yaoweiLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_yaoweiLayout = ObjectAnimator.ofFloat(yaoweiLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set2_yaoweiLayout = new AnimatorSet();
                    set2_yaoweiLayout.play(ftaY_yaoweiLayout).with(ftaA_yaoweiLayout);
                    set2_yaoweiLayout.setDuration(500);
                    set2_yaoweiLayout.setInterpolator(mDecelerateInterpolator);
                    set2_yaoweiLayout.start();

                    sleepLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_sleepLayout = ObjectAnimator.ofFloat(sleepLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_sleepLayout = ObjectAnimator.ofFloat(sleepLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set4_sleepLayout = new AnimatorSet();
                    set4_sleepLayout.play(ftaY_sleepLayout).with(ftaA_sleepLayout);
                    set4_sleepLayout.setDuration(500);
                    set4_sleepLayout.setInterpolator(mDecelerateInterpolator);
                    set4_sleepLayout.start();

                    bloodPressureLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_bloodPressureLayout = ObjectAnimator.ofFloat(bloodPressureLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_bloodPressureLayout = ObjectAnimator.ofFloat(bloodPressureLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set6_bloodPressureLayout = new AnimatorSet();
                    set6_bloodPressureLayout.play(ftaY_bloodPressureLayout).with(ftaA_bloodPressureLayout);
                    set6_bloodPressureLayout.setDuration(500);
                    set6_bloodPressureLayout.setInterpolator(mDecelerateInterpolator);
                    set6_bloodPressureLayout.start();

                    baoGaoLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_baoGaoLayout = ObjectAnimator.ofFloat(baoGaoLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_baoGaoLayout = ObjectAnimator.ofFloat(baoGaoLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set8_baoGaoLayout = new AnimatorSet();
                    set8_baoGaoLayout.play(ftaY_baoGaoLayout).with(ftaA_baoGaoLayout);
                    set8_baoGaoLayout.setDuration(500);
                    set8_baoGaoLayout.setInterpolator(mDecelerateInterpolator);
                    set8_baoGaoLayout.start();

                } else if (aLong == 3) {
                    // Wave 3 at 300 ms reveals sportLayout, tunweiLayout, llTiWen and
                    // bloodFatLayout.
                    sportLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_sportLayout = ObjectAnimator.ofFloat(sportLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_sportLayout = ObjectAnimator.ofFloat(sportLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set_sportLayout = new AnimatorSet();
                    set_sportLayout.play(ftaY_sportLayout).with(ftaA_sportLayout);
                    set_sportLayout.setDuration(500);
                    set_sportLayout.setInterpolator(mDecelerateInterpolator);
                    set_sportLayout.start();

                    tunweiLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_tunweiLayout = ObjectAnimator.ofFloat(tunweiLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_tunweiLayout = ObjectAnimator.ofFloat(tunweiLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set2_tunweiLayout = new AnimatorSet();
                    set2_tunweiLayout.play(ftaY_tunweiLayout).with(ftaA_tunweiLayout);
                    set2_tunweiLayout.setDuration(500);
                    set2_tunweiLayout.setInterpolator(mDecelerateInterpolator);
                    set2_tunweiLayout.start();

                    llTiWen.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_sportTiwen = ObjectAnimator.ofFloat(llTiWen, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_sportTiwen= ObjectAnimator.ofFloat(llTiWen, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set4_sportTiwen = new AnimatorSet();
                    set4_sportTiwen.play(ftaY_sportTiwen).with(ftaA_sportTiwen);
                    set4_sportTiwen.setDuration(500);
                    set4_sportTiwen.setInterpolator(mDecelerateInterpolator);
                    set4_sportTiwen.start();

                    bloodFatLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_bloodFatLayout = ObjectAnimator.ofFloat(bloodFatLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_bloodFatLayout = ObjectAnimator.ofFloat(bloodFatLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set6_bloodFatLayout = new AnimatorSet();
                    set6_bloodFatLayout.play(ftaY_bloodFatLayout).with(ftaA_bloodFatLayout);
                    set6_bloodFatLayout.setDuration(500);
                    set6_bloodFatLayout.setInterpolator(mDecelerateInterpolator);
                    set6_bloodFatLayout.start();

                    // baoFuGanLayout is animated only when onCreate made it VISIBLE, and it is
                    // never switched to VISIBLE here, so an INVISIBLE row stays hidden.
                    if (baoFuGanLayout.getVisibility()==View.VISIBLE){

                        ObjectAnimator ftaY_xunzhengdonghua = ObjectAnimator.ofFloat(baoFuGanLayout, "translationY", 0f, -20f, 12f, 0f);
                        ObjectAnimator ftaA_baoFuGanLayout = ObjectAnimator.ofFloat(baoFuGanLayout, "alpha", 0.5f, 1f, 1f);
                        AnimatorSet set8_baoFuGanLayout = new AnimatorSet();
                        set8_baoFuGanLayout.play(ftaY_xunzhengdonghua).with(ftaA_baoFuGanLayout);
                        set8_baoFuGanLayout.setDuration(500);
                        set8_baoFuGanLayout.setInterpolator(mDecelerateInterpolator);
                        set8_baoFuGanLayout.start();
                    }

                } else if (aLong == 4) {
                    // The last wave at 450 ms reveals drinkWaterLayout, feelingLayout and
                    // liverFunctionLayout, after which the range completes.
                    drinkWaterLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_drinkWaterLayout = ObjectAnimator.ofFloat(drinkWaterLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_drinkWaterLayout = ObjectAnimator.ofFloat(drinkWaterLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set_drinkWaterLayout = new AnimatorSet();
                    set_drinkWaterLayout.play(ftaY_drinkWaterLayout).with(ftaA_drinkWaterLayout);
                    set_drinkWaterLayout.setDuration(500);
                    set_drinkWaterLayout.setInterpolator(mDecelerateInterpolator);
                    set_drinkWaterLayout.start();

                    feelingLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_feelingLayout = ObjectAnimator.ofFloat(feelingLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_feelingLayout = ObjectAnimator.ofFloat(feelingLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set2_feelingLayout = new AnimatorSet();
                    set2_feelingLayout.play(ftaY_feelingLayout).with(ftaA_feelingLayout);
                    set2_feelingLayout.setDuration(500);
                    set2_feelingLayout.setInterpolator(mDecelerateInterpolator);
                    set2_feelingLayout.start();

                    liverFunctionLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator ftaY_liverFunctionLayout= ObjectAnimator.ofFloat(liverFunctionLayout, "translationY", 0f, -20f, 12f, 0f);
                    ObjectAnimator ftaA_liverFunctionLayout = ObjectAnimator.ofFloat(liverFunctionLayout, "alpha", 0.5f, 1f, 1f);
                    AnimatorSet set4_liverFunctionLayout = new AnimatorSet();
                    set4_liverFunctionLayout.play(ftaY_liverFunctionLayout).with(ftaA_liverFunctionLayout);
                    set4_liverFunctionLayout.setDuration(500);
                    set4_liverFunctionLayout.setInterpolator(mDecelerateInterpolator);
                    set4_liverFunctionLayout.start();


                }
            }

            // Timer errors and completion are not handled; all view changes happen in onNext.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Ends the analytics page view that onResume started, using the same page name so the two
     * calls pair up.
     */
    @Override
    public void onPause() {
        super.onPause();

        UmengRegistry.analytics().onPageEnd("AddUserNormalDataActivity");
    }

    /**
     * Passing 0, 0 removes the activity transition, so the popup vanishes without animation on
     * each finish, including those in the to* methods.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens a fixed web page with a TITLE extra in WebViewActivity, then closes the popup.
     */
    public void toBaoFuGan(View view) {

        Intent in = new Intent(mContext, WebViewActivity.class);
        in.putExtra("TITLE", "饱腹感");
        in.putExtra("com.nu.extra.url", "https://api.health.example/srapp/eatingsatiety/");
        startActivity(in);
        finish();
    }

    /**
     * Sends the user id, day and cached disease text as des, plus the image array as a JSON string
     * in pic when it is non-null. Before GetSignsTask succeeds, des is empty and pic is absent.
     */
    public void toBaogao(View view) {

        Intent in = new Intent(mContext, UpLoadBingLiActivity.class);
        in.putExtra("USERID", CommonUtils.getSelfInfo().userId);
        in.putExtra("DAY", day);
        if (tijianImg != null) {
            in.putExtra("pic", tijianImg.toString());
        }
        //补充原体检报告数据
        in.putExtra("des", physical);
        startActivity(in);
        finish();
    }

    /**
     * Opens the H5Urls medication path in WebViewActivity and closes the popup.
     */
    public void toMedication(View view) {
        Intent medicationky = new Intent(mContext, WebViewActivity.class);
        medicationky.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
        startActivity(medicationky);
        finish();
    }

    public void toSleep(View view) {
        startActivity(new Intent(mContext, SleepInputActivity.class));
        finish();
    }

    /**
     * Lists the NiaoTongUtil choices as a single-choice dialog with item 0 checked first; tapping
     * any item submits at once, with no confirm step.
     */
    public void toNiaotong(View view) {
        ArrayList<HashMap<String, Object>> list = NiaoTongUtil.initNiaoTong();
        NiaoTongListAdapter adapter = new NiaoTongListAdapter(mContext, list);
        aDialog = new AlertDialog.Builder(mContext).setSingleChoiceItems(adapter, 0, (dialog, which) -> {
            // Maps the tapped position to slot 3. Position 0 sends -1, positions 2 to 5 send the
            // position minus one (position 4 sends 3), and position 1 or any other position falls
            // to default and sends 0.
            switch (which) {
                case 0:
                    aDialog.dismiss();
                    signs[3] = "-1";
                    break;
                case 2:
                    aDialog.dismiss();
                    signs[3] = "1";
                    break;
                case 3:
                    aDialog.dismiss();
                    signs[3] = "2";
                    break;
                case 4:
                    aDialog.dismiss();
                    signs[3] = "3";
                    break;
                case 5:
                    aDialog.dismiss();
                    signs[3] = "4";
                    break;
                default:
                    aDialog.dismiss();
                    signs[3] = "0";
                    break;
            }

            System.out.println("尿酮是：" + signs[3]);
            // Sends all twelve slots, with this choice in slot 3 and the other slots as they stand
            // in the shared array.
            HttpTasks.send(AddUserNormalDataActivity.this, new SetInputSignsTask(day, signs));
            // Reset straight after the send, so the next submission from any entry does not repeat
            // this choice.
            signs[3] = "未选择";
        }).create();

        // Canceling on an outside touch is enabled after show; tapping outside closes the dialog
        // without sending anything and leaves the popup open.
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Asks for a single drink amount in millilitres. Confirming keeps the popup open, while
     * cancelling closes both the dialog and the popup.
     */
    public void toDrink(View view) {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

            @Override
            public void ok(String input) {

                editeDialog.dismiss();
                // LastDrinkLocal parses and checks the input. When isOk() is false, plan.error is
                // shown as a toast and nothing is sent, and since the dialog is already dismissed
                // the user must tap the row again to retry.
                LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(input);
                if (!plan.isOk()) {
                    Toast.makeText(mContext, plan.error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Slot 5 gets plan.totalMl as text, not the raw input.
                signs[5] = String.valueOf(plan.totalMl);


                HttpTasks.send(AddUserNormalDataActivity.this, new SetInputSignsTask(day, signs));

                signs[5] = "未选择";
            }

            // Cancel also finishes the popup, which ok() does not.
            @Override
            public void cancle() {
                editeDialog.dismiss();
                finish();
            }
        });

        editeDialog.setTitle("请输入本次饮水量（毫升）");
        editeDialog.setText("");
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Passes the cached feel text and the two scores. Until a GetSignsTask result with a feel
     * object arrives, these are null, -2 and -2.
     */
    public void toFeeling(View view) {
        Intent in = new Intent();
        in.setClass(mContext, LoseWeightFeelActivity.class);
        in.putExtra("DAY", day);
        in.putExtra("feel", feel);
        in.putExtra("baofugan", baofugan);
        in.putExtra("qingsongchengdu", qingsongchengdu);
        startActivity(in);
        finish();
    }

    public void toDiet(View view) {
        Intent in = new Intent();
        in.setClass(mContext, DietCountActivity.class);
        in.putExtra("DAY", day);
        startActivity(in);
        finish();
    }

    /**
     * Sends the stored last weight when it is above 0, otherwise the profile weight, as a string
     * in either case. A stored 0 therefore falls back to CommonUtils.getSelfInfo().weight.
     */
    public void toSport(View view) {
        Intent in = new Intent();
        in.setClass(mContext, SportsTodayActivity.class);

        System.out.println("--->>>$$$ 5 PreferenceHelper.getFloat(Const.PREFS_LAST_WEIGHT) = " + PreferenceHelper.getFloat("prefs_last_weight"));
        if (PreferenceHelper.getFloat("prefs_last_weight") > 0) {
            in.putExtra("WEIGHT", "" + PreferenceHelper.getFloat("prefs_last_weight"));
        } else {
            in.putExtra("WEIGHT", "" + CommonUtils.getSelfInfo().weight);
        }
        in.putExtra("DAY", day);
        startActivity(in);
        finish();
    }

    /**
     * Goes straight to the scale-screen choice; the permission result handler below calls the same
     * method.
     */
    public void toWeight(View view) {
       passPermissons();
    }

    /**
     * Acts only on REQUEST_BLUETOOTH_PERMISSIONS and looks only at the first grant result. A grant
     * continues to the scale screen, while a denial or an empty result shows a failure toast and
     * leaves the popup open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               passPermissons();
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        }
    }

    /**
     * Picks the scale screen from the stored scale type: 2, 3 and 4 all open WScale4Activity, and
     * any other value opens WScale2Activity. For example, type 3 opens WScale4Activity and type 1
     * opens WScale2Activity.
     */
    public void passPermissons(){
        Intent intent;
        if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
            intent = new Intent(this, WScale4Activity.class);
        } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4){
            intent = new Intent(this, WScale4Activity.class);
        }else {
            intent = new Intent(this, WScale2Activity.class);
        }
        // Either screen receives the day, and the popup closes after the launch.
        intent.putExtra("DAY", day);
        startActivity(intent);
        finish();
    }

    /**
     * Edits slot 1 under the input_waist title, and any confirmed text, even empty, is sent as
     * typed. The prefill shows the slot's value unless it is the placeholder, which is what ok()
     * leaves behind after each send.
     */
    public void toYaoWei(View view) {

        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                signs[1] = input;
                HttpTasks.send(AddUserNormalDataActivity.this, new SetInputSignsTask(day, signs));
                signs[1] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
                finish();

            }
        });

        editeDialog.setTitle(getString(R.string.input_waist));
        editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Follows the same flow as toYaoWei, but for slot 2 under the input_hip title; cancelling
     * closes the popup too.
     */
    public void toTunWei(View view) {

        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                signs[2] = input;
                HttpTasks.send(AddUserNormalDataActivity.this, new SetInputSignsTask(day, signs));
                signs[2] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
                finish();
            }
        });

        editeDialog.setTitle(getString(R.string.input_hip));
        editeDialog.setText(signs[2].equals("未选择") ? "" : signs[2]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Closes the popup through the overridden finish, so without a transition.
     */
    public void toMiss(View view) {
        finish();
    }

    /**
     * Only the blood-sugar screen receives DAY and a from-page extra naming this activity; the
     * register screens below are started with no extras.
     */
    public void toRegistBloodSugar(View view) {
        Intent in = new Intent();
        in.setClass(mContext, RegisterBloodSugarActivity.class);
        in.putExtra("DAY", day);
        in.putExtra("com.nu.extra.from.page", "AddUserNormalDataActivity");
        startActivity(in);
        finish();
    }

    public void toRegistBloodPressure(View view) {
        Intent in = new Intent();
        in.setClass(mContext, RegisterBloodPressureActivity.class);
        startActivity(in);
        finish();
    }

    public void toRegistBloodFat(View view) {
        Intent in = new Intent();
        in.setClass(mContext, RegisterBloodFatActivity.class);
        startActivity(in);
        finish();
    }

    public void toRegistLiverFunction(View view) {
        Intent in = new Intent();
        in.setClass(mContext, RegisterLiverFunctionActivity.class);
        startActivity(in);
        finish();
    }

    public void toRegistNiaosuan(View view) {
        Intent in = new Intent();
        in.setClass(mContext, RegisterUricAcidActivity.class);
        startActivity(in);
        finish();
    }


    /**
     * Unregisters before super.onDestroy, so task results stop reaching update() once the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Does nothing; no view in this class sets the activity itself as its click listener.
     */
    @Override
    public void onClick(View view) {

    }


}
