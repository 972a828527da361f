/*
 * Base screen that the app's activities extend. In onCreate it stores the shared XApp, registers
 * the screen with HttpTaskObserver and with XApp's activity stack, and tints the status bar;
 * onDestroy reverses the registrations. It also provides static image helpers (Glide, or a
 * disc-cached loader fed by FileResManager), header-bar helpers that look up fixed view ids, and
 * toast, progress and confirm dialogs. Its update() handles results shared by all screens, such as
 * no network and being kicked off by a login elsewhere. A click dispatcher on the main-thread
 * Handler tells single clicks from double clicks.
 */
package com.veltefen.xuser.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.XApp;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.UpdateDialog;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.retrofit.Request;
import com.veltefen.xuser.retrofit.RetrofitManager;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.AnimationDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

/**
 * 所有Activity的父类，封装了基本的HTTP请求，图片加载<br/>
 * <ul>
 * <li>新页面应该继承这个类，特别是需要发HTTP请求的页面</li>
 * <li>页面使用HTTP请求，需要重写update方法,
 * 有进度条的，可进调用showPd与cancelPd来操作进度指示器</li>
 * <li>使用setHeaderTitle方法设置Header中间部分的标题内容</li>
 * </ul>
 *
 */
public class BaseActivity extends FragmentActivity implements HttpObserver {

    /**
     * Assigned only in onCreate, so static helpers such as DisplayImage need at least one
     * BaseActivity to have been created first.
     */
    protected static XApp app;
    private Toast toast;
    public Context mContext;

    private UpdateDialog updateDialog;
    /**
     * Options shared by DisplayImage2: cache on disc and in memory, and decode as RGB_565, which
     * uses 2 bytes per pixel instead of 4.
     */
    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
            .build();
    protected static ImageLoader imgLoader = ImageLoader.getInstance();

    /**
     * One queue shared by every subclass; sendHttpTask adds tasks to it.
     */
    private static HttpTaskQueue taskQueue = HttpTaskQueue.getInstance();
    public ConfirmDialog confirmDialog;
    public AnimationDialog animationDialog;


    private Dialog pd;

    /**
     * Static and shared by all screens: onResume clears it and onPause sets it. When screen A
     * opens screen B, A's pause sets true and then B's resume sets false.
     */
    public static boolean isBackground = true;
    /**
     * Each instance fetches the Retrofit API service when it is constructed.
     */
    public Request httpRequest = RetrofitManager.getRetrofitManager().getApiService();

    /**
     * Replaced with a new handle each time goToWeiXinService runs.
     */
    public static IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (XApp) getApplication();
        mContext = this;

        // Registers this screen as an HttpObserver; onDestroy removes it, so a destroyed screen
        // gets no more update() calls.
        HttpTaskObserver.add(this);
        addToStack();
        // The hardware volume keys then change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Status bar colour APIs exist only from API 21. The translucent flag is cleared and the
        // bar-background flag added so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#21aeba"));
        }


    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so they don't outlive the window they belong
        // to.
        cancelPd();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        HttpTaskObserver.remove(this);
        removeFromStack();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Only updateDialog is cancelled here; other dialogs stay open across onStop.
        if (updateDialog != null) {
            updateDialog.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.isBackground = false;

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.isBackground = true;

        MobclickAgent.onPause(this);
    }

    public static void DisplayImage(ImageView img, String url) {
        // Glide is bound to the Application context, not the activity, so the request is not tied
        // to this screen's lifecycle.
        Glide.with(app).load(url).into(img);
    }

    public static void DisplayImage2(ImageView img, String url) {
        if (url.startsWith("file://")) {
            // The tag records which URL the view should show now. The callback below draws only if
            // the tag still matches, so a late download can't overwrite a view since given a
            // different URL.
            img.setTag(url);
            imgLoader.displayImage(url, img, imgOpts);
        } else {
            img.setTag(url);
            FileResManager.getInstance().get(url, (r, fp) -> {
                if (r == 0 && url.equals(img.getTag())) {
                    imgLoader.displayImage("file://" + fp, img, imgOpts, new ImageLoadListener());
                }
            });
        }
    }

    /**
     * 显示圆角图
     *
     * @param img
     * @param url
     * @param radius 圆角半径
     */
    public static void DisplayRoundImage(ImageView img, String url, int radius) {
        // A new options object is built on each call, carrying only the rounded displayer, so the
        // disc and memory caching in imgOpts does not apply here.
        DisplayImageOptions roundOpts = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(radius)).build();
        if (url.startsWith("file://")) {
            imgLoader.displayImage(url, img, roundOpts);
        } else {
            img.setTag(url);
            FileResManager.getInstance().get(url, (r, fp) -> {
                // The bitmap is shown only when the callback's result code is 0; the view's tag is
                // not checked again here.
                if (r == 0) {
                    imgLoader.displayImage("file://" + fp, img, roundOpts);
                }
            });
        }
    }

    /**
     * Attached only to loads from files that FileResManager resolved; only the failure callback
     * does anything.
     */
    private static class ImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (failReason != null && failReason.getType() == FailReason.FailType.DECODING_ERROR) {
                // 文件需要删掉，重新下载
                try {
                    if (imageUri.startsWith("file://")) {
                        new File(imageUri.substring(7)).delete();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    protected void setHeaderTitle(int resId) {
        // The subclass layout must contain headerTitle; if it doesn't, findViewById returns null
        // and setText throws. The same holds for each header id used below.
        TextView title = (TextView) findViewById(R.id.headerTitle);
        title.setText(resId);
    }

    protected void setHeaderTitle(String s) {
        TextView title = (TextView) findViewById(R.id.headerTitle);
        if (s == null) {
            // A null title clears the text rather than passing null to setText.
            title.setText("");
        } else {
            title.setText(s);
        }
    }

    protected void hideHeaderTitle() {
        TextView title = (TextView) findViewById(R.id.headerTitle);
        // INVISIBLE keeps the title's space in the header, unlike the GONE used for the buttons.
        title.setVisibility(View.INVISIBLE);
    }

    public void closeTxtClick(View view) {

    }

    public void leftBtnClick(View view) {
        // Default back action for the header's left button; subclasses can override it.
        this.finish();
    }

    public void leftTxtBtnClick(View view) {

    }

    protected void hideLeftBtn() {
        findViewById(R.id.leftBtn).setVisibility(View.GONE);
    }

    protected void hideRightBtn() {
        findViewById(R.id.rightBtn).setVisibility(View.GONE);
    }

    protected void showLeftBtn() {
        findViewById(R.id.leftBtn).setVisibility(View.VISIBLE);
    }

    public void showCloseTxt() {
        findViewById(R.id.closeTxt).setVisibility(View.VISIBLE);
    }

    protected void hideCloseTxt() {
        findViewById(R.id.closeTxt).setVisibility(View.GONE);
    }

    protected void setLeftBtnImg(int resId) {
        ImageButton btn = (ImageButton) findViewById(R.id.leftBtn);
        btn.setImageResource(resId);
    }


    public void toast(String text) {
        // Cancelling the previous toast first means only one toast from this screen is on screen,
        // and fast repeats don't queue up.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void toastL(String text) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }


    public void rightBtnClick(View view) {
    }

    public void rightTxtBtnClick(View view) {
    }

    protected void showRightBtn() {
        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
    }

    protected void showRightTxtBtn() {
        findViewById(R.id.rightTxtBtn).setVisibility(View.VISIBLE);
    }

    protected void setRightBtnImg(int resId) {
        ImageView img = (ImageView) findViewById(R.id.rightBtn);
        // Setting an image also makes the right button visible, so showRightBtn is not needed
        // first.
        img.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
    }


    @Override
    public void update(HttpTask task) {
        // With no network, any open progress dialog is closed and the task's error message is
        // shown, and push handling is skipped. Subclasses that call super.update still run their
        // own code afterwards.
        if (task.getResultCode() == HttpTask.ResultCode.NO_NET) {
            cancelPd();
            toast(task.getErrorMsg());
            return;
        }
        if (task instanceof PushTask) {
            PushTask pushTask = (PushTask) task;
            // 类型2为心跳推送
            if (pushTask.getType() == 2 &&
                    pushTask.getSessionId() == LoginHelper.getLastSessionId() &&
                    pushTask.getIsKick()) { //kick
                // Shown only when all three hold: type 2, a session id equal to LoginHelper's last
                // one, and the kick flag set.
                showKickDialog();
            } else if (pushTask.getResultCode() == HttpTask.ResultCode.NET_EXCEPTION) {
            }
        }
    }

    public void showBlueDialog() {
        // Both buttons only dismiss the dialog; it does not turn on Bluetooth or ask for the
        // permission. The dialog is kept in confirmDialog so onDestroy can dismiss it.
        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("检测到您是CGM用户，连接血糖仪获取血糖数据需要使用蓝牙，请开启蓝牙权限");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        // Set so that a tap outside the dialog does not close it; the user must press a button.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void showKickDialog() {
        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                // The login screen is started first, then XApp.finishAll is asked to close the
                // tracked activities, including this one.
                startActivity(new Intent(mContext, LoginActivity.class));
                finishAll();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("你的账号已经在其他手机上登录");
        confirmDialog.setConfirm("确定");
        // No cancel text is set here, unlike showBlueDialog.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    public void sendHttpTask(HttpTask task) {
        // The caller is set before queueing, so the task carries this screen from the moment it
        // reaches the shared queue.
        task.setCaller(this);
        taskQueue.addTask(task);
    }

    public void showPd(String msg) {
        // The dialog is built once with the first message. Later calls reuse it and ignore a
        // different msg.
        if (pd == null) {
            pd = CommonUtils.createProgressDialog(this, msg);
        }
        pd.show();
    }


    public void cancelPd() {
        // Safe to call when no dialog was ever shown, which onDestroy and update rely on.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
    }


    protected void setRightBtnTxt(String s) {
        Button btn = (Button) findViewById(R.id.rightTxtBtn);
        btn.setVisibility(View.VISIBLE);
        btn.setText(s);
    }

    protected void setLeftBtnTxt(String s) {
        // The text button takes the image button's place, so the image button is hidden first.
        hideLeftBtn();
        Button btn = (Button) findViewById(R.id.leftTxtBtn);
        btn.setVisibility(View.VISIBLE);
        btn.setText(s);

    }

    protected void hideLeftTxt() {
        Button btn = (Button) findViewById(R.id.leftTxtBtn);
        btn.setVisibility(View.GONE);
    }

    protected void enableRightTxtBtn(boolean b) {
        Button btn = (Button) findViewById(R.id.rightTxtBtn);
        btn.setEnabled(b);
        // Enabled shows white text and disabled shows grey #bfbfbf, so the state is visible as
        // well as enforced.
        if (b) {
            btn.setTextColor(Color.WHITE);
        } else {
            btn.setTextColor(Color.parseColor("#bfbfbf"));
        }
    }

    protected void hideRightTxtBtn() {
        findViewById(R.id.rightTxtBtn).setVisibility(View.GONE);
    }

    public String getRightTxt() {
        TextView btn = (TextView) findViewById(R.id.rightTxtBtn);
        String text = btn.getText().toString();
        return text;
    }

    public String getLeftTxt() {
        TextView btn = (TextView) findViewById(R.id.leftTxtBtn);
        String text = btn.getText().toString();
        return text;
    }

    protected void addToStack() {
        // Each stack helper does nothing when app is still null, i.e. before this class's onCreate
        // has run.
        if (app != null) {
            app.addActivity(this);
        }
    }

    protected void finishAll() {
        if (app != null) {
            app.finishAll();
        }
    }

    protected void removeFromStack() {
        if (app != null) {
            app.removeActivity(this);
        }
    }

    protected void finishActivity(String name) {
        if (app != null) {
            app.finishActivity(name);
        }
    }

    protected void showTitleProgress() {
        findViewById(R.id.titleProgressBar).setVisibility(View.VISIBLE);
    }

    protected void hideTitleProgress() {
        findViewById(R.id.titleProgressBar).setVisibility(View.GONE);
    }

    ///////////////////////////////////// 点击响应/////////////////////////////////////////
    protected void onClick(View v) {

    }

    protected void onDoubleClick(View v) {
    }

    /**
     * Per-view record holding the single and double listeners and the one pending Runnable that
     * delivers a delayed single click.
     */
    private static class ClickListener {
        public View.OnClickListener clickListener = null;
        public View.OnClickListener dbclickListener = null;
        public Runnable runnable = null;
    }

    /**
     * Keyed by View.hashCode(), so two views with the same hash would share one entry.
     */
    private HashMap<Integer, ClickListener> mClickListeners = new HashMap<>();

    /**
     * Bound to the main looper, so delayed single clicks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void onViewClick(final View v) {
        // Looks up the entry under the same hashCode key that setClickListener used.
        int vId = v.hashCode();

        ClickListener lis = mClickListeners.get(vId);
        if (lis == null) {
            return;
        }

        // With no double listener, a single click fires at once with no 200 ms delay.
        if (lis.dbclickListener == null) {
            if (lis.clickListener != null) {
                lis.clickListener.onClick(v);
            }
        } else {
            // The last click time is stored in the view's own tag under R.id.view_tag_click_time;
            // a missing or non-Long tag counts as 0, i.e. no earlier click.
            long lastClickTime = 0;
            Object tag = v.getTag(R.id.view_tag_click_time);
            if (tag instanceof Long) {
                lastClickTime = (Long) tag;
            }

            long time = System.currentTimeMillis();
            v.setTag(R.id.view_tag_click_time, time);

            // 200毫秒内的第二次点击视为双击，否则延迟派发单击
            if (time - lastClickTime < 200) {
                // Resetting to 0 makes a third quick click start a new sequence instead of forming
                // a second double click.
                v.setTag(R.id.view_tag_click_time, 0L);
                lis.dbclickListener.onClick(v);

                if (lis.runnable != null) {
                    mHandler.removeCallbacks(lis.runnable);
                }
            } else {
                if (lis.clickListener != null) {
                    // The Runnable is made once per entry and reused; it captures the view from
                    // this first call.
                    if (lis.runnable == null) {
                        lis.runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Stores an Integer 0, which is not a Long, so the next read also
                                // treats it as no earlier click.
                                v.setTag(R.id.view_tag_click_time, 0);

                                mHandler.removeCallbacks(lis.runnable);
                                lis.clickListener.onClick(v);
                            }
                        };
                    }

                    // Removing before posting restarts the 200 ms wait, so only one delayed single
                    // click is pending.
                    mHandler.removeCallbacks(lis.runnable);
                    mHandler.postDelayed(lis.runnable, 200);
                }
            }
        }
    }

    /**
     * Passing null clears only that kind of listener in the entry; the view's own OnClickListener
     * is removed once neither kind is left. Entries are never removed from the map, so they live
     * as long as the activity.
     */
    private void setClickListener(View v, View.OnClickListener li, boolean isDB) {
        if (v == null) {
            return;
        }
        int vId = v.hashCode();

        ClickListener lis = mClickListeners.get(vId);
        if (li == null) {
            if (lis != null) {
                if (lis.runnable != null) {
                    // Any pending delayed single click is dropped, whichever kind of listener is
                    // being cleared.
                    mHandler.removeCallbacks(lis.runnable);
                }
                if (isDB) {
                    lis.dbclickListener = null;
                } else {
                    lis.clickListener = null;
                }
            }
            if (lis == null || (lis.clickListener == null && lis.dbclickListener == null)) {
                v.setOnClickListener(null);
            }
            return;
        }

        if (lis == null) {
            lis = new ClickListener();
            mClickListeners.put(vId, lis);
        }

        if (isDB) {
            lis.dbclickListener = li;
        } else {
            lis.clickListener = li;
        }

        // A new listener drops a single click still waiting from the old setup.
        if (lis.runnable != null) {
            mHandler.removeCallbacks(lis.runnable);
        }

        // A fresh dispatcher is attached on each call; all clicks go through onViewClick, which
        // reads the current entry.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
    }

    public void setClickListener(View v, View.OnClickListener li) {
        this.setClickListener(v, li, false);
    }

    public void setDBClickListener(View v, View.OnClickListener li) {
        this.setClickListener(v, li, true);
    }

    ///////////////////////////////////// 微信/////////////////////////////////////////
    public void goToWeiXinService(String url) {
        // A new WeChat API handle is created on each call and kept in the static field, then a
        // customer-service chat request for url is sent.
        iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), "WX_APP_ID");
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "WX_CORP_ID";

        req.url = url;
        iwxapi.sendReq(req);
    }

    ///////////////////////////////////// Dialog/////////////////////////////////////////

    public void showToastDialog(String title, String content, AnimationDialog.DialogListener listener) {
        // Unlike confirmDialog, this dialog is not kept in a field, so onDestroy does not dismiss
        // it.
        AnimationDialog toastDialog = new AnimationDialog(this, title, content, listener);
        toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }
}
