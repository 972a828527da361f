/*
 * Lets a user view, add and remove up to four photos and a description for one user and day, then
 * saves them with one request. Existing photos arrive as a JSON array in the intent. urlList holds
 * what each slot shows: server URLs first, then newly picked local paths. pics is the array sent
 * to the server. Submitting uploads the local files one at a time from index img_num; each upload
 * result comes back to update, which swaps the path for the returned URL and calls the next step,
 * and a SetInputPhotoTask goes out once no local path is left. The add and delete-toggle slots
 * move with the photo count, tracked by the isImgNAdd and isImgNDel flags, which init and showImgs
 * rewrite together.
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
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputPhotoTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with HttpTaskObserver between onCreate and onDestroy so finished HTTP tasks reach
 * update; clicks on the five slots and four delete badges all go to onClick.
 */
public class UpLoadPersonalImageActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    protected Context mContext;
    private EditText desEditText;
    /**
     * img1 to img4 show photos by urlList index. The slot after the last photo acts as the add
     * button and the one after that shows the delete-toggle drawable. img5 never holds a photo and
     * only serves as the toggle.
     */
    private ImageView img1, img2, img3, img4, img5;
    /**
     * Badge delN removes urlList index N-1; showDelBtn reveals one badge per photo.
     */
    private ImageView del1, del2, del3, del4;
    public IConfirmDialog confirmDialog;
    private UploadTask uploadTask;

    private String img1Url = null, img2Url = null, img3Url = null, img4Url = null;

    /**
     * At most one Add flag and at most one Del flag are true at once, naming the slot that opens
     * the picker and the slot that reveals the delete badges.
     */
    private boolean isImg1Add = true, isImg2Add = false, isImg3Add = false, isImg4Add = false, isImg5Add = false;
    private boolean isImg1Del = false, isImg2Del = false, isImg3Del = false, isImg4Del = false, isImg5Del = true;

    private int picId1, picId2, picId3, picId4;
    /**
     * Count of leading urlList entries that are already server URLs, so urlList.get(img_num) is
     * the next local file to upload. It starts at the number of incoming pics, drops when a server
     * photo is deleted, and rises as each upload completes.
     */
    private int img_num = 0;
    /**
     * Paths or URLs in slot order; the gallery limit and the add slot keep it at four entries, and
     * each del badge removes by index into it.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    private String picDes, picString;
    /**
     * Payload for the save request: the incoming entries as they came, deleted ones marked status
     * "1", and uploaded ones appended with pic_id 0 and status "0".
     */
    private JSONArray pics;
    private int userid;
    private String day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_upload_personal_image);
        AppHeaderUi.setTitle(this, "个人照片");

        Intent intent = getIntent();
        // Without a USERID extra the signed-in user's own id is used.
        userid = intent.getIntExtra("USERID", CommonUtils.getSelfInfo().userId);
        day = intent.getStringExtra("DAY");
        // A missing DAY or the literal text "null" falls back to today.
        if (TextUtils.isEmpty(day) || "null".equalsIgnoreCase(day)) {
            day = DateUtils.getCurrentDay();
        }
        picString = intent.getStringExtra("pic");
        picDes = intent.getStringExtra("des");
        init();

    }

    public void init() {
        AppHeaderUi.setRightBtnTxt(this, "提交");
        // Submit starts disabled; editing the text, picking photos and deleting photos enable it.
        AppHeaderUi.enableRightTxtBtn(this, false);

        desEditText = (EditText) findViewById(R.id.upload_personal_edittext);
        // The watcher is attached before the description is prefilled below, so a non-empty des
        // extra enables submit at once.
        desEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppHeaderUi.enableRightTxtBtn(UpLoadPersonalImageActivity.this, true);
            }
        });

        img1 = (ImageView) findViewById(R.id.upload_personal_image1);
        img1.setOnClickListener(this);
        img2 = (ImageView) findViewById(R.id.upload_personal_image2);
        img2.setOnClickListener(this);
        // Only img1 starts clickable; the parse below or showImgs enables the other slots as the
        // photo count allows.
        img2.setClickable(false);
        img3 = (ImageView) findViewById(R.id.upload_personal_image3);
        img3.setOnClickListener(this);
        img3.setClickable(false);
        img4 = (ImageView) findViewById(R.id.upload_personal_image4);
        img4.setOnClickListener(this);
        img4.setClickable(false);
        img5 = (ImageView) findViewById(R.id.upload_personal_image5);
        img5.setOnClickListener(this);
        img5.setClickable(false);

        del1 = (ImageView) findViewById(R.id.upload_personal_image_delete1);
        del1.setOnClickListener(this);
        del2 = (ImageView) findViewById(R.id.upload_personal_image_delete2);
        del2.setOnClickListener(this);
        del3 = (ImageView) findViewById(R.id.upload_personal_image_delete3);
        del3.setOnClickListener(this);
        del4 = (ImageView) findViewById(R.id.upload_personal_image_delete4);
        del4.setOnClickListener(this);

        if (picDes != null && !TextUtils.isEmpty(picDes)) {
            desEditText.setText(picDes);
        }

        if (picString != null) {
            try {
                pics = new JSONArray(picString);
                // img_num starts at the entry count, which marks every incoming photo as already
                // on the server.
                img_num = pics.length();
                // Each pass fills slot i and sets up the next two slots as add button and toggle;
                // a later pass overwrites that setup, so the end state matches the count. With two
                // entries, slots 1 and 2 show photos, img3 becomes the add button and img4 the
                // toggle.
                for (int i = 0; i < pics.length(); i++) {
                    urlList.add(pics.getJSONObject(i).optString("pic"));
                    if (i == 0) {
                        img1Url = pics.getJSONObject(i).optString("pic");
                        picId1 = pics.getJSONObject(i).optInt("pic_id");
                        ImageDisplay.display(img1, pics.getJSONObject(i).optString("pic"));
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
                        img2Url = pics.getJSONObject(i).optString("pic");
                        picId2 = pics.getJSONObject(i).optInt("pic_id");
                        ImageDisplay.display(img2, pics.getJSONObject(i).optString("pic"));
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
                        img3Url = pics.getJSONObject(i).optString("pic");
                        picId3 = pics.getJSONObject(i).optInt("pic_id");
                        ImageDisplay.display(img3, pics.getJSONObject(i).optString("pic"));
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
                        img4Url = pics.getJSONObject(i).optString("pic");
                        picId4 = pics.getJSONObject(i).optInt("pic_id");
                        ImageDisplay.display(img4, pics.getJSONObject(i).optString("pic"));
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
                // Text that is no JSON array leaves pics unset; an array whose entries are not
                // objects is kept as it came.
                if (pics == null) {
                    pics = new JSONArray();
                }
            }
        } else {
            // No pic extra gives an empty array, so uploads can still be appended and the save
            // request carries an empty list.
            pics = new JSONArray();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end events pair up.
        UmengRegistry.analytics().onPageStart("UpLoadPersonalImageActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("UpLoadPersonalImageActivity");
    }

    @Override
    public void onClick(View view) {
        // A slot whose index falls inside urlList previews that picture, URL or local path. For
        // any other slot, its Add flag hides the badges and opens the source dialog, and its Del
        // flag reveals the badges.
        if (view == img1) {
            if (urlList.size() > 0 && urlList.get(0) != null) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(0));
            } else {
                if (isImg1Add) {
                    hideDelBtn();
                    getImageMore(view);
                } else if (isImg1Del) {
                    showDelBtn();
                }
            }
        } else if (view == img2) {
            if (urlList.size() > 1) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(1));
            } else {
                if (isImg2Add) {
                    hideDelBtn();
                    getImageMore(view);
                } else if (isImg2Del) {
                    showDelBtn();
                }
            }
        } else if (view == img3) {
            if (urlList.size() > 2) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(2));
            } else {
                if (isImg3Add) {
                    hideDelBtn();
                    getImageMore(view);
                } else if (isImg3Del) {
                    showDelBtn();
                }
            }
        } else if (view == img4) {
            if (urlList.size() > 3) {
                PicturePicker.previewImageUrlOrLocalPath(this, urlList.get(3));
            } else {
                if (isImg4Add) {
                    hideDelBtn();
                    getImageMore(view);
                } else if (isImg4Del) {
                    showDelBtn();
                }
            }
        } else if (view == img5) {
            // img5 never shows a photo, so it only acts as the delete toggle.
            if (isImg5Del) {
                showDelBtn();
            }
        } else if (view == del1) {
            // A server photo stays in pics, marked status "1", and img_num shrinks by one because
            // there is one fewer leading remote entry. A local path was never counted, so only its
            // list entry goes. Example: urlList [A, B, /p] with img_num 2; deleting A gives [B,
            // /p] and img_num 1, so the next upload still targets /p.
            if (!isLocalFile(urlList.get(0))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        JSONObject object = pics.getJSONObject(i);
                        // Every pics entry whose pic equals this URL is marked, duplicates
                        // included.
                        if (object.optString("pic").equals(urlList.get(0))) {
                            object.put("status", "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num--;
            }
            // Removal shifts later entries down one slot, and showImgs redraws every slot from the
            // shorter list.
            urlList.remove(0);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        } else if (view == del2) {
            // Same steps as del1, for index 1.
            if (!isLocalFile(urlList.get(1))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        JSONObject object = pics.getJSONObject(i);
                        if (object.optString("pic").equals(urlList.get(1))) {
                            object.put("status", "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num--;
            }
            urlList.remove(1);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        } else if (view == del3) {
            if (!isLocalFile(urlList.get(2))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        JSONObject object = pics.getJSONObject(i);
                        if (object.optString("pic").equals(urlList.get(2))) {
                            object.put("status", "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num--;
            }
            urlList.remove(2);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        } else if (view == del4) {
            if (!isLocalFile(urlList.get(3))) {
                for (int i = 0; i < pics.length(); i++) {
                    try {
                        JSONObject object = pics.getJSONObject(i);
                        if (object.optString("pic").equals(urlList.get(3))) {
                            object.put("status", "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                img_num--;
            }
            urlList.remove(3);
            AppHeaderUi.enableRightTxtBtn(this, true);
            showImgs();
        }
    }


    /**
     * Starts the save chain at the current img_num, so after a failed upload a second tap resumes
     * with the same picture.
     */
    public void rightTxtBtnClick(View view) {
        try {
            addJsonArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void uploadImage(String localImagePath) {
        // If the bytes are null or empty, the chain stops here and the progress dialog closes.
        // img_num is unchanged, so the next submit retries this file.
        byte[] bytes = LocalImageUploadBytes.readJpegBytes(localImagePath, 720, 1280);
        if (bytes == null || bytes.length == 0) {
            ActivityProgressUi.cancel(this);
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
            return;
        }
        // The upload runs asynchronously; its outcome arrives in update, not here.
        uploadTask = new UploadTask(bytes);
        uploadTask.setFrom("115");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    @Override
    public void update(HttpTask httpTask) {
        if (httpTask instanceof UploadTask) {
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                // The local path at img_num is replaced by the returned URL and img_num moves past
                // it, so that entry counts as remote and a resumed submit will not upload it
                // again. Example: [A, /p, /q] with img_num 1 becomes [A, urlP, /q] with img_num 2,
                // and the addJsonArray call below then uploads /q.
                urlList.set(img_num, ((UploadTask) httpTask).thUrl);
                img_num++;
                try {
                    JSONObject object = new JSONObject();
                    object.put("pic_id", 0);
                    object.put("pic", ((UploadTask) httpTask).thUrl);
                    object.put("status", "0");
                    pics.put(object);
                    // Chaining from the result keeps one upload in flight at a time, and the
                    // progress dialog stays up between steps.
                    addJsonArray();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed upload ends the chain; img_num still points at the same file.
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "处理异常，建议更换图片");
            }
        } else if (httpTask instanceof SetInputPhotoTask) {
            ActivityProgressUi.cancel(this);
            // Only a successful save closes the screen. On failure all state is kept, and since
            // every entry is remote by then, a second tap sends the save again directly.
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            } else {
                ToastUtils.show(mContext, "保存失败，请重试");
            }
        }
    }

    /**
     * One step of the save chain. While img_num is below urlList.size(), the entry there must be a
     * readable local file and gets uploaded. Once every entry is remote, pics goes out in
     * SetInputPhotoTask together with the user, day and description. An entry at img_num that is
     * not a readable local file, such as a path that can no longer be read, stops the chain with a
     * toast.
     */
    private void addJsonArray() throws JSONException {
        // Shown on every step; each failure branch and the save result in update close it.
        ActivityProgressUi.show(this, "上传中");
        if (img_num < urlList.size()) {
            String url = urlList.get(img_num);
            if (isLocalFile(url)) {
                uploadImage(url);
            } else {
                ActivityProgressUi.cancel(this);
                ToastUtils.show(mContext, "图片读取失败，请重新选择");
            }
        } else {
            HttpTasks.send(this, new SetInputPhotoTask(userid, day, desEditText.getText().toString(), pics));
        }
    }

    /**
     * This test decides whether addJsonArray uploads or stops and whether showImgs loads through
     * Glide or ImageDisplay. In the delete handlers, it decides whether pics and img_num are
     * touched.
     */
    private static boolean isLocalFile(String url) {
        return PickedMediaPathResolver.isReadableLocalFile(url);
    }

    /**
     * Redraws every slot from urlList and resets all flags to match. Photos go in slots 1 to n,
     * the add icon in slot n+1, the delete-toggle icon in slot n+2, and later slots are hidden.
     * Local files load through Glide only when the file exists, and anything else goes to
     * ImageDisplay as a URL.
     */
    private void showImgs() {
        // With no photos, img1 becomes the add button and img2 the toggle.
        if (urlList.size() == 0) {
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.ic_health_diary_add_image);
            img1.setClickable(true);
            del1.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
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
                if (isLocalFile(urlList.get(0))) {
                    File file = new File(urlList.get(0));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.ic_health_diary_add_image);
            img2.setClickable(true);
            del2.setVisibility(View.GONE);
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
                    File file = new File(urlList.get(0));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File file = new File(urlList.get(1));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setImageResource(R.drawable.ic_health_diary_add_image);
            img3.setClickable(true);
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
                    File file = new File(urlList.get(0));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File file = new File(urlList.get(1));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setClickable(true);
            if (urlList.get(2) != null) {
                if (isLocalFile(urlList.get(2))) {
                    File file = new File(urlList.get(2));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img3);
                    }
                } else {
                    ImageDisplay.display(img3, urlList.get(2));
                }
            }
            img4.setVisibility(View.VISIBLE);
            img4.setImageResource(R.drawable.ic_health_diary_add_image);
            img4.setClickable(true);
            del4.setVisibility(View.GONE);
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
                    File file = new File(urlList.get(0));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img1);
                    }
                } else {
                    ImageDisplay.display(img1, urlList.get(0));
                }
            }
            img2.setVisibility(View.VISIBLE);
            img2.setClickable(true);
            if (urlList.get(1) != null) {
                if (isLocalFile(urlList.get(1))) {
                    File file = new File(urlList.get(1));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img2);
                    }
                } else {
                    ImageDisplay.display(img2, urlList.get(1));
                }
            }
            img3.setVisibility(View.VISIBLE);
            img3.setClickable(true);
            if (urlList.get(2) != null) {
                if (isLocalFile(urlList.get(2))) {
                    File file = new File(urlList.get(2));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img3);
                    }
                } else {
                    ImageDisplay.display(img3, urlList.get(2));
                }
            }
            img4.setVisibility(View.VISIBLE);
            img4.setClickable(true);
            if (urlList.get(3) != null) {
                if (isLocalFile(urlList.get(3))) {
                    File file = new File(urlList.get(3));
                    if (file.exists()) {
                        Glide.with(this).load(file).into(img4);
                    }
                } else {
                    ImageDisplay.display(img4, urlList.get(3));
                }
            }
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
     * Reveals one badge per photo, each running the shake animation; with no photos nothing is
     * shown.
     */
    private void showDelBtn() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (urlList.size() == 1) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(animation);
        } else if (urlList.size() == 2) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(animation);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(animation);
        } else if (urlList.size() == 3) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(animation);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(animation);
            del3.setVisibility(View.VISIBLE);
            del3.startAnimation(animation);
        } else if (urlList.size() == 4) {
            del1.setVisibility(View.VISIBLE);
            del1.startAnimation(animation);
            del2.setVisibility(View.VISIBLE);
            del2.startAnimation(animation);
            del3.setVisibility(View.VISIBLE);
            del3.startAnimation(animation);
            del4.setVisibility(View.VISIBLE);
            del4.startAnimation(animation);
        }
    }

    /**
     * Hides only the badges of photo slots; it runs before the picker opens, so no badge stays
     * visible over a changing layout.
     */
    private void hideDelBtn() {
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

    /**
     * Offers two photo sources: item 0 opens the gallery and item 1 the camera.
     */
    public void getImageMore(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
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

    public void openGalleryMore() {
        // The selection limit is 4 minus the current count, so picks can only fill the free slots;
        // with 3 photos, only 1 can be chosen.
        PicturePicker.openGalleryImageWithStorageRationale(this, 4 - urlList.size(), new MediaPickerCallback() {
            public void onResult(List<PickedMedia> items) {
                if (items == null || items.size() == 0) {
                    return;
                }
                for (PickedMedia item : items) {
                    // Items with no path, or with an empty resolved path, are skipped, so fewer
                    // photos may be added than were picked.
                    if (TextUtils.isEmpty(item.getPath())) {
                        continue;
                    }
                    String resolved = PickedMediaPathResolver.resolve(getBaseContext(), item);
                    // New paths go to the end, after the remote entries, which keeps
                    // urlList.get(img_num) pointing at the first local file.
                    if (!TextUtils.isEmpty(resolved)) urlList.add(resolved);
                }
                AppHeaderUi.enableRightTxtBtn(UpLoadPersonalImageActivity.this, true);
                showImgs();
            }

            public void onPermissionDenied(boolean alwaysDenied) {
                // The two toasts tell a permanent denial apart from a one-time refusal.
                if (alwaysDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        // Only the first returned item is added, and submit is enabled even when the camera
        // returns nothing.
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            public void onResult(List<PickedMedia> items) {
                AppHeaderUi.enableRightTxtBtn(UpLoadPersonalImageActivity.this, true);
                if (items == null || items.size() == 0) {
                    return;
                }
                String resolved = PickedMediaPathResolver.resolve(getBaseContext(), items.get(0));
                if (!TextUtils.isEmpty(resolved)) urlList.add(resolved);
                showImgs();
            }

            public void onPermissionDenied(boolean alwaysDenied) {
                if (alwaysDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    /**
     * Pairs with HttpTaskObserver.add in onCreate.
     */
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
