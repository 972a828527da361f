/*
 * Shows the support tab with a header, six navigation entries, a banner, a vertical list and a
 * two-column grid. initViews inflates rootView and wires the views. It must run before update,
 * because update sets adapters on the RecyclerViews found there. onResume requests
 * GetSupportFragmentDataTask at most once every 30 seconds. update turns a successful result into
 * banner content and fresh adapters for both lists. Analytics page tracking starts in onResume and
 * ends in onPause under the same page name.
 */
package com.veltefen.xuser.support;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltefen.xuser.BaseFragment;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.MyFriendCircleFollowUser2Activity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.network.http.GetSupportFragmentDataTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.sharesuccess.activity.ShareSuccessActivity;
import com.umeng.analytics.MobclickAgent;

public class SupportFragment extends BaseFragment {

    private RecyclerView recyclerView1,recyclerView2;
    private LinearLayout toMeetingRoom, toSuccessStory, toPowerShow, toHealthMall;
    private RelativeLayout toFriendCircle;
    private TextView toMyFollowUsers;
    private BannerView bannerView;

    private FatherRecycleAdapter fatherRecycleAdapter;
    private GrideRecycleAdapter grideRecycleAdapter;

    /**
     * Time in milliseconds of the last data request. Starting at 0 makes the first onResume always
     * fetch, since the current time minus 0 is far above 30 seconds.
     */
    private long lastUpdate = 0;

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_support, container, false);

        setHeaderTitle(getResources().getString(R.string.label_tab_support));
        hideLeftBtn();

        // init reads its views from rootView, so it has to follow the inflate above.
        init();
        bannerView = (BannerView) rootView.findViewById(R.id.banner);

        //列表recycleView
        recyclerView1 = (RecyclerView) rootView.findViewById(R.id.recyclerView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView1.setLayoutManager(linearLayoutManager);

        //两列的gride
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        // A span count of 2 puts two grid items in each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SupportFragment");
        long now = System.currentTimeMillis();
        // For example, returning 20 seconds after the last request skips the fetch, and returning
        // after 31 seconds sends one. lastUpdate is stamped when the request is sent, not when it
        // succeeds, so a failed request also delays the next one by 30 seconds.
        if (now - lastUpdate > 30 * 1000) {
            lastUpdate = now;
            sendHttpTask(new GetSupportFragmentDataTask());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SupportFragment");
    }

    //初始化控件
    public void init(){
        toMeetingRoom = (LinearLayout) rootView.findViewById(R.id.toRoom);
        toMeetingRoom.setOnClickListener(this);
        toSuccessStory = (LinearLayout) rootView.findViewById(R.id.toSuccess);
        toSuccessStory.setOnClickListener(this);
        toPowerShow = (LinearLayout) rootView.findViewById(R.id.toPower);
        toPowerShow.setOnClickListener(this);
        toHealthMall = (LinearLayout) rootView.findViewById(R.id.toMall);
        toHealthMall.setOnClickListener(this);
        toFriendCircle = (RelativeLayout) rootView.findViewById(R.id.toFriendCircle);
        toFriendCircle.setOnClickListener(this);
        toMyFollowUsers = (TextView) rootView.findViewById(R.id.toFollowUsers);
        toMyFollowUsers.setOnClickListener(this);
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        // 页面数据初始化，绘制
        if (task instanceof GetSupportFragmentDataTask) {
            // Any other result code leaves the banner and both lists as they were.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                bannerView
                        .delayTime(2000)
                        .build(((GetSupportFragmentDataTask) task).bannerList);

                //信息列表
                fatherRecycleAdapter = new FatherRecycleAdapter(getContext(), ((GetSupportFragmentDataTask) task).recycleAry);
                recyclerView1.setAdapter(fatherRecycleAdapter);

                //gride
                grideRecycleAdapter = new GrideRecycleAdapter(context, ((GetSupportFragmentDataTask) task).itemsAry);
                recyclerView2.setAdapter(grideRecycleAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The fragment is the click listener for all six views registered in init, so the clicked
        // view is matched by identity against those fields.
        if (v == toMeetingRoom) {
            startActivity(new Intent(rootView.getContext(), HealthMeetingRoomListActivity.class));
        } else if(v == toSuccessStory) {
            Intent intent = new Intent(activity.getBaseContext(), DocLibActivity.class);
            // DocLibActivity opens at a fixed root tag, which is passed as an id and a display
            // name.
            intent.putExtra("com.nu.extra.root_tagid", 73);
            intent.putExtra("com.nu.extra.root_tagname", "成功故事");
            startActivity(intent);
        } else if (v == toPowerShow) {
            startActivity(new Intent(activity.getBaseContext(), ShareSuccessActivity.class));
        } else if (v == toHealthMall) {
            Intent intent = new Intent(rootView.getContext(), NtMallActivity.class);
            // The mall address goes through CommonUtils.getAddedUrl before it is handed to
            // NtMallActivity as an extra.
            intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl("https://api.shop.example/goods/goodslist"));
            startActivity(intent);
        } else if (v == toFriendCircle) {
            startActivity(new Intent(rootView.getContext(),FriendCircleActivity.class));
        } else if (v == toMyFollowUsers) {
            startActivity(new Intent(rootView.getContext(),MyFriendCircleFollowUser2Activity.class));
        }
    }
}
