package com.veltefen.xuser.common;

import android.content.Context;

import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadAvatarTask;
import com.veltefen.xuser.network.http.UploadTask;

/**
 * Uploads a picked image file as a user or group avatar and reports the uploaded URL.
 */
public class PickedImageUploader {

    public interface Callback {
        void onSuccess(String imageUrl, String localPath);

        void onError(String message);
    }

    public static void uploadAvatar(Context context, String path, Callback callback) {
        byte[] data = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        if (data == null) {
            callback.onError("图片读取失败");
            return;
        }
        upload(context, new UploadAvatarTask(data), path, callback);
    }

    public static void uploadGroupAvatar(Context context, String path, Callback callback) {
        byte[] data = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        if (data == null) {
            callback.onError("图片读取失败");
            return;
        }
        upload(context, new UploadTask(data), path, callback);
    }

    private static void upload(Context context, final UploadTask task, final String path, final Callback callback) {
        task.setFrom("104");
        HttpTaskObserver.add(new HttpObserver() {
            @Override
            public void update(HttpTask t) {
                if (t != task) {
                    return;
                }
                HttpTaskObserver.remove(this);
                if (t.getResultCode() == HttpTask.ResultCode.OK) {
                    callback.onSuccess(task.url, path);
                } else {
                    callback.onError(t.getErrorMsg());
                }
            }
        });
        HttpTasks.send(context, task);
    }
}
