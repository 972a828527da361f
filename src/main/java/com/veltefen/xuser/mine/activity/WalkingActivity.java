/*
 * Hosts the running screen. onCreate sets the layout and title and registers the activity with
 * HttpTaskObserver, and onDestroy removes it, so the activity is registered only between those two
 * callbacks. update receives each task callback and ignores it. The remaining fields keep only
 * their starting values here, such as an empty record array, outdoor mode on and debug mode off.
 */
package com.veltefen.xuser.mine.activity;

import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;
import com.veltefen.xuser.mine.BaiduNotificationUtils;
import com.veltefen.xuser.model.RunningRecord;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.widget.StopRunProgress;

import org.json.JSONArray;

public class WalkingActivity extends FragmentActivity implements HttpObserver {
    // 数据库操作类
    private RunningRecordsDaoImpl runningRecordsDao = DAOFactory.getInstance().getRunningRecordsDao();
    private RunningRecord runningRecord;
    /**
     * Starts as an empty array rather than null.
     */
    private JSONArray recordsJsonArray = new JSONArray();
    private TextView timeTxt;
    private TextView runDistance;
    private TextView runSpeed;
    private TextView runHeat;
    private TextView runTime;
    private LinearLayout uploadDate;
    private boolean isStart = false;
    private boolean isPause = false;
    private float mDistance;
    private TextView runContinue;
    private TextView runPause;
    private StopRunProgress stopRunProgress;
    private int mCurrentProgress;
    private int mTotalProgress = 100;
    private EditeDialog editeDialog;
    private RelativeLayout countLayout;
    private RelativeLayout baseLayout;
    /**
     * Created while the activity is constructed, so it posts to the looper of the constructing
     * thread.
     */
    private Handler mHandler = new Handler();
    private long startTime;
    private boolean isChallengeMode = false;
    /**
     * Held in seconds: 600 is ten minutes.
     */
    private int CHALLENGE_TIME_SECONDS = 600;
    private int CHALLENGE_SPEED = 0;
    private boolean isClick;
    protected Context mContext;
    private float TARGET_SPEED = (float) 6;
    Vibrator vibrator;

    private TextView runOutdoor;
    private TextView runIndoor;
    private View runOutdoorLine;
    private View runIndoorLine;
    private TextView runOutdoorHint;
    private TextView runIndoorHint;

    /**
     * Outdoor is the default mode until changed.
     */
    private boolean isRunOutDoor = true;
    // 锁屏
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    private int REQEST_CODE = 3333;

    private Notification notification;
    private BaiduNotificationUtils mNotificationUtils;
    private boolean isDistanceChange = false;
    private int runSeconds = 0;
    private TextView csLat;
    private TextView csLon;
    private TextView csDistance;
    private LinearLayout debugLayout;
    private SensorManager mSensorManager;
    private int kms = 0;
    private Sensor mStepCount;                 //步数传感器
    private int deltaSteps;
    private float mSteps;                         //现在步数
    private SpannableStringBuilder spannableStringBuilder;
    private boolean isDebug = false;
    private boolean stopThread = false;
    private Thread runThread;
    private int PERMISSION_ACCESS_FINE_LOCATION = 55;

    private int outOfBoundaryPointNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context reference to this activity.
        mContext = this;

        // Must be paired with the removal in onDestroy, or the observer list would keep a
        // reference to a finished activity.
        HttpTaskObserver.add(this);


        setContentView(R.layout.activity_walking);


        AppHeaderUi.setTitle(this, "跑步");

    }


    /**
     * Called for HTTP task events while registered; this screen does nothing with them.
     */
    @Override
    public void update(HttpTask task) {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no task update arrives once teardown starts.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
