/*
 * Drives the running summary screen: on each resume it shows this month's and the all-time
 * distance, either from the local records DAO when NetAccess reports mode 0 or from a
 * GetRunningInfoTask whose reply arrives in update. It also offers to upload locally stored
 * records not yet sent, sending them one at a time through update, and switches the start button
 * between a pulsing in-progress look and an idle look based on the is.running preference.
 * Registering with HttpTaskObserver in onCreate and unregistering in onDestroy is what routes task
 * results to update.
 */
package com.veltefen.xuser.mine.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;
import com.veltefen.xuser.model.RunningRecord;
import com.veltefen.xuser.network.http.GetRunningInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadRunningRecordTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.net.NetAccess;

import java.util.ArrayList;

public class WalkingMonthTotalActivity extends FragmentActivity implements
        HttpObserver, View.OnClickListener {
    protected Context mContext;
    private ImageView startBg1;
    private ImageView startBg2;
    private ImageView startBg3;
    private ImageView runIcn;
    private RelativeLayout startRunning;
    /**
     * Filled by runningRecordsDao.query; index 0 is shown as the monthly figure and index 1 as the
     * total, both divided by 1000 and formatted by CommonUtils.getTwo.
     */
    private float[] distance;
    private TextView yearStars;
    private TextView weekStars;
    private TextView challengeTxt;
    private RunningRecordsDaoImpl runningRecordsDao = DAOFactory.getInstance()
            .getRunningRecordsDao();
    /**
     * Upload queue read in onResume; uploadNum is the index of the record in flight and
     * runningRecord that record, which update saves with its server id once the upload succeeds.
     */
    private ArrayList<RunningRecord> arrayList;
    private int uploadNum = 0;
    private RunningRecord runningRecord;
    private TextView startTxt;
    private TextView currentDistance;
    private TextView totalDistance;
    private GetRunningInfoTask getRunningInfoTask;

    private AnimationDrawable animationDrawable;
    /**
     * Kept as fields so the idle branch of onResume and onDestroy can end pulse animations started
     * in an earlier resume.
     */
    AnimatorSet set2 = new AnimatorSet();
    AnimatorSet set3 = new AnimatorSet();
    private int PERSONAL_SPEED;
    private IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_walking_month_total);
        AppHeaderUi.setTitle(this, "跑步");
        AppHeaderUi.setRightBtnTxt(this, "排行榜");
        currentDistance = (TextView) findViewById(R.id.monthTotalCount);
        totalDistance = (TextView) findViewById(R.id.totalCount);
        challengeTxt = (TextView) findViewById(R.id.challenge_txt);
        challengeTxt.setOnClickListener(this);
        startBg1 = (ImageView) findViewById(R.id.start_bg_img1);
        startBg2 = (ImageView) findViewById(R.id.start_bg_img2);
        startBg3 = (ImageView) findViewById(R.id.start_bg_img3);
        startTxt = (TextView) findViewById(R.id.start_txt);
        runIcn = (ImageView) findViewById(R.id.running_icn);
        weekStars = (TextView) findViewById(R.id.run_goal_week);
        yearStars = (TextView) findViewById(R.id.run_goal_year);
        startRunning = (RelativeLayout) findViewById(R.id.start);
        startRunning.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计页面必须
        UmengRegistry.analytics().onPageEnd("WalkingMonthTotalActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面必须
        UmengRegistry.analytics().onPageStart("WalkingMonthTotalActivity");
        // With net mode 0 the figures come straight from the local DAO, queried with the current
        // time in whole seconds, and no request is sent; any other mode asks the server and fills
        // the views later in update.
        if (NetAccess.getNetMode(getBaseContext()) == 0) {

            distance = runningRecordsDao.query(System.currentTimeMillis() / 1000);
            // For example a stored 5230 becomes 5.23 before getTwo formats it; the month view gets
            // no unit while the total gets a km suffix.
            currentDistance.setText("" + CommonUtils.getTwo(distance[0] / 1000));
            totalDistance.setText(CommonUtils.getTwo(distance[1] / 1000) + "km");
        } else {
            getRunningInfoTask = new GetRunningInfoTask();
            getRunningInfoTask.setUserid(CommonUtils.getSelfInfo().userId);
            HttpTasks.send(this, getRunningInfoTask);
        }

        // Runs on every resume, so the prompt comes back each time the screen returns while unsent
        // records remain; an empty list shows no dialog.
        arrayList = runningRecordsDao.queryNotUpdateRecordsNum();
        if (arrayList.size() > 0) {
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {

                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    uploadNum = 0;
                    // Starts the chain at index 0; update sends each following record only after
                    // the previous one succeeds.
                    runningRecord = arrayList.get(uploadNum);
                    HttpTasks.send(WalkingMonthTotalActivity.this, new UploadRunningRecordTask(
                            runningRecord));

                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();

                }
            });
            confirmDialog.setTitle("提示");
            // The message shows the unsent total from queryNotUpdateRecords with a km unit, and
            // since outside touches cannot dismiss the dialog, one of the two buttons must be
            // chosen.
            confirmDialog.setMessage("您有" + runningRecordsDao.queryNotUpdateRecords() + "km"
                    + "数据未上传");
            confirmDialog.setConfirm("现在上传");
            confirmDialog.setCancle("暂不上传");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

        }
        // Only the exact string true counts as running; any other value takes the idle branch.
        if (PreferenceHelper.getString("is.running").equals("true")) {
            startTxt.setText("跑步中...");
            startBg1.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(startBg2, "scaleX", 1f, 1.5f);
            // Each ring grows to 1.5 times its size while fading from 0.4 to 0 alpha over 1400 ms,
            // repeated 1000 times, so one ripple lasts about 1001 x 1400 ms, roughly 23 minutes.
            animator.setRepeatCount(1000);
            ObjectAnimator animator2 = ObjectAnimator
                    .ofFloat(startBg2, "scaleY", 1f, 1.5f);
            animator2.setRepeatCount(1000);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(startBg2, "alpha", 0.4f,
                    0f);
            animator3.setRepeatCount(1000);
            set2.play(animator2).with(animator).with(animator3);
            set2.setDuration(1400);
            set2.start();
            // The second ring starts 1000 ms later so the two ripples are offset rather than in
            // step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(startBg3, "scaleX",
                            1f, 1.5f);
                    animator.setRepeatCount(1000);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(startBg3,
                            "scaleY", 1f, 1.5f);
                    animator2.setRepeatCount(1000);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(startBg3, "alpha",
                            0.4f, 0f);
                    animator3.setRepeatCount(1000);
                    set3.play(animator2).with(animator).with(animator3);
                    set3.setDuration(1400);
                    set3.start();
                }
            }, 1000);

            runIcn.setImageResource(R.drawable.run_anim);
            // The drawable is read back from the ImageView after setting it, because start and
            // stop act on that AnimationDrawable instance.
            animationDrawable = (AnimationDrawable) runIcn.getDrawable();
            animationDrawable.start();
        } else {
            startTxt.setText("开始");
            startBg1.setVisibility(View.VISIBLE);
            // Ending any running pulse jumps the rings to their final values, scale 1.5 and alpha
            // 0, so they no longer show.
            set2.end();
            set3.end();
            runIcn.setImageResource(R.drawable.run_anim);
            animationDrawable = (AnimationDrawable) runIcn.getDrawable();
            animationDrawable.stop();
        }
    }

    public void rightTxtBtnClick(View view) {
        startActivity(new Intent(this, WalkingRankingListActivity.class));
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetRunningInfoTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Server values are copied into the views as the task provides them, without the
                // division and km suffix used for local data; the speed is kept in PERSONAL_SPEED.
                currentDistance.setText(((GetRunningInfoTask) task).curMonth);
                totalDistance.setText(((GetRunningInfoTask) task).allDistance);
                weekStars.setText(((GetRunningInfoTask) task).weekStar);
                yearStars.setText(((GetRunningInfoTask) task).yearStar);
                PERSONAL_SPEED = ((GetRunningInfoTask) task).speed;
            } else {
                // On a failed request the views fall back to the local DAO figures, the same path
                // as net mode 0.
                distance = runningRecordsDao.query(System.currentTimeMillis() / 1000);
                currentDistance.setText("" + CommonUtils.getTwo(distance[0] / 1000));
                totalDistance.setText(CommonUtils.getTwo(distance[1] / 1000) + "km");

            }
        } else if (task instanceof UploadRunningRecordTask) {
            // A failed upload ends the chain: uploadNum stops advancing and no further record is
            // sent.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The server id returned by the upload is stored on the local record before it is
                // saved through the DAO.
                runningRecord.m_server_id = ((UploadRunningRecordTask) task).serid;
                runningRecordsDao.save(runningRecord);
                uploadNum++;
                // Upload the pending records one after another
                if (uploadNum < arrayList.size()) {
                    runningRecord = arrayList.get(uploadNum);
                    HttpTasks.send(this, new UploadRunningRecordTask(runningRecord));
                } else {
                    // This toast appears only after the last record in the queue has uploaded.
                    ToastUtils.show(mContext, "上传成功");
                }
            }
        }

    }

    @Override
    public void onClick(View view) {

        // Both the start area and the challenge text only show a notice; no run is started from
        // this screen.
        if (view == startRunning) {
            ToastUtils.show(mContext, "跑步暂时关闭");
        }else if(view==challengeTxt){
        	ToastUtils.show(mContext, "跑步暂时关闭");
        }
    }

    public void toRunItem(View v) {
        startActivity(new Intent(this, WalkingMonthDetailActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops update from being called for tasks that finish after the activity is
        // gone.
        HttpTaskObserver.remove(this);
        set2.end();
        set3.end();
        super.onDestroy();
    }
}
