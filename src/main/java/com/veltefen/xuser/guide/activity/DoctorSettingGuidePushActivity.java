/*
 * Lists the push-guide items for the doctor id passed in the doctor_userId extra and lets each be
 * switched on or off. The list is fetched again on every onResume, so returning from the detail
 * screen shows current data. Each row's checkbox sends the doctor id, the row's type and state 1
 * or 2; a rejected or failed write reloads the whole list, which resets the box. Tapping a row
 * opens DoctorSettingGuidePushDetailActivity with the doctor id and the row's type as dayNum.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DoctorSettingGuidePushActivity extends FragmentActivity {

	protected Context mContext;
	private GuideAdapter guideAdapter;
	private RecyclerView recyclerView;
	/**
	 * Read once in onCreate and sent as userId in every request from this screen.
	 */
	private String doctorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_doctor_setting_guide_push);
		AppHeaderUi.setTitle(this, "患者指导推送");
		doctorId = getIntent().getStringExtra("doctor_userId");
		System.out.println("---->>>> doctorId = " + doctorId);

		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the list after the detail screen
		// returns.
		getDoctorPushContent();
	}


	private void getDoctorPushContent() {
		Map params = new HashMap();
		params.put("userId", doctorId);
		CgmJsonTransport.getDoctorPushContent(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The fastjson obj value is written back to JSON text and parsed as an
					// org.json array; a missing or non-array obj throws, is logged, and leaves the
					// current list in place.
					JSONArray jsonArray = new JSONArray(JSON.toJSONString(response.get("obj")));
					// Each load replaces the adapter, so every row rebinds from fresh data.
					guideAdapter = new GuideAdapter(mContext, jsonArray);
					recyclerView.setAdapter(guideAdapter);
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed load keeps the previous list.
			@Override
			public void onFail(Throwable t) {
			}

			@Override
			public void onToast(String message) {
			}
		}));
	}


	class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {

		private Context mContext;
		private JSONArray array;

		public GuideAdapter(Context mContext, JSONArray array) {
			this.mContext = mContext;
			this.array = array;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_guide_push, null, true);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			try {
				org.json.JSONObject jsonObject = array.getJSONObject(position);
				final int typeValue = jsonObject.getInt("type");
				holder.title.setText(jsonObject.getString("title"));
				int state = jsonObject.getInt("state");
				// Clearing the listener first keeps a recycled holder from sending a write for the
				// previous row's type when state is applied.
				holder.checkBox.setOnCheckedChangeListener(null);
				if (state == 1) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
						Map params = new HashMap();
						params.put("userId", doctorId);
						params.put("type", typeValue);
						// For example unchecking a row of type 3 sends type 3 with state 2.
						params.put("state", isChecked ? 1 : 2);
						CgmJsonTransport.setDoctorPush(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(DoctorSettingGuidePushActivity.this, new LegacyJsonFullCallback() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									org.json.JSONObject rawResponse = CgmJsonHelper.fullRootToOrgJson(response);
									int code = rawResponse.getInt("code");
									if (code == 0) {
										// Code 0 is success; the box already shows isChecked, so
										// no second callback fires.
										holder.checkBox.setChecked(isChecked);
									} else {
										// Other codes show the server's msg and reload, which
										// rebinds the row with its listener cleared, so the reset
										// sends nothing.
										ToastUtils.showLong(mContext, rawResponse.getString("msg"));
										getDoctorPushContent();
									}

								} catch (org.json.JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(Throwable t) {
								// On failure the reload puts every box back to the server's state.
								getDoctorPushContent();
							}

							@Override
							public void onToast(String message) {
							}
						}));
					}
				});

				holder.pushLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, DoctorSettingGuidePushDetailActivity.class);
						intent.putExtra("doctorId", doctorId);
						// The row's type goes out under the dayNum key.
						intent.putExtra("dayNum", typeValue);
						startActivity(intent);
					}
				});

			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			return array.length();
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			TextView title;
			CheckBox checkBox;
			LinearLayout pushLayout;

			public ViewHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.title);
				checkBox = itemView.findViewById(R.id.check);
				pushLayout = itemView.findViewById(R.id.push_layout);
			}
		}

	}
}
