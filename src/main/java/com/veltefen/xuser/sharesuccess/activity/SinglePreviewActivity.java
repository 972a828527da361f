/*
 * Shows a preview of a SingleModel passed in the launching Intent under "model": an optional
 * title, up to four rounded images with optional captions, a main text and a QR code built from
 * the stored user number. onCreate registers the activity as an HTTP observer, binds the views in
 * init() and only then fills them in setView(), which writes to the fields init() assigns. HTTP
 * results reach update(): a successful UploadTask leads to an AddPersonalSuccessThinTask, whose
 * success opens SuccessShowActivity and closes both the editor and this preview. onDestroy removes
 * the observer.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppActivityManager;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.AddPersonalSuccessThinTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.sharesuccess.model.SingleModel;
import com.veltefen.xuser.sharesuccess.model.WatermarkNT;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.zxing.encoding.EncodingHandler;

public class SinglePreviewActivity extends FragmentActivity implements HttpObserver{

    /**
     * Set to the activity itself in onCreate and used as the context for the failure toasts in
     * update().
     */
    protected Context mContext;

    /**
     * Read once in onCreate; null when the "model" extra is absent, in which case setView changes
     * no view and the layout shows as inflated.
     */
    private SingleModel singleModel;

    private LinearLayout titleLayout;
    private TextView title,image1_desc,image2_desc,image3_desc,image4_desc,main_text;
    private ImageView codeView;
    private RoundedImageView image1,image2,image3,image4;
    private ScrollView scrollView;
    private Button returnBack,saveAndShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration makes update() receive task results; it is undone by
        // HttpTaskObserver.remove in onDestroy, so the two calls must stay paired.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_single_preview);
        AppHeaderUi.setTitle(this,"单图排列预览");
        AppHeaderUi.hideLeftBtn(this);

        // getSerializableExtra returns null when no "model" extra was put on the Intent.
        singleModel = (SingleModel) getIntent().getSerializableExtra("model");
        // init() must come before setView(), which would otherwise dereference unassigned view
        // fields.
        init();
        setView(singleModel);

    }

    /**
     * Each of the four image slots follows the same three cases: a non-empty URL shows the image
     * (watermarked or loaded by ImageDisplay) plus its caption, or hides the caption if it is
     * empty; an empty URL with a caption shows the caption over the default drawable; both empty
     * hides image and caption. For example, an empty img2Url with img2Desc "x" shows
     * ic_share_success_preview_default_1 captioned "x".
     */
    private void setView( SingleModel singleModel) {
        if (singleModel != null) {
            // TextUtils.isEmpty treats null and "" alike, so a missing title hides the whole title
            // row, not just the text.
            if(!TextUtils.isEmpty(singleModel.getTitle())){
                titleLayout.setVisibility(View.VISIBLE);
                title.setText(singleModel.getTitle());
            }else{
                titleLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(singleModel.getImg1Url())){
                // WatermarkNT.addWatermark returns the finished bitmap, so it is set here
                // directly, whereas ImageDisplay.display is handed the view and fills it itself.
                if(singleModel.isAddWatermark()) {
                    Bitmap bitmap = WatermarkNT.addWatermark(getBaseContext(), singleModel.getImg1Url());
                    image1.setImageBitmap(bitmap);

                }else{
                    ImageDisplay.display(image1,singleModel.getImg1Url());
                }
                if(!TextUtils.isEmpty(singleModel.getImg1Desc())){
                    image1_desc.setText(singleModel.getImg1Desc());
                }else{
                    image1_desc.setVisibility(View.GONE);
                }
            }else{
                // The placeholder image keeps a caption that has no URL visually paired with an
                // image slot instead of standing alone.
                if(!TextUtils.isEmpty(singleModel.getImg1Desc())){
                    image1_desc.setText(singleModel.getImg1Desc());
                    image1.setImageResource(R.drawable.ic_share_success_preview_default_1);
                }else{
                    image1_desc.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                }
            }
            // Slot 2 repeats the slot 1 cases with its own URL and caption; changes to one slot's
            // rules need copying to the other three.
            if(!TextUtils.isEmpty(singleModel.getImg2Url())){
                if(singleModel.isAddWatermark()) {
                    Bitmap bitmap = WatermarkNT.addWatermark(getBaseContext(), singleModel.getImg2Url());
                    image2.setImageBitmap(bitmap);

                }else{
                    ImageDisplay.display(image2,singleModel.getImg2Url());
                }
                if(!TextUtils.isEmpty(singleModel.getImg2Desc())){
                    image2_desc.setText(singleModel.getImg2Desc());
                }else{
                    image2_desc.setVisibility(View.GONE);
                }
            }else{
                if(!TextUtils.isEmpty(singleModel.getImg2Desc())){
                    image2_desc.setText(singleModel.getImg2Desc());
                    image2.setImageResource(R.drawable.ic_share_success_preview_default_1);
                }else{
                    image2_desc.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                }
            }
            // Slot 3, same three cases as slot 1.
            if(!TextUtils.isEmpty(singleModel.getImg3Url())){
                if(singleModel.isAddWatermark()) {
                    Bitmap bitmap = WatermarkNT.addWatermark(getBaseContext(), singleModel.getImg3Url());
                    image3.setImageBitmap(bitmap);

                }else{
                    ImageDisplay.display(image3,singleModel.getImg3Url());
                }
                if(!TextUtils.isEmpty(singleModel.getImg3Desc())){
                    image3_desc.setText(singleModel.getImg3Desc());
                }else{
                    image3_desc.setVisibility(View.GONE);
                }
            }else{
                if(!TextUtils.isEmpty(singleModel.getImg3Desc())){
                    image3_desc.setText(singleModel.getImg3Desc());
                    image3.setImageResource(R.drawable.ic_share_success_preview_default_1);
                }else{
                    image3_desc.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                }
            }
            // Slot 4, same three cases as slot 1.
            if(!TextUtils.isEmpty(singleModel.getImg4Url())){
                if(singleModel.isAddWatermark()) {
                    Bitmap bitmap = WatermarkNT.addWatermark(getBaseContext(), singleModel.getImg4Url());
                    image4.setImageBitmap(bitmap);

                }else{
                    ImageDisplay.display(image4,singleModel.getImg4Url());
                }
                if(!TextUtils.isEmpty(singleModel.getImg4Desc())){
                    image4_desc.setText(singleModel.getImg4Desc());
                }else{
                    image4_desc.setVisibility(View.GONE);
                }
            }else{
                if(!TextUtils.isEmpty(singleModel.getImg4Desc())){
                    image4_desc.setText(singleModel.getImg4Desc());
                    image4.setImageResource(R.drawable.ic_share_success_preview_default_1);
                }else{
                    image4_desc.setVisibility(View.GONE);
                    image4.setVisibility(View.GONE);
                }
            }
            // Main text is hidden rather than left blank when empty or null.
            if(!TextUtils.isEmpty(singleModel.getMainTxt())){
                main_text.setText(singleModel.getMainTxt());
            }else{
                main_text.setVisibility(View.GONE);
            }

            // The QR side length is two thirds of CommonUtils.getWidth(this); a 1080-pixel-wide
            // screen gives a 720-pixel code. Any exception from reading the preference or encoding
            // leaves codeView as the layout set it.
            try {
                // 生成二维码
                String drURL = "https://www.share-host.example/user/r?code=" + PreferenceHelper.getString("com.veltefen.xuser.usernum") + "&explain=1";
                Bitmap qrBitmap = EncodingHandler.createQRCode(drURL,
                        CommonUtils.getWidth(this) * 2 / 3);

                codeView.setImageBitmap(qrBitmap);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binds every view field setView() uses; all four image views get the same 45f corner radius
     * before any image is loaded into them.
     */
    private void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        title = (TextView) findViewById(R.id.title);
        image1_desc = (TextView) findViewById(R.id.image1_desc);
        image2_desc = (TextView) findViewById(R.id.image2_desc);
        image3_desc = (TextView) findViewById(R.id.image3_desc);
        image4_desc = (TextView) findViewById(R.id.image4_desc);
        main_text = (TextView) findViewById(R.id.main_text);

        image1 = (RoundedImageView) findViewById(R.id.image1);
        image1.setCornerRadius(45f);
        image2 = (RoundedImageView) findViewById(R.id.image2);
        image2.setCornerRadius(45f);
        image3 = (RoundedImageView) findViewById(R.id.image3);
        image3.setCornerRadius(45f);
        image4 = (RoundedImageView) findViewById(R.id.image4);
        image4.setCornerRadius(45f);

        codeView = (ImageView) findViewById(R.id.code);

        returnBack = (Button) findViewById(R.id.returnback);
        // Going back only finishes this preview; nothing is uploaded or saved.
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveAndShare = (Button) findViewById(R.id.saveandshare);
        saveAndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 截取scrollview的截屏
                WatermarkNT.shotScrollView(scrollView,getBaseContext());
            }
        });
    }

    /**
     * Dispatches on the task type, so the two tasks must arrive in order: the upload's URL feeds
     * AddPersonalSuccessThinTask, whose own result decides navigation. Task types other than these
     * two are ignored.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask uploadTask = (UploadTask) task;
                // The URL field of the finished upload is what gets recorded by the follow-up
                // task.
                HttpTasks.send(this,new AddPersonalSuccessThinTask(uploadTask.url));
            } else {
                ToastUtils.show(mContext, "上传失败");
            }
        } else if (task instanceof AddPersonalSuccessThinTask) {
            // The id and url read from the finished task become the "id" and "url" extras that
            // SuccessShowActivity reads in its onCreate.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                System.out.println("转发");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), SuccessShowActivity.class);
                AddPersonalSuccessThinTask addPersonalSuccessThinTask = (AddPersonalSuccessThinTask) task;
                intent.putExtra("id",addPersonalSuccessThinTask.id);
                intent.putExtra("url",addPersonalSuccessThinTask.url);
                startActivity(intent);
                // The editor is closed by class name through AppActivityManager and this preview
                // by finish(), so neither screen remains behind SuccessShowActivity.
                AppActivityManager.finishActivity(SingleEditActivity.class.getName());
                finish();
            } else {
                ToastUtils.show(mContext, "添加失败");
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no update() is delivered to this observer
        // afterwards.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }


}
