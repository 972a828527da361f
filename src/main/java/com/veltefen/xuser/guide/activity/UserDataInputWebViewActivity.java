package com.veltefen.xuser.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.PmsRequests;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MyFileProvider;
import com.veltefen.xuser.R;
import com.veltefen.xuser.UriService;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.common.X5PageWebKit;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.daltenex.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so that update() receives finished HTTP tasks; this only happens while
 * the instance is registered with HttpTaskObserver, from onCreate until onDestroy.
 */
public class UserDataInputWebViewActivity extends FragmentActivity  implements HttpObserver {
    /**
     * The most recent upload sent; a new task replaces it for each image in a batch.
     */
    private UploadTask uploadTask;
    private WebView ntMall;
    private String title;
    private String param;
    private String url;
    private myWebChromeClient xwebchromeclient;
    private ProgressBar pbProgress;

    /**
     * Request code for the single-Uri file chooser path, answered through mUploadMessage in
     * onActivityResult.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for the Uri[] file chooser path, answered through mUploadMessageForAndroid5.
     */
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Pending page callbacks: each one is held until a result or a cancel hands it a value, then
     * set to null so it is not answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private Activity mActivity;
    protected Context mContext;
    /**
     * Request codes compared in onRequestPermissionsResult to choose between the camera picker and
     * the gallery picker.
     */
    private int PERMISSION_ACCESS_CAMERA = 23;
    private int PERMISSION_ACCESS_READ_PHOTO = 24;
    /**
     * Menu array from the most recent h5menulist URL, read by both right-button handlers; a failed
     * parse leaves the previous array in place.
     */
    private JSONArray obj;
    /**
     * From the RESEARCH extra; when true, the right text button opens HealthDiaryActivity instead
     * of running a menu action.
     */
    boolean isResarch = false;
    private long mLastSyncTime = 0;
    /**
     * Upload results gathered for the current batch; reset at the start of each batch and passed
     * to the page's callback at the end.
     */
    private JSONArray imgsAry = new JSONArray();
    /**
     * Number of images uploaded so far in the batch, which is also the index of the next image in
     * selectList.
     */
    private int imgnum = 0;
    private int maxNumCnt = 0;
    private List<PickedMedia> selectList;
    /**
     * Name of the page's JavaScript function that receives imgsAry; taken from
     * scene_info.callback, and empty if that key is missing.
     */
    private String callback;
    /**
     * Camera request codes: the first answers the Uri[] callback, the second answers the
     * single-Uri callback.
     */
    private static final int REQUEST_GET_THE_THUMBNAIL = 4000;
    private static final int REQUEST_GET_THE_THUMBNAIL_BLOW_5 = 4001;
    /**
     * Absolute path of the file given to the camera app, read back in onActivityResult to deliver
     * or delete it.
     */
    private String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any upload can start so that results reach update(); removed again in
        // onDestroy.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_nt_mall);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to the fixed default title.
        if (TextUtils.isEmpty(title)) {
            AppHeaderUi.setTitle(this, "诺特健康");
        } else {
            AppHeaderUi.setTitle(this, title);
        }
        mActivity = this;
        ntMall = (WebView) findViewById(R.id.nt_mall_webview);
        pbProgress = findViewById(R.id.pb_progress);

        // Raw URL from the extra; it is decoded and extended by CommonUtils just before loading at
        // the end of onCreate.
        url = intent.getStringExtra("com.nu.extra.url");
        isResarch = intent.getBooleanExtra("RESEARCH", false);
        if(isResarch){
            AppHeaderUi.setRightBtnTxt(this,"日记");
        }
        // Passing false leaves the disk cache in place and clears only the in-memory cache.
        ntMall.clearCache(false);
        ntMall.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("url参数",url);
                // Everything after the last '=' is taken as a URL-encoded JSON array, so
                // "...h5menulist?m=%5B%7B%22title%22%3A%22Save%22%2C%22jsaction%22%3A%22save()%22%7D%5D"
                // gives [{"title":"Save","jsaction":"save()"}]. A URL with no '=' gives index 0,
                // so the whole URL is parsed, fails, and is caught.
                if (url.contains("h5menulist")) {

                    String params = url.substring(url.lastIndexOf("=") + 1, url.length());
                    // With empty params, param stays "", new JSONArray("") throws, and the header
                    // is left unchanged.
                    String param = "";
                    if(!TextUtils.isEmpty(params)){
                        param = new String(URLDecoder.decode(params));
                    }

                    try {
                        obj = new JSONArray(param);
                        // One item gives a text button labelled with its title; two or more give
                        // an icon button that opens the list in rightBtnClick; an empty array
                        // changes nothing.
                        if (obj.length() == 1) {
                            AppHeaderUi.hideRightBtn(UserDataInputWebViewActivity.this);
                            AppHeaderUi.showRightTxtBtn(UserDataInputWebViewActivity.this);
                            JSONObject jsonObject = obj.getJSONObject(0);
                            AppHeaderUi.setRightBtnTxt(UserDataInputWebViewActivity.this, jsonObject.getString("title"));
                        } else if (obj.length() > 1) {
                            AppHeaderUi.hideRightTxtBtn(UserDataInputWebViewActivity.this);
                            AppHeaderUi.showRightBtn(UserDataInputWebViewActivity.this);
                            AppHeaderUi.setRightBtnImg(UserDataInputWebViewActivity.this, R.drawable.ic_user_info_setting);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from loading the command URL itself.
                    return true;
                }
                else if (url.startsWith("ntwm://")) {
                    if (System.currentTimeMillis() - mLastSyncTime < 3 * 1000) {
                        return true;
                    }

                    Uri uri = Uri.parse(url);
                    // jparams holds Base64-encoded JSON; if it is missing or not valid Base64,
                    // paramsStr stays "{}", getInt("scene_type") then throws, and no jump happens.
                    String jparamStr = uri.getQueryParameter("jparams");
                    String paramsStr = "{}";
                    if (!TextUtils.isEmpty(jparamStr)) {
                        try {
                            byte[] buffer = Base64.decode(jparamStr);
                            paramsStr = new String(buffer);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // The timestamp is recorded before parsing, so even a command that fails to
                    // parse starts the 3-second window.
                    mLastSyncTime = System.currentTimeMillis();

                    LogUtil.d("拦截路径", jparamStr);
                    LogUtil.d("拦截路径参数", paramsStr);
                    try {
                        // This local obj is separate from the menu field obj, which it hides
                        // inside this block.
                        JSONObject obj = new JSONObject(paramsStr);
                        int sceneType = obj.getInt("scene_type");
                        JSONObject sceneInfo = obj.getJSONObject("scene_info");
                        // Scene type 1 with scene_info.type 41 opens the image picker; any other
                        // type, and any other scene type, is passed whole to
                        // LocalJumpUtils.jumpView.
                        if (sceneType == 1) {
                            param = sceneInfo.optString("param");

                            if (sceneInfo.getInt("type") != 41) {
                                // The activity is stored as LocalJumpUtils' context before the
                                // jump; onDestroy clears it only if it still points here.
                                LocalJumpUtils.mContext = UserDataInputWebViewActivity.this;
                                LocalJumpUtils.jumpView(UserDataInputWebViewActivity.this.getBaseContext(), obj);
                            } else {
                                // optInt returns 0 when maxcount is missing, and that value is
                                // passed as the picker's limit.
                                int maxnum = sceneInfo.optInt("maxcount");
                                    LogUtil.e("照片参数", maxnum + "");
                                    maxNumCnt = maxnum;

                                    callback = sceneInfo.optString("callback");
                                    PicturePicker.openGalleryImageWithStorageRationale(
                                        UserDataInputWebViewActivity.this,
                                        maxNumCnt,
                                        new MediaPickerCallback() {
                                            @Override
                                            public void onResult(List<PickedMedia> mediaData) {
                                                // A null or empty selection does nothing. Otherwise
                                                // the batch state is reset and only the first image
                                                // is uploaded; update() uploads the rest one by one.
                                                selectList = mediaData;
                                                if (selectList != null && !selectList.isEmpty()) {
                                                    ActivityProgressUi.show(UserDataInputWebViewActivity.this, "上传中");
                                                    imgsAry = new JSONArray();
                                                    imgnum = 0;
                                                    String imgpath = CommonUtils.getRealPath(
                                                        UserDataInputWebViewActivity.this.getBaseContext(),
                                                        selectList.get(0)
                                                    );
                                                    uploadImage(imgpath);
                                                }
                                            }

                                            @Override
                                            public void onPermissionDenied(boolean isPermanentlyDenied) {
                                                ToastUtils.show(
                                                    mContext,
                                                    isPermanentlyDenied ? "被永久拒绝授权，请手动授权" : "获取权限失败"
                                                );
                                            }
                                        }
                                        );
                            }
                        }else {
                            LocalJumpUtils.mContext = UserDataInputWebViewActivity.this;
                            LocalJumpUtils.jumpView(UserDataInputWebViewActivity.this.getBaseContext(), obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return UriService.post(uri, paramsStr);
                } else {

                    // Any other URL is loaded in this same WebView, so links stay inside the
                    // activity.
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
        // Extends myWebChromeClient so page progress still drives the progress bar. All three
        // openFileChooser overloads go to the single-Uri path.
        xwebchromeclient = new myWebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                openFileChooserImpl(uploadMsg);
            }

            // The Uri[] file chooser entry point; returning true promises that the callback will
            // be answered later, by onActivityResult or by the dialog's cancel handler.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                LogUtil.e("WebChromeClient参数","调用");
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        };

        ntMall.setWebChromeClient(xwebchromeclient);

        WebSettings webSettings = ntMall.getSettings();
        // JavaScript is required for the javascript: URLs used by the menu actions and by the
        // upload callback.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);
        X5PageWebKit.applySettings(ntMall);

        // Replaces the whole user agent with a fixed string rather than adding to the default one.
        webSettings.setUserAgentString("Veltefen");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);

        // The raw URL is decoded if needed and passed through getAddedUrl; the trace records both
        // the final URL and the raw one before the page loads.
        String finalUrl = CommonUtils.getAddedUrl(CommonUtils.decodeBusinessUrlIfNeeded(url));
        WebViewOpenTrace.recordOpen("UserDataInputWebViewActivity", finalUrl, "raw=" + url);
        ntMall.loadUrl(finalUrl);
        LogUtil.e("档案路径",finalUrl);
        // 兼容模式：不允许加载不安全的主动内容
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 放开主线程的严格模式限制
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    /**
     * 页面开始
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so the analytics can pair
        // them into a visit.
        UmengRegistry.analytics().onPageStart("UserDataInputWebViewActivity");
    }

    /**
     * 页面结束
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("UserDataInputWebViewActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press (repeat count 0) goes back one page, so holding Back
        // does not skip through history; without history, the default handling runs.
        if (ntMall.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ntMall.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * In research mode this opens the diary. Otherwise it runs the first menu item's jsaction:
     * {"jsaction":"save()"} becomes loadUrl("javascript:save()").
     */
    public void rightTxtBtnClick(View view) {
        if(isResarch){
            startActivity(new Intent(mContext, HealthDiaryActivity.class));}else{
            try {
                JSONObject jsonObject = obj.getJSONObject(0);
                ntMall.loadUrl("javascript:" + jsonObject.getString("jsaction"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a list dialog with one row per menu item, in array order, so the tapped index "which"
     * maps straight back to obj; an item without a title leaves a null row.
     */
    public void rightBtnClick(View view) {
        //弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int length = obj.length();
        String[] items = new String[length];
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = obj.getJSONObject(i);
                items[i] = jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jsonObject = obj.getJSONObject(which);
                    ntMall.loadUrl("javascript:" + jsonObject.getString("jsaction"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }

    /**
     * The header's back button steps back through WebView history first and closes the activity
     * only when there is none.
     */
    public void leftBtnClick(View view) {
        if (ntMall.canGoBack()) {
            ntMall.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late upload results from reaching update() on a destroyed
        // activity.
        HttpTaskObserver.remove(this);
        if (LocalJumpUtils.mContext == this) {
            LocalJumpUtils.mContext = null;
        }
        super.onDestroy();
        // The WebView is stopped, emptied and destroyed after super.onDestroy(), and only if the
        // layout lookup found it.
        if (ntMall != null) {
            ntMall.stopLoading();
            ntMall.removeAllViews();
            ntMall.destroy();
        }
    }

    /**
     * Updates the progress bar as the page loads and hides it when progress reaches 100.
     */
    private class myWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                pbProgress.setVisibility(View.GONE);
            } else {
                pbProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Single-Uri chooser. The camera option calls dispatchTakePictureIntent directly; the Uri[]
     * path asks for permissions first. Cancelling clears the callback without giving it a value.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        final String[] items = new String[]{"拍照", "从手机相册选择"};
        new AlertDialog.Builder(mActivity)
                .setItems(items
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped row is found by comparing its text, which picks the same rows
                        // as comparing "which" with 0 and 1.
                        if (items[which].equals(items[0])) {//拍照
                            dispatchTakePictureIntent();
                        } else if (items[which].equals(items[1])) { //从相册选择
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("image/*"); // 设置文件类型
                            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                        }
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            //添加取消事件
            @Override
            public void onCancel(DialogInterface dialog) {
                mUploadMessage = null;
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Uri[] chooser. The camera option asks for CAMERA and WRITE_EXTERNAL_STORAGE through
     * PmsRequests, with dispatchTakePictureIntent as the action; the gallery option wraps
     * GET_CONTENT in a chooser.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        final String[] items = new String[]{"拍照", "从手机相册选择"};
        new AlertDialog.Builder(mActivity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals(items[0])) {//拍照
                            PmsRequests.request(
                                UserDataInputWebViewActivity.this,
                                () -> dispatchTakePictureIntent(),
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            );

                        } else if (items[which].equals(items[1])) {//从相册选择
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("image/*"); // 设置文件类型

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                        }
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Cancelling answers the page with an empty array, so its file input ends
                        // with no file, and then clears the callback.
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                        mUploadMessageForAndroid5 = null;
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * Request codes 23 (camera) and 24 (gallery) open a picker whose images go through the same
     * upload chain; any other code goes to super. Only the first grant result is checked, and a
     * denial shows a toast and opens the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_ACCESS_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("--->>> 拍照权限申请成功");
                    PicturePicker.openCameraImageWithPermission(
                            this,
                            new MediaPickerCallback() {
                                @Override
                                public void onResult(List<PickedMedia> mediaData) {
                                    selectList = mediaData;
                                    if (selectList == null || selectList.size() == 0) {
                                        return;
                                    }
                                    ActivityProgressUi.show(UserDataInputWebViewActivity.this, "上传中");
                                    imgsAry = new JSONArray();
                                    imgnum = 0;
                                    String imgpath = CommonUtils.getRealPath(
                                            UserDataInputWebViewActivity.this.getBaseContext(),
                                            selectList.get(0)
                                    );
                                    uploadImage(imgpath);
                                }

                                @Override
                                public void onPermissionDenied(boolean isPermanentlyDenied) {
                                    ToastUtils.show(
                                            mContext,
                                            isPermanentlyDenied ? "被永久拒绝授权，请手动授权" : "获取权限失败"
                                    );
                                }
                            }

                    );
            } else {
                System.out.println("--->>> 拍照权限申请失败");
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else if (requestCode == PERMISSION_ACCESS_READ_PHOTO) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("--->>> 照片权限申请成功");
                PicturePicker.openGalleryImageWithStorageRationale(
                            this,
                            maxNumCnt,
                            new MediaPickerCallback() {
                                @Override
                                public void onResult(List<PickedMedia> mediaData) {
                                    selectList = mediaData;
                                    if (selectList != null && !selectList.isEmpty()) {
                                        ActivityProgressUi.show(UserDataInputWebViewActivity.this, "上传中");
                                        imgsAry = new JSONArray();
                                        imgnum = 0;
                                        String imgpath = CommonUtils.getRealPath(
                                                UserDataInputWebViewActivity.this.getBaseContext(),
                                                selectList.get(0)
                                        );
                                        uploadImage(imgpath);
                                    }
                                }

                            @Override
                            public void onPermissionDenied(boolean isPermanentlyDenied) {
                                if (isPermanentlyDenied) {
                                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                                } else {
                                    ToastUtils.show(mContext, "获取权限失败");
                                }
                            }
                        }
                );
            } else {
                System.out.println("--->>> 照片权限申请失败");
                ToastUtils.show(mContext, "申请权限失败");
                jumpPermissionSet();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private void jumpPermissionSet() {
        // Opens the system details page for this app's package, where the user can grant
        // permissions by hand.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

    /**
     * Runs only if some app can take the picture. The photo goes to a new file in the public DCIM
     * folder, shared through MyFileProvider with the given authority. If the file cannot be
     * created, the camera is still started, just without an output location.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if(takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();

                Uri photoUri = MyFileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The request code depends on which callback is pending: a pending Uri[] callback
            // selects REQUEST_GET_THE_THUMBNAIL, otherwise the single-Uri code is used.
            startActivityForResult(takePictureIntent, mUploadMessageForAndroid5 != null
                    ? REQUEST_GET_THE_THUMBNAIL : REQUEST_GET_THE_THUMBNAIL_BLOW_5);
        }
    }

    /**
     * The file is named after the current time in milliseconds plus ".jpg", and its path is saved
     * in mCurrentPhotoPath for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File image = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator,Calendar.getInstance().getTimeInMillis() + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each request code answers the callback that started it and then clears that callback, so
        // the next chooser begins with no pending callback.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancel, or a result with no intent, gives the callback null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            if (intent !=null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // No result is answered with an empty array rather than null.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (REQUEST_GET_THE_THUMBNAIL == requestCode) {
            // A cancelled capture deletes the file if the camera created it and answers the page
            // with an empty array.
            if (resultCode != Activity.RESULT_OK) {
                File outfile = new File(mCurrentPhotoPath);
                if (outfile.exists()) {
                    outfile.delete();
                }
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
                return;
            }
                File outfile = new File(mCurrentPhotoPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(outfile);
            mediaScanIntent.setData(contentUri);
            mActivity.sendBroadcast(mediaScanIntent);
            Uri result = Uri.fromFile(outfile);

            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if(REQUEST_GET_THE_THUMBNAIL_BLOW_5 == requestCode){
            if (null == mUploadMessage) {
                return;
            }
            // The file Uri is delivered whatever resultCode the camera returned.
            Uri result = Uri.fromFile(new File(mCurrentPhotoPath));
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;


        }
    }

    private void uploadImage(String imgpath) {
        // Reads the image as JPEG bytes, passing 720 and 1280 to the reader. On failure the
        // progress dialog closes and the batch stops: later images are not uploaded and the page
        // callback is not called.
        byte[] imgdata = LocalImageUploadBytes.readJpegBytes(imgpath, 720, 1280);

        if (imgdata == null || imgdata.length == 0) {
            ActivityProgressUi.cancel(this);
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
            return;
        }

        uploadTask = new UploadTask(imgdata);
        // The mimeType set here is what update() uses to recognise these image uploads.
        uploadTask.setFrom("115");
        uploadTask.mimeType = "image/jpeg";
        // Sends the task asynchronously; its result comes back through update().
        HttpTasks.send(this, uploadTask);
    }

    @Override
    public void update(HttpTask task) {
        // Ignores any task that is not a JPEG UploadTask. A failure closes the progress dialog,
        // shows the server's message or a default one, and ends the batch.
        if (!(task instanceof UploadTask)) {
            return;
        }
        UploadTask uploadedTask = (UploadTask) task;
        String mimeType = uploadedTask.mimeType;
        if (!"image/jpeg".equals(mimeType)) {
            return;
        }
        if (task.getResultCode() != HttpTask.ResultCode.OK) {
            ActivityProgressUi.cancel(this);
            ToastUtils.show(mContext, TextUtils.isEmpty(task.getErrorMsg()) ? "上传失败，请重试" : task.getErrorMsg());
            return;
        }
        // Counts this success and adds {url, thumb, sz}. With 3 images: after the first, imgnum is
        // 1 < 3, so selectList[1] is uploaded; after the third, imgnum is 3, so the dialog closes
        // and callback([...3 objects]) runs.
        imgnum++;
        final String url = uploadedTask.url;
        final String thUrl = uploadedTask.thUrl;
        final int sz = uploadedTask.sz;
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", url);
            obj.put("thumb", thUrl);
            obj.put("sz", sz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imgsAry.put(obj);

        if (selectList != null && imgnum < selectList.size()) {
            String imgpath = CommonUtils.getRealPath(
                    this.getBaseContext(),
                    selectList.get(imgnum)
            );
            uploadImage(imgpath);
        } else {
            ActivityProgressUi.cancel(this);
            // imgsAry's string form is JSON text, so it reads as a JavaScript array literal in the
            // call; an empty callback name makes the call start with "(".
            ntMall.loadUrl("javascript:" + callback + "(" + imgsAry + ")");
        }
    }
}
