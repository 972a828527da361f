/*
 * Lets the user record one of today's signs (water intake, urine ketone, waist or hip) through a
 * dialog, or jump to a fuller entry screen for other measures. onCreate registers the activity as
 * an HTTP task observer and asks for today's signs with GetSignsTask; update then copies the feel
 * and disease records from HealthDiaryActivity.jo into fields that later travel as extras.
 * onResume picks the dialog from the submitType extra. Each dialog writes one slot of the shared
 * signs array, sends the whole array with SetInputSignsTask and puts the placeholder back, and a
 * successful save shows a score popup and closes the screen. Each navigation handler starts its
 * target and then finishes this activity.
 */
package com.veltefen.xuser.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.application.TransparentStatusBar;
import com.common.core.net.def.H5Urls;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.HealthDiaryActivity;
import com.veltefen.xuser.mine.health.LoseWeightFeelActivity;
import com.veltefen.xuser.mine.health.RegisterBloodFatActivity;
import com.veltefen.xuser.mine.health.RegisterBloodPressureActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.mine.health.RegisterLiverFunctionActivity;
import com.veltefen.xuser.mine.health.RegisterUricAcidActivity;
import com.veltefen.xuser.mine.health.SleepInputActivity;
import com.veltefen.xuser.mine.health.SportsTodayActivity;
import com.veltefen.xuser.mine.health.UpLoadBingLiActivity;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import com.veltefen.xuser.model.RequestId;

/**
 * 可添加多个项目数据提交
 */
public class SubmitWaterActivity extends FragmentActivity implements  HttpObserver, TransparentStatusBar,View.OnClickListener {

	private static final String DIALOG_TITLE = "title";
	private static final String DIALOG_ICON = "icon";
	protected Context mContext;
	AlertDialog aDialog;
	/**
	 * Formatted as yyyy-MM-dd when the activity is built and formatted again on each resume, so a
	 * screen left in the background past midnight sends the new date.
	 */
	private  String day= DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
	public AnimationDialog animationDialog;
	private TextView hintTxt;
	private EditeDialog editeDialog;
	private LinearLayout yaoweiLayout, weightLayout, drinkWaterLayout, niaotongLayout, baoFuGanLayout, baoGaoLayout,
			medicationLayout, sleepLayout, feelingLayout, tunweiLayout, eatLayout, sportLayout, bloodSugarLayout,bloodPressureLayout,
			bloodFatLayout, liverFunctionLayout,niaoSuanLayout,llTiWen;
	private ImageView closeImg;
	private ImageView customLogoImg;
	/**
	 * Twelve slots, all sent with every SetInputSignsTask; this screen uses index 1 for waist, 2
	 * for hip, 3 for urine ketone and 5 for water, and "未选择" marks an empty slot. Being static,
	 * the array outlives any one activity instance, which is why each dialog restores its slot to
	 * the placeholder right after sending.
	 */
	public static String[] signs = { "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择","未选择","未选择","未选择"};
	private ArrayList<HashMap<String, Object>> mList ;
	/**
	 * Stays null until GetSignsTask succeeds; toBaogao then leaves out the pic extra.
	 */
	private JSONArray tijianImg;
	private String physical = "";
	/**
	 * -2 holds until a feel record arrives in update, and the same goes for qingsongchengdu below;
	 * toFeeling forwards whatever value is held at that moment.
	 */
	private int baofugan=-2;
	private int qingsongchengdu=-2;
	private String feel;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		HttpTaskObserver.add(this);
		this.mContext = this;
		setStatusBar();
		overridePendingTransition(R.anim.pp_bottom_in, R.anim.pp_bottom_out);
		this.setContentView(R.layout.activity_water_input);
		// The request formats today's date on the spot rather than using the day field; its reply
		// is handled in update.
		HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId+"", DateUtils.dateFormat(new Date(), "yyyy-MM-dd")));
	}
	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("AddUserNormalDataActivity");
		day=DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
		// Runs on every resume, so coming back to this screen reopens the dialog for the same
		// submitType unless one is still showing. Unknown or missing types open nothing and leave
		// only the layout's buttons.
		String type = this.getIntent().getStringExtra("submitType");
		if ((editeDialog != null && editeDialog.isShowing()) || (aDialog != null && aDialog.isShowing())
				|| getSupportFragmentManager().findFragmentByTag("ProblemDialogFragment") != null) {
			type = null;
		}
		if("1".equals(type)){
			toDrink();
		}else if("2".equals(type)){
			toNiaoTong();
		}else if("3".equals(type)){
			toYaoWei();
		}else if("4".equals(type)){
			toTunWei();
		}else if("5".equals(type)){
			// The tag given to show must match the one looked up in the guard above, or returning
			// to the screen would open a second copy of the fragment.
			ProblemDialogFragment problemDialogFragment = ProblemDialogFragment.newInstance();
			problemDialogFragment.setItemListener(()->{
			});
			problemDialogFragment.show(getSupportFragmentManager(),"ProblemDialogFragment");
		}
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof SetInputSignsTask) {
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				SetInputSignsTask setInputSignsTask = (SetInputSignsTask)task;
				// The popup is shown with this activity's context and finish runs straight after;
				// animationDialog is kept in a field so the popup's callback can dismiss it later.
				animationDialog = HealthScorePopupUi.showWriteSuccess(mContext, setInputSignsTask.isShowToast,
						setInputSignsTask.toastTitle, setInputSignsTask.toastDetail, () -> {
							if (animationDialog != null) animationDialog.dismiss();
						});
				finish();

			}
		}else if(task instanceof GetSignsTask){
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
                 // HealthDiaryActivity.jo is a static object read here once the task reports OK;
                 // without a feel record, feel, baofugan and qingsongchengdu keep their earlier
                 // values. optInt gives 0 for a missing key, so a feel record lacking satiety
                 // turns -2 into 0.
                 if(HealthDiaryActivity.jo.optJSONObject("feel")!=null) {
					feel = HealthDiaryActivity.jo.optJSONObject("feel").optString("feel");
					baofugan = HealthDiaryActivity.jo.optJSONObject("feel").optInt("satiety");
					qingsongchengdu = HealthDiaryActivity.jo.optJSONObject("feel").optInt("ease");
				}
					// A missing disease record resets the description to "" and the images to an
					// empty array, so toBaogao then sends "[]" as pic.
					if(HealthDiaryActivity.jo.optJSONObject("disease")!=null) {
						physical=HealthDiaryActivity.jo.optJSONObject("disease").optString("physical");
						tijianImg=HealthDiaryActivity.jo.optJSONObject("disease").optJSONArray("img");
					}else {
						physical="";
						tijianImg=new JSONArray();
					}

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("AddUserNormalDataActivity");
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that closing this screen through finish plays no exit
		// animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * 饱腹感
	 */
	public void toBaoFuGan(View view) {
		Intent it = new Intent(mContext, WebViewActivity.class);
		it.putExtra("TITLE", "饱腹感");
		// Opens a fixed web page inside WebViewActivity instead of a native entry screen.
		it.putExtra("com.nu.extra.url", "https://api.health.example/srapp/eatingsatiety/");
		startActivity(it);
		finish();
	}
	/**
	 * 病历上传
	 */
	public void toBaogao(View view) {
		Intent it = new Intent(mContext, UpLoadBingLiActivity.class);
		it.putExtra("USERID", CommonUtils.getSelfInfo().userId);
		it.putExtra("DAY", day);
		if(tijianImg!=null) {
			it.putExtra("pic", tijianImg.toString());
		}
		// physical is "" until GetSignsTask supplies a disease record.
		it.putExtra("des", physical);
		startActivity(it);
		finish();
	}
	/**
	 * 用药
	 */
	public void toMedication(View view) {
		Intent it = new Intent(mContext, WebViewActivity.class);
		it.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
		startActivity(it);
		finish();
	}
	/**
	 * 睡眠
	 */
	public void toSleep(View view){
		Intent it = new Intent(mContext, SleepInputActivity.class);
		startActivity(it);
		finish();
	}

	// 尿酮
	public void toNiaoTong() {
		ArrayList<HashMap<String, Object>> list = NiaoTongUtil.initNiaoTong();
		NiaoTongListAdapter simple = new NiaoTongListAdapter(mContext, list);
		// Picking the item at index i records i-1 in slot 3: index 0 gives "-1", index 3 gives
		// "2", index 5 gives "4". The default branch covers index 1, giving "0", and any index
		// past 5 lands there too. Index 0 is shown preselected.
		aDialog = new AlertDialog.Builder(mContext).setSingleChoiceItems(simple, 0, (arg0, which) -> {
			switch (which) {
			case 0:
				aDialog.dismiss();
				signs[3] = "-1";
				break;
			default:
				aDialog.dismiss();
				signs[3] = "0";
				break;
			case 2:
				aDialog.dismiss();
				signs[3] = "1";
				break;
			case 3:
				aDialog.dismiss();
				signs[3] = "2";
				break;
			case 4:
				aDialog.dismiss();
				signs[3] = "3";
				break;
			case 5:
				aDialog.dismiss();
				signs[3] = "4";
				break;
			}
			System.out.println("尿酮是："+  signs[3]);
			HttpTasks.send(this, new SetInputSignsTask(day, signs));
			signs[3] = "未选择";
		}).create();
		aDialog.show();
		aDialog.setCanceledOnTouchOutside(true);
	}

	// 饮用
	public void toDrink() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String s) {
				editeDialog.dismiss();

				// The raw text goes to LastDrinkLocal.planOnceDrink and only its totalMl is sent.
				// On an error the message is toasted and nothing is sent, while the dialog is
				// already dismissed and the activity stays open.
				LastDrinkLocal.DrinkOncePlan r = LastDrinkLocal.planOnceDrink(s);
				if (!r.isOk()) {
					Toast.makeText(mContext, r.error, Toast.LENGTH_SHORT).show();
					return;
				}
                signs[5] = String.valueOf(r.totalMl);

				HttpTasks.send(SubmitWaterActivity.this, new SetInputSignsTask(day, signs));
				signs[5] = "未选择";
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
				// Cancelling closes the whole screen, not just the dialog, as it also does in
				// toYaoWei and toTunWei.
				finish();
			}
		});
		editeDialog.setTitle("请输入本次饮水量（毫升）");
		editeDialog.setText("");
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
		editeDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 饮食总体感受
	 */
	public void toFeeling(View view) {
		Intent it = new Intent();
		it.setClass(mContext, LoseWeightFeelActivity.class);
		it.putExtra("DAY", day);
		it.putExtra("feel",feel);
		it.putExtra("baofugan",baofugan);
		it.putExtra("qingsongchengdu",qingsongchengdu);
		startActivity(it);
		finish();
	}

	/**
	 * 饮食统计
	 */
	public void toDiet(View view) {
		Intent it = new Intent();
		it.setClass(mContext, DietCountActivity.class);
		it.putExtra("DAY", day);
		startActivity(it);
		finish();
	}

	/**
	 * 运动记录
	 */
	public void toSport(View view) {
		Intent it = new Intent();
		it.setClass(mContext, SportsTodayActivity.class);
		System.out.println("--->>>$$$ 5 PreferenceHelper.getFloat(Const.PREFS_LAST_WEIGHT) = " + PreferenceHelper.getFloat("prefs_last_weight"));
		// A stored last weight above zero wins; zero or less falls back to the profile weight.
		// Either way it travels as a string, so 65.5 becomes "65.5".
		if (PreferenceHelper.getFloat("prefs_last_weight") > 0) {
			it.putExtra("WEIGHT", PreferenceHelper.getFloat("prefs_last_weight") + "");
		} else {

			it.putExtra("WEIGHT", CommonUtils.getSelfInfo().weight + "");
		}
		it.putExtra("DAY", day);
		startActivity(it);
		finish();
	}

	/**
	 * 体重
	 */
	public void toWeight(View view) {
		passPermissons();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// A granted Bluetooth request reruns the same scale routing that toWeight uses.
		case RequestId.REQUEST_BLUETOOTH_PERMISSIONS:
			// Only the first result is checked.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				passPermissons();
			} else {
				ToastUtils.show(mContext, "申请权限失败");
			}
		}
	}

	public void passPermissons() {
		Intent it = null;

		// Scale types 2, 3 and 4 all open WScale4Activity; any other stored value opens
		// WScale2Activity. Each branch reads PreferenceHelper.getInt again.
		if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
			it = new Intent(this, WScale4Activity.class);

		} else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3) {
			it = new Intent(this, WScale4Activity.class);

		} else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
			it = new Intent(this, WScale4Activity.class);

		} else {
			it = new Intent(this, WScale2Activity.class);
		}
		it.putExtra("DAY", day);
		startActivity(it);

		finish();
	}

	/**
	 * 腰围
	 */
	public void toYaoWei() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String s) {
				editeDialog.dismiss();
				// The entered text is sent exactly as typed, with no parsing or range check in
				// this method.
				signs[1] = s;
				HttpTasks.send(SubmitWaterActivity.this, new SetInputSignsTask(day, signs));
				signs[1] = "未选择";
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
				finish();
			}
		});
		editeDialog.setTitle(getString(R.string.input_waist));
		// Prefills the box only when slot 1 holds something other than the placeholder; this
		// screen's own sends leave it at the placeholder.
		editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
		editeDialog.setCanceledOnTouchOutside(true);
	}

	public void toTunWei() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String s) {
				editeDialog.dismiss();
				// Same flow as toYaoWei, writing slot 2 instead of slot 1.
				signs[2] = s;
				HttpTasks.send(SubmitWaterActivity.this, new SetInputSignsTask(day, signs));
				signs[2] = "未选择";
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
				finish();
			}
		});
		editeDialog.setTitle(getString(R.string.input_hip));
		editeDialog.setText(signs[2].equals("未选择") ? "" : signs[2]);
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
		editeDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 关闭
	 */
	public void toMiss(View view) {
		finish();
	}


	/**
	 * 血糖
	 */
	public void toRegistBloodSugar(View view) {
		Intent it = new Intent();
		it.setClass(mContext, RegisterBloodSugarActivity.class);
		it.putExtra("DAY",day);
		// Only this entry passes DAY and a from-page marker; the other register screens below are
		// started with no extras.
		it.putExtra("com.nu.extra.from.page", "AddUserNormalDataActivity");
		startActivity(it);
		finish();
	}

	/**
	 * 血压
	 */
	public void toRegistBloodPressure(View view) {
		Intent it = new Intent();
		it.setClass(mContext, RegisterBloodPressureActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 血脂
	 */
	public void toRegistBloodFat(View view) {
		Intent it = new Intent();
		it.setClass(mContext, RegisterBloodFatActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 肝功
	 */
	public void toRegistLiverFunction(View view) {
		Intent it = new Intent();
		it.setClass(mContext, RegisterLiverFunctionActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * 尿酸
	 */
	public void toRegistNiaosuan(View view) {
		Intent it = new Intent();
		it.setClass(mContext, RegisterUricAcidActivity.class);
		startActivity(it);
		finish();
	}

	private void setStatusBar() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// isStatusBarWhite returns false in this class, so the else branch adds the
		// light-status-bar flag, giving dark icons over the transparent bar; both branches lay
		// content out behind the status bar.
		if (isStatusBarWhite()) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
	@Override
	protected void onDestroy() {
		// Balances HttpTaskObserver.add from onCreate and runs before the superclass teardown.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean useTransparentStatusBar() {
		return true;
	}

	@Override
	public boolean isStatusBarWhite() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}
}
