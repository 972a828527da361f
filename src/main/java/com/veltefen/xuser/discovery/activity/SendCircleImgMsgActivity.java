/*
 * Composes a circle post made of images and optional text, uploads any local images one by one,
 * then sends the post. The static list arl holds the chosen image paths, and freshImgs redraws
 * them as thumbnails in imgList. rightTxtBtnClick splits arl into paths that are already remote,
 * which go straight into the shared CircleMessage cm, and local files, which go into
 * waitToUploadImgarl. The first UploadTask is started there. Each successful upload result in
 * update appends its URL to cm and starts the next upload. After the last one, SendCircleMsgTask
 * is sent, and its successful result releases the thumbnails and closes the screen.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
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
import com.veltefen.xuser.model.CircleMessage;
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

public class SendCircleImgMsgActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    protected Context mContext;
    private EditText contentEdit;
    /**
     * Static so it is shared across instances; onCreate replaces it, and the pickers and
     * onActivityResult add to or replace it.
     */
    public static ArrayList<String> arl;
    public static ArrayList<String> uploadedUrl;
    /**
     * The post being built; onCreate and rightTxtBtnClick reset it, and upload results append
     * image entries to it.
     */
    public static CircleMessage cm = new CircleMessage();
    private FlowLayout imgList;
    /**
     * Count of thumbnails placed by freshImgs; it is also the insert index that keeps the images
     * ahead of the add button.
     */
    private int imgNum = 0;
    /**
     * Number of uploads started from waitToUploadImgarl; update compares it with the list size to
     * choose between another upload and sending the post.
     */
    private int uploadNum = 0;
    private ImageView addImgBtn;
    private UploadTask uploadTask;
    private CheckBox isOpen;
    public IConfirmDialog confirmDialog;
    private ArrayList<String> waitToUploadImgarl;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_send_circle_img_msg);
        init();
        AppHeaderUi.setRightBtnTxt(this, "发送");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setTitle(this, "");

        imgNum = 0;
        // arl must exist before openCamera or openGallery run, because their callbacks add to it.
        arl = new ArrayList<>();
        cm = new CircleMessage();

        Intent intent = getIntent();
        String localUrl = getIntent().getStringExtra("LOCAL_URL");
        System.out.println("--->>>> localUrl = "+localUrl);
        // A LOCAL_URL extra seeds the post with one image.
        if (localUrl != null) {
            arl.add(localUrl);
        }

        type = intent.getStringExtra("TYPE");
        // The TYPE extra opens the camera for PHOTO or the gallery for PICTURE right away; any
        // other value opens neither.
        if (type != null) {
            if (type.equals("PHOTO")) {
                openCamera();
            }
            else if (type.equals("PICTURE")) {
                openGallery();
            }
        }
    }

    private void init() {
        contentEdit = (EditText)findViewById(R.id.msgContent);
        imgList = (FlowLayout)findViewById(R.id.imageList);
        isOpen = (CheckBox)findViewById(R.id.open_or_not);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here also shows images added by the gallery callback, which does not call
        // freshImgs itself.
        freshImgs();
    }

    private void freshImgs() {
        // With an empty arl the FlowLayout is left as it is.
        if (arl.size() > 0) {
            imgList.removeAllViews();
            imgNum = 0;
            FlowLayout.LayoutParams param;
            param= new FlowLayout.LayoutParams(132,132);
            param.gravity = Gravity.CENTER_VERTICAL ;
            param.width = 132;
            param.height = 132;
            param.rightMargin = 20;
            param.topMargin = 10;
            param.bottomMargin = 10;

            // The add button is added first, and each thumbnail is then inserted at index imgNum.
            // With two images the order becomes image0, image1, add button.
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(param);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_diary_add_image);
            imgList.addView(addImgBtn);

            for(int i=0; i< arl.size(); i++){
                RoundedImageView iv = new RoundedImageView(this);
                param= new FlowLayout.LayoutParams(132,132);
                param.gravity = Gravity.CENTER_VERTICAL ;
                param.width = 132;
                param.height = 132;
                param.rightMargin = 20;
                param.topMargin = 10;
                param.bottomMargin = 10;
                iv.setLayoutParams(param);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5);
                // Paths containing this host string are treated as already uploaded and are loaded
                // from the network; any other path is decoded from a local file within 400 by 400.
                if (arl.get(i).contains("veltefen.com")) {
                    ImageDisplay.display(iv, arl.get(i));
                }
                else {
                    iv.setImageBitmap(BitmapUtil.getBitmap(String.valueOf(arl.get(i)), 400, 400));
                }
                // The tag holds the index into arl, passed as NUM so the detail screen opens at
                // this image.
                iv.setTag(i);
                imgList.addView(iv, imgNum);
                imgNum++;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PhotoDetailActivity.class);
                        intent.putExtra("ARL", arl);
                        intent.putExtra("NUM", (int)iv.getTag());
                        startActivityForResult(intent, 103);
                    }
                });

                // The add button hides once 9 thumbnails are placed (imgNum reaches 9).
                if (imgNum > 8) {
                    addImgBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    public void rightTxtBtnClick(View v){
        // Clearing the images and resetting uploadNum makes each press start over, including after
        // a failed upload.
        cm.images.clear();
        waitToUploadImgarl = new ArrayList<>();
        for (int i=0;i<arl.size();i++) {
            // Remote paths become entries directly, with size 0 and thumb equal to url, so the
            // finished image list holds all of them before any newly uploaded images.
            if (!arl.get(i).contains("veltefen.com")) {
                waitToUploadImgarl.add(arl.get(i));
            }
            else {
                CircleMessage.ImgInfo info = new CircleMessage.ImgInfo();
                info.url = arl.get(i);
                info.fsize = 0;
                info.thumb = arl.get(i);
                cm.images.add(info);
            }
        }
        uploadNum = 0;
        // Only the first upload starts here; update continues the chain. Example with 3 local
        // files: start 0 (uploadNum 1), then 1 (2), then 2 (3), and on the third result 3 equals
        // the size, so the post is sent.
        if (waitToUploadImgarl.size() > 0){
            uploadImage(String.valueOf(waitToUploadImgarl.get(0)));
            uploadNum++;
        }
        else {
            String content = contentEdit.getText().toString();
            // With neither text nor images nothing is sent.
            if (content.length() == 0 && cm.images.size() ==0) return;
            // msgType is 2 for images only and 12 for images with text.
            if (TextUtils.isEmpty(content)) {
                cm.msgType = 2;
            } else {
                cm.text = content;
                cm.msgType = 12;
            }
            // Timestamp in seconds.
            cm.time=System.currentTimeMillis()/1000;
            cm.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
            User me = CommonUtils.getSelfInfo();
            if (me != null) {
                cm.avatar = me.avatar;
                cm.name = me.getDisplayName();
            }
            // The checkbox state is passed as 1 or 0 in SendCircleMsgTask's third argument.
            if (isOpen.isChecked()) {
                HttpTasks.send(SendCircleImgMsgActivity.this, new SendCircleMsgTask(cm, cm.msgType, 1));
            }
            else {
                HttpTasks.send(SendCircleImgMsgActivity.this, new SendCircleMsgTask(cm, cm.msgType, 0));
            }
        }
    }

    public void leftTxtBtnClick(View v) {
        confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                // Clearing each ImageView's bitmap and detaching drawable callbacks before
                // finishing releases the thumbnails; the add button is included.
                for (int i = 0; i < imgList.getChildCount(); i++) {
                    if (imgList.getChildAt(i) instanceof ImageView) {
                        Drawable drawable = ((ImageView) imgList.getChildAt(i)).getDrawable();
                        ((ImageView) imgList.getChildAt(i)).setImageBitmap(null);
                        if (drawable != null) {
                            drawable.setCallback(null);
                        }
                    }
                }
                SendCircleImgMsgActivity.this.finish();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("放弃本次操作？");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        // Only the dialog's buttons can close it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof  SendCircleMsgTask) {
            // The progress indicator shown by uploadImage is hidden whatever the outcome.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                for (int i = 0; i < imgList.getChildCount(); i++) {
                    if (imgList.getChildAt(i) instanceof ImageView) {
                        Drawable drawable = ((ImageView) imgList.getChildAt(i)).getDrawable();
                        ((ImageView) imgList.getChildAt(i)).setImageBitmap(null);
                        if (drawable != null) {
                            drawable.setCallback(null);
                        }
                    }
                }
                finish();
            }
            else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
        else if (task instanceof UploadTask) {
            // Only a successful upload continues the chain; a failure hides progress and shows a
            // toast, leaving cm partly filled until the next press resets it.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask uploadTask = (UploadTask) task;
                CircleMessage.ImgInfo info = new CircleMessage.ImgInfo();
                // The server's url, size and thumbnail URL from the finished upload become the
                // next image entry.
                info.url = uploadTask.url;
                info.fsize = uploadTask.sz;
                info.thumb = uploadTask.thUrl;
                cm.images.add(info);
                // waitToUploadImgarl is null until rightTxtBtnClick has run once.
                if (waitToUploadImgarl != null) {
                    if (uploadNum < waitToUploadImgarl.size()) {
                        uploadImage(String.valueOf(waitToUploadImgarl.get(uploadNum)));
                        uploadNum++;
                    }
                    else {
                        String content = contentEdit.getText().toString();
                        if (content.length() == 0 && cm.images.size() ==0) return;
                        if (TextUtils.isEmpty(content)) {
                            cm.msgType = 2;
                        } else {
                            cm.text = content;
                            cm.msgType = 12;
                        }
                        cm.time=System.currentTimeMillis()/1000;
                        cm.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                        User me = CommonUtils.getSelfInfo();
                        if (me != null) {
                            cm.avatar = me.avatar;
                            cm.name = me.getDisplayName();
                        }
                        if (isOpen.isChecked()) {
                            HttpTasks.send(SendCircleImgMsgActivity.this, new SendCircleMsgTask(cm, cm.msgType, 1));
                        }
                        else {
                            HttpTasks.send(SendCircleImgMsgActivity.this, new SendCircleMsgTask(cm, cm.msgType, 0));
                        }
                    }
                }
            }
            else {
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "处理异常，建议更换图片");
            }
        }
    }

    private void uploadImage(String file){
        // If the file cannot be read, progress is cancelled and no task is sent, so update is
        // never called and the chain stops at this image.
        byte[] image = LocalImageUploadBytes.readJpegBytes(file, 720, 1280);
        if(image == null || image.length == 0){
            ActivityProgressUi.cancel(this);
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
            return;
        }
        ActivityProgressUi.show(SendCircleImgMsgActivity.this, "正在发送");
        uploadTask = new UploadTask(image);
        // The form value and JPEG MIME type are sent with the bytes.
        uploadTask.setFrom("114");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    @Override
    public void onClick(View view) {
        if (view == addImgBtn) {
            getImage(view);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent's ARL list replaces arl only when the result code is 103; the next
        // onResume redraws from it.
        if (resultCode == 103) {
            arl = data.getStringArrayListExtra("ARL");
        }
    }

    public void getImage(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Item 0 of the getImage array opens the gallery and item 1 opens the camera.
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
        };
        dialog.setItems(R.array.getImage, onClick);
        dialog.show();
    }

    protected void openGallery()
    {
        // The picker is limited to one image per pick.
        int limit = 1;
        PicturePicker.openGalleryImageWithStorageRationale(this, limit, new MediaPickerCallback()
        {
            @Override
            public void onResult(List<PickedMedia> medias)
            {
                if (medias != null && !medias.isEmpty()) {
                    for (PickedMedia media : medias) {
                        String path = media.getPath();
                        // Entries with an empty path are skipped, and the rest are resolved to a
                        // file path before being added.
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        path = CommonUtils.getRealPath(SendCircleImgMsgActivity.this.getBaseContext(), media);
                        arl.add(path);
                    }
                }
            }

            @Override
            public void onPermissionDenied(boolean alwaysDenied) {
                if (alwaysDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                if (medias != null && !medias.isEmpty()) {
                    // Only the first captured image is used, and the grid is redrawn at once.
                    String path = CommonUtils.getRealPath(SendCircleImgMsgActivity.this.getBaseContext(), medias.get(0));
                    arl.add(path);
                    freshImgs();
                }
            }

            @Override
            public void onPermissionDenied(boolean alwaysDenied) {
                if (alwaysDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy(){
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
