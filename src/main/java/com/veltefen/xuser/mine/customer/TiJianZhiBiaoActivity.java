/*
 * Lists a user's medical check-up indicators in two steps driven by HTTP callbacks. onCreate
 * registers the activity with HttpTaskObserver and sends a tag request for the "USERID" extra.
 * update then rebuilds the radio group, one button per tag, from the static friendSigns array.
 * Checking a button sends a detail request for that tag's signid, and the detail result rebinds
 * the list from the static friendSignDetail array. The registration is removed in onDestroy.
 */
package com.veltefen.xuser.mine.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetFriendSignDetailTask;
import com.veltefen.xuser.network.http.GetFriendSignTagTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.widget.TagRadioButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiJianZhiBiaoActivity extends FragmentActivity implements HttpObserver, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private TagRadioButton radioButton;
    private ListView signList;
    int userID;
    /**
     * Static shared arrays that update and the adapter read; they keep their contents across
     * instances of this screen.
     */
    public static JSONArray friendSigns = new JSONArray();
    public static JSONArray friendSignDetail = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_tijian_zhibiao);
        AppHeaderUi.setTitle(this, "体检指标");
        initView();

        // Defaults to 0 when the extra is absent, and that value is still sent in both requests.
        userID = getIntent().getIntExtra("USERID", 0);

        HttpTasks.send(this, new GetFriendSignTagTask(userID));
    }

    private void initView() {
        radioGroup = findViewById(R.id.signs_taglRadioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        radioButton = findViewById(R.id.signs_sampleTagRadio);
        signList = findViewById(R.id.listView);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TagRadioButton button = group.findViewById(checkedId);
        if (button == null) return;
        // Every child is redrawn so each TagRadioButton can render its checked or unchecked look.
        for (int i = 0; i < group.getChildCount(); i++) {
            TagRadioButton button_tag = (TagRadioButton) group.getChildAt(i);
            button_tag.invalidate();
        }

        // The tag holds the "signid" string set in update, or "" when that key was missing.
        HttpTasks.send(this, new GetFriendSignDetailTask(userID,button.getTag().toString()));
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetFriendSignTagTask) {
            // The sample button's LayoutParams and padding are captured before removeAllViews so
            // the generated buttons can copy its look.
            ViewGroup.LayoutParams params = radioButton.getLayoutParams();
            int pl = radioButton.getPaddingLeft();
            int pr = radioButton.getPaddingRight();
            int pt = radioButton.getPaddingTop();
            int pb = radioButton.getPaddingBottom();

            radioGroup.removeAllViews();
            TagRadioButton firstButton = null;
            for (int i = 0; i < friendSigns.length(); i++) {
                TagRadioButton tagRadioButton = new TagRadioButton(this);
                if (i == 0) {
                    firstButton = tagRadioButton;
                }
                tagRadioButton.setText(friendSigns.optJSONObject(i).optString("name"));
                tagRadioButton.setVisibility(View.VISIBLE);
                radioGroup.addView(tagRadioButton, params);
                tagRadioButton.setPadding(pl, pt, pr, pb);
                tagRadioButton.setTag(friendSigns.optJSONObject(i).optString("signid"));
            }
            // Only when at least one tag exists is the first button checked, which requests its
            // details; with no tags the group stays empty and no detail request is sent.
            if (friendSigns.optJSONObject(0) != null) {
                firstButton.setChecked(true);
            }
        }else if(task instanceof GetFriendSignDetailTask){

            setList();

        }
    }

    private void setList(){
        // A new adapter is set on each detail result, and it reads friendSignDetail directly, so
        // the list shows whatever that array holds at draw time.
        ListAdapter listAdapter = new ListAdapter();
        signList.setAdapter(listAdapter);

    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is the number of day entries in the detail array.
            return friendSignDetail.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is ignored, so each row is
            // always built from scratch.
            View inflate = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_signs_detail, null);
            TextView dayText = inflate.findViewById(R.id.time);
            LinearLayout contentLayout = inflate.findViewById(R.id.content);
            try {
                JSONObject object = friendSignDetail.getJSONObject(position);
                dayText.setText(object.getString("day"));
                JSONArray array = object.getJSONArray("data");
                // Adds one "name:value" line, 90 px high, per reading in the day's "data" array; a
                // JSONException stops the remaining lines of that row only.
                for(int i=0;i<array.length();i++){
                    JSONObject item = array.getJSONObject(i);
                    TextView itemTxt = new TextView(TiJianZhiBiaoActivity.this);
                    itemTxt.setText(item.getString("name") + ":" + item.getString("value"));
                    itemTxt.setTextColor(Color.parseColor("#3b3b3c"));
                    itemTxt.setTextSize(14);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemTxt.setHeight(90);
                    itemTxt.setGravity(Gravity.CENTER_VERTICAL);
                    itemTxt.setLayoutParams(params);
                    contentLayout.addView(itemTxt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return inflate;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops update from being called on a destroyed activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
