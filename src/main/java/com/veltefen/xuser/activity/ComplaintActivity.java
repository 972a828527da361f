/*
 * Lets the user pick one complaint reason from a fixed list and sends it as a ComplaintTask about
 * the object named in the intent extras. onCreate registers with HttpTaskObserver, reads the
 * object type, id and optional content, builds the list and disables the send button. onItemClick
 * replaces the single selection and enables sending. rightTxtBtnClick shows progress and sends the
 * task, and update closes the screen on success or shows the error. onDestroy unregisters the
 * observer.
 */
package com.veltefen.xuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.ComplaintTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class ComplaintActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {

    protected Context mContext;
    private ListView listView;
    private ArrayList<ComplaintItem> itemList = new ArrayList<ComplaintItem>();
    private ComplaintAdapter comAdapter = new ComplaintAdapter();
    private int objtype;
    private long objid;
    private String content;
    /**
     * initData maps these reasons, in array order, to types 18 through 22.
     */
    private String[] names = {"色情", "政治", "欺诈", "骚扰我", "垃圾营销"};//{色情、政治、欺诈、骚扰我、垃圾营销}
    /**
     * Holds at most one item because onItemClick clears it before adding. rightTxtBtnClick reads
     * element 0, so it relies on the send button staying disabled until a selection exists.
     */
    private ArrayList<ComplaintItem> selected = new ArrayList<ComplaintItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_complaint);
        AppHeaderUi.setTitle(this, "投诉");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "发送");
        objtype = getIntent().getIntExtra("com.nu.extra.type", 0);
        // posts pass a long id, the profile pages a user's int id
        objid = getIntent().getLongExtra("com.nu.extra.id", getIntent().getIntExtra("com.nu.extra.id", 0));
        content = getIntent().getStringExtra("com.nu.extra.content");
        initData();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(comAdapter);
        listView.setOnItemClickListener(this);
        // Sending stays disabled until onItemClick enables it, which guarantees that selected is
        // non-empty when rightTxtBtnClick runs.
        AppHeaderUi.enableRightTxtBtn(this, false);
    }

    public void leftTxtBtnClick(View view) {
        finish();
    }

    public void rightTxtBtnClick(View view) {
        ActivityProgressUi.show(this, "发送中");
        ComplaintItem item = selected.get(0);
        ComplaintTask task;
        // A non-empty content extra is sent as the complaint text; otherwise the chosen reason's
        // name is sent.
        task = new ComplaintTask(objid, objtype, item.type, !TextUtils.isEmpty(content) ? content : item.name);
        HttpTasks.send(this, task);
    }

    private class ComplaintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses the recycled row when one is given; the arrow is shown only on the row whose type
         * matches the current selection.
         */
        @Override
        public View getView(int position, View v, ViewGroup viewGroup) {
            ComplaintItem item = itemList.get(position);
            if (v == null) {
                v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_complaint, null);
            }
            TextView complaintName = (TextView) v.findViewById(R.id.complaintName);
            complaintName.setText(item.name);
            ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
            arrow.setVisibility(View.INVISIBLE);
            for (ComplaintItem select : selected) {
                if (select.type == item.type) {
                    arrow.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return v;
        }
    }

    private void initData() {
        // Types run from 18 upward by index: the first name gets 18 and the fifth gets 22.
        int type = 18;
        for (int i = 0; i < names.length; ++i) {
            ComplaintItem item = new ComplaintItem();
            item.name = names[i];
            item.type = type + i;
            itemList.add(item);
        }
    }

    private static class ComplaintItem {
        String name;
        int type;

        ComplaintItem() {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        AppHeaderUi.enableRightTxtBtn(this, true);
        selected.clear();
        selected.add(itemList.get(position));
        comAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(HttpTask task) {
        // The observer delivers every task it tracks, so only ComplaintTask results are handled
        // here; progress is dismissed on both success and failure.
        if (task instanceof ComplaintTask) {
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
                ToastUtils.show(mContext, "投诉成功");
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops later task results from reaching a destroyed activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
