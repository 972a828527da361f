/*
 * Shows a drop-down popup list below an anchor view, each row a name with an optional icon on its
 * left. Callers construct it, pass items through setMenu, set listeners and call show; a row tap
 * dismisses the popup and reports the tapped row's position to OnMenuClickListener, and each
 * dismissal of the popup window is passed on to the caller's OnDismissListener. The list adapter
 * reads the shared menuList directly.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RightMenu implements OnItemClickListener, OnDismissListener {
    private View anchor;
    private PopupWindow popupWindow;
    private Context context;
    private ListView listView;
    private OnMenuClickListener onMenuClickListener;
    private OnDismissListener onDismissListener;
    private MenuAdapter menuAdapter = new MenuAdapter();
    private List<MenuItem> menuList = new ArrayList<>();

    public static class MenuItem {
        int iconResId;
        String menuName;

        public MenuItem(int iconResId, String menuName) {
            this.iconResId = iconResId;
            this.menuName = menuName;
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(int id);
    }

    public RightMenu(Context context, View anchor) {
        // Default popup width of 150, converted from dp to pixels in init.
        init(context, anchor, 150);
    }

    public RightMenu(Context context, View anchor, int width) {
        init(context, anchor, width);
    }

    private void init(Context context, View anchor, int width) {
        this.context = context;
        this.anchor = anchor;
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_right_menu, null);
        // Width is fixed in pixels from the dp argument; height wraps the list.
        popupWindow = new PopupWindow(menuView, CommonUtils.dip2px(context, width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable plus a background drawable and outside-touchable lets a touch outside the
        // popup or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // Registered here so dismissals by row tap, outside touch or dismiss() all reach
        // onDismiss.
        popupWindow.setOnDismissListener(this);

        listView = (ListView) menuView.findViewById(R.id.listView);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Copies the given items into menuList, so later edits to the caller's list are not shown
     * until setMenu is called again; returns this so it can be chained after the constructor.
     */
    public RightMenu setMenu(List<MenuItem> list) {
        menuList.clear();
        menuList.addAll(list);
        menuAdapter.notifyDataSetChanged();
        return this;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        // Shifts the popup 104 dp left of the anchor's left edge.
        popupWindow.showAsDropDown(anchor, CommonUtils.dip2px(context, -104), 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        if(onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        if(onMenuClickListener != null) {
            // Reports the row position, so ids match the order of the list passed to setMenu.
            onMenuClickListener.onMenuClick(position);
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; rows are looked up in menuList inside getView.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = menuList.get(position);
            // Rows are recycled, so both branches below must reset any icon a previous item set.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_right_menu, null);
            }

            TextView menuName = (TextView) convertView.findViewById(R.id.menuName);
            menuName.setText(item.menuName);
            // An iconResId of 0 means no icon.
            if(item.iconResId != 0) {
                Resources res = context.getResources();
                Drawable drawable = res.getDrawable(item.iconResId);
                if(drawable != null) {
                    menuName.setCompoundDrawablePadding(CommonUtils.dip2px(context, 10F));
                    // setCompoundDrawables draws with the bounds it is given, so the intrinsic
                    // size is set first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    menuName.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                menuName.setCompoundDrawables(null, null, null, null);
            }

            return convertView;
        }

    }

}
