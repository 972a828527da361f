/*
 * Runs an avatar flow from picture choice to an uploaded URL. Each public entry calls
 * pickAndUpload with a picker mode and a group flag. pickAndUpload builds one MediaPickerCallback
 * and launches PicturePicker in that mode. On a result it takes the first picked item with a
 * readable local path and uploads it through PickedImageUploader as either a user or a group
 * avatar. The Listener hears back through onUploaded with the image URL or onFailed with a short
 * message for an unreadable pick, an upload error, cancel or denied permission.
 */
package com.veltefen.xuser.common;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.List;

/**
 * 统一：选图 → 上传 → 返回 URL。
 */
public final class AvatarPickUpload {

    /**
     * Receives the outcome; the local path the uploader also reports is dropped, and only the
     * image URL is passed on.
     */
    public interface Listener {
        void onUploaded(String imageUrl);

        void onFailed(String message);
    }

    private AvatarPickUpload() {
    }

    /**
     * Offers both gallery and camera and uploads the result as a user avatar.
     */
    public static void pickUserAvatar(FragmentActivity host, Listener listener) {
        pickAndUpload(host, false, listener, AvatarPickMode.GALLERY_WITH_CAMERA);
    }

    /** 仅相册（不调起相机） */
    public static void pickUserAvatarFromGallery(FragmentActivity host, Listener listener) {
        pickAndUpload(host, false, listener, AvatarPickMode.GALLERY);
    }

    /** 仅相机 */
    public static void pickUserAvatarFromCamera(FragmentActivity host, Listener listener) {
        pickAndUpload(host, false, listener, AvatarPickMode.CAMERA);
    }

    /**
     * Same combined picker, but the group flag sends the upload to uploadGroupAvatar.
     */
    public static void pickGroupAvatar(FragmentActivity host, Listener listener) {
        pickAndUpload(host, true, listener, AvatarPickMode.GALLERY_WITH_CAMERA);
    }

    private enum AvatarPickMode {
        GALLERY_WITH_CAMERA,
        GALLERY,
        CAMERA
    }

    private static void pickAndUpload(FragmentActivity host, boolean group, Listener listener,
            AvatarPickMode mode) {
        MediaPickerCallback callback = new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> items) {
                String path = firstBestPath(host, items);
                // No usable path, such as an empty list or items whose real path cannot be
                // resolved, fails before any upload starts.
                if (TextUtils.isEmpty(path)) {
                    listener.onFailed("图片读取失败");
                    return;
                }
                PickedImageUploader.Callback uploadCallback = new PickedImageUploader.Callback() {
                    @Override
                    public void onSuccess(String imageUrl, String localPath) {
                        listener.onUploaded(imageUrl);
                    }

                    @Override
                    public void onError(String message) {
                        listener.onFailed(message);
                    }
                };
                if (group) {
                    PickedImageUploader.uploadGroupAvatar(host, path, uploadCallback);
                } else {
                    PickedImageUploader.uploadAvatar(host, path, uploadCallback);
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is reported through onFailed with the message 取消, so callers tell
                // it apart from errors only by that text.
                listener.onFailed("取消");
            }

            @Override
            public void onPermissionDenied(boolean permanentlyDenied) {
                // A toast tells the user which kind of denial happened, and onFailed still fires
                // afterwards.
                if (permanentlyDenied) {
                    ToastUtils.show(host, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(host, "获取权限失败");
                }
                listener.onFailed("权限不足");
            }
        };

        switch (mode) {
            case GALLERY:
                PicturePicker.pickAvatarFromGallery(host, callback);
                break;
            case CAMERA:
                PicturePicker.pickAvatarFromCamera(host, callback);
                break;
            // Any mode not matched above falls back to the combined gallery-and-camera picker.
            case GALLERY_WITH_CAMERA:
            default:
                PicturePicker.pickAvatarImage(host, callback);
                break;
        }
    }

    /**
     * Returns the first non-null item whose CommonUtils.getRealPath is non-empty. For example,
     * [null, item with no path, item resolving to a.jpg] returns a.jpg. A null or empty list gives
     * null.
     */
    private static String firstBestPath(FragmentActivity host, List<PickedMedia> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (PickedMedia item : items) {
            if (item == null) {
                continue;
            }
            String path = CommonUtils.getRealPath(host, item);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return null;
    }

}
