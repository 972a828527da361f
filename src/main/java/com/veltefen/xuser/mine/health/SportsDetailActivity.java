/*
 * Screen for logging a new exercise entry (TYPE "1") or editing and deleting an existing one (TYPE
 * "2"), with a calorie estimate, a start-time picker, photo attachments and a favourite toggle.
 * Intent extras fill the fields in onCreate, and text watchers recompute calories as the duration
 * is typed. Submitting uploads each local photo in turn: update() receives every UploadTask result
 * and starts the next upload, and after the last one upSportDetail sends the create or update
 * request. The activity registers as an HTTP observer in onCreate and unregisters in onDestroy, so
 * every task result comes back through update().
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.veltefen.xuser.network.http.DelSportTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSportTask;
import com.veltefen.xuser.network.http.SetSportLikeTask;
import com.veltefen.xuser.network.http.UpdateSportTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/*
 * 可用来 记录 和 查看 运动详情
 * */
public class SportsDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * Static, so it is shared by all instances of this screen; onCreate replaces it and
     * rightTxtBtnClick clears it. It holds the server results of the current submit's uploads.
     */
    public static ArrayList<ImageUnit> imgUploadedArl;
    /**
     * Static copy of the "length" extra, default 0; nothing else in this class reads it.
     */
    public static int lenght;
    public AnimationDialog animationDialog;
    /**
     * Photo list holding both remote URLs and local file paths. Entries containing
     * "veltefen.com/p" count as already hosted; all others are local and must be uploaded before
     * submitting.
     */
    public ArrayList<String> imgArl;
    public IConfirmDialog confirmDialog;
    /**
     * One uploaded image as returned by UploadTask: full URL, thumbnail URL and size.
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

    protected Context mContext;
    private TextView sport_name;
    private TextView sport_worning;
    private TextView sport_start_time;
    private EditText sport_time;
    private EditText sport_kaluli;
    private ImageView sport_img;
    /**
     * Mode string from the intent: "1" creates a record and "2" edits an existing one. onCreate
     * calls equals on it, so the extra must be present.
     */
    private String TYPE;
    private Calendar calendar;
    private String weight;
    private String sportKaluli;
    private String time;
    private String xiaoHaoReLiang;
    private Button deleButton;
    private String id_2;
    private String day;
    private String oldSportCalorie;
    private String oldSportStartTime;
    private String oldSportTime;
    private FlowLayout imgList;
    private ImageView addImgBtn;
    private int imgNum = 0;
    /**
     * Index into waitToUploadImgarl of the upload in progress; it also counts the uploads that
     * have succeeded.
     */
    private int uploadNum = 0;
    private UploadTask uploadTask;
    private ArrayList<String> waitToUploadImgarl;
    private int startImgNum = 0;
    /**
     * Set once the user picks a time in the dialog. Until then, upSportDetail stamps the record
     * with the clock time at submit.
     */
    private boolean isStartTimeSelected = false;
    private String sportImg;
    private String sportName;
    /**
     * 1 means favourited. update() flips it only after the server confirms.
     */
    private int isSportLike = 0;
    private String sportID;
    private ImageView sportCollectionImg;


    /**
     * Reads the extras, builds the views, then sets up the form for the chosen mode. init() must
     * run before any widget is touched. getTime() also creates calendar, which selectStartTime
     * relies on later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_sports_detail);
        imgUploadedArl = new ArrayList<SportsDetailActivity.ImageUnit>();
        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        weight = intent.getStringExtra("WEIGHT");
        TYPE = intent.getStringExtra("TYPE");
        lenght = intent.getIntExtra("length", 0);
        sportID = intent.getStringExtra("sportid");
        sportName = intent.getStringExtra("name");
        sportImg = intent.getStringExtra("img");
        isSportLike = intent.getIntExtra("like", 0);
        imgArl = intent.getStringArrayListExtra("IMGS");
        // With no "IMGS" extra the list starts empty, so initImgList and the submit loops can use
        // it without null checks.
        if (imgArl == null) {
            imgArl = new ArrayList<String>();
            startImgNum = 0;
        } else {
            startImgNum = imgArl.size();
        }
        init();
        AppHeaderUi.setTitle(this, "运动");
        ImageDisplay.display(sport_img, sportImg);
        sport_name.setText(sportName);
        time = getTime();
        if (TYPE.equals("1")) {
            //记录运动
            sportKaluli = intent.getStringExtra("kaluli");
            // A weight that parses to 0 (missing or unparseable) disables the estimate. Otherwise
            // the per-minute figure is weight times the per-kg factor, truncated to int: weight
            // "60" and kaluli "0.05" give (int)3.0 = 3.
            if (StringParser.toInt(weight) == 0) {
                sport_worning.setText("未曾登记过体重，无法计算热量消耗");
            } else {
                int kal = (int) (StringParser.toFloat(weight) * (StringParser.toFloat(sportKaluli)));
                sport_worning.setText("每分钟约消耗" + kal + "千卡");
            }
            sport_start_time.setText("运动开始时间 " + time);
            sport_time.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (sport_time.getText().toString().equals("")) {
                        sport_kaluli.setText("");
                    } else if (weight == null || sportKaluli == null) {
                    } else {
                        DecimalFormat df = new DecimalFormat(".00");
                        xiaoHaoReLiang = df.format(StringParser.toFloat(s.toString()) * StringParser.toFloat(weight) * StringParser.toFloat(sportKaluli));
                        sport_kaluli.setText(xiaoHaoReLiang + "千卡热量被消耗");
                    }
                }
            });
            deleButton.setVisibility(View.INVISIBLE);
            deleButton.setClickable(false);

        } else if (TYPE.equals("2")) {
            //修改运动
            AppHeaderUi.enableRightTxtBtn(this, false);
            id_2 = intent.getStringExtra("id");
            // Edit mode has no weight. It recovers the per-minute rate from the stored totals:
            // "120" calories over "40" minutes gives 3.0. Later durations are multiplied by that
            // rate, so 50 minutes gives "150.00". A stored time of "0" makes this a float division
            // by zero, giving Infinity or NaN rather than an exception.
            float kalPer = StringParser.toFloat(intent.getStringExtra("kaluli")) / StringParser.toFloat(intent.getStringExtra("time"));
            sportKaluli = String.valueOf(kalPer);
            sport_worning.setText("每分钟约消耗" + sportKaluli + "千卡");
            oldSportCalorie = intent.getStringExtra("kaluli");
            oldSportStartTime = intent.getStringExtra("sport_day");
            oldSportTime = intent.getStringExtra("time");
            sport_time.setText(oldSportTime);
            sport_kaluli.setText(oldSportCalorie);
            sport_start_time.setText(oldSportStartTime);
            sport_time.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!sport_time.getText().toString().equals("")) {
                        if (sport_time == null || sportKaluli == null) {
                        } else {
                            DecimalFormat df = new DecimalFormat(".00");
                            xiaoHaoReLiang = df.format(StringParser.toFloat(sport_time.getText().toString()) * StringParser.toFloat(sportKaluli));
                            sport_kaluli.setText(xiaoHaoReLiang + "千卡热量被消耗");
                        }
                    } else {
                        sport_kaluli.setText("");
                        return;
                    }
                    if (oldSportCalorie.equals(sport_kaluli.getText()) && oldSportTime.equals(sport_time.getText())) {
                    } else {
                        AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
                    }
                }
            });
            sport_kaluli.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (oldSportCalorie.equals(sport_kaluli.getText()) && oldSportTime.equals(sport_time.getText())) {
                    } else {
                        AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
                    }
                }
            });
            deleButton.setVisibility(View.VISIBLE);
            deleButton.setClickable(true);
            // Only edit mode wires the delete button. In create mode it is hidden and not
            // clickable, so onClick never sees it there.
            deleButton.setOnClickListener(this);
        }
        AppHeaderUi.setRightBtnTxt(this, "提交");

    }

    /**
     * Binds the views, sets the favourite icon from isSportLike and builds the first photo row.
     * Both text fields accept digits only.
     */
    private void init() {
        sport_img = (ImageView) this.findViewById(R.id.health_sports_image);
        sport_name = (TextView) this.findViewById(R.id.health_sports_name);
        sport_worning = (TextView) this.findViewById(R.id.health_sports_worning);
        sport_start_time = (TextView) this.findViewById(R.id.health_sports_time_text);
        sport_time = (EditText) this.findViewById(R.id.health_sports_time);
        sport_kaluli = (EditText) this.findViewById(R.id.health_sports_kaluli);
        sport_time.setInputType(InputType.TYPE_CLASS_NUMBER);
        sport_kaluli.setInputType(InputType.TYPE_CLASS_NUMBER);
        deleButton = (Button) this.findViewById(R.id.health_sports_delete_record);

        sportCollectionImg = (ImageView) findViewById(R.id.addSportToCollection);
        sportCollectionImg.setImageResource(isSportLike == 1 ? R.drawable.ic_like : R.drawable.ic_unlike);
        sportCollectionImg.setOnClickListener(new View.OnClickListener() {
            // Sends the opposite of the current favourite state. The icon and flag change in
            // update() only on success. sportID must parse as an integer, otherwise
            // Integer.valueOf throws.
            @Override
            public void onClick(View v) {
                if (isSportLike == 1) {
                    HttpTasks.send(SportsDetailActivity.this, new SetSportLikeTask(Integer.valueOf(sportID), 0));
                } else {
                    HttpTasks.send(SportsDetailActivity.this, new SetSportLikeTask(Integer.valueOf(sportID), 1));

                }
            }
        });

        imgList = (FlowLayout) findViewById(R.id.imageList);
        initImgList();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("SportsDetailActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("SportsDetailActivity");
        // Rebuilds the photo row on every resume, which also picks up photos added by the gallery
        // callback or changed in the photo viewer.
        initImgList();
    }

    /**
     * Rebuilds the row from imgArl, discarding all old views. The add button is added first and
     * each image is inserted at index imgNum, which keeps the add button last. Each view is
     * 132×132 px with fixed margins.
     */
    public void initImgList() {
        if (imgArl.size() > 0) {
            imgList.removeAllViews();
            imgNum = 0;
            FlowLayout.LayoutParams params5 = new FlowLayout.LayoutParams(132, 132);
            params5.gravity = Gravity.CENTER_VERTICAL;
            params5.width = 132;
            params5.height = 132;
            params5.rightMargin = 20;
            params5.topMargin = 10;
            params5.bottomMargin = 10;
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(params5);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_img_update);
            imgList.addView(addImgBtn);
            // Each thumbnail is tagged with its index. Remote URLs go through ImageDisplay, while
            // local paths are decoded as bitmaps bounded by 400×400.
            for (int i = 0; i < imgArl.size(); i++) {
                final RoundedImageView iv = new RoundedImageView(this);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(132, 132);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.width = 132;
                params.height = 132;
                params.rightMargin = 20;
                params.topMargin = 10;
                params.bottomMargin = 10;
                iv.setTag(i);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5.0F);
                imgList.addView(iv, imgNum);
                imgNum++;
                if (imgArl.get(i).contains("veltefen.com/p")) {
                    ImageDisplay.display2(iv, imgArl.get(i));
                } else {
                    iv.setImageBitmap(BitmapUtil.getBitmap(imgArl.get(i) + "", 400, 400));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SportsDetailActivity.this, PhotoDetailActivity.class);
                        intent.putExtra("ARL", imgArl);
                        // Tags are set to an Integer above, so NUM is normally the thumbnail's
                        // position. The String branch matches the tag against the list instead.
                        if (iv.getTag() instanceof Integer) {
                            int j = (Integer) iv.getTag();
                            intent.putExtra("NUM", j);
                        } else if (iv.getTag() instanceof String) {
                            for (int i = 0; i < imgArl.size(); i++) {
                                if (iv.getTag().equals(imgArl.get(i))) {
                                    intent.putExtra("NUM", i);
                                }
                            }
                        }
                        // The viewer gets the whole list. onActivityResult reads the edited list
                        // back when the result code is 103.
                        SportsDetailActivity.this.startActivityForResult(intent, 103);
                    }
                });
                // Hidden once a ninth image has been placed, which caps how many photos can be
                // added from this row.
                if (imgNum > 8) {
                    addImgBtn.setVisibility(View.GONE);
                }
            }
        } else {
            imgList.removeAllViews();
            FlowLayout.LayoutParams params5 = new FlowLayout.LayoutParams(132, 132);
            params5.gravity = Gravity.CENTER_VERTICAL;
            params5.width = 132;
            params5.height = 132;
            params5.rightMargin = 20;
            params5.topMargin = 10;
            params5.bottomMargin = 10;
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(params5);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_img_update);
            imgList.addView(addImgBtn);
        }
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    /**
     * The single callback for every HTTP task this screen sends, dispatched by task type.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof UploadTask) {
            // Each successful upload is recorded and the next pending path is uploaded. After the
            // last one (uploadNum equals the pending count), the progress dialog closes and the
            // record is submitted. A failure stops the chain and keeps the units already recorded;
            // the next submit clears them and starts over.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                uploadNum++;
                UploadTask u = (UploadTask) task;
                ImageUnit unit = new ImageUnit();
                unit.url = u.url;
                unit.thumb = u.thUrl;
                unit.size = u.sz;
                imgUploadedArl.add(unit);
                if (waitToUploadImgarl != null) {
                    if (uploadNum < waitToUploadImgarl.size()) {
                        uploadImage(waitToUploadImgarl.get(uploadNum) + "");
                    } else {
                        ActivityProgressUi.cancel(SportsDetailActivity.this);
                        upSportDetail();
                    }
                }
            } else {
                dismissPd();
                ToastUtils.show(mContext, "图片上传失败");
            }
        } else if (task instanceof SetInputSportTask) {
            dismissPd();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Bumps the shared counter on the today screen. It then finishes either after the
                // score popup is dismissed or at once when the server asks for no popup.
                SportsTodayActivity.sportCount++;
                SetInputSportTask t = (SetInputSportTask) task;
                if (t.isShowToast) {
                    animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, true, t.toastTitle, t.toastDetail,
                            () -> {
                                if (animationDialog != null) {
                                    animationDialog.dismiss();
                                }
                                finish();
                            });
                } else {
                    finish();
                }
            } else {
                ToastUtils.show(mContext, "提交失败，请重试");
            }
        } else if (task instanceof DelSportTask) {
            // Decrements the counter and closes on any result; the result code is not checked.
            SportsTodayActivity.sportCount--;
            dismissPd();
            finish();
        } else if (task instanceof UpdateSportTask) {
            dismissPd();
            finish();
        } else if (task instanceof SetSportLikeTask) {
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "操作失败");
            } else if (isSportLike == 0) {
                isSportLike = 1;
                ToastUtils.show(mContext, "收藏成功");
                sportCollectionImg.setImageResource(isSportLike == 1 ? R.drawable.ic_like : R.drawable.ic_unlike);
            } else {
                isSportLike = 0;
                ToastUtils.show(mContext, "已取消收藏");
                sportCollectionImg.setImageResource(isSportLike == 1 ? R.drawable.ic_like : R.drawable.ic_unlike);
            }
        }
    }

    /**
     * Enables submit and opens a 24-hour picker preset to the current time. It reuses calendar,
     * which getTime() creates during onCreate.
     */
    public void selectStartTime(View view) {
        AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(SportsDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT, new TimeSetListener(), hour, minute, true);
        dialog.show();
    }

    private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            isStartTimeSelected = true;
            // Pads minutes but not hours, matching getTime(): 9 and 5 give "9:05".
            time = hourOfDay + ":" + minute;
            if (minute < 10) {
                time = hourOfDay + ":0" + minute;
            } else {
                time = hourOfDay + ":" + minute;
            }
            sport_start_time.setText("运动开始时间 " + time);
        }

    }

    /**
     * Current clock time as H:mm, for example 14:07 gives "14:07". It replaces calendar with a
     * fresh instance on each call.
     */
    private String getTime() {
        String timeStr;
        calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            timeStr = hour + ":0" + minute;
        } else {
            timeStr = hour + ":" + minute;
        }
        return timeStr;
    }

    @Override
    public void onClick(View view) {
        // Only the add button and the delete button are registered with this listener.
        if (view == addImgBtn) {
            getImage(view);
        } else if (view == deleButton) {
            ActivityProgressUi.show(this, "删除中");
            HttpTasks.send(SportsDetailActivity.this, new DelSportTask(id_2));
        }
    }

    /**
     * Reads the file as JPEG bytes bounded by 720×1280. An empty or failed read shows a toast and
     * sends nothing, which also leaves the upload chain in update() waiting.
     */
    private void uploadImage(String path) {
        byte[] ba = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        if (ba != null && ba.length != 0) {
            ActivityProgressUi.show(this, "正在上传照片");
            uploadTask = new UploadTask(ba);
            uploadTask.setFrom("113");
            uploadTask.mimeType = "image/jpeg";
            HttpTasks.send(this, uploadTask);
        } else {
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
        }
    }

    /**
     * Submit handler. It needs both duration and calories. It resets the upload state, collects
     * the local (non-hosted) paths, and either starts the first upload, with update() chaining the
     * rest, or submits directly when there is nothing to upload.
     */
    public void rightTxtBtnClick(View view) {
        if (!sport_time.getText().toString().equals("") && !sport_kaluli.getText().toString().equals("")) {
            waitToUploadImgarl = new ArrayList<String>();
            uploadNum = 0;
            imgUploadedArl.clear();
            for (int i = 0; i < imgArl.size(); i++) {
                if (!imgArl.get(i).contains("veltefen.com/p")) {
                    waitToUploadImgarl.add(imgArl.get(i));
                }
            }
            if (waitToUploadImgarl.size() > 0) {
                uploadImage(waitToUploadImgarl.get(0) + "");
            } else {
                upSportDetail();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入运动时间", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, for 103. It takes the viewer's edited list
        // and drops uploaded units whose URL is no longer in it. It iterates backwards so removals
        // do not shift entries still to be visited.
        if (resultCode == 103) {
            imgArl = data.getStringArrayListExtra("ARL");
            for (int i = imgUploadedArl.size() - 1; i >= 0; i--) {
                ImageUnit unit = imgUploadedArl.get(i);
                if (!imgArl.contains(unit.url)) {
                    imgUploadedArl.remove(unit);
                }
            }
            AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
        }
    }

    /**
     * Builds the photo array from hosted URLs already in imgArl plus newly uploaded URLs. Uploaded
     * entries are kept only if they also contain the hosted marker. It then sends a create or an
     * update request.
     */
    private void upSportDetail() {
        JSONArray arl = new JSONArray();
        for (int i = 0; i < imgArl.size(); i++) {
            if (imgArl.get(i).contains("veltefen.com/p")) {
                arl.put(imgArl.get(i));
            }
        }
        for (int i = 0; i < imgUploadedArl.size(); i++) {
            if (imgUploadedArl.get(i).getUrl().contains("veltefen.com/p")) {
                arl.put(imgUploadedArl.get(i).getUrl());
            }
        }
        if (TYPE.equals("1")) {
            ActivityProgressUi.show(this, "加载中");
            // Create mode sends the date and time joined as "day H:mm". Without a picked time, the
            // current clock time at submit is used.
            if (isStartTimeSelected) {
                HttpTasks.send(SportsDetailActivity.this, new SetInputSportTask(sportID, "0", sportName, sport_time.getText().toString(), xiaoHaoReLiang, day + " " + time, arl));
            } else {
                HttpTasks.send(SportsDetailActivity.this, new SetInputSportTask(sportID, "0", sportName, sport_time.getText().toString(), xiaoHaoReLiang, day + " " + getTime(), arl));
            }

        } else if (TYPE.equals("2")) {
            ActivityProgressUi.show(this, "加载中");
            // If the duration was never edited, the calorie field's current text is sent instead.
            if (xiaoHaoReLiang == null) {
                xiaoHaoReLiang = sport_kaluli.getText().toString();
            }
            if (isStartTimeSelected) {
                HttpTasks.send(SportsDetailActivity.this, new UpdateSportTask(id_2, sportName, sport_time.getText().toString(), xiaoHaoReLiang, day, time, arl));
            } else {
                HttpTasks.send(SportsDetailActivity.this, new UpdateSportTask(id_2, sportName, sport_time.getText().toString(), xiaoHaoReLiang, day, getTime(), arl));
            }
        }
    }

    public void getImage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 of the dialog opens the gallery and item 1 opens the camera; any other index does
        // nothing.
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 相册
                        openGallery();
                        break;

                    case 1: // 拍照
                        openCamera();
                        break;

                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        // Asks for a single image. Paths are added to imgArl without redrawing the row here; the
        // redraw comes from initImgList in onResume.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
                if (medias == null || medias.isEmpty()) {
                } else {
                    for (PickedMedia entity : medias) {
                        // Skips entries without a path so no empty strings reach imgArl.
                        if (TextUtils.isEmpty(entity.getPath())) {
                            continue;
                        }
                        imgArl.add(CommonUtils.getRealPath(getBaseContext(), entity));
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
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                AppHeaderUi.enableRightTxtBtn(SportsDetailActivity.this, true);
                if (medias == null || medias.isEmpty()) {
                } else {
                    // Only the first result is kept, and the row is redrawn at once.
                    final PickedMedia entity = medias.get(0);
                    imgArl.add(CommonUtils.getRealPath(getBaseContext(), entity));
                    initImgList();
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
        // Unregisters before teardown so later task results are not delivered to this screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
