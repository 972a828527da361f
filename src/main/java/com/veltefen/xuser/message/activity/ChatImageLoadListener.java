/*
 * Image-loading listener for one chat message's picture. On success it resizes the image area to
 * the bitmap, shows the bitmap, and marks the message successful, storing filepath when one was
 * given. On failure it marks the message as a failed download. Cancellation updates the status as
 * success does but leaves the view alone. Each status change is saved through the activity's
 * msgDao, and the adapter is refreshed from msgList when that list exists.
 */
package com.veltefen.xuser.message.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltefen.xuser.model.MsgBase;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;

class ChatImageLoadListener implements ImageLoadingListener {
    final ChatActivity activity;
    final MsgBase msg;
    final View imgArea;
    /**
     * An empty filepath means no new local path to store, and it must not be null because length()
     * is called on it.
     */
    final String filepath;
    final ImageView imageView;
    ChatImageLoadListener(ChatActivity chatActivity, MsgBase message, View area, ImageView view, String path)
    {
        this.activity = chatActivity;
        this.msg = message;
        this.imgArea = area;
        this.imageView = view;
        this.filepath = path;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
            // The new status is saved before the list is redrawn.
            msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
            activity.msgDao.update(msg);
            if(activity.msgList != null)
                activity.mChatAdapter.dataChanged(activity.msgList, false, false);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
        // The image area takes the bitmap's pixel size; for example, a 300x200 bitmap gives width
        // 300 and height 200.
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        imageView.setImageBitmap(bitmap);
        imgArea.setLayoutParams(params);
        // When the message is already successful and no new path arrived, nothing is written,
        // which avoids a database update and redraw on each reload.
        if(msg.status == MsgBase.STATUS_SUCCESS && filepath.length() <= 0) {
            ;
        } else {
            if(filepath.length() > 0)
                msg.filePath = filepath;
            msg.status = MsgBase.STATUS_SUCCESS;
            activity.msgDao.update(msg);
            if(activity.msgList != null)
                activity.mChatAdapter.dataChanged(activity.msgList, false, false);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Applies the same write-or-skip rule as a completed load, but does not touch the image
        // view.
        if(msg.status == MsgBase.STATUS_SUCCESS && filepath.length() <= 0) {
            ;
        } else {
            if(filepath.length() > 0)
                msg.filePath = filepath;
            msg.status = MsgBase.STATUS_SUCCESS;
            activity.msgDao.update(msg);
            if(activity.msgList != null)
                activity.mChatAdapter.dataChanged(activity.msgList, false, false);
        }
    }
}
