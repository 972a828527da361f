/*
 * Collects a custom exercise entry (name, duration, optional calories, a start time and photos)
 * and submits it as a SetInputSportTask. Photos in imgArl are either local file paths or remote
 * URLs, told apart by a host substring. On submit the local ones are uploaded one at a time, and
 * each UploadTask reply in update starts the next upload. Only after the last upload succeeds does
 * upSportCustomer send the record with every remote URL. The activity registers with
 * HttpTaskObserver in onCreate and unregisters in onDestroy, so update receives both kinds of task
 * result while the screen exists.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSportTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements HttpObserver so that update gets task results, and OnClickListener, whose onClick
 * reacts only to the add-photo button.
 */
public class SportsCustomActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * Static, so it outlives this instance; onCreate replaces it with an empty list each time the
     * screen opens. Holds the server result of every upload that succeeded in the current submit.
     */
    public static ArrayList<ImageUnit> imgUploadedArl;
    /**
     * Score popup shown after an OK submit; it is kept so the popup's own dismiss callback can
     * close it before finishing.
     */
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;
    /**
     * Mixed list of local file paths and remote URLs; a remote entry is one containing
     * "health-app.example/p", and that test decides both how a thumbnail is loaded and whether the
     * entry must be uploaded.
     */
    public ArrayList<String> imgArl;
    protected Context mContext;
    /**
     * Created in getTime during init; both pickers reuse it, so they depend on init having run
     * first.
     */
    private Calendar          calendar;
    private ImageView         addImgBtn;
    private EditText          sportNameEditText;
    private EditText          sportTimeEditText;
    private EditText          sportCalorieEditText;
    private TextView          startTimeTextView;
    /**
     * Start time as "H:mm", with the hour unpadded and the minute zero-padded, e.g. "9:05";
     * getTime sets it first and the pickers overwrite it.
     */
    private String            time;
    /**
     * Date part of the start time, taken from the "DAY" intent extra and joined to time with a
     * space when submitting.
     */
    private String            day;
    private FlowLayout        imgList;
    /**
     * Number of thumbnails placed so far, used as the insertion index so the add button stays
     * last.
     */
    private int               imgNum  = 0;
    /**
     * Count of uploads that have succeeded in the current submit, which is also the index of the
     * next path to upload in waitToUploadImgarl.
     */
    private int               uploadNum = 0;
    private UploadTask        uploadTask;
    /**
     * Local paths needing upload for the current submit; it is rebuilt on every submit tap.
     */
    private ArrayList<String> waitToUploadImgarl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration is needed for update to be called; onDestroy undoes it.
        HttpTaskObserver.add(this);
        // The layout must be set before init, because init looks up views in it.
        setContentView(R.layout.activity_sports_custom);
        day = getIntent().getStringExtra("DAY");
        AppHeaderUi.setTitle(this, "自定义");
        imgUploadedArl = new ArrayList<>();
        imgArl = new ArrayList<>();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("SportsCustomActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("SportsCustomActivity");
        // The strip is rebuilt on every resume, which is how photos added by the gallery callback
        // or changed on the detail screen appear.
        initImgList();
    }

    /**
     * Clears imgList and rebuilds it with the add button followed by one rounded thumbnail per
     * imgArl entry; with no entries only the add button is shown.
     */
    public void initImgList() {
        if (imgArl.size() > 0) {
            imgList.removeAllViews();
            imgNum = 0;
            // Sizes and margins are raw pixels, 132 square.
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.width = 132;
            layoutParams.height = 132;
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(layoutParams);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_img_update);
            // The add button is placed first; each thumbnail is then inserted at index imgNum,
            // ahead of it, so it ends up last.
            imgList.addView(addImgBtn);

            for (int i = 0; i < imgArl.size(); i++) {
                final RoundedImageView iv = new RoundedImageView(this);
                FlowLayout.LayoutParams layoutParams1 = new FlowLayout.LayoutParams(132, 132);
                layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                layoutParams1.width = 132;
                layoutParams1.height = 132;
                layoutParams1.rightMargin = 20;
                layoutParams1.topMargin = 10;
                layoutParams1.bottomMargin = 10;
                iv.setTag(i);
                iv.setLayoutParams(layoutParams1);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5.0F);
                imgList.addView(iv, imgNum);
                imgNum += 1;
                // Remote URLs are loaded by ImageDisplay; local paths are decoded directly, capped
                // at 400 by 400.
                if (imgArl.get(i).contains("health-app.example/p")) {
                    ImageDisplay.display2(iv, imgArl.get(i));
                } else {
                    iv.setImageBitmap(BitmapUtil.getBitmap(imgArl.get(i) + "", 400, 400));
                }

                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SportsCustomActivity.this, PhotoDetailActivity.class);
                        // The detail screen receives the whole list plus this thumbnail's index,
                        // and it may return an edited list handled in onActivityResult.
                        intent.putExtra("ARL", imgArl);
                        if (iv.getTag() instanceof Integer) {
                            intent.putExtra("NUM", ((Integer) iv.getTag()).intValue());
                        } else if (iv.getTag() instanceof String) {
                            for (int i = 0; i < imgArl.size(); i++) {
                                if (iv.getTag().equals(imgArl.get(i))) {
                                    intent.putExtra("NUM", i);
                                }
                            }
                        }
                        startActivityForResult(intent, 103);
                    }
                });
                // After the ninth thumbnail imgNum is 9, so the add button is hidden and at most
                // nine photos can be added through it.
                if (imgNum > 8) {
                    addImgBtn.setVisibility(View.GONE);
                }
            }
        } else {
            imgList.removeAllViews();
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(132, 132);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.width = 132;
            layoutParams.height = 132;
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(layoutParams);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_img_update);
            imgList.addView(addImgBtn);
        }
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
        // A result code of 103 carries the edited photo list back; the strip itself is redrawn by
        // onResume, which follows this callback.
        if(resultCode == 103) {//图片详情操作
            imgArl = data.getStringArrayListExtra("ARL");
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked; uploaded entries whose URL is no longer in the list are dropped.
            for (int i = imgUploadedArl.size() - 1; i >= 0; i--) {
                SportsCustomActivity.ImageUnit image = imgUploadedArl.get(i);
                if (!imgArl.contains(image.url)) {
                    imgUploadedArl.remove(image);
                }
            }
            AppHeaderUi.enableRightTxtBtn(this, true);
        }
    }

    private void uploadImage(String filePath) {
        // Reads the file as JPEG bytes bounded by 720 by 1280; a null or empty result ends the
        // upload chain with a toast.
        byte[] data = LocalImageUploadBytes.readJpegBytes(filePath, 720, 1280);
        if(data == null || data.length == 0) {
            dismissPd();
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
            return;
        }

        ActivityProgressUi.show(this, "正在上传照片");
        uploadTask = new UploadTask(data);
        uploadTask.setFrom("113");
        uploadTask.mimeType = "image/jpeg";
        // The reply arrives in update, which either starts the next upload or submits.
        HttpTasks.send(this, uploadTask);
    }

    private void init() {
        sportNameEditText = (EditText) findViewById(R.id.health_sports_custom_name);
        sportTimeEditText = (EditText) findViewById(R.id.health_sports_custom_time);
        sportCalorieEditText = (EditText) findViewById(R.id.health_sports_custom_kaluli);
        startTimeTextView = (TextView) findViewById(R.id.health_sports_custom_time_text);
        // Sets calendar and the initial start time to the current clock time.
        time = getTime();
        startTimeTextView.setText("运动开始时间 " + time);
        imgList = findViewById(R.id.imageList);
        AppHeaderUi.setRightBtnTxt(this, "提交");
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    @Override
    public void update(HttpTask t) {
        if (t instanceof SetInputSportTask) {
            dismissPd();
            // On failure the screen stays open with its inputs, so the user can tap submit again.
            if (t.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.showLong(mContext, "提交失败，请重试");
                return;
            }
            // Counted on every OK reply.
            SportsTodayActivity.sportCount++;
            // Only an OK reply that asks for a toast shows the score popup; the screen then closes
            // when the popup is dismissed. Every other OK reply closes the screen at once.
            if(t.getResultCode() == HttpTask.ResultCode.OK && ((SetInputSportTask) t).isShowToast) {
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, true, ((SetInputSportTask) t).toastTitle, ((SetInputSportTask) t).toastDetail, () -> {
                    if(animationDialog != null) {
                        animationDialog.dismiss();
                    }
                    finish();
                });
                return;
            }
            finish();

        } else if (t instanceof UploadTask) {
            // Chain step: with two local paths, the first OK makes uploadNum 1 and uploads path
            // [1]; the second makes it 2, equal to the size, so the progress is cancelled and the
            // record is submitted.
            if (t.getResultCode() == HttpTask.ResultCode.OK) {
                uploadNum++;
                UploadTask upload = (UploadTask) t;
                ImageUnit image = new ImageUnit();
                image.url = upload.url;
                image.thumb = upload.thUrl;
                image.size = upload.sz;
                imgUploadedArl.add(image);
                // waitToUploadImgarl is set in rightTxtBtnClick before the first upload starts.
                if (waitToUploadImgarl != null) {
                    if (uploadNum < waitToUploadImgarl.size()) {
                        uploadImage(waitToUploadImgarl.get(uploadNum) + "");
                    } else {
                        ActivityProgressUi.cancel(this);
                        upSportCustomer();
                    }
                }
            } else {
                // A failed upload stops the chain; the next submit tap clears imgUploadedArl and
                // restarts from the first path.
                dismissPd();
                ToastUtils.showLong(mContext, "图片上传失败，请重试");
            }
        }
    }

    public void selectStartTime(View v) {
        // Reset to the current time so the picker opens at now, not at the time chosen before.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Example: picking 7 and 3 gives "7:03"; picking 14 and 30 gives "14:30".
                time = hourOfDay + ":" + minute;
                if (minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                startTimeTextView.setText("运动开始时间 " + time);
            }

        }, hour, minute, true).show();

    }

    private String getTime() {
        calendar = Calendar.getInstance();// 使用日历类
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 得到小时
        int minute = calendar.get(Calendar.MINUTE);// 得到分钟
        if (minute < 10) {
            return hour + ":" + "0" + minute;
        }
        return hour + ":" + minute;
    }

    /**
     * Same behaviour as selectStartTime.
     */
    public void selectStartTim(View v) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                time = hourOfDay + ":" + minute;
                if (minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                startTimeTextView.setText("运动开始时间 " + time);
            }

        }, hour, minute, true).show();
    }

    public void rightTxtBtnClick(View v) {
        // Name and duration are required; calories are optional and replaced by "0" when empty.
        if (sportNameEditText.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入运动名称", Toast.LENGTH_LONG).show();
            return;
        }
        if (sportTimeEditText.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入运动时间", Toast.LENGTH_LONG).show();
            return;
        }
        // Per-submit state is reset here so results from an earlier failed attempt are not counted
        // twice.
        waitToUploadImgarl = new ArrayList<>();
        uploadNum = 0;
        imgUploadedArl.clear();
        for (int i = 0; i < imgArl.size(); i++) {
            if (!imgArl.get(i).contains("health-app.example/p")) {
                waitToUploadImgarl.add(imgArl.get(i));
            }
        }
        // With no local photos the record is submitted at once, with no upload step.
        if (waitToUploadImgarl.size() > 0) {
            uploadImage(waitToUploadImgarl.get(0) + "");
        } else {
            upSportCustomer();
        }
    }

    private void upSportCustomer() {
        // Collects the photos already remote from imgArl, then the URLs returned by this submit's
        // uploads; an upload result whose URL lacks the host substring is left out.
        JSONArray images = new JSONArray();
        for (int i = 0; i < imgArl.size(); i++) {
            if (imgArl.get(i).contains("health-app.example/p")) {
                images.put(imgArl.get(i));
            }
        }
        for (int i = 0; i < imgUploadedArl.size(); i++) {
            if (imgUploadedArl.get(i).getUrl().contains("health-app.example/p")) {
                images.put(imgUploadedArl.get(i).getUrl());
            }
        }
        // An empty calories field is sent as "0".
        if (TextUtils.isEmpty(sportCalorieEditText.getText().toString())) {
            // The start time sent is day plus the time shown on screen, which the picker
            // updates.
            HttpTasks.send(this, new SetInputSportTask("0", "0", sportNameEditText.getText().toString(), sportTimeEditText.getText().toString(), "0", day + " " + time, images));
        } else {
            HttpTasks.send(this, new SetInputSportTask("0", "0", sportNameEditText.getText().toString(), sportTimeEditText.getText().toString(), sportCalorieEditText.getText().toString(), day + " " + time, images));
        }
    }

    /**
     * Menu item 0 opens the gallery and item 1 opens the camera; any other index does nothing.
     */
    public void getImage(View v) {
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
                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        // Limits the gallery pick to one image.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {

            @Override
            public void onResult(List<PickedMedia> list) {
                AppHeaderUi.enableRightTxtBtn(SportsCustomActivity.this, true);
                if(list == null || list.isEmpty()) {
                    return;
                }
                // Entries with an empty path are skipped; this callback does not redraw the strip,
                // which is left to onResume.
                for(PickedMedia media: list) {
                    if(TextUtils.isEmpty(media.getPath())) {
                        continue;
                    }
                    imgArl.add(CommonUtils.getRealPath(getBaseContext(), media));

                }
            }

            @Override
            public void onPermissionDenied(boolean isDenied) {
                if(isDenied) {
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
            public void onResult(List<PickedMedia> list) {
                AppHeaderUi.enableRightTxtBtn(SportsCustomActivity.this, true);
                if(list == null || list.isEmpty()) {
                    return;
                }
                // Only the first captured item is used, and the strip is redrawn right away.
                imgArl.add(CommonUtils.getRealPath(getBaseContext(), list.get(0)));
                initImgList();
            }

            @Override
            public void onPermissionDenied(boolean isDenied) {
                if(isDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops update calls to this destroyed activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Server result of one upload: the full URL, a thumbnail URL and a size. upSportCustomer and
     * onActivityResult read only url.
     */
    class ImageUnit {
        String url;
        String thumb;
        long size;

        public String getUrl() {
            return this.url;
        }

        public String getThumb() {
            return this.thumb;
        }

        public long getSize() {
            return this.size;
        }
    }
}
