/*
 * Lets the user create a custom food entry or edit and delete an existing one, with an optional
 * photo that is uploaded before saving. The intent's "ADD" extra picks the mode: "1" prefills only
 * the name and hides the delete button, "2" prefills every field and shows a red delete button. A
 * picked gallery or camera image is read as JPEG bytes and sent as an UploadTask, and the returned
 * URL is kept in `url` until the header's submit button sends it with an AddEatingTask. The
 * activity is registered as an HTTP observer from onCreate to onDestroy, and `update` handles
 * upload, save and delete results by task type.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.AddEatingTask;
import com.veltefen.xuser.network.http.DelFoodTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.List;

public class DietAddFoodActivity extends FragmentActivity implements HttpObserver, View.OnClickListener{

    private EditText foodName;
    private EditText foodUnit;
    private EditText foodHeat;
    private ImageView foodImage;
    private Button delButton;
    private String FOOD_NAME;
    /**
     * Mode flag from the "ADD" extra: "1" means a new food, "2" means an existing one; any other
     * value leaves the form empty and makes submit send nothing.
     */
    private String isAdd;
    /**
     * Passed unchanged to both AddEatingTask and DelFoodTask, in either mode.
     */
    private String FOOD_ID;
    protected Context mContext;
    private UploadTask uploadTask;
    public IConfirmDialog confirmDialog;
    /**
     * Image URL sent with the save: empty for a new food, the "FOODIMG" extra in edit mode, and
     * replaced by the thumbnail URL after each successful upload.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any task is sent so that `update` receives every result; onDestroy
        // removes it again.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_diet_add_food);
        AppHeaderUi.setTitle(this, "自定义");
        AppHeaderUi.setRightBtnTxt(this, "提交");

        foodName = (EditText) findViewById(R.id.hd_diet_add_food_name);
        foodUnit = (EditText) findViewById(R.id.hd_diet_add_food_unit);
        foodHeat = (EditText) findViewById(R.id.hd_diet_add_food_heat);
        foodImage = (ImageView) findViewById(R.id.hd_diet_add_food_image);
        foodImage.setOnClickListener(this);
        // Despite its id, in mode "2" this button deletes the food, and in mode "1" it is hidden
        // and not clickable.
        delButton = (Button) findViewById(R.id.hd_diet_add_food_save_button);
        delButton.setOnClickListener(this);

        Intent intent = getIntent();
        FOOD_NAME = intent.getStringExtra("FOODNAME");
        isAdd = intent.getStringExtra("ADD");
        FOOD_ID = intent.getStringExtra("ID");
        if(isAdd.equals("1")){
            // Prefills only the name, and only when the caller passed a non-empty one.
            if (!FOOD_NAME.equals("")) foodName.setText(FOOD_NAME);
            delButton.setClickable(false);
            delButton.setVisibility(View.INVISIBLE);
        }else if(isAdd.equals("2")){
            delButton.setVisibility(View.VISIBLE);
            delButton.setClickable(true);
            delButton.setText("删除");
            delButton.setBackgroundColor(getResources().getColor(R.color.red));
            foodName.setText(FOOD_NAME);
            foodUnit.setText(intent.getStringExtra("FOODUNIT"));
            System.out.println("FOODUNIT = " + intent.getStringExtra("FOODUNIT"));
            foodHeat.setText(intent.getStringExtra("FOODHEAT"));
            System.out.println("FOODHEAT = " + intent.getStringExtra("FOODHEAT"));
            // Keeping the existing URL means saving without picking a new photo keeps the old
            // image; an empty URL shows the add-image placeholder instead.
            url= intent.getStringExtra("FOODIMG");
            if (!TextUtils.isEmpty(url)) {
                ImageDisplay.display(foodImage,url);
            } else {
                foodImage.setImageResource(R.drawable.ic_health_diary_add_image);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause under the same page name.
        UmengRegistry.analytics().onPageStart("DietAddFoodActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DietAddFoodActivity");
    }

    @Override
    public void onClick(View v) {
        if(v == foodImage){
            getImage(v);
        }else if(v == delButton){
            // Sends the delete at once with FOOD_ID; `update` then closes the screen.
            HttpTasks.send(this, new DelFoodTask(FOOD_ID));
        }
    }

    /**
     * Submit handler for the header's right button. The name is the only required field, and unit
     * and heat may be empty strings. Both branches build the same AddEatingTask, so the server
     * tells new from existing entries only by FOOD_ID.
     */
    public void rightTxtBtnClick(View view) {
        if(TextUtils.isEmpty(foodName.getText().toString())){
            Toast.makeText(getApplicationContext(), "请输入食物名称", Toast.LENGTH_LONG).show();
        }else{
            if(isAdd.equals("1")){
                HttpTasks.send(this,new AddEatingTask(foodName.getText().toString(),foodUnit.getText().toString(),foodHeat.getText().toString(),url,FOOD_ID));
            }else if(isAdd.equals("2")){
                HttpTasks.send(this,new AddEatingTask(foodName.getText().toString(),foodUnit.getText().toString(),foodHeat.getText().toString(),url,FOOD_ID));
            }
        }
    }

    /**
     * Reads the file as JPEG bytes, passing 720 and 1280 as size arguments. When the read gives
     * null or no bytes, a toast asks for another image and no progress dialog is shown. Otherwise
     * the progress dialog stays up until `update` cancels it.
     */
    private void uploadImage(String path) {
        byte[] img = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        if (img == null || img.length == 0) {
            //没读取成功
            ToastUtils.show(mContext,"图片读取失败，请重新选择");
            return;
        }
        //开始上传
        ActivityProgressUi.show(this, "正在处理");
        uploadTask = new UploadTask(img);
        uploadTask.setFrom("112");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    @Override
    public void update(HttpTask task) {
        // Cancelled for every finished task, including saves and deletes that never showed it.
        ActivityProgressUi.cancel(this);
        if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask completedTask = (UploadTask) task;
                // Only a successful upload replaces `url`; after a failed one the previous URL and
                // image stay in place.
                url = completedTask.thUrl;
                ImageDisplay.display(foodImage,url);
            }
        }else if(task instanceof AddEatingTask){
            // Closes only after a successful save; otherwise the screen stays open with the entered data.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                this.finish();
            } else {
                ToastUtils.show(mContext,"保存失败，请重试");
            }
        }else if(task instanceof DelFoodTask){
            // Closes whether or not the delete succeeded.
            this.finish();
        }
    }

    /**
     * Offers the entries of R.array.getImage: index 0 opens the gallery, index 1 the camera, and
     * any other index does nothing.
     */
    public void getImage(View v) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case 0: {
                    openGallery();
                }
                break;
                case 1: {
                    openCamera();
                }
                break;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.getImage, listener);
        builder.show();
    }

    protected void openGallery() {
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> mediaList) {
                // Re-enables the header submit button on every result, even when nothing was
                // picked.
                AppHeaderUi.enableRightTxtBtn(DietAddFoodActivity.this,true);
                if (mediaList != null && !mediaList.isEmpty()) {
                    // Each non-empty path starts its own upload, so when several arrive, whichever
                    // upload finishes last sets `url`.
                    for (PickedMedia media : mediaList) {
                        final String path = media.getPath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        //取属于app的文件路径
                        String imgPath = CommonUtils.getRealPath(DietAddFoodActivity.this.getBaseContext(), media);
                        //readJpegBytes
                        uploadImage(imgPath);
                    }
                }
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                // Permanent denial and a one-time denial get different toasts; nothing is picked
                // in either case.
                if (neverAskAgain) {
                    ToastUtils.show(mContext,"被永久拒绝授权，请手动授权");
                }
                else {
                    ToastUtils.show(mContext,"获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> mediaList) {
                AppHeaderUi.enableRightTxtBtn(DietAddFoodActivity.this,true);
                if (mediaList != null && !mediaList.isEmpty()) {
                    //取属于app的文件路径
                    String imgPath = CommonUtils.getRealPath(DietAddFoodActivity.this.getBaseContext(), mediaList.get(0));
                    //readJpegBytes
                    uploadImage(imgPath);
                }
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                if (neverAskAgain) {
                    ToastUtils.show(mContext,"被永久拒绝授权，请手动授权");
                }
                else {
                    ToastUtils.show(mContext,"获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so that no result reaches this activity after it is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
