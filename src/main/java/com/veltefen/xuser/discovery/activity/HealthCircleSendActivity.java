/*
 * Builds and posts a health circle message from typed text and up to nine images, with an optional
 * topic and a visibility choice. Images live in the static list arl as local file paths or already
 * uploaded server URLs, and freshFlowLayout redraws the thumbnails from that list on every resume.
 * Publishing splits arl into URLs, which go straight into the message, and local paths, which are
 * uploaded one at a time. Each successful UploadTask reported to update adds its image and starts
 * the next upload; after the last one the SendCircleMsgTask is sent. A successful send finishes
 * the activity.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.HealthCircleFragment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HealthCircleSendActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    /**
     * Image entries in display order, mixing local paths and server URLs; static, reset in
     * onCreate and replaced by the list PhotoDetailActivity returns.
     */
    public static ArrayList<String> arl;
    private FlowLayout flowLayout;
    protected Context mContext;
    /**
     * Message under construction, static and recreated in onCreate; its image list is cleared at
     * each publish and refilled from URLs and upload results.
     */
    public static CircleMessage cm;

    private ImageView addImgBtn;
    private EditText editText;
    /**
     * Number of thumbnails placed in the flow layout, recounted from zero on each redraw.
     */
    private int imgNum = 0;
    /**
     * Index of the next entry in waitToUploadImgarl to upload; it is bumped right after each
     * upload starts, so it always points one past the image in flight.
     */
    private int uploadNum = 0;
    public static ArrayList<String> uploadedUrl;
    /**
     * Visibility flag sent with the message: 1 after the first dialog option (the default), 0
     * after any other.
     */
    private int openState = 1;

    private ArrayList<String> waitToUploadImgarl;
    private UploadTask uploadTask;
    private TextView secretTxt;
    private TextView topicTxt;

    public IConfirmDialog confirmDialog;

    /**
     * Zero means no topic; a positive id from the intent or the topic picker is attached to the
     * send task.
     */
    private int topicId = 0;
    private String topicName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy lets update receive the results of tasks
        // started by this screen.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_health_circle_send);
        AppHeaderUi.setTitle(this, "");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "发布");
        editText = (EditText) findViewById(R.id.editText);
        flowLayout = (FlowLayout) findViewById(R.id.imageList);

        topicTxt = (TextView) findViewById(R.id.text1);
        topicTxt.setOnClickListener(this);
        secretTxt = (TextView) findViewById(R.id.text2);
        secretTxt.setOnClickListener(this);

        imgNum = 0;
        arl = new ArrayList<String>();

        cm = new CircleMessage();

        topicId = getIntent().getIntExtra("TOPIC_ID", 0);
        // Null when the extra is absent, but it is only shown when a positive topic id came with
        // it.
        topicName = getIntent().getStringExtra("TOPIC_NAME");
        if (topicId > 0) {
            topicTxt.setText(topicName);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        freshFlowLayout();
    }

    /**
     * Rebuilds every thumbnail from arl rather than patching the views, so any change to arl shows
     * after the next call. The add button goes in first and each image is inserted at index
     * imgNum, which keeps the button last. For example, the first image is added at 0 and pushes
     * the button to 1.
     */
    private void freshFlowLayout() {
        flowLayout.removeAllViews();
        imgNum = 0;
        FlowLayout.LayoutParams imgLP;
        imgLP = new FlowLayout.LayoutParams(180, 180);
        imgLP.gravity = Gravity.CENTER_VERTICAL;
        imgLP.width = 180;
        imgLP.height = 180;
        imgLP.rightMargin = 20;
        imgLP.topMargin = 10;
        imgLP.bottomMargin = 10;
        addImgBtn = new ImageView(this);
        addImgBtn.setLayoutParams(imgLP);
        addImgBtn.setOnClickListener(this);
        addImgBtn.setImageResource(R.drawable.ic_health_diary_add_image);
        flowLayout.addView(addImgBtn);

        for (int i = 0; i < arl.size(); i++) {
            RoundedImageView img = new RoundedImageView(this);
            imgLP = new FlowLayout.LayoutParams(180, 180);
            imgLP.gravity = Gravity.CENTER_VERTICAL;
            imgLP.width = 180;
            imgLP.height = 180;
            imgLP.rightMargin = 20;
            imgLP.topMargin = 10;
            imgLP.bottomMargin = 10;
            // The tag keeps the image's position in arl so a tap opens the detail screen at that
            // entry.
            img.setTag(Integer.valueOf(i));
            img.setLayoutParams(imgLP);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setCornerRadius(5.0f);
            flowLayout.addView(img, imgNum);
            imgNum += 1;

            // Already uploaded images are loaded from the server, local ones from disk
            if (arl.get(i).contains("veltefen.com/p")) {
                ImageDisplay.display(img, arl.get(i));
            } else {

                Bitmap bitmap = BitmapUtil.getBitmap(String.valueOf(arl.get(i)), 400, 400);
                img.setImageBitmap(bitmap);
            }
            img.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mContext, PhotoDetailActivity.class);
                intent.putExtra("ARL", arl);
                intent.putExtra("NUM", ((Integer) img.getTag()).intValue());
                startActivityForResult(intent, 103);
            });
            // After the ninth image imgNum is 9, which is more than 8, so the add button is hidden
            // and no more can be picked from it.
            if (imgNum > 8) {
                addImgBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Publish handler. It rejects a post with neither text nor images and rebuilds cm.images from
     * scratch. It then either starts the upload chain with the first local image or, when every
     * image is already a URL, sends the message directly.
     */
    public void rightTxtBtnClick(View view) {
        String txt = editText.getText().toString();

        if (txt.length() == 0 && arl.size() == 0) {
            ToastUtils.show(mContext, "请输入文字或者上传图片");
            return;
        }
        waitToUploadImgarl = new ArrayList<String>();
        // Clearing first keeps images from an earlier tap from being added twice.
        cm.images.clear();
        for (int i = 0; i < arl.size(); i++) {
            if (!arl.get(i).contains("veltefen.com/p")) {
                waitToUploadImgarl.add(arl.get(i));
            } else {

                CircleMessage.ImgInfo imgInfo = new CircleMessage.ImgInfo();
                imgInfo.url = arl.get(i);
                imgInfo.fsize = 0;
                imgInfo.thumb = arl.get(i);
                cm.images.add(imgInfo);
            }
        }
        uploadNum = 0;
        if (waitToUploadImgarl.size() > 0) {
            // Only the first upload starts here; update starts each next one. With three local
            // images, uploads run for indexes 0, 1 and 2 while uploadNum goes 1, 2, 3, and the
            // check 3 < 3 then fails and triggers the send.
            uploadImage(String.valueOf(waitToUploadImgarl.get(uploadNum)));
            uploadNum += 1;
        } else {
            // The message type follows from content: 1 for text only, 2 for images only, 12 for
            // text with images. The text is left unset for type 2.
            if (cm.images.size() == 0) {
                cm.text = txt;
                cm.msgType = 1;
            } else if (TextUtils.isEmpty(txt)) {
                cm.msgType = 2;
            } else {
                cm.text = txt;
                cm.msgType = 12;
            }
            // Seconds since the epoch, not milliseconds.
            cm.time = System.currentTimeMillis() / 1000l;
            cm.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
            User me = CommonUtils.getSelfInfo();
            if (me != null) {
                cm.avatar = me.avatar;
                cm.name = me.getDisplayName();
            }
            // The send is built the same way here and after the last upload in update, so the two
            // branches must be kept in step.
            SendCircleMsgTask task = new SendCircleMsgTask(cm, cm.msgType, openState);
            task.setTopicId(topicId);
            HttpTasks.send(this, task);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == secretTxt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String[] sts = new String[]{"公开", "仅好友可见"};
            // The first option makes the post public (1); any other index sets 0, and the label
            // shows the chosen option.
            builder.setItems(sts, (dialog, which) -> {
                if (which != 0) {
                    openState = 0;
                } else {
                    openState = 1;
                }
                secretTxt.setText(sts[which]);
            });
            builder.show();
        } else if (view == addImgBtn) {
            getImage(view);
        } else if (view == topicTxt) {
            startActivityForResult(new Intent(mContext, HealthCircleTopicSelectActivity.class), RequestId.REQUEST_HEALTH_FRIEND_CIRCLE_TOPIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the returning screen: 103 carries an edited image
        // list, and 209 is the code the topic picker sets with its id and name.
        switch (resultCode) {
            case 103:
                // Replaces the whole list; onResume then redraws the thumbnails from it.
                arl = data.getStringArrayListExtra("ARL");
                break;
            case 209:
                topicId = data.getIntExtra("TOPIC_ID", 0);
                topicName = data.getStringExtra("TOPIC_NAME");
                topicTxt.setText(topicName);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof SendCircleMsgTask) {
            // The progress dialog stays up across all uploads and is cancelled once the send
            // task reports back or an upload fails.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Drops each thumbnail's bitmap and detaches its drawable callback before the
                // activity closes.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    if (flowLayout.getChildAt(i) instanceof ImageView) {
                        Drawable drawable = ((ImageView) flowLayout.getChildAt(i)).getDrawable();
                        ((ImageView) flowLayout.getChildAt(i)).setImageBitmap(null);
                        if (drawable != null)
                            drawable.setCallback(null);
                    }
                }
                // Set to 1 after a successful send, while cancel sets it to 0, so the circle
                // fragment can tell the two exits apart.
                HealthCircleFragment.startcnt = 1;
                finish();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask ut = (UploadTask) task;
                CircleMessage.ImgInfo imgInfo = new CircleMessage.ImgInfo();
                imgInfo.url = ut.url;
                imgInfo.fsize = ut.sz;
                imgInfo.thumb = ut.thUrl;
                cm.images.add(imgInfo);
                if (null != waitToUploadImgarl) {
                    // Upload the remaining images one after another, then send the message
                    if (uploadNum < waitToUploadImgarl.size()) {
                        uploadImage(String.valueOf(waitToUploadImgarl.get(uploadNum)));
                        uploadNum += 1;
                    } else {
                        String txt = editText.getText().toString();
                        // Guards against sending an empty message; once an upload has just added
                        // an image, this branch cannot be taken.
                        if (txt.length() == 0 && cm.images.size() == 0) {
                            return;
                        }
                        if (cm.images.size() == 0) {
                            cm.msgType = 1;
                            cm.text = txt;
                        } else if (TextUtils.isEmpty(txt)) {
                            cm.msgType = 2;
                        } else {
                            cm.text = txt;
                            cm.msgType = 12;
                        }
                        cm.time = System.currentTimeMillis() / 1000l;
                        cm.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                        User me = CommonUtils.getSelfInfo();
                        if (me != null) {
                            cm.avatar = me.avatar;
                            cm.name = me.getDisplayName();
                        }
                        SendCircleMsgTask task1 = new SendCircleMsgTask(cm, cm.msgType, openState);
                        task1.setTopicId(topicId);
                        HttpTasks.send(this, task1);
                    }
                }
            } else {
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "处理异常，建议更换图片");
            }
        }
    }

    /**
     * Reads the file as JPEG bytes within 720 by 1280 and starts one UploadTask. The progress
     * dialog is shown only when bytes were read.
     */
    private void uploadImage(String url) {
        byte[] bytes = LocalImageUploadBytes.readJpegBytes(url, 720, 1280);
        // An unreadable file stops the upload chain without sending. Any progress dialog is
        // cancelled in that case.
        if (null == bytes || bytes.length == 0) {
            ActivityProgressUi.cancel(this);
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
            return;
        }
        ActivityProgressUi.show(this, "正在发送");

        uploadTask = new UploadTask(bytes);
        uploadTask.setFrom("114");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    public void leftTxtBtnClick(View view) {
        HealthCircleFragment.startcnt = 0;

        finish();
    }

    /**
     * Lets the user choose the image source from a resource array: index 0 opens the gallery,
     * index 1 the camera, and other indexes do nothing.
     */
    public void getImage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        openCamera();
                        break;

                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        // Entries with an empty path are skipped. The other paths are appended to arl without a
        // redraw here, so they appear on the next call to freshFlowLayout, such as in onResume.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> media) {
                if (media == null || media.isEmpty()) {
                    return;
                }
                for (final PickedMedia pickedMedia : media) {
                    if (TextUtils.isEmpty(pickedMedia.getPath())) {
                        continue;
                    }
                    arl.add(CommonUtils.getRealPath(getBaseContext(), pickedMedia));
                }
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                if (neverAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        PicturePicker.openCameraImageWithRationale(this, new com.common.core.picture.MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> media) {
                // Only the first returned item is used, and the thumbnails are redrawn at once.
                if (media != null && !media.isEmpty()) {
                    final PickedMedia pickedMedia = media.get(0);
                    arl.add(CommonUtils.getRealPath(getBaseContext(), pickedMedia));
                    freshFlowLayout();
                }
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                if (neverAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
