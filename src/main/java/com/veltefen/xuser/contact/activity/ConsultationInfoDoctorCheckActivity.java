/*
 * Shows a fixed screen from its layout under a header title. It loads no data and handles no
 * input.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class ConsultationInfoDoctorCheckActivity extends FragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_info_doctor);
        AppHeaderUi.setTitle(this, "就诊信息");
    }
}
