/*
 * Lets the user edit a customer's goal weight and upper and lower warning weights, each with its
 * own reminder check box, and sends every filled-in value to the server as a separate HTTP task.
 * onCreate registers with HttpTaskObserver, takes the customer from a static field of
 * CustomerDetail2Activity and fills the fields in init; onDestroy unregisters. Saving from
 * leftBtnClick adds one to sentCount per task sent, and update adds one to receivedCount per reply
 * of the three task types, finishing the activity once both counts are equal. A touch outside a
 * focused EditText hides the soft keyboard.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetGoalWeightTask;
import com.veltefen.xuser.network.http.SetWeightLowerTask;
import com.veltefen.xuser.network.http.SetWeightTopTask;
import com.veltefen.xuser.utils.StringParser;

import java.io.Serializable;

public class SetCustomerParamsActivity extends FragmentActivity implements HttpObserver {

	private EditText goalWeight, upWeight, downWeight;
	private CheckBox goalWeightCheckBox, upWeightCheckBox, downWeightCheckBox;
	private Customer customer;
	private LinearLayout weightPhase1, weightPhase2, weightPhase3,weightPhase4;
	WeightPhase wp1, wp2, wp3, wp4;
	/**
	 * sentCount and receivedCount together decide when to finish. Both are reset to zero in
	 * onResume when no reply is outstanding.
	 */
	int sentCount;
	int receivedCount;

	/**
	 * Set to this in onCreate and used as the Intent context when the first phase row is tapped.
	 */
	protected Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is what makes update receive task results; it is paired with the remove
		// call in onDestroy.
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_set_customer_params);
		// init reads fields of this customer without a null check, so the static field must
		// already be set when this activity starts.
		customer = CustomerDetail2Activity.customer;
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: after a save that sent 3 tasks, returning here with only 2 replies in keeps
		// both counts, so the third reply can still reach 3 == 3 and finish; with 3 of 3 in, both
		// go back to 0.
		if (receivedCount == sentCount) {
			sentCount = receivedCount = 0;
		}
	}

	private void init() {
		goalWeight = (EditText) findViewById(R.id.customer_params_goal_weight);
		upWeight = (EditText) findViewById(R.id.customer_params_up_weight);
		downWeight = (EditText) findViewById(R.id.customer_params_down_weight);
		goalWeightCheckBox = (CheckBox) findViewById(R.id.goalWeightChk);
		upWeightCheckBox = (CheckBox) findViewById(R.id.upWeightChk);
		downWeightCheckBox = (CheckBox) findViewById(R.id.downWeightChk);
		// A null or "0.0" value counts as unset: the field stays empty and its check box keeps the
		// layout's state. Otherwise a tip of "1" checks the box and any other value clears it.
		if (customer.goalWeight != null && !customer.goalWeight.equals("0.0")) {
			goalWeight.setGravity(Gravity.CENTER);
			goalWeight.setText(customer.goalWeight);
			if (customer.goalWeightTip.equals("1")) {
				goalWeightCheckBox.setChecked(true);
			} else {
				goalWeightCheckBox.setChecked(false);
			}
		}
		if (customer.upWorning != null && !customer.upWorning.equals("0.0")) {
			upWeight.setGravity(Gravity.CENTER);
			upWeight.setText(customer.upWorning);
			if (customer.upWorningTip.equals("1")) {
				upWeightCheckBox.setChecked(true);
			} else {
				upWeightCheckBox.setChecked(false);
			}
		}
		if (customer.downWorning != null && !customer.downWorning.equals("0.0")) {
			downWeight.setGravity(Gravity.CENTER);
			downWeight.setText(customer.downWorning);
			if (customer.downWorningTip.equals("1")) {
				downWeightCheckBox.setChecked(true);
			} else {
				downWeightCheckBox.setChecked(false);
			}
		}

		// Each field gets its own watcher, which only checks the range and toasts; it does not
		// block typing.
		goalWeight.addTextChangedListener(new EditTextChangeListener());
		upWeight.addTextChangedListener(new EditTextChangeListener());
		downWeight.addTextChangedListener(new EditTextChangeListener());

		weightPhase1 = (LinearLayout) findViewById(R.id.weight_phase_1);
		weightPhase2 = (LinearLayout) findViewById(R.id.weight_phase_2);
		weightPhase3 = (LinearLayout) findViewById(R.id.weight_phase_3);
		weightPhase4 = (LinearLayout) findViewById(R.id.weight_phase_4);

	}

	/**
	 * Compares the tapped view by identity with the four phase rows looked up in init, so it only
	 * works after init; any other view does nothing.
	 */
	public void onClick(View view) {
		if (view==weightPhase1) {
			Intent intent = new Intent();
			intent.setClass(mContext, SetWeightPhaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wp1", wp1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else if(view==weightPhase2){
			Intent intent = new Intent();
			intent.setClass(this, SetWeightPhaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wp2", wp2);
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
		else if(view==weightPhase3){
			Intent intent = new Intent();
			intent.setClass(this, SetWeightPhaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wp3", wp3);
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
		else if(view==weightPhase4){
			Intent intent = new Intent();
			intent.setClass(this, SetWeightPhaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("wp2", wp2);
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
		
		
	}

	/**
	 * Each field is validated on its own, so one bad or empty field does not stop the others from
	 * being sent. An empty field is skipped silently, while an out-of-range one also shows a
	 * toast. Example: goal and upper filled, lower empty gives sentCount 2, and the second reply
	 * finishes the screen.
	 */
	private void saveDate() {
		if (checkWeightInput(goalWeight.getText().toString())) {
			// The count is raised before the send, so it already includes this task by the time
			// its reply is handled.
			this.sentCount++;
			// The goal task takes the reminder flag as the string "1" or "0", while the upper and
			// lower tasks below take the int 1 or 0.
			HttpTasks.send(this, new SetGoalWeightTask(customer, goalWeight.getText().toString(), goalWeightCheckBox.isChecked() ? "1":"0"));
		}
		if (checkWeightInput(upWeight.getText().toString())) {
			sentCount++;
			if (upWeightCheckBox.isChecked()) {
				 HttpTasks.send(this, new SetWeightTopTask( customer, upWeight.getText().toString(), 1));
			}
			else{
				HttpTasks.send(this, new SetWeightTopTask( customer, upWeight.getText().toString(), 0));
			}
		}
		if (checkWeightInput(downWeight.getText().toString())) {
			sentCount++;
			if (downWeightCheckBox.isChecked()) {
				 HttpTasks.send(this, new SetWeightLowerTask( customer, downWeight.getText().toString(), 1));
			}
			else{
				 HttpTasks.send(this, new SetWeightLowerTask( customer, downWeight.getText().toString(), 0));
			}
		}
	}

	/**
	 * The progress UI is cancelled when the response being handled is the last one outstanding
	 * for the current save.
	 */
	private void dismissPd() {
		// update calls this before raising receivedCount, hence the + 1. Example: with sentCount 3
		// and receivedCount 2, 2 + 1 >= 3 cancels the progress UI on the third reply.
		if (receivedCount + 1 >= sentCount) {
			ActivityProgressUi.cancel(this);
		}
	}

	@Override
	public void update(HttpTask task) {
		// All three task types are handled the same way and counted whatever their result code;
		// replies of any other type are ignored.
		if (task instanceof SetGoalWeightTask) {
			dismissPd();
			receivedCount++;
			if (receivedCount == sentCount) {
				finish();
				return;
			}
		} else if (task instanceof SetWeightLowerTask) {
			dismissPd();
			receivedCount++;
			if (receivedCount == sentCount) {
				finish();
				return;
			}
		} else if (task instanceof SetWeightTopTask) {
			dismissPd();
			receivedCount++;
			if (receivedCount == sentCount) {
				finish();
				return;
			}
		}
	}

	/**
	 * Only starts the sends; the screen closes later from update. If no field passes
	 * checkWeightInput, nothing is sent and the screen stays open.
	 */
	public void leftBtnClick(View view) {
		saveDate();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden if focus is in an EditText and the touch lands
		// outside it; the event is still dispatched normally afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is not null here because isShouldHideInput returns false for a null view.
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

	/**
	 * Example: an EditText at window position (100, 300), 400 wide and 80 high, returns false for
	 * a touch at (200, 340) and true for one at (50, 320). The comparisons are strict, so a touch
	 * exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false with no toast for empty text and with a toast for values below 0 or from 200
	 * up. Example: "199.9" passes, while "200" and "-1" fail.
	 */
	public boolean checkWeightInput(String txt) {
		if (txt.length() <= 0) {
			return false;
		}
		if (StringParser.toFloat(txt) < 0 || StringParser.toFloat(txt) >= 200) {
			Toast.makeText(getApplicationContext(), "体重数据在0~200之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops update from being called on a destroyed activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Its result is thrown away; the same check runs again in saveDate before anything is sent.
	 */
	class EditTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			checkWeightInput(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	/**
	 * Serializable so that an instance can be put into an Intent bundle for
	 * SetWeightPhaseActivity.
	 */
	class WeightPhase implements Serializable {
		private static final long serialVersionUID = 3267144361277818673L;
		private String name;
		private String weight;
		private String time;// 时间

		public WeightPhase(String name, String weight, String time) {
			this.name = name;
			this.weight = weight;
			this.time = time;
		}
	}

}
