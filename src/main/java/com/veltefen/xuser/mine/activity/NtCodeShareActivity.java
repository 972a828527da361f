package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class NtCodeShareActivity extends FragmentActivity {
    private WebView ntShare;
    private String url;
    private String title;
    private String desc;
    private String icon;
    private String shareUrl;

    protected Context mContext;
    /**
     * Static, so one API instance is shared by every instance of this activity; share2WxMessage
     * creates it on first use.
     */
    protected static IWXAPI iwxapi;
    /**
     * Millisecond time of the last handled share link. Its initial value of 0 lets the first tap
     * through.
     */
    private long last_exec_time = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = NtCodeShareActivity.this;
        setContentView(R.layout.activity_nt_mall);
        AppHeaderUi.setTitle(this, "分享公益码");
        AppHeaderUi.setRightBtnTxt(this, "关闭");
        ntShare = (WebView) findViewById(R.id.nt_mall_webview);
        url = CommonUtils.getAddedUrl("https://api.host.example/user/share_promo_code");
        // If getAddedUrl yields null, the web client, the WebView settings and the thread policy
        // below are all skipped.
        if (url == null) {
            return;
        }
        // Passing false clears only the in-memory cache and leaves cached files on disk.
        ntShare.clearCache(false);
        ntShare.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ntwm://")) {
                    if (url.contains("sharetowx")) {
                        // Throttle example: a tap at 10000 ms followed by one at 11500 ms gives a
                        // difference of 1500, which is under 3000, so the second tap is ignored.
                        // The timestamp changes only when a tap gets through.
                        if (System.currentTimeMillis() - last_exec_time < 3000) {
                            return true;
                        }
                        last_exec_time = System.currentTimeMillis();
                        Uri uri = Uri.parse(url);
                        String jparams = uri.getQueryParameter("jparams");
                        // If jparams is missing or is not valid Base64, "{}" is parsed instead.
                        // getString then throws JSONException on the first absent key, so the
                        // share fields keep the values from any earlier share.
                        String json = "{}";
                        if (!TextUtils.isEmpty(jparams)) {
                            try {
                                byte[] decode = Base64.decode(jparams, Base64.DEFAULT);
                                json = new String(decode, StandardCharsets.UTF_8);
                            } catch (IllegalArgumentException e) {
                                Log.e("xhx", "base64转换异常");
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Keys are read in order, so one missing key leaves that field and
                            // every field after it unassigned.
                            shareUrl = jsonObject.getString("url");
                            title = jsonObject.getString("title");
                            desc = jsonObject.getString("description");
                            icon = jsonObject.getString("icon");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(NtCodeShareActivity.this);
                        builder.setItems(new String[]{"分享到微信朋友", "分享到微信朋友圈"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item in the two-entry array
                                // above.
                                switch (which) {
                                    case 0:
                                        share2WxMessage(SendMessageToWX.Req.WXSceneSession);
                                        break;
                                    case 1:
                                        share2WxMessage(SendMessageToWX.Req.WXSceneTimeline);
                                        break;
                                }
                            }
                        });
                        builder.show();
                    } else if (url.contains("sharetosms")) {
                        if (System.currentTimeMillis() - last_exec_time < 3000) {
                            return true;
                        }
                        // Same payload decoding as the sharetowx branch, but here only the
                        // description is used.
                        Uri uri = Uri.parse(url);
                        String jparams = uri.getQueryParameter("jparams");
                        String sms_body = "{}";
                        if (!TextUtils.isEmpty(jparams)) {
                            try {
                                byte[] decode = Base64.decode(jparams, Base64.DEFAULT);
                                sms_body = new String(decode, StandardCharsets.UTF_8);
                            } catch (IllegalArgumentException e) {
                                Log.e("xhx", "base64转换异常");
                            }
                        }
                        // This branch records the time only after decoding, but still before
                        // launching, so it shares the three-second window with the sharetowx
                        // branch.
                        last_exec_time = System.currentTimeMillis();
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with this MIME type and no data opens the messaging app's
                        // composer.
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        try {
                            JSONObject jsonObject = new JSONObject(sms_body);
                            // If the payload has no description, the composer opens with an empty
                            // body.
                            sendIntent.putExtra("sms_body", jsonObject.getString("description"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(sendIntent);
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        X5PageWebKit.applySettings(ntShare);
        // Sets this thread's StrictMode policy to one that detects nothing, so disk or network
        // work here raises no policy penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        UmengRegistry.analytics().onPageEnd("NtCodeShareActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("NtCodeShareActivity");

        // The page loads on every resume, so coming back from a share screen reloads it.
        ntShare.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press steps back in history, and only while history exists; repeats
        // and other keys go to default handling.
        if (ntShare.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ntShare.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Closes the screen at once without walking the web history.
     */
    public void rightTxtBtnClick(View view) {
        finish();
    }

    public void leftBtnClick(View view) {
        if (ntShare.canGoBack()) {
            ntShare.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters: stop loading, detach child views, then destroy the WebView.
        super.onDestroy();
        if (ntShare != null) {
            ntShare.stopLoading();
            ntShare.removeAllViews();
            ntShare.destroy();
        }
    }

    /**
     * Reads shareUrl, title, desc and icon as set by the sharetowx handler, so it runs only after
     * that parsing.
     */
    private void share2WxMessage(int scene) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (iwxapi == null) {
                ToastUtils.show(mContext, "微信接口初始化失败");
                return;
            }
        }
        // Accepts only the session and timeline scenes; any other value returns without sending.
        switch (scene) {
            case SendMessageToWX.Req.WXSceneSession:
                break;
            case SendMessageToWX.Req.WXSceneTimeline:
                break;
            default:
                return;

        }

        // With an icon, the thumbnail is fetched asynchronously and the request is sent from the
        // callback; without one, the bundled logo64 is used right away.
        if (!TextUtils.isEmpty(icon)) {
            FileResManager.getInstance().get(icon, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int result, String file) {
                    Bitmap bitmap = null;
                    // A result of 0 with a non-empty path is treated as a usable download;
                    // anything else, or a decode failure, falls back to logo64.
                    if (result == 0 && !TextUtils.isEmpty(file)) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            bitmap = BitmapFactory.decodeStream(fis);
                        } catch (Exception e) {
                            bitmap = null;
                        }

                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.logo64);
                    }
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = shareUrl;
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(
                            localWXWebpageObject);
                    localWXMediaMessage.title = title;
                    localWXMediaMessage.description = desc;
                    localWXMediaMessage.setThumbImage(bitmap);
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction string.
                    localReq.transaction = String.valueOf(System
                            .currentTimeMillis());
                    localReq.message = localWXMediaMessage;
                    // scene is the enclosing method's parameter, captured by this callback.
                    localReq.scene = scene;
                    iwxapi.sendReq(localReq);
                }
            });
        } else {
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = shareUrl;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(
                    localWXWebpageObject);
            localWXMediaMessage.title = title;
            localWXMediaMessage.description = desc;

            Bitmap bitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.logo64);

            localWXMediaMessage.setThumbImage(bitmap);
            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = String
                    .valueOf(System.currentTimeMillis());
            localReq.message = localWXMediaMessage;
            localReq.scene = scene;
            iwxapi.sendReq(localReq);
        }


    }

}
