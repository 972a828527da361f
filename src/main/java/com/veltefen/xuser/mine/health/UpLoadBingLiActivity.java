/*
 * Lets the user attach up to four report images and a description for a given user and day, then
 * submits them. Incoming URLs from the "pic" extra and pictures picked from the gallery or camera
 * share one ordered list, urlList, which drives the slot views and their add and delete flags
 * through showImgs. On submit, addJsonArray uploads the local entries one at a time; each
 * successful UploadTask reply in update appends the returned URL to pics and calls addJsonArray
 * again. When every entry has a URL, a SetInputPhysicalTask sends the user id, day, description
 * and pics, and its reply ends the progress display and shows the result popup.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PickedMediaPathResolver;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputPhysicalTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives every HttpTask result through update while registered with HttpTaskObserver between
 * onCreate and onDestroy, and handles taps on the image slots and delete buttons itself.
 */
public class UpLoadBingLiActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {



    /**
     * Target user id; falls back to the signed-in user's id when the intent carries no USERID
     * extra.
     */
    private int userid;
    private EditText desEditText;
    private String img1Url = null;
    private String img2Url = null;
    private String img3Url = null;
    private String img4Url = null;

    /**
     * Slots one to four show urlList entries in order. The slot just after the last entry shows
     * the add icon and the next one shows the delete-toggle icon; img5 only ever acts as that
     * toggle.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    // 是否添加图片
    private boolean isImg1Add = true;
    /**
     * Exactly one of the add flags is meant to be true: the one for the slot that opens the picker
     * when tapped.
     */
    private boolean isImg2Add = false;
    private boolean isImg3Add = false;
    private boolean isImg4Add = false;
    private boolean isImg5Add = false;
    // 是否删除添加图片
    private boolean isImg1Del = false;
    /**
     * The true delete flag marks the slot whose tap reveals the delete buttons of the filled
     * slots.
     */
    private boolean isImg2Del = false;
    private boolean isImg3Del = false;
    private boolean isImg4Del = false;
    private boolean isImg5Del = true;

    /**
     * delN removes urlList entry N-1. showDelBtn shows one per filled slot, and hideDelBtn and
     * showImgs hide them.
     */
    private ImageView del1;
    private ImageView del2;
    private ImageView del3;
    private ImageView del4;

    /**
     * Server URLs in submit order. It starts from the incoming JSON array, or empty when there is
     * none, grows by one URL per finished upload and is sent as is in the final
     * SetInputPhysicalTask.
     */
    private JSONArray pics;
    private String picDes;
    private String picString;
    private int picId1;
    private int picId2;
    private int picId3;
    private int picId4;
    /**
     * Day the report is filed under; replaced by the current day when the extra is missing, empty
     * or the text "null".
     */
    private String day;
    private UploadTask uploadTask;
    /**
     * Count of leading urlList entries that already have a URL in pics. It starts at the number of
     * incoming URLs, goes up by one per finished upload and down by one when an entry that has a
     * URL in pics is deleted. addJsonArray uploads urlList.get(img_num) next.
     */
    private int img_num = 0;
    /**
     * Every image in display order, either a remote URL taken from the intent or a local path from
     * the picker; its size, zero to four, selects the layout in showImgs.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    /**
     * Kept in a field so the popup's own close callback can dismiss it.
     */
    public AnimationDialog animationDialog;

    public IConfirmDialog confirmDialog;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers for update callbacks; onDestroy removes the registration so replies after the
        // screen closes are not delivered here.
        HttpTaskObserver.add(this);
        mContext=this;
        setContentView(R.layout.activity_upload_physical_image);
        AppHeaderUi.setTitle(this, "体检报告");
        Intent intent = getIntent();
        userid = intent.getIntExtra("USERID", CommonUtils.getSelfInfo().userId);
        day = intent.getStringExtra("DAY");
        // The literal "null" is checked too, so a day passed as that text falls back to today
        // instead of being sent.
        if (TextUtils.isEmpty(day) || "null".equalsIgnoreCase(day)) {
            day = DateUtils.getCurrentDay();
        }
        // Expected to be a JSON array of image URLs. When absent, init starts with an empty pics
        // array.
        picString = intent.getStringExtra("pic");
        picDes = intent.getStringExtra("des");
        init();
    }

    public void init() {
        AppHeaderUi.setRightBtnTxt(this, "提交");
        // Submit stays disabled until the text changes or the image set changes, so an untouched
        // screen cannot resend the same data.
        AppHeaderUi.enableRightTxtBtn(this, false);
        desEditText = findViewById(R.id.upload_physical_edittext);
        desEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Fires on every edit, including the setText done for an incoming description, so
                // a prefilled description alone enables submit.
                AppHeaderUi.enableRightTxtBtn(UpLoadBingLiActivity.this, true);
            }
        });
        img1 = findViewById(R.id.upload_physical_image1);
        img1.setOnClickListener(this);
        img2 = findViewById(R.id.upload_physical_image2);
        img2.setOnClickListener(this);
        // Slots two to five ignore taps until a later step sets them clickable.
        img2.setClickable(false);
        img3 = findViewById(R.id.upload_physical_image3);
        img3.setOnClickListener(this);
        img3.setClickable(false);
        img4 = findViewById(R.id.upload_physical_image4);
        img4.setOnClickListener(this);
        img4.setClickable(false);
        img5 = findViewById(R.id.upload_physical_image5);
        img5.setOnClickListener(this);
        img5.setClickable(false);
        del1 = findViewById(R.id.upload_physical_image_delete1);
        del1.setOnClickListener(this);
        del2 = findViewById(R.id.upload_physical_image_delete2);
        del2.setOnClickListener(this);
        del3 = findViewById(R.id.upload_physical_image_delete3);
        del3.setOnClickListener(this);
        del4 = findViewById(R.id.upload_physical_image_delete4);
        del4.setOnClickListener(this);
        // The listener is already attached, so this setText also enables submit.
        if (picDes != null && !TextUtils.isEmpty(picDes)) {
            desEditText.setText(picDes);
        }

        if (picString != null) {
            try {
                // If the string is not a valid JSON array, the exception is swallowed and the
                // screen keeps its empty defaults.
                pics = new JSONArray(picString);
                // Every incoming URL is already on the server, so they all count as uploaded and
                // addJsonArray starts after them.
                img_num = pics.length();
                // Each pass overwrites the slot state of the one before, so the last index decides
                // the final layout. With two URLs, i=0 makes img2 the add slot and img3 the
                // toggle, then i=1 shows the second image in img2, moves add to img3 and the
                // toggle to img4.
                for (int i = 0; i < pics.length(); i++) {
                    // urlList receives every URL, but only indexes 0 to 3 get a slot; any further
                    // entries are listed without a view.
                    urlList.add(pics.getString(i));
                    if (i == 0) {
                        img1Url = pics.getString(i);
                        ImageDisplay.display(img1, pics.getString(i));
                        img2.setVisibility(View.VISIBLE);
                        img2.setImageResource(R.drawable.ic_health_diary_add_image);
                        img2.setClickable(true);
                        img3.setVisibility(View.VISIBLE);
                        img3.setImageResource(R.drawable.ic_health_diary_del_image);
                        img3.setClickable(true);

                        isImg1Add = false;
                        isImg2Add = true;
                        isImg3Add = false;
                        isImg4Add = false;
                        isImg1Del = false;
                        isImg2Del = false;
                        isImg3Del = true;
                        isImg4Del = false;
                        isImg5Del = false;
                    } else if (i == 1) {
                        img2Url = pics.getString(i);
                        ImageDisplay.display(img2, pics.getString(i));
                        img3.setVisibility(View.VISIBLE);
                        img3.setImageResource(R.drawable.ic_health_diary_add_image);
                        img3.setClickable(true);
                        img4.setVisibility(View.VISIBLE);
                        img4.setImageResource(R.drawable.ic_health_diary_del_image);
                        img4.setClickable(true);

                        isImg1Add = false;
                        isImg2Add = false;
                        isImg3Add = true;
                        isImg4Add = false;
                        isImg1Del = false;
                        isImg2Del = false;
                        isImg3Del = false;
                        isImg4Del = true;
                        isImg5Del = false;
                    } else if (i == 2) {
                        img3Url = pics.getString(i);
                        ImageDisplay.display(img3, pics.getString(i));
                        img4.setVisibility(View.VISIBLE);
                        img4.setImageResource(R.drawable.ic_health_diary_add_image);
                        img4.setClickable(true);
                        img5.setVisibility(View.VISIBLE);
                        img5.setImageResource(R.drawable.ic_health_diary_del_image);
                        img5.setClickable(true);

                        isImg1Add = false;
                        isImg2Add = false;
                        isImg3Add = false;
                        isImg4Add = true;
                        isImg1Del = false;
                        isImg2Del = false;
                        isImg3Del = false;
                        isImg4Del = false;
                        isImg5Del = true;
                    } else if (i == 3) {
                        // With four images no add slot is left, so img5 becomes the only delete
                        // toggle.
                        img4Url = pics.getString(i);
                        ImageDisplay.display(img4, pics.getString(i));
                        img5.setVisibility(View.VISIBLE);
                        img5.setImageResource(R.drawable.ic_health_diary_del_image);
                        img5.setClickable(true);

                        isImg1Add = false;
                        isImg2Add = false;
                        isImg3Add = false;
                        isImg4Add = false;
                        isImg1Del = false;
                        isImg2Del = false;
                        isImg3Del = false;
                        isImg4Del = false;
                        isImg5Del = true;
                    }

                }
            } catch (JSONException e) {
            }
        } else {
            // An empty array lets uploads append URLs and delete handlers scan it without null
            // checks.
            pics = new JSONArray();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the same name, matching onPause.
        UmengRegistry.analytics().onPageStart("UpLoadBingLiActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("UpLoadBingLiActivity");
    }

    @Override
    public void onClick(View v) {
        // A filled slot opens a preview. Only an empty slot acts as the add or delete-toggle
        // button, according to the flags showImgs last set.
        if (v == img1) {
            if (urlList.size() > 0 && urlList.get(0) != null) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(0));
            } else {
                if (isImg1Add) {
                    hideDelBtn();
                    getImageMore(v);
                } else if (isImg1Del) {
                    showDelBtn();
                }
            }
        } else if (v == img2) {
            // Unlike img1, this branch only checks the list size, so a null entry at index 1 would
            // still be previewed.
            if (urlList.size() > 1) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(1));
            } else {
                if (isImg2Add) {
                    hideDelBtn();
                    getImageMore(v);
                } else if (isImg2Del) {
                    showDelBtn();
                }
            }
        } else if (v == img3) {
            if (urlList.size() > 2) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(2));
            } else {
                if (isImg3Add) {
                    hideDelBtn();
                    getImageMore(v);
                } else if (isImg3Del) {
                    showDelBtn();
                }
            }
        } else if (v == img4) {
            if (urlList.size() > 3) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(3));
            } else {

                if (isImg4Add) {
                    hideDelBtn();
                    getImageMore(v);
                } else if (isImg4Del) {
                    showDelBtn();
                }
            }
        } else if (v == img5) {
            // img5 never holds an image, so it can only reveal the delete buttons.
            if (isImg5Del) {
                showDelBtn();
            }
        } else if (v == del1) {
            // Remote entries are counted in img_num and listed in pics, so both are adjusted.
            // Uploaded local paths have their URL at the same index in pics; other local paths
            // are not in pics. del1 is only shown while urlList has at least
            // one entry, so get(0) is in range.
            if (!isLocalFile(urlList.get(0))) {
                // Removes every pics entry equal to the remote URL, so a URL listed twice in the
                // incoming array loses both copies while img_num drops by only one.
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        if (pics.getString(i).equals(urlList.get(0))) {
                            pics.remove(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Remote entries always sit within the uploaded count, so one is taken off
                // unconditionally.
                img_num -= 1;
            } else if (0 < img_num) {
                // A local entry below img_num was uploaded in an earlier submit that did not
                // finish, and its URL is at the same index in pics. With urlList [R, L1, L2], pics
                // [R, U1] and img_num 2, deleting L1 here removes U1 and leaves img_num at 1.
                pics.remove(0);
                img_num -= 1;
            }
            urlList.remove(0);
            // Removing an image counts as a change, so submit becomes possible even when the
            // description is untouched.
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        } else if (v == del2) {
             // Same steps as del1 for index 1; the local branch only touches pics when that entry
             // was already uploaded.
             if (!isLocalFile(urlList.get(1))) {
                 for (int i = 0; i < pics.length(); i++) {
                     try {
                         if (pics.getString(i).equals(urlList.get(1))) {
                             pics.remove(i);
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                 }
                 img_num -= 1;
             } else if (1 < img_num) {
                 pics.remove(1);
                 img_num -= 1;
             }
              urlList.remove(1);
              AppHeaderUi.enableRightTxtBtn(this, true);
              showImgs();
        } else if (v == del3) {
            // Same steps as del1 for index 2.
            if (!isLocalFile(urlList.get(2))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        if (pics.getString(i).equals(urlList.get(2))) {
                            pics.remove(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num -= 1;
            } else if (2 < img_num) {
                pics.remove(2);
                img_num -= 1;
            }
            urlList.remove(2);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        } else if (v == del4) {
            // Same steps as del1 for index 3.
            if (!isLocalFile(urlList.get(3))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        if (pics.getString(i).equals(urlList.get(3))) {
                            pics.remove(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num -= 1;
            } else if (3 < img_num) {
                pics.remove(3);
                img_num -= 1;
            }
            urlList.remove(3);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        }
    }

    /**
     * The progress display started here stays up through the whole upload chain. It is cancelled
     * only by a failure path or by the SetInputPhysicalTask reply.
     */
    public void rightTxtBtnClick(@SuppressWarnings("unused") View v) {
        ActivityProgressUi.show(this, "上传中");
        try {
            addJsonArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String url) {
        // The local file is read into a JPEG byte array with the 720 and 1280 arguments. An empty
        // or null result ends the chain before any request is made.
        byte[] bytes = LocalImageUploadBytes.readJpegBytes(url, 720, 1280);
        if (bytes == null || bytes.length == 0) {
            ActivityProgressUi.cancel(this);
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
            return;
        }

        uploadTask = new UploadTask(bytes);
        uploadTask.setFrom("116");
        uploadTask.mimeType = "image/jpeg";
        // The reply reaches update, which continues the chain.
        HttpTasks.send(this, uploadTask);

    }

    @Override
    public void update(HttpTask httpTask) {
        // Only a successful upload moves the chain forward. Any other result stops it, so later
        // local images stay unuploaded until the user submits again.
        if (httpTask instanceof UploadTask) {
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                // Counting the upload before appending keeps img_num equal to the number of pics
                // entries that match urlList. Example: urlList [R, L1, L2] with img_num 1;
                // uploading L1 gives 2 and pics [R, U1], then L2 gives 3 and pics [R, U1, U2].
                img_num += 1;

                try {
                    // The returned thUrl is what the final request stores, not the local path.
                    pics.put(((UploadTask) httpTask).thUrl);
                    addJsonArray();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "处理异常，建议更换图片");
            }
        } else if (httpTask instanceof SetInputPhysicalTask) {
            // The final request ends the progress display whether it succeeded or not; only
            // success shows the popup.
            ActivityProgressUi.cancel(this);
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                SetInputPhysicalTask httpsTask = (SetInputPhysicalTask) httpTask;
                // The popup's title, detail and whether it shows at all come from the task's
                // reply.
                animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, httpsTask.isShowToast, httpsTask.toastTitle, httpsTask.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });

            }
        }
    }

    /**
     * 添加到json数组中
     *
     * @throws JSONException
     */
    private void addJsonArray() throws JSONException {
        // Walks urlList from img_num. A readable local file is uploaded, and update calls this
        // method again. Once img_num reaches the list size, every image has a URL in pics and the
        // record is sent. With nothing left to upload, the first call sends at once.
        if (img_num < urlList.size()) {
            String imgPath = urlList.get(img_num);
            // A remote URL at this position is never uploaded: the chain stops with a read-failure
            // message and the progress display is cancelled.
            if (isLocalFile(imgPath)) {
                // 本地路径
                uploadImage(imgPath);
            } else {
                // 网络路径
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "图片读取失败，请重新选择");
                return;
            }
        } else {
            // The description is read at send time, so edits made during the uploads are included.
            HttpTasks
                    .send(this, new SetInputPhysicalTask(userid, day, desEditText.getText().toString(), pics));
        }
    }

    /**
     * Anything that is not a readable local file is treated as a remote URL. This choice decides
     * between uploading and the remote branches of the delete handlers, so a local file that
     * became unreadable is handled as remote.
     */
    private static boolean isLocalFile(String urlOrPath) {
        return PickedMediaPathResolver.isReadableLocalFile(urlOrPath);
    }

    /**
     * 最多显示4张图片,通过 urlList 的大小进行切换
     */
    private void showImgs() {
        // Rebuilds every slot from urlList alone, resets the add and delete flags and hides the
        // delete buttons of the slots it redraws. Sizes above four match no branch and leave the
        // views unchanged.
        if (urlList.size() == 0) {
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.ic_health_diary_add_image);
            img1.setClickable(true);
            del1.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
            // With no images, the add slot is img1 and the delete-toggle icon sits on img2.
            img2.setImageResource(R.drawable.ic_health_diary_del_image);
            img2.setClickable(true);
            del2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            del3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            del4.setVisibility(View.GONE);
            img5.setVisibility(View.GONE);
            isImg1Add = true;
            isImg2Add = false;
            isImg3Add = false;
            isImg4Add = false;
            isImg1Del = false;
            isImg2Del = true;
            isImg3Del = false;
            isImg4Del = false;
            isImg5Del = false;
        } else if (urlList.size() == 1) {
            img1.setVisibility(View.VISIBLE);
            img1.setClickable(true);
            if (urlList.get(0) != null) {
                // Local paths load through Glide only when the file still exists, and a missing
                // file leaves the slot's previous drawable. Remote URLs go through ImageDisplay.
                if (isLocalFile(urlList.get(0))) {
                    File f = new File(urlList.get(0));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.ic_health_diary_add_image);
            img2.setClickable(true);
            del2.setVisibility(View.GONE);
            // One image: img2 becomes the add slot and img3 the toggle, and img4 and img5 are
            // hidden.
            img3.setVisibility(View.VISIBLE);
            img3.setImageResource(R.drawable.ic_health_diary_del_image);
            img3.setClickable(true);
            del3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            del4.setVisibility(View.GONE);
            img5.setVisibility(View.GONE);
            isImg1Add = false;
            isImg2Add = true;
            isImg3Add = false;
            isImg4Add = false;
            isImg1Del = false;
            isImg2Del = false;
            isImg3Del = true;
            isImg4Del = false;
            isImg5Del = false;
        } else if (urlList.size() == 2) {
            img1.setVisibility(View.VISIBLE);
            img1.setClickable(true);
            if (urlList.get(0) != null) {
                if (isLocalFile(urlList.get(0))) {
                    File f = new File(urlList.get(0));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File f = new File(urlList.get(1));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setImageResource(R.drawable.ic_health_diary_add_image);
            img3.setClickable(true);
            // Two images: img3 adds, img4 toggles, and img5 is hidden.
            img4.setVisibility(View.VISIBLE);
            img4.setImageResource(R.drawable.ic_health_diary_del_image);
            img4.setClickable(true);
            del3.setVisibility(View.GONE);
            del4.setVisibility(View.GONE);
            img5.setVisibility(View.GONE);
            isImg1Add = false;
            isImg2Add = false;
            isImg3Add = true;
            isImg4Add = false;
            isImg1Del = false;
            isImg2Del = false;
            isImg3Del = false;
            isImg4Del = true;
            isImg5Del = false;
        } else if (urlList.size() == 3) {
            img1.setVisibility(View.VISIBLE);
            img1.setClickable(true);
            if (urlList.get(0) != null) {
                if (isLocalFile(urlList.get(0))) {
                    File f = new File(urlList.get(0));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File f = new File(urlList.get(1));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setClickable(true);
            if (urlList.get(2) != null) {
                if (isLocalFile(urlList.get(2))) {
                    File f = new File(urlList.get(2));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img3);
                    }
                } else {
                    ImageDisplay.display(img3, urlList.get(2));
                }
            }
            img4.setVisibility(View.VISIBLE);
            img4.setImageResource(R.drawable.ic_health_diary_add_image);
            img4.setClickable(true);
            del4.setVisibility(View.GONE);
            // Three images: img4 adds, and img5 is the toggle.
            img5.setVisibility(View.VISIBLE);
            img5.setImageResource(R.drawable.ic_health_diary_del_image);
            img5.setClickable(true);
            isImg1Add = false;
            isImg2Add = false;
            isImg3Add = false;
            isImg4Add = true;
            isImg1Del = false;
            isImg2Del = false;
            isImg3Del = false;
            isImg4Del = false;
            isImg5Del = true;
        } else if (urlList.size() == 4) {
            img1.setVisibility(View.VISIBLE);
            img1.setClickable(true);
            if (urlList.get(0) != null) {
                if (isLocalFile(urlList.get(0))) {
                    File f = new File(urlList.get(0));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File f = new File(urlList.get(1));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setClickable(true);
            if (urlList.get(2) != null) {
                if (isLocalFile(urlList.get(2))) {
                    File f = new File(urlList.get(2));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img3);
                    }
                } else {
                    ImageDisplay.display(img3, urlList.get(2));
                }
            }
            img4.setVisibility(View.VISIBLE);
            img4.setClickable(true);
            if (urlList.get(3) != null) {
                if (isLocalFile(urlList.get(3))) {
                    File f = new File(urlList.get(3));
                    if (f.exists()) {
                        Glide.with(this).load(f).into(img4);
                    }
                } else {
                    ImageDisplay.display(img4, urlList.get(3));
                }
            }
            // Four images fill every slot, so no add slot remains and only img5 toggles deletion.
            img5.setVisibility(View.VISIBLE);
            img5.setImageResource(R.drawable.ic_health_diary_del_image);
            img5.setClickable(true);
            isImg1Add = false;
            isImg2Add = false;
            isImg3Add = false;
            isImg4Add = false;
            isImg1Del = false;
            isImg2Del = false;
            isImg3Del = false;
            isImg4Del = false;
            isImg5Del = true;
        }
    }

    /**
     * 显示已添加图片的删除按钮
     */
    private void showDelBtn() {
        // Shows, with a shake animation, exactly one delete button per filled slot, up to four. An
        // empty list shows none.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (urlList.size() == 1) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(shake);
        } else if (urlList.size() == 2) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(shake);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(shake);
        } else if (urlList.size() == 3) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(shake);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(shake);
            del3.setVisibility(View.VISIBLE);
            del3.startAnimation(shake);
        } else if (urlList.size() == 4) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(shake);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(shake);
            del3.setVisibility(View.VISIBLE);
            del3.startAnimation(shake);
            del4.setVisibility(View.VISIBLE);
            del4.startAnimation(shake);
        }
    }

    private void hideDelBtn() {
        // Called before opening the picker so delete buttons are not left visible while images are
        // added; an empty list has none to hide.
        if (urlList.size() == 1) {
            del1.setVisibility(View.GONE);

        } else if (urlList.size() == 2) {
            del1.setVisibility(View.GONE);
            del2.setVisibility(View.GONE);
        } else if (urlList.size() == 3) {
            del1.setVisibility(View.GONE);
            del2.setVisibility(View.GONE);
            del3.setVisibility(View.GONE);
        } else if (urlList.size() == 4) {
            del1.setVisibility(View.GONE);
            del2.setVisibility(View.GONE);
            del3.setVisibility(View.GONE);
            del4.setVisibility(View.GONE);
        }
    }

    public void getImageMore(View v) {
        // Item index 0 opens the gallery and index 1 the camera; any other index does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                switch (arg1) {
                    case 0:

                        openGalleryMore();
                        break;
                    case 1:

                        openCamera();

                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 打开相册选择
     */
    public void openGalleryMore() {
        // The gallery limit is the free slot count, 4 minus the current size; with one image
        // already present, at most three more can be picked.
        PicturePicker.openGalleryImageWithStorageRationale(
                this,
                4 - urlList.size(),
                new MediaPickerCallback() {
                    @Override
                    public void onResult(List<PickedMedia> medias) {
                        // An empty or cancelled pick returns before submit is enabled, unlike the
                        // camera path.
                        if (medias == null || medias.size() == 0) {
                            return;
                        }
                        for (PickedMedia media : medias) {
                            if (media == null) {
                                continue;
                            }
                            // Entries that are null or resolve to an empty path are skipped, so
                            // urlList only receives usable paths.
                            String path = PickedMediaPathResolver.resolve(getBaseContext(), media);
                            if (!TextUtils.isEmpty(path)) {
                                urlList.add(path);
                            }
                        }
                        // Submit is enabled even if every picked item was skipped.
                        AppHeaderUi.enableRightTxtBtn(UpLoadBingLiActivity.this, true);
                        showImgs();
                    }

                    @Override
                    public void onPermissionDenied(boolean isPermanents) {
                        if (isPermanents) {
                            ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                        } else {
                            ToastUtils.show(mContext, "获取权限失败");
                        }
                    }
                }
        );
    }

    /**
     * 打开相机选择
     */
    protected void openCamera() {
        // The camera adds at most one image, and the add slot only exists while fewer than four
        // images are shown.
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> medias) {
                // Submit is enabled before the result is checked, so a cancelled capture still
                // enables it.
                AppHeaderUi.enableRightTxtBtn(UpLoadBingLiActivity.this, true);
                if (medias == null || medias.size() == 0) {
                    return;
                }

                // Only the first returned item is used; any others are ignored.
                PickedMedia media = medias.get(0);
                if (media != null) {
                    String path = PickedMediaPathResolver.resolve(getBaseContext(), media);
                    if (!TextUtils.isEmpty(path)) {
                        urlList.add(path);
                    }
                }

                showImgs();
            }

            @Override
            public void onPermissionDenied(boolean isPermanents) {
                if (isPermanents) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no later HttpTask result reaches this
        // destroyed screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
