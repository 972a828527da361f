/*
 * Builds the doctor's settings screen: an online-consultation switch with its price, a push
 * switch, a QR-code choice, a link to push-content settings, and a two-level list of privacy
 * settings loaded from the server. The activity registers itself with HttpTaskObserver and
 * update() branches on the task class to handle the privacy, online-state and price tasks sent
 * through HttpTasks.send. Push state goes through CgmJsonTransport instead, with callbacks bound
 * to this activity. The syncingOnline and syncingPush flags let server-driven checkbox updates run
 * without the listeners sending the change back.
 */
package com.veltefen.xuser.guide.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationDoctorOnlinePriceTask;
import com.veltefen.xuser.network.http.GetDoctorPrivacySettingTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlinePriceTask;
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlineStateTask;
import com.veltefen.xuser.network.http.SetDoctorPrivacySettingTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DoctorSettingActivity extends FragmentActivity implements HttpObserver {

	private RecyclerView recyclerView;
	private FatherSettingAdapter fatherSettingAdapter;
	protected Context mContext;
	private TextView titleTxt, qrSetTxt, priceSetTxt, pushContentSettingTxt;
	private CheckBox onLineCheck, pushCheck;
	/**
	 * Set true only while update() applies the loaded online state to onLineCheck, so its listener
	 * returns without sending a state task.
	 */
	private boolean syncingOnline = false;
	/**
	 * Set true only while getPushState() applies the loaded state to pushCheck, so the push
	 * listener returns before building a request.
	 */
	private boolean syncingPush = false;
	/**
	 * Built anew on each price tap; the dialog's own callbacks read this field to dismiss it.
	 */
	private  EditeDialog editeDialog;
	/**
	 * Price hint from the last successful price load, used as the price dialog's title; it stays
	 * empty until that load returns, so an early tap opens a dialog with an empty title.
	 */
	private String messageHint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered here and removed in onDestroy; update() is this activity's HttpObserver
		// callback for the tasks sent below.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_doctor_setting);
		AppHeaderUi.setTitle(this, "设置");
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		linearLayoutManager.setReverseLayout(false); //列表翻转
		linearLayoutManager.setAutoMeasureEnabled(true); //根据内容调整大小
		recyclerView.setLayoutManager(linearLayoutManager);
		onLineCheck = findViewById(R.id.on_line);
		// Online state is sent as 1 for on and 0 for off, and the toast comes from update().
		// CompoundButton only calls this listener when the value actually changes. The setChecked
		// calls made in update() after the price load send nothing.
		onLineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (syncingOnline) return;
				onLineCheck.setChecked(isChecked);
				if (isChecked) {
					HttpTasks.send(DoctorSettingActivity.this, new SetConsultationDoctorOnlineStateTask(1));
				} else {
					HttpTasks.send(DoctorSettingActivity.this, new SetConsultationDoctorOnlineStateTask(0));
				}
			}
		});

		qrSetTxt = findViewById(R.id.text);
		qrSetTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DoctorSettingActivity.this);
				String[] stringItems = {"公众号", "体重管家公益码"};
				builder.setItems(stringItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index into stringItems: 0 stores one key string and
						// 1 the other under doctor.qrcode, and the label then shows the picked
						// name.
						switch (which) {
							case 0:
								PreferenceHelper.putString("doctor.qrcode", "gongzhonghao");
								break;
							case 1:
								PreferenceHelper.putString("doctor.qrcode", "gongyima");
								break;

						}
						qrSetTxt.setText(stringItems[which]);

					}
				});
				builder.show();
			}
		});

		priceSetTxt = findViewById(R.id.price_set);
		priceSetTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // A new dialog per tap, titled with messageHint as set by the latest successful
                // price load.
                editeDialog = new EditeDialog(DoctorSettingActivity.this, new EditeDialog.DialogListener()
                {
                    @Override
                    public void ok(String str)
                    {
                       // The entered text is passed on as typed; on success update() reloads the
                       // price so priceSetTxt shows the server's value, and on failure it shows
                       // the task's error.
                       editeDialog.dismiss();
                       SetConsultationDoctorOnlinePriceTask setConsultationDoctorOnlinePriceTask = new SetConsultationDoctorOnlinePriceTask(CommonUtils.getSelfInfo().userId);
					   setConsultationDoctorOnlinePriceTask.setMessagePrice(str);
					   HttpTasks.send(DoctorSettingActivity.this,setConsultationDoctorOnlinePriceTask);
                    }

                    @Override
                    public void cancle()
                    {
                        editeDialog.dismiss();
                    }
                });
				editeDialog.setTitle(messageHint);
				editeDialog.setKeybordType(1);
				editeDialog.setConfirm(getString(R.string.ok));
				editeDialog.setCancle(getString(R.string.cancel));
                editeDialog.show();
				editeDialog.setCanceledOnTouchOutside(true);
			}
		});

		pushContentSettingTxt = findViewById(R.id.text2);
		pushContentSettingTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The self user id goes as a string extra under doctor_userId, the key the
				// push-guide screen reads.
				Intent intent = new Intent(DoctorSettingActivity.this, DoctorSettingGuidePushActivity.class);
				intent.putExtra("doctor_userId", "" + CommonUtils.getSelfInfo().userId);
				startActivity(intent);
			}
		});

		pushCheck = findViewById(R.id.on_push);
		pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (syncingPush) return;

				// Push state is sent as 1 for on and 2 for off, unlike the 1/0 of the online
				// switch; for example unchecking sends state 2.
				Map params = new HashMap();
				params.put("userId", "" + CommonUtils.getSelfInfo().userId);
				params.put("state", isChecked ? 1 : 2);
				CgmJsonTransport.setDoctorPushState(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(DoctorSettingActivity.this, new LegacyJsonFullCallback() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							org.json.JSONObject rawResponse = CgmJsonHelper.fullRootToOrgJson(response);
							int code = rawResponse.getInt("code");
							// Code 0 is success; the box already shows isChecked, so setting it
							// again fires no callback.
							if (code == 0) {
								pushCheck.setChecked(isChecked);
							} else {
								// On any other code the server's msg is shown and the real state
								// is loaded back, which resets the box without a new write because
								// getPushState raises syncingPush around its setChecked.
								ToastUtils.showLong(mContext, rawResponse.getString("msg"));
								getPushState();
							}

						} catch (org.json.JSONException e) {
							// A reply without a readable code or msg is only logged, and the box
							// keeps the user's change.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Throwable t) {
						// A transport failure shows nothing and only reloads, putting the box back
						// to the server's state.
						getPushState();
					}

					@Override
					public void onToast(String message) {

					}
				}));
			}
		});

		// Three independent loads: the privacy list and the online state with price both arrive in
		// update(), and push state in its own callback; each touches only its own views, so the
		// order of replies does not matter.
		HttpTasks.send(this, new GetDoctorPrivacySettingTask());
		HttpTasks.send(this, new GetConsultationDoctorOnlinePriceTask(CommonUtils.getSelfInfo().userId));
		getPushState();
	}

	/**
	 * Loads push state from obj.state. Only 1 counts as on; every other value unchecks the box.
	 * Setting the box here sends nothing.
	 */
	private void getPushState() {
		Map params = new HashMap();
		params.put("userId", "" + CommonUtils.getSelfInfo().userId);
		CgmJsonTransport.getDoctorPushState(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// getInt throws before syncingPush is raised, so a reply without a readable
					// state leaves the flag false and the box unchanged.
					org.json.JSONObject rawResponse = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
					int pushState = rawResponse.getInt("state");
					syncingPush = true;
					if (pushState == 1) {
						pushCheck.setChecked(true);
					} else {
						pushCheck.setChecked(false);
					}
					syncingPush = false;

				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed load leaves pushCheck as it is.
			@Override
			public void onFail(Throwable t) {
			}

			@Override
			public void onToast(String message) {

			}
		}));
	}

	@Override
	public void update(HttpTask task) {
		// Each branch matches one task class; tasks of any other class are ignored.
		if (task instanceof GetDoctorPrivacySettingTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// The whole privacy list is rebuilt from the task's array on every successful
				// load, including the reload after each privacy write.
				fatherSettingAdapter = new FatherSettingAdapter(getBaseContext(),
						((GetDoctorPrivacySettingTask) task).array);
				recyclerView.setAdapter(fatherSettingAdapter);
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof SetDoctorPrivacySettingTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "设置成功");
				// Reloading after a write rebuilds every row from the server, so the list shows
				// what was actually stored.
				HttpTasks.send(this, new GetDoctorPrivacySettingTask());
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof SetConsultationDoctorOnlineStateTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				int state = ((SetConsultationDoctorOnlineStateTask) task).state;
				// State 1 shows the on toast; any other value shows the off toast.
				if (state == 1) {
					ToastUtils.show(mContext, "在线咨询开启");
				} else {
					ToastUtils.show(mContext, "在线咨询关闭");
				}

			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}

		} else if (task instanceof GetConsultationDoctorOnlinePriceTask) {
			// A failed price load is silent: the switch, price text and messageHint keep their
			// previous values.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				int state = ((GetConsultationDoctorOnlinePriceTask) task).state;
				syncingOnline = true;
				if (state == 1) {
					onLineCheck.setChecked(true);
				} else {
					onLineCheck.setChecked(false);
				}
				syncingOnline = false;

				// For example a price of 30 shows as ¥30元/次.
				priceSetTxt.setText("¥" + ((GetConsultationDoctorOnlinePriceTask) task).price + "元/次");
				messageHint = ((GetConsultationDoctorOnlinePriceTask) task).priceHint;

			}
		} else if (task instanceof SetConsultationDoctorOnlinePriceTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The new price is read back from the server rather than taken from the dialog
                // text.
                HttpTasks.send(this, new GetConsultationDoctorOnlinePriceTask(CommonUtils.getSelfInfo().userId));
				ToastUtils.show(mContext, "设置成功");

			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the add made in onCreate.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}


	////////// 父列表 //
	public class FatherSettingAdapter extends RecyclerView.Adapter<FatherSettingAdapter.FatherSettingViewHolder> {

		/**
		 * Each element of fatherArray is one group object holding a title and a val_items array of
		 * settings.
		 */
		private Context context;
		private JSONArray fatherArray;

		public FatherSettingAdapter(Context context, JSONArray fatherArray) {
			this.context = context;
			this.fatherArray = fatherArray;
		}

		@Override
		public FatherSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_setting_father, parent, false);
			return new FatherSettingViewHolder(view);
		}

		@Override
		public void onBindViewHolder(FatherSettingViewHolder holder, int position) {
			try {
				// Each bind builds a fresh child adapter and layout manager for this group's
				// val_items, so a recycled holder never shows another group's rows.
				org.json.JSONObject jsonObject = fatherArray.getJSONObject(position);
				holder.title.setText(jsonObject.getString("title"));
				ChildSettingAdapter childSettingAdapter = new ChildSettingAdapter(context, jsonObject.getJSONArray("val_items"));
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
				linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				linearLayoutManager.setReverseLayout(false); //列表翻转
				linearLayoutManager.setAutoMeasureEnabled(true); //根据内容调整大小
				holder.childList.setLayoutManager(linearLayoutManager);
				holder.childList.setAdapter(childSettingAdapter);
			} catch (org.json.JSONException e) {
				// A group missing title or val_items is only logged, and the holder keeps whatever
				// it showed from its previous bind.
				e.printStackTrace();
			}


		}

		@Override
		public int getItemCount() {
			return fatherArray.length();
		}

		public class FatherSettingViewHolder extends RecyclerView.ViewHolder {

			TextView title;
			RecyclerView childList;

			public FatherSettingViewHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.title);
				childList = itemView.findViewById(R.id.childListview);
			}
		}
	}

	//////////// 子列表 //
	public class ChildSettingAdapter extends RecyclerView.Adapter<ChildSettingAdapter.ChildSettingViewHolder> {

		private Context context;
		/**
		 * Each element is one setting with title, privacy_key, open_flag and default; select items
		 * also carry val_arr.
		 */
		private JSONArray childArray;

		public ChildSettingAdapter(Context context, JSONArray childArray) {
			this.context = context;
			this.childArray = childArray;
		}

		@Override
		public ChildSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_setting_child, parent, false);
			return new ChildSettingViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ChildSettingViewHolder holder, int position) {
			try {
				org.json.JSONObject jsonObject = childArray.getJSONObject(position);
				holder.title.setText(jsonObject.getString("title"));
				// Captured as final so the listeners below send the privacy_key of the row bound
				// here.
				final String key = jsonObject.getString("privacy_key");

				// open_flag sliding shows a checkbox and select shows a pick list; any other value
				// changes neither view's visibility, so the row keeps its state from the layout or
				// a previous bind.
				if (jsonObject.getString("open_flag").equals("sliding")) {
					holder.selectLayout.setVisibility(View.GONE);
					holder.checkBox.setVisibility(View.VISIBLE);
					int isOpen = jsonObject.getInt("default");
					// The listener is removed before applying default so a recycled holder does
					// not send a write for the previous row's key while being rebound.
					holder.checkBox.setOnCheckedChangeListener(null);
					if (isOpen == 1) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}

					holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The switch sends 1 for on and 0 for off under this row's
							// privacy_key; success leads to a full list reload in update().
							if (isChecked) {
								System.out.println("选中");
								HttpTasks.send(DoctorSettingActivity.this, new SetDoctorPrivacySettingTask(key, 1));
							} else {
								System.out.println("取消");
								HttpTasks.send(DoctorSettingActivity.this, new SetDoctorPrivacySettingTask(key, 0));
							}
						}
					});

				} else if (jsonObject.getString("open_flag").equals("select")) {
					holder.checkBox.setVisibility(View.GONE);
					holder.selectLayout.setVisibility(View.VISIBLE);
					JSONArray valArray = jsonObject.getJSONArray("val_arr");
					// selectList and valueList are parallel, so a dialog index maps a shown
					// val_name to its val.
					final String[] selectList = new String[valArray.length()];
					final int[] valueList = new int[valArray.length()];
					final int isDefault = jsonObject.getInt("default");
					for (int i = 0; i < valArray.length(); i++) {
						selectList[i] = valArray.getJSONObject(i).getString("val_name");
						int selectValue = valArray.getJSONObject(i).getInt("val");
						valueList[i] = selectValue;
						// hintText shows the name whose val equals default: for val_arr of
						// val_name A with val 0 and val_name B with val 2, and default 2, it shows
						// B; if none matches, hintText keeps its earlier text.
						if (selectValue == isDefault) {
							holder.hintText.setText(valArray.getJSONObject(i).getString("val_name"));
						}
					}


					// Each tap builds a new dialog from the arrays captured at bind time.
					holder.hintText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(DoctorSettingActivity.this);
							builder.setItems(selectList, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The request carries the picked item's val.
									HttpTasks.send(DoctorSettingActivity.this, new SetDoctorPrivacySettingTask(key, valueList[which]));
								}
							});
							builder.show();

						}
					});


				}
			} catch (org.json.JSONException e) {
				// A missing field stops binding at that point and is only logged.
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			return childArray.length();
		}

		public class ChildSettingViewHolder extends RecyclerView.ViewHolder {

			TextView title, hintText;
			CheckBox checkBox;
			LinearLayout selectLayout;

			public ChildSettingViewHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.title);
				checkBox = itemView.findViewById(R.id.check);
				selectLayout = itemView.findViewById(R.id.select_layout);
				hintText = itemView.findViewById(R.id.text);
			}
		}
	}
}
