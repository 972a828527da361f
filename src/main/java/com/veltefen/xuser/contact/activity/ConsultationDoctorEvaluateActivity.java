/*
 * Lets a user rate a doctor after a consultation with stars, selectable tags, a comment of up to
 * 500 characters and an anonymity checkbox. onCreate reads the DOCTOR_ID and CONSULT_ID extras and
 * builds a single SetConsultationDoctorEvaluateTask preset to 5 stars. It then wires the views in
 * init and requests the doctor's details and tags with GetConsultationDoctorTagsTask. Star taps
 * write the rating onto that task, and tag taps toggle ids in idArray. The submit button copies
 * the tags, anonymity flag and comment onto the same task and sends it. update fills the avatar,
 * name and tag chips from the tags response, closes the screen after a successful submit, and
 * shows a toast on any error.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationDoctorTagsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetConsultationDoctorEvaluateTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.StarPointsView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes HTTP results for both the tag request and the evaluation submit.
 */
public class ConsultationDoctorEvaluateActivity extends FragmentActivity implements HttpObserver {

    private int doctorId;
    private int consultId;
    private TextView name;
    private RoundedImageView avator;
    private StarPointsView starPointsView;
    private TextView starHint;
    private EditText editText;
    private TextView editHint;
    private FlexboxLayout tagLayout;
    private CheckBox checkBox;
    private Button addBtn;
    private JSONArray tagArray = new JSONArray();
    /**
     * Tag ids selected so far, in tap order. A tap removes an id that is already present, so no id
     * appears twice.
     */
    private ArrayList<String> idArray = new ArrayList<>();
    /**
     * One task object that collects the star, tags, anonymity and comment before it is sent.
     */
    private SetConsultationDoctorEvaluateTask setConsultationDoctorEvaluateTask;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the tags request goes out in onCreate; onDestroy removes the
        // registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_consultation_doctor_evaluate);
        AppHeaderUi.setTitle(this, "医生评价");
        doctorId = getIntent().getIntExtra("DOCTOR_ID", 0);
        consultId = getIntent().getIntExtra("CONSULT_ID", 0);
        setConsultationDoctorEvaluateTask = new SetConsultationDoctorEvaluateTask(doctorId);
        // Starts at 5, so a submit without touching the stars sends 5.
        setConsultationDoctorEvaluateTask.setStar(5);
        setConsultationDoctorEvaluateTask.setConsultId(consultId);
        init();
        // Sent after init has found the views, so update can fill the avatar, name and tag layout.
        HttpTasks.send(this, new GetConsultationDoctorTagsTask(doctorId));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationDoctorEvaluateActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationDoctorEvaluateActivity");
    }

    private void init() {
        avator = this.findViewById(R.id.image);
        avator.setCornerRadius(80);
        name = this.findViewById(R.id.name);

        starPointsView = this.findViewById(R.id.star_points_view);
        starPointsView.removeAllViews();
        starPointsView.setStarCount(5);
        starPointsView.setShowStarNum(5);
        starPointsView.setStarEmptyDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange_bg));
        starPointsView.setStarFillDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange));
        starPointsView.setStarImageSize(100);
        starPointsView.setLeft(true);
        starPointsView.setShowStartHint(true);
        starPointsView.setmClickable(true);
        starPointsView.freshView(getBaseContext());
        starPointsView.setOnRatingListener(new StarPointsView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int score) {
                // Scores 1 to 4 are sent as they are; any other score, including 5, sends 5 with
                // the top label.
                switch (score) {
                    case 1 : {
                        setConsultationDoctorEvaluateTask.setStar(1);
                        starHint.setText("非常不满意");
                        break;
                    }
                    case 2 : {
                        setConsultationDoctorEvaluateTask.setStar(2);
                        starHint.setText("不满意");
                        break;
                    }
                    case 3 : {
                        setConsultationDoctorEvaluateTask.setStar(3);
                        starHint.setText("一般");
                        break;
                    }
                    case 4 : {
                        setConsultationDoctorEvaluateTask.setStar(4);
                        starHint.setText("很满意");
                        break;
                    }
                    default:
                        setConsultationDoctorEvaluateTask.setStar(5);
                        starHint.setText("非常满意");
                        break;
                }
            }
        });
        // Assigned after the rating listener is attached. This works because the listener only
        // runs on a later tap.
        starHint = this.findViewById(R.id.star_desc);

        editText = this.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the comment at 500 characters. For example, pasting 520 characters cuts the
                // text back to 500, shows "500/500" and a toast. The delete calls this watcher
                // again, and that second call takes the first branch.
                if(editable.toString().length() <= 500) {
                    editHint.setText(editable.toString().length()+"/500");
                }else {
                    editable.delete(500, editable.length());
                    editHint.setText(editable.toString().substring(0, 500).length()+"/500");
                    ToastUtils.show(mContext, "超过文字限制长度，请精简描述");
                }
            }
        });
        tagLayout = this.findViewById(R.id.tag_layout);
        // Like starHint, this is found after its watcher is attached, which works because the
        // watcher only fires on typing.
        editHint = this.findViewById(R.id.editHint);
        checkBox = this.findViewById(R.id.check);
        addBtn = this.findViewById(R.id.add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a bracketed, comma-separated list of the selected ids, without quotes.
                // For example, ids "3" and "7" give "[3,7]", and no selection gives "[]".
                String tag = "[";
                for(int i=0;i < idArray.size();i++) {
                    tag += idArray.get(i) + ",";
                }
                if(tag.length() > 1) {
                    tag = tag.substring(0, tag.length() - 1) + "]";
                }else {
                    tag = "[]";
                }
                setConsultationDoctorEvaluateTask.setTag(tag);
                // A checked box sends 1 for anonymous, and an unchecked box sends 0.
                if(checkBox.isChecked()) {
                    setConsultationDoctorEvaluateTask.setAnonymous(1);
                }else {
                    setConsultationDoctorEvaluateTask.setAnonymous(0);
                }
                // The comment is sent as typed, so it can be empty.
                setConsultationDoctorEvaluateTask.setComment(editText.getText().toString());
                // A result arrives in update, which closes the screen on success; the button stays
                // active while the request is pending.
                HttpTasks.send(ConsultationDoctorEvaluateActivity.this, setConsultationDoctorEvaluateTask);
            }
        });
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetConsultationDoctorTagsTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                // An empty image path shows the default avatar; otherwise the path is loaded into
                // the rounded image.
                if(TextUtils.isEmpty(((GetConsultationDoctorTagsTask) task).doctorImg)) {
                    avator.setImageResource(R.drawable.ic_doctor_avator_man);
                }else {
                    ImageDisplay.display(avator, ((GetConsultationDoctorTagsTask) task).doctorImg);
                }
                name.setText(((GetConsultationDoctorTagsTask) task).doctorName);
                // The response's tags replace tagArray, and one chip is built per entry. The chips
                // are added to whatever tagLayout already holds.
                tagArray = ((GetConsultationDoctorTagsTask) task).tagAry;
                for(int i=0;i < tagArray.length();i++) {
                    try {
                        JSONObject jsonObject = tagArray.getJSONObject(i);
                        final TextView textView  = new TextView(this);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10,10,10,10);
                        textView.setLayoutParams(lp);
                        textView.setPadding(30, 20, 30, 20);
                        textView.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                        textView.setTextColor(Color.parseColor("#333333"));
                        textView.setTextSize(13);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(jsonObject.getString("desc"));
                        // Each chip toggles its own tagid in idArray and swaps between the orange
                        // selected style and the grey unselected style.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if(idArray.contains(jsonObject.getString("tagid"))) {
                                        textView.setTextColor(Color.parseColor("#666666"));
                                        textView.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                        // ArrayList.remove with a String removes the first equal
                                        // element, and the contains check guarantees there is one.
                                        idArray.remove(jsonObject.getString("tagid"));
                                    }else {
                                        textView.setTextColor(Color.parseColor("#ff7830"));
                                        textView.setBackgroundResource(R.drawable.shape_corner_ff7830_16);
                                        idArray.add(jsonObject.getString("tagid"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        tagLayout.addView(textView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }else if(task instanceof SetConsultationDoctorEvaluateTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                // A successful submit closes the screen; a failure keeps it open with the error
                // toast, so the user can retry.
                finish();
            }else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown, so a late response no longer reaches the view fields.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
