/*
 * Shows a document given by URL inside a WebView through an online viewer page, lets the header's
 * right text button download the original file, and switches embedded video to a full-screen
 * frame. onCreate reads the URL, title and file type from intent extras. It also sets up a
 * WebViewClient that hands app-scheme links to UriService and loads every other link in this same
 * view. The chrome client and hideCustomView share the fields xCustomView and xCustomViewCallback,
 * which hold the current full-screen state. The download reuses the url field that onCreate
 * stored, so it depends on onCreate having run with that extra present.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.core.util.AppAuthUrl;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.FileDownloader;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthMeetingRoomWebViewActivity extends FragmentActivity {
    private View mWebviewFrame;
    private WebView mWebView;
    private FrameLayout mFullscreen;
    private String url;
    private String title;
    private String type;
    private RelativeLayout downLayout;
    private ProgressDialog progressDialog;
    protected Context mContext;
    /**
     * Time in milliseconds of the last accepted app-scheme link; starting at 0 means the first
     * such link always clears the 3000 ms window.
     */
    private long last_exec_time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.webview);
        mFullscreen = (FrameLayout) findViewById(R.id.fullscreen_frame);
        mWebviewFrame = findViewById(R.id.webview_frame);
        downLayout = (RelativeLayout) findViewById(R.id.downLayout);
        downLayout.setVisibility(View.GONE);
        AppHeaderUi.setRightBtnTxt(this, "下载");
        progressDialog = new ProgressDialog(this);
        // The false argument asks the WebView to drop its in-memory cache only and to keep cached
        // files on disk.
        mWebView.clearCache(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches keeps every navigation inside this WebView:
                // app-scheme links are handled here, and any other URL is reloaded into the same
                // view.
                if (url.startsWith("ntwm://")) {
                    // only a page of the app's own hosts may issue app-scheme calls, not the viewer or a document
                    if (!AppAuthUrl.isVeltefenHostedUrl(view.getUrl())) {
                        return true;
                    }
                    // 3秒内不重复处理ntwm链接
                    if (System.currentTimeMillis() - last_exec_time < 3000) {
                        return true;
                    } else {
                        //对url重新做判断
                        Uri uri = Uri.parse(url);
                        // jparams is expected as Base64 text; if it is missing or empty,
                        // paramValue stays "{}", and if the Base64 is invalid the
                        // IllegalArgumentException is only logged and "{}" is kept.
                        String param = uri.getQueryParameter("jparams");
                        String paramValue = "{}";
                        if (!TextUtils.isEmpty(param)) {
                            try {
                                byte[] bytes = Base64.decode(param, Base64.DEFAULT);
                                // The decoded bytes are turned into text with the platform default
                                // charset.
                                paramValue = new String(bytes);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // The timestamp is taken only after the host and time checks pass, so a
                        // rejected link does not restart the 3 second window.
                        last_exec_time = System.currentTimeMillis(); //记录上次执行点击处理的时间
                        try {
                            JSONObject jsonObject = new JSONObject(paramValue);
                            int action = jsonObject.getInt("scene_type");
                            JSONObject jsonInfo = jsonObject.getJSONObject("scene_info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The result of UriService.post tells the WebView whether the link counts
                        // as handled.
                        return UriService.post(uri, paramValue);
                    }
                } else {
                    mWebView.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppHeaderUi.hideTitleProgress(HealthMeetingRoomWebViewActivity.this);
                // The WebView is made visible again each time a page finishes loading.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);

        X5PageWebKit.applySettings(mWebView);
        mWebView.requestFocus();
        // A missing extra leaves these fields null.
        url = getIntent().getStringExtra("com.nu.extra.url");
        title = getIntent().getStringExtra("com.nu.extra.title");
        AppHeaderUi.setTitle(this, title);
        type = getIntent().getStringExtra("FILETYPE");

        // Open the document in the Microsoft Office Online viewer.
        String fileurl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
        // Logs the viewer URL that is actually loaded, with the file type and the unescaped source
        // URL as detail.
        WebViewOpenTrace.recordOpen("HealthMeetingRoomWebViewActivity", fileurl, "fileType=" + type + " src=" + url);
        mWebView.loadUrl(fileurl);
    }


    /**
     * The view currently shown full screen, or null when no full-screen video is up.
     */
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private myWebChromeClient xwebchromeclient;


    /**
     * Moves a video's custom view into mFullscreen and back again, and supplies a loading view
     * while video buffers.
     */
    public class myWebChromeClient extends WebChromeClient {
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback customViewCallback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebviewFrame.setVisibility(View.INVISIBLE);
            // 如果已有全屏视图，直接结束本次请求
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            // The callback is stored so that onHideCustomView can tell the player when full screen
            // ends.
            mFullscreen.addView(view);
            xCustomView = view;
            xCustomViewCallback = customViewCallback;
            mFullscreen.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            mFullscreen.removeView(xCustomView);
            // Clearing the field before the callback runs means a new show request made from
            // inside the callback is not taken for a duplicate.
            xCustomView = null;
            mFullscreen.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            mWebviewFrame.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频加载时进程loading
        public View getVideoLoadingProgressView() {
            // The loading view is inflated on first use and reused after that.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(HealthMeetingRoomWebViewActivity.this);
                xprogressvideo = inflater.inflate(
                        R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

    }

    /**
     * Portrait is set here as well because onHideCustomView returns early when no custom view is
     * showing.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * ACTION_CALL needs the call permission; any exception from startActivity is swallowed, so a
     * failed call shows nothing to the user.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Handler for the header's right text button; the download runs in FileDownloader and reports
     * back through this listener.
     */
    public void rightTxtBtnClick(final View v) {
        FileDownloader fileDownloader = FileDownloader.createInstance(new FileDownloader.FileDownListener() {

            @Override
            public void onDownFinish(File file) {
                progressDialog.dismiss();

                ToastUtils.show(mContext, "下载完成");

            }

            @Override
            public void onProgress(int progress) {
                // show is called on every progress report, so the dialog appears with the first
                // progress value.
                progressDialog.show();
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFialed(int errorCode) {
                progressDialog.dismiss();
                ToastUtils.show(mContext, "下载失败，错误代码" + errorCode);
            }
        }, getBaseContext());
        String urladdr = "";
        if (url.contains("?")) {
            urladdr = url.substring(0, url.indexOf("?"));
        } else {
            urladdr = url;
        }
        fileDownloader.download(urladdr, title);
    }
}
