/*
 * Collects a patient's name, sex, birthday, description and condition photos for a consultation
 * with the doctor whose id and price arrive in the launching intent, then submits them. Network
 * replies all come back through update(), which branches on the task type; the activity registers
 * as an observer in onCreate and removes itself in onDestroy. Image paths live in the static list
 * arl, which the pickers append to, PhotoDetailActivity's result replaces, and freshImgs redraws
 * on each resume. On submit the images are uploaded one at a time, each reply starting the next,
 * and only after the last one is the consultation request sent with the collected upload results.
 */
package com.veltefen.xuser.contact.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetConsultationUserConsultFreeCountTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetConsultationAskTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConsultationInfoUserInputActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * Static list of picked image paths, one per thumbnail, in display and upload order; onCreate
     * replaces it with an empty list, so each new form starts with no images.
     */
    public static ArrayList<String> arl;
    public IConfirmDialog confirmDialog;
    protected Context mContext;
    private EditText nameEdit;
    private CheckBox boyCheck, girlCheck;
    private TextView birthdayTxt, contentHint;
    private EditText contentEdit;
    private WebView mWebview;
    private Button askBtn;
    private FlowLayout flowLayout;
    private ImageView addImgBtn;
    /**
     * Server objects returned by each successful upload, appended in upload order so they line up
     * with arl; rebuilt empty before every submit.
     */
    private JSONArray pics;
    /**
     * Counts thumbnails added in the current freshImgs pass and doubles as the insert index, so
     * thumbnails land before the add button.
     */
    private int imgNum = 0;
    /**
     * Index of the next image in arl to upload, which also equals the number of uploads finished
     * so far.
     */
    private int uploadNum = 0;
    private ImageView imageview;
    private UploadTask uploadTask;
    private int doctorId = 0;
    private String doctorPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the free-count request below is sent, so its reply reaches update().
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_consultation_info_user);
        AppHeaderUi.setTitle(this, "就诊信息");
        doctorId = getIntent().getIntExtra("doctor_id", 0);
        doctorPrice = getIntent().getStringExtra("doctor_price");
        init();
        pics = new JSONArray();
        imgNum = 0;
        // Must be set here because onResume, which runs right after onCreate, calls freshImgs and
        // reads arl.
        arl = new ArrayList<String>();
        // The reply only sets the ask button's label in update(); the form works without it.
        HttpTasks.send(this, new GetConsultationUserConsultFreeCountTask(CommonUtils.getSelfInfo().userId, doctorId));
    }

    private void init() {
        User user = CommonUtils.getSelfInfo();
        nameEdit = findViewById(R.id.name_edit);
        // Prefills the name from the stored profile when one exists.
        if(!TextUtils.isEmpty(user.realName)){
            nameEdit.setText(user.realName);
        }

        boyCheck = findViewById(R.id.check_boy);
        // The two boxes behave as a radio pair: each listener forces the other box to the opposite
        // state. Tapping boy while girl is checked sets boy true and girl false; girl's listener
        // then sets boy true again, which is no change, so the chain stops. Unchecking a box
        // checks the other one.
        boyCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boyCheck.setChecked(isChecked);
                girlCheck.setChecked(!isChecked);
            }
        });
        girlCheck = findViewById(R.id.check_girl);
        girlCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                girlCheck.setChecked(isChecked);
                boyCheck.setChecked(!isChecked);
            }
        });
        // Profile sex 1 checks boy and 2 checks girl; any other value leaves both unchecked, which
        // the submit check then rejects until the user picks one.
        if (user.sex == 1) {
            boyCheck.setChecked(true);
            girlCheck.setChecked(false);
        } else if (user.sex == 2) {
            boyCheck.setChecked(false);
            girlCheck.setChecked(true);
        }
        birthdayTxt = findViewById(R.id.text);
        birthdayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on 1 January 1987 (month argument is zero-based),
                // whatever date is already shown.
                DatePickerDialog d = new DatePickerDialog(
                        ConsultationInfoUserInputActivity.this,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int month, int dayOfMonth) {
                                // Builds a yyyy-MM-dd string: the zero-based month gets 1 added
                                // and is padded when below 10. Example: year 1990, month 2, day 5
                                // gives "1990-03-05", whose ten characters pass the submit length
                                // check.
                                String m, t;
                                t = String.valueOf(year);
                                m = String.valueOf(month + 1);
                                t = t + "-";
                                if (month < 9) {
                                    m = "0" + m;
                                }
                                t = t + m;
                                t = t + "-";
                                if (dayOfMonth < 10) {
                                    t = t + "0" + dayOfMonth;
                                } else {
                                    t = t + dayOfMonth;
                                }
                                birthdayTxt.setText(t);
                            }
                        },
                        1987, 0, 1);
                d.show();
            }
        });
        // A birthday from the profile is shown as is; submit accepts it only if it is exactly 10
        // characters long.
        if (!TextUtils.isEmpty(user.birthday)) {
            birthdayTxt.setText(user.birthday);
        }

        contentEdit = findViewById(R.id.editText);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the description to 500 characters and updates the counter. Pasting 520
                // characters cuts the text to the first 500, shows 500/500 and a toast.
                if (s.toString().length() <= 500) {
                    contentHint.setText("" + s.toString().length() + "/500");
                } else {
                    // Setting the text fires this watcher again with the cut text, which then
                    // takes the first branch.
                    contentEdit.setText(s.toString().substring(0, 500));
                    contentHint.setText("" + s.toString().substring(0, 500).length() + "/500");
                    ToastUtils.show(mContext, "超过文字限制长度，请精简描述");
                }
            }
        });
        contentHint = findViewById(R.id.edit_hint);

        flowLayout = findViewById(R.id.layout);

        mWebview = findViewById(R.id.webview);
        mWebview.getSettings().setDefaultTextEncodingName("UTF -8");
        String html = "<div style=\"text-align: left;color: #808080;font-size: 14px;background-color: #F9F9F9;padding: 10px;\">温馨提示：" + "您提交的信息将被严格保密，仅咨询的医生可见，医生将以该信息作为基础为您提供健康咨询服务。" + "<a href=\"\" style=\"color: #004EFF;font-size: 14px;\">《服务说明》</a > " + "</div>";
        // Shows a fixed notice from an inline HTML string; no base URL is given, so nothing is
        // loaded from the network for it.
        mWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        imageview = findViewById(R.id.image);
        // This image opens the service description page in onClick.
        imageview.setOnClickListener(this);
        askBtn = findViewById(R.id.ask);
        askBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts.
        UmengRegistry.analytics().onPageEnd("ConsultationInfoUserInputActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationInfoUserInputActivity");
        // Redraws the thumbnails on every resume, so a list returned from PhotoDetailActivity in
        // onActivityResult, which runs before onResume, is shown.
        freshImgs();
    }

    /**
     * Rebuilds the whole image row from arl each call: clears it, adds a new add button, then
     * inserts each thumbnail at index imgNum so the button stays last. The button is hidden once
     * more than 8 thumbnails exist: with 9 paths it is gone, with 8 it shows.
     */
    private void freshImgs() {
        if (arl.size() >= 0) {
            flowLayout.removeAllViews();
            imgNum = 0;
            FlowLayout.LayoutParams imageParam = new FlowLayout.LayoutParams(132, 132);
            imageParam.gravity = Gravity.CENTER_VERTICAL;
            imageParam.width = 132;
            imageParam.height = 132;
            imageParam.rightMargin = 20;
            imageParam.topMargin = 10;
            imageParam.bottomMargin = 10;
            // A new button is made on each pass, and onClick compares against this field, so the
            // field must point at the button currently in the row.
            addImgBtn = new ImageView(this);
            addImgBtn.setLayoutParams(imageParam);
            addImgBtn.setOnClickListener(this);
            addImgBtn.setImageResource(R.drawable.ic_health_diary_add_image);
            flowLayout.addView(addImgBtn);
            for (int i = 0; i < arl.size(); i++) {
                final RoundedImageView iv = new RoundedImageView(this);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(132, 132);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.width = 132;
                params.height = 132;
                params.rightMargin = 20;
                params.topMargin = 10;
                params.bottomMargin = 10;
                // The tag keeps the thumbnail's index in arl, read back when it is tapped.
                iv.setTag(i);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setCornerRadius(5);
                flowLayout.addView(iv, imgNum);
                imgNum++;
                // Already uploaded images are shown from the server, local ones are decoded from disk
                if (arl.get(i).contains("health.example/p")) {
                    ImageDisplay.display(iv, arl.get(i));
                } else {
                    // Paths without the server marker are treated as local files and decoded at a
                    // 400 by 400 target size.
                    iv.setImageBitmap(BitmapUtil.getBitmap(String.valueOf(arl.get(i)), 400, 400));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ConsultationInfoUserInputActivity.this, PhotoDetailActivity.class);
                        // Sends the whole list and the tapped index; the edited list comes back
                        // under the same "ARL" key in onActivityResult.
                        intent.putExtra("ARL", arl);
                        intent.putExtra("NUM", ((Integer) iv.getTag()).intValue());
                        startActivityForResult(intent, 103);
                    }
                });
                if (imgNum > 8) {
                    addImgBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity: the add button, the ask button and the service
        // description image.
        if (v == addImgBtn) {
            getImage(v);
        } else if (v == askBtn) {
            // Checks run in order: name, sex, a 10-character birthday, description, then at least
            // one image; the first failure shows a toast and nothing is sent.
            if (nameEdit.getText().toString().length() == 0) {
                ToastUtils.show(mContext, "请输入姓名！");
            } else {
                if (!boyCheck.isChecked() && !girlCheck.isChecked()) {
                    ToastUtils.show(mContext, "请选择性别！");
                } else {
                    if (birthdayTxt.getText().length() != 10) {
                        ToastUtils.show(mContext, "请选择出生年月！");
                    } else {
                        if (contentEdit.getText().length() == 0) {
                            ToastUtils.show(mContext, "请输入内容描述！");
                        } else {
                            if (arl.size() == 0) {
                                ToastUtils.show(mContext, "请上传病情图片！");
                            } else {
                                // Resetting the counter and results lets a retry after a failed
                                // upload start again from the first image without leftovers from
                                // the last attempt.
                                uploadNum = 0;
                                pics = new JSONArray();
                                uploadImage(String.valueOf(arl.get(0)));
                            }
                        }
                    }
                }
            }
        } else if (v == imageview) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", "https://api.health.example/oipconsult/service_description");
            startActivity(intent);
        }
    }


    private void uploadImage(String path) {
        byte[] img = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        // An unreadable image stops the upload chain and drops the progress dialog; the next
        // submit restarts from the first image.
        if (img == null || img.length == 0) {
            ActivityProgressUi.cancel(this);
            ToastUtils.showLong(mContext, "图片读取失败，请重新选择");
        } else {
            // The progress dialog stays up across the chained uploads. It is cancelled after the
            // last upload, when an upload fails, or when an image cannot be read.
            ActivityProgressUi.show(this, "正在发送");
            uploadTask = new UploadTask(img);
            uploadTask.setFrom("121");
            uploadTask.mimeType = "image/jpeg";
            HttpTasks.send(this, uploadTask);
        }
    }

    @Override
    public void update(HttpTask sender) {
        if (sender instanceof UploadTask) {
            if (sender.getResultCode() == HttpTask.ResultCode.OK) {
                // Each result is appended in order, so pics matches arl. With 3 images, replies
                // raise uploadNum to 1 and 2, each starting the next upload; at 3 it equals the
                // list size and the request is sent.
                pics.put(((UploadTask) sender).objJo);
                uploadNum++;
                if (uploadNum < arl.size()) {
                    uploadImage(String.valueOf(arl.get(uploadNum)));
                } else {
                    ActivityProgressUi.cancel(ConsultationInfoUserInputActivity.this);
                    SetConsultationAskTask task = new SetConsultationAskTask(CommonUtils.getSelfInfo().userId);
                    task.setName(nameEdit.getText().toString());
                    // Sex is sent as 1 when boy is checked and 2 otherwise; validation has already
                    // made sure one box is checked.
                    task.setSex(boyCheck.isChecked() ? 1 : 2);
                    task.setBirthday(birthdayTxt.getText().toString());
                    task.setDesc(contentEdit.getText().toString());
                    task.setDoctorUserid(doctorId);
                    task.setImages(pics);
                    task.setType(2);
                    HttpTasks.send(this, task);
                }
            } else {
                // A failed upload ends the chain; pics keeps the partial results until the next
                // submit resets it.
                ActivityProgressUi.cancel(ConsultationInfoUserInputActivity.this);
                ToastUtils.show(mContext, sender.getErrorMsg());
            }
        } else if (sender instanceof SetConsultationAskTask) {
            if (sender.getResultCode() == HttpTask.ResultCode.OK) {
                // On success the returned URL is opened in a web view, and finishing stops the
                // back key from returning to the filled form.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", ((SetConsultationAskTask) sender).backUrl);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.show(mContext, sender.getErrorMsg());
            }
        } else if (sender instanceof GetConsultationUserConsultFreeCountTask) {
            if (sender.getResultCode() == HttpTask.ResultCode.OK) {
                GetConsultationUserConsultFreeCountTask task = (GetConsultationUserConsultFreeCountTask) sender;
                // With free consultations left the button shows the remaining count, otherwise the
                // doctor's price per consultation from the intent.
                if (task.freeCount > 0) {
                    askBtn.setText("免费咨询（剩余" + task.freeCount + "次）");
                } else {
                    askBtn.setText("图文咨询（" + doctorPrice + "元/次）");
                }
            } else {
                ToastUtils.show(mContext, sender.getErrorMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is replaced only when the result code is 103; any other result leaves arl
        // unchanged, and the next onResume redraws it.
        if (resultCode == 103) {
            arl = data.getStringArrayListExtra("ARL");
        }
    }

    public void getImage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 of the string array opens the gallery and item 1 the camera; other indexes do
        // nothing.
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    openGallery();
                } else if (which == 1) {
                    openCamera();
                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        // Unlike the camera path, this callback does not redraw; added paths show up on the next
        // freshImgs call, such as the one in onResume.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                if (medias != null && !medias.isEmpty()) {
                    for (PickedMedia media : medias) {
                        // Picks without a path are skipped, so arl never receives an entry for
                        // them.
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
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                if (medias != null && !medias.isEmpty()) {
                    // Only the first returned item is used, and the row is redrawn right away.
                    arl.add(CommonUtils.getRealPath(getBaseContext(), medias.get(0)));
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
        // Undoes the registration made in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
