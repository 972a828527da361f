/*
 * Lists a user's past uploads in an XListView: personal photos when the "type" extra is 1, checkup
 * reports when it is 2. onCreate sends one shared GetHistoryPhotoTask for page 1 with 20 items per
 * page. update() turns each result object into an ItemEntity with date, description and photo URL
 * list, appends it to itemList, and binds a new HistoryPhotoAdapter over the whole list. onRefresh
 * and onLoadMore reuse the same task with a new page number; refresh empties itemList first.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.activity.ItemEntity;
import com.veltefen.xuser.mine.adapter.HistoryPhotoAdapter;
import com.veltefen.xuser.network.http.GetHistoryPhotoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowHistoryPhotoActivity extends FragmentActivity implements HttpObserver{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_show_history_photo);
        // Defaults to 1; any value other than 1 or 2 leaves the header title unset.
        type = getIntent().getIntExtra("type",1);
        if (type == 1){
            AppHeaderUi.setTitle(this,"个人照片历史");
        }else if(type == 2){
            AppHeaderUi.setTitle(this,"体检报告历史");
        }
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        // The page and page size must be set on the shared task before each send.
        ghpt.setPage(page,20,type);
        HttpTasks.send(this,ghpt);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHistoryPhotoTask){
            // A new adapter is built for every response and always gets the full accumulated
            // itemList.
            historyPhotoAdapter = new HistoryPhotoAdapter(this);
            GetHistoryPhotoTask temp = (GetHistoryPhotoTask)task;
            // An empty result shows a toast saying nothing has been uploaded yet, and the list is
            // still bound.
            if (temp.result.length() > 0) {
                if(temp.result.length() == 0){
                    xListView.setPullLoadEnable(false);
                }
                for (int i = 0; i < temp.result.length(); i++) {
                    try {
                        JSONObject item = ((GetHistoryPhotoTask) task).result.getJSONObject(i);
                        ItemEntity data = new ItemEntity();
                        // A missing "photo_day", "des" or "photos" field throws, so that item is
                        // logged and skipped while the rest are still added.
                        data.setDate(item.getString("photo_day"));
                        data.setContent(item.getString("des"));
                        JSONArray photoArray = item.getJSONArray("photos");
                        ArrayList<String> imgList = convertJsonArrayToArrayList(photoArray);
                        data.setImageUrls(imgList);
                        itemList.add(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                historyPhotoAdapter.dataChanged(itemList);
            } else {
                ToastUtils.show(mContext, "您还未上传过照片");
            }
            historyPhotoAdapter.setDate(itemList);
            xListView.setAdapter(historyPhotoAdapter);
        }
    }
    private int type;
    private XListView xListView;
    private HistoryPhotoAdapter historyPhotoAdapter;
    private int page = 1;
    private ArrayList<ItemEntity> itemList = new ArrayList<>();
    /**
     * One task instance is reused for every request; setPage changes which page it asks for.
     */
    private GetHistoryPhotoTask ghpt = new GetHistoryPhotoTask();
    protected Context mContext;

    public void onRefresh() {
        // Clears the accumulated items before requesting page 1, so the list is rebuilt from
        // scratch.
        itemList.clear();
        page = 1;
        ghpt.setPage(1,20,type);
        HttpTasks.send(this, ghpt);
    }

    public void onLoadMore() {
        // Advances the page before sending; new items are appended to the existing list in
        // update().
        page++;
        ghpt.setPage(page,20,type);
        HttpTasks.send(this, ghpt);
    }
    /**
     * Copies each entry as a string; an entry that fails to read is logged and left out.
     */
    private ArrayList<String> convertJsonArrayToArrayList(JSONArray jsonArray) {
        ArrayList<String> itemList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                itemList.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
