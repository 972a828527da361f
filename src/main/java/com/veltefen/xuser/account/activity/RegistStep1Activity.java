/*
 * First registration step: the user types a real name and picks an avatar image through the
 * inherited capture and gallery handling. The image is then cropped in CropImageActivity, and the
 * returned "thUrl" is shown and stored. Next is enabled only when both the name and the avatar are
 * set. Clicking it saves the name and opens step 2. The static registInfo and getVcodeTime hold
 * process-wide registration state that the other steps read and write.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ChooseImageActivity;
import com.veltefen.xuser.activity.CropImageActivity;
import com.veltefen.xuser.model.RequestId;

public class RegistStep1Activity extends ChooseImageActivity {

    private EditText mRealName;
    private ImageView mAvatar;
    private String avatarUrl;

    /**
     * Time in milliseconds of the last code request, written and compared by step 3. The starting
     * 0 makes the first comparison exceed 60 seconds.
     */
    public static long getVcodeTime = 0;
    /**
     * Shared by all steps through this static reference; the screens shown only assign its fields
     * and never clear it.
     */
    public static RegistInfo registInfo = new RegistInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_step1);

        mRealName = (EditText) findViewById(R.id.realName);
        mAvatar = (ImageView) findViewById(R.id.avatar);

        showLeftBtn();
        setHeaderTitle("注册(1/4)");
        setRightBtnTxt("下一步");
        // Stays disabled until whetherNext sees both a name and an avatar.
        enableRightTxtBtn(false);

        mRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                whetherNext();
            }
        });
    }

    @Override
    public void rightTxtBtnClick(View v) {

        // The name is saved only on click, so later edits reach registInfo only when Next is
        // clicked again.
        registInfo.realName = mRealName.getText().toString();

        startActivity(new Intent(this, RegistStep2Activity.class));
    }

    @Override
    protected void handleCaptureResult(int resultCode, Intent data) {
        super.handleCaptureResult(resultCode, data);
        // Cropping starts only after a successful pick, so a cancelled capture keeps the current
        // avatar.
        if (resultCode == RESULT_OK) {
            toCropImage();
        }

    }

    @Override
    protected void handleGalleryResult(int resultCode, Intent data) {
        super.handleGalleryResult(resultCode, data);
        if (resultCode == RESULT_OK) {
            toCropImage();
        }
    }


    private void toCropImage() {
        Intent intent = new Intent(RegistStep1Activity.this, CropImageActivity.class);
        // mCurrentPhotoPath is inherited and names the picked or captured image file.
        intent.putExtra("filePath", mCurrentPhotoPath);
        startActivityForResult(intent, RequestId.REQUEST_IMAGE_EDIT);
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

         // The cropped URL is read only for this request code on success. It updates both the
         // local field, which drives whetherNext, and registInfo.
         if (requestCode == RequestId.REQUEST_IMAGE_EDIT && resultCode == RESULT_OK) {
             avatarUrl = data.getStringExtra("thUrl");
             registInfo.avatarUrl = avatarUrl;
             DisplayImage(mAvatar, avatarUrl);
             whetherNext();
         }
     }


    private void whetherNext() {
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(mRealName.getText())) {
            enableRightTxtBtn(false);
        } else {
            enableRightTxtBtn(true);
        }
    }

    /**
     * Plain mutable holder filled step by step. Step 2 stores sex as "1" to "3" and birthday as
     * year-month-day text, and height and weight as typed.
     */
    public static class RegistInfo {
        public String account;
        public String vCode;
        public String pwd;
        public String realName;
        public String avatarUrl;
        public String sex;
        public String birthday;
        public String height;
        public String weight;
    }

}
