/*
 * Lets the user record how a day of weight loss felt: free text plus a fullness choice and an ease
 * choice, submitted together as SetLoseWeightFeelTask. onCreate reads the day, the text and both
 * choices from the intent, and init shows them. Tapping either row opens a list dialog that
 * updates the label and the matching index. rightTxtBtnClick checks that something was filled,
 * getData shows a progress view and sends, and update closes it and, on a successful reply, shows
 * a popup whose callback finishes the activity. leftBtnClick asks before leaving the screen.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetLoseWeightFeelTask;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;

public class LoseWeightFeelActivity extends FragmentActivity implements HttpObserver, View.OnClickListener{
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;
    private EditText loseWeightFeel;
    private RelativeLayout layoutUp, layoutDown;
    private TextView textviewUp, textviewDown;
    /**
     * day falls back to the current day in onCreate, while feel may stay null.
     */
    private String day, feel;
    /**
     * -1 means not chosen. Otherwise upInt indexes the five fullness labels and downInt the three
     * ease labels, in the same order in init and in onClick.
     */
    private int upInt = -1, downInt = -1;
    /**
     * Set to this activity in onCreate and used for the confirm dialog and the success popup.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_lose_weight_feel);
        AppHeaderUi.setTitle(this, "减重感受");
        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        feel = intent.getStringExtra("feel");
        // A missing int extra gives the default -1, so that row shows as not filled.
        upInt = intent.getIntExtra("baofugan", -1);
        downInt = intent.getIntExtra("qingsongchengdu", -1);
        if (day == null) {
            day = DateUtils.getCurrentDay();
        }
        init();
    }

    private void init() {

        loseWeightFeel = findViewById(R.id.lose_weight_feel_edittext);

        layoutUp = findViewById(R.id.lose_weight_feel_layout1);

        layoutUp.setOnClickListener(this);

        layoutDown = findViewById(R.id.lose_weight_feel_layout2);

        layoutDown.setOnClickListener(this);

        textviewUp = findViewById(R.id.lose_weight_feel_text1);

        textviewDown = findViewById(R.id.lose_weight_feel_text2);

        AppHeaderUi.setRightBtnTxt(this, "提交");

        if(feel!=null){
            loseWeightFeel.setText(feel);
        }

        // Labels follow the order of the picker arrays in onClick. A value outside 0 to 4, such as
        // 7, hits default, leaves the label as laid out and is still sent unchanged.
        if (upInt != -1) {
            switch (upInt) {
                case 0:
                    textviewUp.setText("很饱");
                    break;
                case 1:
                    textviewUp.setText("比较饱");
                    break;
                case 2:
                    textviewUp.setText("正好");
                    break;
                case 3:
                    textviewUp.setText("比较饿");
                    break;
                case 4:
                    textviewUp.setText("很饿");
                    break;
                default:
                    break;
            }
        } else textviewUp.setText("未填写");

        // Same scheme for the ease row, with valid values 0 to 2.
        if (downInt != -1) {
            switch (downInt) {
                case 0:
                    textviewDown.setText("非常轻松");
                    break;
                case 1:
                    textviewDown.setText("一般");
                    break;
                case 2:
                    textviewDown.setText("不轻松");
                    break;
                default:
                    break;
            }
        } else textviewDown.setText("未填写");

    }


    /**
     * Asks before leaving. The activity finishes only on ok; cancle just closes the dialog.
     */
    public void leftBtnClick(View view) {
        confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定退出本次编辑？");
        confirmDialog.setConfirm("退出");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart and onPageEnd so that the two calls pair up.
        UmengRegistry.analytics().onPageStart("LoseWeightFeelActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("LoseWeightFeelActivity");
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Both indexes go as strings, so upInt 2 with downInt never chosen sends "2" and "-1". The
     * text is sent as typed and may be empty.
     */
    private void getData() {
        ActivityProgressUi.show(this, "加载中");
        HttpTasks.send(this, new SetLoseWeightFeelTask(day, upInt + "",
                downInt + "", loseWeightFeel.getText().toString()));
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof SetLoseWeightFeelTask) {
            // The progress view closes for every result code; only OK goes on to the popup.
            dismissPd();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SetLoseWeightFeelTask task1 = (SetLoseWeightFeelTask) task;
                // When isShowToast is false, nothing more happens and the activity stays open.
                if (task1.isShowToast) {
                animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, true, task1.toastTitle, task1.toastDetail,
                        () -> {
                    // Closing the success popup runs this callback, which also finishes the
                    // activity.
                    if (animationDialog != null) animationDialog.dismiss();
                    LoseWeightFeelActivity.this.finish();
                });
            }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // v is compared by identity with the two rows found in init.
        if (v == layoutUp) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择饱腹感");
            final String[] selects = {"很饱", "比较饱", "正好", "比较饿", "很饿"};

            builder.setItems(selects, new DialogInterface.OnClickListener() {
                // which:你所点击的索引，从0开始 ，0对应第一项，1对应第二项....
                public void onClick(DialogInterface dialog, int which) {

                    // Each case sets the label to selects[which], which keeps the label in step
                    // with the index stored below.
                    switch (which) {
                        case 0:
                            textviewUp.setText(selects[0]);
                            break;
                        case 1:
                            textviewUp.setText(selects[1]);
                            break;
                        case 2:
                            textviewUp.setText(selects[2]);
                            break;
                        case 3:
                            textviewUp.setText(selects[3]);
                            break;
                        case 4:
                            textviewUp.setText(selects[4]);
                            break;

                        default:
                            break;
                    }
                    // getData sends this index, which replaces any value that came with the
                    // intent.
                    upInt = which;
                }
            });
            builder.show();
        } else if (v == layoutDown) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择轻松程度");
            final String[] selects = {"非常轻松", "一般", "不轻松"};

            builder.setItems(selects, new DialogInterface.OnClickListener() {
                // which:你所点击的索引，从0开始 ，0对应第一项，1对应第二项....
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case 0:
                            textviewDown.setText(selects[0]);
                            break;
                        case 1:
                            textviewDown.setText(selects[1]);
                            break;
                        case 2:
                            textviewDown.setText(selects[2]);
                            break;

                        default:
                            break;
                    }
                    // Stored for getData in the same way as upInt.
                    downInt = which;
                }
            });
            builder.show();
        }
    }

    public void rightTxtBtnClick(View view) {
        // Filled state is judged from the label text, not from the indexes. With empty text and
        // both labels still showing the not-filled text, a toast is shown. A single space typed in
        // the box already counts as filled.
        if (loseWeightFeel.getText().toString().equals("") && textviewUp.getText().toString().equals("未填写")
                && textviewDown.getText().toString().equals("未填写")) {
            Toast.makeText(getApplicationContext(), "请至少填充一项数据", Toast.LENGTH_LONG).show();
        } else {
            getData();
        }
    }
}
