/*
 * Lets a user mark period start and end days on a month calendar and keeps them in step with a
 * server. The activity hosts a calendar fragment and registers itself as an HTTP task observer.
 * For each month shown, it sends a by-month fetch and copies the result into four data fields on
 * the fragment. Selecting a day stores it in clickedDate and sets the two checkboxes from the
 * cached marker type. Toggling a checkbox sends a set-day task; update() then refetches the month
 * on success or restores the checkboxes on failure.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.MenstruationCalFragment;
import com.veltefen.xuser.network.http.GetMenstruationByMonthTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetMenstruationDayDataTask;
import com.veltefen.xuser.utils.CaldroidTodayNavigation;
import com.veltefen.xuser.utils.ToastUtils;
import com.roomorama.caldroid.CaldroidListener;
import com.daltenex.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MenstruationSetActivity extends FragmentActivity implements HttpObserver {

    private MenstruationCalFragment caldroidFragment;
    private TextView backToTodayTxt;
    private TextView dateShow;
    /**
     * Selected day in yyyy-MM-dd form; empty until a day is chosen or back-to-today is pressed,
     * and checkbox clicks send nothing while it is empty.
     */
    private String clickedDate = "";
    private CheckBox setMenstruationStart;
    private CheckBox setMenstruationEnd;
    private int  userID;
    /**
     * Month key in yyyy-MM form sent with every by-month fetch; assigned only by onChangeMonth and
     * the back-to-today handler, and reused by update() for the refetch after a successful set.
     */
    private String curMonth;
    private TextView detailShowTxt;
    private LinearLayout showSwitchLayout;
    private LinearLayout showHintLayout;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before any task is sent so responses reach update(); onDestroy removes it
        // again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_menstruation_set);
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_menstruation_set);

        Intent intent = getIntent();
        // Falls back to 0 when the launching intent carries no id; the same value goes into every
        // task sent from here.
        userID = intent.getIntExtra("com.nu.extra.id", 0);

        caldroidFragment = new MenstruationCalFragment();
        caldroidFragment.type = 1;
        final Calendar calendar = Calendar.getInstance();
        int t_year = calendar.get(Calendar.YEAR);
        int t_month = calendar.get(Calendar.MONTH) + 1;
        int t_day = calendar.get(Calendar.DAY_OF_MONTH);
        String t_month_str = "";
        String t_day_str = "";
        // Zero-pads month and day so todayDate has the same yyyy-MM-dd shape as the prefix cut
        // from selected dates; for example, month 3 and day 7 become "03" and "07".
        if (t_month < 10) {
            t_month_str = "0" + t_month;
        } else {
            t_month_str = t_month + "";
        }
        if (t_day < 10) {
            t_day_str = "0" + t_day;
        } else {
            t_day_str = t_day + "";
        }
        // Built once here and read by the listeners below as the reference day.
        final String todayDate = t_year + "-" + t_month_str + "-" + t_day_str;

        showSwitchLayout = (LinearLayout)findViewById(R.id.show_switch_layout);
        showHintLayout = (LinearLayout)findViewById(R.id.not_show_switch_layout);
        setMenstruationStart = (CheckBox)findViewById(R.id.menstruation_start_checkbox);
        setMenstruationEnd = (CheckBox)findViewById(R.id.menstruation_end_checkbox);
        detailShowTxt = (TextView)findViewById(R.id.detail);
        backToTodayTxt = (TextView)findViewById(R.id.back_to_today);
        dateShow = (TextView)findViewById(R.id.date);
        // Opens a web view with a fixed title and explanation page.
        detailShowTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MenstruationSetActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "详细信息");
                intent.putExtra("com.nu.extra.url", "https://api.app.example/signs/menstruation_explain");
                startActivity(intent);
            }
        });

        backToTodayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaldroidTodayNavigation.Result result = CaldroidTodayNavigation.apply(caldroidFragment);
                // A null result means the helper found nothing to move to, so no labels or
                // requests change.
                if (result == null) {
                    return;
                }
                curMonth = result.curMonth;
                AppHeaderUi.setTitle(MenstruationSetActivity.this, result.year + "年" + result.month + "月");
                HttpTasks.send(MenstruationSetActivity.this,
                        new GetMenstruationByMonthTask(userID, curMonth));
                // Takes the characters from index 8 on, the day part of a yyyy-MM-dd string, and
                // parses them so a day of "07" is shown as 7.
                dateShow.setText(result.year + "年" + result.month + "月" + Integer.parseInt(result.todayDate.substring(8)) + "日");
                // Uses the todayDate captured in onCreate, not the helper's string, as the date
                // that checkbox clicks will act on.
                clickedDate = todayDate;
                showSwitchLayout.setVisibility(View.VISIBLE);
                showHintLayout.setVisibility(View.GONE);
                // Marker codes map to the checkboxes as "1" start only, "2" end only, "3" both,
                // and "0" or anything else neither.
                switch (checkSelectDateType(clickedDate)) {
                    case "0":
                        setMenstruationStart.setChecked(false);
                        setMenstruationEnd.setChecked(false);
                        break;
                    case "1":
                        setMenstruationStart.setChecked(true);
                        setMenstruationEnd.setChecked(false);
                        break;
                    case "2":
                        setMenstruationStart.setChecked(false);
                        setMenstruationEnd.setChecked(true);
                        break;
                    case "3":
                        setMenstruationStart.setChecked(true);
                        setMenstruationEnd.setChecked(true);
                        break;
                    default:
                        setMenstruationStart.setChecked(false);
                        setMenstruationEnd.setChecked(false);
                        break;
                }
            }
        });
        setMenstruationStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(clickedDate)) {
                    // A CheckBox flips its own state before the click listener runs. With no date
                    // chosen, flipping it back cancels the user's click.
                    setMenstruationStart.setChecked(!setMenstruationStart.isChecked());
                    ToastUtils.show(mContext, "请先选择你要设置的日期");
                } else {
                    if (setMenstruationStart.isChecked()) {
                        // The third argument 1 marks the start checkbox, and the fourth is 1 when
                        // it became checked and 2 when unchecked. The checkbox keeps its new state
                        // until update() confirms or reverts it.
                        HttpTasks.send(MenstruationSetActivity.this,
                                new SetMenstruationDayDataTask(userID, clickedDate, 1, 1));
                    } else {
                        HttpTasks.send(MenstruationSetActivity.this,
                                new SetMenstruationDayDataTask(userID, clickedDate, 1, 2));
                    }
                }
            }
        });
        setMenstruationEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(clickedDate)) {
                    setMenstruationEnd.setChecked(!setMenstruationEnd.isChecked());
                    ToastUtils.show(mContext, "请先选择你要设置的日期");
                } else {
                    if (setMenstruationEnd.isChecked()) {
                        // Same as the start checkbox but with 2 as the third argument, marking the
                        // end checkbox.
                        HttpTasks.send(MenstruationSetActivity.this,
                                new SetMenstruationDayDataTask(userID, clickedDate, 2, 1));
                    } else {
                        HttpTasks.send(MenstruationSetActivity.this,
                                new SetMenstruationDayDataTask(userID, clickedDate, 2, 2));
                    }
                }

            }
        });
        if (savedInstanceState != null) {
            // After recreation the fragment restores its own month and selection from the bundle,
            // so the fresh arguments below are only built on a first launch.
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            // The cell padding is given in pixels, converted from 5 dp for this screen's density.
            args.putInt("horizontal_cell_padding", CommonUtils.dip2px(MenstruationSetActivity.this, 5.0F));
            args.putBoolean("long_press_tip", false);
            args.putBoolean("select_all_tip", false);
            args.putBoolean("showNavigationArrows", true);
            caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace() keeps a single calendar fragment in the container even if one was already
        // attached there.
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                ArrayList<DateTime> list = caldroidFragment.getSelectedDates();
                // Only the first selected date is used; an empty selection leaves every view
                // unchanged.
                if (list.size() > 0) {
                    // The first ten characters of the DateTime string are the yyyy-MM-dd prefix
                    // compared against the loaded month data.
                    clickedDate = list.get(0).toString().substring(0, 10);
                    dateShow.setText(list.get(0).getYear() + "年" + list.get(0).getMonth() + "月" + list.get(0).getDay() + "日");
                    int days = DateUtils.getSpaceDays(clickedDate, todayDate);
                    // A positive day count from getSpaceDays hides the switches and shows the
                    // hint; zero or a negative count shows the switches set from the cached marker
                    // type.
                    if (days > 0) {
                        showSwitchLayout.setVisibility(View.GONE);
                        showHintLayout.setVisibility(View.VISIBLE);
                    } else {
                        showSwitchLayout.setVisibility(View.VISIBLE);
                        showHintLayout.setVisibility(View.GONE);
                        switch (checkSelectDateType(clickedDate)) {
                            case "0":
                                setMenstruationStart.setChecked(false);
                                setMenstruationEnd.setChecked(false);
                                break;
                            case "1":
                                setMenstruationStart.setChecked(true);
                                setMenstruationEnd.setChecked(false);
                                break;
                            case "2":
                                setMenstruationStart.setChecked(false);
                                setMenstruationEnd.setChecked(true);
                                break;
                            case "3":
                                setMenstruationStart.setChecked(true);
                                setMenstruationEnd.setChecked(true);
                                break;
                            default:
                                setMenstruationStart.setChecked(false);
                                setMenstruationEnd.setChecked(false);
                                break;
                        }
                    }
                    // Redrawn so the fragment reflects the new selection.
                    caldroidFragment.refreshView();
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                caldroidFragment.showSelectedTitle(month, year);
                caldroidFragment.month = month;
                // Pads single-digit months, so month 4 yields year + "-04", matching the yyyy-MM
                // key the fetch expects.
                if (month < 10) {
                    curMonth = year + "-" + "0" + month;
                } else {
                    curMonth = year + "-" + month;
                }
                AppHeaderUi.setTitle(MenstruationSetActivity.this, year + "年" + month + "月");
                // Each month change sends a new fetch; update() overwrites the fragment data when
                // it arrives.
                HttpTasks.send(MenstruationSetActivity.this,
                        new GetMenstruationByMonthTask(userID, curMonth));
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }
        };
        caldroidFragment.setCaldroidListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics page time
        // covers exactly the visible span.
        UmengRegistry.analytics().onPageEnd("MenstruationSetActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("MenstruationSetActivity");
        // Redraws on every return to the screen, so changes made in the basic data screen can show
        // without a new fetch.
        caldroidFragment.refreshView();
    }



    public void rightBtnClick2(View v) {
        Intent intent = new Intent();
        // Opens the basic data settings for the same user, passing the id under the same extra key
        // this activity reads.
        intent.setClass(MenstruationSetActivity.this, MenstruationBasicDataSetActivity.class);
        intent.putExtra("com.nu.extra.id", userID);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetMenstruationByMonthTask) {
            // Copies all four pieces of the month result into the fragment, which reads them when
            // drawing cells and which checkSelectDateType searches.
            caldroidFragment.lastObject = ((GetMenstruationByMonthTask)task).lastObject;
            caldroidFragment.preObject = ((GetMenstruationByMonthTask)task).preObject;
            caldroidFragment.curArray = ((GetMenstruationByMonthTask)task).curArray;
            caldroidFragment.nextObject = ((GetMenstruationByMonthTask)task).nextObject;
            caldroidFragment.refreshView();
        } else if (task instanceof SetMenstruationDayDataTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                // On success the whole month is fetched again rather than patched locally, so the
                // calendar and cached types come from the server.
                HttpTasks.send(MenstruationSetActivity.this,
                        new GetMenstruationByMonthTask(userID, curMonth));
            } else {
                // On failure the checkboxes are reset from the still-cached type, undoing the
                // click the user made, and the server's message is shown.
                String type = checkSelectDateType(clickedDate);
                setMenstruationStart.setChecked(type.equals("1") || type.equals("3"));
                setMenstruationEnd.setChecked(type.equals("2") || type.equals("3"));
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }

    }

    // Looks up the marker type of the given date in the loaded month data; "0" when none is found.
    private String checkSelectDateType(String clickDate) {
        // Each source below that matches overwrites Type, so when several match, the one checked
        // last wins, in the order last, pre, current array, next.
        String Type = "";
        try {
            // A length over 2 skips an empty object, whose text form is "{}".
            if (caldroidFragment.lastObject != null
                    && caldroidFragment.lastObject.toString().length() > 2) {
                String tmp_date = caldroidFragment.lastObject.getString("date");
                if (clickDate.equals(tmp_date)) {
                    Type = caldroidFragment.lastObject.getString("type");
                }
            }

            if (caldroidFragment.preObject != null
                    && caldroidFragment.preObject.toString().length() > 2) {
                String tmp_date = caldroidFragment.preObject.getString("date");
                if (clickDate.equals(tmp_date)) {
                    Type = caldroidFragment.preObject.getString("type");
                }
            }

            if (caldroidFragment.curArray != null
                    && caldroidFragment.curArray.length() > 0) {
                // Stops at the first entry in the array whose date matches.
                for (int i = 0; i < caldroidFragment.curArray.length(); i++) {
                    JSONObject tmp = caldroidFragment.curArray.getJSONObject(i);
                    String tmp_date = tmp.getString("date");
                    if (clickDate.equals(tmp_date)) {
                        Type = tmp.getString("type");
                        break;
                    }
                }
            }

            if (caldroidFragment.nextObject != null
                    && caldroidFragment.nextObject.toString().length() > 2) {
                String tmp_date = caldroidFragment.nextObject.getString("date");
                if (clickDate.equals(tmp_date)) {
                    Type = caldroidFragment.nextObject.getString("type");
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example a missing "date" or "type" key, skips the rest of the
            // lookups, leaving Type as whatever was found before it.
            e.printStackTrace();
        }
        if (Type.equals("")) {
            // No match, or a match with an empty type, is reported as "0", so callers always get
            // one of the switch cases and never an empty string.
            Type = "0";
        }
        return Type;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guards against a null fragment, which would only happen if the activity saved state
        // before onCreate had built one.
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy() so no task result reaches update() after the views are
        // gone.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
