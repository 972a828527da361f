/*
 * Shows one day's health-sign entries as a two-column list and lets the user edit each one through
 * a dialog, a scale screen or a web page. Values arrive from the starting Intent as display
 * strings and are kept in valuesWithUnit. Each edit writes the raw value into the static
 * HealthDiaryActivity.signs array, updates valuesWithUnit and calls setList to rebuild the list.
 * It then sends the whole signs array for the day in a SetInputSignsTask. The activity observes
 * HTTP tasks, and update reports the outcome. Weight is the exception: it comes back
 * asynchronously as a WScaleData event from the scale screens.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.WScaleData;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.dialog.TemperatureDialog;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.utils.TwoEditeDialog;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GanyuxiangmuActivity extends FragmentActivity implements HttpObserver {
	protected Context mContext;
	/**
	 * Application context; selectQiTaCanShu uses it, not the activity, to start the web page.
	 */
	private Context context;
	private ListView xiangmuList;
	private String day;
	/**
	 * Row order is fixed: the item click switch, valuesWithUnit and signs all rely on these
	 * positions, with the last two rows handled specially by setList.
	 */
	private String[] items = { "体重", "腰围", "臀围", "尿酮", "排便情况", "饮水量", "维生素", "血压", "空腹血糖", "胆固醇", "甘油三酯",
			"其它异常", "其他指标", "体温"
	};
	/**
	 * Display strings with units, indexed like signs. Only slots 0 to 12 are read, and slot 12
	 * holds the temperature, so the Intent's array needs at least 13 entries.
	 */
	private String[] valuesWithUnit;
	private TextView timeText;
	private SimpleAdapter simpleAdapter;
	private TwoEditeDialog twoEditeDialog;
	private EditeDialog editeDialog;

	private static final String DIALOG_TITLE = "title";
	private static final String DIALOG_ICON = "icon";
	/**
	 * Options for the urine-ketone picker; a row's position also selects the code stored in
	 * signs[3].
	 */
	private ArrayList<HashMap<String, Object>> mList;
	/**
	 * Gates the success popup in update: it appears only while this is non-zero.
	 */
	private int type = 0;
	public AnimationDialog animationDialog;
	/**
	 * Kept in a field so the single-choice listener can dismiss the dialog it belongs to.
	 */
	AlertDialog aDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_health_ganyuxiangmu);
		AppHeaderUi.setTitle(this, "干预项目");
		// Scale readings arrive on the main thread and overwrite the weight row; onDestroy
		// unregisters.
		EventBusRegistry.register(this, WScaleData.class, null, EventBusRegistry.ThreadMode.MAIN,
				data -> GanyuxiangmuActivity.this.onMessageEvent(data));

		context = getApplicationContext();
		Intent intent = getIntent();
		day = intent.getStringExtra("DAY");
		valuesWithUnit = intent.getStringArrayExtra("value");
		timeText = (TextView) findViewById(R.id.hd_gyxm_textview_time);
		// Requires the DAY extra; a null day throws here. A yyyy-MM-dd value is shown as yy/MM/dd:
		// dashes become slashes and the first two characters are dropped.
		timeText.setText(day.replace("-", "/").substring(2));
		xiangmuList = (ListView) findViewById(R.id.hd_gyxm_listview);
		// The ketone options must exist before any click can open that picker.
		initNiaoTong();
		setList();

		xiangmuList.setOnItemClickListener((parent, view, position, id) -> {
			switch (position) {
				case 0:
					selectTiZhong();
					break;
				case 1:
					selectYaoWei();
					break;
				case 2:
					selectTunWei();
					break;
				case 3:
					selectNiaoTong();
					break;
				case 4:
					selectBianMi();
					break;
				case 5:
					selectYinShuiLiang();
					break;
				case 6:
					selectBuChongJi();
					break;
				case 7:
					selectXueYa();
					break;
				case 8:
					selectKongFuXueTang();
					break;
				case 9:
					selectDanGuChun();
					break;
				case 10:
					selectGanYouSanZhi();
					break;
				case 11:
					selectQiTaYiChang();
					break;
				case 12:
					selectQiTaCanShu();
					break;
				case 13:
					// Temperature is list position 13 but lives in signs[12] and
					// valuesWithUnit[12], because the other-indicators row above it stores
					// nothing.
					TemperatureDialog dialog = TemperatureDialog.newInstance(day, "", HealthDiaryActivity.signs[12]);
					dialog.setmListener(new TemperatureDialog.OnItemClickListener() {
						@Override
						public void onConfirm(String values) {
							HealthDiaryActivity.signs[12] = values;
							valuesWithUnit[12] = HealthDiaryActivity.signs[12] + "℃";
							setList();
							// Unlike the other inputs, this task is sent without setCommon("1").
							HttpTasks.send(GanyuxiangmuActivity.this, new SetInputSignsTask(day, HealthDiaryActivity.signs));

						}
					});
					dialog.show(getSupportFragmentManager(), "TemperatureDialog");
					break;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("GanyuxiangmuActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("GanyuxiangmuActivity");
	}

	@Override
	protected void onDestroy() {
		// Paired with the add in onCreate so update is no longer called for this activity after it
		// is destroyed.
		HttpTaskObserver.remove(this);
		super.onDestroy();
		EventBusRegistry.unregister(this);
	}

	public void onMessageEvent(WScaleData data) {
			// Weight is rounded to one decimal in the default locale, e.g. 65.27 becomes "65.3kg".
			// Only the display slot changes here; signs is not touched.
			valuesWithUnit[0] = String.format("%.1f", data.weight) + "kg";
			setList();
	}

	public void initNiaoTong() {
		// Reuses the list if it exists, so calling this again leaves exactly six options rather
		// than twelve.
		if (null == mList) {
			mList = new ArrayList<HashMap<String, Object>>();
		} else {
			mList.clear();
		}
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		// A null colour makes the adapter hide the swatch; the first two options have no colour.
		map1.put(DIALOG_ICON, null);
		map1.put(DIALOG_TITLE, "未检测");
		mList.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put(DIALOG_ICON, null);
		map2.put(DIALOG_TITLE, "无显示");
		mList.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put(DIALOG_ICON, "#E9D2E6");
		map3.put(DIALOG_TITLE, "1+");
		mList.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put(DIALOG_ICON, "#D8A6CB");
		map4.put(DIALOG_TITLE, "2+");
		mList.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put(DIALOG_ICON, "#B27DB3");
		map5.put(DIALOG_TITLE, "3+");
		mList.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put(DIALOG_ICON, "#7C4894");
		map6.put(DIALOG_TITLE, "4+");
		mList.add(map6);

	}

	@Override
	public void update(HttpTask task) {
		// Only results for sign uploads are handled; a result code other than OK or ERROR is
		// ignored.
		if (task instanceof SetInputSignsTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				if (type != 0) {
					SetInputSignsTask t = (SetInputSignsTask) task;
					// The popup text and whether it toasts come from the finished task; its
					// callback dismisses the popup through the field.
					animationDialog = HealthScorePopupUi.showWriteSuccess(GanyuxiangmuActivity.this, t.isShowToast, t.toastTitle,
							t.toastDetail, new Runnable() {
								@Override
								public void run() {
									if (animationDialog != null)
										animationDialog.dismiss();
								}
							});

				}
			} else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}
	}


	private void dismissPd() {
		ActivityProgressUi.cancel(this);
	}


	private void selectTiZhong() {
		type = 0;
		Intent i;
		// Scale types 2, 3 and 4 open the newer scale screen; any other stored value, including an
		// unset one, opens the older screen.
		if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
			i = new Intent(this, WScale4Activity.class);
		} else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
			i = new Intent(this, WScale4Activity.class);
		} else {
			i = new Intent(this, WScale2Activity.class);
		}
		// The scale screen needs the same day; the weight comes back through onMessageEvent, not
		// through an activity result.
		i.putExtra("DAY", day);
		startActivity(i);
	}


	private void selectYaoWei() {
		// The listener dismisses through the field, so each input method replaces editeDialog
		// before showing it.
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				// The raw input is stored as entered, and only the display copy gets the unit. The
				// full signs array is then sent, not just this value.
				HealthDiaryActivity.signs[1] = result;
				valuesWithUnit[1] = HealthDiaryActivity.signs[1] + "cm";
				System.out.println("腰围是 = " + HealthDiaryActivity.signs[1]);
				setList();
				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});
		editeDialog.setTitle(getString(R.string.input_waist));
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectTunWei() {
		editeDialog = new EditeDialog(GanyuxiangmuActivity.this, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[2] = result;
				valuesWithUnit[2] = HealthDiaryActivity.signs[2] + "cm";
				System.out.println("臀围是 = " + HealthDiaryActivity.signs[2]);
				setList();
				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});
		editeDialog.setTitle(getString(R.string.input_hip));
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectNiaoTong() {
		NiaotongListViewAdapter adapter = new NiaotongListViewAdapter();
		// Opens with the first option checked. The chosen row maps to a stored code: row 0 stores
		// "-1", row 1 "0", and rows 2 to 5 store "1" to "4".
		aDialog = new AlertDialog.Builder(mContext).setSingleChoiceItems(adapter, 0, (dialog, which) -> {
			switch (which) {
				case 0:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "-1";
					break;
				case 1:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "0";
					break;
				case 2:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "1";
					break;
				case 3:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "2";
					break;
				case 4:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "3";
					break;
				case 5:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "4";
					break;
				default:
					aDialog.dismiss();
					HealthDiaryActivity.signs[3] = "0";
					break;
			}
			System.out.println("尿酮是：" + HealthDiaryActivity.signs[3]);
			// The display text is the chosen option's title, e.g. which = 3 stores "2" and shows
			// "2+".
			valuesWithUnit[3] = (String) mList.get(which).get(DIALOG_TITLE);
			setList();

			SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
			task.setCommon("1");
			HttpTasks.send(GanyuxiangmuActivity.this, task);
		}).create();
		aDialog.show();
	}


	private void selectBianMi() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final String[] selects = new String[]{"无", "一次", "两次", "三次及以上"};
		builder.setItems(selects, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice index and stored code match, e.g. the third choice stores "2"; the
				// display shows the choice label itself.
				switch (which) {
					case 0:
					default:
						HealthDiaryActivity.signs[4] = "0";
						break;
					case 1:
						HealthDiaryActivity.signs[4] = "1";
						break;
					case 2:
						HealthDiaryActivity.signs[4] = "2";
						break;
					case 3:
						HealthDiaryActivity.signs[4] = "3";
						break;
				}
				System.out.println("排便情况是：" + HealthDiaryActivity.signs[4]);
				valuesWithUnit[4] = selects[which];
				setList();
				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}
		});
		builder.show();
	}


	private void selectYinShuiLiang() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[5] = result;
				valuesWithUnit[5] = HealthDiaryActivity.signs[5] + "ml";
				System.out.println("饮水是：" + HealthDiaryActivity.signs[5]);
				setList();
				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});

		editeDialog.setTitle(getString(R.string.input_drink));
		// Pre-fills the current amount unless signs[5] still holds the placeholder "未选择", in which
		// case the box starts empty.
		editeDialog.setText(HealthDiaryActivity.signs[5].equals("未选择") ? "" : HealthDiaryActivity.signs[5]);
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectBuChongJi() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final String[] selects = new String[]{"未服用", "服用一次", "服用两次"};

		builder.setItems(selects, (dialog, which) -> {
			switch (which) {
				case 0:
					HealthDiaryActivity.signs[6] = "0";
					break;
				case 1:
					HealthDiaryActivity.signs[6] = "1";
					break;
				case 2:
					HealthDiaryActivity.signs[6] = "2";
					break;
				default:
					HealthDiaryActivity.signs[6] = "0";
					break;
			}
			System.out.println("维生素是：" + HealthDiaryActivity.signs[6]);

			// Choosing "not taken" also shows a reminder dialog; the value is still stored and
			// sent.
			if (HealthDiaryActivity.signs[6].equals("0")) {
				HealthDiaryHintDialog dialog1 = new HealthDiaryHintDialog(GanyuxiangmuActivity.this, new HealthDiaryHintDialog.OnCustomDialogListener() {

					@Override
					public void back(String str) {
					}
				}, "及时服用维生素，补充人体每天必需的营养要素，有助于顺利减重，不要忘记服用噢！");
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.show();
			}
			valuesWithUnit[6] = selects[which];
			setList();
			SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
			task.setCommon("1");
			HttpTasks.send(GanyuxiangmuActivity.this, task);
		});
		builder.show();
	}


	private void selectXueYa() {
		twoEditeDialog = new TwoEditeDialog(mContext, new TwoEditeDialog.DialogListener() {
			@Override
			public void ok(String result1, String result2) {
				// The dialog closes before validation, so a rejected pair must be entered again
				// from the start.
				twoEditeDialog.dismiss();

				Float a = CommonUtils.toFloat(result1);
				Float b = CommonUtils.toFloat(result2);
				// Accepts only diastolic strictly below systolic: 120/80 passes, while 80/120 and
				// 90/90 show the toast and send nothing.
				if (!(b < a)) {
					ToastUtils.show(mContext, "血压高低压是不是填反了？请检查下重新填写！");
				} else {
					// Only an accepted value is stored; a rejected one leaves signs[7] as it was.
					HealthDiaryActivity.signs[7] = result1 + "/" + result2;
					valuesWithUnit[7] = HealthDiaryActivity.signs[7] + "mmHg";
					System.out.println("血压是：" + HealthDiaryActivity.signs[7]);
					// Each pressure gets a level from 0 to 2. Systolic is 2 at 180 or above and 1
					// from 160; diastolic is 2 at 110 or above and 1 from 100.
					int num_shousuo = 0;
					int num_shuzhang = 0;
					String s = "no";
					if (a >= 180) {
						num_shousuo = 2;
					} else if (a >= 160 && a < 180) {
						num_shousuo = 1;
					}
					if (b >= 110) {
						num_shuzhang = 2;
					} else if (b >= 100 && b < 110) {
						num_shuzhang = 1;
					}
					// The net effect is that the higher of the two levels picks the message.
					// 170/105 is 1 and 1, so consult a doctor; 185/90 has a level 2, so go now;
					// 150/95 is 0 and 0, so "no" and no dialog.
					if (num_shuzhang > 0 && num_shousuo == 0) {
						switch (num_shuzhang) {
							case 1:
								s = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
								break;
							case 2:
								s = "您的血压已经很高，请立即就诊。";
								break;
						}
					} else if (num_shuzhang == 0 && num_shousuo > 0) {
						switch (num_shousuo) {
							case 1:
								s = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
								break;
							case 2:
								s = "您的血压已经很高，请立即就诊。";
								break;
						}
					} else if (num_shuzhang > 0 && num_shousuo > 0) {
						if (num_shuzhang == 1 && num_shousuo == 1) {
							s = "你的血压已经偏高，需要咨询医生，使您的血压保持平稳。";
						} else {
							s = "您的血压已经很高，请立即就诊。";
						}
					} else {
						s = "no";
					}
					if (!s.equals("no")) {
						HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(GanyuxiangmuActivity.this, new HealthDiaryHintDialog.OnCustomDialogListener() {

							@Override
							public void back(String str) {
							}
						}, s);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.show();
					}
					// The list refresh and upload happen whether or not a warning was shown.
					setList();
					SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
					task.setCommon("1");
					HttpTasks.send(GanyuxiangmuActivity.this, task);
				}
			}

			@Override
			public void cancle() {
				twoEditeDialog.dismiss();
			}
		});
		twoEditeDialog.setTitle(getString(R.string.input_blood_pressure));
		twoEditeDialog.setEdittxt("收缩压（高）(mmHg)");
		twoEditeDialog.setEdittxt2("舒张压（低）(mmHg)");

		twoEditeDialog.setConfirm(getString(R.string.ok));
		twoEditeDialog.setCancle(getString(R.string.cancel));
		twoEditeDialog.show();
	}


	private void selectKongFuXueTang() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[8] = result;
				valuesWithUnit[8] = HealthDiaryActivity.signs[8] + "mmol/L";
				System.out.println("血糖是：" + HealthDiaryActivity.signs[8]);

				// Thresholds use the stored input: 11.1 or above says go now, and 8.4 up to 11.1
				// says consult. For example, 9.0 gets the consult message and 6.0 gets none.
				if (CommonUtils.toFloat(HealthDiaryActivity.signs[8]) >= 11.1) {
					HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(GanyuxiangmuActivity.this, new HealthDiaryHintDialog.OnCustomDialogListener() {

						@Override
						public void back(String str) {
						}
					}, "您的血糖已经很高，请立即就诊。");
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} else if (CommonUtils.toFloat(HealthDiaryActivity.signs[8]) >= 8.4 && CommonUtils.toFloat(HealthDiaryActivity.signs[8]) < 11.1) {
					HealthDiaryHintDialog dialog = new HealthDiaryHintDialog(GanyuxiangmuActivity.this, new HealthDiaryHintDialog.OnCustomDialogListener() {

						@Override
						public void back(String str) {
						}
					}, "你的血糖已经偏高，需要咨询医生，使您的血糖保持稳定。");
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				}
				setList();
				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});
		editeDialog.setTitle(getString(R.string.input_blood_suger));
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectDanGuChun() {
		editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[9] = result;
				valuesWithUnit[9] = HealthDiaryActivity.signs[9] + "mmol/L";
				setList();

				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});

		editeDialog.setTitle(getString(R.string.input_cholesterol));
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectGanYouSanZhi() {
		editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[10] = result;
				valuesWithUnit[10] = HealthDiaryActivity.signs[10] + "mmol/L";
				setList();

				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});

		editeDialog.setTitle(getString(R.string.input_triglycerides));
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	private void selectQiTaYiChang() {
		editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
			@Override
			public void ok(String result) {
				editeDialog.dismiss();

				HealthDiaryActivity.signs[11] = result;
				// Free text, so no unit is appended.
				valuesWithUnit[11] = HealthDiaryActivity.signs[11];
				setList();

				SetInputSignsTask task = new SetInputSignsTask(day, HealthDiaryActivity.signs);
				task.setCommon("1");
				HttpTasks.send(GanyuxiangmuActivity.this, task);
			}

			@Override
			public void cancle() {
				editeDialog.dismiss();
			}
		});
		editeDialog.setTitle("请输入其它异常");
		editeDialog.setKeybordType(2);
		editeDialog.setConfirm(getString(R.string.ok));
		editeDialog.setCancle(getString(R.string.cancel));
		editeDialog.show();
	}


	public void selectQiTaCanShu() {
		// Nothing is stored or uploaded here; the web page at a URL built from the day handles
		// these indicators.
		Intent intent = new Intent(context, NtMallActivity.class);
		String url = "https://api.service.example/signs/user_signs_ext?physical_examination_day=" + day;
		// Starting an activity from the application context needs a new task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("TITLE", "其他指标");
		intent.putExtra("com.nu.extra.url", url);
		context.startActivity(intent);
	}


	public void setList() {
		List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		// Builds a new adapter on each call instead of notifying the old one. Keys "1" and "2"
		// fill the left label and the right value.
		for (int i = 0; i < items.length; i++) {

			if (i == (items.length - 2)) {// 其他指标
				map = new HashMap<String, String>();
				map.put("1", items[i]);
				map.put("2", "");
				listItem.add(map);
			} else if (i == (items.length - 1)) {// 体温
				map = new HashMap<String, String>();
				map.put("1", items[i]);
				map.put("2", valuesWithUnit[i-1]);
				listItem.add(map);
			} else {
				map = new HashMap<String, String>();
				map.put("1", items[i]);
				map.put("2", valuesWithUnit[i]);
				listItem.add(map);
			}
		}
		// 创建一个simpleadapter
		simpleAdapter = new SimpleAdapter(this, listItem, R.layout.item_hd_gyxm, new String[]{"1", "2"},
				new int[]{R.id.hd_gyxm_item_lefttext, R.id.hd_gyxm_item_righttext});
		// 把adapter和listview绑定起来
		xiangmuList.setAdapter(simpleAdapter);

	}

	/**
	 * Backs the urine-ketone picker directly with mList; getItemId returns the position.
	 */
	class NiaotongListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ListViewItemHolder holder;
			// Inflates only when no view is recycled, and caches the child views in a holder on
			// the tag.
			if (null == view) {
				view = LayoutInflater.from(GanyuxiangmuActivity.this).inflate(R.layout.item_health_ganyu_niaotong, null);
				holder = new ListViewItemHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.textView = (TextView) view.findViewById(R.id.title);
				view.setTag(holder);
			} else {
				holder = (ListViewItemHolder) view.getTag();
			}

			HashMap<String, Object> map = mList.get(position);
			// Colours are "#RRGGBB" strings for Color.parseColor. INVISIBLE rather than GONE keeps
			// the swatch's space, so titles line up with or without a colour.
			if (null != map.get(DIALOG_ICON)) {
				String str = (String) map.get(DIALOG_ICON);
				holder.imageView.setBackgroundColor(Color.parseColor(str));
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			String str = (String) map.get(DIALOG_TITLE);
			holder.textView.setText(str);

			return view;
		}

	}

	/**
	 * Holds one row's swatch and title so recycled rows skip findViewById.
	 */
	class ListViewItemHolder {
		ImageView imageView;
		TextView textView;
	}

}
