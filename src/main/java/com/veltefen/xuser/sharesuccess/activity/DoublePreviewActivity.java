/*
 * Shows a read-only preview of up to four rows of paired images, each with an optional caption,
 * plus a title, main text and a QR code, all taken from a DoubleModel passed in the launching
 * intent. onCreate registers the activity as an HTTP result observer, binds views in init and only
 * then fills them in setView, since setView writes to fields that init assigns. The save button
 * hands the scroll view to WatermarkNT.shotScrollView. Results arriving through update chain an
 * upload into an add request, and a successful add opens SuccessShowActivity and closes both the
 * editing screen and this one.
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

import com.common.core.picture.PicturePicker;
import com.google.zxing.WriterException;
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
import com.veltefen.xuser.sharesuccess.model.DoubleModel;
import com.veltefen.xuser.sharesuccess.model.WatermarkNT;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.zxing.encoding.EncodingHandler;

/**
 * Registered with HttpTaskObserver from onCreate until onDestroy, so update can be called for
 * tasks this class never sends itself, such as the UploadTask it reacts to but does not create.
 */
public class DoublePreviewActivity extends FragmentActivity implements HttpObserver {
    /**
     * Set to this in onCreate and used as the context for the failure toasts in update.
     */
    protected Context mContext;

    private Button returnBack, saveAndShare;
    private ScrollView scrollView;

    /**
     * Read once from the model extra in onCreate; it is null when the extra is missing, and then
     * setView leaves every view as the layout defines it.
     */
    private DoubleModel doubleModel;
    private TextView title;
    private TextView desc1;
    private TextView desc2;
    private TextView desc3;
    private TextView desc4;
    private TextView mainText;

    /**
     * Named by row then column: imageN1 and imageN2 are the left and right pictures of row N,
     * shown inside linearLayoutN with caption descN.
     */
    private RoundedImageView image11;
    private RoundedImageView image12;
    private RoundedImageView image21;
    private RoundedImageView image22;
    private RoundedImageView image31;
    private RoundedImageView image32;
    private RoundedImageView image41;
    private RoundedImageView image42;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout titleLayout;
    private ImageView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before any view work so task results are delivered from the start; paired
        // with remove in onDestroy so a destroyed activity stops receiving them.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_double_preview);
        AppHeaderUi.setTitle(this, "双图对比预览");
        // With the header's left button hidden, leaving the screen goes through the returnback
        // button wired in init.
        AppHeaderUi.hideLeftBtn(this);

        Intent intent = getIntent();
        this.doubleModel = (DoubleModel) intent.getSerializableExtra("model");

        // init must run first, because setView dereferences the view fields that init assigns and
        // would hit nulls otherwise.
        init();
        setView(doubleModel);
    }

    /**
     * Fills every view from the model, row by row. Each of the four rows follows one rule: with a
     * caption, the caption is set and both images are filled, a missing URL giving the placeholder
     * drawable, while the row's visibility is left as laid out; without a caption, the caption is
     * hidden and the row is hidden only when both URLs are empty. For example, an empty caption
     * with the left URL set and the right URL empty shows the row with a real left image and a
     * placeholder on the right.
     */
    private void setView(DoubleModel doubleModel) {
        if (doubleModel != null) {
            if (!TextUtils.isEmpty(doubleModel.getTitle())) {
                titleLayout.setVisibility(View.VISIBLE);
                title.setText(doubleModel.getTitle());
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(doubleModel.getImg1Desc())) {
                desc1.setText(doubleModel.getImg1Desc());
                if (!TextUtils.isEmpty(doubleModel.getImg11Url())) {
                    // When the model asks for a watermark, WatermarkNT.addWatermark builds a
                    // bitmap from the URL and it is set directly; otherwise ImageDisplay loads the
                    // URL into the view. The same choice repeats for every image below.
                    if (doubleModel.isAddWatermark()) {
                        image11.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg11Url()));
                    } else {
                        ImageDisplay.display(image11, doubleModel.getImg11Url());
                    }
                } else {
                    // An empty URL in a captioned row still shows the placeholder, so the pair
                    // keeps both of its slots.
                    image11.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }

                if (!TextUtils.isEmpty(doubleModel.getImg12Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image12.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg12Url()));
                    } else {
                        ImageDisplay.display(image12, doubleModel.getImg12Url());
                    }
                } else {
                    image12.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
            } else {
                // Only the caption is hidden here; whether the row itself stays depends on its two
                // URLs below.
                desc1.setVisibility(View.GONE);
                if (TextUtils.isEmpty(doubleModel.getImg11Url()) && TextUtils.isEmpty(doubleModel.getImg12Url())) {
                    // Both URLs empty and no caption: the whole row disappears, so it leaves no
                    // blank gap in the preview.
                    linearLayout1.setVisibility(View.GONE);
                } else {
                    linearLayout1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(doubleModel.getImg11Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image11.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg11Url()));
                        } else {
                            ImageDisplay.display(image11, doubleModel.getImg11Url());
                        }
                    } else {
                        image11.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                    if (!TextUtils.isEmpty(doubleModel.getImg12Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image12.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg12Url()));
                        } else {
                            ImageDisplay.display(image12, doubleModel.getImg12Url());
                        }
                    } else {
                        image12.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                }
            }


            // Row 2 applies the same caption and image rules as row 1, using the img2 caption and
            // the img21 and img22 URLs.
            if (!TextUtils.isEmpty(doubleModel.getImg2Desc())) {
                desc2.setText(doubleModel.getImg2Desc());
                if (!TextUtils.isEmpty(doubleModel.getImg21Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image21.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg21Url()));
                    } else {
                        ImageDisplay.display(image21, doubleModel.getImg21Url());
                    }
                } else {
                    image21.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
                if (!TextUtils.isEmpty(doubleModel.getImg22Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image22.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg22Url()));
                    } else {
                        ImageDisplay.display(image22, doubleModel.getImg22Url());
                    }
                } else {
                    image22.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
            } else {
                desc2.setVisibility(View.GONE);
                if (TextUtils.isEmpty(doubleModel.getImg21Url()) && TextUtils.isEmpty(doubleModel.getImg22Url())) {
                    linearLayout2.setVisibility(View.GONE);
                } else {
                    linearLayout2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(doubleModel.getImg21Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image21.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg21Url()));
                        } else {
                            ImageDisplay.display(image21, doubleModel.getImg21Url());
                        }
                    } else {
                        image21.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                    if (!TextUtils.isEmpty(doubleModel.getImg22Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image22.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg22Url()));
                        } else {
                            ImageDisplay.display(image22, doubleModel.getImg22Url());
                        }
                    } else {
                        image22.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                }
            }


            // Row 3 repeats the same rules with the img3 caption and the img31 and img32 URLs.
            if (!TextUtils.isEmpty(doubleModel.getImg3Desc())) {
                desc3.setText(doubleModel.getImg3Desc());
                if (!TextUtils.isEmpty(doubleModel.getImg31Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image31.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg31Url()));
                    } else {
                        ImageDisplay.display(image31, doubleModel.getImg31Url());
                    }
                } else {
                    image31.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
                if (!TextUtils.isEmpty(doubleModel.getImg32Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image32.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg32Url()));
                    } else {
                        ImageDisplay.display(image32, doubleModel.getImg32Url());
                    }
                } else {
                    image32.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
            } else {
                desc3.setVisibility(View.GONE);
                if (TextUtils.isEmpty(doubleModel.getImg31Url()) && TextUtils.isEmpty(doubleModel.getImg32Url())) {
                    linearLayout3.setVisibility(View.GONE);
                } else {
                    linearLayout3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(doubleModel.getImg31Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image31.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg31Url()));
                        } else {
                            ImageDisplay.display(image31, doubleModel.getImg31Url());
                        }
                    } else {
                        image31.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                    if (!TextUtils.isEmpty(doubleModel.getImg32Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image32.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg32Url()));
                        } else {
                            ImageDisplay.display(image32, doubleModel.getImg32Url());
                        }
                    } else {
                        image32.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                }
            }


            // Row 4 repeats the same rules with the img4 caption and the img41 and img42 URLs.
            if (!TextUtils.isEmpty(doubleModel.getImg4Desc())) {
                desc4.setText(doubleModel.getImg4Desc());
                if (!TextUtils.isEmpty(doubleModel.getImg41Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image41.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg41Url()));
                    } else {
                        ImageDisplay.display(image41, doubleModel.getImg41Url());
                    }
                } else {
                    image41.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
                if (!TextUtils.isEmpty(doubleModel.getImg42Url())) {
                    if (doubleModel.isAddWatermark()) {
                        image42.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg42Url()));
                    } else {
                        ImageDisplay.display(image42, doubleModel.getImg42Url());
                    }
                } else {
                    image42.setImageResource(R.drawable.ic_share_success_preview_default_2);
                }
            } else {
                desc4.setVisibility(View.GONE);
                if (TextUtils.isEmpty(doubleModel.getImg41Url()) && TextUtils.isEmpty(doubleModel.getImg42Url())) {
                    linearLayout4.setVisibility(View.GONE);
                } else {
                    linearLayout4.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(doubleModel.getImg41Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image41.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg41Url()));
                        } else {
                            ImageDisplay.display(image41, doubleModel.getImg41Url());
                        }
                    } else {
                        image41.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                    if (!TextUtils.isEmpty(doubleModel.getImg42Url())) {
                        if (doubleModel.isAddWatermark()) {
                            image42.setImageBitmap(WatermarkNT.addWatermark(getBaseContext(), doubleModel.getImg42Url()));
                        } else {
                            ImageDisplay.display(image42, doubleModel.getImg42Url());
                        }
                    } else {
                        image42.setImageResource(R.drawable.ic_share_success_preview_default_2);
                    }
                }
            }

            // The main text view is hidden when the value is empty rather than left as a blank
            // line.
            if (!TextUtils.isEmpty(doubleModel.getMainTxt())) {  // main desc
                mainText.setText(doubleModel.getMainTxt());
            } else {
                mainText.setVisibility(View.GONE);
            }

            //二维码
            String contentString = "https://www.app.example/user/r?code=" + PreferenceHelper.getString("com.veltefen.xuser.usernum") + "&explain=1";
            Bitmap qrCodeBitmap;
            try {
                // The QR code encodes a link carrying the user number read from preferences; its
                // size is two thirds of CommonUtils.getWidth, so 1080 gives 720, and integer
                // division drops remainders, so 1000 gives 666.
                qrCodeBitmap = EncodingHandler.createQRCode(contentString, CommonUtils.getWidth(this) * 2 / 3);
                codeView.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up every view in activity_double_preview and wires the two buttons; it must run after
     * setContentView, which onCreate ensures.
     */
    private void init() {
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        title = (TextView) findViewById(R.id.title);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout_1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout_2);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout_3);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout_4);

        image11 = (RoundedImageView) findViewById(R.id.image11);
        // Each of the eight image views gets the same corner radius of 45, set in code rather than
        // in the layout.
        image11.setCornerRadius(45);
        image12 = (RoundedImageView) findViewById(R.id.image12);
        image12.setCornerRadius(45);
        image21 = (RoundedImageView) findViewById(R.id.image21);
        image21.setCornerRadius(45);
        image22 = (RoundedImageView) findViewById(R.id.image22);
        image22.setCornerRadius(45);
        image31 = (RoundedImageView) findViewById(R.id.image31);
        image31.setCornerRadius(45);
        image32 = (RoundedImageView) findViewById(R.id.image32);
        image32.setCornerRadius(45);
        image41 = (RoundedImageView) findViewById(R.id.image41);
        image41.setCornerRadius(45);
        image42 = (RoundedImageView) findViewById(R.id.image42);
        image42.setCornerRadius(45);

        desc1 = (TextView) findViewById(R.id.desc1);
        desc2 = (TextView) findViewById(R.id.desc2);
        desc3 = (TextView) findViewById(R.id.desc3);
        desc4 = (TextView) findViewById(R.id.desc4);
        mainText = (TextView) findViewById(R.id.main_text);
        codeView = (ImageView) findViewById(R.id.code);

        //返回
        returnBack = (Button) this.findViewById(R.id.returnback);
        returnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes only this preview and sends no request, returning to whichever screen
                // lies below it.
                DoublePreviewActivity.this.finish();
            }
        });

        //保存生成图片
        saveAndShare = (Button) this.findViewById(R.id.saveandshare);
        saveAndShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the scroll view, which holds the whole preview content, to
                // WatermarkNT.shotScrollView; what is done with the captured content is decided
                // there.
                WatermarkNT.shotScrollView(scrollView, getBaseContext());
            }
        });
    }

    @Override
    public void update(final HttpTask task) {
        if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask uploadTask = (UploadTask) task;
                // The add request is sent only after the upload succeeds, since it needs
                // uploadTask.url.
                HttpTasks.send(this, new AddPersonalSuccessThinTask(uploadTask.url));
            } else {
                ToastUtils.show(mContext, "上传失败");
            }
        } else if (task instanceof AddPersonalSuccessThinTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                PicturePicker.deleteImageCache(this);
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), SuccessShowActivity.class);
                AddPersonalSuccessThinTask thinTask = (AddPersonalSuccessThinTask) task;
                intent.putExtra("id", thinTask.id);
                intent.putExtra("url", thinTask.url);
                startActivity(intent);
                // Finishing the editor as well as this preview means going back from the success
                // screen returns to neither of them.
                AppActivityManager.finishActivity(DoubleEditActivity.class.getName());
                finish();
            } else {
                ToastUtils.show(mContext, "添加失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
