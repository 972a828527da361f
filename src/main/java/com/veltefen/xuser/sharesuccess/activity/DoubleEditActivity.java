/*
 * Runs a form for a two-image comparison post: a title, eight image slots grouped in pairs, four
 * captions, a main text and a watermark checkbox. Tapping a slot stores its index in currentImg
 * and opens a source menu (camera, gallery, and for users whose role is not 3 a customer-record
 * screen started for result). Every source hands a path or URL to setImageView, which uses
 * currentImg to pick the slot, shows the picture and remembers the URL. A long press on a filled
 * slot offers deletion. rightTxtBtnClick copies all fields into one DoubleModel and opens
 * DoublePreviewActivity with it.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.sharesuccess.model.DoubleModel;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.List;

public class DoubleEditActivity extends FragmentActivity {
    /**
     * Caption fields; rightTxtBtnClick reads desc1Edit through desc4Edit as the captions for the
     * first through fourth slot pairs, and titleEdit and mainEdit as the title and body text.
     */
    private EditText titleEdit;
    private EditText desc1Edit;
    private EditText desc2Edit;
    private EditText desc3Edit;
    private EditText desc4Edit;
    private EditText mainEdit;

    /**
     * The eight slots, in the order that currentImg numbers them: image11 is 1, image12 is 2,
     * image21 is 3, and so on up to image42 as 8. Each one is bound to the img..Url field with the
     * same digits.
     */
    private RoundedImageView image11, image12, image21, image22, image31, image32, image41,image42;
    private CheckBox watermarkCheck;

    private String img11Url;
    private String img12Url;
    private String img21Url;
    private String img22Url;
    private String img31Url;
    private String img32Url;
    private String img41Url;
    private String img42Url;
    /**
     * Slot that the next picture result will fill. clickListener sets it before any picker opens,
     * and setImageView reads it when the result comes back. It is shared state, so a result always
     * lands in the most recently tapped slot. Before any tap, the default of 1 points at image11.
     */
    private int currentImg = 1;

    /**
     * A single model reused for every press of rightTxtBtnClick; each press overwrites all of its
     * fields before it is sent to the preview.
     */
    private DoubleModel doubleModel = new DoubleModel();

    public IConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_edit);
        AppHeaderUi.setTitle(this, "双图对比模式");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "完成");
        init();
    }
    /**
     * Binds the views and gives all eight slots the same two listeners, which tell slots apart by
     * identity. The listener fields are set by field initializers, which run before onCreate, so
     * they are already non-null here. image11 gets a 20f corner radius and the others 10f.
     */
    private void init(){
        titleEdit = findViewById(R.id.title);
        desc1Edit = findViewById(R.id.desc1);
        desc2Edit = findViewById(R.id.desc2);
        desc3Edit = findViewById(R.id.desc3);
        desc4Edit = findViewById(R.id.desc4);
        mainEdit = findViewById(R.id.main_text);
        image11 = findViewById(R.id.img11);
        image11.setCornerRadius(20f);
        image11.setOnClickListener(clickListener);
        image11.setOnLongClickListener(longClickListener);
        image12 = findViewById(R.id.img12);
        image12.setCornerRadius(10f);
        image12.setOnClickListener(clickListener);
        image12.setOnLongClickListener(longClickListener);
        image21 = findViewById(R.id.img21);
        image21.setCornerRadius(10f);
        image21.setOnClickListener(clickListener);
        image21.setOnLongClickListener(longClickListener);
        image22 = findViewById(R.id.img22);
        image22.setCornerRadius(10f);
        image22.setOnClickListener(clickListener);
        image22.setOnLongClickListener(longClickListener);
        image31 = findViewById(R.id.img31);
        image31.setCornerRadius(10f);
        image31.setOnClickListener(clickListener);
        image31.setOnLongClickListener(longClickListener);
        image32 = findViewById(R.id.img32);
        image32.setCornerRadius(10f);
        image32.setOnClickListener(clickListener);
        image32.setOnLongClickListener(longClickListener);
        image41 = findViewById(R.id.img41);
        image41.setCornerRadius(10f);
        image41.setOnClickListener(clickListener);
        image41.setOnLongClickListener(longClickListener);
        image42 = findViewById(R.id.img42);
        image42.setCornerRadius(10f);
        image42.setOnClickListener(clickListener);
        image42.setOnLongClickListener(longClickListener);
        watermarkCheck = findViewById(R.id.add_watermark);
    }
    public void leftTxtBtnClick(View v) {
        // Closes the form without saving; nothing typed or picked is kept.
        finish();
    }

    public void rightTxtBtnClick(View v) {
        // Collects the current form state without checking it. Slots that were never filled pass
        // null and deleted ones pass "", so the preview must accept both.
        doubleModel.setTitle(titleEdit.getText().toString());
        doubleModel.setImg11Url(img11Url);
        doubleModel.setImg12Url(img12Url);
        doubleModel.setImg1Desc(desc1Edit.getText().toString());
        doubleModel.setImg21Url(img21Url);
        doubleModel.setImg22Url(img22Url);
        doubleModel.setImg2Desc(desc2Edit.getText().toString());
        doubleModel.setImg31Url(img31Url);
        doubleModel.setImg32Url(img32Url);
        doubleModel.setImg3Desc(desc3Edit.getText().toString());
        doubleModel.setImg41Url(img41Url);
        doubleModel.setImg42Url(img42Url);
        doubleModel.setImg4Desc(desc4Edit.getText().toString());
        doubleModel.setMainTxt(mainEdit.getText().toString());
        doubleModel.setAddWatermark(watermarkCheck.isChecked());
        // The form stays on the back stack, so returning from the preview shows the same entries.
        // DoublePreviewActivity reads the model under the key "model".
        Intent intent = new Intent(getBaseContext(), DoublePreviewActivity.class);
        intent.putExtra("model", doubleModel);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String url = extras.getString("result");
            setImageView(url);
        }
    }

    /**
     * Offers a one-item delete menu for the pressed slot, but only if that slot holds a URL.
     * Choosing the item puts back the ic_share_success_add_2 placeholder and sets the URL to "",
     * so later presses on the same slot show no menu until it is filled again.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // With a single entry, the which index passed to each handler can only be 0, so the
            // handlers never read it.
            final String[] items = new String[] { "删除图片" };
            if(v == image11){
                // An empty slot shows no dialog here, and the return value below then reports the
                // press as not handled.
                if(!TextUtils.isEmpty(img11Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            (dialog, which) -> {
                                image11.setImageResource(R.drawable.ic_share_success_add_2);
                                // The empty string, not null, marks a deleted slot;
                                // rightTxtBtnClick sends it to the model as is.
                                img11Url = "";
                                dialog.dismiss();
                            }).show();
                }
            }else if(v == image12){
                if (!TextUtils.isEmpty(img12Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image12.setImageResource(R.drawable.ic_share_success_add_2);
                                    img12Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image21){
                if (!TextUtils.isEmpty(img21Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image21.setImageResource(R.drawable.ic_share_success_add_2);
                                    img21Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image22){
                if (!TextUtils.isEmpty(img22Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image22.setImageResource(R.drawable.ic_share_success_add_2);
                                    img22Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image31){
                if (!TextUtils.isEmpty(img31Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image31.setImageResource(R.drawable.ic_share_success_add_2);
                                    img31Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image32){
                if (!TextUtils.isEmpty(img32Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image32.setImageResource(R.drawable.ic_share_success_add_2);
                                    img32Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image41){
                if (!TextUtils.isEmpty(img41Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image41.setImageResource(R.drawable.ic_share_success_add_2);
                                    img41Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            else if(v == image42){
                if (!TextUtils.isEmpty(img42Url)) {
                    new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    image42.setImageResource(R.drawable.ic_share_success_add_2);
                                    img42Url = "";
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            // The long press is consumed only when the delete menu was shown. Otherwise it stays
            // unconsumed, so the framework may still send a click to clickListener when the finger
            // lifts.
            return (v == image11 && !TextUtils.isEmpty(img11Url))
                    || (v == image12 && !TextUtils.isEmpty(img12Url))
                    || (v == image21 && !TextUtils.isEmpty(img21Url))
                    || (v == image22 && !TextUtils.isEmpty(img22Url))
                    || (v == image31 && !TextUtils.isEmpty(img31Url))
                    || (v == image32 && !TextUtils.isEmpty(img32Url))
                    || (v == image41 && !TextUtils.isEmpty(img41Url))
                    || (v == image42 && !TextUtils.isEmpty(img42Url));
        }
    };
    /**
     * Sets currentImg from the tapped slot, then shows a source menu whose entries depend on the
     * user's role. Each menu choice either starts the customer-record screen, whose result comes
     * back through onActivityResult, or opens the picker, whose callback calls setImageView
     * directly.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == image11) {
                // These indices must match the numbering that setImageView checks; a slot missing
                // from this chain would leave currentImg unchanged and fill whichever slot was
                // tapped before.
                currentImg = 1;
            }
            else if (v == image12) {
                currentImg = 2;
            }
            else if (v == image21) {
                currentImg = 3;
            }
            else if(v == image22){
                currentImg = 4;
            }
            else if(v == image31){
                currentImg = 5;
            }
            else if(v == image32){
                currentImg = 6;
            }
            else if(v == image41){
                currentImg = 7;
            }
            else if(v == image42){
                currentImg = 8;
            }
            // Role 3 is not offered the customer-record source
            if (CommonUtils.getSelfInfo().userRole == 3) {
                // The two-entry menu; its camera and gallery branches do the same path handling as
                // the three-entry menu below.
                final String[] items = new String[]{"拍照", "从手机相册选择"};
                new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Actions are chosen by comparing the tapped label with each
                                // entry; since the labels are distinct, this matches the index i.
                                if (items[i].equals(items[0])) {

                                    // The camera picker asks for permission itself and reports
                                    // refusal through onPermissionDenied instead of onResult.
                                    PicturePicker.openCameraImageWithPermission(DoubleEditActivity.this,
                                            new MediaPickerCallback() {
                                                @Override
                                                public void onResult(List<PickedMedia> list) {
                                                    // A null or empty result, for example after the user
                                                    // backs out of the camera, leaves the slot as it
                                                    // was.
                                                    if (list == null || list.size() == 0) {
                                                        return;
                                                    }

                                                    for (PickedMedia e : list) {
                                                        // Entries with no path are skipped. The rest are
                                                        // resolved to a real path and passed through
                                                        // CommonUtils.ShrinkJpg, and an empty result from
                                                        // that step skips the entry too.
                                                        if (TextUtils.isEmpty(e.getPath())) {
                                                            continue;
                                                        }
                                                        String path = CommonUtils.getRealPath(getBaseContext(), e);
                                                        path = CommonUtils.ShrinkJpg(path, 720, 1280);
                                                        if (TextUtils.isEmpty(path)) {
                                                            continue;
                                                        }
                                                        // Every accepted entry goes to the same currentImg
                                                        // slot, so if several came back, the last one is the
                                                        // one left showing.
                                                        setImageView(path);
                                                    }
                                                }

                                                @Override
                                                public void onPermissionDenied(boolean neverAsk) {
                                                    if (neverAsk) {
                                                        // neverAsk separates a permanent refusal, which the
                                                        // user must undo in system settings, from a one-time
                                                        // refusal.
                                                        ToastUtils.show(DoubleEditActivity.this, "被永久拒绝授权，请手动授权");
                                                    } else {
                                                        ToastUtils.show(DoubleEditActivity.this, "获取权限失败");
                                                    }
                                                }
                                            });
                                } else if (items[i].equals(items[1])) {

                                    // The gallery is asked for 1 image, so the loop below normally
                                    // runs once; no permission callback is overridden for this
                                    // path.
                                    PicturePicker.openGalleryImage(DoubleEditActivity.this, 1,
                                            new MediaPickerCallback() {
                                                @Override
                                                public void onResult(List<PickedMedia> list) {
                                                    if (list == null || list.size() == 0) {
                                                        return;
                                                    }

                                                    for (PickedMedia e : list) {
                                                        if (TextUtils.isEmpty(e.getPath())) {
                                                            continue;
                                                        }
                                                        String path = CommonUtils.getRealPath(getBaseContext(), e);
                                                        path = CommonUtils.ShrinkJpg(path, 720, 1280);
                                                        if (TextUtils.isEmpty(path)) {
                                                            continue;
                                                        }
                                                        setImageView(path);
                                                    }

                                                }
                                            });
                                }
                                // The dialog closes right after the picker is launched; the picker
                                // reports later, relying on currentImg still naming this slot.
                                dialogInterface.dismiss();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the menu only closes it; currentImg keeps the tapped
                        // slot, which stays empty.
                        dialog.dismiss();
                    }
                }).show();
            } else {
                // Users with any role other than 3 also get the customer-record source as the
                // first entry, which moves camera and gallery to indices 1 and 2.
                final String[] items = new String[]{"从客户档案获取", "拍照", "从手机相册选择"};
                new AlertDialog.Builder(DoubleEditActivity.this).setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (items[i].equals(items[0])) {
                                    Intent intent = new Intent(getBaseContext(), MyCustomerActivity.class);
                                    // Request code 1 is the only code onActivityResult accepts, so
                                    // the two must stay in step.
                                    startActivityForResult(intent, 1);
                                } else if (items[i].equals(items[1])) {

                                    // The same camera flow as in the two-entry menu, reached here
                                    // at index 1.
                                    PicturePicker.openCameraImageWithPermission(DoubleEditActivity.this,
                                            new MediaPickerCallback() {
                                                @Override
                                                public void onResult(List<PickedMedia> list) {
                                                    if (list == null || list.size() == 0) {
                                                        return;
                                                    }

                                                    for (PickedMedia e : list) {
                                                        if (TextUtils.isEmpty(e.getPath())) {
                                                            continue;
                                                        }
                                                        String path = CommonUtils.getRealPath(getBaseContext(), e);
                                                        path = CommonUtils.ShrinkJpg(path, 720, 1280);
                                                        if (TextUtils.isEmpty(path)) {
                                                            continue;
                                                        }
                                                        setImageView(path);
                                                    }
                                                }

                                                @Override
                                                public void onPermissionDenied(boolean neverAsk) {
                                                    if (neverAsk) {
                                                        ToastUtils.show(DoubleEditActivity.this, "被永久拒绝授权，请手动授权");
                                                    } else {
                                                        ToastUtils.show(DoubleEditActivity.this, "获取权限失败");
                                                    }
                                                }
                                            });
                                } else if (items[i].equals(items[2])) {

                                    // The same gallery flow as in the two-entry menu, reached here
                                    // at index 2.
                                    PicturePicker.openGalleryImage(DoubleEditActivity.this, 1,
                                            new MediaPickerCallback() {
                                                @Override
                                                public void onResult(List<PickedMedia> list) {
                                                    if (list == null || list.size() == 0) {
                                                        return;
                                                    }

                                                    for (PickedMedia e : list) {
                                                        if (TextUtils.isEmpty(e.getPath())) {
                                                            continue;
                                                        }
                                                        String path = CommonUtils.getRealPath(getBaseContext(), e);
                                                        path = CommonUtils.ShrinkJpg(path, 720, 1280);
                                                        if (TextUtils.isEmpty(path)) {
                                                            continue;
                                                        }
                                                        setImageView(path);
                                                    }

                                                }
                                            });
                                }
                                // Closed after any choice, including the customer-record one,
                                // whose result arrives once that screen finishes.
                                dialogInterface.dismiss();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling does not reset currentImg, so a later customer-record result
                        // would still go to this slot.
                        dialog.dismiss();
                    }
                }).show();
            }

        }
    };


    /**
     * Puts url into the slot numbered by currentImg and stores it in that slot's URL field. A
     * currentImg outside 1 to 8 changes nothing, though clickListener only ever sets values in
     * that range.
     */
    private void setImageView(String url) {
        if (url.startsWith("http://")) {
            if(currentImg == 1){
                // Glide.with(this) ties the load to this activity, and the URL is stored
                // unchanged.
                Glide.with(this).load(url).into(image11);
                img11Url = url;
            }
            else if(currentImg == 2){
                Glide.with(this).load(url).into(image12);
                img12Url = url;
            }
            else if(currentImg == 3){
                Glide.with(this).load(url).into(image21);
                img21Url = url;
            }
            else if(currentImg == 4){
                Glide.with(this).load(url).into(image22);
                img22Url = url;
            }
            else if(currentImg == 5){
                Glide.with(this).load(url).into(image31);
                img31Url = url;
            }
            else if(currentImg == 6){
                Glide.with(this).load(url).into(image32);
                img32Url = url;
            }
            else if(currentImg == 7){
                Glide.with(this).load(url).into(image41);
                img41Url = url;
            }
            else if(currentImg == 8){
                Glide.with(this).load(url).into(image42);
                img42Url = url;
            }

        } else {
            String fullUrl = "file://" + url;
            if(currentImg == 1){
                ImageDisplay.display(image11, fullUrl);
                img11Url = fullUrl;
            }
            else if(currentImg == 2){
                ImageDisplay.display(image12, fullUrl);
                img12Url = fullUrl;
            }
            else if(currentImg == 3){
                ImageDisplay.display(image21, fullUrl);
                img21Url = fullUrl;
            }
            else if(currentImg == 4){
                ImageDisplay.display(image22, fullUrl);
                img22Url = fullUrl;
            }
            else if(currentImg == 5){
                ImageDisplay.display(image31, fullUrl);
                img31Url = fullUrl;
            }
            else if(currentImg == 6){
                ImageDisplay.display(image32, fullUrl);
                img32Url = fullUrl;
            }
            else if(currentImg == 7){
                ImageDisplay.display(image41, fullUrl);
                img41Url = fullUrl;
            }
            else if(currentImg == 8){
                ImageDisplay.display(image42, fullUrl);
                img42Url = fullUrl;
            }
        }
    }
}
