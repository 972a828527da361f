/*
 * Shows a full-screen popup of health-record tools over a blurred white background and sends the
 * user on to the matching entry screen. onCreate registers the activity as an HttpTaskObserver and
 * sends GetSignsTask, plus GetUserMissonDay4Task when no experience project URL is saved; every
 * reply comes back through update(HttpTask), which stores the day's feel and report data or builds
 * the tool grid. onResume reveals the tool entries in four animation waves 150 ms apart. Most
 * handlers open another screen with the day's date and finish; waist, hip, ketone and water
 * entries instead write one slot of the static signs array and send SetInputSignsTask. onDestroy
 * unregisters the observer and releases the static LocalJumpUtils context.
 */
package com.veltefen.xuser.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.application.TransparentStatusBar;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.net.def.H5Urls;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.adapter.OtherToolsAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.eventbus.LoginAgainEvent;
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
import com.veltefen.xuser.network.http.GetUserMissonDay4Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.record.SubmitTiWenActivity;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ExtendsKt;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;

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
import org.json.JSONException;
import org.json.JSONObject;
import com.veltefen.xuser.model.RequestId;

/**
 * Layout onClick attributes presumably call the public toXxx(View) handlers; the
 * View.OnClickListener override below is empty, so clicks are handled by those methods and the
 * listeners set in onCreate.
 */
public class UserNormalToolsActivity extends FragmentActivity implements HttpObserver, TransparentStatusBar, View.OnClickListener {
    /**
     * Today's date as yyyy-MM-dd, set at construction and again on every onResume, then passed as
     * the DAY extra and to SetInputSignsTask.
     */
    private String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private GridView menuGrid;
    private LinearLayout weightLayout;
    private LinearLayout niaotongLayout;
    private LinearLayout medicationLayout;
    private LinearLayout sleepLayout;
    private LinearLayout eatLayout;
    private LinearLayout sportLayout;
    private LinearLayout yaoweiLayout;
    private LinearLayout tunweiLayout;
    private LinearLayout bloodSugarLayout;
    private LinearLayout bloodPressureLayout;
    private LinearLayout bloodFatLayout;
    private LinearLayout liverFunctionLayout;
    private LinearLayout niaoSuanLayout;
    private ImageView closeImg;
    private LinearLayout llProblem;//问题反馈
    private OtherToolsAdapter gridViewAdapter;
    private ArrayList<HashMap<String, Object>> mList;
    private static final String DIALOG_TITLE = "title";
    private static final String DIALOG_ICON = "icon";
    /**
     * Report description: empty until GetSignsTask succeeds, then the disease "physical" text, or
     * empty again when the day has no disease object; sent to the report screen as "des".
     */
    private String physical = "";
    /**
     * Report images: null until GetSignsTask succeeds, so toBaogao adds the "pic" extra only after
     * that reply has arrived.
     */
    private JSONArray tijianImg;

    /**
     * Twelve sign slots, each starting as the placeholder "未选择". Handlers use slot 1 for waist, 2
     * for hip, 3 for urine ketone and 5 for water. Each writes its slot just before sending
     * SetInputSignsTask and sets it back to the placeholder right after the send call. The array
     * is static, so every instance of this activity shares it.
     */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择",
            "未选择", "未选择", "未选择", "未选择", "未选择"};
    private TextView hintTxt;
    /**
     * Holds the write-success popup so the popup's own close callback can reach and dismiss it.
     */
    public AnimationDialog animationDialog;
    private LinearLayout baoGaoLayout, drinkWaterLayout, feelingLayout, llTiWen, baoFuGanLayout;

    /**
     * Shared by toDrink, toYaoWei and toTunWei. Each listener dismisses through this field, so it
     * always points at the dialog created most recently.
     */
    private EditeDialog editeDialog;
    private String feel;
    /**
     * Satiety and ease scores stay at -2 until a GetSignsTask reply holds a "feel" object;
     * toFeeling forwards whatever value they hold at that moment.
     */
    private int baofugan = -2;
    private int qingsongchengdu = -2;

    /**
     * Set to this in onCreate. Casting it to FragmentActivity for LocalJumpUtils works only
     * because it is this activity.
     */
    protected Context mContext;


    /**
     * Binds the views and picks which entries are visible. It then starts the network requests
     * whose replies update(HttpTask) handles, and wires the click listeners that are not set from
     * the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any HttpTasks.send below so no reply is missed; onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        mContext = this;

        // Window flags are set before setContentView so the content is laid out under a
        // transparent status bar from the start.
        setStatusBar();
        setContentView(R.layout.activity_user_normal_tools_pop);
        baoFuGanLayout = findViewById(R.id.baofuganLayout);
        baoGaoLayout = findViewById(R.id.baogaoLayout);
        niaotongLayout = findViewById(R.id.niaotongLayout);
        drinkWaterLayout = findViewById(R.id.drinkWaterLayout);
        weightLayout = findViewById(R.id.weightLayout);
        feelingLayout = findViewById(R.id.feelingLayout);
        medicationLayout = findViewById(R.id.medicationLayout);
        sleepLayout = findViewById(R.id.sleepLayout);
        llTiWen = findViewById(R.id.ll_ti_wen);
        llProblem = findViewById(R.id.ll_problem);
        eatLayout = findViewById(R.id.eatLayout);
        sportLayout = findViewById(R.id.sport_layout);
        yaoweiLayout = findViewById(R.id.yaoweiLayout);
        tunweiLayout = findViewById(R.id.tunweiLayout);
        bloodSugarLayout = findViewById(R.id.bloodSugarLayout);
        bloodPressureLayout = findViewById(R.id.bloodPressureLayout);
        bloodFatLayout = findViewById(R.id.bloodFatLayout);
        liverFunctionLayout = findViewById(R.id.liverFunctionLayout);
        niaoSuanLayout = findViewById(R.id.niaoSuanLayout);
        closeImg = findViewById(R.id.iv_close);
        menuGrid = findViewById(R.id.guide_grid);
        // The satiety entry appears only when an experience project URL is stored. INVISIBLE
        // rather than GONE keeps its place in the layout, so the other entries do not shift.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            baoFuGanLayout.setVisibility(View.VISIBLE);
        } else {
            baoFuGanLayout.setVisibility(View.INVISIBLE);
        }

        // Users whose userStyle is "161" get the urine ketone entry hidden. The first animation
        // wave in onResume sets this view to VISIBLE without checking userStyle.
        if (CommonUtils.getSelfInfo().userStyle.equals("161")) {
            niaotongLayout.setVisibility(View.INVISIBLE);
        } else {
            niaotongLayout.setVisibility(View.VISIBLE);
        }


        // -1 is MATCH_PARENT for both width and height, so the popup window fills the screen.
        getWindow().setLayout(-1, -1);
        // Requests today's signs for the current user; the id is concatenated with "" to pass it
        // as a String.
        HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "",
                DateUtils.dateFormat(new Date(), "yyyy-MM-dd")));
        // Uses the blurred snapshot as this window's background, at full alpha with a white filter
        // colour.
        BlurBehind.getInstance().withAlpha(0xff).withFilterColor(Color.parseColor("#ffffff")).setBackground(this);

        // The feedback fragment is shown over this popup with an empty item listener, so the popup
        // stays open underneath.
        llProblem.setOnClickListener(view -> {
            final ProblemDialogFragment fragment = ProblemDialogFragment.newInstance();

            fragment.setItemListener(() -> {
            });

            fragment.show(getSupportFragmentManager(), "ProblemDialogFragment");
        });

        // Body temperature goes to its own screen and closes the popup, like most tool entries.
        llTiWen.setOnClickListener(view -> {
            startActivity(new Intent(mContext, SubmitTiWenActivity.class));
            finish();
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This local shadows the day field. It is only used for the tool-list request and has the
        // same yyyy-MM-dd format.
        String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        // Same condition as the satiety entry above, inverted. The server tool grid is requested
        // only when no experience project URL is stored, so each user gets either the satiety
        // entry or the tool grid.
        if (TextUtils.isEmpty(PreferenceHelper.getString("prefs_exprience_project_url"))) {
            HttpTasks.send(this, new GetUserMissonDay4Task(day));
        }
    }

    /**
     * Dispatches on the task's type. For SetInputSignsTask and GetSignsTask a non-OK result
     * changes nothing. For GetUserMissonDay4Task a failure shows the task's error message.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof SetInputSignsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                final SetInputSignsTask t = (SetInputSignsTask) task;
                // The popup's title, detail and whether to show them come from the finished task.
                // The close callback runs after this assignment has completed, so the null check
                // covers only a popup dismissed some other way.
                animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, t.isShowToast, t.toastTitle, t.toastDetail,
                        () -> {
                            if (animationDialog != null) animationDialog.dismiss();
                        });
            }
        } else if (task instanceof GetSignsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // HealthDiaryActivity.jo is read after GetSignsTask reports OK. When there is no
                // "feel" object, feel and both scores keep their earlier values (null, -2, -2 on a
                // first load); a missing key inside it gives "" or 0 through optString and optInt.
                if (HealthDiaryActivity.jo.optJSONObject("feel") != null) {
                    feel = HealthDiaryActivity.jo.optJSONObject("feel").optString("feel");
                    baofugan = HealthDiaryActivity.jo.optJSONObject("feel").optInt("satiety");
                    qingsongchengdu = HealthDiaryActivity.jo.optJSONObject("feel").optInt("ease");
                }
                // A day without a "disease" object resets description and images to empty, so the
                // report screen then gets "[]" as "pic" and "" as "des".
                if (HealthDiaryActivity.jo.optJSONObject("disease") != null) {
                    physical = HealthDiaryActivity.jo.optJSONObject("disease").optString("physical");
                    tijianImg = HealthDiaryActivity.jo.optJSONObject("disease").optJSONArray("img");
                } else {
                    physical = "";
                    tijianImg = new JSONArray();
                }
            }
        } else if (task instanceof GetUserMissonDay4Task) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                // Each grid cell comes from one element of the task's toolsArray. The click lambda
                // keeps the task so it can read the same array again by position.
                gridViewAdapter = new OtherToolsAdapter(this, ((GetUserMissonDay4Task) task).toolsArray);
                menuGrid.setAdapter(gridViewAdapter);
                gridViewAdapter.setOnItemClickListener(i -> {
                    try {
                        LogUtil.e("微泰初始化->" + AppGlobals.isInitSdk);

                        // Reads the tapped entry by position; any missing key throws JSONException
                        // and lands in the catch below.
                        JSONObject projectInfo = ((GetUserMissonDay4Task) task).toolsArray.getJSONObject(i);
                        int actType = projectInfo.getInt("scene_type");
                        // scene_info.type is read only for scene_type 1; any other scene type
                        // gives -1. For example {"scene_type":1,"scene_info":{"type":74}} takes
                        // the SDK-gated branch, while {"scene_type":2} gives logicType -1 and
                        // jumps straight away.
                        int logicType = actType == 1 ? projectInfo.getJSONObject("scene_info").getInt("type") : -1;

                        //场景类型74：SDK初始化成功才允许跳转，失败则重新登录
                        if (actType == 1 && logicType == 74) {
                            // AppGlobals.isInitSdk gates type 74: the jump happens only after the
                            // SDK has finished initialising.
                            if (AppGlobals.isInitSdk) {
                                // LocalJumpUtils keeps its context in a static field, so it is set
                                // on every click just before jumpView; onDestroy clears it if it
                                // still points here.
                                LocalJumpUtils.mContext = (FragmentActivity) mContext;
                                LocalJumpUtils.jumpView(mContext, projectInfo);
                            } else {
                                // On failure no jump happens: the user sees a toast, the SDK init
                                // is started again and a sticky LoginAgainEvent(true) is posted,
                                // so a subscriber that registers later still gets it.
                                ToastUtils.show(mContext, "初始化失败，请重试");
                                ExtendsKt.initWeiTaiSdk(mContext);
                                //未成功 重新登录
                                EventBusRegistry.sendSticky(new LoginAgainEvent(true));
                            }
                        } else {
                            // Every other scene type or logic type jumps without the SDK check.
                            LocalJumpUtils.mContext = (FragmentActivity) mContext;
                            LocalJumpUtils.jumpView(mContext, projectInfo);
                        }

                    } catch (JSONException e) {
                        // A malformed tool entry (missing scene_type, scene_info or type) is
                        // logged and the click is ignored.
                        LogUtil.e("tool entry invalid: " + e.getMessage());
                    }
                });

                // Measures the grid's height from its children. It must run after setAdapter,
                // because before that there are no children to measure.
                CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
            } else {
                // Only a failed tool-list request shows an error; the grid then stays empty.
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Opens the analytics page, refreshes the date and plays the entrance animation every time the
     * popup comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the analytics pair
        // up.
        UmengRegistry.analytics().onPageStart("AddUserNormalDataActivity");
        // Refreshing here means a popup kept open past midnight records against the new date.
        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // intervalRange(1, 4, 0, 150 ms) emits 1, 2, 3 and 4 at 0, 150, 300 and 450 ms. Each value
        // starts one wave of entries, and the emissions are delivered on the main thread because
        // they touch views. The subscription is not kept, so it runs to completion even if the
        // popup closes first.
        Observable.intervalRange(1, 4, 0, 150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long value) {
                        // Wave 1 covers weight, urine ketone, medication, blood sugar and uric
                        // acid, plus the close icon.
                        if (value == 1) {
                            weightLayout.setVisibility(View.VISIBLE);
                            // Every entry uses the same 500 ms move: up 20, down to 12, back to 0
                            // pixels along Y, while alpha rises from 0.5 to 1. Together these give
                            // a small bounce as each entry fades in.
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(weightLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(weightLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(translationYAnimator).with(alphaAnimator);
                            animatorSet.setDuration(500);
                            animatorSet.setInterpolator(interpolator);
                            animatorSet.start();

                            niaotongLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator1 = ObjectAnimator.ofFloat(niaotongLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(niaotongLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet1.play(translationYAnimator1).with(alphaAnimator1);
                            animatorSet1.setDuration(500);
                            animatorSet1.setInterpolator(interpolator);
                            animatorSet1.start();

                            medicationLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(medicationLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(medicationLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            animatorSet2.play(translationYAnimator2).with(alphaAnimator2);
                            animatorSet2.setDuration(500);
                            animatorSet2.setInterpolator(interpolator);
                            animatorSet2.start();

                            bloodSugarLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator3 = ObjectAnimator.ofFloat(bloodSugarLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(bloodSugarLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet3 = new AnimatorSet();
                            animatorSet3.play(translationYAnimator3).with(alphaAnimator3);
                            animatorSet3.setDuration(500);
                            animatorSet3.setInterpolator(interpolator);
                            animatorSet3.start();

                            niaoSuanLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator4 = ObjectAnimator.ofFloat(niaoSuanLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(niaoSuanLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet4 = new AnimatorSet();
                            animatorSet4.play(translationYAnimator4).with(alphaAnimator4);
                            animatorSet4.setDuration(500);
                            animatorSet4.setInterpolator(interpolator);
                            animatorSet4.start();


                            // The close icon turns from -90 to 0 degrees over the same 500 ms; it
                            // gets no alpha or interpolator change.
                            ObjectAnimator translationYAnimator6 = ObjectAnimator.ofFloat(closeImg, "rotation", -90f, 0f, 0f);
                            translationYAnimator6.setDuration(500);
                            translationYAnimator6.start();
                        } else if (value == 2) {
                            // Wave 2 covers diet, waist, sleep, blood pressure and the report
                            // entry.
                            eatLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(eatLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(eatLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(translationYAnimator).with(alphaAnimator);
                            animatorSet.setDuration(500);
                            animatorSet.setInterpolator(interpolator);
                            animatorSet.start();

                            yaoweiLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator1 = ObjectAnimator.ofFloat(yaoweiLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(yaoweiLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet1.play(translationYAnimator1).with(alphaAnimator1);
                            animatorSet1.setDuration(500);
                            animatorSet1.setInterpolator(interpolator);
                            animatorSet1.start();

                            sleepLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(sleepLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(sleepLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            animatorSet2.play(translationYAnimator2).with(alphaAnimator2);
                            animatorSet2.setDuration(500);
                            animatorSet2.setInterpolator(interpolator);
                            animatorSet2.start();

                            bloodPressureLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator3 = ObjectAnimator.ofFloat(bloodPressureLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(bloodPressureLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet3 = new AnimatorSet();
                            animatorSet3.play(translationYAnimator3).with(alphaAnimator3);
                            animatorSet3.setDuration(500);
                            animatorSet3.setInterpolator(interpolator);
                            animatorSet3.start();

                            baoGaoLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator4 = ObjectAnimator.ofFloat(baoGaoLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(baoGaoLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet4 = new AnimatorSet();
                            animatorSet4.play(translationYAnimator4).with(alphaAnimator4);
                            animatorSet4.setDuration(500);
                            animatorSet4.setInterpolator(interpolator);
                            animatorSet4.start();
                        } else if (value == 3) {
                            // Wave 3 covers sport, hip, body temperature and blood fat.
                            sportLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(sportLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sportLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(translationYAnimator).with(alphaAnimator);
                            animatorSet.setDuration(500);
                            animatorSet.setInterpolator(interpolator);
                            animatorSet.start();

                            tunweiLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator1 = ObjectAnimator.ofFloat(tunweiLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(tunweiLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet1.play(translationYAnimator1).with(alphaAnimator1);
                            animatorSet1.setDuration(500);
                            animatorSet1.setInterpolator(interpolator);
                            animatorSet1.start();

                            llTiWen.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(llTiWen, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(llTiWen, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            animatorSet2.play(translationYAnimator2).with(alphaAnimator2);
                            animatorSet2.setDuration(500);
                            animatorSet2.setInterpolator(interpolator);
                            animatorSet2.start();

                            bloodFatLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator3 = ObjectAnimator.ofFloat(bloodFatLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(bloodFatLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet3 = new AnimatorSet();
                            animatorSet3.play(translationYAnimator3).with(alphaAnimator3);
                            animatorSet3.setDuration(500);
                            animatorSet3.setInterpolator(interpolator);
                            animatorSet3.start();

                            // The satiety entry is animated only if onCreate left it VISIBLE, and
                            // is never made visible here, so the experience-URL choice holds.
                            if (baoFuGanLayout.getVisibility() == View.VISIBLE) {
                                ObjectAnimator translationYAnimator4 = ObjectAnimator.ofFloat(baoFuGanLayout, "translationY", 0f, -20f, 12f, 0f);
                                ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(baoFuGanLayout, "alpha", 0.5f, 1f, 1f);
                                AnimatorSet animatorSet4 = new AnimatorSet();
                                animatorSet4.play(translationYAnimator4).with(alphaAnimator4);
                                animatorSet4.setDuration(500);
                                animatorSet4.setInterpolator(interpolator);
                                animatorSet4.start();
                            }
                        } else if (value == 4) {
                            // Wave 4 covers water, feelings, feedback and liver function.
                            drinkWaterLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(drinkWaterLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(drinkWaterLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(translationYAnimator).with(alphaAnimator);
                            animatorSet.setDuration(500);
                            animatorSet.setInterpolator(interpolator);
                            animatorSet.start();

                            feelingLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator1 = ObjectAnimator.ofFloat(feelingLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(feelingLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet1.play(translationYAnimator1).with(alphaAnimator1);
                            animatorSet1.setDuration(500);
                            animatorSet1.setInterpolator(interpolator);
                            animatorSet1.start();

                            llProblem.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(llProblem, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(llProblem, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet2 = new AnimatorSet();
                            animatorSet2.play(translationYAnimator2).with(alphaAnimator2);
                            animatorSet2.setDuration(500);
                            animatorSet2.setInterpolator(interpolator);
                            animatorSet2.start();

                            liverFunctionLayout.setVisibility(View.VISIBLE);
                            ObjectAnimator translationYAnimator3 = ObjectAnimator.ofFloat(liverFunctionLayout, "translationY", 0f, -20f, 12f, 0f);
                            ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(liverFunctionLayout, "alpha", 0.5f, 1f, 1f);
                            AnimatorSet animatorSet3 = new AnimatorSet();
                            animatorSet3.play(translationYAnimator3).with(alphaAnimator3);
                            animatorSet3.setDuration(500);
                            animatorSet3.setInterpolator(interpolator);
                            animatorSet3.start();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Closes the analytics page that onResume opened.
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("AddUserNormalDataActivity");
    }

    /**
     * Every handler that leaves this popup calls finish, so they all close without an exit
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the window transition, so the popup disappears at once.
        overridePendingTransition(0, 0);
    }

    /**
     * 去饱腹感填写界面
     */
    public void toBaoFuGan(View v) {
        // Opens the satiety page in the app's web view with a fixed title and address, then closes
        // the popup.
        Intent intent = new Intent(mContext, WebViewActivity.class);

        intent.putExtra("TITLE", "饱腹感");
        intent.putExtra("com.nu.extra.url", "https://api.app.example/srapp/eatingsatiety/");
        startActivity(intent);
        finish();
    }

    /**
     * Passes the current user, the day, and any report images and description loaded by
     * GetSignsTask to the upload screen.
     */
    public void toBaogao(View v) {
        Intent intent = new Intent(mContext, UpLoadBingLiActivity.class);
        intent.putExtra("USERID", CommonUtils.getSelfInfo().userId);
        intent.putExtra("DAY", day);
        // The image array is sent as its JSON text, only once it has been loaded.
        if (tijianImg != null) intent.putExtra("pic", tijianImg.toString());
        intent.putExtra("des", physical);
        startActivity(intent);
        finish();
    }

    public void toMedication(View v) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // H5Urls.ntapp turns the path into the full page address for the medication web view.
        intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
        startActivity(intent);
        finish();
    }

    public void toSleep(View v) {
        Intent intent = new Intent(mContext, SleepInputActivity.class);
        startActivity(intent);
        finish();
    }

    //编辑尿酮
    AlertDialog aDialog;

    /**
     * 编辑尿酮
     */
    public void toNiaotong(View v) {
        // Each choice in the urine ketone list sends its value straight away; the dialog has no
        // confirm button.
        ArrayList<HashMap<String, Object>> mList = NiaoTongUtil.initNiaoTong();
        NiaoTongListAdapter adapter = new NiaoTongListAdapter(mContext, mList);

        // Position 0 is preselected. Positions map to slot 3 as 0 to "-1" and 2 to 5 to "1" to
        // "4"; any other position, position 1 included, sends "0". For example, tapping position 3
        // sends "2".
        aDialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(adapter, 0, (dialog, which) -> {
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
                    // The SetInputSignsTask success reply shows the write-success popup in update.
                    // Unlike the other handlers, the ketone handler does not finish the activity.
                    HttpTasks.send(UserNormalToolsActivity.this, new SetInputSignsTask(day, signs));
                    // Putting the placeholder back means a later request from any tool does not
                    // carry this ketone value again.
                    signs[3] = "未选择";
                })
                .create();
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Asks for one drink amount in millilitres and records it in sign slot 5 if LastDrinkLocal
     * accepts the text.
     */
    public void toDrink(View v) {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String text) {
                editeDialog.dismiss();

                // LastDrinkLocal.planOnceDrink parses the typed text. When it reports an error,
                // that message is shown as a toast and nothing is sent; the dialog is already
                // closed at that point.
                LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(text);
                if (!plan.isOk()) {
                    Toast.makeText(mContext, plan.error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The planned total, not the raw text, goes into slot 5 as a String.
                UserNormalToolsActivity.signs[5] = String.valueOf(plan.totalMl);
                HttpTasks.send(UserNormalToolsActivity.this, new SetInputSignsTask(day, signs));
                UserNormalToolsActivity.signs[5] = "未选择";
            }

            @Override
            public void cancle() {
                // Cancelling closes both the dialog and the popup, whereas confirming keeps the
                // popup open for the success message.
                editeDialog.dismiss();
                UserNormalToolsActivity.this.finish();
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
     * 感受
     */
    public void toFeeling(View v) {
        // Forwards the day's feel text and two scores. If GetSignsTask has not supplied a "feel"
        // object, these are null, -2 and -2.
        Intent i = new Intent();
        i.setClass(mContext, LoseWeightFeelActivity.class);
        i.putExtra("DAY", day);
        i.putExtra("feel", feel);
        i.putExtra("baofugan", baofugan);
        i.putExtra("qingsongchengdu", qingsongchengdu);
        startActivity(i);
        finish();
    }

    /**
     * Opens the diet count screen for the current day.
     */
    public void toDiet(View v) {
        Intent i = new Intent();
        i.setClass(mContext, DietCountActivity.class);
        i.putExtra("DAY", day);
        startActivity(i);
        finish();
    }

    /**
     * Sends the weight as a String. A stored last weight is used when it is above 0; otherwise the
     * profile weight is used.
     */
    public void toSport(View v) {
        Intent i = new Intent();
        i.setClass(mContext, SportsTodayActivity.class);
        System.out.println("--->>>$$$ 5 PreferenceHelper.getFloat(Const.PREFS_LAST_WEIGHT) = " + PreferenceHelper.getFloat("prefs_last_weight"));
        if (PreferenceHelper.getFloat("prefs_last_weight") > 0) {
            i.putExtra("WEIGHT", "" + PreferenceHelper.getFloat("prefs_last_weight"));
        } else {
            i.putExtra("WEIGHT", "" + CommonUtils.getSelfInfo().weight);
        }
        i.putExtra("DAY", day);
        startActivity(i);
        finish();
    }

    /**
     * 体重
     */
    public void toWeight(View v) {
        // Goes straight to the scale screen; passPermissons is also the path taken when the
        // Bluetooth permission request result comes back granted.
        passPermissons();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the Bluetooth request code is handled, and only the first grant result is checked:
        // granted reopens the scale flow, anything else shows a toast and stays on the popup.
        if (requestCode == RequestId.REQUEST_BLUETOOTH_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                passPermissons();

            } else {
                //拒绝权限申请
                ToastUtils.show(mContext, "申请权限失败");
            }
        }
    }

    /**
     * Picks the scale screen from the stored scale type: 2, 3 and 4 all open WScale4Activity, and
     * any other value opens WScale2Activity. Each gets the day and the popup closes.
     */
    public void passPermissons() {
        Intent i = null;
        if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
            i = new Intent(this, WScale4Activity.class);
        } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 ||
                PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
            i = new Intent(this, WScale4Activity.class);
        } else {
            i = new Intent(this, WScale2Activity.class);
        }
        i.putExtra("DAY", day);
        startActivity(i);
        finish();
    }

    /**
     * 腰围
     */
    public void toYaoWei(View v) {
        // Waist entry: the typed text goes into sign slot 1 as entered and is sent at once.
        editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String text) {
                editeDialog.dismiss();
                UserNormalToolsActivity.signs[1] = text;
                HttpTasks.send(UserNormalToolsActivity.this, new SetInputSignsTask(day, signs));
                UserNormalToolsActivity.signs[1] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
                UserNormalToolsActivity.this.finish();
            }
        });

        editeDialog.setTitle(getString(R.string.input_waist));
        // Prefills the slot's value only when it is not the placeholder. Because ok sets the
        // placeholder back after sending, the field is normally empty.
        editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 臀围
     */
    public void toTunWei(View v) {
        // Hip entry works like the waist entry, using sign slot 2.
        editeDialog = new EditeDialog(UserNormalToolsActivity.this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String text) {
                editeDialog.dismiss();
                UserNormalToolsActivity.signs[2] = text;
                HttpTasks.send(UserNormalToolsActivity.this, new SetInputSignsTask(day, signs));
                UserNormalToolsActivity.signs[2] = "未选择";
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
                UserNormalToolsActivity.this.finish();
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
     * Closes the popup without opening any tool.
     */
    public void toMiss(View v) {
        finish();
    }

    /**
     * 血糖
     */
    public void toRegistBloodSugar(View v) {
        // Blood sugar is the only register screen that gets the day and a from-page label; that
        // label matches the analytics page name used in onResume.
        Intent i = new Intent();
        i.setClass(mContext, RegisterBloodSugarActivity.class);
        i.putExtra("DAY", day);
        i.putExtra("com.nu.extra.from.page", "AddUserNormalDataActivity");
        startActivity(i);
        finish();
    }

    /**
     * The blood pressure, blood fat, liver function and uric acid screens are opened with no
     * extras.
     */
    public void toRegistBloodPressure(View v) {
        Intent i = new Intent();
        i.setClass(mContext, RegisterBloodPressureActivity.class);
        startActivity(i);
        finish();
    }

    public void toRegistBloodFat(View v) {
        Intent i = new Intent();
        i.setClass(mContext, RegisterBloodFatActivity.class);
        startActivity(i);
        finish();
    }

    public void toRegistLiverFunction(View v) {
        Intent i = new Intent();
        i.setClass(mContext, RegisterLiverFunctionActivity.class);
        startActivity(i);
        finish();
    }

    public void toRegistNiaosuan(View v) {
        Intent i = new Intent();
        i.setClass(mContext, RegisterUricAcidActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * TransparentStatusBar answers: a transparent bar, and false from isStatusBarWhite sends
     * setStatusBar down the light-status-bar branch, which draws dark icons.
     */
    @Override
    public boolean useTransparentStatusBar() {
        return true;
    }

    @Override
    public boolean isStatusBarWhite() {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Lays the content out under the status bar and draws the bar itself transparent. The
     * light-status-bar flag is added only when isStatusBarWhite returns false.
     */
    private void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isStatusBarWhite()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops update from being called on a destroyed activity.
        HttpTaskObserver.remove(this);
        // The static context is cleared only if it still points here, so a context set later by
        // another screen is left as it is.
        if (LocalJumpUtils.mContext == this) {
            LocalJumpUtils.mContext = null;
        }
        super.onDestroy();
    }

}
