/*
 * Refreshes home-screen widgets as a WorkManager job. It first uploads a refresh record built from
 * the stored jump id and remind text. Only if that request succeeds does it fetch widget data,
 * store it and redraw the widgets. doWork returns success at once, so WorkManager sees the job as
 * done before either request finishes, and request failures are never reported back to it.
 */
package com.veltefen.xuser;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONObject;
import com.common.core.widget.WidgetRegistry;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.CgmWidgetHelper;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.daltenex.utils.LogUtil;

import org.json.JSONException;

/**
 * 小组件刷新任务：上报刷新记录后拉取最新小组件数据并刷新小组件。
 */
public class UpdateWidgetWorker extends Worker {

    private static final String TAG = "WidgetRefreshWorker";

    public static final String WORK_NAME = "widget_refresh_periodic";

    public UpdateWidgetWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 在后台线程执行 Worker 逻辑。
     *
     * <p>本方法本身立即返回 {@link Result#success()}，实际 HTTP 请求是异步的。
     *
     * @return {@link Result#success()} 表示任务已成功触发
     */
    @NonNull
    @Override
    public Result doWork() {
        getApplicationContext();
        addComponentRecord();
        LogUtil.e(TAG, "widget 刷新任务已触发");
        return Result.success();
    }

    /**
     * 上报本次小组件刷新事件到服务器。
     *
     * <p>成功后链式调用 {@link #loadWidget()} 拉取最新数据。
     */
    private void addComponentRecord() {
        int jumpId = PreferenceHelper.getInt("widget_jump_id");
        String remindText = PreferenceHelper.getString("widget_remind_text");
        // Turns a missing remind text into an empty string, so the record never carries null.
        if (remindText == null) remindText = "";
        CgmJsonTransport.addComponentRecord(jumpId, remindText, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The fetch runs only here. onFail and onToast do nothing, so a failed upload
                // leaves the widgets as they were.
                loadWidget();
            }

            @Override
            public void onFail(Throwable throwable) {}

            @Override
            public void onToast(String message) {

            }
        });
    }

    /**
     * 从服务器拉取最新小组件数据。
     *
     * <p>数据写入成功或解析异常时调用 {@link CgmWidgetHelper#refreshWidgets} 刷新 UI，
     * 请求失败时刷新全部小组件。
     */
    private void loadWidget() {
        CgmJsonTransport.getWidget(new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Context appContext = getApplicationContext();
                try {
                    // Widgets are redrawn only when applyWidgetToPrefs returns true. A
                    // JSONException still triggers a redraw from whatever the preferences already
                    // hold.
                    if (CgmWidgetHelper.applyWidgetToPrefs(response)) {
                        CgmWidgetHelper.refreshWidgets(appContext);
                    }
                } catch (JSONException e) {
                    CgmWidgetHelper.refreshWidgets(appContext);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                Context appContext = getApplicationContext();
                LogUtil.e("小组件更新111-","777777");
                // A failed fetch redraws every widget through the WidgetRegistry facade, using the
                // stored data.
                WidgetRegistry.facade().refreshAllWidgets(appContext);
            }

            @Override
            public void onToast(String message) {
            }
        });
    }

    private void updateWidget() {
    }
}
