/*
 * Shows one patient's detail screen. onCreate reads the "userid" extra, binds the views in init,
 * and sends a GetPatientDetailTask. update receives the finished task and splits its JSON into
 * sections. Each section goes to a fresh* method that sets texts, visibility, left margins and
 * list adapters. The phone field is filled from the response and read later by the call button, so
 * calling only works once the data has arrived; chat and the files page need only the userid.
 * Three inner BaseAdapters render JSON arrays as rows, and every computed offset uses screen width
 * and density values read from PreferenceHelper.
 */
package com.veltefen.xuser.guide.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsRequests;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetPatientDetailTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the HttpObserver for request results and as the single click listener for the chat, call
 * and files views. onClick tells these apart by comparing view references.
 */
public class PatientsDetailActivity  extends FragmentActivity implements HttpObserver, View.OnClickListener{

    /**
     * Set to this in onCreate. Click handlers and lambdas use it to build intents and dialogs.
     */
    protected Context mContext;
    /*基本信息Variable*/
    private RoundedImageView patientAvator;
    private TextView patientName;
    private TextView patientSex;
    private TextView patientAge;
    private TextView patientDays;
    /**
     * patientHint1, patientStage and patientHint2 form one sentence after the day count.
     * freshUserInfo rewrites hint1 and hides the other two when there is no phase.
     */
    private TextView patientHint1;
    private TextView patientStage;
    private TextView patientHint2;
    private TextView patientPages;
    private ImageView patientChat;
    private ImageView patientCall;

    /*评估结果Variable*/
    private TextView patientResult;
    private ImageView patientResultQuestion;
    private TextView resultDetail;
    private TextView resultWeight;
    private TextView resultDate;
    private TextView resultBmi;
    private TextView resultDisease;
    private TextView resultManage;

    /*体重进度variable*/
    private TextView currentWeight;
    private TextView startWeight;
    private TextView goalWeight;
    private TextView changeWeight;
    private TextView hintWeight;
    /**
     * weightHint and currentWeight slide along the weight bar through their left margins.
     * freshWeightProgress casts their params to RelativeLayout.LayoutParams, so the layout must
     * keep them inside a RelativeLayout.
     */
    private ImageView weightHint;

    //任务进度
    private HorizontalListView horizontalListView;
    private TextView missionTxt;
    /**
     * missionTxt is shifted horizontally to follow the bar, using the same percentage as
     * missionProgress.
     */
    private ProgressBar missionProgress;
    private TextView missionHint;

    /*我的OIP*/
    private LinearLayout oipLayout;
    /**
     * After an adapter is set, the heights of oipList and askList are recomputed from their
     * children by CommonUtils.
     */
    private ListView oipList;

    /*线上问诊*/
    private LinearLayout askLayout;

    private ListView askList;

    /**
     * Stays 0 when the intent has no "userid" extra. The same value is used for the request, the
     * chat, the files URL and the Customer passed on from resultManage.
     */
    private int userid = 0;
    /**
     * Empty until freshUserInfo replaces it from the response. An empty or non-11-character value
     * makes the call button show a toast and stop.
     */
    private String phone = "";
    private String userName;
    private String userSex;
    /**
     * Assigned only in freshAsk and kept for the life of the activity.
     */
    private JSONArray askArray;

    /**
     * Public so the anonymous listener can dismiss it from ok and cancle. A new dialog replaces it
     * on every tap of the call icon.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Stored as returned in the response's "is_new_files" string.
     */
    private String is_new_files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request is sent so that update can receive its result. onDestroy
        // removes the same registration.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_patients_detail);
        // init must run before the request, because update writes into the views that init looks
        // up.
        userid = getIntent().getIntExtra("userid", 0);
        init();
        HttpTasks.send(this, new GetPatientDetailTask(userid));
    }

    public void init(){
        //基本信息
        patientAvator = (RoundedImageView)findViewById(R.id.patients_avator);
        // Avatar border colour, width and corner radius are fixed here; freshUserInfo only sets
        // the image.
        patientAvator.setBorderColor(Color.parseColor("#21aeba"));
        patientAvator.setBorderWidth(2.0f);
        patientAvator.setCornerRadius(60);

        patientDays = (TextView)findViewById(R.id.patients_day);
        patientHint1 = (TextView)findViewById(R.id.text5);
        patientStage = (TextView)findViewById(R.id.patients_stage);
        patientHint2 = (TextView)findViewById(R.id.text6);

        patientPages = (TextView)findViewById(R.id.patients_files);
        // patientPages, patientChat and patientCall all route to this activity's onClick.
        patientPages.setOnClickListener(this);

        patientName = (TextView)findViewById(R.id.patients_name);
        patientSex = (TextView)findViewById(R.id.patients_sex);
        patientAge = (TextView)findViewById(R.id.patients_age);

        patientChat = (ImageView)findViewById(R.id.patients_chat);
        patientChat.setOnClickListener(this);
        patientCall = (ImageView)findViewById(R.id.patients_call);
        patientCall.setOnClickListener(this);

        //评估结果
        patientResult = (TextView)findViewById(R.id.patients_result);
        patientResultQuestion = (ImageView)findViewById(R.id.patients_result_question);
        resultDetail = (TextView)findViewById(R.id.patients_result_detail);

        resultWeight = (TextView)findViewById(R.id.patients_result_weight);
        resultDate = (TextView)findViewById(R.id.patients_result_date);
        resultBmi = (TextView)findViewById(R.id.patients_result_bmi);
        resultDisease = (TextView)findViewById(R.id.patients_result_disease);
        resultManage = (TextView)findViewById(R.id.patients_manage);

        //体重进度
        weightHint = ( ImageView)findViewById(R.id.weight_hint);
        currentWeight = (TextView)findViewById(R.id.patients_current_weight);
        startWeight = (TextView)findViewById(R.id.patients_start_weight);
        goalWeight = (TextView)findViewById(R.id.patients_goal_weight);
        changeWeight = (TextView)findViewById(R.id.patients_change_weight);
        hintWeight = (TextView)findViewById(R.id.patients_hint);
        horizontalListView = (HorizontalListView)findViewById(R.id.horizon_listview);
        missionTxt = (TextView)findViewById(R.id.patients_mission_progress);
        missionProgress = (ProgressBar)findViewById(R.id.progress_bar);
        missionHint = (TextView)findViewById(R.id.patients_mission_detail);

        /*我的OIP*/
        oipLayout = (LinearLayout)findViewById(R.id.layout7);

        /*线上问诊*/
        askLayout = (LinearLayout)findViewById(R.id.layout8);

        oipList = (ListView)findViewById(R.id.oip_list);

        askList = (ListView)findViewById(R.id.ask_list);
    }


    @Override
    public void update(HttpTask task){
        // update is called with tasks of any type. Only a GetPatientDetailTask with ResultCode.OK
        // is read; all other results are ignored.
        if(task instanceof GetPatientDetailTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                try{
                    // The sections are read in a fixed order inside one try. A missing top-level
                    // key makes getString, getJSONObject or getJSONArray throw, which skips every
                    // later section. For example, with no "oip_info" both the OIP list and the
                    // consult list stay empty.
                    is_new_files = ((GetPatientDetailTask) task).object.getString("is_new_files");
                    freshUserInfo(((GetPatientDetailTask) task).object.getJSONObject("user_info"));
                    freshAssessment(((GetPatientDetailTask) task).object.getJSONObject("assessment"));
                    freshWeightProgress(((GetPatientDetailTask)task).object.getJSONObject("weight_info"));
                    freshOip(((GetPatientDetailTask) task).object.getJSONObject("oip_info"));
                    freshAsk(((GetPatientDetailTask) task).object.getJSONArray("consult"));
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v){
        // The chat needs only userid, so it opens even before the detail response arrives.
        if(v == patientChat){
            VeltefenImNav.openC2CChat(mContext, userid, null);
        }else if(v == patientCall){
            // The check for exactly 11 characters also protects the substring calls below, which
            // read up to index 11.
            if(phone == null || phone.length() != 11){
                Toast.makeText(this, "号码有误！", Toast.LENGTH_LONG).show();
                return;
            }
            // Flow on tap: show the confirm dialog; ok dismisses it and asks PmsRequests for
            // CALL_PHONE with a runnable that starts ACTION_CALL; cancle only dismisses.
            // ACTION_CALL dials directly and needs that permission.
            confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    PmsRequests.request(PatientsDetailActivity.this, () ->{
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        PatientsDetailActivity.this.startActivity(call);
                    }, new String[]{Manifest.permission.CALL_PHONE});
                }
                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            // Splits the number 3-4-4 for display, e.g. "12345678901" becomes "123-4567-8901".
            confirmDialog.setMessage(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, 11));
            confirmDialog.setConfirm("呼叫");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }else if(v == patientPages){
            // 用户档案
            Intent intent = new Intent(this.mContext,UserDataInputWebViewActivity.class);
            intent.putExtra("com.nu.extra.url",
                    "https://api.health-service.example/userinfo/fileslist?userid=" + userid);
            intent.putExtra("TITLE", "用户档案");
            this.startActivity(intent);
        }
    }

    public void freshUserInfo(final JSONObject object){
        try{
            patientDays.setText(object.getString("use_days"));
            // A phase of "无" ends the sentence after the day count and hides the stage text. Any
            // other value is shown between the two hint texts. getString throws if "phase" is
            // absent, which skips the rest of this method.
            if(object.getString("phase").equals("无")){
                patientHint1.setText("天了。");
                patientStage.setVisibility(View.GONE);
                patientHint2.setVisibility(View.GONE);
            }else{
                patientHint1.setText("天了，当前处于");
                patientStage.setVisibility(View.VISIBLE);
                patientStage.setText(object.getString("phase"));
                patientHint2.setVisibility(View.VISIBLE);
            }

            // The name is shown on the card, kept in userName, and set as the header title. The
            // sex is kept in userSex.
            patientName.setText(object.getString("realname"));
            userName = object.getString("realname");
            patientSex.setText(object.getString("sex"));
            userSex = object.getString("sex");
            patientAge.setText(object.getString("age"));
            // This replaces the empty default, so from here on the call button reads the patient's
            // number.
            phone = object.getString("phone");
            AppHeaderUi.setTitle(this, object.getString("realname"));

            // An empty "photo" string falls back to the bundled avatar drawable; otherwise
            // ImageDisplay loads the value.
            if(TextUtils.isEmpty(object.getString("photo"))){
                patientAvator.setImageResource(R.drawable.ic_avatar);
            }else {
                ImageDisplay.display(patientAvator, object.getString("photo"));
            }

            // The lambda captures the user_info object and reads realname again on each tap. If
            // that read throws, the Customer still carries userId and the activity still starts.
            // The extras name the source page and set ISDOC to "yes".
            resultManage.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), CustomerDetail2Activity.class);
                Customer customer = new Customer();
                try {
                    customer.setRealName(object.getString("realname"));
                    customer.userId = userid;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("com.veltefen.extra.customer", customer);
                intent.putExtra("com.nu.extra.from.page", "PatientsDetailActivity");
                intent.putExtra("ISDOC", "yes");
                startActivity(intent);
            });
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    public void freshAssessment(final JSONObject object){
        try{
            // Each assessment field follows one rule: an empty string shows "--", otherwise the
            // value is shown, with "kg" added for the weight only. A missing key throws, which
            // also leaves the two click listeners below unattached.
            if(TextUtils.isEmpty(object.getString("obesity_level"))){
                patientResult.setText("--");
            }else{
                patientResult.setText(object.getString("obesity_level"));
            }

            if(TextUtils.isEmpty(object.getString("assessment_weight"))){
                resultWeight.setText("--");
            }else{
                resultWeight.setText(object.getString("assessment_weight") + "kg");
            }

            if(TextUtils.isEmpty(object.getString("assessment_date"))){
                resultDate.setText("--");
            }else{
                resultDate.setText(object.getString("assessment_date"));
            }

            if(TextUtils.isEmpty(object.getString("bmi"))){
                resultBmi.setText("--");
            }else{
                resultBmi.setText(object.getString("bmi"));
            }

            if(TextUtils.isEmpty(object.getString("assessment_disease"))){
                resultDisease.setText("--");
            }else{
                resultDisease.setText(object.getString("assessment_disease"));
            }

            // The URL is read when tapped, not now. If the key is missing, the WebViewActivity
            // still starts, just without the url extra.
            patientResultQuestion.setOnClickListener(v ->{
                Intent intent = new Intent(mContext, WebViewActivity.class);
                try{
                    intent.putExtra("com.nu.extra.url", object.getString("assessment_state_url"));
                }catch(JSONException e){
                    e.printStackTrace();
                }
                startActivity(intent);
            });

            resultDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    try{
                        intent.putExtra("com.nu.extra.url", object.getString("assessment_url"));
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void freshWeightProgress(final JSONObject object){
        try{
            // All three weights arrive as strings and are parsed with Float.valueOf.
            float currentWeightValue = Float.valueOf(object.getString("now_weight"));
            float startWeightValue = Float.valueOf(object.getString("weight"));
            float goalWeightValue = Float.valueOf(object.getString("target_weight"));

            RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams)weightHint.getLayoutParams();

            // This text is set again after the zero adjustment below, so the value displayed is
            // the adjusted one.
            currentWeight.setText(currentWeightValue + "kg");
            RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams)currentWeight.getLayoutParams();

            // A current weight of 0 is treated as no measurement and replaced by the start weight.
            // The change shown is then 0, and the marker uses the else-if or else branch depending
            // on whether start is below goal.
            if(currentWeightValue == 0){
                currentWeightValue = startWeightValue;
            }
            // Three marker positions. A gain pins the marker near the left edge. Being below goal
            // pins it near the right edge. Anything between goal and start places it in proportion
            // to the progress made.
            if(currentWeightValue > startWeightValue){
                changeWeight.setText("↑" + CommonUtils.getOne(currentWeightValue - startWeightValue) + "kg");
                changeWeight.setTextColor(Color.parseColor("#FF7E65"));

                // Offsets of 15dp and 10dp are turned into pixels with the stored density; at
                // density 3 they give margins of 45 and 30 px.
                hintParams.setMargins((int)(15 * PreferenceHelper.getFloat("com.veltefen.density")), 0, 0, 0);
                currentParams.setMargins((int)(10 * PreferenceHelper.getFloat("com.veltefen.density")), 0, 0, 0);
            }else if(currentWeightValue < goalWeightValue){
                changeWeight.setText("↓" + CommonUtils.getOne(startWeightValue - currentWeightValue) + "kg");
                changeWeight.setTextColor(Color.parseColor("#19CBDB"));

                // Measured from the stored width. With width 1080 and density 3 the hint margin is
                // 1080 - 255 = 825 px and the text margin is 1080 - 270 = 810 px.
                hintParams.setMargins(PreferenceHelper.getInt("com.veltefen.width") - (int)(85 * PreferenceHelper.getFloat("com.veltefen.density")), 0, 0, 0);
                currentParams.setMargins(PreferenceHelper.getInt("com.veltefen.width") - (int)(90 * PreferenceHelper.getFloat("com.veltefen.density")), 0, 0, 0);
            }else{
                changeWeight.setText("↓" + CommonUtils.getOne(startWeightValue - currentWeightValue) + "kg");
                changeWeight.setTextColor(Color.parseColor("#19CBDB"));

                // gap1 is the weight lost so far and gap2 is the loss planned. Example: start 80,
                // goal 70, current 75 gives a ratio of 5/10 = 0.5.
                float gap1 = startWeightValue - currentWeightValue;
                float gap2 = startWeightValue - goalWeightValue;

                // The track is width minus 140dp. Continuing the example with width 1080 and
                // density 3, the track is 660 px, so the hint margin is 105 + 330 = 435 px and the
                // text margin is 90 + 330 = 420 px.
                hintParams.setMargins((int)(35 * PreferenceHelper.getFloat("com.veltefen.density")) + (int)((PreferenceHelper.getInt("com.veltefen.width") - (int)(140 * PreferenceHelper.getFloat("com.veltefen.density"))) * (gap1 / gap2)), 0, 0, 0);
                currentParams.setMargins((int)(30 * PreferenceHelper.getFloat("com.veltefen.density")) + (int)((PreferenceHelper.getInt("com.veltefen.width") - (int)(140 * PreferenceHelper.getFloat("com.veltefen.density"))) * (gap1 / gap2)), 0, 0, 0);
            }

            weightHint.setLayoutParams(hintParams);

            currentWeight.setLayoutParams(currentParams);
            currentWeight.setText(currentWeightValue + "kg");
            startWeight.setText(startWeightValue + "kg");
            goalWeight.setText(goalWeightValue + "kg");

            // A health_weight of exactly "0" shows an abnormal-data message instead of the
            // suggested weight.
            if(object.getString("health_weight").equals("0")){
                hintWeight.setText("数据异常");
            }else{
                hintWeight.setText("建议体重保持在：" + object.getString("health_weight") + "kg");
            }

            // A missing "missions" array throws here, so the mission progress below is not
            // updated.
            freshHorizontalListView(object.getJSONArray("missions"));

            if(object.get("mission_cmp") != null){
                // getInt also accepts numeric strings, so the counts may arrive as numbers or as
                // text.
                freshMissionProgress(object.getInt("mission_cmp"), object.getInt("mission_total"));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void freshHorizontalListView(final JSONArray array){
        // An empty array hides the strip. Otherwise a new adapter is built from the array on every
        // response.
        if(array.length() > 0){
            horizontalListView.setVisibility(View.VISIBLE);
            HorizontalAdapter adapter = new HorizontalAdapter(array);
            horizontalListView.setAdapter(adapter);
        }else{
            horizontalListView.setVisibility(View.GONE);
        }
    }

    public void freshMissionProgress(int completeTask, int allTask){
        int progress;

        // The percentage uses integer division and is clamped to 0–100, and a total of 0 gives 0.
        // Example: 3 of 8 gives 300 / 8 = 37.
        if(allTask != 0){
            progress = completeTask * 100/allTask;
            if(progress > 100){
                progress  = 100;
            }
            if(progress < 0){
                progress  = 0;
            }
        }else{
            progress = 0;
        }

        missionProgress.setProgress(progress);
        missionTxt.setText(progress + "%");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) missionTxt.getLayoutParams();
        // The cast applies to the track width before the multiply. With width 1080 and density 3
        // the track is 876 px, so 37% gives a left margin of 37 * 876 / 100 = 324 px.
        layoutParams.setMargins(progress * (int)(PreferenceHelper.getInt("com.veltefen.width") - PreferenceHelper.getFloat("com.veltefen.density") * 68)/100, 0, 0, 0);
        missionTxt.setLayoutParams(layoutParams);

        // Shows the raw counts, e.g. "3/8", without the clamping used for the bar.
        missionHint.setText(completeTask + "/" + allTask);
    }

    public void freshOip(final JSONObject object){
        try{
            // getJSONArray throws for a missing "buys" key rather than returning null. An empty
            // array appends "(暂无)" to the title and sets no adapter.
            if(object.getJSONArray("buys") == null || object.getJSONArray("buys").length() == 0){
                ((TextView) findViewById(R.id.text4)).setText(object.getString("title")+"(暂无)");
            }else{
                ((TextView)findViewById(R.id.text4)).setText(object.getString("title"));
                // The ListView height is recomputed after the adapter is set, because it is
                // measured from the rows that adapter produces.
                OipAdapter adapter = new OipAdapter(object.getJSONArray("buys"));
                oipList.setAdapter(adapter);
                CommonUtils.setListViewHeightBasedOnChildren(oipList);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void freshAsk(final JSONArray askArray)throws JSONException{
        // Kept in the field before the empty check, so even an empty array replaces the previous
        // one.
        this.askArray = askArray;

        if(askArray.length() > 0){
            ((TextView)findViewById(R.id.text9)).setText("线上问诊记录");
            AskAdapter adapter = new AskAdapter(askArray);
            askList.setAdapter(adapter);
            CommonUtils.setListViewHeightBasedOnChildren(askList);
        }else{
            ((TextView)findViewById(R.id.text9)).setText("线上问诊记录(暂无)");
        }
    }

    /**
     * Renders one purchase per row from the "buys" array. getItem and getItemId return
     * placeholders, so rows are read only by position inside getView.
     */
    public class OipAdapter extends BaseAdapter{
        private JSONArray array;

        public OipAdapter(JSONArray array){
            this.array = array;
        }

        @Override
        public int getCount(){
            return array.length();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // Recycled rows are reused. Every text and the state colour are rewritten below.
            if(convertView == null){
                convertView = LayoutInflater.from(PatientsDetailActivity.this.getBaseContext()).inflate(R.layout.item_patient_oip, null);
            }

            TextView price = (TextView)convertView.findViewById(R.id.price);
            TextView days = (TextView)convertView.findViewById(R.id.days);
            TextView name = (TextView)convertView.findViewById(R.id.name);
            TextView time = (TextView)convertView.findViewById(R.id.time);
            TextView state = (TextView)convertView.findViewById(R.id.state);

            try{
                JSONObject json = array.getJSONObject(position);
                price.setText(json.getString("price"));
                // The view named days shows the "goods_state" value.
                days.setText(json.getString("goods_state"));
                name.setText(json.getString("goods_name"));
                time.setText(json.getString("buy_time"));
                state.setText(json.getString("state"));
                // The tag caches the state text's original ColorStateList the first time a row
                // view is used. Rows whose state is not "已赠送" get that original colour back, which
                // a recycled row needs after an earlier grey.
                if(state.getTag() == null){
                    state.setTag(state.getTextColors());
                }
                if(json.getString("state").equals("已赠送")){
                    state.setTextColor(Color.parseColor("#4d4d4d"));
                }else{
                    state.setTextColor((ColorStateList) state.getTag());
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }
    }

    /**
     * Renders the mission cards in the horizontal strip, dividing the usable width equally among
     * them.
     */
    public class HorizontalAdapter extends BaseAdapter{
        private JSONArray array;

        public HorizontalAdapter(JSONArray array){
            this.array = array;
        }

        @Override
        public int getCount(){
            return array.length();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            try{
                // A new view is inflated on every call and convertView is ignored. Each card's
                // width is (width - 60dp) / count, e.g. (1080 - 180) / 4 = 225 px at density 3
                // with four missions.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_patients_weight, null);
                convertView.setLayoutParams(new LinearLayout.LayoutParams((int)(PreferenceHelper.getInt("com.veltefen.width") - PreferenceHelper.getFloat("com.veltefen.density") * 60)/array.length(), LinearLayout.LayoutParams.WRAP_CONTENT));

                // A row whose JSON lacks "content" or "title" is still returned, with its texts
                // left as inflated.
                JSONObject json = array.getJSONObject(position);

                TextView detail = (TextView)convertView.findViewById(R.id.detail);
                TextView title = (TextView)convertView.findViewById(R.id.title);
                detail.setText(json.getString("content"));
                title.setText(json.getString("title"));
            }catch(JSONException e){
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }
    }

    /**
     * Renders one online consultation per row. It reuses convertView and reads each row's object
     * by position.
     */
    public class AskAdapter extends BaseAdapter{
        private JSONArray array;
        public AskAdapter(JSONArray array){
            this.array = array;
        }
        @Override
        public int getCount(){
            return array.length();
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            if(convertView == null){
                convertView = LayoutInflater.from(PatientsDetailActivity.this.getBaseContext()).inflate(R.layout.item_patient_ask, null);
            }
            TextView text = (TextView)convertView.findViewById(R.id.text);
            TextView desc = (TextView)convertView.findViewById(R.id.desc);
            TextView time = (TextView)convertView.findViewById(R.id.time);
            TextView state = (TextView)convertView.findViewById(R.id.state);
            try{
                JSONObject json = array.getJSONObject(position);
                text.setText(json.getString("type"));
                // The description is prefixed with a fixed label before the "des" text.
                desc.setText("问题描述：" + json.getString("des"));
                time.setText(json.getString("consult_time"));
                state.setText(json.getString("state"));
                // Same colour caching as in OipAdapter. A state of "已完成" gets the fixed grey; any
                // other state gets the cached original colour.
                if(state.getTag() == null){
                    state.setTag(state.getTextColors());
                }
                if(json.getString("state").equals("已完成")){
                    state.setTextColor(Color.parseColor("#4d4d4d"));
                }else{
                    state.setTextColor((ColorStateList) state.getTag());
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
            return convertView;
        }
    }
    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
