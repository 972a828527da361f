/*
 * Displays one stored image whose "id" and "url" arrive as Intent extras, with actions to share,
 * save or delete it. The share button opens a four-item chooser routed by index to in-app
 * forwarding, the circle composer, or the WeChat SDK for chat or timeline; save passes the url to
 * GalleryHelper; rightTxtBtnClick sends a DelPersonalSuccessThinTask for the id. Deletion and
 * SendCircleMsgTask results arrive through update(), which depends on the HttpTaskObserver
 * registration made in onCreate and removed in onDestroy.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.SendCircleImgMsgActivity;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.network.http.DelPersonalSuccessThinTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.image.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

public class SuccessShowActivity extends FragmentActivity implements HttpObserver{

    protected Context mContext;

    private ImageView imageView;
    private Button shareButton,saveButton;
    /**
     * url is the full image address, thumurl is set to the same address in onCreate, and id_2 is
     * the record id used only for deletion.
     */
    private String url,thumurl,id_2;
    /**
     * Static, so the API created on the first WeChat share is shared by every instance of this
     * activity and reused by later shares.
     */
    protected static IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_success_show);
        AppHeaderUi.setTitle(this,"案例分享");
        AppHeaderUi.setRightBtnTxt(this,"删除");

        init();

        // These extras come from SinglePreviewActivity.update(); a missing "url" leaves url null,
        // which skips the Glide load below.
        id_2 = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        thumurl = url;
        if(!TextUtils.isEmpty(url)){
            // Glide loads into imageView only when a URL is present; otherwise the view keeps its
            // layout content.
            Glide.with(getBaseContext()).load(url).into(imageView);
        }
    }

    private void init() {
        imageView = (ImageView) findViewById(R.id.image);
        shareButton = (Button) findViewById(R.id.button1);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SuccessShowActivity.this);
                // 添加选择列表
                final String[] items = {"分享好友", "分享到健康圈", "分享给微信朋友","分享到微信朋友圈"};
                // The which index follows the order of items, so reordering the array requires
                // reordering the cases: 0 forwards, 1 posts to the circle, 2 and 3 send to WeChat
                // chat and timeline.
                builder.setItems(items, (dialog, which) -> {
                    switch (which){
                        case 0:
                            forward();
                            break;
                        case 1:
                            share2Circle();
                            break;
                        case 2:
                            share2WxMessage(SendMessageToWX.Req.WXSceneSession);
                            break;
                        case 3:
                            share2WxMessage(SendMessageToWX.Req.WXSceneTimeline);
                            break;
                    }
                });
                builder.show();

            }
        });
        saveButton = (Button) findViewById(R.id.button2);
        // The save action hands the remote URL, not the bitmap shown in imageView, to
        // GalleryHelper.
        saveButton.setOnClickListener(v -> {
             new GalleryHelper()
                        .saveNetImage2Gallery(url);
                ToastUtils.show(mContext,"保存成功");
        });
    }

    /**
     * Sends the deletion for id_2; the activity closes only when update() sees an OK result, and
     * any other result leaves it open without a message.
     */
    public void rightTxtBtnClick(View view) {
        HttpTasks.send(this, new DelPersonalSuccessThinTask(id_2));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof DelPersonalSuccessThinTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                finish();
            }
        }else if(task instanceof SendCircleMsgTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                ToastUtils.show(mContext,"成功分享到健康圈");
            }else{
                ToastUtils.show(mContext,"分享失败");
            }
        }
    }

    /**
     * Returns the BitmapDrawable's own bitmap when it has one, otherwise draws the drawable onto a
     * new bitmap of its intrinsic size, or 1x1 when either dimension is zero or negative. Opaque
     * drawables get RGB_565 at two bytes per pixel, others ARGB_8888 at four; a 100x50 opaque
     * drawable becomes a 100x50 RGB_565 bitmap.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the canvas size so the drawable fills the whole bitmap, including the
        // 1x1 fallback.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }



    /**
     * Builds a single-chat image message pointing at url with thumurl as its thumbnail, addressed
     * to the "com.nu.extra.sessionid" extra (0 when absent) and sent as the creating user, then
     * passes a one-element list to ContactActivityHelper.forward.
     */
    private void forward() {
        MsgImage msg = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_IMAGE);
        msg.msgType = MsgBase.MT_IMAGE;
        msg.setDstId(getIntent().getIntExtra("com.nu.extra.sessionid", 0));
        msg.msgCategory = MsgBase.CATEGORY_SINGLE;
        msg.status = 0;
        msg.flags = 0;
        msg.filePath = "";
        msg.scaledFile = "";
        try {
            msg.fileSize = (int) new File(msg.filePath).length();
        } catch (Exception e) {
        }
        msg.createTime = System.currentTimeMillis();
        msg.createId = CommonUtils.getSelfInfo().userId;
        msg.srcType = 1;
        msg.createType = 1;

        msg.srcId = CommonUtils.getSelfInfo().userId;
        msg.url = url;
        msg.thUrl = thumurl;
        getIntent().getIntExtra("com.nu.extra.sessionid", 0);
        ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
        msgList.add(msg);
        ContactActivityHelper.forward(this, msgList, 1);
    }

    // 分享到健康圈
    private void share2Circle() {
        // The composer receives the remote URL under the "LOCAL_URL" key.
        Intent intent = new Intent(this, SendCircleImgMsgActivity.class);
        intent.putExtra("LOCAL_URL",url);
        startActivity(intent);
    }

    // 分享到微信
    private void share2WxMessage(int sence) {

        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            if (iwxapi == null) {
                ToastUtils.show(mContext,"微信接口初始化失败");
                return;
            }
        }
        // Only the two WeChat scenes pass; any other value returns before the download starts.
        switch (sence){
            case SendMessageToWX.Req.WXSceneSession:
            case SendMessageToWX.Req.WXSceneTimeline:
                break;
            default:
                return;
        }


            // The picture is fetched from its URL on the app's pool; the main thread may not use the
            // network.
            CommonUtils.es.execute(() -> {
            // A failed download gives null; the toast is posted with runOnUiThread because this
            // lambda runs on the CommonUtils.es pool, not the main thread.
            Bitmap bitmap = BitmapUtil.netUrlToBitMap(url);
            if (bitmap == null) {
                runOnUiThread(() -> ToastUtils.show(mContext,"分享失败"));
                return;
            }
            WXImageObject wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
            wxMediaMessage.mediaObject = wxImageObject;
            wxMediaMessage.description = "体重管家";
            // The message carries a separate 128x128 scaled copy as its thumbnail, made before the
            // full bitmap is recycled on the next lines.
            Bitmap thumbBitmap = BitmapUtil.zoomImage(bitmap, 128,128);
            wxMediaMessage.setThumbImage(thumbBitmap);
            bitmap.recycle();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, tags each request with its own
            // transaction value.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            req.scene = sence;
            iwxapi.sendReq(req);
            });


    }


    @Override
    protected void onDestroy() {
        // Unregisters from HttpTaskObserver, matching the add in onCreate, before the superclass
        // teardown.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
