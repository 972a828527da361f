/*
 * Shows a discovery screen with a horizontal strip of head entries above a vertical list of menu
 * entries, both filled from JSON arrays returned by a menu request. The fragment registers with a
 * shared HTTP observer in onCreate and unregisters in onDestroy, so finished tasks arrive in
 * update. There it swaps in new arrays or a new circle photo and asks both adapters to redraw.
 * Each entry carries an integer id: positive ids in the list open a document library for that tag,
 * and fixed negative ids open built-in screens or a web page. The root view is inflated once and
 * reused whenever the fragment's view is recreated.
 */
package com.veltefen.xuser.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.MyFriendCircleFollowUser2Activity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDietitianActivity;
import com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.model.NotifyCircleUpdate;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.GetDiscoveryMenuTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discovery3Fragment extends Fragment implements HttpObserver {
    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;

    private HorizontalListView hListView;
    private XListView listView;

    /**
     * Both adapters read headAry and listAry directly, so replacing those fields and then
     * notifying the adapters is enough to refresh both lists.
     */
    private HorizontalListAdapter hdp = new HorizontalListAdapter();
    private ClassListAdapter adp = new ClassListAdapter();
    /**
     * Photo of the latest circle update. An empty value means no avatar badge is drawn on the head
     * entry with id -2, and clicking that entry clears it.
     */
    private String circlePhoto = "";
    private JSONArray headAry = new JSONArray();
    private JSONArray listAry = new JSONArray();
    /**
     * Time in milliseconds of the last menu request started from onResume; starting at zero makes
     * the first resume always send one.
     */
    private long lastUpdate = 0;

    /**
     * Read by the strip adapter to decide whether the id -1 entry shows its update hint.
     */
    private FriendcircleFollowUserDAOImpl followUserDAO = DAOFactory.getInstance().getFriendCircleFollowUserDao();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // context is set for any activity, but activity is set only for a FragmentActivity, and
        // the list click handler uses activity for positive ids.
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than with the view keeps results arriving while the view is
        // detached; onDestroy removes the registration, so the two calls must stay paired.
        HttpTaskObserver.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the rootView inflated earlier is detached from its old
        // parent and returned again, because a view can have only one parent; initViews runs only
        // the first time.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            initViews(inflater, container);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    protected View findViewById(int id) {
        // Only valid after initViews has set rootView.
        return this.rootView.findViewById(id);
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the caller of onCreateView adds the returned view itself.
        this.rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        FragmentHeaderUi.hideLeftBtn(rootView);

        HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        hListView.setAdapter(hdp);

        //listView
        listView = (XListView) findViewById(R.id.contentList);
        listView.setAdapter(adp);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // XListView can add header rows, so the header count is subtracted from
                    // position to index listAry; with one header, position 1 maps to entry 0.
                    JSONObject tmp = listAry.getJSONObject(position - listView.getHeaderViewsCount());
                    int tid = tmp.getInt("id");
                    // Positive ids pass the tag id and name to DocLibActivity. Ids -1, -2 and -3
                    // open the nearby doctors, nearby dietitians and meeting room screens, and
                    // -1000 opens a web view with the entry's name and url. Zero or any other
                    // negative id shows a toast asking the user to upgrade the client.
                    if (tid > 0) {
                        Intent intent = new Intent(activity.getBaseContext(), DocLibActivity.class);
                        intent.putExtra("com.nu.extra.root_tagid", tid);
                        intent.putExtra("com.nu.extra.root_tagname", tmp.getString("name"));
                        startActivity(intent);
                    } else if (tid == -1) {
                        startActivity(new Intent(rootView.getContext(), ShowNearDoctorsActivity.class));
                    } else if (tid == -2) {
                        startActivity(new Intent(rootView.getContext(), ShowNearDietitianActivity.class));
                    } else if (tid == -3) {
                        startActivity(new Intent(rootView.getContext(), HealthMeetingRoomListActivity.class));
                    } else if (tid == -1000) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("TITLE", tmp.getString("name"));
                        intent.putExtra("com.nu.extra.url", tmp.getString("url"));
                        startActivity(intent);
                    } else {
                        ToastUtils.show(context, "客户端版本低，请升级");
                    }
                } catch (JSONException e) {
                    // An entry missing id, name or url is logged and the click does nothing.
                    e.printStackTrace();
                }
            }
        });
        // Refresh height is a quarter of the stored height preference, so 1920 gives 480.
        listView.setPullRefreshHeight(PreferenceHelper.getInt("com.veltefen.height") / 4);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                HttpTasks.send(Discovery3Fragment.this, new GetFriendCircleFollowUserTask(0));
                // A refresh sends both requests directly, without the one-minute check used in
                // onResume.
                HttpTasks.send(Discovery3Fragment.this, new GetDiscoveryMenuTask());
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("Discovery3Fragment");
        //菜单每分钟最多请求一次
        long currentTime = System.currentTimeMillis();
        // With the last request at 0 ms, a resume at 45,000 ms sends nothing, while one at 61,000
        // ms sends the request and stores 61,000. The follow-user request below is sent on every
        // resume.
        if (currentTime - lastUpdate > 60 * 1000) {
            lastUpdate = currentTime;
            HttpTasks.send(this, new GetDiscoveryMenuTask());
        }
        HttpTasks.send(Discovery3Fragment.this, new GetFriendCircleFollowUserTask(0));
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("Discovery3Fragment");
    }

    @Override
    public void update(HttpTask task) {
        // Every task reported through HttpTaskObserver comes here, so the method dispatches on the
        // task's type and ignores types it doesn't match.
        if (task instanceof GetCircleMsgCount) {
            updateCircleMsg((GetCircleMsgCount) task);
        } else if (task instanceof PushTask) {
            PushTask t = (PushTask) task;
            // Only push messages with msgType 4 are treated as circle updates and cast to
            // NotifyCircleUpdate.
            if (t.msg != null && t.msg.msgType == 4) {
                updateCircleMsg((NotifyCircleUpdate) t.msg);
            }
        } else if (task instanceof GetFriendCircleFollowUserTask) {

        } else if (task instanceof GetDiscoveryMenuTask) {
            // On failure the old arrays stay on screen, and the time stored in onResume still
            // counts, so onResume waits a minute before asking again.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDiscoveryMenuTask t = (GetDiscoveryMenuTask) task;
                headAry = t.headAry;
                listAry = t.listAry;
                initView();
            }
        }
    }

    /**
     * Both adapters rebuild their visible rows from the current arrays and circlePhoto.
     */
    private void initView() {
        adp.notifyDataSetChanged();
        hdp.notifyDataSetChanged();
    }


    private void updateCircleMsg(GetCircleMsgCount task) {
        // Transport failures and nonzero server codes both leave the previous photo in place.
        if (task.getResultCode() != HttpTask.ResultCode.OK)
            return;
        if (task.getCode() != 0)
            return;
        circlePhoto = task.last_userphoto;
        initView();
    }

    private void updateCircleMsg(NotifyCircleUpdate task) {
        circlePhoto = task.getPhoto();
        initView();
    }

    /**
     * getItem and getItemId return placeholders; rows are built and clicked purely by position
     * into headAry.
     */
    private class HorizontalListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return headAry.length();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_head, null);
            // Row width comes from the stored screen width preference: halved when there are
            // exactly two entries, otherwise divided by three, so 1080 gives 540 or 360.
            if (headAry.length() == 2)
                view.setLayoutParams(new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") / 2, RelativeLayout.LayoutParams.MATCH_PARENT));
            else
                view.setLayoutParams(new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") / 3, RelativeLayout.LayoutParams.MATCH_PARENT));
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.text);
            RoundedImageView avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            ImageView hintImg = (ImageView) view.findViewById(R.id.hintImg);
            TextView hintTxt = (TextView) view.findViewById(R.id.hintTxt);
            try {
                JSONObject tmp = headAry.getJSONObject(position);
                int tid = tmp.getInt("id");
                ImageDisplay.display2(image, tmp.getString("image"));
                name.setText(tmp.getString("name"));
                // For id -1, the hint image is shown and shaken if any followed user stored
                // locally has update_status "1"; the loop stops at the first match.
                if (tid == -1) {
                    ArrayList<GetFriendCircleFollowUserTask.FriendCircleFollowUser> users = followUserDAO.getAllFollowUsers();
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getUpdate_status().equals("1")) {
                            hintImg.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                            hintImg.startAnimation(anim);
                            break;
                        }
                    }
                }
                // For id -2 with no unread comments, a non-empty circlePhoto is drawn as a
                // white-bordered round avatar that shakes, otherwise the avatar is hidden. With
                // unread comments, the count from 1 to 99 is shown as a number, and 100 or more is
                // shown as "...".
                if (tid == -2) {
                    if (MainTabActivity.circleCommentCount == 0){
                        hintTxt.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(circlePhoto)) {
                            avatar.setVisibility(View.VISIBLE);
                            avatar.setBorderColor(0xFFFFFFFF);
                            avatar.setBorderWidth(2f);
                            avatar.setCornerRadius(40f);
                            ImageDisplay.display2(avatar, circlePhoto);
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                            avatar.startAnimation(anim);
                        } else {
                            avatar.setVisibility(View.GONE);
                        }
                    } else {
                        avatar.setVisibility(View.GONE);
                        hintTxt.setVisibility(View.VISIBLE);
                        if (MainTabActivity.circleCommentCount < 100){
                            hintTxt.setText(MainTabActivity.circleCommentCount+"");
                        } else {
                            hintTxt.setText("...");
                        }
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        hintTxt.startAnimation(anim);
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The id is read from headAry at click time, so a click follows the
                            // array current then; if a shorter array has replaced it, the lookup
                            // throws and the click is only logged.
                            if (headAry.getJSONObject(position).getInt("id") == -1) {
                                startActivity(new Intent(rootView.getContext(), MyFriendCircleFollowUser2Activity.class));
                            } else if (headAry.getJSONObject(position).getInt("id") == -2) {
                                // Clearing the photo removes the avatar badge on the next redraw,
                                // and the red point on the discover tab is hidden before the
                                // circle screen opens.
                                circlePhoto = "";
                                MainTabActivity.gInstance.hideTabRedPoint(MainTabActivity.TID_DISCOVER);
                                startActivity(new Intent(rootView.getContext(), FriendCircleActivity.class));
                            } else if (headAry.getJSONObject(position).getInt("id") == -3) {
                                Intent intent = new Intent(rootView.getContext(), NtMallActivity.class);
                                // The mall address goes through CommonUtils.getAddedUrl before it
                                // is handed to the mall screen.
                                intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl("https://api.mall.example/goods/goodslist"));
                                startActivity(intent);
                            } else if (headAry.getJSONObject(position).getInt("id") == -1000) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                try {
                                    // The title and URL come from the entry at the clicked
                                    // position in headAry.
                                    for(int i = 0;i<headAry.length();i++){
                                        // Only the clicked index can match, so title and url come
                                        // from that entry; if reading them fails, the web view
                                        // still starts without these extras.
                                        if (i == position && headAry.getJSONObject(i).getInt("id")==-1000){
                                            intent.putExtra("TITLE", headAry.getJSONObject(i).getString("name"));
                                            intent.putExtra("com.nu.extra.url", headAry.getJSONObject(i).getString("url"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            } else {
                                ToastUtils.show(context, "客户端版本低，请升级");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                // A malformed entry is logged and its row is returned partly filled; if the
                // failure comes before the listener is set, the row has no click handler.
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Fills the vertical list from listAry; as in the strip, items are addressed only by position.
     */
    private class ClassListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listAry.length();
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_discovery, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView obj = (ImageView) view.findViewById(R.id.icon);
            try {
                // A malformed entry leaves the row's title or icon unset instead of failing the
                // whole list.
                JSONObject data = listAry.getJSONObject(position);
                title.setText(data.getString("name"));
                ImageDisplay.display2(obj, data.getString("image"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
