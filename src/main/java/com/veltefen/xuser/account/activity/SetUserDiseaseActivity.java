/*
 * Lets the user pick disease entries and submits the choice. A GetDiseaseListTask fetches the
 * list, and update turns each entry into a tappable chip, skipping ids "1" and "11", which have
 * their own fixed buttons. idArray holds the selected ids as strings. A fixed button replaces it
 * with its own single id and dims every chip; a chip drops both fixed ids and toggles its own id.
 * The header's right button joins the ids into a bracketed list, adds the URL-encoded "other" text
 * when present, and sends a SetUserDiseaseTask; an OK result opens MainTabActivity.
 */
package com.veltefen.xuser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDiseaseListTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetUserDiseaseTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUserDiseaseActivity extends FragmentActivity implements HttpObserver {

    /**
     * Each fixed button stands for one id ("1" or "11") and cannot be combined with chip
     * selections.
     */
    private Button noDisease;
    private Button noTest;
    private FlexboxLayout diseaseLayout2;
    private EditText otherEdit;
    private GetDiseaseListTask gdlt;
    /**
     * Replaced by the task's array when the disease list arrives in update.
     */
    private JSONArray diseaseListArray = new JSONArray();

    /**
     * Selected ids in tap order. They are strings, so contains and remove(Object) match by equals,
     * not by position.
     */
    private ArrayList<String> idArray = new ArrayList<String>();

    protected Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the list request at the end of onCreate, so the result is delivered to
        // update.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_regist_set_user_disease);
        AppHeaderUi.setTitle(this, "选择病情信息");
        AppHeaderUi.setRightBtnTxt(this, "完成");

        noDisease = findViewById(R.id.noDisease);
        noTest = findViewById(R.id.noTest);
        diseaseLayout2 = findViewById(R.id.diseaseLayout2);
        // 1 = wrap
        diseaseLayout2.setFlexWrap(1);
        otherEdit = findViewById(R.id.other);

        noDisease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noDisease.setTextColor(Color.parseColor("#ffffff"));
                noDisease.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                noTest.setTextColor(Color.parseColor("#666666"));
                noTest.setBackgroundResource(R.drawable.shape_corner_dcdcdc);

                // Picking a fixed button clears and disables the free-text field; only a chip tap
                // enables it again.
                otherEdit.setText("");
                otherEdit.setEnabled(false);

                // A new list drops every chip selection, so the selection is now exactly ["1"].
                idArray = new ArrayList<>();
                idArray.add("1");

                //当点击此按钮的时候，所有子View取消选中（背景色）
                if (diseaseLayout2.getChildCount() > 0) {
                    // Casting each child to TextView holds because update only adds TextViews to
                    // this layout.
                    for (int i = 0; i < diseaseLayout2.getChildCount(); i++) {
                        TextView iv = (TextView) diseaseLayout2.getChildAt(i);
                        iv.setTextColor(Color.parseColor("#666666"));
                        iv.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                    }
                }
            }
        });

        noTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noTest.setTextColor(Color.parseColor("#ffffff"));
                noTest.setBackgroundResource(R.drawable.shape_corner_21aeba_16);
                noDisease.setTextColor(Color.parseColor("#666666"));
                noDisease.setBackgroundResource(R.drawable.shape_corner_dcdcdc);

                otherEdit.setText("");
                otherEdit.setEnabled(false);

                idArray = new ArrayList<>();
                // As with the other fixed button, the selection is now exactly ["11"].
                idArray.add("11");

                //当点击此按钮的时候，所有子View取消选中（背景色）
                if (diseaseLayout2.getChildCount() > 0) {
                    for (int i = 0; i < diseaseLayout2.getChildCount(); i++) {
                        TextView iv = (TextView) diseaseLayout2.getChildAt(i);
                        iv.setTextColor(Color.parseColor("#666666"));
                        iv.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                    }
                }
            }
        });

        // The list is requested once, on creation; the chips are built when the result reaches
        // update.
        gdlt = new GetDiseaseListTask();
        HttpTasks.send(this, gdlt);

    }

    public void rightTxtBtnClick(View v) {
        String array = "[";
        //选中多项时，将无检查和无去除
        if (idArray.size() >= 2) {
            // A list holding a fixed id beside chip ids, e.g. ["1","5"], is sent as "[5]".
            // remove(Object) drops the matching string, not an index.
            if (idArray.contains("1")) {
                idArray.remove("1");
            }
            if (idArray.contains("11")) {
                idArray.remove("11");
            }
        }
        // Every id is followed by a comma. For example, ["5","7"] builds "[5,7,".
        for (int i = 0; i < idArray.size(); i++) {
            array = array + idArray.get(i) + ",";
        }
        // The trailing comma is swapped for "]", giving "[5,7]". With no ids the string is just
        // "[", of length 1, so "[]" is sent.
        if (array.length() > 1) {
            array = array.substring(0, array.length() - 1) + "]";
        } else {
            array = "[]";
        }

        SetUserDiseaseTask userDiseaseTask = null;

        // An empty "other" field uses the one-argument task. Otherwise the text goes along as a
        // second argument, URL-encoded as UTF-8.
        if (TextUtils.isEmpty(otherEdit.getText().toString())) {
            userDiseaseTask = new SetUserDiseaseTask(array);
            HttpTasks.send(this, userDiseaseTask);
        } else {
            try {
                userDiseaseTask = new SetUserDiseaseTask(array, URLEncoder.encode(otherEdit.getText().toString(), "UTF-8"));
                HttpTasks.send(this, userDiseaseTask);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDiseaseListTask) {
            diseaseListArray = ((GetDiseaseListTask) task).diseaseListArray;
            for (int i = 0; i < diseaseListArray.length(); i++) {
                try {
                    final JSONObject jsonObject = diseaseListArray.getJSONObject(i);
                    // The two fixed ids get no chip, since the noDisease and noTest buttons
                    // already stand for them.
                    if (jsonObject.getString("id").equals("1") || jsonObject.getString("id").equals("11")) {
                        continue;
                    }
                    final TextView textView = new TextView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins and setPadding take pixels; setTextSize(13) is in scaled pixels.
                    params.setMargins(10, 10, 10, 10);
                    textView.setLayoutParams(params);
                    textView.setPadding(30, 20, 30, 20);
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_corner_dcdcdc));
                    textView.setTextColor(Color.parseColor("#666666"));
                    textView.setTextSize(13);
                    textView.setGravity(Gravity.CENTER);

                    textView.setText(jsonObject.getString("name"));
                    // The listener captures this entry's jsonObject and textView, so each chip
                    // toggles only its own id.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            noDisease.setTextColor(Color.parseColor("#666666"));
                            noDisease.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                            noTest.setTextColor(Color.parseColor("#666666"));
                            noTest.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                            // Picking any chip makes the fixed ids inapplicable. remove(Object)
                            // does nothing if they are absent.
                            idArray.remove("1");
                            idArray.remove("11");

                            otherEdit.setText("");
                            // Every chip tap clears the free-text field and enables it.
                            otherEdit.setEnabled(true);

                            //判断当前Id是否已经被添加进入ArrayList
                            try {
                                // This toggles the chip. For example, with ["5"] held, tapping
                                // chip 5 leaves [] and tapping chip 7 gives ["5","7"].
                                if (idArray.contains(jsonObject.getString("id"))) {
                                    //如果已经在列表中了，那么需要将其取消选中

                                    textView.setTextColor(Color.parseColor("#666666"));
                                    textView.setBackgroundResource(R.drawable.shape_corner_dcdcdc);
                                    idArray.remove(jsonObject.getString("id"));
                                } else {
                                    //如果不在列表中，那么需要将其添加进列表中去

                                    textView.setTextColor(Color.parseColor("#ffffff"));
                                    textView.setBackgroundResource(R.drawable.shape_corner_21aeba_16);

                                    idArray.add(jsonObject.getString("id"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    diseaseLayout2.addView(textView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (task instanceof SetUserDiseaseTask) {

            // Any other result leaves the user on this screen with the current selection kept.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                startActivity(new Intent(mContext, MainTabActivity.class));
                // Finishing keeps the Back button from returning here after the submission
                // succeeds.
                finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
