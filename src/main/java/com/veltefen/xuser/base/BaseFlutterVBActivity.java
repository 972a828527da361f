/*
 * Base Flutter activity whose onCreate registers it for network and push updates, adds it to the
 * application's activity stack, colours the status bar, then builds the subclass binding and calls
 * initData followed by setListener; onDestroy closes its dialogs and undoes both registrations.
 * The image loader, task queue, application reference, WeChat API object and isBackground flag are
 * static, so all subclasses share them. Helpers toggle or relabel header views looked up by fixed
 * ids. Click handling can tell single from double clicks by delaying a single click for 200 ms.
 */
package com.veltefen.xuser.base;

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

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.XApp;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.CommonUtils;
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

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;

public abstract class BaseFlutterVBActivity<VB extends ViewBinding> extends FlutterActivity implements HttpObserver {

    /**
     * Shared by all subclasses: onResume sets it false and onPause sets it true, so it reflects
     * the last instance to resume or pause.
     */
    public static boolean isBackground = true;
    /**
     * Replaced with a new instance on every goToWeiXinService call.
     */
    protected static IWXAPI iwxapi;

    /**
     * app 透传给activity用
     */
    protected static XApp app;
    /**
     * 图片加载函数
     */
    protected static ImageLoader imgLoader;
    /** loading对话框 */
    private Dialog pd;

    /** 图片显示的一些选项设置 */
    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

    /**
     * 任务队列
     */
    private static HttpTaskQueue taskQueue = HttpTaskQueue.getInstance();

    static {
        // The ImageLoader singleton is fetched once at class load and shared by every subclass.
        imgLoader = ImageLoader.getInstance();
    }

    public ConfirmDialog confirmDialog;
    public AnimationDialog animationDialog;
    private Toast toast;
    protected Context mContext;

    protected VB mBinding;
    public Request httpRequest;
    private UpdateDialog updateDialog;

    /**
     * Keyed by the view's hashCode; each entry holds that view's single and double click listeners
     * plus its pending delayed single-click runnable.
     */
    private HashMap<Integer, ClickListener> mClickListeners = new HashMap<>();
    /**
     * Main-looper handler, so delayed single clicks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseFlutterVBActivity(){
        // The API service is obtained in the constructor, before onCreate runs.
        this.httpRequest = RetrofitManager.getRetrofitManager().getApiService();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static app reference is set by each onCreate, so DisplayImage and the stack helpers
        // depend on at least one instance having been created.
        app = (XApp) getApplication();
        mContext = this;
        // 监听通知更新
        HttpTaskObserver.add(this);
        // Both this registration and the observer registration above are undone in onDestroy.
        addToStack();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The status bar window calls used here need Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#21aeba"));

        }
        // The binding must exist and be set as content before initData and setListener run, since
        // they work on its views.
        mBinding = initViewBinding();
        setContentView(mBinding.getRoot());
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // The binding is cleared and the loading and confirm dialogs are closed before
        // super.onDestroy, so neither outlives the window.
        mBinding = null;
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
        if (updateDialog != null)
            updateDialog.cancel();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected abstract VB initViewBinding();
    protected abstract void initData();
    protected abstract void setListener();

    @Override
    protected void onResume() {
        super.onResume();
        isBackground = false;
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isBackground = true;
        MobclickAgent.onPause(this);
    }

    /**
     * Glide is bound to the application context, so the load is not tied to this activity's
     * lifecycle.
     */
    public static void DisplayImage(final ImageView ibImage, String photoUrl) {
        Glide.with(app).load(photoUrl).into(ibImage);
    }

    public void leftBtnClick(View v) {
        finish();
    }

    /** 隐藏左上角的按钮 */
    protected void hideLeftBtn() {
        // Header helpers assume the layout contains these ids; if it does not, findViewById
        // returns null and the call throws NullPointerException.
        View view = findViewById(R.id.leftBtn);
        view.setVisibility(View.GONE);
    }

    protected void hideRightBtn() {
        View view = findViewById(R.id.rightBtn);
        view.setVisibility(View.GONE);
    }

    protected void showLeftBtn() {
        View view = findViewById(R.id.leftBtn);
        view.setVisibility(View.VISIBLE);
    }

    protected void showCloseTxt(){
        View view = findViewById(R.id.closeTxt);
        view.setVisibility(View.VISIBLE);
    }

    protected void hideCloseTxt(){
        View view = findViewById(R.id.closeTxt);
        view.setVisibility(View.GONE);
    }

    /** 设置左上角按钮的图片 */
    protected void setLeftBtnImg(int resId) {
        ImageButton view = (ImageButton) findViewById(R.id.leftBtn);
        view.setImageResource(resId);
    }

    /**
     * 页面简单的短时提示
     */
    public void toast(String msg) {
        // Cancelling the previous toast makes rapid calls replace the message instead of queueing
        // behind it.
        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    /**
     * 页面简单的长时提示
     */
    public void toastL(String msg) {
        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        this.toast.show();
    }

    protected void showRightBtn() {
        View view = findViewById(R.id.rightBtn);
        view.setVisibility(View.VISIBLE);
    }

    public void rightBtnClick(View v) {
    }

    protected void showRightTxtBtn() {
        View view = findViewById(R.id.rightTxtBtn);
        view.setVisibility(View.VISIBLE);
    }

    public void rightTxtBtnClick(View v) {
    }

    public void closeTxtClick(View v){}

    protected void setRightBtnImg(int resId) {
        ImageView view = (ImageView) findViewById(R.id.rightBtn);
        // Setting the image also makes the right button visible.
        view.setVisibility(View.VISIBLE);
        view.setImageResource(resId);
    }

    protected void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.headerTitle)).setText(title);
    }

    @Override
    public void update(HttpTask httpTask) {
        // 网络失败
        if (httpTask.getResultCode() == HttpTask.ResultCode.NO_NET) {
            cancelPd();
            toast(httpTask.getErrorMsg());
            return;
        }

        // 后台推送过来的信息
        if (httpTask instanceof PushTask) {
            PushTask pushTask = (PushTask) httpTask;
            // 被踢下线的通知
            if (pushTask.getType() == 2
                    && pushTask.getSessionId() == LoginHelper.getLastSessionId()
                    && pushTask.getIsKick()) {
                showKickDialog();
            }
        }
    }

    private void showKickDialog() {
        // Confirming opens the login screen and then finishes every activity on the application's
        // stack, this one included; cancelling only closes the dialog.
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                startActivity(new Intent(BaseFlutterVBActivity.this, LoginActivity.class));
                finishAll();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("你的账号已经在其他手机上登录");
        confirmDialog.setConfirm("确定");
        // The dialog cannot be dismissed by touching outside it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    protected void sendHttpTask(HttpTask httpTask) {
        // The task is tagged with this activity as caller before it joins the queue shared by all
        // instances.
        httpTask.setCaller(this);
        taskQueue.addTask(httpTask);
    }

    /**
     * 显示网络loading框
     */
    public void showPd(String msg) {
        // The dialog is created only on the first call, so the msg passed to later calls is
        // ignored and the first message stays.
        if (pd == null) {
            pd = CommonUtils.createProgressDialog(this, msg);
        }
        pd.show();
    }

    public void cancelPd() {
        if (pd != null) {
            // Only a showing dialog is cancelled; the object is kept for reuse by showPd.
            if (pd.isShowing()) {
                pd.cancel();
            }
        }
    }

    protected void setRightBtnTxt(String btnTxt) {
        Button rightTxtBtn = (Button) findViewById(R.id.rightTxtBtn);
        rightTxtBtn.setVisibility(View.VISIBLE);
        rightTxtBtn.setText(btnTxt);
    }

    protected void setLeftBtnTxt(String btnTxt) {
        // The left image button is hidden so the text button takes its place.
        hideLeftBtn();
        Button leftTxtBtn = (Button) findViewById(R.id.leftTxtBtn);
        leftTxtBtn.setVisibility(View.VISIBLE);
        leftTxtBtn.setText(btnTxt);
    }

    protected void hideLeftTxt(){
        Button leftBtn = (Button) findViewById(R.id.leftTxtBtn);
        leftBtn.setVisibility(View.GONE);
    }
    public void leftTxtBtnClick(View v) {}

    protected void enableRightTxtBtn(boolean isEnable) {
        Button rightTxtBtn = (Button) findViewById(R.id.rightTxtBtn);
        rightTxtBtn.setEnabled(isEnable);
        // Enabled shows white text, disabled shows a grey colour.
        if (isEnable) {
            rightTxtBtn.setTextColor(Color.WHITE);
        } else {
            rightTxtBtn.setTextColor(Color.parseColor("#bfbfbf"));
        }

    }

    protected void hideRightTxtBtn() {
        View rightTxtBtn = findViewById(R.id.rightTxtBtn);
        rightTxtBtn.setVisibility(View.GONE);
    }


    public String getRightTxt(){
        TextView rightTxt=(TextView)findViewById(R.id.rightTxtBtn);
        return rightTxt.getText().toString();
    }

    public String getLeftTxt(){
        // Reads the left text button, despite the variable name.
        TextView rightTxt=(TextView)findViewById(R.id.leftTxtBtn);
        return rightTxt.getText().toString();
    }


    // 页面堆栈
    protected void addToStack() {
        // The stack helpers do nothing until some instance's onCreate has set app.
        if (app != null)
            app.addActivity(this);
    }

    protected void finishAll() {
        if (app != null)
            app.finishAll();
    }

    protected void removeFromStack() {
        if (app != null)
            app.removeActivity(this);
    }

    /**
     * Delegates to the application, which matches the activity by simple class name.
     */
    protected void finishActivity(String activitySimpleName) {
        if (app != null)
            app.finishActivity(activitySimpleName);
    }

    protected void showTitleProgress() {
        View view = findViewById(R.id.titleProgressBar);
        view.setVisibility(View.VISIBLE);
    }

    protected void hideTitleProgress() {
        View view = findViewById(R.id.titleProgressBar);
        view.setVisibility(View.GONE);
    }


    /**
     * Per-view click slots; the runnable is created lazily and reused for delayed single clicks.
     */
    private static class ClickListener {
        public View.OnClickListener clickListener = null;
        public View.OnClickListener dbclickListener = null;
        public Runnable runnable      = null;
    }

    protected void onClick(View v) {}

    protected void onDoubleClick(View v) {}

    private void onViewClick(View v) {
        // Views without a registered entry are ignored.
        int hash = v.hashCode();
        ClickListener listener = mClickListeners.get(hash);
        if (listener == null) {
            return;
        }

        // Without a double-click listener the single click fires at once, with no 200 ms delay.
        if (listener.dbclickListener == null) {
            if (listener.clickListener != null) {
                listener.clickListener.onClick(v);
            }
            return;
        }

        // The previous click time comes from the view tag; a missing or non-Long tag counts as 0,
        // so a first click is never taken as a double.
        long lastClickTime = 0;
        Object object = v.getTag(R.id.view_tag_click_time);
        if (object instanceof Long) {
            lastClickTime = (Long)object;
        }
        long currentTime = System.currentTimeMillis();
        v.setTag(R.id.view_tag_click_time, currentTime);
        // Example: a click at 1000 ms stores 1000 and posts a single click for 1200; a second
        // click at 1150 gives 150 < 200, so the double listener fires and the pending single click
        // is removed.
        if ((currentTime - lastClickTime) < 200) {
            listener.dbclickListener.onClick(v);
            if (listener.runnable != null) {
                mHandler.removeCallbacks(listener.runnable);
            }

        }
        else if (listener.clickListener != null) {
            // 延迟执行单击，以便区分双击
            if (listener.runnable == null) {
                // After the single click fires, the tag is reset to 0 so the next click starts a
                // fresh pair instead of pairing with this one.
                listener.runnable = new Runnable() {
                    @Override
                    public void run() {
                        v.setTag(R.id.view_tag_click_time, 0);
                        mHandler.removeCallbacks(listener.runnable);
                        listener.clickListener.onClick(v);
                    }
                };
            }
            // Removing before posting keeps at most one delayed single click pending per view.
            mHandler.removeCallbacks(listener.runnable);
            mHandler.postDelayed(listener.runnable, 200);
        }

    }

    private void setClickListener(View v, View.OnClickListener listener, boolean isDoubleClick) {
        if (v == null) {
            return;
        }
        int hash = v.hashCode();
        ClickListener click = mClickListeners.get(hash);
        // A null listener clears only the matching slot; the view's listener goes once neither
        // slot is set.
        if (listener == null) {
            if (click != null) {
                if (isDoubleClick) {
                    click.dbclickListener = null;
                }
                else {
                    click.clickListener = null;
                }
            }
            if (click == null || (click.clickListener == null && click.dbclickListener == null)) {
                v.setOnClickListener(null);
            }
            return;
        }

        // An entry is created the first time a view gets a non-null listener.
        if (click == null) {
            click = new ClickListener();
            mClickListeners.put(hash, click);
        }
        if (isDoubleClick) {
            click.dbclickListener = listener;
        }
        else {
            click.clickListener = listener;
        }

        // Changing listeners drops any single click still waiting to fire.
        if (click.runnable != null) {
            mHandler.removeCallbacks(click.runnable);
        }

        // The view's own listener always routes through onViewClick, replacing any listener set
        // directly on the view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });

    }

    /**
     * Public entry for the single-click slot; a null listener clears it.
     */
    public void setClickListener(View v, View.OnClickListener listener) {

        setClickListener(v, listener, false);

    }

    /**
     * Public entry for the double-click slot; setting it makes single clicks wait 200 ms.
     */
    public void setDBClickListener(View v, View.OnClickListener listener) {
        setClickListener(v, listener, true);

    }

    public void goToWeiXinService(String openCustomerServiceUrl){
        // A fresh API object is created on every call with the fixed app id, and the request
        // carries the fixed corp id with the given URL.
        iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), "YOUR_WECHAT_APP_ID");
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_WECHAT_CORP_ID";
        req.url = openCustomerServiceUrl;
        iwxapi.sendReq(req);

    }

    public void showToastDialog(String message1, String message2, AnimationDialog.DialogListener listener){
        // A new dialog is built on each call with no title and no outside-touch dismissal; no
        // reference is kept, so onDestroy does not close it.
        AnimationDialog dialog = new AnimationDialog(BaseFlutterVBActivity.this, message1, message2, listener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
