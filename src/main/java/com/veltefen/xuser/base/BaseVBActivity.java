/*
 * Base AppCompat activity for view-binding screens with a fixed-color status bar. It also acts as
 * an HttpObserver. onCreate stores the application in a static field, registers with
 * HttpTaskObserver, and joins the app's activity stack. It then colors the status bar and sets the
 * subclass's binding as content before calling initData and setListener. onDestroy undoes the
 * registration and the stack entry. update() reacts to finished tasks: with no network it shows
 * the error, and on a matching push kick it shows a dialog that sends the user to LoginActivity.
 * The class also has header helpers, toasts, a progress dialog, task queueing, single and double
 * click dispatch with a 200 ms window, and a WeChat customer-service launcher.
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

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.HashMap;

public abstract class BaseVBActivity<VB extends ViewBinding> extends AppCompatActivity implements HttpObserver {
	
	/**
	 * Shared image options: caching on disc and in memory, with RGB_565 decoding at two bytes per
	 * pixel.
	 */
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true).build();
	protected static ImageLoader imgLoader = ImageLoader.getInstance();
	private Toast toast;
	public AnimationDialog animationDialog;

	public Request httpRequest = RetrofitManager.getRetrofitManager().getApiService();
	/**
	 * Per-view click holders keyed by view hashCode(); the delayed single clicks run on mHandler's
	 * main looper.
	 */
	private HashMap<Integer, ClickListener> mClickListeners = new HashMap<Integer, ClickListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	protected static IWXAPI iwxapi;

	public Context mContext;
	public  VB mBinding;

	private static HttpTaskQueue taskQueue = HttpTaskQueue.getInstance();
	private Dialog pd;
	/**
	 * Set from getApplication() in each onCreate; read by static DisplayImage and by the stack
	 * helpers.
	 */
	public static XApp app;

	public ConfirmDialog confirmDialog;

	/**
	 * One static flag for all screens of this class: false after onResume, true after onPause.
	 */
	public static boolean isBackground = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before addToStack, which skips its work while app is null.
		app = (XApp) getApplication();
		mContext = this;
		// Registers for task results; onDestroy removes it again so the observer set holds only
		// live screens.
		HttpTaskObserver.add(this);
		addToStack();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// On API 21 and above the status bar gets the fixed color #21aeba, drawn by the window
			// itself.
			int start = new Color().parseColor("#21aeba");
			window.setStatusBarColor(start);
		}

		// The binding root becomes the content, so initViewBinding must return a non-null binding;
		// initData then setListener run afterwards, in that order.
		mBinding = initViewBinding();

		setContentView(mBinding.getRoot());

		initData();
		setListener();
	}

	protected abstract VB initViewBinding();

	@Override
	protected void onDestroy() {
		// Clears the binding, closes the progress and kick dialogs, unregisters from task results
		// and leaves the activity stack, all before super.onDestroy.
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
		// Cancels the update dialog, if one is held, each time the screen stops.
		if (updateDialog != null) {
			updateDialog.cancel();
		}
		super.onStop();
	}
	protected abstract void initData();

	protected abstract void setListener();

	@Override
	protected void onStart() {
		super.onStart();
	}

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
	 * 显示大图
	 */
	public static void DisplayImage(final ImageView view, String pictureUrl) {
		// Uses the application, not a screen, as Glide's context, so this static call depends on
		// app having been set by some earlier onCreate.
		Glide.with(app).load(pictureUrl).into(view);
	}

	public void leftBtnClick(View v) {
		finish();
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

	protected void showCloseTxt() {
		findViewById(R.id.closeTxt).setVisibility(View.VISIBLE);
	}

	protected void hideCloseTxt() {
		findViewById(R.id.closeTxt).setVisibility(View.GONE);
	}

	protected void setLeftBtnImg(int resId) {
		((ImageButton) findViewById(R.id.leftBtn)).setImageResource(resId);
	}

	public void toast(final String msg) {
		// Cancels the previous toast so a new message replaces it instead of queueing.
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void toastL(final String msg) {
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	protected void showRightBtn() {
		findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
	}

	protected void showRightTxtBtn() {
		findViewById(R.id.rightTxtBtn).setVisibility(View.VISIBLE);
	}

	protected void setRightBtnImg(int resId) {
		// Setting an image also makes the right button visible.
		ImageView rightBtn = (ImageView) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(resId);
	}

	protected void setHeaderTitle(String title) {
		((TextView) findViewById(R.id.headerTitle)).setText(title);
	}

	@Override
	public void update(HttpTask httpTask) {
		// Called for finished tasks; only the no-network case and push tasks are handled, and
		// every other task ends without action.
		HttpTask.ResultCode resCode = httpTask.getResultCode();

		// With no network, the progress dialog closes and the task's error message is toasted;
		// nothing else runs.
		if (resCode == HttpTask.ResultCode.NO_NET) {
			cancelPd();
			toast(httpTask.getErrorMsg());
			return;
		}

		if (httpTask instanceof PushTask) {
			PushTask pt = (PushTask) httpTask;
			// The kick dialog shows only for a type 2 push whose session id equals
			// LoginHelper.getLastSessionId() and whose kick flag is set; every other push task
			// ends here with no action.
			if (pt.getType() == 2
					&& pt.getSessionId() == LoginHelper.getLastSessionId()
					&& pt.getIsKick()) {
				showKickDialog();
			} else {
				resCode = pt.getResultCode();
				if (resCode == HttpTask.ResultCode.NET_EXCEPTION) {
					return;
				}
			}
			return;
		}
	}

	private void showKickDialog() {

		// Each kick builds a new dialog in the confirmDialog field, which onDestroy dismisses.
		confirmDialog = new ConfirmDialog(this,new ConfirmDialog.DialogListener() {
			@Override
			public void ok() {
				confirmDialog.dismiss();
				 // The login screen is started before finishAll is called on the app.
				 startActivity(new Intent(BaseVBActivity.this,LoginActivity.class));
				 finishAll();
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setMessage("你的账号已经在其他手机上登录");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCanceledOnTouchOutside(false);

		confirmDialog.show();
	}

	protected void sendHttpTask(HttpTask httpTask) {
		// The task is tagged with this activity as its caller before it joins the shared singleton
		// queue.
		httpTask.setCaller(this);
		taskQueue.addTask(httpTask);
	}

	public void showPd(String msg) {
		// Created once with the first message; later calls show the same dialog and ignore msg.
		if (pd == null) {
			pd = CommonUtils
					.createProgressDialog(this, msg);
		}
		pd.show();
	}

	public void cancelPd() {
		// Does nothing when no dialog exists or when it is already hidden.
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}

	protected void setRightBtnTxt(String txt) {
		Button btn = (Button) findViewById(R.id.rightTxtBtn);
		btn.setVisibility(View.VISIBLE);
		btn.setText(txt);
	}
	protected void setLeftBtnTxt(String txt) {
		// Hides the image button first so only the text button fills the left slot.
		hideLeftBtn();
		Button btn = (Button) findViewById(R.id.leftTxtBtn);
		btn.setVisibility(View.VISIBLE);
		btn.setText(txt);
	}

	protected void hideLeftTxt() {
		Button btn = (Button) findViewById(R.id.leftTxtBtn);
		btn.setVisibility(View.GONE);
	}

	protected void enableRightTxtBtn(boolean enabled) {
		Button btn = (Button) findViewById(R.id.rightTxtBtn);
		btn.setEnabled(enabled);
		// White text when enabled, #bfbfbf when disabled.
		if (enabled) {
			btn.setTextColor(Color.WHITE);
		} else {
			btn.setTextColor(Color.parseColor("#bfbfbf"));
		}
	}

	protected void hideRightTxtBtn() {
		findViewById(R.id.rightTxtBtn).setVisibility(View.GONE);
	}

	/**
	 * These do nothing here; subclasses override the header hooks they need.
	 */
	public void rightBtnClick(View view) {

	}

	public void rightTxtBtnClick(View view) {

	}

	public void leftTxtBtnClick(View view) {

	}

	public void closeTxtClick(View view) {

	}

	public String getRightTxt() {
		TextView txt = findViewById(R.id.rightTxtBtn);
		return txt.getText().toString();
	}

	public String getLeftTxt() {
		TextView txt = findViewById(R.id.leftTxtBtn);
		return txt.getText().toString();
	}

	protected void addToStack() {
		// The stack helpers skip their work while the static app is null.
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

	protected void finishActivity(String which) {
		if (app != null) {
			app.finishActivity(which);
		}
	}

	protected void showTitleProgress() {
		findViewById(R.id.titleProgressBar).setVisibility(View.VISIBLE);
	}

	protected void hideTitleProgress() {
		findViewById(R.id.titleProgressBar).setVisibility(View.GONE);
	}

	protected void onClick(View view) {

	}
	protected void onDoubleClick(View view) {

	}

	private void onViewClick(View view) {
		// Uses the holder stored by setClickListener; with no double-click listener, the single
		// click fires at once, without the 200 ms delay.
		int id = view.hashCode();
		BaseVBActivity.ClickListener holder = mClickListeners.get(id);
		if (holder == null) {
			return;
		}

		if (holder.dbclickListener == null) {
			if (holder.clickListener != null) {
				holder.clickListener.onClick(view);
			}

			return;
		}

		// The last click time is kept in a view tag; a missing or non-Long tag counts as 0, so a
		// first click is never taken as a double click.
		Object tagObj = view.getTag(R.id.view_tag_click_time);
		long lastClickTime = 0;
		if (tagObj instanceof Long) {
			lastClickTime = (long) tagObj;
		}
		long currentTime = System.currentTimeMillis();
		view.setTag(R.id.view_tag_click_time, currentTime);
		// Example: clicks at 1000 and 1150 ms are 150 apart, under 200, so the double listener
		// fires, the tag resets to 0 and any pending single click is removed; at 200 ms or more
		// apart, the single click is only scheduled.
		if (currentTime - lastClickTime < 200) {
			view.setTag(R.id.view_tag_click_time, 0L);
			holder.dbclickListener.onClick(view);
			if (holder.runnable != null) {
				mHandler.removeCallbacks(holder.runnable);
			}
		} else if (holder.clickListener != null) {
			// Built once per holder and reused, capturing the view and holder from when it was
			// built.
			if (holder.runnable == null) {
				// 延迟执行单击，以便区分双击
				holder.runnable = new Runnable() {
					@Override
					public void run() {
						view.setTag(R.id.view_tag_click_time, 0);
						mHandler.removeCallbacks(holder.runnable);
						holder.clickListener.onClick(view);
					}
				};
			}
			// Removing before posting leaves at most one pending single click and restarts the 200
			// ms wait.
			mHandler.removeCallbacks(holder.runnable);
			mHandler.postDelayed(holder.runnable, 200);
		}
	}

	private void setClickListener(View view, View.OnClickListener listener,
								  boolean dbclick) {
		if (view == null) {
			return;
		}

		// Registering replaces the view's click handler, so every click passes through
		// onViewClick.
		int id = view.hashCode();
		BaseVBActivity.ClickListener holder = mClickListeners.get(id);
		if (listener == null) {
			// A null listener clears only its own kind; the view's click handler goes once neither
			// kind is left.
			if (holder != null) {
				if (dbclick) {
					holder.dbclickListener = null;
				} else {
					holder.clickListener = null;
				}
			}
			if (holder == null || (holder.clickListener == null && holder.dbclickListener == null)) {
				view.setOnClickListener(null);
			}

			return;
		}

		if (holder == null) {
			holder = new BaseVBActivity.ClickListener();
			mClickListeners.put(id, holder);
		}
		if (dbclick) {
			holder.dbclickListener = listener;
		} else {
			holder.clickListener = listener;
		}

		// Re-registering cancels a delayed single click that is still pending.
		if (holder.runnable != null) {
			mHandler.removeCallbacks(holder.runnable);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick(v);
			}
		});
	}

	public void setClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener, false);
	}

	public void setDBClickListener(View view, View.OnClickListener listener) {
		setClickListener(view, listener, true);
	}

	public void goToWeiXinService(String url) {
		String url1= url;

		// Makes a new API object on each call and keeps it in the static field; the request
		// carries the corp id and the given url.
		iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), "YOUR_WECHAT_APP_ID");

		WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
		req.corpId = "YOUR_WECOM_CORP_ID"; // 企业ID
		req.url = url1;

		iwxapi.sendReq(req);
	}

	/**
	 * Per-view holder for the two listeners and the reusable delayed single-click runnable.
	 */
	private static class ClickListener {
		public View.OnClickListener clickListener = null;
		public View.OnClickListener dbclickListener = null;
		public Runnable runnable = null;
	}

	/**
	 *
	 * @param content
	 *            对话框内容
	 * @param confirm
	 *            对话框确定按钮内容
	 * @param dialogListener
	 *            对话框点击事件
	 */
	public void showToastDialog(String content, String confirm,
								AnimationDialog.DialogListener dialogListener) {
		// Builds a new dialog on each call, shown without a title and not closed by touches
		// outside it.
		AnimationDialog dialog = new AnimationDialog(this, content, confirm, dialogListener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	private UpdateDialog updateDialog;

}
