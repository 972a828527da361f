/*
 * Shows two rows of runtime figures, app uptime and this process's memory use, and refreshes them
 * once a second. Each row is an RTItem whose update() computes its current text. The adapter
 * inflates one view per item and stores that view and its content TextView on the item. run(),
 * posted on a main-looper Handler, then rewrites those TextViews directly. The refresh loop starts
 * 100 ms after onCreate and stops when onDestroy removes the callbacks.
 */
package com.veltefen.xuser.mine.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppGlobals;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;

import java.util.ArrayList;

public class RuntimeActivity extends FragmentActivity implements Runnable {

    /**
     * Holds a row's fixed icon and title, its last computed text and its cached row view. view and
     * cntView stay null until the adapter first builds the row.
     */
    private abstract class RTItem {
        View view;
        int icon_resid;
        String title;
        String content;
        TextView cntView;

        abstract String update();
    }

    private ArrayList<RTItem> mItems = new ArrayList<RTItem>();
    private RuntimeAdapter adapter = new RuntimeAdapter();
    /**
     * Main-looper handler, so run() and its TextView writes happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_runtime);

        AppHeaderUi.setTitle(this, "运行状态");
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        createItems();

        adapter.notifyDataSetChanged();
        // The first refresh comes after 100 ms; run() then reschedules itself every 1000 ms.
        handler.postDelayed(this, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing this runnable ends the self-rescheduling loop; without it, ticks would keep
        // running after the activity is gone.
        handler.removeCallbacks(this);
    }

    private void createItems() {
        uptimeItem();
        memItem();
    }

    private void uptimeItem() {
        RTItem item = new RTItem() {
            @Override
            String update() {
                return CommonUtils.uptimeString(AppGlobals.uptime());
            }
        };
        item.icon_resid = R.drawable.em_231a;
        item.title = "运行时长";
        // Initial text is computed once here so the row has content before the first tick.
        item.content = CommonUtils.uptimeString(AppGlobals.uptime());
        mItems.add(item);
    }

    private void memItem() {
        RTItem item = new RTItem() {
            @Override
            String update() {
                ActivityManager am = (ActivityManager)KtxKt.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    return "null";
                }
                // Asks ActivityManager for this process only. A missing service or an empty or
                // null result is shown as the text "null".
                int ids[] = {android.os.Process.myPid()};
                Debug.MemoryInfo info[] = am.getProcessMemoryInfo(ids);
                if (info == null) {
                    return "null";
                }
                if (info.length == 0) {
                    return "null";
                }
                // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes, e.g. 51200 KB
                // is formatted as "50.00M".
                return String.format("%.2fM", (info[0].getTotalPss()/1024f));
            }
        };
        item.icon_resid = R.drawable.em_1f193;
        item.title = "内存占用";
        item.content = item.update();
        mItems.add(item);
    }

    @Override
    public void run() {
        for (RTItem item : mItems) {
            // Rows not yet built have no cntView to write to, so they are skipped and keep their
            // old content until the adapter binds them.
            if (item.view == null) {
                continue;
            }
            item.content = item.update();
            item.cntView.setText(item.content);
        }
        handler.postDelayed(this, 1000);
        adapter.notifyDataSetInvalidated();
    }

    class RuntimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are looked up by position in mItems, so getItem and getItemId return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RTItem mitem = mItems.get(position);
            View v;
            // convertView is ignored and each item keeps its own inflated view, so rows are never
            // shared between items. That is what lets run() write straight into an item's cntView.
            if (mitem.view != null) {
                v = mitem.view;
            }
            else {
                v = LayoutInflater.from(RuntimeActivity.this).inflate(R.layout.item_runtime, null);
                mitem.view = v;
            }

            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView content = (TextView) v.findViewById(R.id.content);

            mitem.cntView = content;
            icon.setImageResource(mitem.icon_resid);
            title.setText(mitem.title);
            content.setText(mitem.content);
            return v;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
