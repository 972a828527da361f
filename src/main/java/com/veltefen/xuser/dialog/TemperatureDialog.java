/*
 * Shows a bottom dialog for recording a body temperature with its date and time, where the value
 * is chosen on a ruler view. Arguments can pre-fill the date, time and temperature; with no
 * arguments it uses today's date, the current time and 36.5. The date and time pickers write their
 * results into mDate and mTime and into the labels, and the date picker moves any future date back
 * to today. Submit sends mDate, mTime and the ruler's current value. On success it shows a toast,
 * dismisses, and passes the value to the listener as a string.
 */
package com.veltefen.xuser.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.base.BaseDialogFragment;
import com.veltefen.xuser.databinding.DialogTiwenBinding;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LegacyJsonTransport;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.bean.ProblemListInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class TemperatureDialog extends BaseDialogFragment<DialogTiwenBinding> {

    private Dialog mDialog;
    private List<ProblemListInfo> mList;
    private OnItemClickListener mListener;
    private int lastPosition = -1;
    private String scheduleId;
    private String scheduleTime;
    StringBuilder sb = new StringBuilder();
    private String mDate;
    private String mTime;
    /**
     * Start value for the ruler, replaced by the recordTemperature argument when that is
     * non-empty.
     */
    private Float initData = 36.5f;
    private String mRuler;


    /**
     * The date should be in year-month-day form with '-' separators and the time in hour:minute
     * form, because the picker handlers split these strings on '-' and ':'.
     */
    public static TemperatureDialog newInstance(String date, String time, String num) {
        Bundle bundle = new Bundle();
        bundle.putString("recordDate", date);
        bundle.putString("recordTime", time);
        bundle.putString("recordTemperature", num);
        TemperatureDialog dialogFragment = new TemperatureDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * No arguments bundle is set, so initData takes its else branch and fills in today's date and
     * the current time.
     */
    public static TemperatureDialog newInstance() {
        return new TemperatureDialog();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mDate = getArguments().getString("recordDate");
            // An empty or missing time argument falls back to the current time; the time picker
            // later splits mTime at ':'.
            if (StringUtils.isEmpty(getArguments().getString("recordTime"))) {
                mTime = DateUtils.formatToadyTime();
            } else {
                mTime = getArguments().getString("recordTime");
            }
            // Float.valueOf throws NumberFormatException for text that isn't a number, and nothing
            // here catches it.
            if (!StringUtils.isEmpty(getArguments().getString("recordTemperature")))
                initData = Float.valueOf(Objects.requireNonNull(getArguments().getString("recordTemperature")));
        } else {

            mDate = DateUtils.dateFormat(new Date(),"yyyy-MM-dd");
            mTime = DateUtils.formatToadyTime();

        }

        mBinding.tvData.setText(mDate);
        mBinding.tvTime.setText(mTime);
        mBinding.rulerView.setFirstScale(initData);
        mBinding.rulerView.setUnit("℃");
        mBinding.rulerView.setResultNumTextSize(30);

        mList = new ArrayList<>();

    }

    @Override
    protected void setListener() {

        mBinding.llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today's year, month and day are kept as finals so the picker subclass below can
                // clamp to them.
                final Calendar calendar = Calendar.getInstance();
                final int myear = calendar.get(Calendar.YEAR);
                final int mmonth = calendar.get(Calendar.MONTH);
                final int mday = calendar.get(Calendar.DAY_OF_MONTH);

                int year = 0;
                int month = 0;
                int day = 0;
                // The year is the text before the first '-', the month the text between the first
                // and last '-', and the day the text after the last '-'; month "09" becomes 9. If
                // there is no '-', all three stay 0.
                if (mDate.contains("-")) {
                    year = Integer.parseInt(mDate.substring(0, mDate.indexOf("-")));
                    String mMonth = mDate.substring(mDate.indexOf("-") + 1, mDate.lastIndexOf("-"));
                    if (mMonth.startsWith("0")) {
                        month = Integer.parseInt(mMonth.substring(1));
                    } else {
                        month = Integer.parseInt(mMonth);
                    }
                    day = Integer.parseInt(mDate.substring(mDate.lastIndexOf("-") + 1));
                }
                // Calendar months count from zero, so month 9 from the string is stored as index
                // 8, and the picker opens on the stored date.
                calendar.set(year, month - 1, day);
                DatePickerDialog picker = new DatePickerDialog(mContext,
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                                String strYear = String.valueOf(year);
                                String strMonth = String.valueOf(monthOfYear + 1);
                                String strDay = String.valueOf(dayOfMonth);
                                // monthOfYear counts from zero, so a value below 9 means months 1
                                // to 9, which get a leading zero: index 8 becomes "09", and day 5
                                // becomes "05".
                                if (monthOfYear < 9) {
                                    strMonth = "0" + strMonth;
                                }
                                if (dayOfMonth < 10) {
                                    strDay = "0" + strDay;
                                }
                                mBinding.tvData.setText(strYear + "-" + strMonth + "-" + strDay);
                                // Stored with '-' separators. This string is what submitProblem
                                // sends as the examination day.
                                mDate = strYear + "-" + strMonth + "-" + strDay;

                            }

                        },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)) {
                    // Dates after today are reset to today
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Each check resets the picker to today: a later year, a later month of
                        // this year, or a later day of this month. Earlier months are left alone,
                        // so with today at month index 4, day 10, choosing month 3 day 25 stays as
                        // picked.
                        super.onDateChanged(datePicker, year, monthOfYear, dayOfMonth);
                        if (year > myear) {
                            datePicker.updateDate(myear, mmonth, mday);
                        }

                        if (monthOfYear > mmonth && year == myear) {
                            datePicker.updateDate(myear, mmonth, mday);
                        }

                        if (dayOfMonth > mday && year == myear && monthOfYear == mmonth) {
                            datePicker.updateDate(myear, mmonth, mday);
                        }

                    }
                };
                picker.show();
            }
        });

        mBinding.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // mTime is split at its first ':', so "08:30" opens the picker at 8 and 30. A
                // string without ':' makes substring throw.
                String hour = mTime.substring(0, mTime.indexOf(":"));
                String min = mTime.substring(mTime.indexOf(":") + 1);
                // The final argument true opens the picker in 24-hour mode.
                new TimePickerDialog(mContext,
                        TimePickerDialog.THEME_HOLO_LIGHT,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                String strHour;
                                String strMinute;
                                // Hours and minutes below 10 get a leading zero, so 7 and 5 become
                                // "07:05", the same shape that the handler above splits.
                                if (hourOfDay < 10) {
                                    strHour = "0" + hourOfDay;
                                } else {
                                    strHour = String.valueOf(hourOfDay);
                                }
                                if (minute < 10) {
                                    strMinute = "0" + minute;
                                } else {
                                    strMinute = String.valueOf(minute);
                                }
                                String strDestTime = strHour + ":" + strMinute;
                                mBinding.tvTime.setText(strDestTime);
                                mTime = strDestTime;
                            }
                        },
                        Integer.parseInt(hour),
                        Integer.parseInt(min),
                        true).show();

            }
        });

        mBinding.sbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitProblem();
            }
        });

        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Fetches today's preset options into mList, with no adapter to notify.
     */
    private void loadProblemList() {
        Map<String, Object> params = new HashMap<>();
        params.put("physical_examination_day", DateUtils.dateFormat(new Date(),"yyyy-MM-dd"));
        LegacyJsonTransport.getProblemList(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindContext(mContext, new LegacyJsonCallback() {
            @Override
            public void onToast(String message) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(object.toJSONString());
                    if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                        List<ProblemListInfo> infoList = JSON.parseArray(jsonObject.getString("question_feedback_enum"), ProblemListInfo.class);
                        if (EmptyUtils.isNotEmptyList(infoList)) {
                            LogUtil.e("总数", infoList.get(0).code + "");
                        }
                        // Unlike optString, getString throws when "question_feedback" is missing,
                        // and that throw happens before mList is filled, so only the log line in
                        // the catch runs.
                        LogUtil.e("提交的数据--", jsonObject.getString("question_feedback") + "");
                        if (EmptyUtils.isNotEmptyList(infoList)) {
                            mList.clear();
                            mList.addAll(infoList);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("TemperatureDialog", e.getMessage());
                }
            }

            @Override
            public void onFail(Throwable ex) {

            }
        }));
    }

    private void submitProblem() {
        Map<String, Object> params = new HashMap<>();
        // The date and time go as held in mDate and mTime, which are the initial values or the
        // last picker choices. The temperature is read from the ruler when submit is tapped.
        params.put("physical_examination_day", mDate);
        params.put("body_temperature_time", mTime);
        params.put("body_temperature", mBinding.rulerView.currentScale);
        LegacyJsonTransport.submitTemperature(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindContext(mContext, new LegacyJsonCallback() {
            @Override
            public void onToast(String message) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                ToastUtils.show(mContext, "登记成功");

                // The dialog is dismissed first, and then the listener receives the ruler value
                // read again at this moment, so 36.5f arrives as "36.5".
                dismiss();
                if (mListener != null)
                    mListener.onConfirm(String.valueOf(mBinding.rulerView.currentScale));
            }

            @Override
            public void onFail(Throwable ex) {
                // A failure shows a failure toast and leaves the dialog open with all choices
                // kept, so the user can submit again.
                ToastUtils.show(mContext, "登记失败");
            }
        }));
    }

    @Override
    protected DialogTiwenBinding getViewBinding() {
        return DialogTiwenBinding.inflate(getLayoutInflater());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // Non-cancelable, so back press and outside taps don't close it; only ivClose, a
        // successful submit or the host can.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return mDialog;
    }

    public OnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onConfirm(String str);
    }

    /**
     * mDialog is null until onCreateDialog runs, and then this returns false.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
