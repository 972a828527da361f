/*
 * Gives a chat message view a long-press menu: text views offer copy, favorite and complain, and
 * image views offer save to gallery, favorite and complain. The data comes from view tags read at
 * press time: a Long message id and an Integer user id, plus image and thumbnail URLs for images.
 * Favorites look the sender up through the local user DAO and queue an AddFavoriteTask. Complaints
 * open ComplaintActivity.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.utils.ToastUtils;

public class CircleObjectMenu implements View.OnLongClickListener {
    private FragmentActivity baseActivity;
    /**
     * The legacy text-only clipboard API, taken from the activity's clipboard service.
     */
    ClipboardManager clipboardManager;

    /**
     * Kept private so that an instance exists only through a public constructor that binds it to a
     * view.
     */
    private CircleObjectMenu() {

    }

    private void init(FragmentActivity baseActivity, View view) {
        this.baseActivity = baseActivity;
        clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The view holds the listener, which keeps this object and its activity reference alive
        // for as long as the view lives.
        view.setOnLongClickListener(this);
    }

    public CircleObjectMenu(FragmentActivity baseActivity, ImageView view) {
        init(baseActivity, view);
    }

    public CircleObjectMenu(FragmentActivity baseActivity, TextView view) {
        init(baseActivity, view);
    }

    private void onTextContextMenu(final int userid, final long msgid, final String content) {
        // Item order must match switch cases 0, 1 and 2 below.
        String[] menu = {"复制", "收藏", "投诉"};
        new AlertDialog.Builder(baseActivity)
                .setTitle("操作")
                .setItems(menu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击后弹出窗口选择了第几项
                        switch (which) {
                            case 0:
                                if (clipboardManager != null) {
                                    clipboardManager.setText(content);
                                }
                                break;
                            case 1:
                                favoriteTxt(userid, msgid, content);
                                break;
                            case 2:
                                charge(userid, msgid, content);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    private void onImageContextMenu(final ImageView imageView) {
        String[] menu = {"保存到相册", "收藏", "投诉"};
        new AlertDialog.Builder(baseActivity)
                .setTitle("操作")
                .setItems(menu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击后弹出窗口选择了第几项
                        switch (which) {
                            case 0:
                                saveToGallery(imageView);
                                break;
                            case 1:
                                favoriteImg(imageView);
                                break;
                            case 2:
                                // Both tags must be set with exactly these boxed types; a missing
                                // tag cannot be unboxed.
                                int userid = (Integer) imageView.getTag(R.id.view_tag_userid);
                                long msgid = (Long) imageView.getTag(R.id.view_tag_msgid);
                                // An image complaint sends a fixed label as its content instead of
                                // message text.
                                charge(userid, msgid, "图片");
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    private void favoriteTxt(int userid, long msgid, String content) {
        // The favorite is queued only when the sender exists in the local user table; otherwise a
        // failure toast is shown and nothing is sent.
        User friend = DAOFactory.getInstance().getUserDAO().getUser(userid);
        if (friend == null) {
            ToastUtils.showLong(baseActivity, "收藏失败");
        } else {
            MsgText msg = new MsgText();
            msg.setText(content);
            msg.createId = userid;
            // The task runs later through the shared queue, so no success message is shown here.
            HttpTaskQueue.getInstance().addTask(new AddFavoriteTask(msg, friend));
        }
    }

    private void saveToGallery(final ImageView imageView) {
        String url = (String) imageView.getTag(R.id.view_tag_image);
        // An empty or missing image URL tag stops the save and shows a toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong(baseActivity, "图片地址失效");
            return;
        }
        GalleryHelper galleryHelper = new GalleryHelper();
        galleryHelper.saveNetImage2Gallery(url);
    }

    private void favoriteImg(final ImageView imageView) {
        int userid = (Integer) imageView.getTag(R.id.view_tag_userid);
        String url = (String) imageView.getTag(R.id.view_tag_image);
        // The thumbnail tag is optional here; a null value is passed on as it is.
        String thumb = (String) imageView.getTag(R.id.view_tag_thumb);
        User friend = DAOFactory.getInstance().getUserDAO().getUser(userid);
        if (friend == null) {
            ToastUtils.showLong(baseActivity, "收藏失败");
        } else {
            MsgImage msg = new MsgImage();
            msg.setThUrl(thumb);
            msg.setUrl(url);
            msg.createId = userid;
            HttpTaskQueue.getInstance().addTask(new AddFavoriteTask(msg, friend));
        }
    }

    /**
     * The complaint extras carry the message id, the fixed type 2 and the content; userid is not
     * put into the intent.
     */
    private void charge(int userid, long msgid, String content) {
        Intent intent = new Intent(baseActivity, ComplaintActivity.class);
        intent.putExtra("com.nu.extra.id", msgid);
        intent.putExtra("com.nu.extra.type", 2);
        intent.putExtra("com.nu.extra.content", content);
        baseActivity.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view instanceof TextView) {
            String txt = ((TextView) view).getText().toString();
            // Text that is empty shows no menu, and in that case the id tags are never read.
            if (!TextUtils.isEmpty(txt)) {
                long msgid = (Long) view.getTag(R.id.view_tag_msgid);
                int userid = (Integer) view.getTag(R.id.view_tag_userid);
                onTextContextMenu(userid, msgid, txt);
            }
        } else {
            if (view instanceof ImageView) {
                onImageContextMenu((ImageView) view);
            }
        }
        // The long press is always consumed, even when no menu was shown.
        return true;
    }
}
