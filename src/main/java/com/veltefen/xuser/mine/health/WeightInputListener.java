/*
 * Confirm and cancel handlers for a single-value weight dialog: confirm stores the input as
 * signs[0], shows it with "kg", redraws the activity's list and sends all signs for its day.
 */
package com.veltefen.xuser.mine.health;

import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;

class WeightInputListener implements EditeDialog.DialogListener {
    private final Ganyuxiangmu2Activity activity;

    WeightInputListener(Ganyuxiangmu2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void ok(String input) {
        // Both callbacks close activity.editeDialog, so that field must hold the dialog that uses
        // this listener.
        activity.editeDialog.dismiss();

        HealthDiaryActivity.signs[0] = input; // 体重
        activity.valuesWithUnit[0] = HealthDiaryActivity.signs[0] + "kg";

        System.out.println("体重是：" + HealthDiaryActivity.signs[0]);

        activity.setList();

        HttpTasks.send(activity, new SetInputSignsTask(activity.day, HealthDiaryActivity.signs));
    }

    @Override
    public void cancle() {
        activity.editeDialog.dismiss();
    }
}
