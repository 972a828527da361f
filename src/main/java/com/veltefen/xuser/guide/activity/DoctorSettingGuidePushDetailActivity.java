/*
 * Loads and edits the push text stored for one doctorId and dayNum pair, both read from the
 * starting intent. On create it requests the saved text with userId and type, fills the editor
 * when the reply's code is 0, and otherwise toasts the server's msg. A text watcher keeps a
 * length/200 counter in the header in step with the editor. The button posts the same userId and
 * type with the edited content, and closes the screen once the reply's code is 0.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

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

import org.json.JSONException;

public class DoctorSettingGuidePushDetailActivity extends FragmentActivity {
    protected Context mContext;
    private Button button;
    private EditText editText;
    private int dayNum;
    private String doctorId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_doctor_setting_guide_push_content);
        AppHeaderUi.setTitle(this,"推送内容设置");

        Intent intent = getIntent() ;
        doctorId=intent.getStringExtra("doctorId");
        // dayNum falls back to 0 when the extra is absent, and it is sent as the type field for
        // both loading and saving, so the two requests address the same entry.
        dayNum=intent.getIntExtra("dayNum",0);

        editText=findViewById(R.id.editText);

        HashMap param = new HashMap();
        param.put("userId",doctorId);
        param.put("type",dayNum);
        // The reply is handled in a callback, so editText must already be assigned above for it to
        // fill the editor.
        CgmJsonTransport.getDoctorPushContent(JsonUtil.toJsonObject(param), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                try {
                    final org.json.JSONObject result = CgmJsonHelper.fullRootToOrgJson(jsonObject);
                    // The numeric code is turned into a string and compared with "0"; any other
                    // value counts as a failure and the server's msg is shown.
                    String code = result.getInt("code")+"";
                    if(code.equals("0")){
                        if(result.getJSONObject("obj")==null){
                            System.out.println("--->>>> NULL");
                        }else {
                            org.json.JSONObject jsonObj = result.getJSONObject("obj");
                            // If the reply arrives after the watcher below is attached, this
                            // setText fires afterTextChanged and the header counter follows the
                            // loaded text.
                            editText.setText(jsonObj.getString("content"));
                        }
                    }else{
                        ToastUtils.showLong(mContext, result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onToast(String s) {

            }

            @Override
            public void onFail(Throwable throwable) {
            }
        }));


        // Seeds the counter from whatever the editor holds before the reply arrives, for example
        // "0/200" for an empty editor.
        AppHeaderUi.setRightBtnTxt(this,editText.getText().toString().length() + "/200");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString() ;
                // The counter uses the char length of the whole text, so 15 characters show as
                // "15/200".
                AppHeaderUi.setRightBtnTxt(DoctorSettingGuidePushDetailActivity.this,temp.length() + "/200");
            }
        });

        button=findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty content is rejected with a toast and no request is sent; text made only of
                // spaces passes this check.
                if(editText.getText().toString().isEmpty()){
                    ToastUtils.showLong(mContext,"请编辑推送内容");
                }else {
                    HashMap param2 = new HashMap();
                    param2.put("userId",doctorId);
                    param2.put("type",dayNum);
                    param2.put("content",editText.getText().toString());
                    CgmJsonTransport.setDoctorPush(JsonUtil.toJsonObject(param2), LifecycleJsonCallbacks.bindOwner(DoctorSettingGuidePushDetailActivity.this, new LegacyJsonFullCallback() {
                        @Override
                        public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                            try {
                                final org.json.JSONObject result = CgmJsonHelper.fullRootToOrgJson(jsonObject);
                                String code = result.getInt("code")+"";

                                if(code.equals("0")){
                                    ToastUtils.show(mContext,"设置成功");
                                    // The screen closes only on code 0; on any other code it stays
                                    // open with the edited text so the user can try again.
                                    finish();
                                }else{
                                    ToastUtils.showLong(mContext, result.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onToast(String s) {

                        }

                        @Override
                        public void onFail(Throwable throwable) {
                        }
                    }));
                }
            }
        });

    }

}
