/*
 * Shows device-specific instructions for keeping the app running in the background for sport
 * tracking, plus two links that open system screens. OSChecker.getOS is read once in onCreate and
 * stored in os. Both the instruction text and the second link's target depend on that value.
 * Failures to open a system screen are caught and reported with a toast.
 */
package com.veltefen.xuser.mine.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.PermissionSystemUtil;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.OSChecker;
import com.veltefen.xuser.utils.ToastUtils;

/**
 * 运动设置
 *
 */
public class WalkingSettingActivity extends FragmentActivity {
    /**
     * Held so the anonymous click listeners can show toasts.
     */
    protected Context mContext;
    // 第一条提示
    private TextView hintText1;
    private TextView clickText1;
    private TextView hintText2;
    private TextView clickText2;
    // 机型
    private int os;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_walking_setting);
        AppHeaderUi.setTitle(this, "运动权限设置");
        hintText1 = (TextView) findViewById(R.id.text1);
        clickText1 = (TextView) findViewById(R.id.text11);
        hintText2 = (TextView) findViewById(R.id.text2);
        clickText2 = (TextView) findViewById(R.id.text22);
        // 本机型码
        os = OSChecker.getOS();
        if (os == 1 || os == 2
                || os == 3 || os == 4
                || os == 5) {
            hintText1
                    .setText("为了保证运动状态记录的准确性，强烈建议添加体重管家到后台保护名单中。\n"
                            + "设置方法：安全中心 -> 授权管理 -> 自启动管理 -> "
                            + "打开体重管家的开关。");
            hintText2
                    .setText("由于系统的省电设置会让体重管家进入冻结状态。为保证运动状态的正常记录，请将体重管家加入白名单中。\n"
                            + "设置方法：安全中心 -> 应用智能省电 -> 体重管家 -> 省电策略 -> 无限制。");
        } else if (os == 600) {
            hintText1
                    .setText("为了保证运动状态记录的准确性，强烈建议添加体重管家到后台保护名单中。\n"
                            + "设置方法：1.打开手机后台多任务面板 -> 2.下滑体重管家 -> "
                            + "3.体重管家应用上出现一个锁的标志。");
            hintText2
                    .setText("由于系统的省电设置会让体重管家进入冻结状态。为保证运动状态的正常记录，请将体重管家加入白名单中。\n"
                            + "设置方法：设置 -> 电池 -> 后台高耗电 -> 打开体重管家开关。");
            clickText1.setVisibility(View.INVISIBLE);
            clickText2.setVisibility(View.INVISIBLE);
        } else if (os == 500) {
            hintText1
                    .setText("为了保证运动状态记录的准确性，强烈建议添加体重管家到后台保护名单中。\n"
                            + "设置方法：1.打开手机后台多任务面板 -> "
                            + "2.选择体重管家旁边的菜单，选择锁定 -> 3.体重管家应用上出现一个锁的标志。");
            hintText2
                    .setText("由于系统的省电设置会让体重管家进入冻结状态。为保证运动状态的正常记录，请将体重管家加入白名单中。\n"
                            + "设置方法：设置 -> 电池 -> 应用耗电管理 -> 体重管家 -> 打开 允许完全后台行为。");
            clickText1.setVisibility(View.INVISIBLE);
            clickText2.setVisibility(View.INVISIBLE);
        }
        clickText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens this app's settings page through the shared permission helper, whatever
                // the device code.
                PermissionSystemUtil.INSTANCE.openAppSettings(WalkingSettingActivity.this);
            }
        });
        clickText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Repeats the check from onCreate, so the screen opened matches the instructions
                // shown.
                if (os == 1 || os == 2
                        || os == 3 || os == 4
                        || os == 5) {
                    // Targets an explicit component in another package. If that package or
                    // activity is absent, startActivity throws and the catch shows the failure
                    // toast.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    ComponentName cn = new ComponentName(
                            "com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
                    intent.setComponent(cn);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(mContext,
                                "打开锁屏清理页面失败！");
                    }
                } else {
                    try {
                        Intent intent2 = new Intent();
                        // Used for every other code whose link is still visible. The new-task flag
                        // lets the external screen start in its own task.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName cn = new ComponentName(
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        intent2.setComponent(cn);
                        startActivity(intent2);
                    } catch (Exception e) {
                        ToastUtils.show(mContext,
                                "打开锁屏清理页面失败！");
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time the screen is in the foreground
        // for analytics.
        UmengRegistry.analytics().onPageStart("WalkingSettingActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WalkingSettingActivity");
    }

}
