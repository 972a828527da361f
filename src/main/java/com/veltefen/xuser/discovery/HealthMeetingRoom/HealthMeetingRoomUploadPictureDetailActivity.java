/*
 * Collects local images for a meeting room, previews them in a grid, uploads them one at a time
 * and then submits them together as one file entry. Picked paths accumulate in the static list
 * arl, fed by the launching intent, the gallery and camera pickers and the photo-detail screen,
 * and freshImgs rebuilds the grid from it. The activity is registered with HttpTaskObserver from
 * onCreate to onDestroy, so update sees finished tasks. Each successful UploadTask adds an
 * ImageUnit to roomFileUnit and starts the next upload. After the last one a
 * SetHealthMeetingRoomFileTask carries the text and file list, and its success frees the preview
 * bitmaps and closes the screen.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomFileTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthMeetingRoomUploadPictureDetailActivity extends FragmentActivity
    implements HttpObserver, View.OnClickListener {

    private EditText contentEdit;
    private FlowLayout imgList;
    private ImageView addImgBtn;
    private LinearLayout layout_2;
    protected Context mContext;
    private UploadTask uploadTask;
    /**
     * Counts previews placed during the current grid rebuild and doubles as their insert index,
     * which keeps the add button after them.
     */
    private int imgNum = 0;
    /**
     * Static, so every instance shares it; onCreate replaces it with a fresh list, and it is
     * handed to PhotoDetailActivity and may be replaced by that screen's result.
     */
    public static ArrayList<String> arl;
    /**
     * Number of uploads already started in the current send, which is also the arl index to upload
     * next.
     */
    private int uploadNum = 0;
    public IConfirmDialog confirmDialog;
    private int roomId;
    private String type;
    /**
     * Collects the uploaded image entries for one send; each press of the send button clears it
     * first.
     */
    private HealthMeetingRoomUploadFilesActivity.RoomFileUnit roomFileUnit = new HealthMeetingRoomUploadFilesActivity.RoomFileUnit();
    /**
     * Raised on every freshImgs call so the first refresh after onCreate can be told apart from
     * later ones.
     */
    int startCunt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the removal in onDestroy, so update only gets results while this activity
        // exists.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_send_circle_img_msg);
        contentEdit = (EditText) findViewById(R.id.msgContent);
        imgList = (FlowLayout) findViewById(R.id.imageList);
        layout_2 = (LinearLayout) findViewById(R.id.manageLayout);
        layout_2.setVisibility(View.GONE);
        AppHeaderUi.setRightBtnTxt(this, "发送");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setTitle(this, "");
        imgNum = 0;
        arl = new ArrayList<>();
        Intent it = getIntent();
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        // A path supplied by the caller seeds the list before any picker opens.
        String localUrl = getIntent().getStringExtra("LOCAL_URL");
        if (localUrl != null) {
            arl.add(localUrl);
        }
        type = it.getStringExtra("TYPE");
        // "PHOTO" opens the camera and "PICTURE" the gallery at once; any other value or none
        // leaves the user on the grid.
        if (type != null) {
            if (type.equals("PHOTO")) {
                openCamera();
            } else if (type.equals("PICTURE")) {
                openGallery();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up paths added by the gallery callback, which does not
        // redraw, and a list returned by the photo-detail screen.
        freshImgs();
    }

    /**
     * With a non-empty list it clears the grid, adds the add button, then inserts each preview
     * before it. With an empty list it closes the screen once startCunt passes 2: the first
     * onResume raises it from 1 to 2 and keeps the screen, and a later refresh with nothing
     * picked, such as after a cancelled picker, raises it to 3 and finishes.
     */
    private void freshImgs() {
        startCunt++;
        if (arl.size() > 0) {
            imgList.removeAllViews();
            imgNum = 0;
            // 定义ImageView的构造参数
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(132, 132);// 定义宽高
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.width = 132;
            lp.height = 132;
            lp.rightMargin = 20;
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(lp);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_diary_add_image);
            imgList.addView(addImgBtn);
            for (int i = 0; i < arl.size(); i++) {
                // The index is copied to a final local for the listener, and the tag stores it for
                // the NUM extra.
                final int cur = i;
                final RoundedImageView iv = new RoundedImageView(HealthMeetingRoomUploadPictureDetailActivity.this);
                // 定义ImageView的构造参数
                FlowLayout.LayoutParams lp2 = new FlowLayout.LayoutParams(132, 132);// 定义宽高
                lp2.gravity = Gravity.CENTER_VERTICAL;
                lp2.width = 132;
                lp2.height = 132;
                lp2.rightMargin = 20;
                lp2.topMargin = 10;
                lp2.bottomMargin = 10;
                iv.setTag(Integer.valueOf(cur));
                iv.setLayoutParams(lp2);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5);
                // Inserting at imgNum keeps the button last: from [add], the first preview goes to
                // 0 giving [img0, add], the second to 1 giving [img0, img1, add].
                imgList.addView(iv, imgNum);
                imgNum++;
                // Each rebuild decodes the file again, passing 400 by 400 to BitmapUtil.
                iv.setImageBitmap(BitmapUtil.getBitmap(arl.get(cur) + "", 400, 400));

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        it.setClass(HealthMeetingRoomUploadPictureDetailActivity.this, PhotoDetailActivity.class);
                        it.putExtra("ARL", arl);
                        it.putExtra("NUM", ((Integer) iv.getTag()).intValue());
                        // The detail screen receives the whole list and the tapped index;
                        // onActivityResult takes a replacement list when the returned result code
                        // is 103.
                        startActivityForResult(it, 103);
                    }
                });

                // Once the ninth preview is placed imgNum is 9 and the add button is hidden, so no
                // further picks can be started from the grid.
                if (imgNum > 8) {
                    addImgBtn.setVisibility(View.GONE);
                }
            }
        } else if (startCunt > 2) {
            finish();
        }
    }

    /**
     * Starts the upload chain: uploads index 0 and sets uploadNum to 1, and update drives the
     * rest; with an empty list nothing is sent.
     */
    public void rightTxtBtnClick(View v) {
        uploadNum = 0;
        roomFileUnit.files.clear();
        if (arl.size() > 0) {
            uploadImage(arl.get(0) + "");
            uploadNum++;
        }
    }

    public void leftTxtBtnClick(View v) {
        confirmDialog = PermissionUi.createConfirmDialog(this,
            new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // Each ImageView child has its bitmap recycled when backed by a
                    // BitmapDrawable, its image cleared and its drawable callback detached before
                    // the screen closes.
                    for (int i = 0; i < imgList.getChildCount(); i++) {
                        if (imgList.getChildAt(i) instanceof ImageView) {
                            Drawable local_Drawable = ((ImageView) imgList.getChildAt(i)).getDrawable();
                            if ((local_Drawable != null)
                                && ((local_Drawable instanceof BitmapDrawable))) {
                                Bitmap local_Bitmap = ((BitmapDrawable) local_Drawable).getBitmap();
                                local_Bitmap.recycle();
                            }
                            ((ImageView) imgList.getChildAt(i)).setImageBitmap(null);
                            if (local_Drawable != null) {
                                local_Drawable.setCallback(null);
                            }
                        }
                    }
                    finish();
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
        confirmDialog.setMessage("放弃本次操作？");
        confirmDialog.setConfirm("确认");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Handles results by task type; any other task type is ignored.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof UploadTask) {
            // A failed upload hides the progress and ends the chain; files uploaded before it stay
            // in roomFileUnit until the next send clears them.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                ActivityProgressUi.cancel(HealthMeetingRoomUploadPictureDetailActivity.this);
                ToastUtils.show(mContext, "处理异常，建议更换图片");
            } else {
                AppHeaderUi.enableRightTxtBtn(HealthMeetingRoomUploadPictureDetailActivity.this, true);
                UploadTask upTask = (UploadTask) task;
                HealthMeetingRoomUploadFilesActivity.ImageUnit imageUnit = new HealthMeetingRoomUploadFilesActivity.ImageUnit();
                imageUnit.fileBytes = upTask.sz;
                imageUnit.fileThumb = upTask.thUrl;
                imageUnit.fileUrl = upTask.url;
                roomFileUnit.files.add(imageUnit);
                if (arl != null) {
                    // upload the remaining images one after another, then submit the file entry
                    if (uploadNum < arl.size()) {
                        uploadImage(arl.get(uploadNum) + "");
                        uploadNum++;
                    } else {
                        String str = contentEdit.getText().toString();
                        if (str.length() == 0 && roomFileUnit.files.size() == 0) {
                            return;
                        }
                        roomFileUnit.desc = str;
                        // The room id and the typed text go into the constructor; the files are
                        // attached below as objects with bytes, thumb and url keys, in upload
                        // order.
                        SetHealthMeetingRoomFileTask hmrTask = new SetHealthMeetingRoomFileTask(roomId, 0, 2, str);
                        hmrTask.setStatus(0);
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < roomFileUnit.files.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("bytes", roomFileUnit.files.get(i).fileBytes);
                                jsonObject.put("thumb", roomFileUnit.files.get(i).fileThumb);
                                jsonObject.put("url", roomFileUnit.files.get(i).fileUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }
                        hmrTask.setFile(jsonArray);
                        HttpTasks.send(HealthMeetingRoomUploadPictureDetailActivity.this, hmrTask);
                    }
                }
            }
        } else if (task instanceof SetHealthMeetingRoomFileTask) {
            // Either outcome hides the progress; on failure the server's message is shown and the
            // screen stays open so send can be pressed again.
            ActivityProgressUi.cancel(HealthMeetingRoomUploadPictureDetailActivity.this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                for (int i = 0; i < imgList.getChildCount(); i++) {
                    if (imgList.getChildAt(i) instanceof ImageView) {
                        Drawable local_Drawable = ((ImageView) imgList.getChildAt(i)).getDrawable();
                        if ((local_Drawable != null)
                            && ((local_Drawable instanceof BitmapDrawable))) {
                            Bitmap local_Bitmap = ((BitmapDrawable) local_Drawable).getBitmap();
                            local_Bitmap.recycle();
                        }
                        ((ImageView) imgList.getChildAt(i)).setImageBitmap(null);
                        if (local_Drawable != null) {
                            local_Drawable.setCallback(null);
                        }
                    }
                }
                finish();

            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Reads the file as JPEG bytes with 720 and 1280 passed as bounds. On a null or empty read it
     * toasts, hides the progress and sends nothing, so no result reaches update and the chain
     * stops there. Otherwise it shows the progress and sends an UploadTask whose result arrives in
     * update.
     */
    private void uploadImage(String file) {

        byte[] sendImage = LocalImageUploadBytes.readJpegBytes(file, 720, 1280);
        if (sendImage == null || sendImage.length == 0) {
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
            ActivityProgressUi.cancel(HealthMeetingRoomUploadPictureDetailActivity.this);
            return;
        }
        ActivityProgressUi.show(HealthMeetingRoomUploadPictureDetailActivity.this, "正在发送");
        uploadTask = new UploadTask(sendImage);
        uploadTask.setFrom("118");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(HealthMeetingRoomUploadPictureDetailActivity.this, uploadTask);
    }

    @Override
    public void onClick(View v) {
        if (v == addImgBtn) {
            getImage(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103) {
            // The replaced list is drawn by the refresh in onResume that follows.
            arl = data.getStringArrayListExtra("ARL");
        }

    }

    public void getImage(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Index 0 opens the gallery and index 1 the camera, matching the order of the getImage
        // array.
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
                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        PicturePicker.openGalleryImageWithStorageRationale(this,
            1,
            new MediaPickerCallback() {
                @Override
                public void onResult(@Nullable List<PickedMedia> pickedMedias) {
                    // Entries with an empty path are skipped; the grid is not redrawn here but in
                    // the next onResume.
                    if (!(pickedMedias == null || pickedMedias.isEmpty())) {
                        for (PickedMedia media : pickedMedias) {
                            if (TextUtils.isEmpty(media.getPath())) {
                                continue;
                            }
                            arl.add(CommonUtils.getRealPath(getBaseContext(), media));
                        }
                    }

                }


                @Override
                public void onPermissionDenied(boolean permanentlyDenied) {
                    if (permanentlyDenied) {
                        ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                    } else {
                        ToastUtils.show(mContext, "获取权限失败");
                    }
                }
            });
    }


    protected void openCamera() {
        PicturePicker.openCameraImageWithRationale(this,
            new MediaPickerCallback() {
                @Override
                public void onResult(@Nullable List<PickedMedia> pickedMedias) {
                    if (!(pickedMedias == null || pickedMedias.isEmpty())) {

                        // Only the first picked item is used, and the grid is redrawn at once,
                        // which also raises startCunt.
                        arl.add(CommonUtils.getRealPath(getBaseContext(), pickedMedias.get(0)));
                        freshImgs();
                    }
                }

                @Override
                public void onPermissionDenied(boolean permanentlyDenied) {
                    if (permanentlyDenied) {
                        ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                    } else {
                        ToastUtils.show(mContext, "获取权限失败");
                    }
                }
            });
    }


    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no later task result reaches this finished activity.
        HttpTaskObserver.remove(HealthMeetingRoomUploadPictureDetailActivity.this);
        super.onDestroy();

    }
}
