/*
 * Shows one year of running records grouped by month: a horizontal strip of month labels, yearly
 * totals, and one row per month holding that month's records in a nested list. onResume loads the
 * year list, from the local DAO when getNetMode returns 0 and otherwise through
 * GetRunningInfoTask. It then fills the month lists through freshView and doDates, either directly
 * or after GetRunningRecordTask reports back in update. The month fields are shared state: doDates
 * rebuilds them, and both adapters read them on every call. Deleting and uploading a record also
 * send tasks whose results come back through update.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;
import com.veltefen.xuser.model.RunningRecord;
import com.veltefen.xuser.network.http.DelRunningRecordTask;
import com.veltefen.xuser.network.http.GetRunningInfoTask;
import com.veltefen.xuser.network.http.GetRunningRecordTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadRunningRecordTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.ChildListView;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.utils.net.NetAccess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * Implements HttpObserver so that update receives each finished HttpTask once the activity has
 * registered itself in onCreate.
 */
public class WalkingMonthDetailActivity extends FragmentActivity implements
		HttpObserver {

	/**
	 * Set to this activity in onCreate and used for toasts.
	 */
	protected Context mContext;

	private GetRunningInfoTask getRunningInfoTask;
	private GetRunningRecordTask getRunningRecordTask;

	private TextView yearChallengeShow;
	private TextView yearDistanceShow;
	private TextView yearNumsShow;

	private RelativeLayout noItemLayout;
	private LinearLayout itemLayout;

	private TextView yearShow;
	private TextView yearSelected;

	private HorizontalListView monthList;
	private ListView recordsList;

	/**
	 * Local store for the records. Reads happen in onResume and freshView; writes happen after a
	 * delete or upload, or directly when deleting a record that has no server id.
	 */
	private RunningRecordsDaoImpl runningRecordsDao = DAOFactory.getInstance()
			.getRunningRecordsDao();

	/**
	 * Null until the first onResume, which fills it from the DAO; a successful GetRunningInfoTask
	 * may replace it. The year picker lists exactly these entries.
	 */
	private String[] years;

	/**
	 * The four month lists are parallel: index i in each describes the same month, in
	 * January-to-December order, and only months with records appear. doDates assigns new lists
	 * rather than clearing these.
	 */
	private ArrayList<String> monthString = new ArrayList<String>();
	private ArrayList<ArrayList<RunningRecord>> recordsString = new ArrayList<ArrayList<RunningRecord>>();

	private ArrayList<String> monthChallengeString = new ArrayList<String>();
	private ArrayList<String> monthDistanceString = new ArrayList<String>();

	/**
	 * The records of the year on the label, as last returned by queryYear in freshView.
	 */
	private ArrayList<RunningRecord> yearRecords = new ArrayList<RunningRecord>();

	/**
	 * Both adapters read the activity's month lists directly, so they must be notified after
	 * doDates replaces those lists.
	 */
	private MonthShowAdapter monthShowAdapter = new MonthShowAdapter();
	private RunningRecordsAdapter runningRecordsAdapter = new RunningRecordsAdapter();

	/**
	 * True between onResume and onPause. Only the GetRunningInfoTask branch of update checks it.
	 */
	private boolean isFront = false;
	/**
	 * Read from the launch intent; a positive value produces a one-time toast in onCreate.
	 */
	private int addStars = 0;
	/**
	 * Empty until the user picks a year from the dialog. It outlives onResume, so the picked year
	 * keeps winning over the latest year from the DAO or the first year from the server.
	 */
	private String selectedYear = "";

	private Calendar calendar;
	/**
	 * Holds the most recently created confirm dialog so its ok and cancel callbacks can dismiss
	 * it; each new long-press delete overwrites it.
	 */
	public IConfirmDialog confirmDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registers before any task can be sent; onDestroy removes the registration.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_walking_month_detail);
		AppHeaderUi.setTitle(this, "历史");
		AppHeaderUi.setLeftBtnTxt(this, "返回");
		init();
		// The extra defaults to 0, so launches without it show no toast.
		addStars = getIntent().getIntExtra("addStars", 0);
		if (addStars > 0) {
			ToastUtils.showLong(mContext, "挑战点数+" + addStars);
		}
	}

	private void init() {
		noItemLayout = (RelativeLayout) findViewById(R.id.noItemView);
		itemLayout = (LinearLayout) findViewById(R.id.itemView);
		yearSelected = (TextView) findViewById(R.id.yearText);
		yearSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Relies on onResume having filled years first; with an empty array the tap does
				// nothing.
				if (years.length > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WalkingMonthDetailActivity.this);
					builder.setItems(years, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The label is updated before the request because freshView later
							// reads the year from the label text, not from selectedYear.
							selectedYear = years[arg1];
							yearSelected.setText(years[arg1]);
							// Each pick sends a fresh GetRunningRecordTask; its completion reaches
							// update, which calls freshView.
							getRunningRecordTask = new GetRunningRecordTask();
							getRunningRecordTask.setUserid(CommonUtils
									.getSelfInfo().userId);

							getRunningRecordTask.setYear(years[arg1]);
							HttpTasks.send(WalkingMonthDetailActivity.this,
									getRunningRecordTask);
						}
					});
					builder.show();
				}

			}
		});
		monthList = (HorizontalListView) findViewById(R.id.monthList);
		monthList.setAdapter(monthShowAdapter);

		monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				monthShowAdapter.setSelectedPosition(position);
				// the records list shows the months in reverse order
				recordsList
						.setSelection(monthString.size() - position - 1);
				monthShowAdapter.notifyDataSetChanged();
			}
		});

		recordsList = (ListView) findViewById(R.id.recordsList);
		recordsList.setAdapter(runningRecordsAdapter);

		yearShow = (TextView) findViewById(R.id.yearshow);
		yearNumsShow = (TextView) findViewById(R.id.yearRecords);
		yearChallengeShow = (TextView) findViewById(R.id.yearChallenges);
		yearDistanceShow = (TextView) findViewById(R.id.yearDistance);
	}

	protected void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("WalkingMonthDetailActivity");
		isFront = true;
		// Re-read on every resume, so years recorded since the last visit appear in the picker
		// even before the server answers.
		years = runningRecordsDao.queryYears();
		// The label is set before either branch below, because freshView and the
		// GetRunningInfoTask handler both depend on it.
		if (TextUtils.isEmpty(selectedYear)) {
			yearSelected.setText(runningRecordsDao.queryLastRecodeYear());
		} else {
			yearSelected.setText(selectedYear);
		}

		// With mode 0 the screen is built from local data only; any other mode asks the server for
		// the year list, and update continues from there.
		if (NetAccess.getNetMode(getBaseContext()) == 0) {
			if (years.length == 0) {
				noItemLayout.setVisibility(View.VISIBLE);
				itemLayout.setVisibility(View.GONE);
			} else {
				noItemLayout.setVisibility(View.GONE);
				itemLayout.setVisibility(View.VISIBLE);
				freshView();
			}
		} else {
			// Starts a chain: update handles GetRunningInfoTask by sending GetRunningRecordTask,
			// whose completion calls freshView.
			getRunningInfoTask = new GetRunningInfoTask();
			getRunningInfoTask.setUserid(CommonUtils.getSelfInfo().userId);
			HttpTasks.send(this, getRunningInfoTask);
		}
		
	}

	protected void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("WalkingMonthDetailActivity");
		isFront = false;
	}

	public void leftTxtBtnClick(View v) {
		finish();
	}

	/**
	 * Draws the month labels in chronological order and highlights one position; the highlight is
	 * only a visual marker plus scroll target.
	 */
	private class MonthShowAdapter extends BaseAdapter {

		/**
		 * Starts at 0; freshView moves it to the last month, which is the top row of the records
		 * list.
		 */
		private int selectedPosition = 0;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return monthString.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; callers work from positions and the month lists instead of items.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int from, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.item_running_month, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(monthString.get(from));
			View line = convertView.findViewById(R.id.line);
			// The selected label gets the highlight color and a visible underline. Other labels
			// turn grey, and their line becomes INVISIBLE rather than GONE, so it keeps its space
			// and the labels do not shift.
			if (selectedPosition == from) {
				text.setTextColor(Color.parseColor("#21aeba"));
				line.setVisibility(View.VISIBLE);
			} else {
				text.setTextColor(Color.parseColor("#999999"));
				line.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * One row per month with a record count, challenge total, distance and a nested list of that
	 * month's records, drawn newest month first.
	 */
	private class RunningRecordsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return monthString.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int from, View convertView, ViewGroup arg2) {
			ParentListViewItem parentListViewItem = null;
			// View-holder pattern: the holder built on first inflation is stored as the tag and
			// reused when the row is recycled.
			if (convertView == null) {
				parentListViewItem = new ParentListViewItem();
				convertView = LayoutInflater.from(WalkingMonthDetailActivity.this).inflate(R.layout.item_running_records_father, null);
				
				parentListViewItem.currentDate = (TextView) convertView.findViewById(R.id.yearshow);
				parentListViewItem.recordsNum = (TextView) convertView.findViewById(R.id.yearRecords);
				parentListViewItem.challengeNum = (TextView) convertView.findViewById(R.id.yearChallenges);
				parentListViewItem.distanceTotal = (TextView) convertView.findViewById(R.id.yearDistance);
				parentListViewItem.parentListView = (ChildListView) convertView.findViewById(R.id.childListview);
				convertView.setTag(parentListViewItem);
			} else {
				parentListViewItem = (ParentListViewItem) convertView.getTag();
			}
			
			// latest month first
			int position = monthString.size() - from -1;
			// The year prefix comes from the label, so rows reflect whatever year the label
			// currently shows.
			parentListViewItem.currentDate.setText(yearSelected.getText().toString() + "年" + monthString.get(position));
			parentListViewItem.recordsNum.setText(recordsString.get(position).size() + "条记录");
			parentListViewItem.challengeNum.setText(monthChallengeString.get(position));
			parentListViewItem.distanceTotal.setText(monthDistanceString.get(position) + "km");
			// A new ChildAdapter is made on every bind, so a recycled row never keeps the previous
			// month's records.
			ChildAdapter childAdapter = new ChildAdapter();
			parentListViewItem.parentListView.setAdapter(childAdapter);
			childAdapter.addAll(recordsString.get(position));
			
			return convertView;
		}
	}
	
	/**
	 * Holds the views of one month row; parentListView is the nested list of that month's records.
	 */
	public class ParentListViewItem {
		TextView currentDate;
		TextView recordsNum;
		TextView challengeNum;
		TextView distanceTotal;
		
		ChildListView parentListView;
	}
	
	/**
	 * Shows the records of a single month, one row each, with open, delete and upload actions.
	 */
	private class ChildAdapter extends BaseAdapter {
		private ArrayList<RunningRecord> list = new ArrayList<RunningRecord>();
		
		public void addAll(ArrayList<RunningRecord> list) {
			// Stores the caller's list itself, so the rows show the same list object held in
			// recordsString.
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ChildListViewItem childListViewItem = null;
			if (convertView == null) {
				childListViewItem = new ChildListViewItem();
        convertView = LayoutInflater.from(WalkingMonthDetailActivity.this).inflate(R.layout.item_running_records_child, null);
				
				childListViewItem.endTime = (TextView) convertView.findViewById(R.id.endTime);
				childListViewItem.distance = (TextView) convertView.findViewById(R.id.distance);
				childListViewItem.useTime = (TextView) convertView.findViewById(R.id.useTime);
				childListViewItem.updateState = (TextView) convertView.findViewById(R.id.updateState);
				childListViewItem.updateIcon = (ImageView) convertView.findViewById(R.id.updateStateIcon);
				childListViewItem.hintTxt = (TextView) convertView.findViewById(R.id.hintTxt);
				childListViewItem.challengeState = (TextView) convertView.findViewById(R.id.challengeTimes);
				
				convertView.setTag(childListViewItem);
			} else {
				childListViewItem = (ChildListViewItem) convertView.getTag();
			}
			
			// Final so the click, long-press and upload listeners below each act on the record of
			// this row.
			final RunningRecord runningRecord = list.get(arg0);
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// m_end_time is multiplied by 1000 to get milliseconds for Date. The long literal
			// keeps the product in long arithmetic.
			String time = sdf.format(new Date(runningRecord.m_end_time * 1000L));
			childListViewItem.endTime.setText(time);
			// Dividing by 1000 puts the distance on the same scale as the km totals shown by the
			// month rows and the year header.
			childListViewItem.distance.setText(CommonUtils.getTwo(runningRecord.m_distance / 1000f) + "");
			childListViewItem.useTime.setText(CommonUtils.secondsToHourTime((int) runningRecord.m_use_time));
			// A positive server id hides the upload button and icon; the delete path uses the same
			// test to choose between a server delete and a local one.
			if (runningRecord.m_server_id > 0) {
				childListViewItem.updateState.setVisibility(View.GONE);
				childListViewItem.updateIcon.setVisibility(View.GONE);
			} else {
				childListViewItem.updateState.setVisibility(View.VISIBLE);
				childListViewItem.updateIcon.setVisibility(View.VISIBLE);
			}

			// State 1 shows the hint text. doDates also leaves state-1 records out of the month
			// totals, though they still count toward the record count.
			if (runningRecord.m_state == 1) {
				childListViewItem.hintTxt.setVisibility(View.VISIBLE);
			} else {
				childListViewItem.hintTxt.setVisibility(View.GONE);
			}
			if (runningRecord.m_stars > 0) {
				childListViewItem.challengeState.setVisibility(View.VISIBLE);
				childListViewItem.challengeState.setText("挑战+" + runningRecord.m_stars);
			} else {
				// INVISIBLE keeps the badge's space, so rows with and without challenges line up.
				childListViewItem.challengeState.setVisibility(View.INVISIBLE);
			}
			
			// Opens the single-record screen, passing the end time as FINISH_TIME to identify the
			// record.
			convertView.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(WalkingMonthDetailActivity.this, WalkRecordActivity.class);
					intent.putExtra("FINISH_TIME", runningRecord.m_end_time);
					startActivity(intent);
				}
			});
	
			// A long press opens a one-item menu; choosing it opens a confirm dialog, and only its
			// ok callback deletes anything.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
	
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WalkingMonthDetailActivity.this);
					builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog,int which) {
							confirmDialog = PermissionUi.createConfirmDialog(WalkingMonthDetailActivity.this, new ConfirmDialogListener() {
		
								@Override
								public void ok() {
									// For a record on the server, the local row is removed only
									// later, in update, once DelRunningRecordTask returns OK. A
									// local-only record is deleted and the screen is rebuilt at
									// once.
									if (runningRecord.m_server_id > 0) {
										HttpTasks.send(WalkingMonthDetailActivity.this, new DelRunningRecordTask(runningRecord.m_server_id));
									} else {
										runningRecordsDao.delete(runningRecord);
										freshView();
									}
									confirmDialog.dismiss();
								}
	
								@Override
								public void cancle() {
									confirmDialog.dismiss();
								}
		
							});
							confirmDialog.setTitle("提示");
							confirmDialog.setMessage("跑步记录删除后将无法恢复，确认删除吗？");
							confirmDialog.setCancle("取消");
							confirmDialog.setConfirm("删除");
							confirmDialog.setCanceledOnTouchOutside(false);
							confirmDialog.show();
						}
					});
					builder.show();
				// Returning true consumes the long press, so the row's click listener does not
				// also run when the finger lifts.
				return true;
				}
			});
			
			childListViewItem.updateState.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					// Sends this row's record; on OK, update saves the returned record locally and
					// redraws the rows.
					HttpTasks.send(WalkingMonthDetailActivity.this, new UploadRunningRecordTask(runningRecord));
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Holds the views of one record row, reused through the convertView tag.
	 */
	public class ChildListViewItem {
		TextView endTime;
		TextView distance;
		TextView useTime;
		TextView updateState;
		TextView challengeState;
		
		TextView hintTxt;
		
		ImageView updateIcon;
	}

	/**
	 * Dispatches on the task's runtime type; each branch casts to that type to reach its result
	 * fields.
	 */
	@Override
	public void update(HttpTask httpTask) {
		if (httpTask instanceof GetRunningInfoTask) {
			// Ignored unless the result is OK and the activity is in front; otherwise the years
			// loaded from the DAO in onResume stay in place.
			if (((GetRunningInfoTask) httpTask).getResultCode() == HttpTask.ResultCode.OK && isFront) {
				// The array is sized from the JSON array; a JSONException while reading an entry
				// leaves that slot null.
				years = new String[((GetRunningInfoTask) httpTask).yearsString.length()];
				if (years.length == 0) {
					noItemLayout.setVisibility(View.VISIBLE);
					itemLayout.setVisibility(View.GONE);
				} else {
					noItemLayout.setVisibility(View.GONE);
					itemLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < ((GetRunningInfoTask) httpTask).yearsString.length(); i++) {
						try {
							years[i] = ((GetRunningInfoTask) httpTask).yearsString.getString(i);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					// Without a picked year, the first year from the server is used for both the
					// label and the request, so freshView reads that year.
					if (TextUtils.isEmpty(selectedYear)) {
						yearSelected.setText(years[0]);
					} else {
						yearSelected.setText(selectedYear);
					}
					getRunningRecordTask = new GetRunningRecordTask();
					getRunningRecordTask.setUserid(CommonUtils.getSelfInfo().userId);
					if (TextUtils.isEmpty(selectedYear)) {
						getRunningRecordTask.setYear(years[0]);
					} else {
						getRunningRecordTask.setYear(selectedYear);
					}
					HttpTasks.send(this, getRunningRecordTask);
				}
			}
		} else if (httpTask instanceof GetRunningRecordTask) {
			// freshView reads from the local DAO, whatever result code this task ended with.
			freshView();
		} else if (httpTask instanceof DelRunningRecordTask) {
			if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
				// The local copy is removed by server id only after the server confirms the
				// delete.
				runningRecordsDao.deleteRunningRecord(((DelRunningRecordTask) httpTask).serverid);
				freshView();
			}
		} else if (httpTask instanceof UploadRunningRecordTask) {
			if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "上传成功");
				RunningRecord runningRecord = ((UploadRunningRecordTask) httpTask).runningRecord;
				// Saves the record returned by the task, then redraws the rows from the current
				// month lists without re-querying the DAO.
				runningRecordsDao.save(runningRecord);
				runningRecordsAdapter.notifyDataSetChanged();
			}
		}
	}

	private void freshView() {
		// The year comes from the label text, so yearSelected must be set before this runs; an
		// empty result shows a toast, zero totals and clears the month lists.
		yearRecords = runningRecordsDao.queryYear(yearSelected.getText().toString());
		if (yearRecords.size() > 0) {
			doDates(yearRecords);
			// The returned array is read as record count at index 0, distance at index 1 (divided
			// by 1000 for km) and challenge count at index 2.
			float[] date = runningRecordsDao.query(yearSelected.getText().toString());
			yearShow.setText(yearSelected.getText().toString() + "年");
			if (date[0] > 0) {
				yearNumsShow.setText((int)date[0] + "条记录");
				yearChallengeShow.setText((int)date[2] + "次挑战");
				yearDistanceShow.setText(CommonUtils.getTwo(date[1] / 1000f)	+ "km");
			} else {
				ToastUtils.show(this, "此年没有运动记录");
				yearNumsShow.setText("0条记录");
				yearChallengeShow.setText("0次挑战");
				yearDistanceShow.setText("0km");
			}
			// Both adapters are notified because doDates replaced every list they read.
			monthShowAdapter.notifyDataSetChanged();
			runningRecordsAdapter.notifyDataSetChanged();
			// Highlights the latest month, the same month shown in the top row of the reversed
			// records list.
			monthShowAdapter.setSelectedPosition(monthString.size() - 1);
		} else {
			ToastUtils.show(this, "此年没有运动记录");
			yearNumsShow.setText("0条记录");
			yearChallengeShow.setText("0次挑战");
			yearDistanceShow.setText("0km");
			// doDates with the empty list replaces the month lists with empty ones, so both lists
			// show nothing.
			doDates(yearRecords);
			monthShowAdapter.notifyDataSetChanged();
			runningRecordsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sorts records into twelve month buckets by their end time. It then builds the parallel month
	 * lists for non-empty months only, January first, summing distance and stars over records
	 * whose m_state is 0.
	 */
	private void doDates(ArrayList<RunningRecord> dates) {
		ArrayList<RunningRecord> january = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> february = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> march = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> april = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> may = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> june = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> july = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> august = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> september = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> october = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> november = new ArrayList<RunningRecord>();
		ArrayList<RunningRecord> december = new ArrayList<RunningRecord>();

		// Walking from the end reverses the query order within each month. Example: records A, B,
		// C all in March end up as C, B, A in the March list.
		for (int j = dates.size() - 1; j >= 0; j--) {
			// In a yyyy-MM string, characters 5 and 6 are the month, so substring(5, 7) yields
			// "01" to "12". The date is formatted in the default time zone.
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM");
			String time = sdf.format(new Date(dates.get(j).m_end_time * 1000L));
			if (time.substring(5, 7).equals("01")) {
				january.add(dates.get(j));
			} else if (time.substring(5, 7).equals("02")) {
				february.add(dates.get(j));
			} else if (time.substring(5, 7).equals("03")) {
				march.add(dates.get(j));
			} else if (time.substring(5, 7).equals("04")) {
				april.add(dates.get(j));
			} else if (time.substring(5, 7).equals("05")) {
				may.add(dates.get(j));
			} else if (time.substring(5, 7).equals("06")) {
				june.add(dates.get(j));
			} else if (time.substring(5, 7).equals("07")) {
				july.add(dates.get(j));
			} else if (time.substring(5, 7).equals("08")) {
				august.add(dates.get(j));
			} else if (time.substring(5, 7).equals("09")) {
				september.add(dates.get(j));
			} else if (time.substring(5, 7).equals("10")) {
				october.add(dates.get(j));
			} else if (time.substring(5, 7).equals("11")) {
				november.add(dates.get(j));
			} else if (time.substring(5, 7).equals("12")) {
				december.add(dates.get(j));
			}
		}
		// Running totals shared by all twelve blocks; each block resets them after adding its
		// month.
		int challengesNum = 0;
		float distance = 0;

		// New lists are assigned rather than cleared, so any list handed to a ChildAdapter earlier
		// keeps its contents.
		recordsString = new ArrayList<ArrayList<RunningRecord>>();
		monthString = new ArrayList<String>();
		monthChallengeString = new ArrayList<String>();
		monthDistanceString = new ArrayList<String>();
		
		if (january.size() > 0) {
			recordsString.add(january);
			monthString.add("1月");
			for (int m = 0; m < january.size(); m++) {
				// Only m_state 0 records add to the totals. Example: March records of 3000 m with
				// 1 star and 2500 m with 0 stars give "1次挑战" and 5500 / 1000 = 5.5 passed to
				// getTwo.
				if (january.get(m).m_state == 0) {
					distance = distance + january.get(m).m_distance;
					challengesNum = challengesNum + january.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (february.size() > 0) {
			recordsString.add(february);
			monthString.add("2月");
			for (int m = 0; m < february.size(); m++) {
				if (february.get(m).m_state == 0) {
					distance = distance + february.get(m).m_distance;
					challengesNum = challengesNum + february.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (march.size() > 0) {
			recordsString.add(march);
			monthString.add("3月");
			for (int m = 0; m < march.size(); m++) {
				if (march.get(m).m_state == 0) {
					distance = distance + march.get(m).m_distance;
					challengesNum = challengesNum + march.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (april.size() > 0) {
			recordsString.add(april);
			monthString.add("4月");
			for (int m = 0; m < april.size(); m++) {
				if (april.get(m).m_state == 0) {
					distance = distance + april.get(m).m_distance;
					challengesNum = challengesNum + april.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (may.size() > 0) {
			recordsString.add(may);
			monthString.add("5月");
			for (int m = 0; m < may.size(); m++) {
				if (may.get(m).m_state == 0) {
					distance = distance + may.get(m).m_distance;
					challengesNum = challengesNum + may.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (june.size() > 0) {
			recordsString.add(june);
			monthString.add("6月");
			for (int m = 0; m < june.size(); m++) {
				if (june.get(m).m_state == 0) {
					distance = distance + june.get(m).m_distance;
					challengesNum = challengesNum + june.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (july.size() > 0) {
			recordsString.add(july);
			monthString.add("7月");
			for (int m = 0; m < july.size(); m++) {
				if (july.get(m).m_state == 0) {
					distance = distance + july.get(m).m_distance;
					challengesNum = challengesNum + july.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (august.size() > 0) {
			recordsString.add(august);
			monthString.add("8月");
			for (int m = 0; m < august.size(); m++) {
				if (august.get(m).m_state == 0) {
					distance = distance + august.get(m).m_distance;
					challengesNum = challengesNum + august.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (september.size() > 0) {
			recordsString.add(september);
			monthString.add("9月");
			for (int m = 0; m < september.size(); m++) {
				if (september.get(m).m_state == 0) {
					distance = distance + september.get(m).m_distance;
					challengesNum = challengesNum + september.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (october.size() > 0) {
			recordsString.add(october);
			monthString.add("10月");
			for (int m = 0; m < october.size(); m++) {
				if (october.get(m).m_state == 0) {
					distance = distance + october.get(m).m_distance;
					challengesNum = challengesNum + october.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (november.size() > 0) {
			recordsString.add(november);
			monthString.add("11月");
			for (int m = 0; m < november.size(); m++) {
				if (november.get(m).m_state == 0) {
					distance = distance + november.get(m).m_distance;
					challengesNum = challengesNum + november.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}

		if (december.size() > 0) {
			recordsString.add(december);
			monthString.add("12月");
			for (int m = 0; m < december.size(); m++) {
				if (december.get(m).m_state == 0) {
					distance = distance + december.get(m).m_distance;
					challengesNum = challengesNum + december.get(m).m_stars;
				}
			}
			monthChallengeString.add(challengesNum + "次挑战");
			monthDistanceString.add(CommonUtils.getTwo(distance / 1000f) + "");
			challengesNum = 0;
			distance = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops further task results from calling update on
		// this activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
