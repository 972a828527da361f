/*
 * Screen with a banner, a vertical list of sections, a two-column grid of entries and fixed
 * shortcut tiles. Every resume sends a follow-user request, and a page data request when more than
 * 30 seconds have passed since the last one. Results arrive in update(), because the activity
 * registers with HttpTaskObserver in onCreate and removes itself in onDestroy. A page data result
 * rebuilds the banner with a 2000 ms interval and installs new section and grid adapters. A
 * circle-count result refreshes the friend-circle label from MainTabActivity.circleCommentCount.
 */
package com.veltefen.xuser.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleActivity;
import com.veltefen.xuser.discovery.activity.MyFriendCircleFollowUser2Activity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.GetSupportFragmentDataTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.sharesuccess.activity.ShareSuccessActivity;

public class InformationActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    protected Context mContext;
    private BannerView bannerView;

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private FatherRecycleAdapter fatherRecycleAdapter;
    private GrideRecycleAdapter grideRecycleAdapter;

    private LinearLayout toMeetingRoom;
    private LinearLayout toSuccessStory;
    private LinearLayout toPowerShow;
    private LinearLayout toHealthMall;
    private RelativeLayout toFriendCircle;
    private TextView toFriendCircleTxt;
    private TextView toMyFollowUsers;

    /**
     * Fetched from the DAOFactory singleton when the activity is created.
     */
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

    /**
     * Starts at 0, so the first onResume always passes the 30-second check and fetches page data.
     */
    private long lastUpdate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent in onResume, so no result is missed; onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        mContext = InformationActivity.this;
        setContentView(R.layout.fragment_support);
        AppHeaderUi.setTitle(this, getResources().getString(R.string.label_tab_support));
        // Must run after setContentView because it looks up views, and before onResume, which
        // writes to toFriendCircleTxt.
        init();

        AppHeaderUi.setTitle(this, "健康资讯");
        bannerView = (BannerView) findViewById(R.id.banner);
        recyclerView1 = findViewById(R.id.recyclerView1);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(RecyclerView.VERTICAL);
        manager1.setReverseLayout(false);
        recyclerView1.setLayoutManager(manager1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        // Two columns for the grid of entries filled by GrideRecycleAdapter.
        GridLayoutManager manager2 = new GridLayoutManager(this, 2);
        manager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView2.setLayoutManager(manager2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("InformationActivity");

        long now = System.currentTimeMillis();

        // Sent on every resume, with no throttling by lastUpdate.
        HttpTasks.send(this, new GetFriendCircleFollowUserTask(0L));

        //超过30秒才重新拉取页面数据
        if (now - lastUpdate > 30000) {
            lastUpdate = now;
            HttpTasks.send(this, new GetSupportFragmentDataTask());
        }

        // Shows the pending count after the label only when it is positive; otherwise the plain
        // label is restored.
        if (MainTabActivity.circleCommentCount > 0) {
            toFriendCircleTxt.setText("点击进入 " + MainTabActivity.circleCommentCount);
        } else {
            toFriendCircleTxt.setText("点击进入");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("InformationActivity");
    }

    public void init() {
        //会议室
        toMeetingRoom = findViewById(R.id.toRoom);
        toMeetingRoom.setOnClickListener(this);
        //成功故事
        toSuccessStory = findViewById(R.id.toSuccess);
        toSuccessStory.setOnClickListener(this);
        //能量秀场
        toPowerShow = findViewById(R.id.toPower);
        toPowerShow.setOnClickListener(this);
        //健康商城
        toHealthMall = findViewById(R.id.toMall);
        toHealthMall.setOnClickListener(this);
        // The mall tile is visible only when the stored preference equals 1; any other value hides
        // it.
        if (PreferenceHelper.getInt("is.show.mall") == 1) {
            toHealthMall.setVisibility(View.VISIBLE);
        } else {
            toHealthMall.setVisibility(View.GONE);
        }
        //朋友圈
        toFriendCircle = findViewById(R.id.toFriendCircle);
        toFriendCircle.setOnClickListener(this);
        toFriendCircleTxt = findViewById(R.id.text_to_friendCircle);
        //关注用户
        toMyFollowUsers = findViewById(R.id.toFollowUsers);
        toMyFollowUsers.setOnClickListener(this);
    }

    @Override
    public void update(HttpTask task) {
        // Other task types, and page data results that are not OK, leave the current content
        // unchanged.
        if (task instanceof GetSupportFragmentDataTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Returns the same view; the interval is set before build so that build's first
                // post already uses 2000 ms.
                BannerView bannerView2 = bannerView.delayTime(2000);
                GetSupportFragmentDataTask getLibraryIndexData = (GetSupportFragmentDataTask) task;
                // build hides the banner when bannerList is null or empty.
                bannerView2.build(getLibraryIndexData.bannerList);
                fatherRecycleAdapter = new FatherRecycleAdapter(mContext, getLibraryIndexData.recycleAry);
                // New adapters replace the old ones, so each successful fetch redraws both lists
                // from the new arrays.
                recyclerView1.setAdapter(fatherRecycleAdapter);
                grideRecycleAdapter = new GrideRecycleAdapter(this, getLibraryIndexData.itemsAry);
                recyclerView2.setAdapter(grideRecycleAdapter);

            }
        } else if (task instanceof GetCircleMsgCount) {
            if (MainTabActivity.circleCommentCount > 0) {
                toFriendCircleTxt.setText("点击进入 " + MainTabActivity.circleCommentCount);
            } else {
                toFriendCircleTxt.setText("点击进入");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the tiles found in init; any other view
        // does nothing.
        if (v == toMeetingRoom) {
            startActivity(new Intent(this, HealthMeetingRoomListActivity.class));
        } else if (v == toSuccessStory) {
            Intent intent = new Intent(this, DocLibActivity.class);
            intent.putExtra("com.nu.extra.root_tagid", 73);
            intent.putExtra("com.nu.extra.root_tagname", "成功故事");
            startActivity(intent);
        } else if (v == toPowerShow) {
            startActivity(new Intent(this, ShareSuccessActivity.class));
        } else if (v == toHealthMall) {
            Intent intent = new Intent(this, NtMallActivity.class);
            // CommonUtils.getAddedUrl turns the goods list address into the final URL, which is
            // passed as the extra.
            String url = CommonUtils.getAddedUrl("https://api.health-app.example/goods/goodslist");
            intent.putExtra("com.nu.extra.url", url);
            startActivity(intent);
        } else if (v == toFriendCircle) {
            startActivity(new Intent(mContext, HealthCircleActivity.class));
        } else if (v == toMyFollowUsers) {
            startActivity(new Intent(this, MyFriendCircleFollowUser2Activity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that no later result is delivered to this destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
