/*
 * Shows one member record and lets the user either bind a new member or unbind the one passed in.
 * The "user" extra decides the mode: with no member, the value views start hidden and the onName,
 * onSex, onHeight, onWeight and onAge handlers collect the five values, each then calling check()
 * to enable the commit button. With a member, the fields are read-only and the button becomes an
 * unbind action behind a confirmation dialog. Requests go out through HttpTasks and return through
 * update(), which sets RESULT_OK with an "op" extra and finishes. The activity registers with
 * HttpTaskObserver in onCreate and removes itself in onDestroy.
 */
package com.veltefen.xuser.equipment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.UserB;
import com.veltefen.xuser.network.http.BindUserBTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UnbindUserBTask;
import com.veltefen.xuser.utils.MyToast;
import com.veltefen.xuser.utils.RulerDialog;
import com.daltenex.utils.StringUtils;

import java.util.Locale;

public class UserBActivity extends FragmentActivity implements HttpObserver {
    private TextView tvName;
    private TextView tvSex;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvAge;

    private TextView tvTipsName;
    private TextView tvTipsSex;
    private TextView tvTipsHeight;
    private TextView tvTipsWeight;
    private TextView tvTipsAge;

    private Button btnCommit;

    private RulerDialog rulerDialog;

    /**
     * Values gathered by the input dialogs in bind mode and read by check() and bindUser(). The
     * ints stay 0 until a ruler is confirmed, and 0 keeps commit disabled.
     */
    private String mName;
    private String mSex;
    private int mHeight;
    private int mWeight;
    private int mAge;

    /**
     * Null selects bind mode; every input handler returns early when it is set.
     */
    private UserB userB;
    /**
     * Built by bindUser() and handed back to the caller when the bind succeeds.
     */
    private UserB userBind;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any request can be sent so update() receives task results; onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_user_b);

        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra or any exception, such as a cast failure, leaves userB null, so the
            // screen falls into bind mode.
            try {
                userB = (UserB) intent.getSerializableExtra("user");
            } catch (Exception e) {
            }
        }

        initView();
    }

    private void initView() {
        AppHeaderUi.setTitle(this, "成员(B)");

        tvName = findViewById(R.id.tv_name);
        tvTipsName = findViewById(R.id.tv_tips_name);

        tvSex = findViewById(R.id.tv_sex);
        tvTipsSex = findViewById(R.id.tv_tips_sex);

        tvHeight = findViewById(R.id.tv_height);
        tvTipsHeight = findViewById(R.id.tv_tips_height);

        tvWeight = findViewById(R.id.tv_weight);
        tvTipsWeight = findViewById(R.id.tv_tips_weight);

        tvAge = findViewById(R.id.tv_age);
        tvTipsAge = findViewById(R.id.tv_tips_age);

        btnCommit = findViewById(R.id.btn_commit);

        // INVISIBLE rather than GONE keeps the layout space, so the tip and value views can swap
        // in place as values arrive.
        if(userB == null) {
            tvName.setVisibility(View.INVISIBLE);
            tvSex.setVisibility(View.INVISIBLE);
            tvHeight.setVisibility(View.INVISIBLE);
            tvWeight.setVisibility(View.INVISIBLE);
            tvAge.setVisibility(View.INVISIBLE);

            btnCommit.setEnabled(false);
        } else {
            tvTipsName.setVisibility(View.INVISIBLE);
            tvTipsSex.setVisibility(View.INVISIBLE);
            tvTipsHeight.setVisibility(View.INVISIBLE);
            tvTipsWeight.setVisibility(View.INVISIBLE);
            tvTipsAge.setVisibility(View.INVISIBLE);

            String name = userB.getUsername();
            String sex = userB.getSex();
            String height = userB.getHeight();
            String weight = userB.getWeight();
            String age = userB.getAge();

            // The model holds strings; units are appended only when a value exists, e.g. height
            // "170" is shown as "170 cm" and null as empty.
            tvName.setText(name == null ? "" : name);
            tvSex.setText(sex == null ? "" : sex);
            tvHeight.setText(height == null ? "" : (height + " cm"));
            tvWeight.setText(weight == null ? "" : (weight + " kg"));
            tvAge.setText(age == null ? "" : (age + " 岁"));

            // After relabelling, onClick takes the unbind branch.
            btnCommit.setText("删除用户");
        }
    }

    public void onClick(View v) {
        // The commit button is enabled in bind mode only once check() passes, so bindUser() runs
        // with all five values set.
        if(userB == null) {
            // 绑定
            bindUser();
        } else {
            /**
             * 解绑
             */
            new AlertDialog.Builder(this)
                    .setMessage("是否解绑设备")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which)->removeUser())
                    .show();
        }
    }

    @Override
    public void update(HttpTask task) {
        // Results for every task reach this observer, so they are filtered by type; code 0 means
        // success, and anything else shows the task's error message and keeps the screen open.
        if(task instanceof BindUserBTask) {
            BindUserBTask bindUserBTask = (BindUserBTask) task;
            if(bindUserBTask.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("op", "bind");
                // Bind returns the locally built userBind; unbind returns only the "op" value.
                intent.putExtra("user", userBind);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                MyToast.showError(this, bindUserBTask.getErrorMsg());
            }
        } else if(task instanceof UnbindUserBTask) {
            UnbindUserBTask unbindUserBTask = (UnbindUserBTask) task;
            if(unbindUserBTask.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("op", "unbind");
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                MyToast.showError(this, unbindUserBTask.getErrorMsg());
            }
        }
    }

    /**
     * 绑定用户
     */
    private void bindUser() {
        // Numbers are stored as strings to match the model, e.g. mHeight 170 becomes "170".
        userBind = new UserB();
        userBind.setUsername(mName);
        userBind.setSex(mSex);
        userBind.setHeight(Integer.toString(mHeight));
        userBind.setWeight(Integer.toString(mWeight));
        userBind.setAge(Integer.toString(mAge));

        HttpTasks.send(this, new BindUserBTask(userBind));
    }

    /**
     * 删除用户
     */
    private void removeUser() {
        // The request carries no member data, and its outcome arrives in update().
        HttpTasks.send(this, new UnbindUserBTask());
    }

    public void onName(View v) {
        if(userB != null) {
            return;
        }

        EditText editText = new EditText(this);

        dialog = new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton("确定", (dialog, which)->{
                    String name = editText.getText().toString();

                    // More than 16 characters shows an error and keeps the earlier name; empty
                    // input is ignored. The dialog closes in both cases.
                    if(name.length() > 16) {
                        MyToast.showError(this, "名字过长");
                    } else if(name.length() > 0) {
                        tvTipsName.setVisibility(View.INVISIBLE);
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(name);
                        mName = name;
                        check();
                    }
                })
                .setNegativeButton("取消", null)
                .setTitle("姓名")
                .show();

    }

    public void onSex(View v) {
        if(userB != null) {
            return;
        }

        final String[] items = { "男", "女" };

        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which)->{
                    tvSex.setText(items[which]);
                    tvSex.setVisibility(View.VISIBLE);
                    tvTipsSex.setVisibility(View.INVISIBLE);
                    // The chosen item text itself is stored, so the sex value is one of the two
                    // labels.
                    mSex = items[which];
                    check();
                })
                .show();
    }

    public void onHeight(View v) {
        if(userB != null) {
            return;
        }

        // Each call replaces the field with a new dialog; the listener dismisses through the
        // field, so it closes the dialog it belongs to.
        rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
            @Override
            public void ok(Float height) {
                // The Float is truncated, not rounded, e.g. 170.8 is shown as "170 cm" and stored
                // as 170.
                String value = String.format(Locale.getDefault(), "%d cm", height.intValue());

                tvHeight.setVisibility(View.VISIBLE);
                tvTipsHeight.setVisibility(View.INVISIBLE);
                tvHeight.setText(value);

                rulerDialog.dismiss();

                mHeight = height.intValue();
                check();
            }

            @Override
            public void cancle() {
                rulerDialog.dismiss();
            }
        });

        // All options are set before show(); with outside touches disabled, only the two buttons
        // close the dialog.
        rulerDialog.setCancle("取消");
        rulerDialog.setConfirm("确认");
        rulerDialog.setUnit("cm");
        rulerDialog.setTitle("身高");
        rulerDialog.setInitData(17f);
        rulerDialog.setMaxData(23);
        rulerDialog.setMinData(6);
        rulerDialog.setGap(20);
        rulerDialog.setScaleCount(10);
        rulerDialog.setScaleLimit(10);
        rulerDialog.setCanceledOnTouchOutside(false);
        rulerDialog.show();
    }

    public void onWeight(View v) {
        if(userB != null) {
            return;
        }

        // Same flow as onHeight, with values truncated to whole kilograms.
        rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
            @Override
            public void ok(Float weight) {
                String value = String.format(Locale.getDefault(), "%d kg", weight.intValue());

                tvWeight.setVisibility(View.VISIBLE);
                tvTipsWeight.setVisibility(View.INVISIBLE);
                tvWeight.setText(value);

                rulerDialog.dismiss();

                mWeight = weight.intValue();
                check();
            }

            @Override
            public void cancle() {
                rulerDialog.dismiss();
            }
        });

        rulerDialog.setCancle("取消");
        rulerDialog.setConfirm("确认");
        rulerDialog.setUnit("kg");
        rulerDialog.setTitle("体重");
        rulerDialog.setInitData(7f);
        rulerDialog.setMaxData(30);
        rulerDialog.setMinData(3);
        rulerDialog.setGap(20);
        rulerDialog.setScaleCount(10);
        rulerDialog.setScaleLimit(10);
        rulerDialog.setCanceledOnTouchOutside(false);
        rulerDialog.show();
    }

    public void onAge(View v) {
        if(userB != null) {
            return;
        }

        // Same flow as onHeight, with values truncated to whole years.
        rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
            @Override
            public void ok(Float age) {
                String value = String.format(Locale.getDefault(), "%d 岁", age.intValue());

                tvAge.setVisibility(View.VISIBLE);
                tvTipsAge.setVisibility(View.INVISIBLE);
                tvAge.setText(value);

                rulerDialog.dismiss();

                mAge = age.intValue();
                check();
            }

            @Override
            public void cancle() {
                rulerDialog.dismiss();
            }
        });

        rulerDialog.setCancle("取消");
        rulerDialog.setConfirm("确认");
        rulerDialog.setUnit("岁");
        rulerDialog.setTitle("年龄");
        rulerDialog.setInitData(3f);
        rulerDialog.setMaxData(15);
        rulerDialog.setMinData(0);
        rulerDialog.setGap(20);
        rulerDialog.setScaleCount(10);
        rulerDialog.setScaleLimit(10);
        rulerDialog.setCanceledOnTouchOutside(false);
        rulerDialog.show();
    }

    /**
     * Runs after every input, so the button follows the current state: both strings must be
     * non-empty per StringUtils.isEmpty and all three numbers positive.
     */
    private void check() {
        if(StringUtils.isEmpty(mName)
                || StringUtils.isEmpty(mSex)
                || mHeight <= 0
                || mWeight <= 0
                || mAge <= 0) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so results no longer reach a destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
