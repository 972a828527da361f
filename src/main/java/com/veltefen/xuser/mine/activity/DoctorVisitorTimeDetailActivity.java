/*
 * Shows one month of a doctor's working days as a list and lets the user step between months.
 * onCreate picks the doctor, which is the intent's "userid" or the signed-in user when that is 0.
 * It then fixes the current date in GMT+8 and requests the current month, and the arrow buttons
 * shift year and month and request again. update() replaces doctorTimeArray with the result and
 * switches between the list and a no-data hint. ListViewAdapter renders each entry as a date with
 * weekday, parts of the day and a remark, colored by whether the day is before, on or after today.
 */
package com.veltefen.xuser.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDoctorWorkdayTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生出诊时间详情
 */
public class DoctorVisitorTimeDetailActivity extends FragmentActivity implements HttpObserver {
    private TextView dateTxt;
    /**
     * year and month hold the month on screen and change with the arrows; day stays the current
     * day of the month.
     */
    int year, month, day, userid;
    private ListView listView;
    /**
     * tTime is the requested month as "yyyy-MM".
     */
    String tTime;
    private ImageView leftArrow, rightArrow;
    private LinearLayout noDataHintLayout;
    private JSONArray doctorTimeArray = new JSONArray();
    /**
     * today is the current date as "yyyy-MM-dd", zero padded so that plain string comparison with
     * each entry's day follows date order.
     */
    private String today;
    /**
     * The adapter reads doctorTimeArray directly, and that array starts empty, so the count is
     * zero before the first response arrives.
     */
    private ListViewAdapter listViewAdapter = new ListViewAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doctor_visitor_time_detail);

        AppHeaderUi.setTitle(this, "出诊时间");
        dateTxt = (TextView) this.findViewById(R.id.monthTitle);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(listViewAdapter);

        userid = getIntent().getIntExtra("userid", 0);
        if (userid == 0) {
            userid = CommonUtils.getSelfInfo().userId;
        }

        noDataHintLayout = (LinearLayout) this.findViewById(R.id.noDataHintLayout);
        leftArrow = (ImageView) findViewById(R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving back from month 1 wraps to month 12 of the previous year. Single digit
                // months get a leading zero, so month 3 sends "<year>-03".
                if (month > 1) {
                    month--;
                } else {
                    year--;
                    month = 12;
                }
                dateTxt.setText(year + "年" + month + "月");
                if (month < 10) {
                    tTime = year + "-0" + month;
                } else {
                    tTime = year + "-" + month;
                }
                HttpTasks.send(DoctorVisitorTimeDetailActivity.this, new GetDoctorWorkdayTask(userid, tTime));
            }
        });

        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward from month 12 wraps to month 1 of the next year, then the same
                // zero padded "yyyy-MM" text is sent for the new month.
                if (month < 12) {
                    month++;
                } else {
                    year++;
                    month = 1;
                }
                dateTxt.setText(year + "年" + month + "月");
                if (month < 10) {
                    tTime = year + "-0" + month;
                } else {
                    tTime = year + "-" + month;
                }
                HttpTasks.send(DoctorVisitorTimeDetailActivity.this, new GetDoctorWorkdayTask(userid, tTime));
            }
        });

        // At this point the array is always empty, so the no-data hint shows and the list stays
        // hidden until a response with entries arrives.
        if (doctorTimeArray.length() > 0) {
            noDataHintLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noDataHintLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // year, month and day come from the clock in GMT+8. Time.month counts from 0, hence the
        // +1. The arrow handlers work from these values.
        Time time = new Time("GMT+8");
        time.setToNow();
        year = time.year;
        month = time.month + 1;
        day = time.monthDay;
        dateTxt.setText(year + "年" + month + "月");

        // 当月份为一位数时拼接时间
        if (month < 10) {

            tTime = year + "-0" + month;
            today = year + "-0" + month;
        } else {
            tTime = year + "-" + month;
            today = year + "-" + month;
        }

        if (day < 10) {
            today += "-0" + day;
        } else {
            today += "-" + day;
        }

        // The progress dialog is cancelled in update() for every task result, whether it succeeded
        // or not.
        ActivityProgressUi.show(this, "加载中");
        HttpTasks.send(this, new GetDoctorWorkdayTask(userid, tTime));
    }

    @Override
    public void update(HttpTask task) {

        ActivityProgressUi.cancel(this);
        if (task instanceof GetDoctorWorkdayTask) {
            // On a result that is not OK, the previous array and the current visibility are left
            // as they were.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                GetDoctorWorkdayTask getDoctorWorkdayTask = (GetDoctorWorkdayTask) task;
                // Swapping the array reference and calling notifyDataSetChanged is enough to
                // redraw the rows, because the adapter reads this field on every call.
                doctorTimeArray = getDoctorWorkdayTask.doctorWorkdayArray;
                if (doctorTimeArray.length() > 0) {
                    noDataHintLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listViewAdapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    noDataHintLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void rightTxtBtnClick(View view) {

    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return doctorTimeArray.length();
        }

        @Override
        public Object getItem(int position) {
            // getView reads doctorTimeArray by position itself, so these two methods return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused. A new row inflates item_doc_day and stores its three TextViews
            // in a ViewHolder tag, while a recycled row just reads the tag back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_doc_day, null);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.data = (TextView) convertView.findViewById(R.id.data);
                holder.remark = (TextView) convertView.findViewById(R.id.remark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject jsonObject = doctorTimeArray.getJSONObject(position);
                // 时间
                String day = jsonObject.getString("day");
                // Assumes day is "yyyy-MM-dd". For a day ending in "-03-07" the label is "03/07",
                // followed by the weekday from getWeek.
                String month = day.substring(5, 7);
                String resultDay = day.substring(8, 10);
                String result = month + "/" + resultDay;
                holder.date.setText(result + " （周" + getWeek(day) + "）");

                // 上午、下午、晚上
                String time = jsonObject.getString("time");
                String text = "";
                // time is checked for the digits 1, 2 and 3 on their own, so "13" yields the
                // morning and evening labels, each followed by a separator.
                if (time.contains("1")) {
                    text += "上午、";
                }
                if (time.contains("2")) {
                    text += "下午、";
                }
                if (time.contains("3")) {
                    text += "晚上、";
                }
                // Drops the trailing separator. When no digit matched, the data text is cleared
                // for this row.
                if (text.length() > 1) {
                    holder.data.setText(text.substring(0, text.length() - 1));
                } else {
                    holder.data.setText("");
                }
                // 备注
                if (TextUtils.isEmpty(jsonObject.getString("remark")) || jsonObject.getString("remark").equals("null")) {
                    // The remark is hidden when it is empty or when it holds the literal text
                    // "null".
                    holder.remark.setVisibility(View.GONE);
                } else {
                    holder.remark.setVisibility(View.VISIBLE);
                    holder.remark.setText(jsonObject.getString("remark"));
                }

                // 颜色
                // 过去
                if (today.compareTo(day) > 0) {

                    // Past days are light gray, today is teal and later days are darker gray.
                    // Colors are set on every bind, so a recycled row never keeps the color of its
                    // earlier day.
                    holder.date.setTextColor(Color.parseColor("#b2b2b2"));
                    holder.data.setTextColor(Color.parseColor("#b2b2b2"));
                    holder.remark.setTextColor(Color.parseColor("#b2b2b2"));
                } else if (today.compareTo(day) == 0) { // 当天
                    holder.date.setTextColor(Color.parseColor("#21aeba"));
                    holder.data.setTextColor(Color.parseColor("#21aeba"));
                    holder.remark.setTextColor(Color.parseColor("#21aeba"));
                } else if (today.compareTo(day) < 0) { // 未来
                    holder.date.setTextColor(Color.parseColor("#666666"));
                    holder.data.setTextColor(Color.parseColor("#666666"));
                    holder.remark.setTextColor(Color.parseColor("#666666"));
                }
            } catch (JSONException e) {
                // A missing key or a malformed entry stops binding at that field, and the row is
                // still returned.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView date, data, remark;
    }

    /**
     * Returns one character for the weekday of a "yyyy-MM-dd" date, parsed in the default time
     * zone. Sunday gives "天", so the label reads "周天". Only one of the checks below can match. If
     * parsing fails, cal keeps the current time and today's weekday is returned.
     */
    private String getWeek(String time) {
        String week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 周日是第1天，周一第2天，周二第3天，以此类推，周六是第7天

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week = "天";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week = week + "一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week = week + "二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week = week + "三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week = week + "四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week = week + "五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week = week + "六";
        }
        return week;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, matching the add in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
