/*
 * Shows a sport distance leaderboard by month or by year. A fetch task is sent on resume or on a
 * tab tap. The network callback update() then copies the current user's rank and distance into the
 * bottom bar, stores the returned array in allRankArray, fills the three podium slots from its
 * first entries, and lets RankAdapter list the rest. The activity registers as an HTTP observer in
 * onCreate and unregisters in onDestroy, so callbacks only arrive between those two points.
 * getRunningRankingTask holds the latest request, and only that request's OK result is shown, so a
 * late answer to an earlier tab choice is dropped.
 */
package com.veltefen.xuser.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetRunningRankingTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动排行榜
 *
 */
public class WalkingRankingListActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout monthLayout;
    private LinearLayout yearLayout;
    private TextView monthText;// 按月 文本
    private TextView yearText;// 按年 文本
    private View monthView;// 按月 横线
    private View yearView;// 按年 横线

    private XListView xListView;
    private RankAdapter rankAdapter = new RankAdapter();
    /**
     * Each request asks for page 1 with 50 entries. page is set to 1 before every send and is
     * never advanced in this class.
     */
    private int page = 1;
    private int size = 50;

    private RoundedImageView avator1st;
    private RoundedImageView avator2nd;
    private RoundedImageView avator3rd;
    private TextView name1st;
    private TextView name2nd;
    private TextView name3rd;
    private TextView record1st;
    private TextView record2nd;
    private TextView record3rd;

    private LinearLayout rank1Layout;
    private LinearLayout rank2Layout;
    private LinearLayout rank3Layout;

    private TextView myRankNum;
    private RoundedImageView myAvator;
    private TextView myName;
    private TextView myRecord;

    private int myRankingNum = 0;
    private String myDistance = "";

    private GetRunningRankingTask getRunningRankingTask;
    /**
     * Whole ranking from the latest response, in server order: indices 0 to 2 feed the header
     * podium and index 3 onward feeds the list rows. It is replaced, not appended to, on each
     * response, and emptied on each tab switch.
     */
    private JSONArray allRankArray = new JSONArray();

    /**
     * Read once when the activity object is built. Its avatar and name fill the bottom bar, and
     * its userId picks out the user's own row in the list.
     */
    private User user = CommonUtils.getSelfInfo();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request is sent in onResume, so that response reaches
        // update(). It is removed again in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_walking_ranking_list);
        AppHeaderUi.setTitle(this, "排行榜");
        init();
    }

    private void init() {
        monthLayout = (LinearLayout) findViewById(R.id.layoutMonth);
        monthLayout.setOnClickListener(this);
        yearLayout = (LinearLayout) findViewById(R.id.layoutYear);
        yearLayout.setOnClickListener(this);

        monthText = (TextView) findViewById(R.id.textMonth);
        monthView = findViewById(R.id.viewMonth);
        yearText = (TextView) findViewById(R.id.textYear);
        yearView = findViewById(R.id.viewYear);

        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setAdapter(rankAdapter);
        // Must run after xListView is assigned, because it attaches the podium view to that list
        // as a header.
        ininListHeadView();
        // 我的排名 信息
        myRankNum = (TextView) findViewById(R.id.rankNum);
        myAvator = (RoundedImageView) findViewById(R.id.avator);
        myAvator.setCornerRadius(200);
        myName = (TextView) findViewById(R.id.name);
        myRecord = (TextView) findViewById(R.id.distance);
    }

    // 页面头部
    private void ininListHeadView() {
        // Inflated without a parent and then added through addHeaderView, so the podium scrolls
        // with the rows and is built once per activity.
        View v = LayoutInflater.from(this).inflate(R.layout.view_header_walking_ranking, null);

        rank1Layout = (LinearLayout) v.findViewById(R.id.rank1Layout);
        rank2Layout = (LinearLayout) v.findViewById(R.id.rank2Layout);
        rank3Layout = (LinearLayout) v.findViewById(R.id.rank3Layout);

        avator1st = (RoundedImageView) v.findViewById(R.id.rank1Avator);
        avator1st.setCornerRadius(200);
        avator2nd = (RoundedImageView) v.findViewById(R.id.rank2Avator);
        avator2nd.setCornerRadius(200);
        avator3rd = (RoundedImageView) v.findViewById(R.id.rank3Avator);
        avator3rd.setCornerRadius(200);

        name1st = (TextView) v.findViewById(R.id.rank1Name);
        name2nd = (TextView) v.findViewById(R.id.rank2Name);
        name3rd = (TextView) v.findViewById(R.id.rank3Name);

        record1st = (TextView) v.findViewById(R.id.rank1Distance);
        record2nd = (TextView) v.findViewById(R.id.rank2Distance);
        record3rd = (TextView) v.findViewById(R.id.rank3Distance);

        xListView.addHeaderView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("WalkingRankingListActivity");
        // 刷新页面
        page = 1;
        getRunningRankingTask = new GetRunningRankingTask();
        // The visible underline records which tab was chosen last, so returning to the screen
        // reloads that period: "m" for month, "y" for year.
        if (monthView.getVisibility() == View.VISIBLE) {
            getRunningRankingTask.setLevel("m");
        } else {
            getRunningRankingTask.setLevel("y");
        }

        getRunningRankingTask.setPage(page);
        getRunningRankingTask.setSize(size);
        // A new task object is created on each send, so any earlier request still in flight fails
        // the identity check in update().
        HttpTasks.send(this, getRunningRankingTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("WalkingRankingListActivity");
    }

    @Override
    public void onClick(View v) {
        if (v == monthLayout) {
            // The active tab is made unclickable so that tapping it again does not resend, and the
            // other tab becomes clickable.
            monthLayout.setClickable(false);
            yearLayout.setClickable(true);
            // Clearing the array and setting the adapter again empties the list at once, before
            // the new response arrives.
            allRankArray = new JSONArray();
            xListView.setAdapter(rankAdapter);

            monthText.setTextColor(Color.parseColor("#21aeba"));
            monthView.setVisibility(View.VISIBLE);
            yearText.setTextColor(Color.parseColor("#999999"));
            yearView.setVisibility(View.INVISIBLE);
            // 刷新页面
            page = 1;
            getRunningRankingTask = new GetRunningRankingTask();
            getRunningRankingTask.setLevel("m");
            getRunningRankingTask.setPage(page);
            getRunningRankingTask.setSize(size);
            HttpTasks.send(this, getRunningRankingTask);
        } else if (v == yearLayout) {
            monthLayout.setClickable(true);
            yearLayout.setClickable(false);
            // Same reset as the month branch, but the request uses level "y".
            allRankArray = new JSONArray();
            xListView.setAdapter(rankAdapter);

            monthText.setTextColor(Color.parseColor("#999999"));
            monthView.setVisibility(View.INVISIBLE);
            yearText.setTextColor(Color.parseColor("#21aeba"));
            yearView.setVisibility(View.VISIBLE);
            page = 1;
            getRunningRankingTask = new GetRunningRankingTask();
            getRunningRankingTask.setLevel("y");
            getRunningRankingTask.setPage(page);
            getRunningRankingTask.setSize(size);
            HttpTasks.send(this, getRunningRankingTask);
        }
    }

    @Override
    public void update(HttpTask task) {
        // Three checks must all pass: the right task type, the most recent request (compared by
        // identity, not equality), and an OK result. Any other result leaves the screen unchanged.
        if (task instanceof GetRunningRankingTask
                && task == getRunningRankingTask
                && task.getResultCode() == HttpTask.ResultCode.OK) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            GetRunningRankingTask job = (GetRunningRankingTask) task;

            // 我的
            myRankingNum = job.rankNum;
            myRankNum.setText(myRankingNum + "");
            ImageDisplay.display(myAvator, user.avatar);
            myName.setText(user.getRealName());
            myDistance = job.rankDistance;
            myRecord.setText(myDistance);
            // Load-more is switched off after the first accepted result, so the list stays at that
            // single page of up to 50 entries.
            xListView.setPullLoadEnable(false);

            // The header is redrawn only when at least one entry came back. The adapter is always
            // notified, so an empty result also empties the rows.
            allRankArray = job.rankArray;
            if (allRankArray.length() > 0) {
                frshHeaderView();
            }
            rankAdapter.notifyDataSetChanged();
        }
    }

    // 刷新头部
    public void frshHeaderView() {
        JSONObject ob;
        try {
            // The three slots are filled independently. With 2 entries, slots 1 and 2 show data
            // and slot 3 gets the placeholder avatar and dashes. Slot 1 has no branch for an empty
            // array because the caller only runs this method with at least one entry.
            if (allRankArray.length() >= 1) {
                ob = allRankArray.getJSONObject(0);
                if (ob != null) {
                    // A missing or empty photo value falls back to the bundled rank avatar.
                    if (TextUtils.isEmpty(ob.optString("photo"))) {
                        avator1st.setImageResource(R.drawable.ic_avator_rank);
                    } else {
                        ImageDisplay.display(avator1st, ob.optString("photo"));
                    }

                    name1st.setText(ob.optString("realname"));
                    // 运动里程
                    double length = ob.optDouble("sport_length");
                    String str_two = CommonUtils.getTwo(Float
                            .valueOf((float) length / (float) 1000)) + "";
                    record1st.setText(str_two + "KM");
                } else {
                    avator1st.setImageResource(R.drawable.ic_avator_rank);
                    name1st.setText("————");
                    record1st.setText("————");
                }
            }

            if (allRankArray.length() >= 2) {
                ob = allRankArray.getJSONObject(1);
                if (ob != null) {
                    if (TextUtils.isEmpty(ob.optString("photo"))) {
                        avator2nd.setImageResource(R.drawable.ic_avator_rank);
                    } else {
                        ImageDisplay.display(avator2nd, ob.optString("photo"));
                    }

                    name2nd.setText(ob.optString("realname"));
                    // 运动里程
                    double length = ob.optDouble("sport_length");
                    String str_two = CommonUtils.getTwo(Float
                            .valueOf((float) length / (float) 1000)) + "";
                    record2nd.setText(str_two + "KM");
                } else {
                    avator2nd.setImageResource(R.drawable.ic_avator_rank);
                    name2nd.setText("————");
                    record2nd.setText("————");
                }
            } else {
                avator2nd.setImageResource(R.drawable.ic_avator_rank);
                name2nd.setText("————");
                record2nd.setText("————");
            }

            if (allRankArray.length() >= 3) {
                ob = allRankArray.getJSONObject(2);
                if (ob != null) {
                    if (TextUtils.isEmpty(ob.optString("photo"))) {
                        avator3rd.setImageResource(R.drawable.ic_avator_rank);
                    } else {
                        ImageDisplay.display(avator3rd, ob.optString("photo"));
                    }

                    name3rd.setText(ob.optString("realname"));
                    // 运动里程
                    double length = ob.optDouble("sport_length");
                    String str_two = CommonUtils.getTwo(Float
                            .valueOf((float) length / (float) 1000)) + "";
                    record3rd.setText(str_two + "KM");
                } else {
                    avator3rd.setImageResource(R.drawable.ic_avator_rank);
                    name3rd.setText("————");
                    record3rd.setText("————");
                }
            } else {
                avator3rd.setImageResource(R.drawable.ic_avator_rank);
                name3rd.setText("————");
                record3rd.setText("————");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the rows below the podium from the shared allRankArray. List position p maps to
     * array index p + 3.
     */
    public class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The first three entries live in the header, so 53 entries give 50 rows, and three or
            // fewer entries give none.
            if (allRankArray.length() > 3) {
                return allRankArray.length() - 3;
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int positon, View view, ViewGroup arg2) {
            // A fresh row is inflated on every call and the recycled view is ignored, so colors
            // set conditionally for one row never carry over to another.
            view = LayoutInflater.from(WalkingRankingListActivity.this).inflate(R.layout.item_walking_ranking, null);
            view.setBackgroundColor(Color.parseColor("#f7f7f7"));
            TextView rankNum = (TextView) view.findViewById(R.id.rankNum);
            RoundedImageView avator = (RoundedImageView) view.findViewById(R.id.avator);
            avator.setCornerRadius(200);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView distance = (TextView) view.findViewById(R.id.distance);

            JSONObject ob;
            try {
                ob = allRankArray.getJSONObject(positon + 3);
                // Other users' rows get gray rank and distance text. The current user's row keeps
                // the layout's default colors.
                if (ob.optInt("userid") != user.userId) {
                    rankNum.setTextColor(Color.parseColor("#666666"));
                    distance.setTextColor(Color.parseColor("#666666"));
                }

                // The shown rank comes from the server's ranking_num field, not from the list
                // position.
                rankNum.setText(ob.optString("ranking_num"));
                if (TextUtils.isEmpty(ob.optString("photo"))) {
                    avator.setImageResource(R.drawable.ic_avator_rank);
                } else {
                    ImageDisplay.display(avator, ob.optString("photo"));
                }

                name.setText(ob.optString("realname"));
                // 运动里程
                double length = ob.optDouble("sport_length");
                String str_two = CommonUtils.getTwo(Float
                        .valueOf((float) length / (float) 1000)) + "";
                distance.setText(str_two + "KM");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no later update() touches this activity's views.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
