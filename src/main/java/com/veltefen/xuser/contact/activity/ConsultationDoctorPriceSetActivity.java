/*
 * Lets a doctor view and change an online consultation price. onCreate reads the doctor id from
 * the intent and asks for the current price; update shows the returned title and price and keeps
 * the returned hint. Tapping the price opens a numeric input dialog titled with that hint. The
 * confirmed text is sent in a set task, and a successful set asks for the price again so that the
 * screen shows the stored value.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationDoctorOnlinePriceTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlinePriceTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ToastUtils;

public class ConsultationDoctorPriceSetActivity extends FragmentActivity implements HttpObserver{
    protected Context mContext;
    private TextView titleTxt;
    private TextView messagePrice;
    private EditeDialog editeDialog;

    /**
     * Taken from the "DoctorId" extra, or 0 when absent. Both tasks are built with it.
     */
    private int doctorId = 0;
    /**
     * Empty until the first price answer arrives, so a dialog opened before then has an empty
     * title.
     */
    private String messageHint = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_consultation_doctor_price);
        AppHeaderUi.setTitle(this, "编辑信息");
        doctorId = getIntent().getIntExtra("DoctorId", 0);

        titleTxt = (TextView) findViewById(R.id.title);
        messagePrice = (TextView) findViewById(R.id.price);
        messagePrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in the field so that its own
                // callbacks can dismiss it.
                editeDialog = new EditeDialog(ConsultationDoctorPriceSetActivity.this, new EditeDialog.DialogListener() {
                    @Override
                    public void ok(String param) {
                        editeDialog.dismiss();
                        SetConsultationDoctorOnlinePriceTask setConsultationDoctorOnlinePriceTask = new SetConsultationDoctorOnlinePriceTask(doctorId);
                        // The entered text is passed as it is; the dialog only sets a numeric
                        // keyboard.
                        setConsultationDoctorOnlinePriceTask.setMessagePrice(param);
                        HttpTasks.send(ConsultationDoctorPriceSetActivity.this, setConsultationDoctorOnlinePriceTask);
                    }

                    @Override
                    public void cancle() {
                        editeDialog.dismiss();
                    }
                });
                editeDialog.setTitle(messageHint);
                editeDialog.setKeybordType(InputType.TYPE_CLASS_NUMBER);
                editeDialog.setConfirm(getString(R.string.ok));
                editeDialog.setCancle(getString(R.string.cancel));
                editeDialog.show();
                editeDialog.setCanceledOnTouchOutside(true);
            }
        });

        HttpTasks.send(this, new GetConsultationDoctorOnlinePriceTask(doctorId));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationDoctorPriceSetActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationDoctorPriceSetActivity");
    }

    @Override
    public void update(HttpTask task) {
        // Answers are told apart by task class, not by instance, so any task of these classes that
        // reaches this observer updates the screen. A failed price load changes nothing.
        if(task instanceof GetConsultationDoctorOnlinePriceTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                titleTxt.setText(((GetConsultationDoctorOnlinePriceTask) task).title);
                messageHint = ((GetConsultationDoctorOnlinePriceTask) task).priceHint;
                messagePrice.setText("¥" + ((GetConsultationDoctorOnlinePriceTask) task).price);
            }
        }else if(task instanceof SetConsultationDoctorOnlinePriceTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                // Reloads instead of showing the entered value, so the screen shows what the
                // server returns.
                HttpTasks.send(this, new GetConsultationDoctorOnlinePriceTask(doctorId));
                ToastUtils.show(mContext, "设置成功");
            }else{
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
