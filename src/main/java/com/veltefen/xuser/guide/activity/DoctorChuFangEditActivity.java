/*
 * Lets a doctor fill in and submit a lifestyle intervention prescription for one user, whose id
 * arrives with the doctor's id as intent extras. onCreate binds the views through init() and then
 * requests the user's current info; a code of 0 fills the four text fields and builds a
 * three-column grid of periods from the "pcp" array. The grid and the submit step share
 * selectPeriod: tapping a cell stores that entry's id, and submit sends it as "pcpId". Submission
 * needs four non-empty fields and a confirmation from a dialog. A successful save opens the result
 * screen with the new record's id and closes this one.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state is held in fields because both network callbacks and the nested adapter read and
 * write it after onCreate returns.
 */
public class DoctorChuFangEditActivity extends FragmentActivity {
    protected Context mContext;
    private LinearLayout historyChufang;
    private EditText name;
    private EditText age;
    private EditText bmi;
    private RecyclerView recyclerView;
    private EditText suggest;
    private Button confirmBtn;
    private PeriodAdapter periodAdapter;
    /**
     * Kept as a field so the dialog's own ok and cancle callbacks can reach it to dismiss it.
     */
    public IConfirmDialog confirmDialog;

    private String userid = "";
    private String doctorid = "";
    /**
     * Period id sent on submit, starting at 2 until the user taps a cell; with 2 the cell at
     * position 1, the second one, is drawn as selected.
     */
    private int selectPeriod = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_doctor_chu_fang_edit);
        // Both ids come from the launching intent; a missing extra leaves the field null, which is
        // then put into the request map as is.
        userid = getIntent().getStringExtra("userid");
        doctorid = getIntent().getStringExtra("doctorid");

        AppHeaderUi.setTitle(this, "生活方式干预处方");

        // Must run before the request below, because the response callback writes into the views
        // that init() looks up.
        init();

        final Map<String,String> params = new HashMap<>();
        params.put("userid", userid);
        CgmJsonTransport.getChuFangUserInfo(JsonUtil.toJsonObject(params),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is turned into an org.json object so the code below can
                            // use getInt and getJSONObject, which throw JSONException on a missing
                            // or mistyped key.
                            org.json.JSONObject json = CgmJsonHelper.fullRootToOrgJson(response);
                            // Only code 0 fills the form; any other code shows the server's "msg"
                            // and leaves the fields and grid empty.
                            if (json.getInt("code") == 0) {
                                org.json.JSONObject obj = json.getJSONObject("obj");
                                name.setText(obj.getString("realName"));
                                age.setText(obj.getString("age"));
                                bmi.setText(obj.getString("bmi"));
                                suggest.setText(obj.getString("suggest"));

                                // The adapter is created only here, so periodAdapter stays null
                                // and the grid shows nothing until a successful response.
                                periodAdapter = new PeriodAdapter(mContext, obj.getJSONArray("pcp"));
                                // Three columns, scrolling vertically, not reversed.
                                GridLayoutManager layoutManager = new GridLayoutManager(DoctorChuFangEditActivity.this, 3, GridLayoutManager.VERTICAL, false);
                                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(periodAdapter);

                            }else {
                                ToastUtils.show(mContext, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failures and transport toast messages are ignored here, so the
                    // form simply stays unfilled.
                    @Override
                    public void onFail(Throwable throwable) {
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }

    private void init(){
        historyChufang = findViewById(R.id.history_layout);
        // Opens the history list for the same user; the key is "userId" with a capital I, the name
        // the history screen reads.
        historyChufang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorChuFangEditActivity.this, DoctorChuFangHistoryActivity.class);
                intent.putExtra("userId", userid);
                startActivity(intent);
            }
        });
        name = findViewById(R.id.name);
        age = findViewById(R.id.age);
        bmi = findViewById(R.id.bmi);
        recyclerView = findViewById(R.id.recyclerView);
        suggest = findViewById(R.id.suggest);

        confirmBtn = findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in screen order and only the first empty one is reported; the
                // dialog appears only when all four have text.
                if (name.getText().toString().isEmpty()){
                    ToastUtils.show(mContext, "请输入姓名");
                }else if (age.getText().toString().isEmpty()){
                    ToastUtils.show(mContext, "请输入年龄");
                }else if (bmi.getText().toString().isEmpty()){
                    ToastUtils.show(mContext, "请输入BMI");
                }else if (suggest.getText().toString().isEmpty()){
                    ToastUtils.show(mContext, "请输入生活方式建议");
                }else {
                    confirmDialog = PermissionUi.createConfirmDialog(DoctorChuFangEditActivity.this, new ConfirmDialogListener(){
                        @Override
                        public void ok() {
                            // The dialog is closed before the request is sent, so a second ok tap
                            // cannot occur through it.
                            confirmDialog.dismiss();

                            final Map<String,String> params = new HashMap<>();
                            params.put("userid", userid);
                            params.put("realName", name.getText().toString());
                            params.put("age", age.getText().toString());
                            params.put("bmi", bmi.getText().toString());
                            // The map holds strings, so the int is concatenated onto an empty
                            // string; a selectPeriod of 3 is sent as "3".
                            params.put("pcpId", "" + selectPeriod);
                            params.put("suggest", suggest.getText().toString());
                            // Sent along so the server knows which doctor wrote the prescription.
                            params.put("doctorUserid", doctorid);
                            CgmJsonTransport.setUserChuFang(JsonUtil.toJsonObject(params),
                                    LifecycleJsonCallbacks.bindOwner(DoctorChuFangEditActivity.this, new LegacyJsonFullCallback() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                org.json.JSONObject json = CgmJsonHelper.fullRootToOrgJson(response);
                                                if (json.getInt("code") == 0) {
                                                    Intent intent = new Intent(mContext, DoctorChuFangResultActivity.class);
                                                    // On success "obj" is read as the int id of the new
                                                    // record, which the result screen loads by that id.
                                                    intent.putExtra("chufangId", json.getInt("obj"));
                                                    startActivity(intent);
                                                    // Finishing removes the edit form from the back
                                                    // stack, so going back from the result skips it.
                                                    finish();
                                                }else {
                                                    ToastUtils.show(mContext, json.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFail(Throwable throwable) {
                                        }

                                        @Override
                                        public void onToast(String message) {
                                        }
                                    }));
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setMessage("建议开好后会推送给用户，确认推送干预处方？");
                    confirmDialog.setConfirm("确认");
                    confirmDialog.setCancle("取消");
                    // Touching outside is disabled, so only the confirm or cancel button closes
                    // the dialog.
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }
            }
        });
    }


    /**
     * Non-static inner class so it can read and write the activity's selectPeriod and call
     * notifyDataSetChanged on the periodAdapter field.
     */
    public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.ViewHolder> {
        private Context context;
        private JSONArray fatherArray;

        public PeriodAdapter(Context context, JSONArray array) {
            this.context = context;
            this.fatherArray = array;

        }

        @Override
        public PeriodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 将布局文件转化为view视图，并传入ViewHolder的构造函数中
            View view = LayoutInflater.from(context).inflate(R.layout.item_chu_fang_period, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PeriodAdapter.ViewHolder holder, int position) {
            try {
                // Held final so the click listener below can read this entry's id when tapped.
                final org.json.JSONObject object = fatherArray.getJSONObject(position);

                holder.title.setText(object.getString("desc"));

                // A cell is highlighted when its 1-based position equals selectPeriod, while a tap
                // stores the entry's "id" field.
                if (position+1 == selectPeriod){
                    holder.title.setTextColor(Color.parseColor("#21aeba"));
                    holder.title.setBackgroundResource(R.drawable.shape_21aeba_100_3);
                }else {
                    holder.title.setTextColor(Color.parseColor("#666666"));
                    holder.title.setBackgroundResource(R.drawable.shape_e6e6e6_100_3);
                }

                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The stored id is what submit sends as "pcpId".
                            selectPeriod = object.getInt("id");
                            // Rebinding every cell clears the old highlight and draws the new one,
                            // since each bind picks its colours from selectPeriod again.
                            periodAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One cell per entry in the server's "pcp" array.
            return fatherArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.text);
            }
        }
    }
}
