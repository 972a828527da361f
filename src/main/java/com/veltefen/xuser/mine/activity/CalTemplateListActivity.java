/*
 * Shows the templates of one category as a checklist so the user can pick templates and give each
 * picked one a start date before moving on to a preview. onCreate reads the category from the
 * intent, registers for HTTP results and sends a GetTemplateTask, whose result in update fills
 * templateList and redraws the list. Checkbox clicks add to or remove from selectedData, and every
 * change (check, uncheck, closing the date dialog) runs validation. validation enables the "next"
 * button only when selectedData is non-empty and each entry has a start year. That button passes
 * selectedData on to CalPreviewActivity.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CalTemplate;
import com.veltefen.xuser.model.CalTemplateCategory;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.GetTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;
import java.util.Calendar;

public class CalTemplateListActivity extends FragmentActivity implements HttpObserver {

	private ListView listView;
	/**
	 * Stays null until the template request succeeds; the adapter reports zero rows while it is
	 * null.
	 */
	private ArrayList<CalTemplate> templateList;
	/**
	 * Templates the user has checked, in click order; this same list is sent to the preview
	 * screen.
	 */
	private ArrayList<CalTemplate> selectedData = new ArrayList<CalTemplate>();
	private TemplateAdapter templateAdapter = new TemplateAdapter();
	private CalTemplateCategory category;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_cal_template_list);
		AppHeaderUi.setTitle(this, "选择模板");
		
		// The starting intent must carry a "category" extra, or category.id below throws.
		category = (CalTemplateCategory) getIntent().getSerializableExtra("category");
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(templateAdapter); 
		
		AppHeaderUi.setRightBtnTxt(this, "下一步");
		// Starts disabled because nothing is selected yet.
		AppHeaderUi.enableRightTxtBtn(this, false);
		HttpTasks.send(this, new GetTemplateTask(category.id));
	}
	
	/**
	 * Opens a date dialog preset to today and, on confirm, writes the zero-padded date both into
	 * the row's text and into the template's start fields.
	 */
	private void selectDate(final CalTemplate template, final TextView startDate) {
   	 	Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		WLog.debug("monthOfYear:" + month);
		DatePickerDialog dateDlg = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {	
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String yearStr = String.valueOf(year);
			// DatePicker months are zero-based, so 2 becomes "3"; padding is tested on the raw
			// value, so monthOfYear 2 gives "03" and 9 gives "10".
			String monthStr = String.valueOf(monthOfYear + 1);
			String dayStr = String.valueOf(dayOfMonth);
			if (monthOfYear < 9) monthStr = "0" + monthStr;
			if (dayOfMonth < 10) dayStr = "0" + dayStr;
			startDate.setText(yearStr + "年" + monthStr + "月" + dayStr + "日");
			template.startYear = yearStr;
			template.startMonth = monthStr;
			template.startDay = dayStr;
			}}, year, month, day);
		// Dismiss fires whether a date was set or the dialog was cancelled, so the button state is
		// checked again either way.
		dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {		
				validation();
			}			
		});
		dateDlg.show();
    }
	
	/**
	 * Disables first and re-enables only at the end, so any early return leaves the button off.
	 */
	public void validation() {
		// 都选择了日期，才能点击下一步按钮			
		AppHeaderUi.enableRightTxtBtn(this, false);
		if(selectedData.isEmpty()) return;

		for(int i=0; i<selectedData.size(); i++) {
			// TextUtils.isEmpty is also true for null, which covers templates that never had a
			// date picked.
			if(TextUtils.isEmpty(selectedData.get(i).startYear)) return;
		}
		
		AppHeaderUi.enableRightTxtBtn(this, true);
	}
	
	public void rightTxtBtnClick(View v) {
		Intent intent = new Intent(this, CalPreviewActivity.class);
		intent.putExtra("templateList", selectedData);
		startActivity(intent);
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetTemplateTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				templateList = ((GetTemplateTask) task).templateList;
				templateAdapter.notifyDataSetChanged();
			}
		} 
		else if(task instanceof CreateCalendarTask) {
			if(task.getResultCode() == HttpTask.ResultCode.OK) {
				// A CreateCalendarTask reported with OK closes this screen.
				finish();
			}
		}
	}

	private class TemplateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return templateList == null ? 0 : templateList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are attached again on every bind so that each one captures the template
			// for the current position, even in a recycled row.
			final CalTemplate template = templateList.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.item_cal_template, null);
			}

			final View dateArea = convertView.findViewById(R.id.selectStartDate);
			final TextView startDate = (TextView)convertView.findViewById(R.id.startDate);
			
			final View nameArea = convertView.findViewById(R.id.nameArea);
			final TextView nameText = (TextView) convertView.findViewById(R.id.name);
			final TextView descText = (TextView) convertView.findViewById(R.id.desc);
			
			final CheckBox select = (CheckBox)convertView.findViewById(R.id.chk);
			select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateArea.setVisibility(select.isChecked() ? View.VISIBLE : View.GONE);
					if(select.isChecked()) {
						selectedData.add(template);
					}
					else {
						selectedData.remove(template);
					}
					validation();
				}				
			});
	
			// A row counts as checked when its template id matches a selected one. Matching is by
			// id, not by object, so rows still show as checked after the list reloads.
			if(selectedData != null) {
				for(CalTemplate t : selectedData) {
					if(t.id == template.id) {
						select.setChecked(true);
						break;
					}
					else {
						select.setChecked(false);
					}
				}
				// The date area shows only for checked rows.
				dateArea.setVisibility(select.isChecked() ? View.VISIBLE : View.GONE);
			}

			if(dateArea.getVisibility() == View.VISIBLE) {
				if(template.startYear == null || template.startYear.equals(null)) { 
					startDate.setText("点击选择起始日期");
				}
				else {
					startDate.setText(template.startYear + "年" + template.startMonth + "月" + template.startDay + "日");
				}
			}

			dateArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectDate(template, startDate);
				}
			});

			nameText.setText(template.name);			
			nameArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the name opens the detail screen for that template id; this is
					// separate from ticking the checkbox.
					Intent intent = new Intent(getBaseContext(), CalTemplateDetailActivity.class);
					intent.putExtra("id", template.id);
					startActivity(intent);
				}
			});		
			if (TextUtils.isEmpty(template.desc)) {
				descText.setVisibility(View.GONE);
			} else {
				descText.setVisibility(View.VISIBLE);
				descText.setText(template.desc);
			}

			return convertView;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the registration made in onCreate so no more results are delivered to a finished
		// activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
