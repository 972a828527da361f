/*
 * Shows a popup list centred above an anchor view, each row a name next to an optional background
 * icon. Callers construct it, pass items through setMenu, set the listener and call show; a row
 * tap dismisses the popup and reports that item's Code rather than its position. The adapter reads
 * the shared menuList directly.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.WLog;

import java.util.ArrayList;
import java.util.List;

public class StageMenu implements AdapterView.OnItemClickListener {
    private View anchor;
    private int width;
    private int height;
    private PopupWindow popupWindow;
    private Context context;
    private ListView listView;
    private OnMenuClickListener onMenuClickListener;
    private MenuAdapter menuAdapter = new MenuAdapter();
    private List<MenuItem> menuList = new ArrayList<>();

    public static class MenuItem {
        int iconResId;
        String menuName;
        int Code;

        public MenuItem(int iconResId, String menuName, int Code) {
            this.iconResId = iconResId;
            this.menuName = menuName;
            this.Code = Code;
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(int Code);
    }

    public StageMenu(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        // 如下两个尺寸是固定值，不用修改
        this.width = CommonUtils.dip2px(context, 150);
        this.height = CommonUtils.dip2px(context, 260);
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_stage_menu, null);
        // Same 150 dp as width, which show() relies on to centre the popup.
        popupWindow = new PopupWindow(menuView, CommonUtils.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        listView = (ListView) menuView.findViewById(R.id.listView);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Copies the items into menuList and refreshes the list; returns this for chaining.
     */
    public StageMenu setMenu(List<MenuItem> list) {
        menuList.clear();
        menuList.addAll(list);
        menuAdapter.notifyDataSetChanged();
        return this;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Needs the anchor laid out, since its screen position and width are read here.
     */
    public void show() {
        int[] viewLocation = new int[2];
        anchor.getLocationOnScreen(viewLocation);
        WLog.debug("popupWindow height:" + popupWindow.getHeight());
        // Centres the popup horizontally on the anchor. Example: anchor at x 500 and 100 px wide,
        // popup 450 px wide gives x = 500 - 175 = 325.
        int x = viewLocation[0] - (width - anchor.getWidth())/2;
        // Places the popup so that a window as tall as the list ends 15 dp above the anchor's top
        // edge; the list height comes from CommonUtils.getListViewHeight, since
        // popupWindow.getHeight() returns the WRAP_CONTENT constant rather than pixels.
        int y = viewLocation[1] - CommonUtils.getListViewHeight(listView) - CommonUtils.dip2px(context, 15);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if(onMenuClickListener != null) {
            // Reports the item's own Code, so callers do not depend on row order.
            onMenuClickListener.onMenuClick(menuList.get(position).Code);
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = menuList.get(position);
            // Rows are recycled, so both branches below must set the icon background.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_stage_menu, null);
            }

            TextView menuName = (TextView) convertView.findViewById(R.id.menuName);
            View iconView = convertView.findViewById(R.id.fa_item_icon);
            menuName.setText(item.menuName);
            // 设置相关图标
            if(item.iconResId != -1) {
                iconView.setBackgroundResource(item.iconResId);
            } else {
                // Resource id 0 removes any background left on a recycled row; -1 marks an item
                // without an icon.
                iconView.setBackgroundResource(0);
            }
            return convertView;
        }

    }
}
