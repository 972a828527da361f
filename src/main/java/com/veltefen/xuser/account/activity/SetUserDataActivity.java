/*
 * Collects a user's profile (name, birthday, sex, height, weight, optional avatar and promo code)
 * into the static registInfo, prefilling it from intent extras or the signed-in user according to
 * the "RegistSign" extra. The header's right button validates the fields, optionally checks the
 * promo code on a background thread, then submits an UpdateUserInfo1Task whose reply comes back
 * through update(), because onCreate registers this activity with HttpTaskObserver and onDestroy
 * removes it. Whatever the submit result, update() logs in. After a successful submit it may open
 * an assess page first and then the follow-me flow; after a failed submit it refreshes guide
 * state. Every route ends in setJumpUrl or finishFollowMeToMain, which start the next screen and
 * finish this one.
 */
package com.veltefen.xuser.account.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.result.AvoidOnResult;
import com.common.core.session.LoginSessionTrace;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport;
import com.veltefen.xuser.common.AvatarPickUpload;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FollowMeNavigation;
import com.veltefen.xuser.common.FollowMePostLoginHelper;
import com.veltefen.xuser.common.HomeFollowMeChainHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.LoginTask;
import com.veltefen.xuser.network.http.UpdateUserInfo1Task;
import com.veltefen.xuser.network.session.PromoCodeCheckOutcome;
import com.veltefen.xuser.network.transport.CheckPromoCodeTransport;
import com.veltefen.xuser.network.transport.UpdateUserInfo1Transport;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;

import org.json.JSONObject;

/**
 * 填写个人资料
 **/
public class SetUserDataActivity extends FragmentActivity implements HttpObserver {
	protected Context mContext;

	private EditText mRealName;
	private ImageView mAvatar;
	private TextView mBirthday;
	private TextView mSex;
	private TextView mHeight;
	private TextView mWeight;
	private TextView mPromoCode;
	/**
	 * Order matters: the sex picker stores which + 1, so index 0 pairs with "1" and index 1 with
	 * "2", and onRestoreInstanceState maps "1" back to index 0.
	 */
	private final String[] sexs = {"男", "女"};
	/**
	 * Static, so its values outlive this activity and are shared by every instance; onCreate
	 * clears only avatarUrl, and the other fields keep earlier values until something overwrites
	 * them.
	 */
	public static RegistInfo registInfo = new RegistInfo();
	private String avatarUrl;
	/**
	 * Filled only from a successful update reply; proceedAfterAssessUrlIfNeeded empties it before
	 * opening the page, so the later setJumpUrl call then routes to the main tab.
	 */
	private String jumpUrl = "";
	/**
	 * Created during field initialisation on the main thread, so it uses that thread's looper;
	 * message 0 re-enables the birthday view that its click listener disabled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mBirthday.setEnabled(true);
			}
		}
	};
	/**
	 * Kept in a field so the dialog's own ok() callback can reach it to dismiss it.
	 */
	public IConfirmDialog confirmDialog;
	/**
	 * Each ruler listener dismisses through this field, so it always refers to the dialog opened
	 * most recently.
	 */
	private RulerDialog rulerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for update() to receive HTTP results; paired with the removal in onDestroy.
		HttpTaskObserver.add(this);
		mContext = this;
		// Cleared so an avatar URL left in the static registInfo by an earlier visit is not
		// submitted again.
		registInfo.avatarUrl = null;
		setContentView(R.layout.activity_regist_set_user_data);
		AppHeaderUi.showLeftBtn(this);
		AppHeaderUi.hideLeftBtn(this);
		AppHeaderUi.setTitle(this, "填写个人资料");
		AppHeaderUi.setRightBtnTxt(this, "完成");
		TextView mPhoneNum = findViewById(R.id.phoneNum);
		LinearLayout mInvite = findViewById(R.id.phoneLayout);
		mRealName = (EditText) findViewById(R.id.realName);
		mAvatar = (ImageView) findViewById(R.id.avatar);
		mBirthday = (TextView) findViewById(R.id.birthday);
		mSex = (TextView) findViewById(R.id.sex);
		mHeight = (TextView) findViewById(R.id.height);
		mWeight = (TextView) findViewById(R.id.weight);
		mPromoCode = (EditText) findViewById(R.id.promocode);


		mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getImage(view);
			}
		});
		mRealName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Keeps registInfo.realName in step with every change, including the setText calls
				// made during prefill and restore.
				registInfo.realName = editable.toString();
			}
		});
		mBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled before the dialog opens so a quick second tap cannot open another; the
				// handler message posted by showBirthdayDialog turns it back on.
				mBirthday.setEnabled(false);
				showBirthdayDialog();
			}
		});
		mSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(SetUserDataActivity.this).setItems(sexs
						, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								registInfo.sex = String.valueOf(which + 1);
								mSex.setText(sexs[which]);
								return;
							}
						}).show();
			}
		});
		mHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHeightDialog();
			}
		});
		mWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showWeightDialog();
			}
		});
		// A value containing "@" is not shown as a bound phone; a null extra leaves the field
		// unchanged.
		String ph = getIntent().getStringExtra("PhoneNum");
		if (ph != null && !ph.contains("@")) {
			mPhoneNum.setText(getIntent().getStringExtra("PhoneNum") + "（已绑定）");
			mPhoneNum.setClickable(false);
		}
		String signString = getIntent().getStringExtra("RegistSign");
		if (signString == null) {
			signString = "";
		}
		// A missing extra was turned into "", so it falls through to the last branch and hides the
		// phone layout.
		if (signString.equals("Email") || signString.equals("AddPhone")) {
			mInvite.setVisibility(View.VISIBLE);
		} else if (signString.equals("Platform")) {
			mInvite.setVisibility(View.VISIBLE);
			// Prefills the form from the User object that the caller put in the "user" extra.
			User userInfo1 = (User) getIntent().getSerializableExtra("user");
			if (userInfo1.realName != null) {
				registInfo.realName = userInfo1.realName;
				mRealName.setText(userInfo1.realName);
			}
			// A birthday of "1910-01-01" counts as unset and leaves the field blank.
			if (userInfo1.birthday != null && !userInfo1.birthday.equals("1910-01-01")) {
				registInfo.birthday = userInfo1.birthday;
				mBirthday.setText(userInfo1.birthday);
			}
			// Any sex value other than 1, including 0, shows the second option and stores "2".
			if (userInfo1.sex == 1) {
				mSex.setText("男");
				registInfo.sex = "1";
			} else {
				mSex.setText("女");
				registInfo.sex = "2";
			}
			if (userInfo1.mobile != null && !userInfo1.mobile.contains("@")) {
				mPhoneNum.setText(userInfo1.mobile + "（已绑定）");
				mPhoneNum.setClickable(false);
			} else if (userInfo1.mobile != null && userInfo1.mobile.contains("@")) {
				mPhoneNum.setText("");
				mPhoneNum.setClickable(true);
				mPhoneNum.setOnClickListener(v -> {
					Intent addPhoneIntent = new Intent(getBaseContext(), AddPhoneNum1Activity.class);
					addPhoneIntent.putExtra("FLAG", "2");
					startActivity(addPhoneIntent);
				});
			}
		} else if (signString.equals("MainTab")) {
			User userInfo1 = CommonUtils.getSelfInfo();
			mInvite.setVisibility(View.VISIBLE);
			if (userInfo1.realName != null) {
				registInfo.realName = userInfo1.realName;
				mRealName.setText(userInfo1.realName);
			}
			if (userInfo1.birthday != null && !userInfo1.birthday.equals("1910-01-01")) {
				registInfo.birthday = userInfo1.birthday;
				mBirthday.setText(userInfo1.birthday);
			}
			if (userInfo1.sex == 1) {
				mSex.setText("男");
				registInfo.sex = "1";
			} else {
				mSex.setText("女");
				registInfo.sex = "2";
			}
			// Unlike the Platform branch, height and weight are prefilled here; an empty or "0"
			// height and a weight of 0 count as not set.
			if (!TextUtils.isEmpty(userInfo1.height) && !userInfo1.height.equals("0")) {
				mHeight.setText(userInfo1.height);
				registInfo.height = userInfo1.height;
			}
			if (userInfo1.weight != 0) {
				mWeight.setText(String.valueOf(userInfo1.weight));
				registInfo.weight = String.valueOf(userInfo1.weight);
			}
			if (userInfo1.mobile != null && !userInfo1.mobile.contains("@")) {
				mPhoneNum.setText(userInfo1.mobile + "（已绑定）");
				mPhoneNum.setClickable(false);
			} else if (userInfo1.mobile != null && userInfo1.mobile.contains("@")) {
				mPhoneNum.setText("");
				mPhoneNum.setClickable(true);
				mPhoneNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent addPhoneIntent = new Intent(getBaseContext(), AddPhoneNum1Activity.class);
						addPhoneIntent.putExtra("FLAG", "2");
						startActivity(addPhoneIntent);
					}
				});
			}
		} else {
			mInvite.setVisibility(View.GONE);
		}

	}

	@Override
	public void update(HttpTask task) {
		// Closes the progress shown by rightTxtBtnClick for every task delivered, even tasks that
		// are not UpdateUserInfo1Task.
		ActivityProgressUi.cancel(this);
		if (!(task instanceof UpdateUserInfo1Task)) {
			return;
		}
		UpdateUserInfo1Task t = (UpdateUserInfo1Task) task;

		// 接口失败也继续 login()
		boolean okResp = t.getResultCode() == HttpTask.ResultCode.OK && t.getCode() == 0;
		if (okResp) {
			jumpUrl = TextUtils.isEmpty(t.jumpUrl) ? "" : t.jumpUrl;
		} else {
			String apiErr = TextUtils.isEmpty(t.getErrorMsg()) ? "资料提交失败，请重试" : t.getErrorMsg();
			String apiMsg = "资料接口失败 resultCode=" + t.getResultCode() + " code=" + t.getCode()
					+ "，原因 " + apiErr
					+ "（仍会继续走登录/引导，不卡死）";
			LoginSessionTrace.warn("补资料提交失败", apiMsg);
			AppLaunchRouteTraceSupport.recordSetUserDataUpdateFailContinue(apiMsg);
			L.i("LifeActCallBack", "loginFlow SetUserData updateinfo1 fail continue login " + apiMsg);
		}
		final boolean updateInfoOk = okResp;
		// Login runs after both outcomes. updateInfoOk only decides the route after a successful
		// login; a failed login shows a toast and the activity stays open.
		LoginHelper.instance().login(this, new LoginTask.OnLoginEnd() {
			@Override
			public void onSuccess(LoginTask task1) {
				if (updateInfoOk) {
					runFollowMeFlowAfterLogin();
				} else {
					refreshGuideStateThenSetJumpUrl();
				}
			}

			@Override
			public void onFailed(LoginTask task1) {
				ToastUtils.showLong(mContext, TextUtils.isEmpty(task1.getErrorMsg()) ? "登录失败，请重试" : task1.getErrorMsg());
			}
		});
	}

	/* 保存Activity的状态 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The state is saved from registInfo and restored into both the views and registInfo. The
		// real name flows back into registInfo through its TextWatcher.
		savedInstanceState.putString("avatar", registInfo.avatarUrl);
		savedInstanceState.putString("realname", registInfo.realName);
		savedInstanceState.putString("birthday", registInfo.birthday);
		savedInstanceState.putString("sex", registInfo.sex);
		savedInstanceState.putString("height", registInfo.height);
		savedInstanceState.putString("weight", registInfo.weight);
	}

	/* 恢复Activity的状态 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Each value is applied only when present, so a field that was null at save time keeps
		// whatever onCreate put there.
		String avatar = savedInstanceState.getString("avatar");
		if (avatar != null) {
			registInfo.avatarUrl = avatar;
			ImageDisplay.display(mAvatar, avatar);
		}
		String realName = savedInstanceState.getString("realname");
		if (realName != null) {
			mRealName.setText(realName);
		}
		String birthday = savedInstanceState.getString("birthday");
		if (birthday != null) {
			registInfo.birthday = birthday;
			mBirthday.setText(birthday);
		}
		String sex = savedInstanceState.getString("sex");
		if (sex != null) {
			registInfo.sex = sex;
			// Any saved value other than "1" shows the second label.
			mSex.setText("1".equals(sex) ? sexs[0] : sexs[1]);
		}
		String height = savedInstanceState.getString("height");
		if(height != null){
			registInfo.height = height;
			mHeight.setText(height);
		}
		String weight = savedInstanceState.getString("weight");
		if(weight != null){
			registInfo.weight = weight;
			mWeight.setText(weight);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * The check is called synchronously, so it runs on a new thread and posts its result back with
	 * runOnUiThread. A failed request and an unknown code both close the progress and show a
	 * toast. A known code starts the submit, and the progress stays until update().
	 */
	private void checkPromoAndSubmitProfile(String promoCode) {
		new Thread(() -> {
			PromoCodeCheckOutcome r = CheckPromoCodeTransport.check(promoCode);
			runOnUiThread(() -> {
				if (!r.getSuccess()) {
					ActivityProgressUi.cancel(this);
					String err = r.getErrorMessage();
					ToastUtils.showLong(mContext, TextUtils.isEmpty(err) ? "校验失败" : err);
					return;
				}
				if (r.getExists()) {
					sendUpdateUserInfoTask(promoCode);
				} else {
					ActivityProgressUi.cancel(this);
					ToastUtils.showLong(mContext, "公益码不存在");
				}
			});
		}).start();
	}

	/**
	 * Builds the request from registInfo, not from the views. Photo and promo code are set only
	 * when non-empty, and sex "1" maps to 1 while every other string maps to 2. The reply arrives
	 * later in update().
	 */
	private void sendUpdateUserInfoTask(String promoCode) {
		UpdateUserInfo1Task task = new UpdateUserInfo1Task();
		task.setRealname(registInfo.realName);
		task.setBirthday(registInfo.birthday);
		if (!TextUtils.isEmpty(registInfo.avatarUrl)) {
			task.setPhoto(registInfo.avatarUrl);
		}
		switch (registInfo.sex) {
			case "1":
				task.setSex(1);
				break;
			default:
				task.setSex(2);
				break;
		}
		if (!TextUtils.isEmpty(promoCode)) {
			task.setPromoCode(promoCode);
		}
		task.setWeight(registInfo.weight);
		task.setHeight(registInfo.height);
		task.setCaller(this);
		UpdateUserInfo1Transport.submitAsync(task);
	}

	/* 提交填写信息 */
	public void rightTxtBtnClick(View view){
		// All five fields must show text; the avatar and the promo code are optional. The warning
		// dialog changes no data.
		if(TextUtils.isEmpty(mRealName.getText()) || TextUtils.isEmpty(mBirthday.getText()) || TextUtils.isEmpty(mSex.getText()) ||TextUtils.isEmpty(mHeight.getText()) || TextUtils.isEmpty(mWeight.getText())){
			confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
				@Override
				public void ok() {
					confirmDialog.dismiss();
				}

				@Override
				public void cancle() {

				}
			});
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage("还有必填选项未填写！");
			confirmDialog.setConfirm("知道了");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			// This progress is closed in update() or in the failure branches of
			// checkPromoAndSubmitProfile.
			ActivityProgressUi.show(this, "正在设置参数");
			if (!TextUtils.isEmpty(mPromoCode.getText().toString())) {
				//	 填写了公益码，先校验
					checkPromoAndSubmitProfile(mPromoCode.getText().toString());
			} else {
				//	 没填写公益码，直接调updateUserInfo1
				sendUpdateUserInfoTask(null);
			}
		}

	}

	/**
	 * 身高弹窗
	 */
	private void showHeightDialog() {
		rulerDialog = new RulerDialog(mContext, new RulerDialog.DialogListener() {
			public void ok(Float data) {
				// Float.toString keeps one decimal place at least, so picking 170 stores and shows
				// "170.0".
				registInfo.height = data.toString();
				mHeight.setText(registInfo.height);
				rulerDialog.dismiss();
			}

			public void cancle() {
				rulerDialog.dismiss();
			}
		});
		rulerDialog.setCancle("取消");
		rulerDialog.setConfirm("确认");
		rulerDialog.setTitle("身高");
		rulerDialog.setUnit("cm");
		// The ruler starts at 170 within a range of 30 to 230 cm.
		rulerDialog.setInitData(170f);
		rulerDialog.setMaxData(230);
		rulerDialog.setMinData(30);
		rulerDialog.setGap(20);
		rulerDialog.setScaleCount(10);
		rulerDialog.setScaleLimit(1);
		rulerDialog.setCanceledOnTouchOutside(false);
		rulerDialog.show();
	}

	private void showWeightDialog() {
		rulerDialog = new RulerDialog(mContext, new RulerDialog.DialogListener() {
			public void ok(Float data) {
				registInfo.weight = data.toString();
				mWeight.setText(registInfo.weight);
				rulerDialog.dismiss();
			}

			public void cancle() {
				rulerDialog.dismiss();
			}
		});
		rulerDialog.setCancle("取消");
		rulerDialog.setConfirm("确认");
		rulerDialog.setUnit("kg");
		rulerDialog.setTitle("体重");
		// The ruler starts at 60 within a range of 10 to 299 kg.
		rulerDialog.setInitData(60f);
		rulerDialog.setMaxData(299);
		rulerDialog.setMinData(10);
		rulerDialog.setGap(20);
		rulerDialog.setScaleCount(10);
		rulerDialog.setScaleLimit(1);
		rulerDialog.setCanceledOnTouchOutside(false);
		rulerDialog.show();
	}

	/* 显示生日窗口 */
	private void showBirthdayDialog() {
		new DatePickerDialog(this,
				3,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						// The picker's month is 0-based, so month 8 becomes "09" and month 9
						// becomes "10"; a day of 5 becomes "05", giving text such as "1987-09-05".
						String monthStr = String.valueOf(month + 1);
						String dayStr = String.valueOf(dayOfMonth);
						if (month < 9) {
							monthStr = "0" + (month + 1);
						}
						if (dayOfMonth < 10) {
							dayStr = "0" + dayOfMonth;
						}

						mBirthday.setText(year + "-" + monthStr + "-" + dayStr);
						// Read back from the view so the stored text matches exactly what is
						// displayed.
						registInfo.birthday = mBirthday.getText().toString();

					}
				}
				, 1987, 0, 1
		).show();
		// Goes through the message queue, so the birthday view is re-enabled only after this
		// method returns and the dialog is showing.
		handler.obtainMessage(0).sendToTarget();
	}

	public void getImage(View v) {
		// After a successful upload the URL goes into both avatar fields and is displayed. A
		// failure shows its message unless the message is empty or is the permission text "权限不足".
		AvatarPickUpload.pickUserAvatar(this, new AvatarPickUpload.Listener() {
			@Override
			public void onUploaded(String url) {
				avatarUrl = url;
				registInfo.avatarUrl = avatarUrl;
				ImageDisplay.display(mAvatar, avatarUrl);
			}

			@Override
			public void onFailed(String msg) {
				if (!TextUtils.isEmpty(msg) && !"权限不足".equals(msg)) {
					ToastUtils.show(mContext, msg);
				}
			}
		});
	}
	public static class RegistInfo {
		public String account;
		public String vCode;
		public String pwd;
		public String avatarUrl;
		public String realName;
		public String birthday;
		public String sex;
		public String height;
		public String weight;
	}

	//点击空白处 隐藏系统键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the touch
		// lands outside it; the event is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Compares the touch point with the view's window rectangle using strict inequalities.
			// With left 100 and width 200, x = 150 returns false (keep the keyboard) and x = 300
			// returns true, and a touch exactly on an edge also counts as outside.
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so no task result is delivered to a destroyed activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Returns the current promo code text, an empty string when nothing was typed.
	 */
	public String getPromoCode() {
		return mPromoCode.getText().toString();
	}

	/**
	 * 先执行后端 assess_url（若有），再走跟我学流程。
	 */
	private void runFollowMeFlowAfterLogin() {
		AppLaunchRouteTraceSupport.recordLoginNavigatorBegin("SetUserDataActivity", "资料提交后");
		proceedAfterAssessUrlIfNeeded(this::runFollowMeFlowAfterAssess);
	}

	/** 有 jumpUrl 则先 WebView(assess_url)，关闭后再执行 next */
	private void proceedAfterAssessUrlIfNeeded(Runnable next) {
		if (next == null) {
			return;
		}
		// With no assess URL, the continuation runs at once.
		if (TextUtils.isEmpty(jumpUrl)) {
			next.run();
			return;
		}
		// Copied and then cleared so the page opens only once and the later setJumpUrl call sees
		// an empty value.
		String assessUrl = jumpUrl;
		jumpUrl = "";
		L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData assess_url beforeFollowMe url=" + assessUrl);
		AppLaunchRouteTraceSupport.recordSetUserDataRoute(
				"WebViewActivity", "资料提交 assess_url → 先评估再跟我学/进主框架");
		Intent webIntent = new Intent(mContext, WebViewActivity.class);
		webIntent.putExtra("com.nu.extra.url", assessUrl);
		// The continuation runs whatever result code the web page returns, but not if this
		// activity is already finishing.
		new AvoidOnResult(this).startForResult(webIntent, (resultCode, data) -> {
			if (isFinishing()) {
				return;
			}
			next.run();
		});
	}

	private void runFollowMeFlowAfterAssess() {
		// Users outside the follow-me flow go straight to setJumpUrl.
		if (!FollowMePostLoginHelper.shouldRunForCurrentUser()) {
			setJumpUrl();
			return;
		}
		FollowMePostLoginHelper.runAfterProfileSubmitted(new FollowMePostLoginHelper.FlowCallback() {
			@Override
			public void onStartFollowMeChain(JSONObject userAppFactJson) {
				FollowMeNavigation.startFromUserAppFact(SetUserDataActivity.this, userAppFactJson, true);
			}

			@Override
			public void onSkipFollowMeChain() {
				setJumpUrl();
			}


			@Override
			public void onPrefetchFollowMeFact(JSONObject userAppFactJson) {
			}
		});
	}

	/**
	 * 若 updateinfo1 失败，刷新引导状态后再进主框架。
	 */
	private void refreshGuideStateThenSetJumpUrl() {
		// Even when the helper offers to start the chain, this failure path marks the chain
		// finished and goes to the main screen instead.
		if (!FollowMePostLoginHelper.shouldRunForCurrentUser()) {
			setJumpUrl();
			return;
		}
		L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData updateinfo1 fail → refreshGuideState then setJumpUrl");
		AppLaunchRouteTraceSupport.recordSetUserDataRoute(
				"FollowMePostLogin", "updateinfo1 失败 → 刷新 code=7/servPlan 后进主框架");
		FollowMePostLoginHelper.runAfterProfileSubmitted(new FollowMePostLoginHelper.FlowCallback() {
			@Override
			public void onStartFollowMeChain(JSONObject userAppFactJson) {
				// 接口失败后不自动起注册链，直接进主框架
				L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData updateinfo1 fail → 不跑注册链，仅 setJumpUrl");
				AppLaunchRouteTraceSupport.recordSetUserDataRoute(
						"MainTabActivity", "updateinfo1 失败：已刷新 fact，跳过注册链");
				HomeFollowMeChainHelper.markChainFinished();
				setJumpUrl();
			}

			@Override
			public void onSkipFollowMeChain() {
				setJumpUrl();
			}


			@Override
			public void onPrefetchFollowMeFact(JSONObject userAppFactJson) {
			}
		});
	}

	/** 跟我学链结束后：进 Main 前刷新三师群 */
	public void finishFollowMeToMain() {
		// self may be null; it is used only for logging the role.
		User self = CommonUtils.getSelfInfo();
		if (self != null) {
			LogUtil.e("用户角色-", self.userRole + "");
		}
		L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData.finishFollowMe route=MainTab → fetchThreeDoctorsThenLaunch");
		AppLaunchRouteTraceSupport.recordSetUserDataRoute(
				"MainTabActivity", "跟我学链结束 → 拉三师群后进主框架");
		Intent intent = new Intent(getBaseContext(), MainTabActivity.class);
		// MainTabActivity starts, and this activity finishes, only when the group helper runs the
		// callback.
		ThreeManageGroupHelper.fetchAndUpdateBeforeFollowMeMainTab(() -> {
			startActivity(intent);
			finish();
		});
	}

	private void setJumpUrl() {
		Intent intent1 = new Intent();
		// An empty jumpUrl routes to MainTabActivity after the group fetch; otherwise
		// WebViewActivity opens at once with the URL under the "com.nu.extra.url" key. Both routes
		// finish this activity.
		if (TextUtils.isEmpty(jumpUrl)) {
			L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData.setJumpUrl route=MainTab → fetchThreeDoctorsThenLaunch");
			AppLaunchRouteTraceSupport.recordSetUserDataRoute(
					"MainTabActivity", "jumpUrl 空 → 拉三师群后进主框架");
			intent1.setClass(getBaseContext(), MainTabActivity.class);
		} else {
			L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData.setJumpUrl route=WebView url=" + jumpUrl);
			AppLaunchRouteTraceSupport.recordSetUserDataRoute(
					"WebViewActivity", "jumpUrl=" + jumpUrl);
			intent1.setClass(getBaseContext(), WebViewActivity.class);
			intent1.putExtra("com.nu.extra.url", jumpUrl);
		}
		Runnable launchMain = () -> {
			L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow SetUserData startActivity target=" + intent1.getComponent());
			startActivity(intent1);
			finish();
		};
		if (TextUtils.isEmpty(jumpUrl)) {
			ThreeManageGroupHelper.fetchAndUpdateBeforeMainTab(launchMain);
		} else {
			launchMain.run();
		}
	}
}
