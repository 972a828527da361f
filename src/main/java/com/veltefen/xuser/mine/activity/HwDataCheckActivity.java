/*
 * Asks for a set of read-only health-data scopes as soon as the screen opens. Once the
 * authorization reply comes back successful, it reads today's step-count total, then prints and
 * toasts every field of every sample point. onCreate gets the data controller and the setting
 * controller before requestAuth uses the setting controller, so that order must hold.
 * onActivityResult is the only path into readTodaySteps. cancelAuthorization is a separate public
 * entry that revokes the account authorization and only logs the outcome.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.DataController;
import com.huawei.hms.hihealth.HiHealthStatusCodes;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.veltefen.xuser.R;
import com.veltefen.xuser.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HwDataCheckActivity extends FragmentActivity {
    /**
     * Request code that onActivityResult uses to recognise the authorization screen's reply;
     * results with any other code are ignored.
     */
    private int REQUEST_AUTH = 201;
    private DataController dataController;
    private SettingController mSettingController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_data_check);
        // Built from the application context, while the setting controller below is built from the
        // activity itself.
        dataController = HuaweiHiHealth.getDataController(this.getApplicationContext());
        // Must run before requestAuth, which dereferences mSettingController to build the
        // authorization intent.
        initService();
        requestAuth();
    }

    private void initService() {
        mSettingController = HuaweiHiHealth.getSettingController(this);
    }

    private void requestAuth() {
        // Every entry is a read-only scope, but only the step data is read later, in
        // readTodaySteps.
        final String[] scopes = {
                "https://www.huawei.com/healthkit/heightweight.read",
                "https://www.huawei.com/healthkit/step.read",
                "https://www.huawei.com/healthkit/distance.read",
                "https://www.huawei.com/healthkit/speed.read",
                "https://www.huawei.com/healthkit/calories.read",
                "https://www.huawei.com/healthkit/strength.read",
                "https://www.huawei.com/healthkit/activity.read",
                "https://www.huawei.com/healthkit/activityrecord.read",
                "https://www.huawei.com/healthkit/location.read",
                "https://www.huawei.com/healthkit/sleep.read",
                "https://www.huawei.com/healthkit/heartrate.read",
                "https://www.huawei.com/healthkit/stress.read",
                "https://www.huawei.com/healthkit/nutrition.read",
                "https://www.huawei.com/healthkit/bodyfat.read"};
        // The authorization reply comes back through onActivityResult, tagged with REQUEST_AUTH.
        startActivityForResult(mSettingController.requestAuthorizationIntent(scopes, true), REQUEST_AUTH);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH) {
            HealthKitAuthResult result = mSettingController.parseHealthKitAuthResultFromIntent(data);
            // A null parse result counts as failure: it is logged, a long toast is shown, and
            // nothing is read.
            if (result == null) {
                System.out.println("--->>> 授权失败");
                Toast.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
                return;
            }

            // Only a successful grant starts the step read; an error code is only printed, with no
            // toast.
            if (result.isSuccess()) {
                System.out.println("--->>> 授权成功:account = " + result.getAuthAccount());
                readTodaySteps();
            } else {
                System.out.println("--->>> 授权错误，错误码：" + result.getErrorCode());
            }
        }
    }

    public void cancelAuthorization() {
        // Builds params that carry an access-token request and an empty scope list, for the
        // account service whose authorization is then cancelled.
        AccountAuthParams params = new AccountAuthParamsHelper()
                .setAccessToken()
                .setScopeList(new ArrayList<>())
                .createParams();
        AccountAuthManager.getService(this.getApplicationContext(), params)
                .cancelAuthorization().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The outcome is only printed; a failure whose exception is not an ApiException
                // prints nothing.
                if (task.isSuccessful()) {
                    //解除成功
                    System.out.println("cancelAuthorization success");
                } else {
                    //解除失败
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        int errorCode = ((ApiException) exception).getStatusCode();
                        System.out.println("cancelAuthorization fail for errorCode: " + errorCode);
                    }
                }
            }
        });
    }

    /**
     * Prints each point's data type and its start and end times as local date-time text, then
     * every field with its value. Each field also raises its own long toast, so a set with three
     * points of two fields each shows six toasts.
     */
    private void showSampleSet(SampleSet sampleSet) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (SamplePoint samplePoint : sampleSet.getSamplePoints()) {
            System.out.println("Sample point type: " + samplePoint.getDataType().getName());
            System.out.println("Start: " + dateFormat.format(new Date(samplePoint.getStartTime(TimeUnit.MILLISECONDS))));
            System.out.println("End: " + dateFormat.format(new Date(samplePoint.getEndTime(TimeUnit.MILLISECONDS))));
            for (Field field : samplePoint.getDataType().getFields()) {
                System.out.println("Field: " + field.getName() + " Value: " + samplePoint.getFieldValue(field));
                ToastUtils.showLong(this,field.getName() + " Value: " + samplePoint.getFieldValue(field));
            }
        }
    }

    private void readTodaySteps() {
        // Asks for today's summed step delta; the result arrives asynchronously through the two
        // listeners attached next.
        Task<SampleSet> response = dataController.readTodaySummation(DataType.DT_CONTINUOUS_STEPS_DELTA);
        response.addOnSuccessListener(new OnSuccessListener<SampleSet>() {
            @Override
            public void onSuccess(SampleSet sampleSet) {
                // A null set is skipped without any output.
                if (sampleSet != null) {
                    showSampleSet(sampleSet);
                }
            }
        });
        response.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The status code is taken from the exception message and converted to an int for
                // the status-message lookup.
                String errorCode = e.getMessage();
                String errorMsg = HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCode));
                System.out.println(errorCode + ": " + errorMsg);
            }
        });
    }
}
