package com.veltefen.xuser.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments in the container given to setup. Switching tabs hides the old
 * fragment and shows (or first creates) the new one, so a tab keeps its state. The tabs can be
 * cleared with their fragments and built again.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;
    private TabInfo lastTab;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    public void addTab(TabSpec spec, Class<?> clss, Bundle args) {
        spec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(spec.getTag(), clss, args);
        info.fragment = manager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            // left over from before a restart: shown again only when its tab is current
            manager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
        tabs.add(info);
        addTab(spec);
    }

    @Override
    public void onTabChanged(String tabId) {
        switchTo(tabId);
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }

    /** Shows the current tab's fragment, creating it if it isn't there yet. */
    public void syncCurrentTabFragment() {
        String tag = getCurrentTabTag();
        if (tag != null) {
            switchTo(tag);
        }
    }

    /** Removes every tab and its fragment. */
    public void clearAllTabsAndFragments() {
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            for (TabInfo t : tabs) {
                Fragment f = t.fragment != null ? t.fragment : manager.findFragmentByTag(t.tag);
                if (f != null) {
                    ft.remove(f);
                }
            }
            ft.commitNowAllowingStateLoss();
        }
        tabs.clear();
        lastTab = null;
        if (manager != null) { // before setup() there is no tab widget and nothing to clear
            clearAllTabs();
        }
    }

    private void switchTo(String tag) {
        TabInfo info = null;
        for (TabInfo t : tabs) {
            if (t.tag.equals(tag)) {
                info = t;
            }
        }
        if (info == null || info == lastTab && info.fragment != null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null && lastTab != info) {
            ft.hide(lastTab.fragment);
        }
        if (info.fragment == null) {
            info.fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), info.clss.getName());
            info.fragment.setArguments(info.args);
            ft.add(containerId, info.fragment, info.tag);
        } else {
            ft.show(info.fragment);
        }
        lastTab = info;
        ft.commitAllowingStateLoss();
    }
}
