/*
 * Prefills a four-box serial number form from the "sn" intent extra. Hyphens are stripped first,
 * and only a serial of exactly 16 characters is split into four groups of 4.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class BindSphygmomanometerActivity extends FragmentActivity {
    private EditText editSN1;
    private EditText editSN2;
    private EditText editSN3;
    private EditText editSN4;
    private String sn="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_sphygmomanometer);
        AppHeaderUi.setTitle(this,"绑定");
        Intent intent=getIntent();
        if(intent!=null){
            // A missing extra yields null, which is replaced by an empty string so the length
            // check below is safe.
            sn=intent.getStringExtra("sn");
            if(sn!=null) {
                sn = sn.replaceAll("-", "");
            }else{
                sn="";
            }
        }
        editSN1 =(EditText)findViewById(R.id.sn1);
        editSN2 =(EditText)findViewById(R.id.sn2);
        editSN3 =(EditText)findViewById(R.id.sn3);
        editSN4 =(EditText)findViewById(R.id.sn4);
        // For example, "ABCD-EFGH-IJKL-MNOP" becomes "ABCDEFGHIJKLMNOP" and fills the boxes with
        // ABCD, EFGH, IJKL and MNOP. Any other length leaves the boxes as the layout defines them.
        if(sn.length()==16){
            editSN1.setText(sn.substring(0,4));
            editSN2.setText(sn.substring(4,8));
            editSN3.setText(sn.substring(8,12));
            editSN4.setText(sn.substring(12));
        }
    }


}
