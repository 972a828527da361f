/*
 * Shows the day's intervention items as a two-column list of names and current values, and lets
 * the user edit each one through a dialog, a scale page or a web page. Each edit handler writes
 * the raw value into the shared static HealthDiaryActivity.signs array and its display text into
 * valuesWithUnit. It then rebuilds the list with setList and sends the whole signs array for the
 * day in a SetInputSignsTask. Results of that task come back through update, which this activity
 * receives after registering with HttpTaskObserver in onCreate. Scale readings arrive as
 * WScaleData events and refresh the weight row.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.dialog.TemperatureDialog;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.utils.TwoEditeDialog;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpObserver so that HttpTaskObserver can hand it finished HTTP tasks through update.
 */
public class Ganyuxiangmu2Activity extends FragmentActivity
        implements HttpObserver {

    /**
     * Holds the single-value input dialog that is currently shown. The listeners dismiss it
     * through this field, so each select method assigns it before showing it, and
     * WeightInputListener reaches it from outside the class.
     */
    EditeDialog editeDialog;
    private TwoEditeDialog twoEditeDialog;
    protected Context mContext;
    /**
     * Row labels in list order. The click listener switches on the index into this array, and
     * setList builds one row per entry, so adding or reordering entries shifts every handler and
     * every value slot.
     */
    private String[] items = new String[]{"体重", "腰围", "臀围", "排便情况", "饮水量", "维生素", "血压", "空腹血糖",
            "胆固醇", "甘油三酯", "其它异常", "其他指标", "体温"};

    /**
     * Display text per signs slot, taken from the "value" extra. setList reads indices 0..12 (all
     * but 3, the urine ketone slot, which has no row here), so the array needs at least 13 entries.
     */
    String[] valuesWithUnit;
    private ListView xiangmuList;
    private SimpleAdapter simpleAdapter;
    /**
     * Options for the urine ketone chooser, built by initNiaoTong. Each map holds a colour string
     * or null under DIALOG_ICON and a label under DIALOG_TITLE, in the order whose positions
     * selectNiaoTong maps to codes.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private static final String DIALOG_ICON = "icon";
    private static final String DIALOG_TITLE = "title";
    /**
     * Application context set in onCreate; only selectQiTaCanShu uses it, to start the web page.
     */
    private Context context;
    /**
     * Day string from the "DAY" extra. It labels the header and is sent with every
     * SetInputSignsTask, so all edits on this page go to that day.
     */
    String day;
    private TextView timeText;
    /**
     * Urine ketone dialog, kept in a field because its click listener must dismiss it after create
     * has returned it.
     */
    AlertDialog aDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any task can be sent, so update receives the results of the
        // SetInputSignsTask calls; onDestroy removes it again.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_health_ganyuxiangmu);
        AppHeaderUi.setTitle(this, "干预项目");

        // Scale readings are delivered on the main thread, which onMessageEvent needs because it
        // rebuilds the ListView adapter.
        EventBusRegistry.register(this, WScaleData.class, null, EventBusRegistry.ThreadMode.MAIN, data -> {
            onMessageEvent(data);
        });
        context = this.getApplicationContext();
        Intent intent = this.getIntent();
        day = intent.getStringExtra("DAY");
        // Must be read before setList runs below, since setList indexes this array.
        valuesWithUnit = intent.getStringArrayExtra("value");

        timeText = findViewById(R.id.hd_gyxm_textview_time);
        // Replaces each "-" with "/" and drops the first two characters, so a "yyyy-MM-dd" string
        // shows as "yy/MM/dd". The extra must be present and at least two characters long.
        timeText.setText(day.replace("-", "/").substring(2));

        xiangmuList = findViewById(R.id.hd_gyxm_listview);

        // Fills the ketone options; setList then builds the visible rows from items and
        // valuesWithUnit.
        initNiaoTong();
        setList();
        // The position is the row index in items. From row 3 to row 10 the handlers write signs
        // and valuesWithUnit one slot ahead of the row (row 3 writes signs[4]). Row 12 writes
        // signs[12].
        xiangmuList.setOnItemClickListener((parent, view, position, id) -> {
            TemperatureDialog intiTemDialog;
            switch (position) {
                case 0:
                    selectTiZhong();
                    break;
                case 1:
                    selectYaoWei();
                    break;
                case 2:
                    selectTunWei();
                    break;
                case 3:
                    selectBianMi();
                    break;
                case 4:
                    selectYinShuiLiang();
                    break;
                case 5:
                    selectBuChongJi();
                    break;
                case 6:
                    selectXueYa();
                    break;
                case 7:
                    selectKongFuXueTang();
                    break;
                case 8:
                    selectDanGuChun();
                    break;
                case 9:
                    selectGanYouSanZhi();
                    break;
                case 10:
                    selectQiTaYiChang();
                    break;
                case 11:
                    selectQiTaCanShu();
                    break;
                case 12: {
                    // Opens the temperature dialog seeded with the stored signs[12]. Its callback
                    // saves the new reading, labels it with ℃, redraws the list and sends all
                    // signs for the day.
                    intiTemDialog = TemperatureDialog
                            .newInstance(day, "", HealthDiaryActivity.signs[12]);
                    intiTemDialog.setmListener(temp -> {
                        HealthDiaryActivity.signs[12] = temp;
                        valuesWithUnit[12] = HealthDiaryActivity.signs[12] + "℃";
                        setList();
                        HttpTasks.send(this,
                                new SetInputSignsTask(day, HealthDiaryActivity.signs));
                    });
                    intiTemDialog.show(getSupportFragmentManager(), "TemperatureDialog");
                }

                break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later task results from reaching update on this finished activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
        EventBusRegistry.unregister(this);
    }

    /**
     * Sets only the weight display text from a scale reading, rounded to one decimal (a weight of
     * 65.43 gives "65.4kg"), then rebuilds the list.
     */
    public void onMessageEvent(WScaleData event) {
        valuesWithUnit[0] = String.format("%.1f", event.weight) + "kg";
        setList();
    }

    /**
     * Builds the six ketone options. Calling it again clears mList first, so the list never holds
     * duplicates. The first two options carry no colour, which the adapter shows as a hidden
     * swatch.
     */
    public void initNiaoTong() {
        if (mList == null) {
            mList = new ArrayList<HashMap<String, Object>>();
        } else {
            mList.clear();
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(DIALOG_ICON, null);
        map.put(DIALOG_TITLE, "未检测");
        mList.add(map);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put(DIALOG_ICON, null);
        map2.put(DIALOG_TITLE, "无显示");
        mList.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put(DIALOG_ICON, "#E9D2E6");
        map3.put(DIALOG_TITLE, "1+");
        mList.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put(DIALOG_ICON, "#D8A6CB");
        map4.put(DIALOG_TITLE, "2+");
        mList.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put(DIALOG_ICON, "#B27DB3");
        map5.put(DIALOG_TITLE, "3+");
        mList.add(map5);

        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put(DIALOG_ICON, "#7C4894");
        map6.put(DIALOG_TITLE, "4+");
        mList.add(map6);
    }

    /**
     * Handles only SetInputSignsTask results. On OK it shows the write-success popup with the
     * task's toast fields and keeps the returned dialog in animationDialog, which the popup's
     * callback later dismisses. On ERROR it toasts the task's message, and any other result code
     * is ignored.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof SetInputSignsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SetInputSignsTask setSignTask = (SetInputSignsTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(this,
                        setSignTask.isShowToast,
                        setSignTask.toastTitle,
                        setSignTask.toastDetail,
                        () -> {
                            if (animationDialog != null) {
                                animationDialog.dismiss();
                            }
                        });
            } else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Last success popup from update. The popup's close callback reads it, and it stays null until
     * the first successful write.
     */
    public AnimationDialog animationDialog;

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    /**
     * Starts the scale page chosen by the stored scale type and passes this page's day under
     * "DAY".
     */
    private void selectTiZhong() {
        Intent mIntent;
        // scale types 2, 3 and 4 use WScale4Activity, all others WScale2Activity
        if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
            mIntent = new Intent(this, WScale4Activity.class);
        } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 ||
                PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
            mIntent = new Intent(mContext, WScale4Activity.class);
        } else {
            mIntent = new Intent(mContext, WScale2Activity.class);

        }
        mIntent.putExtra("DAY", day);
        startActivityForResult(mIntent, RequestId.REQUEST_SCALE_WEIGHT);
    }

    /**
     * Asks for the waist value, pre-filled with the stored signs[1] unless that holds the 未选择
     * marker, in which case the box starts empty. Confirm stores the raw text, shows it with "cm"
     * and sends the signs.
     */
    private void selectYaoWei() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[1] = input;
                valuesWithUnit[1] = HealthDiaryActivity.signs[1] + "cm";
                System.out.println("腰围是 = " + HealthDiaryActivity.signs[1]);
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });

        editeDialog.setTitle(getString(R.string.input_waist));
        editeDialog.setText(HealthDiaryActivity.signs[1].equals("未选择") ? "" : HealthDiaryActivity.signs[1]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Same flow as selectYaoWei, for hip circumference in slot 2.
     */
    private void selectTunWei() {
        editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[2] = input;
                valuesWithUnit[2] = HealthDiaryActivity.signs[2] + "cm";
                System.out.println("臀围是 = " + HealthDiaryActivity.signs[2]);
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_hip));
        editeDialog.setText(HealthDiaryActivity.signs[2].equals("未选择") ?
                "" : HealthDiaryActivity.signs[2]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Shows the ketone options from mList with row 0 preselected. The chosen position maps to code
     * -1 (未检测), 0 (无显示) or 1 to 4 for 1+ to 4+, and the option's label becomes valuesWithUnit[3].
     */
    private void selectNiaoTong() {
        NiaotongListViewAdapter niaotongADapeter = new NiaotongListViewAdapter();
        aDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(niaotongADapeter, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "-1"; // 未检测
                                        break;
                                    case 1:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "0"; // 无显示
                                        break;
                                    case 2:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "1"; // 1+
                                        break;
                                    case 3:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "2"; // 2+
                                        break;
                                    case 4:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "3"; // 3+
                                        break;
                                    case 5:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "4"; // 4+
                                        break;
                                    default:
                                        aDialog.dismiss();
                                        HealthDiaryActivity.signs[3] = "0";
                                }
                                System.out.println("尿酮是：" + HealthDiaryActivity.signs[3]);
                                valuesWithUnit[3] = (String) mList.get(which).get(DIALOG_TITLE);
                                setList();
                                HttpTasks.send(Ganyuxiangmu2Activity.this,
                                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
                            }
                        }).create();
        aDialog.show();
    }

    /**
     * Stores the picked position as the count code, from 0 for 无 up to 3 for 三次及以上, in signs[4],
     * the slot behind the 排便情况 row, and shows the picked label itself.
     */
    private void selectBianMi() {
        AlertDialog.Builder yorbuilder = new AlertDialog.Builder(this);
        final String[] selects = new String[]{"无", "一次", "两次", "三次及以上"};
        yorbuilder.setItems(
                selects,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                HealthDiaryActivity.signs[4] = "0";
                                break;
                            case 1:
                                HealthDiaryActivity.signs[4] = "1";
                                break;
                            case 2:
                                HealthDiaryActivity.signs[4] = "2";
                                break;
                            case 3:
                                HealthDiaryActivity.signs[4] = "3";
                                break;
                            default:
                                HealthDiaryActivity.signs[4] = "0";
                        }
                        System.out.println("排便情况是：" + HealthDiaryActivity.signs[4]);
                        valuesWithUnit[4] = selects[which];
                        setList();
                        HttpTasks.send(Ganyuxiangmu2Activity.this,
                                new SetInputSignsTask(day, HealthDiaryActivity.signs));
                    }
                });
        yorbuilder.show();
    }

    /**
     * Same single-value flow for water intake into signs[5], with the "ml" suffix.
     */
    private void selectYinShuiLiang() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[5] = input;
                valuesWithUnit[5] = HealthDiaryActivity.signs[5] + "ml";
                System.out.println("饮水是：" + HealthDiaryActivity.signs[5]);

                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });

        editeDialog.setTitle(getString(R.string.input_drink));
        editeDialog.setText(HealthDiaryActivity.signs[5].equals("未选择") ? "" : HealthDiaryActivity.signs[5]);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Maps the picked position to code "0", "1" or "2" in signs[6]. Picking 未服用 also shows a
     * reminder dialog before the list is rebuilt and the signs are sent.
     */
    private void selectBuChongJi() {
        AlertDialog.Builder yorbuilder = new AlertDialog.Builder(mContext);
        final String[] Yorstrings = new String[]{"未服用", "服用一次", "服用两次"};
        yorbuilder.setItems(Yorstrings,
                (dialog, which) -> {
                    switch (which) {
                        case 1:
                            HealthDiaryActivity.signs[6] = "1";
                            break;
                        case 2:
                            HealthDiaryActivity.signs[6] = "2";
                            break;
                        case 0:
                        default:
                            HealthDiaryActivity.signs[6] = "0";
                    }
                    System.out.println("维生素是：" + HealthDiaryActivity.signs[6]);
                    if (HealthDiaryActivity.signs[6].equals("0")) {
                        HealthDiaryHintDialog dialog1 = new HealthDiaryHintDialog(mContext, back -> {
                        }, "及时服用维生素，补充人体每天必需的营养要素，有助于顺利减重，不要忘记服用噢！");
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.show();

                    }
                    // The row shows the picked label, such as 服用一次, not the stored code.
                    valuesWithUnit[6] = Yorstrings[which];
                    setList();
                    HttpTasks.send(Ganyuxiangmu2Activity.this,
                            new SetInputSignsTask(day, HealthDiaryActivity.signs));
                });
        yorbuilder.show();
    }

    /**
     * Reads systolic and diastolic pressure from two boxes. The reading is saved only when
     * diastolic is below systolic; otherwise a toast asks the user to check the order, and nothing
     * is stored or sent.
     */
    private void selectXueYa() {
        twoEditeDialog = new TwoEditeDialog(this, new TwoEditeDialog.DialogListener() {
            @Override
            public void ok(String Yorinput, String Yorinput2) {
                twoEditeDialog.dismiss();
                String hint = "no";
                Float sbp = CommonUtils.toFloat(Yorinput);
                Float dbp = CommonUtils.toFloat(Yorinput2);
                if (dbp < sbp) {
                    // Stored as "systolic/diastolic", so inputs 130 and 85 give "130/85" and the
                    // row shows "130/85mmHg".
                    HealthDiaryActivity.signs[7] = Yorinput + "/" + Yorinput2;
                    valuesWithUnit[7] = HealthDiaryActivity.signs[7] + "mmHg";
                    System.out.println("血压是：" + HealthDiaryActivity.signs[7]);
                    int danger = 0;
                    int status = 0;
                    // danger grades systolic and status grades diastolic: 0 below 160 or 100, 1
                    // from 160 or 100, and 2 from 180 or 110.
                    if (sbp >= 180) {
                        danger = 2;
                    } else if (sbp >= 160 && sbp < 180) {
                        danger = 1;
                    }
                    if (dbp >= 110) {
                        status = 2;
                    } else if (dbp >= 100 && dbp < 110) {
                        status = 1;
                    }
                    // Any grade of 2 gives the see-a-doctor-now hint; otherwise any grade of 1
                    // gives the elevated hint. Two zeros leave hint as "no", so no dialog appears.
                    // For 170/95: danger 1 and status 0 give the elevated hint. For 150/112:
                    // status 2 gives the urgent hint.
                    if (status > 0 && danger == 0) {
                        switch (status) {
                            case 1: {
                                hint = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
                            }
                            break;
                            case 2: {
                                hint = "您的血压已经很高，请立即就诊。";
                            }
                            break;
                        }
                    } else if (status == 0 && danger > 0) {
                        switch (danger) {
                            case 1: {
                                hint = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
                            }
                            break;
                            case 2: {
                                hint = "您的血压已经很高，请立即就诊。";
                            }
                            break;
                        }
                    } else if (status > 0 && danger > 0) {
                        if (status == 2 || danger == 2) {
                            hint = "您的血压已经很高，请立即就诊。";
                        } else if (status == 1 && danger == 1) {
                            hint = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
                        }
                    }
                    if (!hint.equals("no")) {
                        HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(mContext, back -> {
                        }, hint);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();
                    }
                    setList();
                    HttpTasks.send(Ganyuxiangmu2Activity.this,
                            new SetInputSignsTask(day, HealthDiaryActivity.signs));
                } else {
                    ToastUtils.show(mContext, "血压高低压是不是填反了？请检查下重新填写！");
                }
            }

            @Override
            public void cancle() {
                twoEditeDialog.dismiss();
            }
        });
        twoEditeDialog.setTitle(getString(R.string.input_blood_pressure));
        twoEditeDialog.setEdittxt("收缩压（高）(mmHg)");
        twoEditeDialog.setEdittxt2("舒张压（低）(mmHg)");
        twoEditeDialog.setConfirm(getString(R.string.ok));
        twoEditeDialog.setCancle(getString(R.string.cancel));
        twoEditeDialog.show();
    }

    /**
     * Fasting glucose goes into signs[8] with an "mmol/L" suffix. Unlike waist, the box is not
     * pre-filled.
     */
    private void selectKongFuXueTang() {
        editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[8] = input;
                valuesWithUnit[8] = HealthDiaryActivity.signs[8] + "mmol/L";
                System.out.println("血糖是：" + HealthDiaryActivity.signs[8]);
                // A value of 11.1 or more shows the urgent hint, and 8.4 up to below 11.1 shows
                // the elevated one; for example 9.0 shows the elevated hint and 7.0 shows none.
                // The list is redrawn and the signs are sent in every case.
                if (CommonUtils.toFloat(HealthDiaryActivity.signs[8]) >= 11.1) {
                    HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(
                            Ganyuxiangmu2Activity.this, back -> {
                    }, "您的血糖已经很高，请立即就诊。");
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                } else if (CommonUtils.toFloat(HealthDiaryActivity.signs[8]) >= 8.4
                        && CommonUtils.toFloat(HealthDiaryActivity.signs[8]) < 11.1) {
                    HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(
                            Ganyuxiangmu2Activity.this, back -> {
                    }, "你的血糖已经偏高，需要咨询医生，使您的血糖保持稳定。");
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(getString(R.string.input_blood_suger));
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Cholesterol goes into signs[9] as "mmol/L", with no range hint; selectGanYouSanZhi does the
     * same for triglycerides in slot 10.
     */
    private void selectDanGuChun() {

        editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[9] = input;
                valuesWithUnit[9] = HealthDiaryActivity.signs[9] + "mmol/L";
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });

        editeDialog.setTitle(getString(R.string.input_cholesterol));
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    private void selectGanYouSanZhi() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[10] = input;
                valuesWithUnit[10] = HealthDiaryActivity.signs[10] + "mmol/L";
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });

        editeDialog.setTitle(getString(R.string.input_triglycerides));
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Free text for other abnormalities goes into signs[11] and is shown without a unit.
     */
    private void selectQiTaYiChang() {
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
            @Override
            public void ok(String input) {
                editeDialog.dismiss();
                HealthDiaryActivity.signs[11] = input;
                valuesWithUnit[11] = HealthDiaryActivity.signs[11];
                setList();
                HttpTasks.send(Ganyuxiangmu2Activity.this,
                        new SetInputSignsTask(day, HealthDiaryActivity.signs));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle("请输入其它异常");
        editeDialog.setKeybordType(2);
        editeDialog.setConfirm(getString(R.string.ok));
        editeDialog.setCancle(getString(R.string.cancel));
        editeDialog.show();
    }

    /**
     * Opens the 其他指标 web page in NtMallActivity, with its title and page address passed as extras.
     * It starts from the application context, and starting an activity from a non-activity context
     * requires FLAG_ACTIVITY_NEW_TASK. Nothing is written to signs here.
     */
    public void selectQiTaCanShu() {
        Intent mIntent = new Intent(context, NtMallActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("TITLE", "其他指标");
        mIntent.putExtra("com.nu.extra.url",
                "https://api.health-service.example/signs/user_signs_ext");
        context.startActivity(mIntent);
    }

    /**
     * Rebuilds the whole list from items and valuesWithUnit and installs a fresh SimpleAdapter on
     * each call, which is why every edit handler calls it after changing a slot.
     */
    public void setList() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < items.length; i++) {
            // Row 11 (其他指标) opens a separate page and never shows a value here, so no
            // valuesWithUnit slot is read for it.
            if (i == items.length - 2) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("1", items[i]);
                map.put("2", "");
                data.add(map);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("1", items[i]);
                // Rows 3 to 10 show the next slot, as slot 3 (urine ketone) has no row here.
                map.put("2", valuesWithUnit[i >= 3 && i <= 10 ? i + 1 : i]);
                data.add(map);
            }
        }
        // Key "1" fills the left label and key "2" fills the right value text of each item_hd_gyxm
        // row.
        simpleAdapter = new SimpleAdapter(
                this,
                data,
                R.layout.item_hd_gyxm,
                new String[]{"1", "2"},
                new int[]{R.id.hd_gyxm_item_lefttext,
                        R.id.hd_gyxm_item_righttext});
        xiangmuList.setAdapter(simpleAdapter);
    }

    /**
     * Adapter for the ketone chooser. It reads mList directly, so initNiaoTong must have run
     * before the dialog opens.
     */
    class NiaotongListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItemHolder holder;
            // Inflates a row only when no recycled view is given and caches its two views in a
            // holder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(Ganyuxiangmu2Activity.this)
                        .inflate(R.layout.item_health_ganyu_niaotong, null);

                holder = new ListViewItemHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ListViewItemHolder) convertView.getTag();
            }

            HashMap<String, Object> item = mList.get(position);
            // Parses the stored colour string, such as "#E9D2E6", into the swatch. A null colour
            // makes the swatch INVISIBLE, which keeps its space so the titles stay aligned.
            if (item.get(DIALOG_ICON) != null) {
                String color = (String) item.get(DIALOG_ICON);
                holder.imageView.setBackgroundColor(Color.parseColor(color));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            String text = (String) item.get(DIALOG_TITLE);
            holder.textView.setText(text);
            return convertView;
        }
    }

    class ListViewItemHolder {
        ImageView imageView;
        TextView textView;
    }
}
